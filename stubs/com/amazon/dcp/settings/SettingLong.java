/* Stand-in for the dcp settings (not served): see SettingsCache. */
package com.amazon.dcp.settings;

public class SettingLong extends Setting<Long> {
    public SettingLong(String key, Long defaultValue) {
        super(key, defaultValue);
    }

    @Override
    Long parse(String value) {
        return Long.valueOf(value);
    }
}
