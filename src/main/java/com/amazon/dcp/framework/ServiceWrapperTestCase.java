package com.amazon.dcp.framework;

import android.content.Intent;
import android.os.IBinder;
import android.test.ServiceTestCase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test case to simplify testing of services extending {@link ServiceWrapper}.
 */
public class ServiceWrapperTestCase<T extends ServiceWrapper> extends ServiceTestCase<T> {

    private boolean mServiceSetUp;
    private boolean mServiceStarted;
    private boolean mServiceCreated;
    /**
     * Incremented before each onStartCommand and passed as its startId, so ids run 1, 2, 3 and so
     * on. It is never reset within a test.
     */
    private int mStartCount = 0;
    private IBinder mBinder;
    private final Map<Intent.FilterComparison, IBinder> mBinders =
            new HashMap<Intent.FilterComparison, IBinder>();
    private final List<Intent> mBoundIntents = new ArrayList<Intent>();
    private final List<Intent> mRebindIntents = new ArrayList<Intent>();
    private final List<Intent> mNoBindIntents = new ArrayList<Intent>();
    /**
     * Signalled on every lifecycle change so that waitForPredicate re-checks its condition.
     */
    private final AutoResetEvent mStateChanged = new AutoResetEvent();

    public ServiceWrapperTestCase(Class<T> serviceClass) {
        super(serviceClass);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    /**
     * Sets up a service by maintaining the state of the service within this class.
     * This is done so that it can be verified, unlike the default ServiceTestCase behaviour.
     */
    @Override
    protected void setupService() {
        // Guarded so that super.setupService runs, and the service context is installed, only once
        // per test.
        if (!mServiceSetUp) {
            super.setupService();
            mServiceSetUp = true;

            getService().setServiceContext(new ServiceWrapper.ServiceContext(getService()) {
                @Override
                public boolean stopSelfResult(int startId) {
                    // Stops only when startId is the latest one issued. After two starts,
                    // stopSelfResult(1) returns false and stopSelfResult(2) stops the service.
                    if (mStartCount == startId) {
                        stopSelf();
                        return true;
                    }
                    return false;
                }

                @Override
                public void stopSelf() {
                    // Runs stopService on a new thread, so a service calling stopSelf from its own
                    // callback returns before the stop happens. Use waitForStopService to observe
                    // it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ServiceWrapperTestCase.this.stopService();
                        }
                    }).start();;

                }
            });
        }
    }

    /**
     * Starts the service passing in the specified intent.
     * @param intent
     */
    protected void startService(Intent intent) {
        // createService runs first, so onCreate is called once before the first onStartCommand.
        createService();
        mServiceStarted = true;
        getService().onStartCommand(intent, 0, ++mStartCount);
        mStateChanged.signalEvent();
    }

    /**
     * Binds the service passing in the specified intent.
     * @param intent
     * @return the binder returned by the service
     */
    protected IBinder bindService(Intent intent) {
        // cloneFilter keeps only the filter parts of the intent and drops extras. All bookkeeping
        // here compares intents with filterEquals.
        Intent strippedIntent = intent.cloneFilter();
        createService();

        // Binding the same filter twice without unbinding fails the test.
        assertFalse(serviceIsBound(strippedIntent));

        // If the last onUnbind for this filter returned true, onRebind is called. If it returned
        // false, neither onRebind nor onBind is called, and the binder previously returned for
        // this filter is returned again.
        if (collectionFilterContainsIntent(mRebindIntents, strippedIntent)) {
            filterRemoveIntent(mRebindIntents, strippedIntent);
            getService().onRebind(strippedIntent);
        } else if (!collectionFilterContainsIntent(mNoBindIntents, strippedIntent)) {
            mBinder = getService().onBind(strippedIntent);
            mBinders.put(new Intent.FilterComparison(strippedIntent), mBinder);
        }

        // Recorded even when no callback ran, so unbind and destroy still treat the service as
        // bound.
        mBoundIntents.add(strippedIntent);
        mStateChanged.signalEvent();

        return mBinders.get(new Intent.FilterComparison(strippedIntent));
    }

    private void createService() {
        // Need to call this in case we're running these tests without the 
        // startService first.
        setupService();

        // onCreate runs only once until tryDestroyService clears the flag.
        if (!mServiceCreated) {
            getService().onCreate();
            mServiceCreated = true;
            mStateChanged.signalEvent();
        }
    }

    /**
     * Stops all started services associated with this service.
     */
    protected void stopService() {
        // Does nothing if the service is not started.
        if (mServiceStarted) {
            mServiceStarted = false;
            tryDestroyService();
            mStateChanged.signalEvent();
        }
    }

    /**
     * Unbinds the service from the specified intent.
     * @param intent
     */
    protected void unbindService(Intent intent) {
        Intent strippedIntent = intent.cloneFilter();
        if (collectionFilterContainsIntent(mBoundIntents, strippedIntent)) {
            // onUnbind is skipped for filters whose earlier onUnbind returned false. Its result
            // decides whether the next bind calls onRebind or nothing.
            if (!collectionFilterContainsIntent(mNoBindIntents, strippedIntent)) {
                if (getService().onUnbind(strippedIntent)) {
                    mRebindIntents.add(strippedIntent);
                } else {
                    mNoBindIntents.add(strippedIntent);
                }
            }

            filterRemoveIntent(mBoundIntents, strippedIntent);

            // The service is destroyed only when nothing is bound and it is not started.
            tryDestroyService();
            mStateChanged.signalEvent();
        }
    }

    /**
     * Tries to destroy the service, but won't do so if the service 
     * is still started or bound. 
     */
    private void tryDestroyService() {
        if (mServiceCreated && mBoundIntents.isEmpty() && !mServiceStarted) {
            getService().onDestroy();
            mServiceCreated = false;
            mRebindIntents.clear();
            mNoBindIntents.clear();
            mBinders.clear();
            mStateChanged.signalEvent();
        }
    }

    /**
     * Brings down the service by unbinding all binders and stopping the
     * started services.
     */
    protected void shutdownService() {
        // Unbind all bound services
        for (Intent intent : new ArrayList<Intent>(mBoundIntents)) {
            // Iterates over a copy because unbindService removes entries from mBoundIntents.
            unbindService(intent);
        }

        stopService();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public boolean serviceIsStarted() {
        return mServiceStarted;
    }

    public boolean serviceIsBound() {
        return !mBoundIntents.isEmpty();
    }

    public boolean serviceIsBound(Intent intent) {
        return collectionFilterContainsIntent(mBoundIntents, intent);
    }

    private void filterRemoveIntent(Collection<Intent> intentCollection, Intent intent) {
        for (Intent otherIntent : intentCollection) {
            if (otherIntent.filterEquals(intent)) {
                // Breaks right after removing so the iterator is not advanced over a modified
                // list. Only the first matching intent is removed.
                intentCollection.remove(otherIntent);
                break;
            }
        }
    }

    private boolean collectionFilterContainsIntent(Collection<Intent> intentCollection,
                                                   Intent intent) {
        for (Intent otherIntent : intentCollection) {
            if (otherIntent.filterEquals(intent)) {
                return true;
            }
        }
        return false;
    }

    public boolean serviceIsCreated() {
        return mServiceCreated;
    }

    /**
     * Waits for the service to stop.
     * @param timeoutMillis
     * @return true if the service stopped within the timeout
     * @throws InterruptedException 
     */
    public boolean waitForStopService(long timeoutMillis) throws InterruptedException {
        return waitForPredicate(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                return !serviceIsStarted();
            }
        }, timeoutMillis);
    }

    /**
     * Waits for the service to unbind.
     * @param timeoutMillis
     * @return true if the service was unbound within the timeout
     * @throws InterruptedException 
     */
    public boolean waitForUnbind(long timeoutMillis) throws InterruptedException {
        return waitForPredicate(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                return !serviceIsBound();
            }
        }, timeoutMillis);
    }

    /**
     * Waits for the service to unbind from the specified intent.
     * @param timeoutMillis
     * @return true if the service was unbound within the timeout
     * @throws InterruptedException 
     */
    public boolean waitForUnbind(final Intent intent, long timeoutMillis)
            throws InterruptedException {
        return waitForPredicate(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                return !serviceIsBound(intent);
            }
        }, timeoutMillis);
    }

    /**
     * Waits for the service to destroy.
     * @param timeoutMillis
     * @return true if the service was destroyed within the timeout
     * @throws InterruptedException 
     */
    public boolean waitForDestroyService(long timeoutMillis) throws InterruptedException {
        return waitForPredicate(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                return !serviceIsCreated();
            }
        }, timeoutMillis);
    }

    /**
     * Returns true at once if the predicate already holds. Otherwise it waits for a state change
     * or for the remaining time. With a 1000 ms timeout and 300 ms elapsed, the next wait is at
     * most 700 ms.
     */
    private boolean waitForPredicate(Callable<Boolean> predicate, long timeoutMillis)
            throws InterruptedException {
        long startTime = System.currentTimeMillis();
        while (!callPredicate(predicate)) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime >= timeoutMillis) {
                return false;
            }
            mStateChanged.waitEvent(timeoutMillis - elapsedTime, TimeUnit.MILLISECONDS);
        }

        return true;
    }

    private boolean callPredicate(Callable<Boolean> predicate) {
        boolean result = false;
        try {
            result = predicate.call().booleanValue();
        } catch (Exception e) {
            // A failing predicate counts as not satisfied
        }

        return result;
    }
}
