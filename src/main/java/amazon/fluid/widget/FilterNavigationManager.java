package amazon.fluid.widget;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Class managing all calls to change the {@link FilterItem} stack and related
 * {@link FilterSortPopup} methods.
 * <p>
 * The class is meant to be managed entirely by its containing {@link FilterSortPopup} and
 * subclasses and should allow the {@link amazon.fluid.widget.FilterSortPopup} subclasses to be
 * unconcerned with navigation logic.
 * <p>
 * This class is also responsible for managing the {@link RecyclerView.Adapter} used by this
 * popup and the {@link FilterItemSelectedListener} notified when a leaf item is selected.
 * <p>
 * NOTE: By "forward", "back", and "root" navigation, this class is referring to how to navigate
 * through the items supplied by the {@link FilterItemCreator}.
 *
 * @see #clearLastActionData()
 * @see #revertLastUpdate(boolean)
 */
class FilterNavigationManager {
    private static final String LOG_TAG = FilterNavigationManager.class.getName();

    /**
     * Last action type for a "back" navigation.
     */
    static final int LAST_ACTION_BACK = -1;

    /**
     * Last action type for a "root" navigation.
     */
    static final int LAST_ACTION_ROOT = -2;

    /**
     * Last action type when no action is pending.
     */
    static final int LAST_ACTION_NONE = -3;

    /**
     * Current FilterItem navigation stack for the nested menus.
     * See {@link #getCurrentStack()}.
     */
    private Stack<FilterItem> mCurrentStack;

    /**
     * A previous copy of {@link #mCurrentStack} for last action going to the root of the popup.
     */
    private Stack<FilterItem> mPreviousStack;

    /**
     * The last popped item on the "back" navigation.
     */
    private FilterItem mPoppedItem;

    /**
     * The {@link FilterItemCreator} that supplies new FilterItems to this manager.
     */
    private FilterItemCreator mFilterItemCreator;

    /**
     * If not {@link #LAST_ACTION_ROOT}, {@link #LAST_ACTION_BACK} or {@link #LAST_ACTION_NONE},
     * this int is the index of the last item clicked.
     */
    private int mLastAction;

    /**
     * True if {@link #mLastAction} is to be resolved asynchronously. See
     * {@link #applyDeferredAction()} for more information and
     * {@link #hasDeferredAction()} to get the current value of this flag.
     */
    private boolean mIsLastActionDeferred;

    /**
     * The list of new items returned from the last navigation attempt.
     */
    private List<FilterItem> mNextItems;

    /**
     * The collection of {@link FilterItem}s that are currently selected.
     *
     * @see #setSelectedItemsCollection(Collection)
     */
    private Collection<FilterItem> mSelectedItemsCollection;

    /**
     * The UI update callback that should be called after a navigation that results in changes
     * to the underlying {@link #mRawAdapter}.
     */
    private FilterSortPopup.UpdateUiCallback mUpdateUiCallback;

    /**
     * The adapter for this {@link FilterNavigationManager}
     */
    private FilterItemRecyclerArrayAdapter<FilterItem> mRawAdapter;

    /**
     * The callback is given to consumers of this API so they can be informed when a selection
     * has been made.
     */
    private FilterItemSelectedListener mFilterItemSelectedListener;

    /**
     * Every click goes through navigateForward, which ignores clicks while another action is
     * pending or deferred.
     */
    private final RecyclerArrayAdapter.OnItemClickListener mItemClickListener =
            new RecyclerArrayAdapter.OnItemClickListener<FilterItem>() {
                @Override
                public void onItemClick(int position, FilterItem item, View v) {
                    navigateForward(position);
                }
            };


    /**
     * Possible result of a navigation action.
     */
    private enum NavigationResult {
        SUBMENU,
        LEAF,
        DEFERRED
    }

    /**
     * Create a new {@link FilterNavigationManager} with a default {@link FilterItemAdapter}.
     */
    public FilterNavigationManager() {
        mCurrentStack = new Stack<FilterItem>();
        mSelectedItemsCollection = Collections.emptySet();

        // The action constants are negative, so they never collide with an item position, which is
        // zero or more, when stored in mLastAction.
        mLastAction = LAST_ACTION_NONE;
        setAdapter(new FilterItemAdapter());
    }

