/*
 * Waits a given number of seconds on a background thread, then tells the barcode reader screen to
 * start its camera; no server request is made.
 */
package com.peltetec.services.methods;

import com.peltetec.services.transactions.servicePayment.CodeBarReader;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerDummy extends PeltetecAsyncTask {

    /**
     * Stays 0 with the one-argument constructor, so the sleep lasts zero milliseconds.
     */
    private int seconds;

    public ControllerDummy(BaseFragment fragment) {
        super(fragment);
    }

    public ControllerDummy(BaseFragment fragment, int seconds) {
        super(fragment);
        this.seconds = seconds;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            // Seconds are turned into milliseconds, so 3 becomes 3000; an interrupt is swallowed
            // and the task still returns true.
            Thread.sleep(seconds * 1000);
        }catch (Exception e) {}

        return true;
    }

    @Override
    protected void onPostExecute(Boolean success){
        super.onPostExecute(success);

        if (success){

            if (fragment.getClass() == CodeBarReader.class){
                ((CodeBarReader)fragment).initCamera();
            }
        }
    }
}
