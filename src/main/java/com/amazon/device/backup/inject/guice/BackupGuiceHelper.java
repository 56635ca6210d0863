package com.amazon.device.backup.inject.guice;

import android.app.Application;
import android.app.Service;
import android.content.Context;

import com.amazon.com.google.inject.Injector;
import com.amazon.dcp.framework.GuiceServiceHelper;
import com.amazon.roboguice.RoboGuice;

// Injection Guice Helper for the Backup namespace.  This will serve as a global helper for GuiceServices
// within this namespace
public final class BackupGuiceHelper {

    // --------------------------------------------------------------------------------- CONSTANT ------------------------------------------------------------------------------------

    // This is the namespace that provides a separate injection scope for the backup components
    public static final String NAMESPACE = "com.amazon.device.backup";

    // --------------------------------------------------------------------------------- PUBLIC ------------------------------------------------------------------------------------

    public static Injector setBaseApplicationInjector( Application application ) {
        // Builds the application injector with the default stage under the backup namespace, the
        // same scope the other helpers here use.
        return RoboGuice.setBaseApplicationInjector(NAMESPACE, application, RoboGuice.DEFAULT_STAGE);
    } //	End setBaseApplicationInjector

    /**
     * Injects fields into an existing instance from the backup scope, so callers never choose a
     * namespace themselves and cannot mix scopes.
     */
    public static <T> void injectMembers(final Context context, final T instance) {
        RoboGuice.injectMembers(NAMESPACE, context, instance);
    } //	End injectMembers

    /**
     * Looks up the namespace's injector on every call instead of caching it.
     */
    public static <T> T getInstance(final Context context, final Class<T> type) {
        return RoboGuice.getInjector(NAMESPACE, context).getInstance(type);
    } //	End getInstance

    /**
     * Helpers created here keep services in the backup injection scope.
     */
    public static GuiceServiceHelper createServiceHelper( final Service service ) {
        return new GuiceServiceHelper(NAMESPACE, service);
    } //	End createServiceHelper

    // --------------------------------------------------------------------------------- PRIVATE ------------------------------------------------------------------------------------

    private BackupGuiceHelper() {
    } //	End BackupGuiceHelper

} //	End
