/*
 * Shows four fixed referral reward rows: a green Supporter emblem unlocked at 5 sign-ups, a gold
 * Verified emblem at 25, and two locked placeholders. An unlocked tier opens a claim dialog.
 * Confirming it looks up the Emblems row by name, sets it as the current user's emblem, records an
 * EmblemGrants row and posts ProfileUpdatedEvent. Separately, each tier row checks in the
 * background whether the user already holds that grant, and if so relabels itself Claimed. The
 * sign-up count is fixed when the adapter is built.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.event.ProfileUpdatedEvent;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class ReferralRewardAdapter extends RecyclerView.Adapter<ReferralRewardAdapter.ViewHolder> {
    /**
     * Sign-up thresholds: a count at or above the value unlocks the claim, and below it the row
     * shows progress such as 3/5.
     */
    final int GREEN_MAX = 5;
    final int GOLD_MAX = 25;
    /**
     * Referred sign-up count passed in by the caller; it is compared against both thresholds on
     * every bind.
     */
    private int nSignedUp;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout picLayout;
        public CircleImageView pic;
        public TextView name;
        public ImageView lock;
        public ImageView emblem;
        public TextView progress;

        public ViewHolder(View itemView) {
            super(itemView);
            picLayout = itemView.findViewById(R.id.pic_layout);
            pic = itemView.findViewById(R.id.pic);
            name = itemView.findViewById(R.id.name);
            lock = itemView.findViewById(R.id.lock);
            emblem = itemView.findViewById(R.id.emblem);
            progress = itemView.findViewById(R.id.progress);
        }
    }

    private Activity mActivity;

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops the activity reference on detach; binding and the dialog both read mActivity.
        mActivity = null;
    }

    public ReferralRewardAdapter(Activity context, int nSignedUp) {
        this.nSignedUp = nSignedUp;
        mActivity = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_referral_reward, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 is the Supporter tier. For example, nSignedUp 3 shows "Green Emblem",
        // progress 3/5 and no click, while 7 shows "Claim Reward" on a green pill that opens the
        // dialog.
        if (position == 0) {
            holder.pic.setBorderColor(mActivity.getResources().getColor(R.color.quantum_lightgreen));

            holder.emblem.setBackgroundResource(R.drawable.supporter_emblem);
            if (nSignedUp < GREEN_MAX) {
                holder.name.setText("Green Emblem");
                holder.name.setBackground(null);
                holder.progress.setText(String.valueOf(nSignedUp) + "/" + String.valueOf(GREEN_MAX));
                holder.name.setOnClickListener(null);
            } else {
                holder.name.setText("Claim Reward");
                holder.name.setBackgroundResource(R.drawable.green_pill);
                holder.name.setOnClickListener((e) -> {
                    showDialog("Supporter");
                });
            }
            // The grant check finishes later, so a found grant overrides whatever label the branch
            // above set with "Claimed".
            checkEmblemGrants("Supporter", holder);
        } else if (position == 1) {
            holder.pic.setBorderColor(mActivity.getResources().getColor(R.color.gold));

            holder.emblem.setBackgroundResource(R.drawable.verified_emblem);
            // For example, nSignedUp 7 shows 7/25 here even though the green tier above can
            // already be claimed.
            if (nSignedUp < GOLD_MAX) {
                holder.name.setText("Gold Emblem");
                holder.name.setBackground(null);
                holder.progress.setText(String.valueOf(nSignedUp) + "/" + String.valueOf(GOLD_MAX));
                holder.name.setOnClickListener(null);
            } else {
                holder.name.setText("Claim Reward");
                holder.name.setBackgroundResource(R.drawable.green_pill);
                holder.name.setOnClickListener((e) -> {
                    showDialog("Verified");
                });
            }
            checkEmblemGrants("Verified", holder);
        } else {
            holder.emblem.setVisibility(View.GONE);
            holder.picLayout.setVisibility(View.INVISIBLE);
            holder.lock.setVisibility(View.VISIBLE);
            holder.pic.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.lock));
            holder.pic.setCircleBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
            holder.name.setBackground(null);
            holder.name.setText("Coming Soon");
        }
    }

    /**
     * Finds the first EmblemGrants row for the current user whose emblem points at an Emblems row
     * with this name, using a nested matches-query. A null grant, from no match or from an error,
     * leaves the row as bound. When a grant is found, tapping still opens the claim dialog for the
     * same emblem.
     */
    private void checkEmblemGrants(String emblemName, ViewHolder holder) {
        ParseQuery<ParseObject> q = ParseQuery.getQuery("EmblemGrants");
        q.whereEqualTo("user", User.me());
        q.whereMatchesQuery("emblem", ParseQuery.getQuery("Emblems").whereEqualTo("name", emblemName));
        q.getFirstInBackground((grant, err) -> {
            if (grant != null) {
                holder.name.setText("Claimed");
                holder.name.setBackgroundResource(R.drawable.green_pill);
                holder.name.setOnClickListener((e) -> {
                    showDialog(emblemName);
                });
            }
        });
    }

    /**
     * Confirmation dialog built on the stored activity: Yes claims the emblem, and No only
     * dismisses.
     */
    private void showDialog(String emblem) {
        AlertDialog d = (new AlertDialog.Builder(mActivity))
                .setTitle(mActivity.getString(R.string.emblem_granted_title))
                .setMessage(mActivity.getString(R.string.emblem_granted_message))
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    claimEmblem(emblem);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create();
        d.show();
    }

    /**
     * Looks up the emblem by name, then sets it on the current user, saves, creates an
     * EmblemGrants record and posts ProfileUpdatedEvent. Both saves run in the background, and the
     * event is posted without waiting for either of them. If the lookup fails, nothing changes.
     */
    private void claimEmblem(String emblemName) {
        ParseQuery<ParseObject> emblemQ = ParseQuery.getQuery("Emblems");
        emblemQ.whereEqualTo("name", emblemName);
        emblemQ.getFirstInBackground((ParseObject emblem, ParseException err) -> {
            if (err == null) {
                User.me().put("emblem", emblem);
                User.me().saveInBackground();

                ParseObject eg = new ParseObject("EmblemGrants");
                eg.put("user", User.me());
                eg.put("emblem", emblem);
                eg.saveInBackground();
                EventBus.getDefault().post(new ProfileUpdatedEvent());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always four rows: two reward tiers followed by two placeholders.
        return 4;
    }
}
