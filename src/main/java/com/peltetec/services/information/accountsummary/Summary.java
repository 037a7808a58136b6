/*
 * Shows a summary for one account chosen from a spinner: balance with currency, card number,
 * status text and icon, and card type. Setup builds the views, starts an account-list request and
 * hides the last-cycle row. When initSpinnerAccounts is given the list, it fills the spinner and
 * selects an entry, which reaches spinnerSummaryAccountsIndexChanged through onItemSelected and
 * fills the fields. Pull-to-refresh repeats the account-list request, and falseSwipe stops the
 * refresh indicator. The config icon and the last-cycle button open other screens for the selected
 * account.
 */
package com.peltetec.services.information.accountsummary;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.AccountSummary;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerAccountList;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.UserSession;
import com.peltetec.utilities.adapter.AccountSummaryAdapter;

import java.util.List;

public class Summary extends BaseFragment {

    private LinearLayout fieldSummaryLastCycle;

    private Spinner spinnerAccountSummaryAccounts;

    private ImageView imageSummaryConfig;
    private ImageView imageSummaryStatus;

    private TextView txtSummaryActive;

    private TextView txtSummaryCurrentBalance;
    private TextView txtSummaryCard;
    private TextView txtSummaryCardType;

    private ScrollView scrollSummaryView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private int currentCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accounts_summary, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sprSummaryRefresh);
        currentCard = 1;
        // Pulling down starts the same account-list request as the initial load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new ControllerAccountList(Summary.this).execute();
            }
        });

        scrollSummaryView = (ScrollView) view.findViewById(R.id.scrollSummaryView);
        // This fragment is the touch listener, so onTouch can turn pull-to-refresh on or off as
        // the user scrolls.
        scrollSummaryView.setOnTouchListener(this);


        txtSummaryCurrentBalance = createText(R.id.txtSummaryCurrentBalance);
        txtSummaryCard = createText(R.id.txtSummaryCard);
        txtSummaryActive = createText(R.id.txtSummaryActive);

        spinnerAccountSummaryAccounts = createSpinner(R.id.spinnerAccountSummaryAccounts);

        imageSummaryStatus = createImage(R.id.imageSummaryStatus);
        imageSummaryConfig = createImage(R.id.imageSummaryConfig);

        createButton(R.id.btnSummaryLastCycle);

        fieldSummaryLastCycle = createField(R.id.fieldSummaryLastCycle);

        txtSummaryCardType = createText(R.id.txtSummaryCardType);

        addButton(R.id.btnSummaryAddAccount);

        // Starts loading accounts now, so the spinner is filled after the views above exist.
        new ControllerAccountList(Summary.this).execute();

        // Hides the last-cycle row until a credit-card account is selected.
        closeField(fieldSummaryLastCycle);


        // Builds the label as the last-login text, a space, the mobile or web channel, a newline,
        // then the formatted login date in upper case. Any failure, such as a date that cannot be
        // formatted, is logged and the label is not set.
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getString(R.string.str_last_login));
            stringBuilder.append(" ");
            stringBuilder.append(UserSession.IsMobileLogin ? getString(R.string.str_mobile) : getString(R.string.str_web));
            stringBuilder.append(" \n");
            stringBuilder.append(stringToDateFormat(UserSession.LastLogin).toUpperCase());
            createText(R.id.txtSummaryLastLogin).setText(stringBuilder.toString());
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        setTitle(R.string.str_account_summary);


    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {

            case R.id.imageSummaryConfig:
                imageSummaryConfigSelect();
                break;

            case R.id.btnSummaryAddAccount:
                btnSummaryAddAccountSelect();
                break;


            case R.id.btnSummaryLastCycle:
                btnSummaryLastCycleSelect();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Enables pull-to-refresh only while the scroll view is at its top, so scrolling back up
        // through the content does not start a refresh.
        v.performClick();

        swipeRefreshLayout.setEnabled(scrollSummaryView.getScrollY() <= 0);

        return super.onTouch(v, event);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        switch (adapter.getId()) {

            case R.id.spinnerAccountSummaryAccounts:
                spinnerSummaryAccountsIndexChanged();
                break;

        }
    }

    private void imageSummaryConfigSelect() {

        // Opens the configuration screen for the selected account's id. A failure, such as having
        // no selection, is logged and the screen is not opened.
        imageSummaryConfig.setColorFilter(R.color.fu_white);
        try {
            AccountSummary accountSummary = ((AccountSummary) spinnerAccountSummaryAccounts.getSelectedItem());
            nextFragment(new SummaryConfiguration(accountSummary.getAccountId()));
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

    }

    private void btnSummaryAddAccountSelect() {

        nextFragment(new AddAccount());
    }

    private void btnSummaryLastCycleSelect() {

        // Passes the whole selected account to the next screen. The config icon passes only its
        // id.
        AccountSummary accountSummary = ((AccountSummary) spinnerAccountSummaryAccounts.getSelectedItem());

        nextFragment(new SummaryCreditCard(accountSummary));
    }

    /**
     * An account id of 0 or more fills the fields from that account. A negative id shows "not
     * available" in every text field, sets the fu_cuatro icon and hides the last-cycle row. Any
     * exception is logged and leaves the fields as they were.
     */
    private void spinnerSummaryAccountsIndexChanged() {

        try {

            AccountSummary accountSummary = ((AccountSummary) spinnerAccountSummaryAccounts.getSelectedItem());

            if (accountSummary.getAccountId() >= 0) {

                // Only credit-card accounts show the last-cycle row. Other accounts hide it and
                // are labelled as secured credit cards.
                if (accountSummary.isCreditCard()) {
                    openField(fieldSummaryLastCycle);
                    txtSummaryCardType.setText(R.string.str_credit_cards);
                } else {
                    closeField(fieldSummaryLastCycle);
                    txtSummaryCardType.setText(R.string.str_secured_credit_cards);
                }

                // The balance is shown as the formatted amount, a space, then the currency.
                txtSummaryCurrentBalance.setText(new StringBuilder().append(formatMoney(accountSummary.getBalance().doubleValue())).append(" ").append(accountSummary.getCurrency()).toString());
                txtSummaryActive.setText(accountSummary.getCardStatus());
                txtSummaryCard.setText(accountSummary.getCard());


                // Only status ids 0, 1 and 4 have an icon. Any other id leaves the icon from the
                // previous account in place.
                switch (accountSummary.getCardStatusId()) {

                    case 0:
                        imageSummaryStatus.setImageResource(R.drawable.fu_cero);
                        break;

                    case 1:
                        imageSummaryStatus.setImageResource(R.drawable.fu_uno);
                        break;

                    case 4:
                        imageSummaryStatus.setImageResource(R.drawable.fu_cuatro);
                        break;
                }

            } else {

                String str = getString(R.string.str_not_available);

                txtSummaryActive.setText(str);
                txtSummaryCard.setText(str);
                txtSummaryCurrentBalance.setText(str);
                txtSummaryCardType.setText(str);
                imageSummaryStatus.setImageResource(R.drawable.fu_cuatro);

                closeField(fieldSummaryLastCycle);

            }

        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

    }

    /**
     * The null check lets this run before onActivityCreated has set up the layout.
     */
    public void falseSwipe() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void initSpinnerAccounts(List<AccountSummary> lAccountSummaries) {
        // Stops the refresh indicator as soon as a list arrives, whether the load came from a pull
        // or from the first load.
        falseSwipe();

        spinnerAccountSummaryAccounts.setAdapter(new AccountSummaryAdapter(fragmentActivity, android.R.layout.simple_spinner_item, lAccountSummaries));
        // Selects index 1 when the list has more than one entry and index 0 otherwise.
        spinnerAccountSummaryAccounts.setSelection(lAccountSummaries.size() > 1 ? 1 : 0);
    }


}
