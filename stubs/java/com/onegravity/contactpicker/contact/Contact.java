// Stand-in for the ContactPicker library's Contact (not served): the members ContactImpl provides.
package com.onegravity.contactpicker.contact;

import android.net.Uri;

import java.util.Map;
import java.util.Set;

/**
 * A device contact: names, details keyed by their ContactsContract type, badge letter and colour,
 * photo and group ids.
 */
public interface Contact {
    String getFirstName();

    String getLastName();

    String getEmail(int type);

    Map<Integer, String> getMapEmail();

    String getPhone(int type);

    Map<Integer, String> getMapPhone();

    String getAddress(int type);

    Map<Integer, String> getMapAddress();

    char getContactLetter();

    char getContactLetter(ContactSortOrder sortOrder);

    int getContactColor();

    String getLookupKey();

    Uri getPhotoUri();

    Set<Long> getGroupIds();
}
