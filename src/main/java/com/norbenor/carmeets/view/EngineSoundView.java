/*
 * Plays, records and deletes a vehicle's engine sound clip. setVehicle must run before anything
 * else. It stores the vehicle and hosting Activity, takes the recorder and player instances, sets
 * visibility from ownership and whether a clip exists, and installs the listeners. A tap on the
 * view works as a state machine: it stops playback that is running; for the owner with no clip it
 * starts a recording or stops it and asks whether to save; otherwise it plays the clip. The click
 * handler, playEngineSound and stopPlay share the recorder, player, vehicle and ownership fields.
 */
package com.norbenor.carmeets.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.piasy.rxandroidaudio.AudioRecorder;
import com.github.piasy.rxandroidaudio.PlayConfig;
import com.github.piasy.rxandroidaudio.RxAudioPlayer;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.CMNumberFormatter;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class EngineSoundView extends FrameLayout
{
    /**
     * The cache-dir temp file that the current recording is written to; it is passed to
     * saveSoundClip if the user keeps the clip.
     */
    private File mAudioFile;
    private Vibrator mVibrator;
    private Vehicle mVehicle;
    /**
     * Used for permission requests, dialogs and toasts, and to post results from background
     * threads back to the UI thread.
     */
    private Activity mActivity;
    /**
     * Null until setVehicle runs, so stopPlay and taps before that point throw a
     * NullPointerException.
     */
    private AudioRecorder mAudioRecorder;
    private RxAudioPlayer mAudioPlayer;
    /**
     * True when the vehicle's owner has the same id as the signed-in user; only then are recording
     * and deleting offered.
     */
    private boolean mIsMine;

    public EngineSoundView(Context c)
    {
        super(c);
        init();
    }

    public EngineSoundView(Context c, AttributeSet as)
    {
        super(c, as);
        init();
    }

    private void init()
    {
        mVibrator = (Vibrator)CarMeetsApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_engine_sound, this, true);
    }

    public void setVehicle(Activity a, Vehicle v)
    {
        mVehicle = v;
        mActivity = a;
        mAudioRecorder = AudioRecorder.getInstance();
        mAudioPlayer = RxAudioPlayer.getInstance();
        // Ownership is computed once here and is not rechecked on later taps.
        mIsMine = mVehicle.owner.hasSameId(User.me());

        CarMeetsApp.setupTouchFeedback(false, true, this);

        final TextView engineSound = findViewById(R.id.engine_sound);
        final View engineSoundDelete = findViewById(R.id.delete_engine_sound);
        final TextView engineSoundPlayCount = findViewById(R.id.engine_play_count);

        // The count label is filled in even when it is hidden, so it is already correct if a clip
        // is saved later.
        engineSoundPlayCount.setText(CMNumberFormatter.format(mVehicle.playCount));
        // Example: someone else's vehicle with no clip hides the whole view, while the owner
        // always sees it so they can record.
        setVisibility((mIsMine || mVehicle.hasEngineSound()) ? VISIBLE : GONE);
        // Delete is offered only to the owner, and only when there is a clip to delete.
        engineSoundDelete.setVisibility((mIsMine && mVehicle.hasEngineSound()) ? VISIBLE : GONE);
        engineSoundPlayCount.setVisibility(mVehicle.hasEngineSound() ? VISIBLE : GONE);

        // An owner with no clip gets a record prompt with an add icon; every other case keeps the
        // layout's text and shows a volume icon.
        if (mIsMine && !mVehicle.hasEngineSound()) {
            engineSound.setText(R.string.record_engine_sound);
            engineSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add, 0, 0, 0);
        } else {
            engineSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.volume_on, 0, 0, 0);
        }

        // Deleting asks for confirmation first; choosing No only closes the dialog.
        engineSoundDelete.setOnClickListener(deleteView -> {
            (new AlertDialog.Builder(getContext()))
                .setTitle("Delete sound clip")
                .setPositiveButton(
                        R.string.yes,
                        ((dialog, which) -> {
                            // The view switches back to the record state straight after the delete
                            // call and hides the play count and delete button.
                            mVehicle.deleteSoundClip();
                            engineSound.setText(R.string.record_engine_sound);
                            engineSoundPlayCount.setVisibility(GONE);
                            engineSoundDelete.setVisibility(GONE);
                            engineSound.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.add,
                                    0,
                                    0,
                                    0
                            );
                        })
                )
                .setNegativeButton(R.string.no, (dialog, which) -> {
                })
                .show();
        });

        // Playback is checked first, so any tap during playback stops it, whether or not the
        // viewer is the owner.
        setOnClickListener(soundView -> {
            vibrate();
            try {
                // getMediaPlayer is null until something has been played, hence the null check
                // before isPlaying.
                if (mAudioPlayer.getMediaPlayer() != null &&
                        mAudioPlayer.getMediaPlayer().isPlaying()) {
                    stopPlay();
                } else if (mIsMine) {
                    if (!mVehicle.hasEngineSound()) {
                        if (!mAudioRecorder.isStarted()) {
                            // Without microphone permission the tap only asks for it and returns
                            // without recording.
                            if (ContextCompat.checkSelfPermission(mActivity,
                                                                  Manifest.permission.RECORD_AUDIO)
                                   != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(mActivity,
                                                                  new String[]{
                                                                          Manifest.permission.RECORD_AUDIO
                                                                  },
                                                                  0);
                                return;
                            }
                            try {
                                // File.createTempFile throws IllegalArgumentException for a prefix
                                // shorter than three characters, so a short vehicle id ends up in
                                // the failure toast below.
                                mAudioFile = File.createTempFile(mVehicle.getId(),
                                                                 ".m4a",
                                                                 getContext().getCacheDir());
                                // An MPEG-4 container with AAC audio matches the .m4a suffix of
                                // the temp file.
                                mAudioRecorder.prepareRecord(MediaRecorder.AudioSource.MIC,
                                                             MediaRecorder.OutputFormat.MPEG_4,
                                                             MediaRecorder.AudioEncoder.AAC,
                                                             mAudioFile);
                                mAudioRecorder.startRecord();
                                engineSound.setText(R.string.recording);
                                // The pulsing animation and stop icon show that a second tap will
                                // end the recording.
                                startAnimation(AnimationUtils.loadAnimation(mActivity,
                                                                            R.anim.audio_playing));
                                engineSound.setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.stop,
                                        0,
                                        0,
                                        0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mActivity,
                                               R.string.failed_record_audio,
                                               Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            (new Thread(() -> {
                                // stopRecord runs on a new thread. Everything after it is posted
                                // back with runOnUiThread, because views and dialogs must be
                                // touched on the UI thread.
                                mAudioRecorder.stopRecord();
                                mActivity.runOnUiThread(() -> {
                                    clearAnimation();
                                    (new AlertDialog.Builder(mActivity))
                                            .setTitle(R.string.engine_sound)
                                            .setMessage("Save this sound clip?")
                                            .setPositiveButton(
                                                    R.string.yes,

                                                    ((dialog, which) -> {
                                                        engineSound.setCompoundDrawablesWithIntrinsicBounds(
                                                                R.drawable.volume_on,
                                                                0,
                                                                0,
                                                                0);
                                                        // The view is disabled while the clip uploads, so
                                                        // another tap cannot start a recording or playback
                                                        // halfway through the save.
                                                        setEnabled(false);
                                                        engineSound.setText(R.string.saving_engine_sound);
                                                        mVehicle.saveSoundClip(mAudioFile,
                                                                               e -> {
                                                                                   // The view is enabled again whatever the outcome. On
                                                                                   // success the clip counts as present and the delete
                                                                                   // button and play count appear; on failure the view
                                                                                   // goes back to the record state.
                                                                                   setEnabled(true);
                                                                                   if (null ==
                                                                                           e) {
                                                                                       engineSound.setText(
                                                                                               R.string.engine_sound);
                                                                                       engineSoundDelete
                                                                                               .setVisibility(
                                                                                                       VISIBLE);
                                                                                       engineSoundPlayCount.setVisibility(VISIBLE);
                                                                                       Toast.makeText(
                                                                                               mActivity,
                                                                                               R.string.sound_clip_saved,
                                                                                               Toast.LENGTH_SHORT)
                                                                                               .show();
                                                                                   } else {
                                                                                       engineSound.setText(
                                                                                               R.string.record_engine_sound);
                                                                                       engineSound.setCompoundDrawablesWithIntrinsicBounds(
                                                                                               R.drawable.add,
                                                                                               0,
                                                                                               0,
                                                                                               0);
                                                                                       Toast.makeText(
                                                                                               mActivity,
                                                                                               R.string.failed_audio,
                                                                                               Toast.LENGTH_SHORT)
                                                                                               .show();
                                                                                   }
                                                                               });
                                                    }
                                                    )
                                            )
                                            .setNegativeButton(R.string.no, (dialog, which) -> {
                                                // Discarding returns the view to the record state,
                                                // ready for another recording.
                                                engineSound.setText(R.string.record_engine_sound);
                                                engineSound.setCompoundDrawablesWithIntrinsicBounds(
                                                        R.drawable.add,
                                                        0,
                                                        0,
                                                        0);
                                            })
                                            .show();
                                });
                            })).start();
                        }
                    } else {
                        // An owner who already has a clip plays it instead of recording.
                        playEngineSound();
                    }
                } else if (mVehicle.hasEngineSound()) {
                    // A non-owner can only play; with no clip the tap does nothing, and the view
                    // is hidden anyway.
                    playEngineSound();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Starts the clip on the io scheduler and switches the view into its playing state. The
     * completion callback puts the view back.
     */
    private void playEngineSound()
    {
        try {
            final View engineSoundDelete = findViewById(R.id.delete_engine_sound);
            final TextView engineSound = findViewById(R.id.engine_sound);
            // Any exception while building the play config or subscribing is caught at the end and
            // shown as a failure toast.
            mAudioPlayer
                    .play(PlayConfig.file(mVehicle.engineSound.getFile()).looping(false).build())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Boolean>()
                    {
                        // No action is needed on subscription or for emitted values; only the end
                        // of playback matters.
                        @Override
                        public void onSubscribe(Disposable d)
                        {

                        }

                        @Override
                        public void onNext(Boolean aBoolean)
                        {

                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            // A playback error is only logged.
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete()
                        {
                            // Restores full opacity, the normal label and the delete button, which
                            // is shown only to the owner.
                            mActivity.runOnUiThread(() -> {
                                engineSound.setText(R.string.engine_sound);
                                animate().alpha(1.0f);
                                clearAnimation();
                                engineSoundDelete.setVisibility(mIsMine ? VISIBLE : GONE);
                            });
                        }
                    });
            // These lines run right after subscribing, while the clip starts on the io thread: the
            // view is dimmed to half opacity and pulses during playback.
            animate().alpha(0.5f);
            engineSound.setText(R.string.playing_engine_sound);
            startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.audio_playing));
            // The label shows playCount as read after incrementPlayCount.
            mVehicle.incrementPlayCount();
            final TextView engineSoundPlayCount = findViewById(R.id.engine_play_count);
            // The delete button is hidden during playback so the clip cannot be removed while it
            // plays.
            engineSoundDelete.setVisibility(GONE);
            engineSoundPlayCount.setText(CMNumberFormatter.format(mVehicle.playCount));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, R.string.failed_play_engine_sound, Toast.LENGTH_SHORT).show();
        }
    }

    private void vibrate()
    {
        // On API 26 and above a 10 ms one-shot at default amplitude is used; older versions fall
        // back to the 20 ms vibrate(long) call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            mVibrator.vibrate(20);
        }
    }

    /**
     * Stops any running recording or playback and resets the view to match whether a clip exists.
     * A recording stopped this way gets no save dialog.
     */
    public void stopPlay()
    {
        if (mAudioRecorder.isStarted()) {
            (new Thread(() -> {
                // Runs on a new thread, matching the way the tap handler stops a recording.
                mAudioRecorder.stopRecord();
            })).start();
        }
        mAudioPlayer.stopPlay();
        // Brings back the delete button that playEngineSound hid, for the owner only and only when
        // a clip exists.
        if (mIsMine && mVehicle.hasEngineSound()) findViewById(R.id.delete_engine_sound)
                .setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.engine_sound)).setText(mVehicle.hasEngineSound() ? R.string.engine_sound : R.string.record_engine_sound);
        animate().alpha(1.0f);
        clearAnimation();
    }
}
