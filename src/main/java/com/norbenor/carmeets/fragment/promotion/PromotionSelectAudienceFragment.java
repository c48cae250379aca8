/*
 * Offers an automatic or a manual audience choice as two rows that act like a radio pair, with
 * automatic as the default. Every change, and the initial state when the view is created, goes
 * through setSelectAutomaticAudienceInfo. That method tells the host activity, saves the choice
 * under "automatic" in the "promotion" SharedPreferences and posts a PromotionDataEvent. The host
 * must implement OnSelectAudienceInfoPass.
 */
package com.norbenor.carmeets.fragment.promotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.databinding.FragmentPromotionSelectAudienceBinding;
import com.norbenor.carmeets.event.PromotionDataEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PromotionSelectAudienceFragment extends Fragment {
    private FragmentPromotionSelectAudienceBinding binding;
    private OnSelectAudienceInfoPass onSelectAudience;
    private static ArrayList<Integer> mSelectedInterests = new ArrayList<>();
    /**
     * Kept in the fragment rather than in saved state, so a newly created fragment starts at
     * automatic again.
     */
    private boolean selectAutomaticAudience = true;

    public PromotionSelectAudienceFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotion_select_audience, container, false);
        binding = FragmentPromotionSelectAudienceBinding.bind(view);

        setUpRadioBox();
        // Reports the initial choice at once, so the host, the preferences and any subscribers
        // match the checked box before any tap.
        setSelectAutomaticAudienceInfo();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // OnSelectAudienceInfoPass.
        onSelectAudience = (OnSelectAudienceInfoPass) context;
    }

    public interface OnSelectAudienceInfoPass {
        void OnSelectAutomaticInfoPass(boolean automatic);
    }

    private void setUpRadioBox() {
        // Both boxes are set from the one flag, so exactly one of them is checked.
        binding.automaticOption.setChecked(selectAutomaticAudience);
        binding.manualOption.setChecked(!selectAutomaticAudience);

        binding.automaticLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets its own option, so tapping the row already selected keeps it.
                selectAutomaticAudience = true;
                binding.automaticOption.setChecked(selectAutomaticAudience);
                binding.manualOption.setChecked(!selectAutomaticAudience);
                setSelectAutomaticAudienceInfo();
            }
        });

        binding.manualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAutomaticAudience = false;
                binding.automaticOption.setChecked(selectAutomaticAudience);
                binding.manualOption.setChecked(!selectAutomaticAudience);
                setSelectAutomaticAudienceInfo();
            }
        });
    }

    public void setSelectAutomaticAudienceInfo() {
        // The host is told first. apply() updates the in-memory preferences at once and writes to
        // disk later, so event subscribers that read "automatic" see the new value.
        onSelectAudience.OnSelectAutomaticInfoPass(selectAutomaticAudience);
        SharedPreferences.Editor editor = getActivity().getApplicationContext().getSharedPreferences("promotion", Context.MODE_PRIVATE).edit();
        editor.putBoolean("automatic", selectAutomaticAudience);
        editor.apply();
        EventBus.getDefault().post(new PromotionDataEvent());
    }
}
