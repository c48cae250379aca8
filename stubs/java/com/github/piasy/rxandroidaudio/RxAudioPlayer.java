// Stand-in for RxAndroidAudio's RxAudioPlayer (not served): plays with MediaPlayer on the served RxJava 2, only the members this app calls.
package com.github.piasy.rxandroidaudio;

import android.media.MediaPlayer;

import java.io.IOException;

import io.reactivex.Observable;

/**
 * One shared player. play() starts a file when subscribed and emits true then completes when the
 * clip has played to its end; a playback error ends it with onError. stopPlay() stops and releases
 * the current player without completing.
 */
public final class RxAudioPlayer {

    private static final RxAudioPlayer INSTANCE = new RxAudioPlayer();

    private volatile MediaPlayer player;

    private RxAudioPlayer() {
    }

    public static RxAudioPlayer getInstance() {
        return INSTANCE;
    }

    public Observable<Boolean> play(PlayConfig config) {
        return Observable.create(emitter -> {
            stopPlay();
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(config.file.getAbsolutePath());
                mediaPlayer.setLooping(config.looping);
                mediaPlayer.setOnCompletionListener(mp -> {
                    release(mp);
                    emitter.onNext(true);
                    emitter.onComplete();
                });
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    release(mp);
                    emitter.tryOnError(new IOException("Playback error " + what + "/" + extra));
                    return true;
                });
                mediaPlayer.prepare();
                player = mediaPlayer;
                mediaPlayer.start();
            } catch (IOException | RuntimeException e) {
                release(mediaPlayer);
                emitter.tryOnError(e);
            }
        });
    }

    /** The player of the clip being played, or null when none is. */
    public MediaPlayer getMediaPlayer() {
        return player;
    }

    public synchronized boolean stopPlay() {
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer == null) return false;
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // Not started yet or already stopped; releasing is enough.
        }
        release(mediaPlayer);
        return true;
    }

    private synchronized void release(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
        if (player == mediaPlayer) player = null;
    }
}
