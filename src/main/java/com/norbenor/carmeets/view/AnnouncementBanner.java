/*
 * Shows an optional announcement banner whose content comes from
 * CMConfig.configAnnouncementBanner, placed in the feed or the profile according to the view's
 * tag. The view starts hidden, inflates its layout into itself and calls refresh. Refresh makes it
 * visible only when the config allows this placement and the user has not dismissed it. Dismissal
 * is remembered in app preferences per placement and announcement id.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Logger;

import org.json.JSONObject;

public class AnnouncementBanner extends FrameLayout {


    public AnnouncementBanner(Context context) {
        super(context);
        init();
    }

    public AnnouncementBanner(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    private void init(){
        setVisibility(GONE);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_announcement_banner, this, true);

        refresh();
    }

    public void refresh() {

        JSONObject json = CMConfig.configAnnouncementBanner;

        // Hiding first means every early return below, and any caught exception, leaves the banner
        // hidden.
        setVisibility(GONE);

        try {

            // The tag must be set before refresh runs: the one-argument constructor sets none, so
            // its first refresh throws here, is caught, and the banner stays hidden until refresh
            // is called again. Tags other than feed and profile pass both display checks below.
            String display_key = this.getTag().toString();
            boolean feed = display_key.equals("feed");
            boolean profile = display_key.equals("profile");

            // Check we have (and we should) a json to work with
            if (json == null)
                return;

            // check if this banners should display in this view (feed/profile)
            if (feed && !json.optBoolean("display_feed"))
                return;
            if (profile && !json.optBoolean("display_profile"))
                return;


            // With tag feed and id 42 the key is announcement_feed_42, so closing one placement
            // leaves the other showing, and an announcement with a new id shows again.
            String pref_key = "announcement_" + display_key + "_" + json.optString("id", "");

            boolean closed = CarMeetsApp.getInstance().getPreferences().getBoolean(pref_key, false);

            if (!closed) {

                ((TextView)findViewById(R.id.announcement_title)).setText(json.optString("title"));
                ((TextView)findViewById(R.id.announcement_subtitle)).setText(json.optString("subtitle"));
                Glide.with(CarMeetsApp.getInstance()).load(json.optString("image_url")).into(((ImageView)findViewById(R.id.announcement_image)));
                findViewById(R.id.announcement_touch).setOnClickListener(v->{
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    // The flag lets startActivity work when the view's context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", json.optString("url"));
                    getContext().startActivity(intent);
                });

                /* Handle X button and non-persisting notifications */

                boolean persist = json.optBoolean("persist_" + display_key);

                // Only non-persisting banners get a working X; tapping it stores the dismissal so
                // later refreshes return early, and it also hides the view at once.
                if (!persist) {
                    findViewById(R.id.announcement_x).setOnClickListener(v->{
                        CarMeetsApp.getInstance().getPreferences().edit().putBoolean(pref_key, true).apply();
                        AnnouncementBanner.this.setVisibility(GONE);
                    });

                    findViewById(R.id.announcement_x).setVisibility(VISIBLE);
                }
                else {
                    findViewById(R.id.announcement_x).setVisibility(GONE);
                }

                setVisibility(VISIBLE);
            }

        } catch (Exception e) {
            Logger.e("Error displaying announcement banner");
            e.printStackTrace();
        }
    }

}
