/*
 * Stands in for the Android system context in tests. File, database and content resolver calls go
 * to an isolated base context that renames files, while resources and the package name come from
 * the real system context. Broadcasts, receivers and services are routed in-process through a
 * TestAmazonPackageManager. Before any broadcast or service call, the intent is checked against
 * filters added with registerRealComponent, and matches go to the real system context instead.
 * Services are registered first, which attaches and creates them, then started or bound by intent;
 * a ServiceState per service tracks start ids and a stopped signal that tests can wait on.
 */
package com.amazon.dcp.framework;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.IBinder;
import android.os.UserHandle;
import android.test.IsolatedContext;
import android.test.RenamingDelegatingContext;
import android.test.mock.MockContentResolver;
import android.util.Log;
import android.util.StringBuilderPrinter;

import com.amazon.com.google.inject.Inject;
import com.amazon.com.google.inject.Key;
import com.amazon.com.google.inject.name.Named;
import com.amazon.dcp.framework.ServiceWrapper.ServiceContext;
import com.amazon.dcp.framework.TestAmazonPackageManager.ServiceMetadata;
import com.amazon.roboguice.util.RoboContext;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A System Context for testing purpose. It delegates some method calls to the
 * real system context, and mocks out some other method calls such as bindService.
 */
public class TestSystemContext extends ContextWrapper implements RoboContext {

    private static final String TAG = TestSystemContext.class.getName();
    private TestAmazonPackageManager mPackageManager;
    private RenamingDelegatingContext mRenamingContext;
    /**
     * Objects returned by getSystemService, keyed by service name; only names added with
     * setSystemService are ever found.
     */
    private HashMap<String, Object> mSystemServices = new HashMap<String,Object>();
    /**
     * One TestSharedPreferences per name, created on first request and kept for the life of this
     * context.
     */
    private Map<String, SharedPreferences> mPreferenceMap = new ConcurrentHashMap<String, SharedPreferences>();
    private Context mSystemContext;
    /**
     * Path returned by getFilesDir; init sets it to the system context's files directory, and
     * setFilesDir can replace it.
     */
    private String mPath;
    /**
     * Last sticky intent per action string; a new sticky broadcast with the same action replaces
     * the old one.
     */
    private Map<String, Intent> mStickyBroadcastMap = new ConcurrentHashMap<String, Intent>();
    /**
     * Objects scoped to this context, handed out by getScopedObjectMap.
     */
    private Map<Key<?>, Object> mObjectMap = new HashMap<Key<?>, Object>();

    /**
     * Connections made by bindServiceImpl, mapped to the component they were connected to, so
     * unbindService can report which one disconnects.
     */
    private Map<ServiceConnection, ComponentName> mBoundServiceMap =
        new ConcurrentHashMap<ServiceConnection, ComponentName>();
    /**
     * Start count and stopped signal per registered service, keyed by the metadata the package
     * manager returns on registration.
     */
    private Map<ServiceMetadata, ServiceState> mServiceTracker =
        new HashMap<ServiceMetadata, ServiceState>();

    /**
     * Filters whose matching intents bypass in-process routing and go to the real system context.
     */
    private List<IntentFilter> mRealComponentFilters = new ArrayList<IntentFilter>();

    @Inject
    protected TestSystemContext() {
        // No base context exists yet. init must run before any delegated call, because
        // ContextWrapper forwards those calls to the base context.
        super(null);
    }

    @Inject
    protected void init(@Named("SystemContext") Context c,
            MockContentResolver mockResolver, TestAmazonPackageManager packageManager) {
        // The IsolatedContext supplies the mock resolver, and the renaming wrapper prefixes file
        // and database names with "test.", keeping test data apart from the package's own files.
        attachBaseContext(new RenamingDelegatingContext(new IsolatedContext(mockResolver, c), "test."));
        mRenamingContext = (RenamingDelegatingContext) getBaseContext();
        mSystemContext = c;
        mPackageManager = packageManager;
        // Registers the real package and its application info, so getApplicationInfo, which asks
        // the package manager, can find this package.
        mPackageManager.addInstalledPackage(
                mSystemContext.getPackageName(),
                TestAmazonPackageManager.STANDARD_SIGNATURES);
        mPackageManager.addInstalledApplication(mSystemContext.getApplicationInfo());
        // The files directory defaults to the real, unprefixed one, unlike names that pass through
        // the renaming context.
        setFilesDir(mSystemContext.getFilesDir().getAbsolutePath());
    }

