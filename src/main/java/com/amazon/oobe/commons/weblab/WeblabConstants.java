package com.amazon.oobe.commons.weblab;

/**
 * All the weblab constants are defined here.
 */
public class WeblabConstants {
    /** Default client id to use **/
    public static final String DEFAULT_CLIENT_ID = "Main";
    /** Error value returned when the WeblabManager is not yet initialized. **/
    public static final String TREATMENT_WEBLAB_MANAGER_NOT_INITIALIZED = "N";
    /** Error value returned when the WeblabManager encounters an exception. **/
    public static final String TREATMENT_WEBLAB_MANAGER_EXCEPTION = "E";
    /** Default sessionID */
    public static final String DEFAULT_SESSION_ID = "123-1234567-1234567";
}
