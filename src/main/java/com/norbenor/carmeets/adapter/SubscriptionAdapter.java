/*
 * Shows the current user's notification subscriptions, one row per person, club or tag, each with
 * an icon that toggles the subscription. Binding picks the first of person, club and tag that is
 * set, fetching club and tag objects from the server when needed, and fills photo, emblem, title
 * and indicator to match. Tapping the icon looks up the user's NotificationSubscriptions record
 * for that target. A found record is deleted and the icon tinted white; otherwise a new record is
 * saved and the icon tinted accent. Rows arrive through addSubscriptionList, which skips records
 * already listed by object id.
 */
package com.norbenor.carmeets.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Tags;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AppCompatActivity mActivity;
    /**
     * Filled only by addSubscriptionList and emptied by forceRefresh; each entry needs a
     * parseObject with an object id, which the duplicate check reads.
     */
    private List<NotificationSubscription> subscriptions;
    private int layout;

    public SubscriptionAdapter(AppCompatActivity activity) {
        mActivity = activity;
        layout = R.layout.item_subscription;
        subscriptions = new ArrayList<>();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final NotificationSubscription sub = subscriptions.get(position);
        try {
            // Set before the branch, so the toggle stays wired even if a fetch below throws.
            viewHolder.subscription.setOnClickListener(v -> subscribeListener(viewHolder.subscription, sub));
            // The branch order gives a person precedence over a club, and a club over a tag, when
            // more than one is set.
            if (sub.person != null) {
                setUserPhoto(viewHolder.userPhoto, viewHolder.subscriptionTitle, viewHolder.emblem, sub.person);
                viewHolder.indicator.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.default_user));
                // Only person rows size the indicator, to 24 by 24 through PhotoTools.pxFromDp;
                // the club and tag branches leave its size as they find it.
                viewHolder.indicator.getLayoutParams().height = PhotoTools.pxFromDp(24);
                viewHolder.indicator.getLayoutParams().width = PhotoTools.pxFromDp(24);
                viewHolder.tagImage.setVisibility(View.GONE);
                viewHolder.userPhoto.setVisibility(View.VISIBLE);
            } else if (sub.club != null) {
                // fetchIfNeeded waits for the server when the object isn't loaded. A
                // ParseException clears the row.
                Club club = new Club(sub.club.fetchIfNeeded());
                viewHolder.subscriptionTitle.setText(club.name);
                // The emblem is hidden for club rows; setClubPhoto may hide it again but never
                // shows it.
                viewHolder.emblem.setVisibility(View.GONE);
                setClubPhoto(viewHolder.userPhoto, viewHolder.emblem, club);
                viewHolder.indicator.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_clubs));
                viewHolder.tagImage.setVisibility(View.GONE);
                viewHolder.userPhoto.setVisibility(View.VISIBLE);
            } else if (sub.tag != null) {
                // Same blocking fetch as for clubs; the title gets a leading "#" as in the tag
                // chips elsewhere.
                Tags tag = new Tags(sub.tag.fetchIfNeeded());
                viewHolder.subscriptionTitle.setText("#" + tag.tag);
                viewHolder.emblem.setVisibility(View.GONE);
                viewHolder.indicator.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_tag));
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                // Tag rows show the tag image and hide the user photo; tapping the image hands the
                // title view to CarMeetsApp's tagNameListener.
                viewHolder.tagImage.setOnClickListener(v -> CarMeetsApp.getInstance().tagNameListener(mActivity, viewHolder.subscriptionTitle));
                viewHolder.userPhoto.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            viewHolder.subscriptionTitle.setText("");
            viewHolder.emblem.setVisibility(View.GONE);
            viewHolder.tagImage.setVisibility(View.GONE);
            viewHolder.userPhoto.setVisibility(View.GONE);
            viewHolder.indicator.setImageDrawable(null);
            e.printStackTrace();
        }
    }

    /**
     * Title and photo come from the user, and tapping the photo opens that user's profile by
     * object id.
     */
    private void setUserPhoto(final UserPhotoView userPhoto, final TextView title, final ImageView emblem, final ParseUser user) {
        CarMeetsApp.displayName(title, user, false);
        userPhoto.setUser(user);
        userPhoto.setOnClickListener(v -> {
            CarMeetsApp.getInstance().viewProfile(user.getObjectId());
        });

        try {
            // The emblem is loaded from CarMeetsApp.getBadge only when the user has an emblem
            // object. An IllegalStateException from this lookup or the Glide call hides it
            // instead.
            if (user.getParseObject("emblem") != null) {
                emblem.setVisibility(View.VISIBLE);
                Glide.with(CarMeetsApp.getInstance())
                        .load(CarMeetsApp.getBadge(user)).apply(PhotoTools.PREFER_RGB_565).into(emblem);
            } else {
                emblem.setVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            emblem.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void setClubPhoto(final UserPhotoView userPhoto, final ImageView emblem, final Club club) {
        // Tapping the cover opens the club through viewClub with its id.
        userPhoto.setOnClickListener(v -> CarMeetsApp.getInstance().viewClub(club.getId()));
        try {
            // A club without a cover photo throws NullPointerException here. The view's image is
            // then cleared.
            Glide.with(CarMeetsApp.getInstance())
                    .load(club.coverPhoto.getUrl()).apply(PhotoTools.PREFER_RGB_565).into(userPhoto);
        } catch (IllegalStateException e) {
            emblem.setVisibility(View.GONE);
            e.printStackTrace();
        } catch (NullPointerException e) {
            Glide.with(CarMeetsApp.getInstance()).clear(userPhoto);
            userPhoto.setImageDrawable(null);
        }
    }

    /**
     * Builds a fresh record owned by User.me(), switched on with type "post". It copies the target
     * in the order person, tag, club, and with no target it returns without saving.
     */
    private void subscribe(final ImageView imageView, final NotificationSubscription subscription) {
        NotificationSubscription sub = new NotificationSubscription();
        sub.user = User.me();
        sub.turnOn = true;
        sub.type = "post";

        if (subscription.person != null)
            sub.person = subscription.person;
        else if (subscription.tag != null)
            sub.tag = subscription.tag;
        else if (subscription.club != null)
            sub.club = subscription.club;
        else
            return;

        sub.saveInBackground(e -> {
            // A DUPLICATE_VALUE error counts as success, since the record already exists, so the
            // icon is tinted accent then too; any other error leaves the icon unchanged.
            if (e != null
                    && e.getCode() != ParseException.DUPLICATE_VALUE)
                return;

            imageView.setColorFilter(imageView.getContext().getResources().getColor(R.color.color_accent));
        });
    }

    /**
     * Toggles the subscription on the server. The query narrows by the current user and the first
     * set target, checked in the order person, tag, club, which puts tag before club unlike
     * binding.
     */
    private void subscribeListener(final ImageView imageView, final NotificationSubscription subscription) {
        ParseQuery query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        if (subscription.person != null)
            query.whereEqualTo("person", subscription.person);
        else if (subscription.tag != null)
            query.whereEqualTo("tag", subscription.tag);
        else if (subscription.club != null)
            query.whereEqualTo("club", subscription.club);

        query.getFirstInBackground((GetCallback<ParseObject>) (object, e) -> {
            // The object is null both when nothing matches and when the query fails, so either
            // case goes on to create a record; an error that still returns an object does nothing.
            if (e == null
                    && object != null) {
                // Runs in the background. The icon turns white only once the record is deleted.
                object.deleteInBackground(e1 -> {
                    if (e1 == null) {
                        imageView.setColorFilter(imageView.getContext().getResources().getColor(R.color.white));
                    } else {
                        e1.printStackTrace();
                    }
                });
            } else if (object == null) {
                subscribe(imageView, subscription);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void forceRefresh() {
        subscriptions.clear();
        notifyDataSetChanged();
    }

    public void addSubscriptionList(List<NotificationSubscription> subList) {
        // Each incoming record is compared against the list as it grows, so repeats inside subList
        // are dropped too; e.g. adding records with ids A, B, A to an empty list keeps A and B.
        for (NotificationSubscription nSub : subList) {
            boolean contains = false;
            for (NotificationSubscription sub: subscriptions) {
                if (sub.parseObject.getObjectId().equals(nSub.parseObject.getObjectId())) {
                    contains = true;
                    break;
                }
            }

            if (!contains)
                subscriptions.add(nSub);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views; subscription is the toggle icon, indicator marks the kind of target,
     * and userPhoto also shows a club's cover.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public TextView tagImage;
        public TextView subscriptionTitle;
        public ImageView subscription;
        public ImageView indicator;
        public ImageView emblem;
        public UserPhotoView userPhoto;

        public ViewHolder(View v) {
            super(v);

            root = v.findViewById(R.id.root);
            tagImage = v.findViewById(R.id.tag_image);
            subscriptionTitle = v.findViewById(R.id.subscription_title);
            subscription = v.findViewById(R.id.subscription);
            indicator = v.findViewById(R.id.indicator);
            emblem = v.findViewById(R.id.emblem);
            userPhoto = v.findViewById(R.id.user_photo);
        }
    }
}
