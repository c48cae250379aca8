/*
 * Shows the current user's referral statistics, reward list and invited users, and offers the
 * referral link for copying and sharing. init runs one UserStatus query for records whose referrer
 * is the current user, at most 100 from offset mSkip*100. Records at on_boarding_stage 5 count as
 * signed up. The screen shows how many remain to the threshold of 5 or 25, then builds both lists
 * from the same result. setupScoller and loadUserStatus append invited users when the scroll view
 * reaches its bottom. loadUserStatus needs mInvitedUserAdapter, which exists only after init's
 * query succeeds.
 */
package com.norbenor.carmeets.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.InvitedUserAdapter;
import com.norbenor.carmeets.adapter.ReferralRewardAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityReferralBinding;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class ReferralActivity extends BaseActivity {
    private ActivityReferralBinding binding;
    private RecyclerView mRewardList;
    private ReferralRewardAdapter mRewardAdapter;
    private RecyclerView mInvitedUserList;
    private InvitedUserAdapter mInvitedUserAdapter;

    /**
     * Page index for init's query: the offset is mSkip*100, and the scroll listener increments it
     * at each bottom reach.
     */
    private int mSkip = 0;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityReferralBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        init();
    }

    private void setupScoller() {
        binding.scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reached the bottom of the scroll content
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Example: content 2000 px tall in an 800 px view triggers only at scrollY
                    // exactly 1200.
                    mSkip++;
                    loadUserStatus();
                }
            }
        });
    }

    private void loadUserStatus() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("UserStatus");
        query.whereEqualTo("referrer", User.me());
        // Also requires the referrer field to exist, on top of matching the current user.
        query.whereExists("referrer");
        query.include("referrer");
        // Including both pointers fetches the referrer and user objects with the result, so the
        // adapter can read them.
        query.include("user");
        query.findInBackground( (List<ParseObject> list, ParseException e) -> {
            if (e == null) {
                // Appends to the adapter created by setupInvitedUsers. A failed query adds
                // nothing.
                mInvitedUserAdapter.addInvitedUsers(list);
            }
        });
    }

    private void init(){

        ParseQuery<ParseObject> query = ParseQuery.getQuery("UserStatus");
        query.whereEqualTo("referrer", User.me());
        query.include("referrer");
        query.include("user");
        // At most 100 records per query, so the counts below cover only this page.
        query.setLimit(100);
        query.setSkip(mSkip*100);
        query.findInBackground( (List<ParseObject> list, ParseException e) -> {
            if (e == null) {

                // The invited header appears only when at least one record came back.
                if (list.size() > 0) {
                    binding.titleInvited.setVisibility(View.VISIBLE);
                }

                binding.invited.setText(String.valueOf(list.size()));

                int signedUp = 0;
                for (int i=0; i<list.size(); i++) {

                    // Only stage 5 counts toward signed up.
                    if (5 == list.get(i).getInt("on_boarding_stage")) {
                        signedUp++;
                    }

                }
                binding.signedUp.setText( String.valueOf(signedUp));

                // Example: 3 signed up shows 2 (to reach 5), 12 shows 13 (to reach 25), and 25 or
                // more hides both progress views.
                if (signedUp < 5) {
                    binding.countProgress.setText(String.valueOf(5 - signedUp));
                } else if (signedUp < 25) {
                    binding.countProgress.setText(String.valueOf(25 - signedUp));
                } else {
                    binding.countProgress.setVisibility(View.GONE);
                    binding.txtProgress.setVisibility(View.GONE);
                }

                setupMyRewardList( signedUp);

                // The cast requires the list returned by findInBackground to be an ArrayList.
                setupInvitedUsers((ArrayList<ParseObject>) list);

            }
        });

        // Set synchronously from WEB_SERVER_URL, "invite/u/:" and the user's object id. Copy and
        // share both read this text.
        binding.referralLink.setText( CarMeetsApp.WEB_SERVER_URL + "invite/u/:" + User.me().getObjectId());

        binding.referralLink.setOnClickListener( v -> {
            copyReferralLink();
        });

        binding.tapToCopy.setOnClickListener(v -> {
            copyReferralLink();
        });

        binding.share.setOnClickListener( v -> {
            shareReferralLink();
        });
    }

    private void shareReferralLink() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Sends the link view's current text.
        sendIntent.putExtra(Intent.EXTRA_TEXT, binding.referralLink.getText());

        Intent chooser = Intent.createChooser(sendIntent, "Share via");
        // The chooser is started with FLAG_ACTIVITY_NEW_TASK added.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(chooser);
    }

    private void copyReferralLink() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The link text serves as both the clip label and its content.
        ClipData clip = ClipData.newPlainText(binding.referralLink.getText(), binding.referralLink.getText());
        clipboard.setPrimaryClip(clip);
        // The label stays "Copied!" for the rest of this screen's life.
        binding.tapToCopy.setText("Copied!");
        Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    private void setupMyRewardList(int signedUp) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        mRewardList = binding.rewardList;
        mRewardList.setLayoutManager(linearLayoutManager);
        // The reward adapter gets the signed-up count computed by init.
        mRewardAdapter = new ReferralRewardAdapter(this, signedUp);
        mRewardList.setAdapter(mRewardAdapter);
    }

    private void setupInvitedUsers(ArrayList<ParseObject> invitedUserLists) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mInvitedUserList = binding.invitedUserList;
        mInvitedUserList.setLayoutManager(linearLayoutManager);
        // A new adapter is built from init's result. Later pages are appended to it by
        // loadUserStatus.
        mInvitedUserAdapter = new InvitedUserAdapter(this, invitedUserLists);
        mInvitedUserList.setAdapter(mInvitedUserAdapter);
    }
}
