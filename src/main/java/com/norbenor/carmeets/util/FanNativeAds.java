/*
 * Loads a native ad from the Audience Network SDK and renders it into the container of a recycler
 * item. loadNativeAd records the holder's NativeAdLayout, destroys any earlier ad and starts an
 * asynchronous load. When the listener reports the current ad as loaded, inflateAd replaces the
 * container's contents with a freshly inflated item_ad_feed view and binds the ad's text, media
 * and icon to it. The nativeAd and nativeAdLayout fields are shared across calls, so one instance
 * tracks only the most recent request.
 */
package com.norbenor.carmeets.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.databinding.ItemFanBinding;

import io.ably.lib.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FanNativeAds {

    private final String TAG = "NativeAdActivity".getClass().getSimpleName();
    private final String PLACEMENT_ID = "YOUR_PLACEMENT_ID";
    private LinearLayout adView;
    private Activity mActivity;
    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;


    /**
     * Initializes the SDK with the activity, which is also kept for creating ads and inflating
     * their views.
     */
    public FanNativeAds(Activity activity) {
        mActivity = activity;
        AudienceNetworkAds.initialize(activity);
    }

    public void loadNativeAd(FANViewHolder nativeAdHolder) {
        nativeAdLayout = nativeAdHolder.nativeAdLayout;
        // The previous ad is destroyed before its field is replaced, so only the newest request is
        // kept alive.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(mActivity, "YOUR_NATIVE_AD_PLACEMENT_ID");


        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the container is left as it was; nothing is shown or retried.
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a load callback for an ad that a later loadNativeAd call has already
                // replaced, so a slow earlier request can't render over the newer one.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // The listener is attached through the load config; without it onAdLoaded never fires and
        // inflateAd never runs.
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());


    }

    private void inflateAd(NativeAd nativeAd) {
        // Drops any views the ad was registered with earlier, before the new view is registered at
        // the end of this method.
        nativeAd.unregisterView();

        // Inflated with attachToRoot false and then added after removeAllViews, so the container
        // holds exactly one ad view per render.
        adView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_ad_feed, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        // Add the Audience Network AdOptionsView
        AdOptionsView adOptionsView = new AdOptionsView(mActivity, nativeAd, nativeAdLayout);
        // Cleared first so the options view isn't added twice to the same container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText("Ad");

        // Register the title to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title is passed as a clickable view; the media and icon views are passed
        // separately as the ad's media and icon.
        clickableViews.add(nativeAdTitle);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    /**
     * Recycler item for an ad slot; binds the item_fan layout and exposes its native ad container,
     * which loadNativeAd reads as the render target.
     */
    public static class FANViewHolder extends RecyclerView.ViewHolder {

        public NativeAdLayout nativeAdLayout;
        private ItemFanBinding binding;

        public FANViewHolder(View itemView) {
            super(itemView);
            binding = ItemFanBinding.bind(itemView);
            nativeAdLayout = binding.nativeAdContainer;

        }
    }
}
