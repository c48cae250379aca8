/*
 * Shows a list of users for a search screen in one of several modes, and lets the user pick one or
 * many of them. The host must call the mode setters before the view is built, because onCreateView
 * reads those flags once to configure the adapter and choose the first source: chat partners, an
 * event invite list, nearby users, recommendations, or recently searched users. After that,
 * SearchEvent posts from the EventBus replace the list with server search results, or bring back
 * the recents when the term is empty. Async replies write into the shared adapter field, and
 * results for an outdated term are dropped.
 */
package com.norbenor.carmeets.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.adapter.PeopleResultsAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.FollowEvent;
import com.norbenor.carmeets.event.MultiSelectUserEvent;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.util.ChatThread;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PeopleCallback;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that show the list of search results matching the given search string
 */
public class PeopleResultsFragment extends Fragment {

    /**
     * setUIPromotion replaces this adapter, and callbacks read the field only when they run, so
     * replies that arrive later land in whichever adapter is current at that moment.
     */
    private PeopleResultsAdapter mPeopleAdapter;

    private RecyclerView mList;
    private TextView mNoRecents;
    /**
     * Holds the first source's users; the async callbacks swap in the returned list rather than
     * appending to it.
     */
    private List<ParseUser> mDiscoverUsers = new ArrayList<>();
    /**
     * False between onPause and onResume; only the FollowEvent handler reads it.
     */
    private boolean mForeground = true;
    /**
     * Cache of recently searched users, filled by the first history query that finds any and
     * reused on later calls.
     */
    private List<ParseUser> mDefaults = new ArrayList<>();
    /**
     * Last term received from a SearchEvent; an empty value means the recents view is wanted,
     * which lets loadDefaults drop history replies that come back after typing has started.
     */
    private String mSearch = "";
    private boolean mPickMode, mMultiPickMode, mDiscoverMode, mChatMode, mProximityMode;
    private View mView;
    private int mPickId;
    /**
     * onCreateView compares this with "promotion"; when arguments are present, onCreate overwrites
     * it with the "from" argument.
     */
    private String from = "";

    public PeopleResultsFragment(String from) {
        this.from = from;
    }

    public PeopleResultsFragment() {

    }

