/*
 * Builds a profile page with three separately paged lists for one user: clubs they administer (a
 * horizontal row), clubs they belong to (a two-column grid, at most four added per page) and
 * events they host (a vertical list). Each list keeps its own skip counter. Scrolling to its end
 * bumps the counter before the request, each callback clears its adapter when the counter reads 0,
 * and a swipe refresh resets all three and reloads them. Whether the user is the signed-in one
 * decides the adapter flags and which empty states appear; for another user the shared club empty
 * state waits until both club lists have come back empty. When viewing someone else, the signed-in
 * user's club ids are fetched and handed to the member adapter before that list loads.
 */
package com.norbenor.carmeets.fragment.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.FacebookSdk;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.EditClubActivity;
import com.norbenor.carmeets.activity.EditEventActivity;
import com.norbenor.carmeets.activity.InviteClubActivity;
import com.norbenor.carmeets.activity.InviteEventActivity;
import com.norbenor.carmeets.activity.MyEventListActivity;
import com.norbenor.carmeets.activity.SeeMoreClubsActivity;
import com.norbenor.carmeets.activity.UserClubsActivity;
import com.norbenor.carmeets.adapter.ClubAdapter;
import com.norbenor.carmeets.adapter.EventAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentMySocialBinding;
import com.norbenor.carmeets.event.DoubleTapTabEvent;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.ClubMembershipCallback;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventCallback;
import com.norbenor.carmeets.util.GapDecoration;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Pin;
import com.norbenor.carmeets.util.User;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MySocialFragment extends Fragment {

    private FragmentMySocialBinding binding;

    private ClubAdapter adminClubAdapter;
    private ClubAdapter memberClubAdapter;

    private EventAdapter eventAdapter;
    /**
     * Every event received since the last page 0, in arrival order; the adapter gets a copy after
     * each page.
     */
    private final List<Event> shownEvents = new ArrayList<>();

    private static boolean isLoaded;
    /**
     * Set only for another user's profile when the matching club list came back empty;
     * showEmptyState needs both.
     */
    private boolean loadedAdmin;
    private boolean loadedMember;

    /**
     * Page counters for the three lists, passed as skip arguments; 0 means the first page and
     * makes the matching callback clear its list first.
     */
    private int memberSkip = 0;
    private int adminSkip = 0;
    private int eventSkip = 0;

    /**
     * Id of one club the member list never shows.
     */
    private String CARMEETS_CLUB_ID = "2vRpeM2AI0";

    private User mUser;

    /**
     * Fragment recreation uses this constructor, so it falls back to the current user until
     * onCreateView takes the user kept in the arguments.
     */
    public MySocialFragment() {
        if (mUser == null) mUser = new User(User.me());
    }

    public MySocialFragment(User mUser) {
        this.mUser = mUser;
        // Kept in the arguments, so a page rebuilt after a rotation shows the same user.
        Bundle args = new Bundle();
        args.putParcelable("user", mUser.parseUser);
        setArguments(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Adapters are detached from the three lists; the catch keeps a null binding, when no view
        // was made, from escaping teardown.
        try {
            EventBus.getDefault().unregister(this);
            binding.eventList.setAdapter(null);
            binding.adminClubs.setAdapter(null);
            binding.memberClubs.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the framework: the user comes back from the arguments.
        if (getArguments() != null)
            mUser = new User((ParseUser) getArguments().getParcelable("user"));
        binding = FragmentMySocialBinding.inflate(getLayoutInflater());

        // A swipe reloads all three lists from page 0; whichever reply comes back first stops the
        // spinner.
        binding.refresh.setOnRefreshListener(() -> {
            memberSkip = 0;
            adminSkip = 0;
            eventSkip = 0;
            loadAdminClubs();
            loadMemberClubs();
            loadEvents();
        });

        setupAdminClubs();
        setupMemberClubs();
        setupEvents();

        return binding.getRoot();
    }

    private void setupAdminClubs() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adminClubAdapter = new ClubAdapter(getActivity());
        binding.adminClubs.setAdapter(adminClubAdapter);
        binding.adminClubs.setLayoutManager(layoutManager);
        adminClubAdapter.width = PhotoTools.pxFromDp(180.0F);
        adminClubAdapter.showDesc = true;
        // Join buttons show for another user or an unknown one; on the own profile the block below
        // keeps join off, turns myClub off and enables pinning.
        adminClubAdapter.allowJoin = mUser == null || mUser.parseUser == null || !User.isMe(mUser);
        adminClubAdapter.showUnread = true;
        if (mUser != null && mUser.parseUser != null && User.isMe(mUser)) {
            adminClubAdapter.allowJoin = false;
            adminClubAdapter.myClub = false;
            adminClubAdapter.allowPin = true;
        }
        binding.adminClubs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages when the row can no longer scroll right and the call comes from a real
                // horizontal scroll; RecyclerView also calls onScrolled with dx 0 after layout,
                // which would otherwise page by itself.
                if (!recyclerView.canScrollHorizontally(1) && dx != 0) {
                    adminSkip++;
                    loadAdminClubs();
                }
            }
        });
        loadAdminClubs();
    }

    private void loadAdminClubs() {
        if (mUser != null) {
            // Up to 50 admin memberships per request, with Pin.PIN_FIRST and adminSkip as the skip
            // argument.
            CarMeetsAPI.getInstance().getUserMemberships(mUser.parseUser,
                    Pin.PIN_FIRST,
                    ClubMembership.ROLE_ADMIN,
                    50,
                    adminSkip,
                    new ClubMembershipCallback() {
                        @Override
                        public void onSuccess(List<ClubMembership> clubMemberships) {
                            // adminSkip is read when the reply arrives, so a page-0 reply empties
                            // the row before adding.
                            if (adminSkip == 0) {
                                adminClubAdapter.clear();
                            }

                            // Counts as empty only when this page is empty and nothing is shown.
                            // For another user the admin title hides and loadedAdmin joins the
                            // shared check; on the own profile a tappable state leading to
                            // EditClubActivity appears and the shared one hides.
                            if (clubMemberships.isEmpty() && adminClubAdapter.getItemCount() == 0) {
                                if (mUser == null || mUser.parseUser == null || !User.isMe(mUser)) {
                                    loadedAdmin = true;
                                    binding.adminTitle.setVisibility(View.GONE);
                                    showEmptyState();
                                } else {
                                    binding.adminEmptyState.setVisibility(View.VISIBLE);
                                    binding.adminEmptyState.setOnClickListener(v -> navigateTo(EditClubActivity.class));
                                    binding.emptyState.setVisibility(View.GONE);
                                }
                            } else {
                                binding.adminEmptyState.setVisibility(View.GONE);

                                // Memberships without a club are dropped.
                                List<Club> clubs = new ArrayList<>();
                                for (ClubMembership clubMembership : clubMemberships) {
                                    if (clubMembership.club != null) {
                                        clubs.add(clubMembership.club);
                                    }
                                }

                                adminClubAdapter.addClubs(clubs);
                            }

                            binding.refresh.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            binding.refresh.setRefreshing(false);
                            e.printStackTrace();
                        }
                    });
        }
    }

    private void setupMemberClubs() {
        binding.viewAll.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), UserClubsActivity.class);
            // The viewed user is handed over through the static UserClubsActivity.mUser, set
            // before the activity starts.
            UserClubsActivity.mUser = mUser;
            getActivity().startActivity(intent);
        });

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        memberClubAdapter = new ClubAdapter(getActivity());
        binding.memberClubs.setAdapter(memberClubAdapter);
        binding.memberClubs.setLayoutManager(staggeredGridLayoutManager);
        memberClubAdapter.showDesc = true;
        // On the own profile, member cards have join turned off and myClub turned on.
        if (mUser != null && mUser.parseUser != null && User.isMe(mUser)) {
            memberClubAdapter.allowJoin = false;
            memberClubAdapter.myClub = true;
        }
        memberClubAdapter.showUnread = false;
        binding.scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY equals content height minus viewport height only at the very bottom,
                // e.g. 2400 - 800 = 1600.
                if (scrollY == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())) {
                    // Pages only once something is shown. memberSkip is bumped before the request,
                    // so the request and its callback read the same value.
                    if (memberClubAdapter.getItemCount() > 0) {
                        memberSkip++;
                        loadMemberClubs();
                    }
                }
            }
        });
        // For another user, the signed-in user's club ids are loaded first, so the member adapter
        // holds them before that user's clubs arrive.
        if (mUser != null) {
            if (User.isMe(mUser)) {
                loadMemberClubs();
            } else {
                loadMyClubIdsAndLoadMemberClubs();
            }
        }
    }

    private void loadMyClubIdsAndLoadMemberClubs() {
        // Fetches the signed-in user's memberships, with -1 as the count argument, registers each
        // club's id with the member adapter, then loads the viewed user's clubs.
        CarMeetsAPI.getInstance().getMemberClubs(User.me(), -1, new ClubMembershipCallback() {
            @Override
            public void onSuccess(List<ClubMembership> clubMemberships) {
                for (ClubMembership clubMembership : clubMemberships) {
                    if (clubMembership.club != null) {
                        memberClubAdapter.addMyClubId(clubMembership.club.getId());
                    }
                }

                loadMemberClubs();
            }

            // On failure, the member list is still requested.
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                loadMemberClubs();
            }
        });
    }

    private void loadMemberClubs() {
        // Up to 100 member memberships per request, with memberSkip as the skip argument; the
        // reply reads memberSkip on arrival to decide whether to clear.
        CarMeetsAPI.getInstance().getUserMemberships(mUser.parseUser,
                Pin.PIN_FIRST,
                ClubMembership.ROLE_MEMBER,
                100,
                memberSkip,
                new ClubMembershipCallback() {
                    @Override
                    public void onSuccess(List<ClubMembership> clubMemberships) {
                        if (memberSkip == 0) {
                            memberClubAdapter.clear();
                        }

                        // && binds tighter than ||. The condition reads as "nothing shown and
                        // empty page" or "the only membership is the excluded club". A lone
                        // membership without a club is not treated as the excluded club.
                        if (memberClubAdapter.getItemCount() == 0 && clubMemberships.isEmpty() ||
                                (clubMemberships.size() == 1 && clubMemberships.get(0).club != null && clubMemberships.get(0).club.getId().equals(CARMEETS_CLUB_ID))) {
                            // The own profile gets a tappable state leading to
                            // SeeMoreClubsActivity; for another user loadedMember joins the shared
                            // empty check.
                            if (mUser != null && mUser.parseUser != null && User.isMe(mUser)) {
                                binding.memberEmptyState.setVisibility(View.VISIBLE);
                                binding.memberEmptyState.setOnClickListener(v -> navigateTo(SeeMoreClubsActivity.class));
                            } else {
                                loadedMember = true;
                                showEmptyState();
                            }
                        } else {
                            binding.memberEmptyState.setVisibility(View.GONE);

                            List<Club> clubs = new ArrayList<>();
                            for (ClubMembership clubMembership : clubMemberships) {
                                // The excluded club is skipped. Every other club has its post
                                // count saved through CarMeetsApp, and on the own profile its id
                                // is registered as one of the signed-in user's clubs.
                                if (clubMembership.club != null && !clubMembership.club.getId().equals(CARMEETS_CLUB_ID)) {
                                    if (clubMembership.club != null) {
                                        clubs.add(clubMembership.club);

                                        CarMeetsApp.getInstance().saveClubPostCount(clubMembership.club);
                                        if (mUser.parseUser.getObjectId().equals(User.me().getObjectId())) {
                                            memberClubAdapter.addMyClubId(clubMembership.club.getId());
                                        }
                                    }
                                }
                            }

                            // At most four clubs per page reach the grid: a page of 7 adds clubs 0
                            // to 3, a page of 3 adds all three.
                            int max = clubs.size() <= 4 ? clubs.size() : 4;
                            memberClubAdapter.addClubs(clubs.subList(0, max));
                        }

                        binding.refresh.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        binding.refresh.setRefreshing(false);
                    }
                });
    }

    private void setupEvents() {
        binding.viewAllEvent.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MyEventListActivity.class);
            getActivity().startActivity(intent);
        });

        // The view-all link shows only on the own profile.
        if (!User.isMe(mUser)) binding.viewAllEvent.setVisibility(View.GONE);

        eventAdapter = new EventAdapter(getActivity());

        eventAdapter.height = PhotoTools.pxFromDp(170.0F);
        eventAdapter.margin = PhotoTools.pxFromDp(16.0F);

        binding.eventList.setAdapter(eventAdapter);
        binding.eventList.addItemDecoration(new GapDecoration(PhotoTools.pxFromDp(8.0F)));

        LinearLayoutManager layoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.eventList.setLayoutManager(layoutManager);

        binding.eventList.animate().alpha(1);

        binding.eventList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same rule as the admin row, vertically: pages only at the bottom and only on a
                // real scroll, not the dy 0 call after layout.
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    eventSkip++;
                    loadEvents();
                }
            }
        });

        if (mUser != null) {
            if (User.isMe(mUser)) {
                binding.myEventEmptyState.setOnClickListener(v -> navigateTo(EditEventActivity.class));
            } else {
                // The text is the user's name followed by has_not_joined formatted with "events";
                // the empty state opens InviteEventActivity with the user's object id as the
                // "user" extra.
                binding.hasNotJoinedEvent.setText(mUser.name + " " + String.format(getActivity().getString(R.string.has_not_joined), "events"));
                binding.otherEventEmptyState.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), InviteEventActivity.class);
                    intent.putExtra("user", mUser.parseUser.getObjectId());
                    navigateTo(getActivity(), R.anim.enter_bottom, R.anim.exit_zoom, intent);
                });
            }
        }

        loadEvents();
    }

    private void loadEvents() {
        if (mUser != null) {
            // Up to 20 "Hosted" events per request, with eventSkip as the skip argument.
            CarMeetsAPI.getInstance().getMyEvents(mUser.parseUser, "Hosted", 20, eventSkip, new EventCallback() {
                @Override
                public void onSuccess(List<Event> events) {
                    // The empty state shows only when nothing is shown and the page is empty. With
                    // items shown, an empty page takes the else branch: a later page sets the same
                    // list again, while page 0 clears it.
                    if (eventAdapter.getItemCount() <= 0 && events.isEmpty()) {
                        if (User.isMe(mUser)) {
                            binding.myEventEmptyState.setVisibility(View.VISIBLE);
                        } else {
                            binding.otherEventEmptyState.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (eventSkip == 0) shownEvents.clear();
                        shownEvents.addAll(events);
                        // A fresh copy, so later changes to shownEvents do not reach the list the
                        // adapter was given.
                        eventAdapter.setEvents(new ArrayList<>(shownEvents));
                        binding.myEventEmptyState.setVisibility(View.GONE);
                        binding.otherEventEmptyState.setVisibility(View.GONE);
                    }

                    binding.refresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Exception e) {
                    binding.refresh.setRefreshing(false);
                    e.printStackTrace();
                }
            });
        }
    }

    private void showEmptyState() {
        try {
            // Both club lists must have reported empty for another user; whichever reply arrives
            // second shows the shared state and hides the whole club section.
            if (loadedAdmin && loadedMember) {
                binding.clubLayout.setVisibility(View.GONE);
                if (mUser != null && mUser.name != null) {
                    binding.hasNotJoined.setText(mUser.name + " " + String.format(getActivity().getString(R.string.has_not_joined), "clubs"));
                }
                binding.emptyState.setVisibility(View.VISIBLE);
                binding.emptyState.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), InviteClubActivity.class);
                    intent.putExtra("user", mUser.parseUser.getObjectId());
                    navigateTo(getActivity(), R.anim.enter_bottom, R.anim.exit_zoom, intent);
                });
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onMessageEvent(DoubleTapTabEvent event) {
        if (event.index == 3) binding.scroller.scrollTo(0, 0);
    }

    public void navigateTo(Class activity) {
        navigateTo(activity, R.anim.enter_bottom, R.anim.exit_zoom);
    }

    public void navigateTo(Class activity, int in, int out) {
        Intent intent = new Intent(getActivity(), activity);
        startActivity(intent);
        getActivity().overridePendingTransition(in, out);
    }

    /**
     * Starts the given intent from this fragment and applies the enter and exit animations on the
     * given activity.
     */
    public void navigateTo(Activity activity, int in, int out, Intent intent) {
        startActivity(intent);
        activity.overridePendingTransition(in, out);
    }
}
