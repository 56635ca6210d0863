/*
 * Contract for a host that builds the Dialog for an IOOBEDialogType.
 */
package com.amazon.oobe.commons.dialog;

import android.app.Dialog;

public interface IDialogCreatable {
    Dialog getDialog(IOOBEDialogType type);
}
