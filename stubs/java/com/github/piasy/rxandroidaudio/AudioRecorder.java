// Stand-in for RxAndroidAudio's AudioRecorder (not served): records with MediaRecorder, only the members this app calls.
package com.github.piasy.rxandroidaudio;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;

/**
 * One shared recorder: prepareRecord, then startRecord, then stopRecord. Its methods may be called
 * from any thread.
 */
public final class AudioRecorder {

    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private MediaRecorder recorder;
    private boolean started;
    private long startTime;

    private AudioRecorder() {
    }

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    /** Sets up recording into file; false (and nothing held) when the recorder can't be prepared. */
    public synchronized boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder, File file) {
        stopRecord();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(audioSource);
            mediaRecorder.setOutputFormat(outputFormat);
            mediaRecorder.setAudioEncoder(audioEncoder);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
        } catch (Exception e) {
            mediaRecorder.release();
            return false;
        }
        recorder = mediaRecorder;
        return true;
    }

    /** Starts the prepared recording; false when nothing is prepared or the start fails. */
    public synchronized boolean startRecord() {
        if (recorder == null || started) return false;
        try {
            recorder.start();
        } catch (RuntimeException e) {
            recorder.release();
            recorder = null;
            return false;
        }
        started = true;
        startTime = SystemClock.elapsedRealtime();
        return true;
    }

    /** Stops and releases the recorder; returns the seconds recorded, or -1 when nothing was recording. */
    public synchronized int stopRecord() {
        if (recorder == null) return -1;
        int seconds = -1;
        if (started) {
            try {
                recorder.stop();
                seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            } catch (RuntimeException e) {
                // stop() throws when no audio was captured; the file is then unusable.
            }
        }
        recorder.release();
        recorder = null;
        started = false;
        return seconds;
    }

    public synchronized boolean isStarted() {
        return started;
    }
}
