/*
 * Shows a map card for one business, found by the "id" argument in BusinessDatabase's business
 * list. onCreateView finds the business and calls setup, which fills the phone row and gets the
 * business's user. The user comes from the database cache, or else from a background Parse query
 * on "_User" whose result is cached. renderBusinessUser then fills the name, city and state, and
 * the images. The fragment registers with EventBus in onStart and unregisters in onDestroy, but
 * its AttendanceEvent handler does nothing.
 */
package com.norbenor.carmeets.fragment.mapcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.AttendanceEvent;
import com.norbenor.carmeets.util.Business;
import com.norbenor.carmeets.util.BusinessDatabase;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class BusinessCardFragment extends Fragment {
    public Business mBusiness;
    public User mBusinessUser;
    public TextView name;
    public ImageView image;
    public ImageView profileImage;
    public View mRoot;

    public View touch;
    public TextView address;
    public ImageView pin;
    public TextView phone;
    public View phoneBar;

    // Formats a ten-digit number as (XXX)XXX-XXXX
    public static String formatPhoneNumber(String phoneNumber) {
        // A number shorter than six characters is returned as it is. Everything after the sixth
        // goes after the dash, e.g. "5551234567" gives "(555)123-4567".
        if (phoneNumber.length() < 6) return phoneNumber;
        String output = "(" + phoneNumber.substring(0, 3) +")";
        output += phoneNumber.substring(3,6) + "-" + phoneNumber.substring(6);

        return output;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, so the bus stops delivering to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the fragment is started again, and EventBus throws if a
        // subscriber is registered twice, so registration is skipped when already done.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_business_card, container, false);
        // The fragment must be created with an arguments Bundle, or this call fails; a missing
        // "id" gives null, which no business id equals.
        String businessId = this.getArguments().getString("id");
        Logger.d("Loading business: " + businessId);
        List<Business> businesses = BusinessDatabase.getInstance().getBusinessList();
        // Linear scan where the first match wins; with no match mBusiness stays null, no click
        // listener is set and the inflated layout is returned unbound.
        for (Business business : businesses) {
            if (business.getId().equals(businessId)) {
                mBusiness = business;
                mRoot.setOnClickListener(v -> CarMeetsApp.getInstance().viewBusiness(mBusiness.getId()));
                setup();
                break;
            }
        }
        return mRoot;
    }

    private void setup() {
        name = (TextView) mRoot.findViewById(R.id.name);
        image = (ImageView) mRoot.findViewById(R.id.image);
        profileImage = (ImageView) mRoot.findViewById(R.id.profile_image);
        touch = mRoot.findViewById(R.id.touch);

        address = (TextView) mRoot.findViewById(R.id.address);

        phone = (TextView) mRoot.findViewById(R.id.phone);
        phoneBar = mRoot.findViewById(R.id.phone_bar);

        // The phone row is shown only for a non-empty number; otherwise it keeps the visibility
        // the layout gives it.
        if (mBusiness.phone != null && !mBusiness.phone.isEmpty()) {
            phone.setText(formatPhoneNumber(mBusiness.phone));
            phoneBar.setVisibility(View.VISIBLE);
            phone.setVisibility(View.VISIBLE);
        }

        // A cached user renders at once; otherwise the card stays partly empty until the query
        // below answers.
        if (BusinessDatabase.getInstance().getBusinessUser(mBusiness.getId()) != null) {
            mBusinessUser = BusinessDatabase.getInstance().getBusinessUser(mBusiness.getId());
            renderBusinessUser();
        } else {
            ParseQuery<ParseUser > query = ParseQuery.getQuery("_User");

            query.whereEqualTo("business", mBusiness.parseObject);

            // The callback runs later, possibly after the fragment has left its activity, so
            // rendering errors are logged instead of thrown.
            query.getFirstInBackground((object, e) -> {
                if (e == null) {
                    mBusinessUser = new User(object);
                    // Caching here lets later cards for the same business skip the query.
                    BusinessDatabase.getInstance().cacheBusinessUser(mBusiness, mBusinessUser);
                    if (mBusinessUser != null) {
                        try {
                            renderBusinessUser();
                        } catch (Exception error) {
                            Logger.e(error.getMessage());
                        }
                    }
                } else {
                    Logger.e("Failed to get the business user: " + e.getMessage());
                    // The application context is used because the callback may outlive the
                    // fragment.
                    Toast.makeText(CarMeetsApp.getInstance().getApplicationContext(), "Failed to load business user", Toast.LENGTH_SHORT).show();
                }
            });
        }

        touch.setOnClickListener(v -> CarMeetsApp.getInstance().viewBusiness(mBusiness.getId()));
    }

    private void renderBusinessUser() {
        name.setText(mBusinessUser.name);
        // The address is filled only here, so it waits for the user lookup even though it comes
        // from mBusiness.
        address.setText(mBusiness.city + ", " + mBusiness.state);
        // Each image loads only when the user has one; a failed load shows the broken-image
        // drawable.
        if (mBusinessUser.coverImage != null) {
            Glide
                    .with(getActivity())
                    .load(mBusinessUser.coverImage.getUrl())
                    .error(R.drawable.ic_broken_image)
                    .into(image);
        }

        if (mBusinessUser.profileImage != null) {
            Glide
                    .with(getActivity())
                    .load(mBusinessUser.profileImage.getUrl())
                    .error(R.drawable.ic_broken_image)
                    .into(profileImage);
        }
    }

    @Subscribe
    public void onMessageEvent(AttendanceEvent event) {
    }

}
