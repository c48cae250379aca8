/*
 * Shows the user's promotions as two vertical lists, active and past, each filled from
 * CarMeetsAPI.refreshPromotion with its own skip counter. A load at skip 0 replaces the adapter's
 * contents and uses the returned count to show or hide that list's view-all link and empty state,
 * while a load at a higher skip appends. Pull-to-refresh resets both counters and reloads both
 * lists, but only the active load drives the refresh spinner. Buttons open the full active or past
 * listing, the Nitro subscription for non-members, and MyEventAndClubActivity to create a
 * promotion.
 */
package com.norbenor.carmeets.fragment.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.MyEventAndClubActivity;
import com.norbenor.carmeets.adapter.PromotionListAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentDashboardFirstBinding;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Promotion;
import com.norbenor.carmeets.util.PromotionCallback;

import java.util.ArrayList;
import java.util.List;

public class PromotionDashboardFirstFragment extends Fragment {
    private static int distance;
    /**
     * Static, so this list and the other static fields are shared by every instance of the
     * fragment and outlive any one of them.
     */
    private static ArrayList<Integer> mSelectedInterests = new ArrayList<>();
    private static boolean isChecked = false;
    private FragmentDashboardFirstBinding binding;
    private RecyclerView activeList;
    private PromotionListAdapter activeAdapter;
    private RecyclerView pastList;
    private PromotionListAdapter pastAdapter;

    private final int intialDistance = 50;
    private int stepSize = 10;
    private OnAudienceInfoPass onAudienceInfoPass;
    private SwipeRefreshLayout mRefresh;
    /**
     * Page counters passed to refreshPromotion as the skip value. 0 asks for the first page and
     * each successful load adds one. A failed load leaves the counter unchanged, so the same page
     * is asked for again.
     */
    private int activeSkip = 0;
    private int pastSkip = 0;
    private int refreshCount = 0;
    private ArrayList<String> clubIds = new ArrayList<String>();


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapters lets each RecyclerView drop its adapter. The catch covers the
        // lists being null when onCreateView never ran.
        try {
            activeList.setAdapter(null);
            pastList.setAdapter(null);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_first, container, false);
        binding = FragmentDashboardFirstBinding.bind(view);
        mRefresh = binding.activeRefresh;

        // The dp sizes are converted to pixels, so the spinner appears 100 dp down and rests at
        // 170 dp while refreshing.
        mRefresh.setProgressViewOffset(false, PhotoTools.pxFromDp(100), PhotoTools
                .pxFromDp(170));

        mRefresh.setOnRefreshListener(() -> {
            // Resetting both counters first makes the reloads replace the lists rather than append
            // to them.
            activeSkip = 0;
            pastSkip = 0;
            loadPastList();
            loadActiveList();
        });

        activeList = binding.promotionActiveList;
        pastList = binding.promotionPastList;
        activeAdapter = new PromotionListAdapter((AppCompatActivity) getActivity());
        pastAdapter = new PromotionListAdapter((AppCompatActivity) getActivity());
        // A cache size of 0 keeps no off-screen item views for direct reuse. Each list gets its
        // own LinearLayoutManager because a layout manager can be attached to only one
        // RecyclerView.
        activeList.setItemViewCacheSize(0);
        activeList.setAdapter(activeAdapter);
        LinearLayoutManager mPromotionsLayoutManager = new LinearLayoutManager(getActivity());
        mPromotionsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activeList.setLayoutManager(mPromotionsLayoutManager);

        pastList.setItemViewCacheSize(0);
        pastList.setAdapter(pastAdapter);
        LinearLayoutManager clubPromotionListLayoutManager = new LinearLayoutManager(getActivity());
        clubPromotionListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pastList.setLayoutManager(clubPromotionListLayoutManager);

        // load promotion list
        loadActiveList();
        // Both counters start at 0, so these first loads replace the adapter contents. The active
        // load turns the spinner on, which needs mRefresh to be assigned above.
        loadPastList();

        // Members never see the join banner; for everyone else a tap on it opens the subscription
        // screen.
        if (CarMeetsApp.getInstance().isNitroMember())
            binding.joinCarmeetsLayout.setVisibility(View.GONE);
        else {
            binding.joinCarmeetsLayout.setVisibility(View.VISIBLE);
            binding.joinCarmeetsLayout.setOnClickListener(v -> CarMeetsApp.getInstance().viewNitroSubscription());
        }

        // The boolean picks the active (true) or past (false) listing, matching the flag each
        // adapter call passes below.
        binding.viewActivePromotions.setOnClickListener(v -> CarMeetsApp.getInstance().viewPromotionAll(true));

        binding.viewPastPromotions.setOnClickListener(v -> CarMeetsApp.getInstance().viewPromotionAll(false));

        binding.createLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyEventAndClubActivity.class);
                intent.putExtra("from", "promotion");
                startActivity(intent);
            }
        });

        return view;
    }

    private void loadPastList() {
        CarMeetsAPI.getInstance().refreshPromotion(pastSkip, new PromotionCallback() {
            @Override
            public void onSuccess(List<Promotion> promotions) {
                if (pastSkip == 0) {
                    // setPromotions returns the item count. The past list passes false where the
                    // active list passes true.
                    int size = pastAdapter.setPromotions(promotions, false);
                    // More than 4 rows shows the view-all link and 0 rows shows the empty state.
                    // Otherwise each of them is hidden.
                    binding.viewPastPromotions.setVisibility(size > 4 ? View.VISIBLE : View.GONE);
                    binding.pastEmptyState.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
                } else {
                    pastAdapter.addPromotions(promotions, false);
                }
                pastSkip++;
            }

            @Override
            public void onFailure(Exception e) {
                // The application context from FacebookSdk lets the Toast show without using this
                // fragment's own context.
                Toast.makeText(FacebookSdk.getApplicationContext(), "Failed to load promotions", Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
        });
    }

    private void loadActiveList() {
        // The spinner is turned on for every active load and turned off in both callbacks, so a
        // failure cannot leave it spinning.
        mRefresh.setRefreshing(true);
        CarMeetsAPI.getInstance().refreshPromotion(activeSkip, new PromotionCallback() {
            @Override
            public void onSuccess(List<Promotion> promotions) {
                if (activeSkip == 0) {
                    int size = activeAdapter.setPromotions(promotions, true);
                    // With 7 promotions the link shows and the empty state hides. With 3 both
                    // hide, and with 0 only the empty state shows.
                    binding.viewActivePromotions.setVisibility(size > 4 ? View.VISIBLE : View.GONE);
                    binding.activeEmptyState.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
                } else {
                    activeAdapter.addPromotions(promotions, true);
                }
                activeSkip++;
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(FacebookSdk.getApplicationContext(), "Failed to load promotions", Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                mRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Receives the audience settings: a distance, the selected interest IDs and a list of club
     * IDs.
     */
    public interface OnAudienceInfoPass {
        void OnAudienceInfoPass(int dist, List<Integer> selectedInterests, ArrayList<String> clubIds);
    }

    public void setAudienceInfo() {
        // Requires onAudienceInfoPass to be set. The static distance and interest list and this
        // instance's clubIds are handed over as they are.
        onAudienceInfoPass.OnAudienceInfoPass(distance, mSelectedInterests, clubIds);
    }
}
