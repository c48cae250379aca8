/*
 * Shows the membership subscription screen, which offers three plans (monthly, quarterly and
 * annual) and a subscribe button that buys whichever plan card was last tapped. The plans' product
 * IDs come from CMConfig, and their prices are loaded through BillingProcessor. onCreate sets up
 * billing, the user header, a Parse lookup of the newest ReceiptTracking row and the plan cards;
 * billing initialization then leads through onBillingInitialized to renderPrice. Members see a
 * panel to claim or unequip the Nitro emblem and a sticker discount link in place of the plan
 * cards. A completed purchase marks the user a member and posts SubscriptionUpdateEvent, which
 * this activity also receives through EventBus to redraw its top panel; it then posts
 * OnboardingNextEvent and closes.
 */
package com.norbenor.carmeets.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityJoinNitroBinding;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IBillingHandler so the BillingProcessor built in setupBilling reports initialization,
 * purchases and errors back to this activity.
 */
public class JoinNitroActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Static, so one value is shared by every instance; each onCreate replaces it with a User
     * built from User.me(), and setupTopPanel reads its membershipLevel.
     */
    public static User mUser;
    /**
     * Created in setupBilling during onCreate and released in onDestroy; every price request and
     * purchase goes through it.
     */
    private BillingProcessor bp;
    /**
     * Holds this activity so the delayed callback in onProductPurchased can finish it.
     */
    private Activity activity;
    /**
     * Kept in step with the claim button text by setNitroEmblemStatus; decides whether a tap
     * claims or unequips.
     */
    private boolean isNitroEmblemClaimed;
    /**
     * Set asynchronously once the Emblems query in setupTopPanel returns; read by checkEmblem, the
     * claim button and onProductPurchased.
     */
    private Emblem nitroEmblem;
    private ActivityJoinNitroBinding binding;

    /**
     * Defaults for the three plan IDs. fetchPricing overwrites them from CMConfig, and because
     * they are static, the new values persist for later instances in the same process.
     */
    private static String MONTHLY_NITRO_PRODUCT_ID = "nitro_monthly";
    private static String QUARTERLY_NITRO_PRODUCT_ID = "nitro_quarterly_7_99";
    private static String ANNUAL_NITRO_PRODUCT_ID = "nitro_annually";

    /**
     * Product ID passed to bp.subscribe; only the plan card click listeners change it.
     */
    private String selectedProductId = ANNUAL_NITRO_PRODUCT_ID;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing connection opened in setupBilling.
        bp.release();

        // Pairs with the registration in onStart; because unregistering happens only here,
        // SubscriptionUpdateEvent is still delivered while the activity is stopped but not
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        //register the event
        if(!EventBus.getDefault().isRegistered(this)){
            // Guarded by isRegistered because onStart runs on every return to the foreground while
            // registration lasts until onDestroy, and EventBus throws if the same subscriber
            // registers twice.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // The binding must be inflated before any method below touches it.
        binding = ActivityJoinNitroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Initialization is posted with a delay to the main looper, so renderPrice cannot run
        // until onCreate has returned and fetchPricing has set the product IDs.
        setupBilling();

        // Must be set before setupTopPanel and the name label, which both read mUser.
        mUser = new User(User.me());

        binding.back.setOnClickListener(view -> onBackPressed());

        // In onboarding mode the back arrow is swapped for a close button, which advances
        // onboarding through OnboardingNextEvent before finishing.
        if (getIntent().getStringExtra("mode") != null &&
                getIntent().getStringExtra("mode").equals("onboarding")) {
            binding.back.setVisibility(View.GONE);
            binding.x.setVisibility(View.VISIBLE);
            binding.x.setOnClickListener(view -> {
                EventBus.getDefault().post(new OnboardingNextEvent());
                finish();
            });
        }

        // Resolves the product IDs before the listeners set up in setupPriceUI and the later
        // renderPrice read them.
        fetchPricing();
        setupTopPanel();
        binding.userPhoto.setUser(User.me());
        binding.name.setText(mUser.name);

        // Looks up this user's ReceiptTracking rows, newest startMembershipAt first, and shows the
        // first row's start date; with no row or an error, the label is left untouched.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ReceiptTracking");

        query.whereEqualTo("user", mUser.parseUser);
        query.orderByDescending("startMembershipAt");
        query.getFirstInBackground((receipt, e) -> {
            if (receipt != null && e == null) {

                ReceiptTracking mReceipt = new ReceiptTracking(receipt);
                Date startDate = mReceipt.startMembershipAt;
                if (startDate != null) {

                    // Locale.US keeps English month names whatever the device locale; the pattern
                    // gives a full month name, a two-digit day and a four-digit year.
                    DateFormat df = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);

                    binding.since.setText("Member since " + df.format(startDate));
                    binding.since.setVisibility(View.VISIBLE);
                }
            }
        });

        setupPriceUI();

        binding.restorePurchase.setOnClickListener(view -> Toast.makeText(getApplicationContext(), "Restore Purchase", Toast.LENGTH_SHORT).show());

        // The result comes back through onProductPurchased or onBillingError.
        binding.subscribe.setOnClickListener(view -> bp.subscribe(JoinNitroActivity.this, selectedProductId));
        binding.userLayout.setOnClickListener(view -> CarMeetsApp.getInstance().verifyMembership());
    }

    /**
     * Scans the subscriptions array for entries whose platform is "android" and whose productName
     * contains Monthly, Quarterly or Annual, and copies each productId into the matching static
     * ID. Entries without a platform are skipped, a later match for the same plan overwrites an
     * earlier one, and a name containing two of the words sets both IDs. A JSONException, such as
     * an android entry with no productName, stops the scan and leaves the remaining IDs at their
     * prior values.
     */
    private void fetchPricing() {
        JSONObject inAppPurchases = CMConfig.IN_APP_PURCHASES;
        try {
            JSONArray subscriptions = inAppPurchases.getJSONArray("subscriptions");
            for (int i = 0; i < subscriptions.length(); i++) {
                JSONObject sub = subscriptions.getJSONObject(i);
                if (sub.has("platform")) {
                    if (sub.getString("platform").equals("android") && sub.getString("productName").contains("Monthly")) {
                        MONTHLY_NITRO_PRODUCT_ID = sub.getString("productId");
                    }

                    if (sub.getString("platform").equals("android") && sub.getString("productName").contains("Quarterly")) {
                        QUARTERLY_NITRO_PRODUCT_ID = sub.getString("productId");
                    }

                    if (sub.getString("platform").equals("android") && sub.getString("productName").contains("Annual")) {
                        ANNUAL_NITRO_PRODUCT_ID = sub.getString("productId");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the annual card is styled here, matching the initial selection; the other two keep the
     * layout's styling until a card is clicked. Each listener sets the ID, highlights its own
     * card, unhighlights the other two and relabels the subscribe button.
     */
    private void setupPriceUI() {
        focusAnnualLayout(true);

        binding.subscribe.setText("Subscribe Annual Membership");
        binding.monthlyMembershipLayout.setOnClickListener(view -> {
            selectedProductId = MONTHLY_NITRO_PRODUCT_ID;
            focusMonthlyLayout(true);
            focusQuarterlyLayout(false);
            focusAnnualLayout(false);
            binding.subscribe.setText("Subscribe Monthly Membership");
        });

        binding.quarterlyMembershipLayout.setOnClickListener(view -> {
            selectedProductId = QUARTERLY_NITRO_PRODUCT_ID;
            focusMonthlyLayout(false);
            focusQuarterlyLayout(true);
            focusAnnualLayout(false);
            binding.subscribe.setText("Subscribe Quarterly Membership");
        });

        binding.annualMembershipLayout.setOnClickListener(view -> {
            selectedProductId = ANNUAL_NITRO_PRODUCT_ID;
            focusMonthlyLayout(false);
            focusQuarterlyLayout(false);
            focusAnnualLayout(true);
            binding.subscribe.setText("Subscribe Annual Membership");
        });
    }

    /**
     * A focused card gets the filled orange background, bold type and black text; an unfocused one
     * gets the outline background, normal type and white text. Besides the quarterly price row, it
     * styles the txtTempQuarterly views, which hold the per-month figure that renderPrice derives
     * from the quarterly price.
     */
    private void focusQuarterlyLayout(boolean focused) {
        if (focused) {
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
     * Applies the same styling rule to the monthly card, which has no derived per-month row.
     */
    private void focusMonthlyLayout(boolean focused) {
        if (focused) {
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
     * Applies the same styling rule to the annual card; its per-month row is the txtTempMonthly
     * views, which renderPrice fills from the annual price.
     */
    private void focusAnnualLayout(boolean focused) {
        if (focused) {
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
     * Runs from onCreate and again 100 ms after each SubscriptionUpdateEvent, so it must be
     * repeatable: it re-queries the emblem, rebinds the claim listener, and switches between
     * member and non-member views based on CarMeetsApp.isNitroMember().
     */
    private void setupTopPanel() {
        // Upper panel
        ParseQuery<ParseObject> emQuery = ParseQuery.getQuery("Emblems");

        emQuery.whereEqualTo("name", "Nitro");

        // On failure, nitroEmblem keeps its earlier value and checkEmblem is not run, so the claim
        // button text stays as it was.
        emQuery.getFirstInBackground((emblem, e) -> {
            if (e == null) {
                nitroEmblem = new Emblem(emblem);
                checkEmblem();
            }
        });

        binding.nitroLevel.setText("LV." + mUser.membershipLevel);
        // Flips the local claimed state before calling the API, without waiting for its result,
        // then picks a sticker code again.
        binding.claimEmblem.setOnClickListener(view -> {
            if (isNitroEmblemClaimed) {
                setNitroEmblemStatus(false);
                CarMeetsAPI.getInstance().unequipEmblem(nitroEmblem);
            } else {
                setNitroEmblemStatus(true);
                CarMeetsAPI.getInstance().claimEmblem(nitroEmblem);
            }
            setupStickerCode();
        });

        // Members see the emblem and sticker panels, with the plan cards and subscribe button
        // hidden; non-members see the reverse, and their userInfo block is hidden as well.
        if (CarMeetsApp.getInstance().isNitroMember()) {
            binding.nitroJoinCarmeetsLayout.setVisibility(View.VISIBLE);
            binding.regularJoinCarmeetsLayout.setVisibility(View.GONE);
            binding.stickerLayout.setVisibility(View.VISIBLE);
            binding.paymentSelectionLayout.setVisibility(View.GONE);
            binding.subscribe.setVisibility(View.GONE);

            setupStickerCode();
        } else {
            binding.nitroJoinCarmeetsLayout.setVisibility(View.GONE);
            binding.userInfo.setVisibility(View.GONE);
            binding.regularJoinCarmeetsLayout.setVisibility(View.VISIBLE);
            binding.stickerLayout.setVisibility(View.GONE);
            binding.paymentSelectionLayout.setVisibility(View.VISIBLE);
            binding.subscribe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects the sticker discount codes from CMConfig.DISCOUNTS_CODES, shows one at random and
     * links it to the shop page inside WebActivity. An unreadable element is skipped on its own,
     * while a missing array leaves the list empty, so the label shows an empty string. Each call
     * may pick a different code, and the click listener captures the chosen one, so the link
     * matches the text shown.
     */
    private void setupStickerCode() {
        JSONObject discounts = CMConfig.DISCOUNTS_CODES;
        ArrayList<String> stickerDiscounts = new ArrayList<>();
        try {
            JSONArray stickerDiscountArray = discounts.getJSONArray("vehicleQrStickerShopifyCodes");
            if (stickerDiscountArray != null) {
                for (int i = 0; i < stickerDiscountArray.length(); i++) {
                    try {
                        String sticker = stickerDiscountArray.getString(i);
                        stickerDiscounts.add(sticker);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String randomSticker = getRandomElement(stickerDiscounts);
        binding.stickerCode.setText(randomSticker);
        binding.stickerCode.setOnClickListener(view -> {
            Intent intent = new Intent(JoinNitroActivity.this, WebActivity.class);
            intent.putExtra("url", "https://shop.storefront.example/discount/" + randomSticker + "?redirect=%2Fproducts%2Fcarmeets-profile-sticker-1");
            startActivity(intent);
        });
    }

    /**
     * Returns an empty string for an empty list, where nextInt(0) would throw; otherwise each
     * index is equally likely, for example 0, 1 or 2 for a list of size 3.
     */
    public String getRandomElement(ArrayList<String> list) {
        if (list.isEmpty()) {
            return "";
        }
        Random rand = new Random();
        return list.get(rand.nextInt(list.size()));
    }

    /**
     * Called only after nitroEmblem is set. A matching EmblemGrants row for the current user marks
     * the emblem claimed, while no row or any query error marks it unclaimed.
     */
    private void checkEmblem() {
        ParseQuery<ParseObject> emGrantQuery = ParseQuery.getQuery("EmblemGrants");
        emGrantQuery.whereEqualTo("user", User.me());
        emGrantQuery.whereEqualTo("emblem", nitroEmblem.parseObject);
        emGrantQuery.getFirstInBackground((grant, e) -> {
            if (grant != null) {
                setNitroEmblemStatus(true);
            } else {
                setNitroEmblemStatus(false);
            }
        });
    }

    /**
     * The single place that keeps isNitroEmblemClaimed and the button label in step.
     */
    private void setNitroEmblemStatus(boolean status) {
        isNitroEmblemClaimed = status;
        if (status) {
            binding.claimEmblem.setText("Unequip Emblem");
        } else {
            binding.claimEmblem.setText("Claim Emblem");
        }
    }

    private void setupBilling() {
        // Passing this activity as the handler routes initialization, purchase and error callbacks
        // to the overrides below.
        bp = new BillingProcessor(JoinNitroActivity.this, getString(R.string.billing_license), this);
        // The no-argument Handler binds to the current thread's looper, which here is the main
        // thread, so initialize runs on the UI thread 500 ms later.
        new Handler().postDelayed(() -> bp.initialize(), 500);
    }

    /**
     * Requests store details for the three plan IDs, writes each plan's price text, then derives
     * per-month figures for the quarterly and annual plans. The try covers only building and
     * sending the request; the callback runs later, outside it, and onSkuDetailsError leaves the
     * price views unchanged.
     */
    @SuppressLint("SetTextI18n")
    private void renderPrice() {
        final ArrayList<String> listIds;
        try {
            // Getting price string from product details
            listIds = new ArrayList<>();
            listIds.add(MONTHLY_NITRO_PRODUCT_ID);
            listIds.add(QUARTERLY_NITRO_PRODUCT_ID);
            listIds.add(ANNUAL_NITRO_PRODUCT_ID);
            bp.getSubscriptionsListingDetailsAsync(listIds, new BillingProcessor.ISkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(List<SkuDetails> products) {
                    SkuDetails monthly = null;
                    SkuDetails quarterly = null;
                    SkuDetails annual = null;
                    // Matches results to plans by productId; any other ID in the response is
                    // ignored.
                    for (SkuDetails p : products) {
                        if (p.productId.equals(MONTHLY_NITRO_PRODUCT_ID)) {
                            monthly = p;
                        } else if (p.productId.equals(QUARTERLY_NITRO_PRODUCT_ID)) {
                            quarterly = p;
                        } else if (p.productId.equals(ANNUAL_NITRO_PRODUCT_ID)) {
                            annual = p;
                        }
                    }
                    binding.txtMonthlyPrice.setText(monthly.priceText);
                    binding.txtQuarterlyPrice.setText(quarterly.priceText);
                    binding.txtAnnualPrice.setText(annual.priceText);
                    double monthlyPrice = 0;
                    // Takes the first character of the store's price text as the currency symbol,
                    // so only one character is kept.
                    Character quarterlySymbol = binding.txtQuarterlyPrice.getText().charAt(0);
                    // Divides by 3 and rounds to one decimal: a priceValue of 7.99 gives 2.6633,
                    // times 10 is 26.633, Math.round gives 27, and 27 / 10.0 is 2.7.
                    monthlyPrice = (Math.round(((quarterly.priceValue / 3) * 10)) / 10.0);
                    // String.valueOf prints a double without a fixed scale, so the text shows 2.7
                    // rather than 2.70, and a whole amount shows as 3.0.
                    String quarterlyPrice = String.valueOf(monthlyPrice);
                    binding.txtTempQuarterlyPrice.setText(quarterlySymbol + quarterlyPrice);
                    Character annualSymbol = binding.txtAnnualPrice.getText().charAt(0);
                    // Same rounding over 12 months: 49.99 / 12 is 4.1658, times 10 rounds to 42,
                    // giving 4.2.
                    monthlyPrice = Math.round((annual.priceValue / 12) * 10) / 10.0;
                    String annualPrice = String.valueOf(monthlyPrice);
                    binding.txtTempMonthlyPrice.setText(annualSymbol + annualPrice);
                }

                @Override
                public void onSkuDetailsError(String error) {
                }
            });


        } catch (Exception e) {
            Toast.makeText(JoinNitroActivity.this, "Price representation error!! Please contact to CarMeets Admin", Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Consumes the purchase, then on success logs it, re-verifies membership, marks the user a
     * member locally, claims the emblem and posts SubscriptionUpdateEvent, which this activity
     * also receives. A consume error is ignored and leaves the screen open.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable PurchaseInfo details) {
        bp.consumePurchaseAsync(productId, new BillingProcessor.IPurchasesResponseListener() {
            @Override
            public void onPurchasesSuccess() {
                CarMeetsApp.getInstance().logSubscription(bp, productId);
                CarMeetsApp.getInstance().verifyMembership();
                CarMeetsApp.getInstance().setNitroMember(true);
                CarMeetsAPI.getInstance().claimEmblem(nitroEmblem);
                EventBus.getDefault().post(new SubscriptionUpdateEvent());


                // OnboardingNextEvent is posted whether or not the screen was opened in onboarding
                // mode; the activity then finishes through the stored activity reference.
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

    /**
     * Every billing error, whatever its code, is shown to the user as a cancelled purchase; the
     * throwable, when present, is logged to Crashlytics.
     */
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Toast.makeText(JoinNitroActivity.this, "Purchase cancelled", Toast.LENGTH_SHORT).show();
        if (error != null) {
            FirebaseCrashlytics.getInstance().log(error.toString());
        }
    }

    @Override
    public void onBillingInitialized() {
        // Waits a further 100 ms after initialization before renderPrice asks for product details.
        new Handler().postDelayed(() -> renderPrice(), 100);
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * Receives every SubscriptionUpdateEvent, including the one onProductPurchased posts, and
     * redraws the top panel 100 ms later, after setNitroMember has changed what isNitroMember
     * returns.
     */
    @Subscribe
    public void onMessageEvent(SubscriptionUpdateEvent subscriptionUpdateEvent) {
        new Handler().postDelayed(() -> setupTopPanel(), 100);
    }
}
