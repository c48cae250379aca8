// Stand-in for the anjlab in-app billing library (needs Play Billing, not here): a store that answers unpaid.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing with no store behind it: it initializes, owns nothing, lists no products and refuses
 * every purchase. Handlers and listeners are called on the main looper after the call returns.
 */
public class BillingProcessor {
    /** Error code reported for purchases: billing is not available on this device. */
    private static final int BILLING_UNAVAILABLE = 3;

    private final IBillingHandler handler;
    private boolean connected;

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface IPurchasesResponseListener {
        void onPurchasesSuccess();

        void onPurchasesError();
    }

    public interface ISkuDetailsResponseListener {
        void onSkuDetailsResponse(List<SkuDetails> products);

        void onSkuDetailsError(String error);
    }

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    public void initialize() {
        connected = true;
        post(() -> {
            if (connected && handler != null) handler.onBillingInitialized();
        });
    }

    public void release() {
        connected = false;
    }

    public boolean purchase(Activity activity, String productId) {
        return refuse(productId);
    }

    public boolean subscribe(Activity activity, String productId) {
        return refuse(productId);
    }

    public void loadOwnedPurchasesFromGoogleAsync(IPurchasesResponseListener listener) {
        post(listener::onPurchasesSuccess);
    }

    public List<String> listOwnedSubscriptions() {
        return new ArrayList<>();
    }

    public PurchaseInfo getSubscriptionPurchaseInfo(String productId) {
        return null;
    }

    /** Nothing is ever owned, so there is nothing to consume. */
    public void consumePurchaseAsync(String productId, IPurchasesResponseListener listener) {
        post(listener::onPurchasesError);
    }

    public void getPurchaseListingDetailsAsync(String productId, ISkuDetailsResponseListener listener) {
        noProducts(listener);
    }

    public void getPurchaseListingDetailsAsync(ArrayList<String> productIds, ISkuDetailsResponseListener listener) {
        noProducts(listener);
    }

    public void getSubscriptionListingDetailsAsync(String productId, ISkuDetailsResponseListener listener) {
        noProducts(listener);
    }

    public void getSubscriptionsListingDetailsAsync(ArrayList<String> productIds, ISkuDetailsResponseListener listener) {
        noProducts(listener);
    }

    private boolean refuse(String productId) {
        post(() -> {
            if (handler != null) handler.onBillingError(BILLING_UNAVAILABLE,
                    new IllegalStateException("Billing is not available: " + productId + " was not bought"));
        });
        return false;
    }

    private static void noProducts(ISkuDetailsResponseListener listener) {
        post(() -> listener.onSkuDetailsError("Billing is not available: no product details"));
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
