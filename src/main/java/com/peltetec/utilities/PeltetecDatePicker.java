package com.peltetec.utilities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/*
 * Date dialog that writes the chosen date into a text as "MMM/dd/yyyy" (e.g. "JAN/05/2017"), the
 * form BaseFragment.dateToString reads.
 * */
public class PeltetecDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private TextView target;
    private int mode;

    /**
     * The target's id and the mode are kept in the arguments, so the dialog keeps them when the
     * system creates it again through the no-argument constructor.
     *
     * @param target text that shows the date.
     * @param mode   1 birthday, 2 from date, 3 to date.
     */
    public PeltetecDatePicker(TextView target, int mode) {
        Bundle arguments = new Bundle();
        arguments.putInt("target", target.getId());
        arguments.putInt("mode", mode);
        setArguments(arguments);
    }

    public PeltetecDatePicker() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        target = getActivity().findViewById(getArguments().getInt("target"));
        mode = getArguments().getInt("mode");
        // Opens on the date already in the text; with none, on today (18 years back for a birthday).
        final Calendar c = Calendar.getInstance();
        String current = target.getText().toString();
        try {
            c.setTime(new SimpleDateFormat("MMM/dd/yyyy", Constants.LOCALE).parse(current));
        } catch (Exception e) {
            if (mode == 1)
                c.add(Calendar.YEAR, -18);
        }
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        target.setText(new SimpleDateFormat("MMM/dd/yyyy", Constants.LOCALE).format(c.getTime()).toUpperCase());
    }
}
