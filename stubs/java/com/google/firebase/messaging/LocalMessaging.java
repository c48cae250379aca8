// Stand-in for Firebase Cloud Messaging on the device, with the part of Parse's FCM module that saves the token on the
// installation and hands each message to the app (neither can be had here). FirebaseInstanceId starts one per app
// start: it saves a new token on the current Parse installation, fetches the pushes that the backend's push adapter
// (stubs/parse-server/push.js) queues for that token from the app's fcm_server_url, and hands each to the app as the
// system does: a com.parse.push.intent.RECEIVE broadcast to the app's own package carrying com.parse.Data, sent on the
// main thread.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.parse.ParseInstallation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public final class LocalMessaging implements Runnable {
    private static final int WAIT_MS = 20_000;
    private static LocalMessaging current;

    private final Context app;
    private final String token = UUID.randomUUID().toString();
    private final String url;

    private LocalMessaging(Context app) {
        this.app = app;
        url = app.getString(app.getResources().getIdentifier("fcm_server_url", "string", app.getPackageName())) + token;
    }

    /** The token of this app start; the first call for an app starts receiving its pushes (and ends an earlier app's). */
    public static synchronized String start(Context app) {
        if (current == null || current.app != app) {
            current = new LocalMessaging(app);
            Thread thread = new Thread(current, "LocalMessaging");
            thread.setDaemon(true);
            thread.start();
        }
        return current.token;
    }

    private static synchronized boolean isCurrent(LocalMessaging messaging) {
        return current == messaging;
    }

    @Override
    public void run() {
        boolean registered = false;
        long after = 0;
        while (isCurrent(this)) {
            try {
                if (!registered) {
                    ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                    installation.setDeviceToken(token);
                    installation.setPushType("gcm");
                    installation.save();
                    registered = true;
                }
                // Waits on the backend until a push comes; those up to `after` were received.
                JSONArray pushes = new JSONArray(fetch(url + "?after=" + after + "&wait=" + WAIT_MS));
                for (int i = 0; i < pushes.length() && isCurrent(this); i++) {
                    JSONObject push = pushes.getJSONObject(i);
                    after = Math.max(after, push.getLong("seq"));
                    Intent intent = new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                            .putExtra("com.parse.Data", push.getString("data"));
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (isCurrent(this)) app.sendBroadcast(intent);
                    });
                }
            } catch (Exception e) {
                // The backend is away, or the installation was not saved: again shortly.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(WAIT_MS + 10_000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
