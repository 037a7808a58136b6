/*
 * Displays the account's level by binding a text view and a list, starting
 * ControllerAccountLevelInfo with this fragment, and later filling both views through
 * initListInfoLevel.
 */
package com.peltetec.services.information.levelInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetec.CLXAPI.response.AccountLevelInfo;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerAccountLevelInfo;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.LevelInfoListAdapter;

public class LevelInfo extends BaseFragment {

    private TextView txtLevelInfoLevel;
    private ListView lstLevelInfoListLevels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_level_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        txtLevelInfoLevel = createText(R.id.txtLevelInfoLevel);

        lstLevelInfoListLevels = createList(R.id.lstLevelInfoListLevels);
        // Llenar la informacion
        new ControllerAccountLevelInfo(this).execute();
        fragmentActivity.setTitle(R.string.str_level_account);
    }


    /**
     * Needs onActivityCreated to have bound both views first; each call builds a fresh adapter
     * over the given levels, replacing any list already shown, then writes the account level into
     * the text view.
     */
    public void initListInfoLevel(AccountLevelInfo accountLevelInfo) {
        LevelInfoListAdapter adapter = new LevelInfoListAdapter(fragmentActivity, R.layout.list_item_level_info, accountLevelInfo.getLevels());
        lstLevelInfoListLevels.setAdapter(adapter);
        txtLevelInfoLevel.setText(accountLevelInfo.getAccountLevel());
    }

}
