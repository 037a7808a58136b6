package com.peltetec.services.transactions;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.type;
import static com.peltetec.services.AppDriver.waitForFragment;
import static com.peltetec.services.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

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
        AppDriver.tapDrawer(menu, R.id.btnMenuTopups);
        TopUps countries = waitForFragment(menu, R.id.menu_frame_container, TopUps.class);
        ListView list = countries.getView().findViewById(R.id.listRechargesTopUpsList);
        waitUntil("countries", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals("Mexico", AppDriver.visibleTexts(list).get(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Recharge recharge = waitForFragment(menu, R.id.menu_frame_container, Recharge.class);
        Spinner carrier = recharge.getView().findViewById(R.id.spinnerRechargeCompany);
        Spinner product = recharge.getView().findViewById(R.id.spinnerRechargeProduct);
        Spinner account = recharge.getView().findViewById(R.id.spinnerRechargeOriginAccount);
        waitUntil("carriers and accounts", () -> carrier.getAdapter() != null && account.getAdapter() != null);
        carrier.setSelection(1);
        waitUntil("products", () -> product.getAdapter() != null && product.getCount() > 1);
        product.setSelection(2);
        account.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(recharge, R.id.txtRechargeCellphone, "5559998888");
        click(recharge, R.id.btnRechargeAccept);
        String[] settled = Settle.confirm(menu);
        assertTrue(settled[0], settled[0].contains("Top-up Telcel 200 MXN to 5559998888") && settled[0].contains("200.00 MXN"));
        assertTrue(settled[1], settled[1].matches(menu.getString(R.string.str_auth_number) + "\\d+\\."));
    }
}
