/*
 * Builds one contact from a cursor row and holds its lookup key, first and last names, photo URI,
 * int-keyed maps of email, phone and address values, and group ids. fromCursor reads the row's id,
 * lookup key, display name and thumbnail URI, and splits the display name into first and last
 * names. The protected setters and addGroupId add the optional data afterwards. The badge letter,
 * the scroller letter and the avatar color are derived from the display name on first request and
 * cached in fields. The scroller letter is recomputed whenever a different sort order is asked
 * for.
 */
package com.onegravity.contactpicker.core;

import android.database.Cursor;
import android.net.Uri;

import com.onegravity.contactpicker.Helper;
import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.contact.ContactSortOrder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactImpl extends ContactElementImpl implements Contact {

    /**
     * Avatar palette of 18 colors, indexed by a hash modulo its length in calculateContactColor.
     */
    private static final int[] CONTACT_COLORS_MATERIAL = {
            0xfff44336, //red
            0xffE91E63, //pink
            0xff9C27B0, //purple
            0xff673AB7, //deep purple
            0xff3F51B5, //indigo
            0xff2196F3, //blue
            0xff03A9F4, //light blue
            0xff00BCD4, //cyan
            0xff009688, //teal
            0xff4CAF50, //green
            0xff8BC34A, //light green
            0xffCDDC39, //lime
            0xffFFC107, //amber
            0xffFF9800, //orange
            0xffFF5722, //deep orange
            0xff795548, //brown
            0xff9E9E9E, //grey
            0xff607D8B //blue grey
    };

    /**
     * Skips any leading characters that are not ASCII letters and captures the first ASCII letter,
     * so "3d Bob" yields 'd'.
     */
    private static final Pattern CONTACT_LETTER = Pattern.compile("[^a-zA-Z]*([a-zA-Z]).*");

    private final String mLookupKey;
    private       String mPhotoUri;

    // computed lazily on first access and then cached
    private char    mContactLetterBadge;
    /**
     * '\0' marks "not yet computed" for both letter caches.
     */
    private char    mContactLetterScroll;
    /**
     * The sort order the cached scroller letter was computed for; only the most recent order is
     * kept.
     */
    private ContactSortOrder mContactLetterScrollOrder;
    /**
     * Null means the color has not been computed yet.
     */
    private Integer mContactColor;

    private String mFirstName = "";
    private String mLastName = "";

    // optional fields
    private Map<Integer, String> mEmail   = new HashMap<>();
    private Map<Integer, String> mPhone   = new HashMap<>();
    private Map<Integer, String> mAddress = new HashMap<>();
    private Set<Long>            mGroupIds = new HashSet<>();

    protected ContactImpl(long id, String lookupKey, String displayName, String firstName, String lastName, Uri photoUri) {
        super(id, displayName);

        mLookupKey = lookupKey;

        // Null or empty names become "---", so the getters never return an empty name from this
        // path.
        mFirstName = Helper.isNullOrEmpty(firstName) ? "---" : firstName;
        mLastName = Helper.isNullOrEmpty(lastName) ? "---" : lastName;

        setPhotoUri(photoUri);
    }

    static ContactImpl fromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String lookupKey = cursor.getString(cursor.getColumnIndex("lookup"));
        String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
        String[] names;
        // The display name is split on runs of whitespace. "Ann Marie Lee" gives first "Ann" and
        // last "Marie", and the rest is dropped. " Bob" gives ["", "Bob"], so the first name
        // becomes "---".
        if (displayName != null) {
            names = displayName.split("\\s+");
        } else {
            names = new String[]{ "---", "---" };
        }
        // When the split yields no parts, the raw display name is used as the first name.
        String firstName = names.length >= 1 ? names[0] : displayName;
        String lastName = names.length >= 2 ? names[1] : "";
        String photoUriString = cursor.getString(cursor.getColumnIndex("photo_thumb_uri"));
        Uri photoUri = photoUriString != null ? Uri.parse(photoUriString) : null;
        return new ContactImpl(id, lookupKey, displayName, firstName, lastName, photoUri);
    }

    @Override
    public String getFirstName() {
        return mFirstName;
    }

    protected void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    @Override
    public String getLastName() {
        return mLastName;
    }

    protected void setLastName(String lastName) {
        mLastName = lastName;
    }

    @Override
    public String getEmail(int type) {
        String email = mEmail.get(type);
        // Returns null only when no emails are stored at all. If other types are present but this
        // one is absent, it returns "".
        return email == null && !mEmail.isEmpty() ? "" : email;
    }

    @Override
    public Map<Integer, String> getMapEmail() {
        return mEmail;
    }

    @Override
    public String getPhone(int type) {
        String phone = mPhone.get(type);
        return phone == null && !mPhone.isEmpty() ? "" : phone;
    }

    @Override
    public Map<Integer, String> getMapPhone() {
        return mPhone;
    }

    @Override
    public String getAddress(int type) {
        String address = mAddress.get(type);
        return address == null && !mAddress.isEmpty() ? "" : address;
    }

    @Override
    public Map<Integer, String> getMapAddress() {
        return mAddress;
    }

    @Override
    public char getContactLetter() {
        if (mContactLetterBadge == '\0') {
            mContactLetterBadge = calculateContactLetterForBadge(getDisplayName());
        }
        return mContactLetterBadge;
    }

    @Override
    public char getContactLetter(ContactSortOrder sortOrder) {
        // The cache is reused only while the same sort order is asked for, so alternating orders
        // recompute the letter each time.
        if (mContactLetterScroll == '\0' || mContactLetterScrollOrder != sortOrder) {
            mContactLetterScroll = calculateContactLetterForScroller(sortOrder, getDisplayName());
            mContactLetterScrollOrder = sortOrder;
        }
        return mContactLetterScroll;
    }

    @Override
    public int getContactColor() {
        if (mContactColor == null) {
            mContactColor = calculateContactColor(getDisplayName(), this);
        }
        return mContactColor;
    }

    @Override
    public String getLookupKey() {
        return mLookupKey;
    }

    @Override
    public Uri getPhotoUri() {
        // The URI is kept as a string and parsed again on each call, so every call returns a fresh
        // Uri.
        return mPhotoUri != null ? Uri.parse(mPhotoUri) : null;
    }

    protected void setPhotoUri(Uri photoUri) {
        mPhotoUri = photoUri != null ? photoUri.toString() : null;
    }

    @Override
    public Set<Long> getGroupIds() {
        return mGroupIds;
    }

    protected void setEmail(int type, String email) {
        mEmail.put(type, email);
    }

    protected void setPhone(int type, String phone) {
        mPhone.put(type, phone);
    }

    protected void setAddress(int type, String address) {
        mAddress.put(type, address);
    }

    void addGroupId(long id) {
        // The Set ignores duplicate group ids.
        mGroupIds.add(id);
    }

    @Override
    public String toString() {
        return super.toString() + ", " + mFirstName + " " + mLastName + ", " + mEmail;
    }

    private char calculateContactLetterForBadge(String displayName) {
        String letter;
        Matcher m = CONTACT_LETTER.matcher(displayName);
        if (m.matches()) {
            letter = m.group(1).toUpperCase(Locale.US);
        } else {
            letter = "?";
        }
        // Both branches leave a non-empty string. A display name with no ASCII letter, such as
        // "123", gives '?'.
        return Helper.isNullOrEmpty(letter) ? '?' : letter.charAt(0);
    }

    private char calculateContactLetterForScroller(ContactSortOrder sortOrder, String displayName) {
        String letter;
        switch (sortOrder) {
            case FIRST_NAME:
                letter = getFirstName();
                break;
            case LAST_NAME:
                letter = getLastName();
                break;
            default:
                letter = displayName;
        }
        // Unlike the badge, this takes the first character as is, digits and punctuation included,
        // and uppercases it with the default locale rather than Locale.US.
        return  Helper.isNullOrEmpty(letter) ? '?' : letter.toUpperCase(Locale.getDefault()).charAt(0);
    }

    private int calculateContactColor(String displayName, Object toHash) {
        // Hashes the display name, or this object when the name is empty. A hash of 40 gives index
        // 40 % 18 = 4, which is indigo.
        int c = Helper.isNullOrEmpty(displayName) ? toHash.hashCode() : displayName.hashCode();
        return CONTACT_COLORS_MATERIAL[Math.abs(c) % CONTACT_COLORS_MATERIAL.length];
    }

}
