package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * TabHorizontalScrollView is what manages the scrolling behavior of the {@link TabBar}. It scrolls to
 * center the selected tab whenever the selection changes.
 */
class TabHorizontalScrollView extends HorizontalScrollView implements TabContainer {
    private TabStrip mTabStrip;

    /**
     * This runnable reads the selection when it runs, not when it is posted. Several posts before
     * it runs all scroll to the latest selection.
     */
    private final Runnable mScrollToTabRunnable = new Runnable() {
        public void run() {
            scrollToTab(mTabStrip.getSelectedTab());
        }
    };

    private final TabStrip.OnItemSelectedListener mOnItemSelectedListener = new TabStrip.OnItemSelectedListener() {
        public void onItemSelected(View selected) {
            // Posting defers the scroll out of the strip's selection callback instead of scrolling
            // inside it.
            post(mScrollToTabRunnable);
        }
    };

    public TabHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // createTabStrip() runs during construction, so overrides must not rely on subclass
        // fields.
        mTabStrip = createTabStrip(context);
        mTabStrip.addOnItemSelectedListener(mOnItemSelectedListener);
        // The strip is the single child a HorizontalScrollView allows; adding a second child
        // throws.
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (getId() == View.NO_ID) {
            setId(R.id.f_tab_horizontal_scroll_view);
        }
    }

    /**
     * {@inheritDoc}
     */
    public TabHorizontalScrollView(Context context) {
        this(context, null, R.attr.f_tabHorizontalScrollViewStyle);
    }

    @Override
    public View addTab(CharSequence title) {
        return mTabStrip.addTab(title);
    }

    @Override
    public View addTab(Drawable icon) {
        return mTabStrip.addTab(icon);
    }

    @Override
    public View addTab(View view, String contentDescription) {
        return mTabStrip.addTab(view, contentDescription);
    }

    @Override
    public View addTab(View view) {
        return mTabStrip.addTab(view);
    }

    @Override
    public void setSelectedTab(int index) {
        mTabStrip.setSelectedTab(index);
    }

    public void setSelectedTab(View view) {
        mTabStrip.setSelectedTab(view);
        // Selecting by view also scrolls immediately, while selecting by index relies on the
        // posted scroll from the selection listener.
        scrollToTab(view);
    }

    @Override
    public View getTab(int index) {
        return mTabStrip.getTab(index);
    }

    @Override
    public int getTabPosition(View tab) {
        return mTabStrip.getTabPosition(tab);
    }

    public int getTabCount() {
        return mTabStrip.getTabCount();
    }

    @Override
    public void removeTab(View tab) {
        mTabStrip.removeTab(tab);
    }

    @Override
    public void removeTab(int index) {
        mTabStrip.removeTab(index);
    }

    @Override
    public void removeAllTabs() {
        mTabStrip.removeAllTabs();
    }

    @Override
    public int getSelectedTabPosition() {
        return mTabStrip.getSelectedTabPosition();
    }

    @Override
    public void setTabMeasureMode(TabMeasureMode tabMeasureMode) {
        mTabStrip.setTabMeasureMode(tabMeasureMode);
    }

    @Override
    public TabMeasureMode getTabMeasureMode() {
        return mTabStrip.getTabMeasureMode();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * This is to be called when tab is selected to ensure that the empty space
     * around tab is equal on both sides when possible.
     *
     * @param tab The tab to scroll to.
     */
    void scrollToTab(View tab) {
        // This centres the tab in the visible width. For example, left 500, tab width 100 and view
        // width 400 give 500 - 150 = 350. smoothScrollTo keeps the result within the scrollable
        // range.
        int scrollXPosition = tab.getLeft();
        scrollXPosition -= (getWidth() - tab.getWidth()) / 2;
        smoothScrollTo(scrollXPosition, 0);
    }

    /**
     * Gets the tab strip this view uses.
     *
     * @return the {@link TabStrip} of this view.
     */
    TabStrip getTabStrip() {
        return mTabStrip;
    }

    /**
     * Builds a tab strip that this TabHorizontalScrollView uses.
     * Subclasses may override this to specify their own tab strip.
     *
     * @param context - the context to inflate this view from.
     * @return the {@link TabStrip} to be used by this view.
     */
    TabStrip createTabStrip(Context context) {
        return new TabStrip(context);
    }
}
