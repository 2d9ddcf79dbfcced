/*
 * Edits one TalkingPeriod of a TalkingItem through a form of spinners and time fields.
 * bindTalkingItem, which needs the views made in onCreateView, stores the item and period, settles
 * the start time, shows either the start/end or the offset/duration fields, and refreshes every
 * field from the period. Input arrives from clicks, spinner selections, time pickers, a recording
 * dialog, a TTS text dialog and the system ringtone picker; each callback writes straight into the
 * shared period and then redraws the affected fields. Integer request codes route each dialog's
 * result back to the right field, and changes that move the period on the time chart also call the
 * scale-and-pan listener.
 */
package com.draririx.talkingclock.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.widget.IcsLinearLayout;
import com.doomonafireball.betterpickers.timepicker.TimePickerBuilder;
import com.doomonafireball.betterpickers.timepicker.TimePickerDialogFragment.TimePickerDialogHandler;
import com.draririx.libs.util.Utils;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.entity.TalkingPeriod.TalkingType;
import com.draririx.talkingclock.ui.dialog.RecordPlayAudioDialogFragment;
import com.draririx.talkingclock.ui.dialog.RecordPlayAudioDialogFragment.OnAudioFileRecordedListener;
import com.draririx.talkingclock.ui.dialog.TimePickerDialogFragment;
import com.draririx.talkingclock.ui.dialog.TimePickerDialogFragment.OnFragmentTimeSetListener;
import com.draririx.talkingclock.ui.view.TimeChartHorizontallScrollView;
import com.draririx.talkingclock.ui.view.generic.AddTalkinPeriodCustomSpinner;
import com.draririx.talkingclock.util.ClockUtils;
import com.draririx.talkingclock.util.ColorUtils;
import com.draririx.talkingclock.util.PrefsUtils;
import com.draririx.talkingclock.util.TalkingPeriodFilesHelper;

/**
 * Acts as the listener for its own clicks, for both time-picker callbacks and for recording
 * results, so every dialog outcome lands in this one object and is told apart by request code.
 */
