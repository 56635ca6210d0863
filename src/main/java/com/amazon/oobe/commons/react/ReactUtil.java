/*
 * Downloads the React Native JavaScript bundle to a fixed file under the app's files directory,
 * and deletes it again. The endpoint is read from the settings store, given a requesterId query
 * parameter chosen by the FOS version, and fetched on a single worker thread that gets ten seconds
 * in total. Metrics record a fallback when no endpoint is set, the download duration, and success
 * or failure. Callers get the saved file path, or null when the endpoint is missing or the
 * download fails.
 */
package com.amazon.oobe.commons.react;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.amazon.oobe.commons.metrics.MetricsManager;
import com.amazon.oobe.commons.settings.SettingsStore;
import com.amazon.oobe.commons.utils.ContextUtils;
import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.utils.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

/**
 * Util class for React Native bundle
 */
public class ReactUtil {

    private static final String TAG = LogUtils.getTag(ReactUtil.class);

    /**
     * Deletes the downloaded RN Bundle from file system
     */
    public static void deleteReactBundle(final Context context) {
        // Uses the same path as the download, so it removes the file a download writes.
        final File reactBundle = new File(getReactBundlePath(context));
        if (reactBundle.exists()) {
            reactBundle.delete();
        }
    }

    /**
     * Downloads React Native Bundle from Cloudfront
     */
    public static String downloadReactBundle(final Context context, final MetricsManager metricsManager) {
        final String reactBundleEndpoint =
                (String) SettingsStore.getInstance(context).peekSettingValue("react_bundle_cloudfront_endpoint", null);
        Log.d(TAG,"ReactBundleEndpoint in Arcus: " + reactBundleEndpoint);

        // Only a null setting takes this fallback path, and the caller receives null just as it
        // does for a failed download.
        if(reactBundleEndpoint == null) {
            metricsManager.logCounterMetric("REACT_BUNDLE_FALLBACK");
            return null;
        }

        // On a device that is not FOS8, an endpoint with no query comes back with ?requesterId=117
        // appended.
        final String reactBundleURL = appendRequesterId(reactBundleEndpoint);
        return downloadBundle(context, reactBundleURL, metricsManager);
    }

    /**
     * Downloads React Native Bundle from the given url
     */
    private static String downloadBundle(final Context context, final String url,
                                         final MetricsManager metricsManager) {
        // Runs on the worker thread so the caller can bound the whole download with the ten-second
        // wait below.
        final Callable downloadTask = new Callable<String>() {
            @Override
            public String call() throws Exception {
                final String reactBundlePath = getReactBundlePath(context);
                Log.d(TAG,"Started downloading bundle from " + url);

                // Stopped in the caller's finally block, so the duration is logged for failures
                // and timeouts too.
                metricsManager.startMetricsTimer("REACT_BUNDLE_DOWNLOAD_DURATION");

                // Setup HTTP URL connection
                URL link = new URL(url);
                URLConnection urlConnection = link.openConnection();
                // Connect and read each get five seconds, but the outer ten-second wait still
                // bounds the whole transfer.
                urlConnection.setConnectTimeout(5 * 1000);
                urlConnection.setReadTimeout(5 * 1000);

                // Log response headers
                Log.i(TAG, "Response Headers: " + urlConnection.getHeaderFields());

                // Input stream from the url connection
                InputStream inputStream = urlConnection.getInputStream();

                // Copy input stream to the file
                FileUtils.copyInputStreamToFile(inputStream, new File(reactBundlePath));

                Log.i(TAG,"Finished downloading bundle");
                // Success is counted here and failure in the caller's catch.
                metricsManager.logCounterMetric("REACT_BUNDLE_DOWNLOAD_SUCCESS");
                return reactBundlePath;
            }
        };
        // Execute the download task
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future result = executor.submit(downloadTask);
            // Waits at most ten seconds. A timeout, an interruption, or any exception thrown in
            // the task (wrapped by the future) goes to the catch.
            return (String) result.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e(TAG, "Exception in downloading bundle:", e);
            metricsManager.logCounterMetric("REACT_BUNDLE_DOWNLOAD_FAILURE");
            return null;
        } finally {
            // shutdownNow interrupts the task if it is still running after a timeout and releases
            // the thread; a new thread is created for each download.
            executor.shutdownNow();
            metricsManager.stopAndLogMetricsTimer("REACT_BUNDLE_DOWNLOAD_DURATION");
        }
    }

    private static String getReactBundlePath(Context context) {
        // The locked context's files directory plus js/index.android.bundle; both download and
        // delete go through here.
        return ContextUtils.getLockedContext(context).getFilesDir() + "/js/index.android.bundle";
    }

    /**
     * Appends "requesterId" to the URL based on FOS version
     */
    private static String appendRequesterId(final String url) {
        DeviceUtils.FOSVersion fosVersion = DeviceUtils.getFOSVersion();
        // 207 for FOS8, 117 otherwise
        long requesterId = (fosVersion == DeviceUtils.FOSVersion.FOS8) ? 207 : 117;

        // Uri.Builder encodes the value and joins it with & when the URL already has a query.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        return builder.appendQueryParameter("requesterId", String.valueOf(requesterId)).toString();
    }
}
