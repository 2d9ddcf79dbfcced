/*
 * Plays a sound packaged as a raw resource, found by the name held in the part's value.
 */
package com.draririx.talkingclock.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioSpokenEntityResourcesPart extends AudioSpokenEntityPart
{
  public AudioSpokenEntityResourcesPart(long itemId, String value)
  {
    super(itemId, value);
  }

  @Override
  public void prepareSource(Context context, MediaPlayer player)
    throws IOException
  {
    // getIdentifier returns 0 for an unknown name. openRawResourceFd then throws
    // Resources.NotFoundException, which playPart catches so it can move on to the next part.
    int resId = context.getResources().getIdentifier(getValue(), "raw", context.getApplicationInfo().packageName);

    AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(resId);
    // Raw resources sit inside the package file, so the offset and length select just this sound.
    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
    descriptor.close();
  }
}
