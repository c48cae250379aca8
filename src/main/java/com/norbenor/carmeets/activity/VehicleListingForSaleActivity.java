/*
 * Lets the user buy a premium or featured listing through Google Play billing and attach it to a
 * vehicle stored as Parse objects. Pending state is kept in public static fields (vehicle,
 * listing, listings, listingLoaded), so it outlives any one instance of the activity. On create,
 * the activity sets up billing and opens a ListingDialog when the user already has listings with
 * no vehicle. The price buttons are wired by load(), which only a SubscriptionUpdateEvent
 * triggers. A click reuses an owned listing, creates a free Nitro premium listing, or starts a
 * Play purchase. After the purchase is consumed, onProductPurchased saves a Listing, and a
 * ListingSaleEvent attaches the chosen listing to the vehicle through postListing.
 */
package com.norbenor.carmeets.activity;

import android.graphics.Paint;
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
import com.norbenor.carmeets.databinding.ActivityVehicleForSaleBinding;
import com.norbenor.carmeets.dialog.ListingDialog;
import com.norbenor.carmeets.event.ListingSaleEvent;
import com.norbenor.carmeets.event.SubscriptionUpdateEvent;
import com.norbenor.carmeets.util.Listing;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VehicleListingForSaleActivity extends BaseActivity implements BillingProcessor.IBillingHandler {

    /**
     * Play product IDs. purchaseListing derives the listing type from whether an ID contains
     * "premium" or "featured", so every ID must keep one of those substrings.
     */
    private static final String PREMIUM_LISTING_ID = "android.com.carmeets.meets.premium.listing";
    private static final String FEATURED_LISTING_ID = "android.com.carmeets.meets.featured.listing";
    private static final String NITRO_PREMIUM_LISTING_ID = "android.com.carmeets.meets.nitro.premium.listing";
    private static final String NITRO_FEATURED_LISTING_ID = "android.com.carmeets.meets.nitro.featured.listing";

    /**
     * Set true once a listing is bought or chosen. It is reset to false on create, by
     * initListingLoaded and after postListing finishes.
     */
    public static boolean listingLoaded = false;
    /**
     * The vehicle a newly bought or chosen listing is attached to. When null, listings are saved
     * without a vehicle; it is cleared in onDestroy.
     */
    public static Vehicle vehicle;

    private ActivityVehicleForSaleBinding binding;
    private BillingProcessor bp;

    // Fetched from Play Store
    private String premiumPrice;
    private String featuredPrice;
    /**
     * Never filled from the Play response; load() sets it to the fixed text "Free".
     */
    private String nitroPremiumPrice;
    private String nitroFeaturedPrice;

    /**
     * The user's listings not yet attached to a vehicle. It stays null until the first query
     * succeeds, and each successful fetch replaces the whole list.
     */
    public static ArrayList<Listing> listings;
    /**
     * The listing being created or applied. postListing reads it and must not run while it is
     * null, because it is dereferenced before any query.
     */
    public static Listing listing;
    /**
     * Values stored in Listing.type. checkListing and the Parse queries compare against these
     * exact strings.
     */
    private static final String PREMIUM = "premium";
    private static final String FEATURED = "featured";

    /**
     * Refreshes listings without showing the dialog. If the query fails, the previous list is kept
     * unchanged.
     */
    public static void fetchListings() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Listing");
        query.whereEqualTo("user",User.me());
        // Matching vehicle against null limits the results to listings that have not been applied
        // yet.
        query.whereEqualTo("vehicle",null);
        query.findInBackground((objects, e) -> {
            if (e == null) {
                listings = new ArrayList<>();
                for (ParseObject object: objects) {
                    listings.add(new Listing(object));
                }
            }
        });
    }

    /**
     * Builds a new Listing, makes it the static current listing, and saves it in the background.
     * The vehicle is optional. The log line runs when the save callback fires, whatever error it
     * reports.
     */
    public static void loadListing(String productId,String pricePaid,ParseUser user,String type,Vehicle vehicle) {
        listing = new Listing();
        listing.productId = productId;
        listing.pricePaid = pricePaid;
        listing.user = user;
        listing.type = type;
        if (vehicle != null) {
            listing.vehicle = vehicle.parseObject;
        }
        listing.save(e -> {
            Logger.i(User.me().getObjectId()+" successfully purchased "+type);
        });
    }

    /**
     * Attaches the current listing to the given vehicle. It does nothing if the vehicle is null or
     * empty, or if the listing already has a vehicle. The Parse query checks whether this user
     * already has a listing of the same type on this vehicle, and the attach only happens when
     * none exists. The steps run strictly in sequence: save the listing, link it on the vehicle,
     * save the vehicle, then notify and reset.
     */
    public static void postListing(Vehicle vehicle) {
        if (vehicle == null || vehicle.isEmpty()) return;
        if (listing.vehicle != null) return;
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Listing");
        query.whereEqualTo("user",User.me());
        query.whereEqualTo("type",listing.type);
        query.whereEqualTo("vehicle",vehicle.parseObject);
        query.findInBackground((objects, e) -> {
            if (e == null && objects.size() == 0) {
                if (vehicle != null) {
                    listing.vehicle = vehicle.parseObject;
                }
                listing.save(error -> {
                    vehicle.listing = listing;
                    vehicle.listingProductId = listing.productId;
                    vehicle.save(error1 -> {
                        // A notification goes out only for featured listings, and only when the
                        // vehicle has a model to notify about.
                        if (VehicleListingForSaleActivity.listing != null) {
                            if (VehicleListingForSaleActivity.listing.type.equals("featured")) {
                                if(vehicle.modelDb != null)
                                    CarMeetsAPI.getInstance().sendInventoryNotification(vehicle.modelDb.getId(),vehicle.getId());
                            }
                        }
                        // Clears the pending state so the next purchase starts fresh. The refetch
                        // drops the now-attached listing from listings.
                        VehicleListingForSaleActivity.listingLoaded = false;
                        VehicleListingForSaleActivity.listing = null;
                        VehicleListingForSaleActivity.fetchListings();
                    });
                });
            }
        });
    }

    /**
     * Clears all pending static state: the vehicle, the loaded flag and the current listing.
     */
    public static void initListingLoaded() {
        vehicle = null;
        listingLoaded = false;
        listing = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vehicle = null;
        // Releases the billing connection opened in setupBilling and stops event delivery
        // registered in onStart.
        bp.release();
        EventBus.getDefault().unregister(this);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// LifeCycle ///////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity comes back to the foreground. EventBus throws if the
        // same subscriber registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding =  ActivityVehicleForSaleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Billing is set up first so that bp exists before load() or any purchase button uses it.
        setupBilling();

        binding.back.setOnClickListener(v -> onBackPressed());
        binding.skip.setOnClickListener(v -> finish());

        if (CarMeetsApp.getInstance().isNitroMember()) {
            binding.joinNitro.setVisibility(View.GONE);
        } else {
            binding.joinNitro.setVisibility(View.VISIBLE);
            binding.joinNitro.setOnClickListener(v -> navigateTo(JoinNitroActivity.class));
        }
        // Opens the dialog asynchronously if unattached listings exist; the pending flag is reset
        // either way.
        fetchAndShowListings();
        listingLoaded = false;
        CarMeetsApp.getInstance().verifyMembership();
    }

    /**
     * Same query as fetchListings, but it also shows the dialog once results arrive.
     */
    public void fetchAndShowListings() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Listing");
        query.whereEqualTo("user",User.me());
        query.whereEqualTo("vehicle",null);
        query.findInBackground((objects, e) -> {
            if (e == null) {
                listings = new ArrayList<>();
                for (ParseObject object: objects) {
                    listings.add(new Listing(object));
                }
                showListings();
            }
        });
    }

    /**
     * The dialog opens only when at least one unattached listing exists. Any exception while
     * opening it is logged to Crashlytics and reported with a toast instead of crashing.
     */
    private void showListings() {
        try{
            if (listings.size() > 0) {
                new ListingDialog(listings).show(getSupportFragmentManager(),"");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("showListing error");
            Toast.makeText(this, "Your listing has some issue please contact support@listing-help.example", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests Play details for all four products and stores their price text when the response
     * arrives. It then shows or hides the Nitro price views depending on membership and wires the
     * purchase buttons.
     */
    private void load() {
        ArrayList<String> productIds = new ArrayList<>();
        productIds.add(PREMIUM_LISTING_ID);
        productIds.add(FEATURED_LISTING_ID);
        productIds.add(NITRO_PREMIUM_LISTING_ID);
        productIds.add(NITRO_FEATURED_LISTING_ID);
        bp.getPurchaseListingDetailsAsync(productIds, new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> productDetails) {
                SkuDetails premium = null;
                SkuDetails featured = null;
                SkuDetails nitroFeatured = null;
                // The Nitro premium product is not matched here, because its price is always shown
                // as "Free".
                for (SkuDetails skuDetails : productDetails) {
                    if (skuDetails.productId.equals(PREMIUM_LISTING_ID)) {
                        premium = skuDetails;
                    } else if (skuDetails.productId.equals(FEATURED_LISTING_ID)) {
                        featured = skuDetails;
                    } else if (skuDetails.productId.equals(NITRO_FEATURED_LISTING_ID)) {
                        nitroFeatured = skuDetails;
                    }
                }
                premiumPrice = premium.priceText;
                nitroPremiumPrice = "Free";

                featuredPrice = featured.priceText;
                nitroFeaturedPrice = nitroFeatured.priceText;
            }

            @Override
            public void onSkuDetailsError(String error) {

            }
        });
        if (CarMeetsApp.getInstance().isNitroMember()) {
            binding.nitroPremiumPrice.setVisibility(View.VISIBLE);
            binding.nitroFeaturedPrice.setVisibility(View.VISIBLE);
            // OR-ing the flag keeps the existing paint flags while striking through the regular
            // price for Nitro members.
            binding.premiumPrice.setPaintFlags(binding.premiumPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            binding.featuredPrice.setPaintFlags(binding.featuredPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            binding.premiumListing.setVisibility(View.VISIBLE);
            binding.nitroPremiumPrice.setVisibility(View.GONE);
            binding.nitroFeaturedPrice.setVisibility(View.GONE);
        }
        binding.nitroPremiumPrice.setText(nitroPremiumPrice);
        binding.nitroFeaturedPrice.setText(nitroFeaturedPrice);
        binding.premiumPrice.setText(premiumPrice);
        binding.featuredPrice.setText(featuredPrice);
        binding.premiumListing.setOnClickListener(v -> premiumListener());
        binding.featuredListing.setOnClickListener(v -> featuredListener());
        // The upgrade button shares the featured handler, so both go through the same
        // owned-listing check.
        binding.upgradeToFeatured.setOnClickListener(v -> featuredListener());
    }


    /**
     * Returns true if any unattached listing has the given type. listings must be loaded first.
     */
    private boolean checkListing(String type) {
        for (Listing listing: listings) {
            if (listing.type.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three cases: if an unused premium listing is owned, the dialog opens so it can be applied;
     * Nitro members get a free listing saved directly without billing; everyone else goes to a
     * Play purchase.
     */
    private void premiumListener() {
        if (checkListing(PREMIUM)) {
            showListings();
        } else {
            if (CarMeetsApp.getInstance().isNitroMember()) {
                Toast.makeText(this, "You subscribed Nitro membership.\nPremium Listing is free for you!", Toast.LENGTH_SHORT).show();
                loadListing(NITRO_PREMIUM_LISTING_ID,"Free",User.me(),PREMIUM,vehicle);
            } else {
                purchaseListing(PREMIUM_LISTING_ID);
            }
        }
    }

    /**
     * The type is taken from the product ID, so NITRO_FEATURED_LISTING_ID contains "featured" and
     * resolves to FEATURED. Before launching billing, the server is asked whether this user
     * already has an unattached listing of that type. If so, the user is told and the screen
     * closes instead of charging again.
     */
    private void purchaseListing(String listingId) {
        String type = "";
        if(listingId.contains(PREMIUM)) {
            type = PREMIUM;
        } else if (listingId.contains(FEATURED)) {
            type = FEATURED;
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Listing");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("type", type);
        query.whereDoesNotExist("vehicle");
        query.findInBackground((objects, e) -> {
            if (e == null) {
                if (objects.size() == 0) {
                    // Opens the Play purchase flow. The result arrives in onProductPurchased or
                    // onBillingError.
                    bp.purchase(this, listingId);
                } else {
                    Toast.makeText(this, "You already have this listing", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    private void featuredListener() {
        if (checkListing(FEATURED)) {
            showListings();
        } else {
            // Nitro members still pay for featured listings, but through the separate Nitro
            // product.
            if (CarMeetsApp.getInstance().isNitroMember()) {
                purchaseListing(NITRO_FEATURED_LISTING_ID);
            } else {
                purchaseListing(FEATURED_LISTING_ID);
            }
        }
    }

    private void setupBilling() {
        // The license key comes from resources, and this activity receives all billing callbacks.
        bp = new BillingProcessor(this, getString(R.string.billing_license), this);
        bp.initialize();
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        bp.consumePurchaseAsync(productId, new BillingProcessor.IPurchasesResponseListener() {
            @Override
            public void onPurchasesSuccess() {
                CarMeetsApp.getInstance().logPurchase(bp,productId);
                if (productId.equals(PREMIUM_LISTING_ID)) {
                    loadListing(PREMIUM_LISTING_ID,premiumPrice,User.me(),PREMIUM,vehicle);
                } else if (productId.equals(FEATURED_LISTING_ID)) {
                    loadListing(FEATURED_LISTING_ID,featuredPrice,User.me(),FEATURED,vehicle);
                } else if (productId.equals(NITRO_FEATURED_LISTING_ID)) {
                    loadListing(NITRO_FEATURED_LISTING_ID,featuredPrice,User.me(),FEATURED,vehicle);
                }
                // Marks a listing as bought, offers the dialog and closes the screen; the listing
                // save continues in the background.
                listingLoaded = true;
                showListings();
                finish();
            }

            @Override
            public void onPurchasesError() {

            }
        });
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Every billing error, including a user cancel, is shown as a cancellation. The details
        // are logged when present.
        Toast.makeText(this, "Purchase cancelled", Toast.LENGTH_SHORT).show();
        if (error != null) {
            FirebaseCrashlytics.getInstance().log(error.toString());
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }


    //////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Events ///////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////
    @Subscribe
    public void onMessageEvent(ListingSaleEvent event) {
        // Adopts the listing chosen elsewhere as current. It is applied only when a real vehicle
        // is pending, and the screen closes in both cases.
        listing = event.listing;
        listingLoaded = true;
        if (vehicle != null && !vehicle.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Your listing is applied to "+vehicle.shortName, Toast.LENGTH_SHORT).show();
            postListing(vehicle);
        }
        finish();
    }

    @Subscribe
    public void onMessageEvent(SubscriptionUpdateEvent event) {
        // The Handler is bound to the looper of the thread delivering the event, so load() runs on
        // that thread 100 ms later.
        new Handler().postDelayed(() -> {
            load();
        }, 100);
    }
}
