package com.draririx.libs.section;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter of sections: each section shows a title row (bound by bindText) followed by its
 * items.
 */
public abstract class SectionAdapter<S, T, H> extends BaseAdapter {
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_ITEM = 1;

	private final Context context;
	private final ArrayList<Section<S, T, H>> sections = new ArrayList<Section<S, T, H>>();
	private boolean clickDisabled;

	public SectionAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setClickDisabled(boolean clickDisabled) {
		this.clickDisabled = clickDisabled;
	}

	public void setSections(ArrayList<Section<S, T, H>> newSections) {
		sections.clear();
		sections.addAll(newSections);
		notifyDataSetChanged();
	}

	protected abstract View createItemView(Context context);

	protected abstract void bindItem(View view, T item, int position, Section<S, T, H> section, int sectionPosition);

	public abstract void bindText(View view, S item, int position);

	public abstract void bindSectionHeader(View view, H item, int position);

	public abstract View createFooterView(Context context);

	public abstract void onItemChanged(T item, int itemPosition, int sectionPosition);

	public abstract View createHeaderView(Context context);

	/**
	 * Returns {section index, item index}, where item index -1 is the section's title row.
	 */
	private int[] locate(int position) {
		for (int s = 0; s < sections.size(); s++) {
			int size = sections.get(s).items.size() + 1;
			if (position < size) {
				return new int[] { s, position - 1 };
			}
			position -= size;
		}
		throw new IndexOutOfBoundsException();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Section<S, T, H> section : sections) {
			count += section.items.size() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? sections.get(at[0]).title : sections.get(at[0]).items.get(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[1] < 0 ? TYPE_TITLE : TYPE_ITEM;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		Section<S, T, H> section = sections.get(at[0]);
		if (at[1] < 0) {
			View view = convertView != null ? convertView : createHeaderView(context);
			bindText(view, section.title, at[0]);
			bindSectionHeader(view, section.header, at[0]);
			return view;
		}
		View view = convertView != null ? convertView : createItemView(context);
		// A clickable row would take the tap itself; with clicks disabled the list gets it.
		view.setClickable(!clickDisabled);
		bindItem(view, section.items.get(at[1]), at[1], section, at[0]);
		return view;
	}
}
