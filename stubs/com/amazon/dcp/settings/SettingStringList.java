/* Stand-in for the dcp settings (not served): a comma-separated list; see SettingsCache. */
package com.amazon.dcp.settings;

import java.util.ArrayList;
import java.util.List;

public class SettingStringList extends Setting<List<String>> {
    public SettingStringList(String key, List<String> defaultValue) {
        super(key, defaultValue);
    }

    @Override
    List<String> parse(String value) {
        List<String> items = new ArrayList<>();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }
}
