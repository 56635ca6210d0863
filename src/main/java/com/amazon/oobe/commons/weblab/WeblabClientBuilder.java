/*
 * Builds a weblab client from the app's client info. It prepares a private working directory and
 * runtime settings, registers every configured weblab with its default treatment, and derives a
 * 19-character session id from the current account's directed id. build is the only entry point:
 * it reads the directed id once and passes it both into the session id and to the factory. When
 * that id cannot be converted, a fixed session id is used instead.
 */
package com.amazon.oobe.commons.weblab;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.oobe.commons.accounts.AccountsHelper;
import com.amazon.oobe.commons.utils.DeviceUtils;
import com.amazon.oobe.commons.utils.LogUtils;
import com.amazon.weblab.mobile.IMobileWeblabClient;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabOS;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;

import java.io.File;
import java.math.BigInteger;

class WeblabClientBuilder {
    private static final String TAG = LogUtils.getTag(WeblabClientBuilder.class);
    private final WeblabManager.WeblabClientInfo mWeblabClientInfo;

    /**
     * Default constructor
     * @param weblabClientInfo Meta information for the weblab.
     */
    public WeblabClientBuilder(WeblabManager.WeblabClientInfo weblabClientInfo) {
        mWeblabClientInfo = weblabClientInfo;
    }

    /**
     * Gets the weblab runtime configuration.
     */
    private MobileWeblabRuntimeConfiguration getRuntimeConfiguration(Context context) {
        // getDir creates the named folder under the app's private data area if it does not exist
        // yet.
        final File workingPathFile = context.getApplicationContext().getDir(mWeblabClientInfo.getWorkingFolder(),
                Context.MODE_PRIVATE);
        final MobileWeblabRuntimeConfiguration configuration = new MobileWeblabRuntimeConfiguration(
                workingPathFile.getAbsolutePath());
        configuration.setUpdateAtInitEnabled(true);
        configuration.setEndpoint(MobileWeblabServiceEndpoint.PROD);
        configuration.setCleanUpAtInitEnabled(true);

        return configuration;
    }

    /**
     * Gets the weblab client attributes.
     */
    private MobileWeblabClientAttributes getClientAttributes(Context context) {

        // The version code is sent as a decimal string, alongside the fixed OS value and the
        // platform's incremental build string.
        final MobileWeblabClientAttributes attributes = new MobileWeblabClientAttributes(mWeblabClientInfo.getClientId(),
                mWeblabClientInfo.getAppName(), String.valueOf(new DeviceUtils().getAppVersionCode(context)),
                MobileWeblabOS.FIRE_OS, Build.VERSION.INCREMENTAL);

        // getWeblabs yields an empty list when none were given, so in that case the loop adds
        // nothing.
        for (final WeblabManager.WeblabConfig weblabConfig : mWeblabClientInfo.getWeblabs()) {
            attributes.addWeblab(weblabConfig.getWeblabName(), weblabConfig.getDefaultTreatment());
        }

        return attributes;
    }

    /**
     * Generates sessionID from the directedID.
     * @param directedID used to generate the session ID.
     */
    private String generateSessionId(String directedID) {
        String sessionID;

        try {
            // Dots are removed so the rest parses as one base-36 number; a null id, an empty
            // remainder or any non-base-36 character throws and lands in the catch.
            final String sessionIDBaseString = directedID.replaceAll("\\.", ""); // amzn1.account.XXXXXXX
            final String sessionIDConversion36 = new BigInteger(sessionIDBaseString, 36).toString(10); // amzn1.account.XXXXXXX
            // Keep the last 17 digits
            final String sessionIDTruncatedString = sessionIDConversion36
                    .substring(Math.max(0, sessionIDConversion36.length() - 17));
            // The 17 zeros left-pad short values. For a hypothetical id "a1.b2", "a1b2" in base 36
            // is 468254, which becomes 00000000000468254 and then 000-0000000-0468254 after the
            // dashes at 3 and 11.
            final StringBuilder sessionIDBuilder = new StringBuilder("00000000000000000");
            sessionIDBuilder.replace(Math.max(0, 17 - sessionIDTruncatedString.length()), 17,
                    sessionIDTruncatedString);
            sessionIDBuilder.insert(3, '-');
            sessionIDBuilder.insert(11, '-');
            // The length is always 19 after the two inserts, so this keeps the whole 3-7-7 digit
            // string.
            sessionID = sessionIDBuilder.substring(0,19);

            Log.d(TAG, "Generated sessionID from directedId :" + sessionID);

        } catch (Exception e) {
            // The directedID could not be converted. Use a hard-coded value.
            Log.e(TAG, "Error while generating the unique sessionID, using a default one.", e);
            sessionID = WeblabConstants.DEFAULT_SESSION_ID;
        }

        return sessionID;
    }

    /**
     * Retrieves the built client.
     * @param context The execution context.
     * @return The weblab client for use.
     */
    IMobileWeblabClient build(Context context) {
        final MobileWeblabRuntimeConfiguration runtimeConfiguration = getRuntimeConfiguration(context);
        final MobileWeblabClientAttributes attributes = getClientAttributes(context);
        // The same directed id goes into the session id and to the client; WeblabManager later
        // compares the client's id against the current account.
        final String directedId = new MAPAccountManager(context).getAccount();
        final IMobileWeblabClient mobileWeblabClient = MobileWeblabClientFactory
                .createMobileWeblabClient(
                        attributes,
                        runtimeConfiguration,
                        generateSessionId(directedId),
                        new AccountsHelper().peekAmazonAccountPFM(context),
                        directedId,
                        context);
        return mobileWeblabClient;
    }

}
