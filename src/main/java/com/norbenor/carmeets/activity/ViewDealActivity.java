/*
 * Shows one deal, loaded by the objectId in the intent's id extra, with its owning user included
 * in the same query. This lets the user's photo, name and emblem be drawn at once, and a failed
 * load closes the activity. A deal without a coupon code shows a button that opens the deal link
 * and marks the deal as inquired. A deal with a code hides it under a scratch card. Once mostly
 * revealed, the card copies the code, marks the deal as claimed and shows the button.
 */
package com.norbenor.carmeets.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.cooltechworks.views.ScratchTextView;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityViewDealBinding;
import com.norbenor.carmeets.util.Deal;
import com.norbenor.carmeets.util.PhotoTools;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class ViewDealActivity extends BaseActivity {
    public static String ID = "id";
    private Deal mDeals;
    /**
     * Guards the scratch listener so claiming happens once per activity instance.
     */
    private boolean claimed = false;
    private ActivityViewDealBinding binding;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityViewDealBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String dealsId = getIntent().getStringExtra("id");
        ParseQuery<ParseObject> query = new ParseQuery<>("Deals");
        // Including user fetches the deal's user together with the deal, and setup reads it
        // directly.
        query.include("user");
        query.getInBackground(dealsId, (object, e) -> {
            if (e == null) {
                mDeals = new Deal(object);
                setup();
            } else {
                finish();
            }
        });
    }

    private void setup() {
        binding.description.setText(mDeals.metadata);
        binding.title.setText(mDeals.title);
        binding.subtitle.setText(mDeals.subtitle);
        binding.businessName.setText(mDeals.businessName);

        if (mDeals.coverPhoto != null) {
            Glide.with(this).load(mDeals.coverPhoto.getUrl()).apply(PhotoTools.PREFER_RGB_565)
                    .into(binding.cover);
        }

        if (mDeals.businessPhoto != null) {
            Glide.with(this).load(mDeals.businessPhoto.getUrl()).apply(PhotoTools.PREFER_RGB_565)
                    .into(binding.businessPhoto);
        }

        binding.userPhoto.setUser(mDeals.user);
        CarMeetsApp.displayName(binding.userName, mDeals.user, false);

        // An IllegalStateException while reading the emblem hides it and prints the trace, and
        // setup carries on.
        try {
            if (mDeals.user.getParseObject("emblem") != null) {
                binding.emblem.setVisibility(View.VISIBLE);
                Glide.with(CarMeetsApp.getInstance())
                        .load(CarMeetsApp.getBadge(mDeals.user))
                        .apply(PhotoTools.PREFER_RGB_565).into(binding.emblem);
            } else {
                binding.emblem.setVisibility(View.GONE);
            }
        }catch (IllegalStateException e){
            binding.emblem.setVisibility(View.GONE);
            e.printStackTrace();
        }

        binding.actionButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", mDeals.link);
            startActivity(intent);

            // Only coupon-less deals count as inquired; after a coupon is scratched, the same
            // button opens the link without marking it as inquired.
            if (TextUtils.isEmpty(mDeals.couponCode)) {
                mDeals.markAsInquired();
            }
        });

        // The two views exclude each other: a null or empty code shows the button, and any code
        // shows the scratch card.
        binding.actionButton.setVisibility(TextUtils.isEmpty(mDeals.couponCode) ? View.VISIBLE : View.GONE);
        binding.scratchContainer.setVisibility(TextUtils.isEmpty(mDeals.couponCode) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(mDeals.couponCode)) {
            binding.scratchText.setText(mDeals.couponCode);

            binding.scratchText.setRevealListener(new com.cooltechworks.views.ScratchTextView.IRevealListener() {
                @Override
                public void onRevealed(ScratchTextView tv) {
                }

                @Override
                public void onRevealPercentChangedListener(ScratchTextView stv, float percent) {
                    // Fires once more than 80% is revealed. At 0.75 nothing happens and at 0.81
                    // the deal is claimed. A later 0.9 is skipped because claimed is already true.
                    if (percent > 0.8 && !claimed) {
                        claimed = true;
                        copyCouponCode();
                        mDeals.markAsClaimed();
                        binding.copiedText.setVisibility(View.VISIBLE);
                        binding.actionButton.setVisibility(View.VISIBLE);
                        binding.actionButton.setText(R.string.apply_deal);
                    }
                }
            });
        }

        binding.expire.setText(mDeals.getExpirationText());
        binding.userContainer.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(mDeals.user.getObjectId()));
        binding.category.setText(mDeals.category);
        mDeals.setCategoryBackground(binding.category);
        mDeals.setupBookmarking(binding.bookmark);
    }

    private void copyCouponCode() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The coupon code is both the clip label and its text.
        ClipData clip = ClipData.newPlainText(mDeals.couponCode, mDeals.couponCode);
        clipboard.setPrimaryClip(clip);
    }
}
