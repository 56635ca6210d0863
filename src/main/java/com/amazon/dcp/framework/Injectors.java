/*
 * Caches Guice injectors in a two-level map, keyed first by an arbitrary key object and then by a
 * namespace string, with every lookup and insert done under one lock. getInjector builds a
 * RoboGuice base injector around a fresh wrapper Application, and getRealInjector takes
 * RoboGuice's own injector for the real application. getChildInjector creates a child of a given
 * parent and writes it into RoboGuice's private injector table by reflection. The test entry
 * points route through getInjector or getChildInjector with a TestModuleFactory, which stacks test
 * overrides on the default RoboGuice module. Each wrapper Application is held in a static list for
 * the life of the class.
 */
package com.amazon.dcp.framework;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.test.AndroidTestCase;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.amazon.com.google.inject.AbstractModule;
import com.amazon.com.google.inject.Inject;
import com.amazon.com.google.inject.Injector;
import com.amazon.com.google.inject.Module;
import com.amazon.com.google.inject.Provider;
import com.amazon.com.google.inject.Stage;
import com.amazon.com.google.inject.name.Names;
import com.amazon.com.google.inject.util.Modules;
import com.amazon.com.google.inject.util.Providers;
import com.amazon.roboguice.RoboGuice;
import com.amazon.roboguice.event.EventManager;
import com.amazon.roboguice.inject.ContextScope;
import com.amazon.roboguice.inject.ContextSingleton;
import com.amazon.roboguice.inject.SharedPreferencesProvider;
import com.amazon.roboguice.util.Ln;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Factory and utility for constructing RoboGuice injectors.
 */
public final class Injectors {
    
    /**
     * Private identity objects, so callers outside this class cannot reach the real and test cache
     * slots with keys of their own.
     */
    private static final Object REAL_INJECTOR_KEY = new Object();
    private static final Object TEST_INJECTOR_KEY = new Object();
    /**
     * Zero-length array used only as a monitor; every cache method synchronizes on it, and the
     * nested calls into getNamespacedInjectors re-enter the same lock.
     */
    private static final Object[] INJECTOR_LOCK = new Object[0];
    
    /**
     * Maps key to namespace to injector; nothing in this class removes entries, so an injector
     * lives as long as the class once it has been built.
     */
    private static final Map<Object, Map<String, Injector>> INJECTORS = new HashMap<Object, Map<String, Injector>>();
    /**
     * registerInjector stores wrappers as WeakHashMap keys in RoboGuice's table, so this strong
     * list stops those entries from vanishing when the wrapper becomes unreachable.
     */
    private static final List<Application> APPLICATIONS_GCROOT = new ArrayList<Application>();
    
    private Injectors() {}

    // API methods
    // -----------------------------------
    
