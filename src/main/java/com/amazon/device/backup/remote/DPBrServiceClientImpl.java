/*
 * Turns each backup and restore operation into a relative request under /backup/v1 and sends it
 * through a RequestHandler, using a timeout read per operation from SettingsCache. Public methods
 * copy their arguments into generated input objects, and private overloads check the required
 * identifiers, put them into query parameters and choose POST, PUT, GET or DELETE. Every request
 * runs between startProfiling and one stopProfiling on a fresh ServiceMetricsHelper. A
 * DPBrServiceRequestFailureException is recorded by its simple class name and then rethrown. Only
 * getRestorePoints, getRestorePointPackages and getPackageBackups repeat a failed request, up to a
 * per-operation try count.
 */
package com.amazon.device.backup.remote;

import android.content.Context;
import android.net.Uri;

import com.amazon.dcp.framework.Checks;
import com.amazon.dcp.settings.SettingInteger;
import com.amazon.dcp.settings.SettingsCache;
import com.amazon.device.backup.metrics.ServiceMetricNames;
import com.amazon.device.backup.metrics.ServiceMetricsHelper;
import com.amazon.device.backup.remote.srr.SrrRequestHandler;
import com.amazon.dp.backup.CompleteBackupInput;
import com.amazon.dp.backup.CompleteBackupOutput;
import com.amazon.dp.backup.CreateBackupInput;
import com.amazon.dp.backup.CreateBackupOutput;
import com.amazon.dp.backup.CreateBackupSourceOutput;
import com.amazon.dp.backup.DeleteBackupSourceInput;
import com.amazon.dp.backup.Digest;
import com.amazon.dp.backup.EndBackupPassRequest;
import com.amazon.dp.backup.EndBackupPassResponse;
import com.amazon.dp.backup.GetBackupPolicyInput;
import com.amazon.dp.backup.GetBackupPolicyOutput;
import com.amazon.dp.backup.GetPackageBackupsInput;
import com.amazon.dp.backup.GetPackageBackupsOutput;
import com.amazon.dp.backup.GetRestorePointPackagesInput;
import com.amazon.dp.backup.GetRestorePointPackagesOutput;
import com.amazon.dp.backup.GetRestorePointsInput;
import com.amazon.dp.backup.GetRestorePointsOutput;
import com.amazon.dp.backup.PackageInfoWrapper;
import com.amazon.dp.backup.StartBackupPassResponse;

import java.nio.ByteBuffer;
import java.util.List;

public class DPBrServiceClientImpl implements DPBrServiceClient {

    /**
     * Fallback timeout for every operation. Each method looks up "timeout-" followed by its own
     * name, e.g. "timeout-createBackup", and passes this setting's value, 30000 ms, as the
     * default.
     */
    private static final SettingInteger DEFAULT_TIMEOUT_MILLIS = new SettingInteger("timeout-",
            30000);
    /**
     * Fallback try count for the three retried read calls, looked up the same way under "retry-"
     * plus the method name. 2 means the first request plus one repeat.
     */
    private static final SettingInteger DEFAULT_RESTORE_NUM_TRIES = new SettingInteger("retry-",
            2);

    /**
     * The only path to the network: every method hands it the finished URI, an optional body, the
     * response class and the timeout.
     */
    private final RequestHandler mRequestHandler;
    private final SettingsCache mSettingsCache;
    private final Context mContext;

    /**
     * Builds its own SrrRequestHandler from the context; the other constructor lets the caller
     * supply the handler instead.
     */
    public DPBrServiceClientImpl(Context context) {
        mSettingsCache = SettingsCache.getInstance();
        mRequestHandler = new SrrRequestHandler(context);
        mContext = context;
    }

    /**
     * Takes the RequestHandler to send through, as the object graph supplies it. Settings still
     * come from the shared SettingsCache instance.
     */
    public DPBrServiceClientImpl(RequestHandler requestHandler, Context context) {
        mSettingsCache = SettingsCache.getInstance();
        mRequestHandler = requestHandler;
        mContext = context;
    }

