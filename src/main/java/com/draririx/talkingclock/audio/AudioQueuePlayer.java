package com.draririx.talkingclock.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.TextToSpeech.OnUtteranceCompletedListener;
import android.speech.tts.UtteranceProgressListener;

import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.util.PrefsUtils;
import com.draririx.talkingclock.util.TalkingPeriodFilesHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Plays queued parts one at a time. Every end of a part, normal or failed, goes through
 * finishCurrent, which restores the stream volume and starts the next part. An empty queue
 * releases focus and the wake lock.
 */
public class AudioQueuePlayer implements OnCompletionListener, OnErrorListener {

    /**
     * Shared by all players. ttsEngine and ttsLocale hold the default engine and locale seen at
     * init, so speakText can tell when the engine must be rebuilt.
     */
    static TextToSpeech tts = null;

    static String ttsEngine = null;

    static Locale ttsLocale = null;

    private final Context context;

    final AudioManager audioManager;

    private final LinkedList<AudioSpokenEntityPart> queue;

    private MediaPlayer mediaPlayer;

    private AudioSpokenEntityPart currentPart;

    private int streamType;

    /**
     * Static, so all players share one lock, created on first use.
     */
    private static WakeLock wakeLock;

    private int savedVolume;

    /**
     * Transient loss and gain are ignored, so playback carries on. Permanent loss only abandons
     * focus and does not stop the queue.
     */
    final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (audioManager != null)
                        audioManager.abandonAudioFocus(focusListener);
                    break;
            }
        }
    };

    public AudioQueuePlayer(final Context context) {
        TalkingPeriodFilesHelper.set(context);
        this.context = context;
        this.audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        queue = new LinkedList<AudioSpokenEntityPart>();
        // One player is reused for every file or resource part, so the listeners are set only
        // once.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    private void acquireWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AudioQueuePlayer");
        }
        // Wake locks count acquisitions by default and releaseWakeLock releases once, so the lock
        // is acquired only when it is not already held.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    private final void playPart(AudioSpokenEntityPart part) {
        if (part == null) {
            // queue is exhausted
            releaseFocus();
            return;
        }
        // The part is current before it starts, so a failure that finishes it at once clears it
        // and enqueue never starts a second part while this one prepares.
        currentPart = part;
        try {
            applyVolume();
            if (part instanceof AudioSpokenEntityTTS) {
                speakText(part.getValue());
            } else {
                // Stop and reset return the player to idle, the only state that accepts a new data
                // source. The stream type must be set before prepare.
                mediaPlayer.stop();
                mediaPlayer.reset();
                part.prepareSource(context, mediaPlayer);
                mediaPlayer.setAudioStreamType(streamType);
                mediaPlayer.setVolume(1.0f, 1.0f);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure skips to the next part, so one bad part does not stall the queue.
            finishCurrent();
        }
    }

    private void playNext() {
        // Polling under the queue lock keeps the take in step with stopAll and cancelById.
        synchronized (queue) {
            playPart(queue.poll());
        }
    }

    final void speak(String text) {
        if (tts == null) {
            return;
        }
        try {
            // playPart already applied the volume; applying it again would save the adjusted
            // level as the one to restore.
            HashMap<String, String> map = new HashMap<String, String>();
            // The listeners ignore the id, so one fixed id serves every utterance. The stream
            // parameter routes speech to the stream whose volume applyVolume set.
            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "TTS");
            map.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(streamType));
            tts.speak(text, TextToSpeech.QUEUE_ADD, map);
        } catch (Throwable e) {
            e.printStackTrace();
            finishCurrent();
        }
    }

    private void requestFocus() {
        acquireWakeLock(context);
        if (audioManager != null) {
            audioManager.requestAudioFocus(focusListener,
                    AudioHelper.getVolumeControlStream(context),
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    // Remembers the current stream volume and, unless muted, sets it to the configured percentage.
    private void applyVolume() {
        streamType = AudioHelper.getVolumeControlStream(context);
        savedVolume = audioManager.getStreamVolume(streamType);
        // For example, a preference of 50 and a maximum of 15 give (int)(0.5 * 15) = 7.
        int volume = (int) (PrefsUtils.getVolume(context)
                / 100f * audioManager.getStreamMaxVolume(streamType));
        if (savedVolume > 0)
            audioManager.setStreamVolume(streamType, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    final void finishCurrent() {
        // Called from callbacks and from failure paths. Consecutive failing parts recurse through
        // playPart, one level per part. The queue lock keeps enqueue from starting a part between
        // the end of this one and the start of the next.
        synchronized (queue) {
            currentPart = null;
            restoreVolume();
            playNext();
        }
    }

    private void releaseFocus() {
        releaseWakeLock();
        if (audioManager != null)
            audioManager.abandonAudioFocus(focusListener);
    }

    private void restoreVolume() {
        audioManager.setStreamVolume(streamType, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    final Locale getTtsLocale() {
        // getDefaultLanguage exists from API 18, and older releases only have getLanguage. tts
        // must be non-null here.
        if (VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return tts.getDefaultLanguage();
        }
        return tts.getLanguage();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    final void setUtteranceListener() {
        // The progress listener exists from API 15. Both branches advance the queue, and on API 15
        // and later an error advances it too.
        if (VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onError(String utteranceId) {
                    finishCurrent();
                }

                @Override
                public void onDone(String utteranceId) {
                    finishCurrent();
                }
            });
        } else {
            tts.setOnUtteranceCompletedListener(new OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String utteranceId) {
                    finishCurrent();
                }
            });
        }
    }

    public void stopAll() {
        synchronized (queue) {
            releaseWakeLock();
            queue.clear();
            // Only the media player is stopped, and an utterance in progress is left alone. The
            // call is guarded because stop throws in states such as idle.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A stopped media part reports no completion, so it is finished here: the volume is
            // restored and, with the queue empty, focus is released.
            if (currentPart != null && !(currentPart instanceof AudioSpokenEntityTTS)) {
                finishCurrent();
            }
        }
    }

    public void cancelById(long periodId) {
        synchronized (queue) {

            // Walking backwards keeps the indexes of unvisited parts valid as parts are removed.
            for (int i = queue.size() - 1; i >= 0; i--) {
                if (queue.get(i).getEntityId() == periodId) {
                    queue.remove(i);
                }
            }
        }

        if (currentPart == null || currentPart.getEntityId() != periodId) {
            return;
        }

        try {
            // The part is finished directly rather than waiting for a completion callback, which
            // restores the volume and starts the next part.
            if (currentPart instanceof AudioSpokenEntityTTS) {
                if (tts != null) {
                    tts.stop();
                }
            } else {
                mediaPlayer.stop();
            }
            finishCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add the parts of the given {@link AudioSpokenEntity} to the queue and
     * start playing them when nothing is playing yet.
     *
     * @param context not used.
     * @param entity {@link AudioSpokenEntity} to be played.
     */
    public void enqueue(final Context context, AudioSpokenEntity entity) {
        synchronized (queue) {
            queue.addAll(entity.getParts());
            // When a part is current, even one still preparing or waiting for the engine, the new
            // parts are reached later through finishCurrent.
            if (mediaPlayer == null || currentPart != null || mediaPlayer.isPlaying() || (tts != null && tts.isSpeaking())) {
                return;
            }
            requestFocus();
            playNext();
        }
    }

    /**
     * Remove the parts of all periods of the given {@link TalkingItem} from the queue
     *
     * @param item {@link TalkingItem} whose periods are cancelled.
     */
    public void cancelItem(TalkingItem item) {
        // Besides the queue, this also stops the current part when it belongs to one of these
        // periods.
        for (TalkingPeriod period : item.getPeriods()) {
            cancelById(period.getId());
        }
    }


    public void speakText(final String text) {
        synchronized (this) {
            try {
                if (tts != null) {
                    // The engine is reused only while the default engine and locale match those
                    // seen at its init. Otherwise a new one is built and speech waits for onInit.
                    if ((ttsEngine == null || ttsEngine.equals(tts.getDefaultEngine()))
                            && (ttsLocale == null || ttsLocale.equals(getTtsLocale()))) {
                        speak(text);
                        return;
                    }
                }
                // The replaced engine is shut down so its service connection is not leaked.
                if (tts != null) {
                    tts.shutdown();
                }
                tts = new TextToSpeech(context, new OnInitListener() {

                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            ttsEngine = tts.getDefaultEngine();
                            ttsLocale = getTtsLocale();
                            setUtteranceListener();
                            speak(text);
                        } else {
                            // After an init failure the engine is dropped, so the next TTS part
                            // tries again, and this part is skipped.
                            tts = null;
                            finishCurrent();
                        }
                    }

                });
            } catch (Throwable e) {
                e.printStackTrace();
                finishCurrent();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finishCurrent();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finishCurrent();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion
        // and advance the queue twice.
        return true;
    }
}
