// Stand-in for the ContactPicker library's ContactSortOrder (not served).
package com.onegravity.contactpicker.contact;

/**
 * How the contact list is sorted and lettered: by first name, by last name, or by display name.
 */
public enum ContactSortOrder {
    FIRST_NAME,
    LAST_NAME,
    AUTOMATIC
}
