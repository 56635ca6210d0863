/*
 * Adds hardware-key handling to lists and view groups so keyboard users can pick and reach items.
 * Both methods do nothing when given null.
 */
package com.amazon.oobe.commons.utils;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

public class HardwareKeyboardUtils {
    /**
     * Makes the enter key click the selected item of the list.
     *
     * @param listView The listView to which event to be added.
     */
    public static void enableEnterKeyClickEvent(ListView listView) {
        if (listView != null) {
            listView.setOnKeyListener(
                    (view, keyCode, keyEvent) -> {
                        // Acting only on ACTION_UP clicks once per press, not once on the down
                        // event and again on the up event.
                        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            final ListView lv = (ListView) view;
                            if (lv.getSelectedView() != null) {
                                lv.getSelectedView().callOnClick();
                                return true;
                            }
                        }
                        // Returning false leaves other keys, and Enter with no selected item, to
                        // default handling such as list navigation.
                        return false;
                    });
        }
    }

    public static void allowFocusForChildItems(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.setTouchscreenBlocksFocus(false);
        }
    }
}
