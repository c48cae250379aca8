/*
 * Runs the login screen: a swipeable showcase pager, an email form that switches between sign-in
 * and registration, and Facebook and Google sign-in backed by Parse users. Each button routes
 * through a policy dialog whose agree button starts the chosen flow while the shared progress
 * dialog is shown. New social users get name, email and essentials filled in, optionally a
 * downloaded profile picture, then are saved with this activity as the SaveCallback. Every
 * successful path meets in finishLogin, which applies user settings and opens onboarding or the
 * main screen based on isNew.
 */
package com.norbenor.carmeets.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.LoginAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityLoginBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.util.KeyboardUtils;
import com.norbenor.carmeets.util.Logger;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.facebook.ParseFacebookUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as the SaveCallback for new social users, so done() is the step that continues login after
 * their save, and as the keyboard listener that hides the logo and bottom panel.
 */
public class LoginActivity extends BaseLoginActivity implements SaveCallback, KeyboardUtils.SoftKeyboardToggleListener {
    /**
     * Single non-cancelable progress dialog shared by every sign-in, sign-up and social flow; each
     * flow shows it before starting and dismisses it in its callbacks.
     */
    private DonutDialog mProgressDialog;
    private ActivityLoginBinding binding;
    private OkHttpClient mClient;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it and
     * forwards any other code to the Facebook handler.
     */
    private final int RC_SIGN_IN = 34;
    /**
     * True after a registration or a first-time social login and false after an email sign-in;
     * finishLogin reads it to send new users to onboarding.
     */
    private boolean isNew = false;
    /**
     * True while the email form is in sign-in mode and false in register mode; only showEmailPass
     * sets it, and the continue button and mode changer read it.
     */
    private boolean mSignIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setupLogin runs first because it creates mProgressDialog, which the continue-button
        // listener from setupEmailPass shows.
        setupLogin();
        setupEmailPass();
        setupShowcase();
        setupVideo();

