/*
 * Collects the audience settings of a promotion: a distance of 10 to 200 miles in 10-mile steps,
 * or -1 when the global box is checked, plus chosen interest indexes and target club ids. The
 * control listeners and the club event report through setAudienceInfo. It hands all three values
 * to the host activity through OnAudienceInfoPass and posts a PromotionDataEvent on the EventBus.
 * The distance is also written to the "promotion" shared preferences, where the budget screen
 * reads it when that event arrives, so setDistance must run before setAudienceInfo. Below the
 * controls, a two-column grid shows discoverable clubs, queried only after club memberships are
 * refreshed.
 */
package com.norbenor.carmeets.fragment.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.asksira.bsimagepicker.Utils;
import com.google.firebase.perf.metrics.Trace;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.PromotionSelectClubs;
import com.norbenor.carmeets.adapter.ClubTargetAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentPromotionAudienceBinding;
import com.norbenor.carmeets.event.ClubTargetEvent;
import com.norbenor.carmeets.event.PromotionDataEvent;
import com.norbenor.carmeets.util.Club;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PromotionAudienceFragment extends Fragment {

    /**
     * Starting distance in miles; the bar's progress is this minus the 10-mile minimum, so 50 puts
     * the thumb at 40 of 190.
     */
    private final int intialDistance = 50;
    FragmentPromotionAudienceBinding binding;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mDiscoverList;
    private ClubTargetAdapter mAdapterDiscover;
    private OnAudienceInfoPass onAudienceInfoPass;

    /**
     * Static, so the chosen interest indexes and the distance are shared by every instance of this
     * fragment and outlive it; setupInterests empties the list each time a view is built.
     */
    private static ArrayList<Integer> mSelectedInterests = new ArrayList<Integer>();
    private static int distance;
    /**
     * Snap size for the distance bar, in miles.
     */
    int stepSize = 10;

    /**
     * Number of successful discover-club loads; zero means the next result replaces the adapter's
     * list instead of appending to it.
     */
    private int mSkip = 0;
    /**
     * Replaced wholesale by ClubTargetEvent and emptied when the club selection screen is opened.
     */
    private ArrayList<String> clubIds = new ArrayList<>();

    private static boolean isChecked = false;



    public PromotionAudienceFragment() {

    }

    public interface ValidationListener {
        void onSuccess(ArrayList<Integer> interests);
        void onFailure(String message);
    }

    /**
     * Implemented by the host activity; onAttach casts the context to it, so attaching to any
     * other context throws ClassCastException.
     */
    public interface OnAudienceInfoPass {
        void OnAudienceInfoPass(int distance, List<Integer> listIntrest, ArrayList<String> clubIds);
    }




    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times for one instance, and EventBus throws when a subscriber
        // registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The catch also covers mDiscoverList being null when no view was ever created.
        try {
            EventBus.getDefault().unregister(this);
            mDiscoverList.setAdapter(null);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_promotion_audience, container, false);
        binding = FragmentPromotionAudienceBinding.bind(v);

        // setUpCheckBox runs first and already stores and reports the 50-mile default; the host
        // interface used there was set in onAttach, which precedes this.
        setUpCheckBox();
        setupDistanceBar();
        setupInterests();
        setupDiscoverClubs();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAudienceInfoPass = (OnAudienceInfoPass) context;
    }

    private void setUpCheckBox() {
        setDistance(intialDistance);
        setAudienceInfo();
        binding.global.setOnClickListener(v -> {
            // Checked means global: the bar is dimmed and loses its listener, and distance becomes
            // -1, which the budget screen treats as global when its "automatic" flag is off.
            if (binding.global.isChecked()) {

                binding.distanceBar.setEnabled(false);
                binding.distanceBar.setAlpha(.5f);
                binding.distanceBar.setOnSeekBarChangeListener(null);
                setDistance(-1);

            } else {

                binding.distanceBar.setEnabled(true);
                binding.distanceBar.setAlpha(1.0f);
                // Unchecking installs a listener that behaves like the one from setupDistanceBar,
                // then restores the distance from the bar's current position, e.g. progress 40
                // gives 50 miles.
                binding.distanceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        progress = Math.round(progress / stepSize) * stepSize;

                        seekBar.setProgress(progress); // This moves the thumb image that slides along with progress
                        int x = seekBar.getThumb().getBounds().left;

                        // Progress starts at the 10 mile minimum
                        binding.thumbText.setText(String.valueOf(progress + 10) + " miles");
                        binding.thumbText.setX(x);
                        setDistance(progress + 10);
                        setAudienceInfo();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                setDistance(binding.distanceBar.getProgress() + 10);

            }
            setAudienceInfo();
        });
    }

    private void setupDistanceBar() {

        binding.distanceBar.setProgress(0);
        // Progress runs 0 to 190 and every reading adds 10, giving 10 to 200 miles.
        binding.distanceBar.setMax(200 - 10); // 200 is the max you want, 10 is the min your seekbar uses
        int intialProgress = intialDistance - 10;
        binding.distanceBar.setProgress(intialProgress); // Progress is offset by the 10 mile minimum
        binding.thumbText.setText(String.valueOf(intialDistance) + " miles");
        // Starting label position taken from the screen width rather than the thumb; after the
        // first change the listener aligns the label to the thumb's left edge.
        int x = (int) ((CarMeetsApp.getScreenWidth() * .80) - Utils.dp2px(60)) / 4; // 80 is the percent of screen width it takes up now.
        binding.thumbText.setX(x);
        setDistance(intialDistance);

        setAudienceInfo();

        binding.distanceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Integer division truncates before Math.round sees the value, so progress 47
                // becomes 4 and then 40, shown as 50 miles; setting the snapped value makes the
                // bar call this listener again with a number that snaps to itself.
                int roundedProgress = Math.round(progress / stepSize) * stepSize;
                seekBar.setProgress(roundedProgress); // This moves the thumb image that slides along with progress
                int x = seekBar.getThumb().getBounds().left;
                String estimatedDistance = String.valueOf(roundedProgress + 10) + " miles";
                binding.thumbText.setText(estimatedDistance);
                binding.thumbText.setX(x);
                setDistance(roundedProgress + 10);
                setAudienceInfo();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void setupInterests() {
        String[] interestDefaults = CarMeetsApp.getDefaultInterests();
        mSelectedInterests.clear();
        new ChipCloud.Configure()
                .chipCloud(binding.chipCloud)
                .labels(interestDefaults)
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        // Indexes are positions in the default interest labels; the contains check
                        // keeps each index in the list at most once.
                        if (!mSelectedInterests.contains(index)) {
                            mSelectedInterests.add(index);
                        }
                        onAudienceInfoPass.OnAudienceInfoPass(distance, mSelectedInterests, clubIds);
                        setAudienceInfo();
                    }

                    @Override
                    public void chipDeselected(int index) {
                        // The Integer cast selects List.remove(Object), removing the value instead
                        // of the element at position index.
                        mSelectedInterests.remove((Integer) index);
                        setAudienceInfo();
                    }
                })
                .build();
    }

    private void setInterests(ArrayList<Integer> list){
        mSelectedInterests = list;
    }


    final void setDistance(int distance) {
        this.distance = distance;
        // Mode 0 is private; apply updates the in-memory preferences at once, so a reader reacting
        // to the event posted next sees the new value. Needs an attached activity.
        SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("promotion", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("distance", distance); // Storing integer
        editor.apply();
    }

    private void setupDiscoverClubs() {
        binding.seeMoreClubs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 comes back through onActivityResult, which marks the chosen clubs
                // in the adapter.
                Intent i = new Intent(getActivity(), PromotionSelectClubs.class);

                startActivityForResult(i, 1);
                clubIds.clear();
            }
        });

        mDiscoverList = binding.clubList;
        final StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mDiscoverList.setLayoutManager(sgm);

        CarMeetsAPI.sRefreshClubMemberships = true;

        loadDefaults();
    }

    private void loadDefaults() {
        // Resets paging and installs a fresh adapter so the first result replaces any earlier
        // list.
        mSkip = 0;

        mAdapterDiscover = new ClubTargetAdapter(getActivity());
        mDiscoverList.setAdapter(mAdapterDiscover);

        // Refresh club memberships, then load clubs
        CarMeetsAPI.getInstance().refreshClubMemberships(() -> queryDiscover());
    }

    private void queryDiscover() {
        Trace myTrace = CarMeetsApp.getInstance().startTrace("Discover Clubs");

        // Query
        CarMeetsAPI.getInstance().getDiscoverClubs(8, mSkip, null, (objects, e) -> {
            // Eight clubs are requested with mSkip as the offset argument; clubs whose admin is
            // blocked are dropped before display.
            if (e == null) {
                List<Club> filtered = new ArrayList<>();
                for (ParseObject object : (List<ParseObject>) objects) {
                    // Filter out blocked users
                    Club club = new Club(object);
                    if(CarMeetsAPI.getInstance().isBlocked(club.admin))
                        continue;

                    filtered.add(club);
                }

                // Most members first
                Collections.sort(filtered, new Comparator<Club>() {
                    @Override
                    public int compare(Club o1, Club o2) {
                        if (o1.members < o2.members) {
                            return 1;
                        }
                        return -1;
                    }
                });

                // If this is page 1
                if (mSkip == 0)
                    mAdapterDiscover.setClubs(filtered);
                    // else append
                else
                    mAdapterDiscover.addClubs(filtered);

                // Advances only on success; a failure leaves the offset unchanged.
                mSkip++;
            }
            else {
                Toast toast = Toast.makeText(CarMeetsApp.getInstance(),
                        "Failed to load clubs", Toast.LENGTH_SHORT);
                toast.show();
                e.printStackTrace();
            }

            // Runs on both the success and the failure path.
            myTrace.stop();
        });

    }

    public void setAudienceInfo(){
        // Listeners of the posted event read distance from preferences, not from this call, so the
        // value must already be stored.
        onAudienceInfoPass.OnAudienceInfoPass(distance, mSelectedInterests, clubIds);
        EventBus.getDefault().post(new PromotionDataEvent());
    }

    public void validate(ValidationListener listener) {
        // Success hands back the static list itself, not a copy.
        if (mSelectedInterests.size() >= 3) {
            listener.onSuccess(mSelectedInterests);
        } else {
            listener.onFailure("Please select at least 3 interests");
        }
    }

    @Subscribe
    public void onMessageEvent(ClubTargetEvent event) {
        // Keeps the event's list reference instead of copying it, then reports the new ids to the
        // host.
        clubIds = event.getClubIds();
        setAudienceInfo();
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is handled whatever the request code; "selectedClubs" is
        // expected to hold club id strings for the adapter.
        if (data != null && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selectedClubs = (ArrayList<String>) data.getExtras().get("selectedClubs");
            mAdapterDiscover.setSelctedClub(selectedClubs);
        }
    }
}
