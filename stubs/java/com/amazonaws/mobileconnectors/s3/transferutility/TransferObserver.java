// Stand-in for the S3 transfer utility (aws-android-sdk-s3; its service can't be had here): watches one transfer.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One transfer. Its listener hears, on the main looper and in order, every state the transfer has
 * reached, including those reached before the listener was set.
 */
public class TransferObserver {
    private final int id;
    private final String key;
    private final String filePath;
    private final List<TransferState> states = new ArrayList<>();
    private Exception error;
    private TransferListener listener;
    private int heard;

    TransferObserver(int id, String key, String filePath) {
        this.id = id;
        this.key = key;
        this.filePath = filePath;
    }

    public String getKey() {
        return key;
    }

    public String getAbsoluteFilePath() {
        return filePath;
    }

    public synchronized void setTransferListener(TransferListener listener) {
        this.listener = listener;
        heard = 0;
        post(this::deliverStates);
    }

    synchronized void reach(TransferState state, Exception ex) {
        states.add(state);
        if (ex != null) error = ex;
        post(this::deliverStates);
    }

    void progress(long bytesCurrent, long bytesTotal) {
        post(() -> {
            TransferListener l;
            synchronized (this) {
                l = listener;
            }
            if (l != null) l.onProgressChanged(id, bytesCurrent, bytesTotal);
        });
    }

    private void deliverStates() {
        List<TransferState> news;
        TransferListener l;
        Exception ex;
        synchronized (this) {
            l = listener;
            if (l == null) return;
            news = new ArrayList<>(states.subList(heard, states.size()));
            heard = states.size();
            ex = error;
        }
        for (TransferState state : news) {
            if (state == TransferState.FAILED) l.onError(id, ex);
            l.onStateChanged(id, state);
        }
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
