package com.amazon.dcp.framework;

import android.net.NetworkInfo;

/**
 * If a test uses the APIs of this class, then change this mock class
 * to implement the required functionality. If a dependency of an object
 * under test uses the APIs of this class, then simply change the
 * constructor of that object to accept a mock instance of this class.
 */
public class MockNetworkInfo extends NetworkInfoWrapper {


    @Override
    public int getType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getSubtype() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTypeName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getSubtypeName() {
        throw new UnsupportedOperationException();
    }

    /**
     * isConnectedOrConnecting and isConnected are separate overrides. Implementing one does not
     * make the other agree with it.
     */
    @Override
    public boolean isConnectedOrConnecting() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isConnected() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAvailable() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isFailover() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isRoaming() {
        throw new UnsupportedOperationException();
    }

    /**
     * getState and getDetailedState both throw, so neither NetworkInfo enum is ever reported.
     */
    @Override
    public NetworkInfo.State getState() {
        throw new UnsupportedOperationException();
    }

    @Override
    public NetworkInfo.DetailedState getDetailedState() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getReason() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getExtraInfo() {
        throw new UnsupportedOperationException();
    }

    /**
     * toString throws too, so logging this object, concatenating it into a string, or using it in
     * an assertion message fails.
     */
    @Override
    public String toString() {
        throw new UnsupportedOperationException();
    }

}
