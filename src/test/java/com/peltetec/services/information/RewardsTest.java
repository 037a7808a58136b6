/*
 * Drives the rewards screen end to end under Robolectric: each test starts its own servers, logs
 * in the demo user, opens rewards from the drawer, and checks the points shown and the share
 * intent the referral button fires. The backend is stopped after each test.
 */
package com.peltetec.services.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.information.accountsummary.Summary;
import com.peltetec.services.information.rewards.RewardFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rewards of an active program, and sharing the referral code. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void rewardsShowThePointsAndShareTheReferralCode() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        AppDriver.waitForFragment(menu, Summary.class);
        View field = menu.findViewById(R.id.fieldMenuRewards);
        // Login lands on the summary first, and the rewards entry is tapped only once it is
        // visible.
        AppDriver.waitUntil("the rewards button", () -> field.getVisibility() == View.VISIBLE);

        RewardFragment rewards = AppDriver.fromDrawer(menu, R.id.btnMenuRewards, RewardFragment.class);
        // The referral code is only on screen once the rewards have loaded, so waiting for it
        // means the points, the closest-reward field and the validity date checked next come from
        // that load.
        AppDriver.waitUntil("the rewards", () -> AppDriver.visibleTexts(rewards.getView()).contains("DEMO2024"));
        assertTrue(AppDriver.visibleTexts(rewards.getView()).contains("1200"));
        assertTrue(rewards.getView().findViewById(R.id.fieldRewardsClosest).isShown());
        assertEquals("DEC/31/2026", AppDriver.text(rewards, R.id.txtRewardsPointsValidtyDate));

        AppDriver.click(rewards, R.id.btnRewardsShare);
        // The share button starts a chooser rather than the share intent itself, so the text is
        // read from the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Join Peltetec with my referral code DEMO2024", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
