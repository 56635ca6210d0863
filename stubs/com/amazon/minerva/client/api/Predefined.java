/* Stand-in for the Minerva metrics client (not served): device fields the service fills in. */
package com.amazon.minerva.client.api;

public enum Predefined {
    DEVICE_TYPE, SOFTWARE_VERSION, BUILD_TYPE, MODEL, TIME_ZONE, MARKETPLACE_ID, COUNTRY_OF_RESIDENCE,
    DEVICE_LANGUAGE, PLATFORM, OTA_GROUP_NAME, DEVICE_ID, CUSTOMER_ID
}
