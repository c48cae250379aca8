/*
 * Logs a customer into a Shopify store account from an email and password form. It registers
 * itself with the host ShopifyLoginActivity, whose login trigger runs shopifyLogin, and forwards
 * the create-account link to an optional listener. The response is handled on the UI thread, where
 * the access token is read, stored in CarMeetsApp with the email, and a ShopifyAccountEvent is
 * posted. After that the first user error is shown, or on success the shop account is updated and
 * the activity finishes.
 */
package com.norbenor.carmeets.fragment.shopify_login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.norbenor.carmeets.activity.ShopifyLoginActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentShopifyLoginViewBinding;
import com.norbenor.carmeets.event.ShopifyAccountEvent;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopifyLoginFragment extends Fragment {
    FragmentShopifyLoginViewBinding binding;
    /**
     * Null until setClickCreateAccountListener is called; a tap on create-account does nothing
     * while it is null.
     */
    onClickCreateAccount mOnClickCreateAccount;

    public interface onClickCreateAccount {
        void onClick();
    }

    public void setClickCreateAccountListener(onClickCreateAccount onClickCreateAccount) {
        this.mOnClickCreateAccount = onClickCreateAccount;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the fragment's own inflater and no parent; the binding root is returned
        // below.
        binding = FragmentShopifyLoginViewBinding.inflate(getLayoutInflater());

        binding.createAccount.setOnClickListener(view -> {
            if (mOnClickCreateAccount != null)
                mOnClickCreateAccount.onClick();
        });

        ((ShopifyLoginActivity) getActivity()).setLoginListener(new ShopifyLoginActivity.LoginShopifyListener() {
            @Override
            public void login() {
                // The host must be a ShopifyLoginActivity or the cast above throws. The listener
                // handed to it calls into this fragment's current binding.
                shopifyLogin();
            }
        });

        return binding.getRoot();
    }

    private void shopifyLogin() {
        // Email and password are both trimmed and the email lowercased, the same way
        // ShopifySignUpFragment sends them at account creation; the password keeps its case.
        ShopifyWorker.login(binding.email.getText().toString().toLowerCase().trim(), binding.password.getText().toString().trim(), new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                // The callback can run off the main thread, and the Toasts, view reads and finish
                // need the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String customerAccessToken = "";
                        try {
                            List<Storefront.UserError> errors = response.errors();
                            // If the payload or the token along this chain is null, the call
                            // throws and the catch shows "Login failed", so nothing is stored.
                            customerAccessToken = response.data().getCustomerAccessTokenCreate().getCustomerAccessToken().getAccessToken();
                            // Stores the email field as typed, while the request above sent it
                            // trimmed and lowercased.
                            CarMeetsApp.getInstance().setShopifyCustomerInfo(customerAccessToken, binding.email.getText().toString());
                            // Posted before the error check, so subscribers hear of every response
                            // that yields a token.
                            EventBus.getDefault().post(new ShopifyAccountEvent());
                            if (errors.size() > 0)
                                Toast.makeText(getContext(), errors.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            else {
                                Toast.makeText(getContext(), "Login successfully", Toast.LENGTH_SHORT).show();
                                // The shop account is updated and the host activity closed only
                                // when the error list is empty.
                                CarMeetsApp.getInstance().updateShopAccount(customerAccessToken, getContext());
                                getActivity().finish();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), "Login failed", Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(@NonNull GraphError error) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Shows the library's error message for a failed request; nothing is
                            // stored.
                            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), "Login failed", Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
