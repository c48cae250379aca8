/*
 * Binds a list of Parse users to rows showing photo, name, emblem, a mode-dependent secondary
 * line, a follow toggle, a notification-subscription icon and an optional checkbox. Construction
 * registers the adapter on the default EventBus and can fill the list from the API's followed
 * users; detaching unregisters it and clears the activity. Row taps either select users, posting
 * SelectUserEvent or SelectUsersEvent, or open the profile. Subscription state lives in
 * NotificationSubscriptions records keyed by current user and person, which the private helpers
 * query, create or delete in the background before re-rendering rows.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.BlockedActivity;
import com.norbenor.carmeets.activity.ManageMembersActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.norbenor.carmeets.event.FollowEvent;
import com.norbenor.carmeets.event.SelectUserEvent;
import com.norbenor.carmeets.event.SelectUsersEvent;
import com.norbenor.carmeets.event.SubscribeStatusEvent;
import com.norbenor.carmeets.util.CMNumberFormatter;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PeopleResultsAdapter extends RecyclerView.Adapter<PeopleResultsAdapter.ViewHolder> {
    /**
     * The typeList given to the three-argument constructor, empty otherwise. "promotion" hides
     * follow buttons and "following" shows the subscription icon.
     */
    private String from = "";
    /**
     * Backing list for the rows; setUsers, addUsers and the following-refresh callback all change
     * this same instance.
     */
    protected List<ParseUser> mUsers;
    /**
     * Read at bind time together with the self check and "promotion", so a change shows only on
     * rows bound afterwards.
     */
    public boolean showFollow = true;
    /**
     * Only consulted for single picks; false keeps the activity open after a pick.
     */
    public boolean dismissOnPick = true;
    /**
     * Inflated in onCreateViewHolder; a replacement layout must provide the ids the bind uses
     * unconditionally, while distance, check and subscription may be absent.
     */
    public int layout = R.layout.item_search_result;
    /**
     * Cleared on detach; subscribeWithAlert's query callback returns early when it is null.
     */
    private Activity mActivity;
    private boolean mPickMode = false;
    private boolean mDiscoverMode = false;
    private boolean mMultiPickMode = false;
    /**
     * Compared against BlockedActivity.PICK_BLOCKED and ManageMembersActivity.PICK_MEMBER to
     * choose row rendering and pick behaviour, and carried in SelectUserEvent.
     */
    private int mPickId;
    /**
     * Multi-pick selection keyed by object id, so checking the same user again keeps one entry;
     * setUsers does not clear it, and this map itself is posted in SelectUsersEvent.
     */
    private Map<String, ParseUser> mSelectedUsers = new HashMap<>();
    private PeopleResultsAdapter.OnUserSelectListener listener;

    /**
     * With queryFollowing false the list stays empty until setUsers or addUsers.
     */
    public PeopleResultsAdapter(Activity activity, boolean queryFollowing) {
        construct(activity, queryFollowing);
    }

    public PeopleResultsAdapter(Activity activity, boolean queryFollowing, String typeList) {
        construct(activity, queryFollowing);
        from=typeList;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Registration only happens in construct, so after this a reattached adapter no longer
        // receives SubscribeStatusEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    private void construct(Activity activity, boolean queryFollowing) {
        // The check prevents registering the same instance twice, which EventBus refuses with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mUsers = new ArrayList<>();
        mActivity = activity;
        mUsers.clear();
        if (queryFollowing) {
            if (!CarMeetsAPI.getInstance().hasQueriedFollowing()) {
                // The refresh callback appends whenever it completes, so entries added through
                // setUsers before then are followed by the followed users.
                CarMeetsAPI.getInstance().refreshFollowing(() -> {
                    mUsers.addAll(CarMeetsAPI.getInstance().getFollowingUsers());
                    notifyDataSetChanged();
                });
            } else {
                mUsers.addAll(CarMeetsAPI.getInstance().getFollowingUsers());
                notifyDataSetChanged();
            }
        }
    }

    public void setUserSelectedListener(PeopleResultsAdapter.OnUserSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The selection map is left as is, so users checked earlier stay in getSelectedUsers even when
     * no longer listed.
     */
    public void setUsers(List<ParseUser> users) {
        mUsers.clear();
        mUsers.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * pickId also changes row rendering in onBindViewHolder, and BlockedActivity.PICK_BLOCKED
     * stops a single pick from finishing the activity.
     */
    public void setPickMode(boolean pickMode, boolean multiPickMode, int pickId) {
        mPickMode = pickMode;
        mMultiPickMode = multiPickMode;
        mPickId = pickId;
    }

    public void setDiscoverMode(boolean discoverMode) {
        mDiscoverMode = discoverMode;
    }

    @Override
    public PeopleResultsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(layout, viewGroup, false);
        return new PeopleResultsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PeopleResultsAdapter.ViewHolder holder, int position) {
        final ParseUser user = mUsers.get(position);
        // A null entry returns before any view is touched, so a recycled holder keeps what it
        // showed last.
        if (user == null) {
            return;
        }

        holder.pic.setUser(user);
        CarMeetsApp.displayName(holder.name, user, false);

        // An IllegalStateException while looking up or loading the emblem hides it instead of
        // failing the bind.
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
        } catch (IllegalStateException e) {
            holder.emblem.setVisibility(View.GONE);
            e.printStackTrace();
        }

        if (holder.distance != null) {
            // Branches are tried in order: discover mode wins over any pick id, and only without a
            // matching mode does the line show the rounded distance to last_location.
            if (mDiscoverMode) {
                holder.distance.setCompoundDrawables(null, null, null, null);
                holder.distance.setText(CMNumberFormatter.format(user.getInt("like_count")) + " followers");
            } else if (mPickId == BlockedActivity.PICK_BLOCKED) {
                // Blocked rows hide the secondary line and show the name in red.
                holder.distance.setVisibility(View.GONE);
                holder.name.setTextColor(mActivity.getResources().getColor(R.color.red));
            } else if (mPickId == ManageMembersActivity.PICK_MEMBER) {
                // Any club_admin field at all makes the row read admin in the accent colour;
                // otherwise member in the theme's secondary text colour.
                boolean myPic = user.has("club_admin");
                holder.distance.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
                holder.distance.setAlpha(1f);
                holder.distance.setText(mActivity.getString(myPic ? R.string.admin : R.string.member));
                holder.distance.setTextColor(mActivity.getResources().getColor(myPic
                        ? R.color.colorAccent : ThemeManager.getInstance().textColorSecondary()));
            } else {
                holder.distance.setText(CarMeetsApp.getInstance()
                        .getRoundedDistanceString(user.getParseGeoPoint("last_location")));
            }
        }

        holder.follow.setUser(user);
        // Not yet followed: the subscription dialog flow starts, the widget toggles and
        // FollowEvent is posted at once. Already followed: toggling and FollowEvent wait for the
        // confirmation dialog.
        holder.follow.setOnClickListener(view -> {
            if (!holder.follow.isLiked()) {
                subscribeWithAlert(new User(user));
                holder.follow.click();
                org.greenrobot.eventbus.EventBus.getDefault().post(new FollowEvent());
            } else {
                unsubscribeWithAlert(new User(user), holder.follow);
            }
        });
        // Hidden for the current user, in promotion lists, or when showFollow is false.
        if (showFollow && !user.hasSameId(User.me()) && !from.equals("promotion")) {
            holder.follow.setVisibility(View.VISIBLE);
        } else {
            holder.follow.setVisibility(View.GONE);
        }
        // A layout without the subscription view makes these calls throw NullPointerException,
        // which is swallowed so the rest of the row still binds.
        try {
            renderSubscription(holder.subscription, new User(user));
            holder.subscription.setVisibility(from.equals("following") ? View.VISIBLE : View.GONE);
            holder.subscription.setOnClickListener(view -> subscribeListener(holder.subscription, new User(user)));
        } catch (NullPointerException e) {

        }

        if (holder.check != null) {
            holder.check.setVisibility(mPickMode && mMultiPickMode ? View.VISIBLE : View.GONE);
            // The listener is replaced before setChecked, otherwise restoring this row's state
            // would add or remove the user the holder showed before. The restore can itself fire
            // this listener, which rewrites the same entry and posts SelectUsersEvent again.
            holder.check.setOnCheckedChangeListener((v2, isChecked) -> {
                if (isChecked) {
                    mSelectedUsers.put(user.getObjectId(), user);
                } else {
                    mSelectedUsers.remove(user.getObjectId());
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new SelectUsersEvent(mSelectedUsers));
            });
            holder.check.setChecked(mSelectedUsers.containsKey(user.getObjectId()));
        }

        // Multi pick forwards the tap to the checkbox. Single pick finishes the activity (unless
        // PICK_BLOCKED or dismissOnPick is false), then posts SelectUserEvent and calls the
        // listener. Outside pick mode the tap opens the profile.
        holder.root.setOnClickListener(view2 -> {
            if (mPickMode) {
                if (mMultiPickMode) {
                    // performClick toggles the checkbox, so its listener updates the selection and
                    // posts the event.
                    holder.check.performClick();
                } else {
                    // Finishing comes before the event and listener call, so receivers run while
                    // the activity is already finishing.
                    if (mPickId != BlockedActivity.PICK_BLOCKED && dismissOnPick) {
                        mActivity.finish();
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SelectUserEvent(user, mPickId));
                    if (listener != null) {
                        listener.onUserSelected(user);
                    }
                }
            } else {

                // Reads the user at the holder's current position at tap time rather than the one
                // captured at bind.
                CarMeetsApp.getInstance().viewProfile(mUsers.get(holder.getAdapterPosition()).getObjectId());

            }
        });

    }

    /**
     * Colours the icon accent when a NotificationSubscriptions record links the current user to
     * this person, white when none is found or the query fails. The token stored under
     * R.id.subscription marks this bind: if the holder is rebound before the query returns, the
     * tag holds a newer token and the stale result is dropped.
     */
    private void renderSubscription(final ImageView ivSubscription, User personUser) {
        if (ivSubscription != null) {
            final Object token = new Object();
            ivSubscription.setTag(R.id.subscription, token);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
            query.whereEqualTo("user", User.me());
            query.whereEqualTo("person", personUser.parseUser);
            query.getFirstInBackground((object, e) -> {
                if (ivSubscription.getTag(R.id.subscription) != token) {
                    return;
                }
                try {
                    if (e == null && object != null) {
                        ivSubscription.setColorFilter(mActivity.getResources().getColor(R.color.color_accent));
                    } else if (e != null || object == null) {
                        ivSubscription.setColorFilter(mActivity.getResources().getColor(R.color.white));
                    }
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                }
            });
        }
    }

    /**
     * Toggles the subscription from the icon: an existing record is deleted and the icon turned
     * white, while a missing record or a failed query leads to subscribe creating one.
     */
    private void subscribeListener(final ImageView ivPotential, User potentialFollow) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("person", potentialFollow.parseUser);
        query.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                object.deleteInBackground(e1 -> {
                    if (e1 == null) {
                        ivPotential.setColorFilter(ivPotential.getContext().getResources().getColor(R.color.white));
                        notifyDataSetChanged();
                    } else {
                        e1.printStackTrace();
                    }
                });
            } else if (e != null || object == null) {
                subscribe(potentialFollow.parseUser);
            }
        });
    }

    /**
     * Asks before unfollowing; yes toggles the widget, posts FollowEvent, deletes the subscription
     * record and refreshes rows. The message is HTML so the name shows in bold between the two
     * string parts.
     */
    private void unsubscribeWithAlert(final User potentialFollow,
                                      final FollowWidget followWidget) {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.subscription)
                .setMessage(Html.fromHtml(mActivity.getString(R.string.confirm_unfollow_1) + "<b> " + potentialFollow.name
                        + "</b> " + mActivity.getString(R.string.confirm_unfollow_2)))
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss()).setPositiveButton(R.string.yes, (dialog, which) -> {
                    followWidget.click();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new FollowEvent());
                    unsubscribe(potentialFollow.parseUser);
                    notifyDataSetChanged();
                    dialog.dismiss();
                }).setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Opens SubscriptionDialog with its flag telling whether a subscription record already exists;
     * a failed query counts as none. The cast needs mActivity to be a FragmentActivity, and an
     * IllegalStateException from show, as after the activity saved its state, is only logged.
     */
    private void subscribeWithAlert(User potentialFollow) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("person", potentialFollow.parseUser);
        query.getFirstInBackground((object, e) -> {
            if (mActivity == null) {
                return;
            }
            try {
                if (object != null) {
                    FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
                    SubscriptionDialog postSubscription = new SubscriptionDialog("user", potentialFollow.parseUser, true);
                    postSubscription.show(fm, "user");
                } else if (object == null || e != null) {
                    FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
                    SubscriptionDialog postSubscription = new SubscriptionDialog("user", potentialFollow.parseUser, false);
                    postSubscription.show(fm, "user");
                }
            } catch (IllegalStateException e2) {
                Logger.d(e2.getMessage());
            }
            notifyDataSetChanged();
        });
    }

    /**
     * Saves a "post" subscription from the current user to personUser. DUPLICATE_VALUE is handled
     * like success and refreshes rows; other errors leave the rows as they are.
     */
    private void subscribe(ParseUser personUser) {
        NotificationSubscription subscription = new NotificationSubscription();
        subscription.user = User.me();
        subscription.turnOn = true;
        subscription.type = "post";
        subscription.person = personUser;
        subscription.saveInBackground(e -> {
            if (e == null || e.getCode() == ParseException.DUPLICATE_VALUE) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Deletes only the first matching record; no match or a query error does nothing.
     */
    private void unsubscribe(final ParseUser researchUser) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("person", researchUser);
        query.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                object.deleteInBackground(e1 -> {
                    if (e1 == null) {
                        notifyDataSetChanged();
                    } else {
                        e1.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Every registered instance receives each SubscribeStatusEvent, so with two adapters attached
     * the save or delete runs once per adapter.
     */
    @Subscribe
    public void onMessageEvent(SubscribeStatusEvent event) {
        if (event.isSubscribe) {
            subscribe(event.parseUser);
        } else {
            unsubscribe(event.parseUser);
        }
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    /**
     * Only the new range is announced: with 20 rows and 10 added, the size becomes 30 and inserts
     * start at 30 - 10 = 20 with count 10.
     */
    public void addUsers(List<ParseUser> users) {
        mUsers.addAll(users);
        notifyItemRangeInserted(mUsers.size() - users.size(), users.size());
    }

    /**
     * A live view of the selection map, so later checks and unchecks appear in it.
     */
    public Collection<ParseUser> getSelectedUsers() {
        return mSelectedUsers.values();
    }

    public interface OnUserSelectListener {
        void onUserSelected(ParseUser user);
    }

    /**
     * Looks up row views once per holder; an id missing from the layout leaves its field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public UserPhotoView pic;
        public ImageView emblem;
        public TextView name;
        public TextView distance;
        public ImageView subscription;
        public FollowWidget follow;
        public CheckBox check;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            pic = itemView.findViewById(R.id.image);
            emblem = itemView.findViewById(R.id.emblem);
            name = itemView.findViewById(R.id.name);
            distance = itemView.findViewById(R.id.distance);
            subscription = itemView.findViewById(R.id.subscription);
            follow = itemView.findViewById(R.id.follow);
            check = itemView.findViewById(R.id.check);

        }
    }
}
