package com.amazon.device.backup;

import static org.robolectric.Shadows.shadowOf;

import amazon.device.restore.IProgressService;

import android.app.Application;
import android.app.backup.BackupManager;
import android.app.backup.IBackupManager;
import android.app.backup.IBackupObserver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Base64;

import com.amazon.android.app.AmazonDownloadManager;
import com.amazon.device.backup.transport.AmazonBackupTransport;
import com.amazon.device.backup.transport.BackupTransportService;
import com.amazon.device.restore.ProgressService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

/**
 * Plays the platform's part for the app under Robolectric: installs packages, sets the network,
 * binds the transport and calls it in the platform's order for a backup pass and a restore.
 */
public final class PlatformHost {
    /** A self-signed certificate that signs the packages installed here. */
    private static final String CERTIFICATE = "MIIBdTCCARugAwIBAgIUHCdMLzB8mwKCIBOSMeL4Xznpz9IwCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEdGVzdDAgFw0y"
            + "NjEyMTUyMzI3NDJaGA8yMTI2MTEyMTIzMjc0MlowDzENMAsGA1UEAwwEdGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABOcNOmQF"
            + "qpDPxTaA53nB4uP7kvvlcyhj0Fqm3VDxUXZ/MtKywvEaDal1DWzvhYus3jUlnn1I8P1dJp7Nk9GzOeqjUzBRMB0GA1UdDgQWBBQVKq9s"
            + "yLJLxAOTpUFhM1hxBWsKrDAfBgNVHSMEGDAWgBQVKq9syLJLxAOTpUFhM1hxBWsKrDAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMC"
            + "A0gAMEUCIQCrGaRbOJJZD6HKzrfFHhjf+MOu9onY5+59Kzi9RnRICgIgDs41XgiBUOpKmJ8UsIlRXzlrY7rMfcFtZ0yJJLW6dWg=";

    private PlatformHost() {
    }

    /** The app's process-wide singletons, which a new process starts without. */
    private static final String[] SINGLETONS = {
        "com.amazon.device.CustomerAttributesHelper",
        "com.amazon.device.restore.RestoreState",
        "com.amazon.device.backup.metrics.BackupMetricsHelper",
        "com.amazon.device.backup.metrics.MetricsManager",
        "com.amazon.device.backup.state.BackupStatePublisher",
        "com.amazon.device.backup.state.ManualBackupState",
        "com.amazon.device.backup.transport.restore.LastBackupTimeRestorer",
        "com.amazon.device.backup.transport.restore.progress.RestoreProgressObserver",
        "com.amazon.device.backup.transport.restore.util.AutoRestoreManagerUtil",
        "com.amazon.device.backup.transport.restore.util.ConnectivityManagerUtil",
        "com.amazon.device.backup.transport.restore.util.FileValidator",
        "com.amazon.device.backup.transport.restore.util.IAmazonDownloadManagerUtil",
        "com.amazon.device.backup.transport.restore.util.PackageBackupInfoGetterUtil",
        "com.amazon.device.backup.transport.restore.util.ProgressReportingLooperUtil",
        "com.amazon.device.backup.transport.restore.util.RestoreDataDecryptorUtil",
        "com.amazon.device.backup.transport.restore.util.RestoreDataDownloaderUtil",
        "com.amazon.device.backup.transport.restore.util.RestoreFileManagerUtil",
        "com.amazon.device.backup.transport.restore.util.ToggleableConnectivityGuardUtil",
    };

    /**
     * Robolectric runs every test of a class in one process: forget the singletons an earlier test
     * made (with its own application), as a new process would.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        for (String name : SINGLETONS) {
            for (java.lang.reflect.Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    if (field.get(null) instanceof Map) {
                        ((Map<?, ?>) field.get(null)).clear();
                    } else {
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /** The key/value data the installed packages' agents hand the platform for a backup. */
    private static final Map<PackageInfo, byte[]> AGENT_DATA = new LinkedHashMap<>();

