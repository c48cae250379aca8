/*
 * Creates a Shopify customer account from email, password, confirmation and name fields. It
 * registers a sign-up listener with the host ShopifyLoginActivity, and when that listener fires
 * with matching passwords it sends the request through ShopifyWorker.createCustomerAccount. On the
 * UI thread the response posts a ShopifyAccountEvent, then shows the first user error, or a
 * success message before finishing the activity. No access token is stored here.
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
import com.norbenor.carmeets.databinding.FragmentShopifySignupViewBinding;
import com.norbenor.carmeets.event.ShopifyAccountEvent;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopifySignUpFragment extends Fragment {
    FragmentShopifySignupViewBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the fragment's own inflater and no parent, the same way the login form is.
        binding = FragmentShopifySignupViewBinding.inflate(getLayoutInflater());

        ((ShopifyLoginActivity) getActivity()).setSignUpListener(new ShopifyLoginActivity.SignUpShopifyListener() {
            @Override
            public void signUp() {
                // The passwords are compared exactly as typed, before trimming. A
                // mismatch only shows a Toast and sends no request.
                if (binding.confirmPassword.getText().toString().equals(binding.password.getText().toString()))
                    shopifySignUp();
                else {
                    // For example, a password of "abc " with a confirmation of "abc" ends up here,
                    // even though the trimmed password that would be sent equals the confirmation.
                    Toast.makeText(getContext(), "Please check your information", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return binding.getRoot();
    }

    private void shopifySignUp() {
        // Email and password are trimmed and the email lowercased as in the login fragment; the
        // password keeps its case, and names are only trimmed.
        ShopifyWorker.createCustomerAccount(binding.email.getText().toString().toLowerCase().trim(), binding.password.getText().toString().trim(), binding.firstName.getText().toString().trim(), binding.lastName.getText().toString().trim(), new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                // The callback can run off the main thread, and the Toasts and finish need the UI
                // thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Posted first, so subscribers are told of every response that reaches
                            // this block, including those carrying user errors.
                            EventBus.getDefault().post(new ShopifyAccountEvent());
                            List<Storefront.UserError> errors = response.errors();
                            // Only the first error's message is shown; an empty list counts as
                            // success.
                            if (errors.size() > 0)
                                Toast.makeText(getContext(), errors.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            else {
                                Toast.makeText(getContext(), "SignUp successfully", Toast.LENGTH_SHORT).show();
                                // Closes the host activity; no access token is requested or stored
                                // on this path.
                                getActivity().finish();
                            }
                        } catch (Exception ex) {
                            // Any exception in the block ends here, such as a null errors list or
                            // a null activity at finish.
                            Toast.makeText(getContext(), "SignUp failed", Toast.LENGTH_SHORT).show();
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
                            // Shows the library's message for a failed request; the form stays
                            // open for another try.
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