    public void makeExistingFilesAndDbsAccessible() {
        mRenamingContext.makeExistingFilesAndDbsAccessible();
    }

    public void setFilesDir(String path) {
        mPath = path;
    }

    public void addProvider(String authority, ContentProvider provider) {
        addProvider(authority, provider, null);
    }

    /**
     * Attaches and registers the specified provider.
     *
     * A convenience method around the regular {@link #getContentResolver()}.addProvider(),
     * but attaches a valid context to the provider so it has a valid
     * context to manipulate.
     *
     * @param authority Authority string that identifies the provider.
     * @param p ContentProvider to register.
     * @param info ProviderInfo to set on the provider
     */
    public void addProvider(String authority, ContentProvider p, ProviderInfo info) {
        // Attaching first gives the provider this test context before the resolver can route any
        // query to it.
        p.attachInfo(this, info);
        getContentResolver().addProvider(authority, p);
    }

    public void setPackageManager(TestAmazonPackageManager packageManager) {
        mPackageManager = packageManager;
    }

    /**
     * Passthrough to allow us to register broadcast receivers from the outside.
     */
    public void addQueryableBroadcastReceiver(BroadcastReceiver receiver,
            IntentFilter filter, String broadcastPermission,
            String ownerPackage, Handler scheduler) {
        mPackageManager.addQueryableBroadcastReceiver(receiver, filter, broadcastPermission, ownerPackage, scheduler);
    }

    @Override
    public TestAmazonPackageManager getPackageManager() {
        return mPackageManager;
    }

    @Override
    public Resources getResources() {
        return mSystemContext.getResources();
    }

    @Override
    public MockContentResolver getContentResolver() {
        // The cast holds because init built the base IsolatedContext around a MockContentResolver.
        return (MockContentResolver) super.getContentResolver();
    }

    @Override
    public File getDir(String name, int mode) {
        // Directories are created through the real system context with a "test." prefix, so
        // getDir("cache", 0) returns that context's directory for the name test.cache.
        return mSystemContext.getDir("test."+name, mode);
    }

    @Override
    public String getPackageName() {
        return mSystemContext.getPackageName();
    }

    public void setSystemService(String key, Object value) {
        mSystemServices.put(key, value);
    }

    @Override
    public Object getSystemService(String name) {
        Object result = null;
        // An unknown name logs an error with a stack trace showing the caller, and returns null
        // rather than throwing.
        if (!mSystemServices.containsKey(name)) {
            Log.e(TAG,"Failed to retrieve unknown service: "+name,new Exception());
        }
        else {
            result = mSystemServices.get(name);
        }
        return result;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // The mode argument is ignored; every caller using the same name shares one instance.
        if (!mPreferenceMap.containsKey(name)) {
            mPreferenceMap.put(name, new TestSharedPreferences());
        }
        return mPreferenceMap.get(name);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return registerReceiver(receiver, filter, null, null);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver,
            IntentFilter filter, String broadcastPermission,
            Handler scheduler) {
        Log.i(TAG,"registerReceiver: " + receiver);
        Log.i(TAG,getIntentFilterActions(filter));
        Intent retval = null;

        // if the receiver is null, the user is trying to get a sticky broadcast.
        if (receiver == null) {
            // Only the filter's first action is looked up, and null is returned when no sticky
            // intent exists for it.
            retval = mStickyBroadcastMap.get(filter.getAction(0));
        } else {
            // Each filter action that has a sticky intent delivers it to the new receiver at once,
            // and the first such intent is returned. For actions A and B with only B sticky, the
            // receiver gets B and B is returned.
            mPackageManager.registerReceiver(receiver, filter, broadcastPermission, scheduler);
            for (int i = 0; i < filter.countActions(); i++) {
                Intent sticky = mStickyBroadcastMap.get(filter.getAction(i));
                if (sticky != null) {
                    if (retval == null) {
                        retval = sticky;
                    }
                    sendBroadcast(receiver, sticky);
                }
            }
        }
        return retval;
    }

