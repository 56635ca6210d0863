/*
 * Wires a Guice injector for tests so that framework wrappers and platform services resolve to
 * in-memory test doubles. Most interfaces are linked to a concrete double, and the scope is put on
 * that concrete class, so code that asks for the interface and a test that asks for the double get
 * the same object within one TestSingleton scope. Identity managers, the package-name string and
 * Application come from anonymous providers that look up the context at each get call. A logging
 * aspect handler is bound under the LogVerificationTest annotation.
 */
package com.amazon.dcp.framework;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.DropBoxManager;
import android.test.mock.MockContentResolver;

import com.amazon.com.google.inject.AbstractModule;
import com.amazon.com.google.inject.Inject;
import com.amazon.com.google.inject.Provider;
import com.amazon.com.google.inject.TypeLiteral;
import com.amazon.com.google.inject.name.Names;
import com.amazon.dcp.SettingsSecureWrapper;
import com.amazon.dcp.framework.auth.DcpAccountManager;
import com.amazon.dcp.framework.auth.MapHelpers;
import com.amazon.dcp.framework.auth.MapR5AccountManager;
import com.amazon.dcp.framework.iuc.IUCTestModule;
import com.amazon.dcp.framework.iuc.MapR5ConnectionFactory;
import com.amazon.dcp.framework.iuc.MetricNameGenerator;
import com.amazon.dcp.framework.iuc.RESTUrlBuilder;
import com.amazon.dcp.framework.tracing.LoggingTracerFactory;
import com.amazon.dcp.framework.tracing.TracerFactory;
import com.amazon.dcp.framework.webrpc.Tracer;
import com.amazon.dcp.metrics.MetricsCollector;
import com.amazon.identity.auth.accounts.MultipleAccountPlugin;
import com.amazon.identity.auth.accounts.MultipleAccountPluginHolder;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.javax.inject.Named;
import com.amazon.roboguice.inject.ContextScopedProvider;

import org.apache.http.client.HttpClient;

