package com.draririx.libs.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Formats like String.format with %1$s, %2$s ... placeholders, where each argument is followed
 * by the span (or typeface span) that covers its text. Text outside the placeholders is kept as
 * written.
 */
public class SpannableUtils {
	public static CharSequence formatStyled(String format, Object... argAndSpanPairs) {
		SpannableStringBuilder builder = new SpannableStringBuilder(format);
		for (int i = 0; i < argAndSpanPairs.length / 2; i++) {
			String placeholder = "%" + (i + 1) + "$s";
			int start = builder.toString().indexOf(placeholder);
			if (start < 0)
				continue;
			String arg = String.valueOf(argAndSpanPairs[2 * i]);
			builder.replace(start, start + placeholder.length(), arg);
			builder.setSpan(argAndSpanPairs[2 * i + 1], start, start + arg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
