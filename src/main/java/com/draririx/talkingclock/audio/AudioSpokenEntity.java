/*
 * Builds the ordered list of parts that make up one announcement, and tags each part with the
 * entity id so AudioQueuePlayer can cancel them by id. When a language prefix is set, addPart and
 * addNumber add raw-resource parts; otherwise they add file-path parts. addTts adds text for the
 * speech engine and skips empty or null text.
 */
package com.draririx.talkingclock.audio;

import android.text.TextUtils;

import java.util.ArrayList;

public class AudioSpokenEntity
{
  private final String resourcePrefix;
  private final ArrayList<AudioSpokenEntityPart> parts;
  private final long entityId;

  public AudioSpokenEntity(int language, long entityId)
  {
    this(AudioHelper.getLanguageCode(language), entityId);
  }

  public AudioSpokenEntity(long entityId)
  {
    this(null, entityId);
  }

  private AudioSpokenEntity(String resourcePrefix, long entityId)
  {
    this.resourcePrefix = resourcePrefix;
    this.entityId = entityId;
    this.parts = new ArrayList<AudioSpokenEntityPart>();
  }

  private boolean hasPrefix()
  {
    return !TextUtils.isEmpty(this.resourcePrefix);
  }

  public ArrayList<AudioSpokenEntityPart> getParts()
  {
    return this.parts;
  }

  public void addNumber(int number)
  {
    addPart(String.valueOf(number));
  }

  /**
   * With a prefix, addNumber(5) gives the resource name prefix_5. Without a prefix, the string
   * itself is later opened as a file path.
   */
  public void addPart(String part) {
    if (hasPrefix())
      this.parts.add(new AudioSpokenEntityResourcesPart(this.entityId, this.resourcePrefix + "_" + part));
    else
      this.parts.add(new AudioSpokenEntityFilePart(this.entityId, part));
  }

  public void addTts(String tts)
  {
    if (!TextUtils.isEmpty(tts))
      this.parts.add(new AudioSpokenEntityTTS(this.entityId, tts));
  }
}
