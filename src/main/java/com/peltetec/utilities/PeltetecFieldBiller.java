/*
 * Builds one boxed, vertical form row for a biller element: an orange label above a single-line
 * edit field that is prefilled with the element's value and capped at the element's length rule.
 * For the element named "Bll_Amount", the field sits in a horizontal row after a disabled "$"
 * label and uses number input. The constructor loads the font and stores the element before
 * building the views. The getters return the element, the label and the field so callers can read
 * the input.
 */
package com.peltetec.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.BillerElement;
import com.peltetec.services.R;

// class to show field data biller, represents each item on payment cycle
public class PeltetecFieldBiller extends LinearLayout{

	Typeface FONT;

	EditText editText;
	TextView textView;
	

	BillerElement BillerElement;

	public BillerElement getBillerElement() {
		return BillerElement;
	}

	public PeltetecFieldBiller(Context context, BillerElement BillerElement) {
		super(context);

		// Loaded before billerElementField runs, because both the edit field and the "$" label
		// apply this font.
		FONT = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeueMedium.ttf");

		// Must be stored before billerElementField, since billerElementEdit reads the length rule
		// from this field rather than from a parameter.
		this.BillerElement = BillerElement;
		
		billerElementField(context, BillerElement);

	}

	public EditText getEditText() {
		return editText;
	}

	public TextView getTextView() {
		return textView;
	}

	public TextView billerElementLabel(Context context, String text) {
		TextView textView = new TextView(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText(text);
		textView.setTextColor(context.getResources().getColor(
				R.color.fu_orange));
		textView.setTextSize(18);

		return textView;
	}

	public EditText billerElementEdit(Context context, String BillerElementValue) {
		EditText editText = new EditText(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		editText.setLayoutParams(params);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setHint(context.getResources().getString(R.string.str_write));
		editText.setTextColor(context.getResources().getColor(
				R.color.fu_gray_txt));
		editText.setTextSize(18);
		editText.setPadding(0, 10, 0, 10);
		editText.setTypeface(FONT);
		editText.setMaxLines(1);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		// An empty result leaves the text unset, so the hint shows.
		BillerElementValue = BaseFragment.replaceNullText(BillerElementValue);
		if (!BillerElementValue.equals("")) {
			editText.setText(BillerElementValue);
		}

		InputFilter[] FilterArray = new InputFilter[1];
		// The length rule string is parsed as an integer: "12" caps typed input at 12 characters,
		// and a non-numeric value throws NumberFormatException out of the constructor.
		FilterArray[0] = new InputFilter.LengthFilter(
				Integer.parseInt(BillerElement.getRegex_length()));
		editText.setFilters(FilterArray);

		return editText;
	}
	/**
	 * Returns a disabled "$" label styled like the edit field; only the amount row uses it.
	 */
	public TextView billerElementEditAmountDummy(Context context) {
		TextView currencyLabel = new TextView(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		currencyLabel.setLayoutParams(params);
		currencyLabel.setBackgroundColor(Color.TRANSPARENT);
		currencyLabel.setTextColor(context.getResources().getColor(
				R.color.fu_gray_txt));
		currencyLabel.setTextSize(18);
		currencyLabel.setPadding(0, 10, 0, 10);
		currencyLabel.setText("$");
		currencyLabel.setTypeface(FONT);
		currencyLabel.setMaxLines(1);
		currencyLabel.setInputType(InputType.TYPE_CLASS_TEXT);
		currencyLabel.setEnabled(false);
		return currencyLabel;
	}	
	

	public void billerElementField(Context context, BillerElement BillerElement) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The bottom margin of 15 keeps stacked rows apart.
		params.setMargins(0, 0, 0, 15);
		setLayoutParams(params);
		setPadding(15, 0, 15, 0);

		setBackground(context.getResources().getDrawable(
				R.drawable.input_text_box));

		setOrientation(LinearLayout.VERTICAL);

		textView = billerElementLabel(context, BillerElement.getLabel());
		// Both views are built before either is added, so the edit field can go directly under the
		// label or inside the amount row.
		editText = billerElementEdit(context, BillerElement.getValue());

		addView(textView);

		// If BillerElement name is Bll_Amount, add a dummy view to the left to represent '$'
		if(BillerElement.getName().equals("Bll_Amount"))
		{
			// Holds the "$" label followed by the edit field on one horizontal line beneath the
			// label.
			LinearLayout newLayout = new LinearLayout(context);

			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, 0, 0, 0);
			newLayout.setLayoutParams(params1);
			newLayout.setPadding(0, 0, 0, 0);
			newLayout.setOrientation(HORIZONTAL);

			newLayout.addView(billerElementEditAmountDummy(context));
			
			// Overrides the text input type set in billerElementEdit, so the amount field uses
			// number input.
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			newLayout.addView(editText);
			addView(newLayout);			
		}
		else
			addView(editText);
	}

}
