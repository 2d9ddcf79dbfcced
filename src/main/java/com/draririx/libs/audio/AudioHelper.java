/*
 * Chooses which audio stream the hardware volume keys control for an activity: music while a wired
 * headset or Bluetooth A2DP output is on, otherwise a configurable default. One shared receiver
 * listens for headset plug broadcasts and applies the choice again, so each register call from an
 * activity should be paired with an unregister call.
 */
package com.draririx.libs.audio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class AudioHelper {

  private static final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(final Context context, Intent intent) {
      // The volume stream can only be set on an Activity, so broadcasts delivered with any other
      // context are ignored.
      if (context instanceof Activity) {
        ((Activity) context).setVolumeControlStream(getVolumeControlStream(context));
      }
    }
  };

  public static final IntentFilter headsetPlugFilter = new IntentFilter(
      "android.intent.action.HEADSET_PLUG");
  
  /**
   * Mutable fallback stream; it is read each time the stream is applied, so change it before
   * registering.
   */
  public static int defaultVolumeStream = AudioManager.STREAM_NOTIFICATION;
  public static int getVolumeControlStream(Context c) {
    return isHeadsetConnected(c) ? AudioManager.STREAM_MUSIC : defaultVolumeStream;
  }
  
  public static void registerHeadsetReceiver(Activity activity  ) {
    activity.registerReceiver(headsetReceiver, headsetPlugFilter);
    activity.setVolumeControlStream(getVolumeControlStream(activity));
  }

  public static void unregisterHeadsetReceiver(Activity activity) {
    try {
      // Unregistering a receiver that is not registered throws; the exception is caught and
      // printed, so an extra unregister call does not crash.
      activity.unregisterReceiver(headsetReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean isHeadsetConnected(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
  }

}
