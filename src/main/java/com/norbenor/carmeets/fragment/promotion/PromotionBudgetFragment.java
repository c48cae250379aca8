/*
 * Lets the user pick a campaign length of 1 to 10 days and a daily price from priceList, then
 * shows the total cost and an estimated reach range. Both bars and every PromotionDataEvent from
 * the audience screen lead to calculateResult, which recomputes the price label and the reach. The
 * reach reads distance and the "automatic" and "locality" flags from the "promotion" shared
 * preferences to choose between the normal and global multipliers, and Nitro members also see a
 * boosted range. Each recomputation ends by passing the raw bar positions and the reach to the
 * host activity through OnProductInfoPass.
 */
package com.norbenor.carmeets.fragment.promotion;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentPromotionBudgetBinding;
import com.norbenor.carmeets.event.PromotionDataEvent;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PromotionBudgetFragment extends Fragment {
    private FragmentPromotionBudgetBinding binding;
    /**
     * Static, so the last computed total and reach are shared by all instances.
     */
    private static double budget;
    OnProductInfoPass onProductInfoPass;
    private static int reach;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Rebuilt with the same seven prices as the static initializer; the budget bar's max of 6
        // indexes into this list.
        priceList = new ArrayList<Double>(Arrays.asList(1.00, 2.00, 5.00, 10.00, 20.00, 30.00, 40.00));

        View v = inflater.inflate(R.layout.fragment_promotion_budget, container, false);
        binding = FragmentPromotionBudgetBinding.bind(v);

        setupSeekbar();

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnProductInfoPass or this cast throws.
        onProductInfoPass = (OnProductInfoPass) context;
    }

    public static ArrayList<Double> priceList = new ArrayList<Double>(Arrays.asList(1.00, 2.00, 5.00, 10.00, 20.00, 30.00, 40.00));

    /**
     * duration and budget arrive as bar positions: duration 0 means one day and budget is an index
     * into priceList.
     */
    public interface OnProductInfoPass {
        void OnProductInfoPass(int duration, int budget, int reach);
    }

    private void setupSeekbar() {

        // Fills the labels from the bars' starting positions before any listener is set.
        calculateResult();

        // Ten positions, shown as 1 to 10 days by getDuration.
        binding.durationBar.setMax(9);
        binding.durationBar.setClickable(true);

        binding.durationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setProgress(progress); // This moves the thumb image that slides along with progress
                int x = seekBar.getThumb().getBounds().centerX();
                binding.durationText.setText(String.valueOf(getDuration()) + " Days");
                binding.durationText.setX(x);
                calculateResult();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Seven positions, one for each entry in priceList.
        binding.budgetBar.setMax(6);
        binding.budgetBar.setClickable(true);
        final DecimalFormat formatter = new DecimalFormat("#,###.##");
        formatter.setMinimumFractionDigits(2);

        binding.budgetBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setProgress(progress);
                int x = seekBar.getThumb().getBounds().centerX();
                double budgetPrice = priceList.get(progress);
                binding.budgetText.setText("$" + formatter.format(budgetPrice));
                binding.budgetText.setX(x);
                calculateResult();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void calculateResult() {
        calculateBudget();
        calculateEstimatedReach();
    }

    private int getDuration(){
        return binding.durationBar.getProgress() + 1;
    }

    public void calculateBudget() {
        // Daily price times days, e.g. index 3 ($10.00) with progress 4 (5 days) gives 50.
        budget = (priceList.get(binding.budgetBar.getProgress()) * getDuration());
        final DecimalFormat formatter = new DecimalFormat("#,###.##");
        formatter.setMinimumFractionDigits(2);
        // Rounds to cents before formatting; the pattern with two minimum fraction digits prints
        // 50 as "$50.00" and groups thousands with commas.
        binding.priceTag.setText("$" + formatter.format(Math.round(budget * 100.0) / 100.0));
        binding.priceTag.append(" over ");
        binding.priceTag.append(String.valueOf(getDuration()));
        binding.priceTag.append(" Days");
    }

    private void calculateEstimatedReach() {
        // Written by PromotionAudienceFragment.setDistance; 0 is returned when nothing was stored,
        // and -1 marks global targeting.
        int distance = getActivity().getApplicationContext().getSharedPreferences("promotion", 0).getInt("distance", 0);
        boolean isSelected = getActivity().getApplicationContext().getSharedPreferences("promotion", 0).getBoolean("automatic", true);
        boolean isLocal = getActivity().getApplicationContext().getSharedPreferences("promotion", 0).getBoolean("locality", true);

        int reachMultipler = CMConfig.PROMOTE_REACH_MULTIPLIER;
        // The global multiplier applies when automatic targeting is on but not local, or when it
        // is off and the audience chose global distance; otherwise the normal one stays.
        if (isSelected && !isLocal)
            reachMultipler = CMConfig.PROMOTE_GLOBAL_REACH_MULTIPLIER;
        else if (!isSelected && distance == -1)
            reachMultipler = CMConfig.PROMOTE_GLOBAL_REACH_MULTIPLIER;
        // The price is rounded up to whole dollars before multiplying by days: $2.00 for 3 days
        // gives 6, so for a multiplier M the label spans 4.8M to 7.2M.
        int calculatedRange = (int) (Math.ceil(priceList.get(binding.budgetBar.getProgress()))) * getDuration();
        DecimalFormat formatterNoCents = new DecimalFormat("#,###");

        binding.estimatedReach.setText(formatterNoCents.format(0.8 * reachMultipler * calculatedRange));
        binding.estimatedReach.append("-");
        binding.estimatedReach.append(formatterNoCents.format((1.2) * reachMultipler * calculatedRange));
        // Only the midpoint, range times multiplier, is stored and reported.
        setReach(calculatedRange * reachMultipler);

        if(CarMeetsApp.getInstance().isNitroMember()) {
            binding.nitroEstimatedReachLayout.setVisibility(View.VISIBLE);

            double nitroBonusMultiplier;
            // The bonus is 30% plus 2% per membership level, capped at 50%: level 5 gives 1.4, and
            // level 10 or above gives 1.5.
            nitroBonusMultiplier = 1 + Math.min((30+(2*(new User(User.me()).membershipLevel)))/100f, .5);

            // The base range is struck through so the Nitro range below it reads as the one that
            // applies.
            binding.estimatedReach.setPaintFlags(binding.estimatedReach.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            binding.nitroEstimatedReach.setText(formatterNoCents.format(0.8 * nitroBonusMultiplier * reachMultipler * calculatedRange));
            binding.nitroEstimatedReach.append("-");
            binding.nitroEstimatedReach.append(formatterNoCents.format((1.2) * nitroBonusMultiplier * reachMultipler * calculatedRange));
        }
        else{
            binding.nitroEstimatedReachLayout.setVisibility(View.GONE);
        }

        setOnProductInfo(binding.durationBar.getProgress(), binding.budgetBar.getProgress(), getReach());

    }

    private int getReach() {
        return reach;
    }

    private void setReach(int reach) {
        this.reach = reach;
    }

    private void setOnProductInfo(int duration, int budget, int reach) {
        onProductInfoPass.OnProductInfoPass(duration, budget, reach);
    }

    @Subscribe
    public void onMessageEvent(PromotionDataEvent event) {
        // Posted by PromotionAudienceFragment after it stores a new distance, so the reach follows
        // the current audience.
        calculateResult();
    }



    public interface ValidationListener {
        void onSuccess();
        void onFailure(String message);
    }

    public void validate(PromotionAudienceFragment.ValidationListener listener) {
    }


}