    /**
     * Modules that take an Application argument should be careful about setting up anything
     * that captures a reference to the Application object -- these referenced objects leak.
     * Any event handlers that capture references to the ApplicationContext will also leak.
     */
    public static Injector getInjector(Object key, 
            String namespace, Application realApplication, 
            ModuleFactory moduleFactory) {
        
        // The check and the put share one lock, so two threads asking for the same key and
        // namespace get the same injector.
        synchronized (INJECTOR_LOCK) {
            Map<String, Injector> namespaces = getNamespacedInjectors(key);
            
            // Only the first call per key and namespace uses moduleFactory; a later call with a
            // different factory still returns the cached injector.
            if (!namespaces.containsKey(namespace)) {
                // Each new injector gets its own wrapper, so objects scoped by application do not
                // mix with those of the real application or of other keys.
                Application wrapperApplication = newWrapperApplication(realApplication);
                Injector newInjector = RoboGuice.setBaseApplicationInjector(namespace, wrapperApplication, Stage.DEVELOPMENT,
                        moduleFactory.newModule(wrapperApplication));
                
                namespaces.put(namespace, newInjector);
            }
            return namespaces.get(namespace);
        }
    }
    
    
    public static Injector getRealInjector(String namespace, Application realApplication) {
        synchronized (INJECTOR_LOCK) {
            // Shares the cache with the other methods under the private real key, so one real
            // injector per namespace is built and its scope entered once.
            Map<String, Injector> namespaces = getNamespacedInjectors(REAL_INJECTOR_KEY);
            
            if (!namespaces.containsKey(namespace)) {
                Injector realInjector = RoboGuice.getBaseApplicationInjector(namespace, realApplication);
                // Enters the ContextScope with the real application once, when the injector is
                // first cached; later calls skip this.
                realInjector.getInstance(ContextScope.class).enter(realApplication);
                
                namespaces.put(namespace, realInjector);
            }
            return namespaces.get(namespace);
        }
    }
    
    
    /**
     * @param key a unique identifier for the child injector (each child injector gets a wrapper Application,
     *            which is used as one of the keys for WrappableSingletonScope, so also, each key will signify
     *            a unique wrapper Application, and there is no way for WrappableSingletonScope to differentiate
     *            between child injectors that share the same Application mock.)
     */
    public static Injector getChildInjector(Object key, String namespace, Application realApplication, 
            Injector parentInjector, ModuleFactory moduleFactory) {
        synchronized (INJECTOR_LOCK) {
            Map<String, Injector> namespaces = getNamespacedInjectors(key);
            
            if (!namespaces.containsKey(namespace)) {
                Application wrapperApplication = newWrapperApplication(realApplication);
                // The module is built against the wrapper, but the parent's bindings stay visible
                // to the child.
                Injector newInjector = parentInjector.createChildInjector(moduleFactory.newModule(wrapperApplication));
                // Registering under the wrapper makes RoboGuice lookups by that wrapper
                // application resolve to this child rather than to the parent.
                registerInjector(namespace, wrapperApplication, newInjector);
                
                namespaces.put(namespace, newInjector);
            }
            
            return namespaces.get(namespace);
        }
    }
    
    
    /**
     * Creates the namespace map lazily and returns the live map, so callers that change it change
     * the cache itself.
     */
    public static Map<String, Injector> getNamespacedInjectors(Object injectorKey) {
        synchronized (INJECTOR_LOCK) {
            Map<String, Injector> namespaces = INJECTORS.get(injectorKey);
            
            if (namespaces == null) {
                namespaces = new HashMap<String, Injector>();
                INJECTORS.put(injectorKey, namespaces);
            }
            
            return namespaces;
        }
    }
    
    
    public static Injector getTestInjector(String namespace, Application realApplication) {
        // A null inner factory leaves only the test overrides from TestModuleFactory in the
        // module.
        return getOverriddenTestInjector(TEST_INJECTOR_KEY, namespace, realApplication, null);
    }
    
    
    public static Injector getOverriddenTestInjector(Object key, String namespace, Application realApplication,
            ModuleFactory moduleFactory) {
        
        // The TestModuleFactory is made on every call but is used only when no injector is cached
        // for key and namespace.
        return getInjector(key, namespace, realApplication, new TestModuleFactory(namespace, moduleFactory));
    }
    
    
    public static Injector getChildTestInjector(final Object key, String namespace, Application realApplication, 
            ModuleFactory moduleFactory) {
        
        // The parent is the shared test injector for this namespace, built first if it is missing;
        // the key then separates one child from another.
        Injector testInjector = getTestInjector(namespace, realApplication);
        return getChildInjector(key, namespace, realApplication, testInjector, moduleFactory);
    }
    
    
    public static void registerInjector(String namespace, Application application, Injector injector) {
        try {
            // Registers the injector in RoboGuice's private per-namespace table so that
            // lookups by application (such as those done by static Ln methods) find it.
            synchronized(RoboGuice.class) {
                // The field is static, so get(null) below reads it without an instance; locking on
                // RoboGuice.class guards the table while it is changed.
                Field injectorsField = RoboGuice.class.getDeclaredField("injectors");
                injectorsField.setAccessible(true);
                
                @SuppressWarnings("unchecked")
                Map<String, WeakHashMap<Application, Injector>> injectors = (Map<String, WeakHashMap<Application, Injector>>)injectorsField.get(null);
                
                WeakHashMap<Application, Injector> namespacedInjectors = injectors.get(namespace);
                // Creates the per-namespace table on first use; putting an existing application
                // replaces its earlier injector.
                if (namespacedInjectors == null) {
                    namespacedInjectors = new WeakHashMap<Application, Injector>();
                    injectors.put(namespace, namespacedInjectors);
                }
                namespacedInjectors.put(application, injector);
            }
        }
        catch (IllegalAccessException e) {
            // Reflection failures are rethrown unchecked, with the original exception as cause.
            throw new UnsupportedOperationException(e);
        }
        catch (NoSuchFieldException e) {
            throw new UnsupportedOperationException(e);
        }
    }
    