    /**
     * Sets the {@link FilterSortPopup.UpdateUiCallback} for this {@link FilterNavigationManager}.
     * If the {@link FilterNavigationManager} knows that the UI is going to update, it should call
     * {@link FilterSortPopup.UpdateUiCallback#postUpdateUi()}.
     * @param updateUiCallback The {@link FilterSortPopup.UpdateUiCallback}
     */
    void setUpdateUiCallback(FilterSortPopup.UpdateUiCallback updateUiCallback) {
        mUpdateUiCallback = updateUiCallback;
    }

    /**
     * Calls onNavigation with an unmodifiable stack in a safe manner.
     *
     * @return the NavigationResult from the given {@link FilterItemCreator}, or
     * {@link NavigationResult#LEAF} if there is no {@link FilterItemCreator}
     */
    private NavigationResult performNavigation() {
        // With no creator, the result is an empty list, which is treated as a leaf.
        if (mFilterItemCreator == null) {
            Log.e(LOG_TAG, "Creator was not set while trying to get next list of items");
            mNextItems = Collections.emptyList();
        } else {
            // A null return means the creator will supply items later (DEFERRED). An empty list
            // means the clicked item was a leaf.
            mNextItems = (List<FilterItem>) mFilterItemCreator.onNavigation(UnmodifiableStack.
                    createUnmodifiableStack(mCurrentStack));
        }

        NavigationResult navigationResult;
        if (mNextItems == null) {
            navigationResult = NavigationResult.DEFERRED;
        } else if (mNextItems != null && mNextItems.isEmpty()) {
            navigationResult = NavigationResult.LEAF;
        } else {
            navigationResult = NavigationResult.SUBMENU;
        }

        // The UI update is posted for every result, including deferred ones.
        if (mUpdateUiCallback != null) {
            mUpdateUiCallback.postUpdateUi();
        }

        return navigationResult;
    }


    /**
     * Gets the last action this {@link amazon.fluid.widget.FilterSortPopup} performed. New
     * {@link FilterItem}s may still be resolving and
     * {@link #applyDeferredAction} should be called to update the visible data set. This value
     * is used by clients of the given {@link FilterItemCreator} to display correct loading
     * indicators.
     *
     * @return The last action this {@link amazon.fluid.widget.FilterSortPopup} performed with the
     * {@link FilterItemCreator}
     */
    public int getLastAction() {
        return mLastAction;
    }

    /**
     * A shortcut for determining if the internal adapter has items.
     *
     * @return whether the internal adapter has items to display or is to be updated with items
     */
    public boolean hasData() {
        // A non-null mNextItems means a result is waiting for updateAdapter, so the list counts as
        // having data even while the adapter is empty.
        return (mRawAdapter != null && mRawAdapter.getItemCount() != 0)
               || mNextItems != null;
    }

    /**
     * Applies a deferred action that is either a
     * {@link #navigateForward(int)},  {@link #navigateBack()}, or
     * {@link #navigateRoot()} call that resulted in a Deferred
     * execution. If the aforementioned navigation methods or {@link #revertLastUpdate(boolean)} are
     * called prior to this method, there will be no deferred action to be applied.
     * <p>
     * After this method call is complete, a deferred action, if there was one, will be repeated
     * and this {@link FilterNavigationManager} will be made ready for the next action.
     */
    public void applyDeferredAction() {
        // The action and its flag are cleared before dispatch, because each navigate method
        // returns early unless mLastAction is LAST_ACTION_NONE. The creator is queried again, and
        // a second null result defers the action again.
        if (mIsLastActionDeferred) {
            // Store lastAction locally
            int lastAction = mLastAction;
            // Reset the lastAction because the method call will set it to another value
            mLastAction = LAST_ACTION_NONE;
            mIsLastActionDeferred = false;

            switch (lastAction) {
                case LAST_ACTION_BACK:
                    navigateBack();
                    break;
                case LAST_ACTION_ROOT:
                    navigateRoot();
                    break;
                case LAST_ACTION_NONE:
                    Log.w(LOG_TAG, "Deferred FilterSortPopup navigation detected, but no action " +
                                   "was requested.");
                    break;
                default:
                    // A non-negative action is an item index. The adapter is read at that index
                    // again, so its contents must not have changed since the original click.
                    navigateForward(lastAction);
            }
        }
    }

