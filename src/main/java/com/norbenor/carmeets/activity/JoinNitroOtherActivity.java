/*
 * Shows the membership screen: the user's panel, three subscription plans with live prices, and a
 * subscribe button backed by the anjlab in-app billing library. onBaseCreate builds the billing
 * processor, whose initialization is posted 100 ms later, fills the top panel, reads product ids
 * from remote config and preselects the annual plan. Once billing is initialized, renderPrice
 * looks up the three ids and writes full and per-month prices. A completed purchase is consumed,
 * app-wide membership state is updated, SubscriptionUpdateEvent is posted (which re-runs
 * setupTopPanel here), and the screen finishes 200 ms later. The static mUser must be assigned
 * before this activity starts.
 */
package com.norbenor.carmeets.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityJoinNitroOtherBinding;
import com.norbenor.carmeets.event.OnboardingNextEvent;
import com.norbenor.carmeets.event.SubscriptionUpdateEvent;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Emblem;
import com.norbenor.carmeets.util.ReceiptTracking;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinNitroOtherActivity extends BaseActivity implements BillingProcessor.IBillingHandler {
    /**
     * Read in onBaseCreate and setupTopPanel (parseUser, name, membershipLevel) with no null
     * check, so the caller must set it before launching.
     */
    public static User mUser;
    private ActivityJoinNitroOtherBinding binding;
    /**
     * Filled asynchronously by the "Emblems" query in setupTopPanel; it is still null if that
     * query failed or has not returned when onPurchasesSuccess passes it to claimEmblem.
     */
    private Emblem nitroEmblem;
    private BillingProcessor bp;
    /**
     * The three ids are static and non-final: fetchPricing overwrites them, and the new values
     * outlive this instance for the rest of the process. These literals apply only when the config
     * has no matching Android entry.
     */
    private static String MONTHLY_NITRO_PRODUCT_ID = "nitro_monthly_3";
    private static String QUARTERLY_NITRO_PRODUCT_ID = "nitro_quarterly_2";
    private static String ANNUAL_NITRO_PRODUCT_ID = "nitro_annually";
    /**
     * Initialized at construction, before fetchPricing runs, so it holds the annual id from that
     * moment until a plan layout is tapped and re-reads the static field.
     */
    private String selectedProductId = ANNUAL_NITRO_PRODUCT_ID;
    private boolean existingNitroMember = false;
    /**
     * Kept so the delayed callback in onProductPurchased can finish this activity.
     */
    private Activity activity;

    @Override
    protected void onDestroy() {
        // bp is created in setupBilling during onBaseCreate, so this assumes onBaseCreate
        // completed.
        bp.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground, but unregistering happens only in
        // onDestroy; EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        this.activity = this;
        binding = ActivityJoinNitroOtherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Billing is set up first so bp exists before the subscribe listener can use it.
        setupBilling();
        binding.back.setOnClickListener(v -> {
            onBackPressed();
        });

        setupTopPanel();
        binding.userPhoto.setUser(mUser.parseUser);
        binding.restorePurchase.setOnClickListener(v -> {
            Toast.makeText(getApplicationContext(), "Restore Purchase", Toast.LENGTH_SHORT).show();
        });

        // Runs synchronously, ahead of the delayed billing initialization that triggers
        // renderPrice, so the price lookup uses the configured ids.
        fetchPricing();
        setupPriceUI();

        binding.subscribe.setOnClickListener(v -> {
            // Starts the purchase for the current selection; the outcome comes back through
            // onProductPurchased or onBillingError.
            bp.subscribe(this, selectedProductId);
        });
    }

    // Reads the Android product ids for each plan from the remote config.
    private void fetchPricing() {
                // Entries are matched by substring of productName, each independently, so a later
                // match overwrites an earlier one. Example:
                // {"platform":"android","productName":"Nitro Annual","productId":"x"} sets the
                // annual id to "x". Entries without "platform" are skipped. A missing productName
                // or productId throws, ending the loop and keeping any ids already assigned.
                JSONObject jsonObject = CMConfig.IN_APP_PURCHASES;
                try {
                    // A missing "subscriptions" key throws at this point, leaving all three ids
                    // unchanged.
                    JSONArray jsonProductList = jsonObject.getJSONArray("subscriptions");

                    for(int i=0; i<jsonProductList.length(); ++i) {
                        JSONObject productDetails = jsonProductList.getJSONObject(i);

                        if(productDetails.has("platform")) {

                            if(productDetails.getString("platform").equals("android") && productDetails.getString("productName").contains("Monthly")) {
                                 MONTHLY_NITRO_PRODUCT_ID = productDetails.getString("productId");
                            }

                            if(productDetails.getString("platform").equals("android") && productDetails.getString("productName").contains("Quarterly")) {
                                QUARTERLY_NITRO_PRODUCT_ID = productDetails.getString("productId");
                            }

                            if(productDetails.getString("platform").equals("android") && productDetails.getString("productName").contains("Annual")) {
                                ANNUAL_NITRO_PRODUCT_ID = productDetails.getString("productId");
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
    }


    /**
     * The annual highlight matches the initial selectedProductId. Each plan listener restyles all
     * three layouts so one is highlighted, and it reads the static id at click time, so it sees
     * any value set by fetchPricing.
     */
    private void setupPriceUI() {

        focusAnnualLayout(true);
        binding.subscribe.setText("Subscribe Annual Membership");

        binding.monthlyMembershipLayout.setOnClickListener(v -> {
            selectedProductId = MONTHLY_NITRO_PRODUCT_ID;
            focusMonthlyLayout(true);
            focusQuarterlyLayout(false);
            focusAnnualLayout(false);
            binding.subscribe.setText("Subscribe Monthly Membership");
        });

        binding.quarterlyMembershipLayout.setOnClickListener(v -> {
            selectedProductId = QUARTERLY_NITRO_PRODUCT_ID;
            focusMonthlyLayout(false);
            focusQuarterlyLayout(true);
            focusAnnualLayout(false);
            binding.subscribe.setText("Subscribe Quarterly Membership");
        });

        binding.annualMembershipLayout.setOnClickListener(v -> {
            selectedProductId = ANNUAL_NITRO_PRODUCT_ID;
            focusMonthlyLayout(false);
            focusQuarterlyLayout(false);
            focusAnnualLayout(true);
            binding.subscribe.setText("Subscribe Annual Membership");
        });

    }

    /**
     * Focused means a filled background with bold black text; unfocused means an outline with
     * normal white text. The same styling applies to the per-month views that renderPrice fills.
     */
    private void focusQuarterlyLayout(boolean isFocus) {

        if(isFocus) {
            binding.quarterlyMembershipLayout.setBackground(getDrawable(R.drawable.rounded_button_orange));
            binding.txtQuarterlyMembership.setTypeface(null, Typeface.BOLD);
            binding.txtQuarterlyPrice.setTypeface(null, Typeface.BOLD);
            binding.txtQuarterlyPeriod.setTypeface(null, Typeface.BOLD);
            binding.txtTempQuarterlyPrice.setTypeface(null, Typeface.BOLD);
            binding.txtTempQuarterlyPeriod.setTypeface(null, Typeface.BOLD);

            binding.txtQuarterlyMembership.setTextColor(getResources().getColor(R.color.black));
            binding.txtQuarterlyPrice.setTextColor(getResources().getColor(R.color.black));
            binding.txtQuarterlyPeriod.setTextColor(getResources().getColor(R.color.black));
            binding.txtTempQuarterlyPrice.setTextColor(getResources().getColor(R.color.black));
            binding.txtTempQuarterlyPeriod.setTextColor(getResources().getColor(R.color.black));

        } else {
            binding.quarterlyMembershipLayout.setBackground(getDrawable(R.drawable.rounded_button_outline_orange));
            binding.txtQuarterlyMembership.setTypeface(null, Typeface.NORMAL);
            binding.txtQuarterlyPrice.setTypeface(null, Typeface.NORMAL);
            binding.txtQuarterlyPeriod.setTypeface(null, Typeface.NORMAL);
            binding.txtTempQuarterlyPrice.setTypeface(null, Typeface.NORMAL);
            binding.txtTempQuarterlyPeriod.setTypeface(null, Typeface.NORMAL);

            binding.txtQuarterlyMembership.setTextColor(getResources().getColor(R.color.white));
            binding.txtQuarterlyPrice.setTextColor(getResources().getColor(R.color.white));
            binding.txtQuarterlyPeriod.setTextColor(getResources().getColor(R.color.white));
            binding.txtTempQuarterlyPrice.setTextColor(getResources().getColor(R.color.white));
            binding.txtTempQuarterlyPeriod.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Same styling scheme as the quarterly plan, but there is no per-month line because this plan
     * already bills monthly.
     */
    private void focusMonthlyLayout(boolean isFocus) {
        if(isFocus) {
            binding.monthlyMembershipLayout.setBackground(getDrawable(R.drawable.rounded_button_orange));
            binding.txtMonthlyMembership.setTypeface(null, Typeface.BOLD);
            binding.txtMonthlyPrice.setTypeface(null, Typeface.BOLD);
            binding.txtMonthlyPeriod.setTypeface(null, Typeface.BOLD);

            binding.txtMonthlyMembership.setTextColor(getResources().getColor(R.color.black));
            binding.txtMonthlyPrice.setTextColor(getResources().getColor(R.color.black));
            binding.txtMonthlyPeriod.setTextColor(getResources().getColor(R.color.black));

        } else {
            binding.monthlyMembershipLayout.setBackground(getDrawable(R.drawable.rounded_button_outline_orange));
            binding.txtMonthlyMembership.setTypeface(null, Typeface.NORMAL);
            binding.txtMonthlyPrice.setTypeface(null, Typeface.NORMAL);
            binding.txtMonthlyPeriod.setTypeface(null, Typeface.NORMAL);

            binding.txtMonthlyMembership.setTextColor(getResources().getColor(R.color.white));
            binding.txtMonthlyPrice.setTextColor(getResources().getColor(R.color.white));
            binding.txtMonthlyPeriod.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The txtTempMonthly views belong to the annual card; they show the per-month price that
     * renderPrice derives from the annual price.
     */
    private void focusAnnualLayout(boolean isFocus) {
        if(isFocus) {
            binding.annualMembershipLayout.setBackground(getDrawable(R.drawable.rounded_button_orange));
            binding.txtAnnualMembership.setTypeface(null, Typeface.BOLD);
            binding.txtAnnualPrice.setTypeface(null, Typeface.BOLD);
            binding.txtAnnualPeriod.setTypeface(null, Typeface.BOLD);
            binding.txtTempMonthlyPrice.setTypeface(null, Typeface.BOLD);
            binding.txtTempMonthlyPeriod.setTypeface(null, Typeface.BOLD);

            binding.txtAnnualMembership.setTextColor(getResources().getColor(R.color.black));
            binding.txtAnnualPrice.setTextColor(getResources().getColor(R.color.black));
            binding.txtAnnualPeriod.setTextColor(getResources().getColor(R.color.black));
            binding.txtTempMonthlyPrice.setTextColor(getResources().getColor(R.color.black));
            binding.txtTempMonthlyPeriod.setTextColor(getResources().getColor(R.color.black));

        } else {
            binding.annualMembershipLayout.setBackground(getDrawable(R.drawable.rounded_button_outline_orange));
            binding.txtAnnualMembership.setTypeface(null, Typeface.NORMAL);
            binding.txtAnnualPrice.setTypeface(null, Typeface.NORMAL);
            binding.txtAnnualPeriod.setTypeface(null, Typeface.NORMAL);
            binding.txtTempMonthlyPrice.setTypeface(null, Typeface.NORMAL);
            binding.txtTempMonthlyPeriod.setTypeface(null, Typeface.NORMAL);

            binding.txtAnnualMembership.setTextColor(getResources().getColor(R.color.white));
            binding.txtAnnualPrice.setTextColor(getResources().getColor(R.color.white));
            binding.txtAnnualPeriod.setTextColor(getResources().getColor(R.color.white));
            binding.txtTempMonthlyPrice.setTextColor(getResources().getColor(R.color.white));
            binding.txtTempMonthlyPeriod.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Runs on create and again after each SubscriptionUpdateEvent. Both Parse queries finish later
     * and only update views or nitroEmblem. The membership branch at the end decides which panel
     * shows: members lose the join and payment views, and non-members lose userInfo.
     */
    private void setupTopPanel() {
        if(CarMeetsApp.getInstance().isNitroMember()) {
            binding.paymentSelectionLayout.setVisibility(View.GONE);
            binding.subscribe.setVisibility(View.GONE);
        }

        //Emblem
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Emblems");
        // Takes the first "Emblems" row named "Nitro"; on error nitroEmblem keeps its previous
        // value.
        query.whereEqualTo("name", "Nitro");

        query.getFirstInBackground((nitroEmblemObj, e) -> {
            if (e == null) {
                this.nitroEmblem = new Emblem(nitroEmblemObj);
            }
        });

        binding.name.setText(mUser.name);

        ParseQuery<ParseObject> query2 = ParseQuery.getQuery("ReceiptTracking");
        query2.whereEqualTo("user", mUser.parseUser);

        // With a descending sort, getFirstInBackground returns the receipt that has the most
        // recent start.
        query2.orderByDescending("startMembershipAt");

        // Latest receipt of this user
        query2.getFirstInBackground((startMembershipAtObject, e) -> {
            // A query with no match comes back with an error and a null object, so both conditions
            // are checked.
            if (startMembershipAtObject != null && e == null) {
                ReceiptTracking receiptTracking = new ReceiptTracking(startMembershipAtObject);

                if(receiptTracking.startMembershipAt != null) {
                    // Gives the full month name, a two-digit day and a four-digit year, always in
                    // US English.
                    DateFormat df = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
                    binding.since.setText("Member since " + df.format(receiptTracking.startMembershipAt));
                    binding.since.setVisibility(View.VISIBLE);
                }
            }
        });

        // For example, a membershipLevel of 3 displays "LV.3".
        binding.nitroLevel.setText("LV."+ mUser.membershipLevel);

        if(CarMeetsApp.getInstance().isNitroMember()) {
            binding.regularJoinCarmeetsLayout.setVisibility(View.GONE);
            binding.paymentSelectionLayout.setVisibility(View.GONE);
            binding.subscribe.setVisibility(View.GONE);

        } else {
            binding.userInfo.setVisibility(View.GONE);
            binding.regularJoinCarmeetsLayout.setVisibility(View.VISIBLE);
            binding.paymentSelectionLayout.setVisibility(View.VISIBLE);
            binding.subscribe.setVisibility(View.VISIBLE);
        }

    }

    public String getRandomElement(ArrayList<String> list)
    {
        Random rand = new Random();

        return list.get(rand.nextInt(list.size()));
    }

    private void setupBilling() {
        // The processor calls back into this activity through IBillingHandler, so
        // onBillingInitialized, onProductPurchased and onBillingError arrive here.
        bp = new BillingProcessor(this, getString(R.string.billing_license), this);

        // Initialize 100 ms later.
        new Handler().postDelayed(() -> {
            bp.initialize();
        }, 100);
    }

    /**
     * Asks for details of all three ids at once; the listener sorts the results by productId. The
     * try block covers only building and sending the request, because the listener runs later,
     * outside it.
     */
    private void renderPrice() {

        try{
            ArrayList<String> productIdList = new ArrayList<>();

            productIdList.add(MONTHLY_NITRO_PRODUCT_ID);
            productIdList.add(QUARTERLY_NITRO_PRODUCT_ID);
            productIdList.add(ANNUAL_NITRO_PRODUCT_ID);

            bp.getSubscriptionsListingDetailsAsync(productIdList, new BillingProcessor.ISkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(List<SkuDetails> skuDetails) {

                    SkuDetails monthlySkuDetails = null;
                    SkuDetails quarterlySkuDetails = null;
                    SkuDetails annualSkuDetails = null;

                    for(SkuDetails skuDetail: skuDetails){

                        if(skuDetail.productId.equals(MONTHLY_NITRO_PRODUCT_ID)) {
                            monthlySkuDetails = skuDetail;
                        } else if(skuDetail.productId.equals(QUARTERLY_NITRO_PRODUCT_ID)) {
                            quarterlySkuDetails = skuDetail;
                        } else if(skuDetail.productId.equals(ANNUAL_NITRO_PRODUCT_ID)) {
                            annualSkuDetails = skuDetail;
                        }
                    }

                    // Each of these dereferences assumes the response included that id; a missing
                    // one leaves its variable null.
                    binding.txtMonthlyPrice.setText(monthlySkuDetails.priceText);
                    binding.txtQuarterlyPrice.setText(quarterlySkuDetails.priceText);
                    binding.txtAnnualPrice.setText(annualSkuDetails.priceText);

                    // Per-month price, prefixed with the currency symbol of the full price
                    Character prepend = binding.txtQuarterlyPrice.getText().charAt(0);
                    // Math.round returns a long, so dividing by 10.0 keeps one decimal. For a
                    // priceValue of 29.99: 29.99/3*10 = 99.97, which rounds to 100, giving 10.0;
                    // with priceText "$29.99" the label reads "$10.0".
                    Double quarterly_price = Math.round(quarterlySkuDetails.priceValue/3 * 10.0) / 10.0;
                    String quarterly_per_month_price = String.valueOf(quarterly_price);
                    binding.txtTempQuarterlyPrice.setText(prepend + quarterly_per_month_price);

                    prepend = binding.txtAnnualPrice.getText().charAt(0);
                    // For 99.99: 99.99/12*10 = 83.33, which rounds to 83, giving 8.3.
                    // String.valueOf keeps a trailing ".0" on whole values.
                    Double annual_per_month_price = Math.round(annualSkuDetails.priceValue/12 * 10.0) / 10.0;
                    String annual_per_month = String.valueOf(annual_per_month_price);
                    binding.txtTempMonthlyPrice.setText(prepend + annual_per_month);
                }

                @Override
                public void onSkuDetailsError(String s) {

                }
            });

        } catch (Exception e){
            Toast.makeText(this, "Price representation error!! Please contact to CarMeets Admin", Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        // Every step after consumption runs only in the success callback; if consumption fails,
        // nothing is recorded.
        bp.consumePurchaseAsync(productId, new BillingProcessor.IPurchasesResponseListener() {
            @Override
            public void onPurchasesSuccess() {
                CarMeetsApp.getInstance().logSubscription(bp, productId);
                CarMeetsApp.getInstance().verifyMembership();
                CarMeetsApp.getInstance().setNitroMember(true);
                CarMeetsAPI.getInstance().claimEmblem(nitroEmblem);
                // Posted while this activity is still registered, so onMessageEvent here schedules
                // setupTopPanel at 100 ms, ahead of the finish at 200 ms.
                EventBus.getDefault().post(new SubscriptionUpdateEvent());
                new Handler().postDelayed(() -> {
                    EventBus.getDefault().post(new OnboardingNextEvent());
                    activity.finish();
                }, 200);
            }

            @Override
            public void onPurchasesError() {
            }
        });
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Every error code shows the same message; the throwable is logged only when one is
        // supplied.
        Toast.makeText(this, "Purchase cancelled", Toast.LENGTH_SHORT).show();
        if (error != null) {
            FirebaseCrashlytics.getInstance().log(error.toString());
        }
    }

    @Override
    public void onBillingInitialized() {

        // Prices are requested only after initialization, because the listing lookup needs a ready
        // processor.
        new Handler().postDelayed(() -> {
            renderPrice();
        }, 100);

    }

    @Subscribe
    public void onMessageEvent(SubscriptionUpdateEvent event) {
        // With the default ThreadMode this runs on the posting thread, and the Handler uses that
        // thread's looper to run setupTopPanel 100 ms later.
        new Handler().postDelayed(() -> {
            setupTopPanel();
        }, 100);
    }
}
