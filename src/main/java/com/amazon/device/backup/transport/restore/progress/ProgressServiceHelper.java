/*
 * Forwards restore progress to a bound progress service while caching the latest current and max
 * values. Setters always update the cache and forward only while connected; on connection the
 * cached values are pushed, so updates made between bind() and the connection callback are not
 * lost. bind() resets the cache to zero before binding, and unbind() releases the binding only if
 * bind succeeded.
 */
package com.amazon.device.backup.transport.restore.progress;

import amazon.device.restore.IProgressService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.amazon.device.restore.ProgressService;
import com.amazon.device.restore.ProgressServiceBinder;

class ProgressServiceHelper {
    private static final String TAG = ProgressServiceHelper.class.getSimpleName();

    private final Context mContext;
    private ProgressServiceBinder mProgressService;

    private boolean mIsBound = false;
    private final ServiceConnection mProgressServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.v(TAG, "onServiceConnected ProgressServiceConnection");
            mProgressService = (ProgressServiceBinder) IProgressService.Stub.asInterface(service);

            mProgressService.setCurrent(mCurrent);
            mProgressService.setMax(mMax);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected ProgressServiceConnection");
            // After a disconnect, setters only update the cache until the service connects again
            // and receives it.
            mProgressService = null;
        }
    };

    private int mMax = 0;
    private int mCurrent = 0;

    public ProgressServiceHelper(Context context) {
        mContext = context;
    }

    public void setMaxProgress(int max) {
        mMax = max;
        if (mProgressService != null) {
            mProgressService.setMax(max);
        }
    }

    public void setCurrentProgress(int current) {
        mCurrent = current;
        if (mProgressService != null) {
            mProgressService.setCurrent(mCurrent);
        }
    }

    public void incrementProgress() {
        // Adds one to the cached value, which also counts updates made while disconnected.
        ++mCurrent;
        setCurrentProgress(mCurrent);
    }

    public void bind() {
        Intent intent = new Intent(mContext, ProgressService.class);

        mMax = 0;
        mCurrent = 0;
        // mIsBound records whether bindService succeeded, so unbind() never unbinds a connection
        // that was never made.
        if (mContext.bindService(intent, mProgressServiceConnection,
                Context.BIND_AUTO_CREATE)) {
            mIsBound = true;
            Log.v(TAG, "Successful bindService ProgressServiceConnection");
        } else {
            mIsBound = false;
            Log.e(TAG, "Failed to bindService ProgressServiceConnection");
        }
    }

    public void unbind() {
        if (mIsBound) {
            Log.v(TAG, "unbindService ProgressServiceConnection");
            mContext.unbindService(mProgressServiceConnection);
            mIsBound = false;
        }
    }
}