    /**
     * Registers the platform's backup manager service ("backup"): the enabled switch is the
     * platform's BackupManager's, and backupNow and requestBackup run a manual pass of the
     * installed packages' data through the transport; backupNow broadcasts its start and end, and
     * requestBackup reports to its observer, as the platform does.
     */
    public static void installBackupManager(boolean enabled) {
        BackupManager platform = new BackupManager(context());
        platform.setBackupEnabled(enabled);
        AGENT_DATA.clear();
        AmazonBackupTransport transport = bindTransport();
        IBackupManager backupManager = (IBackupManager) Proxy.newProxyInstance(IBackupManager.class.getClassLoader(),
                new Class<?>[] {IBackupManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "setBackupEnabled":
                            platform.setBackupEnabled((Boolean) args[0]);
                            return null;
                        case "isBackupEnabled":
                            return platform.isBackupEnabled();
                        case "backupNow":
                            context().sendBroadcast(new Intent("com.amazon.intent.action.BACKUP_PASS_STARTED"));
                            int status = backupPass(transport, true, AGENT_DATA);
                            context().sendBroadcast(new Intent(status == 0
                                    ? "com.amazon.intent.action.BACKUP_PASS_FINISHED"
                                    : "com.amazon.intent.action.BACKUP_PASS_REQUEST_FAILED"));
                            return null;
                        case "requestBackup": {
                            List<String> names = Arrays.asList((String[]) args[0]);
                            IBackupObserver observer = (IBackupObserver) args[1];
                            Map<PackageInfo, byte[]> requested = new LinkedHashMap<>();
                            AGENT_DATA.forEach((packageInfo, bytes) -> {
                                if (names.contains(packageInfo.packageName)) {
                                    requested.put(packageInfo, bytes);
                                }
                            });
                            new Thread(() -> {
                                try {
                                    int passStatus = backupPass(transport, true, requested, (name, result) -> {
                                        try {
                                            observer.onResult(name, result == 0 ? 0 : BackupManager.ERROR_TRANSPORT_ABORTED);
                                        } catch (RemoteException e) {
                                            throw new IllegalStateException(e);
                                        }
                                    });
                                    observer.backupFinished(passStatus == 0 ? 0 : BackupManager.ERROR_TRANSPORT_ABORTED);
                                } catch (IOException | RemoteException e) {
                                    throw new IllegalStateException(e);
                                }
                            }, "binder").start();
                            return 0;
                        }
                        default:
                            return method.getReturnType() == boolean.class ? false
                                    : method.getReturnType() == int.class ? 0 : null;
                    }
                });
        ShadowServiceManager.addBinderService(Context.BACKUP_SERVICE, IBackupManager.class, backupManager);
    }

    /**
     * Registers the platform's download manager ("amazon_download") and lets bindService reach
     * the app's progress service, which it returns.
     */
    public static IProgressService installRestoreServices() {
        shadowOf(context()).setSystemService("amazon_download", new AmazonDownloadManager());
        IBinder progress = Robolectric.buildService(ProgressService.class).create().get().onBind(new Intent());
        shadowOf(context()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), ProgressService.class), progress);
        shadowOf(context()).setBindServiceCallsOnServiceConnectedDirectly(true);
        return IProgressService.Stub.asInterface(progress);
    }

    /** The platform grants this system app the permissions its manifest requests. */
    public static void grantRequestedPermissions() throws PackageManager.NameNotFoundException {
        shadowOf(context()).grantPermissions(context().getPackageManager()
                .getPackageInfo(context().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    public static PackageInfo installPackage(String packageName) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.signatures = new Signature[] {new Signature(Base64.decode(CERTIFICATE, Base64.DEFAULT))};
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        shadowOf(context().getPackageManager()).installPackage(packageInfo);
        return packageInfo;
    }

    /** Installs a package whose agent hands the platform this data for a backup. */
    public static PackageInfo installPackage(String packageName, byte[] agentData) {
        PackageInfo packageInfo = installPackage(packageName);
        AGENT_DATA.put(packageInfo, agentData);
        return packageInfo;
    }

    public static void setWifiConnected(boolean connected) {
        ConnectivityManager connectivity = context().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /** The transport the platform binds. */
    public static AmazonBackupTransport bindTransport() {
        return (AmazonBackupTransport) Robolectric.buildService(BackupTransportService.class).create().get()
                .onBind(new Intent("android.backup.TRANSPORT_HOST"));
    }

    /**
     * Runs a backup pass of the packages' key/value data.
     *
     * @return the status finishBackupPass was given, or -1 when the pass was refused
     */
    public static int backupPass(AmazonBackupTransport transport, boolean manual, Map<PackageInfo, byte[]> data)
            throws IOException {
        return backupPass(transport, manual, data, (name, status) -> { });
    }

    /** Runs a backup pass, telling results each package's status. */
    public static int backupPass(AmazonBackupTransport transport, boolean manual, Map<PackageInfo, byte[]> data,
            BiConsumer<String, Integer> results) throws IOException {
        String[] names = data.keySet().stream().map(p -> p.packageName).toArray(String[]::new);
        if (transport.startBackupPass(names, manual) != 0 || !transport.isBackupPassInProgress()) {
            return -1;
        }
        int status = 0;
        for (Map.Entry<PackageInfo, byte[]> entry : data.entrySet()) {
            if (!transport.isBackupCurrentlyAllowed(entry.getKey())) {
                continue;
            }
            File file = File.createTempFile("backup", ".data");
            Files.write(file.toPath(), entry.getValue());
            int packageStatus = transport.performBackup(entry.getKey(),
                    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            results.accept(entry.getKey().packageName, packageStatus);
            status |= packageStatus;
            transport.finishBackup();
        }
        transport.finishBackupPass(status);
        return status;
    }

    /** Restores the packages from a restore set; returns the data handed over per package. */
    public static Map<String, byte[]> restore(AmazonBackupTransport transport, long token, PackageInfo... packages)
            throws Exception {
        return onBinderThread(() -> restoreOnBinderThread(transport, token, packages));
    }

    /**
     * The platform calls the transport on a binder thread while the app's main thread runs: runs
     * the call on another thread and keeps the main looper going until it returns, and a moment
     * after.
     */
    public static <T> T onBinderThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "binder").start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return task.get();
    }

    /**
     * Keeps the main looper going until the condition holds (at most 60 seconds); its clock moves
     * with the real one, so the app's time-outs take as long as the background work they wait for.
     */
    public static void await(BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        long last = start;
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now > start + 60000) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Map<String, byte[]> restoreOnBinderThread(AmazonBackupTransport transport, long token,
            PackageInfo... packages) throws IOException {
        Map<String, byte[]> restored = new LinkedHashMap<>();
        if (transport.startRestore(token, packages) == 0) {
            for (String name = transport.nextRestorePackage(); name != null && !name.isEmpty();
                    name = transport.nextRestorePackage()) {
                File file = File.createTempFile("restore", ".data");
                if (transport.getRestoreData(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE)) == 0) {
                    restored.put(name, Files.readAllBytes(file.toPath()));
                }
            }
        }
        transport.finishRestore();
        return restored;
    }
}