    // Helpers
    // -----------------------------------
    
    private static Application newWrapperApplication(final Application realApplication) {
        // Anonymous Application whose initializer attaches the real application as base context,
        // so Context calls on the wrapper are delegated to it.
        Application wrapperApplication = new Application() {
            {
                super.attachBaseContext(realApplication);
            }
            
            @Override
            public Context getApplicationContext() {
                // Returns the wrapper, not the real application, so code that asks for the
                // application context stays on the wrapper.
                return this;
            }
        };
        APPLICATIONS_GCROOT.add(wrapperApplication);
        
        return wrapperApplication;
    }
    
    // Testing-specific code
    // -----------------------------------
    
    public interface ModuleFactory {
        /**
         * Receives the wrapper Application, not the real one, when called from getInjector or
         * getChildInjector.
         */
        Module newModule(Application application);
    }
    
    
    /**
     * Builds the test module as a chain of overrides, where each later layer wins: default
     * RoboGuice module, DefaultRoboModuleExtensions, the test bindings below, TestFrameworkModule,
     * then the inner factory's module if there is one.
     */
    private static class TestModuleFactory implements ModuleFactory {
        private final String mNamespace;
        private final ModuleFactory mInner;
        
        public TestModuleFactory(String namespace, ModuleFactory inner) {
            mNamespace = namespace;
            mInner = inner;
        }
        
