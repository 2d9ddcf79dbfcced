/*
 * Extends ViewPager so that paging can be switched off. While scrollingBlocked is set, both touch
 * handlers return false without calling ViewPager, so swipes neither start nor continue a page
 * change.
 */
package com.draririx.talkingclock.ui.view.generic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Extended ViewPager with more control of scrolling
 * 
 */
public class MyViewPager extends ViewPager {

	/**
	 * False by default, so the pager pages normally until setScrollingBlocked(true) is called.
	 */
	private boolean scrollingBlocked;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollingBlocked ? false : super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollingBlocked ? false : super.onTouchEvent(ev);
	}

	/**
	 * Blocks scrolling
	 * 
	 * @param scrollingBlocked true to ignore touch events
	 */
	public void setScrollingBlocked(boolean scrollingBlocked) {
		this.scrollingBlocked = scrollingBlocked;
	}
}
