package com.draririx.modernflipclock.base.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.draririx.libs.util.Utils;

/**
 * The rounded tile behind a flip-clock digit. The clock hands over the field's value (0-59), which
 * picks a shade of grey, so the tiles change as the time goes by.
 */
public class ColorRoundRectDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float radius;

	public ColorRoundRectDrawable(Context context, int color) {
		setColor(context, color);
	}

	public void setColor(Context context, int color) {
		radius = Utils.dpToPixels(context, 8);
		int shade = 0x30 + Math.abs(color) % 60;
		paint.setColor(0xFF000000 | shade << 16 | shade << 8 | shade);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		rect.set(getBounds());
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
