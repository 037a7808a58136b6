/*
 * Builds one row per Level: a description block of bold labels each followed by its value, and a
 * numbered requirements text revealed from a button. The bold labels are made once in the
 * constructor and appended into every row, and each row is inflated fresh because the texts are
 * built by appending. A private helper chooses whether a "$" goes before each amount.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.peltetec.CLXAPI.response.Level;
import com.peltetec.services.R;
import com.peltetec.utilities.BaseFragment;

import java.util.List;

public class LevelInfoListAdapter extends ArrayAdapter<Level> {

    private Context context;
    private List<Level> levels;

    /**
     * Labels read from string resources and made bold over their whole length, from 0 to length,
     * so they can be appended unchanged into each row.
     */
    private SpannableString str_level_dots, str_maximum_account_balance_dots, str_transactional_dots, str_ATM_dots, str_loads_deposit_dots, str_daily_limit, str_requirements_dots;

    public LevelInfoListAdapter(Context context, int resource, List<Level> levels) {
        super(context, resource, levels);
        this.context = context;
        this.levels = levels;

        str_level_dots = new SpannableString(context.getResources().getString(R.string.str_level_dots));
        // Flags of 0 are passed; the span covers the whole label.
        str_level_dots.setSpan(new StyleSpan(Typeface.BOLD), 0, str_level_dots.length(), 0);
        str_maximum_account_balance_dots = new SpannableString(context.getResources().getString(R.string.str_maximum_account_balance_dots));
        str_maximum_account_balance_dots.setSpan(new StyleSpan(Typeface.BOLD), 0, str_maximum_account_balance_dots.length(), 0);
        str_transactional_dots = new SpannableString(context.getResources().getString(R.string.str_transactional_dots));
        str_transactional_dots.setSpan(new StyleSpan(Typeface.BOLD), 0, str_transactional_dots.length(), 0);
        str_ATM_dots = new SpannableString(context.getResources().getString(R.string.str_ATM_dots));
        str_ATM_dots.setSpan(new StyleSpan(Typeface.BOLD), 0, str_ATM_dots.length(), 0);
        str_loads_deposit_dots = new SpannableString(context.getResources().getString(R.string.str_loads_deposit_dots));
        str_loads_deposit_dots.setSpan(new StyleSpan(Typeface.BOLD), 0, str_loads_deposit_dots.length(), 0);
        str_daily_limit = new SpannableString(context.getResources().getString(R.string.str_daily_limit));
        str_daily_limit.setSpan(new StyleSpan(Typeface.BOLD), 0, str_daily_limit.length(), 0);
        str_requirements_dots = new SpannableString(context.getResources().getString(R.string.str_requirements_dots));
        str_requirements_dots.setSpan(new StyleSpan(Typeface.BOLD), 0, str_requirements_dots.length(), 0);
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public Level getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated every call and convertView is ignored; since the TextViews below
        // are only appended to, a reused row would pile this level's text after the previous one.
        convertView = inflater.inflate(R.layout.list_item_level_info, null);
        Level level = getItem(position);
        TextView levelDescription = (TextView) convertView.findViewById(R.id.levelDescription);
        final TextView levelRequirements = (TextView) convertView.findViewById(R.id.levelRequirements);
        final Button btnRequirements = (Button) convertView.findViewById(R.id.btnRequirements);

        // The listener captures this row's own views, so each button acts only on its own row's
        // requirements text.
        btnRequirements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment.openField(levelRequirements);
                BaseFragment.closeField(btnRequirements);
            }
        });

        levelDescription.append(str_level_dots);
        SpannableString levelDesc = new SpannableString(" "+level.getLevelDesc() + "\n");
        levelDesc.setSpan(new StyleSpan(Typeface.BOLD), 0, levelDesc.length(), 0);
        levelDescription.append(" "+level.getLevelDesc() + "\n");
        levelDescription.append(str_maximum_account_balance_dots);
        // The prefix comes from the value itself: "1500" contains digits, so the result is "
        // $1500", while "Sin limite" has none and gives " Sin limite".
        levelDescription.append(setSymbol(level.getMaxAccountBalance()) + level.getMaxAccountBalance() + "\n");
        levelDescription.append(str_daily_limit);
        // The daily limit heading ends its line, and the three limits after it start with a tab,
        // because each of the first two values ends with a newline plus tab and the last ends with
        // a plain newline.
        levelDescription.append("\n\t");
        levelDescription.append(str_transactional_dots);
        levelDescription.append(setSymbol(level.getDailyTransactionalLimit()) + level.getDailyTransactionalLimit() +"\n\t");
        levelDescription.append(str_ATM_dots);
        levelDescription.append(setSymbol(level.getDailyATMLimit()) + level.getDailyATMLimit()+"\n\t");
        levelDescription.append(str_loads_deposit_dots);
        levelDescription.append(setSymbol(level.getDailyLoadLimit()) + level.getDailyLoadLimit() + "\n");

        levelRequirements.append(str_requirements_dots);
        levelRequirements.append("\n");
        // Post-increment numbers the requirements from 1, producing "1.- ", "2.- " and so on.
        int count = 1;
        String requirement;
        // A null list throws NullPointerException in the loop; an empty list leaves only the
        // heading and its newline.
        List<String> list = level.getRequirements();
        for (String aList : list) {
            requirement = aList;
            // The split happens only when a hyphen appears after the first character; then every
            // hyphen is replaced, so "ID-front" becomes "ID" followed by a new double-indented
            // line "-front".
            if (aList.indexOf("-")>0) {
                requirement = aList.replace("-", "\n\t\t-");
            }
            // Each entry is tab-indented and ends its own line, for example "\t1.- ID\n".
            levelRequirements.append("\t" + count++ + ".- " + requirement + "\n");
        }

        return convertView;
    }

    // prefixes a currency symbol only when the value contains digits
    private String setSymbol(String value){
        // matches() must cover the whole string, and ".*\\d+.*" does so whenever any digit appears
        // anywhere; a null value throws NullPointerException.
        String symbol = value.matches(".*\\d+.*") ? " $" : " ";
        return symbol;
    }
}
