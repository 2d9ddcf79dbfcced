/*
 * Builds the home-screen widget's views and applies them to every widget of this provider at once.
 * updateWidget reads the master-switch preference and the quick clock item from the database. It
 * then chooses which of the two subtitle views is visible and what text it shows, and styles the
 * on/off switch. It wires two tap targets: the widget body opens an activity, and the switch sends
 * NotificationAndWidgetReceiver the action opposite to the current state. onUpdate calls
 * updateWidget; the other overrides only call the superclass.
 */
package com.draririx.talkingclock.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.draririx.talkingclock.R;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.receiver.NotificationAndWidgetReceiver;
import com.draririx.talkingclock.ui.activity.MyApplication;
import com.draririx.talkingclock.ui.activity.ShowClockActivity;
import com.draririx.talkingclock.util.NotificationUtils;
import com.draririx.talkingclock.util.PrefsUtils;

public class WidgetProvider extends AppWidgetProvider {

	/**
	 * Static and needs only a Context. Each call rebuilds the whole RemoteViews and replaces the
	 * layout of every widget registered under this provider's ComponentName.
	 */
	public static final void updateWidget(Context context) {
	    
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		final ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
		
        boolean switchOn = PrefsUtils.isMasterSwitchOn(context);
		// Opens the app when the widget is tapped
		Intent intent = new Intent(context, NotificationUtils.showClockActivity ? ShowClockActivity.class : MyApplication.getMainActivityClass(context));
		// CLEAR_TOP together with SINGLE_TOP brings an existing instance of the activity to the
		// top instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.widget, pendingIntent);

        TalkingItemDao dao = new TalkingItemDao();

        TalkingItem quickClock = dao.findQuickClock(DbHelper.getInstance(context));
        // The quick clock counts only when it exists, has an active period and the master switch
        // is on.
        boolean quickClockEnabled = quickClock != null && quickClock.hasActivePeriod() && switchOn;

        // Exactly one of the two subtitle views is visible at a time.
        views.setViewVisibility(R.id.subtitle, quickClockEnabled ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.subtitleQuickClock, quickClockEnabled ? View.VISIBLE : View.GONE);

        if (switchOn) {
                    int n = TalkingItemDao.countBackgroundItems(DbHelper.getInstance(context));
                    String count;

                    // Count text: with no quick clock and n=0 it is "0"; with the quick clock on
                    // and n=0 it is empty; with the quick clock on and n=3 it is "3", and " + " is
                    // appended below.
                    if (!quickClockEnabled || n != 0)
                        count = String.valueOf(n);
                    else
                        count = "";

                    String text = context.getString(R.string.main_subtitle_on, count);
                    if (quickClockEnabled && n != 0)
                        text += " + ";

                    // The text goes to whichever subtitle view was made visible above.
                    views.setTextViewText(quickClockEnabled ? R.id.subtitleQuickClock : R.id.subtitle, text);

		}else{
		    
		    views.setTextViewText(R.id.subtitle, context.getString(R.string.main_subtitle_off));
		}
	
		
		views.setTextColor(R.id.switchView, context.getResources().getColor(
				switchOn ? R.color.main_color : R.color.toggle_button_on_off));
		views.setTextViewText(R.id.switchView, switchOn ? context.getString(R.string.generic_on)
				: context.getString(R.string.generic_off));

		// RemoteViews calls setBackgroundResource on the switch view by method name.
		views.setInt(R.id.switchView, "setBackgroundResource",
				switchOn ? R.drawable.toggle_button_on : R.drawable.toggle_button_on_off);
		views.setViewVisibility(R.id.switchView, View.VISIBLE);

		// The broadcast action is the opposite of the current state, so each tap toggles the
		// switch; the next updateWidget call swaps the action back.
		final String action = switchOn ? "com.draririx.talkingclock.receiver.action.notification_disable"
				: "com.draririx.talkingclock.receiver.action.notification_enable";

		Intent switchIntent = new Intent(action, null, context, NotificationAndWidgetReceiver.class);
		PendingIntent switchPendingIntent = PendingIntent.getBroadcast(context, 0, switchIntent, 0);
		views.setOnClickPendingIntent(R.id.switchView, switchPendingIntent);

		appWidgetManager.updateAppWidget(thisWidget, views);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		final ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
		int[] widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		// updateWidget refreshes every instance through the provider's ComponentName, so it takes
		// no widget id.
		for (int widgetId : widgetIds) {
			updateWidget(context);
		}

	}

}
