/* Stand-in for the remote configuration client (not served): the device attributes a sync sends. */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

public class Attributes {
    private final Map<String, Object> mAttributes = new LinkedHashMap<>();

    Attributes() {
    }

    public synchronized Attributes addAttribute(String name, Object value) {
        mAttributes.put(name, value);
        return this;
    }

    synchronized Map<String, Object> getAll() {
        return new LinkedHashMap<>(mAttributes);
    }
}
