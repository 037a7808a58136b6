/*
 * Builds the month and year choices for a card expiration date locally, without a server call, and
 * hands both adapters to the PIN change screen. Years run for eleven years from the current one,
 * after a leading placeholder. Months are two-digit strings after a leading "00".
 */
package com.peltetec.services.methods;

import com.peltetec.services.R;
import com.peltetec.services.information.accountsummary.ChangePin;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.StringAdapter;

import java.util.Calendar;

public class ControllerExpirationDate extends PeltetecAsyncTask {

    private StringAdapter  monthAdapter, yearAdapter;

    public ControllerExpirationDate(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        if (super.doInBackground(params)){
            return false;
        }

        try{
            //Generar meses y años
            Calendar calendar = Calendar.getInstance();

            /*Años*/
            int currentYear = calendar.get(Calendar.YEAR);
            // Twelve slots: index 0 for the placeholder and indexes 1 to 11 for the current year Y
            // through Y+10.
            String[] years = new String[12];
            years[0] =  context.getResources().getString(R.string.str_select);
            years[0] = "0000";

            // i=0 writes Y into index 1, and i=10 writes Y+10 into index 11.
            for (int i = 0; i < 11; i++){
                years[i+1] = String.valueOf(currentYear+i);
            }

            /*Meses*/
            String[] months = new String[13];
            months[0] = context.getResources().getString(R.string.str_select);
            months[0] = "00";

            // Month numbers 1 to 12 go into indexes 1 to 12.
            for(int i = 0; i<12; i++){
                months[i+1] = String.valueOf(i+1);
                // Single digits get a leading zero, so 1 becomes "01" while 10 stays "10".
                if(months[i+1].length() == 1){
                    months[i+1] = "0" + months[i+1];
                }
            }

            //Agregar años, meses al adaptador
            yearAdapter = new StringAdapter(context, R.layout.list_item_biller, years);
            monthAdapter = new StringAdapter(context, R.layout.list_item_biller, months);
            return true;
        }catch (Exception e){
            ControllerLog.sendMessage(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success){
        super.onPostExecute(success);

        // Only exactly the ChangePin class receives the two adapters, month adapter first.
        if (success && fragment.getClass() == ChangePin.class){
            ((ChangePin)fragment).initSpinnerMonthYear(monthAdapter, yearAdapter);
        }
    }
}
