/*
 * Shows the default colour mode setting as a preference row that carries a colour preview swatch
 * when the stored mode is 0. Clicking the row opens a custom mode dialog instead of the stock one.
 * That dialog can hand off to a palette dialog: choosing a palette colour reopens the mode dialog
 * with that colour, and cancelling reopens it with the colour last held in selectedColor. When the
 * mode dialog reports a click, the widget layout is chosen again and notifyChanged rebinds the
 * row, so the summary and swatch are recomputed from the preferences.
 */
package com.draririx.talkingclock.preferences;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.ui.dialog.ColorPickerDialog;
import com.draririx.talkingclock.ui.dialog.DefaultColorModePickerDialogBuilder;
import com.draririx.talkingclock.util.ColorUtils;
import com.draririx.talkingclock.util.PrefsUtils;

public class SettingsTalkingItemDefaultColorModePreference extends
		DialogPreference implements
		DefaultColorModePickerDialogBuilder.OnSelectColorPreviewClickedListener {

	/**
	 * Widget layout from the XML attributes, kept so it can be restored whenever the mode is not
	 * 0.
	 */
	private int originalWidgetLayout;
	/**
	 * Last view passed to onBindView; updateSummary looks up the swatch in it, so it only holds a
	 * usable view after a bind.
	 */
	private View boundView;
	private Dialog colorDialog;
	private int selectedColor;

	public SettingsTalkingItemDefaultColorModePreference(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public SettingsTalkingItemDefaultColorModePreference(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		// Must be read before updateWidgetLayout replaces it, or the original layout could not be
		// restored later.
		originalWidgetLayout = getWidgetLayoutResource();
		updateWidgetLayout();
		selectedColor = PrefsUtils.getDefaultColor(getContext());
	}
	
	/**
	 * Records the colour first so that cancelling the palette later reopens the dialog with this
	 * colour; this preference is passed as both listeners.
	 */
	final void showColorPicker(int color) {
		selectedColor = color;

		colorDialog = DefaultColorModePickerDialogBuilder.createDialog(
				getContext(), color, true, true, this, this);
		colorDialog.show();
	}

	final void showCurrentColorPicker() {
		showColorPicker(selectedColor);
	}

	private void updateWidgetLayout() {
		int defaultColorMode = PrefsUtils.getDefaultColorMode(getContext());
		// Only mode 0 gets the layout containing colorPreviewView, which updateSummary looks up.
		if (defaultColorMode == 0) {
			setWidgetLayoutResource(
					R.layout.settings_talking_item_default_color_mode_prefs_widget);
		} else {
			setWidgetLayoutResource(originalWidgetLayout);
		}
	}

	private void updateSummary() {
		int defaultColorMode = PrefsUtils.getDefaultColorMode(getContext());
		String[] choices = getContext().getResources().getStringArray(
				R.array.settings_talking_item_default_color_mode_entries);
		// The stored mode doubles as the index into the entries array, so it must lie within that
		// array's bounds.
		String summary = choices[defaultColorMode];
		setSummary(summary);

		if (defaultColorMode == 0) {
			ImageView colorPreview = (ImageView) boundView
					.findViewById(com.draririx.talkingclock.R.id.colorPreviewView);
			int paletteColor = ColorUtils.getPaletteColor(getContext(),
					PrefsUtils.getDefaultColor(getContext()));
			colorPreview.setImageDrawable(new ColorDrawable(paletteColor));
		}
	}

	@Override
	protected void onBindView(View view) {
		boundView = view;

		// Sets the summary, and for mode 0 the swatch, from the preferences each time the row is
		// bound.
		updateSummary();
		super.onBindView(view);
	}

	@Override
	protected void onClick() {
		// Starts from the stored colour on every click, discarding any colour chosen during an
		// earlier opening of the dialog.
		selectedColor = PrefsUtils.getDefaultColor(getContext());
		showCurrentColorPicker();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// notifyChanged makes the list rebind this row, so onBindView refreshes the summary and
		// swatch for the new mode.
		updateWidgetLayout();
		notifyChanged();
	}

	@Override
	public void onSelectColorPreviewClicked() {
		if (colorDialog != null) {
			// The mode dialog is closed while the palette is open and rebuilt afterwards through
			// showColorPicker.
			colorDialog.dismiss();
		}

		ColorPickerDialog paletteDialog = new ColorPickerDialog(getContext(),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						showCurrentColorPicker();
					}
				}) {
			@Override
			public void onColorSelected(int color) {
				showColorPicker(color);
			}
		};
		paletteDialog.show();
	}

}
