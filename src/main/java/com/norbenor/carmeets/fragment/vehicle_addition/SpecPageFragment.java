/*
 * Lists the trims of one model and series once an AddVehiclePageEvent for page 3 carries both.
 * Handling that event rebinds a 500 ms debounced watcher to SelectMakeAndModelActivity's search
 * field, starts the trim fetch and passes the model and series to the adapter. The watcher filters
 * the cached mCar2DbTrimList by trim name and hands each result to adapter.addDB. EventBus
 * registration follows the same onStart and onDestroy pattern as the other vehicle pages.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norbenor.carmeets.activity.SelectMakeAndModelActivity;
import com.norbenor.carmeets.adapter.SelectSpecAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentVehicleSpecBinding;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbSerie;
import com.norbenor.carmeets.util.Car2DbTrim;
import com.norbenor.carmeets.util.Car2DbTrimCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SpecPageFragment extends Fragment {

    private FragmentVehicleSpecBinding binding;
    /**
     * Static, so one adapter is shared by every instance of this class, and it is replaced each
     * time onCreateView runs.
     */
    protected static SelectSpecAdapter adapter;
    private EditText search;
    private TextWatcher searchWatcher;
    /**
     * Stays null until the first trim fetch succeeds. The watcher checks for null before
     * filtering.
     */
    private List<Car2DbTrim> mCar2DbTrimList;
    private long mLastType;
    private Car2DbModel model;
    private Car2DbSerie serie;

    public SpecPageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, while unregistering happens only in onDestroy, and EventBus
        // rejects double registration.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (search != null && searchWatcher != null) {
                search.removeTextChangedListener(searchWatcher);
            }
            EventBus.getDefault().unregister(this);
            binding.recycler.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentVehicleSpecBinding.inflate(getLayoutInflater());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.recycler.setLayoutManager(layoutManager);
        adapter = new SelectSpecAdapter(getActivity());
        binding.recycler.setAdapter(adapter);
        return binding.getRoot();
    }

    @Subscribe
    public void onMessageEvent(AddVehiclePageEvent event) {
        // All three conditions must hold. Events for other pages, or ones missing a model or
        // series, leave the list untouched.
        if (event.page == 3 && event.model != null && event.serie != null) {
            setupSearchBar();
            load(event.model, event.serie);

            adapter.setModel(event.model);
            adapter.setSerie(event.serie);
        }
    }

    private void load(Car2DbModel model, Car2DbSerie serie)  {

        CarMeetsAPI.getInstance().getCar2DbTrim(model, serie, new Car2DbTrimCallback() {
            @Override
            public void onSuccess(List<Car2DbTrim> trimList) {
                mCar2DbTrimList = trimList;
                adapter.addDB(trimList);
            }

            @Override
            public void onFailure(Exception e) {
                // The context is null once the fragment is detached, so the toast is skipped then.
                // String.valueOf turns a null message into the text "null".
                if (getContext() != null) {
                    Toast.makeText(getContext(), String.valueOf(e.getLocalizedMessage()), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupSearchBar() {
        // The previous watcher is removed so that each page-3 event leaves exactly one watcher on
        // the field.
        if (search != null && searchWatcher != null) {
            search.removeTextChangedListener(searchWatcher);
        }
        // Unlike the make and model pages, only the Select activity's field is used here.
        search = SelectMakeAndModelActivity.search;
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mLastType = System.currentTimeMillis();
                // Each edit posts a delayed run. Only a run that finds no newer edit within the
                // last 500 ms filters; for example, edits at t=0 and t=200 leave only the t=700
                // run active.
                new Handler().postDelayed(() -> {
                    if ((System.currentTimeMillis() - mLastType) >= 500) {

                        String newText  = s.toString();

                        if (newText.isEmpty()) {
                            // An empty query puts back the full cached list through addDB, the
                            // same call used for filtered results.
                            adapter.addDB(mCar2DbTrimList);
                            return;
                        }

                        // trims may not be loaded yet
                        if (mCar2DbTrimList == null) {
                            return;
                        }

                        List<Car2DbTrim> trimList = new ArrayList<>();

                        for (Car2DbTrim trim : mCar2DbTrimList) {
                            // A case-insensitive substring match on the trim name only.
                            if (trim.name.toLowerCase()
                                    .contains(newText.toLowerCase())) {
                                trimList.add(trim);
                            }
                        }

                        adapter.addDB(trimList);
                    }
                }, 500);
            }
        };
        search.addTextChangedListener(searchWatcher);
    }


}
