/*
 * Makes this layout act as a spinner: a tap opens a single-choice dialog, and the chosen label and
 * icon are then shown in an inner text view. Setup reads labels, optional descriptions and icons
 * from resource arrays and builds a list that maps each dialog row to an item position. The dialog
 * adapter draws its rows through that list. A row click passes the item position to the listener,
 * which can veto the change. Positions given to the listener, setSelection and getSelection are
 * item positions, not row positions. setup or setupWithDescriptions must run before a click or
 * setSelection, because both read the arrays that setup fills.
 */
package com.draririx.talkingclock.ui.view.generic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draririx.talkingclock.R;

import java.util.ArrayList;
import java.util.List;

public class AddTalkinPeriodCustomSpinner extends LinearLayout implements View.OnClickListener {
    private TextView displayView;
    AddTalkinPeriodCustomSpinner.OnItemSelectedListener listener;
    String[] items;
    int[] iconResIds;
    String[] descriptions;
    private int titleResId;
    /**
     * Row-to-item map: entry r is the item position shown in dialog row r. Removing rows shrinks
     * only this list, never the resource arrays.
     */
    List<Integer> indices;
    /**
     * Item position of the current choice, not a row index; it starts at 0 until setSelection is
     * called.
     */
    int selectedIndex;

    public AddTalkinPeriodCustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddTalkinPeriodCustomSpinner(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    /**
     * Does nothing when the display view id was not found, so the spinner can work without a
     * visible label.
     */
    private void updateDisplay() {
        if (displayView != null) {
            displayView.setText(items[selectedIndex]);
            displayView.setCompoundDrawablesWithIntrinsicBounds(iconResIds[selectedIndex], 0, 0, 0);
        }
    }

    /**
     * Takes a row index, because List.remove(int) removes by index. From [0,1,2], removing row 1
     * leaves [0,2], and row 1 then shows item 2. The current selection is left as it is.
     */
    public void removeItem(int position) {
        indices.remove(position);
    }

    public void setup(int displayViewId, int titleResId, int itemsResId, int iconsResId) {
        // A description id of -1 means that no descriptions are loaded.
        setupWithDescriptions(displayViewId, titleResId, itemsResId, -1, iconsResId);
    }

    public void setupWithDescriptions(int displayViewId, int titleResId, int itemsResId, int descResId,
                                      int iconsResId) {
        displayView = (TextView) findViewById(displayViewId);
        this.titleResId = titleResId;
        this.items = getResources().getStringArray(itemsResId);
        // Only a positive id loads descriptions; otherwise the array stays null and every row
        // hides its description line.
        this.descriptions = descResId > 0 ? getResources().getStringArray(descResId) : null;

        // Icon ids are indexed by item position, like the labels; an entry without a resource
        // becomes 0.
        TypedArray icons = getResources().obtainTypedArray(iconsResId);
        this.iconResIds = new int[icons.length()];
        for (int i = 0; i < icons.length(); i++) {
            this.iconResIds[i] = icons.getResourceId(i, 0);
        }
        icons.recycle();

        // Rebuilding the map shows every item again and undoes any earlier removeItem calls.
        indices = new ArrayList<Integer>(items.length);
        for (int i = 0; i < items.length; i++) {
            indices.add(i);
        }
    }

    /**
     * Takes an item position; if no descriptions were loaded, an empty array the size of the items
     * is created first.
     */
    public void setDescription(int position, String description) {
        if (this.descriptions == null) {
            this.descriptions = new String[items.length];
        }

        this.descriptions[position] = description;
    }

    public int getSelection() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(titleResId);
        // The adapter checks each row's radio button itself, by comparing the row's item position
        // with selectedIndex.
        builder.setSingleChoiceItems(new SpinnerDialogAdapter(this), selectedIndex,
                new RowClickListener(this));

        builder.show();
    }

    public void setOnItemSelectedListener(AddTalkinPeriodCustomSpinner.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        selectedIndex = position;
        updateDisplay();
    }

    public interface OnItemSelectedListener {
        boolean onItemSelected(AddTalkinPeriodCustomSpinner view, int position);
    }

    /**
     * Feeds the dialog from the spinner's shared arrays; getItem and getItemId both return the
     * item position for a row.
     */
    private static class SpinnerDialogAdapter extends BaseAdapter {
        final AddTalkinPeriodCustomSpinner spinner;

        SpinnerDialogAdapter(AddTalkinPeriodCustomSpinner spinner) {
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
            return spinner.indices.get(position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            // A recycled row view is reused, and every field is rewritten below so no stale
            // content remains.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(spinner.getContext());
                view = inflater.inflate(R.layout.icon_title_description_dialog_spinner_item_checkable, null);
            } else {
                view = convertView;
            }

            ImageView icon = (ImageView) view.findViewById(R.id.iconView);
            TextView title = (TextView) view.findViewById(R.id.titleView);
            TextView description = (TextView) view.findViewById(R.id.descriptionView);

            CompoundButton radioButton = (CompoundButton) view.findViewById(R.id.radioButton);

            final int itemId = spinner.indices.get(position);

            icon.setImageResource(spinner.iconResIds[itemId]);
            title.setText(spinner.items[itemId]);
            description.setText(spinner.descriptions != null ? spinner.descriptions[itemId] : null);
            // A null or empty description hides the text view, so rows without one collapse to the
            // title only.
            description.setVisibility(TextUtils.isEmpty(description.getText()) ? View.GONE : View.VISIBLE);

            radioButton.setChecked(itemId == spinner.selectedIndex);

            return view;
        }
    }

    /**
     * Turns the clicked row into an item position. If the listener is absent or returns true, the
     * selection changes; if it returns false, the old choice stays. The dialog closes in both
     * cases.
     */
    private static class RowClickListener implements DialogInterface.OnClickListener {
        final  AddTalkinPeriodCustomSpinner spinner;

        RowClickListener(AddTalkinPeriodCustomSpinner spinner) {
            this.spinner = spinner;
        }
        @Override
        public void onClick(DialogInterface dialog, int position) {
            int newSelect = spinner.indices.get(position);
            if (spinner.listener == null || spinner.listener.onItemSelected(spinner, newSelect))
                spinner.setSelection(newSelect);
            dialog.dismiss();
        }
    }
}
