package com.amazon.oobe.commons.module;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.oobe.commons.events.Event;
import com.amazon.oobe.commons.events.EventHandler;
import com.amazon.oobe.commons.utils.LogUtils;

import java.util.ArrayList;

/** Base OOBE module */
public abstract class OOBEModule implements EventHandler {

    private static final String TAG = LogUtils.getTag(OOBEModule.class);

    private boolean mRevisitable;
    public ArrayList<Bundle> extrasList = new ArrayList<Bundle>();

    // Guards against sending more than one navigation event per launch.
    private boolean moduleLaunchInProgress;

    /**
     * Until this is called, every later move, skip or back request on this module is logged and
     * dropped.
     */
    public void resetModuleLaunchFlag() {
        moduleLaunchInProgress = false;
    }


    // region navigation activity methods

    /**
     * Indicate that this module is finished and that the next module in the queue should be
     * loaded.
     */
    public void moveToNextModule() {
        moveToNextModule(false);
    }


    /**
     * Indicate that this module is finished and that the next module in the queue should be
     * loaded. In addition, set revisitable status.
     */
    public void moveToNextModule(final boolean revisitable) {
        // Only the first navigation request per launch is posted. The flag stays set until
        // resetModuleLaunchFlag runs.
        if (moduleLaunchInProgress) {
            Log.i(TAG, "Duplicate moveToNextModule event sent! Ignoring " + this);
        } else {
            moduleLaunchInProgress = true;
            ModuleNavigator.nextModule(revisitable, this);
        }
    }


    /** Move to the previous module. */
    public void moveToPrevModule() {
        // Shares the flag with forward and skip navigation, so a back request after either in the
        // same launch is ignored.
        if (moduleLaunchInProgress) {
            Log.i(TAG, "Duplicate moveToPrevModule event sent! Ignoring " + this);
        } else {
            moduleLaunchInProgress = true;
            ModuleNavigator.prevModule(this);
        }
    }


    /**
     * Indicate that this module is finished and that the module after the next module in the
     * queue should be loaded.
     */
    public void skipToNextModule() {
        if (moduleLaunchInProgress) {
            Log.i(TAG, "Duplicate skipToNextModule event sent! Ignoring " + this);
        } else {
            moduleLaunchInProgress = true;
            ModuleNavigator.skipToNextModule(this);
        }
    }


    /** Display the first screen of this module. */
    public abstract void launch(Context context, boolean revisitable);


    /**
     * By default the extras are dropped and the two-argument launch runs. A module that reads
     * extras overrides this.
     */
    public void launch(Context context, boolean revisitable, Bundle extras) {
        launch(context, revisitable);
    }

    /**
     * Extras accumulate, duplicates and nulls included, until clearExtras is called.
     */
    public void addExtras(Bundle extras) {
        extrasList.add(extras);
    }

    public void clearExtras() {
        extrasList.clear();
    }

    public boolean isRevisitable() {
        return mRevisitable;
    }

    /**
     * Stores the flag only. Navigation passes its own revisitable value in the event.
     */
    public void setRevisitable(boolean mRevisitable) {
        this.mRevisitable = mRevisitable;
    }



    // endregion


    /* Override these methods if applicable */

    // region lifecycle


    /** Optional. Initializes this module */
    public void initialize() {}


    /** Optional. Reloads this module */
    public void reload() {}


    // endregion

    public boolean shouldEmitModuleTimerMetrics() { return false;}


    // region prefetch


    /** Optional. Performs a low cost check to see if this module should be prefetched. */
    public boolean isPrefetchEnabled() {
        return false;
    }


    /** Optional. Perform the prefetching action. */
    public void prefetch() {}

    // endregion prefetch

    // region extras

    /** Optional. Indicates to the framework that this module uses extras. */
    public boolean needsExtras() {
        return false;
    }

    // endregion extras



    @Override
    public void handleEvent(Event e) { }


}
