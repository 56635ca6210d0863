package amazon.fluid.util;

import amazon.fluid.R;
import amazon.fluid.widget.FloatingActionButton;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Use the FloatingActionButtonController to manipulate a FloatingActionButton in a declarative way. This provides
 * non-absolute positioning for the FloatingActionButton along with animations to keep the
 * FloatingActionButton appearance in sync with changes that might be made to the user facing UI.
 * <p/>
 * NOTES:
 * <ul>
 * <li>The FloatingActionButtonController is stateful. Every layout, show, hide, and setSize call has an
 * immediate effect.</li>
 * <li>All FloatingActionButton manipulations should be done through this controller.</li>
 * <li>The controller will reference the specified FloatingActionButton instance.</li>
 * </ul>
 * </p>
 */
public class FloatingActionButtonController implements View.OnLayoutChangeListener {

    /**
     * Owns all positioning state; every setter below calls requestLayout so onLayoutChange
     * re-applies the full placement.
     */
    private FloatingActionButton mFab;
    private int mDesiredHorizontalMargin;
    private int mDesiredVerticalMargin;
    private View mAnchor;
    /**
     * mEdge and mAlignment hold Gravity bit flags tested with masks, so combined values are read
     * bit by bit; START and END contain the LEFT and RIGHT bits and match as them, with no
     * layout-direction handling.
     */
    private int mEdge;
    private int mAlignment;
    /**
     * Applied on every layout pass after any snapping, also without an anchor.
     */
    private int mOffsetX;
    private int mOffsetY;

    /**
     * These three form a one-shot request: onLayoutChange clears them at the end of every pass,
     * whether or not an animation ran.
     */
    private int mNextAnimationDuration;
    private boolean mNextAnimationDurationSet;
    private boolean mAnimateNext;

    /**
     * Reused for getLocationOnScreen so layout passes do not allocate.
     */
    private int[] mAnchorPos = new int[2];
    private int[] mButtonPos = new int[2];

    private Animation.AnimationListener mUserShowAnimationListener;
    private Animation.AnimationListener mUserHideAnimationListener;
    /**
     * The internal listeners wrap the user listeners, so visibility is switched even with no user
     * listener and a user listener can be replaced at any time.
     */
    private Animation.AnimationListener mShowListener;
    private Animation.AnimationListener mHideListener;

    private Animation.AnimationListener mUserLayoutAnimationListener;
    private Animation.AnimationListener mLayoutAnimationListener;

    private Interpolator mTranslationInterpolator;
    private Interpolator mScaleInterpolator;

    /**
     * Registers itself on the button, so the button keeps this controller reachable; the shown
     * code never removes it.
     */
    public FloatingActionButtonController(FloatingActionButton fab) {
        mFab = fab;
        mFab.addOnLayoutChangeListener(this);

        Resources res = fab.getContext().getResources();
        // Defaults in pixels from resources; setMargins replaces them.
        mDesiredHorizontalMargin = res.getDimensionPixelOffset(R.dimen.f_fab_margins_horizontal);
        mDesiredVerticalMargin = res.getDimensionPixelOffset(R.dimen.f_fab_margins_vertical);

        mShowListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view becomes VISIBLE only when the fade-in's first frame starts, not when
                // show() is called.
                mFab.setVisibility(View.VISIBLE);
                if (mUserShowAnimationListener != null) {
                    mUserShowAnimationListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mUserShowAnimationListener != null) {
                    mUserShowAnimationListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (mUserShowAnimationListener != null) {
                    mUserShowAnimationListener.onAnimationRepeat(animation);
                }
            }
        };

        mHideListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Set INVISIBLE at the start; the fade-out still draws while the animation is
                // attached, and the view stays hidden when it ends.
                mFab.setVisibility(View.INVISIBLE);
                if (mUserHideAnimationListener != null) {
                    mUserHideAnimationListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mUserHideAnimationListener != null) {
                    mUserHideAnimationListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (mUserHideAnimationListener != null) {
                    mUserHideAnimationListener.onAnimationRepeat(animation);
                }
            }
        };

        mLayoutAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mUserLayoutAnimationListener != null) {
                    mUserLayoutAnimationListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mUserLayoutAnimationListener != null) {
                    mUserLayoutAnimationListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (mUserLayoutAnimationListener != null) {
                    mUserLayoutAnimationListener.onAnimationRepeat(animation);
                }
            }
        };
    }

    /**
     * Get a FloatingActionButtonController
     *
     * @param fab The FloatingActionButton to be manipulated
     */
    public static FloatingActionButtonController create(FloatingActionButton fab) {
        return new FloatingActionButtonController(fab);
    }

    /**
     * Runs after each layout of the button: snaps to the anchor, applies the offset, then animates
     * from the old bounds if animate() was requested.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The old bounds are where the button was last shown, including earlier snapping and
        // offsets, so an animation starts from the displayed position.
        int oldWidth = oldRight - oldLeft;

        if (mAnchor != null) {
            // Screen coordinates let the anchor and the button sit in different parents.
            mAnchor.getLocationOnScreen(mAnchorPos);
            mFab.getLocationOnScreen(mButtonPos);

            int anchorTop = mAnchorPos[1];
            int anchorBottom = mAnchorPos[1] + mAnchor.getHeight();
            int anchorHeight = mAnchor.getHeight();
            int anchorRight = mAnchorPos[0] + mAnchor.getWidth();
            int anchorLeft = mAnchorPos[0];
            int anchorWidth = mAnchor.getWidth();
            int buttonTop = mButtonPos[1];
            int buttonLeft = mButtonPos[0];

            // Default is centered on the anchor. Example: anchor left 100, width 400, button width
            // 56 gives 200 + 100 - 28 = 272.
            int centerX = (mAnchor.getWidth() / 2) + anchorLeft - (mFab.getWidth() / 2);
            int centerY = (mAnchor.getHeight() / 2) + anchorTop - (mFab.getHeight() / 2);
            int desiredTop = centerY;
            int desiredLeft = centerX;

            // A top or bottom edge is checked first and wins over a left or right edge.
            if ((mEdge & Gravity.TOP) == Gravity.TOP || (mEdge & Gravity.BOTTOM) == Gravity.BOTTOM) {
                // The button is centered on the edge line, half over the anchor. Example: anchor
                // top 300, button height 56 gives 272.
                desiredTop = anchorTop - (mFab.getHeight() / 2);
                if ((mEdge & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    desiredTop = anchorBottom - (mFab.getHeight() / 2);
                }

                // LEFT is tested before RIGHT; if both bits are set, RIGHT wins because it is
                // assigned last.
                if ((mAlignment & Gravity.LEFT) == Gravity.LEFT) {
                    desiredLeft = anchorLeft + mDesiredHorizontalMargin - ((int) mFab.getShadowPadding());
                }

                if ((mAlignment & Gravity.RIGHT) == Gravity.RIGHT) {
                    // Example: anchor left 0, width 1080, margin 48, button width 168, shadow 12
                    // gives 1080 - 48 - 168 + 12 = 876.
                    desiredLeft = anchorLeft + anchorWidth - mDesiredHorizontalMargin
                            - mFab.getWidth() + ((int) mFab.getShadowPadding());
                }
            } else if ((mEdge & Gravity.LEFT) == Gravity.LEFT || (mEdge & Gravity.RIGHT) == Gravity.RIGHT) {
                desiredLeft = anchorLeft - (mFab.getWidth() / 2);
                if ((mEdge & Gravity.RIGHT) == Gravity.RIGHT) {
                    desiredLeft = anchorRight - (mFab.getWidth() / 2);
                }

                if ((mAlignment & Gravity.TOP) == Gravity.TOP) {
                    desiredTop = anchorTop + mDesiredVerticalMargin - ((int) mFab.getShadowPadding());
                }

                if ((mAlignment & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    desiredTop = anchorTop + anchorHeight - mDesiredVerticalMargin
                            - mFab.getHeight() + ((int) mFab.getShadowPadding());
                }
            } else {
                // No edge: the button is placed inside the anchor by alignment alone; an axis with
                // no alignment bit stays centered, and RIGHT and BOTTOM win over LEFT and TOP when
                // both are set.
                if ((mAlignment & Gravity.LEFT) == Gravity.LEFT) {
                    desiredLeft = anchorLeft + mDesiredHorizontalMargin - ((int) mFab.getShadowPadding());
                }

                if ((mAlignment & Gravity.TOP) == Gravity.TOP) {
                    desiredTop = anchorTop + mDesiredVerticalMargin - ((int) mFab.getShadowPadding());
                }

                if ((mAlignment & Gravity.RIGHT) == Gravity.RIGHT) {
                    desiredLeft = anchorRight - mDesiredHorizontalMargin
                            - mFab.getWidth() + ((int) mFab.getShadowPadding());
                }

                if ((mAlignment & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    desiredTop = anchorBottom - mDesiredVerticalMargin
                            - mFab.getHeight() + ((int) mFab.getShadowPadding());
                }
            }

            // Deltas from the button's current screen position, so the result does not depend on
            // where the parent laid it out.
            mFab.offsetLeftAndRight(desiredLeft - buttonLeft);
            mFab.offsetTopAndBottom(desiredTop - buttonTop);
        }

        // Not cumulative: each layout pass resets the bounds before the offset is added again.
        mFab.offsetLeftAndRight(mOffsetX);
        mFab.offsetTopAndBottom(mOffsetY);

        int newWidth = mFab.getRight() - mFab.getLeft();

        boolean widthChanged = oldWidth != newWidth;
        // Compares the final bounds, after snapping and offset, with the previously shown ones.
        boolean positionChanged = mFab.getTop() != oldTop || mFab.getBottom() != oldBottom
                || mFab.getLeft() != oldLeft || mFab.getRight() != oldRight;

        if (mAnimateNext && (widthChanged || positionChanged)) {
            AnimationSet animationSet = new AnimationSet(false);

            // The distance between the old and new centers drives the default duration. Example:
            // offsets 300 and 400 give 500 px, so 500 ms.
            int offsetX = (oldRight + oldLeft) / 2 - (mFab.getLeft() + mFab.getRight()) / 2;
            int offsetY = (oldBottom + oldTop) / 2 - (mFab.getTop() + mFab.getBottom()) / 2;
            // Clamped so the derived duration never exceeds 1000 ms.
            int position100Offset = Math.min(1000, (int) Math.sqrt((offsetX * offsetX + offsetY * offsetY)));
            int position100Duration = position100Offset * 1000 / 1000;
            if (widthChanged) {
                // A size change runs for at least 500 ms even when the center barely moves.
                position100Duration = Math.max(position100Duration, 500);
            }
            if (widthChanged) {
                // Starts at the old/new width ratio and ends at 1. Example: 56 to 84 starts at
                // about 0.667, pivoting at the view's top-left corner.
                float scale = 1.0f * oldWidth / (1.0f * newWidth);
                ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1, scale, 1);

                // A duration from animate(int) overrides the derived one for scale and
                // translation, but not for the shadow animator below.
                scaleAnimation.setDuration(mNextAnimationDurationSet ? mNextAnimationDuration : position100Duration);
                if (mScaleInterpolator != null) {
                    scaleAnimation.setInterpolator(mScaleInterpolator);
                }

                animationSet.addAnimation(scaleAnimation);

                // Below API 21 the shadow is animated separately; ObjectAnimator finds the setter
                // by the property name, so the button needs a matching float setter. Example:
                // shadow 6, width 56 to 84 starts at 9.
                if (Build.VERSION.SDK_INT < 21) {
                    float elevation = mFab.getShadowPadding();
                    float startRatio = 1.0f;
                    ObjectAnimator shadow = ObjectAnimator.ofFloat(mFab,
                            "floatingActionButtonElevation",
                            startRatio * elevation * newWidth / oldWidth, elevation);

                    shadow.setDuration(position100Duration);
                    // Started on its own, outside the AnimationSet, so the layout listener does
                    // not report it.
                    shadow.start();
                }
            }
            if (positionChanged) {
                // The view already has its new bounds; the translation draws it at the old
                // left/top first and slides to zero.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        oldLeft - mFab.getLeft(), 0,
                        oldTop - mFab.getTop(), 0);

                translateAnimation.setDuration(mNextAnimationDurationSet ? mNextAnimationDuration : position100Duration);
                if (mTranslationInterpolator != null) {
                    translateAnimation.setInterpolator(mTranslationInterpolator);
                }

                animationSet.addAnimation(translateAnimation);
            }

            // One listener for the whole set, so the user listener sees scale and translation as
            // one animation.
            animationSet.setAnimationListener(mLayoutAnimationListener);
            mFab.startAnimation(animationSet);
        }

        // Cleared even when nothing moved, so animate() covers only the next layout pass.
        mAnimateNext = false;
        mNextAnimationDurationSet = false;
    }

    /**
     * Assign the animation listener to call for the FAB layout animations.
     *
     * @param l animation listener for FAB layout animations
     * @return this controller
     */
    public FloatingActionButtonController setLayoutAnimationListener(Animation.AnimationListener l) {
        mUserLayoutAnimationListener = l;
        return this;
    }

    /**
     * Assign the animation listener to call for the FAB show animation.
     *
     * @param l animation listener for FAB show animation
     * @return this controller
     */
    public FloatingActionButtonController setShowAnimationListener(Animation.AnimationListener l) {
        mUserShowAnimationListener = l;
        return this;
    }

    /**
     * Assign the animation listener to call for the FAB hide animation.
     *
     * @param l animation listener for FAB hide animation
     * @return this controller
     */
    public FloatingActionButtonController setHideAnimationListener(Animation.AnimationListener l) {
        mUserHideAnimationListener = l;
        return this;
    }

    /**
     * Get the FloatingActionButton controlled by this class
     *
     * @return The FloatingActionButton controlled by this class
     */
    public FloatingActionButton getFloatingActionButton() {
        return mFab;
    }

    /**
     * Show the FloatingActionButton.
     * <p>
     * This call will animate the showing of the FloatingActionButton with a fade in animation.
     *
     * @return this controller
     */
    public FloatingActionButtonController show() {
        return show(true);
    }

    /**
     * Show the FloatingActionButton.
     * <p>
     * This call will animate the showing of the FloatingActionButton when animate is true, and will
     * call any specified show AnimationListener if one has been specified.
     *
     * @param animate causes the FloatingActionButton to animate into the view
     * @return this controller
     */
    public FloatingActionButtonController show(boolean animate) {
        // Sets visibility directly; any fade already attached is not cleared.
        if (!animate) {
            mFab.setVisibility(View.VISIBLE);
            return this;
        }

        // Skipped when already VISIBLE, so repeated calls do not restart the fade.
        if (mFab.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mFab.getContext(), R.anim.f_fab_fade_in);
            animation.setAnimationListener(mShowListener);
            mFab.startAnimation(animation);
        }
        return this;
    }

    /**
     * Hide the FloatingActionButton.
     * <p>
     * This call will animate the hiding of the FloatingActionButton with a fade out animation.
     *
     * @return this controller
     */
    public FloatingActionButtonController hide() {
        return hide(true);
    }

    /**
     * Hide the FloatingActionButton.
     * <p>
     * This call will animate the hiding of the FloatingActionButton when animate is true, and will
     * call any specified hide AnimationListener if one has been specified.
     *
     * @param animate causes the FloatingActionButton to animate out of the view
     * @return this controller
     */
    public FloatingActionButtonController hide(boolean animate) {
        if (!animate) {
            mFab.setVisibility(View.INVISIBLE);
            return this;
        }

        // Any state other than INVISIBLE, including GONE, gets the fade and ends INVISIBLE.
        if (mFab.getVisibility() != View.INVISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mFab.getContext(), R.anim.f_fab_fade_out);
            animation.setAnimationListener(mHideListener);
            mFab.startAnimation(animation);
        }
        return this;
    }

    /**
     * Set the diameter of the FloatingActionButton.
     *
     * @param diameterDp the desired size of the resulting FloatingActionButton
     * @return this controller
     */
    public FloatingActionButtonController setSize(int diameterDp) {
        // The new width reaches onLayoutChange on the next layout, where it starts the scale
        // animation if animate() was requested.
        mFab.setDiameter(diameterDp);
        mFab.requestLayout();
        return this;
    }

    /**
     * Set the horizontal and vertical margins of the FloatingActionButton to be used when the FloatingActionButton
     * is in a snapped position.
     *
     * @param horizontal margin to be used when snapped left or right
     * @param vertical   margin to be used when snapped top or bottom
     * @return this controller
     */
    public FloatingActionButtonController setMargins(int horizontal, int vertical) {
        mDesiredHorizontalMargin = horizontal;
        mDesiredVerticalMargin = vertical;
        mFab.requestLayout();
        return this;
    }

    /**
     * Set the horizontal and vertical margins of the FloatingActionButton to be used when the FloatingActionButton
     * is in a snapped position.
     *
     * @param margin The margin to be used when snapped top, bottom, left, or right
     * @return this controller
     */
    public FloatingActionButtonController setMargins(int margin) {
        mDesiredHorizontalMargin = margin;
        mDesiredVerticalMargin = margin;
        mFab.requestLayout();
        return this;
    }

    /**
     * Snap this FloatingActionButtonController to an edge of a view.
     * <p>
     * The edge and alignment parameters are Gravity flags. The resulting position is further moved
     * by {@link #offset(int, int)}.
     * </p>
     *
     * @param anchor            The anchor view that this FloatingActionButton is anchored to
     * @param edge              The edge of the anchor that this FloatingActionButton is centered on, such as
     *                          Gravity.LEFT or Gravity.TOP. A top or bottom edge takes precedence over a left
     *                          or right edge. Use Gravity.NO_GRAVITY to let the alignment parameter alone
     *                          determine the placement.
     * @param alignmentGravity  The alignment along the edge, centered on the anchor by default. Use
     *                          Gravity.NO_GRAVITY to unset the alignment property.
     * @return this controller
     */
    public FloatingActionButtonController snapToView(View anchor, int edge, int alignmentGravity) {
        // Passing a null anchor turns snapping off and leaves only the offset.
        mAnchor = anchor;
        mEdge = edge;
        mAlignment = alignmentGravity;
        mFab.requestLayout();
        return this;
    }

    /**
     * The offset moves the FloatingActionButton relative to its laid out or snapped position.
     * <p/>
     * To move the FloatingActionButton back to that position, simply call this method with
     * the values (0, 0).
     *
     * @param offsetX The offset in X axis.
     * @param offsetY The offset in Y axis.
     * @return this controller
     */
    public FloatingActionButtonController offset(int offsetX, int offsetY) {
        // Replaces the previous offset; it is not added to it.
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mFab.requestLayout();
        return this;
    }

    /**
     * Animate the translation and change of the FloatingActionButton resulting from the next change to the
     * FloatingActionButton position using the specified duration.
     *
     * @param duration duration animation should be played in millis
     */
    public FloatingActionButtonController animate(int duration) {
        // The duration is one-shot, cleared with the animate flag after the next layout pass.
        mNextAnimationDuration = duration;
        mNextAnimationDurationSet = true;
        return animate();
    }

    /**
     * Animate the translation and change of the FloatingActionButton resulting from the next change to the
     * FloatingActionButton position.
     */
    public FloatingActionButtonController animate() {
        mAnimateNext = true;
        return this;
    }

    /**
     * Set the interpolator that will be used for view translation
     *
     * @param interpolator that will be used for view translation
     */
    public void setTranslationInterpolator(Interpolator interpolator) {
        mTranslationInterpolator = interpolator;
    }

    /**
     * Get the interpolator that will be used for view translation
     *
     * @return interpolator that will be used for view translation
     */
    public Interpolator getTranslationInterpolator() {
        return mTranslationInterpolator;
    }

    /**
     * Set the interpolator that will be used for view scaling, ie) animating the view size
     *
     * @param interpolator that will be used for view scaling, ie) animating the view size
     */
    public void setScaleInterpolator(Interpolator interpolator) {
        mScaleInterpolator = interpolator;
    }

    /**
     * Get the interpolator that will be used for view scaling, ie) animating the view size
     *
     * @return interpolator that will be used for view scaling, ie) animating the view size
     */
    public Interpolator getScaleInterpolator() {
        return mScaleInterpolator;
    }

}
