package com.amazon.device.restore.oobe.async;

import android.os.AsyncTask;

import com.amazon.device.restore.oobe.GetRestorePointsCallback;

import java.util.concurrent.Callable;

/**
 * Reads the restore points in the background and hands whether any were found to the callback on
 * the main thread. A read that throws counts as none found.
 */
public class GetRestorePointsAsync extends AsyncTask<Void, Void, Boolean> {
    private final Callable<Boolean> mReadRestorePoints;
    private final GetRestorePointsCallback mCallback;

    public GetRestorePointsAsync(Callable<Boolean> readRestorePoints, GetRestorePointsCallback callback) {
        mReadRestorePoints = readRestorePoints;
        mCallback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return Boolean.TRUE.equals(mReadRestorePoints.call());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean backupFound) {
        mCallback.onGettingRestorePointsResult(backupFound);
    }
}
