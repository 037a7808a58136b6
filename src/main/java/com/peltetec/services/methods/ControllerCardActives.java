/*
 * Fetches the user's active cards of one card type from the Card/Actives service and turns them
 * into a spinner adapter. doInBackground builds the request, calls the server, parses the list and
 * puts a placeholder entry first. onPostExecute then gives the adapter to the screen that started
 * the task, picked by its exact class. The adapter field carries the result from the background
 * step to the UI step. CardType is both sent to the server and used to pick which PayCreditCard
 * spinner gets filled.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.Card;
import com.peltetec.services.R;
import com.peltetec.services.information.transactions.Transactions;
import com.peltetec.services.transactions.loadFounds.CashPayment;
import com.peltetec.services.transactions.loadFounds.LoadFundsCard;
import com.peltetec.services.transactions.payCreditCard.PayCreditCard;
import com.peltetec.services.transactions.recharges.Recharge;
import com.peltetec.services.transactions.servicePayment.ServicePaymentDetails;
import com.peltetec.services.transactions.transferences.BankAccount;
import com.peltetec.services.transactions.transferences.PeltetecToPeltetec;
import com.peltetec.services.transactions.transferences.OwnAccount;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.CardActivesAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Metodo utilizado para el consumo del servicio "/CLXAPI/UserServices/Card/Actives"
 *
 * @see com.peltetec.services.information.transactions.Transactions
 * @see com.peltetec.services.transactions.transferences.OwnAccount
 * @see com.peltetec.services.transactions.loadFounds.LoadFundsCard
 * @see com.peltetec.services.transactions.loadFounds.CashPayment
 * @see com.peltetec.services.transactions.transferences.PeltetecToPeltetec
 * @see com.peltetec.services.transactions.transferences.BankAccount
 * @see com.peltetec.services.transactions.servicePayment.ServicePaymentDetails
 * @see com.peltetec.services.transactions.recharges.Recharge
 * @see com.peltetec.services.transactions.transferences.TransferAtCommerce
 */
public class ControllerCardActives extends PeltetecAsyncTask {
    //Adaptador de la lista de las cuentas actualles
    private CardActivesAdapter adapter;
    /**
     * Sent to the server as "CardType". The one-argument constructor sets it to 0. For
     * PayCreditCard, 1 fills the source spinner and 2 fills the destination spinner; any other
     * value leaves that screen untouched.
     */
    private int CardType;
    /**
     * Constructor principal de la clase
     *
     * @param fragment Fragment a usar durante el llamado del servicio
     */
    public ControllerCardActives(BaseFragment fragment) {
        super(fragment);
        CardType = 0;
    }

    public ControllerCardActives(BaseFragment fragment, int CardType) {
        super(fragment);
        this.CardType = CardType;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // If the base class check returns true, the task ends with false and no request is made.
        if (super.doInBackground(params))
            return false;

        // One try covers building the request, the call and the parsing. So any exception, such as
        // a response with no "Status" object or a bad card entry, is logged and the method falls
        // through to false. A status other than 200000 also returns false.
        try {
            jsonRequest.put("CardType", CardType);
            //Se realiza la peticion a este servicio
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Card/Actives", jsonRequest);
            //Se verifica el estado
            status = jsonResponse.getJSONObject("Status").getInt("Code");

            //Se verifica respuesta satisfactoria del servicio
            if (status == 200000) {
                //Se crea el arreglo y se marca la respuesta exitosa del llamado
                JSONArray array = jsonResponse.getJSONArray("ActiveCardList");
                // The capacity is the server list length plus one, to leave room for the
                // placeholder entry.
                List<Card> cards = new ArrayList<>(array.length() + 1);
                // The placeholder shows the localized "select" text as both alias and account
                // number, with AccountId -1 and an empty currency. It is added at index 0, before
                // the server's cards, so three cards from the server give an adapter of four
                // items.
                JSONObject object1 = new JSONObject();
                object1.put("Alias", context.getResources().getString(R.string.str_select));
                object1.put("Currency", "");
                object1.put("AccountNum", context.getResources().getString(R.string.str_select));
                object1.put("IsCreditCard", false);
                object1.put("AccountId", -1);
                cards.add(new Card(object1));
                for (int i = 0; i < array.length(); i++) {
                    cards.add(new Card(array.getJSONObject(i)));
                }
                //Se carga el array de registros a la lista
                adapter = new CardActivesAdapter(context, android.R.layout.simple_spinner_item, cards);
                // True is returned only after the adapter is built, so onPostExecute never sees a
                // success without an adapter.
                return true;
            }
        } catch (Exception ex) {
            ControllerLog.sendMessage(ex);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        //Realiza operaciones con la respuesta del servicio como actualizar la interfaz, enviar al siguiente paso.
        if (aBoolean) {
            // Dispatch compares exact classes, so a subclass of any of these fragments receives
            // nothing. The first match wins. PayCreditCard is the only screen that also checks
            // CardType, and with any type other than 1 or 2 the adapter is dropped.
            if (fragment.getClass() == Transactions.class) {
                ((Transactions) fragment).initSpinnerListAccounts(adapter);
            } else if (fragment.getClass() == OwnAccount.class) {
                ((OwnAccount) fragment).initAccountsSpinner(adapter);
            } else if (fragment.getClass() == LoadFundsCard.class) {
                ((LoadFundsCard) fragment).initAccounts(adapter);
            } else if (fragment.getClass() == CashPayment.class) {
                ((CashPayment) fragment).initAccounts(adapter);
            } else if (fragment.getClass() == BankAccount.class) {
                ((BankAccount) fragment).initAccounts(adapter);
            } else if (fragment.getClass() == ServicePaymentDetails.class){
                ((ServicePaymentDetails) fragment).initAccounts(adapter);
            } else if (fragment.getClass() == PeltetecToPeltetec.class) {
                ((PeltetecToPeltetec) fragment).initAccounts(adapter);
            } else if (fragment.getClass() == Recharge.class) {
                ((Recharge) fragment).initAccounts(adapter);
            } else if (fragment.getClass() == TransferAtCommerce.class) {
                ((TransferAtCommerce) fragment).initAccounts(adapter);
            } else if (fragment.getClass() == PayCreditCard.class && CardType == 1)
                ((PayCreditCard) fragment).initSpinnerAccountSource(adapter);
            else if (fragment.getClass() == PayCreditCard.class && CardType == 2) {
                ((PayCreditCard) fragment).initSpinnerAccountDestination(adapter);
            }
        }
    }
}
