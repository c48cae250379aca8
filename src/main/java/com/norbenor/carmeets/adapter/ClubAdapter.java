/*
 * Binds a list of clubs to cards and lets the user join or leave a club, pin it, turn post
 * notifications on or off, pick it, promote it or invite another user to it, all through Parse
 * queries and saves. The id lists mMyClubIds and mPendingClubs are filled by refresh from the
 * API's cached memberships. They decide each card's join icon and what a tap on it does. Join and
 * leave callbacks update those lists and rebind the row. The adapter registers on the default
 * EventBus when built, so follow and subscribe events sent elsewhere create or delete
 * NotificationSubscriptions rows. The public flags are read on each bind, so a change shows only
 * once rows are rebound.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.SeeMoreClubsActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.norbenor.carmeets.event.FollowStatusEvent;
import com.norbenor.carmeets.event.SubscribeStatusEvent;
import com.norbenor.carmeets.util.CMNumberFormatter;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Pin;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClubAdapter extends RecyclerView.Adapter<ClubAdapter.ClubViewHolder> {

    /**
     * When false the join button is hidden on every card; club admins never see it either way.
     */
    public boolean allowJoin = true;
    public boolean showDesc = true;
    /**
     * Read only by refresh: when false, memberships that are not granted go into neither list, so
     * those clubs show as not joined.
     */
    public boolean showPending = true;
    public boolean showMembers = true;
    /**
     * Turns on the unread badge and lets sortByUnread reorder; when off, sortByUnread only
     * redraws.
     */
    public boolean showUnread = false;
    /**
     * Adds one extra row after the last club that opens SeeMoreClubsActivity; getItemCount and
     * onBindViewHolder must agree on this row.
     */
    public boolean showDiscoverMore;
    // if this adapter is being used to show user's clubs
    public boolean myClub = false;
    public boolean notificationPos = false;

    public boolean allowPin = false;

    /**
     * Fixed pixel width given to each inflated card; 0 keeps the layout's own width.
     */
    public int width = 0;

    protected Activity mActivity;
    protected List<Club> mClubs;
    /**
     * Ids of clubs with a granted membership; such a club shows the check icon, and a tap on join
     * offers to leave.
     */
    protected List<String> mMyClubIds;
    /**
     * Ids of clubs with a membership request not yet granted; a tap on join offers to withdraw the
     * request.
     */
    protected List<String> mPendingClubs;

    /**
     * Chooses the card tap action: "promotion" and "invite" replace the default action, and any
     * other value keeps it.
     */
    private String from = "";
    /**
     * When set, a card tap hands the club to this listener instead of opening the club.
     */
    private ClubPickListener mPickListener;
    /**
     * Invite recipient; inviteUser reads mUser.parseUser, so it has to be set through
     * setInviteUser before a card is tapped in invite mode.
     */
    private User mUser;

    /**
     * Default tap action; membership ids are loaded from the API cache during construction.
     */
    public ClubAdapter(Activity context) {
        constructor(context);
        refresh();
    }

    /**
     * Same setup, with from choosing the tap action.
     */
    public ClubAdapter(Activity context,String from) {
        constructor(context);
        this.from = from;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pairs with the registration in constructor. Nothing registers again on a later reattach,
        // so after this the adapter no longer receives follow or subscribe events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Only MainActivity stays referenced after detach; any other activity is released.
        if (mActivity instanceof MainActivity) {
            // keep the reference for MainActivity
        } else
            mActivity = null;
    }

    public void clear() {
        mClubs.clear();
        notifyDataSetChanged();
    }

    /**
     * Shared setup for both constructors. It allocates the three lists and registers on EventBus
     * once, since the isRegistered check avoids EventBus rejecting a second registration. It then
     * loads membership ids.
     */
    private void constructor(Activity context) {
        mActivity = context;
        mClubs = new ArrayList<>();
        mMyClubIds = new ArrayList<>();
        mPendingClubs = new ArrayList<>();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        refresh();
    }

    @NonNull
    @Override
    public ClubAdapter.ClubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club, parent, false);
        // Changes the inflated params in place; inflating with a parent gives the view layout
        // params to change.
        if (width != 0)
            v.getLayoutParams().width = width;
        return new ClubViewHolder(v);
    }

    /**
     * Replaces the whole list as given, with no sorting and no duplicate check.
     */
    public void setClubs(List<Club> clubs) {
        mClubs.clear();
        mClubs.addAll(clubs);
        notifyDataSetChanged();
    }

    /**
     * Appends only clubs whose id is not already shown, then sorts the whole list by member count,
     * largest first. Ids are checked only against rows present before the call, so two clubs with
     * the same id in one call are both added. Example: shown [A(5)] plus [B(9), A(5)] gives [B(9),
     * A(5)].
     */
    public void addClubs(List<Club> clubs) {
        List<String> existingIds = new ArrayList<>();
        for (int i = 0; i < mClubs.size(); i++) {
            existingIds.add(mClubs.get(i).getId());
        }
        for (int i = 0; i < clubs.size(); i++) {
            if (!existingIds.contains(clubs.get(i).getId())) {
                mClubs.add(clubs.get(i));
            }
        }
        // Descending by members; Collections.sort is stable, so clubs with equal counts keep their
        // previous order.
        Collections.sort(mClubs, (Club m1, Club m2) -> {
            if (m1.members > m2.members)
                return -1;
            if (m1.members < m2.members)
                return 1;
            return 0;
        });
        notifyDataSetChanged();
    }

    /**
     * Same merge as addClubs(List), but the member-count sort runs only when sortByMembers is
     * true; otherwise new clubs stay at the end in the order given.
     */
    public void addClubs(List<Club> clubs, boolean sortByMembers) {
        List<String> existingIds = new ArrayList<>();
        for (int i = 0; i < mClubs.size(); i++) {
            existingIds.add(mClubs.get(i).getId());
        }
        for (int i = 0; i < clubs.size(); i++) {
            if (!existingIds.contains(clubs.get(i).getId())) {
                mClubs.add(clubs.get(i));
            }
        }
        if (sortByMembers) {
            Collections.sort(mClubs, (Club m1, Club m2) -> {
                if (m1.members > m2.members)
                    return -1;
                if (m1.members < m2.members)
                    return 1;
                return 0;
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Highest unread count first, and only while unread badges are shown; the list is redrawn in
     * both cases.
     */
    public void sortByUnread() {
        if (showUnread) {
            Collections.sort(mClubs, (Club m1, Club m2) -> {
                if (m1.unreadCount > m2.unreadCount)
                    return -1;
                if (m2.unreadCount > m1.unreadCount)
                    return 1;
                return 0;
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds both id lists from the API's membership list. Granted memberships go to mMyClubIds,
     * the rest go to mPendingClubs when showPending is on, and memberships without a club are
     * skipped. It does not notify, so rows show the change only when rebound.
     */
    public void refresh() {
        mMyClubIds.clear();
        mPendingClubs.clear();
        List<ClubMembership> memberships = CarMeetsAPI.getInstance().getClubMemberships();
        for (ClubMembership membership : memberships) {
            if (membership.club != null) {
                if (membership.granted)
                    mMyClubIds.add(membership.club.getId());
                else if (showPending)
                    mPendingClubs.add(membership.club.getId());
            }
        }
    }

    /**
     * No duplicate check and no notify; the row shows as joined on its next bind.
     */
    public void addMyClubId(String id) {
        mMyClubIds.add(id);
    }

    @Override
    public void onBindViewHolder(@NonNull ClubAdapter.ClubViewHolder holder, int position) {

        // The discover-more row sits at index mClubs.size(), one past the last club, so it must
        // return before mClubs.get. Its unread and pin views are hidden because a recycled holder
        // may still show them.
        if (showDiscoverMore && position == mClubs.size()) {
            holder.discoverMore.setVisibility(View.VISIBLE);
            holder.discoverMore.setOnClickListener(v -> {
                CarMeetsApp.getInstance().logAnalyticsEvent("see_more_clubs");
                mActivity.startActivity(new Intent(mActivity, SeeMoreClubsActivity.class));
            });
            holder.unread.setVisibility(View.GONE);
            holder.pin.setVisibility(View.GONE);
            return;
        }
        // Hidden again because a holder used for the discover-more row can be recycled for a club.
        holder.discoverMore.setVisibility(View.GONE);

        Club club = mClubs.get(position);
        if (club == null)
            return;
        // Membership state is captured once per bind, and the click lambdas below use these
        // copies, so the row has to be rebound after either list changes.
        boolean isMember = mMyClubIds.contains(club.getId());
        boolean isPending = mPendingClubs.contains(club.getId());
        holder.desc.setVisibility(showDesc ? View.VISIBLE : View.GONE);
        holder.unread.setVisibility(showUnread ? View.VISIBLE : View.GONE);
        holder.verified.setVisibility(club.verified ? View.VISIBLE : View.GONE);
        holder.pic.setBorderColor(mActivity.getResources().getColor(club.verified ? R.color.gold : R.color.white));

        holder.name.setText(club.name);

        // Example: members 1 takes member_single, while 0 or 2 take member_plural.
        if (club.hideCounts)
            holder.members.setText("");
        else
            holder.members.setText(CMNumberFormatter.format(club.members) + " " + (club.members == 1 ? mActivity.getString(R.string.member_single) : mActivity.getString(R.string.member_plural)));
        holder.desc.setText(club.description);
        if (club.mainPhoto != null)
            Glide.with(mActivity).load(club.mainPhoto.getUrl()).error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(holder.pic);
        else
            Glide.with(mActivity).load(R.drawable.icon_clubs).into(holder.pic);
        if (club.coverPhoto != null)
            Glide.with(mActivity).load(club.coverPhoto.getUrl()).error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(holder.cover);
        else
            holder.cover.setImageResource(R.drawable.carbon);
        // Default tap: with a pick listener, a pending club is refused with a toast and any other
        // club is passed on. Without a listener, the unread badge and count are cleared and the
        // club is opened.
        holder.touch.setOnClickListener(v -> {
            if (mPickListener != null) {
                if (isPending)
                    Toast.makeText(mActivity, "Pending approval. Please choose another Club", Toast.LENGTH_SHORT).show();
                else
                    mPickListener.onPick(club);
            } else {
                holder.unread.setVisibility(View.GONE);
                club.unreadCount = 0;
                CarMeetsApp.getInstance().viewClub(club.getId());
            }
        });
        // Promotion and invite modes replace the listener set above, so neither the pick listener
        // nor opening the club applies in those modes.
        if(from.equals("promotion")){
            holder.touch.setOnClickListener((v) -> {
                // A club counts as already promoting when this user has a Promotion row for it
                // whose sent is not true; only when there is none does the promotion screen open.
                // The query runs with find() on the tap, and a query error only prints the stack
                // trace.
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Promotion");
                query.whereEqualTo("user", User.me());
                query.whereEqualTo("promote_club",club.parseObject);
                query.whereNotEqualTo("sent",true);
                try {
                    if (query.find().isEmpty()){
                        CarMeetsApp.getInstance().viewPromotion(club.getId(), "club");
                    }else{
                        Toast.makeText(mActivity, "This club is already promoting", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            });
        }else if(from.equals("invite")){
            holder.touch.setOnClickListener((v)->{
                inviteUser(club);
            });
        }

        // Crown on the name for clubs the current user administers; 0 clears any drawable left by
        // a recycled holder.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(CarMeetsApp.getInstance().amClubAdmin(club) ? R.drawable.crown : 0, 0, 0, 0);
        holder.members.setCompoundDrawablesWithIntrinsicBounds(club.inviteOnly ? R.drawable.lock : 0, 0, 0, 0);
        // Pending replaces the member count text, even when counts are hidden.
        if (isPending)
            holder.members.setText(mActivity.getString(R.string.pending));

        if (myClub) {
            setupSubscription(holder.subscription, club);
            holder.subscription.setVisibility(View.VISIBLE);
            holder.subscription.setOnClickListener(v -> subscribeListener(holder.subscription, club));
        } else {
            holder.subscription.setVisibility(View.GONE);
        }

        holder.pin.setVisibility(allowPin ? View.VISIBLE : View.GONE);
        // The tag marks which club this holder now shows. The pin callback compares against it, so
        // a result that arrives after the holder was recycled for another club is dropped.
        holder.pin.setTag(club.getId());
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Pin.KEY);
        query.whereEqualTo(Pin.USER, User.me());
        query.whereEqualTo(Pin.CLUB, club.parseObject);
        query.findInBackground((List<ParseObject> pins, ParseException e) -> {
            if (e == null && club.getId().equals(holder.pin.getTag())) {
                // The first matching Pin row decides the state, and an empty result draws the
                // unpinned star; a query error leaves the star as it was.
                Pin pin = !pins.isEmpty() ? new Pin(pins.get(0)) : null;
                boolean isPinned = pin != null;
                renderPin(holder, pin, club, isPinned);
            }
        });

        // Re-enabled on each bind because a tap disables it and a recycled holder may keep that
        // state.
        holder.join.setEnabled(true);
        holder.join.setVisibility(CarMeetsApp.getInstance().amClubAdmin(club) || !allowJoin ? View.GONE : View.VISIBLE);
        holder.join.setBackgroundResource(isMember ? R.drawable.green_pill : R.drawable.black_circle);
        // Member shows check, pending shows the pending icon, and any other club shows add.
        holder.join.setImageResource(isMember ? R.drawable.check : isPending ? R.drawable.pending : R.drawable.add);
        holder.join.setOnClickListener(v -> {
            // Disabled at once so a second tap cannot start another join or leave request while
            // one is open.
            v.setEnabled(false);
            if (isMember || isPending) {
                new AlertDialog.Builder(mActivity)
                        .setMessage("Remove " + (isPending ? "request" : "membership") + " from " + club.name + "?")
                        .setPositiveButton(R.string.yes, (DialogInterface dialog, int which) -> {
                            dialog.dismiss();
                            // Only when unjoin succeeds is the subscription removed and both lists
                            // updated. The view is re-enabled
                            // right after the call starts, not when it finishes.
                            club.unjoin((ParseException e) -> {
                                if (e != null)
                                    return;
                                unsubscribe(club);
                                mMyClubIds.remove(club.getId());
                                mPendingClubs.remove(club.getId());
                                notifyItemChanged(holder.getAdapterPosition());
                            });
                            v.setEnabled(true);
                        })
                        .setNegativeButton(R.string.no, (DialogInterface dialog, int which) -> {
                            dialog.dismiss();
                            v.setEnabled(true);
                        })
                        .show();
            } else {
                // Open clubs get the joined look before the server answers; invite-only clubs keep
                // their icon until the rebind shows them as pending.
                if (!club.inviteOnly) {
                    holder.join.setBackgroundResource(R.drawable.green_pill);
                    holder.join.setImageResource(R.drawable.check);
                }
                // The id is recorded only if the join succeeded; the row is rebound either way.
                club.join(false, ClubMembership.ROLE_MEMBER, (ParseException e) -> {
                    // A successful invite-only join becomes a pending request; any other
                    // successful join becomes a membership and brings up the subscription dialog.
                    // On error neither list changes, so the rebind restores the earlier icon.
                    if (e == null && club.inviteOnly)
                        mPendingClubs.add(club.getId());
                    else if (e == null) {
                        mMyClubIds.add(club.getId());
                        subscribeWithAlert(club);
                    }
                    v.setEnabled(true);
                    notifyItemChanged(holder.getAdapterPosition());
                });
            }
        });

        // Fetches and shows this club's unread count in the badge.
        if (showUnread) {
            CarMeetsApp.getInstance().setClubUnreadCount(holder.unread, club);
        }
    }

    /**
     * Draws the star for the given state and rewires its click. A pinned star asks for
     * confirmation and deletes the pin; an unpinned one saves a new Pin for the current user. Each
     * successful callback calls renderPin again with the new state, so the handler stays matched
     * to the icon, and a failure leaves both unchanged. pin is null exactly when isPinned is
     * false.
     */
    private void renderPin(ClubViewHolder holder, final Pin pin, final Club club, boolean isPinned) {
        holder.pin.setImageResource(isPinned ? R.drawable.star_solid : R.drawable.star_regular);
        holder.pin.setBackgroundResource(isPinned ? R.drawable.green_pill : R.drawable.black_circle);
        holder.pin.setOnClickListener((View v) -> {
            if (isPinned) {
                new AlertDialog.Builder(mActivity)
                        .setTitle(Html.fromHtml(mActivity.getString(R.string.unpin_title)))
                        .setMessage(mActivity.getString(R.string.unpin_content))
                        .setPositiveButton(R.string.yes, (DialogInterface dialog, int which) ->
                                pin.delete((ParseException e) -> {
                                    if (e == null) {
                                        renderPin(holder, null, club, false);
                                    }
                                }))
                        .setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> dialog.dismiss())
                        .create().show();
            } else {
                Pin newPin = new Pin();
                newPin.user = User.me();
                newPin.club = club;
                newPin.save((ParseException e) -> {
                    if (e == null) {
                        renderPin(holder, newPin, club, true);
                    }
                });
            }
        });
    }

    /**
     * Looks up the user's NotificationSubscriptions row for the club and shows SubscriptionDialog,
     * with true when a row is found and false when none is found or the lookup fails. The cast
     * requires mActivity to be a FragmentActivity. An IllegalStateException from show, as thrown
     * after the activity has saved its state, is only logged.
     */
    private void subscribeWithAlert(Club club) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("club", club.parseObject);
        query.getFirstInBackground((ParseObject unState, ParseException e) -> {
            final FragmentManager fm;
            try {
                if ((unState != null)) {
                    fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
                    SubscriptionDialog dialog = new SubscriptionDialog("club", club, true);
                    dialog.show(fm, "club");
                } else if ((unState == null) || (e != null)) {
                    fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
                    SubscriptionDialog dialog = new SubscriptionDialog("club", club, false);
                    dialog.show(fm, "club");
                }
            } catch (IllegalStateException exception) {
                Logger.d(exception.getMessage());
            }
        });
    }

    /**
     * Saves an enabled post subscription for the current user in the background; the result is
     * ignored, so a failure leaves no trace.
     */
    private void subscribe(Club club) {
        NotificationSubscription sub = new NotificationSubscription();
        sub.user = User.me();
        sub.club = club.parseObject;
        sub.turnOn = true;
        sub.type = "post";
        sub.saveInBackground((ParseException e) -> {
        });
    }

    /**
     * Same save as subscribe(Club), but the icon turns the accent color on success, and also when
     * the server reports DUPLICATE_VALUE, which is taken to mean a subscription already exists.
     */
    private void subscribe(ImageView iv, Club club) {
        NotificationSubscription sub = new NotificationSubscription();
        sub.user = User.me();
        sub.club = club.parseObject;
        sub.turnOn = true;
        sub.type = "post";
        sub.saveInBackground((ParseException e) -> {
            if ((e == null) || (e.getCode() == ParseException.DUPLICATE_VALUE)) {
                // success - user does not have subscription to this club
                // and now they do
                iv.setColorFilter(mActivity.getResources().getColor(R.color.color_accent));
            }
        });
    }

    /**
     * Deletes only the first matching subscription, in the background. Query or delete errors are
     * ignored.
     */
    private void unsubscribe(Club club) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("club", club.parseObject);
        query.getFirstInBackground((ParseObject object, ParseException e) -> {
            if ((e == null) && (object != null)) {
                object.deleteInBackground((ParseException ex) -> {
                    if (ex != null) {
                        ex.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Toggles the subscription: an existing row is deleted and then the icon turns white; no row, or
     * any query error, leads to subscribing.
     */
    private void subscribeListener(ImageView iv, Club club) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("club", club.parseObject);
        query.getFirstInBackground((ParseObject object, ParseException e) -> {
            // Object found so user subscribe so unsubscribe the user.
            if ((e == null) && (object != null)) {
                // success - user has subscription to this club
                // because they are returned in the query
                // but they just unsubscribed
                try {
                    // The icon turns white only after delete succeeds; notifyDataSetChanged then
                    // rebinds every row, which runs setupSubscription again for each club card.
                    object.delete();
                    iv.setColorFilter(mActivity.getResources().getColor(R.color.white));
                    notifyDataSetChanged();
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            } else if ((e != null) || (object == null)) {
                // user does not have subscription to this club
                subscribe(iv, club);
            }
        });

    }

    /**
     * Colors the subscription icon by whether a row exists: accent when one is found, white when
     * none is found or on error. The tag set before the query lets a late result for a recycled
     * holder be ignored.
     */
    private void setupSubscription(ImageView iv, Club club) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("club", club.parseObject);
        iv.setTag(club.getId());
        query.getFirstInBackground((ParseObject unSub, ParseException e) -> {
            if (!club.getId().equals(iv.getTag()))
                return;
            try {
                if ((e == null) && (unSub != null)) {
                    // success - user subscribed to this club
                    iv.setColorFilter(mActivity.getResources().getColor(R.color.color_accent));
                } else {
                    iv.setColorFilter(mActivity.getResources().getColor(R.color.white));
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }

        });
    }

    /**
     * A follow that came from a click brings up the subscription dialog and an unfollow deletes
     * the subscription; a follow without performClick does nothing here.
     */
    @Subscribe
    public void onMessageEvent(FollowStatusEvent event) {
        if (event.club != null) {
            if (event.performClick && event.isFollowing)
                subscribeWithAlert(event.club);
            else if (!event.isFollowing)
                unsubscribe(event.club);
        }
    }

    /**
     * Creates or deletes the club subscription only when the event type is "club"; any other type
     * is ignored.
     */
    @Subscribe
    public void onMessageEvent(SubscribeStatusEvent event) {
        if (event.isSubscribe) {
            if (event.type.equals("club"))
                subscribe(event.club);
        } else {
            if (event.type.equals("club"))
                unsubscribe(event.club);
        }
    }

    @Override
    public int getItemCount() {
        // The extra discover-more row is counted even when there are no clubs, so it still shows
        // on an empty list.
        return mClubs.size() + (showDiscoverMore ? 1 : 0);
    }

    public void setOnPickListener(ClubPickListener listener) {
        mPickListener = listener;
    }

    public void setInviteUser(User user) {
        mUser = user;
    }

    /**
     * Queues a club_invite Notification from the current user to mUser with saveEventually, which
     * Parse keeps retrying while offline. It then reports success and closes the activity without
     * waiting for the save.
     */
    private void inviteUser(Club club){
       ParseObject notify = new ParseObject("Notification");
       notify.put("type", "club_invite");
       notify.put("user", User.me());
       notify.put("to", mUser.parseUser);
       notify.put("club", club.parseObject);
       notify.saveEventually();
       Toast.makeText(mActivity, "invite sent!", Toast.LENGTH_SHORT).show();
        mActivity.finish();
    }



    /**
     * Looks up each card view once per inflated item so every bind reuses the references.
     */
    public static class ClubViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public View touch;
        public TextView name;
        public TextView desc;
        public TextView members;
        public CircleImageView pic;
        public ImageView cover;
        public ImageView join;
        public ImageView pin;
        public ImageView subscription;
        public TextView unread;
        public ImageView verified;
        public View discoverMore;

        public ClubViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            touch = itemView.findViewById(R.id.touch);
            name = (TextView) itemView.findViewById(R.id.name);
            desc = (TextView) itemView.findViewById(R.id.description);
            members = (TextView) itemView.findViewById(R.id.members);
            pic = (CircleImageView) itemView.findViewById(R.id.main_photo);
            cover = (ImageView) itemView.findViewById(R.id.cover_photo);
            join = (ImageView) itemView.findViewById(R.id.join_club);
            pin = (ImageView) itemView.findViewById(R.id.pin);
            subscription = (ImageView) itemView.findViewById(R.id.subscription);
            unread = (TextView) itemView.findViewById(R.id.club_unread_count);
            verified = (ImageView) itemView.findViewById(R.id.verified);
            discoverMore = itemView.findViewById(R.id.discover_more);
        }
    }

    /**
     * Receives the tapped club when the adapter is used to choose a club; pending clubs are never
     * passed.
     */
    public interface ClubPickListener {
        void onPick(Club club);
    }

}
