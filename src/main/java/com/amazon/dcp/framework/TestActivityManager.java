/*
 * Lets a test decide what getRunningAppProcesses reports by storing a list through
 * setRunningAppProcesses.
 */
package com.amazon.dcp.framework;

import android.app.ActivityManager;

import java.util.List;

public class TestActivityManager extends MockActivityManager {

    private List<ActivityManager.RunningAppProcessInfo> mRunningAppProcesses = null;

    public void setRunningAppProcesses(List<ActivityManager.RunningAppProcessInfo> runningAppProcesses) {
        mRunningAppProcesses = runningAppProcesses;
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        // Returns the stored reference as given, null until the setter is called.
        return mRunningAppProcesses;
    }

}
