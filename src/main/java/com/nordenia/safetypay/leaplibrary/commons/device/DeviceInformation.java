/*
 * Supplies device facts for reporting: a persistent identifier plus fixed or build-derived type,
 * vendor, model, OS and carrier strings. On first use, getDeviceId writes an INSTALLATION file in
 * the app's private files directory. It then reads that file and caches the text in a static
 * field, so later calls in the same process skip disk access. The identifier is an uppercase UUID
 * taken from the telephony device ID, else the Wi-Fi MAC, else a random value.
 */
package com.nordenia.safetypay.leaplibrary.commons.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.UUID;

public class DeviceInformation {


	//==========================================================================
	// Private properties
	//==========================================================================

	private static String deviceId = null;

	private static final String INSTALLATION = "INSTALLATION";


	//==========================================================================
	// Public methods
	//==========================================================================


	public synchronized static String getDeviceId(Context context) {

		if (deviceId == null) {
			File installation = new File(context.getFilesDir(), INSTALLATION);
			try {
				// An empty file counts as missing and is rewritten, so an empty ID is never read
				// back.
				if (!installation.exists() || installation.length() == 0){
					writeInstallationFile(context, installation);
				}
				deviceId = readInstallationFile(installation);
			} catch (Exception e) {
				// Any failure while writing or reading becomes an unchecked exception and leaves
				// deviceId null, so the next call tries again.
				throw new RuntimeException(e);
			}
		}
		return deviceId;
	}

	private static String readInstallationFile(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeInstallationFile(Context context, File installation) throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		UUID uuid = null;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		String deviceIdentifier = telephonyManager.getDeviceId();
		if (deviceIdentifier == null || (deviceIdentifier.replace("0","").length() == 0)){
			deviceIdentifier = wifiManager.getConnectionInfo().getMacAddress();
			// When no MAC is returned or it equals this fixed value, a random UUID is used, so the
			// ID is tied to this installation only.
			if (deviceIdentifier != null && !deviceIdentifier.equals("02:00:00:00:00:00")){
				uuid = UUID.nameUUIDFromBytes(deviceIdentifier.getBytes());
			} else {
				uuid = UUID.randomUUID();
			}
		} else {
			// nameUUIDFromBytes is deterministic, so the same hardware identifier always yields
			// the same UUID.
			uuid = UUID.nameUUIDFromBytes(deviceIdentifier.getBytes());
		}
		String id = uuid.toString().toUpperCase(Locale.getDefault());
		out.write((id).getBytes());
		out.close();
	}


	public static String getDeviceType(){
		return "Android";
	}

	public static String getVendor(){
		return Build.MANUFACTURER;
	}

	public static String getModel(){
		return "Android phone";
	}

	public static String getOS(){
		return "AndroidOS";
	}

	public static String getOSVersion(){
		return Build.VERSION.RELEASE;
	}

	public static String getProvider(Context context){
		TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getNetworkOperatorName();
	}

}
