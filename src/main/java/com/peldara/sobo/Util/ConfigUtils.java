/*
 * Keeps the probe number, timeout and maximum distance in one private preferences file, all as
 * strings. The save method writes all three together, and each getter reads one key and falls back
 * to its default when nothing is stored, so callers must parse numbers themselves.
 */
package com.peldara.sobo.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigUtils {

    public static final String CONFIG_KEY = "Config";

    public static final String CONFIG_TIMEOUT_KEY = "timeout";
    public static final String CONFIG_TIMEOUT_DEFAULT = "10";

    public static final String CONFIG_DISTANCE_KEY = "distance";
    public static final String CONFIG_DISTANCE_DEFAULT = "100";

    public static final String CONFIG_PROBE_NUMBER_KEY = "probeNumber";
    public static final String CONFIG_PROBE_NUMBER_DEFAULT = "4711";

    public static SharedPreferences getConfigPreferences(Context context) {
        return context.getSharedPreferences(CONFIG_KEY, Context.MODE_PRIVATE);
    }

    public static void saveConfigPreferences(Context context, String probeNumber,
                                             String timeout, String distance) {
        SharedPreferences settings = getConfigPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CONFIG_PROBE_NUMBER_KEY, probeNumber);
        editor.putString(CONFIG_TIMEOUT_KEY, timeout);
        editor.putString(CONFIG_DISTANCE_KEY, distance);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new values.
        editor.apply();
    }

    public static String getProbeNumber(Context context) {
        // The default is used only when the key is absent; a saved empty string is returned as is.
        return getConfigPreferences(context).
                getString(CONFIG_PROBE_NUMBER_KEY, CONFIG_PROBE_NUMBER_DEFAULT);
    }

    public static String getTimeout(Context context) {
        return getConfigPreferences(context).
                getString(CONFIG_TIMEOUT_KEY, CONFIG_TIMEOUT_DEFAULT);
    }

    public static String getDistanceMax(Context context) {
        return getConfigPreferences(context).
                getString(CONFIG_DISTANCE_KEY, CONFIG_DISTANCE_DEFAULT);
    }

}
