/*
 * Collects the user's profile during onboarding: name, handle, email, phone, bio, social accounts,
 * profile and cover photos, and a city. onCreateView fills the form from the current user and
 * wires buttons that start pickers. onActivityResult keeps the picked photos in fields and writes
 * a chosen place's address onto the user. validate checks the required fields and makes sure no
 * other user holds the lowercased handle. It then copies the form and photos onto the user and
 * saves, reporting the outcome to the listener.
 */
package com.norbenor.carmeets.fragment.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.PickLocationActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentOnboardingProfileBinding;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

public class OnboardingProfileFragment extends BaseOnboardingFragment {

    /**
     * Request codes tell onActivityResult which picker returned, so the three values must stay
     * distinct.
     */
    private static final int PICK_LOCATION = 3434;
    private static final int PICK_COVER = 3636;
    private static final int PICK_PHOTO = 34343;

    private FragmentOnboardingProfileBinding binding;
    /**
     * Photos written to the user in validate. mMainPhoto starts as the stored profile image;
     * mCoverPhoto stays null until a cover is picked, so an untouched cover is never rewritten.
     */
    private ParseFile mMainPhoto;
    private ParseFile mCoverPhoto;
    private PlacesClient mPlacesClient;

    /**
     * Set once the optional fields are revealed and never reset.
     */
    private boolean expanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One Places client per fragment, used later to resolve a picked location id into an
        // address.
        mPlacesClient = Places.createClient(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onboarding_profile, container, false);
        binding = FragmentOnboardingProfileBinding.bind(v);
        User.setOnboardingStage(1);

        CarMeetsApp.setupTouchFeedback(false, true, binding.mainPhoto);

        //===============
        // Listeners
        //===============

