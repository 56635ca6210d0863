/*
 * Base controller for one kind of swipe, sharing all per-gesture data through a single
 * SwipeListener that holds the touched view, swipe state, strategies and animator. Subclasses
 * supply open positions, direction validity, the drag translation and the release behaviour. The
 * base forwards swipe() to swipeView only while a view is being swiped, and it reports the end of
 * a swipe to the current strategy's listener. FlingContext classifies a release velocity as
 * opening or closing relative to the swipe direction. AnimationListenerAdapter records
 * cancellation so an end callback can tell a completed run from an interrupted one.
 */
package amazon.fluid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import amazon.fluid.widget.SwipeListener.SwipeState;

/**
 * Abstraction class to handle the strategy pattern required to support multiple swipe types
 * to support primary use cases. This delegate handles the 'controller' side of individual
 * swipe types, whereas the {@link SwipeLayoutDelegate} instance returned by
 * {@link #createLayoutDelegate} handles 'view' side.  Delegates are invoked in response
 * to touch events.
 */
abstract class SwipeDelegate {
	
	private static final String LOG_TAG = SwipeDelegate.class.getName();

	protected static final boolean DEBUG = false;
	
	/**
	 * Units argument for VelocityTracker.computeCurrentVelocity, so velocities read back are in
	 * pixels per second.
	 */
	protected static final int PIXELS_PER_SECOND = 1000;
	/**
	 * Translation of a closed view, and the value getClosedPositionForSwipe returns for every
	 * state unless a subclass overrides it.
	 */
	protected static final int NO_TRANSLATION = 0;
	
	protected final SwipeListener mSwipeListener;
	
	protected SwipeDelegate(SwipeListener swipeListener) {
		this.mSwipeListener = swipeListener;
	}
	
	public boolean shouldSwipe(MotionEvent evt) {
        return true;
    }

    public abstract boolean shouldReassessSwipeState();
	
	public boolean initializeNewSwipe(View previouslyTouchedView, View currentTouchedView, MotionEvent evt) {
		if (DEBUG) {
			Log.d(LOG_TAG, "initializeNewSwipe: previous=" + previouslyTouchedView + ", touched=" + currentTouchedView);
		}
        // A null previous view, as on the first touch, or the same view touched again returns
        // false without resetting the listener.
        if (previouslyTouchedView != null && previouslyTouchedView != currentTouchedView) {
            touchedViewChanged();
            return true;
        }
        return false;
	}
	
	public void swipe(float dx) {
		if (mSwipeListener.getView() == null) {
			// no view is being swiped, so there is nothing to translate
			return;
		}

        swipeView(dx);
	}
	
	/**
	 * By default the swipe finishes whenever the listener reports an active swipe, regardless of
	 * the view or event passed in.
	 */
	public boolean shouldFinishSwipe(View swipingView, MotionEvent evt) {
		return mSwipeListener.isSwiping();
	}
	
	public abstract void finishSwipe(MotionEvent evt);

    protected abstract int getOpenPositionForSwipe(SwipeState swipeState);

    protected int getClosedPositionForSwipe(SwipeState swipeState) {
        return NO_TRANSLATION;
    }

    public abstract boolean isSwipeValidLeftToRight();

    public abstract boolean isSwipeValidRightToLeft();

	public abstract SwipeLayoutDelegate createLayoutDelegate();
	
    /**
     * Resets any necessary delegate state to allow for user initiated re-swipe of the view.
     */
    public void resetDelegateState() {
    }
    
    protected void callSwipeEnd() {
    	// The strategy is resolved from the swipe state at call time, not at the start of the
    	// gesture. If the listener's state has changed since then, a different strategy or none is
    	// used.
    	SwipeStrategy strategy = mSwipeListener.getStrategyForSwipe(mSwipeListener.getSwipeState());
    	
    	if (strategy != null) {
	        SwipeStrategy.SwipeListener listener = strategy.getSwipeListener();
	
	        if (listener != null) {
				if (DEBUG) {
					Log.d(LOG_TAG, "Calling onEnd()");
				}
	            listener.onEnd();
	        }
    	}
    }
    
    protected void touchedViewChanged() {
    	if (DEBUG) {
    		Log.d(LOG_TAG, "touchedViewChanged: old touched row != new touched row, resetting.");
    	}
		mSwipeListener.resetState();
    }
    
    // Subclasses can override these as needed to handle the different translations
    boolean isStartViewVisible() {
        // Counts as visible when present and not GONE, so an INVISIBLE start view still counts.
        return mSwipeListener.getStartView() != null && mSwipeListener.getStartView().getVisibility() != View.GONE;
    }

    boolean isEndViewVisible() {
        return mSwipeListener.getEndView() != null && mSwipeListener.getEndView().getVisibility() != View.GONE;
    }

    protected static class FlingContext {
        private final boolean mOpeningFling;
        private final boolean mClosingFling;

        /**
         * Negative velocity opens only a RIGHT swipe and positive velocity opens only a LEFT
         * swipe, and any other fast enough release is a closing fling. For example, velocity -1200
         * with a minimum of 800 is opening for RIGHT but closing for LEFT, while -800 is neither
         * because the comparison is strict.
         */
        public FlingContext(float velocity, float minFlingVelocity, SwipeState swipeState) {
            if (Math.abs(velocity) > minFlingVelocity) {
                if (velocity < 0) {
                    if (swipeState == SwipeState.RIGHT) {
                        mOpeningFling = true;
                    } else {
                        mOpeningFling = false;
                    }
                    mClosingFling = !mOpeningFling;
                } else {
                    if (swipeState == SwipeState.LEFT) {
                        mOpeningFling = true;
                    } else {
                        mOpeningFling = false;
                    }
                    mClosingFling = !mOpeningFling;
                }
            } else {
                mOpeningFling = false;
                mClosingFling = false;
            }
        }

        public boolean isClosingFling() {
            return mClosingFling;
        }

        public boolean isOpeningFling() {
            return mOpeningFling;
        }
    }

    /**
     * Tracks whether the current run was cancelled. Subclasses must read mCancelled before calling
     * super.onAnimationEnd, because that call clears it.
     */
    protected static class AnimationListenerAdapter extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if (DEBUG) {
                Log.d(LOG_TAG, "onAnimationStart");
            }
            // Cleared on start so a cancel from an earlier run of a reused listener cannot
            // suppress the next end.
            mCancelled = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            if (DEBUG) {
                Log.d(LOG_TAG, "onAnimationCancel");
            }
            // Android calls onAnimationEnd right after onAnimationCancel, so this flag is how the
            // end callback learns the animation stopped early.
            mCancelled = true;
        }

        protected boolean mCancelled;

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (DEBUG) {
                Log.d(LOG_TAG, "onAnimationEnd");
            }
            // Reset after each end so the next run starts uncancelled.
            mCancelled = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            super.onAnimationRepeat(animation);
            if (DEBUG) {
                Log.d(LOG_TAG, "onAnimationRepeat");
            }
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onAnimationResume(Animator animation) {
            super.onAnimationResume(animation);
            if (DEBUG) {
                Log.d(LOG_TAG, "onAnimationResume");
            }
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onAnimationPause(Animator animation) {
            super.onAnimationPause(animation);
            if (DEBUG) {
                Log.d(LOG_TAG, "onAnimationPause");
            }
        }
    }

    /**
     * Invoked by swipe() with the drag offset only when the listener has a view; it translates or
     * hides views according to the swipe state.
     */
    public abstract void swipeView(float dx);

}
