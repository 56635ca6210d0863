package amazon.fluid.widget;

/**
 * Represents a "menu item" in a filter/sort list. A FilterItem can be either a selectable leaf
 * item or a clickable submenu item.
 * </p>
 * By default, selecting a leaf FilterItem returns the navigation to the root automatically;
 * {@link #setAutoResetToRootIfLeaf} can be set to false to stay at the current level.
 */
public class FilterItem {
    /**
     * The title of this menu item.
     */
    protected CharSequence mTitle;

    /**
     * Content description for this menu item.
     */
    protected CharSequence mContentDescription;

    /**
     * Whether selecting this menu item, if it is a leaf, should automatically navigate back to the
     * root.
     */
    protected boolean mAutoResetToRootIfLeaf;

    /**
     * This value should be true if this FilterItem should show an "nested menu" arrow in its UI
     * representation.
     */
    protected boolean mHasChildren;

    /**
     * Arbitrary additional data to be associated with this FilterItem.
     */
    protected Object mData;

    /**
     * Construct a new FilterItem.
     *
     * @param title The title of this FilterItem
     */
    public FilterItem(CharSequence title) {
        // Leaf selection returns to the root unless a caller turns this off.
        mAutoResetToRootIfLeaf = true;
        mTitle = title;
    }

    /**
     * Gets the title of this FilterItem.
     *
     * @return The title of this item
     */
    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * Sets the title for this FilterItem.
     *
     * @param title The new title for this FilterItem
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    /**
     * Sets whether this FilterItem, if a leaf, should automatically navigate back to the root
     * when selected.
     * </p>
     * Defaults to true.
     *
     * @param b Whether this item, if a leaf, should automatically reset to the root when selected
     */
    public void setAutoResetToRootIfLeaf(boolean b) {
        mAutoResetToRootIfLeaf = b;
    }

    /**
     * Returns whether this item is set to automatically reset to the root after selection.
     *
     * @return Whether this value is automatically resetting
     * @see #setAutoResetToRootIfLeaf(boolean)
     */
    public boolean getAutoResetToRootIfLeaf() {
        return mAutoResetToRootIfLeaf;
    }

    /**
     * Gets the content description for this item.
     *
     * @return The content description for this item
     */
    public CharSequence getContentDescription() {
        return mContentDescription;
    }

    /**
     * Sets the content description for this item.
     *
     * @param contentDescription The content description for this item
     */
    public void setContentDescription(CharSequence contentDescription) {
        mContentDescription = contentDescription;
    }

    /**
     * Checks whether this item has more FilterItem children. This value will determine whether
     * to show an arrow next to the item.
     *
     * @return Whether this item has more FilterItem children
     */
    public boolean hasChildren() {
        // This flag only controls the arrow. Whether selecting the item opens a submenu is decided
        // by what the FilterItemCreator returns for it.
        return mHasChildren;
    }

    /**
     * Sets whether this item has more FilterItem children. This value will define whether to
     * show an arrow next to the item.
     *
     * @param hasChildren Whether this item has more FilterItem children
     */
    public void setHasChildren(boolean hasChildren) {
        mHasChildren = hasChildren;
    }

    /**
     * Returns the arbitrary data associated with this FilterItem.
     *
     * @return The arbitrary data associated with this FilterItem
     */
    public Object getData() {
        return mData;
    }

    /**
     * Set additional arbitrary data to be associated with this FilterItem.
     *
     * @param data Additional arbitrary data to be associated with this FilterItem
     */
    public void setData(Object data) {
        mData = data;
    }

    /**
     * FilterItem does not override equals or hashCode. Membership checks in selected-item
     * collections therefore match the same instance, not an item with an equal title, unless a
     * subclass overrides them.
     */
    @Override
    public String toString() {
        // A null title gives an empty string instead of throwing.
        if (mTitle == null) {
            return "";
        }
        return mTitle.toString();
    }
}
