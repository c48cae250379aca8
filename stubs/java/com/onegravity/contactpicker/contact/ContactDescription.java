// Stand-in for the ContactPicker library's ContactDescription (not served).
package com.onegravity.contactpicker.contact;

/**
 * Which detail of a contact its row shows under the name.
 */
public enum ContactDescription {
    EMAIL,
    PHONE,
    ADDRESS
}
