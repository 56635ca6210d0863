package amazon.fluid.widget;

import amazon.fluid.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

/**
 * A {@link amazon.fluid.widget.FilterItemAdapter} is the piece that converts a {@link FilterItem}
 * into a view to be displayed in a filter/sort list.
 * </p>
 * If necessary, subclasses of {@link FilterItemAdapter} can override
 * {@link #onBindViewHolder(FilterItem, RecyclerView.ViewHolder, Collection, int)},
 * {@link #onCreateViewHolderObject(ViewGroup, int)} and {@link #getViewType(FilterItem)} to show
 * different UI elements.
 *
 * @param <FI> The type of {@link FilterItem} this Adapter handles
 * @see #onBindViewHolder(FilterItem, RecyclerView.ViewHolder, Collection, int)
 */
public class FilterItemAdapter<FI extends FilterItem> {
    /**
     * ViewType for a basic FilterItemAdapter.
     */
    public static final int DEFAULT_TYPE = R.id.f_filteritemadapter_default;

    /**
     * This layout is only used for DEFAULT_TYPE.
     */
    private final int mDefaultLayoutResId;

    /**
     * Constructs a new {@link FilterItemAdapter} using the resourceId of the layout to use for
     * the items.
     *
     * @param resourceId The id of the layout to use as an item in the list
     */
    public FilterItemAdapter(int resourceId) {
        mDefaultLayoutResId = resourceId;
    }

    /**
     * Constructs a new {@link FilterItemAdapter} using {@link R.layout#f_filtersort_list_item} as
     * the layout resourceId.
     */
    public FilterItemAdapter() {
        this(R.layout.f_filtersort_list_item);
    }

    /**
     * Creates a {@link RecyclerView.ViewHolder} for the given viewType. Normally,
     * this will be {@link #DEFAULT_TYPE}. This method should be overridden by FilterItemAdapter
     * subclasses if they expect to use multiple viewTypes, so the correct ViewHolder can be
     * returned.
     *
     * @param parent The ViewGroup that will parent the new ViewHolder
     * @param viewType The type of this item
     * @return The new ViewHolder for the object
     * @see #getViewType(FilterItem)
     * @see #DEFAULT_TYPE
     */
    public RecyclerView.ViewHolder onCreateViewHolderObject(ViewGroup parent, int viewType) {
        // Any other viewType throws. A subclass that returns a different type from getViewType
        // must therefore override both this method and the four-argument onBindViewHolder.
        if (DEFAULT_TYPE == viewType) {
            // Inflating with a null parent means layout_ attributes on the layout's root are not
            // applied.
            View resultView = View.inflate(parent.getContext(), mDefaultLayoutResId, null);
            return new FilterItemViewHolder(resultView);
        } else {
            throw new IllegalStateException("Method needs to be overridden for non-default viewType: " + viewType);
        }
    }

    /**
     * Called by {@link FilterNavigationManager.FilterItemRecyclerArrayAdapter} to bind
     * the data with the {@link RecyclerView.ViewHolder}. This calls
     * {@link #onBindViewHolder(FilterItem, RecyclerView.ViewHolder, Collection, int)} with the
     * supplied objects and the viewType returned by {@link #getViewType(FilterItem)}.
     *
     * @param item The item to bind the data with
     * @param holder The view holder to display data on
     * @param selectedItems The set of selected FilterItems, used to tell subclasses if this item
     *                      is currently selected
     */
    public final void onBindViewHolder(FI item,
                                       RecyclerView.ViewHolder holder,
                                       Collection<FilterItem> selectedItems) {
        // The viewType is worked out again from the item rather than taken from the holder.
        // getViewType must give the same answer it gave at creation time, or the holder type check
        // below throws.
        onBindViewHolder(item, holder, selectedItems, getViewType(item));
    }

    /**
     * Binds the given {@link amazon.fluid.widget.FilterItemAdapter.FilterItemViewHolder} and
     * the given {@link FilterItem}. If subclasses use a different viewType or a different
     * {@link RecyclerView.ViewHolder}, an {@link IllegalStateException} is thrown.
     *
     * @param item The item to bind the data with
     * @param holder The view holder to display data on
     * @param selectedItems The set of selected FilterItems, used to tell subclasses if this item
     *                      is currently selected
     * @param viewType The type of this item
     * @see #DEFAULT_TYPE
     */
    public void onBindViewHolder(FI item,
                                 RecyclerView.ViewHolder holder,
                                 Collection<FilterItem> selectedItems,
                                 int viewType) {
        if (DEFAULT_TYPE == viewType) {
            if (!(holder instanceof FilterItemViewHolder)) {
                throw new IllegalStateException("View holder was not of expected type: " + holder +
                                                ", expected: " + FilterItemViewHolder.class);
            }

            FilterItemViewHolder filterItemViewHolder = (FilterItemViewHolder)holder;

            // Each view is optional. A layout without one of the ids simply skips that part of the
            // binding.
            if (filterItemViewHolder.mItemTitle != null) {
                filterItemViewHolder.mItemTitle.setText(item.getTitle());
                filterItemViewHolder.mItemTitle.setContentDescription(item.getContentDescription());
            }

            if (filterItemViewHolder.mSelectedIcon != null) {
                // selectedItems must not be null. The navigation manager substitutes an empty set
                // when it is given null.
                if (selectedItems.contains(item)) {
                    filterItemViewHolder.mSelectedIcon.
                            setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so a hidden indicator takes no space.
                    filterItemViewHolder.mSelectedIcon.
                            setVisibility(View.GONE);
                }
            }

            if (filterItemViewHolder.mSubMenuIcon != null) {
                if (item.hasChildren()) {
                    filterItemViewHolder.mSubMenuIcon.
                            setVisibility(View.VISIBLE);
                } else {
                    filterItemViewHolder.mSubMenuIcon.
                            setVisibility(View.GONE);
                }
            }
        } else {
            throw new IllegalStateException("Method needs to be overridden for non-default viewType: " + viewType);
        }
    }

    /**
     * Returns the numeric constant viewType for the given FilterItem. Normally, this will be
     * {@link #DEFAULT_TYPE}. This method should be overridden by subclasses to ensure the correct
     * {@link RecyclerView.ViewHolder} gets used.
     *
     * @param filterItem The FilterItem to return the viewType for
     * @return The viewType for the supplied object
     * @see #DEFAULT_TYPE
     */
    public int getViewType(FI filterItem) {
        return DEFAULT_TYPE;
    }

    /**
     * Basic {@link RecyclerView.ViewHolder} for a {@link FilterItem}. Shows the title, a selected
     * indicator and a submenu indicator, each if present in the layout.
     *
     * @see #onBindViewHolder(FilterItem,RecyclerView.ViewHolder,Collection,int)
     */
    static class FilterItemViewHolder extends SelectableViewHolder {
        /**
         * These fields are null when the layout lacks the matching id.
         */
        private final TextView mItemTitle;
        private final View mSelectedIcon;
        private final View mSubMenuIcon;

        /**
         * Creates a new FilterItemViewHolder.
         *
         * @param v The view to parent this ViewHolder
         */
        public FilterItemViewHolder(View v) {
            super(v);

            // The cast throws if the view with this id is not a TextView.
            mItemTitle = (TextView) v.findViewById(R.id.f_filtersort_item_title);
            mSelectedIcon = v.findViewById(R.id.f_filtersort_item_selected_indicator);
            mSubMenuIcon = v.findViewById(R.id.f_filtersort_item_submenu_indicator);
        }
    }
}
