package amazon.fluid.widget;

import java.util.Stack;

/**
 * A {@link FilterItemSelectedListener} implementation that toggles the selected leaf
 * {@link FilterItem} in the tag cloud of a {@link amazon.fluid.widget.FilterSortPopup}.
 */
public class FilterItemSelectedMultiTagManager implements FilterItemSelectedListener {
    private final FilterSortPopup mFilterSortPopup;

    /**
     * Creates a new {@link FilterItemSelectedMultiTagManager} for the given
     * {@link amazon.fluid.widget.FilterSortPopup}.
     *
     * @param filterSortPopup The {@link amazon.fluid.widget.FilterSortPopup} to manage
     */
    public FilterItemSelectedMultiTagManager(FilterSortPopup filterSortPopup) {
        mFilterSortPopup = filterSortPopup;
    }

    @Override
    public void onLeafItemSelected(Stack<FilterItem> filterItemStack) {
        // peek throws EmptyStackException on an empty stack. The navigation manager pushes the
        // clicked item before notifying, so the top is the selected leaf.
        toggleTagCloudItem(filterItemStack.peek());
    }

    /**
     * Toggles whether the given {@link amazon.fluid.widget.FilterItem} is in the tag cloud of the
     * {@link FilterSortPopup}.
     * <p>
     * If the {@link FilterItem} is currently in the tag cloud, it will be removed. If it is
     * not currently in the tag cloud, it will be added.
     *
     * @param filterItem The {@link FilterItem} to toggle whether it's in the tag cloud
     */
    public void toggleTagCloudItem(FilterItem filterItem) {
        // The toggle depends on the popup's containment check. An item already present is removed,
        // so selecting the same leaf twice leaves it out.
        if (mFilterSortPopup.containsTagCloudItem(filterItem)) {
            mFilterSortPopup.removeTagCloudItem(filterItem);
        } else {
            mFilterSortPopup.addTagCloudItem(filterItem);
        }
    }
}
