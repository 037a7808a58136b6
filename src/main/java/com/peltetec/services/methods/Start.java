/*
 * Starts the payment SDK through CPDKManager on a background thread and waits until its callback
 * reports success or failure. If startup failed, it then shows an error dialog on the UI thread.
 * The callbacks and the waiting loop share startedSuccessful as a completion flag. startedError
 * carries the failure from the callback to onPostExecute.
 */
package com.peltetec.services.methods;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.peltetec.services.R;
import com.nordenia.safetypay.CPDKManager;
import com.nordenia.safetypay.delegate.CPDKCallback;
import com.nordenia.safetypay.error.ErrorException;

/**
 * Start is the Coltroller to start the CPDK the app for user make
 * payments
 */
public class Start extends AsyncTask<Void, Void, Void> {
    /**
     * Both callbacks set this to true, so it means startup finished, not that it succeeded.
     * startedError tells the two cases apart.
     */
    private Boolean startedSuccessful = false;
    private ErrorException startedError = null;

    private Application app;
    private Context context;

    public Start(Context context){
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        CPDKManager cpdk = CPDKManager.getInstance();
        cpdk.startup(context, "EXAMPLE_MERCHANT", "YOUR_APP_ID", new CPDKCallback() {
            @Override
            public void startSuccess() {
                synchronized (startedSuccessful) {
                    startedSuccessful = true;
                }
            }

            @Override
            public void startFailed(ErrorException e) {
                // The error is stored before the flag is raised, so by the time the loop ends,
                // onPostExecute can read it.
                startedError = e;
                synchronized (startedSuccessful) {
                    startedSuccessful = true;
                }
            }
        });
        // Polls until the startup callback reports a result
        while (true) {
            // Each pass checks the flag and otherwise waits up to 100 ms. There is no overall
            // timeout, so the task ends only after a callback fires.
            synchronized (startedSuccessful) {
                if (startedSuccessful) {
                    break;
                }
                // An interruption is ignored, and the loop keeps waiting for a callback.
                try {
                    startedSuccessful.wait(100);
                }catch (InterruptedException ignored){

                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        // Only the failure path shows anything; a successful startup ends without UI.
        if (startedError != null) {
            Log.e("Esta nulo","Esta nulo");
            String message = startedError.getDescription();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(context.getResources().getString(R.string.str_error));
            // setCancelable(false) stops back presses and outside touches from closing the dialog.
            // The OK button's empty listener relies on the dialog closing itself on a button
            // click.
            alertDialogBuilder.setMessage(message).setCancelable(false).
                    setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).show();
        }
    }
}
