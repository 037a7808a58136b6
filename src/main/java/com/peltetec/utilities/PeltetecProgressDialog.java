package com.peltetec.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerLog;

/*
 * Class to visualize progress dialog on Peltetec services environment
 * 
 * */
public class PeltetecProgressDialog extends ProgressDialog{

	/*
	 * This constructor carries as parameter a fragment, context is obtained from it.
     * The dialog is shown only if the fragment is added to its activity.
	 * */
	public PeltetecProgressDialog(BaseFragment fragment) {
        // The dialog shows itself on construction; callers need not call show().
        super(fragment.getContext(), R.style.MyTheme);
		setIndeterminate(false);
        boolean isAdded=false;
        // isAdded stays false if the check throws, so the dialog is then never shown.
        try {
            isAdded = fragment.isAdded();
        }catch (Exception e){
            try {
                ControllerLog.sendMessage(e);
            }catch (Exception e2){
                ControllerLog.sendMessage(e2);
            }
        }
        // Showing can fail if the activity is gone; the error is logged and construction
        // continues.
        try {
            if (isAdded)
                show();
        }catch (Exception e){
            ControllerLog.sendMessage(e);
        }
		// Content view is set after show(), since ProgressDialog builds its own layout on show and
		// would replace an earlier one.
		setContentView(R.layout.custom_progress_dialog);
		// Not cancelable, so the caller must dismiss it when the work ends.
		setCancelable(false);
	}

	/*
	 * This constructor carries as parameter an activity
	 * */
	public  PeltetecProgressDialog(AppCompatActivity activity) {
		super(activity, R.style.MyTheme);
		setIndeterminate(false);
		show();
		setContentView(R.layout.custom_progress_dialog);
		setCancelable(false);
	}

	/*
	 * This constructor carries as parameter a context
	 * */
	public  PeltetecProgressDialog(Context context) {
		super(context, R.style.MyTheme);
		setIndeterminate(false);
		show();
		setContentView(R.layout.custom_progress_dialog);
		setCancelable(false);
	}

}
