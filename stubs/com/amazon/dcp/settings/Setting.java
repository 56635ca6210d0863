/* Stand-in for the dcp settings (not served): a named setting with its default; see SettingsCache. */
package com.amazon.dcp.settings;

abstract class Setting<T> {
    private final String mKey;
    private final T mDefaultValue;

    Setting(String key, T defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    abstract T parse(String value);

    /** The stored value, or the default when the key is unset or does not parse. */
    public T getValue() {
        String value = SettingsCache.getInstance().getValue(mKey);
        if (value == null) {
            return mDefaultValue;
        }
        try {
            return parse(value.trim());
        } catch (NumberFormatException e) {
            return mDefaultValue;
        }
    }
}
