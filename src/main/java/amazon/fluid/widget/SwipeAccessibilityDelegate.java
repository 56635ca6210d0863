/*
 * Exposes swipe actions as custom accessibility actions on a host view and routes an accessibility
 * service's action requests to the matching swipe listener. addAccessibilityActions builds one
 * AccessibilityAction per SwipeAction and stores its listener under the same action id.
 * onInitializeAccessibilityNodeInfo publishes the built actions on the node and marks it
 * focusable. performAccessibilityAction then looks up the requested id, and below Lollipop
 * addAccessibilityActions stores nothing.
 */
package amazon.fluid.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

import amazon.fluid.widget.SwipeAction.SwipeActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delegate responsible for managing the assignment of swipe actions to the swipe container.
 * Actions are only registered on api 21 (lollipop) and newer platforms, where a view can
 * host custom accessibility actions.
 */
public class SwipeAccessibilityDelegate extends View.AccessibilityDelegate {

    /**
     * Appended on every addAccessibilityActions call with no duplicate check, so adding the same
     * list twice publishes each action twice.
     */
    private final List<AccessibilityAction> mAccessibilityActions = new ArrayList<AccessibilityAction>();
    /**
     * Keyed by accessibility action id, so a later action with the same id replaces the earlier
     * listener while both actions stay in the list.
     */
    private final Map<Integer, SwipeActionListener> mActionListeners = new HashMap<Integer, SwipeActionListener>();

    SwipeAccessibilityDelegate() {
    }

    void addAccessibilityActions(List<SwipeAction> actions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (SwipeAction action : actions) {
                mAccessibilityActions.add(createAccessibilityAction(action));
                // Stored under the same id as the built action, so performAccessibilityAction can
                // dispatch the request the node advertised.
                saveActionListener(action);
            }
        }
    }

    void saveActionListener(SwipeAction action) {
        mActionListeners.put(action.getAccessibilityActionId(), action.getSwipeActionListener());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            onInitializeAccessibilityNodeInfoLollipop(info);
        }

        // Focusable only when at least one action was built, which lets accessibility services
        // reach the node to trigger it.
        if (mAccessibilityActions.size() > 0) {
            info.setFocusable(true);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // handle registered swipe actions, otherwise fall back to the default behaviour
        SwipeActionListener listener = mActionListeners.get(action);
        // An unknown id, or an id saved with a null listener, falls through to the platform's
        // default handling.
        if (listener != null) {
            listener.onAction(host);
            return true;
        }

        return super.performAccessibilityAction(host, action, args);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onInitializeAccessibilityNodeInfoLollipop(AccessibilityNodeInfo info) {
        for (AccessibilityAction action : mAccessibilityActions) {
            info.addAction(action);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private AccessibilityAction createAccessibilityAction(SwipeAction action) {
        return new AccessibilityAction(action.getAccessibilityActionId(), action.getContentDescription());
    }


}