    /**
     * Calls {@link FilterItemSelectedListener#onLeafItemSelected} with the current
     * {@link #getCurrentStack()}.
     *
     * @param position If valid, resets the {@link FilterItem} in this list to display properly
     */
    private void invokeSelected(int position) {
        // The reset choice is read from the leaf before revertLastUpdate pops it off the stack.
        boolean autoReset = false;

        if (mFilterItemSelectedListener != null) {
            if (!mCurrentStack.isEmpty()) {
                FilterItem filterItem = mCurrentStack.peek();
                autoReset = filterItem.getAutoResetToRootIfLeaf();
            }

            // The listener receives the live stack with the selected leaf on top.
            mFilterItemSelectedListener.onLeafItemSelected(mCurrentStack);
        }

        // This pops the leaf, so the stack returns to the menu that listed it. It also clears the
        // pending action, so navigateRoot below is not blocked. The adapter keeps the current
        // items.
        revertLastUpdate(false);
        // Root navigation is skipped when the leaf was listed at the root, because the stack is
        // empty after the pop.
        if (autoReset && !mCurrentStack.isEmpty()) {
            navigateRoot();
        } else if (mRawAdapter != null) {
            // A position of -1 refreshes the whole list instead of one row.
            if (position != -1) {
                mRawAdapter.notifyItemChanged(position);
            } else {
                mRawAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Gets the current {@link FilterItemCreator} for this popup.
     *
     * @return The current {@link FilterItemCreator} for this popup
     * @see #setFilterItemCreator(FilterItemCreator)
     */
    public FilterItemCreator getFilterItemCreator() {
        return mFilterItemCreator;
    }

    /**
     * Returns true if there is a deferred navigation action to be performed.
     *
     * @return true if there is a deferred navigation action to be performed
     */
    public boolean hasDeferredAction() {
        return mLastAction != LAST_ACTION_NONE && mIsLastActionDeferred;
    }

    /**
     * Cancels the current load call to the {@link FilterItemCreator} and returns to the
     * last successful navigation.
     */
    public void cancelLoad() {
        if (hasDeferredAction()) {
            if (mUpdateUiCallback != null) {
                mUpdateUiCallback.postUpdateUi();
            }

            clearLastActionData();
        }
    }

    /**
     * Sets a new {@link FilterItemCreator} for this popup and clears any data that may have been
     * set by the previous {@link FilterItemCreator}. Upon calling
     * this method, {@link FilterItemCreator#onNavigation(UnmodifiableStack)} will be called with
     * an empty stack and {@link FilterSortPopup.UpdateUiCallback#postUpdateUi()} will be called
     * if set.
     * @param filterItemCreator The new {@link FilterItemCreator} for this popup
     */
    public void setFilterItemCreator(FilterItemCreator filterItemCreator) {
        // Passing the current creator again, including null twice, is a no-op that keeps the
        // adapter's items.
        if (mFilterItemCreator == filterItemCreator) {
            return;
        }

        mRawAdapter.clear();

        mFilterItemCreator = filterItemCreator;

        // Any pending action is discarded first, because navigateRoot returns early while one
        // exists.
        revertLastUpdate(false);
        navigateRoot();
    }

    /**
     * Informs this popup about the current selection state.
     * <p>
     * Sets {@link #mSelectedItemsCollection} to the given selectedItems, or to an empty set if
     * null is given.
     *
     * @param selectedItems A collection containing the selected items
     */
    public void setSelectedItemsCollection(Collection<FilterItem> selectedItems) {
        if (selectedItems == null) {
            mSelectedItemsCollection = Collections.emptySet();
        } else {
            mSelectedItemsCollection = selectedItems;
        }
    }

    /**
     * Gets the collection of selected items for this dialog.
     *
     * @return a {@link Collection} of {@link amazon.fluid.widget.FilterItem} containing selected
     * items
     * @see #setSelectedItemsCollection(Collection)
     */
    public Collection<FilterItem> getSelectedItemsCollection() {
        return mSelectedItemsCollection;
    }

    /**
     * Sets a new {@link FilterItemAdapter} for this popup. If this method is called,
     * the {@link RecyclerView.ViewHolder} created by this adapter will be used.
     * <p>
     * Subclasses that may show different UI widgets, such as loading spinners, should call this
     * method upon creation of their custom {@link FilterItemAdapter}.
     *
     * @param internalAdapter The new {@link FilterItemAdapter} for this popup
     *                        cannot be null
     */
    public void setAdapter(FilterItemAdapter internalAdapter) {
        if (internalAdapter == null) {
            throw new IllegalArgumentException("Adapter cannot be null");
        }

        // A new wrapper is created on every call. getRawAdapter then returns a different object,
        // and items held by the old wrapper are not copied over.
        mRawAdapter = new FilterItemRecyclerArrayAdapter(internalAdapter);
        mRawAdapter.setOnItemClickListener(mItemClickListener);
    }

    /**
     * Removes all items from the internal data set.
     */
    public void clearAdapterData() {
        mRawAdapter.clear();
    }

    /**
     * Gets the internal {@link FilterItemAdapter} this class uses.
     *
     * @return The internal {@link FilterItemAdapter} this class uses
     */
    public FilterItemAdapter getAdapter() {
        return mRawAdapter.mInternalAdapter;
    }

    /**
     * Gets the adapter that this popup sets as the {@link RecyclerView}'s adapter.
     *
     * @return The adapter this popup sets as the {@link RecyclerView}'s adapter
     * @see #getAdapter()
     */
    public RecyclerView.Adapter getRawAdapter() {
        return mRawAdapter;
    }

    /**
     * Applies changes that have been received from {@link FilterItemCreator#onNavigation
     * (UnmodifiableStack)} to the internal data set of the {@link FilterItemAdapter} this
     * popup uses.
     * <p>
     * Does nothing if there is no last action or the last action is deferred.
     */
    public void updateAdapter() {
        // Only a completed, non-deferred result is applied. A leaf from navigateForward has
        // already been cleared by invokeSelected, so it never reaches this point.
        if (mLastAction != LAST_ACTION_NONE && !mIsLastActionDeferred) {
            if (mRawAdapter != null) {
                mRawAdapter.clear();
                mRawAdapter.addAll(mNextItems);
            }
            // Clearing the action afterwards is what allows the next navigation call to proceed.
            clearLastActionData();
        }
    }

    /**
     * Revert the last update to the UI. This method differs from {@link #clearLastActionData()}
     * in that this method reverts internal data structures for this popup (as necessary) and
     * {@link #clearLastActionData()} merely sets internal data structures used to "remember" the
     * last action to completely null.
     *
     * @param keepDeferred Whether to keep the last action and mark it as deferred
     */
    void revertLastUpdate(boolean keepDeferred) {
        switch (mLastAction) {
            case LAST_ACTION_BACK:
                // Undoes navigateBack by pushing the popped item back.
                mCurrentStack.add(mPoppedItem);
                break;
            case LAST_ACTION_ROOT:
                // The same stack object that navigateRoot set aside is restored, not a copy.
                mCurrentStack = mPreviousStack;
                break;
            case LAST_ACTION_NONE:
                // With nothing pending there is nothing to undo, and keepDeferred has no effect.
                return;
            default: //navigateForward
                // Undoes navigateForward by popping the pushed item.
                if (!mCurrentStack.isEmpty()) {
                    mCurrentStack.pop();
                } else {
                    Log.w(LOG_TAG, "Tried to revert navigateForward action, but stack was empty.");
                }
        }

        // Get the last action and clear the data
        int lastAction = mLastAction;
        clearLastActionData();

        // Restore the last action because it was cleared above.
        if (keepDeferred) {
            // The action type is restored after the clear so applyDeferredAction can repeat it.
            // The stack is already reverted, so the repeat starts from the same state as the
            // original call.
            mLastAction = lastAction;
            mIsLastActionDeferred = true;
        }
    }

    /**
     * Clears all stored objects that represent information about the last action performed on this
     * popup. This method should be called once a menu action completes successfully. Note that
     * {@link #revertLastUpdate(boolean)} modifies internal data structures for undo purposes,
     * and {@link #clearLastActionData()} is the cleanup method that "finishes" the previous
     * operation.
     */
    void clearLastActionData() {
        mLastAction = LAST_ACTION_NONE;
        mIsLastActionDeferred = false;

        mPreviousStack = null;
        mPoppedItem = null;
        mNextItems = null;
    }

    /**
     * Navigates back to the previous stack.
     *
     * @return Whether navigation back was performed
     */
    boolean navigateBack() {
        // Blocked while any action is pending or deferred. At the root there is nothing to pop.
        if (mLastAction != LAST_ACTION_NONE || mCurrentStack.isEmpty()) {
            return false;
        }

        mLastAction = LAST_ACTION_BACK;

        // Should only be assigned to if your last action was a navigate back action.
        mPoppedItem = mCurrentStack.pop();

        NavigationResult result = performNavigation();

        if (result == NavigationResult.DEFERRED) {
            revertLastUpdate(true);
        }

        // Returns true even when the result was deferred and the pop was undone.
        return true;
    }

    /**
     * Navigates to the root stack.
     */
    void navigateRoot() {
        if (mLastAction != LAST_ACTION_NONE) {
            return;
        }

        // There is no empty-stack check, so navigating to the root from the root still queries the
        // creator.
        mPreviousStack = mCurrentStack;
        mCurrentStack = new Stack<FilterItem>();
        mLastAction = LAST_ACTION_ROOT;

        NavigationResult result = performNavigation();

        if (result == NavigationResult.DEFERRED) {
            revertLastUpdate(true);
        }
    }

    /**
     * Navigates to a new item stack as returned from
     * {@link FilterItemCreator#onNavigation(UnmodifiableStack)}. The index must be valid for the
     * current adapter contents.
     *
     * @param itemIdx the item index to select
     */
    void navigateForward(int itemIdx) {
        if (mLastAction != LAST_ACTION_NONE) {
            return;
        }

        // The clicked item is pushed before querying, so the creator sees it on top. itemIdx must
        // be valid for the adapter's current contents.
        mCurrentStack.push(mRawAdapter.getItem(itemIdx));
        mLastAction = itemIdx;
        NavigationResult result = performNavigation();

        if (result == NavigationResult.DEFERRED) {
            revertLastUpdate(true);
        } else if (result == NavigationResult.LEAF) {
            // A leaf does not replace the list. invokeSelected reverts the push and refreshes the
            // row instead.
            invokeSelected(itemIdx);
        }
    }

    /**
     * Gets the current stack of FilterItems displayed.
     *
     * Do not modify the Stack directly, but instead use the {@link #navigateForward(int)},
     * {@link #navigateBack()} and {@link #navigateRoot()} methods.  The Stack is exposed through
     * this method to provide details for implementing subclasses.
     *
     * @return The current stack of FilterItems displayed
     */
    public Stack<FilterItem> getCurrentStack() {
        // This is the live stack. navigateRoot installs a new instance, so a reference obtained
        // earlier stops tracking navigation.
        return mCurrentStack;
    }

    /**
     * Gets the event handler invoked when a {@link FilterItem} is selected.
     *
     * @return the event handler invoked when a {@link FilterItem} is selected.
     */
    public FilterItemSelectedListener getFilterItemSelectedListener() {
        return mFilterItemSelectedListener;
    }

    /**
     * Sets the event handler invoked when a {@link FilterItem} is selected.
     * By setting this callback to null, no calls will be made to the consumer of this component.
     *
     * @param filterItemSelectedListener Event handled invoked when a {@link FilterItem} is
     *                                  selected.
     */
    public void setFilterItemSelectedListener(
            FilterItemSelectedListener filterItemSelectedListener) {
        mFilterItemSelectedListener = filterItemSelectedListener;
    }


    /**
     * A custom {@link amazon.fluid.widget.RecyclerArrayAdapter} that supports {@link FilterItem}
     * logic and delegates the rendering of the objects to {@link #mInternalAdapter}.
     *
     * @param <FI> The type of {@link FilterItem} this Adapter handles
     */
    final class FilterItemRecyclerArrayAdapter<FI extends FilterItem>
    extends RecyclerArrayAdapter<FI, RecyclerView.ViewHolder> {
        private final FilterItemAdapter<FI> mInternalAdapter;

        /**
         * Construct a new FilterItemRecyclerArrayAdapter with the given adapter.
         *
         * @param adapter The adapter to use to render this adapter
         */
        private FilterItemRecyclerArrayAdapter(FilterItemAdapter<FI> adapter) {
            mInternalAdapter = adapter;
        }

        @Override
        public int getItemViewType(int position) {
            FI filterItem = getItem(position);
            return mInternalAdapter.getViewType(filterItem);
        }

        @Override
        public void onBindViewHolder(FI object, RecyclerView.ViewHolder holder, int position) {
            // The manager's selected collection is read at bind time, so selection changes only
            // appear once rows are rebound.
            mInternalAdapter.onBindViewHolder(object, holder, mSelectedItemsCollection);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderObject(ViewGroup parent,
                                                                int viewType) {
            return mInternalAdapter.onCreateViewHolderObject(parent, viewType);
        }
    }
}