    /**
     * Renders the whole filter dump, not only its actions, for the log line in registerReceiver.
     */
    private String getIntentFilterActions(IntentFilter filter) {
        StringBuilder sb = new StringBuilder();
        StringBuilderPrinter sbp = new StringBuilderPrinter(sb);
        filter.dump(sbp, "");
        return sb.toString();
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        Log.i(TAG,"unregisterReceiver: " + receiver);
        mPackageManager.unregisterReceiver(receiver);
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        // The permission is passed on only on the real path; in-process dispatch does not take it.
        if (isRegisteredToRealComponent(intent)) {
            mSystemContext.sendBroadcast(intent, receiverPermission);
        } else {
            dispatchBroadcast(intent, false);
        }
    }

    private BroadcastReceiver dispatchBroadcast(Intent intent, boolean ordered) {
        return dispatchBroadcast(intent, ordered, 0, null, null);
    }

    /**
     * Delivers the intent to each receiver the package manager matches, in its order, and returns
     * the last one reached, or null. When ordered, each receiver starts with the previous
     * receiver's result and the first starts with the initial values; a receiver that aborts ends
     * the loop. Example: with initialCode 0, receiver A sets code 5, receiver B starts with 5, and
     * the returned receiver holds B's final result.
     */
    private BroadcastReceiver dispatchBroadcast(Intent intent, boolean ordered,
            int initialCode, String initialData, Bundle initialExtras) {
        boolean wasFound = false;

        // A boot-completed broadcast is treated as a restart, so sticky intents stored earlier are
        // dropped before delivery.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            clearStickyBroadcasts();
        }

        ComponentName component = intent.getComponent();
        BroadcastReceiver lastReceiver = null;
        for (BroadcastReceiver receiver : mPackageManager.findBroadcastReceiversListeningForIntent(intent)) {
            // An explicit component narrows delivery to receivers whose class name equals the
            // component's class name; the package name is not compared.
            if (component == null || receiver.getClass().getName().equals(component.getClassName())) {
                Log.i(TAG,"sendBroadcast: " + intent.getAction() + " to " + receiver);

                // Setting the hint first gives the receiver a pending result, which setResult and
                // the result getters below rely on.
                setOrderedHint(receiver, ordered);
                if (ordered && lastReceiver != null) {
                    receiver.setResult(lastReceiver.getResultCode(),
                            lastReceiver.getResultData(),
                            lastReceiver.getResultExtras(false));
                } else if (ordered) {
                    receiver.setResult(initialCode, initialData, initialExtras);
                }

                sendBroadcast(receiver, intent);
                lastReceiver = receiver;
                wasFound = true;

                if (ordered && receiver.getAbortBroadcast()) {
                    break;
                }
            }
        }
        // Finding no receiver is logged with a stack trace, not thrown.
        if (!wasFound) {
            Log.e(TAG,"sendBroadcast: " + intent.toString() + " Failed to find a receiver",new Exception("No Receiver Found"));
        }

