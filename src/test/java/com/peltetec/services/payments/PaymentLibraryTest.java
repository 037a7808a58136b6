/*
 * Calls the payment library's public API directly: startup, sendPayment and report. startup turns
 * the library's callback into a CompletableFuture, so each test blocks for at most 30 seconds for
 * the outcome. setUp connects the network and starts the servers before every test, and tearDown
 * stops the backend. After the first test, each test calls startup itself and checks it returns
 * null before doing its own call. The report test needs two startups, because queued reports leave
 * only on the next one.
 */
package com.peltetec.services.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.nordenia.safetypay.CPDKAnalyticsService;
import com.nordenia.safetypay.CPDKManager;
import com.nordenia.safetypay.CPDKPaymentService;
import com.nordenia.safetypay.delegate.CPDKCallback;
import com.nordenia.safetypay.entities.CPDKPayment;
import com.nordenia.safetypay.entities.CPDKPaymentTransaction;
import com.nordenia.safetypay.entities.CPDKReport;
import com.nordenia.safetypay.entities.PaymentLocation;
import com.nordenia.safetypay.error.ErrorException;
import com.nordenia.safetypay.leaplibrary.api.delegate.MobileLibraryManagerDelegate;
import com.nordenia.safetypay.leaplibrary.commons.error.LeapError;
import com.nordenia.safetypay.leaplibrary.impl.MobileLibraryFactory;
import com.peltetec.services.AppDriver;
import com.peltetec.services.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.central.GatewayMethods;

