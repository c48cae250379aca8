/*
 * Shows one user's profile as a two-column staggered grid whose first item is a profile header,
 * with the album items below it. The header is bound only when the adapter passes its view to
 * renderProfile, which then calls refresh to fill each header section: trophies, follow counts,
 * details, garage, clubs, events, interests and deals. Most sections start their own background
 * query and change visibility only when results arrive, so sections appear one by one and empty
 * ones stay hidden. EventBus messages, registered from onStart to onDestroy, update the album or
 * the completion widget while the page is open.
 */
package com.norbenor.carmeets.fragment;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.FlowLayout;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.EditProfileActivity;
import com.norbenor.carmeets.activity.LoginActivity;
import com.norbenor.carmeets.activity.MyClubsActivity;
import com.norbenor.carmeets.adapter.AlbumAdapter;
import com.norbenor.carmeets.adapter.ClubAdapter;
import com.norbenor.carmeets.adapter.DealAdapter;
import com.norbenor.carmeets.adapter.DisplayImageAdapter;
import com.norbenor.carmeets.adapter.EventAdapter;
import com.norbenor.carmeets.adapter.GarageAdapter;
import com.norbenor.carmeets.adapter.PeopleAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentProfilePageBinding;
import com.norbenor.carmeets.databinding.HeaderProfileBinding;
import com.norbenor.carmeets.databinding.ItemSuggestedUsersBinding;
import com.norbenor.carmeets.dialog.LikeDialog;
import com.norbenor.carmeets.dialog.ProfileCompletionDialog;
import com.norbenor.carmeets.event.ActionDeletedEvent;
import com.norbenor.carmeets.event.ActionEvent;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.event.ConfigEvent;
import com.norbenor.carmeets.event.FollowEvent;
import com.norbenor.carmeets.event.FollowStatusEvent;
import com.norbenor.carmeets.event.ProfileUpdatedEvent;
import com.norbenor.carmeets.util.CMNumberFormatter;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.Deal;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventCallback;
import com.norbenor.carmeets.util.GapDecoration;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PeopleCallback;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Trophy;
import com.norbenor.carmeets.util.TrophyCallback;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.VehicleCallback;
import com.norbenor.carmeets.view.CoverView;
import com.norbenor.carmeets.view.FollowWidget;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Because the header lives inside the adapter, headerBinding is null until renderProfile runs;
 * every header method except the guarded event handlers assumes it is set.
 */
public class ProfilePageFragment extends Fragment {
    private Context mContext;
    /**
     * The profile being shown; isMe is derived from it in setUser and decides which controls
     * (chat, follow, completion widget, add-interests) are shown.
     */
    private User mUser;
    private boolean isMe;
    private SwipeRefreshLayout mRefresh;

    private CoverView mCoverView;

    /**
     * Defaults to the signed-in user, so a fragment created without a later setUser call shows the
     * viewer's own profile.
     */
    public ProfilePageFragment() {
        setUser(new User(User.me()));
        mDisplayAdapters = new HashMap<>();
    }

    private FollowWidget mFollowWidget;