    @Override
    public CreateBackupSourceOutput createBackupSource(String buildSignature) {
        // The POST carries no body, so buildSignature in the query string is the whole request,
        // e.g. /backup/v1/backupSources?buildSignature=abc.
        Uri createBackupSourceUri = getBaseUriBuilder().appendPath("backupSources")
                .appendQueryParameter("buildSignature", buildSignature).build();

        // Looked up on each call rather than stored in a field; without a per-operation entry the
        // 30000 ms default applies.
        int millis = mSettingsCache.getIntValue("timeout-createBackupSource",
                DEFAULT_TIMEOUT_MILLIS.getValue());

        ServiceMetricsHelper serviceMetricsHelper = new ServiceMetricsHelper();
        serviceMetricsHelper.startProfiling(mContext, ServiceMetricNames.CREATE_BACKUP_SOURCE);
        // result starts true and is cleared only in the catch. So stopProfiling in finally reports
        // success for a normal return, and failure with the exception's simple class name for a
        // DPBrServiceRequestFailureException.
        boolean result = true;
        String exceptionToLog = null;
        try {
            return mRequestHandler.post(createBackupSourceUri, null,
                    CreateBackupSourceOutput.class, millis);
        } catch (DPBrServiceRequestFailureException e) {
            result = false;
            exceptionToLog = e.getClass().getSimpleName();
            // Rethrown unchanged after being recorded, so callers still see the original failure.
            throw e;
        } finally {
            // Runs on both the return and the throw path, so the profile started above is stopped
            // exactly once.
            serviceMetricsHelper.stopProfiling(result, exceptionToLog);
        }
    }

    @Override
    public CreateBackupOutput createBackup(String backupSourceId, String packageName,
            String signature, long size, boolean isFullBackup, String lastBackupToken) {
        CreateBackupInput createBackupInput = new CreateBackupInput();
        createBackupInput.setBackupSourceId(backupSourceId);
        createBackupInput.setPackageName(packageName);
        createBackupInput.setSignature(signature);
        createBackupInput.setSize(size);
        createBackupInput.setIsFullBackup(isFullBackup);
        createBackupInput.setLastBackupToken(lastBackupToken);
        // The private overload validates and sends. size, isFullBackup and lastBackupToken go only
        // in the body, never in the query string.
        return createBackup(createBackupInput);
    }

    private CreateBackupOutput createBackup(CreateBackupInput createBackupInput) {
        Uri.Builder uriBuilder = getBaseUriBuilder();

        uriBuilder.appendPath("backup");

        // The checks run before startProfiling, so an input they reject never reaches the network
        // or the metrics. backupSourceId, packageName and signature are each required and repeated
        // in the query string, e.g.
        // /backup/v1/backup?backupSourceId=s1&packageName=com.example&signature=sig.
        Checks.checkNotEmpty(createBackupInput.getBackupSourceId(), IllegalArgumentException.class,
                "backup source id must not be empty");
        uriBuilder.appendQueryParameter("backupSourceId", createBackupInput.getBackupSourceId());

        Checks.checkNotEmpty(createBackupInput.getPackageName(), IllegalArgumentException.class,
                "package name must not be empty");
        uriBuilder.appendQueryParameter("packageName", createBackupInput.getPackageName());

        Checks.checkNotEmpty(createBackupInput.getSignature(), IllegalArgumentException.class,
                "signature must not be empty");
        uriBuilder.appendQueryParameter("signature", createBackupInput.getSignature());

        int millis = mSettingsCache.getIntValue("timeout-createBackup",
                DEFAULT_TIMEOUT_MILLIS.getValue());

        ServiceMetricsHelper serviceMetricsHelper = new ServiceMetricsHelper();
        serviceMetricsHelper.startProfiling(mContext, ServiceMetricNames.CREATE_BACKUP);
        boolean result = true;
        String exceptionToLog = null;
        try {
            // POST on the "backup" path; completeBackup uses PUT and getPackageBackups uses GET on
            // the same path.
            return mRequestHandler.post(uriBuilder.build(), createBackupInput,
                    CreateBackupOutput.class, millis);
        } catch (DPBrServiceRequestFailureException e) {
            result = false;
            exceptionToLog = e.getClass().getSimpleName();
            throw e;
        } finally {
            serviceMetricsHelper.stopProfiling(result, exceptionToLog);
        }
    }

