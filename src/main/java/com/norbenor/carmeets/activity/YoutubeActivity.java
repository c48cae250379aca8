/*
 * Plays one YouTube video, named by the VIDEO_ID extra, in a player view initialized with the
 * app's API key. On success a fresh player cues the video and starts playing it once it has
 * loaded, and switches to fullscreen are logged to analytics. Failures show a recovery dialog when
 * the library marks the error as user-recoverable, and a toast otherwise.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityYoutubeBinding;

public class YoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
	public static final String VIDEO_ID = "video_id";

	/**
	 * Request code for the recovery dialog; onActivityResult retries initialization when it sees
	 * this code.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

    ActivityYoutubeBinding binding;
    private String videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        binding = ActivityYoutubeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        videoId = getIntent().getStringExtra(VIDEO_ID);

        CarMeetsApp.getInstance().logAnalyticsEvent("view_youtube");

        binding.youtube.initialize(getString(R.string.youtube_api_key), this);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			Toast.makeText(this, "Failed to play video", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Retries after the recovery dialog closes.
		if (requestCode == RECOVERY_DIALOG_REQUEST)
			binding.youtube.initialize(getString(R.string.youtube_api_key), this);
	}

	public void back(View v) {
		onBackPressed();
	}

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so the video is cued and the listeners set only
        // for a fresh player.
        if (!wasRestored) {
            // Cueing loads the video without playing it; onLoaded below starts playback.
            player.cueVideo(videoId);
            player.setOnFullscreenListener(isFullscreen -> {
                if (isFullscreen)
                    CarMeetsApp.getInstance().logAnalyticsEvent("youtube_fullscreen");
            });

            player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onLoaded(String s) {
                    player.play();
                }

                @Override
                public void onAdStarted() {
                }

                @Override
                public void onVideoStarted() {
                }

                @Override
                public void onVideoEnded() {
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {
                }
            });
        }
    }
}
