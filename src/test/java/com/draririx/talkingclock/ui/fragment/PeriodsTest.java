/*
 * Drives the talking-period editor through its real widgets and checks what ends up in the period,
 * the result codes and the database. A period is reached from the item screen's tiles, and its
 * editor is started for a result. Start and end are set with the keypad picker, the interval with
 * the platform time picker, and type and end event with list dialogs. A custom clip is recorded
 * through the recorder dialog. Each editor result is fed back to the item screen with
 * receiveResult, which is how the item screen learns of additions (123) and deletions (124). The
 * second test checks that edits to a new period survive recreating the activity.
 */
package com.draririx.talkingclock.ui.fragment;

import static com.draririx.talkingclock.TestSupport.context;
import static com.draririx.talkingclock.TestSupport.idle;
import static com.draririx.talkingclock.TestSupport.storedItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.TestSupport;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.entity.TalkingPeriod.EndEvent;
import com.draririx.talkingclock.entity.TalkingPeriod.TalkingType;
import com.draririx.talkingclock.ui.activity.AddTalkingItemActivity;
import com.draririx.talkingclock.ui.activity.AddTalkingPeriodActivity;
import com.draririx.talkingclock.util.TalkingPeriodFilesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PeriodsTest {
    @Before
    public void setUp() {
        TestSupport.freshApp();
        // Setting the system clock to 24-hour makes the pickers take input such as "1130" as
        // 11:30. The expected seconds below depend on this.
        Settings.System.putString(context().getContentResolver(), Settings.System.TIME_12_24, "24");
    }

    private AddTalkingPeriodActivity editor;

    private AddTalkingPeriodFragment fragment() {
        // The editor UI lives in a fragment, and the period being edited is read from it.
        return (AddTalkingPeriodFragment) editor.getSupportFragmentManager().findFragmentById(R.id.addTalkingPeriodFragment);
    }

    /** Types the digits on betterpickers' keypad, which the start and end use, and sets them. */
    private void typeTime(int containerId, String digits) {
        editor.findViewById(containerId).performClick();
        idle();
        // The keypad picker is a dialog fragment with the tag "time_dialog", and its buttons are
        // found by their text inside its view.
        View picker = ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("time_dialog")).getView();
        for (char digit : digits.toCharArray()) {
            key(picker, String.valueOf(digit)).performClick();
        }
        picker.findViewById(com.doomonafireball.betterpickers.R.id.set_button).performClick();
        idle();
    }

    private static View key(View view, String text) {
        // Depth-first search for the first Button whose text equals the given text. It returns
        // null if no such button exists under the view.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view that is not a button ends
        // the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = key(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void pickTime(int containerId, int hour, int minute) {
        editor.findViewById(containerId).performClick();
        idle();
        // The interval uses the platform TimePickerDialog, not the keypad. It is set by updateTime
        // and confirmed with the positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePickerDialog) dialog).updateTime(hour, minute);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void choose(int spinnerId, int position) {
        editor.findViewById(spinnerId).performClick();
        // Clicking the spinner opens a list dialog, and clicking the item at the enum's ordinal
        // selects that value. This relies on the list being in enum order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        idle();
    }

    /** Records a take; the microphone's bytes are written to the file the recorder was given. */
    private String recordClip() throws Exception {
        // Choosing CUSTOM opens the recorder dialog inside the fragment's child manager.
        choose(R.id.talkingTypeSpinner, TalkingType.CUSTOM.ordinal());
        DialogFragment recorder = (DialogFragment) fragment().getChildFragmentManager()
                .findFragmentByTag("RecordPlayAudioDialogFragment");
        recorder.getDialog().findViewById(R.id.recordButtonWrapper).performClick();
        Bundle state = new Bundle();
        // The recorder's target path is read from its saved state under
        // "recorded_audio_file_path". The file at that path must exist for the checks that follow.
        recorder.onSaveInstanceState(state);
        String path = state.getString("recorded_audio_file_path");
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        ((AlertDialog) recorder.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return path;
    }

    @Test
    public void periodIsAddedEditedGivenAClipAndDeletedAfterConfirmation() throws Exception {
        TestSupport.runTasksInline();
        // The device is made to report a microphone before recording.
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        TalkingItem item = new TalkingItem();
        item.setName("Walk");
        item.getPeriods().add(new TalkingPeriod(8 * 3600, 3600));
        // The item is stored first, so that it has ids when the item screen opens it for editing.
        new TalkingItemDao().save(DbHelper.getInstance(context()), item);

        AddTalkingItemActivity itemScreen = Robolectric.buildActivity(AddTalkingItemActivity.class,
                new Intent(context(), AddTalkingItemActivity.class).putExtra("talking_item", item)).setup().get();
        itemScreen.findViewById(R.id.addNewPeriodButton).performClick();
        idle();
        ViewGroup tiles = (ViewGroup) itemScreen.findViewById(R.id.talkingPeriodsFlowLayout);
        // The new period is the last tile. Clicking it starts the editor for a result, and that
        // intent builds the editor activity.
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        Intent addIntent = shadowOf(itemScreen).getNextStartedActivityForResult().intent;
        editor = Robolectric.buildActivity(AddTalkingPeriodActivity.class, addIntent).setup().get();

        // "1000" on the keypad is 10:00, so the start is 10 * 3600 = 36000 seconds.
        typeTime(R.id.startSecondsContainer, "1000");
        // "1130" is 11:30. The duration is 11:30 minus 10:00, which is 5400 seconds.
        typeTime(R.id.endSecondsContainer, "1130");
        // An interval of 0 hours and 10 minutes is 600 seconds.
        pickTime(R.id.frequencySecondsContainer, 0, 10);
        choose(R.id.talkingTypeSpinner, TalkingType.TIMER.ordinal());
        // Choosing the TTS end event opens a text dialog, and its text becomes the end event
        // argument.
        choose(R.id.endEventSpinner, EndEvent.TTS.ordinal());
        AlertDialog tts = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) tts.findViewById(R.id.editText)).setText("Stretch now");
        tts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        TalkingPeriod period = fragment().getTalkingPeriod();
        assertEquals(10 * 3600, period.getStartTime());
        assertEquals(5400, period.getDuration());
        assertEquals(600, period.getInterval());
        assertEquals(TalkingType.TIMER, period.getType());
        assertEquals(EndEvent.TTS, period.getEndEvent());
        assertEquals("Stretch now", period.getEndEventArg());

        String firstTake = recordClip();
        // Recording switches the type from TIMER to CUSTOM.
        assertEquals(TalkingType.CUSTOM, period.getType());
        assertEquals(firstTake, period.getCustomAudioFilePath());
        // The clip must be kept under the app's audio files directory.
        assertTrue(firstTake.startsWith(TalkingPeriodFilesHelper.getAudioFilesDir(context())));
        String secondTake = recordClip();
        assertFalse("a replaced clip is removed", new File(firstTake).exists());
        assertEquals(secondTake, period.getCustomAudioFilePath());
        assertEquals("the TTS text is no file", "Stretch now", period.getEndEventArg());

        shadowOf(editor).clickMenuItem(R.id.saveItem);
        assertEquals(123, shadowOf(editor).getResultCode());
        // The editor's result is passed to the item screen by hand, as Robolectric does not
        // deliver it itself.
        shadowOf(itemScreen).receiveResult(addIntent, 123, shadowOf(editor).getResultIntent());

        // Deleting the first period asks first, then returns 124 and its clips go.
        tiles.getChildAt(0).performClick();
        Intent editFirst = shadowOf(itemScreen).getNextStartedActivityForResult().intent;
        editor = Robolectric.buildActivity(AddTalkingPeriodActivity.class, editFirst).setup().get();
        shadowOf(editor).clickMenuItem(R.id.deleteItem);
        // The delete menu only asks first. The editor must not finish until the dialog is
        // confirmed.
        assertFalse(editor.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(124, shadowOf(editor).getResultCode());
        shadowOf(itemScreen).receiveResult(editFirst, 124, shadowOf(editor).getResultIntent());
        // After the 124 result, the item screen shows its own confirmation, which is accepted
        // here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        shadowOf(itemScreen).clickMenuItem(R.id.saveItem);
        idle();
        TalkingItem saved = storedItems().get(0);
        // The first period (08:00) was deleted, so only the new 10:00 period with the second clip
        // remains.
        assertEquals(1, saved.getPeriods().size());
        TalkingPeriod kept = saved.getPeriods().get(0);
        assertEquals(10 * 3600, kept.getStartTime());
        assertEquals(TalkingType.CUSTOM, kept.getType());
        assertEquals(secondTake, kept.getCustomAudioFilePath());
        // The clip of the kept period must still be on disk after the item is saved.
        assertTrue(new File(secondTake).exists());
    }

    @Test
    public void aNewPeriodKeepsItsEditsWhenTheScreenIsRecreated() {
        TalkingItem item = new TalkingItem();
        item.getPeriods().add(new TalkingPeriod(8 * 3600, 3600));
        ActivityController<AddTalkingPeriodActivity> controller = Robolectric.buildActivity(AddTalkingPeriodActivity.class,
                new Intent(context(), AddTalkingPeriodActivity.class).putExtra("talking_item", item)).setup();
        editor = controller.get();
        // "444" on the keypad is 4:44, which is 4 * 3600 + 44 * 60 = 17040 seconds.
        typeTime(R.id.startSecondsContainer, "444");
        // Recreating destroys and rebuilds the activity, so the saved result shows that the typed
        // start was carried across the recreation.
        editor = controller.recreate().get();
        shadowOf(editor).clickMenuItem(R.id.saveItem);
        TalkingPeriod added = (TalkingPeriod) shadowOf(editor).getResultIntent().getSerializableExtra("talking_period");
        assertEquals(4 * 3600 + 44 * 60, added.getStartTime());
    }
}
