/*
 * Inflates the business inventory layout without attaching it, and returns that view with no
 * further setup.
 */
package com.norbenor.carmeets.fragment.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.databinding.FragmentBusinessInventoryBinding;

public class BusinessInventoryFragment extends Fragment {
    private FragmentBusinessInventoryBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_business_inventory, container, false);
    }
}
