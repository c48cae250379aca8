/*
 * Lets the user pick clubs from a two-column grid and hand them back to the calling activity. On
 * create it clears the static search term and loads up to 30 discover clubs. Clubs whose admin is
 * blocked are dropped, and the rest are sorted by member count, largest first. Typing waits for a
 * DELAY ms pause, stores the text in term and runs searchClubs, whose results replace the grid.
 * The select button returns the adapter's selected clubs as "selectedClubs" with RESULT_OK when
 * the selection is not empty. If a search and the discover query both respond, the grid shows
 * whichever arrived last.
 */
package com.norbenor.carmeets.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ClubTargetAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityClubSearchBinding;
import com.norbenor.carmeets.util.Club;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PromotionSelectClubs extends BaseActivity {

    private RecyclerView list;
    private ClubTargetAdapter mAdapterDiscover;
    /**
     * DELAY is in milliseconds. It is used both as the post delay and as the quiet period the
     * delayed check requires.
     */
    public static final int DELAY = 400;
    /**
     * Holds the time of the latest edit, read by each delayed runnable to tell whether a newer
     * edit has come since it was posted.
     */
    private long mLastType;
    /**
     * This field is static and is reset on create, so a new instance in the same process
     * starts with an empty search.
     */
    public static String term = "";
    /**
     * Each successful search builds a new list here rather than appending to the old one.
     */
    ArrayList<Club> results = new ArrayList<>();
    private ActivityClubSearchBinding binding;

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            list.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {

        term = "";
        binding = ActivityClubSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The watcher is added before list is assigned, which works because it reads list only
        // when text changes, after create has finished.
        setUpSearch();

        list = binding.clubList;
        // Two columns laid out vertically.
        StaggeredGridLayoutManager staggered = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(staggered);
        mAdapterDiscover = new ClubTargetAdapter(this);

        
        list.setAdapter(mAdapterDiscover);
        list.setLayoutManager(staggered);


        // term was just reset, so only the discover load runs here.
        queryDiscover();

        loadList();


        binding.selectBtn.setOnClickListener(v -> {
            Intent returnIntent = new Intent();
            // An empty selection sets no result, so the caller receives the default
            // RESULT_CANCELED.
            if(!mAdapterDiscover.getSelectedClubs().isEmpty()) {
                returnIntent.putExtra("selectedClubs" ,mAdapterDiscover.getSelectedClubs());
                setResult(Activity.RESULT_OK, returnIntent);
            }
            finish();
        });

        // Back sets no result, like finishing with an empty selection.
        binding.back.setOnClickListener(v -> onBackPressed());
    }

    private void setUpSearch() {
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                mLastType = System.currentTimeMillis();

                // Only search once typing has paused for DELAY ms
                final Handler handler = new Handler();
                // Each edit posts its own runnable. Example: edits at t=0 and t=300 ms. The first
                // runnable fires at 400 and sees 400-300=100 < 400, so it does nothing. The second
                // fires at 700, sees 400 >= 400 and searches.
                handler.postDelayed(() -> {

                    if (System.currentTimeMillis() - mLastType >= DELAY) {
                        // The Editable is read when the runnable fires, so it holds the text at
                        // that moment.
                        term = editable.toString();
                        loadList();
                    }

                }, DELAY);


            }
        });
    }

    private void loadList() {
        // An empty term sends no request, so clearing the input leaves the grid as it was.
        if (!term.isEmpty()) {
            // The grid dims to half while the search runs and is restored in the callback, whether
            // or not the search failed.
            list.animate().alpha(.5f);
            // The lambda's list parameter shadows the field, which is why the RecyclerView is
            // reached through this.list below.
            CarMeetsAPI.getInstance().searchClubs(term, (list, e) -> {
                if (e == null) {
                    results = new ArrayList<>();

                    for (ParseObject obj : list) {
                        results.add(new Club(obj));
                    }

                    mAdapterDiscover.setClubs(results);
                }
                this.list.animate().alpha(1.0f);
            });
        }
    }

    private void queryDiscover() {
        // Requests 30 clubs starting at offset 0.
        CarMeetsAPI.getInstance().getDiscoverClubs(30, 0, null, (list, e) -> {
            if (e == null) {
                List<Club> clubs = new ArrayList<>();
                for (ParseObject obj : list) {
                    Club club = new Club(obj);
                    // Blocked admins are removed before sorting, so they never reach the adapter.
                    if (!CarMeetsAPI.getInstance().isBlocked(club.admin)) {
                        clubs.add(club);
                    }
                }
                // Orders by members, larger count first; e.g. a club with 50 members comes before
                // one with 10.
                Collections.sort(clubs, new Comparator<Club>() {
                    @Override
                    public int compare(Club o1, Club o2) {
                        if (o1.members < o2.members) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                });
                mAdapterDiscover.setClubs(clubs);

                // Restores full opacity in case a search had dimmed the grid.
                this.list.animate().alpha(1.0f);

            } else {
                // Uses the application instance as context for the toast.
                Toast.makeText(CarMeetsApp.getInstance(), "Failed to load clubs", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }

    private void setupToolbar(boolean targetActive) {
        TextView text = binding.appBarLayout.findViewById(R.id.title);
        if (targetActive == true) {
            text.setText("Active Promotions");
        } else {
            text.setText("Past Promotions");
        }
    }
}
