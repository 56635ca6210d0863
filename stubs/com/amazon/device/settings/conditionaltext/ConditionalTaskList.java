/* Stand-in for the settings conditional-text library (not served): the known tasks. */
package com.amazon.device.settings.conditionaltext;

public final class ConditionalTaskList {
    public static final EnabledDisabledTask TASK_AUTO_BACKUP = new EnabledDisabledTask("auto_backup");

    private ConditionalTaskList() {
    }
}
