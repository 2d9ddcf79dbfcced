/*
 * Stand-in for GlowPadBackport's GlowPadView (not served by any registry). Targets, taken from the
 * layout's targetDrawables array, sit evenly on a circle starting at three o'clock and going
 * counter-clockwise, each drawn with its drawable and the word from targetDescriptions; a drag
 * released past half the radius triggers the nearest one.
 */
package net.sebastianopoggi.ui.GlowPadBackport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GlowPadView extends View {
	public interface OnTriggerListener {
		void onGrabbed(View v, int handle);

		void onReleased(View v, int handle);

		void onTrigger(View v, int target);

		void onGrabbedStateChange(View v, int handle);

		void onFinishFinalAnimation();
	}

	private final Drawable[] targetDrawables;
	private String[] targetDescriptions = new String[0];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTriggerListener listener;
	private boolean showTargetsOnIdle;

	public GlowPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int arrayId = 0;
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("targetDrawables".equals(attrs.getAttributeName(i)))
				arrayId = attrs.getAttributeResourceValue(i, 0);
			if ("targetDescriptions".equals(attrs.getAttributeName(i)))
				targetDescriptions = context.getResources().getStringArray(attrs.getAttributeResourceValue(i, 0));
		}
		Drawable[] drawables = new Drawable[4];
		if (arrayId != 0) {
			TypedArray targets = context.getResources().obtainTypedArray(arrayId);
			drawables = new Drawable[targets.length()];
			for (int i = 0; i < drawables.length; i++)
				drawables[i] = targets.getDrawable(i);
			targets.recycle();
		}
		targetDrawables = drawables;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setShowTargetsOnIdle(boolean show) {
		showTargetsOnIdle = show;
		invalidate();
	}

	public void setOnTriggerListener(OnTriggerListener listener) {
		this.listener = listener;
	}

	/**
	 * Only redraws in this stub, while the library's GlowPadView plays its wave animation when
	 * pinged.
	 */
	public void ping() {
		invalidate();
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null)
			return false;
		float dx = event.getX() - getWidth() / 2f;
		float dy = getHeight() / 2f - event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			listener.onGrabbed(this, 0);
			listener.onGrabbedStateChange(this, 1);
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.hypot(dx, dy) > radius() / 2) {
				double step = 2 * Math.PI / targetDrawables.length;
				double angle = Math.atan2(dy, dx);
				listener.onTrigger(this, (int) Math.round((angle < 0 ? angle + 2 * Math.PI : angle) / step) % targetDrawables.length);
			}
			listener.onReleased(this, 0);
			listener.onGrabbedStateChange(this, 0);
			// This stub calls this at once on release, since it plays no animation, while the
			// library calls it only when its final animation has ended.
			listener.onFinishFinalAnimation();
			return true;
		case MotionEvent.ACTION_CANCEL:
			listener.onReleased(this, 0);
			listener.onGrabbedStateChange(this, 0);
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		paint.setColor(0xFF33B5E5);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r / 5, paint);
		if (showTargetsOnIdle) {
			paint.setColor(0xFF222222);
			paint.setTextSize(r / 11);
			for (int i = 0; i < targetDrawables.length; i++) {
				double angle = 2 * Math.PI * i / targetDrawables.length;
				int x = (int) (getWidth() / 2f + Math.cos(angle) * r * 0.72);
				int y = (int) (getHeight() / 2f - Math.sin(angle) * r * 0.72);
				int half = (int) (r / 4);
				if (targetDrawables[i] != null) {
					targetDrawables[i].setBounds(x - half, y - half, x + half, y + half);
					targetDrawables[i].draw(canvas);
				}
				if (i < targetDescriptions.length)
					canvas.drawText(targetDescriptions[i], x, y + r / 33, paint);
			}
		}
	}
}
