package com.draririx.talkingclock.ui.view.generic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Button-like view that opens a single-choice dialog; indices maps each dialog row position to an
 * item index in the resource arrays.
 */
public class AddTalkinPeriodCustomSpinner extends LinearLayout implements View.OnClickListener {
    private TextView displayView;
    AddTalkinPeriodCustomSpinner.OnItemSelectedListener listener;
    String[] items;
    int[] iconResIds;
    String[] descriptions;
    private int titleResId;
    List<Integer> indices;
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

    private void updateDisplay() {
        if (displayView != null) {
            // selectedIndex is an item index, so it reads the full arrays directly, not through
            // indices.
            displayView.setText(items[selectedIndex]);
            displayView.setCompoundDrawablesWithIntrinsicBounds(iconResIds[selectedIndex], 0, 0, 0);
        }
    }

    public void removeItem(int position) {
        // Removes by dialog row position, not by item index; later rows shift up. setup must have
        // run first.
        indices.remove(position);
    }

    public void setup(int displayViewId, int titleResId, int itemsResId, int iconsResId) {
        setupWithDescriptions(displayViewId, titleResId, itemsResId, -1, iconsResId);
    }

    public void setupWithDescriptions(int displayViewId, int titleResId, int itemsResId, int descResId,
                                      int iconsResId) {
        displayView = (TextView) findViewById(displayViewId);
        this.titleResId = titleResId;
        this.items = getResources().getStringArray(itemsResId);
        // setup passes -1 here, which means no descriptions.
        this.descriptions = descResId > 0 ? getResources().getStringArray(descResId) : null;

        // Icons are read by item index, so this array is expected to match items in order.
        TypedArray icons = getResources().obtainTypedArray(iconsResId);
        this.iconResIds = new int[icons.length()];
        for (int i = 0; i < icons.length(); i++) {
            this.iconResIds[i] = icons.getResourceId(i, 0);
        }
        icons.recycle();

        // All items start visible, with row position equal to item index.
        indices = new ArrayList<Integer>(items.length);
        for (int i = 0; i < items.length; i++) {
            indices.add(i);
        }
    }

    public void setDescription(int position, String description) {
        if (this.descriptions == null) {
            // Created on first use with one slot per item, so setup must run first.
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
        builder.setSingleChoiceItems(new AddTalkinPeriodCustomSpinner$SpinnerDialogAdapter(this), selectedIndex,
                new AddTalkinPeriodCustomSpinner$1(this));

        builder.show();
    }

    public void setOnItemSelectedListener(AddTalkinPeriodCustomSpinner.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        // Does not notify the listener.
        selectedIndex = position;
        updateDisplay();
    }

    public interface OnItemSelectedListener {
        /**
         * position is an item index. Return true to accept it or false to keep the current selection.
         */
        boolean onItemSelected(AddTalkinPeriodCustomSpinner view, int position);
    }
}
