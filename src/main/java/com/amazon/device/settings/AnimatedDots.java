/*
 * Loading indicator of three dots that pulse in a staggered wave. The constructor inflates the dot
 * layout into this LinearLayout, binds one animator to each dot and groups them in one
 * AnimatorSet, which startAnimation and stopAnimation then start and cancel.
 */
package com.amazon.device.settings;

import amazon.device.logger.BARLog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.device.backup.R;

public class AnimatedDots extends LinearLayout {
    private static final String TAG = BARLog.getBackupTag(AnimatedDots.class);

    private final AnimatorSet mAnimatorSet;

    public AnimatedDots(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public AnimatedDots(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With this as root the layout is attached here and the returned view is this layout, so
        // the dot lookups search its children.
        final View view = layoutInflater.inflate(R.layout.loading_dots, this);
        final View dot1 = view.findViewById(R.id.dot1);
        final View dot2 = view.findViewById(R.id.dot2);
        final View dot3 = view.findViewById(R.id.dot3);
        final Animator anim1 = AnimatorInflater.loadAnimator(context, R.animator.loading_view_dot_animation1);
        final Animator anim2 = AnimatorInflater.loadAnimator(context, R.animator.loading_view_dot_animation2);
        final Animator anim3 = AnimatorInflater.loadAnimator(context, R.animator.loading_view_dot_animation1);
        anim1.setTarget(dot1);
        anim2.setTarget(dot2);
        anim3.setTarget(dot3);
        // Dots 1 and 3 share one animation and dot 2 another; start delays of 0, 250 and 500 ms
        // make the dots begin one after another even though playTogether starts the set at once.
        anim2.setStartDelay(250);
        anim3.setStartDelay(500);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(anim1, anim2, anim3);
    }

    public void startAnimation() {
        BARLog.i(TAG, "startAnimation()");
        // Guards against restarting a set that is already running, so repeated calls leave the
        // animation where it is.
        if (!mAnimatorSet.isStarted()) {
            mAnimatorSet.start();
        }
    }

    public void stopAnimation() {
        BARLog.i(TAG, "stopAnimation()");
        mAnimatorSet.cancel();
    }
}
