/*
 * Runs a tabbed search screen whose mode comes from Intent extras: pick, multi-pick, discover,
 * chat, proximity or a single page. After typing pauses, it broadcasts the typed term as a
 * SearchEvent over EventBus. Static fields share state with other code: the invite IDs and
 * isPromoted are read at creation to build the promotion header, and tab, term and isActive record
 * the last search and whether the screen is open. It also lets the user pick phone contacts, once
 * READ_CONTACTS is granted, and texts them an invite through Plivo on a background thread. A
 * SelectUsersEvent turns the Done button into an Invite button that posts the chosen users and
 * closes the screen.
 */
package com.norbenor.carmeets.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.SearchPagerAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.MultiSelectUserEvent;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.event.SelectUsersEvent;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.ScrollableViewPager;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.picture.ContactPictureType;
import com.parse.ParseUser;
import com.plivo.api.Plivo;
import com.plivo.api.models.message.Message;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseActivity {

	public static final String EXTRA_MULTI_PICK = "multiPick";
	public static final String EXTRA_PICK = "pick";
	public static final String EXTRA_CHAT = "chat";
	public static final String EXTRA_DISCOVER = "discover";
	public static final String EXTRA_PROXIMITY = "proximity";
	public static final String EXTRA_HINT = "hint";
	public static final String EXTRA_OVERLAY = "overlay";
	public static final String EXTRA_INDEX = "index";
	public static final String EXTRA_ID = "id";

	private ViewPager mViewPager;
	private ScrollableViewPager mScrollableViewPager;
	/**
	 * The pager index and the text of the last search that fired. Both are static, so they outlive
	 * this instance.
	 */
	public static int tab;
	public static String term = "";

	/**
	 * Debounce window for the search box. A term is sent only after this long with no further
	 * typing.
	 */
	public static final int DELAY = 500;//milliseconds
	private long mLastType;
	private boolean mOverlay;

	/**
	 * Set true on creation and cleared on back and on destroy.
	 */
	public static boolean isActive;
	/**
	 * Becomes "promotion" inside loadInviteHeader when a promotion header is shown, and then
	 * chooses the pager adapter.
	 */
	public String from = "";
	/**
	 * One-shot IDs. Each is cleared once loadInviteHeader has used it, so the header appears once
	 * per value set.
	 */
	public static String sEventInviteID;
	public static String sClubInviteID;
	/**
	 * Must be non-null for either invite header to appear. True swaps the promotion button to the
	 * dashboard action. It is never reset here.
	 */
	public static Boolean isPromoted;

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		isActive = true;
		setContentView(R.layout.activity_search);
		EditText input = (EditText) findViewById(R.id.input);

		// Must run before the adapter is chosen below, because this call is what sets from.
		loadInviteHeader();


		// Defaults to -1. Only a value above 0 switches to the scrollable pager, so index 0 keeps
		// the normal pager.
		int singlePage = getIntent().getIntExtra(EXTRA_INDEX, -1);
		int id = getIntent().getIntExtra(EXTRA_ID, 0);
		boolean pick = getIntent().getBooleanExtra(EXTRA_PICK, false);
		boolean multiPick = getIntent().getBooleanExtra(EXTRA_MULTI_PICK, false);
		boolean discover = getIntent().getBooleanExtra(EXTRA_DISCOVER, false);
		boolean chat = getIntent().getBooleanExtra(EXTRA_CHAT, false);
		boolean proximity = getIntent().getBooleanExtra(EXTRA_PROXIMITY, false);
		mOverlay = getIntent().getBooleanExtra(EXTRA_OVERLAY, false);
		if (getIntent().hasExtra(EXTRA_HINT)) {
			input.setHint(getIntent().getStringExtra(EXTRA_HINT));
		}

		SearchPagerAdapter adapter;
		mViewPager = (ViewPager) findViewById(R.id.pager);

		if (from.equals("promotion")) {
			adapter = new SearchPagerAdapter(getSupportFragmentManager(), from);
			findViewById(R.id.cancel).setVisibility(View.GONE);

		} else {
			adapter = new SearchPagerAdapter(getSupportFragmentManager());
		}

		adapter.setMode(pick, multiPick, discover, chat, proximity, id);
		adapter.setSinglePage(singlePage);

		if (singlePage > 0) {
			findViewById(R.id.pager).setVisibility(View.GONE);
			mViewPager = (ViewPager) findViewById(R.id.scrollable_pager);
		}

		mViewPager.setAdapter(adapter);

		// Keeps up to five pages on each side alive, so the five tabs are not rebuilt when
		// switching.
		mViewPager.setOffscreenPageLimit(5);
		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		indicator.setFades(false);
		indicator.setViewPager(mViewPager);

		// Tabs and indicator are hidden in pick and discover modes.
		indicator.setVisibility(pick || discover ? View.GONE : View.VISIBLE);
		findViewById(R.id.tabs).setVisibility(pick || discover ? View.GONE : View.VISIBLE);

		// In overlay mode the keyboard is forced open on the focused input, so getCurrentFocus
		// must return that view.
		if (mOverlay) {
			input.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
		}

		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(final Editable editable) {
				// Each keystroke records its time and posts its own delayed check. Only a check
				// that finds no newer keystroke sends the term. Example: keys at 0 ms and 300 ms;
				// the check at 500 ms sees a gap of 200 and does nothing, and the one at 800 ms
				// sees 500 and posts.
				mLastType = System.currentTimeMillis();

				new Handler().postDelayed(() -> {
					if ((System.currentTimeMillis() - mLastType) >= DELAY) {
						tab = mViewPager.getCurrentItem();
						term = editable.toString();
						EventBus.getDefault().post(new SearchEvent(term));
					}

				}, DELAY);

			}
		});

		final TextView invite = (TextView) findViewById(R.id.invite);
		// Contact invites are offered only from Android N upward and never in chat mode. In pick
		// mode the button is labelled as contacts.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || chat) {
			invite.setVisibility(View.GONE);
		} else {
			if (pick) {
				invite.setText(R.string.contacts);
			}
			CarMeetsApp.setupTouchFeedback(false, true, invite);
			invite.setOnClickListener(view -> {
				if (checkPermission()) {
					inviteFriends();
				} else {
					askForPermission();
				}
			});
		}
	}

	private void loadInviteHeader(){

		final View inviteHeader = findViewById(R.id.inviteHeader);
		final TextView inviteTitle = (TextView) findViewById(R.id.inviteHeaderTitle);
		final TextView inviteLink = (TextView) findViewById(R.id.inviteHeaderLink);

		// Back and Done both just leave. Done is relabelled later by onMessageEvent.
		findViewById(R.id.back).setOnClickListener(v -> SearchActivity.this.onBackPressed());

		((TextView) findViewById(R.id.done)).setText("Done");
		findViewById(R.id.done).setOnClickListener(v -> SearchActivity.this.onBackPressed());

		// Base link for the current user. The event or club branch appends "e/" or "c/" and the
		// ID.
		String webURL = CarMeetsApp.WEB_SERVER_URL + "invite/u/" + User.me().getObjectId() + "/";

		inviteLink.setOnClickListener(v -> {
			ClipboardManager clipboard = (ClipboardManager) SearchActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the link text as shown and changes the hint label to "Copied!".
			ClipData clip = ClipData.newPlainText(inviteLink.getText(), inviteLink.getText());
			clipboard.setPrimaryClip(clip);
			((TextView) findViewById(R.id.clickToCopy)).setText("Copied!");
			Toast.makeText(SearchActivity.this.getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
		});

		// The event ID wins when both IDs are set. Only one header is built.
		if (sEventInviteID != null && isPromoted != null) {
			inviteHeader.setVisibility(View.VISIBLE);
			inviteTitle.setText(R.string.invite_friends_event);
			inviteLink.setText(webURL + "e/" + sEventInviteID);
			findViewById(R.id.promotionBanner).setVisibility(View.VISIBLE);
			findViewById(R.id.promotionBtn).setOnClickListener(v -> {
				// Recovers the ID as the last "/" segment of the shown link. For a link ending in
				// "e/abc", str[str.length - 1] is "abc".
				String[] str = ((TextView) findViewById(R.id.inviteHeaderLink)).getText().toString().split("/");
				CarMeetsApp.getInstance().viewPromotion(str[str.length - 1], "event");
			});
			// When promoted, this listener replaces the one above, so the button opens the
			// promotion dashboard.
			if (isPromoted) {
				((Button) findViewById(R.id.promotionBtn)).getLayoutParams().width = 350;
				((Button) findViewById(R.id.promotionBtn)).setText("View Promotion");
				findViewById(R.id.promotionBtn).setOnClickListener(v -> CarMeetsApp.getInstance().viewPromotionDashboard());
			}
			((TextView) findViewById(R.id.promotionTitle)).setText(R.string.invite_friends_event_title_promotion);
			((TextView) findViewById(R.id.promotionDescription)).setText(R.string.invite_friends_event_description_promotion);
			sEventInviteID = null;
			from = "promotion";
		} else if (sClubInviteID != null && SearchActivity.isPromoted != null) {
			inviteHeader.setVisibility(View.VISIBLE);
			inviteTitle.setText(R.string.invite_friends_club);
			findViewById(R.id.promotionBanner).setVisibility(View.VISIBLE);
			inviteLink.setText(webURL + "c/" + sClubInviteID);
			findViewById(R.id.promotionBtn).setOnClickListener(v -> {
				String[] str = ((TextView) findViewById(R.id.inviteHeaderLink)).getText().toString().split("/");
				CarMeetsApp.getInstance().viewPromotion(str[str.length - 1], "club");
			});
			if (isPromoted) {
				((Button) findViewById(R.id.promotionBtn)).getLayoutParams().width = 350;
				((Button) findViewById(R.id.promotionBtn)).setText("View Promotion");
				findViewById(R.id.promotionBtn).setOnClickListener(v -> CarMeetsApp.getInstance().viewPromotionDashboard());
			}
			((TextView) findViewById(R.id.promotionTitle)).setText(R.string.invite_friends_club_title_promotion);
			((TextView) findViewById(R.id.promotionDescription)).setText(R.string.invite_friends_club_description_promotion);
			sClubInviteID = null;
			from = "promotion";
		} else {
			inviteHeader.setVisibility(View.GONE);
		}
	}

	private void inviteFriends() {
		// Opens the contact picker with request code 355. onActivityResult reacts to any result
		// that carries RESULT_CONTACTS, whatever its request code.
		startActivityForResult(new Intent(this, ContactPickerActivity.class)
				.putExtra("EXTRA_THEME", R.style.ContactPicker)
				.putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
				.putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())
				.putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", Phone.TYPE_MOBILE)
				.putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name()), 355);

		// track
		CarMeetsApp.getInstance().logAnalyticsEvent("view_invite");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Checks only the first grant result. A granted READ_CONTACTS request (code 325) goes
		// straight to the picker.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			inviteFriends();
		} else {
			Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null && data.hasExtra("RESULT_CONTACTS")) {
			try {
				// Unchecked cast of the picker's result. A wrong type, or any failure while
				// sending, falls to the catch and shows an error toast.
				List<String> invitees = (List<String>) data.getSerializableExtra("RESULT_CONTACTS");
				Logger.d("Inviting " + invitees);

				// Batches over 100 numbers are refused whole. Exactly 100 is still sent.
				if (invitees.size() > 100) {
					Toast.makeText(getApplicationContext(), "Too many invites. You may invite back_ to 100 people at a time", Toast.LENGTH_LONG).show();
				} else {
					sendInvites(invitees);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Error sending invites", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void sendInvites(final List<String> invitees) {
		// The Plivo request is made off the main thread, and every toast is posted back with
		// runOnUiThread. A single creator call sends one message to all invitees, filled in with
		// the current user's name.
		new Thread(() -> {
			Plivo.init(getString(R.string.plivoAuthId), getString(R.string.plivoAuthToken));

			try {
				String name = User.me().getString("name");
				Logger.d("Plivo success: " + Message.creator(
						getString(R.string.plivoNumber),
						invitees,
						String.format(getString(R.string.download_carmeets), name)
				).create().toString());

				runOnUiThread(() -> {
					Toast.makeText(getApplicationContext(), invitees.size() + " invitations sent to join CarMeets", Toast.LENGTH_SHORT).show();
				});

				CarMeetsApp.getInstance().logAnalyticsEvent("invited_users", invitees.size());

			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(() -> {
					Toast.makeText(getApplicationContext(), "Plivo error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
				});
			}
		}).start();
	}

	/**
	 * Maps tab buttons to pager pages: vehicles 0, clubs 1, events 2, people 3, posts 4.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.people:
				mViewPager.setCurrentItem(3);
				break;
			case R.id.clubs:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.events:
				mViewPager.setCurrentItem(2);
				break;
			case R.id.vehicles:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.posts:
				mViewPager.setCurrentItem(4);
				break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
	}

	@Override
	public void onBackPressed() {
		// Cleared before super so the flag is already false as the screen closes. In overlay mode
		// the exit fades out.
		isActive = false;
		super.onBackPressed();
		if (mOverlay) {
			overridePendingTransition(0, R.anim.fade_out);
		}
	}

	/**
	 * Same as onBackPressed, with a View parameter that fits a click handler declared in a layout.
	 */
	public void onBackPressed(View view) {
		isActive = false;
		super.onBackPressed();
		if (mOverlay) {
			overridePendingTransition(0, R.anim.fade_out);
		}
	}

	public void askForPermission() {
		String[] permissions = {Manifest.permission.READ_CONTACTS};
		// Request code 325 is not checked in onRequestPermissionsResult.
		ActivityCompat.requestPermissions(this, permissions, 325);
	}

	public boolean checkPermission() {
		return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
				== PackageManager.PERMISSION_GRANTED;
	}

	@Subscribe
	public void onMessageEvent(final SelectUsersEvent event) {

		// With no selected users, Done goes back to plain back navigation.
		if (event.getSelectedUsers() == null || event.getSelectedUsers().size() <= 0) {
			((TextView) findViewById(R.id.done)).setText("Done");
			findViewById(R.id.done).setOnClickListener(v -> SearchActivity.this.onBackPressed());
		} else {
			((TextView) findViewById(R.id.done)).setText("Invite");
			// The listener reads the event's selection map when clicked, so an empty map at that
			// moment only shows a toast.
			findViewById(R.id.done).setOnClickListener(v -> {
				Collection<ParseUser> users = event.getSelectedUsers().values();
				if (users.isEmpty()) {
					Toast.makeText(SearchActivity.this.getApplicationContext(), "Please select at least 1 person", Toast.LENGTH_SHORT).show();
				} else {
					// The "id" key is the same one as EXTRA_ID, so the receiver gets the ID this
					// screen was opened with (0 if none). The screen then closes.
					EventBus.getDefault().post(new MultiSelectUserEvent(users, getIntent().getIntExtra("id", 0)));
					finish();
				}
			});
		}

	}
}
