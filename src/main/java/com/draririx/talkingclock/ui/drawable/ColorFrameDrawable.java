/*
 * Draws a rounded border in one colour, with a faint fill of the same colour that shows only while
 * the owner is pressed or focused. setBounds precomputes both rectangles from the stroke width.
 * onStateChange tracks the pressed or focused state, and updateFillAlpha turns that into the
 * fill's alpha. getPadding reports the stroke width so content laid out inside does not overlap
 * the border.
 */
package com.draririx.talkingclock.ui.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.draririx.libs.util.Utils;
import com.draririx.talkingclock.R;

public class ColorFrameDrawable extends Drawable {

	private final RectF fillRect;
	private final Paint fillPaint;
	private final Paint borderPaint;
	private final RectF strokeRect;
	private final float strokeWidth;
	private boolean pressed = false;

	public ColorFrameDrawable(Context context, int baseColor) {
		borderPaint = new Paint();
		borderPaint.setColor(baseColor);
		// The stroke is 2dp, converted to pixels once and cached in strokeWidth.
		borderPaint.setStrokeWidth(Utils.dpToPixels(context, 2.0F));
		borderPaint.setStyle(Paint.Style.STROKE);
		int[] textSizeAttr = new int[] { R.attr.colorFrameDrawableInnerBackgroundColor };
		TypedArray a = context.getTheme().obtainStyledAttributes(textSizeAttr);
		fillPaint = new Paint();
		fillPaint.setColor(baseColor);
		// The fill starts fully transparent, as nothing is pressed yet.
		fillPaint.setAlpha(0);
		a.recycle();
		strokeWidth = borderPaint.getStrokeWidth();
		strokeRect = new RectF();
		fillRect = new RectF();
	}
	
	private void updateFillAlpha() {
		// Alpha 15 of 255 gives only a faint tint of the frame colour.
		fillPaint.setAlpha(pressed ? 15 : 0);
	}
	
	public void setFrameColor(Context context, int color) {
	    borderPaint.setColor(color);
	    // setColor also replaces the alpha, so updateFillAlpha must run afterwards to restore the
	    // pressed or unpressed level.
	    fillPaint.setColor(color);
	    updateFillAlpha();
	    invalidateSelf();
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Draw the fill
		canvas.drawRect(fillRect, fillPaint);

		// Draw the border
		float radius = strokeWidth / 3f;
		// The corner radius is a third of the stroke; a 6px stroke gives a 2px radius.
		canvas.drawRoundRect(strokeRect, radius, radius, borderPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		//No-op
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		//No-op
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public boolean getPadding (Rect padding) {
		// The stroke width is truncated to whole pixels on every side.
		padding.left = (int) strokeWidth;
		padding.top = (int) strokeWidth;
		padding.right = (int) strokeWidth;
		padding.bottom = (int) strokeWidth;
		return true;
	}

	@Override
    public boolean isStateful() {
        // Returning true is what makes the framework call onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean changed = false;
        boolean foundPressedOrFocused = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_pressed ||
                    state == android.R.attr.state_focused) {
                foundPressedOrFocused = true;
            }
        }
        // Compare with the old state before overwriting it, so a repeat of the same state causes
        // no redraw.
        if (foundPressedOrFocused != pressed) {
            changed = true;
        }
        pressed = foundPressedOrFocused;
        updateFillAlpha();
        if (changed) {
        	invalidateSelf();
        }
        return changed;
    }
	
	@Override
	public void setBounds (int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		strokeRect.set(left, top, right, bottom);
		// Insetting by half the stroke keeps the centred stroke inside the bounds: with bounds
		// 0..100 and a 4px stroke, the stroke rect is 2..98 and the fill rect is 4..96.
		strokeRect.inset(strokeWidth/2f, strokeWidth/2f);
		fillRect.set(left, top, right, bottom);
		fillRect.inset(strokeWidth, strokeWidth);
	}
	
}
