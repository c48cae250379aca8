/*
 * Shows one user's profile and lets the viewer act on it. The profile is either the signed-in
 * user's own or another user looked up by object id or by "@handle". load reads the intent id,
 * sets isMe and mUser, and ends in displayProfile, which puts a NewProfilePageFragment for mUser
 * into the container. For another user, setupSubscription also queries the subscription and follow
 * rows that tint and show the subscription button. isSubscribe is shared state written by those
 * queries, by subscribe and unsubscribe, and by the EventBus handlers. Logout goes through
 * confirmLogout, which sets loggingOut so that back presses are ignored until the activity
 * finishes.
 */
package com.norbenor.carmeets.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityNewViewProfileBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.norbenor.carmeets.event.FinishUserProfileEvent;
import com.norbenor.carmeets.event.FollowStatusEvent;
import com.norbenor.carmeets.event.LogoutEvent;
import com.norbenor.carmeets.event.ProfileUpdatedEvent;
import com.norbenor.carmeets.event.SubscribeStatusEvent;
import com.norbenor.carmeets.fragment.profile.NewProfilePageFragment;
import com.norbenor.carmeets.util.Block;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.User;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnConnectionFailedListener because enableAutoManage takes a failure listener;
 * onConnectionFailed itself does nothing.
 */
