/*
 * Drives the movements screen in a logged-in session. Each test logs in, opens the screen from the
 * drawer, picks position 1 of the account spinner and waits for rows. It then checks the recent
 * rows, a date-range search, one row's detail, or a refused search. rows turns the list's adapter
 * into one string per row, with each row's visible texts joined by " | ", so the header and each
 * movement compare as whole strings. Servers start before each test and the backend stops after
 * it.
 */
package com.peltetec.services.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.information.transactions.TransactionDetails;
import com.peltetec.services.information.transactions.Transactions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** An account's recent movements, its movements in a date range, and one movement's detail. */
@RunWith(RobolectricTestRunner.class)
public class MovementsTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
        // Transactions keeps the chosen account and date range in static fields, which outlive any
        // one screen. Resetting them to 0 and null means the next test starts with no account or
        // range chosen.
        Transactions.AccountId = 0;
        Transactions.toFrom = null;
        Transactions.toDate = null;
    }

    /** The texts of the list's rows, as the list shows them. */
    public static List<String> rows(Transactions screen) {
        // The list is looked up in the fragment's current view, so after a turn the caller must
        // pass the fragment found again.
        ListView list = screen.getView().findViewById(R.id.listTransactionsListTransactions);
        List<String> texts = new ArrayList<>();
        // The null check stops the loop at once while no adapter is set, so an unloaded list gives
        // an empty result instead of failing. Each row view is built from the adapter with no view
        // to reuse, so rows off screen are counted too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            texts.add(String.join(" | ", AppDriver.visibleTexts(list.getAdapter().getView(i, null, list))));
        return texts;
    }

    static Transactions movementsOfMainAccount(Menu menu) {
        Transactions screen = AppDriver.fromDrawer(menu, R.id.btnMenuTransactions, Transactions.class);
        AppDriver.pick(screen, R.id.spinnerTransactionListAccounts, 1);
        // More than one row means at least one movement has arrived beside row 0, which is the
        // header, as the expected lists below show.
        AppDriver.waitUntil("the movements", () -> rows(screen).size() > 1);
        return screen;
    }

    @Test
    public void recentMovementsOfTheChosenAccount() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        Transactions screen = movementsOfMainAccount(menu);
        // Row 0 is the header and the three movements follow. Withdrawals and purchases carry
        // negative amounts.
        assertEquals(List.of("Description | Date | Amount",
                "ATM withdrawal | FEB/26/2024 | $-200.00 MXN",
                "Supermarket purchase | FEB/11/2024 | $-569.25 MXN",
                "Initial deposit | JAN/05/2024 | $6,000.00 MXN"), rows(screen));
    }

    @Test
    public void movementsInAChosenDateRange() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        movementsOfMainAccount(menu);
        // The screen turns while the picker shows; the date still goes to its field.
        AppDriver.click(AppDriver.waitForFragment(menu, Transactions.class), R.id.txtTransactionsListFromDate);
        menu = AppDriver.turn(menu);
        Transactions screen = AppDriver.waitForFragment(menu, Transactions.class);
        // setDate answers the picker left open across the turn. Month 1 shows in the field as the
        // second month, so months here count from zero.
        AppDriver.setDate(2024, 1, 1);
        AppDriver.pickDate(screen, R.id.txtTransactionsListToDate, 2024, 1, 20);
        assertTrue(AppDriver.visibleTexts(screen.getView()).containsAll(List.of("FEB/01/2024", "FEB/20/2024")));
        AppDriver.click(screen, R.id.btnTransactionsListSearch);

        // Two rows are the header plus the single movement that falls inside the chosen range.
        AppDriver.waitUntil("the movements in range", () -> rows(screen).size() == 2);
        assertTrue(rows(screen).get(1).contains("Supermarket purchase"));
    }

    @Test
    public void oneMovementsDetail() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        Transactions screen = movementsOfMainAccount(menu);
        ListView list = screen.getView().findViewById(R.id.listTransactionsListTransactions);
        // Position 2 is the second movement, because position 0 is the header row. Position and id
        // are both passed as 2.
        list.performItemClick(null, 2, 2);

        AppDriver.waitForFragment(menu, TransactionDetails.class);
        // The screen turns, and the detail is still the movement's.
        menu = AppDriver.turn(menu);
        TransactionDetails detail = AppDriver.waitForFragment(menu, TransactionDetails.class);
        // The reference text is polled first, since the detail loads after the fragment appears.
        // The other fields are then checked once.
        AppDriver.waitUntil("the detail", () -> AppDriver.visibleTexts(detail.getView()).contains("700002"));
        assertTrue(AppDriver.visibleTexts(detail.getView()).containsAll(List.of("Supermarket purchase", "$569.25 MXN")));
    }

    @Test
    public void searchWithoutADateRangeIsRefused() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        Transactions screen = movementsOfMainAccount(menu);
        // Only the start date is set, and the end field stays empty.
        AppDriver.pickDate(screen, R.id.txtTransactionsListFromDate, 2024, 1, 1);
        AppDriver.click(screen, R.id.btnTransactionsListSearch);

        AppDriver.dialogSayingExactly("-Select the date range.");
        // Four rows, the header and the three recent movements, show the refused search left the
        // list unchanged.
        assertEquals(4, rows(screen).size());
    }
}
