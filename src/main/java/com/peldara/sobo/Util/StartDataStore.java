package com.peldara.sobo.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores information for the warning activity
 */
public class StartDataStore {

    private static final String WARNING_INFO_SHARED_PREF_FILE =
            "WARNING_INFO_SHARED_PREF_FILE";
    private static final String PREF_NEVER_SHOW_AGAIN =
            "PREF_NEVER_SHOW_AGAIN";

    private SharedPreferences sharedPreferences;

    /**
     * Creates a new StartDataStore and uses the context to get the sharedpreferences
     *
     * @param context context where the shared preferences will be get
     */
    public StartDataStore(Context context) {
        sharedPreferences = context.getSharedPreferences(
                WARNING_INFO_SHARED_PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Writes that the user doesnt want to see the warning activity again
     */
    public void saveNeverShowAgain() {
        // Only ever writes true; apply() persists in the background, and the value is readable at
        // once.
        sharedPreferences.edit().putBoolean(PREF_NEVER_SHOW_AGAIN, true).apply();
    }

    /**
     * Checks if the user doesnt want to see the warning activity again
     *
     * @return true: not show again; false: show again
     */
    public boolean getNeverShowAgain() {
        // Defaults to false, so the warning keeps showing until saveNeverShowAgain has run once;
        // nothing here sets the flag back to false.
        return sharedPreferences.getBoolean(PREF_NEVER_SHOW_AGAIN, false);
    }

}
