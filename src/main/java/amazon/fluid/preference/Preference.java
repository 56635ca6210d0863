/*
 * Subclasses the platform preference with pass-through constructors only, so it behaves as the
 * platform preference does under the library's type name.
 */
package amazon.fluid.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The UI library's preference, with the platform preference's behaviour.
 */
public class Preference extends android.preference.Preference {
    public Preference(Context context) {
        super(context);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
