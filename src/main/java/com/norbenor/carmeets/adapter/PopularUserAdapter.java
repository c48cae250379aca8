/*
 * Shows popular users as cards with photo, name (or the "me" string for the current user), emblem,
 * handle, post count, trophy count and cover image. Construction, setUsers and addUsers skip null
 * users, while addUser appends as given. Each bind fetches the user in the background if needed
 * and fills the card only when the fetch succeeds, someone is logged in, the adapter still has its
 * activity and the holder still shows the same user. The trophy count comes from a further
 * TrophyGrants query guarded by the same holder check.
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

public class PopularUserAdapter extends RecyclerView.Adapter<PopularUserAdapter.ViewHolder> {

    public int layout = R.layout.item_popular_user;
    private List<ParseUser> mParseUsers = new ArrayList<ParseUser>();
    /**
     * Cleared on detach so pending fetch callbacks stop filling cards.
     */
    private Activity mContext;

    public PopularUserAdapter(Activity context, List<ParseUser> users) {
        mContext = context;
        for (ParseUser user : users) {
            if (user != null) {
                mParseUsers.add(user);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mContext = null;
    }

    public void setUsers(List<ParseUser> parseUsers) {
        mParseUsers.clear();
        for (ParseUser user : parseUsers) {
            if (user != null) {
                mParseUsers.add(user);
            }
        }
        notifyDataSetChanged();
    }

    public void addUsers(List<ParseUser> parseUsers) {
        for (ParseUser user : parseUsers) {
            if (user != null) {
                mParseUsers.add(user);
            }
        }
        // Refreshes every row rather than only the appended range.
        notifyDataSetChanged();
    }

    @Override
    public PopularUserAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(layout, viewGroup, false);
        return new PopularUserAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PopularUserAdapter.ViewHolder holder, int position) {
        final ParseUser user = mParseUsers.get(position);
        // Recorded before the asynchronous fetch so callbacks can tell whether the holder has
        // since been rebound to another user; stale callbacks leave the views alone.
        holder.boundUser = user;
        // Until the fetch returns, a recycled holder keeps showing the previous user's card.
        user.fetchIfNeededInBackground((object, e) -> {
            if (e == null && User.isLoggedIn() && mContext != null && holder.boundUser == user) {
                holder.name.setText(CarMeetsApp.getName(user));
                // The current user gets the "me" string in place of the name set just before.
                if (user.hasSameId(User.me())) {
                    holder.name.setText(mContext.getString(R.string.me));
                }
                holder.pic.setUser(user);
                try {
                    if (user.getParseObject("emblem") != null) {
                        holder.emblem.setVisibility(View.VISIBLE);
                        Glide.with(CarMeetsApp.getInstance())
                                .load(CarMeetsApp.getBadge(user))
                                .apply(PhotoTools.PREFER_RGB_565)
                                .into(holder.emblem);
                    } else {
                        holder.emblem.setVisibility(View.GONE);
                    }
                } catch (IllegalStateException exceptioniliegal) {
                    holder.emblem.setVisibility(View.GONE);
                    exceptioniliegal.printStackTrace();
                }
                holder.root.setOnClickListener(view -> CarMeetsApp.getInstance().viewProfile(user.getObjectId()));
                holder.handle.setText("@" + user.getString("handle"));
                int nPost = 0;
                // A missing post_count shows as 0.
                if (user.get("post_count") != null) {
                    nPost = user.getInt("post_count");
                }
                holder.nPost.setText(String.valueOf(nPost));
                ParseQuery<ParseObject> query = ParseQuery.getQuery("TrophyGrants");
                query.whereEqualTo("user", user);
                // The count is the size of the returned list; a failed query gives a null list and
                // leaves the previous text.
                query.findInBackground((list, e1) -> {
                    if (list != null && holder.boundUser == user) {
                        holder.nTrophy.setText(String.valueOf(list.size()));
                    }
                });
                // Without a cover photo the carbon drawable is shown; a failed load shows the
                // broken-image drawable.
                if (user.has("cover_photo")) {
                    Glide.with(mContext)
                            .load(user.getParseFile("cover_photo").getUrl())
                            .error(R.drawable.ic_broken_image)
                            .apply(PhotoTools.PREFER_RGB_565)
                            .into(holder.cover);
                } else {
                    holder.cover.setImageResource(R.drawable.carbon);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mParseUsers.size();
    }

    /**
     * Appends without the null filtering the list methods apply, then refreshes every row.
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
        public TextView admin;
        public ImageView emblem;
        public TextView handle;
        public TextView nPost;
        public TextView nTrophy;
        /**
         * Set on each bind and compared by reference in the asynchronous callbacks.
         */
        ParseUser boundUser;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            pic = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            cover = itemView.findViewById(R.id.cover);
            admin = itemView.findViewById(R.id.admin);
            emblem = itemView.findViewById(R.id.emblem);
            handle = itemView.findViewById(R.id.handle);
            nPost = itemView.findViewById(R.id.n_post);
            nTrophy = itemView.findViewById(R.id.n_trophy);
        }
    }

}
