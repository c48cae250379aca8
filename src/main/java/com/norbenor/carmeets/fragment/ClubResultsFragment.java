/*
 * Shows clubs in a two-column grid and follows search terms posted as SearchEvent on the EventBus.
 * Built with from "promotion" or "profile", it first lists the clubs where the current user's
 * membership role is admin; otherwise it lists the clubs whose ids are in the stored "Club" search
 * history. A non-empty term swaps in search results, and an empty one goes back to the cached list
 * in mDefaults, which is only queried while empty.
 */
package com.norbenor.carmeets.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.adapter.ClubAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClubResultsFragment extends Fragment {

  private TextView mNoRecents;
  /**
   * Cache filled by whichever of loadDefaults or loadMyClubs succeeds first; both only query while
   * it is empty, so later calls reuse it as is.
   */
  private List<Club> mDefaults = new ArrayList<>();
  private String mSearch = "";

  private RecyclerView mList;
  private SwipeRefreshLayout mRefresh;
  private ClubAdapter mClubAdapter;
    private String from = "";

    public ClubResultsFragment() {
    }

    /**
     * from picks the adapter and first query in onCreateView; it is saved in onSaveInstanceState
     * because recreation uses the no-argument constructor, which leaves it empty.
     */
    public ClubResultsFragment(String from) {
        this.from = from;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("from", from);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.fragment_search_results, container, false);
        // Rebuilt by the framework: from comes back from the saved state.
        if (savedInstanceState != null) {
            from = savedInstanceState.getString("from", "");
        }
    mNoRecents = v.findViewById(R.id.no_recent_search);
    mList = v.findViewById(R.id.recycler);
        mRefresh = v.findViewById(R.id.refresh);

        // Both "promotion" and "profile" pass from to the adapter and load the user's admin clubs;
        // any other value shows search history.
        if (from.equals("promotion")) {
            mClubAdapter = new ClubAdapter(getActivity(), from);
            loadMyClubs(true);
        }
        else if (from.equals("profile")) {
            mClubAdapter = new ClubAdapter(getActivity(), from);
            loadMyClubs(true);
        }
        else {
            // With an empty cache this only starts a query, and the reply uses mClubAdapter, which
            // is assigned on the next line.
            loadDefaults();
            mClubAdapter = new ClubAdapter(getActivity());
        }

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    mList.setLayoutManager(gridLayoutManager);
    mList.setAdapter(mClubAdapter);

    return v;
  }

  @Override public void onStart() {
    super.onStart();
    // Unregistering happens only in onDestroy, so onStart can run again while still registered;
    // the check avoids a second register, which EventBus rejects.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();

    // Wrapped so a failure here, such as mList being null when no view was created, is only
    // logged.
    try {
      EventBus.getDefault().unregister(this);
      mList.setAdapter(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Subscribe public void onMessageEvent(SearchEvent event) {
    // Dims the list while results load; both branches below bring it back to full opacity.
    mList.animate().alpha(.5f);
    final String search = event.getSearch();
    mSearch = search;
    if (search.isEmpty()) {
      loadDefaults();
    } else {
      showNoRecents(false);
      CarMeetsAPI.getInstance()
        .searchClubs(search, (list, e) -> {
          // Results apply only without error and while the term still equals SearchActivity.term,
          // so a slow reply for an older term cannot overwrite newer ones; opacity is restored
          // either way.
          if (e == null && search.equals(SearchActivity.term)) {
            List<Club> clubs = new ArrayList<>();
            for (ParseObject object : list) {
              clubs.add(new Club(object));
            }
            mClubAdapter.setClubs(clubs);
          }
          mList.animate().alpha(1);
        });
    }
  }

  private void showNoRecents(boolean show) {
    mNoRecents.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  private void loadDefaults() {
    mList.animate().alpha(1);
    // An empty cache queries the ids kept in the "Club" search history; a filled cache is shown at
    // once with the no-results label hidden.
    if (mDefaults.isEmpty()) {
      List<String> clubIds = CarMeetsApp.getInstance().getSearchHistory("Club");

      ParseQuery<ParseObject> query = ParseQuery.getQuery("Club");
      query.whereContainedIn("objectId", clubIds);
      query.findInBackground((List<ParseObject> list, ParseException e) -> {
        // A reply that arrives after a new term was typed is dropped.
        if (!mSearch.isEmpty()) return;
        if (e == null) {
          mDefaults.clear();
          for (ParseObject object : list) {
            mDefaults.add(new Club(object));
          }
          mClubAdapter.setClubs(mDefaults);
          showNoRecents(mDefaults.isEmpty());
        } else {
          showNoRecents(true);
        }
      });
    } else {
      mClubAdapter.setClubs(mDefaults);
      showNoRecents(false);
    }
  }

    /**
     * isAdmin adds a role filter of "admin", and both callers pass true; including the club lets
     * each membership's club be read without another query.
     */
    private void loadMyClubs(boolean isAdmin) {
        mList.animate().alpha(1);
        if (mDefaults.isEmpty()) {
            mRefresh.setRefreshing(true);
            ParseQuery<ParseObject> query = ParseQuery.getQuery(ClubMembership.KEY);
            query.whereEqualTo("user", User.me());
            if (isAdmin)
                query.whereEqualTo("role", "admin");
            query.include(ClubMembership.CLUB);
            query.findInBackground((objects, e) -> {
                mRefresh.setRefreshing(false);
                if (e == null) {
                    mDefaults.clear();
                    for (ParseObject object : objects) {
                        ClubMembership membership = new ClubMembership(object);
                        mDefaults.add(membership.club);
                    }
                    mClubAdapter.setClubs(mDefaults);
                    showNoRecents(mDefaults.isEmpty());
                }
                else {
                    showNoRecents(true);
                }
            });
        }
        else {
            mClubAdapter.setClubs(mDefaults);
            showNoRecents(false);
        }
    }
}
