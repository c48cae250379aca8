// Stand-in for the ContactPicker library's ContactPickerActivity (not served): lists the device's contacts and groups.
package com.onegravity.contactpicker.core;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.telephony.PhoneNumberUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.onegravity.contactpicker.Helper;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.databinding.CpContactListBinding;
import com.onegravity.contactpicker.databinding.CpContactListItemBinding;
import com.onegravity.contactpicker.databinding.CpContactTabLayoutBinding;
import com.onegravity.contactpicker.databinding.CpGroupListBinding;
import com.onegravity.contactpicker.databinding.CpGroupListItemBinding;
import com.onegravity.contactpicker.databinding.CpSelectCheckboxBinding;
import com.onegravity.contactpicker.picture.ContactPictureType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists the device's contacts (tab one) and contact groups (tab two). Tapping a contact checks or
 * unchecks it; tapping a group checks all its contacts, or unchecks them when all are checked; the
 * select-all box checks every contact. Save returns RESULT_OK with "RESULT_CONTACTS": an
 * ArrayList of one phone number per checked contact that has one (its mobile number when it has
 * one). Saving with nothing checked, or going back, returns RESULT_CANCELED.
 *
 * Extras read: EXTRA_THEME (style id), EXTRA_CONTACT_BADGE_TYPE, EXTRA_CONTACT_DESCRIPTION and
 * EXTRA_CONTACT_SORT_ORDER (enum names), EXTRA_CONTACT_DESCRIPTION_TYPE (the ContactsContract type
 * of the detail shown under each name). The caller must hold READ_CONTACTS; without it the lists
 * are empty.
 */
public class ContactPickerActivity extends AppCompatActivity {

    private static final String RESULT_CONTACTS = "RESULT_CONTACTS";

    private final List<ContactImpl> contacts = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();
    private final Set<Long> checked = new HashSet<>();
    private ContactPictureType badgeType;
    private ContactDescription description;
    private int descriptionType;
    private ContactSortOrder sortOrder;
    private ContactAdapter contactAdapter;
    private GroupAdapter groupAdapter;
    private CpSelectCheckboxBinding selectAll;

    /** A contact group and its contacts. */
    private static class Group extends ContactElementImpl {
        final List<ContactImpl> members = new ArrayList<>();

