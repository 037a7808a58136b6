/*
 * Shared base for the app's screens built on support-library fragments: it registers itself as the
 * click, touch and selection listener of the views it looks up, so any interaction hides the soft
 * keyboard. It also converts dates, money and phone text, and shows the app's alert dialogs and
 * toasts. onActivityCreated must run first, because it fills manager, fragmentActivity, view,
 * resources and FONT, which almost every instance method reads. Form checks follow one pattern:
 * each validateX call appends a localized message to errorList, then showError() shows them all in
 * one dialog and returns whether the list was empty. Navigation helpers swap fragments into one of
 * two containers with a shared slide animation.
 */
package com.peltetec.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peltetec.services.R;
import com.peltetec.services.information.accountsummary.Summary;
import com.peltetec.services.information.transactions.Transactions;
import com.peltetec.services.main.ConfirmAccount;
import com.peltetec.services.main.Login;
import com.peltetec.services.main.RecoveryPassword;
import com.peltetec.services.main.Register;
import com.peltetec.services.methods.ControllerLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementing all four listener interfaces lets the create and add helpers hand this one object
 * to any view, so every click, touch, spinner choice and list tap arrives at the handlers below.
 */
public class BaseFragment extends Fragment implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemSelectedListener, android.view.View.OnTouchListener, AdapterView.OnItemClickListener {


    /**
     * Fragment manager used by every navigation helper; it stays null until onActivityCreated
     * runs, so navigating earlier throws.
     */
    public FragmentManager manager;
    /**
     * Host activity captured in onActivityCreated; dialogs, keyboard handling and the getString
     * calls in every validator go through it, so they throw if called before that callback.
     */
    public FragmentActivity fragmentActivity;
    public Resources resources;
    /**
     * Root view of the fragment and the only place the create and add helpers search for ids.
     */
    public View view;
    /**
     * Typeface applied to buttons, edit texts, text views and the search field; it stays null if
     * loading the asset throws, because that failure is only logged.
     */
    public Typeface FONT;

    /**
     * Upper bounds checked by validateFirstName and validateLastName; a name of 51 characters is
     * rejected, one of 50 passes.
     */
    final int NAME_LENGTH = 50;
    final int LAST_NAME_LENGTH = 50;
    /**
     * Used in two ways: validateAccountNumber requires at least this many characters, while
     * validateCardNumber requires exactly this many.
     */
    final int CARD_LENGTH = 16;
    /**
     * Receives the messages from the validate methods. This class never assigns or clears it, so a
     * caller must provide the list before validating and empty it between rounds, or earlier
     * messages appear again in the next showError().
     */
    public List<String> errorList;

    /**
     * One toast shared by every fragment; while it is non-null, showMessage ignores new text, so
     * at most one toast is on screen at a time.
     */
    private static Toast toast;
    /**
     * Static, so it is shared by all fragments: withoutInternetRestart sets it after showing its
     * dialog, clears it on most button paths, and checks it so a second failure does not stack
     * another dialog.
     */
    public static boolean isMessageActivated = false;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay public and empty.
     */
    public BaseFragment() {
    }

    /**
     * A subclass that does not override this gets the fragment_summary_credit_card layout;
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_summary_credit_card, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // The fields are assigned before the try block on purpose: a failing font load or
        // analytics call is only logged, and it must not leave the fragment without its manager,
        // activity or view.
        super.onActivityCreated(savedInstanceState);
        this.manager = getFragmentManager();
        fragmentActivity = getActivity();
        this.view = getView();
        resources = getResources();
        try {
            // Loaded once per fragment from the activity's assets; every create and add helper
            // that sets a typeface reads this field.
            this.FONT = Typeface.createFromAsset(fragmentActivity.getAssets(), "fonts/HelveticaNeueMedium.ttf");
            // Reports the concrete subclass's simple name as both screen name and class override,
            // so each derived fragment is tracked separately without code of its own.
            FirebaseAnalytics mFireBaseAnalytics = FirebaseAnalytics.getInstance(fragmentActivity);
            mFireBaseAnalytics.setCurrentScreen(fragmentActivity, this.getClass().getSimpleName(), this.getClass().getSimpleName());

        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }


    /**
     * Every click on a wired view hides the keyboard first; an override that does not call super
     * loses this behaviour.
     */
    @Override
    public void onClick(View v) {
        this.hideKeyboard(fragmentActivity);
    }

