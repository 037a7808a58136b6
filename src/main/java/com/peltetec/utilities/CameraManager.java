package com.peltetec.utilities;

import android.content.Context;
import android.hardware.Camera;

import com.peltetec.services.methods.ControllerLog;

public class CameraManager
{

	private Camera mCamera;
	private Context mContext;
	
	
	/**
	 * Constructor. Opens the camera and sets its display orientation.
	 */
	public CameraManager(Context context) throws Exception
	{
		
		try
		{
			mContext = context;
			mCamera = getCameraInstance();
			// Throws NullPointerException when getCameraInstance returned null, so a busy or
			// missing camera fails construction.
			mCamera.setDisplayOrientation(90);
		}
		catch (Exception e)
		{
			throw e;
		}
		
	}
	
	
	
	/**
	 * Gets the opened camera associated with this CameraManager
	 */
	public Camera getCamera()
	{
		return mCamera;
	}


	
	/** 
	 * Releases the current instance of Camera associated with this CameraManager. 
	 */
	private void releaseCamera()
	{
		if (mCamera != null)
		{
			mCamera.release();   // release the camera for other applications
	        mCamera = null;
		}
	}
	
	
	
	public void onPause()
	{
		// Frees the camera while paused so other applications can open it; getCamera returns null
		// until onResume.
		releaseCamera();
	}
	
	
	
	public void onResume()
	{
		// Reopens only when released, so calling onResume twice never opens a second instance.
		if (mCamera == null)
		{
			mCamera = getCameraInstance();
			if (mCamera != null)
				mCamera.setDisplayOrientation(90);
		}
	}
	
	
	
	/** 
	 * A safe way to get an instance of the Camera object. 
	 */
	private Camera getCameraInstance()
	{
		Camera c = null;
	    try
	    {
	        c = Camera.open(); // attempt to get a Camera instance
	    }
	    catch (Exception e)
	    {
	        ControllerLog.sendMessage(e);
	    }
	    return c; // returns null if camera is unavailable
	}

	
	public static boolean isCameraOpen()
	{
		boolean isOpen = false;
	    try
	    {
	        // The opened camera is released at once, so the check leaves the camera free.
	        Camera c = Camera.open();
	        isOpen = (c != null);
	        if (c != null)
	            c.release();
	    }
	    catch (Exception e)
	    {
	        ControllerLog.sendMessage(e);
	    }
	    return isOpen; // returns false if camera is unavailable
	}
	
}
