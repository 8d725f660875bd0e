/*
 * Sits between the warning screen and StartDataStore, holding the view between setView and
 * clearView and writing the never-show-again flag on request.
 */
package com.peldara.sobo.Warning;

import android.util.Log;

import com.peldara.sobo.Base.BasePresenter;
import com.peldara.sobo.Util.StartDataStore;

/**
 * WarningPresenter for the {@link WarningActivity}
 */
public class WarningPresenter implements BasePresenter<WarningView> {

    private static final String TAG = WarningPresenter.class.getSimpleName();

    private WarningView view;
    private StartDataStore startDataStore;

    public WarningPresenter(StartDataStore startDataStore) {
        this.startDataStore = startDataStore;
    }

    @Override
    public void setView(final WarningView view) {
        this.view = view;
    }

    @Override
    public void clearView() {
        this.view = null;
    }

    void storeCheckBoxStatus(boolean isChecked) {
        Log.d(TAG, "Checkbox checked : " + isChecked);
        // Only true is written; false leaves any stored flag as it is, since the store offers no
        // way to clear it.
        if(isChecked) {
            startDataStore.saveNeverShowAgain();
        }
    }

}
