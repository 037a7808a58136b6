/*
 * Card-funding form that inflates its layout, looks up its fields once the activity exists, and
 * sends the pay and cancel buttons through onClick to Display. Pay runs Validaciones, which clears
 * its error list before testing it, so it always returns true, and Aceptar discards that result
 * anyway. Cancel swaps this screen for TypeLoadFounds in the menu container. An inner date picker
 * dialog writes the chosen date into the expiration label.
 */
package com.peltetec.services.transactions.loadFounds;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.peltetec.services.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddMoneyCardDepreceated extends Fragment implements View.OnClickListener {

    String token;
    String deviceSession;
    Button btnAceptar;
    Button btnCancelar;
    TextView lblCurrency;
    TextView lblExpirationDate;
    EditText txtHolderName;
    EditText txtCardNum;
    EditText txtExpMonth;
    EditText txtExpYear;
    EditText txtCVV;
    EditText txtAmount;
    /**
     * Emptied at the start of each Validaciones call, so errors never carry over between presses.
     */
    List<String> listaErrores = new ArrayList<String>();

    public AddMoneyCardDepreceated() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_money_card, container, false);
    }

    /**
     * Any exception from validation is printed and swallowed, so pressing pay never ends in a
     * crash from this path.
     */
    public void Aceptar() {

        try {
            Validaciones();
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    public void Cancelar() {
        // replace without addToBackStack, so the back button does not return to this form.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_container, new TypeLoadFounds()).commit();
        getActivity().setTitle(getActivity().getResources().getString(R.string.str_select));
    }

    /**
     * The list is cleared right before its size is tested, so the test sees zero entries and the
     * method returns true.
     */
    public boolean Validaciones() {
        listaErrores.clear();
        if (listaErrores.size() < 1)
            return true;
        else
            return false;
    }

    /**
     * Receives a view id; ids other than the pay and cancel buttons are ignored.
     */
    public void Display(int seleccion) {
        switch (seleccion) {
            case R.id.BtnPay:
                Aceptar();
                break;

            case R.id.btnCancel:
                Cancelar();
                break;

            default:
                break;
        }
    }

    /**
     * Inner, not static, so it can write into the enclosing fragment's expiration label.
     */
    public class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Calendar months start at 0, so month index 2 shows as 3; parts are not zero-padded.
            lblExpirationDate.setText(year + "/" + (month + 1) + "/" + day);
        }
    }

    private void clearData() {
        // Posting to the amount field's queue runs the clearing on the UI thread; getView must
        // still be non-null when it runs.
        txtAmount.post(new Runnable() {
            @Override
            public void run() {
                ((EditText) getView().findViewById(R.id.txtHolderName)).setText("");
                ((EditText) getView().findViewById(R.id.txtCardNum)).setText("");
                ((EditText) getView().findViewById(R.id.txtExpeditionMonth)).setText("");
                ((EditText) getView().findViewById(R.id.txtExpeditionYear)).setText("");
                ((EditText) getView().findViewById(R.id.txtCVV)).setText("");
                ((EditText) getView().findViewById(R.id.txtAmount)).setText("");
            }
        });

    }

    /**
     * setFilters replaces the whole filter array, so any filter set earlier on these fields, such
     * as a length limit from the layout, is lost.
     */
    public void aplicaMayusculas(List<EditText> listaEdites) {
        for (EditText editText : listaEdites) {
            editText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Typeface thinFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeueMedium.ttf");

        // Views are looked up here because getView is only available after onCreateView has
        // returned.
        btnCancelar = (Button) getView().findViewById(R.id.btnCancel);
        btnCancelar.setOnClickListener(this);

        btnAceptar = (Button) getView().findViewById(R.id.BtnPay);
        btnAceptar.setOnClickListener(this);

        lblCurrency = (TextView) getView().findViewById(R.id.txtCashPaymentSubmitCurrency);

        txtAmount = (EditText) getView().findViewById(R.id.txtAmount);
        txtCardNum = (EditText) getView().findViewById(R.id.txtCardNum);
        txtExpMonth = (EditText) getView().findViewById(R.id.txtExpeditionMonth);
        txtExpYear = (EditText) getView().findViewById(R.id.txtExpeditionYear);
        txtHolderName = (EditText) getView().findViewById(R.id.txtHolderName);
        txtCVV = (EditText) getView().findViewById(R.id.txtCVV);

        List<EditText> mayusculas = new ArrayList<EditText>();
        mayusculas.add(txtHolderName);
        // Only the holder name is forced to upper case.
        aplicaMayusculas(mayusculas);
    }

    @Override
    public void onClick(View v) {
        Display(v.getId());
    }
}
