/*
 * A JUnit rule: before() resets the app's singletons, grants permissions and then starts the local
 * service and points settings and an account at it; after() stops the service.
 */
package com.amazon.device.backup;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.provider.Settings;

import amazon.communication.identity.IdentityResolver;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import localservice.LocalBackupService;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the local backup service, points the client's endpoint setting at it, registers a
 * device account and shortens the HTTP retry interval.
 */
public class LocalServiceRule extends ExternalResource {
    public static final String ACCOUNT = "amzn1.account.TEST";
    public LocalBackupService service;

    @Override
    protected void before() throws Throwable {
        // Must come first, so singletons left by an earlier test in the same process do not keep
        // that test's application.
        PlatformHost.freshProcess();
        PlatformHost.grantRequestedPermissions();
        service = new LocalBackupService().start();
        Context context = RuntimeEnvironment.getApplication();
        // The key is the resolver's setting prefix plus the service name, so the client resolves
        // this service to the local endpoint.
        Settings.Global.putString(context.getContentResolver(),
                IdentityResolver.SETTING_PREFIX + "DPBackupAndRestoreService", service.getEndpoint());
        // A one-millisecond retry interval keeps HTTP retries from slowing tests.
        Settings.Global.putString(context.getContentResolver(), "retry_interval_millis", "1");
        // The account's type is the MAP account type, so account lookups by that type find it.
        shadowOf(AccountManager.get(context)).addAccount(
                new Account(ACCOUNT, MAPAccountManager.ACCOUNT_TYPE));
    }

    @Override
    protected void after() {
        service.stop();
    }
}