public class AddTalkingPeriodFragment extends SherlockFragment implements OnClickListener, TimePickerDialogHandler,
        OnAudioFileRecordedListener, OnFragmentTimeSetListener {

    /**
     * Request code for the ringtone picker activity; it is checked in onActivityResult and kept
     * apart from the small codes used for dialogs.
     */
    private static final int REQUEST_ALARM_ID = 633;

    /**
     * Root of the inflated layout, assigned in onCreateView; bindTalkingItem turns on its middle
     * and end dividers.
     */
    private IcsLinearLayout rootLayout;

    /**
     * Hidden by bindTalkingItem when isOnlyEnabled is true.
     */
    private View topDividerView;

    private AddTalkinPeriodCustomSpinner talkingTypeSpinner;

    /**
     * The start/end and offset/duration containers are shown alternately, depending on whether the
     * item is manual.
     */
    private View startEndSecondsContainer;
    private TextView startSecondsView;
    private TextView endSecondsView;

    private View offsetDurationContainer;
    private TextView offsetSecondsView;
    private TextView durationSecondsView;
    private AddTalkinPeriodCustomSpinner offsetAfterStartSpinner;

    private TextView frequencySecondsView;
    private AddTalkinPeriodCustomSpinner endEventSpinner;
    
    /**
     * Item and period being edited, both set by bindTalkingItem; the handlers below read and write
     * them, so they need a prior bind.
     */
    private TalkingItem talkingItem;
    TalkingPeriod talkingPeriod;
    
    /**
     * Optional; while it is null, changes are not reported to the time chart.
     */
    private TimeChartHorizontallScrollView.OnTimeChartScaleAndPanRequestListener scaleAndPanListener;

    public AddTalkingPeriodFragment() {
        super();
    }

    /**
     * Looks up the ringtone for the given URI string and returns its display title, which is shown
     * as the description of the alarm end event.
     */
    public static String getRingtoneTitle(Context context, String uri) {
        return RingtoneManager.getRingtone(context, Uri.parse(uri)).getTitle(context);
    }

    /**
     * With builder true, the third-party picker is shown through the activity's support fragment
     * manager and answers through onDialogTimeSet, carrying requestCode as its reference.
     * Otherwise the app's own dialog is shown as a child fragment, seeded with value, and answers
     * through onFragmentTimeSet. titleId and value reach only this second path.
     */
    private void showTimePickerDialog(int requestCode, int titleId, int value, boolean builder) {
        if (builder) {
            new TimePickerBuilder()
                    .setFragmentManager(getSherlockActivity().getSupportFragmentManager())
                    .setStyleResId(PrefsUtils.getDialogTheme(getActivity()))
                    .setReference(requestCode)
                    .addTimePickerDialogHandler(this)
                    .show();
        } else {
            TimePickerDialogFragment.newInstance(requestCode, titleId, value, true)
                    .show(getChildFragmentManager(), "TimePickerDialogFragment");
        }
    }

    /**
     * Opens the record/play dialog as a child fragment, starting from fileUrl; its result comes
     * back to onAudioFileRecorded or onCancelled under requestCode.
     */
    private void showRecordPlayDialog(int requestCode, int iconId, String fileUrl) {
        RecordPlayAudioDialogFragment.newInstance(requestCode, iconId, fileUrl)
                .show(getChildFragmentManager(), "RecordPlayAudioDialogFragment");
    }

    /**
     * The color is derived from both the item and the period, and the same color is applied to all
     * four time fields. bindTalkingItem passes false, so binding alone sends no chart request.
     */
    private void updateTextColors(boolean doNotify) {
        final int textColor = ColorUtils.getPeriodColor(getActivity(), talkingItem, talkingPeriod);
        startSecondsView.setTextColor(textColor);
        endSecondsView.setTextColor(textColor);
        offsetSecondsView.setTextColor(textColor);
        durationSecondsView.setTextColor(textColor);
        if (doNotify) {
            notifyScaleAndPanListener();
        }
    }

    /**
     * Keeps the rule that customAudioFilePath is non-empty only when the type is CUSTOM. CUSTOM with no
     * recording falls back to CLOCK. The spinner is selected by enum ordinal, so the spinner item
     * order must match TalkingType.
     */
    private void syncTalkingTypeSpinner() {
        // For example, a CUSTOM period whose recording dialog ended with no file becomes CLOCK,
        // while any other type drops a leftover path.
        if (TalkingType.CUSTOM.equals(talkingPeriod.getType()) && TextUtils.isEmpty(talkingPeriod.getCustomAudioFilePath())) {
            talkingPeriod.setType(TalkingType.CLOCK);
        } else if (!TalkingType.CUSTOM.equals(talkingPeriod.getType())) {
            talkingPeriod.setCustomAudioFilePath(null);
        }
        talkingTypeSpinner.setSelection(talkingPeriod.getType().ordinal());
    }

    /**
     * Start and end are shown as clock times, unlike offset, duration and interval, which use the
     * duration format.
     */
    private void updateStartText() {
        startSecondsView.setText(ClockUtils.formatClockTime(getActivity(), talkingPeriod.getStartTime()));
    }

    private void updateEndText() {
        endSecondsView.setText(ClockUtils.formatClockTime(getActivity(), talkingPeriod.getStopTime()));
    }

    private void updateOffsetText() {
        offsetSecondsView.setText(ClockUtils.formatDuration(getActivity(), talkingPeriod.getOffset(), false, true));
    }

    private void updateDurationText() {
        // The duration is a length relative to the start, not a clock time.
        durationSecondsView.setText(ClockUtils.formatDuration(getActivity(), talkingPeriod.getDuration(), false, true));
    }

    private void syncOffsetAfterStartSpinner() {
        // Position 0 means offset from the start and 1 from the previous period, matching the listener set in onCreateView.
        offsetAfterStartSpinner.setSelection(talkingPeriod.isOffsetFromStart() ? 0 : 1);
    }

    private void updateFrequencyText() {
        frequencySecondsView.setText(ClockUtils.formatDuration(getActivity(), talkingPeriod.getInterval(), false, true));
    }

    /**
     * Normalises the end event the same way the talking type is kept. CUSTOM and TTS need a
     * non-empty argument, so TTS with empty text falls back to NOTHING, and every other event has
     * its argument cleared. The spinner then selects by ordinal. Only ALARM carries a description,
     * the title of the period's sound; other events clear that description.
     */
    final void updateEndEventSpinner() {
        if (TalkingPeriod.EndEvent.CUSTOM.equals(talkingPeriod.getEndEvent())
                || TalkingPeriod.EndEvent.TTS.equals(talkingPeriod.getEndEvent())) {
            if (TextUtils.isEmpty(talkingPeriod.getEndEventArg())) {
                talkingPeriod.setEndEvent(TalkingPeriod.EndEvent.NOTHING);
            }
        } else {
            talkingPeriod.setEndEventArg(null);
        }

        endEventSpinner.setSelection(talkingPeriod.getEndEvent().ordinal());

        if (talkingPeriod.getEndEvent() == TalkingPeriod.EndEvent.ALARM) {
            // Needs getSound to be non-null while the event is ALARM; onActivityResult sets the
            // sound whenever it sets ALARM.
            endEventSpinner.setDescription(TalkingPeriod.EndEvent.ALARM.ordinal(),
                    getRingtoneTitle(getActivity(), talkingPeriod.getSound().toString()));
        } else {
            resetAlarmEndEvent();
        }
    }

    /**
     * Called after each change that can move or resize the period on the time chart; does nothing
     * when no listener is set.
     */
    final void notifyScaleAndPanListener() {
        if (scaleAndPanListener != null) {
            scaleAndPanListener.onScaleAndPanRequested();
        }
    }
    
    /**
     * The interval never exceeds the duration. For example, duration 1800 with interval 3600 gives
     * interval 1800. Only duration changes clamp; setting the frequency directly does not.
     */
    private void clampFrequency() {
        talkingPeriod.setInterval(Math.min(talkingPeriod.getInterval(), talkingPeriod.getDuration()));
        updateFrequencyText();
    }

    /**
     * Builds the TTS text dialog by hand. The field starts with the current TTS text when there is
     * one, otherwise with the item's name, and the cursor is placed at the end.
     */
    final void showTtsInputDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_talking_period_end_event_tts)
                .create();

        final View contentView = LayoutInflater.from(dialog.getContext())
                .inflate(R.layout.add_talking_period_fragment_tts_input_dialog, null);
        final EditText editText = (EditText) contentView.findViewById(R.id.editText);
        if (TalkingPeriod.EndEvent.TTS.equals(talkingPeriod.getEndEvent())
                && !TextUtils.isEmpty(talkingPeriod.getEndEventArg())) {
            editText.setText(talkingPeriod.getEndEventArg());
        } else {
            editText.setText(talkingItem.getName());
        }
        Utils.moveCursorToEnd(editText);

        dialog.setView(contentView);
        
        // Only OK applies the text. An empty entry resets the end event to NOTHING and clears its
        // argument, and any other text makes it TTS with that text; the spinner is then re-synced.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.generic_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String enteredText = editText.getText().toString();
                        if (TextUtils.isEmpty(enteredText)) {
                            talkingPeriod.setEndEvent(TalkingPeriod.EndEvent.NOTHING);
                            talkingPeriod.setEndEventArg(null);
                        } else {
                            talkingPeriod.setEndEvent(TalkingPeriod.EndEvent.TTS);
                            talkingPeriod.setEndEventArg(enteredText);
                        }
                        updateEndEventSpinner();
                    }
                } );
        
        // Runs on every dismissal, whether or not OK was pressed, so the keyboard opened for the
        // field is always closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.hideKeyboard(getActivity(), editText);
            }
        });

        dialog.show();
    }

    /**
     * Clears the ringtone title shown under the ALARM item.
     */
    final void resetAlarmEndEvent() {
        endEventSpinner.setDescription(TalkingPeriod.EndEvent.ALARM.ordinal(), null);
    }


    /**
     * Returns the same period object that is edited in place, so callers see every change made
     * here.
     */
    public TalkingPeriod getTalkingPeriod() {
        return talkingPeriod;
    }
    
    @Override
    public void onCancelled(int requestCode) {
        // 10 is the talking-type recording and 11 the end-event recording. Re-syncing after a
        // cancel lets the normalising methods drop a CUSTOM choice that has no file. Other codes
        // are ignored.
        switch (requestCode) {
            case 10:
                syncTalkingTypeSpinner();
                break;

            case 11:
                updateEndEventSpinner();
                break;
        }
    }
    
    @Override
    public void onDialogTimeSet(int requestCode, int hourOfDay, int minute) {
        // Bridges the builder picker's callback into the same switch; no TimePicker exists on that
        // path, and onFragmentTimeSet never reads it.
        onFragmentTimeSet(requestCode, null, hourOfDay, minute);
    }

    @Override
    public void onFragmentTimeSet(int requestCode, TimePicker timePicker, int hourOfDay, int minute) {
        // The codes match those passed in onClick: 0 start, 1 end, 2 offset, 4 duration, 5
        // interval. Each value is built from the hour and minute with zero seconds.
        switch (requestCode) {
            case 0:
                talkingPeriod.setStartTime(ClockUtils.toSecondsOfDay(hourOfDay, minute, 0));
                updateStartText();
                // The end text is redrawn as well, because the duration is a length and the shown stop
                // time can move with the start.
                updateEndText();
                notifyScaleAndPanListener();
                break;

            case 1:
                final int seconds = ClockUtils.toSecondsOfDay(hourOfDay, minute, 0);
                // The end is stored as a length from the start. For example, start 28800 and a
                // picked end of 34200 give duration 5400.
                talkingPeriod.setDuration(seconds - talkingPeriod.getStartTime());
                clampFrequency();
                updateEndText();
                updateDurationText();
                notifyScaleAndPanListener();
                break;

            case 2:
                // The offset is stored with the same seconds-of-day conversion as a clock time,
                // although it is shown as a duration.
                talkingPeriod.setOffset(ClockUtils.toSecondsOfDay(hourOfDay, minute, 0));
                updateOffsetText();
                notifyScaleAndPanListener();
                break;

            case 4:
                // Same follow-up as an end pick: the interval is clamped first, then the end and
                // duration texts are redrawn and the chart is notified.
                talkingPeriod.setDuration(ClockUtils.toSecondsOfDay(hourOfDay, minute, 0));
                clampFrequency();
                updateEndText();
                updateDurationText();
                notifyScaleAndPanListener();
                break;

            case 5:
                talkingPeriod.setInterval(ClockUtils.toSecondsOfDay(hourOfDay, minute, 0));
                updateFrequencyText();
                notifyScaleAndPanListener();
                break;
        }
    }

    @Override
    public void onAudioFileRecorded(int requestCode, String fileUrl) {
        // Stores a finished recording. Each case first deletes the previous file when a different
        // one was recorded, then marks the period as CUSTOM with the new path and re-syncs the
        // spinner, which keeps CUSTOM only if fileUrl is non-empty.
        switch (requestCode) {
            case 10:
                final String oldFileUrl = talkingPeriod.getCustomAudioFilePath();
                if (!TextUtils.isEmpty(oldFileUrl) && !oldFileUrl.equals(fileUrl)) {
                    // The helper receives the period rather than the old URL, so this must run
                    // before setCustomAudioFilePath replaces that URL.
                    TalkingPeriodFilesHelper.deleteTalkingPeriodFile(getActivity(), talkingPeriod);
                }
                talkingPeriod.setType(TalkingType.CUSTOM);
                talkingPeriod.setCustomAudioFilePath(fileUrl);
                syncTalkingTypeSpinner();
                break;

            case 11:
                final String oldEndEventArg = talkingPeriod.getEndEventArg();
                // Same replacement rule for the end-event recording: the old file is deleted
                // through the end-event helper before the argument is overwritten.
                if (!TextUtils.isEmpty(oldEndEventArg) && !oldEndEventArg.equals(fileUrl)) {
                    TalkingPeriodFilesHelper.deleteEndEventFile(getActivity(), talkingPeriod);
                }
                talkingPeriod.setEndEvent(TalkingPeriod.EndEvent.CUSTOM);
                talkingPeriod.setEndEventArg(fileUrl);
                updateEndEventSpinner();
                break;
        }
    }

    /**
     * Must run after onCreateView, because it writes into the views. A null period leaves the
     * fragment unchanged, including the previous item and period. isFirst hides the
     * offset-after-start choice, and isOnlyEnabled hides the top divider.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void bindTalkingItem(TalkingItem item, TalkingPeriod period, boolean isFirst, boolean isOnlyEnabled) {
        if (period != null) {
            talkingItem = item;
            talkingPeriod = period;

            // Manual items are placed by offset and duration, so start is forced to -1. Other items
            // with a negative start get one from the current time.
            if (item.isManual()) {
                period.setStartTime(-1);
            } else if (period.getStartTime() < 0) {
                period.setStartTime(ClockUtils.getCurrentTime().toSeconds());
            }

            topDividerView.setVisibility(isOnlyEnabled ? View.GONE : View.VISIBLE);
            
            rootLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);

            // Manual items show offset and duration; other items show start and end.
            startEndSecondsContainer.setVisibility(item.isManual() ? View.GONE : View.VISIBLE);
            offsetDurationContainer.setVisibility(item.isManual() ? View.VISIBLE : View.GONE);
            
            // The offset-after-start choice appears only on manual items, and never on the first
            // period.
            offsetAfterStartSpinner.setVisibility(item.isManual() && !isFirst ? View.VISIBLE : View.GONE);

            updateTextColors(false);

            // Refreshes every field from the period; the two spinner syncs may also rewrite the
            // period's type and end event while doing so.
            syncTalkingTypeSpinner();
            updateStartText();
            updateEndText();
            updateOffsetText();
            updateDurationText();
            syncOffsetAfterStartSpinner();
            updateFrequencyText();
            updateEndEventSpinner();
        }
    }

    /**
     * Follows the item's label as it is typed; the TTS dialog starts from it.
     */
    public void updateName(String name) {
        talkingItem.setName(name);
    }

    /**
     * Pass null to stop chart requests.
     */
    public void setScaleAndPanListener(TimeChartHorizontallScrollView.OnTimeChartScaleAndPanRequestListener listener) {
        this.scaleAndPanListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful ringtone pick under REQUEST_ALARM_ID with data is handled, so a
        // cancelled picker changes nothing here. Any recorded end-event file is deleted first
        // because the alarm replaces it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ALARM_ID && data != null) {
            Uri uri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            TalkingPeriodFilesHelper.deleteEndEventFile(getActivity(), talkingPeriod);
            // A missing or empty URI leaves the period with no sound and NOTHING as its end event.
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                talkingPeriod.setSound(uri.toString());
                talkingPeriod.setEndEvent(TalkingPeriod.EndEvent.ALARM);
                endEventSpinner.setDescription(TalkingPeriod.EndEvent.ALARM.ordinal(),
                        getRingtoneTitle(getActivity(), uri.toString()));
            } else {
                talkingPeriod.setSound(null);
                talkingPeriod.setEndEvent(TalkingPeriod.EndEvent.NOTHING);
            }
            // Re-syncing clears the now-unused argument and, for ALARM, sets the title again.
            updateEndEventSpinner();
        }
    }

    @Override
    public void onClick(View v) {
        // Each container opens its picker seeded with the current value. Start and end use the
        // builder picker; offset, duration and interval use the app's own dialog. These request
        // codes must match the cases in onFragmentTimeSet.
        if (v.getId() == R.id.selectColorContainer) {
            // The color container has no action here.
        } else if (v.getId() == R.id.startSecondsContainer) {
            showTimePickerDialog(0, R.string.add_talking_item_dialog_start, talkingPeriod.getStartTime(), true);
        } else if (v.getId() == R.id.endSecondsContainer) {
            showTimePickerDialog(1, R.string.add_talking_item_dialog_end, talkingPeriod.getStopTime(), true);
        } else if (v.getId() == R.id.offsetSecondsContainer) {
            showTimePickerDialog(2, R.string.add_talking_item_dialog_offset, talkingPeriod.getOffset(), false);
        } else if (v.getId() == R.id.durationSecondsContainer) {
            showTimePickerDialog(4, R.string.add_talking_item_dialog_duration, talkingPeriod.getDuration(), false);
        } else if (v.getId() == R.id.frequencySecondsContainer) {
            showTimePickerDialog(5, R.string.add_talking_item_dialog_frequency, talkingPeriod.getInterval(), false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the root view must be an IcsLinearLayout for the cast below.
        final View layout = inflater.inflate(R.layout.add_talking_period_fragment, null);
        
        rootLayout = (IcsLinearLayout) layout;
        
        topDividerView = layout.findViewById(R.id.topDividerHackView);
        
        talkingTypeSpinner =  (AddTalkinPeriodCustomSpinner)
                layout.findViewById(R.id.talkingTypeSpinner);

        startEndSecondsContainer = layout.findViewById(R.id.startEndSecondsContainer);
        final View startSecondsContainer = layout.findViewById(R.id.startSecondsContainer);
        startSecondsView = (TextView) layout.findViewById(R.id.startSecondsView);
        final View endSecondsContainer = layout.findViewById(R.id.endSecondsContainer);
        endSecondsView = (TextView) layout.findViewById(R.id.endSecondsView);

        offsetDurationContainer = layout.findViewById(R.id.offsetDurationSecondsContainer);
        final View offsetSecondsContainer = layout.findViewById(R.id.offsetSecondsContainer);
        offsetSecondsView = (TextView) layout.findViewById(R.id.offsetSecondsView);
        final View durationSecondsContainer = layout.findViewById(R.id.durationSecondsContainer);
        durationSecondsView = (TextView) layout.findViewById(R.id.durationSecondsView);
        offsetAfterStartSpinner =  (AddTalkinPeriodCustomSpinner)
                layout.findViewById(R.id.offsetAfterStartSpinner);

        final View frequencySecondsContainer = layout.findViewById(R.id.frequencySecondsContainer);
        frequencySecondsView = (TextView) layout.findViewById(R.id.frequencySecondsView);
        endEventSpinner =  (AddTalkinPeriodCustomSpinner)
                layout.findViewById(R.id.endEventSpinner);
        
        // Item positions in these arrays are compared with enum ordinals in the listeners below
        // and in the sync methods, so their order must follow TalkingType and EndEvent.
        talkingTypeSpinner.setupWithDescriptions(
                R.id.talkingTypeView ,
                R.string.add_talking_period_talking_type,
                R.array.add_talking_period_talking_type_array,
                R.array.add_talking_period_talking_type_desc_array,
                R.array.add_talking_period_talking_type_icons_array );
        
        offsetAfterStartSpinner.setup(
                R.id.offsetAfterStartView                       ,
                R.string.add_talking_period_offset_after_start  ,
                R.array.add_talking_period_offset_after_start_array,
                R.array.add_talking_period_offset_after_start_icons_array );
        
        endEventSpinner.setup(
                R.id.endEventView,
                R.string.add_talking_period_end_event,
                R.array.add_talking_period_end_event_array,
                R.array.add_talking_period_end_event_icons_array );

        // Without a microphone, the recording entries are removed from both spinners.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            talkingTypeSpinner.removeItem(TalkingPeriod.TalkingType.CUSTOM.ordinal());
            endEventSpinner.removeItem(TalkingPeriod.EndEvent.CUSTOM.ordinal());
        }

        // Returns false when the choice is settled by the record dialog, whose result or cancel
        // re-syncs the spinner, and true when the type is applied at once. Leaving CUSTOM deletes
        // the period's recording before the new type is set from the position.
        talkingTypeSpinner.setOnItemSelectedListener(new AddTalkinPeriodCustomSpinner.OnItemSelectedListener() {
            @Override
            public boolean onItemSelected(AddTalkinPeriodCustomSpinner parent, int position) {
                if (position == TalkingType.CUSTOM.ordinal()) {
                    showRecordPlayDialog(10, R.drawable.ic_own_rec_g, talkingPeriod.getCustomAudioFilePath());
                    return false;
                } else {
                    TalkingPeriodFilesHelper.deleteTalkingPeriodFile(getActivity(), talkingPeriod);
                    talkingPeriod.setType(TalkingType.values()[position]);
                    return true;
                }
            }
        });
        
        // Position 0 sets offset from the start and any other position offset from the previous
        // period; the chart is then asked to redraw.
        offsetAfterStartSpinner.setOnItemSelectedListener(new AddTalkinPeriodCustomSpinner.OnItemSelectedListener() {
            @Override
            public boolean onItemSelected(AddTalkinPeriodCustomSpinner parent, int position) {
                talkingPeriod.setOffsetFromStart(position == 0);
                notifyScaleAndPanListener();
                return true;
            }
        });
        
        // CUSTOM, TTS and ALARM open the recorder, the text dialog or the system ringtone picker
        // and return false, leaving the change to their results. Any other event is applied at
        // once, after a recorded end-event file is deleted and the alarm title is cleared.
        endEventSpinner.setOnItemSelectedListener(new AddTalkinPeriodCustomSpinner.OnItemSelectedListener() {
            @Override
            public boolean onItemSelected(AddTalkinPeriodCustomSpinner parent, int position) {
                if (position == TalkingPeriod.EndEvent.CUSTOM.ordinal()) {
                    showRecordPlayDialog(11, R.drawable.ic_own_rec_final_g, talkingPeriod.getEndEventArg());
                    return false;
                } else if (position == TalkingPeriod.EndEvent.TTS.ordinal()) {
                    showTtsInputDialog();
                    return false;
                } else if (position == TalkingPeriod.EndEvent.ALARM.ordinal()) {
                    // Asks for alarm ringtones, offers the default entry and hides silent; the
                    // result comes back to onActivityResult under REQUEST_ALARM_ID.
                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                    startActivityForResult(
                            Intent.createChooser(intent, getString(R.string.add_talking_period_end_event_alarm)),
                            REQUEST_ALARM_ID );
                    return false;
                } else {
                    TalkingPeriodFilesHelper.deleteEndEventFile(getActivity(), talkingPeriod);
                    talkingPeriod.setEndEvent(TalkingPeriod.EndEvent.values()[position]);
                    resetAlarmEndEvent();
                    return true;
                }
            }
        });
                
        // Clicks on the five time containers go to onClick, which tells them apart by view id.
        startSecondsContainer.setOnClickListener(this);
        endSecondsContainer.setOnClickListener(this);
        offsetSecondsContainer.setOnClickListener(this);
        durationSecondsContainer.setOnClickListener(this);
        frequencySecondsContainer.setOnClickListener(this);
        
        return layout;
    }
}
