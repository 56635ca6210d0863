/* Plain stand-in for the sign-in service (not rebuilt): a device value that can't be read. */
package com.amazon.identity.auth.device.api;

public class DeviceDataStoreException extends Exception {
    public DeviceDataStoreException(String message) {
        super(message);
    }
}
