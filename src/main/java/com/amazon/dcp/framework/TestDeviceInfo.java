package com.amazon.dcp.framework;

import android.content.Context;

import com.amazon.com.google.inject.Inject;
import com.amazon.com.google.inject.name.Named;

/**
 * Mock DeviceInfo, used for unit testing purposes to wrap the internal
 * DeviceInfo in order to set each value independently.
 */
public class TestDeviceInfo extends MockDeviceInfo {
    private boolean mInitialized = false;
    private String mDeviceSerialNumber;
    private String mDeviceType;
    private String mDeviceSecret;
    private String mRadioId;
    private DeviceInfo.VersionInfo mVersionInfo;
    private DeviceInfo mRealDeviceInfo;

    /**
     * @param context the Context of the application under test
     */
    @Inject
    public TestDeviceInfo(@Named("SystemContext") Context context) {
        // The real device info is created here but not read until the first getter or setter call.
        mRealDeviceInfo = new AmazonDeviceInfo(context);
    }

    /**
     * Copies the real device values on first use only, so each can be overridden afterwards. The
     * flag is set before the copies because each setter calls back into this method; setting it
     * later would recurse. Setters also call it, so a value set before any read is not overwritten
     * by the real one later.
     */
    private synchronized void ensureInitialized() {
        if (!mInitialized) {
            mInitialized = true;
            setDeviceSerialNumber(mRealDeviceInfo.getDeviceSerialNumber());
            setDeviceType(mRealDeviceInfo.getDeviceType());
            setDeviceSecret(mRealDeviceInfo.getDeviceSecret());
            setRadioId(mRealDeviceInfo.getRadioId());
            setVersionInfo(mRealDeviceInfo.getVersionInfo());
        }
    }

    /**
     * Sets the serial number of this {@link DeviceInfo} to the given value.
     * This value does NOT change until this method is called again with a
     * different {@code deviceSerialNumber} (including null).
     */
    public void setDeviceSerialNumber(String deviceSerialNumber) {
        ensureInitialized();

        // Null is stored as given; it does not bring back the real value.
        mDeviceSerialNumber = deviceSerialNumber;
    }

    /**
     * Sets the type of this {@link DeviceInfo} to the given value. This value
     * does NOT change until this method is called again with a different
     * {@code deviceType} (including null).
     */
    public void setDeviceType(String deviceType) {
        ensureInitialized();

        mDeviceType = deviceType;
    }

    /**
     * Sets the {@code VersionInfo} to the
     * given value. This value does NOT change until this method is called again
     * with a different {@code versionInfo} (including null).
     */
    public void setVersionInfo(DeviceInfo.VersionInfo versionInfo) {
        ensureInitialized();

        mVersionInfo = versionInfo;
    }

    /**
     * Sets the secret of this {@link DeviceInfo} to the given value. This value
     * does NOT change until this method is called again with a different
     * {@code deviceSecret} (including null).
     */
    public void setDeviceSecret(String deviceSecret) {
        ensureInitialized();

        mDeviceSecret = deviceSecret;
    }

    /**
     * Sets the radio identifier of this {@link DeviceInfo} to the given value. This value
     * does NOT change until this method is called again with a different {@code radioId}
     * (including null).
     */
    public void setRadioId(String radioId) {
        ensureInitialized();

        mRadioId = radioId;
    }

    /**
     * See {@link DeviceInfo#getDeviceSerialNumber()}
     */
    @Override
    public String getDeviceSerialNumber() {
        ensureInitialized();

        return mDeviceSerialNumber;
    }

    /**
     * See {@link DeviceInfo#getDeviceType()}
     */
    @Override
    public String getDeviceType() {
        ensureInitialized();

        return mDeviceType;
    }

    /**
     * See {@link DeviceInfo#getVersionInfo()}
     */
    @Override
    public DeviceInfo.VersionInfo getVersionInfo() {
        ensureInitialized();

        return mVersionInfo;
    }

    /**
     * See {@link DeviceInfo#getDeviceSecret()}
     */
    @Override
    public String getDeviceSecret() {
        ensureInitialized();

        return mDeviceSecret;
    }

    /**
     * See {@link DeviceInfo#getRadioId()}
     */
    @Override
    public String getRadioId() {
        ensureInitialized();

        return mRadioId;
    }

    /**
     * See {@link DeviceInfo#getBuildNumber()}
     */
    @Override
    public int getBuildNumber() {
        ensureInitialized();

        // Reads through the stored version info, so after setVersionInfo(null) this and the other
        // build getters throw NullPointerException.
        return getVersionInfo().mBuildNumber;
    }

    /**
     * See {@link DeviceInfo#getBuildName()}
     */
    @Override
    public String getBuildName() {
        ensureInitialized();

        return getVersionInfo().mBuildName;
    }

    /**
     * See {@link DeviceInfo#getBuildType()}
     */
    @Override
    public DeviceInfo.BuildType getBuildType() {
        ensureInitialized();

        return getVersionInfo().mBuildType;
    }
}