/**
 * The payment library's public calls, as the app makes them (Start, SubmitPaymentTask), against
 * the stand-in central server. The library keeps its state in static singletons for the life of
 * the JVM, so the tests run in name order: the refusal before startup first, then startups.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaymentLibraryTest {

    /**
     * The Robolectric application context. It is passed to startup and used to read string
     * resources and shared preferences.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppDriver.connectMobileNetwork();
        AppDriver.startServers();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    /** CPDKManager.startup with the account Start passes; the error it reports, or null on success. */
    private static ErrorException startup(Context context) throws Exception {
        // Whichever callback fires completes the future: success with null, failure with the
        // error. Callers tell the two apart by checking for null.
        CompletableFuture<ErrorException> result = new CompletableFuture<>();
        CPDKManager.getInstance().startup(context, "EXAMPLE_MERCHANT", "YOUR_APP_ID", new CPDKCallback() {
            @Override
            public void startSuccess() {
                result.complete(null);
            }

            @Override
            public void startFailed(ErrorException e) {
                result.complete(e);
            }
        });
        // If neither callback fires within 30 seconds, get throws TimeoutException, which fails
        // the test instead of hanging it.
        return result.get(30, TimeUnit.SECONDS);
    }

    private static CPDKPayment payment(String amount, String merchantSalesId) {
        // The amount is built from a string so that BigDecimal keeps it exact. The other arguments
        // are the currency, the language and country codes, the sales id, and null.
        return new CPDKPayment(new BigDecimal(amount), "MXN", "es", "MX", merchantSalesId, null);
    }

    @Test
    public void a_paymentAndReportBeforeStartupAreRefused() throws Exception {
        // An earlier test class of this JVM may have started the library: shut it down its own way.
        CompletableFuture<Void> down = new CompletableFuture<>();
        // Either shutdown callback completes the future, so the test also goes on when the library
        // was never started and shutdown fails.
        MobileLibraryFactory.getInstance().shutdown(new MobileLibraryManagerDelegate() {
            public void startupSuccessful() { }
            public void shutdownSuccessful() { down.complete(null); }
            public void startupFailed(LeapError e) { }
            public void shutdownFailed(LeapError e) { down.complete(null); }
            public void startupDetectedNonCriticalError(LeapError e) { }
        });
        down.get(30, TimeUnit.SECONDS);

        try {
            // Code 900 is the refusal both services give when the library is not started.
            CPDKPaymentService.getInstance().sendPayment(payment("10", "S-1"));
            fail("payment sent before startup");
        } catch (ErrorException e) {
            assertEquals(900, e.getCode());
        }
        try {
            CPDKAnalyticsService.getInstance().report(new CPDKReport("PaymentForm", "PaymentSuccess", null));
            fail("report taken before startup");
        } catch (ErrorException e) {
            assertEquals(900, e.getCode());
        }
    }

    @Test
    public void b_startupWithTheServerDownFails() throws Exception {
        // Only the central server is stopped; the backend started in setUp keeps running.
        AppDriver.stopCentral();
        ErrorException error = startup(context);
        // The first startup signs up; it can't reach the server.
        assertEquals(374, error.getCode());
        // The description equals an app string resource, so the library reads its error texts from
        // the app's resources.
        assertEquals(context.getString(R.string.LFDK_ERROR__SIGNUP_NOT_COMPLETED), error.getDescription());
    }

    @Test
    public void c_startupSignsUpAndLogsIn() throws Exception {
        assertNull(startup(context));
        assertTrue(CPDKManager.getInstance().isInitialized());
        // A successful signup leaves a guid in the "Session" preferences.
        assertFalse(context.getSharedPreferences("Session", Context.MODE_PRIVATE).getString("guid", "").isEmpty());
        // CPDKVersion is expected to report the app's VERSION_NAME resource.
        assertEquals(context.getString(R.string.VERSION_NAME), CPDKManager.getInstance().CPDKVersion(context));
    }

    @Test
    public void d_cashPaymentGivesTheTransaction() throws Exception {
        assertNull(startup(context));
        // The amount 150.5 appears as 150.50 in the step text, together with the transaction's own
        // operation id.
        CPDKPaymentTransaction transaction = CPDKPaymentService.getInstance().sendPayment(payment("150.5", "S-77"));
        PaymentLocation oxxo = transaction.getPaymentLocations().get(0);
        assertEquals("OXXO", oxxo.getName());
        assertEquals(2, transaction.getPaymentLocations().size());
        assertEquals("Give the transaction ID " + transaction.getOperationId() + " and pay 150.50 MXN in cash.",
                oxxo.getPaymentSteps().get(2).getDescription());
        // The third instruction of the first location carries the merchant sales id as the payment
        // reference.
        assertEquals("PaymentReference", oxxo.getPaymentInstructions().get(2).getName());
        assertEquals("S-77", oxxo.getPaymentInstructions().get(2).getValue());
    }

    @Test
    public void e_paymentOfZeroIsRefused() throws Exception {
        assertNull(startup(context));
        try {
            // A zero amount is refused with code 101 and never produces a transaction.
            CPDKPaymentService.getInstance().sendPayment(payment("0", "S-78"));
            fail("a payment of zero was taken");
        } catch (ErrorException e) {
            assertEquals(101, e.getCode());
            assertEquals("The amount must be greater than zero.", e.getDescription());
        }
    }

    @Test
    public void f_reportIsSentAtTheNextLogin() throws Exception {
        assertNull(startup(context));
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantSalesId", "S-79");
        // The report is only queued at this point and does not reach the server yet.
        CPDKAnalyticsService.getInstance().report(new CPDKReport("PaymentForm", "PaymentSuccess", params));
        // The queue goes out on the "Login" event: the next startup (Start runs on each cash payment screen).
        assertNull(startup(context));
        // Sending happens after startup returns, so the test polls the server's list until the
        // report shows up.
        AppDriver.waitUntil("the report to reach the server", () -> received("PaymentSuccess", "merchantSalesId=S-79;") != null);
        // accountCode is the merchant account that startup passed.
        assertEquals("EXAMPLE_MERCHANT", received("PaymentSuccess", "merchantSalesId=S-79;").optString("accountCode"));
    }

    @Test
    public void g_reportWithoutActionIsRefused() throws Exception {
        assertNull(startup(context));
        try {
            // An empty action is refused with code 707 before anything is queued.
            CPDKAnalyticsService.getInstance().report(new CPDKReport("PaymentForm", "", null));
            fail("a report without action was taken");
        } catch (ErrorException e) {
            assertEquals(707, e.getCode());
            assertEquals(context.getString(R.string.LFDK_ERROR__REPORT_ACTION_NOT_EMPTY), e.getDescription());
        }
    }

    private static JSONObject received(String action, String parameters) {
        // The list's monitor is held for the whole scan, because reports can arrive while
        // waitUntil is polling.
        synchronized (GatewayMethods.USE_REPORTS) {
            for (JSONObject report : GatewayMethods.USE_REPORTS) {
                // The action and the exact parameter string, such as "merchantSalesId=S-79;", must
                // both match. The first match is returned, or null if none matches.
                if (action.equals(report.optString("Action")) && parameters.equals(report.optString("ActionParameters"))) {
                    return report;
                }
            }
        }
        return null;
    }
}
