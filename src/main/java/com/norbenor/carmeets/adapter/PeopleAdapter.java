/*
 * Shows Parse users as rows in either a compact bubble layout or a suggested-user card, chosen by
 * the public layout field. Each bind shows the admin mark at once, then fetches the user in the
 * background and fills the name, photo, emblem and click handling. The suggested card also fills
 * the handle, counts, a trophy total from a second query and a cover image. Every async callback
 * first checks isBoundTo so that a recycled holder is never written with an earlier user's data.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.fragment.profile.NewProfilePageFragment;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * Read when holders are created and by isSuggested, so it should be set before the
     * RecyclerView first asks for views; a holder gets a FollowWidget only if this equals the
     * suggested layout at its creation.
     */
    public int layout = R.layout.item_bubble;

    private List<ParseUser> mParseUsers = new ArrayList<>();

    public PeopleAdapter(Activity activity, List<ParseUser> parseUsers) {
        mActivity = activity;
        // Null entries are skipped here and in setUsers, so positions map only to non-null users.
        for (final ParseUser parseUser : parseUsers) {
            if (parseUser != null)
                mParseUsers.add(parseUser);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView view) {
        super.onDetachedFromRecyclerView(view);
        // After detach, mActivity is null, and the bind code then falls back to a literal "Me" and
        // the carbon cover.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        mActivity = null;
    }

    public void setUsers(List<ParseUser> parseUsers) {
        mParseUsers.clear();
        for (final ParseUser parseUser : parseUsers) {
            if (parseUser != null)
                mParseUsers.add(parseUser);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ParseUser user = mParseUsers.get(position);

        // Set before the fetch, from whatever fields the user object already holds.
        holder.admin.setVisibility(user.has("club_admin") ? View.VISIBLE : View.GONE);

        user.fetchIfNeededInBackground(((object, e) -> {
            // Also requires a logged-in session, so nothing is filled after logout.
            if (e == null && User.isLoggedIn() && isBoundTo(holder, user)) {
                holder.name.setText(CarMeetsApp.getName(user));

                // The current user's own row shows the localized "me" string in place of their
                // name.
                if (user.hasSameId(User.me())) {
                    holder.name.setText(mActivity != null ? mActivity.getString(R.string.me) : "Me");
                }

                holder.pic.setUser(user);
                // If reading or loading the emblem throws IllegalStateException, the emblem is
                // hidden and the rest of the row still binds.
                try {
                    if (user.getParseObject("emblem") != null) {
                        holder.emblem.setVisibility(View.VISIBLE);
                        Glide.with(CarMeetsApp.getInstance()).load(CarMeetsApp.getBadge(user)).apply(PhotoTools.PREFER_RGB_565).into(holder.emblem);
                    } else {
                        holder.emblem.setVisibility(View.GONE);
                    }
                } catch (IllegalStateException exception) {
                    holder.emblem.setVisibility(View.GONE);
                    exception.printStackTrace();
                }

                holder.root.setOnClickListener((view) -> {
                    CarMeetsApp.getInstance().viewProfile(user.getObjectId());
                    // Checked at click time against the current layout; the static discover flag
                    // is set after the profile is requested.
                    if (isSuggested()) {
                        NewProfilePageFragment.discover = true;
                    }
                });

                if (isSuggested()) {
                    holder.widget.setUser(user);

                    holder.handle.setText("@" + user.getString("handle"));

                    // Missing counts show as 0; for example, a user with no vehicle_count field
                    // displays "0" vehicles.
                    int numPost = user.get("post_count") != null ? user.getInt("post_count") : 0;
                    int numVehicle = user.get("vehicle_count") != null ? user.getInt("vehicle_count") : 0;

                    holder.nPost.setText(String.valueOf(numPost));
                    holder.nVehicle.setText(String.valueOf(numVehicle));

                    // The trophy total is the number of TrophyGrants rows whose user equals this
                    // user, written only if the holder still shows that user when the query
                    // returns.
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("TrophyGrants");
                    query.whereEqualTo("user", user);
                    query.findInBackground(((list, e1) -> {
                        if (e1 == null && isBoundTo(holder, user)) {
                            holder.nTrophy.setText(String.valueOf(list.size()));
                        }
                    }));

                    // Without a cover photo, or once the activity is detached, the card shows the
                    // carbon drawable.
                    if (user.has("cover_photo") && mActivity != null) {
                        Glide.with(mActivity).load(user.getParseFile("cover_photo").getUrl()).error(R.drawable.ic_broken_image)
                                .apply(PhotoTools.PREFER_RGB_565)
                                .into(holder.cover);
                    } else {
                        holder.cover.setImageResource(R.drawable.carbon);
                    }
                }
            }
        }));
    }

    private void setFollowStatus(@NonNull ViewHolder holder) {
        holder.follow.setText(holder.widget.isLiked() ? R.string.following : R.string.follow);
        holder.follow.setBackgroundResource(holder.widget.isLiked() ? R.drawable.green_pill : R.drawable.white_pill);
        holder.follow.setTextColor(mActivity.getResources().getColor(holder.widget.isLiked() ? R.color.white : R.color.colorPrimary));
    }

    private boolean isSuggested() {
        return layout == R.layout.new_item_suggested_user;
    }

    /**
     * True only while the holder sits at a valid position whose list entry is this exact user
     * object; for example, once the holder is rebound to position 3 for another user, a late
     * callback sees a different object and writes nothing.
     */
    private boolean isBoundTo(@NonNull ViewHolder holder, ParseUser user) {
        final int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < mParseUsers.size() && mParseUsers.get(pos) == user;
    }

    @Override
    public int getItemCount() {
        return mParseUsers.size();
    }

    /**
     * Appends the user as given and refreshes every row.
     */
    public void addUser(ParseUser user) {
        mParseUsers.add(user);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public UserPhotoView pic;
        public TextView name;
        public ImageView cover;
        public TextView follow;
        public TextView admin;
        public ImageView emblem;
        public TextView handle;
        public TextView nPost;
        public TextView nTrophy;
        public TextView nVehicle;
        public FollowWidget widget;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            pic = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            cover = itemView.findViewById(R.id.cover);
            follow = itemView.findViewById(R.id.follow);
            admin = itemView.findViewById(R.id.admin);
            emblem = itemView.findViewById(R.id.emblem);
            handle = itemView.findViewById(R.id.handle);
            nPost = itemView.findViewById(R.id.n_post);
            nTrophy = itemView.findViewById(R.id.n_trophy);
            nVehicle = itemView.findViewById(R.id.n_vehicle);

            // This inner class reads the adapter's current layout and activity, and the widget
            // exists only for suggested cards, the only bind branch that uses it.
            if (isSuggested()) {
                widget = new FollowWidget(mActivity);
            }
        }
    }
}
