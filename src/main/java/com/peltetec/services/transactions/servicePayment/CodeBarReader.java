/*
 * Shows a live camera preview inside a fragment, with its area set from a hover overlay, and
 * pauses and resumes the camera along with the fragment. initCamera builds the CameraManager and
 * CameraPreview and adds the preview to the layout. Until initCamera succeeds, both fields are
 * null, so onPause and onResume do no camera work. If setup throws, the error is logged, a
 * camera-unavailable message is shown and the fragment goes back.
 */
package com.peltetec.services.transactions.servicePayment;

import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerDummy;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.CameraManager;
import com.peltetec.utilities.CameraPreview;
import com.peltetec.utilities.HoverView;

public class CodeBarReader extends BaseFragment {

	private CameraManager mCameraManager;
	private Display display;
	private CameraPreview mPreview;
	private FrameLayout preview;
	private HoverView mHoverView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup is not done inline here; a ControllerDummy is started with this fragment and the
		// value 4.
		ControllerDummy controllerDummy = new ControllerDummy(this, 4);
		controllerDummy.execute();
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// Both fields are set only after initCamera gets past building the preview. The preview is
		// paused before the manager.
		if (mCameraManager != null && mPreview != null) {
			mPreview.onPause();
			mCameraManager.onPause();
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (mCameraManager != null && mPreview != null) {
			// The manager resumes first, so the camera passed to the preview is the one it holds
			// after resuming.
			mCameraManager.onResume();
			mPreview.setCamera(mCameraManager.getCamera());
		}
		
	}

	public static boolean isCameraAvailable() {
		return CameraManager.isCameraOpen();
	}

	public void initCamera() {
		try {
			display = fragmentActivity.getWindowManager().getDefaultDisplay();
			preview = (FrameLayout) view.findViewById(R.id.camera_preview);
			mHoverView = (HoverView) view.findViewById(R.id.hover_view);
			// The overlay takes the frame's current size, which is zero if the layout has not been
			// measured yet.
			mHoverView.update(preview.getWidth(), preview.getHeight());

			mCameraManager = new CameraManager(fragmentActivity);
			mPreview = new CameraPreview(fragmentActivity,
					mCameraManager.getCamera());
			// The area combines the overlay's left and top offsets with the full display width and
			// height.
			mPreview.setArea(mHoverView.getHoverLeft(), mHoverView.getHoverTop(), display.getWidth(),
					display.getHeight());
			preview.addView(mPreview);
		} catch (Exception e) {
			ControllerLog.sendMessage(e);
			showError(R.string.str_camera_not_available);
			backFragment();
		}
	}

}
