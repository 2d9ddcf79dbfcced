/*
 * Stand-in for SlidingMenu's SlidingSherlockFragmentActivity (the library is not served by any
 * registry). The menu behind the content is a plain overlay that toggle() shows or hides.
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class SlidingSherlockFragmentActivity extends SherlockFragmentActivity {
	private int behindLayoutResId;
	private View behindView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setBehindContentView(int layoutResId) {
		behindLayoutResId = layoutResId;
	}

	public void toggle() {
		if (behindView == null) {
			behindView = getLayoutInflater().inflate(behindLayoutResId, null);
			addContentView(behindView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			behindView.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
		}
	}

	public boolean isMenuShowing() {
		return behindView != null && behindView.getVisibility() == View.VISIBLE;
	}
}
