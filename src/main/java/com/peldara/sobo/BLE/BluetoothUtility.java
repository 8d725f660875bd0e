/*
 * Holds the shared constants of the BLE layer and a few helper conversions. The constants cover
 * GATT UUIDs, the broadcast action strings that ClientActivity's receiver filters on, the
 * connection-state codes and a request code. The helpers convert between strings and UTF-8 bytes
 * and turn salt codes into display labels.
 */
package com.peldara.sobo.BLE;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class BluetoothUtility {

	public static final UUID SERVICE_UUID = UUID.fromString("2456e1b9-26e2-8f83-e744-f34f01e9d701");
	public static final UUID CHAR_UUID = UUID.fromString("2456e1b9-26e2-8f83-e744-f34f01e9d703");
	public static final UUID CREDITS_UUID = UUID.fromString("2456e1b9-26e2-8f83-e744-f34f01e9d704");
	public static final UUID DESCR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	public static final String ACTION_GATT_DISCONNECTED = "peldara.ble.gatt_disconnected";
	public static final String ACTION_GATT_CONNECTED = "peldara.ble.gatt_connected";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "peldara.ble.gatt_discover";
	public static final String ACTION_INDICATION = "peldara.ble.indication";
	public static final String ACTION_SALT_TYPE = "peldara.ble.salt_type";
	public static final String ACTION_VERSION_SOFT = "peldara.ble.version_soft";
	public static final String ACTION_BT_DISABLE = "peldara.ble.bluetooth_disable";
	public static final String NACL = "NaCl";
	public static final String CACL = "CaCl\u2082"; // the 2 is written as a subscript digit
	/**
	 * Upper-case salt codes that saltConverter turns into the NACL and CACL display labels above.
	 */
	public static final String soboNACL = "NACL";
	public static final String soboCACL = "CACL";

	/**
	 * ClientActivity.updateLoadBar compares against these codes and stores the last one in its
	 * currentState.
	 */
	public static final int STATE_DISCONNECTED = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_DATA = 3;
	/**
	 * Request code passed to startActivityForResult and matched again in
	 * ClientActivity.onActivityResult.
	 */
	public static final int REQ_BT_ENABLE = 43;

	private static final String TAG = "BLE";


	/**
	 * A null array gives "" and so does a failed decode. Decoding by charset name replaces
	 * malformed bytes rather than throwing.
	 */
	public static String byteArraytoString(byte[] byteArray) {
		String string = "";
		try {

			if( byteArray != null ){
				string = new String(byteArray, "UTF-8");
			}
		} catch (Exception ex) {
			try{
				ex.printStackTrace();
				string = "";
			}
			catch (Exception ex2){}
		}
		return string;
	}

	/**
	 * Null or empty input returns null, not an empty array, so callers must check for null.
	 */
	public static byte[] stringToByte(String string) {

		byte[] byteArray = null;
		if (string != null) {
			if (string.length() > 0) {
				try {
					byteArray = string.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					Log.d(TAG, "stringToByte UnsupportedEncodingException.");
					e.printStackTrace();
				}
				catch (Exception e) {
					Log.d(TAG, "stringToByte exception. " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
		return byteArray;
	}

	/**
	 * "NACL" becomes "NaCl" and "CACL" becomes "CaCl₂", and any other title comes back unchanged.
	 * Title must be non-null because equals is called on it.
	 */
	public static String saltConverter(String title){
		String new_title = title;
		if (title.equals(soboNACL)) new_title = NACL;
		else if (title.equals(soboCACL)) new_title = CACL;
		return new_title;
	}
}
