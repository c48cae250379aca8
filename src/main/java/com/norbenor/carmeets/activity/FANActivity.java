package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.databinding.ActivityFanBinding;

import io.ably.lib.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FANActivity extends BaseActivity {
    /**
     * getClass() is called on the string literal, so the tag is the simple name of
     * java.lang.String.
     */
    private final String TAG = "NativeAdActivity".getClass().getSimpleName();
    static String FB_RECTANGLE = "YOUR_FB_RECTANGLE_PLACEMENT_ID";
    private int mSkip = 0;
    private ActivityFanBinding binding;

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityFanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Registered before the first request so that request is already made as this test device.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        loadNativeAd();

        AudienceNetworkAds.initialize(this);
    }

    /**
     * Replaces the nativeAd field on every call. The listener's identity check then drops loads
     * from any earlier request.
     */
    private void loadNativeAd() {
        // Create a native ad request
        nativeAd = new NativeAd(this, "YOUR_NATIVE_AD_PLACEMENT_ID");

        // Create a native ad listener
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            // Only the ad held in the field is shown. A null field or a different Ad instance
            // returns without touching the views.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore an ad that is not the current request
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    /**
     * Unregisters first so the ad is not still bound to views from an earlier inflate when it is
     * registered again.
     */
    private void inflateAd(NativeAd nativeAd) {

        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(FANActivity.this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.item_ad_feed, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(FANActivity.this, nativeAd, nativeAdLayout);
        // Clears any earlier options view so only one AdChoices icon shows, always at index 0.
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
        // A fixed label; the ad's own metadata is not used here.
        sponsoredLabel.setText("Ad");

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title is clickable. Media and icon are passed separately to the register call.
        clickableViews.add(nativeAdTitle);

        // Register the title to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
}
