/*
 * Shows the user's loyalty points, promotional code and points validity date. Data is loaded by
 * ControllerRewards on creation and again on each pull-to-refresh, and the result is applied
 * through initReward, which also stops the refresh spinner. The buttons copy the promotional code
 * to the clipboard or share it through a send chooser. Menu.isSharing is set just before the
 * chooser opens and cleared whenever this fragment resumes.
 */
package com.peltetec.services.information.rewards;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.Reward;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerRewards;
import com.peltetec.utilities.BaseFragment;

public class RewardFragment extends BaseFragment {
    private TextView txtRewardsPointsValidtyDate;
    private TextView txtRewardsPromotionalCode;
    private TextView txtRewardsPointsBalance;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rewards, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        txtRewardsPromotionalCode = createText(R.id.txtRewardsPromotionalCode);
        txtRewardsPointsBalance = createText(R.id.txtRewardsPointsBalance);
        txtRewardsPointsValidtyDate = createText(R.id.txtRewardsPointsValidtyDate);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sprRewardRefresh);

        createField(R.id.fieldRewardsCode).setEnabled(false);
        createField(R.id.fieldRewardsTotalPoints).setEnabled(false);

        // Botones
        addButton(R.id.btnRewardsBack);
        addButton(R.id.btnRewardsClipboard);
        addButton(R.id.btnRewardsShare);

        // A pull-to-refresh runs the same load as the first one; the spinner stays visible until
        // falseSwipe stops it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new ControllerRewards(RewardFragment.this).execute();
            }
        }); // Obtener informacion de los datos por primera vez

        new ControllerRewards(this).execute();

        setTitle(R.string.str_loyalty_points);
    }

    @Override
    public void onResume() {
        super.onResume();
        Menu.isSharing = false;
    }

    /**
     * Null-checked because the refresh layout is only bound in onActivityCreated.
     */
    public void falseSwipe() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnRewardsBack:
                backToSummary();
                break;
            case R.id.btnRewardsClipboard:
                ClipboardManager clipboard = (ClipboardManager) fragmentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The promotional code is copied as plain text with an empty clip label.
                ClipData clip = ClipData.newPlainText("", txtRewardsPromotionalCode.getText().toString());
                clipboard.setPrimaryClip(clip);
                showMessage(R.string.str_copied_code);
                break;
            case R.id.btnRewardsShare:
                Menu.isSharing = true;
                // The code replaces the [CodigoReferido] placeholder in the share template.
                String text = getString(R.string.str_info_share).replace("[CodigoReferido]", txtRewardsPromotionalCode.getText().toString());


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND); // Accion de enviar el mensaje
                sendIntent.setType("text/plain"); // Tipo de archivo que se va a compartir
                sendIntent.putExtra(Intent.EXTRA_TEXT, text); // Contenido del mensaje de texto a compartir
                startActivity(Intent.createChooser(sendIntent, getString(R.string.str_share))); // Varia de acuerdo a las aplicaciones disponibles.

                break;
        }
    }

    /**
     * The spinner is stopped before any field is filled, so it ends even if filling fails part
     * way.
     */
    public void initReward(Reward reward) {
        falseSwipe();

        txtRewardsPromotionalCode.setText(reward.getPromotionalCode());
        // Appending an empty string turns the balance into text, so setText receives a
        // CharSequence rather than a number.
        txtRewardsPointsBalance.setText(reward.getPointsBalance() + "");

        // The validity-date field is only filled and opened when the date differs from "00010101";
        // otherwise it stays closed.
        if (!reward.getPointsValidtyDate().equals("00010101")) {
            LinearLayout closest = createField(R.id.fieldRewardsClosest);
            closest.setEnabled(false);
            txtRewardsPointsValidtyDate.setText(stringToDate(reward.getPointsValidtyDate()));
            openField(closest);
        }
    }

}
