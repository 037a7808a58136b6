/*
 * Builds a gender spinner adapter from a string array resource and gives it to the client
 * information screen or the plastic request screen. The list is created on a background thread
 * after a fixed pause. It is held in the adapter field until onPostExecute routes it.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Gender;
import com.peltetec.services.R;
import com.peltetec.services.information.accountsummary.RequestPlastic;
import com.peltetec.services.information.clientinfo.ClientInformation;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.GenderAdapter;

import java.util.ArrayList;
import java.util.List;

public class ControllerGender extends PeltetecAsyncTask {

    private GenderAdapter genderAdapter;

    public ControllerGender(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        if (super.doInBackground(params)){
            return false;
        }

        try{

            // The thread pauses about two seconds before building; an interrupt lands in the catch
            // and the task returns false.
            Thread.sleep(2000, 2000);

            String[] arrayGenders = context.getResources().getStringArray(R.array.genders);
            List<Gender> genderList = new ArrayList<>();
            // One Gender is created per array entry, in resource order.
            for (String aGender: arrayGenders){
                genderList.add(new Gender(aGender));
            }

            genderAdapter = new GenderAdapter(context, android.R.layout.simple_spinner_item, genderList);
            return true;
        }catch (Exception e){
            ControllerLog.sendMessage(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success){
        super.onPostExecute(success);

        if (success && fragment != null){

            // Exact class checks pick the screen, and each screen uses its own init method.
            if (fragment.getClass() == ClientInformation.class){
                ((ClientInformation)fragment).initSpinnerClientInformationGender(genderAdapter);
            }else if(fragment.getClass() == RequestPlastic.class){
                ((RequestPlastic)fragment).initSpinnerGender(genderAdapter);
            }
        }
    }
}
