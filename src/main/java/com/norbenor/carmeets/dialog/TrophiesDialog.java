/*
 * Shows a user's trophy case in a bottom sheet as a two-column grid. The user must be passed
 * through setUser before the view is created. It loads the trophy list first, then loads
 * next-level data and merges it into those trophies by type before giving them to TrophyAdapter.
 */
package com.norbenor.carmeets.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.TrophyAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.Trophy;
import com.norbenor.carmeets.util.TrophyCallback;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.CMText;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.List;

public class TrophiesDialog extends BottomSheetDialogFragment {

    private ParseUser mUser;

    public void setUser(ParseUser user) {
        this.mUser = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_trophies, container, false);

        final CMText title = v.findViewById(R.id.title);
        final CMText count = v.findViewById(R.id.count);
        final RecyclerView list = v.findViewById(R.id.list);
        final View progress = v.findViewById(R.id.progress);

        list.setLayoutManager(new GridLayoutManager(getContext(), 2));

        v.findViewById(R.id.background).setBackgroundResource(ThemeManager.getInstance().getColorPrimaryDark());
        // Your own case gets a fixed title; another user's title uses the pluralized form of their
        // name.
        title.setText(mUser.hasSameId(User.me()) ? getString(R.string.your_trophy_case) : getString(R.string.users_trophy_case, StringUtils.pluralize(CarMeetsApp.getName(mUser))));

        CarMeetsAPI.getInstance().getUserTrophies(mUser, new TrophyCallback() {
            @Override
            public void onSuccess(final List<Trophy> trophies) {
                // Next level and current progress are merged into each trophy by matching type.
                // Trophies with no matching entry keep their values, as do all when this second
                // request fails.
                CarMeetsAPI.getInstance().getUserNextTrophies(mUser, (objects, e) -> {
                    if (e == null) {
                        // Each returned object is checked against every trophy, so if two objects
                        // share a type, the later one's values win.
                        for (ParseObject object : objects) {
                            for (Trophy trophy : trophies) {
                                if (trophy.type.equals(object.getString("type"))) {
                                    trophy.nextLevel = object.getInt("next_level");
                                    trophy.currentProgress = object.getInt("current_progress");
                                }
                            }
                        }
                    } else {
                        Toast.makeText(CarMeetsApp.getInstance(), "Failed to load trophies", Toast.LENGTH_SHORT).show();
                    }
                    // The adapter is set whether or not the second request worked. On failure it
                    // shows trophies without the merged next-level data.
                    list.setAdapter(new TrophyAdapter(trophies, getActivity()));
                });
                // These run as soon as the first request succeeds, without waiting for the second.
                // The count can therefore appear before the grid is filled.
                progress.setVisibility(View.GONE);
                count.setText(" " + trophies.size());
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(CarMeetsApp.getInstance(), "Failed to load trophies", Toast.LENGTH_SHORT).show();
            }
        });

        return v;
    }
}
