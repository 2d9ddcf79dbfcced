/*
 * Marks text for the speech engine; AudioQueuePlayer sends these parts to speakText, so
 * prepareSource does nothing.
 */
package com.draririx.talkingclock.audio;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioSpokenEntityTTS extends AudioSpokenEntityPart
{
  public AudioSpokenEntityTTS(long itemId, String value)
  {
    super(itemId, value);
  }

  @Override
  public void prepareSource(Context context, MediaPlayer player)
  {
  }
}