        return lastReceiver;
    }

    protected void sendBroadcast(BroadcastReceiver receiver, Intent intent) {
        receiver.onReceive(this, new Intent(intent)); // NOTE: Copying intent as insurance
    }

    private void clearStickyBroadcasts() {
        mStickyBroadcastMap.clear();
    }

    @Override
    public File getFilesDir() {
        // mPath must already be set by init or setFilesDir; a null path makes the File constructor
        // throw NullPointerException.
        return new File(mPath);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        if (isRegisteredToRealComponent(intent)) {
            mSystemContext.sendBroadcast(intent);
        } else {
            // Goes through the permission overload, which checks the real filters again before
            // dispatching unordered.
            sendBroadcast(intent, null);
        }
    }
    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user) {
        if (isRegisteredToRealComponent(intent)) {
            mSystemContext.sendBroadcastAsUser(intent, user);
        } else {
            // The user handle is ignored on the in-process path, so delivery matches a plain
            // broadcast.
            sendBroadcast(intent, null);
        }
    }
    @Override
    public void sendBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission) {
        if (isRegisteredToRealComponent(intent)) {
            mSystemContext.sendBroadcastAsUser(intent, user, receiverPermission);
        } else {
            // Both the user handle and the permission are dropped on the in-process path.
            sendBroadcast(intent, null);
        }
    }
    @Override
    public void sendStickyBroadcast(Intent intent) {
        if (isRegisteredToRealComponent(intent)) {
            mSystemContext.sendStickyBroadcast(intent);
        } else {
            // Stored under its action before delivery, replacing any earlier sticky intent for
            // that action. A sticky boot-completed intent is cleared again at once by
            // dispatchBroadcast.
            mStickyBroadcastMap.put(intent.getAction(), intent);
            sendBroadcast(intent);
        }
    }

    @Override
    public void removeStickyBroadcast(Intent intent) {
        if (isRegisteredToRealComponent(intent)) {
            mSystemContext.removeStickyBroadcast(intent);
        } else {
            // Removal goes by action alone, so the stored intent for that action goes whatever its
            // extras.
            mStickyBroadcastMap.remove(intent.getAction());
        }
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        if (isRegisteredToRealComponent(intent)) {
            mSystemContext.sendOrderedBroadcast(intent, receiverPermission);
        } else {
            // Fills the full overload with no result receiver, no handler, initial code 0 and no
            // data or extras.
            sendOrderedBroadcast(intent, receiverPermission, null, null, 0, null, null);
        }
    }

    @Override
    public void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission,
            BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
            // The user is ignored; the full overload makes the choice between the real and the
            // in-process path.
            sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void sendOrderedBroadcast(Intent intent,
            String receiverPermission, BroadcastReceiver resultReceiver,
            Handler scheduler, int initialCode, String initialData,
            Bundle initialExtras) {
        if (isRegisteredToRealComponent(intent)) {
            mSystemContext.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
        } else {
            if (scheduler != null) {
                // In-process ordered delivery runs synchronously on the caller's thread, so a
                // scheduler cannot be used and is rejected.
                throw new UnsupportedOperationException();
            } else {
                BroadcastReceiver realResultReceiver = dispatchBroadcast(intent, true,
                        initialCode, initialData, initialExtras);
                // The result receiver is called last and directly, with the result the final
                // receiver left. If no receiver matched, it gets the initial values, so
                // initialCode 3 comes back unchanged.
                if (resultReceiver != null) {
                    setOrderedHint(resultReceiver, true);
                    if (realResultReceiver != null) {
                        resultReceiver.setResult(realResultReceiver.getResultCode(),
                                realResultReceiver.getResultData(),
                                realResultReceiver.getResultExtras(false));
                    } else {
                        resultReceiver.setResult(initialCode, initialData, initialExtras);
                    }
                    resultReceiver.onReceive(this, new Intent(intent));  // NOTE: Copying intent as insurance
                }
            }
        }
    }

    /**
     * Gives the receiver a pending result flagged as ordered or not, so that getAbortBroadcast,
     * setResult and the result getters work. Before API 11 a public setter exists; later levels
     * need the PendingResult constructor and the hidden setPendingResult, both reached by
     * reflection. Any failure is only logged, and the receiver is left without the hint.
     */
    private static void setOrderedHint(final BroadcastReceiver receiver, final boolean ordered) {
        ReflectionHelper helper = new ReflectionHelper();
        try {
            if (Build.VERSION.SDK_INT < 11) {
                receiver.setOrderedHint(ordered);
            } else {
                // The PendingResult constructor takes an extra int argument from API 17 on.
                BroadcastReceiver.PendingResult pendingResult;
                if (Build.VERSION.SDK_INT < 17) {
                    Constructor<BroadcastReceiver.PendingResult> ctor = BroadcastReceiver.PendingResult.class.getConstructor(int.class, String.class,
                            Bundle.class, int.class, boolean.class, boolean.class, IBinder.class);
                    // Only the first boolean carries the ordered flag; result code, data and
                    // extras start empty and dispatchBroadcast fills them through setResult.
                    pendingResult = ctor.newInstance(0, null, null,
                            0, ordered, false, null);
                } else {
                    Constructor<BroadcastReceiver.PendingResult> ctor = BroadcastReceiver.PendingResult.class.getConstructor(int.class, String.class,
                            Bundle.class, int.class, boolean.class, boolean.class, IBinder.class, int.class);
                    pendingResult = ctor.newInstance(0, null, null,
                            0, ordered, false, null, 0);
                }

                Method method = helper.getHiddenMethod(BroadcastReceiver.class, "setPendingResult");
                method.invoke(receiver, pendingResult);
                }
            } catch(Exception ex) {
                Log.e(TAG, "Failed to set ordered hint.", ex);
        }
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        // Answered by the test package manager, which init seeded with the real application info.
        return mPackageManager.getApplicationInfo(getPackageName(), 0);
    }

    /**
     * Built with this object as its base context, so calls made on the application context come
     * back through this test context.
     */
    private final TestApplication mApplication = new TestApplication();

    @Override
    public TestApplication getApplicationContext() {
        return mApplication;
    }

    /**
     * Keeps its own scoped object map, separate from the context's, so objects scoped to the
     * application and to this context stay apart.
     */
    final class TestApplication extends Application implements RoboContext {
        private final Map<Key<?>, Object> mScopedObjects = new HashMap<Key<?>, Object>();

        private TestApplication() {
            attachBaseContext(TestSystemContext.this);
        }

        @Override
        public Map<Key<?>, Object> getScopedObjectMap() {
            return mScopedObjects;
        }
    }

    @Override
    public ComponentName startServiceAsUser(Intent service, UserHandle user) {
        // The user handle is ignored.
        return startService(service);
    }

    @Override
    public ComponentName startService(Intent service) {
        ComponentName retval = null;
        if (isRegisteredToRealComponent(service)) {
            retval = mSystemContext.startService(service);
        } else {
            // An explicit intent picks the named service; an implicit one takes the first match.
            ServiceMetadata serviceData = getFirstMatchingService("startService:", service);
            if (serviceData != null) {
                ServiceState state = mServiceTracker.get(serviceData);
                // Closing the stopped signal marks the service as running until its context calls
                // stopSelf; waitForAllStartedServicesToStop blocks on this signal.
                state.serviceStopped.close();
                startService(serviceData, state, service);
                retval = serviceData.componentName;
            }
        }
        return retval;
    }

    protected void startService(ServiceMetadata serviceData, ServiceState state, Intent service) {
        // Each start increments the count and passes the new value as startId, so the third start
        // gets startId 3, which stopSelfResult later compares against.
        serviceData.service.onStartCommand(new Intent(service), 0, state.serviceStartCount.addAndGet(1)); // NOTE: Copying intent as insurance
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return (isRegisteredToRealComponent(service)) ?
                mSystemContext.bindService(service, conn, flags) : bindServiceImpl(service, conn, flags);
    }

    public boolean bindServiceImpl(Intent service, ServiceConnection conn, int flags) {
        boolean result = false;
        ServiceMetadata serviceData = getFirstMatchingService("bindService:", service);
        if (serviceData != null){
            result = true;
            // onBind runs synchronously and its binder goes straight to the connection. The flags
            // are ignored, and a connection is recorded, and true returned, only when a service
            // matched.
            conn.onServiceConnected(serviceData.componentName, serviceData.service.onBind(service));
            mBoundServiceMap.put(conn, serviceData.componentName);
        }
        return result;
    }

    private boolean isRegisteredToRealComponent(Intent intent) {
        for (IntentFilter filter : mRealComponentFilters) {
            // A non-negative match result means the filter accepts the intent, with the real
            // content resolver used to resolve data types. The first filter that matches decides.
            if (filter.match(mSystemContext.getContentResolver(), intent, false, TAG) >= 0) {
                return true;
            }
        }
        return false;
    }

    public void registerRealComponent(IntentFilter filter) {
        mRealComponentFilters.add(filter);
    }


    @Override
    public void unbindService(ServiceConnection conn) {
        ComponentName name = mBoundServiceMap.get(conn);
        // Connections never bound here, or already unbound, are ignored, so a second unbind does
        // nothing; the service's onUnbind is not called.
        if (name != null) {
            mBoundServiceMap.remove(conn);
            conn.onServiceDisconnected(name);
        }
    }


    public void registerService(Service service, IntentFilter intentFilter) {
        // The component name is built from this context's package and the service's class.
        registerService(service, new ComponentName(this, service.getClass()), intentFilter);
    }

    public void registerService(Service service, ComponentName componentName, IntentFilter intentFilter) {

        // attach a simple implementation of the context
        attachService(service);

        // The signal starts open, so a service that is registered but never started already counts
        // as stopped.
        ConditionVariable serviceStoppped = new ConditionVariable(true); // opened = true
        ServiceState state = new ServiceState(serviceStoppped);
        mServiceTracker.put(mPackageManager.registerService(service,
                componentName, intentFilter),state);
        // Only ServiceWrapper subclasses get the test context whose stopSelf opens the stopped
        // signal.
        if (ServiceWrapper.class.isInstance(service)) {
            ((ServiceWrapper) service).setServiceContext(getTestServiceContext(serviceStoppped, state, service));
        }

        service.onCreate();
    }

    public void grantPermission(String permission) {
        getPackageManager().grantPermission(permission, getPackageName());
    }

    /**
     * Per-service record shared by startService, which closes the signal and counts starts, and
     * the service context, which opens the signal.
     */
    public static class ServiceState {
        public final ConditionVariable serviceStopped;
        public AtomicInteger serviceStartCount;

        public ServiceState(ConditionVariable serviceStopped) {
            this.serviceStopped = serviceStopped;
            this.serviceStartCount = new  AtomicInteger(0);
        }
    }

    private ServiceContext getTestServiceContext(
            final ConditionVariable serviceStopped, final ServiceState state, final Service service) {
        return new ServiceContext(service) {
            @Override
            public boolean stopSelfResult(int startId) {
                // Stops only when startId equals the latest start count. After three starts,
                // stopSelfResult(2) returns false and stopSelfResult(3) opens the signal.
                if (state.serviceStartCount.get() == startId) {
                    stopSelf();
                    return true;
                } else {
                    return false;
                }
            }
            @Override
            public void stopSelf() {
                serviceStopped.open();
            }
        };
    }

    /**
     * The prefix names the calling operation in log lines. Returns null when nothing matches; an
     * explicit component is looked up directly, with no filter matching and no logging.
     */
    private ServiceMetadata getFirstMatchingService(String broadCastMessage, Intent intent) {
        ServiceMetadata serviceData = null;
        if (intent.getComponent() != null) {
            serviceData = mPackageManager.getServiceMetadata(intent.getComponent());
        } else {

            List<ServiceMetadata> services = mPackageManager.findServicesListeningForIntent(intent);
            if (services.size() == 0) {
                Log.e(TAG, broadCastMessage + intent.toString() + " No Service Found",new Exception("No Service Found"));
            } else {
                serviceData = services.get(0);
                Log.i(TAG, broadCastMessage + intent.toString() + " to " + serviceData.service);
            }
        }
        return serviceData;
    }


    /**
     * Calls the service's hidden attach method by reflection, passing this context, the service
     * class name and the test application, with null for the other arguments. A failure is logged,
     * not thrown.
     */
    private void attachService(Service service) {
        ReflectionHelper helper = new ReflectionHelper();
        Method attachMethod = helper.getHiddenMethod(service.getClass(),"attach");
        try {
            helper.invoke(attachMethod, service, this, null, service.getClass().getName(), null,
                    getApplicationContext(), null);
        } catch (IllegalAccessException e) {
            Log.e(TAG,"Failed to attach the service",e);
        } catch (InvocationTargetException e) {
            Log.e(TAG,"Failed to attach the service",e);
        }
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return mObjectMap;
    }

    /**
     * Waits up to the timeout on each service's stopped signal in turn, so the total wait can
     * reach the timeout times the number of services. Once one wait times out, later services are
     * not waited on and the result is false. With no registered services it returns true at once.
     */
    public boolean waitForAllStartedServicesToStop(long timeout, TimeUnit timeUnit) {
        boolean retval = true;
        for (Map.Entry<ServiceMetadata, ServiceState> serviceStateEntries : mServiceTracker.entrySet()) {
            ServiceState state = serviceStateEntries.getValue();
            if (!retval || !state.serviceStopped.block(TimeUnit.MILLISECONDS.convert(timeout, timeUnit)))
                retval = false;
            else
                retval = true;
        }
        return retval;
    }

    public boolean waitForAllBoundServicesToUnbind (long time, TimeUnit timeUnit) {
        throw new UnsupportedOperationException();
    }
}
