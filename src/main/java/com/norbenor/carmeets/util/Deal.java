/*
 * Wraps a row of the Parse Deals class. The constructor copies its columns into public fields, and
 * the helpers format the expiration, style a category label, bump counters, report events and
 * drive a bookmark toggle. The counter helpers only change the wrapped ParseObject locally.
 * setupBookmarking checks whether the current user already has a Bookmarks row for this deal and
 * stores the answer as a Boolean tag on the icon. Each click flips the tag and the icon at once,
 * while bookmark or unbookmark writes the change to the server.
 */
package com.norbenor.carmeets.util;

import android.widget.ImageView;
import android.widget.TextView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("WeakerAccess")
public class Deal {

	public static final String KEY = "Deals";

	public static final String USER = "user";
	public static final String BUSINESS_NAME = "business_name";
	public static final String TITLE = "title";
	public static final String SUBTITLE = "subtitle";
	/**
	 * The description is kept in the "metadata" column.
	 */
	public static final String DESCRIPTION = "metadata";
	public static final String REGION = "region";
	public static final String CATEGORY = "category";
	public static final String LINK = "link";
	public static final String KEY_TRACKING = "TransactionTracking";
	public static final String DEAL = "deal";
	public static final String COUPON_CODE = "coupon_code";
	public static final String DISCOUNT_PERCENT = "discount_percent";
	public static final String COVER_PHOTO = "cover_photo";
	public static final String BUSINESS_PHOTO = "business_photo";
	public static final String EXPIRATION = "expiration";

	public static final String INQUIRED = "inquired";
	public static final String CLAIMED = "claimed";
	public static final String VIEWED = "viewed";
	public static final String SAVED = "saved";
	public static final String CLICKED = "clicked";
	public static final String EVENT = "event";

	public ParseObject parseObject;
	public ParseUser user;

	public String getDealerName() {
		// Returns an empty string when the user has no name column.
		return user.has("name") ? user.getString("name") : "";
	}

	/**
	 * getId
	 *
	 * @return String id of Parse Object
	 */
	public String getId() {
		return parseObject.getObjectId();
	}

	public String businessName;
	public String title;
	public String subtitle;
	public String metadata;
	public String region;
	public String category;
	public String link;
	public String couponCode;
	/**
	 * Stays 0 when the row has no discount_percent column.
	 */
	public int discountPercent;
	public ParseFile coverPhoto;
	public ParseFile businessPhoto;
	public Date expiration;

	public String getExpirationText() {
		if (expiration != null) {
			// Formats the date as month/day/four-digit year in the device's default time zone.
			return "Offer expires " + new SimpleDateFormat("MM/dd/yyyy").format(expiration.getTime());
		}
		return "";
	}

	/**
	 * The fields are a snapshot taken here, and nothing in this class writes them back to
	 * parseObject.
	 */
	public Deal(ParseObject parseObject) {
		this.parseObject = parseObject;
		this.user = parseObject.getParseUser(USER);
		businessName = parseObject.getString(BUSINESS_NAME);
		title = parseObject.getString(TITLE);
		subtitle = parseObject.getString(SUBTITLE);
		metadata = parseObject.getString(DESCRIPTION);
		region = parseObject.getString(REGION);
		category = parseObject.getString(CATEGORY);
		link = parseObject.getString(LINK);
		link = parseObject.getString(LINK);
		if (parseObject.has(COUPON_CODE)) couponCode = parseObject.getString(COUPON_CODE);
		if (parseObject.has(DISCOUNT_PERCENT)) discountPercent = parseObject.getInt(DISCOUNT_PERCENT);
		if (parseObject.has(COVER_PHOTO)) coverPhoto = parseObject.getParseFile(COVER_PHOTO);
		if (parseObject.has(BUSINESS_PHOTO)) businessPhoto = parseObject.getParseFile(BUSINESS_PHOTO);
		if (parseObject.has(EXPIRATION)) expiration = parseObject.getDate(EXPIRATION);
	}

	@SuppressWarnings("ConstantConditions")
	public void setCategoryBackground(TextView background) {
		try {
			// A null category makes the String switch throw NullPointerException, which is caught
			// and logged, so the background stays unchanged. Any value other than the three cases
			// also leaves it unchanged.
			switch (category) {
				case "parts":
					background.setBackgroundResource(R.drawable.deals_category_background_parts);
					break;
				case "merch":
					background.setBackgroundResource(R.drawable.deals_category_background_merch);
					break;
				case "services":
					background.setBackgroundResource(R.drawable.deals_category_background_services);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void markAsViewed() {
		// increment only records a pending change on the object, which reaches the server when the
		// object is saved.
		parseObject.increment("view_count", 1);
		CarMeetsApp.getInstance().transactionTracking("view", DEAL, parseObject);
	}

	public void markAsClicked() {
		parseObject.increment("click_count", 1);
		CarMeetsApp.getInstance().transactionTracking("click", DEAL, parseObject);
	}

	public void markAsClaimed() {
		// Unlike the other counters, no tracking event is sent for a claim.
		parseObject.increment("claim_count", 1);
	}

	public void markAsInquired() {
		parseObject.increment("inquire_count", 1);
		CarMeetsApp.getInstance().transactionTracking("inquire", DEAL, parseObject);
	}

	/**
	 * A failed save puts the icon and tag of iv back to not bookmarked.
	 */
	private void bookmark(ImageView iv) {
		// Adds a Bookmarks row that links the current user to this deal.
		User user = new User(User.me());
		Bookmarks bookmark = new Bookmarks();
		bookmark.deal = parseObject;
		bookmark.user = user.parseUser;
		bookmark.save(e -> {
			if (e == null) {
				CarMeetsApp.getInstance().transactionTracking("bookmark", DEAL, parseObject);
			} else {
				iv.setTag(false);
				iv.setImageResource(R.drawable.ic_bookmark_border);
			}
		});
	}

	/**
	 * Deletes every bookmark row of this deal, so duplicate bookmarks are removed too.
	 */
	private void unbookmark() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery(Bookmarks.KEY);
		query.whereEqualTo(USER, User.me());
		query.whereEqualTo(DEAL, parseObject);
		query.findInBackground((list,e) -> {
			if (list != null) ParseObject.deleteAllInBackground(list);
		});
	}

	public void setupBookmarking(ImageView iv) {
		ParseQuery<ParseObject> query = ParseQuery.getQuery(Bookmarks.KEY);
		query.whereEqualTo(USER, User.me());
		query.whereEqualTo(DEAL, parseObject);
		query.getFirstInBackground((result, e) -> {
			// result is null when no bookmark row matches, so the icon starts unfilled and the tag
			// starts false.
			iv.setImageResource(result != null ? R.drawable.ic_bookmark : R.drawable.ic_bookmark_border);
			iv.setTag(result != null);
			iv.setOnClickListener(view -> {
				boolean bookmarked = (boolean) iv.getTag();
				if (!bookmarked) {
					bookmark(iv);
					// The tag flips before the save finishes, and a failed save resets it through
					// bookmark's callback.
					iv.setTag(true);
				} else {
					unbookmark();
					iv.setTag(false);
				}
				// bookmarked still holds the value from before the click, so the image shows the
				// new state. For example, false before the click gives the filled icon.
				iv.setImageResource(bookmarked ? R.drawable.ic_bookmark_border : R.drawable.ic_bookmark);
			});
		});
	}

}