public class ViewProfileActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Intent extra key holding either a user object id or a handle prefixed with "@".
     */
    public static final String ID = "id";
    public static final String URL = "url";
    /**
     * isMe is true only when the intent id equals the signed-in user's id; it decides which menu
     * items stay and whether ProfileUpdatedEvent reloads. loggingOut is set by confirmLogout and
     * never cleared here.
     */
    private boolean isMe, loggingOut;
    private User mUser;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Mirrors whether a NotificationSubscriptions row exists for (me, shown user); subscribe sets
     * it before the save finishes.
     */
    private boolean isSubscribe;
    private ActivityNewViewProfileBinding binding;

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, but unregister happens
        // only in onDestroy, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityNewViewProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        load(getIntent());
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestId().requestProfile().build();
        // enableAutoManage ties the client's connection to this activity's lifecycle; the client
        // is used only for Google sign-out in confirmLogout.
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity reloads for the new id, replacing mUser and the fragment.
        load(intent);
    }

    private void load(Intent intent) {
        String id = intent.getStringExtra(ID);
        // finish does not end this method, so both branches below test id != null again.
        if (id == null){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        if (id != null && id.equals(User.getId())) {
            isMe = true;
            // The own profile is built from the local signed-in user with no query, and
            // setupSubscription is not called, so the subscription button is left as the layout
            // defines it.
            mUser = new User(User.me());
            displayProfile();
        } else if (id != null) {
            isMe = false;
            ParseQuery<ParseUser> query = CarMeetsApp.getInstance().getUserQuery();
            // An id starting with "@" is a handle rather than an object id
            if (id.startsWith("@")) {
                query.whereEqualTo("handle", id.substring(1));
            } else {
                query.whereEqualTo("objectId", id);
            }
            // A cached result newer than 10 * 60 * 1000 = 600000 ms, i.e. ten minutes, is returned
            // without a network call; older or missing cache falls back to the network.
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
            query.setMaxCacheAge(10 * (60 * 1000));

            // getFirstInBackground runs the query off the main thread. A missing user or a failed
            // query arrives as a ParseException and is handled like a missing user.
            query.getFirstInBackground((object, e) -> {
                if (e == null && object != null) {
                    mUser = new User(object);
                    // Subscription state is requested before the profile is drawn, but its
                    // callbacks can arrive in any order relative to displayProfile.
                    setupSubscription(mUser);
                    displayProfile();

                    CarMeetsApp.getInstance().logAnalyticsEvent(object.getObjectId(), "view_profile", mUser.name);

                } else {
                    finish();
                    Toast.makeText(getApplicationContext(), "Failed to load user", Toast.LENGTH_SHORT).show();
                    FirebaseCrashlytics.getInstance().log("User is null ");
                }
            });
        }
    }


    private void setupSubscription(User user) {
        // Looks for the row linking the signed-in user (user) to the shown user (person); found
        // means subscribed and an accent tint, anything else means unsubscribed and a white tint.
        ParseQuery<ParseObject> subs = ParseQuery.getQuery("NotificationSubscriptions");
        subs.whereEqualTo("user", User.me());
        subs.whereEqualTo("person", user.parseUser);
        subs.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                binding.subscription.setColorFilter(getResources().getColor(R.color.color_accent));
                isSubscribe = true;
            } else {
                binding.subscription.setColorFilter(getResources().getColor(R.color.white));
                isSubscribe = false;
            }
        });

        // When subscribed, a click asks for confirmation before unsubscribing; when not
        // subscribed, it subscribes at once with no dialog.
        binding.subscription.setOnClickListener(v -> {
            if (isSubscribe) {
                unsubscribeWithAlert();
            } else {
                subscribe();
            }
        });

        // The subscription button is only shown when the current user follows this user
        ParseQuery<ParseObject> follows = ParseQuery.getQuery(Like.KEY);
        follows.whereEqualTo(Like.USER, User.me());
        follows.whereEqualTo(Like.PERSON, user.parseUser);
        // Runs independently of the subscription query above, so visibility and tint can be set in
        // either order.
        follows.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                binding.subscription.setVisibility(View.VISIBLE);
            } else {
                binding.subscription.setVisibility(View.GONE);
            }
        });
    }

    private void subscribeWithAlert() {
        // Passes the current isSubscribe so the dialog opens in the matching state; this is
        // reached from FollowStatusEvent with performClick.
        new SubscriptionDialog("user", mUser.parseUser, isSubscribe).show(getSupportFragmentManager(), "user");
    }

    private void unsubscribeWithAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.subscription);
        // The name is HTML-encoded before being wrapped in bold tags, so markup in a user name
        // shows as text; String.valueOf turns a null name into "null".
        String message = getString(R.string.confirm_unfollow_1) + "<b> " + TextUtils.htmlEncode(String.valueOf(mUser.name)) + "</b> " + getString(R.string.confirm_unfollow_2);
        builder.setMessage(Html.fromHtml(message));
        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            unsubscribe();
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private void subscribe() {
        // Setting the flag before the save means a second click while saving goes to the
        // unsubscribe path; a failed save resets it below.
        isSubscribe = true;
        NotificationSubscription subscription = new NotificationSubscription();
        subscription.user = User.me();
        subscription.person = mUser.parseUser;
        subscription.turnOn = true;
        // Creates a subscription of type "post" that is turned on, for the signed-in user toward
        // the shown user.
        subscription.type = "post";

        subscription.saveInBackground(e -> {
            // A duplicate value error means the subscription already exists
            if (e == null || e.getCode() == ParseException.DUPLICATE_VALUE) {
                isSubscribe = true;
                binding.subscription.setColorFilter(getResources().getColor(R.color.color_accent));
            } else {
                // On other errors only the flag is reset; the tint keeps whatever it showed
                // before.
                isSubscribe = false;
            }
        });
    }

    /**
     * If no matching row is found, or the query fails, nothing changes and isSubscribe stays as it
     * was.
     */
    private void unsubscribe() {
        ParseQuery<ParseObject> subs = ParseQuery.getQuery("NotificationSubscriptions");
        subs.whereEqualTo("user", User.me());
        subs.whereEqualTo("person", mUser.parseUser);
        // The flag and tint change only once a matching row is found and deleted. The delete
        // runs in the background.
        subs.getFirstInBackground((object, e) -> {
            if (e == null && object != null) {
                object.deleteInBackground(e1 -> {
                    if (e1 == null) {
                        isSubscribe = false;
                        binding.subscription.setColorFilter(getResources().getColor(R.color.white));
                    } else {
                        e1.printStackTrace();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onMessageEvent(ProfileUpdatedEvent event) {
        // Updates to the signed-in user's profile are ignored while another user's profile is
        // shown.
        if (!isMe) {
            return;
        }
        mUser = new User(User.me());
        displayProfile();
    }

    @Subscribe
    public void onMessageEvent(FinishUserProfileEvent event) {
        finish();
    }

    @Subscribe
    public void onMessageEvent(FollowStatusEvent event) {
        // Only a follow change for the shown user applies. Following shows the button, and with
        // performClick it also opens the subscription dialog. Unfollowing hides the button and
        // deletes any existing subscription row.
        if (event.userObject != null && mUser != null && mUser.parseUser != null
                && mUser.parseUser.hasSameId(event.userObject)) {
            if (event.isFollowing) {
                binding.subscription.setVisibility(View.VISIBLE);
            } else {
                binding.subscription.setVisibility(View.GONE);
            }
            if (event.performClick && event.isFollowing) {
                subscribeWithAlert();
            } else if (!event.isFollowing) {
                unsubscribe();
            }
        }
    }

    @Subscribe
    public void onMessageEvent(SubscribeStatusEvent event) {
        // Only a change for the shown user applies here.
        if (event.parseUser == null || mUser == null || mUser.parseUser == null
                || !mUser.parseUser.hasSameId(event.parseUser)) {
            return;
        }
        // Applies a subscription change made elsewhere with the same save or delete that the
        // button uses.
        if (event.isSubscribe) {
            subscribe();
        } else {
            unsubscribe();
        }
    }

    @Subscribe
    public void onMessageEvent(LogoutEvent event) {
        // Logout requested elsewhere runs here without the confirmation dialog.
        confirmLogout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user was signed out while this screen was in the background, so it closes instead of
        // showing stale data.
        if (User.me() == null) {
            finish();
        }
    }

    public void displayProfile() {

        CarMeetsApp.getInstance().logViewContentEvent("User", mUser.parseUser.getObjectId());

        CarMeetsApp.getInstance().transactionTracking("click", "profile", mUser.parseUser);

        // finish only schedules the close, so the rest of this method still runs for a blocked
        // user.
        if (mUser.isBlocked()) {
            finish();
        }

        TextView username = binding.username;
        // The @handle label is hidden when the user has no handle.
        username.setVisibility(mUser.handle != null ? View.VISIBLE : View.GONE);
        username.setText("@" + mUser.handle);

        NewProfilePageFragment fragment = new NewProfilePageFragment();
        fragment.setUser(mUser);
        try {
            // replace swaps out any earlier fragment, so reloading from onNewIntent or
            // ProfileUpdatedEvent leaves a single profile page. commit throws
            // IllegalStateException after the activity has saved its state, which a late
            // background callback can reach; that case is caught and the fragment is not shown.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Resets scroll so that a newly loaded profile starts at the top.
        binding.container.scrollTo(0, 0);
    }

    /**
     * The View argument is not used; the action is delegated to the User object with this activity
     * as context.
     */
    public void verify(View ignore) {
        mUser.verify(this);
    }

    /**
     * Inflates the full profile menu and then removes what does not apply. Other users lose the
     * own-account items. The signed-in user loses report, message and block, and blocked_users too
     * when nothing is blocked. suspend stays only for admins, and share stays for everyone.
     */
    public void menu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.profile, popupMenu.getMenu());
        if (!isMe) {
            popupMenu.getMenu().removeItem(R.id.settings);
            popupMenu.getMenu().removeItem(R.id.edit);
            popupMenu.getMenu().removeItem(R.id.logout);
            popupMenu.getMenu().removeItem(R.id.blocked_users);
            popupMenu.getMenu().removeItem(R.id.saved_deals);

        } else {
            popupMenu.getMenu().removeItem(R.id.report);
            popupMenu.getMenu().removeItem(R.id.message);
            popupMenu.getMenu().removeItem(R.id.block);
            if (!CarMeetsAPI.getInstance().hasBlockedUsers()) {
                popupMenu.getMenu().removeItem(R.id.blocked_users);
            }
        }

        if (!User.isAdmin()) {
            popupMenu.getMenu().removeItem(R.id.suspend);
        }

        popupMenu.setOnMenuItemClickListener(item -> {

            switch (item.getItemId()) {
                case R.id.edit:
                    startActivity(new Intent(ViewProfileActivity.this, EditProfileActivity.class));
                    break;
                case R.id.logout:
                    logout();
                    break;
                case R.id.report:
                    CarMeetsApp.getInstance().report("user", mUser.parseUser, ViewProfileActivity.this);
                    break;
                case R.id.block:
                    blockUser();
                    break;
                case R.id.message:
                    CarMeetsApp.getInstance().chatWith(mUser.parseUser.getObjectId(), null);
                    break;
                case R.id.suspend:
                    suspendUser();
                    break;
                case R.id.blocked_users:
                    startActivity(new Intent(ViewProfileActivity.this, BlockedActivity.class));
                    break;
                case R.id.share:
                    CarMeetsApp.getInstance().shareUser(mUser.parseUser);
                    CarMeetsApp.getInstance().logAnalyticsEvent(mUser.parseUser.getObjectId(), "share_user_url", mUser.name);
                    break;
            }
            // Returning true marks each click as handled, including ids with no case here.
            return true;
        });
        popupMenu.show();
    }

    /**
     * Asks first; only Yes reaches confirmLogout.
     */
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_logout);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            dialog.dismiss();
            confirmLogout();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private void confirmLogout() {
        // A non-cancelable progress dialog, together with loggingOut, keeps the user on this
        // screen until sign-out completes.
        loggingOut = true;
        DonutDialog dialog = new DonutDialog(ViewProfileActivity.this);
        dialog.setMessage(getString(R.string.logging_out));
        dialog.setCancelable(false);
        dialog.show();
        // Push unsubscription from the channel named by the user id starts before the Parse logout
        // and runs on its own.
        ParsePush.unsubscribeInBackground(User.getId());
        // The callback ignores e, so the cleanup and the move to LoginActivity run whether or not
        // the logout succeeded.
        ParseUser.logOutInBackground(e -> {
            // Unregistering before posting LogoutEvent keeps this activity's own LogoutEvent
            // handler from calling confirmLogout again.
            EventBus.getDefault().unregister(ViewProfileActivity.this);
            EventBus.getDefault().post(new LogoutEvent());
            dialog.dismiss();
            CarMeetsApp.getInstance().clear();
            LoginManager.getInstance().logOut();
            Intent intent = new Intent(ViewProfileActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            {
                CarMeetsApp.getInstance().logAnalyticsEvent("logout");
                try {
                    // Google sign-out runs last and catches any exception, so a failure there
                    // cannot undo the steps already done.
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            status -> Logger.d("Logged out of Google"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed once logout starts, so the screen cannot be left in a
        // half-logged-out state.
        if (!loggingOut) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void blockUser() {
        // After confirmation a Block for the shown user is saved; on success a toast shows and the
        // profile closes, while an error leaves the screen open with no message.
        new AlertDialog.Builder(this)
                .setTitle(R.string.block_user)
                .setMessage(R.string.confirm_block)
                .setPositiveButton(R.string.block, (dialog, which) -> new Block(mUser.parseUser).save(e -> {
                    if (e == null) {
                        Toast.makeText(getApplicationContext(), R.string.toast_blocked_user, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {})
                .show();
    }

    /**
     * Two chained dialogs: the first collects a reason, and its Suspend button opens a second one
     * that collects a verification code. CONFIRM sends the shown user's object id, the reason and
     * the code to the "suspendUser" cloud function.
     */
    private void suspendUser() {
        EditText editText = new EditText(this);
        editText.setHint("Reasoning");
        new AlertDialog.Builder(this)
                .setTitle("Suspend user")
                .setPositiveButton("Suspend", (dialog, which) -> {
                    EditText editText1 = new EditText(this);
                    editText1.setHint("Secret key...");
                    new AlertDialog.Builder(this)
                            .setTitle("CONFIRM")
                            .setPositiveButton("CONFIRM", (dialog1, which1) -> {
                                Map<String, Object> params = new HashMap<>();
                                params.put("userId", mUser.parseUser.getObjectId());
                                // The reason is read from the first dialog's field when CONFIRM is
                                // pressed, not when Suspend was pressed, which gives the same text
                                // because that field cannot change in between.
                                params.put("reason", editText.getText().toString());
                                params.put("verificationCode", editText1.getText().toString());
                                ParseCloud.callFunctionInBackground("suspendUser", params, (object, e) -> {
                                    if (e == null) {
                                        // On success the suspended user's profile closes; on
                                        // failure it stays open after the toast.
                                        Toast.makeText(this, "User suspended", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(this, "Failed to suspend user", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }).setNegativeButton(R.string.cancel, (dialog1, which1) -> {
                            })
                            .setView(editText1)
                            .create().show();
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {
        })
                .setView(editText)
                .create().show();
    }
}
