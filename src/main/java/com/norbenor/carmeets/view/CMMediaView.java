/*
 * Shows one feed item's media in this frame: it loads a still or thumbnail into image through
 * Glide and, for video URLs, drives an ExoPlayer bound to the video view, switching the play,
 * loading and audio overlays from the player's state callbacks. setImage picks one of three
 * branches (local video file, remote video URL, plain image) and wires the instagram and youtube
 * buttons; of these branches only the remote one stores url, which playVideo and setVideo later
 * read. The exoPlayer field holds the current player; playVideo(int) and setVideo create it, while
 * releaseVideo, the IDLE and ENDED callbacks and the catch blocks in stopVideo and resumeVideo
 * clear it. Mute state is shared app-wide through CarMeetsApp.muted, and muting calls
 * playVideo(-1) on every entry in FeedAdapter.mDisplayAdapters.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.YoutubeActivity;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;

public class CMMediaView extends FrameLayout {

    /**
     * Root returned by inflating view_media with attachToRoot true, which is this frame itself.
     */
    public View v;
    public ImageView image;
    public SimpleExoPlayerView video;
    public ImageView audio;
    public ImageView youtube;
    public ImageView instagram;
    public ImageView likeIcon;
    public LikeWidget like;
    public View play;
    public View loading;
    /**
     * Video URL stored by the remote-video branch of setImage or by setVideo; null until then, and
     * isAlreadySet compares against it.
     */
    private String url;
    /**
     * When false, the play button and the loading spinner are kept GONE in every state callback.
     */
    public boolean enableDefaultView = true;
    /**
     * When false, each player state change hides the audio icon and mutes, and playVideo(int)
     * starts at volume 0.
     */
    public boolean enableAudio = true;

    private final Context context;
    /**
     * Player currently bound to the video view, or null; every playback method checks it before
     * use.
     */
    public SimpleExoPlayer exoPlayer = null;
    /**
     * Holds only the listener that setVideo attaches, so releaseVideo can remove it;
     * playVideo(int)'s listener is not kept here.
     */
    Player.EventListener exoPlayerEventListener = null;

    public CMMediaView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CMMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Releases the player once the view leaves the window and drops the click listeners, whose
     * lambdas capture this view.
     */
    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        releaseVideo();
        instagram.setOnClickListener(null);
        play.setOnClickListener(null);
        audio.setOnClickListener(null);
        youtube.setOnClickListener(null);

    }

    /**
     * Inflates view_media into this frame and caches its children; every other method dereferences
     * these fields, so the layout must contain all these ids.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.view_media, this, true);
        image = (ImageView) v.findViewById(R.id.image);
        youtube = (ImageView) v.findViewById(R.id.youtube);
        instagram = (ImageView) v.findViewById(R.id.instagram);
        like = (LikeWidget) v.findViewById(R.id.like);
        likeIcon = (ImageView) v.findViewById(R.id.likeIcon);
        video = (SimpleExoPlayerView) v.findViewById(R.id.video);
        audio = (ImageView) v.findViewById(R.id.audio);
        loading = v.findViewById(R.id.loading_video);
        play = v.findViewById(R.id.play);

    }

    public void setAutoAdjust(boolean autoAdjust) {

        image.setAdjustViewBounds(autoAdjust);

    }

    public void setActionRatio(double ratio) {

        int targetHeight = (int) ((double) CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);
        // A positive ratio replaces the default: a 1080 px wide screen with ratio 1.5 gives a
        // target height of 720.
        if (ratio > 0)
            targetHeight = (int) ((double) CarMeetsApp.getScreenWidth() / ratio);

        if (ratio > 0) {

            // The layout params are changed in place, so the new size applies when the views next
            // lay out.
            image.getLayoutParams().width = CarMeetsApp.getScreenWidth();
            image.getLayoutParams().height = targetHeight;

            video.getLayoutParams().width = CarMeetsApp.getScreenWidth();
            video.getLayoutParams().height = targetHeight;

        } else {

            // With a zero or negative ratio sizes stay as they are and the image is only cropped
            // to fill its bounds.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

    }


    public void setImage(final String url) {

        setImage(url, null);
    }

    public boolean isAlreadySet(String url) {

        // A stored URL equal to the argument gives true; no stored URL gives false, as does a null
        // argument.
        if (this.url != null)
            return this.url.equals(url);

        return false;
    }

    public void setVideoListener() {

        // Taps count only at full opacity; buffering and ready states fade play to 0, so taps
        // during playback, or mid-fade, do nothing.
        play.setOnClickListener(v -> {

            if (v.getAlpha() == 1.0f) {
                unMuteVideo();
                playVideo(-1);
            }
        });

        // The audio icon works as a mute toggle through setAudioVolumeListener.
        audio.setOnClickListener(v -> setAudioVolumeListener());
    }

    public void setAudioLayoutGravity(int gravity) {

        // The cast requires the audio icon to sit directly in a FrameLayout; reassigning the
        // params makes the change take effect.
        FrameLayout.LayoutParams audioLP = (FrameLayout.LayoutParams) audio.getLayoutParams();
        audioLP.gravity = gravity;
        audio.setLayoutParams(audioLP);
    }

    public void setImage(String url, final Action action) {

        // Order of checks matters: a local video file is tested first, then a remote video URL,
        // and anything else is loaded as an image.
        if (PhotoTools.isVideoFile(Uri.parse(url))) {

            ///////////////////// SHOW VIDEO /////////////////////
            ((RequestBuilder) Glide.with(getContext())
                    .asBitmap()
                    .load(Uri.parse(url))
                    .error(R.drawable.ic_broken_image))
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(image);
            // This branch leaves the url field as it was and shows the audio icon at once.
            image.setVisibility(VISIBLE);
            play.setVisibility(enableDefaultView ? VISIBLE : GONE);
            video.setVisibility(VISIBLE);
            loading.setVisibility(GONE);
            audio.setVisibility(VISIBLE);
            setVideoListener();

        } else if (PhotoTools.isVideoUrl(url)) {

            ///////////////////// SHOW VIDEOS /////////////////////
            this.url = url;

            image.setVisibility(VISIBLE);
            play.setVisibility(enableDefaultView ? VISIBLE : GONE);
            video.setVisibility(VISIBLE);
            loading.setVisibility(GONE);
            // Instagram's button shows only when the URL contains "instagram".
            instagram.setVisibility(url.contains("instagram") ? VISIBLE : GONE);

            ((RequestBuilder) Glide.with(CarMeetsApp.getInstance())
                    .load(PhotoTools.getVideoThumbnailURL(url))
                    .error(R.drawable.ic_broken_image))
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(image);

            this.setVideoListener();
            // With no player yet this falls through to muteVideo, which does nothing until a
            // player exists.
            this.setAudioVolumeListener();

            // With the default overlays off and the app muted, an already existing player is
            // silenced.
            if (!enableDefaultView && CarMeetsApp.muted) {
                muteVideo();
            }

            // The audio icon stays hidden until a player reports buffering or ready.
            audio.setVisibility(View.INVISIBLE);

        } else {

            ///////////////////// SHOW IMAGE ////////////////////
            audio.setVisibility(INVISIBLE);
            video.setVisibility(INVISIBLE);
            loading.setVisibility(INVISIBLE);
            play.setVisibility(INVISIBLE);
            image.setVisibility(VISIBLE);
            // Any URL containing "drawable" loads the drawable resource named default_car_model,
            // resolved by name at runtime, instead of the URL.
            if (url.contains("drawable")) {

                int id = getResources().getIdentifier("default_car_model", "drawable", getContext().getPackageName());
                ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                        .load(id)
                        .error(R.drawable.ic_broken_image))
                        .dontAnimate())
                        .apply(PhotoTools.PREFER_RGB_565)
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(image);

            } else {

                ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                        .load(url)
                        .error(R.drawable.ic_broken_image))
                        .dontAnimate())
                        .apply(PhotoTools.PREFER_RGB_565)
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(image);
            }
        }

        if (action != null) {
            // With an action, instagram visibility is recomputed for every branch, including the
            // image branch, which otherwise leaves it alone.
            instagram.setVisibility(url.contains("instagram") ? VISIBLE : GONE);
        }
        // Set on every call whatever the button's visibility; it opens the URL in a browser, or
        // the action's mapped URL for it when that is non-empty, so a mapped "X/media/?size=l"
        // opens as "X".
        instagram.setOnClickListener(v -> {

            String instagramURLLarge = url;
            if (action != null && action.photoToUrl.containsKey(url) && !action.photoToUrl.get(url).isEmpty()) {

                instagramURLLarge = action.photoToUrl.get(url).replace("/media/?size=l", "");

            }

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramURLLarge));
            this.getContext().startActivity(browserIntent);

        });
        // Visible only for YouTube URLs; the click converts a thumbnail URL back to a video URL,
        // extracts its id and passes it as "video_id".
        youtube.setVisibility(PhotoTools.isYouTubeURL(url) ? VISIBLE : GONE);
        youtube.setClickable(true);
        youtube.setOnClickListener(v -> {

            Intent intent = new Intent(this.getContext(), YoutubeActivity.class);
            intent.putExtra("video_id", PhotoTools.getYouTubeVideoId(PhotoTools.getYoutubeURLFromThumbnail(url)));
            // NEW_TASK lets the activity start even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getContext().startActivity(intent);
        });
    }

    /**
     * Same as setImage's image branch, but the Instagram button is always shown and opens
     * instagramUrl; url and the youtube button are untouched.
     */
    public void setInstagramImage(String url, String instagramUrl) {

        audio.setVisibility(INVISIBLE);
        video.setVisibility(INVISIBLE);
        play.setVisibility(INVISIBLE);
        loading.setVisibility(INVISIBLE);
        image.setVisibility(VISIBLE);
        ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                .load(url)
                .error(R.drawable.ic_broken_image))
                .dontAnimate())
                .apply(PhotoTools.PREFER_RGB_565)
                .into(image);
        instagram.setVisibility(VISIBLE);

        instagram.setOnClickListener(v -> {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl));
            this.getContext().startActivity(browserIntent);
        });
    }

    private MediaSource buildMediaSource(Uri uri) {

        // Progressive media read by extractors, with "ua" as the user agent; the null handler and
        // listener mean no source events are reported.
        return new ExtractorMediaSource(uri,
                new DefaultDataSourceFactory(context, "ua"), new DefaultExtractorsFactory(),
                null, null
        );
    }

    /**
     * Builds a player lazily from the stored URL through setVideo, which leaves it paused, and
     * then starts it; this path does not register it in currentlyPlayingPlayers.
     */
    public void playVideo() {

        if (exoPlayer == null && url != null) {
            setVideo(url);
        }
        if (exoPlayer != null)
            exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Plays only remote video URLs. Each call releases the previous player, assigns a new one to
     * exoPlayer, and puts it in currentlyPlayingPlayers under index, replacing that key's
     * entry.
     */
    public void playVideo(int index) {

        // Returns early for a missing URL or one that isn't a remote video URL, for example a
        // local file shown by setImage.
        if (url == null || !PhotoTools.isVideoUrl(url))
            return;

        // Releasing first keeps at most one player per view before the new one is assigned.
        releaseVideo();
        // The listener captures this local, so its callback releases the instance it was attached
        // to even if exoPlayer has since moved to another.
        final SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(getContext());
        exoPlayer = player;
        MediaSource videoSource = buildMediaSource(Uri.parse(url));

        // resetPosition true and resetState false: playback starts at the beginning and the
        // current playlist state is kept.
        exoPlayer.prepare(videoSource, true, false);
        // Zoom resize and crop scaling fill the whole view, cutting off the video's edges rather
        // than letterboxing.
        video.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        exoPlayer.addListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                Logger.d("Playback state: " + playbackState);
                switch (playbackState) {
                    case Player.STATE_BUFFERING: {
                        audio.setVisibility(View.VISIBLE);
                        loading.setVisibility(enableDefaultView ? View.VISIBLE : View.GONE);
                        // The fade, not visibility, is what disables the play button's click
                        // handler.
                        play.animate().alpha(0.0f);
                        break;
                    }
                    // ENDED falls through into IDLE. Both hide audio, show the thumbnail again,
                    // fade play in and release this player. The exoPlayer field is cleared if it
                    // still holds it.
                    case Player.STATE_ENDED: {
                        audio.setVisibility(INVISIBLE);
                    }
                    case Player.STATE_IDLE: {
                        audio.setVisibility(INVISIBLE);
                        image.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        play.animate().alpha(1.0f);
                        player.release();
                        if (exoPlayer == player)
                            exoPlayer = null;
                        break;
                    }
                    case Player.STATE_READY: {
                        audio.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        play.animate().alpha(0.0f);
                        // Hiding the thumbnail lets the video surface show once frames are ready.
                        image.setVisibility(View.GONE);
                        break;
                    }
                }

                // Runs after every state; visibility follows enableDefaultView while the alpha set
                // above decides whether taps work.
                play.setVisibility(enableDefaultView ? View.VISIBLE : View.GONE);

                // muteVideo also sets the app-wide flag and calls playVideo(-1) on the feed's
                // adapters, and does nothing if this state cleared exoPlayer.
                if (!enableAudio) {
                    audio.setVisibility(INVISIBLE);
                    muteVideo();
                } else
                    audio.setVisibility(View.VISIBLE);
            }
        });
        setAudioVolumeListener();
        video.setPlayer(exoPlayer);
        // Starts from the beginning and loops the one item, so ENDED does not occur while
        // repeating.
        exoPlayer.seekTo(0);
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        // Button taps all pass -1, so they share one entry in the app-wide map.
        CarMeetsApp.currentlyPlayingPlayers.put(index, exoPlayer);
        // Zeroes volume directly rather than through muteVideo, so the app flag and other adapters
        // are left alone.
        if (!enableAudio) exoPlayer.setVolume(0);

        Logger.i("Index " + index + " player started");

        exoPlayer.setPlayWhenReady(true);
    }

    public void setVideo(String videoURL) {

        // A null URL only pauses an existing player and does nothing without one.
        if (videoURL == null && exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            return;
        }

        if (videoURL == null && exoPlayer == null)
            return;

        this.url = videoURL;

        // If a player already exists only the field changes; that player keeps its prepared
        // source.
        if (exoPlayer == null) {

            exoPlayer = ExoPlayerFactory.newSimpleInstance(getContext());
            video.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // Stored so releaseVideo can detach it.
            exoPlayer.addListener(exoPlayerEventListener = new Player.EventListener() {

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    Logger.d("Playback state: " + playbackState);
                    switch (playbackState) {
                        case Player.STATE_BUFFERING: {
                            audio.setVisibility(View.VISIBLE);
                            loading.setVisibility(enableDefaultView ? View.VISIBLE : View.GONE);
                            play.animate().alpha(0.0f);
                            break;
                        }
                        case Player.STATE_ENDED: {
                            audio.setVisibility(INVISIBLE);
                        }
                        case Player.STATE_IDLE: {
                            audio.setVisibility(INVISIBLE);
                            image.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                            play.animate().alpha(1.0f);
                            // Unlike playVideo(int)'s listener, this releases whatever exoPlayer
                            // holds when the callback runs.
                            if (exoPlayer != null)
                                exoPlayer.release();
                            exoPlayer = null;
                            break;
                        }
                        case Player.STATE_READY: {
                            audio.setVisibility(View.VISIBLE);
                            loading.setVisibility(View.GONE);
                            play.animate().alpha(0.0f);
                            image.setVisibility(View.GONE);
                            break;
                        }
                    }

                    play.setVisibility(enableDefaultView ? View.VISIBLE : View.GONE);

                    if (!enableAudio) {
                        audio.setVisibility(INVISIBLE);
                        muteVideo();
                    } else
                        audio.setVisibility(View.VISIBLE);
                }
            });

            setVideoListener();

            exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            setAudioVolumeListener();
            audio.setVisibility(View.VISIBLE);
            video.setPlayer(exoPlayer);
            play.animate().alpha(1.0f);
            play.setVisibility(enableDefaultView ? View.VISIBLE : View.GONE);
            // Pausing before prepare means the player only buffers; playVideo() or resumeVideo
            // starts it.
            stopVideo();
            if (videoURL != null) {
                MediaSource videoSource = buildMediaSource(Uri.parse(videoURL));
                exoPlayer.prepare(videoSource, true, false);
            }
        }
    }

    public void setVideoImages() {

        youtube.setVisibility(GONE);
        instagram.setVisibility(GONE);
    }

    /**
     * Does nothing without a player; otherwise it releases it, unbinds the view and clears both
     * fields so the next play builds a new one.
     */
    public void releaseVideo() {

        if (exoPlayer != null) {

            exoPlayer.release();
            exoPlayer.removeListener(exoPlayerEventListener);
            exoPlayer = null;
            exoPlayerEventListener = null;
            video.setPlayer(null);
        }
    }

    /**
     * An IllegalStateException marks the player as unusable: the reference is dropped without
     * release.
     */
    public void resumeVideo() {

        try {
            if (exoPlayer != null)
                exoPlayer.setPlayWhenReady(true);
        } catch (IllegalStateException e) {
            this.exoPlayer = null;
            e.printStackTrace();
        }
    }

    /**
     * Pauses but keeps the player and its position; same recovery as resumeVideo.
     */
    public void stopVideo() {

        try {
            if (exoPlayer != null)
                exoPlayer.setPlayWhenReady(false);
        } catch (IllegalStateException e) {
            this.exoPlayer = null;
            e.printStackTrace();
        }
    }

    public void setEnableAudio(boolean enableAudio) {

        // Read only on the next state change or playVideo(int); a playing player keeps its current
        // volume.
        this.enableAudio = enableAudio;
    }

    public void setAudioVisibility(int visibility) {

        audio.setVisibility(visibility);
    }

    public void setAudioVolumeListener() {

        // Works as a toggle: unmutes only when a player exists, the app flag says muted and audio
        // is enabled; every other case, including no player, goes to muteVideo.
        if (exoPlayer != null && CarMeetsApp.muted && this.enableAudio)
            unMuteVideo();
        else {
            muteVideo();
        }
    }

    /**
     * Without a player neither the volume, the app flag nor the icon changes; errors are printed
     * and swallowed.
     */
    public void unMuteVideo() {

        try {
            if (exoPlayer != null) {
                exoPlayer.setVolume(1);
                CarMeetsApp.muted = false;
                audio.setPadding(PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6));
                audio.setImageDrawable(getResources().getDrawable(R.drawable.volume_on));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void muteVideo() {

        try {
            if (exoPlayer != null) {
                exoPlayer.setVolume(0);
                CarMeetsApp.muted = true;
                audio.setPadding(PhotoTools.pxFromDp(4), PhotoTools.pxFromDp(4), PhotoTools.pxFromDp(4), PhotoTools.pxFromDp(4));
                audio.setImageDrawable(getResources().getDrawable(R.drawable.volume_off));

                // Muting calls playVideo(-1) on each adapter in FeedAdapter.mDisplayAdapters.
                for (int key : FeedAdapter.mDisplayAdapters.keySet()) {
                    FeedAdapter.mDisplayAdapters.get(key).playVideo(-1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
