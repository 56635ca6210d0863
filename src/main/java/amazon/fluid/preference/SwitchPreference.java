package amazon.fluid.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The UI library's switch preference, with the platform switch preference's behaviour.
 */
public class SwitchPreference extends android.preference.SwitchPreference {
    public SwitchPreference(Context context) {
        super(context);
    }

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
