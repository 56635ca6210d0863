/* Plain stand-in for the device platform's navigation header (not served): a back button that
 * reports navigating up. */
package amazon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

public class HeaderNavigationBar extends LinearLayout {
    public interface OnHeaderActionsClickListener {
        void onNavigateUp();

        void onActionClick(MenuItem actionMenuItem);
    }

    private final Button mUp;

    public HeaderNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUp = new Button(context);
        mUp.setText("<");
        addView(mUp);
    }

    public void setOnHeaderActionsClickListener(final OnHeaderActionsClickListener listener) {
        mUp.setOnClickListener(view -> listener.onNavigateUp());
    }
}