    /**
     * A spinner choice also hides the keyboard, since createSpinner registers this object as its
     * selection listener.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        this.hideKeyboard(fragmentActivity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Returning false leaves the touch unconsumed, so after the keyboard is hidden the view still
     * gets its normal click, scroll or selection handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.hideKeyboard(fragmentActivity);
        return false;
    }

    /**
     * Empty on purpose: createList routes row taps here, so a subclass must override this to react
     * to them.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void setTitle(@StringRes int resId) {
        fragmentActivity.setTitle(getString(resId));
    }

    /**
     * Looks up the button under view, applies FONT and routes its clicks to onClick. A missing id
     * gives null and the next call throws a NullPointerException, while a view of another type
     * throws ClassCastException; both are logged and null is returned, so callers must check the
     * result when an id may be absent.
     */
    public Button createButton(@IdRes int id) {
        Button button = null;
        try {
            button = (Button) view.findViewById(id);
            button.setTypeface(FONT);
            button.setOnClickListener(this);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return button;
    }

    /**
     * Only the typeface is applied; no listener is registered, so taps inside the field do not
     * trigger the keyboard-hiding handlers.
     */
    public EditText createEditText(@IdRes int id) {
        EditText editText = null;
        try {
            editText = (EditText) view.findViewById(id);
            editText.setTypeface(FONT);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return editText;
    }

    /**
     * The spinner gets both listeners: the touch that opens the dropdown hides the keyboard, and
     * the selection hides it again after a choice.
     */
    public Spinner createSpinner(@IdRes int id) {
        Spinner spinner = null;
        try {
            spinner = (Spinner) view.findViewById(id);
            spinner.setOnItemSelectedListener(this);
            spinner.setOnTouchListener(this);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return spinner;
    }

    /**
     * The layout gets click and touch listeners, so a tap anywhere inside it hides the keyboard
     * and reaches onClick.
     */
    public LinearLayout createField(@IdRes int resId) {
        LinearLayout field = null;
        try {
            field = (LinearLayout) view.findViewById(resId);
            field.setOnClickListener(this);
            field.setOnTouchListener(this);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return field;
    }

    /**
     * Touch only, so tapping the layout hides the keyboard without making the layout clickable.
     */
    public RelativeLayout createRelativeField(@IdRes int resId) {
        RelativeLayout field = null;
        try {
            field = (RelativeLayout) view.findViewById(resId);
            field.setOnTouchListener(this);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return field;
    }

    /**
     * A typed lookup with no listener; returns null when the id is missing or names a view that is
     * not a ScrollView.
     */
    public ScrollView createScroll(@IdRes int resId) {
        ScrollView scrollView = null;
        try {
            scrollView = (ScrollView) view.findViewById(resId);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return scrollView;
    }

    /**
     * Touch and click both go to this fragment, so checking the box hides the keyboard, then
     * onClick receives the box.
     */
    public CheckBox createCheckBox(@IdRes int resId) {
        CheckBox checkBox = null;
        try {
            checkBox = (CheckBox) view.findViewById(resId);
            checkBox.setOnTouchListener(this);
            checkBox.setOnClickListener(this);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return checkBox;
    }

    /**
     * A text view wired for clicks as well as touches, unlike createEditText; this one gets no
     * typeface.
     */
    public TextView createText(@IdRes int resId) {
        TextView textView = null;
        try {
            textView = (TextView) view.findViewById(resId);
            textView.setOnTouchListener(this);
            textView.setOnClickListener(this);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return textView;
    }


    /**
     * Clicks only, so an image does not hide the keyboard on touch, only once the click is
     * delivered to onClick.
     */
    public ImageView createImage(@IdRes int resId) {
        ImageView image = null;
        try {
            image = (ImageView) view.findViewById(resId);
            image.setOnClickListener(this);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return image;
    }

    /**
     * Row taps go to onItemClick, which is empty here, and touches hide the keyboard; a null or
     * mistyped lookup is logged and null is returned.
     */
    public ListView createList(@IdRes int resId) {

        ListView listView = null;
        try {
            listView = (ListView) view.findViewById(resId);
            listView.setOnTouchListener(this);
            listView.setOnItemClickListener(this);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return listView;
    }

    /**
     * Reaches the query field by position inside the SearchView's own child views: child 0, then
     * its child 2, then child 1, then child 0. If the platform lays out the SearchView
     * differently, a cast or lookup throws, the error is logged, and the view is still returned,
     * but without font, upper-case filter or hint, because those steps come after the lookup.
     */
    public SearchView createSearch(@IdRes int searchId) {
        SearchView searchView = null;
        try{
            searchView = (SearchView) view.findViewById(searchId);

            final LinearLayout linearLayout = (LinearLayout) searchView.getChildAt(0);
            final AutoCompleteTextView autoComplete =
                    (AutoCompleteTextView) ((LinearLayout)((LinearLayout) linearLayout.getChildAt(2)).getChildAt(1)).getChildAt(0);
            autoComplete.setTypeface(FONT);
            // Replaces any filters on the query field with a single AllCaps filter, so typed
            // search text appears in upper case.
            autoComplete.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

            searchView.setQueryHint(getString(R.string.str_search));

        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        return searchView;
    }

    /**
     * Same wiring as createButton for callers that do not keep the reference; BaseFragment.this is
     * the same object as this here.
     */
    public void addButton(@IdRes int resId) {

        try {
            Button button = (Button) view.findViewById(resId);
            button.setTypeface(FONT);
            button.setOnClickListener(BaseFragment.this);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    /**
     * Like createField without returning the layout; failures are only logged, so a wrong id
     * leaves the screen unwired without any visible error.
     */
    public void addField(@IdRes int resId) {

        try {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(resId);
            linearLayout.setOnTouchListener(BaseFragment.this);
            linearLayout.setOnClickListener(BaseFragment.this);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    /**
     * Unlike createText, this also applies FONT, after the listeners are set, so a failure in the
     * listener calls skips the typeface as well.
     */
    public void addText(@IdRes int resId) {

        try {
            TextView textView = (TextView) view.findViewById(resId);
            textView.setOnTouchListener(BaseFragment.this);
            textView.setOnClickListener(BaseFragment.this);
            textView.setTypeface(FONT);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    /**
     * Registers touch and click, whereas createImage registers click only.
     */
    public void addImage(@IdRes int resId) {

        try {
            ImageView imageView = (ImageView) view.findViewById(resId);
            imageView.setOnTouchListener(BaseFragment.this);
            imageView.setOnClickListener(BaseFragment.this);

        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    /**
     * Keeps the first four characters, a dash, the next two, a fixed masked middle, then the last
     * four of a 16-character number; characters 6 through 11 are dropped. Example:
     * "1234567890123456" becomes "1234-56XX-XXXX-3456". Input shorter than 16 characters, or null,
     * throws inside the try and yields an empty string.
     */
    public String mask(String accountNumber) {
        String maskedAccount = "";
        try {
            maskedAccount = accountNumber.substring(0,4) + "-" + accountNumber.substring(4,6) + "XX-XXXX-" + accountNumber.substring(12,16);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return maskedAccount;
    }

    /**
     * Converts yyyyMMdd text to MMM/dd/yyyy, with the month abbreviation taken from
     * Constants.LOCALE and the whole result upper-cased. Empty input is turned into an exception
     * so it follows the same path as null or unparseable input: the error is logged and the
     * fallback "0001/JAN/01" is returned. SimpleDateFormat is lenient by default, so an
     * out-of-range month or day rolls over instead of failing.
     */
    public static String stringToDate(String stringDate) {

        Date current;
        String output = "0001/JAN/01";
        try {
            if (stringDate.equals(""))
                throw new Exception("date is empty.");
            SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd", Constants.LOCALE);
            current = parser.parse(stringDate);
            SimpleDateFormat formatter = new SimpleDateFormat("MMM/dd/yyyy", Constants.LOCALE);
            output = formatter.format(current);
        } catch (Exception e) {
           ControllerLog.sendMessage(e);
        }
        return output.toUpperCase();
    }

    /**
     * Metodo para pasar de fecha a cadena.
     *
     * @param date es la fecha (MMM/dd/yyyy).
     * @return cadena de fecha, en formato yyyyMMdd.
     */
    @Nullable
    public static String dateToString(String date) {

        String strFecha;
        try {
            // Null input and unparseable text both produce "00010101", and validateOlder relies on
            // getting eight characters it can slice by position. Only ParseException is caught;
            // any other runtime exception reaches the caller.
            if (date == null)
                strFecha = "00010101";
            else {
                SimpleDateFormat parser = new SimpleDateFormat("MMM/dd/yyyy", Constants.LOCALE);
                Date fecha = parser.parse(date);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Constants.LOCALE);
                strFecha = formatter.format(fecha);
            }
        } catch (ParseException e) {
            ControllerLog.sendMessage(e);
            strFecha = "00010101";
        }
        return strFecha;
    }

    /**
     * Metodo para pasar de fecha a cadena.
     *
     * @param date es la fecha en cadena.
     * @return cadena de fecha, en formato MMM/dd/yyyy HH:mm:ss.
     */
    public String stringToDateFormat(String date) {

        String output;
        // A null argument gives null back, while text that does not match "yyyyMMdd HHmmss" with
        // its single space gives an empty string, so callers can tell missing input from bad
        // input.
        if (date == null) {
            output = null;
        } else {
            try {
                SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd HHmmss", Constants.LOCALE);
                Date fecha = parser.parse(date);
                SimpleDateFormat formatter = new SimpleDateFormat("MMM/dd/yyyy HH:mm:ss", Constants.LOCALE);
                output = formatter.format(fecha);

            } catch (ParseException e) {
                output = "";
                ControllerLog.sendMessage(e);
            }
        }
        return output;

    }

    public double round(double value, int places) {
        // Negative places are rejected before any work is done.
        if (places < 0) throw new IllegalArgumentException();

        // new BigDecimal(double) takes the exact binary value of the double, which is then rounded
        // HALF_UP at the requested scale; round(3.14159, 2) gives 3.14 and round(2.5, 0) gives
        // 3.0. NaN or infinite values make the constructor throw NumberFormatException.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Keeps every filter already on the field, such as a maximum length set in the layout, and
     * appends AllCaps to a copy one slot longer; each call adds another AllCaps entry.
     */
    public void applyUpperCase(EditText editText) {
        try {
            InputFilter[] currentFilters = editText.getFilters();
            InputFilter[] newFilters = new InputFilter[currentFilters.length + 1];
            System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
            newFilters[currentFilters.length] = new InputFilter.AllCaps();
            editText.setFilters(newFilters);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    public void showErrorList(final List<String> errorList) {

        try {
            // Builds one line per error, each prefixed by "-", with no newline after the last:
            // ["A","B"] gives "-A\n-B". An empty list gives an empty message, which showError()
            // avoids by checking the size first.
            final StringBuilder msg = new StringBuilder("");
            int size = errorList.size();
            for (int i = 0; i < size; i++) {
                msg.append("-").append(errorList.get(i));
                if (i < (size - 1)) msg.append("\n");
            }
            // The builder is made on the calling thread, but create and show run through
            // runOnUiThread, so this can be called from a background thread. The dialog is not
            // cancelable, and its Accept button, whose listener is empty, is the only way to close
            // it.
            final AlertDialog.Builder builder1 = new AlertDialog.Builder(fragmentActivity);
            builder1.setTitle(R.string.str_error);
            builder1.setMessage(msg);
            builder1.setNeutralButton(R.string.str_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder1.setCancelable(false);
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alert = builder1.create();
                    alert.show();

                }
            });
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    /**
     * Convert to empty text the value "null" in @param txt
     *
     * @param txt
     * @return empty string if @param is "null", else, the value is returned
     */
    public static String replaceNullText(String txt) {
        // Compares against the four-letter text "null", as produced when a null value has been
        // turned into a string; a real null argument throws NullPointerException.
        return txt.equals("null") ? "" : txt;
    }

    public static boolean validateString(String txt) {
        // True only for non-null text that still has a character after trim removes leading and
        // trailing characters up to the space; null, "" and "   " all give false.
        return txt != null && txt.length() > 0 && !txt.trim().contentEquals("");
    }

    /**
     * Devuelve si el correo tiene un formato valido o no.
     *
     * @param email correo a validar.
     * @return si la direccion es valida, o no.
     */
    public boolean validateEmailFormat(String email) {
        Pattern pattern;
        Matcher matcher;
        // Creación del patrón a validar.
        pattern = Pattern.compile("^[a-zA-ZñÑ0-9][a-zA-ZñÑ0-9._\\+\\-]*@[a-zA-ZñÑ0-9-]+[._\\-][a-zA-ZñÑ_\\-]{2,}([._\\-][a-zA-Z_\\-]{2,})*?$");
        // Comparación del patron con la cadena de correo a validar.
        matcher = pattern.matcher(email);

        return matcher.matches();

    }

    public boolean validateThruFormat(String Thru) {
        // Checks only the first four characters: a 0 or 1, then three digits. "1225" passes,
        // "2512" fails, anything after the fourth character is ignored, and shorter or null input
        // throws inside the try and returns false.
        boolean result = true;
        try {
            if (Thru.substring(0, 1).matches("[0-1]")
                    && Thru.substring(1, 2).matches("[0-9]")
                    && Thru.substring(2, 3).matches("[0-9]")
                    && Thru.substring(3, 4).matches("[0-9]"))
                result = true;
            else
                result = false;
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
            result = false;
        }
        return result;
    }

    /**
     * Devuelve si el password tiene un formato valido o no.
     *
     * @param password de usuario a validar
     * @return si el password es valido, o no.
     */
    public boolean validatePasswordFormat(String password) {
        boolean result = false;
        // Length must be 8 to 16 inclusive. Each character then sets one bit in verify: 1 for
        // upper case, 2 for lower case including ñ, 4 for a digit, 8 for one of + _ - . & $.
        if (validateString(password) && password.length() >= 8 && password.length() <= 16) {
            int verify = 0;
            String alfabetoMinusculas = "abcdefghijklmnñopqrstuvwxyz";
            String alfabetoMayusculas = alfabetoMinusculas.toUpperCase();
            String digitos = "0123456789";
            String simbolosAceptados = "+_-.&$";

            for (int i = 0; i < password.length(); i++) {
                if (alfabetoMayusculas.indexOf(password.charAt(i)) >= 0) {
                    verify |= 1;
                } else if (alfabetoMinusculas.indexOf(password.charAt(i)) >= 0) {
                    verify |= 2;
                } else if (digitos.indexOf(password.charAt(i)) >= 0) {
                    verify |= 4;
                } else if (simbolosAceptados.indexOf(password.charAt(i)) >= 0) {
                    verify |= 8;
                } else {
                    // Any character outside the four sets, such as a space or @, ends the check at
                    // once with result still false.
                    return result;
                }
            }

            // Passes only when the upper-case bit is set and verify exceeds 3, meaning a digit or
            // accepted symbol is present too; lower case is optional. "Abcdefgh" gives 1|2 = 3 and
            // fails, "ABCDEFG1" gives 1|4 = 5 and passes, "abcdefg1" gives 6 but lacks bit 1 and
            // fails.
            result = !(verify <= 3 || (verify & 1) != 1);
        }
        return result;
    }

    /**Devuelve si el celular tiene un formato valido o no.
     * 
     * @param cellphone de usuario a validar
     * @return si el celular es valido, o no.
     */
    public boolean validateCellphoneFormat(String cellphone) {

        // Requires 5 to 15 characters, all ASCII digits, so a leading plus, a space or a dash
        // fails; a null argument throws NullPointerException.
        return cellphone.length() >= 5 && cellphone.length() <= 15 && cellphone.matches("[0-9]*");
    }

    /**
     * Metodo que recibe un elemento (UI) y lo muestra en pantalla.
     *
     * @param linearLayout1 (UI) a visualizar.
     */
    public static void openField(View linearLayout1) {
        // The argument must be non-null, or this throws.
        linearLayout1.setVisibility(View.VISIBLE);
    }

    /**
     * Metodo que recibe un elemento(UI) y la oculta en pantalla.
     *
     * @param linearLayout1 (UI) a ocultar.
     */
    public static void closeField(View linearLayout1) {
        // GONE rather than INVISIBLE, so the hidden view also gives up its layout space; openField
        // reverses it.
        linearLayout1.setVisibility(View.GONE);
    }

    /**
     * Both instance overloads delegate to the static version with fragmentActivity, so they
     * inherit its thread requirement.
     */
    public void showError(String text) {
        showError(text, fragmentActivity);
    }

    public void showError(@StringRes int resId) {
        showError(getString(resId), fragmentActivity);
    }

    /**
     * Unlike showErrorList, this creates and shows the dialog on the calling thread, so it must
     * run on the UI thread; the dialog cannot be cancelled and closes only through its Accept
     * button.
     */
    public static void showError(String text, Context context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.str_error);
            builder.setMessage(text);
            builder.setNeutralButton(R.string.str_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    /**
     * A warning-titled Accept and Cancel dialog; the runnable runs only on Accept.
     */
    public void showQuestion(final Runnable runnable, String text) {
        showBuilder(runnable, text, R.string.str_warning);
    }

    /**
     * The runnable runs from the positive button, but the dialog stays cancelable, so Back or a
     * tap outside closes it without running the runnable; the runnable must be non-null or the
     * click throws.
     */
    public void showAccept(final Runnable runnable, String text) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
            builder.setTitle(R.string.str_sucesful);
            builder.setMessage(text);
            builder.setPositiveButton(R.string.str_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    runnable.run();
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    /**
     * Accept runs the runnable, and the neutral Cancel button only closes. Because the dialog is
     * cancelable, Back or a tap outside also closes it without running anything.
     */
    private void showBuilder(final Runnable runnable, String text, @StringRes int resTitle) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
            builder.setTitle(resTitle);
            builder.setMessage(text);
            builder.setPositiveButton(R.string.str_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    runnable.run();
                }
            });
            builder.setNeutralButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    /**
     * An information-only success dialog whose single neutral button just closes it.
     */
    public void showAccept(String text) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
            builder.setTitle(R.string.str_sucesful);
            builder.setMessage(text);
            builder.setNeutralButton(R.string.str_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    /**
     * The argument order is what tells this overload apart from showAccept(Runnable, String). Here
     * the dialog cannot be cancelled, so it closes only through its button, which always runs the
     * runnable.
     */
    public void showAccept(String text, final Runnable runnable) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
            builder.setTitle(R.string.str_sucesful);
            builder.setMessage(text);
            builder.setCancelable(false);
            builder.setNeutralButton(R.string.str_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    runnable.run();
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    /**
     * Genera una cadena del tipo pesos con la cantidad recibida como parametro.
     *
     * @param money El dinero en un formato monetario.
     * @return String de dinero.
     */
    public static String formatMoney(double money) {
        String resMonto = "";
        // Rounds to cents first: 1234567.891 × 100 rounds to 123456789, which divided by 100 gives
        // 1234567.89.
        double roundOff = Math.round(money * 100.0) / 100.0;
        DecimalFormatSymbols simbolos = null;
        simbolos = DecimalFormatSymbols.getInstance(java.util.Locale.ENGLISH);
        // The "#.00" pattern carries no grouping, so grouping is switched on afterwards in threes
        // with English symbols, giving "$1,234,567.89" for the value above.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", simbolos);
        decimalFormat.setGroupingUsed(true);
        decimalFormat.setGroupingSize(3);
        resMonto = decimalFormat.format(roundOff);
        // "#" allows zero integer digits, so a value such as 0.5 formats as ".50"; prefixing "0"
        // turns it into "$0.50".
        if (resMonto.indexOf(".") == 0) {
            resMonto = "0" + resMonto;
        }
        return "$" + resMonto;
    }

    public void setEditTextMoney(final EditText editText) {
        // Installs a watcher that treats every typed digit as cents shifted in from the right,
        // calculator style. Example: the field shows "$1.23", the user types 4, the text "$1.234"
        // is stripped to "1234", scaled and divided by 100 to 12.34 and shown again as "$12.34".
        editText.addTextChangedListener(new TextWatcher() {

            DecimalFormatSymbols simbolos;
            DecimalFormat formateador;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // True only for a non-empty string made entirely of '0': "000" gives true, "010"
            // false, and "" false because the loop never runs, which is why the caller also tests
            // isEmpty.
            private boolean hasZeros(String txt) {
                boolean ceros = false;
                for (int i = 0; i < txt.length(); i++) {
                    if (!txt.substring(i, i + 1).equals("0")) {
                        ceros = false;
                        break;
                    }
                    ceros = true;
                }
                return ceros;
            }

            public void afterTextChanged(Editable s) {

                String monto = "";
                try {
                    monto = s.toString();

                    // The watcher detaches itself before setText and reattaches afterwards,
                    // because setText would otherwise call afterTextChanged again and recurse
                    // without end.
                    editText.removeTextChangedListener(this);

                    // Strip the currency symbol and separators
                    monto = monto.replaceAll("[$,.]", "");

                    // Empty text or all zeros shows "$0.00" without parsing; backspacing "$0.05"
                    // leaves "$0.0", which strips to "00" and resets to "$0.00".
                    if (monto.isEmpty() || hasZeros(monto)) {
                        monto = "$0.00";
                    } else {
                        simbolos = DecimalFormatSymbols.getInstance(Locale.US);
                        formateador = new DecimalFormat("###,##0.00", simbolos);

                        // setScale(2) followed by divide with only a rounding mode keeps a scale
                        // of 2 and floors: "1234" becomes 1234.00, divided by 100 gives 12.34.
                        // Leftover characters other than digits fail in the BigDecimal constructor
                        // and go to the catch.
                        BigDecimal parsed = new BigDecimal(monto).setScale(2, BigDecimal.ROUND_FLOOR)
                                .divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);

                        // Values above 9,999,999.99 are clamped, so typing another digit after
                        // "$9,999,999.99" leaves the maximum in place.
                        BigDecimal MAX_VAL = new BigDecimal("9999999.99");

                        // BigDecimal.compareTo returns exactly -1, 0 or 1, so comparing with 1
                        // means greater than.
                        if (parsed.compareTo(MAX_VAL) == 1) {
                            parsed = MAX_VAL;
                        }

                        monto = "$" + formateador.format(parsed);
                    }

                    editText.setText(monto);
                    // Set cursor to the end of text
                    editText.setSelection(monto.length());

                    editText.addTextChangedListener(this);

                } catch (Exception e) {
                    // The catch reattaches the watcher so formatting resumes with the next
                    // keystroke; the field keeps whatever text caused the failure.
                    editText.addTextChangedListener(this);
                    ControllerLog.sendMessage(e);
                }

            }
        });
        // Setting empty text fires the watcher once, so the field starts out showing "$0.00".
        editText.setText("");
    }

    public void setEditTextPhone(final EditText edtCellphone) {
        // On each change, dashes and dots are removed and the digits regrouped with
        // PhoneNumberUtils.formatNumber, with the same detach and reattach around setText as the
        // money watcher to avoid recursion; the cursor is then moved to the end.
        edtCellphone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (edtCellphone != null) {
                        String cellphone = s.toString();
                        edtCellphone.removeTextChangedListener(this);

                        // Remove dashes and dots
                        cellphone = cellphone.replaceAll("[-.]", "");

                        cellphone = PhoneNumberUtils.formatNumber(cellphone);

                        edtCellphone.setText(cellphone);
                        // Set cursor to the end of text
                        edtCellphone.setSelection(cellphone.length());

                        edtCellphone.addTextChangedListener(this);
                    }
                } catch (Exception e) {
                    ControllerLog.sendMessage(e);

                }
            }
        });


        edtCellphone.setHint("XXX-XXX-XXXX");
    }

    public void setEditTextPhone(final TextView edtCellphone) {
        // Same reformatting as the EditText overload, but the cursor position is left untouched.
        edtCellphone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (edtCellphone != null) {
                        String cellphone = s.toString();
                        edtCellphone.removeTextChangedListener(this);

                        // Remove dashes and dots
                        cellphone = cellphone.replaceAll("[-.]", "");

                        cellphone = PhoneNumberUtils.formatNumber(cellphone);

                        edtCellphone.setText(cellphone);

                        edtCellphone.addTextChangedListener(this);
                    }
                } catch (Exception e) {
                    ControllerLog.sendMessage(e);

                }
            }
        });


        edtCellphone.setHint("XXX-XXX-XXXX");
    }

    public String getEditTextPhone(EditText edtCellphone) {
        // Removes only dashes and dots, matching the watchers' own stripping, so any other
        // characters in the text are kept.
        return edtCellphone.getText().toString().replaceAll("[-.]", "");
    }
    public String getEditTextPhone(TextView edtCellphone) {
        return edtCellphone.getText().toString().replaceAll("[-.]", "");
    }


    public double getEditTextMoney(EditText txtAmount) {
        // Strips the dollar sign and commas added by the money watcher, so "$1,234.56" yields
        // 1234.56; unparseable text becomes 0 through parseDouble.
        double amount = parseDouble(txtAmount.getText().toString().replaceAll("[$,]", ""));
        // remove , y $
        return amount;
    }

    /**
     * Null or malformed input is logged and gives 0.0, so "abc" and "" are both read as zero
     * instead of throwing.
     */
    public static double parseDouble(String amount) {
        double result;
        try {
            result = Double.parseDouble(amount);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
            try {
                result = Double.valueOf(amount);
            } catch (Exception e1) {
                ControllerLog.sendMessage(e1);
                result = 0;
            }
        }
        return result;
    }

    public double getEditTextMoney(String amount) {
        // Unlike the EditText overload, malformed input throws NumberFormatException to the
        // caller; validateLoadAmount passes text here after checking only that it is not blank.
        return Double.parseDouble(amount.replaceAll("[$,]", ""));
    }

    /**
     * Metodo para apagar la aplicacion.
     *
     * @param context ventana donde se muestra el mensaje.
     */
    public static void withoutInternet(final Context context) {

        // Posting to the main looper lets a network or worker thread call this. The dialog cannot
        // be cancelled, and its only button ends the process with System.exit(0).
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle(R.string.str_warning);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(context.getResources().getString(R.string.str_communication_not_available_wish_close_app));
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.str_accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Metodo para reiniciar la aplicacion por falta de conexion en algunos estados de conectividad del telefono.
     *
     * @param fragment ventana donde se muestra el mensaje.
     */
    public static void withoutInternetRestart(final BaseFragment fragment) {

        // Runs on the main thread through a Handler. When isMessageActivated is already true, it
        // only cancels the current toast and shows nothing, so repeated failures while the dialog
        // is open do not stack dialogs. Otherwise the dialog depends on the fragment's exact
        // class: Summary offers to restart the session, and every other fragment offers to close
        // the app.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isMessageActivated) {
                    cancelMessage();
                } else {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(fragment.fragmentActivity);

                    alertBuilder.setTitle(R.string.str_warning);
                    alertBuilder.setCancelable(false);
                    // Compares the exact class, so a subclass of Summary takes the close-app
                    // branch.
                    if (fragment.getClass() == Summary.class) {
                        alertBuilder.setMessage(R.string.str_communication_not_available);
                        alertBuilder.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // A failure during the restart is logged, and the flag is
                                    // still cleared so a later failure can show the dialog again.
                                    UserSession.restartSession(fragment.fragmentActivity);
                                } catch (Exception e) {
                                    ControllerLog.sendMessage(e);
                                }
                                isMessageActivated = false;
                            }
                        });
                        alertBuilder.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isMessageActivated = false;
                            }
                        });
                    } else {
                        alertBuilder.setMessage(R.string.str_communication_not_available_wish_close_app);
                        alertBuilder.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity is finished and the process exits, so the flag is
                                // not reset on this path.
                                fragment.getActivity().finish();
                                System.exit(0);
                            }
                        });
                        alertBuilder.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isMessageActivated = false;
                            }
                        });
                    }
                    try {
                        alertBuilder.create().show();
                    } catch (Exception e) {
                        ControllerLog.sendMessage(e);
                    }
                    // Set after the show attempt, so the flag stays true until Yes on the Summary
                    // dialog or No on either dialog clears it.
                    isMessageActivated = true;
                }
            }
        });
    }

    public void validateUser(String txtUser, String txtPassword) {
        // The user field accepts either an email or a cellphone, and one message covers both the
        // blank case and text that matches neither format. The password is checked only for
        // presence, not for format.
        if (!validateString(txtUser))
            errorList.add(fragmentActivity.getString(R.string.str_cellphone_email_null));
        else if (validateString(txtUser) && !validateEmailFormat(txtUser) && !validateCellphoneFormat(txtUser))
            errorList.add(fragmentActivity.getString(R.string.str_cellphone_email_null));


        if (!validateString(txtPassword))
            errorList.add(fragmentActivity.getString(R.string.str_enter_a_password));
    }

    public void validateAccountType(int typeAccount, String txtIdCard, String txtCellphone,
                                    String txtCellphoneCountryCode, String txtEmail) {
        // Chooses which contact field to check from the account type: 0 adds the type-missing
        // message, 1 checks the account number, 2 checks cellphone and its country code, 3 checks
        // email; any other value checks nothing.
        switch (typeAccount) {
            case 0:
                errorList.add(fragmentActivity.getResources().getString(R.string.str_type_account_null));
                break;
            case 1:
                validateAccountNumber(txtIdCard);
                break;
            case 2:
                validateCellphone(txtCellphone);
                validateCellphoneCountryCode(txtCellphoneCountryCode);
                break;
            case 3:
                validateEmail(txtEmail);
                break;
            default:
                break;

        }

    }

    public void validateFirstName(String txtFirstName) {
        // Blank text adds the missing-name message, otherwise more than NAME_LENGTH characters
        // adds the format message; the two are never added together.
        if (validateString(txtFirstName)) {
            if (txtFirstName.length() > NAME_LENGTH) {
                errorList.add(fragmentActivity.getString(R.string.str_name_format));
            }
        } else {
            errorList.add(fragmentActivity.getString(R.string.str_first_name_null));
        }
    }

    public void validateLastName(String txtLastName) {
        if (validateString(txtLastName)) {
            if (txtLastName.length() > LAST_NAME_LENGTH) {
                errorList.add(fragmentActivity.getString(R.string.str_last_name_format));
            }
        } else {
            errorList.add(fragmentActivity.getString(R.string.str_last_name_null));
        }
    }

    public void validateCountryCode(int countryId) {
        // Ids below 1 are treated as no choice made.
        if (countryId < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_country_code_null));
        }
    }

    public void validateCellphoneCountryCode(String txtCellphoneCountryCode) {
        if (!validateString(txtCellphoneCountryCode)) {
            errorList.add(fragmentActivity.getString(R.string.str_cellphone_country_code_null));
        }
    }

    public void validatePhoneNumber(String phoneNumber, int countryId) {
        // Optional pair: when the phone is blank and countryId is below 1, nothing is reported.
        // Once either is given, both are required; a valid number with countryId 0 adds only the
        // country-code message, and countryId 3 with a blank number adds only the missing-phone
        // message.
        if (validateString(phoneNumber) || countryId > 0) {
            if (validateString(phoneNumber)) {
                if (!validateCellphoneFormat(phoneNumber)) {
                    errorList.add(fragmentActivity.getString(R.string.str_phone_number_format));
                }
            } else {
                errorList.add(fragmentActivity.getString(R.string.str_phone_number_null));
            }
            if (countryId < 1) {
                errorList.add(fragmentActivity.getString(R.string.str_phone_country_code_null));
            }
        }
    }

    public void validateCellphoneEmail(String cellphone, String email, String countryCode) {

        // At least one contact is required. With both given, all three values are checked; with
        // cellphone and code both blank, only the email is checked. Every other case checks
        // cellphone and code only: an email entered together with a country code but no cellphone
        // is not validated, and the missing cellphone is reported.
        if (!validateString(cellphone) && !validateString(email)) {// cellphone and email empty
            errorList.add(fragmentActivity.getString(R.string.str_cellphone_email_null));
        } else if (validateString(cellphone) && validateString(email)) {// cellphone and email is not empty
            validateCellphoneCountryCode(countryCode);
            validateCellphone(cellphone);
            validateEmail(email);
        } else if (!validateString(cellphone) && !validateString(countryCode)) { // no cellphone data, only the email
            if (validateString(email)) {
                validateEmail(email);
            }
        } else {// verify the cellphone
            validateCellphoneCountryCode(countryCode);
            validateCellphone(cellphone);
        }

    }


    public void validateCellphone(String txtCellphone) {
        // Blank input adds the missing-cellphone message, otherwise validateCellphoneFormat
        // decides; the two messages are never added together.
        if (validateString(txtCellphone)) {
            if (!validateCellphoneFormat(txtCellphone)) {
                errorList.add(fragmentActivity.getString(R.string.str_cellphone_format));
            }
        } else {
            errorList.add(fragmentActivity.getString(R.string.str_cellphone_null));
        }
    }

    public void validateEmail(String txtEmail) {
        // Blank input adds the missing-email message, otherwise the pattern in validateEmailFormat
        // decides.
        if (validateString(txtEmail)) {
            if (!validateEmailFormat(txtEmail)) {
                errorList.add(fragmentActivity.getString(R.string.str_email_format));
            }
        } else {
            errorList.add(fragmentActivity.getString(R.string.str_email_null));
        }
    }

    public void validateCountry(int spnCountry) {
        if (spnCountry < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_country_null));
        }
    }

    public void validateCountryBirth(int spnCountryBirth) {
        if (spnCountryBirth < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_country_birth_null));
        }
    }

    public void validateState(int txtState) {
        if (txtState < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_state_null));
        }
    }

    public void validateCity(String txtCity) {
        if (!validateString(txtCity)) {
            errorList.add(fragmentActivity.getString(R.string.str_city_null));
        }
    }

    public void validateStreet(String txtStreet) {
        if (!validateString(txtStreet)) {
            errorList.add(fragmentActivity.getString(R.string.str_street_null));
        }
    }

    public void validateNumStreet(String txtNumStreet) {
        if (!validateString(txtNumStreet)) {
            errorList.add(fragmentActivity.getString(R.string.str_num_ext_null));
        }
    }

    public void validateSuburb(String txtSuburb) {
        if (!validateString(txtSuburb)) {
            errorList.add(fragmentActivity.getString(R.string.str_suburb_null));
        }
    }

    public void validateZipCode(String txtZipCode) {
        if (!validateString(txtZipCode)) {
            errorList.add(fragmentActivity.getString(R.string.str_zip_code_null));
        }
    }


    public void validateCodeActivation(String txtCodeActivation) {
        if (!validateString(txtCodeActivation)) {
            errorList.add(fragmentActivity.getString(R.string.str_code_activation_null));
        }

    }

    public void validateTermCondition(boolean isAgree) {
        if (!isAgree) {
            errorList.add(fragmentActivity.getString(R.string.str_term_conditions_null));
        }
    }

    public void validatePreviouPassword(String txtPreviousPassword) {
        if (!validateString(txtPreviousPassword)) {
            errorList.add(fragmentActivity.getString(R.string.str_previous_password_null));
        }
    }

    public void validatePassword(String txtPassword) {
        // Blank input adds the missing-password message, otherwise any breach of the rules in
        // validatePasswordFormat adds one shared message.
        if (validateString(txtPassword)) {
            if (!validatePasswordFormat(txtPassword)) {
                errorList.add(fragmentActivity.getString(R.string.str_password_must_include));
            }
        } else {
            errorList.add(fragmentActivity.getString(R.string.str_password_null));
        }
    }

    public void validateNewPassword(String txtNewPassword) {
        // Same rules as validatePassword, only the message for a blank value differs.
        if (validateString(txtNewPassword)) {
            if (!validatePasswordFormat(txtNewPassword)) {
                errorList.add(fragmentActivity.getString(R.string.str_password_must_include));
            }
        } else {
            errorList.add(fragmentActivity.getString(R.string.str_new_password_null));
        }
    }

    public void validateSameNewPassword(String txtNewPassword, String txtConfirmNewPassword) {
        // A mismatch is reported only when both values are present, and a missing confirmation is
        // reported separately; a missing new password is left to validateNewPassword.
        if (validateString(txtNewPassword) && validateString(txtConfirmNewPassword)) {
            if (!txtNewPassword.equals(txtConfirmNewPassword))
                errorList.add(fragmentActivity.getString(R.string.str_must_be_same_password));
        }
        if (!validateString(txtConfirmNewPassword))
            errorList.add(fragmentActivity.getString(R.string.str_confirm_new_password_null));

    }

    public void validateSamePassword(String txtPassword, String txtConfirmPassword) {
        // Same pattern as validateSameNewPassword, with the confirmation message for the first
        // password.
        if (validateString(txtPassword) && validateString(txtConfirmPassword)) {
            if (!txtPassword.equals(txtConfirmPassword))
                errorList.add(fragmentActivity.getString(R.string.str_must_be_same_password));
        }
        if (!validateString(txtConfirmPassword))
            errorList.add(fragmentActivity.getString(R.string.str_confirm_password_null));

    }

    public void validateSecurityQuestionAnswer(String securityQuestionAnswer) {

        if (!validateString(securityQuestionAnswer)) {
            errorList.add(fragmentActivity.getString(R.string.str_security_question_answer_null));
        }
    }

    public void validateSecurityQuestion(int securityQuestion) {
        if (securityQuestion < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_security_question_null));
        }
    }

    public void validateNickname(String name) {
        if (!validateString(name)) {
            errorList.add(fragmentActivity.getString(R.string.str_nickname_null));
        }
    }

    public void validateInstitution(int idInstitution,
                                    int idCountry,
                                    String txtAccountNumber,
                                    String lblAccountNumber,
                                    String txtCodigoSwift,
                                    String txtIbanBic,
                                    String txtAbaRoutingNumber) {
        // An institution id below 1 adds one message and skips every other check.
        if (idInstitution < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_institution_null));
        } else {
            // The account number rule follows the label shown next to it, compared with localized
            // strings: the CLABE label needs exactly 18 characters, the card label exactly
            // CARD_LENGTH, the account label at least 9, and any other label no length check. A
            // blank number adds "<label> <required>".
            if (validateString(txtAccountNumber) && txtAccountNumber.length() > 0) {

                if (lblAccountNumber.equals(fragmentActivity.getString(R.string.str_CLABE)))
                    if (txtAccountNumber.length() != 18)
                        errorList.add(fragmentActivity.getString(R.string.str_CLABE_format));
                if (lblAccountNumber.equals(fragmentActivity.getString(R.string.str_card_number)))
                    validateCardNumber(txtAccountNumber);
                if (lblAccountNumber.equals(fragmentActivity.getString(R.string.str_account_number)))
                    if (txtAccountNumber.length() < 9)
                        errorList.add(fragmentActivity.getString(R.string.str_account_number_format));
            } else
                errorList.add(lblAccountNumber + " " + fragmentActivity.getString(R.string.str_required));
            // The country and institution ids decide which extra codes apply: countries 2 and 29
            // need a routing number, countries above 2 other than 29 need SWIFT or IBAN, country 1
            // or lower needs neither, and institutions 92 and 990 need neither in any country.
            boolean boolTxtAbaRoutingNumber = ((idCountry == 2 || idCountry == 29) && idInstitution != 990 && idInstitution != 92 && idInstitution != -1);
            boolean boolTxtIbanBic = (idCountry > 2 && idCountry != 29) && (idInstitution != 92 && idInstitution != 990 && idInstitution != -1);
            boolean boolTxtCodigoSwift = (idCountry > 2 && idCountry != 29) && (idInstitution != 92 && idInstitution != 990 && idInstitution != -1);
            if (boolTxtIbanBic && boolTxtCodigoSwift) {
                // Either code alone is enough, but each code given must have the right length:
                // SWIFT 8 to 11 characters, IBAN 16 to 34. An 8-letter SWIFT with a blank IBAN
                // passes; a 12-character IBAN adds the IBAN message even when SWIFT is fine.
                if (validateString(txtCodigoSwift) || validateString(txtIbanBic)) {
                    if (validateString(txtIbanBic) && (txtIbanBic.length() > 34 || txtIbanBic.length() < 16))
                        errorList.add(fragmentActivity.getString(R.string.str_IBAN_format));
                    if (validateString(txtCodigoSwift) && (txtCodigoSwift.length() < 8 || txtCodigoSwift.length() > 11))
                        errorList.add(fragmentActivity.getString(R.string.str_swift_format));
                } else
                    errorList.add(fragmentActivity.getString(R.string.str_swift_code_or_IBAN_null));
            }

            if (boolTxtAbaRoutingNumber) {
                // The routing number must be exactly 9 characters; blank input adds the
                // missing-routing message instead.
                if (validateString(txtAbaRoutingNumber)) {
                    if (txtAbaRoutingNumber.length() != 9)
                        errorList.add(fragmentActivity.getString(R.string.str_routing_number_format));
                } else
                    errorList.add(fragmentActivity.getString(R.string.str_routing_number_null));
            }
        }

    }

    public void validateAccount(long idAccount) {
        // Takes a long because account ids are long; any id below 1 counts as none selected.
        if (idAccount < 1)
            errorList.add(fragmentActivity.getString(R.string.str_account_null));

    }

    public void validateDocumentType(int idDocument) {
        if (idDocument < 1)
            errorList.add(fragmentActivity.getString(R.string.str_type_document_null));

    }

    public void validateDocumentNumber(String documentNumber) {
        if (!BaseFragment.validateString(documentNumber)) {
            errorList.add(fragmentActivity.getString(R.string.str_document_number_null));
        }

    }

    public void validateExpirationDate(int monthPosition, int yearPosition) {
        // Either position at 0 or below counts as no choice made for that part of the date.
        if (monthPosition <= 0 || yearPosition <= 0) {
            errorList.add(fragmentActivity.getString(R.string.str_expiration_date_format));
        }

    }

    public void validateSecurityCode(String securityCode) {
        // Only the length is checked, exactly 3 characters, not whether they are digits.
        if (validateString(securityCode)) {
            if (securityCode.length() != 3)
                errorList.add(fragmentActivity.getString(R.string.str_security_code_format));
        } else {
            errorList.add(fragmentActivity.getString(R.string.str_security_code_null));
        }

    }

    public void validateScratchCode(String scracthCode) {
        // Exactly 4 characters, and it shares its messages with validateSecurityCode.
        if (validateString(scracthCode)) {
            if (scracthCode.length() != 4)
                errorList.add(fragmentActivity.getString(R.string.str_security_code_format));
        } else {
            errorList.add(fragmentActivity.getString(R.string.str_security_code_null));
        }

    }

    public void validateBirthdayDate(String txtDate) {
        if (!validateString(txtDate)) {
            errorList.add(fragmentActivity.getString(R.string.str_birthday_null));
        }
    }

    public void validateGender(int idGender) {
        if (idGender < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_gender_null));
        }
    }

    public void validateRelationShip(int idRelationShip) {
        if (idRelationShip < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_relationship_null));
        }
    }

    public void validateOlder(String birthday) {
        // Expects MMM/dd/yyyy, which dateToString turns into yyyyMMdd, split into year, month
        // (made zero-based for Calendar) and day. The cutoff is today's date minus 18 years; the
        // user passes only if born before the cutoff and the difference in years is under 100.
        // Unparseable text becomes "00010101", year 1, which fails the 100-year check and adds the
        // message. A null birthday adds nothing.
        try {
            if (birthday != null) {
                Calendar calendar = Calendar.getInstance();

                Calendar dateLimiteToDay = new GregorianCalendar();
                Calendar dateUser = new GregorianCalendar();

                String tBirthday = dateToString(birthday);

                if (tBirthday == null) tBirthday = "";

                int year = Integer.parseInt(tBirthday.substring(0, 4));
                int month = Integer.parseInt(tBirthday.substring(4, 6)) - 1;
                int day = Integer.parseInt(tBirthday.substring(6, 8));

                dateLimiteToDay.set(calendar.get(Calendar.YEAR) - 18, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dateUser.set(year, month, day);

                boolean IsLegal = dateLimiteToDay.compareTo(dateUser) > 0;
                boolean ageCheck = !(100 <= (calendar.get(Calendar.YEAR) - dateUser.get(Calendar.YEAR)));
                if (!IsLegal || !ageCheck) {
                    errorList.add(fragmentActivity.getResources().getString(R.string.str_birthdat_older));
                }
            }
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    public void validateOccupation(int idOccupation) {
        // Only an id of exactly 0 is rejected, unlike the other selection checks that reject
        // anything below 1.
        if (idOccupation == 0) {
            errorList.add(fragmentActivity.getString(R.string.str_occupation_null));
        }
    }

    public void validateCurrencyAccount(int idCurrency) {
        if (idCurrency < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_account_currency_null));
        }
    }

    public void validateAccountNumber(String txtAccountNumber) {

        // At least CARD_LENGTH characters are required and longer input is accepted; blank input
        // adds the format message, not a missing-value message.
        if (validateString(txtAccountNumber)) {
            if (txtAccountNumber.length() < CARD_LENGTH) {
                errorList.add(fragmentActivity.getString(R.string.str_account_card_format));
            }
        } else {
            errorList.add(fragmentActivity.getString(R.string.str_account_number_format));
        }
    }
    public void validateThru(String txtThru) {

        // Blank text and a bad format add the same expiration message.
        if (validateString(txtThru)) {
            if (!validateThruFormat(txtThru)) {
                errorList.add(fragmentActivity.getString(R.string.str_expiration_date_format));
            }
        } else {
            errorList.add(fragmentActivity.getString(R.string.str_expiration_date_format));
        }
    }

    public void validateLoadAmount(String amount) {
        // Blank input adds the load message. Otherwise the text is parsed through
        // getEditTextMoney(String) and must reach at least 1, so "$0.99" fails and "$1.00" passes;
        // malformed text throws to the caller.
        if (validateString(amount)) {
            double txtAmount = getEditTextMoney(amount);
            validateAmount(txtAmount);
        } else {
            errorList.add(fragmentActivity.getString(R.string.str_amount_load));
        }
    }

    public void validateAmount(double txtAmount) {

        if (txtAmount < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_amount_minimum));
        }
    }

    public void validateRecipient(int idRecipient) {
        if (idRecipient < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_recipient_null));
        }
    }

    public void validateCardNumber(String cardNumber) {

        // Exactly CARD_LENGTH characters; a null argument throws, and validateInstitution calls
        // this only after its own blank check.
        if (cardNumber.length() != CARD_LENGTH) {
            errorList.add(fragmentActivity.getString(R.string.str_card_number_format));
        }
    }


    public void validateDestinationLoadFunds(long idWalletDestination) {
        if (idWalletDestination < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_destination_load_account_null));
        }
    }

    public void validateOriginAccountTransfer(long idWalletOrigin) {
        if (idWalletOrigin < 1) {
            errorList.add(fragmentActivity.getString(R.string.str_source_account_null));
        }
    }

    public void validateConcept(String txtConcept) {
        if (!validateString(txtConcept)) {
            errorList.add(fragmentActivity.getString(R.string.str_concept_null));
        }
    }

    /**
     * Returns true when nothing was collected. Otherwise all messages appear in one dialog and
     * false is returned, with the list left unchanged.
     */
    public boolean showError() {
        boolean isWithoutError = true;
        if (errorList.size() > 0) {
            showErrorList(errorList);
            isWithoutError = false;
        }
        return isWithoutError;
    }

    public static void hideKeyboard(Activity activity) {
        try {
            // Uses the focused view's window token. When nothing has focus, a new View stands in
            // so the call never dereferences null; any other failure is logged.
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            View view = activity.getCurrentFocus();
            if (view == null) view = new View(activity);
            if (inputManager != null) inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    public void hideKeyboard() {
        hideKeyboard(fragmentActivity);
    }

    public void showKeyboard(View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Focus is requested first because the input method shows the keyboard only for the
            // view that holds focus; the result of showSoftInput is ignored.
            view.requestFocus();
            if (inputManager != null) inputManager.showSoftInput(view, 0);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    public void backToSummary() {
        // Pops every back-stack entry inclusively, then pushes a fresh Summary into
        // menu_frame_container under the entry name "Summary", so Summary ends up as the only
        // entry.
        manager.popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left)
                .addToBackStack("Summary")
                .replace(R.id.menu_frame_container, new Summary())
                .commit();
    }

    public void backToLogin() {
        try {
            // Session restart failures are only logged, so the user stays on the current screen if
            // it throws.
            UserSession.restartSession(fragmentActivity);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    public void backToTransactions() {
        // Same reset as backToSummary, but it lands on a new Transactions under the entry name
        // "Transactions".
        manager.popBackStack(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left)
                .addToBackStack("Transactions")
                .replace(R.id.menu_frame_container, new Transactions())
                .commit();
    }

    public void backFragment() {
        // Pops only the top back-stack entry; the pop is queued rather than run immediately.
        manager.popBackStack();
    }

    public void clearFragments() {
        // Empties the back stack without adding anything new.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void nextFragment(Fragment fragment) {
        nextFragment(manager, fragment);
    }

    public static void nextFragment(FragmentManager mgr, Fragment fragment) {
        Class<? extends Fragment> fragmentClass = fragment.getClass();
        // Routing uses the exact class: the four screens shown before login go into
        // main_frame_container, and every other fragment goes into menu_frame_container. Each
        // entry is named after the class so a pop by name can find it, and the four animations are
        // enter, exit, pop-enter and pop-exit.
        if (fragmentClass == Login.class ||
                fragmentClass == Register.class ||
                fragmentClass == ConfirmAccount.class ||
                fragmentClass == RecoveryPassword.class) {
            mgr.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left)
                    .addToBackStack(fragmentClass.getSimpleName())
                    .replace(R.id.main_frame_container, fragment)
                    .commit();
        } else {
            mgr.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left)
                    .addToBackStack(fragmentClass.getSimpleName())
                    .replace(R.id.menu_frame_container, fragment)
                    .commit();
        }
    }

    public static void showWarning(final FragmentActivity fragmentActivity, final String msg) {
        try {
            // Built like showErrorList with a warning title; it is static so any FragmentActivity
            // can use it, and the dialog is shown through runOnUiThread.
            final AlertDialog.Builder builder1 = new AlertDialog.Builder(fragmentActivity);
            builder1.setTitle(R.string.str_warning);
            builder1.setMessage(msg);
            builder1.setNeutralButton(R.string.str_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder1.setCancelable(false);
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alert = builder1.create();
                    alert.show();

                }
            });
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    public void showMessage(@StringRes int resId) {
        // Both instance overloads go through the shared static toast, so they obey its
        // one-at-a-time rule.
        showMessage(fragmentActivity, getString(resId));
    }

    public void showMessage(String text) {
        showMessage(fragmentActivity, text);
    }


    /**
     * Metodo para mostrar un mensaje corto identificado por <b>text</b>.
     *
     * @param context ventana donde se muestra el mensaje.
     * @param text    mensaje a mostrar.
     */
    public static void showMessage(Context context, String text) {
        // Text is dropped while a toast is held. Otherwise a short toast is shown and
        // cancelMessage is scheduled after 5000 ms to clear the shared field so the next message
        // can appear. new Handler() binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the main thread.
        if (toast == null) {

            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelMessage();
                }
            }, 5000);
        }
    }

    public static void cancelMessage() {
        // Does nothing when no toast is held, so the timer firing after withoutInternetRestart has
        // already cancelled the toast has no further effect.
        if (toast != null) {
            toast.cancel();
            toast = null;

        }
    }
}
