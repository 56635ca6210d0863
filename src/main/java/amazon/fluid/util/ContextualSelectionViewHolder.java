package amazon.fluid.util;

import amazon.fluid.widget.SelectableViewHolder;

import android.app.Activity;
import android.view.View;

/**
 * Abstract view holder for contextual actions. A long click starts the
 * ActionMode and a click toggles the item's selection.
 */
public abstract class ContextualSelectionViewHolder extends SelectableViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Get a reference to the owning RecyclerView's selection manager.
     *
     * @return the owning RecyclerView's selection manager.
     */
    public abstract ContextualSelectionManager getSelectionManager();

    /**
     * Get a reference to the the {@link Activity} being used to call
     * this View.
     *
     * @return the {@link Activity} the owning RecyclerView is attached to.
     */
    public abstract Activity getActivity();

    public ContextualSelectionViewHolder(View itemView) {
        super(itemView);

        // Both listeners are this holder, so a tap or a long press anywhere on the item view
        // reaches the methods below.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {
        ContextualSelectionManager selectionManager = getSelectionManager();
        Activity activity = getActivity();
        if (selectionManager != null && activity != null) {
            // The mode is started only once; a later long press just toggles the item.
            if (!selectionManager.isInActionMode()) {
                selectionManager.startActionMode(activity);
            }
            // The toggle comes after the mode starts, because setItemSelected ignores requests
            // made outside action mode.
            onClick(view);
        }
        // The long press is always consumed, even when no manager or activity is available, so no
        // click follows it.
        return true;
    }

    @Override
    public void onClick(View view) {
        updateSelection();
    }

    private void updateSelection() {
        SelectionManager selectionManager = getSelectionManager();
        if (selectionManager != null) {
            // Outside action mode this toggle is ignored by the manager, so plain taps select
            // nothing until a long press starts the mode.
            selectionManager.setItemSelected(getPosition(), !selectionManager.isItemSelected(getPosition()));
        }
    }
}
