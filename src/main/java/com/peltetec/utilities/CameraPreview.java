/*
 * Shows the camera preview on a surface and searches each frame for a code with ZXing. The surface
 * callbacks, setCamera and onPause all go through startPreview and stopPreview, which act only
 * when a camera is set; startPreview also needs hasSurface. onPreviewFrame crops the frame to the
 * capture area and decodes it. On the first result it stores the text in ServicePaymentDetails and
 * pops the back stack, and isRead then makes every later frame return at once.
 */
package com.peltetec.utilities;

import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.transactions.servicePayment.ServicePaymentDetails;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/*
 * Camera preview of the code reader. Each preview frame is searched for a code inside the capture
 * area; the first code found is left in ServicePaymentDetails.strServicePaymentDetailsCode and the
 * reader screen is closed, so ServicePaymentDetails shows it on resume.
 * */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private FragmentActivity activity;
    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * One reader is reused for every frame and reset after each decode attempt.
     */
    private MultiFormatReader reader = new MultiFormatReader();
    /**
     * Becomes true on the first decoded code and is never set back, so a preview that is still
     * running drops all later frames.
     */
    private boolean isRead = false;
    /** Between surfaceCreated and surfaceDestroyed: the preview can be shown. */
    private boolean hasSurface = false;

    /**
     * Capture area in preview-frame pixels, as given to setArea. It is all zero until then, which
     * onPreviewFrame clamps to a 1x1 crop at the top left corner.
     */
    private int areaLeft, areaTop, areaWidth, areaHeight;

    public CameraPreview(FragmentActivity activity, Camera camera) {
        super(activity);
        this.activity = activity;
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    /**
     * Part of the frame searched for a code; it is cut down to the frame size when decoding.
     */
    public void setArea(int left, int top, int width, int height) {
        areaLeft = left;
        areaTop = top;
        areaWidth = width;
        areaHeight = height;
    }

    /**
     * Takes the camera reopened on resume and starts its preview on this surface.
     */
    public void setCamera(Camera camera) {
        mCamera = camera;
        startPreview();
    }

    /**
     * Stops the preview before CameraManager releases the camera.
     */
    public void onPause() {
        stopPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is stopped first because startPreview sets the display and the callback
        // again.
        stopPreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        stopPreview();
    }

    private void startPreview() {
        // Both the surface appearing and a camera being given call this, so whichever of the two
        // comes second actually starts the preview.
        if (mCamera == null || !hasSurface)
            return;
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    private void stopPreview() {
        if (mCamera == null)
            return;
        try {
            // The callback is cleared before stopping so that no frame is delivered while the
            // preview shuts down.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        } catch (Exception e) {
            // The camera may already be released by CameraManager.
            ControllerLog.sendMessage(e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isRead)
            return;
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Clamping keeps the crop inside the frame. With a 640x480 preview and an area of left
            // 600, width 200, left stays 600 and width becomes 640-600=40. A left of 700 becomes
            // 639 with width 1.
            int left = Math.max(0, Math.min(areaLeft, size.width - 1));
            int top = Math.max(0, Math.min(areaTop, size.height - 1));
            int width = Math.max(1, Math.min(areaWidth, size.width - left));
            int height = Math.max(1, Math.min(areaHeight, size.height - top));
            // The final false asks for the crop without horizontal mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    left, top, width, height, false);
            // decodeWithState throws NotFoundException when the crop holds no code, which skips
            // the steps below.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));

            // Set before popping so that frames already queued do nothing.
            isRead = true;
            camera.setPreviewCallback(null);
            ServicePaymentDetails.strServicePaymentDetailsCode = result.getText();
            // Back to ServicePaymentDetails, as CodeBarReader does when the camera fails.
            activity.getSupportFragmentManager().popBackStack();
        } catch (NotFoundException e) {
            // No code in this frame; the next one is tried.
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        } finally {
            // Reset on every path so that state from this frame does not carry into the next
            // decode.
            reader.reset();
        }
    }
}
