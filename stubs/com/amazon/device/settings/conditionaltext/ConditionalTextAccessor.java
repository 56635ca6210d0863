/* Stand-in for the settings conditional-text library (not served): a task's state is the
 * platform's global setting "conditional_task.<task>". */
package com.amazon.device.settings.conditionaltext;

import android.content.Context;
import android.provider.Settings;

public class ConditionalTextAccessor {
    public void setConditionalTaskState(Context context, EnabledDisabledTask task,
            EnabledDisabledTask.State state) throws ConditionalTaskException {
        if (!Settings.Global.putString(context.getContentResolver(), "conditional_task." + task.mName, state.name())) {
            throw new ConditionalTaskException("could not store the state of " + task.mName);
        }
    }
}
