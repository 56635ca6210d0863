/*
 * Provides a WifiManagerWrapper in which every operation overridden here, including the lock
 * factories and the nested lock types, throws UnsupportedOperationException instead of touching
 * real Wi-Fi. No state is kept and no call order matters, since no method returns normally. Code
 * under test that reaches any of these calls fails at once with an exception rather than getting
 * an empty or default value. A test that needs some of these calls to answer must override those
 * methods in a subclass.
 */
package com.amazon.dcp.framework;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.WorkSource;

import java.util.List;

/**
 * Mock Wifi Manager Wrapper.
 */
public class MockWifiManager extends WifiManagerWrapper {

    /**
     * Even toString throws, so logging or concatenating an instance of this lock into a string
     * raises UnsupportedOperationException too.
     */
    public static class MockWifiLock extends WifiLockWrapper {

        @Override
        public void acquire() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void release() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setReferenceCounted(boolean refCounted) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isHeld() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setWorkSource(WorkSource ws) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String toString() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Unlike MockWifiLock, this lock has no setWorkSource override; the calls it does override,
     * toString included, all throw.
     */
    public static class MockMulticastLock extends MulticastLockWrapper {

        @Override
        public void acquire() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void release() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void setReferenceCounted(boolean refCounted) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isHeld() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String toString() {
            throw new UnsupportedOperationException();
        }

    }

    /**
     * Network configuration calls throw instead of returning an empty list, -1 or false, so a
     * caller cannot mistake them for a device with no saved networks.
     */
    @Override
    public List<WifiConfiguration> getConfiguredNetworks() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int addNetwork(WifiConfiguration config) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateNetwork(WifiConfiguration config) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeNetwork(int netId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean enableNetwork(int netId, boolean disableOthers) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean disableNetwork(int netId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean disconnect() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean reconnect() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean reassociate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean pingSupplicant() {
        throw new UnsupportedOperationException();
    }

    /**
     * Scan and connection queries give no WifiInfo, ScanResult list or DhcpInfo; any access fails
     * here.
     */
    @Override
    public boolean startScan() {
        throw new UnsupportedOperationException();
    }

    @Override
    public WifiInfo getConnectionInfo() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ScanResult> getScanResults() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean saveConfiguration() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DhcpInfo getDhcpInfo() {
        throw new UnsupportedOperationException();
    }

    /**
     * Enable and state queries also throw, so code that checks whether Wi-Fi is on cannot run
     * against this class unmodified.
     */
    @Override
    public boolean setWifiEnabled(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getWifiState() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isWifiEnabled() {
        throw new UnsupportedOperationException();
    }

    /**
     * Neither overload hands out a MockWifiLock; a subclass that wants lock objects has to
     * override these factories itself.
     */
    @Override
    public WifiLockWrapper createWifiLock(int lockType, String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public WifiLockWrapper createWifiLock(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MulticastLockWrapper createMulticastLock(String tag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAnyWifiLockHeld() {
        throw new UnsupportedOperationException();
    }
}
