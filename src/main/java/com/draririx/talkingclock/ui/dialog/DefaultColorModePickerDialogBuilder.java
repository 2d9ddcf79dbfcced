/*
 * Builds an AlertDialog that lists the default colour modes from a string array, each row with a
 * radio button. The tapped mode is stored in preferences before the click goes on to the optional
 * listener. The first row also shows a swatch of the palette colour at index selectedColor. When a
 * preview listener is given, that swatch handles its own taps and calls the listener. The radio
 * state is read from the stored mode each time a row is drawn, not taken from the tap.
 */
package com.draririx.talkingclock.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.util.ColorUtils;
import com.draririx.talkingclock.util.PrefsUtils;

public class DefaultColorModePickerDialogBuilder {

    public static Dialog createDialog(final Context context,
                                      final int selectedColor,
                                      boolean dialog3Style,
                                      boolean cancelable,
                                      final DialogInterface.OnClickListener listener,
                                      OnSelectColorPreviewClickedListener previewListener) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.settings_talking_item_default_color_mode_title);
        final ListAdapter adapter = new DialogItemsAdapter(context,
                selectedColor,
                previewListener);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any choice clears the first-time flag, so the choice counts as made whichever
                // mode is picked.
                PrefsUtils.setDefaultColorModeFirstTime(context, false);
                // the first entry is the palette color mode
                if (which == 0) {
                    // selectedColor is saved as the default colour only together with mode 0; the
                    // other modes leave the stored colour as it was.
                    PrefsUtils.setDefaultColor(context, selectedColor);
                }
                // which is the row position, so the stored mode is an index into the entries
                // array; for example, tapping the third row stores 2.
                PrefsUtils.setDefaultColorMode(context, which);
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
        // With cancelable false, the back key cannot close the dialog, so a row must be chosen.
        builder.setCancelable(cancelable);
        return builder.create();
    }

    public static interface OnSelectColorPreviewClickedListener {
        void onSelectColorPreviewClicked();
    }

    /**
     * Backs the list rows; selectedColor is a palette index and is used only for the swatch in row
     * 0.
     */
    static class DialogItemsAdapter extends BaseAdapter {

        private final Context context;
        private final String[] entries;
        private final int selectedColor;
        final OnSelectColorPreviewClickedListener listener;

        public DialogItemsAdapter(Context context,
                                  int selectedColor,
                                  OnSelectColorPreviewClickedListener previewListener) {
            this.context = context;
            this.selectedColor = selectedColor;
            this.listener = previewListener;
            this.entries = context.getResources().getStringArray(R.array.settings_talking_item_default_color_mode_entries);
        }

        public String getEntry(int position) {
            return entries[position];
        }

        @Override
        public int getCount() {
            return entries.length;
        }

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.settings_talking_item_default_color_mode_dialog_item, null);
            }
            final TextView textView = (TextView) convertView.findViewById(R.id.textView);
            final View separatorView = convertView.findViewById(R.id.separatorView);
            final ImageView colorPreviewView = (ImageView) convertView.findViewById(R.id.colorPreviewView);
            final CompoundButton radioButton = (CompoundButton) convertView.findViewById(R.id.radioButton);
            textView.setText(getEntry(position));
            // Row views are recycled, so the click state is reset before row 0 sets it again;
            // otherwise a reused view could keep a stale listener.
            colorPreviewView.setOnClickListener(null);
            colorPreviewView.setClickable(false);
            if (position == 0) {
                separatorView.setVisibility(View.VISIBLE);
                colorPreviewView.setVisibility(View.VISIBLE);
                // selectedColor is passed as a palette index, not as a colour value, and is
                // resolved to the colour here.
                colorPreviewView.setImageDrawable(new ColorDrawable(ColorUtils.getPaletteColor(context, selectedColor)));
                if (listener != null) {
                    colorPreviewView.setClickable(true);
                    colorPreviewView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onSelectColorPreviewClicked();
                        }
                    });
                } else {
                    // With no preview listener, only the colour image remains, with no background
                    // drawable behind it.
                    colorPreviewView.setBackgroundDrawable(null);
                }
            } else {
                separatorView.setVisibility(View.GONE);
                colorPreviewView.setVisibility(View.GONE);
            }
            // The checked row follows the mode saved in preferences, so it changes only after a
            // tap has stored a new mode and the list is drawn again.
            radioButton.setChecked(position == PrefsUtils.getDefaultColorMode(context));
            return convertView;
        }
    }
}