    @Override
    public CompleteBackupOutput completeBackup(String backupSourceId, String packageName,
            String signature, String backupId, String storageKey, String digestAlgorithm,
            byte[] digestBytes) {
        CompleteBackupInput completeBackupInput = new CompleteBackupInput();
        completeBackupInput.setBackupSourceId(backupSourceId);
        completeBackupInput.setPackageName(packageName);
        completeBackupInput.setSignature(signature);
        completeBackupInput.setBackupId(backupId);
        // storageKey and the digest travel only in the PUT body; the query string holds the four
        // identifiers checked below.
        completeBackupInput.setStorageKey(storageKey);

        // Setting the digest only if the algorithm is present
        if (digestAlgorithm != null) {
            Digest digest = new Digest();
            digest.setAlgorithm(digestAlgorithm);
            // ByteBuffer.wrap shares the array rather than copying it, and it throws
            // NullPointerException for a null array. So a non-null digestAlgorithm needs non-null
            // digestBytes.
            digest.setBytes(ByteBuffer.wrap(digestBytes));
            completeBackupInput.setDigest(digest);
        }

        return completeBackup(completeBackupInput);
    }

    private CompleteBackupOutput completeBackup(CompleteBackupInput completeBackupInput) {
        Uri.Builder uriBuilder = getBaseUriBuilder();
        uriBuilder.appendPath("backup");

        Checks.checkNotEmpty(completeBackupInput.getBackupSourceId(), IllegalArgumentException.class,
                "backup source id must not be empty");
        uriBuilder.appendQueryParameter("backupSourceId", completeBackupInput.getBackupSourceId());

        Checks.checkNotEmpty(completeBackupInput.getPackageName(), IllegalArgumentException.class,
                "package name must not be empty");
        uriBuilder.appendQueryParameter("packageName", completeBackupInput.getPackageName());

        Checks.checkNotEmpty(completeBackupInput.getSignature(), IllegalArgumentException.class,
                "signature must not be empty");
        uriBuilder.appendQueryParameter("signature", completeBackupInput.getSignature());

        // backupId is the one identifier required here beyond those that createBackup checks.
        Checks.checkNotEmpty(completeBackupInput.getBackupId(), IllegalArgumentException.class,
                "backup id must not be empty");
        uriBuilder.appendQueryParameter("backupId", completeBackupInput.getBackupId());

        int millis = mSettingsCache.getIntValue("timeout-completeBackup",
                DEFAULT_TIMEOUT_MILLIS.getValue());

        ServiceMetricsHelper serviceMetricsHelper = new ServiceMetricsHelper();
        serviceMetricsHelper.startProfiling(mContext, ServiceMetricNames.COMPLETE_BACKUP);
        boolean result = true;
        String exceptionToLog = null;
        try {
            // PUT on the same "backup" path that createBackup POSTs to; the HTTP method tells the
            // two apart.
            return mRequestHandler.put(uriBuilder.build(), completeBackupInput,
                    CompleteBackupOutput.class, millis);
        } catch (DPBrServiceRequestFailureException e) {
            result = false;
            exceptionToLog = e.getClass().getSimpleName();
            throw e;
        } finally {
            serviceMetricsHelper.stopProfiling(result, exceptionToLog);
        }
    }

    @Override
    public GetRestorePointPackagesOutput getRestorePointPackages(
                    String getRestorePointId, String nextToken, Integer maxCount) {
        GetRestorePointPackagesInput input = new GetRestorePointPackagesInput();
        input.setRestorePointId(getRestorePointId);
        input.setNextToken(nextToken);
        // Turned into a string so the null-skipping helper can take it: null leaves maxCount out
        // of the URI, and 25 becomes maxCount=25.
        input.setMaxCount(maxCount == null ? null : maxCount.toString());

        return getRestorePointPackages(input);
    }

