/*
 * Builds the header and tabbed pages of one car model's detail screen. The header has a cover
 * carousel that starts with the model image and then grows with images of matching vehicles
 * queried from Parse, a follow button that posts FollowStatusEvent, and a horizontal list of
 * owners paged by mUserSkip. Below the header, a ViewPager filled by MakeModelDetailPageAdapter is
 * linked to a TabLayout, and tab selection is broadcast as SelectMakeModelDetailPageEvent.
 * onCreateView binds the layout and then calls loadCover, showSuggestedUsers and setupTabs in that
 * order. loadCover and loadOwners dereference car2DbModel, so it must be set by then.
 */
package com.norbenor.carmeets.fragment.make_model_details;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ViewMakeModelDetailActivity;
import com.norbenor.carmeets.adapter.DisplayImageAdapter;
import com.norbenor.carmeets.adapter.MakeModelDetailPageAdapter;
import com.norbenor.carmeets.adapter.PeopleAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentMakeModelDetailBinding;
import com.norbenor.carmeets.event.FollowStatusEvent;
import com.norbenor.carmeets.event.SelectMakeModelDetailPageEvent;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.ConversionUtils;
import com.norbenor.carmeets.util.HorizontalSpaceItemDecoration;
import com.norbenor.carmeets.util.PeopleCallback;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MakeModelDetailFragment extends Fragment {

    private Car2DbModel car2DbModel;
    private FragmentMakeModelDetailBinding binding;
    private TabLayout tabLayout;
    private PeopleAdapter peopleAdapter;
    /**
     * Collects every page of owners received so far; the adapter gets a fresh copy after each
     * page.
     */
    private final List<ParseUser> owners = new ArrayList<>();

    private ViewPager pager = null;
    private MakeModelDetailPageAdapter adapter = null;
    /**
     * Page index for owners; the horizontal scroll listener raises it before each further request.
     */
    private int mUserSkip = 0;

    /**
     * The no-argument constructor, which the fragment manager uses when recreating the fragment,
     * reads the model from a static field on ViewMakeModelDetailActivity, so that field must be
     * set by then.
     */
    public MakeModelDetailFragment() {
        this(ViewMakeModelDetailActivity.car2DbModel);
    }

    public MakeModelDetailFragment(Car2DbModel car2DbModel) {
        this.car2DbModel = car2DbModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_make_model_detail, container, false);
        binding = FragmentMakeModelDetailBinding.bind(view);
        loadCover();
        showSuggestedUsers();
        setupTabs();
        return view;
    }
    private void loadCover() {
        binding.coverImages.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.coverImages.setLayoutManager(layoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // The snap helper stops the carousel on one image per swipe.
        pagerSnapHelper.attachToRecyclerView(binding.coverImages);
        HorizontalSpaceItemDecoration horizontalSpaceItemDecoration = new HorizontalSpaceItemDecoration(CarMeetsApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.padding_med));
        binding.coverImages.addItemDecoration(horizontalSpaceItemDecoration);
        // The list starts with the model image, so the carousel shows something before the vehicle
        // query returns.
        ArrayList<String> images = new ArrayList<>();
        images.add(car2DbModel.getModelImage());
        DisplayImageAdapter adapter = new DisplayImageAdapter(getActivity(), images);
        binding.coverImages.setAdapter(adapter);

        binding.name.setText(car2DbModel.getMakeModelName());
        binding.follow.setCarModel(car2DbModel);
        // The type is set before updateUI, so the redraw uses it.
        binding.follow.button_type = 1;
        binding.follow.updateUI();
        binding.follow.setListener(isFollowed -> {
            // Forwards the new follow state, together with the model's ParseObject, to EventBus
            // subscribers.
            EventBus.getDefault().post(new FollowStatusEvent(isFollowed, true, car2DbModel.parseObject));
        });

        // The query finds Vehicles rows that point to this model and have an image. It fetches
        // only the image key, sorts by like_count with the most liked first, and returns at most
        // 200 rows.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Vehicles");
        query.include("car2dbModel");
        query.whereEqualTo("car2dbModel", car2DbModel.parseObject);
        query.whereExists("image");
        query.selectKeys(Arrays.asList("image"));

        query.orderByDescending("like_count");
        query.setLimit(200);

        query.findInBackground((objects, e) -> {
            // A null result list marks failure, which is logged to Crashlytics. On success the
            // rows become Vehicle objects in the background, and their combined image URLs are
            // appended to the same images list before it is handed to the adapter.
            if (objects != null) {
                ConversionUtils.ConverseInBackground((ArrayList<ParseObject>) objects, Vehicle::new, vehicles -> {
                    for (Vehicle vehicle : vehicles) {
                        String url = vehicle.combinedImage();
                        images.add(url);
                    }
                    adapter.addImageUrls(images);
                });
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
        });
    }

    private void showSuggestedUsers() {

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        binding.modelOwnerList.setLayoutManager(llm);

        // Owners start empty each time the view is built.
        owners.clear();
        peopleAdapter = new PeopleAdapter(getActivity(), new ArrayList<ParseUser>());
        binding.modelOwnerList.setAdapter(peopleAdapter);

        binding.modelOwnerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollHorizontally(1) is false at the right end. The dx check skips the
                // zero-delta onScrolled call that RecyclerView makes after layout.
                if (!recyclerView.canScrollHorizontally(1)) {
                    if (dx != 0) {
                        mUserSkip++;
                        MakeModelDetailFragment.this.loadOwners();
                    }
                }
            }
        });

        loadOwners();
    }

    private void loadOwners() {
        // Requests the owners page selected by mUserSkip; the first call uses 0.
        CarMeetsAPI.getInstance().car2dbModelOwners(car2DbModel.getId(), mUserSkip, new PeopleCallback() {
            @Override
            public void onSuccess(List<ParseUser> users) {
                // Pages accumulate: with 10 users on each of two pages, the adapter receives 20
                // after the second response.
                owners.addAll(users);
                peopleAdapter.setUsers(new ArrayList<>(owners));
                // The owners row is hidden when the adapter is still empty after a response.
                if (peopleAdapter.getItemCount() == 0) {
                    binding.modelOwnerList.setVisibility(View.GONE);
                }
            }

            // Failures are ignored, and the list keeps what it already shows.
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    private void setupTabs() {
        // The pages are nested in this fragment, so they are managed by its child fragment
        // manager.
        adapter = new MakeModelDetailPageAdapter(getChildFragmentManager(), car2DbModel);
        pager = binding.pager;
        pager.setAdapter(adapter);
        // Up to three pages on each side of the current one stay created while off screen.
        pager.setOffscreenPageLimit(3);

        // Give the TabLayout the ViewPager
        tabLayout = binding.tabLayout;
        tabLayout.setTabIndicatorFullWidth(false);
        // setupWithViewPager creates one tab per pager page and keeps the tab selection and the
        // pager position in step.
        tabLayout.setupWithViewPager(pager);
        tabLayout.setSmoothScrollingEnabled(true);

        // The listener is added only after setupWithViewPager, so subscribers learn of the initial
        // page 0 through this post, sent 200 milliseconds later on this thread's looper.
        new Handler().postDelayed(() -> {
            EventBus.getDefault().post(new SelectMakeModelDetailPageEvent(0));
        }, 200);

        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 3 post an event with the same index; any other position posts
                // nothing.
                switch (tab.getPosition()) {
                    case 0:
                        EventBus.getDefault().post(new SelectMakeModelDetailPageEvent(0));
                        break;
                    case 1:
                        EventBus.getDefault().post(new SelectMakeModelDetailPageEvent(1));
                        break;
                    case 2:
                        EventBus.getDefault().post(new SelectMakeModelDetailPageEvent(2));
                        break;
                    case 3:
                        EventBus.getDefault().post(new SelectMakeModelDetailPageEvent(3));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(listener);
    }

}
