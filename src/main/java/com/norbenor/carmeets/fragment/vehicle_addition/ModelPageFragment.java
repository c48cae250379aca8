/*
 * Shows the models of one make, loaded when an AddVehiclePageEvent carrying a make arrives on the
 * default EventBus. That event chooses the search field and adapter mode from whichever host
 * activity has a static search field set, rebinds the text watcher to it and fetches the models.
 * Typed text and SearchEvent both go through updateCar2DB, which waits 500 ms and filters the
 * cached mCar2DbModelList on make name plus model name. The noResult view is toggled only by the
 * load result, not by filtering.
 */
package com.norbenor.carmeets.fragment.vehicle_addition;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.FindCarModelsActivity;
import com.norbenor.carmeets.activity.SelectMakeAndModelActivity;
import com.norbenor.carmeets.activity.TagMakeModel2Activity;
import com.norbenor.carmeets.adapter.SelectModelAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentVehicleModelBinding;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbModelCallback;
import com.norbenor.carmeets.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ModelPageFragment extends Fragment {

    private RecyclerView recyclerView;
    private FragmentVehicleModelBinding binding;
    private SelectModelAdapter adapter;
    private EditText search;
    /**
     * Null until the first load succeeds. It holds the unfiltered models of the current make.
     */
    private List<Car2DbModel> mCar2DbModelList;
    /**
     * Set only by the text watcher. A SearchEvent leaves it unchanged, so its filter runs once 500
     * ms have passed since the last watched keystroke, or at once if there has been none (the
     * value is still 0).
     */
    private long mLastType;
    private TextWatcher mSearchWatcher;


    public ModelPageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The watcher is attached to an activity's EditText and would outlive this fragment
        // otherwise.
        if (search != null && mSearchWatcher != null) {
            search.removeTextChangedListener(mSearchWatcher);
        }
        // Unregistering and clearing the adapter are wrapped in a try block so that a failure in
        // either is only logged and teardown goes on.
        try {
            EventBus.getDefault().unregister(this);
            binding.recyclerView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentVehicleModelBinding.inflate(getLayoutInflater());

        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SelectModelAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        return binding.getRoot();
    }

    private void load(Car2DbMake make) {
        CarMeetsAPI.getInstance().getCar2DbModel(make, new Car2DbModelCallback() {
            @Override
            public void onSuccess(List<Car2DbModel> carModelList) {
                Logger.i("Fetching getCar2DbModel..");
                mCar2DbModelList = carModelList;
                // An empty result shows the noResult view; any result hides it again.
                if (carModelList.size() == 0) {
                    binding.noResult.setVisibility(View.VISIBLE);
                } else {
                    binding.noResult.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    adapter.addDB(carModelList);
                    // The adapter receives the make along with its models, after the list has been
                    // handed over.
                    adapter.setMake(make);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.i(e.getMessage());
            }
        });
    }

    @Subscribe
    public void onMessageEvent(AddVehiclePageEvent event) {

        // Events without a make are ignored, so other page events do nothing here.
        if (event.make != null) {
            // Each event with a make rebinds the watcher. The old one is removed first so that
            // repeated events do not stack watchers on the shared field.
            if (search != null && mSearchWatcher != null) {
                search.removeTextChangedListener(mSearchWatcher);
            }
            // Priority order is select, tag, interest. When no field is set, discovery mode is
            // used with no watcher, and the previous field reference stays as it was.
            if (SelectMakeAndModelActivity.search != null) {
                search = SelectMakeAndModelActivity.search;
            } else if (TagMakeModel2Activity.search != null){
                search = TagMakeModel2Activity.search;
                adapter.setMode("tag");
            } else if (FindCarModelsActivity.search != null) {
                search = FindCarModelsActivity.search;
                adapter.setMode("interest");
                adapter.setType(FindCarModelsActivity.type);
            } else {
                adapter.setMode("discovery");
            }

            if (search != null) {
                mSearchWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mLastType = System.currentTimeMillis();
                        // Unlike the make page, the debounce happens inside updateCar2DB, so every
                        // keystroke posts a delayed run and only the last one passes the 500 ms
                        // check.
                        updateCar2DB(s.toString());
                    }
                };
                search.addTextChangedListener(mSearchWatcher);
            }

            load(event.make);
        }
    }

    @Subscribe
    public void onMessageEvent(SearchEvent event) {
        updateCar2DB(event.getSearch());
    }

    private void updateCar2DB(String newText){

        new Handler().postDelayed(() -> {
            if ((System.currentTimeMillis() - mLastType) >= 500) {

                // An empty query resets the adapter to the cached list. This check comes before
                // the null and adapter checks.
                if (newText.isEmpty()) {
                    adapter.setDB(mCar2DbModelList);
                    return;
                }

                if (mCar2DbModelList != null && adapter != null) {

                    List<Car2DbModel> carModelList = new ArrayList<>();

                    for (Car2DbModel carModels : mCar2DbModelList) {
                        // Make and model names are joined without a separator. For example,
                        // makeName "BMW" and name "M3" give "bmwm3", so the query "wm3" also
                        // matches.
                        if ((carModels.makeName + carModels.name).toLowerCase()
                                .contains(newText.toLowerCase())) {
                            carModelList.add(carModels);
                        }
                    }
                    adapter.setDB(carModelList);
                }
            }
        }, 500);
    }
}
