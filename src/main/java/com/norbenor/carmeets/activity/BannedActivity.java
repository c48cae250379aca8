/*
 * Shown to a banned user: when logged in, it displays the user's avatar, name, optional emblem
 * badge and stored ban message. Destroying the screen logs the user out in the background.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityBannedBinding;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.parse.ParseUser;

public class BannedActivity extends BaseActivity {

    private ActivityBannedBinding binding;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityBannedBinding.inflate(getLayoutInflater());

        // Without a logged-in user, no layout is set and the screen stays blank.
        if (User.isLoggedIn()){
            setContentView(binding.getRoot());

            binding.image.setUser(User.me());
            CarMeetsApp.displayName(binding.name, User.me(), false);

            // An IllegalStateException while reading the emblem hides the badge and is logged to
            // Crashlytics instead of crashing the screen.
            try {
                if (User.me().getParseObject("emblem") != null) {
                    binding.emblem.setVisibility(View.VISIBLE);
                    Glide.with(CarMeetsApp.getInstance())
                            .load(CarMeetsApp.getBadge(User.me()))
                            .apply(PhotoTools.PREFER_RGB_565)
                            .into(binding.emblem);
                } else {
                    binding.emblem.setVisibility(View.GONE);
                }
            } catch (IllegalStateException e) {
                binding.emblem.setVisibility(View.GONE);
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }

                // A missing "banned" string leaves the layout's own message text in place.
                String banned = User.me().getString("banned");
                if (banned != null) {
                    binding.message.setText(banned);
                }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Leaving this screen in any way ends the session.
        ParseUser.logOutInBackground();
    }
}
