/*
 * Shows two trophy milestone rows, a green one and a gold one, each with its own trophy threshold
 * and emblem id read from the remote config array. The constructor reads that config once.
 * onBindViewHolder then compares the user's trophy count with each threshold to draw either a
 * locked row with a progress bar or a reached row with a Claim Reward button. A background Parse
 * lookup may later relabel the button to Equip when the signed-in user already holds the emblem.
 * Both buttons open the same confirm dialog, which asks CarMeetsAPI to claim the emblem.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.User;
import com.parse.GetCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class TrophyEmblemAdapter extends RecyclerView.Adapter<TrophyEmblemAdapter.ViewHolder> {

    /**
     * Emblem ids in config order: index 0 is for the green row and index 1 for the gold row. It is
     * shorter when a config entry fails to parse, and empty when the config is absent.
     */
    private ArrayList<String> trophyEmblems;
    private Activity mActivity;
    private ParseUser mParseUser;


    public int layout = R.layout.item_emblem_on_trophy;

    /**
     * Both thresholds stay 0 when the config is missing or unreadable. With 0, nTrophies < max is
     * false for any non-negative count, so the row is drawn as reached and no division by the
     * threshold takes place.
     */
    private int GREEN_MAX = 0;
    private int GOLD_MAX = 0;
    private int nTrophies;

    /**
     * nTrophies is fixed for the adapter's life. A different count needs a new adapter.
     */
    public TrophyEmblemAdapter(int nTrophies, Activity activity) {

        this.nTrophies = nTrophies;
        this.mActivity = activity;
        setupTrophyEmblemsConfig();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        mActivity = null;
    }

    private void setupTrophyEmblemsConfig() {

        trophyEmblems = new ArrayList<>();

        JSONArray trophyEmblemsConfig = CMConfig.TROPHY_EMBLEMS;

        if (trophyEmblemsConfig != null) {

            try {
                // Both reads share one try, so a failure on entry 1 still keeps GREEN_MAX from
                // entry 0, while a failure on entry 0 leaves both at 0.
                GREEN_MAX = trophyEmblemsConfig.getJSONObject(0).getInt("value");
                GOLD_MAX = trophyEmblemsConfig.getJSONObject(1).getInt("value");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each emblem id is read in its own try, so a bad first entry does not stop the second
            // from being added. In that case the gold id ends up at index 0.
            for (int i = 0; i < 2; i++) {

                try {
                    trophyEmblems.add(trophyEmblemsConfig.getJSONObject(i).getString("emblemId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @NonNull
    @Override
    public TrophyEmblemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new TrophyEmblemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrophyEmblemAdapter.ViewHolder holder, int position) {

        // Any exception during binding, such as a short trophyEmblems list or an unset mParseUser,
        // is logged to Crashlytics, and the row is left as bound so far.
        try {

            if (position == 0) {

                holder.pic.setBorderColor(mActivity.getResources().getColor(R.color.quantum_lightgreen));
                holder.emblem.setBackgroundResource(R.drawable.supporter_emblem);

                holder.status.setText(String.valueOf(GREEN_MAX) + " trophies");

                // Locked state. The name button is hidden and cleared, and the progress bar shows
                // the percentage reached. Example: 7 of 10 gives (int)(7 * 100.0 / 10) = 70 and
                // the label "7/10". The 100.0 keeps this from being integer division.
                if (nTrophies < GREEN_MAX) {

                    holder.name.setVisibility(View.INVISIBLE);
                    holder.name.setBackground(null);
                    holder.pic.setAlpha(0.6f);
                    holder.lock.setVisibility(View.VISIBLE);
                    holder.progress.setProgress((int) (nTrophies * 100.0 / GREEN_MAX));
                    holder.level.setText(String.valueOf(nTrophies) + "/" + String.valueOf(GREEN_MAX));
                    // A recycled holder may still carry a click listener from the reached state,
                    // so it is removed here.
                    holder.name.setOnClickListener(null);

                } else {

                    holder.lock.setVisibility(View.INVISIBLE);
                    holder.pic.setAlpha(1f);
                    holder.name.setText("Claim Reward");
                    holder.progress.setProgress(100);
                    holder.name.setBackgroundResource(R.drawable.green_pill);
                    holder.name.setOnClickListener(v -> {

                        if (!trophyEmblems.isEmpty()) {
                            showDialog(trophyEmblems.get(0));
                        }
                    });

                    // mParseUser is the profile being viewed and must be set through setUser
                    // before binding. Only the owner sees the button, which is GONE for anyone
                    // else.
                    if (mParseUser.getObjectId().equals(User.me().getObjectId())) {
                        holder.name.setVisibility(View.VISIBLE);
                    } else {
                        holder.name.setVisibility(View.GONE);
                    }
                }

                // Runs for both locked and reached rows. A grant found later overrides the button
                // text, background and click action.
                checkEmblemGrants(trophyEmblems.get(0), holder);

            } else if (position == 1) {

                holder.pic.setBorderColor(mActivity.getResources().getColor(R.color.gold));
                holder.emblem.setBackgroundResource(R.drawable.verified_emblem);

                holder.status.setText("30 trophies");

                if (nTrophies < GOLD_MAX) {

                    holder.name.setVisibility(View.INVISIBLE);
                    holder.name.setBackground(null);
                    holder.pic.setAlpha(0.6f);
                    holder.lock.setVisibility(View.VISIBLE);

                    holder.progress.setProgress((int) (nTrophies * 100.0 / GOLD_MAX));
                    holder.level.setText(String.valueOf(nTrophies) + "/" + String.valueOf(GOLD_MAX));
                    holder.name.setOnClickListener(null);

                } else {

                    holder.lock.setVisibility(View.INVISIBLE);
                    holder.pic.setAlpha(1f);
                    holder.name.setText("Claim Reward");
                    holder.progress.setProgress(100);
                    holder.name.setBackgroundResource(R.drawable.green_pill);
                    holder.name.setOnClickListener(v -> {

                        if (trophyEmblems.size() > 1) {
                            showDialog(trophyEmblems.get(1));
                        }
                    });

                    if (mParseUser.getObjectId().equals(User.me().getObjectId())) {
                        holder.name.setVisibility(View.VISIBLE);
                    } else {
                        holder.name.setVisibility(View.GONE);
                    }
                }

                checkEmblemGrants(trophyEmblems.get(1), holder);

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

    }

    /**
     * Runs two chained background Parse queries. The first finds the Emblems object by id, and the
     * second looks for an EmblemGrants row linking the signed-in user (not mParseUser) to that
     * emblem. The position captured at call time is compared again in the inner callback. If the
     * holder was recycled to another row in the meantime, the result is dropped so it cannot
     * relabel the wrong row.
     */
    private void checkEmblemGrants(String emblemId, ViewHolder holder) {

        int position = holder.getAdapterPosition();
        ParseQuery query = ParseQuery.getQuery("Emblems");
        query.whereEqualTo("objectId", emblemId);
        query.getFirstInBackground((GetCallback<ParseObject>) (object, e) -> {

            ParseQuery query1 = ParseQuery.getQuery("EmblemGrants");
            query1.whereEqualTo("user", User.me());
            query1.whereEqualTo("emblem", object);

            query1.getFirstInBackground((GetCallback<ParseObject>) (object1, e1) -> {

                if (e1 == null && object1 != null && holder.getAdapterPosition() == position) {
                    holder.name.setText("Equip");
                    holder.name.setBackgroundResource(R.drawable.green_pill);
                    holder.name.setOnClickListener(v -> showDialog(emblemId));
                }
            });
        });
    }

    /**
     * Needs a live mActivity. On Yes it sends the claim request and closes the dialog, and on No
     * it only closes the dialog.
     */
    private void showDialog(String emblemId) {

        new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.emblem_granted_title))
                .setMessage(mActivity.getString(R.string.emblem_granted_message))
                .setPositiveButton(R.string.yes, (dialog, which) -> {

                    CarMeetsAPI.getInstance().claimEmblem(emblemId);
                    dialog.dismiss();

                }).setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss()).create().show();

    }

    public void setUser(ParseUser parseUser) {
        mParseUser = parseUser;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at two, whatever the config holds.
        return 2;
    }

    /**
     * Binds views by id from item_emblem_on_trophy, or whatever layout the public layout field
     * points to at inflation time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout picLayout;
        public CircleImageView pic;
        public ImageView emblem, lock;
        public TextView name, status;
        public ProgressBar progress;
        public TextView level;


        public ViewHolder(final View itemView) {
            super(itemView);

            picLayout = itemView.findViewById(R.id.pic_layout);

            pic = itemView.findViewById(R.id.pic);
            name = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.status);
            lock = itemView.findViewById(R.id.lock);
            level = itemView.findViewById(R.id.level);

            emblem = itemView.findViewById(R.id.emblem);
            progress = itemView.findViewById(R.id.progress);

        }
    }
}
