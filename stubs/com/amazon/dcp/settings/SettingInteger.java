/* Stand-in for the dcp settings (not served): see SettingsCache. */
package com.amazon.dcp.settings;

public class SettingInteger extends Setting<Integer> {
    public SettingInteger(String key, Integer defaultValue) {
        super(key, defaultValue);
    }

    @Override
    Integer parse(String value) {
        return Integer.valueOf(value);
    }
}
