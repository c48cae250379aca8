/*
 * Shows the shop account screen. A stored customer access token decides whether the main button
 * acts as Login (opens the login screen) or Logout (ends the session). A ShopifyAccountEvent
 * received while the screen is alive re-checks the token against the shop and flips the button to
 * Logout. Policy buttons open configured URLs in WebActivity.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityShopifyAccountViewBinding;
import com.norbenor.carmeets.event.ShopifyAccountEvent;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class ShopifyAccountActivity extends BaseActivity {

    /**
     * View binding created in onBaseCreate; every handler here assumes it is already set.
     */
    private ActivityShopifyAccountViewBinding binding;

    @Override
    public void onStart()
    {
        super.onStart();
        // onStart can run several times per instance, so the check avoids registering twice, which
        // EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters only on destroy, so events posted while the screen is stopped are still
        // handled.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityShopifyAccountViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.back.setOnClickListener(v -> {
            onBackPressed();
        });
        binding.ordersReturns.setOnClickListener(v -> {
            startActivity(new Intent(this, ShopifyOrderActivity.class));
        });

        String accessToken = CarMeetsApp.getInstance().getShopifyCustomerAccessToken();
        // The button state is chosen from the locally stored token alone; the token is not
        // verified here.
        if (accessToken != null){
            setupLogout(accessToken);
        }else{
            setupLogin();
        }
        setupPolicy();
    }
    private void setupPolicy(){
        // All three URLs are read before any listener is set. A missing key (JSONException) or
        // absent config (NullPointerException) leaves all three buttons without a click action.
        try {
            String termsUrl = CMConfig.URLS.getString("shopifyTermsAndConditions");
            String privacyUrl = CMConfig.URLS.getString("shopifyPrivacyPolicy");
            String returnUrl = CMConfig.URLS.getString("shopifyReturnPolicy");
            binding.termsConditionsPolicy.setOnClickListener(v -> {
                Intent i = new Intent(this, WebActivity.class);
                i.putExtra("url", termsUrl);
                startActivity(i);
            });
            binding.privacyPolicy.setOnClickListener(v -> {
                Intent i = new Intent(this, WebActivity.class);
                i.putExtra("url", privacyUrl);
                startActivity(i);
            });
            binding.returnPolicy.setOnClickListener(v -> {
                Intent i = new Intent(this, WebActivity.class);
                i.putExtra("url", returnUrl);
                startActivity(i);
            });
        }catch(JSONException e){
            e.printStackTrace();
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches customer data with the stored token and switches to Logout only when the request
     * returns a response. On failure the button stays as it is.
     */
    @Subscribe
    public void onMessageEvent(ShopifyAccountEvent event)
    {
        String accessToken = CarMeetsApp.getInstance().getShopifyCustomerAccessToken();
        if (accessToken != null){
            ShopifyWorker.getCustomerData(accessToken, new GraphCall.Callback(){
                @Override
                public void onResponse(GraphResponse graphResponse) {
                    // The GraphCall callback is not assumed to run on the main thread, so view
                    // changes are posted to it.
                    runOnUiThread(() -> {
                        setupLogout(accessToken);
                    });
                }

                @Override
                public void onFailure(GraphError graphError) {

                }
            });
        }
    }

    private void setupLogin(){
        binding.login.setText("Login");
        binding.login.setOnClickListener(v -> {
            startActivity(new Intent(this, ShopifyLoginActivity.class));
        });
    }

    private void setupLogout(String accessToken){
        binding.login.setText("Logout");
        binding.login.setOnClickListener(v -> {
            logout(accessToken);
        });
    }

    /**
     * Whatever the server answers, the button reverts to Login and the stored customer info is
     * cleared, so the local session always ends.
     */
    private void logout(String accessToken){
        ShopifyWorker.logout(accessToken, new GraphCall.Callback(){
            @Override
            public void onResponse(GraphResponse graphResponse) {
                runOnUiThread(() -> setupLogin());
                CarMeetsApp.getInstance().setShopifyCustomerInfo(null, null);
            }

            @Override
            public void onFailure(GraphError graphError) {
                runOnUiThread(() -> setupLogin());
                CarMeetsApp.getInstance().setShopifyCustomerInfo(null, null);
            }
        });
    }
}