        binding.mainPhoto.setOnClickListener(view -> {
            // Any image type may be chosen; the result returns to onActivityResult as PICK_PHOTO.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Photo"),
                    PICK_PHOTO);
        });

        binding.coverSwitch.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Cover Photo"),
                    PICK_COVER);
        });

        binding.location.setOnClickListener(view -> {
            // The picker hands back a place id under "selected_location_id", which
            // onActivityResult resolves.
            Intent intent = new Intent(getActivity(), PickLocationActivity.class);
            intent.putExtra("only_cities", true);
            startActivityForResult(intent, PICK_LOCATION);
        });

        binding.moreOptions.setOnClickListener(view -> {
            expanded = true;
            // Only children that carry a tag are shown, which is how the optional rows are marked;
            // untagged rows are left as they are. The button then hides, since there is nothing
            // more to reveal.
            for (int i = 0; i < binding.linearLayout.getChildCount(); i++) {
                if (binding.linearLayout.getChildAt(i).getTag() != null)
                    binding.linearLayout.getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
            }
            view.setVisibility(View.GONE);
        });

        // Prefilling means fields the user never touches are saved back with their current values
        // in validate.
        ParseUser user = User.me();
        binding.name.setText(user.getString("name"));
        binding.username.setText(user.getString("handle"));
        binding.email.setText(user.getEmail());
        binding.phone.setText(user.getString("phone"));
        binding.bio.setText(user.getString("bio"));
        binding.instagram.setText(user.getString("instagram"));
        binding.youtube.setText(user.getString("youtube"));

        // Keeps the stored image, so the user can pass this step without picking a new photo.
        mMainPhoto = user.getParseFile("profile_image");
        CarMeetsApp.displayProfilePic(getActivity(), user, binding.mainPhoto);

        // The has check avoids calling getUrl on a cover that was never set.
        if (user.has("cover_photo"))
            Glide.with(this)
                    .load(user.getParseFile("cover_photo").getUrl())
                    .error(R.drawable.ic_broken_image)
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(binding.cover);

        if (user.has("location_name"))
            binding.location.setText(user.getString("location_name"));
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing, so any earlier pick stays.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    // getPickedPhoto shows the image in the given view and hands the photo to the
                    // lambda, which keeps it for validate.
                    PhotoTools.getPickedPhoto(data, true, binding.mainPhoto, binding.progress, getActivity(), photo -> mMainPhoto = photo);
                    break;

                case PICK_COVER:
                    PhotoTools.getPickedPhoto(data, false, binding.cover, null, getActivity(), photo -> mCoverPhoto = photo);
                    break;

                case PICK_LOCATION:
                    String selectedLocationId = data.getStringExtra("selected_location_id");
                    if (selectedLocationId != null && !selectedLocationId.isEmpty()) {
                        // Four fields are requested, but only the address is used; the name is
                        // just logged.
                        List<Place.Field> fields = new ArrayList<>();
                        fields.add(Place.Field.ID);
                        fields.add(Place.Field.NAME);
                        fields.add(Place.Field.LAT_LNG);
                        fields.add(Place.Field.ADDRESS);

                        FetchPlaceRequest request = FetchPlaceRequest.newInstance(selectedLocationId, fields);
                        // The lookup is asynchronous and only success is handled. The address goes
                        // onto the user locally and reaches the server only when validate saves.
                        mPlacesClient.fetchPlace(request).addOnSuccessListener(response -> {
                            Place place = response.getPlace();
                            Logger.d("Place found for location: " + place.getName());
                            String address = place.getAddress();
                            if (address != null) {
                                binding.location.setText(address);
                                User.me().put("location_name", address);
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public void validate(ValidationListener listener) {
        // Without a view there is nothing to read, and the listener is never called.
        if (binding != null) {
            // Clears any earlier handle error before the new check.
            binding.usernameInput.setErrorEnabled(false);

            // Name, handle and email are required; the rest may be empty. Length counts spaces, so
            // a handle of only spaces passes here and then trims to an empty string.
            if (binding.username.getText().length() > 0 && binding.name.getText().length() > 0 && binding.email.getText().length() > 0) {
                // Example: " CoolCar " becomes "coolcar", the form in which the handle is both
                // queried and stored.
                final String handle = binding.username.getText().toString().trim().toLowerCase();
                ParseQuery userQuery = ParseUser.getQuery();
                userQuery.whereEqualTo("handle", handle);
                // Excludes the current user, so keeping one's own handle is not a conflict.
                userQuery.whereNotEqualTo("objectId", User.me().getObjectId());
                userQuery.countInBackground((count, e) -> {
                    if (count == 0) {
                        ParseUser user = User.me();

                        String name = binding.name.getText().toString();
                        String email = binding.email.getText().toString();
                        String phone = binding.phone.getText().toString();
                        String bio = binding.bio.getText().toString();
                        String instagram = binding.instagram.getText().toString();
                        String youtube = binding.youtube.getText().toString();

                        user.put("name", name.trim());
                        // The email is set only when it differs, so an unchanged one is left
                        // alone.
                        if (!email.equals(user.getEmail()))
                            user.setEmail(email);
                        user.put("handle", handle.trim());
                        user.put("phone", phone);
                        user.put("bio", bio.trim());
                        user.put("instagram", instagram.trim());
                        user.put("youtube", youtube.trim());
                        // Null photos leave the stored fields as they are.
                        if (mCoverPhoto != null)
                            user.put("cover_photo", mCoverPhoto);
                        if (mMainPhoto != null)
                            user.put("profile_image", mMainPhoto);

                        user.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    listener.onSuccess();
                                } else {
                                    listener.onFailure(e.getMessage());
                                }
                            }
                        });

                    } else {
                        // A taken handle fails with no message; the error shows on the handle
                        // field instead, with the handle filled into the string.
                        listener.onFailure(null);
                        binding.usernameInput.setErrorEnabled(true);
                        binding.usernameInput.setError(getString(R.string.onboarding_error_profile_username, handle));
                    }
                });

            } else {
                listener.onFailure(getString(R.string.onboarding_error_profile_fields));
            }
        }
    }
}
