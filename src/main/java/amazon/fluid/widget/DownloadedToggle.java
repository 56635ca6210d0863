/*
 * Shows two toggle buttons, one for all content and one for downloaded content only, and reports
 * which one is checked. The constructor inflates both buttons from layouts that the style can
 * replace and adds them at indices 0 and 1 through the parent class. It then installs an internal
 * checked-change listener that turns the checked id into a boolean for the OnToggleListener. Every
 * public add and remove method throws, so these two buttons stay the group's only children.
 * setEnabled passes the state on to both buttons.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ToggleButton;

/**
 * A toggle button that toggles between showing all content or showing only downloaded content.
 */
public class DownloadedToggle extends ToggleGroup {
    /**
     * Callback for when the toggle switches state.
     */
    public interface OnToggleListener {
        /**
         * Called when the checked button changes.
         *
         * @param toggle The DownloadedToggle that performed the toggle.
         * @param allShown true if all content was just shown, false if only downloaded content was
         *                 shown.
         */
        void onToggle(DownloadedToggle toggle, boolean allShown);
    }

    /**
     * The listener maps ALL_BUTTON_ID to allShown true and any other checked id to false, and
     * toggle() checks these two ids.
     */
    public static final int ALL_BUTTON_ID = R.id.f_downloaded_toggle_all;
    public static final int DOWNLOADED_BUTTON_ID = R.id.f_downloaded_toggle_downloaded;

    private ToggleButton mAllButton;
    private ToggleButton mDownloadedButton;

    private OnToggleListener mOnToggleListener;

    /**
     * Adapts the ToggleGroup callback to OnToggleListener. It is registered once in init, and the
     * toggle listener is read on each change, so setOnToggleListener can be called at any time.
     */
    private OnCheckedChangeListener mOnCheckedChangedListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final ToggleGroup group, final int checkedId) {
            if (mOnToggleListener != null) {
                // For example, checkedId == DOWNLOADED_BUTTON_ID gives allShown == false, and so
                // does any id that is not ALL_BUTTON_ID.
                boolean allShown = checkedId == ALL_BUTTON_ID;
                mOnToggleListener.onToggle(DownloadedToggle.this, allShown);
            }
        }
    };

    public DownloadedToggle(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // init runs after the ToggleGroup constructor, so the buttons are added to a fully built
        // group.
        init(context, attrs, defStyle);
    }

    public DownloadedToggle(final Context context) {
        this(context, null);
    }

    public DownloadedToggle(final Context context, final AttributeSet attrs) {
        // When no explicit style is given, the theme's f_downloadedToggleStyle attribute supplies
        // the defaults that init reads.
        this(context, attrs, R.attr.f_downloadedToggleStyle);
    }

    @Override
    public void check(final int id) {
        // Skips -1, so the group cannot be cleared to no selection through this method. It also
        // skips the id that is already checked, so re-checking the current button never reaches
        // ToggleGroup.check.
        if (id != -1 && id != getCheckedToggleButtonId()) {
            super.check(id);
        }
    }

    /**
     * Toggle check state.
     */
    public void toggle() {
        // Only the all button's state is read. If neither button is checked, this falls to the
        // else branch and checks ALL_BUTTON_ID.
        if (mAllButton.isChecked()) {
            check(DOWNLOADED_BUTTON_ID);
        } else {
            check(ALL_BUTTON_ID);
        }
    }

    /**
     * Set the listener to notify when a toggle occurs.
     *
     * @param listener The listener to notify. May be null to stop receiving notifications.
     */
    public void setOnToggleListener(final OnToggleListener listener) {
        mOnToggleListener = listener;
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        // Reads the two layout ids and the enabled flag, with the built-in layouts and true as
        // fallbacks. The TypedArray is recycled once the values are copied out.
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                                                                     R.styleable.f_DownloadedToggle,
                                                                     defStyle,
                                                                     0);
        final int allLayout = attributes.getResourceId(R.styleable.f_DownloadedToggle_f_layoutAllToggleButton,
                                                       R.layout.f_downloaded_toggle_all);
        final int downloadedLayout = attributes.getResourceId(R.styleable.f_DownloadedToggle_f_layoutDownloadedToggleButton,
                                                              R.layout.f_downloaded_toggle_downloaded);
        final boolean enabled = attributes.getBoolean(R.styleable.f_DownloadedToggle_android_enabled,
                                                      true);
        attributes.recycle();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Passing this as the parent with attachToRoot false lets the group build layout params
        // for each button without adding it. The buttons are added explicitly below.
        mAllButton = (ToggleButton)inflater.inflate(allLayout, this, false);
        mDownloadedButton = (ToggleButton)inflater.inflate(downloadedLayout, this, false);
        // The parent class's addView is called because this class's own addView overrides all
        // throw.
        super.addView(mAllButton, 0, mAllButton.getLayoutParams());
        super.addView(mDownloadedButton, 1, mDownloadedButton.getLayoutParams());

        setOnCheckedChangeListener(mOnCheckedChangedListener);
        // With enabled true this normally returns early in setEnabled, since a new view starts
        // enabled. With false it disables the group and both buttons.
        setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns without touching the buttons when the group already has the requested state, so
        // the buttons are updated only together with the group.
        if (enabled == isEnabled()) {
            return;
        }

        // The group is updated before the buttons. The buttons are non-null here because init
        // assigns them before its own setEnabled call.
        super.setEnabled(enabled);
        mAllButton.setEnabled(enabled);
        mDownloadedButton.setEnabled(enabled);
    }

    @Override
    public void addView(final View child) {
        // The layout is fixed at two buttons, so any added child makes this throw.
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void addView(final View child, final int index) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void addView(final View child, final int width, final int height) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void removeAllViews() {
        // Removing children is refused in every form, which keeps the buttons held in mAllButton
        // and mDownloadedButton attached to the group.
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeAllViewsInLayout() {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeView(final View view) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeViewAt(final int index) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeViewInLayout(final View view) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeViews(final int start, final int count) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeViewsInLayout(final int start, final int count) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void onInitializeAccessibilityEvent(final AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility services see this class name instead of the ToggleGroup name.
        event.setClassName(DownloadedToggle.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Same class name as in the event above, so node info and events agree.
        info.setClassName(DownloadedToggle.class.getName());
    }
}
