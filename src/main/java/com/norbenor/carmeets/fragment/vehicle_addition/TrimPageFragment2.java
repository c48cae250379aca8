/*
 * Shows a model's years as tabbed pages and fills a trim adapter with the series of the chosen
 * year. A page-2 AddVehiclePageEvent with a model runs loadYears, which fetches the model's
 * generations and gives their overall year range to the pager's adapter. It then fetches the
 * series of those generations and indexes them under each year their generation spans. After a
 * successful load it posts a page-2 event with the earliest year. A year event from 1500 to 3000
 * copies that year's series from yearToSerie into the trim adapter, and a year with no entry
 * passes null.
 */
package com.norbenor.carmeets.fragment.vehicle_addition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norbenor.carmeets.adapter.SelectTrimAdapter;
import com.norbenor.carmeets.adapter.SelectTrimYearAdapter2;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentVehicleTrim2Binding;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.util.Car2DbGeneration;
import com.norbenor.carmeets.util.Car2DbGenerationCallback;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbSerie;
import com.norbenor.carmeets.util.Car2DbSerieCallback;
import com.norbenor.carmeets.util.Logger;
import com.nshmura.recyclertablayout.RecyclerTabLayout;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrimPageFragment2 extends Fragment {

    private FragmentVehicleTrim2Binding binding;

    private SelectTrimYearAdapter2 yearAdapter;
    private SelectTrimAdapter trimAdapter;
    private RecyclerTabLayout recyclerTabLayout;

    /**
     * Sentinels for the earliest start and latest end year across the loaded generations; if
     * yearBegin is still 9999, no generation arrived.
     */
    int yearBegin = 9999;
    int yearEnd = -1;

    private HashMap<Integer, List<Car2DbGeneration>> yearToGen = new HashMap<>();
    /**
     * Each year key lists every series whose generation covers that year; years without any series
     * have no key.
     */
    private HashMap<Integer, List<Car2DbSerie>> yearToSerie = new HashMap<>();

    private Car2DbModel model = null;

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // A failure to unregister is printed rather than thrown out of onDestroy.
            EventBus.getDefault().unregister(this);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public TrimPageFragment2() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.binding = FragmentVehicleTrim2Binding.inflate(getLayoutInflater());

        // The year pages are nested in this fragment, so they are managed by its child fragment
        // manager.
        yearAdapter = new SelectTrimYearAdapter2(getChildFragmentManager());
        trimAdapter = new SelectTrimAdapter(this.getActivity());

        binding.pager.setAdapter(yearAdapter);
        recyclerTabLayout = binding.tabLayout;
        // Binds the tab strip to the pager so each year page gets a tab that follows swipes.
        recyclerTabLayout.setUpWithViewPager(binding.pager);

        return binding.getRoot();
    }

    @Subscribe
    public void onMessageEvent(AddVehiclePageEvent event) {
        // Only page 2 events apply: one with a model reloads everything, one without a model but
        // with a year from 1500 to 3000 switches the series list, and others are ignored.
        if (event.page == 2) {
            if (event.model != null) {
                loadYears(event.model);
                trimAdapter.setModel(event.model);
            } else if (1500 <= event.year && event.year <= 3000) {
                populateTrim(event.year);
            }
        }
    }

    private void populateTrim(int year) {
        // A year that no series covers yields null, which is passed straight to the adapter.
        trimAdapter.setDB(yearToSerie.get(year));
    }

    private void loadYears(Car2DbModel model) {
        CarMeetsAPI.getInstance().getCar2DbGeneration(model, new Car2DbGenerationCallback() {
            @Override
            public void onSuccess(List<Car2DbGeneration> generations) {
                Logger.i("Fetching getCar2DbGeneration..");
                if (yearAdapter != null) {
                    // Reset before scanning so an earlier model's range does not carry over;
                    // generations 2005–2009 and 2010–2015 give a range of 2005 to 2015.
                    yearBegin = 9999;
                    yearEnd = -1;
                    for (int i = 0; i < generations.size(); i++) {
                        Car2DbGeneration generation = generations.get(i);
                        if (yearBegin > generation.yearBegin) {
                            yearBegin = generation.yearBegin;
                        }
                        if (yearEnd < generation.yearEnd) {
                            yearEnd = generation.yearEnd;
                        }
                    }
                    yearAdapter.addYearPeriod(yearBegin, yearEnd);

                    yearToGen.clear();
                    yearToGen = new HashMap<>();
                    List<ParseObject> gens = new ArrayList<>();
                    for (int i = 0; i < generations.size(); i++) {
                        Car2DbGeneration gen = generations.get(i);
                        for (int j = gen.yearBegin; j <= gen.yearEnd; j++) {
                            if (yearBegin <= gen.yearBegin && gen.yearEnd <= yearEnd) {
                                if (yearToGen.containsKey(j)){
                                    yearToGen.get(j).add(gen);
                                } else {
                                    yearToGen.put(j, new ArrayList<>());
                                    yearToGen.get(j).add(gen);
                                }
                            }
                        }
                        // Every generation's ParseObject goes to the series query.
                        gens.add(gen.parseObject);
                    }
                    CarMeetsAPI.getInstance().getCar2DbSerie(model, gens, new Car2DbSerieCallback() {
                        @Override
                        public void onSuccess(List<Car2DbSerie> series) {
                            // Cleared so series of an earlier model do not remain under their
                            // years.
                            yearToSerie.clear();
                            for (int i = 0; i < series.size(); i++) {
                                Car2DbSerie serie = series.get(i);
                                // A series is indexed under every year of its own generation,
                                // which is read by wrapping serie.car2DbGeneration.
                                Car2DbGeneration gen = new Car2DbGeneration(serie.car2DbGeneration);
                                for (int j = gen.yearBegin; j <= gen.yearEnd; j++) {
                                    if (yearToSerie.containsKey(j)){
                                        yearToSerie.get(j).add(serie);
                                    } else {
                                        yearToSerie.put(j, new ArrayList<>());
                                        yearToSerie.get(j).add(serie);
                                    }
                                }
                            }
                            // Selects the earliest year only when at least one generation lowered
                            // the sentinel; the event is delivered back to this fragment's
                            // onMessageEvent.
                            if (yearBegin < 9999) {
                                EventBus.getDefault().post(new AddVehiclePageEvent(2, yearBegin));
                            }
                        }
                        @Override
                        public void onFailure(Exception e) {
                            Logger.i(e.getMessage());
                            yearToSerie.clear();
                            trimAdapter.setDB(null);
                        }
                    });
                }
            }
            @Override
            public void onFailure(Exception e) {
                Logger.i(e.getMessage());
            }
        });
    }
}
