/*
 * Shows one clock field as text on a rounded, colored background, and flips it around the X axis
 * when its value changes. configure runs a two-half flip: at the end of the first half,
 * setFieldText swaps in the new text and color, and the second half rotates the new face into
 * view. The running flip is kept in flipAnimator so a later configure call can cancel it. The
 * inherited autoSized flag is set while a flip runs and cleared when it ends or is cancelled.
 */
package com.draririx.modernflipclock.base.view.watchface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.draririx.modernflipclock.base.drawable.ColorRoundRectDrawable;
import com.draririx.modernflipclock.base.ifc.GenericBaseClockFieldCustomViewIfc;
import com.draririx.modernflipclock.base.view.GenericClockFieldBaseTextView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ModernFlipClockFieldBaseView extends GenericClockFieldBaseTextView implements GenericBaseClockFieldCustomViewIfc {

    public ModernFlipClockFieldBaseView(Context context) {
        super(context);
    }

    /**
     * Reuses the existing ColorRoundRectDrawable background and only recolors it, so a new
     * drawable is created only the first time or when another kind of background is set.
     */
    @Override
    public void setFieldText(int color, String str) {
        setText(str);

        Drawable drawable = getBackground();
        if (drawable instanceof ColorRoundRectDrawable) {
            ColorRoundRectDrawable colorDraw = (ColorRoundRectDrawable) drawable;
            colorDraw.setColor(getContext(), color);
        } else {
            setBackgroundDrawable(new ColorRoundRectDrawable(getContext(), color));
        }
    }

    /**
     * Null when no flip is running; the set's own listener resets it on end or cancel.
     */
    AnimatorSet flipAnimator;

    @Override
    public void configure(final boolean isForward, boolean useAnimation, final int color, final String fieldKey, final int newColor,
                          final String newFieldValStr) {

        // A flip runs when animation is requested or autoSized is false; otherwise nothing
        // changes, not even the text.
        if (useAnimation || !autoSized) {

            // Brought to front so the rotating field draws over its neighbours, and given a
            // hardware layer for the rotation; the listener below puts the layer type back to
            // none.
            bringToFront();
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_HARDWARE, null);
            // Forward flips go 0 to 90 degrees and then -90 to 0, so the new face enters from the
            // opposite side; backward flips mirror this. Each half lasts 350 ms, 700 ms in all.
            ObjectAnimator nextObjectAnimator = ObjectAnimator.ofFloat(this, "rotationX", 0, isForward ? 90 : -90);
            nextObjectAnimator.setDuration(350L);
            nextObjectAnimator.setInterpolator(new AnticipateInterpolator(0.5f));
            // The text and color are swapped at 90 degrees, where the field is edge-on and the
            // change can't be seen.
            nextObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setFieldText(newColor, newFieldValStr);
                }
            });

            ObjectAnimator previousObjectAnimator = ObjectAnimator.ofFloat(this, "rotationX", isForward ? -90 : 90, 0);
            previousObjectAnimator.setDuration(350L);
            previousObjectAnimator.setInterpolator(new OvershootInterpolator(3f));

            // Cancelling the old set runs its cancel listener, which nulls flipAnimator, before
            // the new set is assigned just below.
            if (flipAnimator != null) {
                flipAnimator.cancel();
            }

            flipAnimator = new AnimatorSet();
            flipAnimator.playSequentially(nextObjectAnimator, previousObjectAnimator);
            // Normal end and cancel share one cleanup path, so autoSized, the layer type and
            // flipAnimator are reset either way.
            flipAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    onAnimationCancel(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    autoSized = false;

                    ViewCompat.setLayerType(ModernFlipClockFieldBaseView.this, ViewCompat.LAYER_TYPE_NONE, null);

                    flipAnimator = null;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    autoSized = true;
                }
            });

            flipAnimator.start();
        }

    }
}
