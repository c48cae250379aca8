/*
 * Shows one business page. The business id comes from the launching intent and is fetched from
 * Parse. Its owning user is then taken from BusinessDatabase's cache, or queried and cached. Only
 * after that does init fill the header and post a BusinessEvent on the default EventBus. mBusiness
 * and mUser start null and are filled by background callbacks, so a click handler that runs before
 * loading ends sees whatever has been set so far. A bottom drawer offers directions and copying
 * the address, and closing it slides it away and restores the dimmed main layout.
 */
package com.norbenor.carmeets.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.BusinessPageAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityViewBusinessBinding;
import com.norbenor.carmeets.event.BusinessEvent;
import com.norbenor.carmeets.event.FollowEvent;
import com.norbenor.carmeets.util.Business;
import com.norbenor.carmeets.util.BusinessDatabase;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ViewBusinessActivity extends TaggingActivity {

    /**
     * Intent extra key under which callers pass the Business objectId that load reads.
     */
    public static final String ID = "id";
    public ViewPager mPager;
    /**
     * Set by the Business query callback in load; null until that query succeeds.
     */
    private Business mBusiness;
    /**
     * Owner of the business, taken from the cache or from getBusinessUser; it is set just before
     * init runs.
     */
    private User mUser;
    private BusinessPageAdapter adapter;
    private ActivityViewBusinessBinding binding;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityViewBusinessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The adapter is given this activity before the pager uses it, and the tabs are bound to
        // the same pager so tab selection and swipes stay in step.
        adapter = new BusinessPageAdapter(getSupportFragmentManager());
        adapter.setActivity(this);
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setupWithViewPager(mPager);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        // Directions button: records the transaction, starts driving to this business, then hides
        // the drawer so it is closed when the user comes back.
        binding.openNavigation.setOnClickListener(v -> {
            CarMeetsApp.getInstance().transactionTracking("directions", null, null);
            goToDrive();
            closeBottomDrawer();
        });
        binding.cancel.setOnClickListener(v -> {
            closeBottomDrawer();
        });
        setupMenu();
        load(getIntent());
    }

    private void goToDrive() {
        // Clears the live and driving flags on User.me() before DriveActivity starts, then passes
        // the trip type and the business objectId so the drive targets this business; mBusiness
        // must already be loaded here.
        User.me().remove("live");
        User.me().remove("is_driving");
        Intent intent = new Intent(this, DriveActivity.class);
        CarMeetsApp.getInstance().logAnalyticsEvent("go_business_drive");
        intent.putExtra("driveType", "Business");
        intent.putExtra("driveObjectId", mBusiness.getId());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void setupMenu() {
        binding.menu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(this, v);
            // Reuses the shared post menu and drops the four entries that do not apply to a
            // business page, so the report action remains.
            popup.getMenuInflater().inflate(R.menu.post, popup.getMenu());
            popup.getMenu().removeItem(R.id.share_link);
            popup.getMenu().removeItem(R.id.edit);
            popup.getMenu().removeItem(R.id.delete);
            popup.getMenu().removeItem(R.id.send_to);
            popup.show();

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.report:
                        // mUser is set only after loading finishes, so a report made before then
                        // is ignored.
                        if (mUser != null) {
                            CarMeetsApp.getInstance().report("business", mUser.parseUser, this);
                        }
                        break;
                }

                return true;
            });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handed on, to every fragment attached to the support fragment
        // manager; cancelled or failed results stop here.
        if (resultCode == RESULT_OK) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void load(Intent intent) {
        final String id = intent.getStringExtra(ID);

        // Looks up a single Business row by objectId; a query error, including no match, shows a
        // toast instead of the page.
        ParseQuery<ParseObject> businessQuery = ParseQuery.getQuery("Business");
        businessQuery.whereEqualTo("objectId", id);
        businessQuery.getFirstInBackground((object, e) -> {
            if (e == null) {
                mBusiness = new Business(object);
                CarMeetsApp.getInstance().transactionTracking("click", "profile", mBusiness.user);
                // A cached owner skips the second network query; otherwise getBusinessUser fetches
                // and caches it before calling init.
                User cacheUser = BusinessDatabase.getInstance().getBusinessUser(mBusiness.getId());
                if (cacheUser != null) {
                    mUser = cacheUser;
                    init();
                } else {
                    getBusinessUser(mBusiness);
                }
            } else {
                Logger.e("Failed to get the business: " + e.getMessage());
                Toast.makeText(getApplicationContext(), "Failed to load business user", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getBusinessUser(Business business) {
        ParseQuery<ParseUser> userParseQuery = ParseQuery.getQuery("_User");
        // Finds the _User whose business pointer is this business; if several match, the first
        // result is used.
        userParseQuery.whereEqualTo("business", business.parseObject);
        userParseQuery.getFirstInBackground((userParseUser, e) -> {
            if (e == null) {
                mUser = new User(userParseUser);
                // Caching here lets the next visit to the same business take the cache path in
                // load.
                BusinessDatabase.getInstance().cacheBusinessUser(business, mUser);
                init();
            } else {
                Logger.e("Failed to get the business: " + e.getMessage());
                Toast.makeText(getApplicationContext(), "Failed to load business user", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void init() {
        // Logs the view, posts the loaded data, draws the header, and only then arms the
        // copy-address button, which reads mBusiness.
        if (mBusiness != null) {
            CarMeetsApp.getInstance().logViewContentEvent("Business", mBusiness.getId());
            CarMeetsApp.getInstance().logAnalyticsEvent(mBusiness.getId(), "view_event", mBusiness.site);
            postBusinessData();
            renderBusinessUser();

            binding.copyAddress.setOnClickListener(v -> {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Builds the copied text. addr1 "12 Main St" with addr2 "Unit 4" gives "12 Main St
                // Unit 4", and a null addr2 gives "12 Main St". A null addr1 gives an empty string
                // even when addr2 is set. The same text is used as the clip label.
                String fullAddress = mBusiness.addr1 == null ? "" : mBusiness.addr2 == null ? mBusiness.addr1 : mBusiness.addr1 + " " + mBusiness.addr2;
                ClipData clip = ClipData.newPlainText(fullAddress, fullAddress);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), R.string.copid_address, Toast.LENGTH_SHORT)
                        .show();
                closeBottomDrawer();
            });
        }
    }

    public void postBusinessData() {
        // Posts nothing until both the business and its owner are set, so a call before loading
        // finishes does nothing.
        if (mUser != null && mBusiness != null) {
            EventBus.getDefault().post(new BusinessEvent(mUser, mBusiness));
        }
    }

    private void renderBusinessUser() {

        // The cover loads only when a file with a URL exists; a failed download shows the
        // broken-image drawable.
        if (mUser.coverImage != null && mUser.coverImage.getUrl() != null)
            Glide.with(getApplicationContext()).load(mUser.coverImage.getUrl())
                    .error(R.drawable.ic_broken_image)
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(binding.businessCover);

        try {
            // Makes sure the owner's ParseUser has its fields before the emblem and name are read;
            // a failed fetch leaves the photo layout, name and follow button unset.
            mUser.parseUser.fetchIfNeededInBackground((object, e) -> {
                if (e == null) {
                    binding.userPhotoLayout.setVisibility(View.VISIBLE);
                    binding.userPhoto.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(object.getObjectId()));
                    binding.userPhoto.setUser((ParseUser) object);

                    ParseUser parseUser = (ParseUser) object;

                    if (parseUser.getParseObject("emblem") != null) {
                        binding.emblem.setVisibility(View.VISIBLE);
                        Glide.with(CarMeetsApp.getInstance())
                                .load(CarMeetsApp.getBadge((ParseUser) object))
                                .apply(PhotoTools.PREFER_RGB_565).into(binding.emblem);
                    } else {
                        binding.emblem.setVisibility(View.GONE);
                    }

                    CarMeetsApp.displayName(binding.name, parseUser, false);

                    binding.follow.setUser((ParseUser) object);
                    // The button type is set before updateUI so the first redraw uses it.
                    binding.follow.button_type = 1;
                    binding.follow.updateUI();
                    // Every follow or unfollow posts a FollowEvent, but only a follow is recorded
                    // as a transaction.
                    binding.follow.setListener(followed -> {
                        if (followed) {
                            CarMeetsApp.getInstance().transactionTracking("follow", "profile", mBusiness.user);
                        }
                        EventBus.getDefault().post(new FollowEvent());
                    });
                }
            });
        } catch (Exception err) {
            // An exception thrown while starting the fetch hides the emblem; the rest of the
            // header stays as it was.
            binding.emblem.setVisibility(View.GONE);
        }
    }

    /**
     * Bottom Drawer
     */

    public void openBottomDrawer(View view) {
        // Does nothing until the business has loaded, since the tracking call reads
        // mBusiness.user.
        if (mBusiness == null) {
            return;
        }
        CarMeetsApp.getInstance().transactionTracking("directions", "profile", mBusiness.user);
        // Dims the page behind the drawer and slides the drawer to zero translation, its laid-out
        // position; closeBottomDrawer undoes both.
        binding.mainLayout.setAlpha(0.5f);
        binding.bottomDrawer.animate().translationY(PhotoTools.pxFromDp(0));
    }

    public void closeBottomDrawer() {
        // Restores the full opacity that openBottomDrawer lowered.
        binding.mainLayout.setAlpha(1f);
        // From any position, this moves the drawer to -px(-170dp), which is +170dp.
        binding.bottomDrawer.animate().translationY(-PhotoTools.pxFromDp(-170));
    }

    public void navigate(View view) {

    }

    public void navigateDestination(View view) {

    }
}
