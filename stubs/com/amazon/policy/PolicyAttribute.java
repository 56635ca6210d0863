/* Plain stand-in for the device platform's enterprise policy client (not served): an attribute value. */
package com.amazon.policy;

public class PolicyAttribute {
    private final String mValue;

    PolicyAttribute(String value) {
        mValue = value;
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(mValue) || "1".equals(mValue);
    }
}
