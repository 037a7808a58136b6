/*
 * Robolectric tests of paying a bill. openBiller searches a Mexican biller by industry and name
 * and opens its details screen. Each test then fills the reference, asks for the balance with
 * Next, picks the origin account and accepts, checking the settled text. One test reads the
 * reference from a barcode: it grants the camera permission, opens the reader and feeds the camera
 * a synthetic frame through showFrameWithBarcode, after which the app returns to the details
 * screen with the reference filled in. Others cover a biller with a single payment option, one
 * with a single way to pay whose payment then appears among the movements, and an empty reference.
 */
package com.peltetec.services.transactions;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.dialogSaying;
import static com.peltetec.services.AppDriver.fromDrawer;
import static com.peltetec.services.AppDriver.pick;
import static com.peltetec.services.AppDriver.settle;
import static com.peltetec.services.AppDriver.text;
import static com.peltetec.services.AppDriver.type;
import static com.peltetec.services.AppDriver.visibleTexts;
import static com.peltetec.services.AppDriver.waitForFragment;
import static com.peltetec.services.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.information.MovementsTest;
import com.peltetec.services.information.transactions.Transactions;
import com.peltetec.services.transactions.servicePayment.CodeBarReader;
import com.peltetec.services.transactions.servicePayment.ServicePay;
import com.peltetec.services.transactions.servicePayment.ServicePaymentDetails;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.peltetec.utilities.CameraPreview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ServicePaymentTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void payABillWithTheReferenceReadFromItsBarcode() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        ServicePaymentDetails details = openBiller(menu, 1, "CFE");
        // The permission must be granted before Scan is pressed, so that the reader opens its
        // camera preview.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(details, R.id.btnServicePaymentScan);
        CodeBarReader reader = waitForFragment(menu, CodeBarReader.class);
        ViewGroup frame = reader.getView().findViewById(R.id.camera_preview);
        // The preview is added to the frame asynchronously; its first child is the CameraPreview
        // that receives the frame.
        waitUntil("the camera preview", () -> frame.getChildCount() > 0);
        showFrameWithBarcode((CameraPreview) frame.getChildAt(0), "123456789012");

        ServicePaymentDetails back = waitForFragment(menu, ServicePaymentDetails.class);
        assertEquals("123456789012", ((TextView) back.getView().findViewById(R.id.txtServicePaymentReference)).getText().toString());
        // Dialogs shown so far are counted so the next assertion can prove that choosing an option
        // starts exactly one load.
        int dialogs = ShadowDialog.getShownDialogs().size();
        pick(back, R.id.spinnerServicePaymentPaymentOption, "Bar code");
        assertEquals("one load for the choice", dialogs + 1, ShadowDialog.getShownDialogs().size());
        // The selection stays at position 1 after that load, so the choice is not reset when the
        // screen refreshes.
        assertEquals(1, ((Spinner) back.getView().findViewById(R.id.spinnerServicePaymentPaymentOption)).getSelectedItemPosition());
        assertEquals("Bar code", text(back, R.id.txtServicePaymentLabelReference));
        click(back, R.id.btnServicePaymentNext);
        // "845.5" is the balance the backend returns for this reference; it settles below as
        // "845.50 MXN".
        waitUntil("the balance", () -> visibleTexts(back.getView()).contains("845.5"));
        assertTrue(visibleTexts(back.getView()).contains("Bar code"));
        pick(back, R.id.spinnerServicePaymentOriginAccount, 1);
        click(back, R.id.btnServicePaymentAccept);

        String[] settled = settle(menu, menu.getString(R.string.str_transaction_number));
        assertTrue(settled[0], settled[0].contains("Payment CFE Electricity ref. 123456789012") && settled[0].contains("845.50 MXN"));
        assertTrue(settled[1], settled[1].matches(menu.getString(R.string.str_auth_number) + "\\d+\\."));
    }

    @Test
    public void payABillerWithOneWayToPay() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        ServicePaymentDetails details = openBiller(menu, 3, "Telmex");
        waitUntil("the biller's info", () -> text(details, R.id.txtServicePaymentLabelReference).equals("Reference"));
        // With a single way to pay, the option field is hidden and the reference label is the
        // plain "Reference".
        assertEquals(View.GONE, details.getView().findViewById(R.id.fieldServicePaymentPaymentOption).getVisibility());
        type(details, R.id.txtServicePaymentReference, "5512345678");
        click(details, R.id.btnServicePaymentNext);
        waitUntil("the balance", () -> visibleTexts(details.getView()).contains("389.0"));
        pick(details, R.id.spinnerServicePaymentOriginAccount, 1);
        click(details, R.id.btnServicePaymentAccept);

        String[] settled = settle(menu, menu.getString(R.string.str_transaction_number));
        assertTrue(settled[0], settled[0].contains("Payment Telmex ref. 5512345678") && settled[0].contains("389.00 MXN"));
        // After settling, the app lands on the movements screen; picking account 1 loads its list,
        // which must eventually include the payment.
        Transactions movements = waitForFragment(menu, Transactions.class);
        pick(movements, R.id.spinnerTransactionListAccounts, 1);
        waitUntil("the payment among the movements", () -> MovementsTest.rows(movements).stream().anyMatch(r -> r.contains("Payment Telmex ref. 5512345678")));
    }

    @Test
    public void aBillerWithOnePaymentOptionGoesOnToThePayment() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        ServicePaymentDetails details = openBiller(menu, 2, "SACMEX");
        waitUntil("the option's info", () -> text(details, R.id.txtServicePaymentLabelReference).equals("Account number"));
        type(details, R.id.txtServicePaymentReference, "30017755");
        click(details, R.id.btnServicePaymentNext);
        // isShown also requires every parent to be visible, so this waits until the payment step
        // is really on screen.
        waitUntil("the payment step", () -> details.getView().findViewById(R.id.fieldServicePaymentOriginAccount).isShown());
    }

    @Test
    public void anEmptyReferenceIsRefused() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        ServicePaymentDetails details = openBiller(menu, 1, "CFE");
        click(details, R.id.btnServicePaymentNext);
        dialogSaying(menu.getString(R.string.str_reference_null));
        // Next stays visible, which shows the form did not move on to the payment step.
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.btnServicePaymentNext).getVisibility());
    }

    /** Mexico, an industry (by position), a search for the biller's name, and its details screen. */
    private static ServicePaymentDetails openBiller(Menu menu, int industry, String name) {
        ServicePay search = fromDrawer(menu, R.id.btnMenuServicePayment, ServicePay.class);
        pick(search, R.id.spinnerServicePayCountry, 1);
        pick(search, R.id.spinnerServicePayIndustry, industry);
        type(search, R.id.txtServicePaySearchBiller, name);
        click(search, R.id.btnServicePaySearch);
        ListView billers = search.getView().findViewById(R.id.listServicePayBillers);
        waitUntil("the billers", () -> billers.getAdapter() != null && billers.getChildCount() > 0);
        // The first row is the one clicked, so it must be the searched biller.
        assertTrue(visibleTexts(billers).get(0).startsWith(name));
        billers.performItemClick(billers.getChildAt(0), 0, 0);
        return waitForFragment(menu, ServicePaymentDetails.class);
    }

    /**
     * The camera's part: the preview's surface is created, and the camera delivers one NV21 frame
     * holding the barcode inside the capture area the app set, through the callback the app registered.
     */
    private static void showFrameWithBarcode(CameraPreview preview, String code) throws Exception {
        // Running every surface callback stands in for the system creating the surface; only then
        // is the preview's camera field read.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(preview.getHolder());
        Camera camera = ReflectionHelpers.getField(preview, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The capture area is clamped into the frame: left and top to at most half the frame,
        // width and height to what remains. For a 640x480 preview with areaLeft 100 and areaWidth
        // 600, left stays 100 and width becomes 540.
        int left = Math.min((int) ReflectionHelpers.getField(preview, "areaLeft"), size.width / 2);
        int top = Math.min((int) ReflectionHelpers.getField(preview, "areaTop"), size.height / 2);
        int width = Math.min((int) ReflectionHelpers.getField(preview, "areaWidth"), size.width - left);
        int height = Math.min((int) ReflectionHelpers.getField(preview, "areaHeight"), size.height - top);
        // The barcode is encoded at the clamped size; the loop checks the matrix's own width and
        // height in case they differ from the requested ones.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, width, height);
        // NV21 holds a full-size luminance plane followed by half as many bytes of interleaved
        // chroma: 640x480 gives 307200 plus 153600, that is 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma; every luminance byte is rewritten by the loop below anyway.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) {
                // A pixel is black only inside the capture area where the barcode matrix has a set
                // module; everything else becomes white.
                boolean black = x >= left && y >= top && x - left < bars.getWidth() && y - top < bars.getHeight() && bars.get(x - left, y - top);
                nv21[y * size.width + x] = (byte) (black ? 0 : 255);
            }
        // The frame goes to the preview callback the app registered on the camera.
        shadowOf(camera).invokePreviewCallback(nv21);
    }
}
