/*
 * Supplies colors for talking items and their periods from a palette that is read once from a
 * color array resource and cached in a static field. A period with its own palette index gets that
 * color directly. Otherwise the color steps from the item's palette color toward the color five
 * places later, by the period's position in the item, and can be pulled toward gray.
 */
package com.draririx.talkingclock.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;

public class ColorUtils {
	private static int[] colorPalette;

	/**
	 * The step is capped at 4, so position 4 and beyond give `to`. For example, from 0 to 200 at
	 * step 1 gives 50, and at step 6 gives 200.
	 */
	private static final int interpolate(int from, int to, int step) {
		return (int) (from + ((to - from) * Math.min(step, 4)) / 4.0f);
	}

	public static int getPaletteSize(Context context) {
		if (colorPalette == null)
			colorPalette = loadPalette(context);

		return colorPalette.length;
	}

	/**
	 * Negative indexes clamp to 0 and large ones wrap: with 10 colors, index 13 gives color 3.
	 */
	public static int getPaletteColor(Context context, int index) {
		if (colorPalette == null)
			colorPalette = loadPalette(context);

		if (index < 0)
			index = 0;

		return colorPalette[index % colorPalette.length];
	}

	public static int getPeriodColor(Context context, TalkingItem talkingItem, TalkingPeriod period) {
		return getPeriodColor(context, talkingItem, period, false);
	}

	public static int getPeriodColor(Context context, TalkingItem talkingItem, TalkingPeriod period, boolean dark) {
		int color;
		
		// A period with a non-negative color index gets a fixed palette color.
		if (period != null && period.getColorIndex() >= 0) {
			color = ColorUtils.getPaletteColor(context, period.getColorIndex());
		} else {
			// Otherwise the color blends from the item's color toward the one five places
			// later, by the period's position in the item.
			int color1 = ColorUtils.getPaletteColor(context, talkingItem.getColorIndex());
			// An index past the palette end wraps because of the modulo in getPaletteColor.
			int color2 = ColorUtils.getPaletteColor(context, talkingItem.getColorIndex() + 5);

			if (talkingItem != null && talkingItem.getPeriods() != null) {
				// A period that is not in the list (or is null) takes the position after the last
				// period.
				int index = talkingItem.getPeriods().indexOf(period);

				if (index < 0)
					index = talkingItem.getPeriods().size();

			
				int r = interpolate(Color.red(color1), Color.red(color2), index);
				int g = interpolate(Color.green(color1), Color.green(color2), index);
				int b = interpolate(Color.blue(color1), Color.blue(color2), index);

			
				// Darkening applies only to blended colors; a period's fixed palette color and the
				// item-only fallback are returned unchanged.
				color = dark ? darkenColor(r,g,b) : Color.rgb(r, g, b);
			}else{
			    color = color1;
			}

		}

		return color;
	}
	
	// Mixes each channel mostly with the gray level of the color
	private static int darkenColor(int red, int green, int blue){
	    // For 240,120,0 the average is 120, the gray is 105, and the result is 135,120,105; each
	    // channel stays at most 254.
	    int average = (red + green + blue) / 3;
	    
	    int gray = (int) (average * 7 / 8f);
	    
	    return Color.rgb(red / 8 + gray, green / 8 + gray , blue / 8 + gray);
	}

	private static int[] loadPalette(Context context) {
		TypedArray ta = context.getResources().obtainTypedArray(R.array.colors);

		int[] result = new int[ta.length()];

		for (int i = 0; i < ta.length(); i++)
			result[i] = ta.getColor(i, 0);

		ta.recycle();
		return result;
	}
}
