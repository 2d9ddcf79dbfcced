package com.draririx.talkingclock.audio;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

public class AudioSpokenEntityFilePart extends AudioSpokenEntityPart
{
  public AudioSpokenEntityFilePart(long itemId, String value)
  {
    super(itemId, value);
  }

  @Override
  public void prepareSource(Context context, MediaPlayer player)
    throws IOException
  {
    FileInputStream stream = new FileInputStream(getValue());
    try {
      player.setDataSource(stream.getFD());
    } finally {
      // Closing right after setDataSource is allowed because MediaPlayer keeps its own reference
      // to the descriptor; a failed setDataSource closes it too.
      stream.close();
    }
  }
}
