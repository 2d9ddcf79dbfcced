/*
 * A ViewGroup that places its visible children in two equal-width columns, filling each row left
 * then right, with gaps between columns and between rows. onMeasure measures every child at the
 * column width, records each row's height in rowHeights and re-measures the shorter cell of a pair
 * to that height. onLayout then reads rowHeights to place the children, so it relies on the
 * preceding measure pass having seen the same visible children. GONE children are skipped in both
 * passes and take no cell.
 */
package com.draririx.libs.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.draririx.libs.R;

import java.util.ArrayList;

/**
 * <li>Warning : Must fill layout_width / height</li>
 */

public class TwoColumnLayout extends ViewGroup {

	/**
	 * Both gaps are in pixels and default to 0 when no attributes are given.
	 */
	private int columnGap = 0;
	private int rowGap = 0;

	/**
	 * One entry per row, cleared and rebuilt on each measure pass.
	 */
	private ArrayList<Integer> rowHeights = null;

	public TwoColumnLayout(Context context) {
		super(context);
		initAttributes(null);
	}

	public TwoColumnLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public TwoColumnLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		rowHeights = new ArrayList<Integer>();
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.TwoColumnLayout, 0, 0);
			// The first and second entries of the styleable give the column and row gap.
			columnGap = a.getDimensionPixelSize(0, 0);
			rowGap = a.getDimensionPixelSize(1, 0);
			a.recycle();
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Any ViewGroup.LayoutParams is accepted; only width and height are used.
		return p instanceof ViewGroup.LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new ViewGroup.LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		return new ViewGroup.LayoutParams(p);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int N = getChildCount();
		final int containerWidth = r - l;
		// Example: width 500, padding 10 on each side and gap 20 give (500 - 10 - 10 - 20) / 2 =
		// 230, so the left cell spans 10 to 240 and the right cell 260 to 490.
		final int leftArea = (containerWidth - getPaddingLeft()
				- getPaddingRight() - columnGap) / 2;
		final int childLeft = getPaddingLeft();
		int top = getPaddingTop();
		int rowIndex = -1;
		int index = 0;
		for (int i = 0; i < N; i += 1) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Even visible indexes start a new row in the left column; odd ones fill the right
			// column and move top down by the row height plus the row gap.
			if (index % 2 == 0) {
				rowIndex++;
				child.layout(childLeft, top, childLeft + leftArea, top
						+ rowHeights.get(rowIndex));
			} else {
				child.layout(childLeft + leftArea + columnGap, top, containerWidth
						- getPaddingRight(), top + rowHeights.get(rowIndex));
				top = top + rowHeights.get(rowIndex) + rowGap;
			}
			index++;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The column width is derived from the width spec's size, so an UNSPECIFIED width has
		// nothing to split.
		assert (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);
		final int containerWidth = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingLeft() - getPaddingRight();
		final int containerHeight = MeasureSpec.getSize(heightMeasureSpec)
				- getPaddingBottom() - getPaddingTop();
		// Integer division drops an odd pixel, e.g. 461 gives 230 per column.
		final int columnWidth = (int) ((containerWidth - columnGap) / 2);
		final int N = getChildCount();
		int rowCount = 0;
		View rowView = null;
		int measureHeight = 0;
		rowHeights.clear();
		for (int i = 0, index = 0; i < N; i += 1) {

			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}

			// Cells get the exact column width, which already excludes the padding, and the
			// parent's height spec less the padding, as measureChild gives it.
			child.measure(MeasureSpec.makeMeasureSpec(columnWidth,
					MeasureSpec.EXACTLY), getChildMeasureSpec(heightMeasureSpec,
					getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));

			// The left cell is held until its partner is measured, since the row height depends on
			// both.
			if (index % 2 == 0) {
				rowCount = 1;
				rowView = child;
			} else {

				// Example: cells of 40 and 60 give a row of 60, and the left cell is re-measured
				// to exactly 60.
				rowHeights.add(Math.max(rowView.getMeasuredHeight(),
						child.getMeasuredHeight()));
				
				// stretch the shorter cell of the row to the row height
				if (rowView.getMeasuredHeight() != child.getMeasuredHeight()) {
					if (rowView.getMeasuredHeight() > child.getMeasuredHeight()) {
						child.measure(MeasureSpec.makeMeasureSpec(columnWidth,
								MeasureSpec.EXACTLY), MeasureSpec
								.makeMeasureSpec(rowView.getMeasuredHeight(),
										MeasureSpec.EXACTLY));
					} else {
						rowView.measure(MeasureSpec
								.makeMeasureSpec(columnWidth,
										MeasureSpec.EXACTLY), MeasureSpec
								.makeMeasureSpec(child.getMeasuredHeight(),
										MeasureSpec.EXACTLY));
					}
				}

				measureHeight += rowHeights.get(rowHeights.size() - 1)
						+ rowGap;

				rowCount = 0;
				rowView = null;
			}
			index++;
		}
		// An odd number of visible children leaves a last row with one cell, whose own height is
		// the row height.
		if (rowCount != 0) {
			rowHeights.add(rowView.getMeasuredHeight());
			measureHeight += rowView.getMeasuredHeight() + rowGap;
		}
		// Each row added one gap, so the trailing one is removed: rows of 60 and 30 with gap 8 sum
		// to 106 and become 98.
		if (measureHeight > rowGap) {
			measureHeight = measureHeight - rowGap;
		}
		int height = measureHeight;
		// An EXACTLY height uses all available space; AT_MOST caps the content height at the
		// limit; otherwise the content height is used.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				|| (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && measureHeight >= containerHeight)) {
			height = containerHeight;
		}
		// The width is always the spec's size, so the layout fills the width it is offered.
		int rw = MeasureSpec.getSize(widthMeasureSpec);
		int rh = height + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(rw, rh);
	}

}