        Group(long id, String title) {
            super(id, title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra("EXTRA_THEME", 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        badgeType = enumExtra(ContactPictureType.class, "EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND);
        description = enumExtra(ContactDescription.class, "EXTRA_CONTACT_DESCRIPTION", ContactDescription.PHONE);
        descriptionType = intent.getIntExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", Phone.TYPE_MOBILE);
        sortOrder = enumExtra(ContactSortOrder.class, "EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC);

        CpContactTabLayoutBinding binding = CpContactTabLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Contacts, their details and their groups are all read here on the main thread before
        // either list is built. The library loads them through loaders instead and fills its lists
        // as each load ends.
        load();

        CpContactListBinding contactList = CpContactListBinding.inflate(getLayoutInflater(), binding.tabPager, false);
        contactAdapter = new ContactAdapter();
        setUpList(contactList.list, contactList.empty, contactAdapter, contacts.isEmpty());
        // The fast scroller's handle drives the list; the section indicator shows the letter of the
        // first visible contact while the list scrolls.
        contactList.fastScroller.setRecyclerView(contactList.list);
        contactList.fastScroller.setSectionIndicator(contactList.fastScrollerSectionTitleIndicator);
        contactList.list.addOnScrollListener(contactList.fastScroller.getOnScrollListener());
        contactList.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                contactList.fastScrollerSectionTitleIndicator.animateAlpha(
                        newState == RecyclerView.SCROLL_STATE_IDLE ? 0f : 1f);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (first < 0 || contacts.isEmpty()) return;
                contactList.fastScrollerSectionTitleIndicator.setSection(
                        String.valueOf(contacts.get(first).getContactLetter(sortOrder)));
                contactList.fastScrollerSectionTitleIndicator.setProgress(
                        contacts.size() == 1 ? 0f : first / (float) (contacts.size() - 1));
            }
        });

        CpGroupListBinding groupList = CpGroupListBinding.inflate(getLayoutInflater(), binding.tabPager, false);
        groupAdapter = new GroupAdapter();
        setUpList(groupList.list, groupList.empty, groupAdapter, groups.isEmpty());

        View[] pages = {contactList.getRoot(), groupList.getRoot()};
        String[] titles = {"Contacts", "Groups"};
        binding.tabPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        binding.tabContent.setupWithViewPager(binding.tabPager);
        binding.save.setOnClickListener(v -> save());
    }

    private <E extends Enum<E>> E enumExtra(Class<E> type, String key, E fallback) {
        String name = getIntent().getStringExtra(key);
        try {
            return name == null ? fallback : Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private void setUpList(RecyclerView list, View empty, RecyclerView.Adapter<?> adapter, boolean isEmpty) {
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This stub always adds the select-all box. The library shows it only when
        // EXTRA_SHOW_CHECK_ALL is true.
        selectAll = CpSelectCheckboxBinding.inflate(getLayoutInflater());
        selectAll.select.setChecked(allChecked(contacts));
        selectAll.select.setOnClickListener(v -> {
            checked.clear();
            if (selectAll.select.isChecked()) {
                for (ContactImpl contact : contacts) checked.add(contact.getId());
            }
            selectionChanged();
        });
        MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Select all");
        item.setActionView(selectAll.getRoot());
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /** Reads the contacts with their names, phones, emails, addresses and groups, then the groups. */
    private void load() {
        Map<Long, ContactImpl> byId = new HashMap<>();
        try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI},
                ContactsContract.Contacts.DISPLAY_NAME + " IS NOT NULL", null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ContactImpl contact = ContactImpl.fromCursor(cursor);
                byId.put(contact.getId(), contact);
            }
        } catch (SecurityException e) {
            return;
        }

        Set<Long> groupIds = new HashSet<>();
        try (Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
                        ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3},
                ContactsContract.Data.MIMETYPE + " IN (?, ?, ?, ?, ?)",
                new String[]{StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE,
                        StructuredPostal.CONTENT_ITEM_TYPE, GroupMembership.CONTENT_ITEM_TYPE}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ContactImpl contact = byId.get(cursor.getLong(0));
                String mimeType = cursor.getString(1);
                String data1 = cursor.getString(2);
                if (contact == null || mimeType == null) continue;
                switch (mimeType) {
                    case StructuredName.CONTENT_ITEM_TYPE:
                        // DATA2 is the given name and DATA3 the family name.
                        if (!Helper.isNullOrEmpty(cursor.getString(3))) contact.setFirstName(cursor.getString(3));
                        if (!Helper.isNullOrEmpty(cursor.getString(4))) contact.setLastName(cursor.getString(4));
                        break;
                    case Phone.CONTENT_ITEM_TYPE:
                        if (data1 != null) contact.setPhone(cursor.getInt(3), data1);
                        break;
                    case Email.CONTENT_ITEM_TYPE:
                        if (data1 != null) contact.setEmail(cursor.getInt(3), data1);
                        break;
                    case StructuredPostal.CONTENT_ITEM_TYPE:
                        if (data1 != null) contact.setAddress(cursor.getInt(3), data1);
                        break;
                    default:
                        contact.addGroupId(cursor.getLong(2));
                        groupIds.add(cursor.getLong(2));
                }
            }
        } catch (SecurityException e) {
            // Only the names from the first query are shown.
        }
        contacts.addAll(byId.values());
        Collections.sort(contacts, Comparator.comparing(this::sortKey, String.CASE_INSENSITIVE_ORDER));

