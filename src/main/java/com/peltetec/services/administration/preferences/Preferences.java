/*
 * Shows a preferences screen with one session checkbox. The box is loaded from
 * UserSession.isSession when the activity is created, and it is written back with
 * UserSession.setSession only when Accept is pressed. onClick switches on the ids that
 * onActivityCreated passes to addButton, addText and addField.
 */
package com.peltetec.services.administration.preferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltetec.services.R;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.UserSession;

public class Preferences extends BaseFragment {

    private TextView txtPreferencesSession;
    private CheckBox checkBoxPreferencesSession;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preferences, container, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPreferencesAccept:
                // This is the only place the choice is saved. Toggling the box changes nothing in
                // UserSession, so Cancel drops any change.
                UserSession.setSession(checkBoxPreferencesSession.isChecked());
                showMessage("Configuración guardada.");
                backToSummary();
                break;
            case R.id.btnPreferencesCancel:
                backToSummary();
                break;
            // The row and its label both flip the box, so tapping either acts like tapping the
            // checkbox itself.
            case R.id.fieldPreferencesSession:
            case R.id.txtPreferencesSession:
                boolean isChecked = checkBoxPreferencesSession.isChecked();
                checkBoxPreferencesSession.setChecked(!isChecked);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run before the setChecked call below, because checkBoxPreferencesSession is
        // null until createCheckBox assigns it.
        checkBoxPreferencesSession = createCheckBox(R.id.checkBoxPreferencesSession);
        addButton(R.id.btnPreferencesAccept);
        addButton(R.id.btnPreferencesCancel);
        addText(R.id.txtPreferencesSession);
        addField(R.id.fieldPreferencesSession);
        createField(R.id.fieldPreferencesAdvice).setEnabled(false);
        checkBoxPreferencesSession.setChecked(UserSession.isSession());
        setTitle(R.string.str_preferences);
    }
}
