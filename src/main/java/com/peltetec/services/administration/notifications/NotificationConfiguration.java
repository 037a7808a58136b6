/*
 * Settings screen for three notification channels: email, SMS and push. onActivityCreated binds
 * the views, records this device's display name and Firebase token, and starts
 * ControllerSearchConfiguration; initFragment then fills the screen from the returned
 * Notification. enablePush, noEnablePush, activatePush and deActivatePush switch the push controls
 * between a registered and an unregistered state. Accept sends the three checkbox states through
 * ControllerUpdateConfiguration, and pushUpdate then confirms, refreshes the host Menu and returns
 * to the summary.
 */
package com.peltetec.services.administration.notifications;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.Notification;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerActivatePushNotification;
import com.peltetec.services.methods.ControllerDeactivatePushNotification;
import com.peltetec.services.methods.ControllerSearchConfiguration;
import com.peltetec.services.methods.ControllerUpdateConfiguration;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecActionBuilder;
import com.google.firebase.iid.FirebaseInstanceId;

public class NotificationConfiguration extends BaseFragment {
    private CheckBox checkBoxNotificationEmail
            ,checkBoxNotificationCellphone
            ,checkBoxNotificationPush;
    private TextView txtNotificationCellphone
            ,txtNotificationEmail
            ,txtNotificationDevice
            ,txtNotificationCountryCode
            ,txtNotificationDeActivate;
    private LinearLayout fieldNotificationAlert,fieldNotificationRemember;
    /**
     * Set by initFragment. activatePush changes its device token, and setButtonMenu hands it to
     * the host Menu. Push handling reads it, so it must be set before push clicks are handled.
     */
    private Notification notification;

