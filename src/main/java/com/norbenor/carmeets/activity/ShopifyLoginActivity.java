/*
 * Hosts the shop login and sign-up fragments in one container under a shared confirm button. The
 * activity only forwards confirm taps to the listener that the shown fragment registered through
 * setLoginListener or setSignUpListener. Tapping create-account in the login fragment swaps in the
 * sign-up fragment and rewires the button.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.databinding.ActivityShopifyLoginViewBinding;
import com.norbenor.carmeets.fragment.shopify_login.ShopifyLoginFragment;
import com.norbenor.carmeets.fragment.shopify_login.ShopifySignUpFragment;

public class ShopifyLoginActivity extends BaseActivity implements ShopifyLoginFragment.onClickCreateAccount{

    private ActivityShopifyLoginViewBinding binding;
    private LoginShopifyListener loginShopifyListener;
    private SignUpShopifyListener signUpShopifyListener;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityShopifyLoginViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // commitNow places the login fragment synchronously, so the lookup below finds it in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, ShopifyLoginFragment.class, null).commitNow();
        getSupportFragmentManager().executePendingTransactions();

        this.runOnUiThread(() -> {
            ShopifyLoginFragment loginFragment = (ShopifyLoginFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            loginFragment.setClickCreateAccountListener(this);
            loginFragment.setClickCreateAccountListener(this);
        });

        binding.confirm.setOnClickListener(v -> {
            login();
        });
    }
    // interface of onClickCreateAccount
    @Override
    public void onClick() {
        // Acts only while the login fragment is shown, so repeated taps don't replace the sign-up
        // fragment again.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ShopifyLoginFragment){
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, ShopifySignUpFragment.class, null).commit();
            binding.confirm.setText("SIGN UP");
            binding.confirm.setOnClickListener(v -> {
                signUp();
            });
        }
    }

    public interface LoginShopifyListener {
        public void login();
    }
    public interface SignUpShopifyListener {
        public void signUp();
    }

    public void setLoginListener(LoginShopifyListener loginShopifyListener){
        this.loginShopifyListener = loginShopifyListener;
    }

    public void setSignUpListener(SignUpShopifyListener signUpShopifyListener){
        this.signUpShopifyListener = signUpShopifyListener;
    }

    private void login(){
        // The login fragment must have called setLoginListener before confirm is tapped; otherwise
        // this call throws a NullPointerException.
        loginShopifyListener.login();
    }
    private void signUp(){
        // Likewise needs setSignUpListener to have been called by the sign-up fragment.
        signUpShopifyListener.signUp();
    }
}
