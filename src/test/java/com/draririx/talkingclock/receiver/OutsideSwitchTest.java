/*
 * Tests receivers that act outside the app's screens. The boot and time-change receiver rearms
 * talk alarms, posts the switch notification and updates the widget. NotificationAndWidgetReceiver
 * turns the master switch off and on from those places. To read the widget, hostWidgets swaps
 * AppWidgetManager's internal service for a proxy that stores the RemoteViews of each provider
 * update, and widgetText inflates the last one. talkAlarms counts armed talks by alarm action, and
 * send broadcasts and then idles so the receiver's work is done before the checks.
 */
package com.draririx.talkingclock.receiver;

import static com.draririx.talkingclock.TestSupport.alarmActions;
import static com.draririx.talkingclock.TestSupport.context;
import static com.draririx.talkingclock.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.internal.appwidget.IAppWidgetService;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.TestSupport;
import com.draririx.talkingclock.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class OutsideSwitchTest {
    @Before
    public void setUp() {
        TestSupport.freshApp();
    }


    /**
     * Counts alarms whose action is the talk prefix followed by digits; each armed period has its
     * own.
     */
    private static int talkAlarms() {
        int n = 0;
        for (String action : alarmActions())
            if (action.matches("com\\.draririx\\.talkingclock\\.clock_\\d+"))
                n++;
        return n;
    }

    /** The home screen's side: the last views the app hands over for its widgets. */
    private static final RemoteViews[] widgetViews = new RemoteViews[1];

    /**
     * Calls other than updateAppWidgetProvider do nothing, and return false where a boolean is
     * expected or null otherwise, so the manager's other requests don't fail.
     */
    private static void hostWidgets() throws Exception {
        Object host = Proxy.newProxyInstance(OutsideSwitchTest.class.getClassLoader(),
                new Class<?>[] { IAppWidgetService.class }, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("updateAppWidgetProvider"))
                            widgetViews[0] = (RemoteViews) args[1];
                        return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        // The proxy must be set on the manager instance before anything updates the widget, or the
        // update goes to the real service and is not recorded.
        Field service = AppWidgetManager.class.getDeclaredField("mService");
        service.setAccessible(true);
        service.set(AppWidgetManager.getInstance(context()), host);
    }

    private static String widgetText(int id) {
        // Applies the recorded views to a fresh FrameLayout parent, giving a real view tree to
        // read text from; a widget update must already have been recorded.
        View widget = widgetViews[0].apply(context(), new FrameLayout(context()));
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static void send(String action) {
        // An explicit intent to NotificationAndWidgetReceiver with no data, as the notification
        // and widget buttons would send.
        context().sendBroadcast(new Intent(action, null, context(), NotificationAndWidgetReceiver.class));
        idle();
    }

    @Test
    public void aZoneChangeRearmsAtTheNewZonesClock() {
        // The default zone is restored in finally so later tests see the original zone even if an
        // assertion fails.
        TimeZone home = TimeZone.getDefault();
        try {
            PrefsUtils.setMasterSwitch(context(), true);
            TestSupport.storeItems("Tea");
            // Boot arms the talk first, in the original zone.
            new MyOnBootCompletedOrTimeChangedReceiver().onReceive(context(), new Intent(Intent.ACTION_BOOT_COMPLETED));
            // A fixed zone three hours behind the home zone's current offset, with no
            // daylight-saving rules, so the shift is exactly 3 × 3600 × 1000 ms.
            TimeZone west = new SimpleTimeZone(home.getOffset(System.currentTimeMillis()) - 3 * 3600 * 1000, "West");
            TimeZone.setDefault(west);
            new MyOnBootCompletedOrTimeChangedReceiver().onReceive(context(), new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            // The armed time is read on the new zone's calendar, so an alarm that kept the old
            // zone's instant would show an hour three off.
            Calendar talk = Calendar.getInstance(west);
            talk.setTimeInMillis(TestSupport.armedTalkAt(TestSupport.storedItems().get(0).getPeriods().get(0)));
            assertEquals(8, talk.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, talk.get(Calendar.MINUTE));
        } finally {
            TimeZone.setDefault(home);
        }
    }

    @Test
    public void bootRearmsAndTheSwitchWorksFromNotificationAndWidget() throws Exception {
        hostWidgets();
        PrefsUtils.setMasterSwitch(context(), true);
        TestSupport.storeItems("Tea", "Walk");
        // Storing items arms nothing by itself; the alarms counted next come only from the boot
        // receiver.
        assertEquals(0, talkAlarms());
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);

        new MyOnBootCompletedOrTimeChangedReceiver().onReceive(context(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, talkAlarms());
        assertNotNull(shadowOf(notifications).getNotification(-100));
        // The subtitle reports both armed items, and the switch view reads ON.
        assertEquals("Active: 2", widgetText(R.id.subtitle));
        assertEquals("ON", widgetText(R.id.switchView));

        // Disabling cancels both talk alarms, removes the notification with id -100 and redraws
        // the widget as OFF.
        send("com.draririx.talkingclock.receiver.action.notification_disable");
        assertFalse(PrefsUtils.isMasterSwitchOn(context()));
        assertEquals(0, talkAlarms());
        assertNull(shadowOf(notifications).getNotification(-100));
        assertEquals("OFF", widgetText(R.id.switchView));

        // Enabling rearms both alarms and posts the notification again.
        send("com.draririx.talkingclock.receiver.action.notification_enable");
        assertTrue(PrefsUtils.isMasterSwitchOn(context()));
        assertEquals(2, talkAlarms());
        assertNotNull(shadowOf(notifications).getNotification(-100));
    }
}
