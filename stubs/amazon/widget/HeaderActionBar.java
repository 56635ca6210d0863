/* Plain stand-in for the device platform's header bar (not served): a back button that reports
 * navigation. */
package amazon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

public class HeaderActionBar extends LinearLayout {
    public enum NavigationSetting {
        BACK
    }

    public interface OnHeaderActionBarClickListener {
        void onNavigationClick(NavigationSetting navigationSetting);

        void onActionClick(MenuItem actionMenuItem);
    }

    private final Button mBack;

    public HeaderActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBack = new Button(context);
        mBack.setText("<");
        addView(mBack);
    }

    public void setOnHeaderActionBarClickListener(final OnHeaderActionBarClickListener listener) {
        mBack.setOnClickListener(view -> listener.onNavigationClick(NavigationSetting.BACK));
    }
}
