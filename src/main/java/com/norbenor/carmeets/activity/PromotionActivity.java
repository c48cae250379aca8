/*
 * Walks the user through a paged flow for buying a promotion of a club or event, pays through the
 * billing library, and saves a Promotion object on the Parse server. The intent extras "id" and
 * "from" ("club" or "event") name the item. Page fragments report their choices through the three
 * callback interfaces into fields such as duration, budget, reach, distance and interests. Next
 * and back move the static currentPage through increaseCurrentPage and decreaseCurrentPage, and
 * selectPage shows that page or, for page 3, starts the purchase. A completed purchase is
 * consumed, the promotion is written, a PurchaseSuccessEvent is posted and the dashboard opens.
 */
package com.norbenor.carmeets.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.PromotionAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityPromotionBinding;
import com.norbenor.carmeets.event.PromotionDataEvent;
import com.norbenor.carmeets.event.PurchaseSuccessEvent;
import com.norbenor.carmeets.fragment.promotion.PromotionAudienceFragment;
import com.norbenor.carmeets.fragment.promotion.PromotionBudgetFragment;
import com.norbenor.carmeets.fragment.promotion.PromotionSelectAudienceFragment;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class PromotionActivity extends BaseActivity implements BillingProcessor.IBillingHandler, PromotionBudgetFragment.OnProductInfoPass, PromotionAudienceFragment.OnAudienceInfoPass, PromotionSelectAudienceFragment.OnSelectAudienceInfoPass {
    private ActivityPromotionBinding binding;
    private PromotionAdapter adapter;

    /**
     * Static, so it is shared across instances; onBaseCreate and a finished purchase reset it to
     * 0. Per the analytics names, page 0 selects the audience mode, 1 is the custom audience, 2 is
     * the budget, and 3 only triggers publishing.
     */
    private static int currentPage = 0;

    private String id;
    private String from;

    private ArrayList<Double> promotionPrices = new ArrayList<>(Arrays.asList(0.99, 1.98, 2.97, 3.96, 4.95, 5.94, 6.93, 7.92, 8.91, 9.9, 1.99, 3.98, 5.97, 7.96, 9.95, 11.94, 13.93, 15.92, 17.91, 19.9, 4.99, 9.98, 14.97, 19.96, 24.95, 29.94, 34.93, 39.92, 44.91, 49.90, 9.99, 19.98, 29.97, 39.96, 49.95, 59.94, 69.93, 79.92, 89.91, 99.90, 19.99, 39.98, 79.96, 99.95, 119.94, 139.93, 159.92, 179.91, 199.90, 29.99, 59.98, 89.97, 119.96, 149.95, 179.94, 209.93, 239.92, 269.91, 299.9, 39.99, 79.98, 119.97, 159.96, 199.95, 239.94, 279.93, 319.92, 359.91, 399.90));

    private int reach = 200;
    /**
     * Stored as one less than the number of days. The price is multiplied by duration + 1, and
     * number_of_days saves duration + 1.
     */
    private int duration = 0;//in days
    /**
     * Index into PromotionBudgetFragment.priceList, not an amount.
     */
    private int budget = 0;
    private List<Integer> mInterests;
    private int distance = 10;
    private boolean selectAutomaticAudience = true;
    private ArrayList<String> clubIds = new ArrayList<>();
    /**
     * The club or event being promoted, once fetched; it is passed along in PurchaseSuccessEvent.
     */
    private ParseObject object;
    private BillingProcessor bp;

    /**
     * Truncates to midnight UTC of the same UTC day, so 15:42 UTC becomes 00:00 UTC. Used for the
     * promotion's start and end dates.
     */
    public static Date removeTime(Date date) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    @Override
    protected void onBaseCreate(@Nullable Bundle savedInstanceState) {
        binding = ActivityPromotionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
        // Reset because the static page may still hold a value from an earlier instance.
        currentPage = 0;
        setUpDefault();
        setupPager();
        setupNext();
        selectPage(0);
        // Billing is set up last, and onDestroy releases bp, so teardown relies on this having
        // run.
        setupBilling();
    }

    @Override
    protected void onDestroy() {
        bp.release();
        super.onDestroy();
    }

    /**
     * Resets the inputs and writes the "locality" flag to the "promotion" preferences. The "from"
     * extra must be present, since it is compared without a null check. For a club, the flag
     * depends on whether the fetched club has a location. It is written only when the background
     * fetch returns, after which a PromotionDataEvent is posted. For anything else the flag is
     * true at once.
     */
    private void setUpDefault() {
        duration = 0;
        budget = 0;
        distance = 10;
        reach = 200;
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("promotion", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (from.equals("club")) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Club");
            query.getInBackground(id, (result, e) -> {
                if (e != null) {
                    e.printStackTrace();
                    return;
                }
                object = result;
                Club mClub = new Club(object);
                if (mClub.location != null) {
                    editor.putBoolean("locality", true);
                } else {
                    editor.putBoolean("locality", false);
                }
                editor.apply();
                EventBus.getDefault().post(new PromotionDataEvent());
            });
        } else {
            editor.putBoolean("locality", true);
            editor.apply();
        }
    }

    private void setupBilling() {
        bp = new BillingProcessor(this, getString(R.string.billing_license), this);

        bp.initialize();

    }

    private void setupNext() {
        binding.next.setOnClickListener(v -> selectPage(increaseCurrentPage()));
        binding.back.setOnClickListener(v -> selectPage(decreaseCurrentPage()));
    }

    /**
     * Returns the page to show next. From 0 it goes to 2 when the audience is automatic, skipping
     * the custom page, and otherwise to 1. From 1 it asks the audience fragment to validate; only
     * onSuccess advances and stores the interests, so the result is whatever currentPage holds
     * when validate returns. From 2 it returns 3, which selectPage treats as publish. Every call
     * first posts PromotionDataEvent.
     */
    private int increaseCurrentPage() {
        EventBus.getDefault().post(new PromotionDataEvent());
        if (currentPage == 0) {
            if (selectAutomaticAudience) {
                currentPage = 2;
            } else {
                currentPage = 1;
            }
        } else if (currentPage == 1) {
            ((PromotionAudienceFragment) adapter.getItem(1)).validate(new PromotionAudienceFragment.ValidationListener() {
                @Override
                public void onSuccess(ArrayList<Integer> interests) {
                    currentPage++;
                    mInterests = interests;
                }

                @Override
                public void onFailure(String error) {
                    if (error != null) {
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else if (currentPage == 2) {
            currentPage = 3;
        }
        return currentPage;
    }

    /**
     * Steps back one page, mirroring increaseCurrentPage. Going back from 2 with an automatic
     * audience lands on 0 rather than 1, and going below 0 clamps to 0 and finishes the activity.
     */
    private int decreaseCurrentPage() {
        EventBus.getDefault().post(new PromotionDataEvent());
        currentPage--;
        if (currentPage < 0) {
            currentPage = 0;
            finish();
        } else if (currentPage == 1) {
            if (selectAutomaticAudience) {
                currentPage = 0;
            }
        }
        return currentPage;
    }

    /**
     * Page 3 returns before the toolbar and pager are touched, so the pager stays on the budget
     * page while checkout runs.
     */
    private void selectPage(int page) {
        switch (page) {
            case 0: {
                CarMeetsApp.getInstance().logAnalyticsEvent("view_promotion_select_audience_page");
                break;
            }
            case 1: {
                CarMeetsApp.getInstance().logAnalyticsEvent("view_promotion_audience_page");
                break;
            }
            case 2: {
                CarMeetsApp.getInstance().logAnalyticsEvent("view_promotion_budget_page");
                break;
            }
            case 3: {
                CarMeetsApp.getInstance().logAnalyticsEvent("publish_promotion");
                publishPromotion();
                return;
            }
        }
        Logger.d("Tab selected: " + page);
        setupToolbar(page);
        binding.pager.setCurrentItem(page);
    }

    private void publishPromotion() {
        Logger.i("OnReachPass : " + String.valueOf(reach));
        bp.purchase(this, getProductId());
        // Moves currentPage from 3 back to 2 so it matches the budget page still on screen. The
        // outcome arrives later through onProductPurchased or onBillingError.
        decreaseCurrentPage();
    }

    @Override
    public void OnProductInfoPass(int mduration, int mbudget, int mreach) {
        duration = mduration;
        budget = mbudget;
        reach = mreach;
    }

    @Override
    public void OnSelectAutomaticInfoPass(boolean mSelectAutomaticAudience) {
        selectAutomaticAudience = mSelectAutomaticAudience;
    }

    @Override
    public void OnAudienceInfoPass(int mDistance, List<Integer> mInterests, ArrayList<String> mClubIds) {
        distance = mDistance;
        this.mInterests = mInterests;
        clubIds = mClubIds;
    }

    /**
     * Builds the product ID from the whole part of the total price. It takes priceList[budget]
     * times (duration + 1), scales by 100, casts to int and divides by 100 in integer math. For a
     * price of 4.99 and duration 2, the total is about 14.97 and the ID ends in 14.
     */
    private String getProductId() {
        double price = PromotionBudgetFragment.priceList.get(budget);
        double price_duration = price * (duration + 1);
        return "com.carmeets.android.promote." + ((int) (price_duration * 100) / 100);
    }

    private void setupToolbar(int pageNumber) {
        TextView title = binding.appBarLayout.findViewById(R.id.title);
        TextView next = binding.appBarLayout.findViewById(R.id.next);
        switch (pageNumber) {
            case 0: {
                title.setText("Audience");
                next.setText("Next");
                break;
            }
            case 1: {
                title.setText("Audience");
                next.setText("Next");
                break;
            }
            case 2: {
                title.setText("Budget");
                next.setText("Publish");
                break;
            }
            default: {
                if (pageNumber < 0) {
                    finish();
                }
                break;
            }
        }
    }

    private void setupPager() {
        // Keeps up to two pages on each side of the current one alive.
        binding.pager.setOffscreenPageLimit(2);
        adapter = new PromotionAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(adapter);

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        // The purchase is consumed first so the same product can be bought again. The server
        // record, event and navigation happen only after consumption succeeds.
        bp.consumePurchaseAsync(productId, new BillingProcessor.IPurchasesResponseListener() {
            @Override
            public void onPurchasesSuccess() {
                CarMeetsApp.getInstance().logPurchase(bp, productId);
                updatePromotionServer(productId);

                EventBus.getDefault().post(new PurchaseSuccessEvent(id, object));
                currentPage = 0;

                navigateTo(PromotionDashboardActivity.class);
                finish();
            }

            @Override
            public void onPurchasesError() {

            }
        });

    }

    /**
     * Writes the Promotion using blocking Parse calls (query.get and save) and prints any
     * ParseException instead of reporting it. Interests are stored only for a custom audience, and
     * distance only for a custom audience when it is positive.
     */
    private void updatePromotionServer(String productId) {
        try {
            ParseObject object = new ParseObject("Promotion");
            object.put("user", User.me());
            object.put("size", reach);
            object.put("number_of_days", duration + 1);
            object.put("start_date", removeTime(new Date()));
            // End date is duration days after today, so with duration 0 the start and end fall on
            // the same day, matching number_of_days of 1.
            object.put("end_date", removeTime(new Date(new Date().getTime() + duration * 1000 * 60 * 60 * 24)));
            object.put("product_id", productId);
            if (!selectAutomaticAudience)//Don't add user interests if auto select audience is on
                object.put("user_interests", mInterests);
            double priceD = PromotionBudgetFragment.priceList.get(budget) * (duration + 1);
            // Formats with grouping and at most two decimals: 1234.5 becomes "1,234.5" and 14.97
            // stays "14.97".
            String price = new DecimalFormat("#,###.##").format(((priceD * 100) / 100));
            object.put("price_paid", "$" + price);
            if (distance > 0 && !selectAutomaticAudience) {//Don't add distance if auto select audience is on
                object.put("distance", distance);
            }

            if (from.equals("club")) {
                ParseQuery query = ParseQuery.getQuery("Club");
                // The item is fetched again here and replaces the field. For a club the saved
                // location is the app's current location; for an event it is the event's own
                // location.
                this.object = query.get(id);

                object.put("promote_club", this.object);
                object.put("location", CarMeetsApp.getInstance().getLocation());

            } else if (from.equals("event")) {
                ParseQuery query = ParseQuery.getQuery("Events");
                this.object = query.get(id);

                Event tempEvent = new Event(this.object);
                object.put("promote_event", this.object);
                object.put("location", tempEvent.location);
            }
            object.put("clubs", clubIds);
            // Anyone can read the promotion, and the buying user is given no write access.
            ParseACL acl = new ParseACL();
            acl.setPublicReadAccess(true);
            acl.setWriteAccess(User.me(), false);
            object.setACL(acl);
            object.save();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this, "Purchase cancelled", Toast.LENGTH_SHORT).show();
        // Returns to the budget page by setting currentPage directly, bypassing selectPage, so no
        // analytics event or toolbar update happens.
        currentPage = 2;
        binding.pager.setCurrentItem(currentPage);
        if (error != null) {
            FirebaseCrashlytics.getInstance().log(error.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // On the first page the default back handling closes the screen; elsewhere back steps back
        // the same way as the back button.
        if (currentPage == 0) {
            super.onBackPressed();
        } else {
            selectPage(decreaseCurrentPage());
        }
    }

}
