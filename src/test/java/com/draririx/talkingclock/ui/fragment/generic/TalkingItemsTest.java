/*
 * Covers the life of talking items from the demo main screen: creating manual and automatic items
 * through the add dialog and item screen, and checking what is stored and which alarms get armed.
 * It then switches an item off from its list row, edits an item while keeping its id and periods,
 * and deletes one through the list's action mode. The alarm checks match each stored period's id
 * against the armed alarm actions. Tasks are run inline and the master switch is on from setup, so
 * saving an item arms its alarms right away.
 */
package com.draririx.talkingclock.ui.fragment.generic;

import static com.draririx.talkingclock.TestSupport.alarmActions;
import static com.draririx.talkingclock.TestSupport.context;
import static com.draririx.talkingclock.TestSupport.idle;
import static com.draririx.talkingclock.TestSupport.storedItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ActionMode;
import android.widget.CompoundButton;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.TestSupport;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.demo.ui.activity.DemoMainActivity;
import com.draririx.talkingclock.entity.DaysOfWeek;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ui.activity.AddTalkingItemActivity;
import com.draririx.talkingclock.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TalkingItemsTest {
    private DemoMainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        TestSupport.runTasksInline();
        PrefsUtils.setMasterSwitch(context(), true);
        main = Robolectric.buildActivity(DemoMainActivity.class).setup().get();
    }

    /** The day toggles that the item screen shows, Monday first. */
    private static ToggleButton day(AddTalkingItemActivity screen, int index) {
        // Each child of the repeat days container wraps one ToggleButton as its first child. The
        // index follows DaysOfWeek.CALENDAR_DAYS, where index 0 is Monday.
        return (ToggleButton) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.repeatDaysContainer)).getChildAt(index)).getChildAt(0);
    }

    /**
     * Main menu add -> pre-dialog -> item screen with a label, repeat days tapped off but keptDay
     * (0 keeps all) and a second period -> Save.
     */
    private void addItem(boolean manual, String label, boolean repeat, int keptDay) {
        shadowOf(main).clickMenuItem(R.id.addItemButton);
        // The add dialog offers a manual and an automatic choice, and the tapped container decides
        // which kind the item screen creates.
        ShadowDialog.getLatestDialog().findViewById(manual ? R.id.manualContainer : R.id.autoContainer).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        AddTalkingItemActivity screen = Robolectric.buildActivity(AddTalkingItemActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.labelView)).setText(label);
        ((CompoundButton) screen.findViewById(R.id.repeatCheckBox)).setChecked(repeat);
        for (int i = 0; i < 7 && keptDay > 0; i++)
            if (DaysOfWeek.CALENDAR_DAYS[i] != keptDay)
                day(screen, i).performClick();
        screen.findViewById(R.id.addNewPeriodButton).performClick();
        idle();
        ViewGroup tiles = (ViewGroup) screen.findViewById(R.id.talkingPeriodsFlowLayout);
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The new tile edits index 1, so the item already holds one period and the new one is
        // second.
        assertEquals(1, editor.getIntExtra("talking_period_index", -1));
        TalkingPeriod second = new TalkingPeriod(manual ? 0 : 20 * 3600, 1800);
        // Instead of driving the editor, the period it would return is fed back with result 123 at
        // index 1. Manual items get a start of 0, automatic ones a start of 20 * 3600, which is
        // 20:00.
        shadowOf(screen).receiveResult(editor, 123, new Intent().putExtra("talking_period_index", 1)
                .putExtra("talking_period", second));
        shadowOf(screen).clickMenuItem(R.id.saveItem);
        idle();
        assertTrue(screen.isFinishing());
    }

    private TalkingItem stored(String label) {
        for (TalkingItem item : storedItems())
            if (item.getName().equals(label))
                return item;
        return null;
    }

    /**
     * Counts the item's periods whose id appears in an armed alarm action. For example, 2 means
     * that both periods of an item are armed.
     */
    private static int count(ArrayList<String> actions, TalkingItem item) {
        int n = 0;
        for (TalkingPeriod period : item.getPeriods())
            if (actions.contains("com.draririx.talkingclock.clock_" + period.getId()))
                n++;
        return n;
    }

    @Test
    public void itemsAreCreatedArmedSwitchedOffEditedAndDeleted() {
        AddTalkingItemActivity empty = Robolectric.buildActivity(AddTalkingItemActivity.class,
                new Intent(context(), AddTalkingItemActivity.class).putExtra("is_manual", true)).setup().get();
        shadowOf(empty).clickMenuItem(R.id.saveItem);
        // Saving without a label sets an error on the label field and keeps the screen open.
        assertNotNull(((EditText) empty.findViewById(R.id.labelView)).getError());
        assertFalse(empty.isFinishing());

        addItem(true, "Tea", false, 0);
        // Only the day after tomorrow is left, so the alarms skip today and tomorrow.
        Calendar when = Calendar.getInstance();
        // If today is Monday, keptDay is Wednesday. Both armed talks of the repeating item must
        // then fall on a Wednesday.
        when.add(Calendar.DAY_OF_MONTH, 2);
        int keptDay = when.get(Calendar.DAY_OF_WEEK);
        addItem(false, "Evening", true, keptDay);

        TalkingItem tea = stored("Tea");
        TalkingItem evening = stored("Evening");
        assertTrue(tea.isManual());
        assertFalse(evening.isManual());
        assertEquals(Collections.singleton(keptDay), evening.getDaysOfWeek().getCalendarDays());
        assertEquals(2, tea.getPeriods().size());
        assertEquals(2, evening.getPeriods().size());
        for (TalkingPeriod period : evening.getPeriods())
            assertEquals(evening.getId(), period.getParentId());
        assertEquals(2, count(alarmActions(), tea));
        assertEquals(2, count(alarmActions(), evening));
        for (TalkingPeriod period : evening.getPeriods()) {
            when.setTimeInMillis(TestSupport.armedTalkAt(period));
            assertEquals(keptDay, when.get(Calendar.DAY_OF_WEEK));
        }

        // The lists show each item in its tab; the row's switch turns the item off.
        com.draririx.talkingclock.ui.fragment.ManualListFragment manualList = (com.draririx.talkingclock.ui.fragment.ManualListFragment) main.getSupportFragmentManager().getFragments().get(0);
        manualList.refresh();
        manualList.getListView().measure(0, 0);
        // Rows are only created after measure and layout, so the list is laid out by hand before
        // its first row is read.
        manualList.getListView().layout(0, 0, 720, 1280);
        CompoundButton rowSwitch = (CompoundButton) manualList.getListView().getChildAt(0).findViewById(R.id.switchView);
        assertTrue(rowSwitch.isChecked());
        rowSwitch.performClick();
        idle();
        assertFalse(stored("Tea").hasActivePeriod());
        // The ids of the earlier Tea object still match the stored periods, so a count of 0 means
        // the alarms for both periods were cancelled.
        assertEquals(0, count(alarmActions(), tea));

        AddTalkingItemActivity edit = Robolectric.buildActivity(AddTalkingItemActivity.class,
                new Intent(context(), AddTalkingItemActivity.class).putExtra("talking_item", evening)).setup().get();
        for (int i = 0; i < 7; i++)
            assertEquals(DaysOfWeek.CALENDAR_DAYS[i] == keptDay, day(edit, i).isChecked());
        ((EditText) edit.findViewById(R.id.labelView)).setText("Late evening");
        shadowOf(edit).clickMenuItem(R.id.saveItem);
        idle();
        TalkingItem edited = stored("Late evening");
        // The edit keeps the item's id and its two periods rather than adding a new item.
        assertEquals(evening.getId(), edited.getId());
        assertEquals(2, edited.getPeriods().size());

        // Tea and Yoga are checked, Yoga is unchecked again, and the action mode deletes Tea.
        TalkingItem yoga = new TalkingItem();
        yoga.setName("Yoga");
        yoga.setManual(true);
        yoga.getPeriods().add(new TalkingPeriod(0, 1800));
        new TalkingItemDao().save(DbHelper.getInstance(context()), yoga);
        manualList.refresh();
        manualList.getListView().setItemChecked(0, true);
        // Rows 0 and 1 are checked and row 1 is unchecked again, so only row 0 is deleted.
        manualList.getListView().setItemChecked(1, true);
        manualList.getListView().setItemChecked(1, false);
        ((ActionMode) ReflectionHelpers.getField(manualList, "actionMode")).getMenu().performIdentifierAction(R.id.deleteItem, 0);
        assertEquals(null, stored("Tea"));
        // Late evening and Yoga remain.
        assertEquals(2, storedItems().size());
        assertEquals(0, count(alarmActions(), tea));
        // The manual list must now show Yoga alone.
        assertEquals("the list is refreshed after the last checked item", 1, manualList.getListAdapter().getCount());
    }
}
