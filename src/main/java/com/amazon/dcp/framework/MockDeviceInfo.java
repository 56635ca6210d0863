package com.amazon.dcp.framework;

/**
 * If a test uses the APIs of this class, then change this mock class to implement the required
 * functionality. If a dependency of an object under test uses the APIs of this class, then simply
 * change the constructor of that object to accept a mock instance of this class.
 *
 * @see DeviceInfo
 */
public class MockDeviceInfo extends DeviceInfo {

    /**
     * Every getter throws. Implement only the ones the code under test reads.
     */
    @Override
    public String getDeviceSerialNumber() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDeviceType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public VersionInfo getVersionInfo() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws, so this mock never produces a device secret.
     */
    @Override
    public String getDeviceSecret() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getRadioId() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a primitive int, so an implementation cannot use null to mean an unknown build.
     */
    @Override
    public int getBuildNumber() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getBuildName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BuildType getBuildType() {
        throw new UnsupportedOperationException();
    }

}
