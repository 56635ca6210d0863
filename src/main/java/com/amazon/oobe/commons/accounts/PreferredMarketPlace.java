package com.amazon.oobe.commons.accounts;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A helper to easily obtain specific marketplace features.
 */
public enum PreferredMarketPlace {

    // Preferred Marketplace and X-Main Cookie Values
    US("ATVPDKIKX0DER", "x-main", "x-main", "www.amazon.com", "NA", "api.amazon.com"),
    /**
     * Argument order: EMID, the key returned by getXMainKey, the key returned by getXMainPFMKey,
     * cookie domain, realm, API domain. For UK, CookieHelper finds x-acbuk and rewrites it to
     * x-acbfr.
     */
    UK("A1F83G8C2ARO7P", "x-acbfr", "x-acbuk", "www.amazon.co.uk", "EU", "api.amazon.co.uk"),
    FR("A13V1IB3VIYZZH", "x-acbfr", "x-acbfr", "www.amazon.fr", "EU", "api.amazon.fr"),
    DE("A1PA6795UKMFR9", "x-acbfr", "x-acbde", "www.amazon.de", "EU", "api.amazon.de"),
    ES("A1RKKUPIHCS9HS", "x-acbfr", "x-acbes", "www.amazon.es", "EU", "api.amazon.es"),
    IT("APJ6JRA9NG5V4", "x-acbfr", "x-acbit", "www.amazon.it", "EU", "api.amazon.it"),
    JP("A1VC38T7YXB528", "x-acbjp", "x-acbjp", "www.amazon.co.jp", "FE", "api.amazon.co.jp"),
    CN("AAHKV2X7AFYLW", "x-acbcn", "x-acbcn", "www.amazon.cn", "CN", "api.amazon.cn"),
    CA("A2EUQ1WTGCTBG2", "x-main", "x-acbca", "www.amazon.ca", "NA", "api.amazon.ca"),
    IN("A21TJRUUN4KGV", "x-main", "x-acbin", "www.amazon.in", "EU", "api.amazon.in"),
    BR("A2Q3Y263D00KWC", "x-main", "x-acbbr", "www.amazon.com.br", "NA", "api.amazon.com.br"),
    AU("A39IBJ37TRP1C6", "x-acbjp", "x-acbau", "www.amazon.com.au", "FE", "api.amazon.com.au"),
    MX("A1AM78C64UM0Y8", "x-main", "x-acbmx", "www.amazon.com.mx", "NA", "api.amazon.com.mx"),
    NL("A1805IZSGTT6HS", "x-main", "x-acbnl", "www.amazon.nl", "EU", "api.amazon.nl");

    /**
     * Local lookup from EMID to marketplace.
     */
    private final static Map<String, PreferredMarketPlace> EMID_TO_ENUM = new HashMap<>();

    // Fills up the map using the enum.
    static {
        // Keys are uppercased with Locale.US so lookup ignores case whatever the default locale.
        // EMIDs must stay unique, or a later constant replaces an earlier one.
        for (PreferredMarketPlace pfm : values()) {
            EMID_TO_ENUM.put(pfm.getEMID().toUpperCase(Locale.US), pfm);
        }
    }

    private final String emId;
    private final String xMainPFMKey;
    private final String xMainREALMKey;
    private final String cookieDomain;
    private final String realm;
    private final String apiDomain;

    /**
     * xmainRealm is stored as xMainREALMKey and xMainPFM as xMainPFMKey, so constants list the
     * realm key before the PFM key.
     */
    PreferredMarketPlace(final String emId,
                         final String xmainRealm, final String xMainPFM, final String domain, final String realm, final String apiDomain) {
        this.emId = emId;

        this.xMainREALMKey = xmainRealm;
        this.xMainPFMKey = xMainPFM;
        this.cookieDomain = domain;
        this.realm = realm;
        this.apiDomain = apiDomain;
    }

    /**
     * Gets the object by looking one up from EMID.
     *
     * @param emid The EMID (marketplace identifier) of the marketplace you want.
     * @return The matching enumerated marketplace object, or null if none matches.
     */
    public static PreferredMarketPlace fromEMID(final String emid) {
        // A null emid throws NullPointerException. An unknown emid returns null.
        return EMID_TO_ENUM.get(emid.toUpperCase(Locale.US));
    }

    public String getEMID() {
        return emId;
    }

    /**
     * Returns the second constructor argument, the key that replaces the PFM key in CookieHelper.
     */
    public String getXMainKey() {
        return xMainREALMKey;
    }

    public String getXMainPFMKey() {
        return xMainPFMKey;
    }

    /**
     * Gets the cookie domain of the specific market place.
     *
     * @return The domain of the market place, such as www.amazon.com or www.amazon.co.jp.
     */
    public String getCookieDomain() {
        return cookieDomain;
    }


    /**
     * Gets the Realm for the Market Place.
     *
     * @return The Realm of the market place.
     */
    public String getRealm() {
        return realm;
    }

    public String getApiDomain() {
        return apiDomain;
    }
}
