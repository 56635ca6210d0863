package amazon.fluid.util;

import amazon.fluid.widget.CoverStateContainer;
import amazon.fluid.widget.SelectableViewHolderWithCoverStateContainer;

import android.app.Activity;
import android.view.View;

/**
 * Abstract view holder for contextual actions that features a {@link CoverStateContainer}.
 * Clicks and long clicks are handled on the container.
 */
public abstract class ContextualSelectionViewHolderWithCoverStateContainer
        extends SelectableViewHolderWithCoverStateContainer
        implements View.OnClickListener, View.OnLongClickListener
{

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

    public ContextualSelectionViewHolderWithCoverStateContainer(View itemView, int coverStateContainerId) {
        super(itemView, coverStateContainerId);

        // Listeners go on the container, not on the whole item view. If no view has this id, the
        // holder reacts to neither clicks nor long presses.
        CoverStateContainer coverStateContainer = (CoverStateContainer)itemView.findViewById(coverStateContainerId);
        if (coverStateContainer != null) {
            coverStateContainer.setOnClickListener(this);
            coverStateContainer.setOnLongClickListener(this);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        ContextualSelectionManager selectionManager = getSelectionManager();
        Activity activity = getActivity();
        if (selectionManager != null && activity != null) {
            // The mode is started only once; a later long press on the container just toggles the
            // item.
            if (!selectionManager.isInActionMode()) {
                selectionManager.startActionMode(activity);
            }
            // The toggle follows the start because the manager drops selection changes made
            // outside action mode.
            onClick(view);
        }
        // The long press is always consumed, even when nothing could be done, so no click follows
        // it.
        return true;
    }

    @Override
    public void onClick(View view) {
        updateSelection();
    }

    private void updateSelection() {
        SelectionManager selectionManager = getSelectionManager();
        if (selectionManager != null) {
            // Until a long press has started the mode, this flip is ignored by the manager.
            selectionManager.setItemSelected(getPosition(), !selectionManager.isItemSelected(getPosition()));
        }
    }
}
