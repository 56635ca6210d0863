package amazon.fluid.widget;

import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * State machine that handles transitions from various swipe states to the other. This
 * state machine exists to track all the various state transitions in the presence of
 * user interaction to assist in auditing and debugging. Each call to process() lets the
 * handler registered for the current state decide the next state.
 */
class SwipeLeaveBehindStateMachine {
    /**
     * Flag to control whether or not the state machine will track state transitions and report
     * state transitions to the system debug log. This is primarily useful for debugging as this
     * should ideally be off when not actually debugging the state machine since the state audit
     * history will allocate and be enqueued with state transitions.
     */
    private static final boolean DEBUG = false;

    private static final String LOG_TAG = SwipeLeaveBehindStateMachine.class.getName();

    public enum State {
        /**
         * leave behinds are not currently being actively displayed.
         */
        HIDDEN,

        /**
         * the view is currently opening to show the leave behinds.
         */
        OPENING,

        /**
         * the view is currently closing from being displayed. This is a transitional
         * state and the view should not be displayed in this state.
         */
        CLOSING,

        /**
         * the view is currently showing leave behinds fully
         */
        FULLY_VISIBLE,

        /**
         * the view should be programmatically dismissed when this state is entered.
         */
        FULLY_VISIBLE_BUT_SHOULD_BE_DISMISSED,

        /**
         * The view is in the process of being programmatically closed.
         */
        PROGRAMMATIC_CLOSE
    }

    private final State mInitialState;
    private State mState;

    /**
     * There is one handler per state, and adding another handler for the same state replaces the
     * first.
     */
    private final Map<State, StateHandler> mStateHandlers = new HashMap<State, StateHandler>();
    /**
     * Grows only when DEBUG is on, and then it is never bounded.
     */
    private final List<State> mStateAuditHistory = new LinkedList<State>();

    public SwipeLeaveBehindStateMachine(State initialState) {
        this.mInitialState = initialState;
        this.mState = initialState;
    }

    public void addStateHandler(State state, StateHandler handler) {
        mStateHandlers.put(state, handler);
    }

    public void process(StateContext context) {
        // A state with no handler keeps the machine where it is.
        StateHandler handler = mStateHandlers.get(mState);
        if (handler != null) {
            // update the state to whatever the handler says it should be
            setState(handler.process(context));
        }
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        // History records the state being left, and only on an actual change.
        if (DEBUG && mState != state) {
            mStateAuditHistory.add(mState);
            Log.d(LOG_TAG, "State transition from " + mState + " to " + state);
        }

        mState = state;

        if (DEBUG) {
            dumpStateHistory();
        }
    }

    public void dumpStateHistory() {
        if (DEBUG) {
            Log.d(LOG_TAG, "Current state: " + mState + ", state history: " + mStateAuditHistory);
        }
    }

    public void reset() {
        if (DEBUG) {
            Log.d(LOG_TAG, "Resetting state to initial state: " + mInitialState);
            // History is cleared before the transition, so after a reset it holds just the state
            // that was left, if that state differed from the initial one.
            mStateAuditHistory.clear();
        }
        setState(mInitialState);
    }

    public interface StateHandler {

        /**
         * Override to provide the handler for the current state given the details
         * of the movement event and swipe strategy. An implementation should
         * return the state to transition to given the current state. If there is
         * no state handler for a particular state, this method is not called.
         * @param context context describing the move event and state information
         * @return the state to transition to, or the current state to stay the same
         */
        public State process(StateContext context);

    }

    /**
     * A reusable holder for one process() call. reset() restores the defaults: null view, zero
     * delta, and both flags false.
     */
    public static class StateContext {
        private View mView;
        private float mDeltaX;
        private boolean mSwipeFinished;
        private boolean mDismissLeaveBehind;

        public StateContext() {
            reset();
        }

        public void setView(View view) {
            this.mView = view;
        }

        public void setDeltaX(float deltaX) {
            this.mDeltaX = deltaX;
        }

        public void setSwipeFinished(boolean finished) {
            this.mSwipeFinished = finished;
        }

        public void setDismissLeaveBehind(boolean dismiss) {
            this.mDismissLeaveBehind = dismiss;
        }

        public View getView() {
            return mView;
        }

        public float getDeltaX() {
            return mDeltaX;
        }

        public boolean isSwipeFinished() {
            return mSwipeFinished;
        }

        public boolean shouldDismissLeaveBehind() {
            return mDismissLeaveBehind;
        }

        public void reset() {
            mView = null;
            mDeltaX = 0;
            mSwipeFinished = false;
            mDismissLeaveBehind = false;
        }
    }
}
