package com.amazon.oobe.commons.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amazon.oobe.commons.R;

/**
 * Our Custom AnimatedDots view that shows animated loading dots from an animation drawable.
 * A simple usage is
 * <AnimatedDots />
 */
public class AnimatedDots extends ImageView {
    /**
     * Set once in init() and shared with the posted Runnable.
     */
    AnimationDrawable animationDrawable;

    public AnimatedDots(Context context) {
        super(context);
        init();
    }

    public AnimatedDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedDots(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AnimatedDots(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Set up the animation drawable with the dots color and start the animation.
     * start() is posted so that it runs once the view is attached to the window.
     */
    private void init() {
        // The drawable must be an animation-list, or the cast on the next line throws
        // ClassCastException.
        setBackgroundResource(R.drawable.animated_loading_dots);
        animationDrawable = (AnimationDrawable) getBackground();
        // SRC_ATOP tints only the opaque pixels, so the dot shapes and their alpha are kept.
        animationDrawable.setColorFilter(getResources().getColor(R.color.loading_dots_color), PorterDuff.Mode.SRC_ATOP);

        // Every constructor calls init(). Nothing in this class stops the animation once started.
        post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

}
