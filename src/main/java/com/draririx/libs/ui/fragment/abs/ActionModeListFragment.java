/*
 * A generic list fragment that turns list clicks and selection menus into typed callbacks, using a
 * multi-choice action mode on Honeycomb and later and a context menu on older versions. Subclasses
 * supply a menu resource through getContextMenuResId and handle picks in onActionItemSelected,
 * which receives the item, its position, the selection size and whether it is the last selected
 * item. The adapter reference kept by setListAdapter is what click and menu paths use to fetch
 * items by position. enableMultiChoiceMode needs the list view to exist, and actionMode and
 * contextPosition hold the state of the current selection.
 */
package com.draririx.libs.ui.fragment.abs;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

public class ActionModeListFragment<T> extends SherlockListFragment {

	/**
	 * Set only through setListAdapter or setAdapter; a null value makes item lookups throw, and
	 * those exceptions are printed and swallowed.
	 */
	ListAdapter adapter;
	/**
	 * Non-null only between onCreateActionMode and onDestroyActionMode.
	 */
	ActionMode actionMode;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void finishActionMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (actionMode != null)
				actionMode.finish();
		} else {
			// Older versions have no action mode, so the open context menu is closed instead.
			getActivity().closeContextMenu();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onActionModeUpdated(ActionMode mode, int checkedCount) {
	}

	protected void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onItemClick(ListView listView, View v, int position, T o) {
	}

	/**
	 * A true result marks the pick handled; in action mode that finishes the mode. The default
	 * handles nothing.
	 */
	protected boolean onActionItemSelected(int itemId, T o, int index,
			int size, boolean isLastItem) {
		return false;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void enableMultiChoiceMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
			getListView().setMultiChoiceModeListener(
					new MyMultiChoiceModeListener(ActionModeListFragment.this));
		} else {
			registerForContextMenu(getListView());
		}
	}

	/**
	 * A value of 0 means no menu: the action mode is refused and no context menu is inflated.
	 */
	protected int getContextMenuResId() {
		return 0;
	}

	/**
	 * Position of the row whose context menu is open, or -1 when none is.
	 */
	private int contextPosition = -1;

	@SuppressWarnings("unchecked")
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (contextPosition > -1) {
			try {
				// A context menu acts on one row, so the size is 1 and that row is always the last
				// item.
				return onActionItemSelected(item.getItemId(), (T) adapter
						.getItem(contextPosition), contextPosition, 1, true);
			} catch (Exception e) {
				e.printStackTrace();
				// After a failure the position is cleared, so further picks are ignored until a
				// context menu opens again.
				contextPosition = -1;
			}
		}
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo ctxMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		final int id = getContextMenuResId();
		if (id > 0) {
			// The row position is recorded before inflating so onContextItemSelected can find the
			// item.
			this.contextPosition = ctxMenuInfo.position;
			getSherlockActivity().getMenuInflater().inflate(id, menu);
			super.onCreateContextMenu(menu, v, menuInfo);
		} else {
			this.contextPosition = -1;
		}
	}

	@SuppressWarnings("unchecked")
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Any exception, including a missing adapter or a failed cast to T, is printed and the
		// click is dropped.
		try {
			onItemClick(l, v, position, (T) adapter.getItem(position));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setListAdapter(ListAdapter adapter) {
		// The adapter is kept here first because the superclass does not hand it back to this
		// class's lookups.
		setAdapter(adapter);
		super.setListAdapter(adapter);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected class MyMultiChoiceModeListener implements
			AbsListView.MultiChoiceModeListener {

		final ActionModeListFragment fragment;

		protected MyMultiChoiceModeListener(ActionModeListFragment fragment) {
			this.fragment = fragment;
		}

		private void updateTitle(ActionMode mode) {
			final int selectCount = fragment.getListView()
					.getCheckedItemCount();
			// The title shows the checked count, e.g. "3" with three rows selected.
			mode.setTitle(String.valueOf(selectCount));
			fragment.onActionModeUpdated(mode, selectCount);
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			boolean handled = false;
			final SparseBooleanArray checkedPositions = fragment.getListView()
					.getCheckedItemPositions();
			if (checkedPositions != null) {
				// The array keeps entries whose value is false after an uncheck, so size and
				// isLastItem count only the checked entries.
				final int count = fragment.getListView().getCheckedItemCount();
				int checkedIndex = 0;
				// Example: rows 2 and 5 checked and row 3 unchecked give entries 2:true, 3:false,
				// 5:true and count 2; row 2 is passed with isLastItem false, row 5 with true.
				for (int i = 0; i < checkedPositions.size(); i++) {
					try {
						if (checkedPositions.valueAt(i) == true) {
							checkedIndex++;
							// every checked item is passed on, even after one was handled
							handled = fragment.onActionItemSelected(item
											.getItemId(), fragment.adapter
											.getItem(checkedPositions.keyAt(i)),
											checkedPositions.keyAt(i), count,
											checkedIndex == count)
									|| handled;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The mode ends when any of the calls reported the pick as handled.
			if (handled) {
				mode.finish();
			}
			return handled;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Stored so finishActionMode can end this mode.
			fragment.actionMode = mode;
			int id = fragment.getContextMenuResId();
			// Returning false cancels the action mode when no menu resource is given.
			if (id > 0) {
				mode.getMenuInflater().inflate(id, menu);
				updateTitle(mode);
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			fragment.actionMode = null;
		}

		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position,
				long id, boolean checked) {
			updateTitle(mode);
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// The menu is inflated once on creation and never changed, so false reports no update.
			return false;
		}
	}

}
