/*
 * Shows a five-column grid of palette swatches, one per palette index, and passes the tapped
 * cell's position to onColorSelected before closing. Tapping outside cancels the dialog. In that
 * case the caller hears only through the cancel listener given to the constructor, and
 * onColorSelected is not called.
 */
package com.draririx.talkingclock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.draririx.libs.util.Utils;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.util.ColorUtils;

public abstract class ColorPickerDialog extends Dialog {

    public ColorPickerDialog(Context context, DialogInterface.OnCancelListener cancelListener) {
        super(context);
        setTitle(R.string.add_talking_period_select_color);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(cancelListener);

        final GridView gv = new GridView(context);
        gv.setVerticalSpacing(Utils.dpToPixelsRounded(getContext(), 1));
        gv.setHorizontalSpacing(Utils.dpToPixelsRounded(getContext(), 1));
        // Five columns and a count of five put every swatch in a single row.
        gv.setNumColumns(5);
        gv.setDrawSelectorOnTop(true);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onColorSelected(position);
                dismiss();
            }
        });
        gv.setAdapter(new ColorAdapter());
        setContentView(gv);
    }

    /**
     * colorIndex is the grid position, 0 to 4, which is the index ColorUtils.getPaletteColor
     * receives.
     */
    public abstract void onColorSelected(int colorIndex);

    class ColorAdapter extends BaseAdapter {

        /**
         * The colour comes from ColorUtils by position, so the grid position and the palette index
         * are the same number.
         */
        public Integer getColor(int position) {
            return ColorUtils.getPaletteColor(getContext(), position);
        }

        @Override
        public int getCount() {
            // Fixed at five cells to match the five columns, so there is one row and no scrolling.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return getColor(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are plain views sized from a dimension resource. A recycled cell keeps its
            // size, and only its background colour is replaced below.
            if (convertView == null) {
                convertView = new View(getContext());
                convertView.setMinimumWidth(getContext().getResources().getDimensionPixelSize(R.dimen.color_grid_item_size));
                convertView.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.color_grid_item_size));
            }
            convertView.setBackgroundColor(getColor(position));
            return convertView;
        }
    }
}
