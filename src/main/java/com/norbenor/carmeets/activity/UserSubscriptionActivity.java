/*
 * Inflates the user subscription layout through its generated view binding and makes the back
 * control perform the standard back action.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.InvitedUserAdapter;
import com.norbenor.carmeets.adapter.ReferralRewardAdapter;
import com.norbenor.carmeets.databinding.ActivityUserSubscriptionBinding;

public class UserSubscriptionActivity extends BaseActivity {

    private ActivityUserSubscriptionBinding binding;
    private InvitedUserAdapter mInvitedUserAdapter;
    private RecyclerView mInvitedUserList;
    private RecyclerView mRewardList;
    private ReferralRewardAdapter mRewardAdapter;
    private int mSkip = 0;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityUserSubscriptionBinding.inflate(getLayoutInflater());
        // The binding's root must be the content view before findViewById below can locate the
        // back view.
        setContentView(binding.getRoot());

        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());

    }
}
