/*
 * Replaces the connectivity wrapper's queries and requests with methods that each throw
 * UnsupportedOperationException. No network state is kept, so a test cannot set a preference and
 * read it back.
 */
package com.amazon.dcp.framework;

public class MockConnectivityManager extends ConnectivityManagerWrapper {

    public void setNetworkPreference(final int preference) {
        throw new UnsupportedOperationException();
    }

    public int getNetworkPreference() {
        throw new UnsupportedOperationException();
    }

    /**
     * Never returns null, so code that treats a null active network as offline does not take that
     * branch here; the call throws instead.
     */
    public NetworkInfoWrapper getActiveNetworkInfo() {
        throw new UnsupportedOperationException();
    }

    public NetworkInfoWrapper getNetworkInfo(final int networkType) {
        throw new UnsupportedOperationException();
    }

    public NetworkInfoWrapper[] getAllNetworkInfo() {
        throw new UnsupportedOperationException();
    }

    public int startUsingNetworkFeature(final int networkType, final String feature) {
        throw new UnsupportedOperationException();
    }

    public int stopUsingNetworkFeature(final int networkType, final String feature) {
        throw new UnsupportedOperationException();
    }

    /**
     * hostAddress is never inspected, so no route is requested.
     */
    public boolean requestRouteToHost(final int networkType, final int hostAddress) {
        throw new UnsupportedOperationException();
    }

    public boolean getBackgroundDataSetting() {
        throw new UnsupportedOperationException();
    }

    public boolean isActiveNetworkMetered() {
        throw new UnsupportedOperationException();
    }

}