        try (Cursor cursor = getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
                new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE},
                ContactsContract.Groups.DELETED + " = 0", null, ContactsContract.Groups.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                if (!groupIds.contains(cursor.getLong(0))) continue;
                Group group = new Group(cursor.getLong(0), cursor.getString(1) == null ? "" : cursor.getString(1));
                for (ContactImpl contact : contacts) {
                    if (contact.getGroupIds().contains(group.getId())) group.members.add(contact);
                }
                groups.add(group);
            }
        } catch (SecurityException e) {
            // No groups tab content.
        }
    }

    private String sortKey(ContactImpl contact) {
        switch (sortOrder) {
            case FIRST_NAME:
                return contact.getFirstName();
            case LAST_NAME:
                return contact.getLastName();
            default:
                return contact.getDisplayName();
        }
    }

    private boolean allChecked(List<ContactImpl> list) {
        if (list.isEmpty()) return false;
        for (ContactImpl contact : list) {
            if (!checked.contains(contact.getId())) return false;
        }
        return true;
    }

    private void selectionChanged() {
        contactAdapter.notifyDataSetChanged();
        groupAdapter.notifyDataSetChanged();
        if (selectAll != null) selectAll.select.setChecked(allChecked(contacts));
    }

    private void save() {
        ArrayList<String> numbers = new ArrayList<>();
        for (ContactImpl contact : contacts) {
            if (!checked.contains(contact.getId())) continue;
            String number = contact.getPhone(Phone.TYPE_MOBILE);
            if (Helper.isNullOrEmpty(number) && !contact.getMapPhone().isEmpty()) {
                number = contact.getMapPhone().values().iterator().next();
            }
            if (!Helper.isNullOrEmpty(number)) numbers.add(PhoneNumberUtils.normalizeNumber(number));
        }
        if (checked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            // This stub returns only the normalized phone numbers, under RESULT_CONTACTS. The
            // library returns the picked Contact and Group lists under its public
            // RESULT_CONTACT_DATA and RESULT_GROUP_DATA keys.
            setResult(RESULT_OK, new Intent().putExtra(RESULT_CONTACTS, numbers));
        }
        finish();
    }

    private String describe(ContactImpl contact) {
        switch (description) {
            case EMAIL:
                return contact.getEmail(descriptionType);
            case ADDRESS:
                return contact.getAddress(descriptionType);
            default:
                return contact.getPhone(descriptionType);
        }
    }

    private static class Holder<B> extends RecyclerView.ViewHolder {
        final B binding;

        Holder(View root, B binding) {
            super(root);
            this.binding = binding;
        }
    }

    private class ContactAdapter extends RecyclerView.Adapter<Holder<CpContactListItemBinding>> {
        @NonNull
        @Override
        public Holder<CpContactListItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CpContactListItemBinding row = CpContactListItemBinding.inflate(getLayoutInflater(), parent, false);
            row.contactBadge.setBadgeType(badgeType);
            return new Holder<>(row.getRoot(), row);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder<CpContactListItemBinding> holder, int position) {
            ContactImpl contact = contacts.get(position);
            boolean isChecked = checked.contains(contact.getId());
            String detail = describe(contact);
            holder.binding.name.setText(contact.getDisplayName());
            holder.binding.description.setText(detail);
            holder.binding.description.setVisibility(Helper.isNullOrEmpty(detail) ? View.GONE : View.VISIBLE);
            holder.binding.contactBadge.show(contact.getContactLetter(), contact.getContactColor(),
                    contact.getPhotoUri(), isChecked);
            holder.itemView.setActivated(isChecked);
            holder.itemView.setOnClickListener(v -> {
                if (!checked.remove(contact.getId())) checked.add(contact.getId());
                selectionChanged();
            });
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }

    private class GroupAdapter extends RecyclerView.Adapter<Holder<CpGroupListItemBinding>> {
        @NonNull
        @Override
        public Holder<CpGroupListItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CpGroupListItemBinding row = CpGroupListItemBinding.inflate(getLayoutInflater(), parent, false);
            return new Holder<>(row.getRoot(), row);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder<CpGroupListItemBinding> holder, int position) {
            Group group = groups.get(position);
            holder.binding.name.setText(group.getDisplayName());
            holder.binding.description.setText(group.members.size() + (group.members.size() == 1 ? " contact" : " contacts"));
            holder.itemView.setActivated(allChecked(group.members));
            holder.itemView.setOnClickListener(v -> {
                boolean uncheck = allChecked(group.members);
                for (ContactImpl contact : group.members) {
                    if (uncheck) checked.remove(contact.getId());
                    else checked.add(contact.getId());
                }
                selectionChanged();
            });
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }
}
