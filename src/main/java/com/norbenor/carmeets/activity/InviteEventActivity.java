/*
 * Lists events from CarMeetsAPI.getEvents in an EventAdapter set to invite mode. The adapter is
 * bound to the user whose id arrives in the intent's "user" extra. The list is built once the
 * background fetch of that user answers. load then fades the list out and requests events across
 * every event and host type for the current time and location. It fades the list back in with the
 * reply, which replaces the list's contents. Scrolling to the bottom runs load again, and a reply
 * with no events shows the empty-state view.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.EventAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityEventInviteBinding;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventCallback;
import com.norbenor.carmeets.util.GapDecoration;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InviteEventActivity extends BaseActivity {
    private ActivityEventInviteBinding binding;
    private EventAdapter mAdapter;
    private int mSkip = 0;

    private ProgressBar mLoading;
    private boolean loadedMember;
    public User mUser;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter is wrapped so that any exception is printed instead of escaping
        // onDestroy.
        try {
            binding.myEvents.setAdapter(null);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityEventInviteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String user_id = getIntent().getStringExtra("user");

        ParseQuery<ParseUser> userQuery = CarMeetsApp.getInstance().getUserQuery();
        // The user is fetched in the background and the list set up once the server answers. If
        // it fails, mUser stays null and goes to the adapter as is.
        userQuery.getInBackground(user_id, (user_, e) -> {
            if (e == null) {
                mUser = new User(user_);
            } else {
                e.printStackTrace();
            }

            setup();
        });
    }

    private void setup() {
        mAdapter = new EventAdapter(this, "invite");
        // Cards are 170 dp high with a 16 dp margin, plus an 8 dp gap between items, all converted
        // to pixels.
        mAdapter.height = PhotoTools.pxFromDp(170);
        mAdapter.margin = PhotoTools.pxFromDp(16);
        mAdapter.setInviteUser(mUser);
        binding.myEvents.setAdapter(mAdapter);
        binding.myEvents.addItemDecoration(new GapDecoration(PhotoTools.pxFromDp(8)));
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        binding.myEvents.setLayoutManager(layoutManager1);
        binding.myEvents.animate().alpha(1);
        binding.myEvents.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Reaching the bottom edge runs load again. Because load sends the same fixed
                // arguments and replaces the list, this refreshes the list rather than paging it.
                if (recyclerView.canScrollVertically(1) || dy == 0) return;

                load();
            }
        });
        load();
    }

    private void load() {
        // The list fades out while loading and fades back in when the request ends, whether it
        // succeeds or fails.
        binding.myEvents.animate().alpha(0);

        // Every entry of Event.TYPES and Event.HOST_TYPES is copied into the lists the API takes,
        // so no type or host type is filtered out.
        ArrayList<String> types = new ArrayList<>();
        for (String s : Event.TYPES) {
            types.add(s);
        }

        ArrayList<String> hosts = new ArrayList<>();
        for (String s : Event.HOST_TYPES) {
            hosts.add(s);
        }

        // Apart from the current time and the app's location, every argument is fixed, so repeated
        // loads differ only in those two values.
        CarMeetsAPI.getInstance().getEvents(1000, 0, 1, new Date(System.currentTimeMillis()), hosts, types, 8760, CarMeetsApp.getInstance().getLocation(), new EventCallback() {
            @Override
            public void onSuccess(List<Event> events) {
                // setEvents replaces the adapter's items, so the count check below sees only this
                // reply.
                mAdapter.setEvents(events);
                binding.myEvents.animate().alpha(1);
                // The empty state follows the adapter's count after the update: zero shows it, and
                // anything else hides it.
                if (mAdapter.getItemCount() == 0) {
                    binding.emptyState.setVisibility(View.VISIBLE);
                } else {
                    binding.emptyState.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure restores the fade and leaves the previous events in place.
                binding.myEvents.animate().alpha(1);
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
        });
    }


    @Override
    public void navigateTo(Class mClass) {
        // Every navigation from this screen uses the bottom-entry and zoom-exit animations unless
        // others are passed.
        navigateTo(mClass, R.anim.enter_bottom, R.anim.exit_zoom);
    }

    @Override
    public void navigateTo(Class mClass, int enter, int exit) {
        // The started intent carries no extras.
        Intent intent = new Intent(InviteEventActivity.this, mClass);
        startActivity(intent);
        overridePendingTransition(enter, exit);
    }

    @Override
    public void back(View view) {
        onBackPressed();
    }


}
