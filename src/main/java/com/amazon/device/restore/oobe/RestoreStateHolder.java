package com.amazon.device.restore.oobe;

import com.amazon.oobe.commons.state.IStateHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * State holder for all pull based states in OOBE.
 */
public class RestoreStateHolder implements IStateHolder {

    /**
     * getValue returns null both for a missing key and for a key stored with a null value.
     */
    private final Map<String,Object> mKeyValueMap;

    /**
     * Constructor.
     */
    public RestoreStateHolder() {
        mKeyValueMap = new HashMap <String, Object>();
    }

    /**
     * Method to set object as value.
     *
     * @param key Key for storing the value in HashMap
     * @param value Object to be store in HashMap.
     */
    @Override
    public void setValue(final String key, final Object value) {
        // A later set for the same key replaces the earlier value.
        mKeyValueMap.put(key, value);
    }

    /**
     * Method to get the Object.
     *
     * @param key Key to get the value
     * @return Value of the field
     */
    @Override
    public Object getValue(final String key) {
        return mKeyValueMap.get(key);
    }

    /**
     * Method to remove the value.
     *
     * @param key Key to remove the entry.
     */
    @Override
    public void removeValue(final String key) {
        mKeyValueMap.remove(key);
    }

    /**
     * Method to remove all entries.
     */
    @Override
    public void clearAll() {
        mKeyValueMap.clear();
    }
}
