/*
 * Vibrates the device through the system vibrator service for a given number of milliseconds, with
 * 250 as a short preset.
 */
package com.peldara.sobo.Util;

import android.content.Context;
import android.os.Vibrator;

public class DeviceUtils {

    public static final int VIBRATION_SHORT_TIME = 250;

    public static void vibrate(Context context, int milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

}
