/* Small working replacement for the dcp framework's adapter (not served): run() starts an
 * asynchronous operation and blocks until the operation calls asyncOperationComplete(). */
package com.amazon.dcp.framework;

import java.util.concurrent.CountDownLatch;

public abstract class AsyncToSyncAdapter {
    private final CountDownLatch mComplete = new CountDownLatch(1);

    protected abstract void startAsyncOperation();

    protected void asyncOperationComplete() {
        mComplete.countDown();
    }

    public void run() {
        startAsyncOperation();
        try {
            mComplete.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
