/*
 * One page of the login showcase: getInstance stores a page index in the fragment arguments, and
 * onCreate reads it back. Index 0 produces an empty FrameLayout, while indexes 1 to 4 inflate the
 * showcase layout and fill its image, title and subtitle through setDetails.
 */
package com.norbenor.carmeets.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentLoginShowcaseBinding;

public class LoginShowcaseFragment extends Fragment {

    private static final String INDEX = "index";
    private FragmentLoginShowcaseBinding binding;
    private int index;

    public LoginShowcaseFragment() { }

    /**
     * The index goes into arguments rather than a constructor parameter because the framework
     * recreates fragments through the no-argument constructor and restores only their arguments.
     */
    public static LoginShowcaseFragment getInstance(int index) {

        Bundle args = new Bundle();
        args.putInt(INDEX, index);
        LoginShowcaseFragment fragment = new LoginShowcaseFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            index = getArguments().getInt(INDEX, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Page 0 is a blank placeholder, so binding stays null and setDetails is never reached.
        if (index == 0)
            return new FrameLayout(CarMeetsApp.getInstance());

        View view = inflater.inflate(R.layout.fragment_login_showcase, container, false);
        binding = FragmentLoginShowcaseBinding.bind(view);

        setDetails();

        return view;
    }

    private void setDetails() {

        // These defaults cover any index outside 1 to 4: the clubs image with an empty title and
        // subtitle.
        int image = R.drawable.showcase_clubs_half;
        String title = "";
        String subtitle = "";

        switch (index) {
            case 1:
                image = R.drawable.showcase_events_half;
                title = getString(R.string.events);
                subtitle = getString(R.string.showcase_events);
                break;

            case 2:
                image = R.drawable.showcase_vehicles_half;
                title = getString(R.string.vehicles);
                subtitle = getString(R.string.showcase_vehicles);
                break;

            case 3:
                image = R.drawable.showcase_clubs_half;
                title = getString(R.string.clubs);
                subtitle = getString(R.string.showcase_clubs);
                break;

            case 4:
                image = R.drawable.showcase_drive_half;
                title = getString(R.string.drive);
                subtitle = getString(R.string.showcase_drive);
                break;
        }

        binding.title.setText(title);
        binding.subtitle.setText(subtitle);
        binding.image.setImageResource(image);
    }
}
