/*
 * Lists trophy leaderboard entries, each showing rank, display name, photo, an optional emblem
 * badge and trophy count. Callers fill it through addTrophyStats, either appending a further page
 * or prepending a fresh batch, and can empty it with cleatData. The signed-in user's own entry is
 * highlighted in the accent colour, and tapping a photo opens that user's profile.
 */
package com.norbenor.carmeets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.TrophyStats;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrophyLeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TrophyStats> mTropyStats;
    private AppCompatActivity mActivity;
    private ParseUser mUser;
    private static int rank;

    /**
     * The activity must be an AppCompatActivity and carry intent extras, because both the cast and
     * the extras lookup run here.
     */
    public TrophyLeaderboardAdapter(FragmentActivity activity) {

        mActivity = (AppCompatActivity) activity;
        mUser = (ParseUser) activity.getIntent().getExtras().get("user");
        mTropyStats = new ArrayList<>();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        mActivity = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trophy_leaderboard, parent, false);
        return new TrophyLeaderboardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        TrophyLeaderboardViewHolder holder = (TrophyLeaderboardViewHolder) viewHolder;
        TrophyStats trophyStats = mTropyStats.get(position);
        holder.rank.setText(String.valueOf(trophyStats.rank));

        // The highlight test compares object ids with the signed-in user, so it holds even when
        // the two ParseUser instances differ.
        if (trophyStats.user.getObjectId().equals(User.me().getObjectId())) {
            holder.rank.setTextColor(mActivity.getResources().getColor(R.color.color_accent));
            holder.name.setTextColor(mActivity.getResources().getColor(R.color.color_accent));
        } else {
            // A recycled row may still hold the accent; trophy_count keeps the layout's colour.
            holder.rank.setTextColor(holder.trophyCount.getTextColors());
            holder.name.setTextColor(holder.trophyCount.getTextColors());
        }

        holder.userPhotoView.setUser(trophyStats.user);
        // The click listener captures this row's TrophyStats, so a rebind replaces it with the new
        // user's profile id.
        holder.userPhotoView.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(trophyStats.user.getObjectId()));

        CarMeetsApp.displayName(holder.name, trophyStats.user, false);

        // An IllegalStateException while reading the emblem or loading it hides the badge instead
        // of failing the bind.
        try {

            if (trophyStats.user.getParseObject("emblem") != null) {
                //Setup user emblem
                holder.emblem.setVisibility(View.VISIBLE);
                // The badge is decoded as RGB_565 through PhotoTools.PREFER_RGB_565, which uses
                // less memory per image.
                Glide.with(mActivity).load(CarMeetsApp.getBadge(trophyStats.user)).apply(PhotoTools.PREFER_RGB_565).into(holder.emblem);
            } else {
                holder.emblem.setVisibility(View.GONE);
            }

        } catch (IllegalStateException e) {
            holder.emblem.setVisibility(View.GONE);
            e.printStackTrace();
        }

        holder.trophyCount.setText(String.valueOf(trophyStats.trophyCount));
    }

    @Override
    public int getItemCount() {
        return mTropyStats.size();
    }

    /**
     * Empties the list and redraws every row.
     */
    public void cleatData() {
        mTropyStats.clear();
        notifyDataSetChanged();
    }

    /**
     * With onLoadMore the batch goes after the existing rows. Otherwise it goes in front and keeps
     * its own order, since item i is inserted at index i. Example: existing [x] plus batch [a, b]
     * gives [a, x], then [a, b, x]. Change events are sent only when isListener is true. Otherwise
     * this method announces nothing, and the view shows the new rows only after some later notify.
     */
    public void addTrophyStats(List<TrophyStats> trophyStats, boolean isListener, boolean onLoadMore) {

        if (onLoadMore) {
            final int positionStart = mTropyStats.size();
            mTropyStats.addAll(trophyStats);
            if (isListener) {
                notifyItemRangeInserted(positionStart, trophyStats.size());
            }

        } else {

            for (int i = 0; i < trophyStats.size(); i++) {
                mTropyStats.add(i, trophyStats.get(i));
            }

            if (isListener)
                notifyItemRangeInserted(0, trophyStats.size());
        }
    }

    public class TrophyLeaderboardViewHolder extends RecyclerView.ViewHolder {

        public TextView rank, name, trophyCount;
        public ImageView emblem, trophy;
        public FrameLayout userPhotoLayout;
        public UserPhotoView userPhotoView;

        public TrophyLeaderboardViewHolder(View itemView) {
            super(itemView);

            rank = itemView.findViewById(R.id.rank);
            name = itemView.findViewById(R.id.name);
            userPhotoLayout = itemView.findViewById(R.id.user_photo_layout);
            userPhotoView = itemView.findViewById(R.id.pic);
            emblem = itemView.findViewById(R.id.emblem);
            trophy = itemView.findViewById(R.id.trophy);
            trophyCount = itemView.findViewById(R.id.trophy_count);

        }

    }
}