    private GetRestorePointPackagesOutput getRestorePointPackages(
            GetRestorePointPackagesInput input) {
        Uri.Builder uriBuilder = getBaseUriBuilder();
        uriBuilder.appendPath("restorePointPackages");

        // Only restorePointId is required; nextToken and maxCount are appended only when non-null.
        Checks.checkNotEmpty(input.getRestorePointId(), IllegalArgumentException.class,
                "restorePointId must not be empty");
        uriBuilder.appendQueryParameter("restorePointId", input.getRestorePointId());

        appendQueryParameterIfValueNotNull(uriBuilder, "nextToken", input.getNextToken());
        appendQueryParameterIfValueNotNull(uriBuilder, "maxCount", input.getMaxCount());

        int millis = mSettingsCache.getIntValue("timeout-getRestorePointPackages",
                DEFAULT_TIMEOUT_MILLIS.getValue());

        // This is a try count, not a repeat count: the default 2 allows one retry, and with 1 the
        // first failure is thrown at once.
        final int numTries = mSettingsCache.getIntValue("retry-getRestorePointPackages",
                DEFAULT_RESTORE_NUM_TRIES.getValue());

        // Profiling starts once before the loop, so the measured time covers every attempt, with
        // no delay between them.
        ServiceMetricsHelper serviceMetricsHelper = new ServiceMetricsHelper();
        serviceMetricsHelper.startProfiling(mContext, ServiceMetricNames.GET_RESTORE_POINT_PACKAGES);
        boolean result = true;
        String exceptionToLog = null;
        for (int i = 1; i <= numTries; i++) {
            try {
                // Reset at the start of each try so that the finally block judges this attempt,
                // not a failure left over from the one before.
                result = true;
                exceptionToLog = null;
                GetRestorePointPackagesOutput output = mRequestHandler.get(uriBuilder.build(),
                        GetRestorePointPackagesOutput.class, millis);
                return output;
            } catch (DPBrServiceRequestFailureException e) {
                result = false;
                exceptionToLog = e.getClass().getSimpleName();
                // Earlier failures are swallowed and the loop tries again; only the last try's
                // exception reaches the caller.
                if (i == numTries) {
                    throw e;
                }
            } finally {
                // Stops the profile only on success or on the last try, so a failed early attempt
                // leaves it running. With 2 tries, attempt 1 fails and skips this step. Attempt 2
                // then either succeeds and records (true, null), or fails and records (false, its
                // class name) before the throw.
                if (result || i == numTries) {
                    serviceMetricsHelper.stopProfiling(result, exceptionToLog);
                }
            }
        }

        // Reached only when the try count is 0 or less, because each loop's last pass either
        // returns or throws. In that case no request is sent, no profile is stopped and null is
        // returned.
        return null;
    }

    @Override
    public GetPackageBackupsOutput getPackageBackups(String restorePointId, String packageName,
                    String fingerprint, boolean flagSystem, String nextToken, Integer maxCount) {
        GetPackageBackupsInput input = new GetPackageBackupsInput();

        input.setRestorePointId(restorePointId);
        input.setPackageName(packageName);
        // The fingerprint argument is sent as the signature, both in the input and later in the
        // query string.
        input.setSignature(fingerprint);
        input.setFlagSystem(flagSystem);
        input.setNextToken(nextToken);
        input.setMaxCount(maxCount == null ? null : maxCount.toString());

        return getPackageBackups(input);
    }

