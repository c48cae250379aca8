// Stand-in for the YouTube Android Player API's YouTubePlayer (not served): only the members this app calls.
package com.google.android.youtube.player;

/**
 * A YouTube player and its callbacks. No player is ever handed out here: initialization always
 * fails (see YouTubePlayerView).
 */
public interface YouTubePlayer {

    void cueVideo(String videoId);

    void play();

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    /** Something that can initialize a player, such as a YouTubePlayerView. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /** Told whether a player could be started. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    /** Told when the player enters or leaves full screen. */
    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    /** Told as a video loads, plays and ends. */
    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason errorReason);
    }

    /** Why a video could not play. */
    enum ErrorReason { UNKNOWN }
}
