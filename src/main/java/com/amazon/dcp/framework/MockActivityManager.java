/*
 * Test double for ActivityManagerWrapper in which each shown override throws
 * UnsupportedOperationException without reading its arguments. A test that reaches any of these
 * queries (memory figures, tasks, services, processes, device configuration) or the package
 * restart and kill calls fails at once rather than returning data or acting on the device. A test
 * that needs one of these results has to subclass this class and override that method.
 */
package com.amazon.dcp.framework;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.pm.ConfigurationInfo;
import android.os.Debug;

import java.util.List;

/**
 * Methods of ActivityManagerWrapper not overridden here keep the behaviour of the wrapper.
 */
public class MockActivityManager extends ActivityManagerWrapper {

    @Override
    public int getMemoryClass() {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public List<ActivityManager.RecentTaskInfo> getRecentTasks(int maxNum, int flags) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PendingIntent getRunningServiceControlPanel(ComponentName service) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getMemoryInfo(ActivityManager.MemoryInfo outInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ActivityManager.ProcessErrorStateInfo> getProcessesInErrorState() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        throw new UnsupportedOperationException();
    }

    /**
     * The pids array is never read, so an empty or null array throws the same exception.
     */
    @Override
    public Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        throw new UnsupportedOperationException();
    }

    /**
     * Both package methods would act on a named package; here they throw before packageName is
     * read.
     */
    @Override
    public void restartPackage(String packageName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void killBackgroundProcesses(String packageName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigurationInfo getDeviceConfigurationInfo() {
        throw new UnsupportedOperationException();
    }
}
