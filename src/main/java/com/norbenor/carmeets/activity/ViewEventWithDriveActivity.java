/*
 * Shows a single event with a cover image, a host header, a tabbed pager of event pages, a bottom
 * drawer for the address and navigation, and a popup menu of actions. load() takes the event id
 * from the intent and first looks for it in EventDatabase's list. If it is not there, it fetches
 * the event from the Parse "Events" class. Either path sets mEvent and calls init(), which renders
 * the header and binds the copy-address button. Handlers that act on the event check mEvent for
 * null, since it stays null until a lookup or fetch succeeds. The EventBus subscription, active
 * from onStart to onDestroy, receives picked users to invite and requests to switch to page 1.
 */
package com.norbenor.carmeets.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.EventPageAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityViewEventWithDriveBinding;
import com.norbenor.carmeets.event.EventUpdatedEvent;
import com.norbenor.carmeets.event.FollowEvent;
import com.norbenor.carmeets.event.GoToDriveEvent;
import com.norbenor.carmeets.event.MultiSelectUserEvent;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.parse.ParseCloud;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewEventWithDriveActivity extends TaggingActivity {

    /**
     * Serves both as the request code passed to pickUser and as the pickId that
     * onMessageEvent(MultiSelectUserEvent) matches, so that only this screen's picks send invites.
     */
    public static final int INVITE_EVENT = 350;

    /**
     * Intent extra keys: load() reads ID as the event objectId to match against cached events, and
     * PAGE as the starting pager index, defaulting to 0.
     */
    public static final String ID = "id";
    public static final String PAGE = "page";
    public static final String TYPE = "type";

    /**
     * Page 1 of this pager is the one shown by the openNavigation button and by a GoToDriveEvent
     * whose start is false.
     */
    public ViewPager mPager;
    private EventPageAdapter adapter;
    private ActivityViewEventWithDriveBinding binding;
    /**
     * Null until load() finds or fetches an event; it is replaced on each later load that
     * succeeds.
     */
    private Event mEvent;
    private Boolean isPromoted = null;

    @Override
    protected void onDestroy() {
        // Registration happens in onStart, so it is released here; any exception the bus throws is
        // printed and ignored.
        super.onDestroy();
        try
        {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // onStart runs again after every stop without an onDestroy in between, and EventBus throws
        // if an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState)
    {
        binding = ActivityViewEventWithDriveBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        adapter = new EventPageAdapter(getSupportFragmentManager());

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setupWithViewPager(mPager);

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        binding.back.setOnClickListener(v -> onBackPressed());

        // Jumps to page 1 and then hides the drawer that holds this button.
        binding.openNavigation.setOnClickListener(v -> {
            mPager.setCurrentItem(1);
            closeBottomDrawer();
        });

        binding.cancel.setOnClickListener(v -> closeBottomDrawer());

        // load() first moves the pager to the PAGE extra, and the next line overrides that with
        // the "tab" extra when one is present. For example, page=2 with no tab stays on 2, and
        // page=2 with tab=1 ends on 1.
        load(getIntent());

        mPager.setCurrentItem(getIntent().getIntExtra("tab", mPager.getCurrentItem()));
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // The pages read the event id from getIntent(), so they are rebuilt for the new intent.
        setIntent(intent);
        // mEvent still holds the previous event here, so load() can skip the server fetch when the
        // new id matches it.
        mPager.setAdapter(adapter = new EventPageAdapter(getSupportFragmentManager()));
        load(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only on RESULT_OK, and then to every fragment in the manager
        // whatever the request code, so each fragment must filter its own codes.
        if (resultCode == Activity.RESULT_OK)
        {
            for (Fragment f : getSupportFragmentManager().getFragments())
            {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The cache scan is linear and stops at the first event whose id matches. For an uncached id,
     * a fetch starts only when mEvent does not already carry that id. A second intent with the
     * same uncached id therefore rebuilds the pages but neither fetches nor reruns init().
     */
    private void load(Intent intent)
    {
        String id = intent.getStringExtra(ID);
        int page = intent.getIntExtra(PAGE, 0);

        mPager.setCurrentItem(page);

        for (int i = 0; i < EventDatabase.getInstance().getEvents().size(); i++)
        {
            Event event = EventDatabase.getInstance().getEvents().get(i);

            if (event.getId().equals(id))
            {
                this.mEvent = event;
                init();
                return;
            }
        }

        //Not cached locally, fetch it from the server
        if (this.mEvent == null || !this.mEvent.getId().equals(id))
        {
            Logger.d("Fetching event: " + id);

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Events");
            query.whereEqualTo("objectId", id);
            query.include("host");
            // A cached answer less than ten minutes old (600000 ms) is used without the network;
            // otherwise the query goes to the server.
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
            query.setMaxCacheAge(TimeUnit.MINUTES.toMillis(10));
            // On failure mEvent keeps its old value and init() is not run, so the header stays as
            // it was and only a toast is shown.
            query.getFirstInBackground((object, e) -> {
                if (e == null)
                {
                    mEvent = new Event(object);
                    init();
                }
                else
                {
                    Logger.e("Failed to get the event: " + e.getMessage());
                    Toast.makeText(this, "Failed to load event", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Runs each time an event is set. It logs a click transaction, loads the cover with a default
     * image on error, renders the host and rebinds the copy-address button to the current mEvent.
     */
    private void init()
    {
        CarMeetsApp.getInstance().transactionTracking("click", "event", mEvent.parseObject);
        Glide.with(getApplicationContext())
                .load(mEvent.coverImage())
                .error(R.drawable.default_event)
                .apply(PhotoTools.PREFER_RGB_565)
                .into(binding.eventCover);

        renderHost();

        binding.copyAddress.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The address is used as both the clip label and its text.
            ClipData clip = ClipData.newPlainText(mEvent.address, mEvent.address);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), R.string.copid_address, Toast.LENGTH_SHORT).show();

            closeBottomDrawer();
        });
    }

    /**
     * The host is fetched only if its data is not already present, as it is after the query's
     * include("host"). The callback changes the header only on success. The catch handles
     * exceptions thrown before the callback, such as a null host, by hiding the emblem.
     */
    private void renderHost()
    {
        try
        {
            mEvent.host.fetchIfNeededInBackground((object, e) ->
            {
                if (e == null)
                {
                    binding.userPhotoLayout.setVisibility(View.VISIBLE);
                    binding.userPhoto.setOnClickListener(v ->
                    {
                        CarMeetsApp.getInstance().viewProfile(object.getObjectId());
                    });
                    binding.userPhoto.setUser((ParseUser)object);

                    // The emblem view is shown only when the host has an "emblem" pointer, and is
                    // hidden otherwise so it does not show an emblem left from an earlier host.
                    if (((ParseUser)object).getParseObject("emblem") != null)
                    {
                        binding.emblem.setVisibility(View.VISIBLE);
                        Glide.with(CarMeetsApp.getInstance())
                                .load(CarMeetsApp.getBadge(((ParseUser) object)))
                                .apply(PhotoTools.PREFER_RGB_565)
                                .into(binding.emblem);
                    }
                    else
                    {
                        binding.emblem.setVisibility(View.GONE);
                    }

                    CarMeetsApp.displayName(binding.name, ((ParseUser) object), false);

                    //handle is following
                    binding.follow.setUser(((ParseUser) object));
                    // button_type is set before updateUI() so that the redraw uses it.
                    binding.follow.button_type = 1;
                    binding.follow.updateUI();

                    binding.follow.setListener(v -> EventBus.getDefault().post(new FollowEvent()));
                }
            });
        }
        catch (Exception e)
        {
            binding.emblem.setVisibility(View.GONE);
        }
    }

    /**
     * The whole menu is inflated, then items are pruned by role. Non-hosts lose edit and
     * duplicate, the host loses report, club admins get removeFromClub shown, and only
     * User.isAdmin() keeps suspend. When no event is loaded it returns before show(), so no popup
     * appears.
     */
    public void setupMenu(View view)
    {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.event, popup.getMenu());

        if (mEvent == null)
        {
            return;
        }

        if(!mEvent.amHosting())
        {
            popup.getMenu().removeItem(R.id.edit);
            popup.getMenu().removeItem(R.id.duplicate);
        }
        else
        {
            popup.getMenu().removeItem(R.id.report);
        }

        //Club admins can remove the event from the club
        if (mEvent.club != null && CarMeetsApp.getInstance().amClubAdmin(mEvent.club))
        {
            popup.getMenu().findItem(R.id.removeFromClub).setVisible(true);
        }

        if (!User.isAdmin())
        {
            popup.getMenu().removeItem(R.id.suspend);
        }

        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId())
            {
                case R.id.edit:
                {
                    CarMeetsApp.getInstance().editEvent(mEvent.getId());
                    break;
                }
                case R.id.duplicate:
                {
                    duplicate();
                    break;
                }
                case R.id.suspend:
                {
                    mEvent.suspend(ViewEventWithDriveActivity.this);
                    break;
                }
                case R.id.share:
                {
                    CarMeetsApp.getInstance().shareEvent(mEvent);
                    CarMeetsApp.getInstance().logAnalyticsEvent(mEvent.getId(), "share_event_url", mEvent.name);
                    break;
                }
                case R.id.invite:
                {
                    // The picked users come back as a MultiSelectUserEvent tagged INVITE_EVENT.
                    // The static invite id is set right after the picker is started.
                    CarMeetsApp.pickUser(this, INVITE_EVENT, true, false, true);
                    SearchActivity.sEventInviteID = mEvent.getId();
                    break;
                }
                case R.id.send_to:
                {
                    CarMeetsApp.sendToUser(this, pageId);
                    break;
                }
                case R.id.report:
                {
                    CarMeetsApp.getInstance().report("event", mEvent, this);
                    break;
                }
                case R.id.removeFromClub:
                {
                    //Remove from club
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("id", mEvent.getId());
                    params.put("type", "Events");
                    params.put("verificationCode", getString(R.string.verificationPass));
                    // The cloud call deletes the "Events" item by id. finish() on the next step
                    // runs at once without waiting, and the result toasts use the application
                    // context, which outlives this activity.
                    ParseCloud.callFunctionInBackground("deleteItem", params, (object, e) ->
                    {
                        if (e == null)
                        {
                            Toast.makeText(getApplicationContext(), "Event deleted from club", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventUpdatedEvent(mEvent));
                        }
                        else
                        {
                            Logger.e("Failed to delete the event: " + e.getMessage());
                            Toast.makeText(getApplicationContext(), "Failed to delete event from club", Toast.LENGTH_SHORT).show();
                        }
                    });

                    finish();
                    break;
                }
            }
            return true;
        });

        popup.show();
    }

    public void navigate(View view)
    {
        if (mEvent != null)
        {
            CarMeetsApp.navigateToEvent(this, mEvent);
        }
    }

    public void navigateDestination(View view)
    {
        if (mEvent != null)
        {
            ParseGeoPoint point = mEvent.locationDestination;
            String query = "http://maps.google.com/maps?q=loc:" + point.getLatitude() + "," + point.getLongitude()  + " (" + mEvent.name + " Destination)";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(query));
            startActivity(intent);
        }
    }

    /**
     * Recursively gives every view in the tree a touch listener that returns true. This consumes
     * each touch before the view's own handling, so no clicks or scrolls get through.
     */
    public static void disableView(View v)
    {
        v.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        if (v instanceof ViewGroup)
        {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                disableView(g.getChildAt(i));
        }
    }

    /**
     * Replaces the blocking listeners with ones returning false, so touches fall through to each
     * view's normal handling again.
     */
    public static void enableView(View v)
    {
        v.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });

        if (v instanceof ViewGroup)
        {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                enableView(g.getChildAt(i));
        }
    }

    public void openBottomDrawer(View view)
    {
        // The content is dimmed to half opacity and its touches are blocked while the drawer is
        // open. A translation of 0 puts the drawer at its layout position.
        binding.mainLayout.setAlpha(0.5f);
        disableView(binding.mainLayout);
        binding.bottomDrawer.animate().translationY(PhotoTools.pxFromDp(0f));
    }

    public void closeBottomDrawer()
    {
        binding.mainLayout.setAlpha(1f);
        enableView(binding.mainLayout);
        // From any position, this moves the drawer to -px(-170dp), which is +170dp.
        binding.bottomDrawer.animate().translationY(-PhotoTools.pxFromDp(-170f));
    }

    /**
     * Asks for confirmation first. Only "yes" opens the editor with this event's id and
     * duplicate=true, and "no" just closes the dialog.
     */
    public void duplicate()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Duplicate Event");
        builder.setMessage("Create a new event just like this one?");
        builder.setPositiveButton(R.string.yes, (dialog, which) ->
        {
            Intent intent = new Intent(ViewEventWithDriveActivity.this, EditEventActivity.class);
            intent.putExtra("id", mEvent.getId());
            intent.putExtra("duplicate", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        builder.setNegativeButton(R.string.no, (dialog, which) -> {});
        builder.show();
    }

    @Subscribe
    public void onMessageEvent(MultiSelectUserEvent event)
    {
        // Saves one Notification per picked user. The single toast after the loop is shown even
        // when the list is empty.
        if(event.pickId == INVITE_EVENT)
        {
            for (ParseUser parseUser : event.users) {

                inviteUser(parseUser);
            }
            Toast.makeText(getApplicationContext(), getString(R.string.invited), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onMessageEvent(GoToDriveEvent event){
        if (!event.start){
            mPager.setCurrentItem(1);
        }
    }

    /**
     * saveEventually queues the notification and saves it when a connection is available, so this
     * returns before the save is done.
     */
    private void inviteUser(ParseUser user) {

        ParseObject typePost = new ParseObject("Notification");
        typePost.put("type", "event_invite");
        typePost.put("user",  User.me());
        typePost.put("to", user);
        typePost.put("event", mEvent.parseObject);
        typePost.saveEventually();

    }
}
