/*
 * Shows Parse users as cards, dropping null entries when the list is set or extended in bulk.
 * Binding fetches the user if needed, then fills the name, photo, emblem, handle, post count,
 * location and distance, and starts a second query that counts the user's TrophyGrants rows. The
 * holder remembers the user it was last bound to, and both callbacks write only while that still
 * matches, so a result arriving after the holder was reused for another user is dropped. Nothing
 * is filled unless someone is logged in.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NearbyUserAdapter extends RecyclerView.Adapter<NearbyUserAdapter.ViewHolder> {

    /**
     * Layout inflated for every row; set it before any holder is created.
     */
    public int layout = R.layout.item_nearby_user;
    private List<ParseUser> mParseUsers = new ArrayList<>();
    private Activity mContext;

    public NearbyUserAdapter(Activity context, List<ParseUser> parseUsers) {
        mContext = context;
        for (ParseUser user : parseUsers) {
            if (user != null) mParseUsers.add(user);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops the activity reference once the adapter leaves its RecyclerView.
        mContext = null;
    }

    public void setUsers(List<ParseUser> users) {
        mParseUsers.clear();
        for (ParseUser user : users) {
            if (user != null) mParseUsers.add(user);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the non-null users without checking for ones already in the list.
     */
    public void addUsers(List<ParseUser> users) {
        for (ParseUser user : users) {
            if (user != null) mParseUsers.add(user);
        }
        notifyDataSetChanged();
    }

    @Override
    public NearbyUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ParseUser user = mParseUsers.get(position);
        // Set before the fetch starts, so the callbacks can tell whether this holder still shows
        // this user.
        holder.boundUser = user;
        user.fetchIfNeededInBackground((object, e) -> {
            // On a fetch error, with nobody logged in, or after the holder was rebound, nothing is
            // written and earlier text stays in place.
            if (e == null && User.isLoggedIn() && holder.boundUser == user) {

                holder.name.setText(CarMeetsApp.getName(user));

                // The signed-in user's own card shows the "me" string instead of the name.
                if (user.hasSameId(User.me()))
                    holder.name.setText(holder.name.getContext().getString(R.string.me));

                holder.pic.setUser(user);

                // An IllegalStateException while reading or loading the emblem hides it and prints
                // the trace.
                try {
                    if (user.getParseObject("emblem") != null) {
                        holder.emblem.setVisibility(View.VISIBLE);
                        Glide.with(CarMeetsApp.getInstance()).load(CarMeetsApp.getBadge(user)).apply(PhotoTools.PREFER_RGB_565).into(holder.emblem);
                    } else {
                        holder.emblem.setVisibility(View.GONE);
                    }
                } catch (IllegalStateException ex) {
                    holder.emblem.setVisibility(View.GONE);
                    ex.printStackTrace();
                }

                holder.root.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(user.getObjectId()));

                holder.handle.setText("@" + user.getString("handle"));
                // A missing post_count shows 0.
                final int nPost = user.get("post_count") != null ? user.getInt("post_count") : 0;
                holder.nPost.setText(String.valueOf(nPost));

                // The trophy count is the number of TrophyGrants rows whose user is this user,
                // written only if the holder still shows the same user.
                ParseQuery<ParseObject> q = ParseQuery.getQuery("TrophyGrants");
                q.whereEqualTo("user", user);
                q.findInBackground((objects, e1) -> {
                    if (e1 == null && holder.boundUser == user) holder.nTrophy.setText(String.valueOf(objects.size()));
                });

                holder.location.setText(user.getString("location_name"));
                // The location hides when the stored name is missing or empty.
                holder.location.setVisibility(holder.location.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
                holder.distance.setText(CarMeetsApp.getInstance().getRoundedDistanceString(user.getParseGeoPoint("last_location")));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mParseUsers.size();
    }

    public void addUser(ParseUser parseUser) {
        // Unlike setUsers and addUsers, adds the user without the null filter.
        mParseUsers.add(parseUser);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public UserPhotoView pic;
        public ImageView emblem, cover;
        public TextView name, handle, nPost, nTrophy, location, distance;

        public View root;
        /**
         * User this holder was last bound to, compared by reference in the fetch and query
         * callbacks.
         */
        ParseUser boundUser;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            pic = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            cover = itemView.findViewById(R.id.cover);
            emblem = itemView.findViewById(R.id.emblem);
            handle = itemView.findViewById(R.id.handle);
            nPost = itemView.findViewById(R.id.n_post);
            nTrophy = itemView.findViewById(R.id.n_trophy);
            location = itemView.findViewById(R.id.location);
            distance = itemView.findViewById(R.id.distance);
        }
    }
}
