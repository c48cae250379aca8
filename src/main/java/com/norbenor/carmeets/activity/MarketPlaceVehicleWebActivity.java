/*
 * Shows a marketplace vehicle's web page in a WebView and overlays native controls: a bookmark
 * toggle, sharing, and either a contact-seller button or the owner's sold and renew controls.
 * Creation sets up the WebView with the intent's URL, then load resolves the vehicle from the
 * garage list or a Parse query. Only once mVehicle is set do setupBookmark and setupBottomLayout
 * run, and link interception in the WebView starts. Back navigation stays inside the WebView until
 * it returns to the first URL, then closes the screen.
 */
package com.norbenor.carmeets.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityMarketplaceWebBinding;
import com.norbenor.carmeets.dialog.DealerContactSellerDialog;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.dialog.PrivateContactSellerDialog;
import com.norbenor.carmeets.event.BookmarkEvent;
import com.norbenor.carmeets.event.GarageUpdateEvent;
import com.norbenor.carmeets.util.Bookmarks;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class MarketPlaceVehicleWebActivity extends BaseActivity {

    /**
     * Intent extra keys: URL is the page shown and shared, ID is a vehicle objectId or a username
     * with a leading "@".
     */
    public static final String URL = "url", ID = "id";
    private ActivityMarketplaceWebBinding binding;
    private Vehicle mVehicle;
    private LinearLayout soldLayout;
    private RelativeLayout contactSellerLayout;
    private TextView renewListing;
    private TextView makeAsSold;
    private TextView expirationDate;
    private TextView contactSeller;
    /**
     * One day in ms, used by the expiry arithmetic.
     */
    long oneDay = 24 * 60 * 60 * 1000;
    /**
     * First URL loaded; back navigation closes the screen once the WebView is back on this page.
     */
    private String initialUrl = "";

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityMarketplaceWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupWebView();
        initialUrl = getIntent().getStringExtra(URL);

        soldLayout = binding.layoutSold;
        renewListing = binding.renewListing;
        makeAsSold = binding.makeAsSold;
        expirationDate = binding.expirationDate;

        contactSellerLayout = binding.contactSellerLayout;
        contactSeller = binding.contactSeller;

        binding.share.setOnClickListener(v -> shareLink());

        // A null listener still marks the layout clickable, so taps on it are consumed there and
        // do nothing.
        binding.contactSellerButtonLayout.setOnClickListener(null);
        binding.contactSeller.setOnClickListener(view -> {
            try {
                // fetchIfNeeded loads the owner if it is not loaded yet; an owner with a business
                // field gets the dealer dialog. Any failure, including mVehicle still being null,
                // ends in the catch and opens no dialog.
                if (mVehicle.owner.fetchIfNeeded().get("business") != null) {
                    new DealerContactSellerDialog(mVehicle, this).show(getSupportFragmentManager(), "DealerContactSellerDialog");
                } else {
                    new PrivateContactSellerDialog(mVehicle, this).show(getSupportFragmentManager(), "PrivateContactSellerDialog");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        load(getIntent());
    }

    /**
     * Sets the bookmark icon from whether a Bookmarks row exists for the current user and this
     * vehicle; on a query error the icon keeps its layout state.
     */
    private void setupBookmark(Vehicle vehicle) {
        // The listener reads mVehicle at click time, not the parameter.
        binding.bookmark.setOnClickListener(view -> bookmarkListener(mVehicle));
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Bookmarks");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("vehicle", vehicle.parseObject);
        query.findInBackground((objects, e) -> {
            if (e == null) {
                if (objects != null && objects.size() > 0) {
                    binding.bookmark.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_checked));
                } else {
                    binding.bookmark.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_unchecked));
                }
            }
        });
    }

    private void bookmarkListener(Vehicle vehicle) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Bookmarks");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("vehicle", vehicle.parseObject);
        // Toggles by checking the server at click time, not the icon. An existing bookmark is
        // deleted, otherwise one is created. A deletion changes the icon at once, and a creation
        // changes it only once the save succeeds.
        query.findInBackground((objects, e) -> {
            if (e == null) {
                if (objects != null && objects.size() > 0) {
                    objects.get(0).deleteInBackground();
                    binding.bookmark.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_unchecked));
                    EventBus.getDefault().post(new BookmarkEvent());
                } else {
                    Bookmarks bookmarks = new Bookmarks();
                    bookmarks.vehicle = vehicle.parseObject;
                    bookmarks.user = User.me();
                    bookmarks.save(e1 -> {
                        if (e1 == null) {
                            binding.bookmark.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_checked));
                            // Only creating a bookmark is recorded by the transaction tracking.
                            CarMeetsApp.getInstance().transactionTracking("bookmark", "vehicle", vehicle.parseObject);
                            EventBus.getDefault().post(new BookmarkEvent());
                        }
                    });
                }
            }
        });
    }

    /**
     * Enables JavaScript and DOM storage, loads the intent's URL and attaches progress and link
     * handling. The plain WebViewClient set first is replaced further down, so only that later
     * client handles links.
     */
    private void setupWebView() {

        binding.webview.setWebViewClient(new WebViewClient());
        binding.webview.getSettings().setJavaScriptEnabled(true);
        binding.webview.getSettings().setDomStorageEnabled(true);
        binding.webview.setBackgroundColor(getResources().getColor(R.color.white));
        binding.webview.loadUrl(getIntent().getStringExtra(URL));

        binding.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown while progress is below 100 and hidden at 100; the back icon
                // shows an arrow when WebView history exists and a close icon otherwise.
                if (newProgress < 100 && binding.progress.getVisibility() == View.GONE) {
                    binding.progress.setVisibility(View.VISIBLE);
                }
                binding.progress.setProgress(newProgress);
                if (newProgress == 100) {
                    binding.progress.setVisibility(View.GONE);
                }
                binding.back.setImageResource(binding.webview.canGoBack() ? R.drawable.ic_back : R.drawable.x);
            }
        });
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                // Links open in the WebView for business owners, or while the owner is not loaded.
                // For others every link is turned into a profile view: after the host prefixes are
                // stripped, the second path segment is the user id, so "a/b" opens profile "b".
                // Links to other sites, or without a second segment, open nothing.
                if (mVehicle == null || !mVehicle.owner.isDataAvailable() || mVehicle.owner.get("business") != null) {
                    return false;
                }
                if (!url.startsWith("https://carmeets.example/") && !url.startsWith(CarMeetsApp.WEB_SERVER_URL)) {
                    return true;
                }
                // replace removes every occurrence of each prefix, including any inside the path.
                url = url.replace("https://carmeets.example/", "");
                url = url.replace(CarMeetsApp.WEB_SERVER_URL, "");
                String[] params = url.split("/");
                // split drops trailing empty strings, so "a/" gives only ["a"] and fails the
                // length check, while "a//c" gives an empty second segment.
                if (params.length < 2 || params[1].isEmpty()) {
                    return true;
                }
                String userId = params[1];
                CarMeetsApp.getInstance().viewProfile(userId);
                return true;
            }

        });
        Logger.d("Loading URL: " + getIntent().getStringExtra(URL));
    }

    /**
     * A vehicle found in the garage list is used without a network call. Any other id goes to a
     * query, and only that path logs a view event.
     */
    private void load(Intent intent) {
        String id = intent.getStringExtra(ID);
        for (Vehicle host : CarMeetsAPI.getInstance().getGarage()) {
            if (host.parseObject.getObjectId().equals(id)) {
                mVehicle = new Vehicle(host.parseObject);
                setupBookmark(mVehicle);
                setupBottomLayout();
                return;
            }
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Vehicles");
        // "@name" is looked up by the username field with the "@" removed; anything else is
        // treated as an objectId.
        if (id.startsWith("@")) {
            query.whereEqualTo("username", id.substring(1));
        } else {
            query.whereEqualTo("objectId", id);
        }
        query.include("owner");

        // A cached result up to 10 minutes old (600000 ms) is returned before the network is
        // asked.
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        query.setMaxCacheAge(10 * 60 * 1000);

        query.getFirstInBackground((object, e) -> {
            // The branch tests the object, not the error, so a missing row and a failed query both
            // show the toast.
            if (object != null) {
                mVehicle = new Vehicle(object);
                setupBookmark(mVehicle);
                setupBottomLayout();
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to load vehicle", Toast.LENGTH_SHORT).show();
            }
        });
        // Logged as soon as the query is sent, before its result is known.
        CarMeetsApp.getInstance().logViewContentEvent("Vehicles", id);
    }

    private void setupBottomLayout() {
        // Compares the owner's id with the current user's: the owner sees the sold and renew
        // controls and the expiry, and everyone else sees the contact-seller layout.
        if (mVehicle.owner.getObjectId().equals(User.me().getObjectId())) {
            contactSellerLayout.setVisibility(View.GONE);
            soldLayout.setVisibility(View.VISIBLE);
            makeAsSold.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.mark_sold).setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    final DonutDialog dialog = new DonutDialog(this);
                    dialog.setCancelable(false);
                    dialog.show();
                    mVehicle.updateSold();
                    // After a successful save the garage is announced, refreshed and the vehicle
                    // reopened; on failure the loader closes and the error is only logged.
                    mVehicle.save(e -> {
                        if (e == null) {
                            EventBus.getDefault().post(new GarageUpdateEvent());
                            CarMeetsAPI.getInstance().refreshGarage(User.me(), null);
                            dialog.dismissAllowingStateLoss();
                            CarMeetsApp.getInstance().viewVehicle(this, mVehicle);
                        } else {
                            dialog.dismissAllowingStateLoss();
                            FirebaseCrashlytics.getInstance().log(e.toString());
                            e.printStackTrace();
                        }
                    });
                }).setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });
                builder.show();
            });
            renewListing.setOnClickListener(view -> {
                // Sets the expiry to now plus 30 days. daysLeft, taken a moment later, is a few ms
                // short of 30 days and truncates to 29, so the label shows 29 + 1 = 30, and only
                // after the save succeeds.
                mVehicle.listingExpiration = new Date(new Date().getTime() + (oneDay * 30));
                long daysLeft = (mVehicle.listingExpiration.getTime() - new Date().getTime()) / oneDay;
                mVehicle.save(e -> {
                    if (e == null) {
                        expirationDate.setText("Expires in " + String.valueOf(daysLeft + 1) + " days");
                        Toast.makeText(this, "Your listing has been renewed", Toast.LENGTH_SHORT).show();
                    } else {
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                    }
                });
            });
            showExpirationDays();
        } else {
            soldLayout.setVisibility(View.GONE);
            contactSellerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showExpirationDays() {
        if (mVehicle.listingExpiration != null) {
            // Example: an expiry 3.5 days away gives 3 after integer division and shows "Expires
            // in 4 days". With no expiry the label is INVISIBLE, so it keeps its space in the
            // layout.
            long daysLeft = (mVehicle.listingExpiration.getTime() - new Date().getTime()) / oneDay;
            expirationDate.setText("Expires in " + String.valueOf(daysLeft + 1) + " days");
            expirationDate.setVisibility(View.VISIBLE);
        } else {
            expirationDate.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shares the URL the screen was opened with, not the page currently shown in the WebView.
     */
    private void shareLink() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(URL));
        Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(shareIntent);
    }

    public void menu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.web, popup.getMenu());
        // Only the share item has an action; any item tap is reported as handled.
        popup.setOnMenuItemClickListener(menu -> {
            if (menu.getItemId() == R.id.share) {
                shareLink();
            }
            return true;
        });
        popup.show();
    }

    @Override
    public void back(View view) {
        // Steps back in WebView history unless there is none or the current page is the first URL;
        // in those cases it closes the screen.
        if (binding.webview.canGoBack() && binding.webview.getUrl() != null && !binding.webview.getUrl().equals(initialUrl)) {
            binding.webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same test as back(View), but when it fails the system back handling runs instead of
        // finish.
        if (binding.webview.canGoBack() && binding.webview.getUrl() != null && !binding.webview.getUrl().equals(initialUrl)) {
            binding.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
