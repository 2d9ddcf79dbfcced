/*
 * Lets the user add a new period to a talking item or edit an existing one, then returns the
 * outcome to the caller through the activity result. The item comes from the intent, or from the
 * saved state after recreation, and is saved again in onSaveInstanceState. The fragment edits the
 * chosen period, and the time chart draws the whole item; the fragment's scale-and-pan requests
 * are forwarded to the chart. Saving returns code 123 with the index and the edited period, and
 * deleting returns code 124 with the index only. Leaving any other way while finishing deletes the
 * files of a period that has no id yet.
 */
package com.draririx.talkingclock.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ui.activity.generic.ActivityGoesForegroundActivity;
import com.draririx.talkingclock.ui.fragment.AddTalkingPeriodFragment;
import com.draririx.talkingclock.ui.view.TimeChartHorizontallScrollView;
import com.draririx.talkingclock.ui.view.TimeChartHorizontallScrollView.OnTimeChartScaleAndPanRequestListener;
import com.draririx.talkingclock.util.FlurryUtils;
import com.draririx.talkingclock.util.TalkingPeriodFilesHelper;

import java.util.HashMap;

public class AddTalkingPeriodActivity extends ActivityGoesForegroundActivity implements OnTimeChartScaleAndPanRequestListener {

	private AddTalkingPeriodFragment addTalkingPeriodFragment;
	private TimeChartHorizontallScrollView timeChart;
	private TalkingItem talkingItem;
	/**
	 * Position of the period being edited; any value outside 0..size-1 means a new period is being
	 * added.
	 */
	private int periodIndex;
	/**
	 * Set only by save and delete, so onDestroy can tell a confirmed exit from backing out.
	 */
	private boolean resultSet;
	/**
	 * Computed once in onCreate and read by onPrepareOptionsMenu to show or hide the delete item.
	 */
	private boolean canDelete = false;

	/**
	 * The index sent back is the one received, which may be the out-of-range value used for a new
	 * period.
	 */
	private void saveAndFinish() {
		Intent i = new Intent();
		i.putExtra("talking_period_index", periodIndex);
		i.putExtra("talking_period", addTalkingPeriodFragment.getTalkingPeriod());
		setResult(123, i);
		resultSet = true;
		finish();
	}

	/**
	 * Sends no period, only its index, so the caller decides what to remove.
	 */
	final void deleteAndFinish() {
		Intent i = new Intent();
		i.putExtra("talking_period_index", periodIndex);
		setResult(124, i);
		resultSet = true;
		finish();
	}

	@Override
	public void onScaleAndPanRequested() {
		timeChart.zoomToItem();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			//restore from saved
			talkingItem = (TalkingItem) savedInstanceState.getSerializable("talking_item");
		} else {
			talkingItem = (TalkingItem) getIntent().getSerializableExtra("talking_item");

		}
		// With no index extra the default is the current size, which selects add mode; e.g. an
		// item with 3 periods gets index 3.
		periodIndex = getIntent().getIntExtra("talking_period_index", talkingItem.getPeriods().size());
		// Uses the size before any period is appended: editing the only period (size 1, index 0)
		// gives false, so the last period can't be deleted, while adding to that item (index 1)
		// gives true.
		canDelete = (talkingItem.getPeriods().size() > 1 || periodIndex < 0 || periodIndex >= talkingItem.getPeriods().size());
		TalkingPeriod tp = null;
		int titleStringResId = 0;
		// A negative or too-large index appends a new period enabled in the background. Its start time comes from the
		// extra, or -1 when the extra is missing.
		if (periodIndex < 0 || periodIndex >= talkingItem.getPeriods().size()) {
			// After a restore, the saved item already holds this appended period, as its last one,
			// so it is picked up instead of being added again. With an index equal to the old size,
			// the else branch picks it up.
			if (savedInstanceState != null) {
				tp = talkingItem.getPeriods().get(talkingItem.getPeriods().size() - 1);
			} else {
				tp = new TalkingPeriod();
				tp.setStartTime(getIntent().getIntExtra("talking_period_initial_start_seconds", -1));
				tp.setEnabledInBackground(true);
				talkingItem.getPeriods().add(tp);
			}
			titleStringResId = R.string.add_talking_period_title_add;
		} else {
			tp = talkingItem.getPeriods().get(periodIndex);
			titleStringResId = R.string.add_talking_period_title_edit;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_talking_period_activity);

		// The fragment and chart exist only after setContentView, so binding has to come after it.
		addTalkingPeriodFragment = (AddTalkingPeriodFragment) getSupportFragmentManager().findFragmentById(R.id.addTalkingPeriodFragment);
		timeChart = (TimeChartHorizontallScrollView) findViewById(R.id.timeChartHorizontallScrollView);

		setTitle(titleStringResId);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(titleStringResId);
		addTalkingPeriodFragment.bindTalkingItem(talkingItem, tp, (periodIndex == 0), true);

		addTalkingPeriodFragment.setScaleAndPanListener(this);
		timeChart.setTalkingItem(talkingItem);

		// Logged only on first creation, so recreations after a configuration change don't count
		// again.
		if (savedInstanceState == null) {
			HashMap<String, String> flurryParams = new HashMap<String, String>();
			flurryParams.put("IS_MANUAL", String.valueOf(talkingItem.isManual()));
			FlurryUtils.logEventWithParams("ENTER_ADD_TALKING_ITEM", flurryParams);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		getSupportMenuInflater().inflate(R.menu.add_talking_period_activity_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// isFinishing excludes destroys for recreation, so the files survive while the activity is
		// rebuilt.
		if (isFinishing() && !resultSet) { //not saved, not deleted so back pressed
			TalkingPeriod tp = addTalkingPeriodFragment != null ? addTalkingPeriodFragment.getTalkingPeriod() : null;
			// An id of 0 or less marks a period that was never stored, so its files have no other
			// owner.
			if (tp != null && tp.getId() <= 0) { // was it a new item? remove unused file
				TalkingPeriodFilesHelper.deleteFiles(this, tp);

			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			// Home goes through the back path, so it counts as discarding and triggers the file
			// cleanup in onDestroy.
			onBackPressed();
			return true;
		} else if (item.getItemId() == R.id.saveItem) {
			saveAndFinish();
			return true;
		} else if (item.getItemId() == R.id.deleteItem) {
			// Deletion waits for confirmation; the negative button has no listener and just closes
			// the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(null);
			builder.setMessage(R.string.add_talking_period_dialog_delete_text);
			builder.setNegativeButton(R.string.generic_no, null);
			builder.setPositiveButton(R.string.generic_yes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteAndFinish();
				}
			});
			builder.show();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		MenuItem i = menu.findItem(R.id.deleteItem);
		i.setVisible(canDelete);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the item including any appended period, which onCreate then picks up as the last
		// one.
		outState.putSerializable("talking_item", talkingItem);
		super.onSaveInstanceState(outState);
	}
}
