// Stand-in for the ContactPicker library's ContactPictureType (not served).
package com.onegravity.contactpicker.picture;

/**
 * The shape of a contact badge.
 */
public enum ContactPictureType {
    ROUND,
    SQUARE
}
