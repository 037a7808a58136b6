/*
 * Builds a single-choice dialog between Spanish and English, preselecting the language stored in
 * UserSession. Picking an item records the chosen code in lang and whether it differs from the
 * session language. Accept does nothing unless it differs. On a change, Accept saves the new
 * language, puts the class names of the activity's non-null fragments into a "Fragments" extra on
 * the activity's own intent, then finishes and restarts the activity with that intent.
 */
package com.peltetec.utilities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerLog;

import java.util.List;

/*
 * This class represents an alertDialog to select the language for the application
 * 
 * */
public class PeltetecLanguageBuilder extends AlertDialog.Builder {

	/**
	 * Shared between the item listener and Accept: the item listener sets both, and Accept reads
	 * and then clears the flag.
	 */
	private boolean isChangedLanguage = false;
	private Resources resources;
	private String lang;

	/*
	 * This constructor carries as parameter an activity
	 * */
	public PeltetecLanguageBuilder(final AppCompatActivity activity) {

		super(activity);
		resources = activity.getResources();
		this.setTitle(resources.getString(R.string.str_change_language));
		// The index matches the item order below (0 Spanish, 1 English); any stored language other
		// than "en" preselects Spanish.
		int select = 0;
		lang = "es";
		if (UserSession.getLang().equals("en")) {
			select = 1;
			lang = "en";
		}

		setPositiveButton(resources.getString(R.string.str_accept),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (isChangedLanguage) {
							if (activity.getClass() == Menu.class)
								((Menu) activity).stopDisconnectTimer();
							isChangedLanguage = false;
							UserSession.setLang(lang);
							List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
							// Two passes: non-null names are packed into an array sized for all
							// entries, then the first countRealFragments are copied into an
							// exact-size array. For example, fragments [A, null, B] give [A, B].
							String[] fragmentArrayTemp = new String[fragmentList.size()];
							int countRealFragments=0;
							for (int i = 0; i < fragmentList.size(); i++) {
								try {
									if (fragmentList.get(i) != null) {
										fragmentArrayTemp[countRealFragments] = fragmentList.get(i).getClass().toString();
										countRealFragments++;
									}
								}catch (Exception e){
									ControllerLog.sendMessage(e);
								}
							}
							String[] fragmentArray = new String[countRealFragments];
							for(int i=0;i<countRealFragments;i++)
								if(fragmentArrayTemp[i]!=null)
									fragmentArray[i] = fragmentArrayTemp[i];
							Intent intent = activity.getIntent();
							intent.putExtra("Fragments", fragmentArray);
							for (String f: fragmentArray) {
								Log.e("errBuilder",f);
							}
							activity.finish();
							activity.startActivity(intent);
						}
					}
				});

		setNegativeButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		String[] arregle = { resources.getString(R.string.str_lenguaje_es),
				resources.getString(R.string.str_lenguaje_en) };
		setSingleChoiceItems(arregle, select,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						switch (arg1) {
						case 0:
							// Picking the language already in the session clears the flag, so
							// switching back before Accept cancels the change.
							isChangedLanguage = UserSession
									.getLang().equals("es") ? false : true;
							lang = "es";
							break;
						case 1:
							isChangedLanguage = UserSession
									.getLang().equals("en") ? false : true;
							lang = "en";
							break;
						}
					}
				});
		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

	}
}
