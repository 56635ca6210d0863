package amazon.fluid.util;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Contextual selection version of a {@link SelectionManager}. This
 * version uses an ActionMode to present users with a series of
 * actions when one or more items are selected.
 */
public class ContextualSelectionManager extends SelectionManager {
    /**
     * At most one start call writes a field, but a View start and an Activity start can both leave
     * a mode set. Either being non-null counts as being in action mode.
     */
    private androidx.appcompat.view.ActionMode mSupportMode;
    private android.view.ActionMode mActionMode;
    private SelectionActionModeCallback mActionModeCallback;

    public ContextualSelectionManager(RecyclerView.Adapter adapter, SelectionActionModeCallback callback) {
        super(adapter);
        setSelectionActionModeCallback(callback);
    }


    /**
     * Mark an item as being selected. The {@link #startActionMode(View)}
     * or {@link #startActionMode(Activity)} call must be made prior to
     * selecting the item; otherwise the request will be silently ignored.
     *
     * @param position Position of the item.
     * @param isSelected Whether the item is selected.
     */
    @Override
    public void setItemSelected(int position, boolean isSelected) {
        // Selection changes are dropped while no ActionMode is active, so a toggle before the mode
        // starts leaves nothing selected.
        if (!isInActionMode()) {
            return;
        }

        super.setItemSelected(position, isSelected);
    }

    /**
     * Set the callback that responds to the ActionMode's actions.
     *
     * @param callback The callback.
     */
    public void setSelectionActionModeCallback(SelectionActionModeCallback callback) {
        mActionModeCallback = callback;
        // The callback gets a reference to this manager. A null callback throws
        // NullPointerException here, after the field is already set.
        mActionModeCallback.setMultiSelector(this);
    }

    /**
     * @return whether a framework or support ActionMode is currently active.
     */
    public boolean isInActionMode() {
        return mSupportMode != null || mActionMode != null;
    }

    /**
     * Put the items into selectable mode by starting the ActionMode
     * from the given View.
     *
     * @throws IllegalStateException if no callback has been set.
     */
    public void startActionMode(View callingView) {
        verifyStartActionModeValid();
        // View.startActionMode returns null when no mode is started, and then the manager stays
        // out of action mode.
        mActionMode = callingView.startActionMode(mActionModeCallback);
    }

    /**
     * Put the items into selectable mode by starting the ActionMode
     * from the given Activity. A support ActionMode is used for an
     * {@link AppCompatActivity}.
     *
     * @throws IllegalStateException if no callback has been set.
     */
    public void startActionMode(Activity activity) {
        verifyStartActionModeValid();

        // Only one branch runs, so only the matching field is written; the other keeps whatever it
        // held before.
        if (activity instanceof AppCompatActivity) {
            mSupportMode = ((AppCompatActivity)activity).startSupportActionMode(mActionModeCallback);
        } else {
            mActionMode = activity.startActionMode(mActionModeCallback);
        }
    }

    private void verifyStartActionModeValid() {
        if (mActionModeCallback == null) {
            throw new IllegalStateException("To start an ActionMode, you must set a callback using the setSelectionActionModeCallback method.");
        }
    }

    /**
     * Finish any active ActionMode and clear the selections.
     */
    public void endActionMode() {
        // Both modes are checked because both fields can be set at once.
        if (mActionMode != null) {
            mActionMode.finish();
        }
        if (mSupportMode != null) {
            mSupportMode.finish();
        }
        // This runs even when no mode was active, so selections are always cleared.
        endActionModeInternal();
    }

    /**
     * Record the support ActionMode that has been started.
     *
     * @param mode The ActionMode being started.
     */
    void startActionModeInternal(androidx.appcompat.view.ActionMode mode) {
        // This records a mode without going through startActionMode, so the callback check is
        // skipped.
        mSupportMode = mode;
    }

    /**
     * Record the framework ActionMode that has been started.
     *
     * @param mode The ActionMode being started.
     */
    void startActionModeInternal(android.view.ActionMode mode) {
        mActionMode = mode;
    }

    /**
     * Clear the selections and forget any ActionMode.
     */
    void endActionModeInternal() {
        // Selections are cleared first, then both modes are forgotten without being finished.
        clearSelections();
        mActionMode = null;
        mSupportMode = null;
    }
}
