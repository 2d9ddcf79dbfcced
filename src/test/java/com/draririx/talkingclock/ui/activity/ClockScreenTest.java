/*
 * Tests ShowClockActivity reached from DemoMainActivity in two ways. The quick-clock menu item
 * opens a clock showing the current minutes, saves an enabled quick-clock period at the preferred
 * frequency and arms its talk. Leaving takes two back presses and a confirmed warning, after which
 * the period is inactive and its alarm cancelled. From the active-items sliding panel, a stopwatch
 * started 15 minutes ago is listed with its next talk, and clicking it opens a clock showing 00
 * and 15. field reads the digit views inside the clock fragment.
 */
package com.draririx.talkingclock.ui.activity;

import static com.draririx.talkingclock.TestSupport.alarmActions;
import static com.draririx.talkingclock.TestSupport.context;
import static com.draririx.talkingclock.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draririx.libs.entity.HoursMinutes;
import com.draririx.modernflipclock.base.view.GenericClockBaseView;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.TestSupport;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.demo.ui.activity.DemoMainActivity;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.util.ClockUtils;
import com.draririx.talkingclock.util.MyAlarmManager;
import com.draririx.talkingclock.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClockScreenTest {
    @Before
    public void setUp() {
        TestSupport.freshApp();
    }


    /**
     * The fragment's view is either the clock view itself or a wrapper whose first child is the
     * clock; index picks a TextView among its children, 0 for hours and 1 for minutes in these
     * tests.
     */
    private static String field(ShowClockActivity screen, int index) {
        ViewGroup clock = (ViewGroup) screen.clockFragment.getView();
        if (!(clock instanceof GenericClockBaseView))
            clock = (ViewGroup) clock.getChildAt(0);
        return ((TextView) clock.getChildAt(index)).getText().toString();
    }

    @Test
    public void quickClockRunsAndIsSwitchedOffOnLeaving() {
        PrefsUtils.setMasterSwitch(context(), true);
        DemoMainActivity main = Robolectric.buildActivity(DemoMainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.quickClockButton);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The screen is built from the intent the menu click started, so its extras reach the
        // activity.
        ActivityController<ShowClockActivity> controller = Robolectric.buildActivity(ShowClockActivity.class, intent).setup();
        ShowClockActivity screen = controller.get();
        idle();
        // The current time is read after idling, to compare with what the clock shows.
        HoursMinutes now = ClockUtils.getCurrentHoursMinutes(true);
        assertEquals(ClockUtils.padTwoDigits(now.minutes), field(screen, 1));

        TalkingItem quick = new TalkingItemDao().findQuickClock(DbHelper.getInstance(context()));
        TalkingPeriod period = quick.getPeriods().get(0);
        assertTrue(period.isEnabledInBackground());
        assertEquals(PrefsUtils.getQuickClockFrequency(context()), period.getInterval());
        assertTrue(alarmActions().contains("com.draririx.talkingclock.clock_" + period.getId()));

        // The first back closes the one-time hint, the next one asks before leaving.
        screen.onBackPressed();
        // The first press only closes the hint, so the activity is not finishing yet.
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context().getString(R.string.show_clock_quick_clock_leave_warning),
                shadowOf(warning).getMessage().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        // The lifecycle runs through destroy before the checks, so the quick clock's switch-off is
        // checked only once the screen is gone.
        controller.pause().stop().destroy();
        quick = new TalkingItemDao().findQuickClock(DbHelper.getInstance(context()));
        assertFalse(quick.hasActivePeriod());
        assertFalse(alarmActions().contains("com.draririx.talkingclock.clock_" + period.getId()));
    }

    @Test
    public void activeItemsPanelOpensTheClockOfAStopwatch() {
        PrefsUtils.setMasterSwitch(context(), true);
        TalkingItem item = new TalkingItem();
        item.setName("Run");
        // The start is 15 × 60 = 900 seconds before now in seconds of the day; at 10:00 that is
        // 36000 − 900 = 35100.
        TalkingPeriod period = new TalkingPeriod(ClockUtils.getCurrentHoursMinutes(false).toSeconds() - 15 * 60, 3600);
        period.setType(TalkingPeriod.TalkingType.STOPWATCH);
        period.setEnabledInBackground(true);
        item.getPeriods().add(period);
        new TalkingItemDao().save(DbHelper.getInstance(context()), item);
        // The item is saved directly rather than through the UI, so its alarms are armed here by
        // hand.
        MyAlarmManager.resetAlarmsForItem(context(), item, true);

        DemoMainActivity main = Robolectric.buildActivity(DemoMainActivity.class).setup().get();
        // toggle opens the sliding menu that holds the active-items list.
        main.toggle();
        idle();
        ListView panel = (ListView) main.findViewById(R.id.slidingmenumain).findViewById(android.R.id.list);
        // Measuring and laying out the list creates its row views, so getChildAt can reach them;
        // row 1 is the stored item's row.
        panel.measure(0, 0);
        panel.layout(0, 0, 480, 800);
        TextView label = (TextView) panel.getChildAt(1).findViewById(R.id.labeliew);
        assertEquals("Run", label.getText().toString());
        String next = ((TextView) panel.getChildAt(1).findViewById(R.id.nextSpokenView)).getText().toString();
        assertTrue(next, next.startsWith(context().getString(R.string.active_items_list_fragment_next_talk_in)));
        // Position 1 and id 1 match the row taken above.
        panel.performItemClick(panel.getChildAt(1), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started intent names the saved item by its id under talking_item_id.
        assertEquals(item.getId(), intent.getLongExtra("talking_item_id", -1));

        ShowClockActivity screen = Robolectric.buildActivity(ShowClockActivity.class, intent).setup().get();
        idle();
        TextView barLabel = (TextView) screen.findViewById(R.id.showClockTalkingPeriodBar).findViewById(R.id.labeliew);
        assertEquals("Run", barLabel.getText().toString());
        // Fifteen minutes have passed since the stopwatch's start, shown as 00 hours and 15
        // minutes.
        assertEquals("00", field(screen, 0));
        assertEquals("15", field(screen, 1));
    }
}