        @Override
        public Module newModule(final Application realApplication) {
            Module combined = RoboGuice.newDefaultRoboModule(mNamespace, realApplication);
            combined = Modules.override(combined).with(new DefaultRoboModuleExtensions(mNamespace, realApplication));
            combined = Modules.override(combined).with(new AbstractModule() {
                @Override
                protected void configure() {
                    // SystemContext is the application handed to newModule, which is the wrapper
                    // when called through getInjector.
                    bind(Context.class).annotatedWith(Names.named("SystemContext")).toInstance(realApplication);
                    
                    // By default, "AndroidTestCase" is provided by ContextModule, which is included in the default RoboGuice
                    // module that we're extending above.  But since we don't have a test case, we need to map this to some
                    // bogus provider.
                    bind(AndroidTestCase.class).toProvider(new Provider<AndroidTestCase>() {
                        @Override
                        public AndroidTestCase get() {
                            // Any injection of AndroidTestCase through this binding throws;
                            // TestContext and TestMethod below go through it, so they fail the
                            // same way unless a later module rebinds AndroidTestCase.
                            throw new IllegalStateException("This provider should have been overridden in GuiceTestCase");
                        }
                    }).in(TestSingleton.class);
                    
                    bind(Context.class).annotatedWith(Names.named("TestContext")).toProvider(new Provider<Context>() {
                        @Inject
                        private Provider<AndroidTestCase> mTestCase;
        
                        @Override
                        public Context get() {
                            // Resolved lazily through the provider, so the test case is looked up
                            // only when TestContext is first asked for within the test scope.
                            return TestHelpers.getTestContext(mTestCase.get());
                        }
                    }).in(TestSingleton.class);
                    
                    bind(Method.class).annotatedWith(Names.named("TestMethod")).toProvider(new Provider<Method>() {
                        @Inject
                        private Provider<AndroidTestCase> mTestCase; 
                        
                        @Override
                        public Method get() {
                            try {
                                // getMethod finds only a public method with no parameters whose
                                // name is the test's getName(); if there is none,
                                // NoSuchMethodException is wrapped in a RuntimeException.
                                return mTestCase.get().getClass().getMethod(mTestCase.get().getName());
                            }
                            catch (NoSuchMethodException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }).in(TestSingleton.class);
                    
                    // Disallow just-in-time bindings: anything injected must be bound explicitly.
                    binder().requireExplicitBindings();
                    
                    // RoboGuice doesn't use standard framework components like WindowManager in an idiomatic way,
                    // so bindings for the standard components are added below.
                    // This is by no means a comprehensive listing -- just whatever we need.
                    TestScope testScope = new TestScope();
                    // One TestScope instance backs the TestSingleton annotation and is also bound
                    // as itself, so code can inject the same scope object.
                    bindScope(TestSingleton.class, testScope);
                    bind(TestScope.class).toInstance(testScope);
                    bind(WrappableSingletonScope.class).in(TestSingleton.class);
                    
                    // The wrapper is handed to bindScope before a TestContextScope exists;
                    // requestInjection fills it in once the injector is built.
                    LazyScopeWrapper<TestContextScope> contextScope = new LazyScopeWrapper<TestContextScope>(TestContextScope.class);
                    requestInjection(contextScope);
                    bindScope(ContextSingleton.class, contextScope);
                    // ContextScope requests resolve to TestContextScope, held as one instance per
                    // test scope.
                    bind(ContextScope.class).to(TestContextScope.class);
                    bind(TestContextScope.class).in(TestSingleton.class);
                    
                    // With explicit bindings required, these types must be bound here even though
                    // they need no configuration.
                    bind(SharedPreferencesProvider.PreferencesNameHolder.class);
                    bind(EventManager.class);
                    bind(Ln.BaseConfig.class).toInstance(new Ln.BaseConfig(realApplication));
                    bind(Ln.Print.class);
                    
                    // Each of these system services is provided as null, so injecting one yields
                    // null rather than a real manager.
                    bind(LocationManager.class).toProvider(Providers.of(null));
                    bind(WindowManager.class).toProvider(Providers.of(null));
                    bind(ActivityManager.class).toProvider(Providers.of(null));
                    bind(PowerManager.class).toProvider(Providers.of(null));
                    bind(AlarmManager.class).toProvider(Providers.of(null));
                    bind(NotificationManager.class).toProvider(Providers.of(null));
                    bind(KeyguardManager.class).toProvider(Providers.of(null));
                    bind(Vibrator.class).toProvider(Providers.of(null));
                    bind(ConnectivityManager.class).toProvider(Providers.of(null));
                    bind(WifiManager.class).toProvider(Providers.of(null));
                    bind(InputMethodManager.class).toProvider(Providers.of(null));
                    bind(SensorManager.class).toProvider(Providers.of(null));
                    bind(TelephonyManager.class).toProvider(Providers.of(null));
                    bind(AudioManager.class).toProvider(Providers.of(null));
                }
            });
            // TestFrameworkModule overrides everything above it.
            combined = Modules.override(combined).with(new TestFrameworkModule());
            if (mInner != null) {
                // The caller's module is applied last, so its bindings override all test defaults.
                combined = Modules.override(combined).with(mInner.newModule(realApplication));
            }
            
            return combined;
        }
    }
    
    
    /**
     * Subclass whose constructor undoes what the ContextScope constructor set up for the
     * application.
     */
    private static class TestContextScope extends ContextScope {
        
        @Inject
        public TestContextScope(Application app) {
            super(app);
            // Exits, clears the application-scoped objects and nulls the application, so the scope
            // starts with no application entered.
            exit(app);
            applicationScopedObjects.clear();
            application = null;
        }
    }
}
