package com.amazon.oobe.commons.state;

/**
 * Interface to get/set state value.
 */
public interface IStateHolder {
    void setValue(String key, Object value);
    Object getValue(String key);
    void removeValue(String key);
    void clearAll();
}
