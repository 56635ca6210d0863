/*
 * Consent result codes numbered from one, so none equals Activity.RESULT_OK or RESULT_CANCELED.
 */
package com.amazon.oobe.commons.consent;

/**
 * Common Constants for Consent
 *
 */
public final class ConsentConstants {
    private ConsentConstants() {}

    public static final int RESULT_CODE_NOT_SHOWN = 1;
    public static final int RESULT_CODE_ACCEPTED = 2;
    public static final int RESULT_CODE_DECLINED = 3;
    public static final int RESULT_CODE_FAILED = 4;
}
