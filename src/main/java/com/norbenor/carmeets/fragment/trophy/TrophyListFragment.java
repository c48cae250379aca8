/*
 * Shows a user's trophies in a two-column grid, an emblem grid, and a header with the summed
 * trophy level. refreshTrophy first fetches the user's trophies, then on success fetches
 * next-level progress, copies it onto the matching trophies by type, totals their levels, and
 * builds both adapters from the result. For the signed-in user it then adds trophies not yet
 * earned to the same adapter. mContext, set in onAttach and cleared in onDetach, is checked before
 * callbacks touch the UI once the fragment may be detached.
 */
package com.norbenor.carmeets.fragment.trophy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.TrophyAdapter;
import com.norbenor.carmeets.adapter.TrophyEmblemAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Trophy;
import com.norbenor.carmeets.util.TrophyCallback;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class TrophyListFragment extends Fragment {

    private RecyclerView                list;
    private RecyclerView                emblemRecycler;
    private LinearLayout                emblemLayout;
    private View                        progress;

    private LinearLayout                trophyScoreLayout;
    private TextView                    trophyScoreCount;
    private TextView                    trophyScoreTitle;

    private TrophyAdapter               adapter;

    private ParseUser                   mUser;
    private TrophyEmblemAdapter         trophyEmblemAdapter;

    /**
     * Non-null only while attached; callbacks check it to skip UI work after onDetach.
     */
    private Context mContext;

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            list.setAdapter(null);
            emblemRecycler.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_trophy_list, container, false);

        // Requires the host activity's intent to carry extras with a "user" entry.
        mUser   = (ParseUser) getActivity().getIntent().getExtras().get("user");

        list    = rootView.findViewById(R.id.recycler);
        emblemLayout = rootView.findViewById(R.id.emblem_layout);
        emblemRecycler = rootView.findViewById(R.id.emblem_recycler);
        progress    = rootView.findViewById(R.id.progress);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        list.setLayoutManager(layoutManager);

        // A second manager is needed because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        layoutManager = new GridLayoutManager(getContext(), 2);
        emblemRecycler.setLayoutManager(layoutManager);

        trophyScoreLayout   = rootView.findViewById(R.id.trophy_score_layout);
        // Kept hidden until the nested trophy callbacks finish.
        trophyScoreLayout.setVisibility(View.GONE);
        trophyScoreCount    = rootView.findViewById(R.id.trophy_score_count);
        trophyScoreTitle    = rootView.findViewById(R.id.trophy_score_title);

        refreshTrophy();

        return rootView;
    }

    private void refreshTrophy() {
        CarMeetsAPI.getInstance().getUserTrophies(mUser, new TrophyCallback() {
            @Override
            public void onSuccess(List<Trophy> trophies) {
                // The progress request starts only after the trophy list succeeds, and the
                // trophies list is captured by this callback.
                CarMeetsAPI.getInstance().getUserNextTrophies(mUser, (list, e) -> {
                    if (mContext != null) {
                        // If this second request fails, the trophies are still shown, just without
                        // nextLevel and currentProgress.
                        if (e == null) {
                        for (ParseObject object : list) {
                            for (Trophy trophy : trophies) {
                                // Every trophy whose type equals the row's "type" receives that
                                // row's values, scanning all pairs.
                                if (trophy.type.equals(object.getString("type"))) {

                                    trophy.nextLevel = object.getInt("next_level");
                                    trophy.currentProgress = object.getInt("current_progress");

                                }
                            }
                        }
                        }

                        // The total drives both the header count and the emblem adapter; levels 2,
                        // 3 and 1 give 6.
                        int trophyCount = 0;
                        for (Trophy trophy : trophies) {
                            trophyCount += trophy.trophyLevel;
                        }

                        if (trophies.size() > 0) {
                            String name = CarMeetsApp.getName(mUser);
                            // A name longer than 12 characters is cut to its first space-separated
                            // word plus "..."; a name with no space keeps all its characters and
                            // gains "...".
                            if (name.length() > 12) {
                                name = name.split(" ")[0] + "...";
                            }
                            // The viewer's own profile gets the plain title, while others get the
                            // shortened name in front.
                            trophyScoreTitle.setText(mUser.getObjectId().equals(User.me().getObjectId()) ? "Trophy Level - " : name + "'s Trophy Level - ");
                            trophyScoreTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                            trophyScoreCount.setText(String.valueOf(trophyCount));
                            trophyScoreCount.setVisibility(View.VISIBLE);
                        }
                        // The layout is shown even when no trophies came back, but the count is
                        // set and made visible only when the list is non-empty.
                        trophyScoreLayout.setVisibility(View.VISIBLE);

                        // The cast requires the host context to be an Activity.
                        adapter = new TrophyAdapter(trophies, (Activity) mContext);
                        TrophyListFragment.this.list.setAdapter(adapter);
                        // Called only after the adapter exists, because its callback adds trophies
                        // to this adapter.
                        fetchNotAcquiredTrophies();

                        emblemLayout.setVisibility(View.VISIBLE);
                        trophyEmblemAdapter = new TrophyEmblemAdapter(trophyCount, (Activity) mContext);
                        trophyEmblemAdapter.setUser(mUser);
                        emblemRecycler.setAdapter(trophyEmblemAdapter);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                // The spinner is hidden even when detached, but the toast needs a live context.
                progress.setVisibility(View.GONE);
                if (mContext != null) Toast.makeText(mContext, "Failed to load trophies", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //Fetch not acquired trophies
    private void fetchNotAcquiredTrophies() {
        // Only the signed-in user's own profile fetches unearned trophies; other profiles just
        // hide the spinner.
        if (mUser.getObjectId().equals(User.me().getObjectId())) {
            CarMeetsAPI.getInstance().getUnachievedFirstTrophies(mUser, (objects, e) -> {
                if (e == null) {
                    List<Trophy> trophies = new ArrayList<>();
                    for (ParseObject object : objects) {
                        Trophy trophy = new Trophy(object);
                        // Each unearned trophy is flagged with unArchived set to true before being
                        // handed to the adapter.
                        trophy.unArchived = true;
                        trophies.add(trophy);
                    }
                    adapter.addTrophies(trophies);
                }
                // Runs on both success and error, ending the load started by refreshTrophy.
                progress.setVisibility(View.GONE);
            });
        } else {
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }
}
