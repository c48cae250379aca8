/*
 * Base for login screens: one routine plays a looping background video, and another stamps a
 * ParseUser with the platform and app version.
 */
package com.norbenor.carmeets.activity;

import android.media.MediaPlayer;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.ParseUser;
import com.yqritc.scalablevideoview.ScalableVideoView;

abstract class BaseLoginActivity extends AppCompatActivity {

    protected void setupVideo() {
        try {
            // Runs only above API 22. Any failure, such as a missing video_view, is caught and
            // logged to Crashlytics, so the screen still opens without the video.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                final ScalableVideoView mVideoView = (ScalableVideoView) findViewById(R.id.video_view);
                mVideoView.setRawData(R.raw.loginvid);
                mVideoView.setLooping(true);
                // Preparation is asynchronous, and playback starts from the ready callback,
                // looping.
                mVideoView.prepareAsync(MediaPlayer::start);
                getWindow().setNavigationBarColor(getColor(R.color.black)); // 네비게이션바 통일
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Values are only put on the user object and are not saved here; the caller must save the user
     * for them to persist.
     */
    protected void addEssentials(ParseUser user) {
        user.put("platform", "Android");
        user.put("app_version", CarMeetsApp.getInstance().getAppVersion());
    }

}
