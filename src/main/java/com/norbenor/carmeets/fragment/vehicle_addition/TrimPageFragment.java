/*
 * Lets the user pick a trim for a chosen model, one year at a time. A page-2 AddVehiclePageEvent
 * carrying a model starts loadYears, which fetches the model's generations and gives their overall
 * year span to a horizontal, snapping year list. It then fetches the series of those generations
 * and indexes them in yearToSerie under every year each series' generation covers. When loading
 * finishes it posts a page-2 event with a year. A year event stores the selection in the static
 * SelectTrimYearAdapter.selectedYear, fills the trim list from yearToSerie and attaches a
 * debounced filter to the activity's shared search field.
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
import androidx.recyclerview.widget.PagerSnapHelper;

import com.norbenor.carmeets.activity.SelectMakeAndModelActivity;
import com.norbenor.carmeets.adapter.SelectTrimAdapter;
import com.norbenor.carmeets.adapter.SelectTrimYearAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentVehicleTrimBinding;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.util.Car2DbGeneration;
import com.norbenor.carmeets.util.Car2DbGenerationCallback;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbSerie;
import com.norbenor.carmeets.util.Car2DbSerieCallback;
import com.norbenor.carmeets.util.Logger;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrimPageFragment extends Fragment {

    private FragmentVehicleTrimBinding binding;

    private EditText search;
    /**
     * Wall-clock time in milliseconds of the latest search edit; each delayed filter task compares
     * against it to tell whether typing has continued since.
     */
    private long mLastType;

    private SelectTrimYearAdapter yearAdapter;
    private SelectTrimAdapter trimAdapter;

    /**
     * Sentinels for the earliest start and latest end year over all loaded generations; if no
     * generation arrives, yearBegin stays 9999, which later checks use to detect an empty result.
     */
    int yearBegin = 9999;
    int yearEnd = -1;

    private HashMap<Integer, List<Car2DbGeneration>> yearToGen = new HashMap<>();
    /**
     * Maps each calendar year to every series whose generation spans it, so a series of a
     * 2010–2012 generation is listed under 2010, 2011 and 2012; a year with no series has no key
     * and get returns null.
     */
    private HashMap<Integer, List<Car2DbSerie>> yearToSerie = new HashMap<>();

    private Car2DbModel model = null;

    private TextWatcher searchWatcher;

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, so this check keeps a repeated
        // onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            // The search field comes from a static field of SelectMakeAndModelActivity and can
            // outlive this fragment, so the watcher is detached to stop it calling into a
            // destroyed fragment.
            if (search != null && searchWatcher != null) {
                search.removeTextChangedListener(searchWatcher);
            }

            binding.yearRecycler.setAdapter(null);
            binding.generationRecycler.setAdapter(null);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public TrimPageFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.binding = FragmentVehicleTrimBinding.inflate(getLayoutInflater());
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.yearRecycler.setLayoutManager(manager);
        yearAdapter = new SelectTrimYearAdapter(getActivity());
        binding.yearRecycler.setAdapter(yearAdapter);
        // Snapping makes the year list settle on a single item after a scroll or fling.
        new PagerSnapHelper().attachToRecyclerView(binding.yearRecycler);

        LinearLayoutManager manager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.generationRecycler.setLayoutManager(manager2);
        trimAdapter = new SelectTrimAdapter(getActivity());
        binding.generationRecycler.setAdapter(trimAdapter);

        return binding.getRoot();
    }

    @Subscribe
    public void onMessageEvent(AddVehiclePageEvent event) {
        // Only page 2 events concern this fragment: one with a model starts a full reload, one
        // without a model but with a year from 1500 to 3000 switches the shown year, and any other
        // event is ignored.
        if (event.page == 2) {
            if (event.model != null) {
                loadYears(event.model, event.year);
                trimAdapter.setModel(event.model);
            } else if (1500 <= event.year && event.year <= 3000) {
                // A new watcher is built on each year event; setupSearchBar removes the previous
                // one first so watchers do not pile up.
                setupSearchBar();
                populateTrim(event.year);
            }
        }
    }

    /**
     * Marks the year as selected, redraws the year list from the new selection and shows that
     * year's series; a year with no series passes null to the trim adapter.
     */
    private void populateTrim(int year) {
        SelectTrimYearAdapter.selectedYear = year;
        yearAdapter.notifyDataSetChanged();
        trimAdapter.setDB(yearToSerie.get(year));
    }

    /**
     * The year argument is the year to preselect after loading; zero or less falls back to the
     * earliest year found.
     */
    private void loadYears(Car2DbModel model, int year) {
        CarMeetsAPI.getInstance().getCar2DbGeneration(model, new Car2DbGenerationCallback() {
            @Override
            public void onSuccess(List<Car2DbGeneration> generations) {
                Logger.i("Fetching getCar2DbGeneration..");
                // Reset before each load so the years of a previous model cannot widen this
                // model's range.
                yearBegin = 9999;
                yearEnd = -1;
                if (yearAdapter != null) {
                    for (Car2DbGeneration gen : generations) {
                        if (yearBegin > gen.yearBegin) {
                            yearBegin = gen.yearBegin;
                        }
                        if (yearEnd < gen.yearEnd) {
                            yearEnd = gen.yearEnd;
                        }
                    }
                    yearAdapter.addYearPeriod(yearBegin, yearEnd);

                    yearToGen.clear();
                    yearToGen = new HashMap<>();
                    List<ParseObject> gens = new ArrayList<>();
                    for (Car2DbGeneration gen : generations) {
                        for (int i = gen.yearBegin; i <= gen.yearEnd; i++) {
                            if (yearBegin <= gen.yearBegin && gen.yearEnd <= yearEnd) {
                                if (yearToGen.containsKey(i)){
                                    yearToGen.get(i).add(gen);
                                } else {
                                    yearToGen.put(i, new ArrayList<>());
                                    yearToGen.get(i).add(gen);
                                }
                            }
                        }
                        // Every generation's ParseObject is sent to the series query, whatever
                        // years it covers.
                        gens.add(gen.parseObject);
                    }
                    CarMeetsAPI.getInstance().getCar2DbSerie(model, gens, new Car2DbSerieCallback() {
                        @Override
                        public void onSuccess(List<Car2DbSerie> series) {
                            // Rebuilt from scratch so series of a previously loaded model do not
                            // linger under their years.
                            yearToSerie.clear();
                            if(series.size() == 0) {
                                binding.noResult.setVisibility(View.VISIBLE);
                            }
                            else {
                                binding.noResult.setVisibility(View.GONE);
                            }
                            for (Car2DbSerie serie : series) {
                                // Each series is indexed under the years of its own generation,
                                // which are read by wrapping serie.car2DbGeneration.
                                Car2DbGeneration gen = new Car2DbGeneration(serie.car2DbGeneration);
                                for (int i = gen.yearBegin; i <= gen.yearEnd; i++) {
                                    if (yearToSerie.containsKey(i)){
                                        yearToSerie.get(i).add(serie);
                                    } else {
                                        yearToSerie.put(i, new ArrayList<>());
                                        yearToSerie.get(i).add(serie);
                                    }
                                }
                            }
                            if (year > 0) {
                                // The posted event is delivered back to onMessageEvent; if it
                                // carries no model, it selects the year and installs the search
                                // filter.
                                EventBus.getDefault().post(new AddVehiclePageEvent(2, year));
                                SelectTrimYearAdapter.selectedYear = year;
                                new Handler().post(() -> {
                                    // The target position is the year's offset from yearBegin plus
                                    // 4, so yearBegin 2010 and year 2015 scroll to position 9;
                                    // posting runs the scroll later on the current thread's
                                    // looper.
                                    binding.yearRecycler.scrollToPosition(year - yearBegin + 4);
                                });
                            } else if (yearBegin < 9999) {
                                EventBus.getDefault().post(new AddVehiclePageEvent(2, yearBegin));
                                SelectTrimYearAdapter.selectedYear = yearBegin;
                            }
                        }
                        @Override
                        public void onFailure(Exception e) {
                            Logger.i(e.getMessage());
                            yearToSerie.clear();
                            trimAdapter.setDB(null);
                            binding.noResult.setVisibility(View.VISIBLE);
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

    private void setupSearchBar()
    {
        // Detaches the watcher from the previously used field before switching, since the static
        // field may now point at a different EditText.
        if (search != null && searchWatcher != null) {
            search.removeTextChangedListener(searchWatcher);
        }
        this.search = SelectMakeAndModelActivity.search;
        searchWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mLastType = System.currentTimeMillis();
                // Filter only once typing has paused for 500 ms
                new Handler().postDelayed(() -> {
                    long now = System.currentTimeMillis();
                    // Edits at 0 and 300 ms schedule checks at 500 and 800 ms; the first sees only
                    // 200 ms since the last edit and does nothing, and the second sees 500 ms and
                    // filters.
                    if (now-mLastType >= 500) {
                        try {
                            // An empty query restores the full list for the year currently
                            // selected in the year adapter.
                            if(s.toString().isEmpty())
                            {
                                trimAdapter.setDB(yearToSerie.get(SelectTrimYearAdapter.getYear()));
                            }
                            else   //Perform searching among the original list
                            {
                                List<Car2DbSerie> filteredList = new ArrayList<>();
                                for(Car2DbSerie carMake: yearToSerie.get(SelectTrimYearAdapter.getYear()))
                                {
                                    Car2DbGeneration carGen = new Car2DbGeneration(carMake.car2DbGeneration);
                                    String trimName = carGen.name + " " + carMake.name;
                                    // Matching is case-insensitive on the generation name and
                                    // series name joined by one space, so typing "ii sport" finds
                                    // a series "Sport" of a generation "II".
                                    if(trimName.toLowerCase().contains(s.toString().toLowerCase()))
                                    {
                                        filteredList.add(carMake);
                                    }
                                }
                                trimAdapter.setDB(filteredList);
                            }
                        }catch (NullPointerException npe){
                            Toast.makeText(getActivity(),"trim data is incorrect, please contact to administrator", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 500);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };
        search.addTextChangedListener(searchWatcher);
    }
}
