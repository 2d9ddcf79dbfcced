package com.draririx.talkingclock.ui.view.generic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.draririx.talkingclock.R;

/**
 * Rows list only the items still in indices. Icon, title and description are all looked up by item
 * index.
 */
class AddTalkinPeriodCustomSpinner$SpinnerDialogAdapter extends BaseAdapter {
    final AddTalkinPeriodCustomSpinner spinner;

    AddTalkinPeriodCustomSpinner$SpinnerDialogAdapter(AddTalkinPeriodCustomSpinner spinner) {
        this.spinner = spinner;
    }

    public Integer getItemValue(int position) {
        return spinner.indices.get(position);
    }

    public int getCount() {
        return spinner.indices.size();
    }

    public Object getItem(int position) {
        return getItemValue(position);
    }

    public long getItemId(int position) {
        // The item index is used as the id, so it stays stable when earlier rows are removed.
        return spinner.indices.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(spinner.getContext());
            view = inflater.inflate(R.layout.icon_title_description_dialog_spinner_item_checkable, null);
        } else {
            view = (View) convertView;
        }

        ImageView icon = (ImageView) view.findViewById(R.id.iconView);
        TextView title = (TextView) view.findViewById(R.id.titleView);
        TextView description = (TextView) view.findViewById(R.id.descriptionView);

        CompoundButton radioButton = (CompoundButton) view.findViewById(R.id.radioButton);

        final int itemId = spinner.indices.get(position);

        icon.setImageResource(spinner.iconResIds[itemId]);
        title.setText(spinner.items[itemId]);
        // A null descriptions array or a null entry leaves the text empty.
        description.setText(spinner.descriptions != null ? spinner.descriptions[itemId] : null);
        // An empty description is hidden so the title stands alone.
        description.setVisibility(TextUtils.isEmpty(description.getText()) ? View.GONE : View.VISIBLE);

        // Compares the item index with selectedIndex, not the row position.
        radioButton.setChecked(itemId == spinner.selectedIndex);

        return view;
    }
}
