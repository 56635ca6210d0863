package com.amazon.dcp.framework;

import android.content.Context;

import com.amazon.com.google.inject.Inject;

import java.io.File;

/**
 * Mock Environment, used for unit testing purposes and to hide the
 * actual Environment from the end-user. Automatically constructed by the
 * Guice injector
 */
public class TestEnvironment extends MockEnvironment {
    private Context mContext;
    /**
     * Reports "unmounted" until a test sets another state.
     */
    private String mExternalStorageState = "unmounted";

    @Inject
    public TestEnvironment(Context ctx) {
        mContext = ctx;
    }

    public void setExternalStorageState(String state) {
        mExternalStorageState = state;
    }

    @Override
    public String getExternalStorageState() {
        return mExternalStorageState;
    }

    @Override
    public File getDownloadCacheDirectory() {
        // Each directory is a private directory of the injected context, created if absent, so
        // tests can write there without real storage.
        return mContext.getDir("download-cache", Context.MODE_PRIVATE);
    }

    @Override
    public File getExternalStorageDirectory() {
        return mContext.getDir("external-storage", Context.MODE_PRIVATE);
    }

    @Override
    public File getDataDirectory() {
        return mContext.getDir("data-directory", Context.MODE_PRIVATE);
    }
}
