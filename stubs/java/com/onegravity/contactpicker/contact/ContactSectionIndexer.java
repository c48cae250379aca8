// Stand-in for the ContactPicker library's ContactSectionIndexer (not served): a title bubble on the served fast-scroller indicator.
package com.onegravity.contactpicker.contact;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

/**
 * Shows the letter of the contact section being scrolled through.
 */
public class ContactSectionIndexer extends SectionTitleIndicator<String> {

    public ContactSectionIndexer(Context context) {
        super(context);
    }

    public ContactSectionIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactSectionIndexer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSection(String section) {
        setTitleText(section);
    }
}
