/*
 * Lists the clubs in which the static mUser holds the member role, in a two-column vertical grid.
 * Pages of 100 memberships load at start, on reaching the bottom and on pull-to-refresh. A refresh
 * resets the page and clears the adapter. mSkip advances only after a successful page. The title
 * and the adapter's flags depend on whether mUser is the signed-in user.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norbenor.carmeets.adapter.ClubAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityUserClubsBinding;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.ClubMembershipCallback;
import com.norbenor.carmeets.util.Pin;
import com.norbenor.carmeets.util.User;

import java.util.ArrayList;
import java.util.List;

public class UserClubsActivity extends BaseActivity {

    /**
     * Must be set before launch; onBaseCreate dereferences it and its parseUser directly.
     */
    public static User mUser;
    private ActivityUserClubsBinding binding;
    /**
     * Next page index to request. It starts at 0 and grows by one per successful load.
     */
    private int mSkip = 0;
    private ClubAdapter mAdapter;
    /**
     * True when mUser is the signed-in user, compared by Parse object id.
     */
    private boolean isMine = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            binding.clubs.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityUserClubsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        isMine = User.me().getObjectId().equals(mUser.parseUser.getObjectId());

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.clubs.setLayoutManager(staggeredGridLayoutManager);

        binding.discover.setOnClickListener(v -> navigateTo(SeeMoreClubsActivity.class));


        binding.back.setOnClickListener(v -> onBackPressed());

        if (isMine) {
            binding.title.setText("My Joined Clubs");
        } else {
            binding.title.setText(mUser.name + "'s Joined Clubs");
        }


        // Pull-to-refresh starts again from page 0 with an emptied list.
        binding.refresh.setOnRefreshListener(() -> {
            mSkip = 0;
            if (mAdapter != null) mAdapter.clear();
            load();
        });

        setupMemberClubs();

    }


    private void setupMemberClubs() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mAdapter = new ClubAdapter(this);
        binding.clubs.setAdapter(mAdapter);

        binding.clubs.setLayoutManager(staggeredGridLayoutManager);
        // Defaults show descriptions and unread counts with joining off; the block below sets
        // joining and myClub again when mUser is the signed-in user.
        mAdapter.showDesc = true;
        mAdapter.allowJoin = false;
        mAdapter.showUnread = true;
        mAdapter.myClub = true;

        if (mUser != null && mUser.parseUser != null
                && User.me().getObjectId().equals(mUser.parseUser.getObjectId())) {
            mAdapter.allowJoin = !isMine;
            mAdapter.myClub = isMine;
        }

        binding.clubs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reaching the bottom during an actual scroll requests the next page.
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    load();
                }
            }
        });

        load();
    }

    private void load() {
        if (mUser != null) {
            // Fetches page mSkip of member-role memberships; mSkip counts pages, not rows.
            CarMeetsAPI.getInstance().getUserMemberships(mUser.parseUser, Pin.PIN_FIRST, ClubMembership.ROLE_MEMBER, 100, mSkip, new ClubMembershipCallback() {
                @Override
                public void onSuccess(List<ClubMembership> clubMemberships) {
                    List<Club> clubs = new ArrayList<>();
                    for (ClubMembership member : clubMemberships) {
                        // Memberships without a club are skipped. Each kept club's post count is
                        // saved app-wide, and its id is recorded as the viewer's own when viewing
                        // oneself.
                        if (member.club != null) {
                            clubs.add(member.club);
                            CarMeetsApp.getInstance().saveClubPostCount(member.club);
                            if (mUser.parseUser.getObjectId().equals(User.me().getObjectId())) {
                                mAdapter.addMyClubId(member.club.getId());
                            }
                        }
                    }

                    mAdapter.addClubs(clubs);
                    // Advancing only here means a failed page is requested again next time. For
                    // example, the first success moves mSkip from 0 to 1.
                    mSkip++;
                    binding.refresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    // On failure the spinner stops and mSkip is unchanged.
                    binding.refresh.setRefreshing(false);
                }
            });
        }
    }
}