    /**
     * Sets the profile and works out whether it is the viewer's own by comparing ids with
     * User.me(). An IllegalStateException there is treated as an expired session: the user's push
     * channel is unsubscribed, the login screen is opened, a toast is shown and the host activity
     * is finished. Any other exception is only logged to Crashlytics, and isMe keeps its previous
     * value.
     */
    public void setUser(User user) {
        try {
            this.mUser = user;
            this.isMe = this.mUser.parseUser.hasSameId(User.me());
        } catch (IllegalStateException e) {
            ParsePush.unsubscribeInBackground(User.getId());
            startActivity(new Intent(mContext, LoginActivity.class));
            Toast.makeText(mContext, "Session is expired. Please try again", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

    private StaggeredGridLayoutManager manager;

    private int mSkip;

    private FragmentProfilePageBinding binding;
    private HeaderProfileBinding headerBinding;

    /**
     * onStart can run many times per instance while unregistering happens only in onDestroy, so
     * the isRegistered check stops a second registration, which EventBus rejects with an
     * exception.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private AlbumAdapter mAdapter;

    /**
     * The adapter builds the header from R.layout.header_profile and hands its view to
     * renderProfile; the trailing true is passed through to AlbumAdapter unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_page, container, false);

        binding = FragmentProfilePageBinding.bind(view);
        mRefresh = binding.refreshAlbum;
        // Pull to refresh resets the paging offset and asks the adapter to reload; the spinner is
        // cleared at once instead of waiting for that reload.
        mRefresh.setOnRefreshListener(() -> {
            mSkip = 0;
            if (mAdapter != null) {
                mAdapter.forceRefresh();
            }
            mRefresh.setRefreshing(false);
        });

        mRecycleView = binding.profileRecycler;
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mAdapter = new AlbumAdapter(getActivity(), R.layout.header_profile, this::renderProfile, true);
        // With no item animator, inserts and removals from the event handlers change the grid
        // without animation.
        mRecycleView.setItemAnimator(null);
        manager.invalidateSpanAssignments();
        manager.findFirstCompletelyVisibleItemPositions(null);
        // Stable ids let the grid keep each item's view across refreshes, which together with the
        // 50-view cache avoids rebinding header and album cells while scrolling.
        mAdapter.setHasStableIds(true);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setItemViewCacheSize(50);
        mRecycleView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        mRecycleView.setDrawingCacheEnabled(true);
        mRecycleView.setLayoutManager(manager);
        // Fires only once the header is bound; canScrollVertically(1) false with a non-zero dy
        // means the user has reached the bottom by scrolling, at which point only a log line is
        // written.
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (headerBinding != null) {
                    if (!recyclerView.canScrollVertically(1) && dy != 0) {
                        Logger.d("paging profile album");
                    }
                }
            }
        });

        mRecycleView.setAdapter(mAdapter);

        return view;
    }

    /**
     * mContext is kept only between attach and detach and is null outside that window.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Called by the adapter with the inflated header view. For the viewer's own profile the
     * current user is fetched first if needed, so the header reads loaded fields; the fetch result
     * and error are ignored and refresh runs either way.
     */
    private void renderProfile(View header) {
        headerBinding = HeaderProfileBinding.bind(header);
        if (isMe) {
            User.me().fetchIfNeededInBackground((object, e) -> refresh());
        } else {
            refresh();
        }
    }

    /**
     * Unregisters from EventBus, detaches the adapter so the grid no longer references it, and
     * clears the static discover flag so a later profile page starts without it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            mRecycleView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        discover = false;
    }

    /**
     * Static, so shared by every instance; its value is copied into each FollowEvent posted after
     * a follow change.
     */
    public static boolean discover;

    /**
     * Guarded because config updates may arrive before the header has been bound.
     */
    @Subscribe
    public void onMessageEvent(ConfigEvent event) {
        if (headerBinding != null) {
            headerBinding.completionWidget.refresh();
        }
    }

    /**
     * The header is rebound through the adapter, then the completion widget recomputes its state
     * if the header exists.
     */
    @Subscribe
    public void onMessageEvent(ProfileUpdatedEvent event) {
        mAdapter.refreshHeader();
        if (headerBinding != null) {
            headerBinding.completionWidget.refresh();
        }
    }

    /**
     * Only actions that carry photos or media are added to the album; text-only actions are
     * ignored.
     */
    @Subscribe
    public void onMessageEvent(ActionEvent event) {
        if (!event.action.photos.isEmpty() || event.action.media != null) {
            mAdapter.insertAction(event.action);
        }
    }

    @Subscribe
    public void onMessageEvent(ActionDeletedEvent event) {
        mAdapter.removeAction(event.action);
    }

    @Subscribe
    public void onMessageEvent(CarUpdatedEvent event) {
        mAdapter.forceRefresh();
    }

    private RecyclerView mRecycleView = null;
    private SpacesItemDecoration spaceDecorator = null;

    /**
     * Fills every header section. The order matters: setupFollow must run before anything that
     * calls refreshFollowing, because that method reads mFollowWidget, and setUpGarageLayout must
     * give the garage list a layout manager before refreshGarage sets its adapter. For the
     * viewer's own profile setupUserDetail replaces mUser with a fresh copy of the current user,
     * so the sections after it read that copy. The platform label is only ever made visible, and
     * only for admins.
     */
    private void refresh() {
        if (mUser != null) {
            Logger.enter();
            setupListGrid();
            setupTrophy();
            setupFollow();
            setupUserDetail();
            setUpGarageLayout();
            refreshGarage();
            refreshClubs();
            refreshEvents();
            refreshInterests();
            refreshDeals();
            TextView location = headerBinding.location;
            if (!TextUtils.isEmpty(mUser.locationName)) {
                location.setText(mUser.locationName);
                location.setVisibility(View.VISIBLE);
            } else {
                location.setVisibility(View.GONE);
            }
            if (User.isAdmin()) {
                headerBinding.platform.setText(mUser.platform);
                headerBinding.platform.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the name, photo, bio, social links, cover, chat button and emblem. Blank bio,
     * Instagram or YouTube values hide their views so no empty row or dead link is shown.
     */
    private void setupUserDetail() {
        if (isMe) {
            mUser = new User(User.me());
            headerBinding.completionWidget.refresh();
            // The completion dialog is offered only on the viewer's own profile; other profiles
            // instead get a LayoutTransition so views that appear later, such as the emblem label,
            // animate in.
            headerBinding.completionWidget.setOnClickListener(v -> new ProfileCompletionDialog().show(getChildFragmentManager(), ""));
        } else {
            headerBinding.rootProfileHeader.setLayoutTransition(new LayoutTransition());
        }
        headerBinding.mainPhoto.setUser(mUser.parseUser);
        headerBinding.name.setText(CarMeetsApp.getName(mUser.parseUser));
        String bio = mUser.bio;
        TextView bioView = headerBinding.bio;
        if (bio == null || bio.isEmpty()) {
            bioView.setVisibility(View.GONE);
        } else {
            bioView.setVisibility(View.VISIBLE);
            bioView.setText(bio);
        }
        String instagram = mUser.instagram;
        if (instagram != null && !instagram.isEmpty()) {
            headerBinding.instagram.setVisibility(View.VISIBLE);
            headerBinding.instagram.setOnClickListener(v -> CarMeetsApp.showIG(getActivity(), instagram));
        } else {
            headerBinding.instagram.setVisibility(View.GONE);
        }

        String youtube = mUser.youtube;
        if (youtube != null && !youtube.isEmpty()) {
            headerBinding.youtube.setVisibility(View.VISIBLE);
            headerBinding.youtube.setOnClickListener(v -> CarMeetsApp.goToYoutube(getActivity(), youtube));
        } else {
            headerBinding.youtube.setVisibility(View.GONE);
        }

        mCoverView = headerBinding.cover;
        mCoverView.setUser(mUser);

        // Chat is hidden on the own profile, but the listener is still attached; it only matters
        // when the button is visible.
        headerBinding.chat.setVisibility(isMe ? View.GONE : View.VISIBLE);
        headerBinding.chat.setOnClickListener(v -> CarMeetsApp.getInstance().chatWith(mUser.parseUser.getObjectId(), null));
        // An IllegalStateException while starting the Glide load is caught and the emblem hidden,
        // so a failed image load does not crash the header.
        try {
            if (mUser.emblem != null) {
                headerBinding.emblem.setVisibility(View.VISIBLE);
                Glide.with(CarMeetsApp.getInstance())
                        .load(CarMeetsApp.getBadge(mUser.parseUser))
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(headerBinding.emblem);
            } else {
                headerBinding.emblem.setVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            headerBinding.emblem.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // Looks up the grant that gave this user the emblem; if it carries a metadata string, that
        // text is shown under the emblem. No row, no metadata or an error leaves the label as it
        // was.
        if (mUser.emblem != null) {
            ParseQuery query = ParseQuery.getQuery("EmblemGrants");
            query.whereEqualTo("user", mUser.parseUser);
            query.whereEqualTo("emblem", mUser.emblem.parseObject);
            query.getFirstInBackground((GetCallback<ParseObject>) (object, e) -> {
                if (object != null) {
                    if (object.has("metadata")) {
                        String metadata = object.getString("metadata");
                        headerBinding.type.setVisibility(View.VISIBLE);
                        headerBinding.type.setText(metadata);
                    }
                }
            });
        }
    }

    /**
     * Creates a new FollowWidget for the profile user on each refresh. Its listener runs after a
     * follow change: counts and button are redrawn, a FollowEvent is posted and the
     * suggested-users strip is opened or closed. The load listener redraws once the widget has
     * loaded the follow state. Without a context none of this runs, and mFollowWidget keeps
     * whatever an earlier refresh set.
     */
    private void setupFollow() {
        if (getContext() != null) {
            mFollowWidget = new FollowWidget(getContext());
            mFollowWidget.setListener(openSuggest -> {
                refreshFollowing();
                EventBus.getDefault().post(new FollowEvent(discover));
                renderUsersToFollow(openSuggest);
            });
            mFollowWidget.setLoadListener(isFollowed -> refreshFollowing());

            mFollowWidget.setUser(mUser.parseUser);
            refreshFollowing();

            headerBinding.follow.setVisibility(isMe ? View.GONE : View.VISIBLE);
            CarMeetsApp.setupTouchFeedback(false, true, headerBinding.follow);
        }
        CarMeetsApp.setupTouchFeedback(true, false,
                headerBinding.followingContainer,
                headerBinding.followerContainer,
                headerBinding.instagram,
                headerBinding.youtube);

        // The following list opens only when the user follows at least one person, so an empty
        // dialog is never shown.
        headerBinding.followingContainer.setOnClickListener(v -> {
            if (mUser.following > 0) {
                LikeDialog dialog = new LikeDialog();
                dialog.setParseUser(mUser.parseUser);
                dialog.show(getActivity().getSupportFragmentManager(), "following");
            }
        });

        // Uses the widget's follower count rather than a user field, so the check matches the
        // number shown on screen.
        headerBinding.followerContainer.setOnClickListener(v -> {
            if (mFollowWidget.getCount() > 0) {
                LikeDialog dialog = new LikeDialog();
                dialog.setParseObject(mUser.parseUser, Like.PERSON);
                dialog.show(getActivity().getSupportFragmentManager(), "profile");
            }
        });
    }

    /**
     * The click listener is set before the null check, but it reads mUser only when tapped.
     */
    private void setupTrophy() {
        headerBinding.trophyLayout.setOnClickListener(v -> CarMeetsApp.getInstance().viewTrophy(getActivity(), mUser.parseUser));
        if (mUser != null) {
            refreshTrophy();
        }
    }

    /**
     * Loads the user's trophies, counts them, shows the five with the highest trophySort and
     * totals the levels of all of them. Failure hides only the count view.
     */
    private void refreshTrophy() {
        final CarMeetsAPI api = CarMeetsAPI.getInstance();
        api.getUserTrophies(mUser.parseUser, new TrophyCallback() {
            @Override
            public void onSuccess(List<Trophy> trophies) {
                headerBinding.trophyCount.animateToNumber(trophies.size());
                if (trophies.size() > 0) {
                    headerBinding.viewAllTrophies.setText("View All Trophies");
                }
                // Sorts descending by trophySort: values 3, 7, 5 become 7, 5, 3, so the
                // highest-sorted trophies land in the first slots.
                Collections.sort(trophies, new Comparator<Trophy>() {
                    @Override
                    public int compare(Trophy o1, Trophy o2) {
                        if (o1.trophySort < o2.trophySort) {
                            return 1;
                        }
                        if (o1.trophySort > o2.trophySort) {
                            return -1;
                        }
                        return 0;
                    }
                });
                // Only the first five trophies get an image, as the header offers five slots at
                // index 0 to 4, but the score sums trophyLevel over every trophy; levels 2, 1 and
                // 4 give a score of 7.
                int totalLevel = 0;
                for (int i = 0; i < trophies.size(); i++) {
                    if (i < 5) {
                        ((ImageView) headerBinding.trophies.getChildAt(i)).setImageResource(Trophy.getTrophyColor(trophies.get(i)));
                    }
                    totalLevel += trophies.get(i).trophyLevel;
                }
                headerBinding.trophyScoreCount.setText(String.valueOf(totalLevel));
            }

            @Override
            public void onFailure(Exception e) {
                headerBinding.trophyCount.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Switches the adapter out of feed mode and redraws every item after the header. With 11 items
     * the range is positions 1 to 10, ten items, so the header at position 0 is not rebound.
     * Posting defers the notification until the grid is outside any layout or bind pass, during
     * which RecyclerView rejects change notifications.
     */
    private void setupListGrid() {
        mAdapter.feed = false;
        mRecycleView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemRangeChanged(1, mAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Redraws follower and following counts and, for another user's profile, the follow button.
     * Negative counts are clamped, so a count of -1 shows as 0. The follow state is also posted as
     * a FollowStatusEvent, but only when the profile is not the viewer's own and an activity is
     * attached.
     */
    private void refreshFollowing() {
        boolean liked = mFollowWidget.isLiked();
        headerBinding.followerCount.setText(CMNumberFormatter.format(Math.max(0, mFollowWidget.getCount())));
        headerBinding.followingCount.setText(CMNumberFormatter.format(Math.max(0, mUser.following)));
        if (!isMe && getActivity() != null) {
            TextView follow = headerBinding.follow;
            // Followed shows a green pill with white text reading following; not followed shows a
            // white pill with primary-colored text reading follow.
            follow.setBackgroundResource(liked ? R.drawable.green_pill : R.drawable.white_pill);
            follow.setTextColor(getResources().getColor(liked ? R.color.white : R.color.colorPrimary));
            follow.setText(liked ? R.string.following : R.string.follow);

            EventBus.getDefault().post(new FollowStatusEvent(liked));
        }
    }

    /**
     * The garage list stays hidden until vehicles load, and on failure it stays hidden. The garage
     * count label is shown only when there is at least one vehicle; an empty list still shows the
     * garage list itself.
     */
    private void refreshGarage() {
        headerBinding.garage.setVisibility(View.GONE);
        CarMeetsAPI.getInstance().refreshGarage(mUser.parseUser, new VehicleCallback() {

            @Override
            public void onSuccess(List<Vehicle> vehicles) {
                headerBinding.garage.setVisibility(View.VISIBLE);
                GarageAdapter adapter = new GarageAdapter(getActivity(), isMe, false);
                adapter.setVehicles(vehicles);
                headerBinding.garage.setAdapter(adapter);
                if (!vehicles.isEmpty()) {
                    headerBinding.garageCount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                Logger.e("Failed to load user garage");

            }
        });
    }

    /**
     * Must run before refreshGarage so the list has a horizontal layout manager when the adapter
     * is attached.
     */
    private void setUpGarageLayout() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(RecyclerView.HORIZONTAL);
        headerBinding.garage.setLayoutManager(layout);
    }

    /**
     * Collects the clubs where the user holds a granted membership. Including the club pointer
     * loads each club in the same query; memberships whose club is null are skipped. On error or
     * null results nothing is rendered and the clubs section keeps its previous state. The
     * see-more link opens MyClubsActivity whatever the query returns.
     */
    private void refreshClubs() {
        final List<Club> clubs = new ArrayList<>();
        ParseQuery query = ParseQuery.getQuery(ClubMembership.KEY);
        query.whereEqualTo(ClubMembership.USER, mUser.parseUser);
        query.whereEqualTo(ClubMembership.GRANTED, true);
        query.include(ClubMembership.CLUB);
        query.findInBackground((FindCallback<ParseObject>) (objects, e) -> {
            if (objects != null && e == null) {
                for (ParseObject object : objects) {
                    ClubMembership membership = new ClubMembership(object);
                    if (membership.club != null) {
                        clubs.add(membership.club);
                    }
                }
                sortAndRenderClubs(clubs);
            }
        });
        headerBinding.seeMoreClubs.setOnClickListener(v -> startActivity(new Intent(getActivity(), MyClubsActivity.class)));
    }

    /**
     * Shows events the user hosts, up to 200 starting at offset 0, in a horizontal list. Each card
     * is 85% of the screen width, so on a 1080px screen it is 918px wide and the next card peeks
     * in. The list and title are only ever made visible when events exist, never hidden again
     * here.
     */
    private void refreshEvents() {
        List<Event> events = new ArrayList<>();
        RecyclerView eventRecycler = headerBinding.events;
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(RecyclerView.HORIZONTAL);
        eventRecycler.setLayoutManager(layout);

        EventAdapter adapter = new EventAdapter(getActivity());
        adapter.width = (int) (CarMeetsApp.getScreenWidth() * .85);
        adapter.height = PhotoTools.pxFromDp(170.0F);
        adapter.margin = PhotoTools.pxFromDp(16.0F);
        eventRecycler.setAdapter(adapter);
        // refresh can run more than once for the same header, and decorations stack, so the gap is
        // added only when none is present.
        if (eventRecycler.getItemDecorationCount() == 0) {
            eventRecycler.addItemDecoration(new GapDecoration(
                    PhotoTools.pxFromDp(8.0F)));
        }
        CarMeetsAPI carMeetsAPI = CarMeetsAPI.getInstance();
        carMeetsAPI.getMyEvents(mUser.parseUser, "Hosted",
                200, 0, new EventCallback() {
                    @Override
                    public void onSuccess(List<Event> events) {
                        if (events.size() > 0) {
                            headerBinding.events.setVisibility(View.VISIBLE);
                            headerBinding.eventsTitle.setVisibility(View.VISIBLE);
                        }
                        adapter.setEvents(events);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Orders clubs the user administers first, then by member count, largest first. For two
     * non-admin clubs with 40 and 120 members the comparator returns 120 - 40 = 80, placing the
     * 120-member club first. If either club has no admin the pair compares as equal. With no clubs
     * the section stays hidden.
     */
    private void sortAndRenderClubs(List<Club> clubs) {
        RecyclerView clubRecycler = headerBinding.clubs;
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(RecyclerView.HORIZONTAL);
        clubRecycler.setLayoutManager(layout);
        if (!clubs.isEmpty()) {
            Collections.sort(clubs, (c1, c2) -> {
                if (c1.admin != null && c2.admin != null) {
                    boolean admin1 = c1.admin.hasSameId(mUser.parseUser);
                    boolean admin2 = c2.admin.hasSameId(mUser.parseUser);
                    if (admin1 && !admin2) {
                        return -1;
                    } else if (admin2 && !admin1) {
                        return 1;
                    }
                    return c2.members - c1.members;
                }
                return 0;
            });

            clubRecycler.setVisibility(View.VISIBLE);
            headerBinding.clubTitle.setVisibility(View.VISIBLE);
            ClubAdapter adapter = new ClubAdapter(getActivity());
            adapter.width = PhotoTools.pxFromDp(180.0F);
            adapter.showDesc = false;
            // On the own profile unread badges are shown and joining is off; on someone else's
            // profile joining is offered instead.
            adapter.allowJoin = !isMe;
            adapter.showUnread = isMe;
            adapter.setClubs(clubs);
            clubRecycler.setAdapter(adapter);
        }
    }

    /**
     * Shown only when the follow change asks for suggestions and an activity is attached;
     * otherwise the strip is hidden. The adapter starts empty and is filled once the
     * recommendation request returns, and the progress indicator is hidden on success and on
     * failure. The close button only hides the strip and does not cancel the request.
     */
    private void renderUsersToFollow(boolean openSuggest) {
        ItemSuggestedUsersBinding suggestBinding = headerBinding.suggestedUsersContainer;
        RecyclerView suggestedUsersList = suggestBinding.suggestedUsersList;
        View closeSuggestUsers = suggestBinding.closeSuggestedUsers;
        if (openSuggest && getActivity() != null) {
            suggestBinding.getRoot().setVisibility(View.VISIBLE);
            CarMeetsApp.getInstance().logAnalyticsEvent("shown_suggested_users");
            LinearLayoutManager layout = new LinearLayoutManager(getActivity());
            layout.setOrientation(RecyclerView.HORIZONTAL);
            suggestedUsersList.setLayoutManager(layout);
            PeopleAdapter adapter = new PeopleAdapter(getActivity(), new ArrayList<ParseUser>());
            adapter.layout = R.layout.new_item_suggested_user;
            suggestedUsersList.setAdapter(adapter);
            CarMeetsAPI.getInstance().getRecommendedUsers(25,
                    25, new PeopleCallback() {
                        @Override
                        public void onSuccess(List<ParseUser> objects) {
                            adapter.setUsers(objects);
                            suggestBinding.suggestedUsersProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            suggestBinding.suggestedUsersProgress.setVisibility(View.GONE);
                        }
                    });

            closeSuggestUsers.setOnClickListener(v -> suggestBinding.getRoot().setVisibility(View.GONE));
        } else {
            suggestBinding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Non-empty interests are shown as chips, all selected so each is drawn highlighted. With
     * none, the section is hidden and, only for the viewer's own profile once it is somewhat
     * complete, an add-interests prompt opens EditProfileActivity.
     */
    private void refreshInterests() {
        String[] interests = mUser.getInterestStrings();
        if (interests.length > 0) {
            headerBinding.addInterests.setVisibility(View.GONE);
            headerBinding.interestsTitle.setVisibility(View.VISIBLE);
            headerBinding.chipCloud.setVisibility(View.VISIBLE);
            new ChipCloud.Configure().chipCloud(headerBinding.chipCloud)
                    .gravity(FlowLayout.Gravity.CENTER)
                    .labels(interests).build();
            for (int i = 0; i < interests.length; i++)
                headerBinding.chipCloud.setSelectedChip(i);
        } else {
            headerBinding.interestsTitle.setVisibility(View.GONE);
            headerBinding.chipCloud.setVisibility(View.GONE);
            if (isMe && CarMeetsApp.getInstance().isProfileSomewhatComplete()) {
                CarMeetsApp.setupTouchFeedback(false, true, headerBinding.addInterests);
                headerBinding.addInterests.setVisibility(View.VISIBLE);
                headerBinding.addInterests.setOnClickListener(v -> startActivity(new Intent(getActivity(), EditProfileActivity.class)));
            }
        }
    }

    /**
     * Runs only when deals are enabled. An empty adapter is attached first, and the list and title
     * become visible only after a successful, non-empty result; on error they stay hidden.
     */
    private void refreshDeals() {
        if (CarMeetsApp.getInstance().isDealsEnabled()) {
            LinearLayoutManager layout = new LinearLayoutManager(getActivity());
            layout.setOrientation(RecyclerView.HORIZONTAL);
            headerBinding.dealsList.setLayoutManager(layout);
            DealAdapter adapter = new DealAdapter(getActivity(), new ArrayList<>());
            headerBinding.dealsList.setAdapter(adapter);
            CarMeetsAPI.getInstance().getUserDeals(mUser.parseUser, (objects, e) -> {
                if (e == null) {
                    if (objects.size() > 0) {
                        ArrayList<Deal> deals = new ArrayList<>();
                        for (ParseObject object : objects) {
                            deals.add(new Deal(object));
                        }
                        adapter.setDeals(deals);
                        headerBinding.dealsTitle.setVisibility(View.VISIBLE);
                        headerBinding.dealsList.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Static and recreated by each new fragment's constructor, so all instances share whichever
     * map was created last.
     */
    public static Map<Integer, DisplayImageAdapter> mDisplayAdapters;

    /**
     * Spaces the album cells of the two-column grid while leaving the header at position 0, and
     * any view without an adapter position, with no offsets.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private int spanCount;
        private boolean rtl;
        private boolean includeEdge;

        public SpacesItemDecoration(int space, boolean rtl, boolean includeEdge) {
            this.rtl = rtl;
            spanCount = 2;
            this.space = space;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position > 0) { //do not add margins to the first view
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = lp.getSpanIndex();
                // Outer edges get double space so the inner gap matches them. With space 8 the
                // left column has left 16 and right 8, the right column left 8 and right 16, so
                // the gap between columns is 8 + 8 = 16, equal to each outer edge.
                if (spanIndex == 0) {
                    outRect.left = space * 2;
                    outRect.right = space;
                } else if (spanIndex == 1) {
                    outRect.left = space;
                    outRect.right = space * 2;
                }

                // Top and bottom are each set to space, so vertically adjacent cells are 2 * space
                // apart.
                outRect.top = space;
                outRect.bottom = space;
            }
        }
    }

}
