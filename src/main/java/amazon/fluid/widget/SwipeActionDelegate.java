package amazon.fluid.widget;

import android.animation.Animator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import amazon.fluid.widget.SwipeListener.SwipeState;

/**
 * Delegate responsible for handling swipe actions (regardless of the number or direction
 * of actions). Responsible for translating view after touch events as well as
 * animating the view to final resting (open or closed) state. When the item
 * is swiped and the action threshold is met, this class will automatically
 * reset the view to its closed state as well as callout to any listener for
 * the action that is attached to the swipe strategy.  Closing state is determined
 * either by the threshold policy or by a fling velocity by the user.
 */
class SwipeActionDelegate extends SwipeDelegate {

	private static final String LOG_TAG = SwipeActionDelegate.class.getName();
    private static final boolean DEBUG = false;

	SwipeActionDelegate(SwipeListener swipeListener) {
		super(swipeListener);
	}

    @Override
    public void swipeView(float dx) {
        if (DEBUG) {
            Log.d(LOG_TAG, "swiping view by: " + dx);
        }

        SwipeState swipeState = mSwipeListener.getSwipeState();
        // Only LEFT and RIGHT translate the view. Any other state hides the swiping views instead.
        switch (swipeState) {
            case LEFT:
            case RIGHT:
                SwipeVisualUpdater animator = mSwipeListener.getCurrentAnimator();
                if (animator != null) {
                    animator.translateTo(dx, swipeState);
                }
                break;
            default:
                mSwipeListener.hideSwipingViews();
                break;
        }
    }

	@Override
	public void finishSwipe(MotionEvent evt) {
		// if we're not handling anything, the user may have
		// lifted their finger within this view. If the action
		// is cancelled, then do nothing
		final View viewOnUp = mSwipeListener.getView();
		// Nothing happens on release unless a swipe is in progress and its view is still
		// reachable.
		if (mSwipeListener.isSwiping() && viewOnUp != null) {
	    	final SwipeState swipeState = mSwipeListener.getSwipeState();
	    	final SwipeStrategy strategy = mSwipeListener.getStrategyForSwipe(swipeState);

            if (strategy != null) {
                VelocityTracker velocityTracker = mSwipeListener.getVelocity();
                // The units value of 1000 yields pixels per second, the same unit compared against
                // getMinFlingVelocity.
                velocityTracker.computeCurrentVelocity(PIXELS_PER_SECOND);

				// The distance counts in either direction from the down position. For example,
				// down at 100, up at 260 and a threshold of 150 gives 160 > 150, so the threshold
				// is met.
				final boolean meetsActionThreshold = Math.abs(evt.getX() - mSwipeListener.getDownX()) > mSwipeListener.getSwipeThreshold(viewOnUp);
				final float velocityX = velocityTracker.getXVelocity();
                // this context holds robust data about the fling in the reference
                // frame of the swipe view (i.e. left or right instead of simple
                // absolute values)
                final FlingContext context = new FlingContext(
                        velocityX,
                        mSwipeListener.getMinFlingVelocity(),
                        swipeState);
                final boolean closingFling = context.isClosingFling();
                final boolean openingFling = context.isOpeningFling();
                
                // This is the animator which we'll retrieve from the swipe listener. We'll
                // keep track of it here since the view can be rapidly reused and the swipe
                // listener only exists as a single instance - so if we grab a reference first,
                // we can then use this standardized reference from whenever the close part of
                // any gesture is completed.
                final SwipeVisualUpdater animatorOnUp = mSwipeListener.getCurrentAnimator();
                // Only the first action's listener is used, so the strategy must hold at least one
                // action.
                final SwipeAction.SwipeActionListener listenerOnUp = strategy.getActions().get(0).getSwipeActionListener();

                animatorOnUp.setVelocity(velocityX);

                // if we meet the action threshold OR if we have a strong opening fling, open the view
                if ((meetsActionThreshold || openingFling) && !closingFling) {
                    
                	if (DEBUG) {
                		Log.d(LOG_TAG, "meetsActionThreshold: " + meetsActionThreshold + ", openingFling: " + openingFling + ", closingFling: " + closingFling);
                	}
                	
                	// A closing fling vetoes opening, even past the threshold. The listener is set
                	// before the animation starts, so its end is observed.
                	animatorOnUp.setAnimatorListener(new AnimationListenerAdapter() {
                        
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // A cancelled open animation skips the close, the end callback and the
                            // action.
                            if (!mCancelled) {
                                // detach the listener and process the action only if animation
                                // completed all the way.
                            	animatorOnUp.setAnimatorListener(null);
                            	// The listener is detached just above, so the end of the closing
                            	// animation does not run this block again.
                            	animatorOnUp.setVelocity(velocityX);
                            	animatorOnUp.animateTranslateTo(
                                        getClosedPositionForSwipe(swipeState), 
                                        swipeState);

                                // The end callback fires before the action listener.
                                callSwipeEnd();

                                if (listenerOnUp != null) {
                                    listenerOnUp.onAction(viewOnUp);
                                }
                            }
                            super.onAnimationEnd(animation);
                        }
                    });
                	
                	// The view animates fully open first. The listener then animates it back
                	// closed and fires the action.
                	animatorOnUp.animateTranslateTo(getOpenPositionForSwipe(swipeState), swipeState);
                } else {
                	animatorOnUp.animateTranslateTo(getClosedPositionForSwipe(swipeState), swipeState);
                }
            }
		}
	}

    @Override
    protected int getOpenPositionForSwipe(SwipeState swipeState) {
        int translateX;
        View contentView = mSwipeListener.getContentView();
        switch (swipeState) {
            case LEFT:
                // LEFT opens toward positive X and RIGHT toward negative X. For example, a width
                // of 720 gives 720 and -720. This matches FlingContext, where positive velocity
                // opens LEFT.
                translateX = contentView.getWidth();
                break;
            case RIGHT:
                translateX = -contentView.getWidth();
                break;
            default:
                translateX = NO_TRANSLATION;
                break;
        }
        return translateX;
    }

    @Override
    public boolean isSwipeValidLeftToRight() {
        return false;
    }

    @Override
    public boolean isSwipeValidRightToLeft() {
        return false;
    }

    @Override
    public boolean shouldReassessSwipeState() {
        return true;
    }

    @Override
    public SwipeLayoutDelegate createLayoutDelegate() {
        return ActionSwipeLayoutDelegate.getInstance();
    }
}