        mClient = new OkHttpClient();
    }

    private void setupLogin() {
        // Initialize the progress dialog
        mProgressDialog = new DonutDialog(this);
        // The dialog can't be dismissed by the user, so it stays up until a callback dismisses it.
        mProgressDialog.setCancelable(false);

        binding.bottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom));
        binding.signUpButton.setOnClickListener(view -> showEmailPass(true));
        binding.signInButton.setOnClickListener(view -> showEmailPass(false));
        // Passing the current mSignIn flips the mode: in sign-in mode (true) it opens
        // registration, and the reverse.
        binding.modeChanger.setOnClickListener(view -> {
            showEmailPass(mSignIn);
            // showEmailPass toggles options visibility on each call, so this forces it back to
            // GONE after the flip would have shown it again.
            binding.options.setVisibility(View.GONE);
        });

        // Social media login with Facebook
        binding.fbButton.setOnClickListener(view -> {
            // Nothing starts until the user agrees to the policy; cancel only closes the dialog.
            showPolicyDialog((dialog, which) -> {
                dialog.dismiss();
                mProgressDialog.setMessage(getString(R.string.signing_in));
                mProgressDialog.show();
                handleFacebookSignIn();
            });
        });

        // Google Sign in
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestIdToken(getString(R.string.google_client_id))
                .build();
        // Requests an ID token for the configured client id, which handleGoogleSignin later passes
        // to Parse as the access token.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        binding.googleButton.setOnClickListener(view -> {
            showPolicyDialog((dialog, which) -> {
                mProgressDialog.setMessage(getString(R.string.signing_in));
                mProgressDialog.show();
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The result comes back through onActivityResult with RC_SIGN_IN and is handed to
                // handleGoogleSignin.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            });
        });

        CarMeetsApp.setupTouchFeedback(true, false, binding.fbButton, binding.googleButton);

        // Registers this activity so onToggleSoftKeyboard runs when the keyboard opens or closes;
        // onDestroy removes it.
        KeyboardUtils.addKeyboardToggleListener(binding.getRoot(), this);
    }

    private void showPolicyDialog(DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(getString(R.string.sign_up_privacy_agree)))
                .setPositiveButton(R.string.agree, listener)
                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                .create();
        // The dialog must be shown before looking up its message view, since AlertDialog creates
        // its views on show; the LinkMovementMethod makes links in the HTML message clickable.
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupEmailPass() {
        CarMeetsApp.setupTouchFeedback(true, false, findViewById(R.id.recovery));
        binding.continueButton.setOnClickListener(view -> {
            // Both modes require a valid email and a non-empty password here; the name and
            // confirmation checks below apply only to registration.
            if (CarMeetsApp.isEmailValid(binding.email.getText().toString())
                    && binding.pass.getText().length() > 0
            ) {
                showPolicyDialog((dialog, which) -> {
                    // Save the user with id and password
                    final ParseUser u = new ParseUser();
                    u.setUsername(binding.email.getText().toString().toLowerCase());
                    u.setPassword(binding.pass.getText().toString());
                    u.setEmail(binding.email.getText().toString());
                    u.put("name", binding.name.getText().toString());
                    // The user object is built even in sign-in mode, where it is not used, because
                    // both branches share this listener.
                    addEssentials(u);

                    // Sign-in logs in by credentials; registration instead signs up the user built
                    // above.
                    if (mSignIn) {
                        mProgressDialog.setMessage(getString(R.string.signing_in));
                        mProgressDialog.show();
                        ParseUser.logInInBackground(binding.email.getText().toString().toLowerCase(), binding.pass.getText().toString(), (user, e) -> {
                            if (e == null) {
                                // Hooray! The user is logged in.
                                isNew = false;
                                Logger.d("Parse sign in success");
                                // An existing user whose profile already counts as somewhat
                                // complete is marked as done with onboarding, so finishLogin can
                                // route them to the main screen.
                                if (CarMeetsApp.getInstance().isProfileSomewhatComplete()) {
                                    CarMeetsApp.getInstance().setOnboardingFinished();
                                }
                                finishLogin();
                                mProgressDialog.dismissAllowingStateLoss();
                            } else {
                                // The server message is shown with "username" replaced by "email",
                                // because the username holds the email address.
                                FirebaseCrashlytics.getInstance().log(e.toString());
                                e.printStackTrace();
                                // Login failed. Look at the ParseException to see what happened.
                                Toast.makeText(getApplicationContext(), e.getLocalizedMessage().replace("username", "email"), Toast.LENGTH_SHORT).show();
                                mProgressDialog.dismissAllowingStateLoss();
                            }
                        });
                    } else {
                        // Registration stops here with a toast if the name is blank after
                        // trimming, before any network call.
                        if (binding.name.getText().toString().trim().isEmpty()) {
                            Toast.makeText(getApplicationContext(), R.string.please_enter_valid_name, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // validatePassword shows its own toast on failure, so nothing else happens
                        // when it returns false.
                        if (validatePassword()) {
                            mProgressDialog.setMessage(getString(R.string.signing_up));
                            mProgressDialog.show();
                            u.signUpInBackground(e -> {
                                if (e == null) {
                                    // Hooray! Let them use the app now.
                                    isNew = true;
                                    // isNew is set true just before, so finishLogin sends the new
                                    // user to onboarding.
                                    Logger.d("Parse sign back_ success");
                                    CarMeetsApp.getInstance().logRegistrationComplete();
                                    finishLogin();
                                    mProgressDialog.dismissAllowingStateLoss();
                                } else {
                                    FirebaseCrashlytics.getInstance().log(e.toString());
                                    e.printStackTrace();
                                    // Signup failed. Look at the ParseException to see what happened.
                                    Toast.makeText(getApplicationContext(), e.getLocalizedMessage().replace("username", "email"), Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismissAllowingStateLoss();
                                }
                            });
                        }
                    }
                });
            } else {
                Toast.makeText(getApplicationContext(), R.string.please_enter_valid_email_pass, Toast.LENGTH_SHORT).show();
            }
        });
        // The continue and cancel buttons start hidden; views tagged for sign-in or sign-up are
        // shown by showEmailPass.
        binding.continueButton.setVisibility(View.GONE);
        binding.cancelButton.setOnClickListener(view -> onBackPressed());
        binding.cancelButton.setVisibility(View.GONE);
    }

    private void showEmailPass(boolean isRegister) {
        // isRegister true means registration, so mSignIn is its negation.
        mSignIn = !isRegister;
        // Options visibility toggles rather than being set, so each call flips it from its current
        // state.
        binding.options.setVisibility(binding.options.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        binding.signInButton.setText(mSignIn ? getResources().getString(R.string.sign_in) : getResources().getString(R.string.sign_up));
        binding.modeChanger.setVisibility(View.VISIBLE);
        binding.modeChanger.setText(mSignIn ? getResources().getString(R.string.sign_up) : getResources().getString(R.string.sign_in));
        binding.modeChanger.setBackgroundResource(mSignIn ? R.drawable.selector_sign_up : R.drawable.selector_sign_in);
        binding.continueButton.setText(!mSignIn ? getResources().getString(R.string.sign_up) : getResources().getString(R.string.sign_in));
        // The continue button takes the current mode's label and style while modeChanger shows the
        // opposite mode it switches to.
        binding.continueButton.setBackgroundResource(mSignIn ? R.drawable.selector_sign_in : R.drawable.selector_sign_up);
        binding.logo.animate().alpha(1);
        binding.darkTint.animate().alpha(0);
        binding.pager.setVisibility(View.GONE);
        binding.orDivider.setVisibility(View.VISIBLE);
        binding.indicators.setVisibility(View.GONE);
        binding.social.setVisibility(View.GONE);
        // Hide shared views and show sign up/in specific views
        for (int i = 0; i < binding.linearLayout.getChildCount(); i++) {
            // Tagged children are shown only when the tag matches the mode (for example a tag
            // containing "signUp" when registering) and hidden otherwise; untagged children are
            // left as they are.
            Object tag = binding.linearLayout.getChildAt(i).getTag();
            if (tag != null) {
                if ((isRegister && tag.toString().contains("signUp")) || (!isRegister && tag.toString().contains("signIn"))) {
                    binding.linearLayout.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    binding.linearLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Restores the showcase state from showEmailPass: pager, indicators and social buttons return,
     * and every tagged form view is hidden.
     */
    private void hideEmailPass() {
        binding.options.setVisibility(View.VISIBLE);
        // Jumps to the first page without animation so the tint and logo alpha set by
        // onPageScrolled match page 0.
        binding.pager.setCurrentItem(0, false);
        binding.pager.setVisibility(View.VISIBLE);
        binding.orDivider.setVisibility(View.GONE);
        binding.indicators.setVisibility(View.VISIBLE);
        binding.social.setVisibility(View.VISIBLE);
        binding.modeChanger.setVisibility(View.GONE);
        binding.signInButton.setText(getResources().getString(R.string.sign_in));
        // Hide sign up/in specific views
        for (int i = 0; i < binding.linearLayout.getChildCount(); i++) {
            if (binding.linearLayout.getChildAt(i).getTag() != null) {
                binding.linearLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A visible orDivider marks the email form as open, since only showEmailPass shows it and
        // hideEmailPass hides it.
        if (binding.orDivider.getVisibility() == View.VISIBLE) {
            hideEmailPass();
        } else {
            // On a later showcase page, back returns to page 0; only from page 0 does it leave the
            // activity.
            if (binding.pager.getCurrentItem() > 0) {
                binding.pager.setCurrentItem(0);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Google request code is handled here; any other result goes to
        // ParseFacebookUtils to finish the Facebook login.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignin(task);
        } else {
            ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleFacebookSignIn() {
        // The permissions string becomes a one-element list passed to the Facebook login.
        List<String> permissions = Arrays.asList(getString(R.string.fb_permissions));
        ParseFacebookUtils.logInWithReadPermissionsInBackground(this, permissions, (user, err) -> {
            if (err == null && user != null) {
                // Only a first-time Facebook user needs a Graph "me" request to fetch the name and
                // email before saving.
                if (user.isNew()) {
                    isNew = true;
                    GraphRequest request = GraphRequest.newMeRequest(
                            AccessToken.getCurrentAccessToken(),
                            (object, response) -> {
                                try {
                                    // optString returns an empty string for a missing field, so a
                                    // missing email leaves the user's email unset below.
                                    String email = response.getJSONObject().optString("email");
                                    String name = response.getJSONObject().optString("name");
                                    // The profile picture URL is built from the Facebook user id
                                    // and downloaded by saveUserWithProfilePic, whose save leads
                                    // through done() to finishLogin.
                                    String image = "https://graph.facebook.com/" + AccessToken.getCurrentAccessToken().getUserId() + "/picture?type=large";
                                    user.put("name", name);
                                    if (!email.isEmpty()) {
                                        user.setEmail(email);
                                    }
                                    addEssentials(user);
                                    saveUserWithProfilePic(image, user);
                                    CarMeetsApp.getInstance().logRegistrationComplete();
                                } catch (Exception e) {
                                    FirebaseCrashlytics.getInstance().log(e.toString());
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), R.string.facebook_fail, Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismissAllowingStateLoss();
                                }
                            });
                    request.executeAsync();
                } else {
                    // A returning Facebook user skips the Graph request and goes straight to
                    // finishLogin, marked as finished with onboarding if the profile is complete
                    // enough.
                    if (CarMeetsApp.getInstance().isProfileSomewhatComplete()) {
                        CarMeetsApp.getInstance().setOnboardingFinished();
                    }
                    finishLogin();
                }
            } else if (user != null) {
                Toast.makeText(getApplicationContext(), R.string.facebook_fail, Toast.LENGTH_SHORT).show();
            }
            // Runs on every outcome, including the new-user branch, where the Graph request is
            // still pending at this point.
            mProgressDialog.dismissAllowingStateLoss();
        });
    }

    private void handleGoogleSignin(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when Google sign-in failed or was cancelled; the catch
            // below dismisses the dialog and shows a toast.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Map<String, String> authData = new HashMap<>();
            // The Google ID token and account id form the auth data that Parse links to a user
            // under the "google" provider.
            authData.put("access_token", account.getIdToken());
            authData.put("id", account.getId());

            ParseUser.logInWithInBackground("google", authData).continueWith(task -> {
                // A faulted or cancelled task means Parse rejected the Google login.
                if (!task.isFaulted() && !task.isCancelled()) {
                    ParseUser user = task.getResult();
                    if (user != null && user.isNew()) {
                        isNew = true;
                        user.put("name", account.getDisplayName());
                        String email = account.getEmail();
                        if (email != null && !email.isEmpty()) {
                            user.setEmail(email);
                        }
                        addEssentials(user);
                        // With a photo URL the picture is downloaded before saving; without one
                        // the user is saved directly; both saves end in done() and then
                        // finishLogin.
                        if (account.getPhotoUrl() != null) {
                            saveUserWithProfilePic(account.getPhotoUrl().toString(), user);
                        } else {
                            user.saveInBackground(this);
                        }
                        CarMeetsApp.getInstance().logRegistrationComplete();
                    } else {
                        finishLogin();
                    }
                } else {
                    // The toast goes through runOnUiThread so it is shown on the UI thread
                    // whichever thread runs this continuation.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), R.string.google_fail, Toast.LENGTH_SHORT).show());
                }
                mProgressDialog.dismissAllowingStateLoss();
                // continueWith needs a return value; the result is not used.
                return null;
            });
        } catch (ApiException e) {
            mProgressDialog.dismissAllowingStateLoss();
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
            Logger.e("Google sign in error: " + e.getMessage());
            Toast.makeText(getApplicationContext(), R.string.google_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the image asynchronously and attaches it as "profile_image"; on every outcome,
     * network failure or unreadable body included, the user is still saved, so login continues
     * through done().
     */
    private void saveUserWithProfilePic(String image, final ParseUser user) {
        Logger.d("Getting image: " + image);
        Request request = new Request.Builder()
                .url(image)
                .get()
                .build();
        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("Failed to get user image");
                // A failed download still saves the user, only without a picture.
                user.saveInBackground(LoginActivity.this);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any exception while reading the body skips the picture but still reaches the
                    // save below.
                    ParseFile parseFile = new ParseFile(response.body().bytes());
                    user.put("profile_image", parseFile);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    e.printStackTrace();
                    Logger.e("Failed to get user image bytes");
                }
                user.saveInBackground(LoginActivity.this);
            }
        });
    }

    private void finishLogin() {
        // Navigation waits for applyUserSettings to call back, and the callback's result and error
        // are not checked.
        CarMeetsApp.getInstance().applyUserSettings((object, e) -> {
            CarMeetsApp.getInstance().logAnalyticsEvent("login");
            mProgressDialog.dismissAllowingStateLoss();
            // New users, or users whose onboarding is incomplete, go to OnboardingActivity; all
            // others go to MainActivity, and finish removes the login screen from the back stack.
            startActivity(new Intent(getApplicationContext(), isNew || (!CarMeetsApp.getInstance().isOnboardingComplete()) ? OnboardingActivity.class : MainActivity.class));
            finish();
        });
    }

    @Override
    public void done(ParseException e) {
        // The save exception is ignored, so finishLogin runs whether the user save succeeded or
        // not.
        finishLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from removing the keyboard listener is printed and does not stop
        // destruction.
        try {
            KeyboardUtils.removeKeyboardToggleListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates entered password on registration, checks for a minimum number
     * of 6 characters and a match on the Password Confirmation/Repetition
     *
     * @return Boolean, false if validation fails
     */
    private boolean validatePassword() {
        // length > 5 means at least 6 characters: "abc12" (5) fails, "abc123" passes if the
        // confirmation matches exactly.
        boolean isValid = binding.pass.getText().length() > 5 &&
                binding.pass.getText().toString().equals(binding.passConfirm.getText().toString());
        if (!isValid) {
            Toast.makeText(this, R.string.at_least_6_chars, Toast.LENGTH_LONG)
                    .show();
        }
        return isValid;
    }

    public void recover(View view) {
        // The email is lowercased to match the lowercased username stored at registration.
        final String email = binding.email.getText().toString().toLowerCase();
        if (email.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.please_enter_email_first, Toast.LENGTH_SHORT).show();
        } else {
            // Parse sends the reset email; success shows a confirmation dialog, and failure shows
            // a toast with the Parse error code and message.
            ParseUser.requestPasswordResetInBackground(email, e -> {
                if (e == null) {
                    // An email was successfully sent with reset instructions.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.password_recovery)
                            .setMessage(R.string.reset_email_message)
                            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                            .show();
                } else {
                    // Something went wrong. Look at the ParseException to see what's up.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error sending recovery email -> " + e.getCode() + ": " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void setupShowcase() {
        // Indicator padding and dot radius come from dimension resources.
        binding.pager.setAdapter(new LoginAdapter(getSupportFragmentManager()));
        binding.indicators.setPadding(getResources().getDimension(R.dimen.padding_eight));
        binding.indicators.setRadius(getResources().getDimension(R.dimen.padding_small));
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Once past the first page, the showcase is fully tinted and the logo, options and
                // social buttons are invisible.
                if (position > 0) {
                    binding.darkTint.setAlpha(1);
                    binding.logo.setAlpha(0);
                    binding.options.setAlpha(0);
                    binding.social.setAlpha(0);
                } else {
                    // While leaving page 0 the tint fades in with the offset and the logo fades
                    // out: at offset 0.3 the tint alpha is 0.3 and the logo alpha 0.7.
                    binding.darkTint.setAlpha(positionOffset);
                    binding.logo.setAlpha(1 - positionOffset);
                    binding.options.setAlpha(1);
                    binding.social.setAlpha(1);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Pages within one width of centre get parallax: at width 1080 and position 0.5 the image
        // shifts 270 px and the subtitle 135 px; pages further off are left as they are.
        binding.pager.setPageTransformer(false, (page, position) -> {
            int width = page.getWidth();
            if (position < -1) { // [-Infinity,-1)
            } else if (position <= 1) { // [-1,1]
                try {
                    // A page without an image or subtitle view throws here, and the exception is
                    // ignored so scrolling continues.
                    page.findViewById(R.id.image).setTranslationX((float) (position * 0.5 * width));
                    page.findViewById(R.id.subtitle).setTranslationX((float) (position * 0.25 * width));
                } catch (Exception e) {
                    // Ignore
                }
            }
        });
    }

    @Override
    public void onToggleSoftKeyboard(boolean isVisible) {
        // While the keyboard is up the logo and bottom panel are gone, and both come back when it
        // closes.
        binding.logo.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        binding.bottom.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
    }
}