public class TestFrameworkModule extends AbstractModule {
    @Override
    protected void configure() {
        // Untargeted bindings make the injector build these classes from their own injectable
        // constructors; no scope is given here.
        bind(DCPLog.class);
        bind(DCPLog.Config.class);
        // The interface binding carries no scope; scoping TestPrinter on the next line is what
        // makes every Printer injection share the one scoped TestPrinter.
        bind(DCPLog.Printer.class).to(TestPrinter.class);
        bind(TestPrinter.class).in(TestSingleton.class);
        bind(TestSystemContext.class).in(TestSingleton.class);
        // ContentResolver and MockContentResolver are two keys for the same scoped
        // TestContentResolver, so content a test sets up is seen under either type.
        bind(ContentResolver.class).to(TestContentResolver.class);
        bind(MockContentResolver.class).to(TestContentResolver.class);
        bind(TestContentResolver.class).in(TestSingleton.class);
        // Three keys lead to the same scoped TestAmazonPackageManager, so a test that injects the
        // concrete class configures what code sees through PackageManager, PackageManagerWrapper
        // and AmazonPackageManager alike.
        bind(PackageManager.class).to(TestAmazonPackageManager.class);
        bind(PackageManagerWrapper.class).to(TestAmazonPackageManager.class);
        bind(AmazonPackageManager.class).to(TestAmazonPackageManager.class);
        bind(TestAmazonPackageManager.class).in(TestSingleton.class);
        bind(SystemWrapper.class).to(TestSystem.class);
        bind(TestSystem.class).in(TestSingleton.class);
        bind(SettingsSecureWrapper.class).to(TestSettingsSecureWrapper.class);
        bind(TestSettingsSecureWrapper.class).in(TestSingleton.class);
        bind(ProcessWrapper.class).to(TestProcess.class);
        bind(TestProcess.class).in(TestSingleton.class);
        bind(EnvironmentWrapper.class).to(TestEnvironment.class);
        bind(TestEnvironment.class).in(TestSingleton.class);
        bind(PowerManagerWrapper.class).to(TestPowerManager.class);
        bind(TestPowerManager.class).in(TestSingleton.class);
        bind(WifiManagerWrapper.class).to(TestWifiManager.class);
        bind(TestWifiManager.class).in(TestSingleton.class);
        bind(AlarmManagerWrapper.class).to(TestAlarmManager.class);
        bind(TestAlarmManager.class).in(TestSingleton.class);
        bind(AudioManagerWrapper.class).to(TestAudioManager.class);
        bind(TestAudioManager.class).in(TestSingleton.class);
        bind(ConnectivityManagerWrapper.class).to(TestConnectivityManager.class);
        bind(TestConnectivityManager.class).in(TestSingleton.class);
        bind(ActivityManagerWrapper.class).to(TestActivityManager.class);
        bind(TestActivityManager.class).in(TestSingleton.class);
        bind(BatteryManagerHelper.class).to(TestBatteryManagerHelper.class);
        bind(TestBatteryManagerHelper.class).in(TestSingleton.class);
        bind(HttpClient.class).to(TestHttpClient.class);
        bind(TestHttpClient.class).in(TestSingleton.class);
        // TestDeviceInfo takes its starting values from a real device info built on the
        // SystemContext, and tests can override them on the shared scoped instance.
        bind(DeviceInfo.class).to(TestDeviceInfo.class);
        bind(TestDeviceInfo.class).in(TestSingleton.class);
        bind(TrustedPackageManager.class).to(TestTrustedPackageManager.class);
        bind(TestTrustedPackageManager.class).in(TestSingleton.class);
        bind(SynchronizationFactory.class).to(TestSynchronizationFactory.class);
        bind(TestSynchronizationFactory.class).in(TestSingleton.class);
        // Because the TestDropBoxManager is scoped, its entry list lives as long as the scope, and
        // everything injected in that scope reads the same entries.
        bind(DropBoxManager.class).to(TestDropBoxManager.class);
        bind(TestDropBoxManager.class).in(TestSingleton.class);
        bind(PendingIntentFactory.class).to(TestPendingIntentFactory.class);
        bind(TestPendingIntentFactory.class).in(TestSingleton.class);
        bind(NotificationManagerWrapper.class).to(TestNotificationManager.class);
        bind(TestNotificationManager.class).in(TestSingleton.class);
        bind(MetricsCollector.class).to(InMemoryMetricsCollector.class);
        bind(InMemoryMetricsCollector.class).in(TestSingleton.class);
        bind(BluetoothAdapterWrapper.class).to(TestBluetoothAdapter.class);
        bind(TestBluetoothAdapter.class).in(TestSingleton.class);
        // The factory interface is linked to the test factory, which is scoped like the other
        // doubles.
        bind( ComponentDebugState.Factory.class ).to( TestComponentDebugState.Factory.class );
        bind( TestComponentDebugState.Factory.class ).in( TestSingleton.class );
        // Tracing goes to LoggingTracerFactory, one shared instance per scope.
        bind( TracerFactory.class ).to( LoggingTracerFactory.class );
        bind(LoggingTracerFactory.class).in( TestSingleton.class );
        bind( Tracer.class );
        bind( MetricNameGenerator.class );
        bind( RESTUrlBuilder.class );
        bind( DataMigrator.class ).to( TestDataMigrator.class );
        bind( TestDataMigrator.class ).in( TestSingleton.class );
        // The anonymous TypeLiteral subclass keeps the generic argument, which erasure would drop
        // from a plain class literal, so ContextScopedProvider<DataMigrator> becomes its own key.
        bind( new TypeLiteral<ContextScopedProvider<DataMigrator>>(){} );

        //LogVerificationTest case aspect
        bind( TestCaseAspectHandler.class )
            .annotatedWith( LogVerificationTest.class )
            .to( LoggingTestCaseAspectHandler.class );
        
        // The provider takes a Provider of the named SystemContext, not a Context, so the context
        // is looked up at each get; with no scope, each injection builds a new MAPAccountManager.
        bind( MAPAccountManager.class )
            .toProvider( new Provider<MAPAccountManager>() {
                @Inject
                @Named("SystemContext")
                Provider<Context> mContext;

                @Override
                public MAPAccountManager get() {
                    return new MAPAccountManager( mContext.get() );
                }
            });
        
        // Same pattern as the account manager above: each injection builds a new
        // MultipleAccountManager from the current SystemContext.
        bind ( MultipleAccountManager.class )
            .toProvider( new Provider<MultipleAccountManager>() {
                @Inject
                @Named("SystemContext")
                Provider<Context> mContext;

                @Override
                public MultipleAccountManager get() {
                    return new MultipleAccountManager( mContext.get() );
                }
            });

        // Gets the plugin from MultipleAccountPluginHolder, so whether instances are shared is up
        // to that holder, not to this binding.
        bind( MultipleAccountPlugin.class )
            .toProvider( new Provider<MultipleAccountPlugin>() {
                @Inject
                @Named("SystemContext")
                Provider<Context> mContext;

                @Override
                public MultipleAccountPlugin get() {
                    return  MultipleAccountPluginHolder.getMultipleAccountPlugin( mContext.get() );
                }
            });

        // Goes through CustomerAttributeStore.getInstance on each injection.
        bind( CustomerAttributeStore.class )
            .toProvider( new Provider<CustomerAttributeStore>() {
                @Inject
                @Named("SystemContext")
                Provider<Context> mContext;

                @Override
                public CustomerAttributeStore get() {
                    return  CustomerAttributeStore.getInstance( mContext.get() );
                }
            });
        
        // No scope, so each injection gets a new TokenManagement built on the SystemContext.
        bind( TokenManagement.class )
            .toProvider( new Provider<TokenManagement>() {
                @Inject
                @Named("SystemContext")
                Provider<Context> mContext;

                @Override
                public TokenManagement get() {
                    return  new TokenManagement( mContext.get() );
                }
            });


        // Code that asks for the connection factory gets the IUC test module's null-authenticated
        // factory.
        bind( MapR5ConnectionFactory.Factory.class )
        	.to( IUCTestModule.NullAuthenticatedURLConnectionFactory.Factory.class );
        // The String key named Context_packageName is worked out again at each injection from the
        // SystemContext's package name.
        bind( String.class )
            .annotatedWith( Names.named( "Context_packageName" ) )
            .toProvider( new Provider<String>(){
                @Inject @Named("SystemContext")
                Provider<Context> mContext;

                @Override
                public String get() {
                    return mContext.get().getPackageName();
                }
            });

        bind( MapHelpers.class );

        // Linked with no scope, so this binding itself does not share MapR5AccountManager
        // instances.
        bind( DcpAccountManager.class ).to( MapR5AccountManager.class );

        bind( AuthenticationMethodAbstractFactory.class );

        // Scoping the concrete classes directly, with no target, gives one
        // SharedPreferencesFactory and one SystemPropertiesWrapper per TestSingleton scope.
        bind( SharedPreferencesFactory.class ).in( TestSingleton.class );

        bind( SystemPropertiesWrapper.class ).in( TestSingleton.class );

        // Application is taken from the TestSystemContext bound in scope above, not from the named
        // SystemContext, and is looked up through the provider at each injection.
        bind( Application.class )
        	.toProvider( new Provider<Application>() {
        		@Inject
        		private Provider<TestSystemContext> mContext;
				@Override
				public Application get() {
					return mContext.get().getApplicationContext();
				}        		
        	});
    }    
}
