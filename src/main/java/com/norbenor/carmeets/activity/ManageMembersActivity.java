/*
 * Shows a club's granted members in a paged list, lets the user filter them by name, and lets a
 * club admin remove members or grant and revoke admin rights. Creation loads the club first, and
 * only when it arrives are the list, adapter, scroll paging and first load set up, so every member
 * query relies on mClub being set. Paging runs on the shared mSkip counter: loadMembers advances
 * it, and a cleared search, a removal or an admin change resets it to 0 so the next load replaces
 * the list. Picks from the adapter come back as SelectUserEvent through EventBus, registered in
 * onStart and unregistered in onDestroy. mAmAdmin, filled by checkAdmin, decides whether a pick
 * opens the manage dialog or just the profile.
 */
package com.norbenor.carmeets.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.PeopleResultsAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.ClubAdminEvent;
import com.norbenor.carmeets.event.SelectUserEvent;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.parse.FindCallback;
import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ManageMembersActivity extends BaseActivity {

    /**
     * Pick id handed to the adapter and matched in onMessageEvent, so only selections made from
     * this list are handled here.
     */
    public static final int PICK_MEMBER = 812458;
    private RecyclerView mList;
    private PeopleResultsAdapter mAdapter;
    private EditText mSearchBar;
    /**
     * Time in ms of the latest edit to the search bar; each delayed search check measures the
     * pause against it.
     */
    private long mLastType;
    /**
     * Index of the next 100-row page for loadMembers; 0 means the next load replaces the adapter's
     * list instead of appending to it.
     */
    private int mSkip = 0;
    /**
     * False until checkAdmin sets it, which may happen only after an async count returns, so an
     * early pick is treated as a non-admin pick.
     */
    private boolean mAmAdmin;
    /**
     * Null until the club query succeeds; the debounced search checks it so no member query runs
     * without a club.
     */
    private Club mClub;

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, and EventBus rejects a second registration
        // of the same subscriber, so registration happens only when it is missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_members);

        String id = getIntent().getStringExtra("id");

        mSearchBar = findViewById(R.id.search_bar);

        // whereExists("admin") combined with the id lookup makes a club with no admin field fail
        // like a missing club, which shows the toast and closes the screen.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Club");
        query.whereExists("admin");
        query.getInBackground(id, (club, error) -> {
            if (error == null) {
                mClub = new Club(club);
                checkAdmin();

                mList = findViewById(R.id.members);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                mList.setLayoutManager(layoutManager);

                mAdapter = new PeopleResultsAdapter(this, false);
                // Keeps the picker open after a pick so several members can be managed in a row.
                mAdapter.dismissOnPick = false;

                mAdapter.setPickMode(true, false, PICK_MEMBER);

                mList.setAdapter(mAdapter);
                mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // canScrollVertically(1) is false once the bottom is reached; dy != 0
                        // skips callbacks that come from layout rather than a scroll, and search
                        // results are not paged, so paging runs only with an empty search bar.
                        if (!recyclerView.canScrollVertically(1)) {
                            if (dy != 0 && mSearchBar.getText().length() == 0) {
                                Logger.d("paging club members");
                                loadMembers();
                            }
                        }
                    }
                });
                // With an empty search bar this resets mSkip and loads page 0.
                searchMembers(mSearchBar.getText().toString());
            } else {
                Toast.makeText(getApplicationContext(), "Failed to load club", Toast.LENGTH_SHORT).show();

                finish();
            }
        });

        mSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                mLastType = System.currentTimeMillis();
                // Only search once typing has paused for 500 ms
                new Handler().postDelayed(() -> {
                    // Example: edits at 0 ms and 300 ms post checks for 500 ms and 800 ms; the
                    // first sees only 200 ms since the last edit and does nothing, the second sees
                    // 500 ms and searches.
                    long time = System.currentTimeMillis() - mLastType;
                    if (time >= 500 && mClub != null) {
                        searchMembers(editable.toString());
                    }
                }, 500);
            }
        });
    }

    /**
     * Loads one page of up to 100 granted memberships for this club, ordered by role and then
     * newest first. The user is included so getParseUser returns a loaded user object.
     */
    void loadMembers() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(ClubMembership.KEY);
        query.include(ClubMembership.USER);

        query.whereEqualTo(ClubMembership.GRANTED, true);
        query.whereEqualTo(ClubMembership.CLUB, mClub.parseObject);
        query.orderByAscending(ClubMembership.ROLE);
        query.addDescendingOrder("createdAt");

        query.setLimit(100);
        // Example: mSkip 2 skips 200 rows and loads rows 200 to 299.
        query.setSkip(mSkip * 100);

        query.findInBackground((users, error) -> {
            if (error == null) {
                List<ParseUser> objs = new ArrayList<>();
                for (ParseObject obj : users) {
                    ParseUser user = obj.getParseUser(ClubMembership.USER);
                    // Blocked users are dropped, so a page can hold fewer than 100 users even when
                    // more pages remain.
                    if (!CarMeetsAPI.getInstance().isBlocked(user)) {
                        // Admins are listed first
                        if (obj.getString(ClubMembership.ROLE).equals(ClubMembership.ROLE_ADMIN)) {
                            // The club_admin flag set on the user object is what onMessageEvent
                            // reads to offer removing admin rights instead of granting them.
                            user.put("club_admin", true);
                            // Each admin is inserted at index 0, so admins within one page appear
                            // in reverse of their query order.
                            objs.add(0, user);
                        } else {
                            objs.add(user);
                        }
                    }
                }
                if (mSkip == 0) {
                    mAdapter.setUsers(objs);
                } else {
                    mAdapter.addUsers(objs);
                }
                // The counter moves on only after a successful load, so a failed page is asked for
                // again on the next scroll to the bottom.
                mSkip++;
            } else {
                Toast.makeText(getApplicationContext(), "Failed to load members", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Empty text returns to the paged membership list; any other text replaces the list with up to
     * 100 matching users, most liked first.
     */
    public void searchMembers(String text) {
        if (text.isEmpty()) {
            mSkip = 0;
            loadMembers();
            return;
        }

        ParseQuery query = CarMeetsApp.getInstance().getUserQuery();
        // Pattern.quote makes typed characters literal, so "a.b" matches only "a.b", and the "i"
        // flag makes the match case-insensitive anywhere in the name.
        query.whereMatches("name", "(" + Pattern.quote(text) + ")", "i");
        query.setLimit(100);
        query.addDescendingOrder("like_count");
        // Keeps only users whose objectId equals the user.objectId of a granted membership row in
        // this club, using getMemberQuery(null) as the subquery.
        query.whereMatchesKeyInQuery("objectId", "user.objectId", getMemberQuery(null));

        query.findInBackground((FindCallback<ParseObject>) (objects, error) -> {
            if (error != null) {
                Toast.makeText(getApplicationContext(), "Failed to search users", Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().log(error.toString());
                error.printStackTrace();
            } else {
                // The query is raw, so its results are cast through a raw List to the adapter's
                // element type.
                mAdapter.setUsers((List<ParseUser>) (List) objects);
            }
        });
    }

    /**
     * With a user, narrows to that user's membership row, which removeMember, makeAdmin and
     * checkAdmin act on; with null, matches every granted member of the club.
     */
    private ParseQuery<ParseObject> getMemberQuery(ParseUser user) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(ClubMembership.KEY);
        query.whereEqualTo(ClubMembership.GRANTED, true);
        query.whereEqualTo(ClubMembership.CLUB, mClub.parseObject);
        query.include(ClubMembership.USER);
        if (user != null) {
            query.whereEqualTo(ClubMembership.USER, user);
        }
        return query;
    }

    @Subscribe
    public void onMessageEvent(SelectUserEvent event) {
        if (event.pickId == PICK_MEMBER) {
            // An admin picking the club's creator only gets a refusal toast; an admin picking
            // anyone else gets the manage dialog; a non-admin always gets the profile.
            if (mClub.admin.hasSameId(event.user) && mAmAdmin) {
                Toast.makeText(getApplicationContext(), getString(R.string.cannot_modify_creator), Toast.LENGTH_SHORT).show();
            } else if (mAmAdmin) {
                String[] items = new String[]{
                        getString(R.string.view_profile),
                        getString(R.string.remove_member),
                        getString(R.string.make_admin),
                };
                // True for rows flagged as admins by loadMembers; it sets the third item's label
                // and, inverted, tells makeAdmin whether to grant or revoke.
                final boolean has = event.user.has("club_admin");
                if (has) {
                    items[2] = getString(R.string.remove_admin);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.manage_member);
                builder.setItems(items, (dialogInterface, i) -> {
                    // The index follows the order of items: 0 profile, 1 remove, 2 grant or revoke
                    // admin.
                    switch (i) {
                        case 0:
                            CarMeetsApp.getInstance().viewProfile(event.user.getObjectId());
                            break;
                        case 1:
                            removeMember(event.user);
                            break;
                        case 2:
                            makeAdmin(event.user, !has);
                            break;
                    }
                });
                builder.show();
            } else {
                CarMeetsApp.getInstance().viewProfile(event.user.getObjectId());
            }
        }
    }

    /**
     * After a yes, finds this user's membership row, deletes it and reloads from page 0; a lookup
     * or delete failure only shows a toast.
     */
    private void removeMember(ParseUser user) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.remove_member).setPositiveButton(R.string.yes, (dialogInterface, i) -> {
            ParseQuery<ParseObject> query = getMemberQuery(user);
            query.getFirstInBackground((obj, error) -> {
                if (error == null && obj != null) {
                    obj.deleteInBackground(deleteError -> {
                        if (deleteError == null) {
                            Toast.makeText(getApplicationContext(), "Removed member", Toast.LENGTH_SHORT).show();
                            mSkip = 0;
                            loadMembers();
                        } else {
                            Toast.makeText(getApplicationContext(), "Failed to remove member", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to remove member", Toast.LENGTH_SHORT).show();
                }
            });
        }).setNegativeButton(R.string.no, (dialogInterface, i) -> {

        }).show();
    }

    /**
     * add true grants admin rights and false revokes them, after a yes in the confirmation dialog.
     */
    private void makeAdmin(ParseUser user, boolean add) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(add ? R.string.make_admin : R.string.remove_admin).setPositiveButton(R.string.yes, (dialogInterface, i) -> {

            ParseQuery<ParseObject> query = getMemberQuery(user);
            query.getFirstInBackground((obj, error) -> {
                if (error == null && obj != null) {
                    // Admin status is stored in two places: write access in the club's ACL and the
                    // role on the membership row. The role is saved only after the ACL save succeeds.
                    ParseACL acl = mClub.parseObject.getACL();
                    acl.setWriteAccess(user, add);
                    mClub.parseObject.setACL(acl);
                    mClub.parseObject.saveInBackground(aclError -> {
                        if (aclError != null) {
                            // The failed change is undone only in memory, so the local club
                            // matches the server again.
                            acl.setWriteAccess(user, !add);
                            mClub.parseObject.setACL(acl);
                            Toast.makeText(getApplicationContext(), "Failed to modify admin", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        obj.put(ClubMembership.ROLE, add ? ClubMembership.ROLE_ADMIN : ClubMembership.ROLE_MEMBER);
                        obj.saveInBackground(error1 -> {
                            if (error1 == null) {
                                // Tells other subscribers that the club's admin set changed.
                                EventBus.getDefault().post(new ClubAdminEvent());
                                Toast.makeText(getApplicationContext(), add ? "Added admin" : "Removed admin", Toast.LENGTH_SHORT).show();
                                mSkip = 0;
                                loadMembers();
                            } else {
                                // The ACL change already saved is reverted and saved again without
                                // waiting for the result, so both places agree again if that save
                                // succeeds.
                                acl.setWriteAccess(user, !add);
                                mClub.parseObject.setACL(acl);
                                mClub.parseObject.saveInBackground();
                                Toast.makeText(getApplicationContext(), "Failed to modify admin", Toast.LENGTH_SHORT).show();
                            }
                        });
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to modify admin", Toast.LENGTH_SHORT).show();
                }
            });
        }).setNegativeButton(R.string.no, (dialogInterface, i) -> {

        }).show();
    }

    /**
     * The club's own amAdmin flag is enough; otherwise the current user counts as admin when at
     * least one admin membership row exists, and any error leaves it false.
     */
    private void checkAdmin() {
        if (mClub.amAdmin) {
            mAmAdmin = true;
        } else {
            ParseQuery<ParseObject> query = getMemberQuery(User.me());
            query.whereEqualTo(ClubMembership.ROLE, ClubMembership.ROLE_ADMIN);
            query.countInBackground((count, error) -> {
                mAmAdmin = error == null && count > 0;
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mList is still null if the club never loaded; unregistering comes first so it still
        // happens before setAdapter throws, and the catch keeps onDestroy from crashing.
        try {
            EventBus.getDefault().unregister(this);
            mList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
