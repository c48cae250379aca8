/*
 * Shows a single club, fetched from Parse by the object id in the launching intent. onBaseCreate
 * builds the views and calls load. load fetches the club, then setup reads the current user's
 * membership and sets amPending, amMember and mAmAdmin. Those flags decide what the details, feed,
 * events, join button and add button show. Feed, details and events sit side by side and are slid
 * horizontally by selectPage. EventBus messages, registered in onStart and unregistered in
 * onDestroy, refresh parts of the screen when posts, events, memberships or subscriptions change
 * elsewhere. mClub must be set by load before any refresh does work.
 */
package com.norbenor.carmeets.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ClubCategoryAdapter;
import com.norbenor.carmeets.adapter.EventAdapter;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.adapter.GarageAdapter;
import com.norbenor.carmeets.adapter.PeopleAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityViewClubBinding;
import com.norbenor.carmeets.dialog.ClubRequestsDialog;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.norbenor.carmeets.event.ActionDeletedEvent;
import com.norbenor.carmeets.event.ActionEvent;
import com.norbenor.carmeets.event.ClubAdminEvent;
import com.norbenor.carmeets.event.ClubRequestEvent;
import com.norbenor.carmeets.event.ClubUpdatedEvent;
import com.norbenor.carmeets.event.EventUpdatedEvent;
import com.norbenor.carmeets.event.FollowStatusEvent;
import com.norbenor.carmeets.event.LogoutEvent;
import com.norbenor.carmeets.event.MultiSelectUserEvent;
import com.norbenor.carmeets.event.PurchaseSuccessEvent;
import com.norbenor.carmeets.event.SubscribeStatusEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ActionCallback;
import com.norbenor.carmeets.util.CMNumberFormatter;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Pin;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.NavigationView;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewClubActivity extends BaseActivity {

    /**
     * Sets the inherited flag in the constructor, so it holds from creation on, before any
     * lifecycle callback runs.
     */
    public ViewClubActivity() {
        allowedDuringOnboarding = true;
    }

    private ParseQuery<ParseObject> mQuery;
    private EventAdapter mEventAdapter;
    private FeedAdapter mFeedAdapter;
    private RecyclerView mFeed, mEvents;
    private NavigationView mNavigation;
    private PeopleAdapter mMemberAdapter;
    /**
     * Ids of clubs joined or left from this screen. The list starts empty in onBaseCreate, join
     * adds the id and unjoin removes it.
     */
    protected List<String> mMyClubs;
    /**
     * Set true only when checkInvite finds invite notifications sent by the club admin, and then
     * passed to Club.join. clearInvite resets it after every join attempt.
     */
    private boolean mForceGranted = false;
    private Snackbar mInviteSnackbar;
    private ActivityViewClubBinding binding;
    private RelativeLayout promotionLayout;
    private Button promotionBtn;
    private SwipeRefreshLayout mFeedRefresher;
    private ImageView subscription;
    private View mDetails, mTop, mBlocker;
    /**
     * Request code handed to the user picker. MultiSelectUserEvent handlers compare pickId against
     * it, so only picks started from this screen send club invites.
     */
    public static final int INVITE_CLUB = 812;
    private Club mClub;
    /**
     * Derived in setup from the user's membership row, then updated locally by join and unjoin
     * without waiting for a re-query.
     */
    private boolean amPending, amMember;
    private List<ClubMembership> mPendingRequests;
    private boolean mAmAdmin = false;
    /**
     * Paging counter for the club feed. Zero means the next result replaces the list. Each
     * successfully loaded page adds one, and the value is passed to getClubFeed as the paging
     * argument.
     */
    private int mSkip = 0;
    /**
     * Current page index: 0 feed, 1 details, 2 events. The add button reads it to decide whether
     * to open a new post or a new event.
     */
    private int mPage = 0;
    /**
     * Stays null until updatePromotionView's query answers, then true or false. invite passes it
     * on to SearchActivity as it stands, null included.
     */
    private Boolean isPromoted = null;
    /**
     * Invite notifications found by checkInvite, deleted by clearInvite once the user acts on
     * them.
     */
    private List<ParseObject> mInvites = new ArrayList<>();

    public static final String ID = "id";
    /**
     * Last first-visible feed position, so focus and video playback only change when that position
     * actually changes.
     */
    private int previousIndex = -1;
    /**
     * Mirrors whether a NotificationSubscriptions row exists for this user and club. The
     * subscription icon's click handler reads it to pick subscribe or unsubscribe.
     */
    private boolean isSubscribe = false;

    /**
     * onStart runs on every return to the foreground, and EventBus throws if the same subscriber
     * registers twice, hence the isRegistered guard.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityViewClubBinding.inflate(getLayoutInflater());
        // The splash covers the screen until setup's membership callback hides it, so half-bound
        // views are not shown.
        binding.splash.setVisibility(View.VISIBLE);
        setContentView(binding.getRoot());

        mDetails = binding.details;
        mBlocker = binding.blocker;
        mFeedRefresher = binding.feedContainer;
        mNavigation = binding.navigation;
        mTop = binding.top;
        mFeed = binding.feed;
        mEvents = binding.events;
        promotionLayout = binding.promoteLayout;
        promotionBtn = binding.promotionBtn;
        subscription = binding.subscription;

        mMyClubs = new ArrayList<>();
        mPendingRequests = new ArrayList<>();

        mEventAdapter = new EventAdapter(this);

        CarMeetsApp.setupTouchFeedback(true, false, binding.invite, binding.seeAllMembers);

        // Tab order must match the page indices that selectPage switches on.
        mNavigation.setTabs(0, new String[] {getString(R.string.feed),
                getString(R.string.details),
                getString(R.string.events)});

        mNavigation.setListener(page -> selectPage(page, true));

        // The pull-to-refresh spinner starts at 300 dp and ends at 400 dp, so it appears below the
        // header that sits over the top of the feed.
        mFeedRefresher.setProgressViewOffset(false, PhotoTools.pxFromDp(300), PhotoTools.pxFromDp(400));
        mFeedRefresher.setOnRefreshListener(() -> refreshFeed(true));

        // Default promotion action. updatePromotionView replaces this listener once it knows
        // whether the club is already promoted.
        promotionBtn.setOnClickListener(v ->  {
            CarMeetsApp.getInstance().viewPromotion(getIntent().getStringExtra("id"), "club");
        });


        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mFeed.setLayoutManager(manager);
        mFeedAdapter = new FeedAdapter(this, new ArrayList<>());
        mFeedAdapter.showFollow = true;
        mFeed.setAdapter(mFeedAdapter);
        mFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the list cannot move further down.
                // RecyclerView also calls onScrolled with dy 0 after layout, so checking dy != 0
                // keeps a plain layout pass from loading another page.
                if (!recyclerView.canScrollVertically(1)) {
                    if (dy != 0) {
                        refreshFeed(false);
                        Logger.d("paging club feed");
                    }
                }

                // The first visible row becomes the focused item, and any display adapter stored
                // for that position starts its video from 0. This fires only when the row changes,
                // so the same row is not restarted on every scroll tick.
                int position = manager.findFirstVisibleItemPosition();
                if (position >= 0 && position != previousIndex) {
                    previousIndex = position;
                    mFeedAdapter.setFocusedItem(position);
                    if (FeedAdapter.mDisplayAdapters.get(position) != null)
                        FeedAdapter.mDisplayAdapters.get(position).playVideo(0);
                }
            }
        });

        final LinearLayoutManager eventsManager = new LinearLayoutManager(this);
        eventsManager.setOrientation(RecyclerView.VERTICAL);
        mEvents.setLayoutManager(eventsManager);
        mEvents.setAdapter(mEventAdapter);

        // Slide the header up with the feed, never below its resting position
        mFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Worked example: translation -50 and dy 30 give -80, so the header moves up. A
                // later dy of -100 gives min(0, 20) = 0, so the header clamps at its resting
                // place.
                float y = Math.min(0, mTop.getTranslationY() - dy);
                mTop.setTranslationY(y);
            }
        });

        // Places the three pages without animation before any data arrives. load then fills them
        // in asynchronously.
        selectPage(0, false);
        load(getIntent());
    }

    /**
     * Draws the pin button as solid (pinned) or outlined. Each successful change calls renderPin
     * again with the new state, which also rebinds the click listener, so the next tap does the
     * opposite action.
     */
    private void renderPin(Pin pin, boolean full) {
        binding.pin.setImageResource(full ? R.drawable.star_solid : R.drawable.star_regular);
        binding.pin.setBackgroundResource(full ? R.drawable.green_pill : R.drawable.black_circle);

        binding.pin.setOnClickListener(view -> {
            // Unpinning asks for confirmation first. The button flips to outlined only after the
            // delete reports no error, so a failed delete leaves it solid.
            if (full) {
                new AlertDialog.Builder(this)
                        .setTitle(Html.fromHtml(getString(R.string.unpin_title)))
                        .setMessage(getString(R.string.unpin_content))
                        .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                            pin.delete(e -> {
                                if (e == null) {
                                    renderPin(null, false);
                                }
                            });
                        })
                        .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        })
                        .create()
                        .show();
            } else {
                // A new pin links the current user to this club. The button turns solid only once
                // the save succeeds.
                final Pin newPin = new Pin();
                newPin.user = User.me();
                newPin.club = mClub;
                newPin.save(e -> {
                    if (e == null) {
                        renderPin(newPin, true);
                    }
                });
            }
        });
    }

    /**
     * When the activity is reused for another club, setIntent makes later getIntent reads, such as
     * the promotion button's id, see the new extras before load runs again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        load(intent);
    }

    /**
     * Fetches the Club row by the intent's id, and requires it to have an admin. Without an id, or
     * when nothing comes back, a toast is shown and the activity finishes.
     */
    private void load(Intent intent) {
        if (intent.hasExtra(ID)) {
            final String id = intent.getStringExtra(ID);
            mQuery = ParseQuery.getQuery("Club");
            mQuery.whereExists("admin");
            mQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
            // Cache age in milliseconds: 1000 * 60 * 10 = 600000, so cached results for up to ten
            // minutes are used before the network. join and unjoin clear this cache so the next
            // load sees fresh counts.
            mQuery.setMaxCacheAge(1000 * 60 * 10);
            mQuery.getInBackground(id, (object, e) -> {
                if (object != null) {

                    mClub = new Club(object);

                    ParseUser admin = object.getParseUser("admin");

                    // The club's admin user and app-wide admins see the promotion panel, and
                    // everyone else has it hidden. admin is non-null here because the query
                    // required the admin field.
                    if (admin.getObjectId().equals(User.me().getObjectId()) || User.isAdmin()) {
                        updatePromotionView(id, object);
                    } else {
                        promotionLayout.setVisibility(View.GONE);
                    }

                    ParseQuery<ParseObject> pinQuery = ParseQuery.getQuery(Pin.KEY);

                    pinQuery.whereEqualTo(Pin.USER, User.me());
                    pinQuery.whereEqualTo(Pin.CLUB, mClub.parseObject);

                    // The pin state comes from whether any Pin row links this user and club. The
                    // first row found becomes the one unpin deletes.
                    pinQuery.findInBackground((objects, d) -> {
                        if (d == null) {
                            final boolean has = !objects.isEmpty();
                            final Pin pin = has ? new Pin(objects.get(0)) : null;
                            renderPin(pin, has);
                        }
                    });

                    // Another route to the promotion panel: a granted membership with the admin
                    // role for the current user in this club.
                    final ParseQuery<ParseObject> membershipQuery = ParseQuery.getQuery(ClubMembership.KEY);
                    membershipQuery.include(ClubMembership.USER);
                    membershipQuery.whereEqualTo(ClubMembership.GRANTED, true);
                    membershipQuery.whereEqualTo(ClubMembership.CLUB, mClub.parseObject);
                    membershipQuery.whereEqualTo(ClubMembership.USER, User.me());
                    membershipQuery.whereEqualTo(ClubMembership.ROLE, ClubMembership.ROLE_ADMIN);
                    membershipQuery.getFirstInBackground((result, d) -> {
                        if (result != null && e == null) {
                            updatePromotionView(id, object);
                        }
                    });

                    CarMeetsApp.getInstance().logViewContentEvent("Club", mClub.getId());
                    CarMeetsApp.getInstance().logAnalyticsEvent(mClub.getId(), "view_club", mClub.name);
                    // setup(true, true) loads both feed and events. checkInvite follows
                    // immediately and reads whatever membership flags are set at that moment.
                    setup(true, true);
                    checkInvite();

                    // An "approve" extra jumps straight to the details page. refreshRequests(true)
                    // then opens the pending-requests dialog once the requests have loaded.
                    if (intent.hasExtra("approve")) {
                        mNavigation.setSelectedPage(1);
                        selectPage(1, false);
                        refreshRequests(true);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_load_club), Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_load_club), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows the promotion panel and looks for Promotion rows by this user for this club that are
     * not marked sent. If any exist and the user is logged in, the button becomes a View Promotion
     * link to the dashboard. Otherwise it opens the promotion flow for the given id. Widths are
     * raw layout pixels.
     */
    private void updatePromotionView(String id, ParseObject object) {
        promotionLayout.setVisibility(View.VISIBLE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Promotion");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("promote_club", object);
        query.whereNotEqualTo("sent", true);
        query.findInBackground((objects, e) -> {
            if (objects!= null && !objects.isEmpty() && User.isLoggedIn()) {
                isPromoted = true;
                binding.promotionDescription.setText("Your club is currently promoted");
                binding.promotionBtn.setText("View Promotion");
                binding.promotionBtn.setTextColor(getResources().getColor(R.color.white));
                binding.promotionBtn.setBackground(getResources().getDrawable(R.drawable.rounded_button_accent));
                binding.promotionBtn.getLayoutParams().width = 350;
                binding.promotionBtn.setOnClickListener(v -> {
                    CarMeetsApp.getInstance().viewPromotionDashboard();
                });
            } else {
                isPromoted = false;
                promotionBtn.getLayoutParams().width = 300;
                promotionBtn.setOnClickListener(v -> {
                    CarMeetsApp.getInstance().viewPromotion(id, "club");
                });
            }
            promotionLayout.setVisibility(View.VISIBLE);
            promotionBtn.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Reads the current user's membership in this club and derives the three flags. When the query
     * fails, including when no membership row exists, the flags keep their previous values. It
     * then re-renders details and the join and subscription controls, and reloads events and the
     * feed only when asked. load passes true for both. join and unjoin pass inviteOnly, because
     * only invite-only clubs lock that content.
     */
    private void setup(boolean all, boolean events) {
        final ParseQuery<ParseObject> membershipQuery = ParseQuery.getQuery(ClubMembership.KEY);
        membershipQuery.whereEqualTo(ClubMembership.USER, User.me());
        membershipQuery.whereEqualTo(ClubMembership.CLUB, mClub.parseObject);
        membershipQuery.include(ClubMembership.CLUB);
        membershipQuery.getFirstInBackground((object, e) -> {
            if (e == null) {
                final ClubMembership membership = new ClubMembership(object);
                // Example: a row with granted false makes amPending true, and amMember stays false
                // unless the club reports amAdmin. Admin status comes from either the club's
                // amAdmin or the membership role.
                amPending = !membership.granted;
                amMember = (membership.granted || membership.club.amAdmin);
                mAmAdmin = membership.club.amAdmin || membership.role.equals(ClubMembership.ROLE_ADMIN);
            }

            setupDetails();

            if (events) {
                refreshEvents();
            }

            if (all) {
                mFeedRefresher.setRefreshing(true);
                refreshFeed(true);
            }

            // The invite-only notice appears only to non-members of invite-only clubs, matching
            // the blocker that setupDetails shows.
            binding.inviteOnly.setVisibility(mClub.inviteOnly && !amMember ? View.VISIBLE : View.GONE);

            if (amMember) {
                CarMeetsApp.getInstance().saveClubPostCount(mClub);
                Logger.d("Club post count = " + mClub.postCount);
                // Clubs limited to admin posting hide the add button for anyone CarMeetsApp does
                // not count as a club admin, even when they are members.
                if (mClub.adminsOnlyPost && !CarMeetsApp.getInstance().amClubAdmin(mClub)) {
                        binding.addContainer.setVisibility(View.GONE);
                } else {
                    binding.addContainer.setVisibility(View.VISIBLE);
                    // Starts the button 200 dp below its place so that showAddContainer(true)
                    // slides it in.
                    binding.addContainer.setTranslationY(PhotoTools.pxFromDp(200));
                    showAddContainer(true);
                }
                binding.clubAdd.setOnClickListener(view -> {
                    // On the details page, mPage 1, the add button does nothing. The club is
                    // handed over through a static field before the next activity starts.
                    if (mPage == 0) {
                        PostActivity.sClub = mClub;
                        startActivity(new Intent(ViewClubActivity.this, PostActivity.class));
                    } else if (mPage == 2) {
                        EditEventActivity.sClub = mClub;
                        startActivity(new Intent(ViewClubActivity.this, EditEventActivity.class));
                    }
                });
            } else {
                binding.addContainer.setVisibility(View.GONE);
            }

            if (mClub.verified) {
                binding.verified.setVisibility(View.VISIBLE);
                binding.mainPhoto.setBorderColor(getResources().getColor(R.color.gold));
            }

            // Hidden only after the first membership answer, whether it succeeded or not.
            binding.splash.setVisibility(View.GONE);
            setupJoin();
            setupSubscription(mClub);

            binding.logo.setOnClickListener(v -> {
                binding.feed.smoothScrollToPosition(0);
            });
        });
    }

    /**
     * Admins never see the join button. Its colour, label and icon come from amMember, and a
     * pending request overrides the icon and label. Tapping while a member or pending opens the
     * leave dialog; otherwise it joins. Open clubs turn the button green at once, before the
     * server answers.
     */
    private void setupJoin() {
        final View join = binding.joinClub;

        CarMeetsApp.setupTouchFeedback(false, true, join);

        final ImageView plus = binding.plus;
        final TextView joinText = binding.joinText;


        join.setVisibility(mAmAdmin ? View.GONE : View.VISIBLE);
        join.setBackgroundResource(amMember ? R.drawable.green_pill : R.drawable.dark_grey_pill);
        joinText.setText(getString(amMember ? R.string.member : R.string.join));
        if (amMember) {
            // The handler in this class reads this as "following, no prompt", so members see the
            // subscription icon without the subscription dialog opening.
            EventBus.getDefault().post(new FollowStatusEvent(true, false, mClub));
        }
        plus.setImageResource(amMember ? R.drawable.check : R.drawable.add);
        if (amPending) {
            plus.setImageResource(R.drawable.pending);
            joinText.setText(getString(R.string.pending));
        }

        join.setOnClickListener(view -> {
            if (amMember || amPending) {
               unjoin();
            } else {
                if (!mClub.inviteOnly) {
                    join.setBackgroundResource(R.drawable.green_pill);
                    plus.setImageResource(R.drawable.check);
                }

                join();
            }
        });

    }

    /**
     * Colours the bell by whether any NotificationSubscriptions row exists for this user and club.
     * The icon only changes after the query answers. Unsubscribing asks for confirmation;
     * subscribing does not.
     */
    private void setupSubscription(Club club) {
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("club", club.parseObject);
        query.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                //user is subscribed, show the subscribed icon
                subscription.setColorFilter(getResources().getColor(R.color.color_accent));
                isSubscribe = true;
            } else {
                subscription.setColorFilter(getResources().getColor(R.color.white));
                isSubscribe = false;
            }
        });

        subscription.setOnClickListener(view -> {
            if (isSubscribe) {
                unsubscribeWithAlert();
            } else {
                subscribe();
            }
        });
    }

    /**
     * Opens the subscription dialog with the current state. FollowStatusEvent calls it right after
     * a join of an open club.
     */
    private void subscribeWithAlert() {
        SubscriptionDialog subscriptionDialog = new SubscriptionDialog("club", mClub, isSubscribe);
        subscriptionDialog.show(getSupportFragmentManager(), "club");
    }

    /**
     * The confirmation puts the club name in bold between two localized fragments, rendered
     * through Html.fromHtml. Yes calls unsubscribe.
     */
    private void unsubscribeWithAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.subscription)
                .setMessage(Html.fromHtml(getString(R.string.confirm_unfollow_1) + "<b> " + mClub.name + "</b> " + getString(R.string.confirm_unfollow_2)))
                .setNegativeButton(R.string.no, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                    unsubscribe();
                    dialogInterface.dismiss();
                })
                .setNegativeButton(R.string.no, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .show();

    }

    /**
     * Sets isSubscribe optimistically before saving a post-type subscription that is switched on.
     * A DUPLICATE_VALUE error counts as success because the row already exists. Any other error
     * sets the flag back, and the icon was never recoloured.
     */
    private void subscribe() {
        isSubscribe = true;
        NotificationSubscription notificationSubscription = new NotificationSubscription();
        notificationSubscription.user = User.me();
        notificationSubscription.club = mClub.parseObject;
        notificationSubscription.turnOn = true;
        notificationSubscription.type = "post";
        notificationSubscription.saveInBackground(e -> {
            if (e == null || e.getCode() == ParseException.DUPLICATE_VALUE) {
                //subscription saved or already present, highlight the icon
                isSubscribe = true;
                subscription.setColorFilter(getResources().getColor(R.color.color_accent));
            } else {
                isSubscribe = false;
            }
        });
    }

    /**
     * Deletes the first matching subscription row. The flag and icon reset only after the delete
     * succeeds. When no row is found, nothing changes.
     */
    private void unsubscribe() {
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("NotificationSubscriptions");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("club", mClub.parseObject);
        query.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                //subscription found, delete it and reset the icon
                object.deleteInBackground(ex -> {
                    if (ex == null) {
                        isSubscribe = false;
                        subscription.setColorFilter(getResources().getColor(R.color.white));
                    } else {
                        ex.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Loads one page of up to 100 club actions. Nothing is loaded before the club is known, or for
     * a non-member of an invite-only club.
     */
    private void refreshFeed(boolean refresh) {
        if (mClub == null) {
            return;
        }

        if (mClub.inviteOnly && !amMember) {
            return;
        }

        if (refresh) {
            mSkip = 0;
        }

        CarMeetsAPI.getInstance().getClubFeed(mClub, 100, mSkip, new ActionCallback() {
            @Override
            public void onSuccess(List<Action> results) {
                mFeedRefresher.setRefreshing(false);
                // First page: the list is replaced, ads are inserted, top padding equals the
                // header height so the first row starts below it, and the empty label is shown
                // when there are no results. Example: mSkip 0 becomes 1, and the next
                // bottom-of-list scroll requests with 1 and appends.
                if (mSkip == 0) {
                    mFeedAdapter.setActions(results);
                    mFeedAdapter.addAdvertisement(4, true);
                    mFeed.setPadding(0, mTop.getHeight(), 0, PhotoTools.pxFromDp(80));
                    binding.noActivity.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                    mSkip ++;
                } else if (!results.isEmpty()){
                    mFeedAdapter.addActions(results);
                    mFeedAdapter.addAdvertisement(4, true);
                    mSkip ++;
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Failures only stop the spinner, and the shown list stays as it was.
                mFeedRefresher.setRefreshing(false);
            }



        });
    }

    /**
     * Fetches the first 100 club events and replaces the list. On failure the old list stays, and
     * the empty label follows the adapter's actual count either way.
     */
    private void refreshEvents() {
        CarMeetsAPI.getInstance().getClubEvents(mClub, 100, 0, (results, e) -> {
            if (e == null) {
                final List<Event> events = new ArrayList<>();
                for (ParseObject o : results) {
                    events.add(new Event(o));
                }
                mEventAdapter.setEvents(events);
            } else {
                Toast.makeText(getApplicationContext(), "Failed to load Club events", Toast.LENGTH_SHORT).show();
            }

            binding.noEvents.setVisibility(mEventAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Fills the header and details page from mClub: photos through Glide with a broken-image
     * fallback, name, description and location. The crown icon appears only for mAmAdmin, since
     * resource id 0 draws nothing. Re-run on ClubAdminEvent and ClubUpdatedEvent.
     */
    private void setupDetails() {
        Glide.with(getApplicationContext())
                .load(mClub.mainPhoto.getUrl())
                .error(R.drawable.ic_broken_image)
                .apply(PhotoTools.PREFER_RGB_565)
                .into(binding.mainPhoto);

        if (mClub.coverPhoto != null) {
            Glide.with(CarMeetsApp.getInstance())
                    .load(mClub.coverPhoto.getUrl())
                    .error(R.drawable.ic_broken_image)
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(binding.coverPhoto);
        }

        binding.clubName.setText(mClub.name);
        binding.clubName.setCompoundDrawablesWithIntrinsicBounds(mAmAdmin ? R.drawable.crown : 0, 0, 0, 0);
        binding.clubDescription.setText(mClub.description);

        if (TextUtils.isEmpty(mClub.locationName)) {
            binding.clubLocation.setVisibility(View.GONE);
        } else {
            binding.clubLocation.setVisibility(View.VISIBLE);
            binding.clubLocation.setText(mClub.locationName);
        }

        // Non-members of an invite-only club get the blocker instead of the tabs. The method
        // returns here, so members, vehicles and requests are never loaded for them.
        if (mClub.inviteOnly && !amMember) {
            mNavigation.setVisibility(View.GONE);
            mBlocker.setVisibility(View.VISIBLE);
            return;
        } else {
            mNavigation.setVisibility(View.VISIBLE);
            mBlocker.setVisibility(View.GONE);
        }

        renderMembers();
        renderVehicles();

        // false keeps the requests dialog closed. Only load's "approve" path opens it
        // automatically.
        refreshRequests(false);

        final RecyclerView members = binding.members;
        // The member list starts invisible and fades in from renderMembers' callback, which runs
        // later because that fetch is asynchronous.
        members.setAlpha(0);
        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        members.setLayoutManager(manager);

        final RecyclerView vehicles = binding.vehicles;
        final LinearLayoutManager m2 = new LinearLayoutManager(getApplicationContext());
        m2.setOrientation(RecyclerView.HORIZONTAL);
        vehicles.setLayoutManager(m2);

        binding.seeAllMembers.setOnClickListener(view -> {
            final Intent intent = new Intent(ViewClubActivity.this, ManageMembersActivity.class);
            intent.putExtra("id", mClub.getId());
            startActivity(intent);
        });

        // Admins see Manage instead of the see-all label. Both open ManageMembersActivity for this
        // club.
        if (mAmAdmin) {
            binding.seeAllMembers.setText(R.string.manage);
        }
    }

    /**
     * Fetches up to 100 memberships, drops users the current user has blocked, and builds the
     * member strip and the category strip.
     */
    private void renderMembers() {
        final RecyclerView members = binding.members;
        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        members.setLayoutManager(manager);

        CarMeetsAPI.getInstance().getClubMembers(mClub.getId(), 100, 0, (results, e) -> {
            if (e == null) {
                final List<ParseUser> users = new ArrayList<>();
                for (ParseObject o : results) {
                    final ParseUser user = o.getParseUser(ClubMembership.USER);
                    if (!CarMeetsAPI.getInstance().isBlocked(user)) {
                        // Admins are listed first
                        if (o.getString(ClubMembership.ROLE).equals(ClubMembership.ROLE_ADMIN)) {
                            user.put("club_admin", true);
                            users.add(0, user);
                        } else {
                            users.add(user);
                        }
                    }
                }

                RecyclerView categoryList = binding.categoryList;
                final LinearLayoutManager catManager = new LinearLayoutManager(ViewClubActivity.this);
                catManager.setOrientation(RecyclerView.HORIZONTAL);
                categoryList.setLayoutManager(catManager);
                ClubCategoryAdapter catAdapter = new ClubCategoryAdapter(ViewClubActivity.this, true);
                catAdapter.setCategories(mClub.categories);
                catAdapter.blockTouch = true;
                categoryList.setAdapter(catAdapter);

                mMemberAdapter = new PeopleAdapter(ViewClubActivity.this, users);
                members.animate().alpha(1).setDuration(500);
                members.setAdapter(mMemberAdapter);
                members.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
                // With hidden counts only the plain label shows. Otherwise the formatted count
                // uses the singular only when it is exactly 1.
                if (mClub.hideCounts) {
                    binding.memberCount.setText(R.string.members);
                } else {
                    binding.memberCount.setText(CMNumberFormatter.format(mClub.members) + (mClub.members == 1 ? " Member" : " Members"));
                }
            } else {
                Toast.makeText(getApplicationContext(), "Failed to load members", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }

    /**
     * Fills the garage strip and its count label. When the club's hide_counts field is true, an
     * empty garage adapter is attached and no vehicles are fetched.
     */
    private void renderVehicles() {
        final RecyclerView vehicles = binding.vehicles;
        final LinearLayoutManager m2 = new LinearLayoutManager(getApplicationContext());
        m2.setOrientation(RecyclerView.HORIZONTAL);
        vehicles.setLayoutManager(m2);

        if (mClub.parseObject.has("hide_counts") &&
                mClub.parseObject.getBoolean("hide_counts")) {
            GarageAdapter adapter = new GarageAdapter(this, true, false);
            vehicles.setAdapter(adapter);
        } else {
            CarMeetsAPI.getInstance().getClubVehicles(mClub.getId(), (results, e) -> {
                if (e == null) {
                    List<Vehicle> vehicleList = new ArrayList<>();
                    for (ParseObject o : results) {
                        final Vehicle v = new Vehicle(o);
                        // Vehicles without an owner, or owned by a blocked user, are left out.
                        if (v.owner != null && !CarMeetsAPI.getInstance().isBlocked(v.owner)) {
                            vehicleList.add(v);
                        }
                    }

                    GarageAdapter adapter = new GarageAdapter(ViewClubActivity.this, false, false);
                    adapter.setVehicles(vehicleList);
                    vehicles.setAdapter(adapter);
                    vehicles.setVisibility(vehicleList.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to load vehicles", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            });
        }

        // The count label is skipped when counts are hidden. Otherwise a separate count request
        // sets it, with the singular only at exactly 1.
        if (mClub.hideCounts) {
            binding.vehicleCount.setText(R.string.vehicles);
        } else {
            CarMeetsAPI.getInstance().getClubVehicleCount(mClub.getId(), (count, e) -> {
                binding.vehicleCount.setText(CMNumberFormatter.format(count.intValue()) + " Member" + (count.intValue() == 1 ? " Vehicle" : " Vehicles"));
            });
        }
    }

    /**
     * Builds the club overflow menu. Edit is removed for anyone who is not a club admin, and
     * suspend for anyone who is not an app admin. Each handled click returns true so the menu
     * treats it as consumed.
     */
    public void menu(View view) {
        if (mClub == null) {
            return;
        }

        final PopupMenu menu = new PopupMenu(this, view);
        menu.getMenuInflater().inflate(R.menu.club, menu.getMenu());

        if (!mAmAdmin) {
            menu.getMenu().removeItem(R.id.edit);
        }

        if (!User.isAdmin()) {
            menu.getMenu().removeItem(R.id.suspend);
        }

        menu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.edit:
                    EditClubActivity.sClub = mClub;
                    startActivity(new Intent(ViewClubActivity.this, EditClubActivity.class));
                    break;
                case R.id.invite:
                    invite(null);
                    break;
                case R.id.report:
                    CarMeetsApp.getInstance().report("club", mClub, this);
                    break;
                case R.id.suspend:
                    mClub.suspend(this);
                    break;
                case R.id.share:
                    CarMeetsApp.getInstance().shareClub(mClub);
                    CarMeetsApp.getInstance().logAnalyticsEvent(mClub.getId(), "share_club_url", mClub.name);
                    break;
            }
            return true;
        });

        menu.show();
    }

    /**
     * Both directions go straight to the server without extra confirmation.
     */
    @Subscribe
    public void onMessageEvent(SubscribeStatusEvent event) {
        if (event.isSubscribe) {
            subscribe();
        } else {
            unsubscribe();
        }
    }

    /**
     * Deleted or new actions reset paging and reload the feed from the first page.
     */
    @Subscribe
    public void onMessageEvent(ActionDeletedEvent event) {
        refreshFeed(true);
    }

    @Subscribe
    public void onMessageEvent(ActionEvent event) {
        refreshFeed(true);
    }

    /**
     * After a purchase, redraws the promotion panel with the club id and object carried by the
     * event.
     */
    @Subscribe
    public void onMessageEvent(PurchaseSuccessEvent event) {
        updatePromotionView(event.getId(), event.getObject());
    }

    @Subscribe
    public void onMessageEvent(EventUpdatedEvent event) {
        refreshEvents();
    }

    /**
     * Re-renders details with the current flags, for example to show or hide the admin crown and
     * manage label.
     */
    @Subscribe
    public void onMessageEvent(ClubAdminEvent event) {
        setupDetails();
    }

    /**
     * Only updates for this club's id count. A deleted club closes the screen; otherwise the new
     * club object replaces mClub and the details are redrawn. The feed and events are not reloaded
     * here.
     */
    @Subscribe
    public void onMessageEvent(ClubUpdatedEvent event) {
        if (event.getClub().getId().equals(mClub.getId())) {
            if (event.deleted) {
                finish();
            } else {
                mClub = event.getClub();
                setupDetails();
            }
        }
    }

    /**
     * Each user picked for INVITE_CLUB gets an invite notification. The confirmation toast shows
     * once, even if some picks were refused inside inviteUser.
     */
    @Subscribe
    public void onMessageEvent(MultiSelectUserEvent event) {
        if (event.pickId == INVITE_CLUB) {
            for (ParseUser user : event.users) {
                inviteUser(user);
            }

            Toast.makeText(getApplicationContext(), getString(R.string.invited), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Invites are Notification rows from the current user to the target. checkInvite only honours
     * ones whose sender is the club admin. saveEventually queues the save for later delivery when
     * the device is offline. Inviting the club admin is refused with a toast.
     */
    private void inviteUser(final ParseUser to) {
        if (to.hasSameId(mClub.admin)) {
            Toast.makeText(getApplicationContext(), "Cannot invite admin", Toast.LENGTH_SHORT).show();
            return;
        }

        final ParseObject object = new ParseObject("Notification");
        object.put("type", "club_invite");
        object.put("user", User.me());
        object.put("to", to);
        object.put("club", mClub.parseObject);

        object.saveEventually();
    }

    /**
     * Reflects a request granted or refused in the requests dialog. A matching request is removed
     * from the pending list, and if granted, its user is added to the member strip and the count
     * becomes the adapter's item count. Label example: 1 gives "1 Request", 0 gives "0 Requests".
     */
    @Subscribe
    public void onMessageEvent(ClubRequestEvent event) {
        for (int i = 0; i < mPendingRequests.size(); i ++) {
            ClubMembership membership = mPendingRequests.get(i);
            if (membership.parseObject.hasSameId(event.membership.parseObject)) {
                if (event.membership.granted) {
                    mMemberAdapter.addUser(membership.user);
                    final int count = mMemberAdapter.getItemCount();
                    binding.memberCount.setText(count + " Members");
                }

                mPendingRequests.remove(i);
            }
        }

        binding.requests.setText(mPendingRequests.size() + " Request" + (mPendingRequests.size() != 1 ? "s" : ""));
    }

    @Subscribe
    public void onMessageEvent(LogoutEvent event) {
        finish();
    }

    /**
     * Only club-related follow events are handled. Following shows the bell icon, and it also
     * opens the subscription dialog when performClick is set. Not following hides the icon and
     * deletes any subscription.
     */
    @Subscribe
    public void onMessageEvent(FollowStatusEvent event) {
        if (event.club != null) {
            if (event.isFollowing) {
                binding.subscription.setVisibility(View.VISIBLE);
            } else {
                binding.subscription.setVisibility(View.GONE);
            }
            if (event.performClick && event.isFollowing) {
                subscribeWithAlert();
            } else if (!event.isFollowing) {
                unsubscribe();    
            }
        }
    }

    /**
     * Unregisters from EventBus and detaches the feed adapter. Any exception is only printed, so
     * teardown never crashes the app.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            mFeedAdapter.clear();
            mFeed.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the join button for a progress spinner while a join or leave request runs.
     */
    private void setJoining(boolean joining) {
        binding.joinClub.setVisibility(joining ? View.GONE : View.VISIBLE);
        binding.joinProgress.setVisibility(joining ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes mForceGranted so an admin invite can grant membership directly. On success,
     * invite-only clubs mark the request pending. Open clubs mark the user a member and post a
     * follow event, which opens the subscription dialog here. The local member count rises by one,
     * the club cache is cleared, and setup runs again. The post count is saved, and invites
     * cleared, after every attempt, even a failed one.
     */
    private void join() {
        setJoining(true);
        mClub.join(mForceGranted, ClubMembership.ROLE_MEMBER, e -> {
            CarMeetsApp.getInstance().saveClubPostCount(mClub);
            if (e == null) {
                mMyClubs.add(mClub.getId());
                if (mClub.inviteOnly) {
                    amPending = true;
                } else {
                    amMember = true;
                    EventBus.getDefault().post(new FollowStatusEvent(true, true, mClub));
                }

                mClub.members ++;
                mQuery.clearCachedResult();
                setup(mClub.inviteOnly, mClub.inviteOnly);
            }

            setJoining(false);
            clearInvite();
        });
    }

    /**
     * Asks before leaving. Example message: "Remove request from X?" while pending. Invite-only
     * clubs add a warning about losing access. On success a not-following event is posted, which
     * deletes the notification subscription, and the flags and local count are reset before setup
     * runs again.
     */
    private void unjoin() {
        new AlertDialog.Builder(this)
                .setMessage("Remove " + (amPending ? "request" : "membership") + " from " + mClub.name + "?" + (mClub.inviteOnly ? " You will no longer be able to access your activity in this club" : ""))
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                    dialogInterface.dismiss();

                    setJoining(true);
                    showAddContainer(false);
                    mClub.unjoin(e -> {
                        if (e == null) {
                            EventBus.getDefault().post(new FollowStatusEvent(false, false, mClub));
                            mMyClubs.remove(mClub.getId());
                            amMember = false;
                            amPending = false;
                            mClub.members --;
                            mQuery.clearCachedResult();
                            setup(mClub.inviteOnly, mClub.inviteOnly);
                        }

                        setJoining(false);
                    });
                })
                .setNegativeButton(R.string.no, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .show();
    }

    /**
     * Opens the multi-select user picker with INVITE_CLUB, then stores the club id and promotion
     * state in SearchActivity's static fields.
     */
    public void invite(View view) {
        CarMeetsApp.pickUser(this, INVITE_CLUB, true, false, false);
        SearchActivity.sClubInviteID = mClub.getId();
        SearchActivity.isPromoted = isPromoted;
    }

    /**
     * The requests label and its dot show only for admins of invite-only clubs. For them, all
     * ungranted memberships of this club replace mPendingRequests. A tap opens the requests dialog
     * when there are any, and click true opens it at once through performClick.
     */
    private void refreshRequests(boolean click) {
        boolean invisible = !mAmAdmin || !mClub.inviteOnly;
        binding.requests.setVisibility(invisible ? View.GONE : View.VISIBLE);
        binding.dot2.setVisibility(invisible ? View.GONE : View.VISIBLE);

        if (!invisible) {
            final ParseQuery<ParseObject> query = ParseQuery.getQuery(ClubMembership.KEY);
            query.include(ClubMembership.USER);
            query.include(ClubMembership.CLUB);
            query.whereEqualTo(ClubMembership.GRANTED, false);
            query.whereEqualTo(ClubMembership.CLUB, mClub.parseObject);
            query.findInBackground((membershipPended, e) -> {
                if (e != null) {
                    return;
                }
                mPendingRequests.clear();
                for (ParseObject o : membershipPended ) {
                    mPendingRequests.add(new ClubMembership(o));
                }

                TextView requests = binding.requests;

                requests.setText(mPendingRequests.size() + " Request" + (mPendingRequests.size() != 1 ? "s" : ""));
                requests.setOnClickListener(view -> {
                    if (!mPendingRequests.isEmpty()) {
                        new ClubRequestsDialog(this, mPendingRequests).show();
                    }
                });

                if (click) {
                    requests.performClick();
                }
            });
        }
    }

    /**
     * Slides the add button to its place, or 200 dp down out of view, over 250 ms.
     */
    private void showAddContainer(boolean show) {
        binding.addContainer.animate()
             .translationY(show ? 0 : PhotoTools.pxFromDp(200))
             .setInterpolator(new DecelerateInterpolator())
             .setDuration(250);
    }

    /**
     * Pages are never hidden here, only made visible and shifted. Each page is offset by width
     * times (its index minus page). Example with width 1080 and page 1: the feed is at -1080,
     * details at 0 and events at 1080.
     */
    private void selectPage(int page, boolean animate) {
        mPage = page;

        switch (page) {
            case 0:
                mFeed.setVisibility(View.VISIBLE);
                mFeed.scrollToPosition(0);
                // The feed jumps back to the top, so the header resets at once instead of
                // animating.
                mTop.setTranslationY(0);
                showAddContainer(true);
                break;
            case 1:
                mDetails.setVisibility(View.VISIBLE);
                mTop.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(350);
                showAddContainer(false);
                break;
            case 2:
                mEvents.setVisibility(View.VISIBLE);
                mTop.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(350);
                showAddContainer(true);
                break;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Pages sit side by side, one screen width apart
        int width = metrics.widthPixels;
        // The empty labels move with their pages. A zero duration when animate is false makes the
        // shift instant.
        binding.noActivity.animate().translationX(-width * page).setDuration(animate ? 250 : 0).setInterpolator(new DecelerateInterpolator());
        mFeedRefresher.animate().translationX(-width * page).setDuration(animate ? 250 : 0).setInterpolator(new DecelerateInterpolator());
        mDetails.animate().translationX(width * (1 - page)).setDuration(animate ? 250 : 0).setInterpolator(new DecelerateInterpolator());
        mEvents.animate().translationX(width * (2 - page)).setDuration(animate ? 250 : 0).setInterpolator(new DecelerateInterpolator());
        binding.noEvents.animate().translationX(width * (2 - page)).setDuration(animate ? 250 : 0).setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Runs only for invite-only clubs when the user is neither member nor admin. It looks for
     * Notification rows sent by the club admin to the current user for this club.
     */
    private void checkInvite() {
        if (mClub.inviteOnly && !amMember && !mAmAdmin) {
            final ParseQuery<ParseObject> query = ParseQuery.getQuery("Notification");
            query.whereEqualTo("to", User.me());
            query.whereEqualTo("user", mClub.admin);
            query.whereEqualTo("club", mClub.parseObject);
            query.findInBackground((objects, e) -> {
                // Reset before checking, so a failed or empty query leaves joining without forced
                // grant.
                mForceGranted = false;
                if (e == null && objects.size() > 0) {
                    mInvites = objects;
                    mForceGranted = true;
                    final Snackbar snackbar = Snackbar.make(binding.root, R.string.invited_to_join_by_admin, Snackbar.LENGTH_INDEFINITE);
                    // performClick runs the join listener synchronously, so join reads
                    // mForceGranted before clearInvite resets it. Reversing these two calls would
                    // drop the grant.
                    snackbar.setAction(R.string.join, view -> {
                        binding.joinClub.performClick();
                        clearInvite();
                    });

                    snackbar.show();
                    mInviteSnackbar = snackbar;
                }
            });
        }
    }

    /**
     * Always clears the forced grant. The invite rows are deleted and the snackbar dismissed only
     * when invites were found and the snackbar was shown.
     */
    private void clearInvite() {
        mForceGranted = false;
        if (mInvites.isEmpty() || mInviteSnackbar == null) {
            return;
        }

        for (ParseObject object : mInvites) {
            object.deleteInBackground();
        }

        mInviteSnackbar.dismiss();
        Logger.d("Cleared all invites");
    }

    /**
     * Opens the cover photo full screen. Nothing happens until the club has loaded, or if it has
     * no cover.
     */
    public void viewImage(View view) {
        if (mClub != null && mClub.coverPhoto != null) {
            Intent intent = new Intent(this, ViewAlbumActivity.class);
            intent.putExtra("url", mClub.coverPhoto.getUrl());
            startActivity(intent);
        }
    }

    /**
     * Layout click hook that behaves like the system back button.
     */
    @Override
    public void back(View view) {
        onBackPressed();
    }
}
