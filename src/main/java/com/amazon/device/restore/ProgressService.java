/*
 * Bound service whose onBind hands every client the same ProgressServiceBinder. That binder is
 * created in onCreate, so all clients see one pair of progress counters.
 */
package com.amazon.device.restore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ProgressService extends Service {
    ProgressServiceBinder mProgressServiceBinder;

    private static final String TAG = ProgressService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance and kept until the service is destroyed.
        mProgressServiceBinder = new ProgressServiceBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mProgressServiceBinder;
    }
}
