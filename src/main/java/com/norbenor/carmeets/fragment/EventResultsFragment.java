/*
 * Fragment that fills a pull-to-refresh list of events, chosen by the source string given at
 * construction. "promotion" loads the user's hosted events, "event_list" loads a tag list filtered
 * by upcoming state and a shared filter option, "my_event" loads attending, interested, past or
 * hosted events by type, and anything else shows recently searched events plus text search
 * results. load() picks the loader and creates the single EventAdapter once. Each loader hands a
 * list to the adapter from an async callback and then stops the refresh spinner. Search and filter
 * changes arrive over EventBus, which is registered in onStart and unregistered in onDestroy.
 */
package com.norbenor.carmeets.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.adapter.EventAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentSearchResultsBinding;
import com.norbenor.carmeets.event.EventListFilterEvent;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventCallback;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventResultsFragment extends Fragment {

    private RecyclerView mList;
    private EventAdapter mAdapter;
    private TextView mNoRecents;
    /**
     * Backing list reused by the loaders: each successful reply clears and refills it before
     * passing it on, so every loader except search() hands the adapter this same list object.
     */
    private List<Event> mDefaults = new ArrayList<Event>();
    /**
     * Tag used by the tag list query; it is set only when a SearchEvent of type "tag" arrives, so
     * it starts empty.
     */
    private String term = "";
    /**
     * Last free-text term passed to search(); loadDefaults drops its reply once this is non-empty.
     */
    private String mSearch = "";
    private boolean isUpcoming;
    private int type;
    /**
     * When true, an empty search term still queries the server instead of showing the recent list.
     */
    private boolean mDiscoverMode;
    private String from = "";
    /**
     * Static, so the ordinal chosen through any instance's EventListFilterEvent applies to every
     * instance's later tag list loads.
     */
    public static int filter = 0;

    private FragmentSearchResultsBinding binding;

    public EventResultsFragment(){ }

    /**
     * Arguments given here go straight into the fields; after a framework re-creation, which uses
     * the no-argument constructor, they are restored from the saved state in onCreateView.
     */
    public EventResultsFragment(String from){
        this.from = from;
    }

    public EventResultsFragment(String from, int type){
        this.from = from;
        this.type = type;
    }

    public EventResultsFragment(String from, boolean isUpcoming){
        this.isUpcoming = isUpcoming;
        this.from = from;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mList is null if no view was ever created; any exception from either call is printed
        // rather than thrown.
        try {
            EventBus.getDefault().unregister(this);
            mList.setAdapter(null);
        }
        catch (Exception e) { e.printStackTrace();}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the source, type, upcoming flag and discover mode are saved; the tag term and
        // search text start empty again after re-creation.
        outState.putString("from", from);
        outState.putInt("type", type);
        outState.putBoolean("isUpcoming", isUpcoming);
        outState.putBoolean("discoverMode", mDiscoverMode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentSearchResultsBinding.inflate(getLayoutInflater());
        // Rebuilt by the framework: the source, type, upcoming flag and discover mode come back
        // from the saved state.
        if (savedInstanceState != null) {
            from = savedInstanceState.getString("from", "");
            type = savedInstanceState.getInt("type");
            isUpcoming = savedInstanceState.getBoolean("isUpcoming");
            mDiscoverMode = savedInstanceState.getBoolean("discoverMode");
        }

        // A pull to refresh reruns load, which reloads into the adapter the list already shows.
        binding.refresh.setOnRefreshListener(this::load);
        mList = binding.recycler;
        // The first load assigns mAdapter, so it must run before setAdapter below, or the list is
        // given null.
        load();
        mList.setAdapter(mAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(mLayoutManager);

        return binding.getRoot();
    }

    private void load(){
        binding.refresh.setRefreshing(true);
        if(from.equals("promotion")){
            if (mAdapter == null) mAdapter = new EventAdapter(getActivity(), from);
            loadMyEvents();
        } else if(from.equals("event_list")) {
            loadMyEvents(isUpcoming);
            if (mAdapter == null) mAdapter = new EventAdapter(getActivity(), "event_list");
        } else if(from.equals("my_event")) {
            loadMyEvents(type);
            if (mAdapter == null) mAdapter = new EventAdapter(getActivity(), "my_event");
        } else {
            loadDefaults();
            if (mAdapter == null) mAdapter = new EventAdapter(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, and onStart can run
        // several times in the fragment's life, so registration is checked first; it stays
        // registered until onDestroy.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMessageEvent(SearchEvent event) {

        String search;
        search = event.getSearch();
        // A "tag" event replaces the tag term and reloads the tag list; any other type is treated
        // as a free-text search.
        if (event.type.equals("tag")) {
            term = search;
            loadMyEvents(isUpcoming);
        }else
            search(search);
    }

    @Subscribe
    public void onMessageEvent(EventListFilterEvent event) {

        // Stores the chosen option's enum position (the third option gives 2), then reloads the
        // tag list with it.
        filter = event.option.ordinal();
        loadMyEvents(isUpcoming);
    }

    private void search(String term) {
        mSearch = term;

        // Dims the list while a search is in flight; the callback restores full opacity whether or
        // not the results were used.
        mList.animate().alpha(0.5f);

        // An empty term outside discover mode shows the recently searched events instead of
        // querying.
        if (term.isEmpty() && !mDiscoverMode)
            loadDefaults();
        else
            CarMeetsAPI.getInstance().searchEvents(term, (list, e) -> {
                if (e == null) {
                    // Results are used only if this term still matches the activity's current
                    // term, so a slow reply for an older query cannot overwrite newer results.
                    if(term.equals(SearchActivity.term)) {
                        List<Event> events = new ArrayList<Event>();

                        for (ParseObject obj : list) {
                            Event event = new Event(obj);
                            // Drops events that report themselves as not visible, and events whose
                            // host is blocked.
                            if (event.shouldBeVisible() && !CarMeetsAPI.getInstance().isBlocked(event.host))
                                events.add(event);
                        }

                        mAdapter.setEvents(events);
                    }
                }
                mList.animate().alpha(1f);
            });
    }

    private void loadDefaults() {

        mList.animate().alpha(1f);

        // Recent event searches are kept as object IDs, and the query fetches the events whose
        // objectId is in that list.
        List<String> list = CarMeetsApp.getInstance().getSearchHistory("Events");

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Events");
        query.whereContainedIn("objectId", list);
        query.findInBackground((list1, e) -> {

            // On error, or once a new term was typed, mDefaults keeps its previous contents.
            if (e == null && mSearch.isEmpty()) {

                mDefaults.clear();

                for (ParseObject obj : list1) {
                    mDefaults.add(new Event(obj));
                }

                mAdapter.setEvents(mDefaults);
            }
            binding.refresh.setRefreshing(false);
        });
    }

    private void loadMyEvents() {
        mList.animate().alpha(1f);
        // Three requests run at once and all write mDefaults. This one, with a limit of 1000,
        // replaces the list only when its reply is non-empty. The next, with a limit of 200,
        // always replaces it. The direct query keeps only events that have not ended. The list
        // shown comes from whichever applying reply arrives last.
        CarMeetsAPI.getInstance().getMyEvents(User.me(), "Hosted", 1000, 0, new EventCallback() {
            @Override
            public void onSuccess(List<Event> list) {
                if(list.size() > 0) {
                    mDefaults.clear();
                    mDefaults.addAll(list);
                    mAdapter.setEvents(mDefaults);
                }
                binding.refresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                binding.refresh.setRefreshing(false);
            }
        });
        CarMeetsAPI.getInstance().getMyEvents(User.me(), "Hosted", 200, 0, new EventCallback() {
            @Override
            public void onSuccess(List<Event> list) {
                mDefaults.clear();
                mDefaults.addAll(list);
                mAdapter.setEvents(mDefaults);
                binding.refresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Exception e) {
                binding.refresh.setRefreshing(false);
                e.printStackTrace();
            }
        });
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Events");
        query.whereEqualTo("host", User.me());
        query.findInBackground((list1, e) -> {

            if (e == null) {

                mDefaults.clear();

                for (ParseObject obj : list1) {
                    Event event = new Event(obj);
                    // Keeps events whose end time is later than now: with a current time of 900,
                    // an end time of 1000 is kept and one of 900 is dropped.
                    if (event.endTime > CarMeetsApp.getInstance().getTimeNow())
                        mDefaults.add(new Event(obj));
                }

                mAdapter.setEvents(mDefaults);
            }
            binding.refresh.setRefreshing(false);
        });
    }

    private void loadMyEvents(boolean isUpcoming) {
        mList.animate().alpha(1f);
        // Queries by the tag term, the upcoming flag and the shared filter ordinal; on error the
        // previous list stays.
        CarMeetsAPI.getInstance().searchTagEventList(term, isUpcoming, filter, (list, e) -> {
            if (e == null) {
                mDefaults.clear();
                for (ParseObject obj : list) {
                    mDefaults.add(new Event(obj));
                }
                mAdapter.setEvents(mDefaults);
            }
            binding.refresh.setRefreshing(false);
            mList.animate().alpha(1f);
        });
    }

    private void loadMyEvents(int type) {
        mList.animate().alpha(1f);
        // Fetches on every load, so a refresh reloads the list and its callback ends the spinner.
        mDefaults.clear();
        // Type 0 is Attending, 1 Interested, 2 Past and 3 Hosted; any other value starts no
        // request.
        switch (type) {
            case 0:
                getMyEvents("Attending");
                break;
            case 1:
                getMyEvents("Interested");
                break;
            case 2:
                getMyEvents("Past");
                break;
            case 3:
                getMyEvents("Hosted");
                break;
        }
    }

    /**
     * Hosted events come from a separate hosted-events call, and an empty reply to it keeps the
     * current list; every other key always replaces the list, even with an empty one.
     */
    private void getMyEvents(String key){
        if(key.equals("Hosted")) {
            CarMeetsAPI.getInstance().getUserHostedEvents(User.me(), 1000, 0, new EventCallback() {
                @Override
                public void onSuccess(List<Event> list) {
                    if (list.size() > 0) {
                        mDefaults.clear();
                        mDefaults.addAll(list);
                        mAdapter.setEvents(mDefaults);
                    }
                    binding.refresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    binding.refresh.setRefreshing(false);
                }
            });
        } else {
            CarMeetsAPI.getInstance().getMyEvents(User.me(), key, 1000, 0, new EventCallback() {
                @Override
                public void onSuccess(List<Event> list) {
                    mDefaults.clear();
                    mDefaults.addAll(list);
                    mAdapter.setEvents(mDefaults);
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

    /**
     * Saved with the instance state, and read by search() when it decides how to treat an empty
     * term.
     */
    public void setDiscoverMode(boolean discoverMode) {
        mDiscoverMode = discoverMode;
    }
}
