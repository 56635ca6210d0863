/*
 * Holds one shared, mutable set of client values that setters fill in and asMap flattens into a
 * string map keyed by CloudConstants names. Callers get the single instance from getInstance, set
 * what they know, then read asMap; values set earlier stay in place for every later caller.
 */
package com.amazon.oobe.commons.nimbus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ClientContext {

    /**
     * Created lazily on the first getInstance call and then kept in this static field.
     */
    private static ClientContext mInstance;

    private String pfm;
    private String cor;
    private String osVersion;
    private Locale locale;
    /**
     * Numeric fields default to 0 and preNimbus to an empty string, so asMap has text for them,
     * e.g. "0", before any setter runs.
     */
    private int appVersion = 0;

    private long oldIncrementalOobeVersion = 0L;
    private long incrementalOobeVersion = 0L;

    private String preNimbus = "";

    // Private constructor so that this class cannot be instantiated from outside.
    private ClientContext() {}

    // Returns the instance of this singleton class
    public static ClientContext getInstance() {
        if (mInstance == null) {
            mInstance = new ClientContext();
        }
        return mInstance;
    }

    /**
     * pfm, cor and osVersion are put in even when unset, as null values, while LOCALE is left out
     * until setLocale supplies a non-null locale; Locale.US, for instance, is written as "en_US".
     */
    public Map<String, String> asMap() {
        final Map<String, String> map = new HashMap<>();
        map.put(CloudConstants.PFM, pfm);
        map.put(CloudConstants.COR, cor);
        map.put(CloudConstants.OS_VERSION, osVersion);
        map.put(CloudConstants.APP_VERSION, Integer.toString(appVersion));
        map.put(CloudConstants.IF_OLD_VERSION, Long.toString(oldIncrementalOobeVersion));
        map.put(CloudConstants.IF_NEW_VERSION, Long.toString(incrementalOobeVersion));
        map.put(CloudConstants.PRE_NIMBUS, preNimbus);
        if (this.locale != null) {
            map.put(CloudConstants.LOCALE, this.locale.toString());
        }

        return map;
    }

    public void setLocale(final Locale locale) {
        this.locale = locale;
    }

    public void setPfm(final String pfm) {
        this.pfm = pfm;
    }

    public void setCor(final String cor) {
        this.cor = cor;
    }

    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(final int appVersion) {
        this.appVersion = appVersion;
    }

    public void setIncrementalOobeVersion(final long incrementalOobeVersion) {
        this.incrementalOobeVersion = incrementalOobeVersion;
    }

    public void setOldIncrementalOobeVersion(final long oldIncrementalOobeVersion) {
        this.oldIncrementalOobeVersion = oldIncrementalOobeVersion;
    }

    public String getPreNimbus() {
        return preNimbus;
    }

    public void setPreNimbus(final String preNimbus) {
        this.preNimbus = preNimbus;
    }
}