    /**
     * Puts the value in the argument bundle, so it survives the framework rebuilding the fragment
     * through the no-argument constructor.
     */
    public static PeopleResultsFragment newInstance(String from) {
        Bundle args = new Bundle();
        args.putString("from", from);
        PeopleResultsFragment fragment = new PeopleResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the registration in onStart; the catch also covers mList being null when
            // no view was ever created.
            EventBus.getDefault().unregister(this);
            mList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment comes back into view, and EventBus rejects a second
        // registration of the same subscriber, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.from = getArguments().getString("from");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = (ViewGroup) inflater.inflate(R.layout.fragment_people_search_results, container, false);
        mNoRecents = mView.findViewById(R.id.no_recent_search);
        mList = mView.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(layoutManager);
        // The mode flags are read only here, so setters called after the view exists do not change
        // this adapter.
        mPeopleAdapter = new PeopleResultsAdapter(getActivity(), mPickMode);
        mPeopleAdapter.setPickMode(mPickMode, mMultiPickMode, mPickId);
        mPeopleAdapter.setDiscoverMode(mDiscoverMode);
        mList.setAdapter(mPeopleAdapter);
        // The sources are tried in this order and the first match wins; for example, chat mode
        // with a pick id of 350 still shows chat partners.
        if (mChatMode) {
            List<ChatThread> chatThreads = CarMeetsAPI.getInstance().getChatThreads();
            for (ChatThread chatThread : chatThreads) {
                mDiscoverUsers.add(chatThread.getOtherUser());
                // The size check comes after the add, so the loop stops once the 51st user has
                // been added.
                if (mDiscoverUsers.size() > 50)
                    break;
            }
            mPeopleAdapter.setUsers(mDiscoverUsers);
        } else if (mPickId == 350) {
            // The event id comes from a static field on SearchActivity, which has to be set before
            // this view is created.
            CarMeetsAPI.getInstance().getEventInviteUserList(SearchActivity.sEventInviteID, new PeopleCallback() {
                @Override
                public void onSuccess(List<ParseUser> list) {
                    mDiscoverUsers = list;
                    mPeopleAdapter.setUsers(mDiscoverUsers);
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            });
        } else if (mProximityMode) {
            CarMeetsAPI.getInstance().getNearbyUsers(100, new PeopleCallback() {
                @Override
                public void onSuccess(List<ParseUser> list) {
                    mDiscoverUsers = list;
                    mPeopleAdapter.setUsers(mDiscoverUsers);
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            });
        } else if (mDiscoverMode || CarMeetsAPI.getInstance().getFollowingUsers().isEmpty()) {
            CarMeetsAPI.getInstance().getRecommendedUsers(25, 100, new PeopleCallback() {
                @Override
                public void onSuccess(List<ParseUser> list) {
                    mDiscoverUsers = list;
                    mPeopleAdapter.setUsers(mDiscoverUsers);
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            });
        } else if (!mPickMode) {
            loadDefaults();
        }
        TextView inviteButton = (TextView) mView.findViewById(R.id.invite_multi);
        inviteButton.setVisibility(mMultiPickMode ? View.VISIBLE : View.GONE);
        // A tap posts the selection tagged with mPickId and then finishes the host activity; with
        // nothing selected it only shows a toast.
        inviteButton.setOnClickListener(v -> {
            Collection<ParseUser> selectedUsers = mPeopleAdapter.getSelectedUsers();
            if (selectedUsers.isEmpty()) {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Please select at least 1 person", Toast.LENGTH_SHORT).show();
            } else {
                EventBus.getDefault().post(new MultiSelectUserEvent(selectedUsers, mPickId));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // Swaps in an adapter built with the from value and hides the invite button; users already
        // set synchronously, as in chat mode, went to the replaced adapter, while pending
        // callbacks fill the new one.
        if (this.from.equals("promotion")) {
            setUIPromotion();
        }
        return mView;
    }

    public void setUIPromotion() {
        mPeopleAdapter = new PeopleResultsAdapter(getActivity(), mPickMode, this.from);
        mList.setAdapter(mPeopleAdapter);
        mView.findViewById(R.id.invite_multi).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mForeground = false;
    }

    @Subscribe
    public void onMessageEvent(SearchEvent event) {
        // Dims the list while a request is pending; loadDefaults and replies for the current term
        // restore full opacity.
        mList.animate().alpha(0.5f);
        String search = event.getSearch();
        mSearch = search;
        if (search.isEmpty())
            loadDefaults();
        else {
            showNoRecents(false);
            CarMeetsAPI.getInstance().searchUsers(search, new PeopleCallback() {
                @Override
                public void onSuccess(List<ParseUser> list) {
                    // SearchActivity.term holds the latest typed term; a reply for an older term
                    // is ignored and leaves the list dimmed until the newer request restores it.
                    if (search.equals(SearchActivity.term)) {
                        mList.animate().alpha(1.0f);
                        mPeopleAdapter.setUsers(list);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A failure restores opacity whatever the term and keeps the rows already
                    // shown.
                    mList.animate().alpha(1.0f);
                    Logger.e("Failed to load users list");
                }
            });
        }
    }

    @Subscribe
    public void onMessageEvent(FollowEvent event) {
        // Rows are refreshed only while paused; in the foreground a follow change triggers no
        // redraw here.
        if (!mForeground)
            mPeopleAdapter.notifyDataSetChanged();
    }

    private void showNoRecents(boolean b) {
        mNoRecents.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setPickMode(boolean pickMode, boolean multiPickMode, int pickId) {
        mPickMode = pickMode;
        mMultiPickMode = multiPickMode;
        mPickId = pickId;
    }

    public void setDiscoverMode(boolean discoverMode) {
        mDiscoverMode = discoverMode;
    }

    public void setChatMode(boolean chatMode) {
        mChatMode = chatMode;
    }

    public void setProximityMode(boolean proximityMode) {
        mProximityMode = proximityMode;
    }

    /**
     * Shows the recently searched users: the first call queries Parse for the ids in the "User"
     * search history, and later calls serve the cache. An empty history or a query that finds
     * nothing leaves the cache empty, so the no-recents message shows and the next call queries
     * again. For example, a history of three ids that are all found gives three rows with the
     * message hidden, and the second call reuses those three without a query.
     */
    private void loadDefaults() {
        mList.animate().alpha(1.0f);
        if (mDefaults.isEmpty()) {
            List<String> users = CarMeetsApp.getInstance().getSearchHistory("User");
            ParseQuery<ParseUser> query = ParseUser.getQuery();
            query.whereContainedIn("objectId", users);
            query.findInBackground((list, e) -> {
                // A reply that arrives after a new term was typed is dropped.
                if (!mSearch.isEmpty()) return;
                if (e == null) {
                    mDefaults.clear();
                    mDefaults.addAll(list);
                    mPeopleAdapter.setUsers(mDefaults);
                    showNoRecents(mDefaults.isEmpty());
                } else {
                    // On a query error the message stays hidden and the rows already shown remain.
                    showNoRecents(false);
                }
            });
        } else {
            mPeopleAdapter.setUsers(mDefaults);
            showNoRecents(false);
        }
    }
}
