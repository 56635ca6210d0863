/*
 * A dialog fragment that holds only a dialog type and asks its host, either the activity or a
 * given parent fragment, to build the actual Dialog. The type and the parent fragment's id go into
 * the saved state, so a recreated fragment can find its host again. Every dialog it builds ignores
 * back presses and touches outside.
 */
package com.amazon.oobe.commons.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;

import com.amazon.oobe.commons.utils.LogUtils;

/**
 * A re-usable DialogFragment that will delegate the creation of the
 * Dialog to the calling activity/fragment.
 */
public class OOBEDialogFragment extends DialogFragment {
    private static final String TAG = LogUtils.getTag(OOBEDialogFragment.class);

    private static final String KEY_DIALOG_TYPE = "key_dialog_type";
    private static final String KEY_PARENT_FRAGMENT_ID = "key_parent_fragment_id";

    /**
     * The Dialog type that represents the dialog from the parent.
     */
    private IDialogType mDialogType;
    /**
     * The parent itself is never saved, only its id, so after recreation it is looked up again.
     */
    private Fragment mParentFragment;

    /**
     * Implemented by the activity or fragment that creates the dialog.
     */
    public interface DialogCreatable {
        Dialog getDialog(IDialogType type);
    }

    /**
     * The framework recreates fragments through this constructor, leaving both fields null until
     * onCreateDialog restores them from the bundle.
     */
    public OOBEDialogFragment() {
    }

    public OOBEDialogFragment(IDialogType dialogType) {
        mDialogType = dialogType;
    }

    public OOBEDialogFragment(IDialogType type, Fragment fragment) {
        mDialogType = type;
        mParentFragment = fragment;
    }

    public IDialogType getDialogType() {
        return mDialogType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_DIALOG_TYPE, mDialogType);
        if (mParentFragment != null) {
            outState.putInt(KEY_PARENT_FRAGMENT_ID, mParentFragment.getId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mDialogType = (IDialogType) savedInstanceState.getSerializable(KEY_DIALOG_TYPE);

            //Resume the parent Fragment in case it is a nested Fragment
            int id = savedInstanceState.getInt(KEY_PARENT_FRAGMENT_ID, -1);
            // -1 means no parent id was saved, so the activity stays the host.
            if (id != -1) {
                mParentFragment = getFragmentManager().findFragmentById(id);
            }
        }

        Dialog dialog;
        // The activity is asked only when there is no parent fragment; a parent that is not
        // DialogCreatable throws even if the activity is.
        if (mParentFragment == null && getActivity() instanceof DialogCreatable) {
            dialog = ((DialogCreatable) getActivity()).getDialog(mDialogType);
        } else if (mParentFragment instanceof DialogCreatable) {
            dialog = ((DialogCreatable) mParentFragment).getDialog(mDialogType);
        } else {
            throw new IllegalArgumentException(getActivity().getLocalClassName()
                    + " or if the caller is Fragment, it must implement DialogCreatable interface");
        }

        // When the host returns null, DialogFragment's default plain Dialog is shown instead.
        if (dialog == null) {
            Log.e(TAG, "You have forgotten to return dialog from your activity");
            return super.onCreateDialog(savedInstanceState);
        }

        // With both flags set, only code such as DialogUtils' dismiss can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }
}
