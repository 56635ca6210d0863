/* Stand-in for the settings conditional-text library (not served): a task shown as on or off. */
package com.amazon.device.settings.conditionaltext;

public class EnabledDisabledTask {
    public enum State {
        ENABLED, DISABLED;

        public String getState() {
            return name();
        }
    }

    final String mName;

    EnabledDisabledTask(String name) {
        mName = name;
    }
}
