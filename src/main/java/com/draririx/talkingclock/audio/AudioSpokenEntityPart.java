/*
 * Base class for one queued piece of audio. It holds the owning entity id, which cancelById
 * matches against, and a value whose meaning each subclass defines in prepareSource.
 */
package com.draririx.talkingclock.audio;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public abstract class AudioSpokenEntityPart
{
  private final long entityId;
  private final String value;

  public AudioSpokenEntityPart(long entityId, String value)
  {
    this.entityId = entityId;
    this.value = value;
  }

  public long getEntityId()
  {
    return this.entityId;
  }

  /**
   * AudioQueuePlayer calls this on a MediaPlayer it has just stopped and reset, before it sets the
   * stream type and prepares.
   */
  public abstract void prepareSource(Context context, MediaPlayer player)
    throws IOException;

  public String getValue()
  {
    return this.value;
  }
}
