/*
 * Shows a single number as a page: newInstance stores it in the fragment's arguments, and
 * onCreateView reads it back into the text view.
 */
package com.norbenor.carmeets.fragment.vehicle_addition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norbenor.carmeets.databinding.FragmentVehicleYearBinding;

public class YearPageFragment extends Fragment {

    private FragmentVehicleYearBinding binding;
    /**
     * Passing the number through arguments rather than a field lets Android restore it when it
     * recreates the fragment.
     */
    public static YearPageFragment newInstance(int number) {
        YearPageFragment yearPageFragment = new YearPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("number", number);
        yearPageFragment.setArguments(bundle);
        return yearPageFragment;
    }

    public YearPageFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.binding = FragmentVehicleYearBinding.inflate(getLayoutInflater());
        // Without arguments, as when the no-argument constructor is used directly, the text keeps
        // its inflated value.
        if (getArguments() != null) {
            int number = getArguments().getInt("number");
            binding.num.setText(String.valueOf(number));
        }
        return binding.getRoot();
    }
}
