/*
 * Replaces the Bluetooth adapter wrapper's operations with methods that each throw
 * UnsupportedOperationException. No adapter state is held, so enabling, naming or discovery calls
 * cannot be followed by a query that reports their effect. A test reaching any of these calls ends
 * there.
 */
package com.amazon.dcp.framework;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

/**
 * If a test uses the APIs of this class, then change this mock class
 * to implement the required functionality.
 */
public class MockBluetoothAdapter extends BluetoothAdapterWrapper {

    /**
     * The address string is not parsed or checked; a null or malformed address meets the same
     * exception as a valid one.
     */
    public BluetoothDevice getRemoteDevice(final String address) {
        throw new UnsupportedOperationException();
    }

    public boolean isEnabled() {
        throw new UnsupportedOperationException();
    }

    public int getState() {
        throw new UnsupportedOperationException();
    }

    /**
     * enable and disable change nothing, and getState and isEnabled cannot report either result.
     */
    public boolean enable() {
        throw new UnsupportedOperationException();
    }

    public boolean disable() {
        throw new UnsupportedOperationException();
    }

    public String getAddress() {
        throw new UnsupportedOperationException();
    }

    public String getName() {
        throw new UnsupportedOperationException();
    }

    public boolean setName(final String name) {
        throw new UnsupportedOperationException();
    }

    public int getScanMode() {
        throw new UnsupportedOperationException();
    }

    public boolean startDiscovery() {
        throw new UnsupportedOperationException();
    }

    public boolean cancelDiscovery() {
        throw new UnsupportedOperationException();
    }

    public boolean isDiscovering() {
        throw new UnsupportedOperationException();
    }

    public Set<BluetoothDevice> getBondedDevices() {
        throw new UnsupportedOperationException();
    }

    /**
     * Although IOException is declared, the body only throws the unchecked
     * UnsupportedOperationException, so a surrounding catch of IOException never runs for this
     * call.
     */
    public BluetoothServerSocket listenUsingRfcommWithServiceRecord(final String name,
                                                                    final UUID uuid)
            throws IOException {
        throw new UnsupportedOperationException();
    }

}