    @Override
    public StartBackupPassResponse startBackupPass(String restorePointId) {
        Uri.Builder uriBuilder = getBaseUriBuilder();

        uriBuilder.appendPath("startBackupPass");
        // The restorePointId argument is sent as the backupSourceId query parameter. It is not
        // checked for emptiness, and the PUT has no body.
        uriBuilder.appendQueryParameter("backupSourceId", restorePointId);

        int millis = mSettingsCache.getIntValue("timeout-startBackupPass",
                DEFAULT_TIMEOUT_MILLIS.getValue());

        ServiceMetricsHelper serviceMetricsHelper = new ServiceMetricsHelper();
        serviceMetricsHelper.startProfiling(mContext, ServiceMetricNames.START_BACKUP_PASS);
        boolean result = true;
        String exceptionToLog = null;
        try {
            return mRequestHandler.put(uriBuilder.build(), null, StartBackupPassResponse.class,
                    millis);
        } catch (DPBrServiceRequestFailureException e) {
            result = false;
            exceptionToLog = e.getClass().getSimpleName();
            throw e;
        } finally {
            serviceMetricsHelper.stopProfiling(result, exceptionToLog);
        }
    }

    @Override
    public EndBackupPassResponse endBackupPass(String restorePointId, String deviceName) {
        Uri.Builder uriBuilder = getBaseUriBuilder();

        uriBuilder.appendPath("endBackupPass");
        // Both values go into the query string here and into the request body below.
        uriBuilder.appendQueryParameter("backupSourceId", restorePointId);
        uriBuilder.appendQueryParameter("deviceName", deviceName);

        int millis = mSettingsCache.getIntValue("timeout-endBackupPass",
                DEFAULT_TIMEOUT_MILLIS.getValue());

        // Carries the same two values as the query string above.
        EndBackupPassRequest endBackupPassRequest = new EndBackupPassRequest();
        endBackupPassRequest.setBackupSourceId(restorePointId);
        endBackupPassRequest.setDeviceName(deviceName);

        ServiceMetricsHelper serviceMetricsHelper = new ServiceMetricsHelper();
        serviceMetricsHelper.startProfiling(mContext, ServiceMetricNames.END_BACKUP_PASS);
        boolean result = true;
        String exceptionToLog = null;
        try {
            return mRequestHandler.put(uriBuilder.build(), endBackupPassRequest,
                    EndBackupPassResponse.class, millis);
        } catch (DPBrServiceRequestFailureException e) {
            result = false;
            exceptionToLog = e.getClass().getSimpleName();
            throw e;
        } finally {
            serviceMetricsHelper.stopProfiling(result, exceptionToLog);
        }
    }

    private GetPackageBackupsOutput getPackageBackups(GetPackageBackupsInput input) {
        Uri.Builder uriBuilder = getBaseUriBuilder();
        // GET on the same "backup" path that createBackup and completeBackup use with POST and
        // PUT.
        uriBuilder.appendPath("backup");

        Checks.checkNotEmpty(input.getRestorePointId(), IllegalArgumentException.class,
                "restorePointId must not be empty");
        uriBuilder.appendQueryParameter("restorePointId", input.getRestorePointId());

        Checks.checkNotEmpty(input.getPackageName(), IllegalArgumentException.class,
                "package name must not be empty");
        uriBuilder.appendQueryParameter("packageName", input.getPackageName());

        Checks.checkNotEmpty(input.getSignature(), IllegalArgumentException.class,
                "signature must not be empty");
        uriBuilder.appendQueryParameter("signature", input.getSignature());

        // Boolean.toString never returns null, so flagSystem is always sent, as "true" or "false",
        // despite the null-skipping helper.
        appendQueryParameterIfValueNotNull(uriBuilder, "flagSystem",
                Boolean.toString(input.isFlagSystem()));
        appendQueryParameterIfValueNotNull(uriBuilder, "nextToken", input.getNextToken());
        appendQueryParameterIfValueNotNull(uriBuilder, "maxCount", input.getMaxCount());

        int millis = mSettingsCache.getIntValue("timeout-getPackageBackups",
                DEFAULT_TIMEOUT_MILLIS.getValue());

        // Retried the same way as getRestorePointPackages, under its own "retry-getPackageBackups"
        // setting.
        final int numTries = mSettingsCache.getIntValue("retry-getPackageBackups",
                DEFAULT_RESTORE_NUM_TRIES.getValue());

        ServiceMetricsHelper serviceMetricsHelper = new ServiceMetricsHelper();
        serviceMetricsHelper.startProfiling(mContext, ServiceMetricNames.GET_PACKAGE_BACKUPS);
        boolean result = true;
        String exceptionToLog = null;
        for (int i = 1; i <= numTries; i++) {
            try {
                result = true;
                exceptionToLog = null;
                GetPackageBackupsOutput output = mRequestHandler.get(uriBuilder.build(),
                        GetPackageBackupsOutput.class, millis);
                return output;
            } catch (DPBrServiceRequestFailureException e) {
                result = false;
                exceptionToLog = e.getClass().getSimpleName();
                if (i == numTries) {
                    throw e;
                }
            } finally {
                if (result || i == numTries) {
                    serviceMetricsHelper.stopProfiling(result, exceptionToLog);
                }
            }
        }

        // As in getRestorePointPackages, reached only with a try count of 0 or less.
        return null;
    }

