/*
 * Shows a list of car makes with an alphabet index bar and section headers, and filters it as the
 * user types. The list is fetched once from CarMeetsAPI in onCreateView, and only makes with a
 * tier are kept in mCar2DbMakeList. The search field belongs to a host activity: it is
 * SelectMakeAndModelActivity's static field when set, otherwise TagMakeModel2Activity's. Text
 * reaches updateCar2DB in two ways: through a watcher on that field, debounced by 500 ms, or
 * through a SearchEvent on the default EventBus. The bus is registered in onStart and unregistered
 * in onDestroy.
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

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.SelectMakeAndModelActivity;
import com.norbenor.carmeets.activity.TagMakeModel2Activity;
import com.norbenor.carmeets.adapter.SelectMakeAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentVehicleMakeBinding;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbMakeCallback;
import com.norbenor.carmeets.util.HeaderItemDecoration;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class MakePageFragment extends Fragment {

    private RecyclerView popularList;
    private VerticalRecyclerViewFastScroller fastScroller;
    private FragmentVehicleMakeBinding binding;

    /**
     * Created anew in each onCreateView, and receives both the full list and the filtered lists.
     */
    private SelectMakeAdapter adapter;
    /**
     * Holds the full set of makes that have a tier. It starts empty rather than null, so a search
     * before the load finishes shows an empty list.
     */
    private List<Car2DbMake> mCar2DbMakeList = new ArrayList<>();
    private EditText search;
    /**
     * Time of the latest edit in milliseconds, which the debounce check compares against.
     */
    private long mLastType;
    /**
     * Kept so the same watcher instance can be removed from the shared field when the view goes
     * away.
     */
    private TextWatcher searchWatcher;

    public MakePageFragment() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The EditText belongs to the activity and outlives this view. onCreateView adds a fresh
        // watcher each time, so without this removal old watchers would stack up and keep
        // filtering this fragment.
        if (search != null && searchWatcher != null) {
            search.removeTextChangedListener(searchWatcher);
            searchWatcher = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        binding.fastScrollerRecycler.setAdapter(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, but unregistering happens only in
        // onDestroy. EventBus throws if an object is registered twice, so the check is needed.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentVehicleMakeBinding.inflate(getLayoutInflater());

        adapter = new SelectMakeAdapter(getActivity());
        IndexFastScrollRecyclerView fastScrollerRecycler = binding.fastScrollerRecycler;
        //set alphabetIndex bar color
        fastScrollerRecycler.setIndexBarTextColor(R.color.colorAccent);
        fastScrollerRecycler.setIndexBarColor(R.color.colorPrimary);
        fastScrollerRecycler.setIndexbarTopMargin(200);
        fastScrollerRecycler.setIndexbarBottomMargin(200);
        fastScrollerRecycler.setPadding(0,0,0,0);
        fastScrollerRecycler.setAdapter(adapter);
        fastScrollerRecycler.addItemDecoration(new HeaderItemDecoration(fastScrollerRecycler, adapter));
        fastScrollerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));


        // The Select activity's field takes priority. Tag mode is set whenever that field is null,
        // even if the Tag activity's field is null as well, in which case no watcher is attached.
        if(SelectMakeAndModelActivity.search != null) {
            search = SelectMakeAndModelActivity.search;
        }else{
            search = TagMakeModel2Activity.search;
            adapter.setMode("tag");
        }

        if(search != null) {
            search.addTextChangedListener(searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Debounce: each edit stamps the time, and only the delayed run that is still
                    // 500 ms past the last edit does the filtering. For example, keys typed at t=0
                    // and t=300 queue runs at t=500 and t=800. The first sees 200 ms and does
                    // nothing; the second sees 500 ms and filters once.
                    mLastType = System.currentTimeMillis();
                    // A Handler made this way binds to the looper of the calling thread, which is
                    // the UI thread for TextWatcher callbacks, so the filter runs there too.
                    new Handler().postDelayed(() -> {
                        if ((System.currentTimeMillis() - mLastType) >= 500) {
                            updateCar2DB(s.toString());
                        }
                    }, 500);
                }
            });
        }

        load();

        return binding.getRoot();
    }

    private void updateCar2DB(String newText){

        if (mCar2DbMakeList != null) {

            // An empty query restores the full tiered list instead of filtering.
            if (newText.isEmpty()) {
                adapter.setDB(mCar2DbMakeList);
                return;
            }

            List<Car2DbMake> carMakeList = new ArrayList<>();

            for (Car2DbMake carModels : mCar2DbMakeList) {
                // A case-insensitive substring match on the make name, so "mw" matches "BMW".
                if (carModels.name.toLowerCase()
                        .contains(newText.toLowerCase())) {
                    carMakeList.add(carModels);
                }
            }
            adapter.setDB(carMakeList);
        }
    }

    @Subscribe
    public void onMessageEvent(SearchEvent event) {
        updateCar2DB(event.getSearch());
    }

    private void load() {
        CarMeetsAPI.getInstance().getCar2DbMake(new Car2DbMakeCallback() {
            @Override
            public void onSuccess(List<Car2DbMake> carModelList) {
                Logger.i("Fetching getCar2DbModel..");
                // Each successful load replaces the cache rather than appending to it. If the
                // adapter is null, the cache stays empty.
                mCar2DbMakeList = new ArrayList<>();
                if (adapter != null) {
                    for (Car2DbMake model : carModelList){
                        if (model.tier != null) { // only keep makes that have a tier
                            mCar2DbMakeList.add(model);
                        }
                    }
                    adapter.addDB(mCar2DbMakeList);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.i(e.getMessage());
            }
        });
    }
}
