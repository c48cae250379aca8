/*
 * Shows the user's tracked tags as rows, each with a follow pill and a notification bell, and
 * keeps both in step with Parse. Binding queries the Like and NotificationSubscriptions classes in
 * the background to paint the pill and the bell. Clicks save or delete those objects, with dialogs
 * that confirm an unfollow or offer a subscription after a follow. The adapter also listens on the
 * default EventBus for SubscribeStatusEvent, registering when built and when attached and
 * unregistering when detached. Most async paths end in notifyDataSetChanged, so the next bind
 * repaints from the stored state.
 */
package com.norbenor.carmeets.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.norbenor.carmeets.event.SubscribeStatusEvent;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.TagsTracking;
import com.norbenor.carmeets.util.User;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies resources for the pill and bell colours and the fragment manager that
     * SubscriptionDialog is shown on.
     */
    private AppCompatActivity mActivity;
    /**
     * Backing list, indexed directly by adapter position; replaced or extended only through the
     * public methods at the end.
     */
    private ArrayList<TagsTracking> mTagsTrackings;

    public TagListAdapter(AppCompatActivity activity) {
        mActivity = activity;
        mTagsTrackings = new ArrayList<>();
        // EventBus refuses to register the same subscriber twice, so the check keeps construction
        // and a later attach from clashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Restores the registration that a detach removed; on the first attach the constructor has
        // already registered, so nothing happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Undoes the bus registration. Attaching again registers once more.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_row_profile, parent, false);
        return new TagListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TagsTracking tag = mTagsTrackings.get(position);
        // The cast holds because onCreateViewHolder only ever creates TagListViewHolder.
        TagListViewHolder tagViewHolder = (TagListViewHolder) holder;
        // For example, a tag stored as "drift" shows as "#drift".
        tagViewHolder.tagTitle.setText("#" + tag.tagObject.getString("tag"));

        // Painted once the Like query returns; until then the pill keeps whatever it showed last.
        renderFollow(tagViewHolder.following, tag.tagObject);

        tagViewHolder.following.setOnClickListener((View v) -> {
            // A fresh Like is built on each click from the row's user and tag object; it is either
            // saved (follow) or passed to the confirm dialog (unfollow).
            Like like = new Like();
            like.user = tag.user;
            like.tag = tag.tagObject;

            // Unfollowing flips the pill at once, before the server answers; following flips it
            // once the Like is saved. The next bind resets it from the stored Like.
            if (tagViewHolder.following.getText().toString().equals("Following")) {
                ((TextView) v).setText("Follow");
                ((TextView) v).setTextColor(mActivity.getResources().getColor(R.color.black));
                v.setBackground(mActivity.getResources().getDrawable(R.drawable.white_pill));
                // The Like is only removed if the user confirms in the dialog.
                unsubscribeWithAlert(tag, like);
            } else {
                // If the save fails, the pill stays "Follow" and no subscription dialog appears.
                like.save((ParseException e) -> {
                    if (e == null) {
                        ((TextView) v).setText("Following");
                        ((TextView) v).setTextColor(mActivity.getResources().getColor(R.color.white));
                        v.setBackground(mActivity.getResources().getDrawable(R.drawable.green_pill));
                        subscribeWithAlert(tag);
                    }
                });
            }
        });

        renderSubscription(tagViewHolder.subscription, tag);

        // Each tap checks the server again instead of trusting the bell's current colour.
        tagViewHolder.subscription.setOnClickListener((View v) -> subscribeListener(tagViewHolder.subscription, tag));
    }

    /**
     * Any Like that matches the current user and this tag counts as followed. A failed or empty
     * query yields no object, so it paints "Follow".
     */
    private void renderFollow(TextView textView, ParseObject tags) {
        ParseQuery query = ParseQuery.getQuery(Like.KEY);
        query.whereEqualTo(Like.USER, User.me());
        query.whereEqualTo(Like.TAG, tags);

        query.getFirstInBackground((GetCallback<ParseObject>) (ParseObject like, ParseException e) -> {
            if (like != null) {
                textView.setText("Following");
                textView.setTextColor(mActivity.getResources().getColor(R.color.white));
                textView.setBackground(mActivity.getResources().getDrawable(R.drawable.green_pill));
            } else {
                textView.setText("Follow");
                textView.setTextColor(mActivity.getResources().getColor(R.color.black));
                textView.setBackground(mActivity.getResources().getDrawable(R.drawable.white_pill));
            }
        });
    }

    /**
     * Asks before unfollowing. Only a confirmed and successful unfollow goes on to delete the
     * tag's notification subscription.
     */
    private void unsubscribeWithAlert(TagsTracking tag, Like like) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.subscription);
        // The tag name sits between the two string resources in bold, for example "<first text><b>
        // drift</b> <second text>".
        builder.setMessage(Html.fromHtml(mActivity.getString(R.string.confirm_unfollow_1) + "<b> " + tag.tagObject.getString("tag") + "</b> " + mActivity.getString(R.string.confirm_unfollow_2)));

        builder.setNegativeButton(R.string.no, (DialogInterface d, int which) -> d.dismiss());

        builder.setPositiveButton(R.string.yes, (DialogInterface d, int which) -> {
            // The dialog is dismissed right after this call starts; it does not wait for the
            // unfollow to finish.
            like.unfollow((ParseException e2) -> {
                if (e2 == null) {
                    unsubscribe(tag.tagObject);
                }
            });
            d.dismiss();
        });

        // This replaces the No handler set above. Choosing No also redraws the list, so the pill,
        // already switched to "Follow", is repainted from the Like that still exists.
        builder.setNegativeButton(R.string.no, (DialogInterface d, int which) -> {
            d.dismiss();
            this.notifyDataSetChanged();
        });
        builder.show();
    }

    /**
     * Looks up an existing subscription and opens SubscriptionDialog, passing whether one was
     * found. The else-if covers every case where the object is null, so one of the two dialogs is
     * always attempted.
     */
    private void subscribeWithAlert(TagsTracking tag) {
        ParseQuery parseQuery1 = ParseQuery.getQuery("NotificationSubscriptions");
        parseQuery1.whereEqualTo("user", User.me());
        parseQuery1.whereEqualTo("tag", tag.tagObject);

        parseQuery1.getFirstInBackground((GetCallback<ParseObject>) (ParseObject parseObject1, ParseException e1) -> {
            try {
                if (parseObject1 != null) {
                    new SubscriptionDialog("tag", tag.tagObject, true).show(mActivity.getSupportFragmentManager(), "tag");
                } else if (parseObject1 == null || e1 != null) {
                    new SubscriptionDialog("tag", tag.tagObject, false).show(mActivity.getSupportFragmentManager(), "tag");
                }
            } catch (IllegalStateException e) {
                Logger.d(e.getMessage());
            }
            // Runs whether or not a dialog was shown.
            this.notifyDataSetChanged();
        });
    }

    /**
     * The bell is accent-coloured only when a subscription is found; query errors and no result
     * both paint it white.
     */
    private void renderSubscription(ImageView view, TagsTracking tag) {
        // A null view skips the query entirely.
        if (view != null) {
            ParseQuery parseQuery = ParseQuery.getQuery("NotificationSubscriptions");
            parseQuery.whereEqualTo("user", User.me());
            parseQuery.whereEqualTo("tag", tag.tagObject);
            parseQuery.getFirstInBackground((GetCallback<ParseObject>) (ParseObject parseObject, ParseException e) -> {
                if (e == null && parseObject != null) {
                    view.setColorFilter(mActivity.getResources().getColor(R.color.color_accent));
                } else if (e != null || parseObject == null) {
                    view.setColorFilter(mActivity.getResources().getColor(R.color.white));
                }
            });
        }
    }

    /**
     * Toggles the bell. An existing subscription is deleted and the icon whitened once the delete
     * succeeds; otherwise a new one is saved. Only the save path redraws the list.
     */
    private void subscribeListener(ImageView v, TagsTracking tag) {
        ParseQuery parseQuery = ParseQuery.getQuery("NotificationSubscriptions");
        parseQuery.whereEqualTo("user", User.me());
        parseQuery.whereEqualTo("tag", tag.tagObject);
        // A failed lookup is treated like a missing subscription, so a network error here leads to
        // a new save.
        parseQuery.getFirstInBackground((GetCallback<ParseObject>) (ParseObject parseObject, ParseException e) -> {
            if (e == null && parseObject != null) {
                parseObject.deleteInBackground((ParseException e1) -> {
                    if (e1 == null) {
                        v.setColorFilter(mActivity.getResources().getColor(R.color.white));
                    } else {
                        // On a failed delete, the bell keeps its current colour.
                        e1.printStackTrace();
                    }
                });
            } else if (e != null || parseObject == null) {
                subscribe(tag.tagObject);
            }
        });
    }

    private void subscribe(ParseObject tag) {
        // A "post"-type subscription, switched on, for the current user and this tag object.
        NotificationSubscription notificationSubscription = new NotificationSubscription();
        notificationSubscription.user = User.me();
        notificationSubscription.turnOn = true;
        notificationSubscription.type = "post";
        notificationSubscription.tag = tag;
        // A DUPLICATE_VALUE error redraws the list the same way success does.
        notificationSubscription.saveInBackground((ParseException e) -> {
            if (e == null || e.getCode() == ParseException.DUPLICATE_VALUE) {
                this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Deletes the first subscription that matches the user and tag. It redraws after the delete
     * whether it succeeded or not; if nothing matches, nothing happens.
     */
    private void unsubscribe(ParseObject tag) {
        ParseQuery parseQuery = ParseQuery.getQuery("NotificationSubscriptions");
        parseQuery.whereEqualTo("user", User.me());
        parseQuery.whereEqualTo("tag", tag);
        parseQuery.getFirstInBackground((GetCallback<ParseObject>) (ParseObject parseObject, ParseException e) -> {
            if (e == null && parseObject != null) {
                parseObject.deleteInBackground((ParseException e2) -> {
                    if (e2 != null) {
                        e2.printStackTrace();
                    }
                    this.notifyDataSetChanged();
                });
            }
        });
    }

    /**
     * Redraws immediately, before the background save or delete finishes. Both redraw again on
     * completion, unsubscribe only if it finds a subscription to delete. Every adapter registered
     * on the bus receives the same event.
     */
    @Subscribe
    public void onMessageEvent(SubscribeStatusEvent event) {
        // event.parseObject is the tag object that the subscription points at.
        if (event.isSubscribe) {
            subscribe(event.parseObject);
        } else {
            unsubscribe(event.parseObject);
        }

        this.notifyDataSetChanged();
    }

    public class TagListViewHolder extends RecyclerView.ViewHolder {
        public TextView following;
        public ImageView subscription;
        public TextView tagTitle;

        public TagListViewHolder(View view) {
            super(view);

            // Views are looked up once per inflated row and kept for every later bind.
            this.following = view.findViewById(R.id.following);
            this.subscription = view.findViewById(R.id.subscription);
            this.tagTitle = view.findViewById(R.id.tag_title);
        }
    }

    @Override
    public int getItemCount() {
        return mTagsTrackings.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids simply mirror positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the
        // position it was created at.
        return position;
    }

    public void forceRefresh() {
        // Empties the list; nothing reloads it here.
        mTagsTrackings.clear();
        notifyDataSetChanged();
    }

    public void addTagsTrackings(List<TagsTracking> tagsTrackings) {
        // Appends without checking for duplicates.
        this.mTagsTrackings.addAll(tagsTrackings);
        notifyDataSetChanged();
    }

    public ArrayList<TagsTracking> getTagsTrackings() {
        // Returns the live list, not a copy; changes made through it show only after a notify
        // call.
        return mTagsTrackings;
    }

    public void setTagsTrackings(ArrayList<TagsTracking> tags) {
        // Clears the list held until now before adopting the caller's list by reference. Anyone
        // still holding the old list from getTagsTrackings sees it emptied.
        mTagsTrackings.clear();
        mTagsTrackings = tags;
        notifyDataSetChanged();
    }
}
