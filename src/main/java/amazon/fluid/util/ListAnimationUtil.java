package amazon.fluid.util;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helper class for specialized Animations specific to the ListView.
 */
public final class ListAnimationUtil {
    /**
     * A shared count of running row animations across all lists; the list is disabled at the first
     * start and re-enabled when the count returns to zero.
     */
    private static int sNumAnimations;

    private ListAnimationUtil() {
    }

    /**
     * Remove the item shown by the passed in view from the ListView's adapter, which must implement
     * RemoveItemAdapter and have stable IDs, and animate the remaining list items to the new layout.
     * <p/>
     * Note: The TransientState of the animated ListView's child views will be set during the
     * animation and cleared when the animation is complete.
     *
     * @param listView       the ListView with a set adapter that implements RemoveItemAdapter
     * @param removedItemView the removed view to animate from
     * @throws IllegalArgumentException when the passed in parameters are invalid
     */
    public static void animateRemoveItem(final ListView listView, final View removedItemView)
            throws IllegalArgumentException {
        // Keyed by stable item ID, so each row's old top can still be found after positions shift
        // on removal.
        final Map<Long, Integer> itemIdTopMap = new HashMap<>();

        if (listView == null || removedItemView == null) {
            throw new IllegalArgumentException("Cannot remove item with a null list or item view.");
        }

        final ListAdapter adapter = listView.getAdapter();

        if (!(adapter instanceof RemoveItemAdapter)) {
            throw new IllegalArgumentException(
                    "Adapter set on ListView must implement the RemoveItemAdapter interface.");
        }

        if (!adapter.hasStableIds()) {
            throw new IllegalArgumentException("Adapter set on ListView must have stable IDs");
        }

        // First save the top value of every item in the list before removing the item
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // Stays -1 when the removed view is not one of the list's current children.
        int position = -1;
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (child != removedItemView) {
                // Records every visible row except the removed one.
                itemIdTopMap.put(adapter.getItemId(firstVisiblePosition + i), child.getTop());
            } else {
                // save the position of the removed item for use in removing
                // from the list adapter later
                position = firstVisiblePosition + i;
            }
        }

        // Remove the item from the list
        RemoveItemAdapter removableItemAdapter = (RemoveItemAdapter) adapter;
        final int currPos;
        if (position >= 0) {
            currPos = position;
        } else {
            // if we get here, it means the removed View's
            // layout is such that it was not visible in the ListView,
            // so we don't need to animate.
            position = listView.getPositionForView(removedItemView);
            currPos = position;
            if (currPos != ListView.INVALID_POSITION) {
                removableItemAdapter.remove(currPos);
            }
            return;
        }
        // The new layout is read later in onPreDraw, after the list has laid out again following
        // the adapter change.
        removableItemAdapter.remove(currPos);

        // update the removedItemView's transient state and move on with
        // animating the rest of the list items
        updateViewHasTransientState(removedItemView, true);


        // Only animate the list if the view tree observer is still alive;
        // note that the removedItemView's transient state
        // will be changed to false inside the onPreDraw().
        final ViewTreeObserver observer = listView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (observer.isAlive()) {
                        // Removed on the first call, so the reflow runs once per removal.
                        observer.removeOnPreDrawListener(this);
                    }

                    // update the removedItemView's transient state in case
                    // the ListView adapter is now empty
                    if (listView.getChildCount() == 0) {
                        updateViewHasTransientState(removedItemView, false);
                    }

                    // Animate the remaining list items to their new positions
                    int firstVisiblePos = listView.getFirstVisiblePosition();
                    boolean animated = false;
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        final View child = listView.getChildAt(i);
                        // Positions follow the new layout; the old tops are matched by ID, not by
                        // position.
                        long itemId = adapter.getItemId(firstVisiblePos + i);
                        Integer previousTop = itemIdTopMap.get(itemId);
                        int currentTop = child.getTop();

                        // animate using the ViewPropertyAnimator API
                        final Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Animator also calls onAnimationEnd after a cancel, so the count
                                // still goes down when an animation is cancelled.
                                processAnimationDone();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                // no-op
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                // no-op
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                processAnimationStart();
                            }

                            /**
                             * Helper method for handling finished animation
                             */
                            public void processAnimationDone() {
                                updateViewHasTransientState(child, false);
                                sNumAnimations--;
                                if (sNumAnimations == 0) {
                                    listView.setEnabled(true);
                                    updateViewHasTransientState(removedItemView, false);
                                }
                            }

                            /**
                             * Helper method for handling animation start
                             */
                            public void processAnimationStart() {
                                updateViewHasTransientState(child, true);
                                // Disables the list only for the first running animation, so input
                                // is ignored during the reflow.
                                if (sNumAnimations == 0) {
                                    // disable list during animation
                                    listView.setEnabled(false);
                                }
                                sNumAnimations++;
                            }
                        };

                        // A row whose top did not change gets no animation and is not counted.
                        if (previousTop != null) {
                            // Animate smoothly if a previous top offset exists
                            if (previousTop != currentTop) {
                                child.setTranslationY(previousTop - currentTop);
                                // Example: old top 240, new top 120 starts the row 120 px lower
                                // and slides it up in 350 ms.
                                child.animate().setDuration(350).translationY(0).setListener(listener).start();
                                animated = true;
                            }
                        } else {
                            // Slide in views that were not visible before the removal
                            int delta =
                                    +child.getHeight() + listView.getDividerHeight();
                            // Rows not visible before slide in by one row height plus the divider:
                            // the first child from above, the others from below.
                            child.setTranslationY(i > 0 ? currentTop - currentTop + delta
                                    : currentTop - currentTop - delta);
                            child.animate().setDuration(350).translationY(0).setListener(listener).start();
                            animated = true;
                        }
                    }

                    if (!animated && listView.getChildCount() > 0) {
                        updateViewHasTransientState(removedItemView, false);
                    }

                    // The map belongs to this single removal and is emptied once it has been used.
                    itemIdTopMap.clear();
                    return true;
                }
            });
        } else {
            // With no live observer nothing animates, so the transient state is cleared at once.
            updateViewHasTransientState(removedItemView, false);
        }
    }

    /*
     * Calls View#setHasTransientState on platform versions that support it (API 16+)
     */
    @TargetApi(16)
    private static void updateViewHasTransientState(View view, boolean hasTransientState) {
        // Below API 16 this does nothing, so recycling is not held back there.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setHasTransientState(hasTransientState);
        }
    }

    /**
     * An interface to implement when you want the ListView to animate when removing a view and updating the position of
     * remaining views in the set adapter.
     */
    public interface RemoveItemAdapter {

        /**
         * Remove the item from this adapter's datamodel indicated by the specified position
         *
         * @param position The position of the item in the datamodel to remove
         */
        void remove(int position);
    }
}
