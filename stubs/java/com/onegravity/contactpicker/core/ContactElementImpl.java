// Stand-in for the ContactPicker library's ContactElementImpl (not served).
package com.onegravity.contactpicker.core;

/**
 * What contacts and groups share: the provider's row id and a display name.
 */
public abstract class ContactElementImpl {

    private final long mId;
    private final String mDisplayName;

    protected ContactElementImpl(long id, String displayName) {
        mId = id;
        mDisplayName = displayName;
    }

    public long getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public String toString() {
        return mId + ": " + mDisplayName;
    }
}
