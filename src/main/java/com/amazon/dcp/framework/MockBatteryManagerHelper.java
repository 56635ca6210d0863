/*
 * Offers four battery queries that each throw UnsupportedOperationException, so any test path that
 * reads battery level, charging or plug state stops at that call.
 */
package com.amazon.dcp.framework;

public class MockBatteryManagerHelper extends BatteryManagerHelper {

    public boolean isBatteryLow() {
        throw new UnsupportedOperationException();
    }

    public int getBatteryPercentage() {
        throw new UnsupportedOperationException();
    }

    public boolean isBatteryCharging() {
        throw new UnsupportedOperationException();
    }
    
    public boolean isPluggedIn() {
        throw new UnsupportedOperationException();
    }
}
