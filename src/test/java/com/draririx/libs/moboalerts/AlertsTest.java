/*
 * Robolectric tests of the alerts flow against a local AlertsServer. A push makes the app fetch
 * and store alerts and post a notification that opens the alert dialog, where a negative answer
 * marks the alert done. An alert with a launch delay appears only on a later launch of the demo
 * main screen. A registration id is posted to the server and counts as sent only when the server
 * answers 200. Each test starts from a fresh app, with the alerts settings pointed at the server's
 * URL.
 */
package com.draririx.libs.moboalerts;

import static com.draririx.talkingclock.TestSupport.context;
import static com.draririx.talkingclock.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.draririx.talkingclock.TestSupport;
import com.draririx.talkingclock.cloud.CloudSettings;
import com.draririx.talkingclock.cloud.adm.MyADMMessageHandler;
import com.draririx.talkingclock.demo.ui.activity.DemoMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import alertsserver.AlertsServer;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private AlertsServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        // A new server for each test, stopped in tearDown, so no server outlives its test.
        server = new AlertsServer();
        MoboAlertsSettingsUtils.setServerUrl(context(), server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A push intent goes through the receiver to the handler service. */
    private static void push(Intent intent) {
        new MyADMMessageHandler.Receiver().onReceive(context(), intent);
        // The receiver only asks for the service; Robolectric records the start without running
        // it, so the intent is taken from the shadow.
        Intent started = shadowOf(context()).getNextStartedService();
        // handleIntent runs the service's work on the test thread, so the stored state can be
        // asserted right after push returns.
        Robolectric.buildIntentService(MyADMMessageHandler.class, started).create().handleIntent();
    }

    @Test
    public void pushFetchesAlertsWhichAreShownUntilDone() {
        // Two alerts: id 1 with repeat priority 2 and id 2 with priority 1; the message of the
        // first holds HTML markup.
        server.setAlerts("[{\"id\":1,\"title\":\"Rate us\",\"msg\":\"Do you <b>like</b> it?\",\"type\":\"rate\","
                + "\"buttonNegativeText\":\"No\",\"buttonPositiveText\":\"Yes\",\"repeatPriority\":2},"
                + "{\"id\":2,\"title\":\"Tell a friend\",\"msg\":\"Share it\",\"type\":\"share\","
                + "\"buttonNegativeText\":\"No\",\"repeatPriority\":1}]");
        push(new Intent(ADMMessageHandlerBase.ACTION_RECEIVE));

        MoboAlertDao dao = new MoboAlertDao();
        MoboAlertsDbHelper helper = MoboAlertsDbHelper.getInstance(context());
        assertEquals(2, dao.findAll(helper, null).size());
        Notification notification = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MoboAlertDialogActivity.class, open).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate us", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
        java.util.ArrayList<String> texts = new java.util.ArrayList<String>();
        TestSupport.collectTexts(dialog.getWindow().getDecorView(), texts);
        // The bold tags are rendered rather than shown, so the collected text reads without them.
        assertTrue(texts.toString(), texts.contains("Do you like it?"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets work posted by the button click finish before the store is read.
        idle();
        assertTrue(((MoboAlert) dao.findById(helper, 1)).isDone);
        // With alert 1 done, alert 2 is now the due one.
        assertEquals(2, dao.findDueAlert(context(), helper).getId());
    }

    @Test
    public void dueAlertShowsOnStartOnceItsLaunchDelayIsMet() {
        server.setAlerts("[{\"id\":7,\"title\":\"New languages\",\"msg\":\"Try them\",\"type\":\"rate\","
                + "\"firstShowDelayLaunches\":2}]");
        // Fetches the alerts directly, without a push.
        MoboAlertsManager.requestAlerts(context(), null, false, false, false, 0);
        ActivityController<DemoMainActivity> first = Robolectric.buildActivity(DemoMainActivity.class).setup();
        assertNull("the first launch is too early", shadowOf(first.get()).getNextStartedActivity());
        // The first launch is closed before the second one starts.
        first.pause().stop().destroy();

        DemoMainActivity second = Robolectric.buildActivity(DemoMainActivity.class).setup().get();
        Intent started = shadowOf(second).getNextStartedActivity();
        assertEquals(MoboAlertDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("New languages", ((MoboAlert) started.getSerializableExtra("mobo_alert")).title);
    }

    @Test
    public void registrationIdIsPostedAndMarkedSentOnlyOn200() {
        // Status 500 first: the id is posted but not marked sent, and the next push brings a new
        // id.
        server.setRegistrationStatus(500);
        push(new Intent(ADMMessageHandlerBase.ACTION_REGISTRATION).putExtra("registration_id", "reg-1"));
        assertFalse(CloudSettings.isRegistrationIdSent(context()));

        server.setRegistrationStatus(200);
        push(new Intent(ADMMessageHandlerBase.ACTION_REGISTRATION).putExtra("registration_id", "reg-2"));
        assertTrue(CloudSettings.isRegistrationIdSent(context()));
        // Both attempts reached the server, so index 1 is the second one, the one answered with
        // 200.
        assertEquals(2, server.registrations().size());
        assertEquals("reg-2", server.registrations().get(1).get("regid"));
        assertEquals("adm", server.registrations().get(1).get("service"));
        assertEquals(context().getPackageName(), server.registrations().get(1).get("app_package"));
    }
}