    @Override
    public GetRestorePointsOutput getRestorePoints(String buildSignature, String nextToken,
            Integer maxCount) {
        GetRestorePointsInput input = new GetRestorePointsInput();
        input.setNextToken(nextToken);
        input.setBuildSignature(buildSignature);
        input.setMaxCount(maxCount == null ? null : maxCount.toString());
        return getRestorePoints(input);
    }

    private GetRestorePointsOutput getRestorePoints(GetRestorePointsInput getRestorePointsInput) {
        Uri.Builder uriBuilder = getBaseUriBuilder();
        uriBuilder.appendPath("restorePoints");

        // Every parameter is optional and none is checked. With all three null, the request is a
        // bare GET of /backup/v1/restorePoints.
        appendQueryParameterIfValueNotNull(uriBuilder, "buildSignature",
                getRestorePointsInput.getBuildSignature());
        appendQueryParameterIfValueNotNull(uriBuilder, "nextToken",
                getRestorePointsInput.getNextToken());
        appendQueryParameterIfValueNotNull(uriBuilder, "maxCount",
                getRestorePointsInput.getMaxCount());

        int millis = mSettingsCache.getIntValue("timeout-getRestorePoints",
                DEFAULT_TIMEOUT_MILLIS.getValue());

        ServiceMetricsHelper serviceMetricsHelper = new ServiceMetricsHelper();
        serviceMetricsHelper.startProfiling(mContext, ServiceMetricNames.GET_RESTORE_POINTS);
        boolean result = true;
        String exceptionToLog = null;
        final int numTries = mSettingsCache.getIntValue("retry-getRestorePoints",
                DEFAULT_RESTORE_NUM_TRIES.getValue());

        // Same retry and single-stop rules as getRestorePointPackages; the default allows two
        // requests.
        for (int i = 1; i <= numTries; i++) {
            try {
                result = true;
                exceptionToLog = null;
                GetRestorePointsOutput output = mRequestHandler.get(uriBuilder.build(),
                        GetRestorePointsOutput.class, millis);
                return output;
            } catch (DPBrServiceRequestFailureException e) {
                result = false;
                exceptionToLog = e.getClass().getSimpleName();
                if (i == numTries) {
                    throw e;
                }
            } finally {
                if (result || i == numTries) {
                    serviceMetricsHelper.stopProfiling(result, exceptionToLog);
                }
            }
        }

        // Reached only with a try count of 0 or less, returning null without any request.
        return null;
    }

    @Override
    public void deleteBackupSource(String backupSourceId) {
        final DeleteBackupSourceInput deleteBackupSourceInput = new DeleteBackupSourceInput();
        deleteBackupSourceInput.setBackupSourceId(backupSourceId);
        deleteBackupSource(deleteBackupSourceInput);
    }

