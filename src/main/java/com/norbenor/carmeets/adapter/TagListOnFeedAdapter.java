/*
 * Shows suggested tags as rows, each with a post count, a follow pill and two or three action
 * thumbnails, either in a feed or inside FollowTagsDialog. actionCount selects both the layout and
 * the mode: after a follow, "static" offers SubscriptionDialog, while any other type drops the tag
 * from the list and dismisses the dialog once the list is empty. Follow state lives in Parse Like
 * objects that point at a Tags row, found by matching the tag string. SubscribeStatusEvent on the
 * EventBus saves or deletes notification subscriptions. Registration happens only at construction;
 * detaching unregisters and clears mActivity, which the pill painters and the dialog callback
 * check first.
 */
package com.norbenor.carmeets.adapter;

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
import com.norbenor.carmeets.dialog.FollowTagsDialog;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.norbenor.carmeets.event.SubscribeStatusEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagListOnFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Layout resource, fixed for the adapter's lifetime by actionCount.
     */
    private int layout;
    /**
     * "static" or "create_post" from actionCount, or anything setType supplies; any value other
     * than "static" takes the remove-from-list path in followListener.
     */
    private String type;
    /**
     * Only the value 3 fills the third thumbnail.
     */
    private int actionCount;

    private AppCompatActivity mActivity;
    private ArrayList<ParseObject> mTags;
    /**
     * Null when the two-argument constructor is used.
     */
    private FollowTagsDialog followTagsDialog;
    /**
     * False unless the dialog constructor enables it; it controls the "do not ask again" button.
     */
    private boolean enableDoNotAsk;

    public TagListOnFeedAdapter(AppCompatActivity activity, int actionCount) {
        constructor(activity, actionCount);
    }

    public TagListOnFeedAdapter(FollowTagsDialog followTagsDialog, AppCompatActivity activity, int actionCount, boolean enableDoNotAsk) {
        this.constructor(activity, actionCount);
        this.followTagsDialog = followTagsDialog;
        this.enableDoNotAsk = enableDoNotAsk;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Once this is null, follow, unfollow and subscribeWithAlert return early, so late
        // callbacks leave the views untouched.
        mActivity = null;
    }

    /**
     * For example, actionCount 2 gives item_tag_on_feed with type "static", and 3 gives
     * item_tag_on_feed_large with type "create_post".
     */
    private void constructor(AppCompatActivity activity, int actionCount) {
        mActivity = activity;
        layout = (actionCount == 2) ? R.layout.item_tag_on_feed : R.layout.item_tag_on_feed_large;
        type = actionCount == 2 ? "static" : "create_post";
        this.actionCount = actionCount;
        mTags = new ArrayList<>();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Overrides the type chosen from actionCount; the layout is not changed.
     */
    public void setType(String type) {
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolderFeed = (ViewHolder) holder;
        ParseObject tag = mTags.get(position);
        viewHolderFeed.tagTitle.setText(tag.getString("tag"));
        // For example, a count_action of 12 shows "12 posts"; a missing field reads as 0.
        viewHolderFeed.postCount.setText(String.valueOf(tag.getInt("count_action")) + " posts");
        // The feed object is matched to a Tags row by its tag string, and Likes point at that row.
        // If no row is found or the query fails, the pill loses its click handler and its label is
        // left unpainted.
        ParseQuery query = ParseQuery.getQuery("Tags");
        query.whereEqualTo("tag", tag.getString("tag"));
        query.getFirstInBackground((GetCallback<ParseObject>) (ParseObject tags, ParseException e1) -> {
            if (e1 != null || tags == null) {
                viewHolderFeed.following.setOnClickListener(null);
                return;
            }
            setFollowing(viewHolderFeed.following, tags);
            viewHolderFeed.following.setOnClickListener((View view) -> addFollowTag(view, tags, tag));
        });

        // Tapping the description area hands the title view to the app-wide tag-name handler.
        viewHolderFeed.tagDecsLayout.setOnClickListener((View v) -> {
            CarMeetsApp.getInstance().tagNameListener(mActivity, viewHolderFeed.tagTitle);
        });

        // An unchecked cast; a null or short list makes the get calls below throw, which each try
        // block turns into a hidden thumbnail.
        final ArrayList<ParseObject> actions = (ArrayList<ParseObject>) tag.get("actions");

        // set action view for 1.
        try {
            Action action1 = new Action(actions.get(0));
            // Uses the first photo when there is one, otherwise the first key of photoToUrl; an
            // empty map throws NoSuchElementException and hides the slot.
            String url = action1.getFirstPhoto() != null ? action1.getFirstPhoto() : action1.photoToUrl.keySet().iterator().next();

            // A failed load shows the broken-image drawable instead of leaving the slot empty.
            Glide.with(mActivity)
                .load(url)
                .error(R.drawable.ic_broken_image)
                .apply(PhotoTools.PREFER_RGB_565)
                .into(viewHolderFeed.tagImg1);

            viewHolderFeed.tagImg1.setVisibility(View.VISIBLE);
            viewHolderFeed.tagImg1.setOnClickListener((View v) -> CarMeetsApp.getInstance().viewAction(action1));
        } catch (Exception e) {
            viewHolderFeed.tagImg1.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // set action view for 2.
        try {
            Action action2 = new Action(actions.get(1));
            String url = action2.getFirstPhoto() != null ? action2.getFirstPhoto() : action2.photoToUrl.keySet().iterator().next();

            Glide.with(mActivity)
                    .load(url)
                    .error(R.drawable.ic_broken_image)
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(viewHolderFeed.tagImg2);

            viewHolderFeed.tagImg2.setVisibility(View.VISIBLE);
            viewHolderFeed.tagImg2.setOnClickListener((View v) -> CarMeetsApp.getInstance().viewAction(action2));
        } catch (Exception e) {
            viewHolderFeed.tagImg2.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // In any other mode, tagImg3 keeps the visibility the layout gave it.
        if (actionCount ==  3) {
            // set action view for 3.
            try {
                Action action3 = new Action(actions.get(2));
                String url = action3.getFirstPhoto() != null ? action3.getFirstPhoto() : action3.photoToUrl.keySet().iterator().next();

                Glide.with(mActivity)
                        .load(url)
                        .error(R.drawable.ic_broken_image)
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(viewHolderFeed.tagImg3);

                viewHolderFeed.tagImg3.setVisibility(View.VISIBLE);
                viewHolderFeed.tagImg3.setOnClickListener((View v) -> CarMeetsApp.getInstance().viewAction(action3));
            } catch (Exception e) {
                viewHolderFeed.tagImg3.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }

        // When disabled, the button keeps the layout's visibility. When enabled, a click records
        // the skip and removes this tag object from the list.
        if (enableDoNotAsk) {
            viewHolderFeed.doNotAskAgain.setVisibility(View.VISIBLE);
            viewHolderFeed.doNotAskAgain.setOnClickListener((View view) -> {
                CarMeetsApp.getInstance().skipTag(mActivity, tag.getString("tag"));
                mTags.remove(tag);
                this.notifyDataSetChanged();
            });
        }
    }

    /**
     * Any matching Like means followed. A failed query delivers no list, so the pill shows
     * "Follow".
     */
    public void setFollowing(TextView view, ParseObject tag) {
        ParseQuery parseQuery = ParseQuery.getQuery(Like.KEY);
        parseQuery.whereEqualTo(Like.USER, User.me());
        parseQuery.whereEqualTo(Like.TAG, tag);

        parseQuery.findInBackground((FindCallback<ParseObject>) (List<ParseObject> likeList, ParseException e) -> {
            if (likeList != null && !likeList.isEmpty()) {
                follow(view);
            } else {
                unfollow(view);
            }
        });
    }

    /**
     * Runs after a successful follow. The non-static path dereferences followTagsDialog once the
     * list empties, so it relies on the constructor that supplies the dialog.
     */
    private void followListener(ParseObject tag) {
        if (type.equals("static")) {
            subscribeWithAlert(tag);
        } else {
            // in follow post tag
            mTags.remove(tag);
            if (mTags.size() == 0) {
                followTagsDialog.dismiss();
            }
        }

        // Redraws on both paths, so a removed tag disappears at once.
        this.notifyDataSetChanged();
    }

    /**
     * Opens SubscriptionDialog with whether the user already has a subscription for this tag;
     * errors count as no subscription.
     */
    private void subscribeWithAlert(ParseObject tag) {
        ParseQuery parseQuery = ParseQuery.getQuery("NotificationSubscriptions");
        parseQuery.whereEqualTo("user", User.me());
        parseQuery.whereEqualTo("tag", tag);
        parseQuery.getFirstInBackground((GetCallback<ParseObject>) (ParseObject parseObject, ParseException e) -> {
            // Detached adapters show no dialog.
            if (mActivity == null) {
                return;
            }
            try {
                if (e == null && parseObject != null) {
                    new SubscriptionDialog("tag", tag, true).show(mActivity.getSupportFragmentManager(), "tag");
                } else {
                    new SubscriptionDialog("tag", tag, false).show(mActivity.getSupportFragmentManager(), "tag");
                }
            } catch (IllegalStateException e2) {
                Logger.d(e2.getMessage());
            }
        });
    }

    private void subscribe(ParseObject tag) {
        NotificationSubscription notificationSubscription = new NotificationSubscription();
        notificationSubscription.user = User.me();
        notificationSubscription.tag = tag;
        notificationSubscription.turnOn = true;
        notificationSubscription.type = "post";
        // The outcome is ignored and the list is not redrawn.
        notificationSubscription.saveInBackground((ParseException e) -> {
        });
    }

    /**
     * Deletes the first matching subscription, if any; a failed delete is only printed and nothing
     * is redrawn.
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
                });
            }
        });
    }

    @Subscribe
    public void onMessageEvent(SubscribeStatusEvent event) {
        // Unlike the pill paths, these calls do not check mActivity or redraw.
        if (event.isSubscribe) {
            subscribe(event.parseObject);
        } else {
            unsubscribe(event.parseObject);
        }
    }

    /**
     * The label is the state: exactly "Follow" means not followed yet. The Like points at the Tags
     * row (tags), while the follow-up and unsubscribe use the feed object (tag). The pill switches
     * to Following only after a successful save, but to Follow even when the delete fails.
     */
    public void addFollowTag(View view, ParseObject tags, ParseObject tag) {
        TextView textView = (TextView) view;
        // The Like's user is the current Parse user at click time.
        ParseUser currentUser = ParseUser.getCurrentUser();
        Like like = new Like();
        like.user = currentUser;
        like.tag = tags;
        if (textView.getText().equals("Follow")) {
            // Only a successful save turns the pill green and runs the follow-up for the feed
            // object.
            like.save((ParseException e) -> {
                if (e == null) {
                    follow(textView);
                    followListener(tag);
                }
            });
        } else {
            like.unfollow((ParseException e) -> {
                unfollow(textView);
                if (e == null) {
                    unsubscribe(tag);
                }
            });
        }
    }

    public void follow(TextView view) {
        if (mActivity == null) {
            return;
        }
        view.setBackground(mActivity.getResources().getDrawable(R.drawable.green_pill));
        view.setTextColor(mActivity.getResources().getColor(R.color.white));
        view.setText("Following");
    }

    /**
     * Returns early after detach, like follow.
     */
    public void unfollow(TextView view) {
        if (mActivity == null) {
            return;
        }
        view.setText("Follow");
        view.setTextColor(mActivity.getResources().getColor(R.color.black));
        view.setBackground(mActivity.getResources().getDrawable(R.drawable.white_pill));
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids simply mirror positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused at the position it was
        // created for.
        return position;
    }

    public void forceRefresh() {
        mTags.clear();
        notifyDataSetChanged();
    }

    public void setTagList(ArrayList<ParseObject> tags) {
        // Copies the caller's items into the adapter's own list, so later changes to the argument
        // do not affect it.
        mTags.clear();
        mTags.addAll(tags);

        // The order is randomised on every call; for example, the same three tags may appear in a
        // different sequence each time.
        Collections.shuffle(mTags);
        notifyDataSetChanged();
    }

    public void addTagList(ArrayList<ParseObject> tags) {
        // Appended in the given order, without shuffling or duplicate checks.
        mTags.addAll(tags);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tagTitle;
        public TextView postCount;
        public RelativeLayout tagDecsLayout;
        public TextView following;

        public ImageView tagImg1;
        public ImageView tagImg2;
        public ImageView tagImg3;
        private TextView doNotAskAgain;

        public ViewHolder(View view) {
            super(view);

            // Views are looked up once per inflated row; a layout without one of these ids leaves
            // that field null.
            this.tagDecsLayout = view.findViewById(R.id.tag_desc_layout);
            this.tagTitle = view.findViewById(R.id.tag_title);
            this.postCount = view.findViewById(R.id.post_count);
            this.following = view.findViewById(R.id.following);

            this.tagImg1 = view.findViewById(R.id.tag_img_1);
            this.tagImg2 = view.findViewById(R.id.tag_img_2);
            this.tagImg3 = view.findViewById(R.id.tag_img_3);
            this.doNotAskAgain = view.findViewById(R.id.do_not_ask_again);
        }
    }
}
