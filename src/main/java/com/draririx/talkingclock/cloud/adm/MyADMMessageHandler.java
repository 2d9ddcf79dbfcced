/*
 * Handles ADM registration and messages for the app. When ADM registers the device, the id is
 * saved as unsent and then posted as a form to register.php on the alerts server, with the service
 * name, package name and, when it can be read, the version code. Only an HTTP 200 reply marks the
 * id as sent, and every failure is printed and swallowed, so the flag stays false. An incoming
 * message only triggers an alerts request. The nested Receiver binds ADM's broadcasts to this
 * handler.
 */
package com.draririx.talkingclock.cloud.adm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.draririx.libs.moboalerts.MoboAlertsManager;
import com.draririx.libs.moboalerts.MoboAlertsSettingsUtils;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.cloud.CloudSettings;
import com.draririx.talkingclock.ui.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MyADMMessageHandler extends ADMMessageHandlerBase {
	
	public MyADMMessageHandler() {
		super(MyADMMessageHandler.class.getName());
	}
	
	/**
	 * Blocks on the network on the calling thread; tryToSendRegistrationIdAsync wraps it on a new
	 * thread.
	 */
	public static void tryToSendRegistrationId(Context context, String regId) {
		try {
			// Get an instance of the HttpClient.
			HttpClient httpClient = new DefaultHttpClient();

			// Get an instance of the HttpPost.
			HttpPost httpPost = new HttpPost(MoboAlertsSettingsUtils.getServerUrl(context) + "/register.php");

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			// The fields the server receives: regid, service fixed to adm, app_package, and
			// app_version below.
			params.add(new BasicNameValuePair("regid", regId));
			params.add(new BasicNameValuePair("service", "adm"));
			params.add(new BasicNameValuePair("app_package", context.getPackageName()));
			
			try {
				// If the lookup fails, app_version is left out and the request is still sent.
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				
				params.add(new BasicNameValuePair("app_version", String.valueOf(pInfo.versionCode)));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Set the POST body
			httpPost.setEntity(new UrlEncodedFormEntity(params));

			// Make the request and read the response.
			HttpResponse httpResponse = httpClient.execute(httpPost);

			StatusLine responseStatus = httpResponse.getStatusLine();

			int statusCode = responseStatus.getStatusCode();

			// Any other status leaves the sent flag false.
			if (statusCode == HttpStatus.SC_OK) {
				CloudSettings.markRegistrationIdSent(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes the application context to the thread, so the thread holds no reference to the
	 * activity or service the caller passed in.
	 */
	public static void tryToSendRegistrationIdAsync(Context context, final String regId) {
		final Context applicationContext = context.getApplicationContext();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				tryToSendRegistrationId(applicationContext, regId);
			}
		}).start();
	}

	@Override
	protected void onMessage(Intent intent) {
		// just show a moboAlerts
		try {
			// Catches Throwable, so even an Error from the alerts request does not escape the
			// handler.
			MoboAlertsManager.requestAlerts(this, MyApplication.storeName, false, false, true, R.drawable.ic_notification);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRegistered(String registrationId) {
		// Kept, so that an id the server did not take is sent again when the app starts.
		CloudSettings.saveRegistrationId(this, registrationId);
		// Sent directly; on any failure the saved id simply stays marked unsent.
		tryToSendRegistrationId(this, registrationId);
	}

	@Override
	protected void onRegistrationError(String error) {
		// do nothing
	}

	@Override
	protected void onUnregistered(String registrationId) {
		// do nothing
	}

	/**
	 * The constructor binds ADM's receiver to MyADMMessageHandler, so the intents it gets are
	 * handed to that class.
	 */
	public static class Receiver extends ADMMessageReceiver {
		public Receiver() {
			super(MyADMMessageHandler.class);
		}
	}

}
