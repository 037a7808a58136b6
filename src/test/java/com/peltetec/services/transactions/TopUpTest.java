/*
 * Robolectric test of a phone top-up. It opens the top-up countries from the drawer, waits for the
 * list and opens the first country, which must be Mexico. On the recharge screen it fills company,
 * product, origin account and phone number, then checks the settled transaction.
 */
package com.peltetec.services.transactions;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.fromDrawer;
import static com.peltetec.services.AppDriver.pick;
import static com.peltetec.services.AppDriver.settle;
import static com.peltetec.services.AppDriver.type;
import static com.peltetec.services.AppDriver.waitForFragment;
import static com.peltetec.services.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.transactions.recharges.Recharge;
import com.peltetec.services.transactions.recharges.TopUps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void topUpAPhone() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        TopUps countries = fromDrawer(menu, R.id.btnMenuTopups, TopUps.class);
        ListView list = countries.getView().findViewById(R.id.listRechargesTopUpsList);
        // The adapter is set asynchronously, so both it and a first row must exist before the list
        // is read.
        waitUntil("countries", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals("Mexico", AppDriver.visibleTexts(list).get(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Recharge recharge = waitForFragment(menu, Recharge.class);
        pick(recharge, R.id.spinnerRechargeCompany, 1);
        // Company 1 and product 2 give the Telcel 200 MXN top-up named in the settled text, which
        // is also the amount charged.
        pick(recharge, R.id.spinnerRechargeProduct, 2);
        pick(recharge, R.id.spinnerRechargeOriginAccount, 1);
        type(recharge, R.id.txtRechargeCellphone, "5559998888");
        click(recharge, R.id.btnRechargeAccept);
        String[] settled = settle(menu, menu.getString(R.string.str_transaction_number));
        assertTrue(settled[0], settled[0].contains("Top-up Telcel 200 MXN to 5559998888") && settled[0].contains("200.00 MXN"));
        assertTrue(settled[1], settled[1].matches(menu.getString(R.string.str_auth_number) + "\\d+\\."));
    }
}
