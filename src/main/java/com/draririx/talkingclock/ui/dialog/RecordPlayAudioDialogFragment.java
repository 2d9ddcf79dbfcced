/*
 * Dialog fragment that records microphone audio into a file and plays back the current play file.
 * When OK is pressed it reports that file's path with the dialog id, and it reports cancellation
 * otherwise. The record and play buttons toggle through toggleRecording and togglePlayback, which
 * start or stop a MediaRecorder or MediaPlayer and slide a progress view across the button, while
 * the recording and playing flags mirror that state. Both paths are static, so every instance
 * shares them; onCreate resets them and then restores them from saved state or the arguments.
 * Results reach the host through OnAudioFileRecordedListener, which is looked up in onAttach.
 */
package com.draririx.talkingclock.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.util.TalkingPeriodFilesHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

public class RecordPlayAudioDialogFragment extends
        SherlockDialogFragment
        implements MediaPlayer.OnCompletionListener {

    /**
     * Target file of the next recording; onCreate assigns a fresh random name under the audio
     * directory when none was saved.
     */
    private static String recordedFilePath = null;
    /**
     * Path that playback reads and OK reports; it starts as the argument path and becomes the
     * recording path once a recording stops.
     */
    static String playFilePath = null;

    int dialogId;
    private int iconResId;
    private ObjectAnimator recordAnimator;
    ObjectAnimator playAnimator;

    OnAudioFileRecordedListener listener;

    private View recordButtonWrapper = null;
    private View recordButtonProgress = null;
    private TextView recordButton = null;

    private View playButtonWrapper = null;
    View playButtonProgress = null;
    private TextView playButton = null;

    boolean playing = false;
    boolean recording = false;
    private MediaRecorder recorder = null;
    private MediaPlayer player = null;

    /**
     * A null play path means the play button stays hidden until something is recorded.
     */
    public static RecordPlayAudioDialogFragment newInstance(int dialogId, int iconResId, final String playFilePath) {
        final RecordPlayAudioDialogFragment f = new RecordPlayAudioDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("dialog_id", dialogId);
        args.putInt("dialog_icon_res_id", iconResId);
        args.putString("play_audio_file_path", playFilePath);
        f.setArguments(args);
        return f;
    }

    final void toggleRecording(boolean currentlyRecording) {
        if (currentlyRecording) {
            // Set before stopRecording, so the visibility check inside it already sees the new
            // recording and shows the play button.
            playFilePath = recordedFilePath;
            stopRecording();
        } else {
            startRecording();
        }
    }

    private File getPlayFile() {
        return playFilePath != null
                ? new File(playFilePath)
                : null;
    }

    final void togglePlayback(boolean currentlyPlaying) {
        if (currentlyPlaying) {
            stopPlayback();
        } else {
            startPlayback();
        }
    }

    private void updatePlayButtonVisibility() {
        File playFile = getPlayFile();
        // Hidden when there is no path or the file does not exist.
        playButtonWrapper.setVisibility(playFile != null && playFile.exists()
                ? View.VISIBLE
                : View.GONE);
    }

    private void startRecording() {
        // Playback is stopped first, so the player is released and its flag cleared before the
        // microphone is opened.
        stopPlayback();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // API 10 and above get 44.1 kHz AAC at 96 kbit/s in MPEG-4; older versions use 8 kHz AMR
        // narrowband at 12.2 kbit/s in 3GPP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(12200);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        // The same path is used for every take in this dialog, so a new recording replaces the
        // previous one.
        recorder.setOutputFile(recordedFilePath);

        // If prepare or start throws, recording stays false and the buttons keep their idle state.
        // The error is logged and the failed recorder released.
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
            recordButton.setText(R.string.record_play_audio_dialog_rec_stop);
            recordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rec_stop, 0, 0, 0);
            // Playback cannot start during recording because the play button is disabled and
            // dimmed.
            playButtonWrapper.setEnabled(false);
            ViewHelper.setAlpha(playButton, 0.5F);
            ViewCompat.setLayerType(recordButtonProgress, View.LAYER_TYPE_HARDWARE, null);
            ViewHelper.setTranslationX(recordButtonProgress, 0);
            recordButtonProgress.setVisibility(View.VISIBLE);
            // The bar slides from 0 to the wrapper width minus its own width and back, once a
            // second each way; for example, a 300 px wrapper and a 40 px bar move it between 0 and
            // 260 px.
            recordAnimator = ObjectAnimator.ofFloat(recordButtonProgress, "translationX", recordButtonWrapper.getWidth() - recordButtonProgress.getWidth());
            recordAnimator.setDuration(1000L);
            recordAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            recordAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            recordAnimator.start();
        } catch (Throwable e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    private void stopRecording() {
        // Also puts the buttons into the idle state from onCreateDialog and onPause, when recorder
        // may be null. The UI is reset first, and the recorder is stopped only if one exists.
        recording = false;
        recordButton.setText(R.string.record_play_audio_dialog_rec_start);
        recordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rec_start, 0, 0, 0);
        playButtonWrapper.setEnabled(true);
        ViewHelper.setAlpha(playButton, 1.0F);
        updatePlayButtonVisibility();
        if (recordAnimator != null) {
            recordAnimator.cancel();
            recordAnimator = null;
        }
        ViewCompat.setLayerType(recordButtonProgress, View.LAYER_TYPE_NONE, null);
        recordButtonProgress.clearAnimation();
        recordButtonProgress.setVisibility(View.INVISIBLE);

        if (recorder != null) {
            try {
                // stop can throw, for example when called right after start with no audio
                // captured; the error is logged and the recorder is still released.
                recorder.stop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    private void startPlayback() {
        player = new MediaPlayer();
        try {
            // A null path or a missing file throws here and is caught below, so playing stays
            // false.
            final FileInputStream input = new FileInputStream(new File(playFilePath));
            try {
                player.setDataSource(input.getFD());
            } finally {
                // The player keeps its own reference to the descriptor.
                input.close();
            }
            player.prepare();
            player.start();
            player.setOnCompletionListener(this);
            playing = true;
            playButton.setText(R.string.record_play_audio_dialog_play_stop);
            playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rec_stop, 0, 0, 0);
            ViewCompat.setLayerType(playButtonProgress, View.LAYER_TYPE_HARDWARE, null);
            // The bar starts one wrapper width to the left and slides linearly to 0 over the
            // clip's length; for example, a 3000 ms clip and a 200 px wrapper move it about 67 px
            // per second.
            ViewHelper.setTranslationX(playButtonProgress, -playButtonWrapper.getWidth());
            playButtonProgress.setVisibility(View.VISIBLE);
            playAnimator = ObjectAnimator.ofFloat(playButtonProgress, "translationX", 0);
            playAnimator.setInterpolator(new LinearInterpolator());
            playAnimator.setDuration(player.getDuration());
            playAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewCompat.setLayerType(playButtonProgress, View.LAYER_TYPE_NONE, null);
                    playButtonProgress.clearAnimation();
                    playButtonProgress.setVisibility(View.INVISIBLE);
                    playAnimator = null;
                }
            });
            playAnimator.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void stopPlayback() {
        playing = false;
        playButton.setText(R.string.record_play_audio_dialog_play_start);
        playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rec_play, 0, 0, 0);
        // playAnimator is not nulled here; the end callback does that.
        if (playAnimator != null) {
            playAnimator.cancel();
        }

        if (player != null) {
            try {
                // stop can throw in some player states; release still runs afterwards.
                player.stop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TalkingPeriodFilesHelper.checkExternalStorage(activity);
        // The listener may be the target fragment, the parent fragment or the activity
        if (getTargetFragment() instanceof OnAudioFileRecordedListener) {
            // The first match wins, in the order target, parent, activity; with no match, listener
            // stays null and no results are delivered.
            listener = (OnAudioFileRecordedListener) getTargetFragment();
        } else if (getParentFragment() instanceof OnAudioFileRecordedListener) {
            listener = (OnAudioFileRecordedListener) getParentFragment();
        } else if (getActivity() instanceof OnAudioFileRecordedListener) {
            listener = (OnAudioFileRecordedListener) getActivity();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled(dialogId);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Resets the play button and releases the player when the clip reaches its end.
        stopPlayback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static paths are cleared so a new dialog does not inherit the previous instance's
        // files; saved state, when present, takes precedence over the arguments.
        recordedFilePath = null;
        playFilePath = null;
        if (savedInstanceState != null) {
            recordedFilePath = savedInstanceState.getString("recorded_audio_file_path");
            playFilePath = savedInstanceState.getString("play_audio_file_path");
        } else {
            if (getArguments() != null) {
                playFilePath = getArguments().getString("play_audio_file_path");
            }
        }
        // Both values default to 0 when there are no arguments.
        dialogId = getArguments() != null ? getArguments().getInt("dialog_id", 0) : 0;
        iconResId = getArguments() != null ? getArguments().getInt("dialog_icon_res_id", 0) : 0;
        // A fresh random file name is made only when no path was saved, so recreating the dialog
        // keeps the same recording target.
        if (TextUtils.isEmpty(recordedFilePath)) {
            recordedFilePath = TalkingPeriodFilesHelper.getAudioFilesDir(getActivity())
                    + "/"
                    + UUID.randomUUID().toString();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.record_play_audio_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(iconResId);
        builder.setTitle(R.string.record_play_audio_dialog_title);
        builder.setPositiveButton(R.string.generic_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An ongoing recording is stopped first, which also makes it the play file, so the
                // path reported below is the new recording.
                if (recording) {
                    toggleRecording(recording);
                }
                if (listener != null) {
                    // When nothing was recorded this is the argument path, which may be null.
                    listener.onAudioFileRecorded(dialogId, playFilePath);
                }
            }
        });
        builder.setView(view);


        recordButtonWrapper = view.findViewById(R.id.recordButtonWrapper);
        recordButtonProgress = view.findViewById(R.id.recordButtonProgress);
        recordButton = (TextView) view.findViewById(R.id.recordButton);
        playButtonWrapper = view.findViewById(R.id.playButtonWrapper);
        playButtonProgress = view.findViewById(R.id.playButtonProgress);
        playButton = (TextView) view.findViewById(R.id.playButton);

        recordButtonWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecording(recording);
            }
        });

        playButtonWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback(playing);
            }
        });
        // These run only after the views are found above, because they set labels and visibility;
        // here they just put both buttons into the idle state.
        stopRecording();
        stopPlayback();
        // Show play button if play file exists
        updatePlayButtonVisibility();
        final AlertDialog ad = builder.create();
        // The hardware volume keys then adjust the music stream while the dialog has focus.
        ad.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        return ad;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The recorder and player are released whenever the fragment pauses, and the UI returns to
        // idle.
        stopRecording();
        stopPlayback();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both paths survive recreation, so a restored dialog keeps its recording target and its
        // play file.
        outState.putString("recorded_audio_file_path", recordedFilePath);
        outState.putString("play_audio_file_path", playFilePath);
        super.onSaveInstanceState(outState);
    }


    public interface OnAudioFileRecordedListener {
        /**
         * Both callbacks receive the id given to newInstance; onAudioFileRecorded also receives
         * the current play path.
         */
        void onCancelled(int dialogId);

        void onAudioFileRecorded(int dialogId, String playFilePath);
    }
}