    /**
     * Device is this phone's display name, for example manufacturer "acme" and model "X1" give
     * "ACME X1". DeviceToken is this install's Firebase token, which enablePush compares with the
     * stored token.
     */
    private String Device,DeviceToken;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_configuration, container, false);
    }

    @Override
    public void onClick(View v) {
        // Several cases fall through on purpose, so that tapping a row, its label or its checkbox
        // ends in the same validation.
        switch (v.getId()){
            case R.id.txtNotificationDeActivate:
                new PeltetecActionBuilder(fragmentActivity, new Runnable() {
                    @Override
                    public void run() {
                        new ControllerDeactivatePushNotification(NotificationConfiguration.this)
                                .execute();
                    }
                },getString(R.string.str_deactivate_notifications)).show();
                break;
            case R.id.checkBoxNotificationPush:
                // Android has already toggled the box by this point. If the tap unchecked it,
                // nothing more is needed.
                if (!checkBoxNotificationPush.isChecked()){
                    break;
                }
                // The checkbox has already checked itself; undo it so validatePush decides
                unCheckedPush();
            // Row and label taps come straight here. A checked box is cleared; an unchecked one
            // goes through validatePush, which may show a question before checking it.
            case R.id.fieldNotificationPush:
            case R.id.txtNotificationDevice:
                if (!checkBoxNotificationPush.isChecked()){
                    validatePush();
                }else {
                    unCheckedPush();
                }
                break;
            case R.id.fieldNotificationCellPhone:
            case R.id.txtNotificationCellphone:
                // Tapping the row or label toggles the box by hand and then falls into the
                // checkbox case. The check runs whichever way the box flipped, and a failure
                // forces it off.
                checkBoxNotificationCellphone.setChecked(!checkBoxNotificationCellphone.isChecked());
            case R.id.checkBoxNotificationCellphone:
                if (!validateCellphone()){
                    checkBoxNotificationCellphone.setChecked(false);
                }
                break;
            case R.id.fieldNotificationEmail:
            case R.id.txtNotificationEmail:
                checkBoxNotificationEmail.setChecked(!checkBoxNotificationEmail.isChecked());
            case R.id.checkBoxNotificationEmail:
                if (!validateEmail()){
                    checkBoxNotificationEmail.setChecked(false);
                }
                break;
            case R.id.btnNotificationCancel:
                BackPressed();
                break;
            case R.id.btnNotificationAccept:
                // Only the three checkbox states are sent; the phone and email text are not passed
                // to the update.
                new ControllerUpdateConfiguration(this
                        ,checkBoxNotificationCellphone.isChecked()
                        ,checkBoxNotificationEmail.isChecked()
                        ,checkBoxNotificationPush.isChecked()
                ).execute();
                break;
            case R.id.txtNotificationAlert:
                new PeltetecActionBuilder(fragmentActivity, new Runnable() {
                    @Override
                    public void run() {
                        new ControllerActivatePushNotification(NotificationConfiguration.this).execute();
                    }
                },getString(R.string.str_activate_notifications)).show();
                break;
            default:break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        txtNotificationCountryCode = createText(R.id.txtNotificationCountryCode);
        checkBoxNotificationEmail = createCheckBox(R.id.checkBoxNotificationEmail);
        checkBoxNotificationCellphone = createCheckBox(R.id.checkBoxNotificationCellphone);
        checkBoxNotificationPush = createCheckBox(R.id.checkBoxNotificationPush);
        txtNotificationCellphone = createText(R.id.txtNotificationCellphone);
        txtNotificationEmail = createText(R.id.txtNotificationEmail);
        txtNotificationDevice = createText(R.id.txtNotificationDevice);
        addText(R.id.txtNotificationAlert);
        addButton(R.id.btnNotificationAccept);
        addButton(R.id.btnNotificationCancel);
        txtNotificationDeActivate = createText(R.id.txtNotificationDeActivate);
        addField(R.id.fieldNotificationCellPhone);
        addField(R.id.fieldNotificationEmail);
        addField(R.id.fieldNotificationPush);
        fieldNotificationAlert = createField(R.id.fieldNotificationAlert);
        fieldNotificationRemember = createField(R.id.fieldNotificationRemember);

        // Unchecking push always hides the reminder row, so unCheckedPush and noEnablePush close
        // it through this listener.
        checkBoxNotificationPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked){
                    closeField(fieldNotificationRemember);
                }
            }
        });
        setEditTextPhone(txtNotificationCellphone);
        new ControllerSearchConfiguration(this).execute();
        Device = Build.MANUFACTURER.toUpperCase() +" "+ Build.MODEL;
        // If this returns null, the equals test in enablePush is false, so the activation alert is
        // shown.
        DeviceToken = FirebaseInstanceId.getInstance().getToken();
        // Both optional rows start hidden until initFragment or a push action opens them.
        closeField(fieldNotificationAlert);
        closeField(fieldNotificationRemember);
        setTitle(R.string.str_notifications_set_up);
    }


    public void initFragment(Notification notification) {
        this.notification = notification;
        checkBoxNotificationEmail.setChecked(notification.isSendEmail());
        checkBoxNotificationCellphone.setChecked(notification.isSendSMS());
        // The checkbox is set here first, but the device test below can still disable and uncheck
        // it. With isSendPush true and an empty device, noEnablePush leaves push unchecked and
        // disabled.
        if (notification.isSendPush()){
            checkBoxNotificationPush.setChecked(true);
            openField(fieldNotificationRemember);
        }else {
            checkBoxNotificationPush.setChecked(false);
            closeField(fieldNotificationRemember);
        }

        txtNotificationCellphone.setText(notification.getCellPhone());
        txtNotificationCountryCode.setText(notification.getCountryCode());
        txtNotificationEmail.setText(notification.getEmail().toUpperCase());
        String device = notification.getDevice();
        // A device name that passes validateString means some device is registered for push.
        if (validateString(device)){
            enablePush();
        }else {
            noEnablePush();
        }
    }


    /**
     * Fails, and shows one error, when either the country code or the phone number fails
     * validateString.
     */
    public boolean validateCellphone(){
        boolean success = true;
        if (!(validateString(txtNotificationCountryCode.getText().toString())
                && validateString(getEditTextPhone(txtNotificationCellphone)))){
            showError(resources.getString(R.string.str_notification_cellphone_null));
            success = false;
        }
        return success;
    }

    public boolean validateEmail(){
        boolean success = true;
        if (!validateString(txtNotificationEmail.getText().toString())){
            showError(resources.getString(R.string.str_notification_email_null));
            success = false;
        }
        return success;
    }

    private void validatePush(){
        // A disabled box, which is the state after noEnablePush, makes every push tap a no-op.
        if (checkBoxNotificationPush.isEnabled()) {
            // An empty stored token, or push already on, asks for confirmation first. Otherwise
            // the box is checked at once. Both paths open the reminder row.
            if (notification.getDeviceToken().equals("") || notification.isSendPush()){
                showQuestion(new Runnable() {
                    @Override
                    public void run() {
                        checkBoxNotificationPush.setChecked(true);
                        openField(fieldNotificationRemember);
                    }
                }, getString(R.string.str_wish_activate_service_notification));
            }else {
                checkBoxNotificationPush.setChecked(true);
                openField(fieldNotificationRemember);
            }
        }
    }

    public void pushUpdate(){
        showAccept(getString(R.string.str_success_client_information)) ;
        setButtonMenu();
        BackPressed();
    }

    private void unCheckedPush(){
        checkBoxNotificationPush.setChecked(false);
    }

    /**
     * Called after activation succeeds. It marks this phone as the registered device and stores
     * the new token in the model; the parameter hides the DeviceToken field.
     */
    public void activatePush(String DeviceToken){
        closeField(fieldNotificationAlert);
        openField(txtNotificationDeActivate);
        txtNotificationDevice.setText(Device);
        checkBoxNotificationPush.setEnabled(true);
        checkBoxNotificationPush.setChecked(true);
        openField(fieldNotificationRemember);
        notification.setDeviceToken(DeviceToken);
        setButtonMenu();
    }

    /**
     * The host activity must be a Menu, or the cast throws ClassCastException.
     */
    private void setButtonMenu(){
        ((Menu)fragmentActivity).setButtonNotification(notification,checkBoxNotificationPush.isChecked());
    }

    public void enablePush(){
        // Equal tokens mean this phone is the registered device, so the alert offering to activate
        // here stays hidden.
        if (notification.getDeviceToken().equals(DeviceToken)){
            closeField(fieldNotificationAlert);
        }else {
            openField(fieldNotificationAlert);
        }
        openField(txtNotificationDeActivate);
        txtNotificationDevice.setText(notification.getDevice());
        checkBoxNotificationPush.setEnabled(true);
    }

    public void deActivatePush(){
        noEnablePush();
        setButtonMenu();
    }

    /**
     * Unregistered state: the alert shows, deactivate is hidden, the device label shows the
     * no-device text, and push is unchecked and disabled.
     */
    public void noEnablePush(){
        openField(fieldNotificationAlert);
        closeField(txtNotificationDeActivate);
        txtNotificationDevice.setText(R.string.str_device_null);
        checkBoxNotificationPush.setChecked(false);
        checkBoxNotificationPush.setEnabled(false);
    }


    private void BackPressed(){
        backToSummary();
    }


}