    private void deleteBackupSource(DeleteBackupSourceInput deleteBackupSourceInput) {
        final Uri.Builder uriBuilder = getBaseUriBuilder();
        // Same "backupSources" path that createBackupSource POSTs to; here it is a DELETE with
        // backupSourceId in the query string.
        uriBuilder.appendPath("backupSources");
        uriBuilder.appendQueryParameter("backupSourceId",
                deleteBackupSourceInput.getBackupSourceId());

        final int millis = mSettingsCache.getIntValue("timeout-deleteBackupSource",
                DEFAULT_TIMEOUT_MILLIS.getValue());

        ServiceMetricsHelper serviceMetricsHelper = new ServiceMetricsHelper();
        serviceMetricsHelper.startProfiling(mContext, ServiceMetricNames.DELETE_BACKUP_SOURCE);
        boolean result = true;
        String exceptionToLog = null;
        try {
             // A null response class is passed and any return value is dropped, since this method
             // returns nothing.
             mRequestHandler.delete(uriBuilder.build(), null, millis);
        } catch (DPBrServiceRequestFailureException e) {
            result = false;
            exceptionToLog = e.getClass().getSimpleName();
            throw e;
        } finally {
            serviceMetricsHelper.stopProfiling(result, exceptionToLog);
        }
    }

    @Override
    public void purgeAllData() {
        final Uri.Builder uriBuilder = getBaseUriBuilder();
        // No query parameters and no body: the DELETE names only this path.
        uriBuilder.appendPath("purgeBackupsForCustomer");

        final int millis = mSettingsCache.getIntValue("timeout-purgeAllData",
                DEFAULT_TIMEOUT_MILLIS.getValue());

        ServiceMetricsHelper serviceMetricsHelper = new ServiceMetricsHelper();
        serviceMetricsHelper.startProfiling(mContext, ServiceMetricNames.PURGE_ALL_DATA);
        boolean result = true;
        String exceptionToLog = null;
        try {
            mRequestHandler.delete(uriBuilder.build(), null, millis);
        } catch (DPBrServiceRequestFailureException e) {
            result = false;
            exceptionToLog = e.getClass().getSimpleName();
            throw e;
        } finally {
            serviceMetricsHelper.stopProfiling(result, exceptionToLog);
        }
    }

    /**
     * POSTs the installed packages and the OS version. This call is not retried.
     */
    @Override
    public GetBackupPolicyOutput getBackupPolicy(List<PackageInfoWrapper> installedPackages,
            long osVersionCode) {
        GetBackupPolicyInput input = new GetBackupPolicyInput();
        input.setInstalledPackages(installedPackages);
        input.setOsVersionCode(osVersionCode);

        // No query parameters: the package list and osVersionCode go only in the POST body.
        Uri uri = getBaseUriBuilder().appendPath("backupPolicy").build();
        int millis = mSettingsCache.getIntValue("timeout-getBackupPolicy",
                DEFAULT_TIMEOUT_MILLIS.getValue());

        ServiceMetricsHelper serviceMetricsHelper = new ServiceMetricsHelper();
        serviceMetricsHelper.startProfiling(mContext, ServiceMetricNames.GET_BACKUP_POLICY);
        boolean result = true;
        String exceptionToLog = null;
        try {
            return mRequestHandler.post(uri, input, GetBackupPolicyOutput.class, millis);
        } catch (DPBrServiceRequestFailureException e) {
            result = false;
            exceptionToLog = e.getClass().getSimpleName();
            throw e;
        } finally {
            serviceMetricsHelper.stopProfiling(result, exceptionToLog);
        }
    }

    /**
     * A new builder per call, so paths and parameters from one request never carry into the next.
     * It sets only the path, so the built URI has no scheme or host.
     */
    private Uri.Builder getBaseUriBuilder() {
        return new Uri.Builder().path("/backup/v1");
    }

    private void appendQueryParameterIfValueNotNull(Uri.Builder uriBuilder, String paramName,
            String paramValue) {
        // Only null is skipped; an empty string is still appended as an empty value, e.g.
        // nextToken=.
        if (paramValue != null) {
            uriBuilder.appendQueryParameter(paramName, paramValue);
        }
    }
}
