/*
 * Shows the summary of one credit-card account. onActivityCreated reads the AccountSummary from
 * the fragment arguments, binds the layout's rows and texts, writes the account number, and starts
 * a ControllerCreditCardSummary with the account id. initCreditCardSummary fills the amounts and
 * dates from a CreditCardSummary and decides which optional rows are open. The view fields bound
 * in onActivityCreated are shared state, so initCreditCardSummary needs that method to have run
 * first. The back button returns to the previous fragment.
 */
package com.peltetec.services.information.accountsummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.AccountSummary;
import com.peltetec.CLXAPI.response.CreditCardSummary;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCreditCardSummary;
import com.peltetec.utilities.BaseFragment;

public class SummaryCreditCard extends BaseFragment {
	/**
	 * Read back from the arguments in onActivityCreated; initCreditCardSummary takes the
	 * current-balance amount and currency from it.
	 */
	private AccountSummary accountSummary;
	
	private ListView lstSummaryCreditCardDescription;
	
	private LinearLayout fieldSummaryCreditCardConcept;
	/**
	 * initCreditCardSummary opens or closes these rows; fieldSummaryLastCycle is opened on every
	 * call.
	 */
	private LinearLayout fieldSummaryLastCycle;
	private LinearLayout fieldSummaryPeriodClosingBalance;
	private LinearLayout fieldSummaryPaymentDueDate;
	private LinearLayout fieldSummaryDaysInCycle;
	
	private TextView txtSummaryCreditCardAccount;
	private TextView txtSummaryCurrentBalance;
	private TextView txtSummaryTotalCharges;
	private TextView txtSummaryTotalLoads;
	private TextView txtSummaryLimitCredit;
	private TextView txtSummaryAvailableCredit;
	private TextView txtSummaryPeriodBalance;
	private TextView txtSummaryPeriodAvailableCredit;
	private TextView txtSummaryPeriodClosingBalance;
	private TextView txtSummaryPaymentDueDate;
	private TextView txtSummaryDaysInCycle;
	private TextView txtSummaryMinimumPayment;
	private TextView txtSummaryNotInterestPayment;
	
	private TextView txtSummaryCreditCardConcept;

	/**
	 * The AccountSummary supplies the account number, id and balance; it is kept in the fragment
	 * arguments, so the fragment keeps it when the system creates it again.
	 */
	public SummaryCreditCard(AccountSummary accountSummary) {
		Bundle arguments = new Bundle();
		arguments.putSerializable("accountSummary", accountSummary);
		setArguments(arguments);
	}

	/**
	 * Used when the system creates the fragment again; the AccountSummary then comes only from the
	 * arguments stored by the other constructor.
	 */
	public SummaryCreditCard() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_summary_credit_card, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requires arguments set by the one-argument constructor; without them getArguments
		// returns null.
		accountSummary = (AccountSummary) getArguments().getSerializable("accountSummary");
		lstSummaryCreditCardDescription = createList(R.id.lstSummaryCreditCardDescription);
		
		fieldSummaryCreditCardConcept = createField(R.id.fieldSummaryCreditCardConcept);
		txtSummaryCreditCardConcept = createText(R.id.txtSummaryCreditCardConcept);
		
		addButton(R.id.btnCreditCardSummaryBack);
		
		fieldSummaryLastCycle = createField(R.id.fieldSummaryLastCycle);
		fieldSummaryPeriodClosingBalance = createField(R.id.fieldSummaryPeriodClosingBalance);
		fieldSummaryPaymentDueDate = createField(R.id.fieldSummaryPaymentDueDate);
		fieldSummaryDaysInCycle = createField(R.id.fieldSummaryDaysInCycle);
		
		// The account number needs no further data, so it is written at once, before the request
		// starts.
		createText(R.id.txtSummaryCreditCardAccount).setText(accountSummary.getAccountNum());
		
