package com.amazon.oobe.commons.weblab;

import android.content.Context;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.oobe.commons.accounts.AccountsHelper;
import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.utils.LogUtils;
import com.amazon.weblab.mobile.IMobileWeblabClient;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Builder;
import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

/**
 * Default implementation of the weblab abstraction.
 *
 * Initialization starts immediately in the constructor. Requests to getWeblabTreatmentAndTrigger
 * will return a default value if the client has not yet been initialized.
 *
 * Equality and hashCode are not implemented for this class.
 *
 */
@SuppressWarnings("UnusedDeclaration")
public class WeblabManager implements IWeblabManager {
    private static final String TAG = LogUtils.getTag(WeblabManager.class);
    private final WeblabClientInfo mWeblabClientInfo;
    /**
     * Only initializeWeblabClient sets this. The AtomicReference publishes a client built on the
     * executor thread to callers on other threads.
     */
    private final AtomicReference<IMobileWeblabClient> mMobileWeblabClient = new AtomicReference<IMobileWeblabClient>();
    /**
     * A single worker thread runs async initializations one at a time, so queued requests never
     * build clients in parallel.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final MAPAccountManager mMapAccountManager;

    /**
     * New manager instance.
     *
     * @param context The owning execution context.
     * @param weblabClientInfo The weblab client information used to initialize the underlying weblab client.
     */
    public WeblabManager(@NonNull Context context, @NonNull WeblabClientInfo weblabClientInfo) {
        Log.i(TAG, "Initializing WeblabManager");

        mWeblabClientInfo = weblabClientInfo;
        // Builds on the calling thread when eligible. If the device is not eligible or the build
        // fails, later calls retry on the executor.
        mMapAccountManager = new MAPAccountManager(context);
        // initialize synchronously if the device is eligible.
        getOrCreateClient(context, true);
    }


    /**
     * {@inheritDoc}
     *
     * Note that until the client has been initialized, "N" is returned.
     */
    @Override
    public String getWeblabTreatmentAndTrigger(@NonNull Context context, @NonNull String weblabName) {
        Log.d(TAG, "getWeblabTreatmentAndTrigger for weblab: " + weblabName);
        // Null right after a background init or refresh has been started. The caller gets "N"
        // until a later call finds a matching client.
        IMobileWeblabClient client = getOrCreateClient(context, false);

        // If the client is not available, return the not-initialized value.
        if (client == null) {
            return WeblabConstants.TREATMENT_WEBLAB_MANAGER_NOT_INITIALIZED;
        }

        try {
            return client.getWeblab(weblabName).getTreatmentAndRecordTrigger().getTreatment();
        } catch (Exception e) {
            Log.e(TAG, "Exception while getting treatment for weblab: " + weblabName, e);
        }

        // Any failure in the lookup yields "E", which stays distinct from "N" for a missing
        // client.
        return WeblabConstants.TREATMENT_WEBLAB_MANAGER_EXCEPTION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(@NonNull Context context) {
        Log.i(TAG, "Request to update WeblabManager");
        // Only starts an init or a refresh; nothing is returned or awaited.
        getOrCreateClient(context, false);
    }

    /**
     *
     * @param context Used for determining if the device is registered
     * @param wait if true, get client will be called synchronously.
     * @return The weblab client or if one is not available one will be asynchronously queued up for
     * creation and return null.
     */
    private IMobileWeblabClient getOrCreateClient(Context context, boolean wait) {
         // Checks run in order: no weblabs, unregistered device, existing client, then create. The
         // first two return null without queuing any work.
         if(mWeblabClientInfo.getWeblabs().isEmpty()) {
            Log.w(TAG, "Not eligible to get/create client as no weblabs available to initialize");
            return null;
         }
        else if (!DeviceUtils.isDeviceRegistered(context)) {
            Log.i(TAG, "Not eligible to get/create client as device is not registered");
            return null;
        } else if (mMobileWeblabClient.get() != null) {
            // When the signed-in account differs from the client's, the client is re-pointed in
            // the background and this call returns null.
            if (!mMapAccountManager.getAccount().equals(mMobileWeblabClient.get().getDirectedId())) {
                Log.i(TAG, "DirectedId changed. About to refresh WeblabManager async");
                refreshWeblabManagerAsync(context);
                return null;
            }
            return mMobileWeblabClient.get();
        } else {
            if (wait) {
                Log.i(TAG, "About to init WeblabManager synchronous");
                initializeWeblabClient(context);
                // Still null if the build threw.
                return mMobileWeblabClient.get();
            } else {
                Log.i(TAG, "About to init WeblabManager async");
                initializeWeblabClientAsync(context);
            }
            return null;
        }
    }

    private void initializeWeblabClientAsync(final Context context) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                initializeWeblabClient(context);
            }
        });
    }

    @SuppressWarnings("CatchGeneralException")
    private void initializeWeblabClient(Context context) {
        try {
          // Several async requests can be queued before the first build finishes, so the later
          // ones stop here.
          if(mMobileWeblabClient.get() != null) {
              Log.w(TAG, "WeblabClient already initialized. Ignoring duplicate request");
              return;
          }

          Log.i(TAG, "Initializing WeblabClient");
          // Exceptions are logged and swallowed, leaving the reference null so a later call queues
          // another attempt.
          mMobileWeblabClient.set(new WeblabClientBuilder(mWeblabClientInfo).build(context));
        }
        catch (Exception e) {
            Log.e(TAG, "Exception occurred while initializing weblab manager", e);
        }
    }

    /**
     * Reuses the existing client on the caller's thread. Only the directed ID and marketplace are
     * replaced, then an async update starts; no new client is built.
     */
    private void refreshWeblabManagerAsync(Context context) {
        // We need to refresh the directedId and the marketPlaceId in this case.
        final String currentDirectedId = mMapAccountManager.getAccount();
        final String marketPlaceId = new AccountsHelper().peekAmazonAccountPFM(context);
        final IMobileWeblabClient mobileWeblabClient = mMobileWeblabClient.get();
        mobileWeblabClient.setDirectedId(currentDirectedId);
        mobileWeblabClient.setMarketplaceId(marketPlaceId);

        mobileWeblabClient.updateAsync();
    }

    /**
     * Represents meta information about an active weblab.
     */
    @Getter
    @RequiredArgsConstructor
    public static class WeblabConfig {
        @NonNull private final String weblabName;
        @NonNull private final String defaultTreatment;
    }

    /**
     * Represents application specific meta for the weblab client creation.
     */
    @Getter
    public static class WeblabClientInfo {
        private final String clientId = WeblabConstants.DEFAULT_CLIENT_ID;

        @NonNull private String workingFolder;
        @NonNull private String appName;
        private List<WeblabConfig> weblabs;

        @Builder
        WeblabClientInfo(@NonNull String workingFolder, @NonNull String appName, List<WeblabConfig> weblabs) {
            this.workingFolder = workingFolder;
            this.appName = appName;
            this.weblabs = weblabs;
        }

        /**
         * A null list reads as empty, which getOrCreateClient treats as not eligible. The
         * unmodifiable wrapper is a view, so changes to the list handed to the builder still show
         * through.
         */
        public List<WeblabConfig> getWeblabs() {
            if(weblabs == null) {
                return Collections.emptyList();
            }

            return Collections.unmodifiableList(weblabs);
        }
    }

}
