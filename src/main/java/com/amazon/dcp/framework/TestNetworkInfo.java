package com.amazon.dcp.framework;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Test {@link NetworkInfo}.
 */
public class TestNetworkInfo extends MockNetworkInfo {
    /**
     * Null until setState is called, so both connection checks return false and getState returns
     * null.
     */
    private NetworkInfo.State mState;
    /**
     * Defaults to Wi-Fi until setType is called.
     */
    private int mType = ConnectivityManager.TYPE_WIFI;

    /**
     * Set the state of this connected network.
     *
     * @param state The {@link NetworkInfo.State} to set this network
     *      to.
     */
    public void setState(NetworkInfo.State state) {
        mState = state;
    }

    /**
     * Set the type of this connected network.
     *
     * @param type The *_TYPE defined according to
     *      {@link ConnectivityManager} of this network.
     */
    public void setType( int type ) {
        mType = type;
    }

    /**
     * @return true if the network is in the {@link NetworkInfo.State#CONNECTED} or
     * {@link NetworkInfo.State#CONNECTING} state.
     */
    @Override
    public boolean isConnectedOrConnecting() {
        return (mState == NetworkInfo.State.CONNECTED)
                || (mState == NetworkInfo.State.CONNECTING);
    }

    @Override
    public boolean isConnected() {
        return mState == NetworkInfo.State.CONNECTED;
    }

    @Override
    public NetworkInfo.State getState() {
        return mState;
    }

    @Override
    public int getType() {
        return mType;
    }
}
