package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * TabBar is a just a simple wrapper around a {@link android.widget.HorizontalScrollView} and
 * {@link TabStrip}. It exposes the necessary methods to add and
 * remove tabs. You can give a tab a icon, a title, or a {@link android.view.View}. It manages scrolling the
 * selected tab into view as it changes positions. If the list of tabs is too long for the {@link amazon.fluid.widget.TabBar} to
 * display, it will default to a scrolling list.
 */
public class TabBar extends ViewGroup {
    private static final String TAG = TabBar.class.getName();
    /**
     * This is a format template with one argument, filled with the tab title, or an empty string
     * for icon and view tabs.
     */
    private final String mDefaultContentDescription;

    /**
     * Called when a tab is clicked.
     */
    public interface OnTabClickListener {
        public void onTabClick(int position, View selectedTab);
    }

    private TabHorizontalScrollView mTabHorizontalScrollView;
    private OnTabClickListener      mOnTabClickListener;
    private boolean     mDisableTouch;

    /**
     * {@inheritDoc}
     */
    public TabBar(Context context) {
        this(context, null);
    }

    /**
     * {@inheritDoc}
     */
    public TabBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.f_tabBarStyle);
    }

    /**
     * {@inheritDoc}
     */
    public TabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDefaultContentDescription = context.getResources().getString(R.string.f_tabbar_tab_content_description);
        // The bar draws nothing itself; all visuals come from the scroll view child.
        setWillNotDraw(true);
        // This runs the overridable createHorizontalScrollView() from the constructor, so
        // overrides must not depend on subclass fields, which are not yet assigned.
        initContainer();
        // A default id is assigned only when none was given, keeping any id set in layout XML.
        if (getId() == View.NO_ID) {
            setId(R.id.f_tab_bar);
        }
    }

    /**
     * Sets the on tab click listener.
     *
     * @param listener The listener to set.
     * @see OnTabClickListener
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    /**
     * Gets the listener that is called when a tab is clicked.
     *
     * @return The listener to get.
     */
    public OnTabClickListener getOnTabClickListener() {
        return mOnTabClickListener;
    }

    /**
     * Adds a tab with the given title to the {@link amazon.fluid.widget.TabBar}
     *
     * @param title The title of the tab you are adding.
     * @return The tab that was added.
     * @see {@link TabStrip#addTab(CharSequence)}
     */
    public View addTab(CharSequence title) {
        final View addedTab = mTabHorizontalScrollView.addTab(title);
        // Every tab gets this wrapper so clicks reach tabClicked(). It replaces any click listener
        // already set on the tab's view.
        addedTab.setOnClickListener(new TabClickListenerWrapper());
        addedTab.setContentDescription(String.format(mDefaultContentDescription, title));
        return addedTab;
    }

    /**
     * Adds a tab with given icon to the {@link amazon.fluid.widget.TabBar}
     *
     * @param icon The icon of the tab you are adding.
     * @return The tab that was added.
     * @see TabStrip#addTab(android.graphics.drawable.Drawable)
     */
    public View addTab(Drawable icon) {
        final View addedTab = mTabHorizontalScrollView.addTab(icon);
        addedTab.setOnClickListener(new TabClickListenerWrapper());
        addedTab.setContentDescription(String.format(mDefaultContentDescription, ""));
        return addedTab;
    }

    /**
     * Adds the passed in view to the {@link TabBar}
     *
     * @param view The view of the tab you are adding.
     * @return The tab that was added.
     * @see TabStrip#addTab(android.view.View)
     */
    public View addTab(View view) {
        return addTab(view, String.format(mDefaultContentDescription, ""));
    }

    /**
     * Adds the passed in view to the {@link TabBar}
     *
     * @param view               The view of the tab you are adding.
     * @param contentDescription The string to be set as the content description.
     * @return The tab that was added.
     * @see TabStrip#addTab(android.view.View)
     */
    public View addTab(View view, String contentDescription) {
        // The content description is passed to the strip rather than set here, unlike the title
        // and icon variants.
        final View addedTab = mTabHorizontalScrollView.addTab(view, contentDescription);
        addedTab.setOnClickListener(new TabClickListenerWrapper());
        return addedTab;
    }

    /**
     * Removes the given tab from the {@link TabBar}
     *
     * @param tab The tab to remove.
     * @see TabStrip#removeTab(View)
     */
    public void removeTab(View tab) {
        mTabHorizontalScrollView.removeTab(tab);
    }

    /**
     * Removes the tab at the given index from the {@link TabBar}
     *
     * @param position The index of the tab to remove.
     * @see TabStrip#removeTab(int)
     */
    public void removeTab(int position) {
        mTabHorizontalScrollView.removeTab(position);
    }

    /**
     * Removes all the tabs from the {@link TabBar}.
     *
     * @see TabStrip#removeAllTabs()
     */
    public void removeAllTabs() {
        mTabHorizontalScrollView.removeAllTabs();
    }

    /**
     * Sets the selected tab of the {@link TabBar} to the given value.
     *
     * @param tab The tab to be set as selected.
     * @see TabStrip#setSelectedTab(android.view.View)
     */
    public void setSelectedTab(View tab) {
        mTabHorizontalScrollView.setSelectedTab(tab);
    }

    /**
     * Sets the selected tab of the {@link TabBar} to the given position.
     *
     * @param position The index of tab to set as selected.
     * @see TabStrip#setSelectedTab(int)
     */
    public void setSelectedTab(int position) {
        mTabHorizontalScrollView.setSelectedTab(position);
    }

    /**
     * Gets the index of the current selected tab.
     *
     * @return The index of the selected tab.
     * @see TabStrip#getSelectedTabPosition()
     */
    public int getSelectedTabPosition() {
        return mTabHorizontalScrollView.getSelectedTabPosition();
    }

    /**
     * Sets the measuring mode of the {@link TabBar}.
     *
     * @param tabMeasureMode The tab measure mode to set.
     * @see amazon.fluid.widget.TabMeasureMode
     */
    public void setTabMeasureMode(TabMeasureMode tabMeasureMode) {
        mTabHorizontalScrollView.setTabMeasureMode(tabMeasureMode);
    }

    /**
     * Gets the measuring mode of the {@link amazon.fluid.widget.TabBar}
     *
     * @return The measure mode {@link amazon.fluid.widget.TabMeasureMode}
     * @see TabStrip
     */
    public TabMeasureMode getTabMeasureMode() {
        return mTabHorizontalScrollView.getTabMeasureMode();
    }

    /**
     * Exposes the tab container that this tab bar uses.
     *
     * @return The {@link amazon.fluid.widget.TabContainer} used by this {@link amazon.fluid.widget.TabBar}.
     */
    TabContainer getContainer() {
        return mTabHorizontalScrollView;
    }

    /**
     * Gets the number of tabs present in the {@link TabBar}.
     *
     * @return The number of tabs present in the {@link TabBar}.
     * @see TabStrip#getTabCount()
     */
    public int getTabCount() {
        return mTabHorizontalScrollView.getTabCount();
    }

    /**
     * Enables the clicking of tabs.
     */
    public void enableTabClicks() {
        mDisableTouch = false;
    }

    /**
     * Disables the clicking of tabs.
     */
    public void disableTabClicks() {
        mDisableTouch = true;
    }

    /**
     * Sets the alpha value of all tabs that are currently not selected.
     *
     * @param alpha The alpha to apply to unselected tabs.
     */
    public void setUnselectedTabAlpha(float alpha) {

        // Only tabs unselected at this moment are changed. The selected tab keeps its alpha, and a
        // tab deselected later keeps whatever alpha it had.
        TabContainer tabContainer = getContainer();
        for (int i = 0, numTabs = tabContainer.getTabCount(); i < numTabs; i++) {
            View layout = tabContainer.getTab(i);
            if (!layout.isSelected()) {
                layout.setAlpha(alpha);
            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        final int childRight = (r - l) - getPaddingRight();
        final int childBottom = (b - t) - getPaddingBottom();

        View view = mTabHorizontalScrollView.getView();
        view.layout(childLeft, childTop, childRight, childBottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event sends touches to this bar instead of to the tabs or the scroll
        // view. This blocks both tab clicks and scrolling.
        if (mDisableTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = mTabHorizontalScrollView.getView();

        // measureChildWithMargins casts to MarginLayoutParams, which is why initContainer adds the
        // child with that type.
        measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0);

        int maxWidth = Math.max(view.getMeasuredWidth(), getSuggestedMinimumWidth());
        int maxHeight = Math.max(view.getMeasuredHeight(), getSuggestedMinimumHeight());

        // The child's measured state is passed up so a too-small flag propagates. The height state
        // is shifted 16 bits, where resolveSizeAndState expects height flags.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, view
                .getMeasuredState()), resolveSizeAndState(maxHeight, heightMeasureSpec, view.getMeasuredState() << 16));
    }

    /**
     * Create the horizontal scroll view this class uses.
     * This can be used by subclasses to alter the behavior of the tab container.
     *
     * @return a {@link TabHorizontalScrollView}.
     */
    TabHorizontalScrollView createHorizontalScrollView() {
        // This is called from the constructor via initContainer, before subclass fields are
        // assigned.
        return new TabHorizontalScrollView(getContext());
    }

    /**
     * Initializes the tab container of this TabBar.
     */
    private void initContainer() {
        mTabHorizontalScrollView = createHorizontalScrollView();
        final MarginLayoutParams layoutParams = new MarginLayoutParams(
                MarginLayoutParams.MATCH_PARENT,
                MarginLayoutParams.MATCH_PARENT);
        addView(mTabHorizontalScrollView.getView(), layoutParams);
    }

    /**
     * This method gets the horizontal scroll view this class uses.
     * This can be used by subclasses to alter the behavior of the tab container.
     *
     * @return The horizontal scroll view.
     */
    TabHorizontalScrollView getTabHorizontalScrollView() {
        return mTabHorizontalScrollView;
    }

    /**
     * Click listener set on every tab so that clicks are routed to tabClicked.
     */
    private class TabClickListenerWrapper implements OnClickListener {
        public void onClick(View tab) {
            tabClicked(tab);
        }
    }

    void tabClicked(View tab) {
        // The position is looked up at click time, so it stays correct after other tabs are added
        // or removed.
        int position = mTabHorizontalScrollView.getTabPosition(tab);
        // Selection happens before the listener is notified, so the listener sees the new
        // selection already in place.
        selectTabOnTabClicked(position);
        if (mOnTabClickListener != null) {
            mOnTabClickListener.onTabClick(position, tab);
        }
    }

    /**
     * This method selects which tab should get selected when a tab is clicked
     *
     * @param position the position of the tab that is clicked
     */
    void selectTabOnTabClicked(int position) {
        // Subclasses can override this to select a different tab, or none, on click.
        mTabHorizontalScrollView.setSelectedTab(position);
    }

}
