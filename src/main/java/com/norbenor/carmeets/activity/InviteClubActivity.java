/*
 * Shows a grid of clubs from CarMeetsApp.getMyClubs in a ClubAdapter set to invite mode. The
 * adapter is bound to the user whose id arrives in the intent's "user" extra. The grid is built
 * only after the background fetch of that user answers, and scrolling to the bottom of a non-empty
 * grid appends the results of another call.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ClubAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityClubInviteBinding;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.parse.ParseQuery;
import com.parse.ParseUser;

public class InviteClubActivity extends BaseActivity {
    private ActivityClubInviteBinding binding;

    private ProgressBar mLoading;
    private boolean loadedMember;
    private ClubAdapter myClubsAdapter;
    public User mUser;
    private int mSkip = 0;
    private String CARMEETS_CLUB_ID = "2vRpeM2AI0";

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityClubInviteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The extra carries a user id, not a user object, and serves as the key for the fetch
        // below.
        String user_id = getIntent().getStringExtra("user");

        // The user is fetched in the background and the clubs set up once the server answers. If
        // it fails, mUser stays null and is passed on to the adapter as is.
        ParseQuery<ParseUser> userQuery = CarMeetsApp.getInstance().getUserQuery();
        userQuery.getInBackground(user_id, (user_, e) -> {
            if (e == null) {
                mUser = new User(user_);
            } else {
                e.printStackTrace();
            }

            setupMemberClubs();
        });
    }

    private void setupMemberClubs() {
        // Two columns that scroll vertically.
        StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        myClubsAdapter = new ClubAdapter(this, "invite");
        myClubsAdapter.setInviteUser(mUser);
        binding.myClubs.setAdapter(myClubsAdapter);
        binding.myClubs.setLayoutManager(layoutManager1);
        // Card width is 180 dp converted to pixels for this device.
        myClubsAdapter.width = PhotoTools.pxFromDp(180);
        myClubsAdapter.showDesc = true;
        // These adapter flags turn descriptions on and turn joining and unread markers off.
        myClubsAdapter.allowJoin = false;
        myClubsAdapter.showUnread = false;
        binding.myClubs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only a scroll that reaches the bottom edge goes on. A dy of zero, as in
                // layout-only callbacks, is ignored.
                if (recyclerView.canScrollVertically(1) || dy == 0) return;
                // An empty grid never triggers more loads from scrolling.
                if (myClubsAdapter.getItemCount() > 0) {
                    mSkip++;
                    load();
                }
            }
        });
        load();
    }

    private void load() {
        // Each call appends what getMyClubs returns for an empty argument; it never replaces the
        // grid's contents.
        myClubsAdapter.addClubs(CarMeetsApp.getInstance().getMyClubs(""));
    }

    private void showEmptyState() {
        if (loadedMember)
            binding.clubLayout.setVisibility(View.GONE);
    }


    @Override
    public void navigateTo(Class mClass) {
        // Every navigation from this screen uses the bottom-entry and zoom-exit animations unless
        // others are passed.
        navigateTo(mClass, R.anim.enter_bottom, R.anim.exit_zoom);
    }

    @Override
    public void navigateTo(Class mClass, int enter, int exit) {
        // The started intent carries no extras.
        Intent intent = new Intent(InviteClubActivity.this, mClass);
        startActivity(intent);
        overridePendingTransition(enter, exit);
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }


}
