package com.draririx.modernflipclock.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.draririx.modernflipclock.base.view.GenericClockBaseView;
import com.draririx.modernflipclock.base.view.watchface.ModernFlipClockBaseView;

/**
 * Shows the flip clock and runs it while the fragment is resumed. An activity that provides its
 * own time gets it shown.
 */
public class GenericClockBaseFragment extends Fragment {
	private GenericClockBaseView clockView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		clockView = new ModernFlipClockBaseView(getActivity());
		if (getActivity() instanceof GenericClockBaseView.GenericClockCustomDataProvider) {
			clockView.setGenericClockCustomDataProvider((GenericClockBaseView.GenericClockCustomDataProvider) getActivity());
		}
		return clockView;
	}

	@Override
	public void onResume() {
		super.onResume();
		clockView.start();
	}

	@Override
	public void onPause() {
		clockView.stop();
		super.onPause();
	}

	public void handleTouchEvent(MotionEvent event) {
		clockView.onTouchEvent(event);
	}
}
