package com.amazon.oobe.commons.dialog;

import java.io.Serializable;

/**
 * Serializable so the type can be stored in a Bundle. It is separate from IDialogType, which
 * DialogUtils uses.
 */
public interface IOOBEDialogType extends Serializable {
    // Provides a marker interface for dialog types
}