		txtSummaryPeriodAvailableCredit = createText(R.id.txtSummaryPeriodAvailableCredit);
		txtSummaryCurrentBalance = createText(R.id.txtSummaryCurrentBalance);
		txtSummaryTotalCharges = createText(R.id.txtSummaryTotalCharges);
		txtSummaryTotalLoads = createText(R.id.txtSummaryTotalLoads);
		txtSummaryLimitCredit = createText(R.id.txtSummaryLimitCredit);
		txtSummaryAvailableCredit = createText(R.id.txtSummaryAvailableCredit);
		txtSummaryPeriodBalance = createText(R.id.txtSummaryPeriodBalance);
		txtSummaryPeriodClosingBalance = createText(R.id.txtSummaryPeriodClosingBalance);
		txtSummaryDaysInCycle = createText(R.id.txtSummaryDaysInCycle);
		txtSummaryPaymentDueDate = createText(R.id.txtSummaryPaymentDueDate);
		txtSummaryMinimumPayment = createText(R.id.txtSummaryMinimumPayment);
		txtSummaryNotInterestPayment = createText(R.id.txtSummaryNotInterestPayment);
		
		// Started after every view field is bound; initCreditCardSummary writes into those fields,
		// so they must exist before it runs.
		new ControllerCreditCardSummary(this, accountSummary.getAccountId()).execute();
		setTitle(R.string.str_account_summary);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.btnCreditCardSummaryBack:
				backFragment();
				break;
		}
	}

	/**
	 * Each money text is the formatMoney output followed by a space and the currency code, so with
	 * getCurrency() "USD" the suffix is " USD". The current balance takes both amount and currency
	 * from the fragment's AccountSummary, not from creditCardSummary.
	 */
	public void initCreditCardSummary(CreditCardSummary creditCardSummary)
	{
		String currency = " "+creditCardSummary.getCurrency();
		txtSummaryCurrentBalance.setText(formatMoney(accountSummary.getBalance().doubleValue())+" "+accountSummary.getCurrency());
		txtSummaryTotalLoads.setText(formatMoney(creditCardSummary.getPayments())+currency);
		txtSummaryTotalCharges.setText(formatMoney(creditCardSummary.getPurchases())+currency);
		txtSummaryLimitCredit.setText(formatMoney(creditCardSummary.getCreditLimit())+currency);
		txtSummaryAvailableCredit.setText(formatMoney(creditCardSummary.getAvailableCredit())+currency);
		txtSummaryPeriodBalance.setText(formatMoney(creditCardSummary.getPeriodBalance())+currency);
		txtSummaryPeriodAvailableCredit.setText(formatMoney(creditCardSummary.getPeriodAvailableCredit())+currency);
		// A closing date equal to the literal "00010101" closes the row. Any other value is
		// formatted by stringToDate and upper-cased. equals is called on the value, so it must not
		// be null.
		if(creditCardSummary.getPeriodClosingDate().equals("00010101")){
			closeField(fieldSummaryPeriodClosingBalance);
		}else{
			openField(fieldSummaryPeriodClosingBalance);
			txtSummaryPeriodClosingBalance.setText(stringToDate(creditCardSummary.getPeriodClosingDate()).toUpperCase());
		}
		// Same rule as the closing date: the literal "00010101" closes the row.
		if(creditCardSummary.getPaymentDueDate().equals("00010101")){
			closeField(fieldSummaryPaymentDueDate);
		}else{
			openField(fieldSummaryPaymentDueDate);
			txtSummaryPaymentDueDate.setText(stringToDate(creditCardSummary.getPaymentDueDate()).toUpperCase());
		}
		// A day count of zero or less closes the row; 30 opens it and shows "30".
		if(creditCardSummary.getDaysInCycle() < 1){
			closeField(fieldSummaryDaysInCycle);
		}else{
			openField(fieldSummaryDaysInCycle);
			txtSummaryDaysInCycle.setText(""+creditCardSummary.getDaysInCycle());
		}
		txtSummaryMinimumPayment.setText(formatMoney(creditCardSummary.getMinimumPaymemt())+currency);
		txtSummaryNotInterestPayment.setText(formatMoney(creditCardSummary.getNotInterestPayment())+currency);
	
		// Opened on every call, unlike the three rows above, which depend on the data.
		openField(fieldSummaryLastCycle);
	}
}
