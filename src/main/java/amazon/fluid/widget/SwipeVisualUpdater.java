package amazon.fluid.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * This class handles the position of the contentView, startView, and endView given a state,
 * and also animates translations of the contentView.
 */
class SwipeVisualUpdater {

    /**
     * Debug logging is compiled out while this is false; flip it only for local diagnosis.
     */
    private static final boolean DEBUG = false;
    private static final String LOG_TAG = SwipeVisualUpdater.class.getName();

    private final View mContentView;
    private final int mDuration;
    private View mStartView, mEndView;
    private ValueAnimator mValueAnimator;
    private float mVelocity;
    private Animator.AnimatorListener mAnimatorListener;

    private final Rect mGlobalClipRect = new Rect();
    private final Rect mTempRect = new Rect();

    /**
     * The content view is required because every translation is applied to it. The duration is
     * both the fallback and the upper limit for animation length.
     */
    protected SwipeVisualUpdater(int duration, View mContentView) {
        if (mContentView == null) {
            throw new IllegalArgumentException("Cannot have null content view");
        }
        this.mDuration = duration;
        this.mContentView = mContentView;
    }

    void setStartView(View startView) {
        mStartView = startView;
    }

    void setEndView(View endView) {
        mEndView = endView;
    }

    /**
     * Animates the content view to the target translation.
     *
     * @param targetTranslation - the target translation.
     * @param state             - the state that decides whether the start or end view is shown.
     */
    void animateTranslateTo(final float targetTranslation, final SwipeListener.SwipeState state) {
        // Only one animation runs at a time. Cancelling first stops the old update listener from
        // fighting the new one over the same translation.
        if (mValueAnimator != null) {
            if (DEBUG) {
                Log.d(LOG_TAG, "animateTranslateTo: cancel animation");
            }
            mValueAnimator.cancel();
        }
        // The start point is the current translation, not zero, so an interrupted animation
        // carries on from wherever it stopped.
        final float initialX = mContentView.getTranslationX();
        final float diffX = targetTranslation - initialX;
        // Calculate the perceived duration given velocity. If velocity is not positive, then just use
        // the preset duration.
        final int calculateDuration = calculateDuration(targetTranslation);
        if (DEBUG) {
            Log.d(LOG_TAG, "animateTranslateTo(" + targetTranslation + "): " +
                    "oldValueAnim: " + mValueAnimator + ", state: " + state + ", velocity: " + mVelocity +
                    ", duration: " + mDuration + ", initx: " + initialX + ", listener: " + mAnimatorListener);
        }
        // The animator runs 0..1 and is mapped onto the captured start and delta. For example,
        // initialX 40 and target 200 give diffX 160, so ratio 0.5 yields 120.
        mValueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(calculateDuration);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (Float) animation.getAnimatedValue();
                float animValue = initialX + (ratio * diffX);
                // The state is fixed when the animation starts. LEFT reveals the start view; any
                // other value, including null, reveals the end view.
                if (state == SwipeListener.SwipeState.LEFT) {
                    swipeStartView(animValue);
                } else {
                    swipeEndView(animValue);
                }
            }
        });
        // The listener is read only here, so changing it later affects the next animation, not the
        // running one.
        if (mAnimatorListener != null) {
            mValueAnimator.addListener(mAnimatorListener);
        }
        mValueAnimator.start();
    }

    /**
     * Translate the content view immediately, cancelling any running animation.
     */
    void translateTo(float translationX, SwipeListener.SwipeState state) {
        if (mValueAnimator != null) {
            if (DEBUG) {
                Log.d(LOG_TAG, "translateTo: cancel animation");
            }
            mValueAnimator.cancel();
        }
        if (DEBUG) {
            Log.d(LOG_TAG, "translateTo(" + translationX + "):, "
                    + "state: " + state + ", velocity: " + mVelocity + ", duration: " + mDuration);
        }
        if (state == SwipeListener.SwipeState.LEFT) {
            swipeStartView(translationX);
        } else {
            swipeEndView(translationX);
        }
    }

    /**
     * The start view is shown and clipped while the end view is hidden, so at most one side view
     * is visible.
     */
    void swipeStartView(float distanceX) {
        mContentView.setTranslationX(distanceX);
        if (mStartView != null) {
            mStartView.setVisibility(View.VISIBLE);
            updateClipBounds(mStartView, distanceX);
        }
        if (mEndView != null) {
            mEndView.setVisibility(View.GONE);
        }
    }

    void swipeEndView(float distanceX) {
        mContentView.setTranslationX(distanceX);
        if (mEndView != null) {
            mEndView.setVisibility(View.VISIBLE);
            updateClipBounds(mEndView, distanceX);
        }
        if (mStartView != null) {
            mStartView.setVisibility(View.GONE);
        }
    }

    /**
     * Clips the start or end view to the area uncovered by the content view.
     *
     * @param view      - the view to clip.
     * @param distanceX - the translation of the content view.
     */
    @TargetApi(18)
    private void updateClipBounds(View view, float distanceX) {
        // Only the magnitude matters, because the side already decides the clip direction. For
        // example, -75.6 becomes 75.
        int clipTo = (int) Math.abs(distanceX);
        // View.setClipBounds exists from API 18. Older versions shrink the layout width instead,
        // which requires the view to have layout params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The start view keeps its leftmost clipTo pixels and the end view keeps its
            // rightmost. For example, a global rect of 0..300 with clipTo 75 gives 0..75 for start
            // and 225..300 for end.
            view.getGlobalVisibleRect(mGlobalClipRect);
            // we want to clip the start view to the right, and clip the end view to the left.
            boolean isStart = (view == mStartView);
            if (isStart) {
                mGlobalClipRect.right = mGlobalClipRect.left + clipTo;
            } else {
                mGlobalClipRect.left = mGlobalClipRect.right - clipTo;
            }
            // Children are clipped individually because a parent's clip bounds do not cover
            // children that draw outside the region, such as translated ones.
            recursiveUpdateClipBounds(view, isStart);
        } else {
            // it won't be pretty, but we'll just make the view visible
            // and set its width.
            view.setVisibility(View.VISIBLE);
            view.getLayoutParams().width = clipTo;
            view.requestLayout();
        }
    }

    /**
     * Recursively clip sub-views for composite views.
     */
    @TargetApi(18)
    private void recursiveUpdateClipBounds(View view, final boolean isStart) {
        // Both rects are in global coordinates so each descendant can be tested against the same
        // uncovered region. The parent is handled before its children, which reuse mTempRect.
        view.getGlobalVisibleRect(mTempRect);
        if (mTempRect.intersect(mGlobalClipRect)) {
            // we want to clip out to the left for the start view.
            mTempRect.offsetTo(0, 0);
            mTempRect.bottom = view.getHeight(); // make sure this rect includes the entire height of the view.
            // move the right so we can clip nicely for the end view.
            if (!isStart) {
                // This shifts the rect so it ends at the view's right edge. For example, width 300
                // with an intersection 75 wide gives offset 225 and a clip of 225..300.
                mTempRect.offset(view.getWidth() - mTempRect.width(), 0);
            }
            view.setClipBounds(mTempRect);
            view.setVisibility(View.VISIBLE);
        } else {
            // A view entirely outside the uncovered area is hidden but keeps its layout space. It
            // becomes visible again once it intersects.
            view.setClipBounds(null);
            view.setVisibility(View.INVISIBLE);
        }
        if (view instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) view;
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                recursiveUpdateClipBounds(parent.getChildAt(i), isStart);
            }
        }
    }

    /**
     * Calculate/fix the duration of an animation given velocity.
     *
     * @param translateTo - the final destination of the animation.
     * @return a fixed duration based on velocity and {@link #mDuration} if velocity is positive.
     */
    protected int calculateDuration(float translateTo) {
        int fixedDuration = mDuration;
        // A zero or negative velocity keeps the preset duration.
        if (mVelocity > 0) {
            // get new duration time based on velocity.
            float distance = Math.abs(translateTo - mContentView.getTranslationX());
            // Velocity is taken per second to give milliseconds. For example, a travel of 300 at
            // 1500 gives 200 ms, which is then capped at mDuration.
            int velocityDuration = (int) (1000 * distance / Math.abs(mVelocity));
            fixedDuration = Math.min(mDuration, velocityDuration);
        }

        // fall back to the preset duration
        if (fixedDuration <= 0) {
            fixedDuration = mDuration;
        }
        return fixedDuration;
    }

    /**
     * Set the current velocity for the animator.
     *
     * @param velocity - the velocity in the x-direction.
     * @return this {@link SwipeVisualUpdater}.
     */
    public SwipeVisualUpdater setVelocity(float velocity) {
        // The velocity persists across animations until it is set again or reset() clears it.
        mVelocity = velocity;
        return this;
    }

    public SwipeVisualUpdater setAnimatorListener(AnimatorListenerAdapter listenerAdapter) {
        mAnimatorListener = listenerAdapter;
        return this;
    }

    /**
     * Reset the updater.
     */
    public void reset() {
        if (DEBUG) {
            Log.d(LOG_TAG, "reset animator");
        }
        // The animator is cancelled before the translation is zeroed so that no later frame can
        // move the content again.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = null;
        mVelocity = 0;
        // Clearing here means a listener must be set again before the next animation if one is
        // wanted.
        mAnimatorListener = null;
        mContentView.setTranslationX(0);
        if (mStartView != null) {
            mStartView.setVisibility(View.GONE);
        }
        if (mEndView != null) {
            mEndView.setVisibility(View.GONE);
        }
    }

}
