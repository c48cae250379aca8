/*
 * Lists vehicle makes for tire lookup and filters them as the user searches. The makes are fetched
 * once when the view is created. Only those with a non-null tier are kept as the full list, which
 * the adapter receives through addDB. Filtering is a case-insensitive substring match on the make
 * name. It is fed either by a debounced watcher on a search field owned by the host activity or by
 * SearchEvent messages from EventBus; both paths replace the adapter's items through setDB and
 * leave the full list unchanged.
 */
package com.norbenor.carmeets.fragment.tire;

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
import com.norbenor.carmeets.adapter.TireSelectMakeAdapter;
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

public class TireSelectMakePageFragment  extends Fragment {
    /**
     * Full unfiltered list. It starts empty, so filtering before the fetch completes yields no
     * rows, and it is replaced wholesale on each successful load.
     */
    private List<Car2DbMake> mCar2DbMakeList = new ArrayList<>();
    private TireSelectMakeAdapter adapter;
    private RecyclerView popularList;
    private FragmentVehicleMakeBinding binding;
    private VerticalRecyclerViewFastScroller fastScroller;
    /**
     * Time of the latest keystroke, read by the delayed check in the watcher to tell whether a
     * newer keystroke has arrived since.
     */
    private long mLastType;
    private EditText search;
    /**
     * Kept so onDestroyView can detach it, because the search field is a static field of an
     * activity and outlives this fragment's view.
     */
    private TextWatcher searchWatcher;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(search!=null && searchWatcher!=null) {
            search.removeTextChangedListener(searchWatcher);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, which may run many times and so checks
        // isRegistered first, while this runs once.
        EventBus.getDefault().unregister(this);
        binding.fastScrollerRecycler.setAdapter(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVehicleMakeBinding.inflate(getLayoutInflater());
        adapter = new TireSelectMakeAdapter(getActivity());
        IndexFastScrollRecyclerView recyclerView = binding.fastScrollerRecycler;
        recyclerView.setIndexBarTextColor(R.color.colorAccent);
        recyclerView.setIndexBarColor(R.color.colorPrimary);
        recyclerView.setIndexbarTopMargin(200);
        recyclerView.setIndexbarBottomMargin(200);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new HeaderItemDecoration(recyclerView, adapter));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Uses whichever host activity has published its search field, preferring
        // SelectMakeAndModelActivity; when neither has, no watcher is attached and only
        // SearchEvent filters the list.
        if(SelectMakeAndModelActivity.search!=null){
            search = SelectMakeAndModelActivity.search;
        } else {
            search = TagMakeModel2Activity.search;
        }

        if(search!=null) {
            search.addTextChangedListener(searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each keystroke posts its own check 500 ms later, and only a check that sees
                    // no newer stamp filters: keys at 0 and 300 ms give checks at 500 ms (gap 200,
                    // skipped) and 800 ms (gap 500, runs).
                    mLastType = System.currentTimeMillis();
                    // only filter once typing has paused for 500 ms
                    new Handler().postDelayed(() -> {
                        if ((System.currentTimeMillis() - mLastType) >= 500) {
                            updateCar2DB(editable.toString());
                        }
                    }, 500);
                }
            });
        }

        load();
        return binding.getRoot();
    }

    /**
     * Builds a new list of makes whose name contains the query ignoring case and gives it to the
     * adapter; an empty query hands back the full list itself.
     */
    private void updateCar2DB(String query) {
        if(mCar2DbMakeList!=null){
            if(query.isEmpty()){
                adapter.setDB(mCar2DbMakeList);
                return;
            }
            List<Car2DbMake> filtered = new ArrayList<>();
            for(Car2DbMake car2DbMake:mCar2DbMakeList){
                if(car2DbMake.name.toLowerCase().contains(query.toLowerCase())){
                    filtered.add(car2DbMake);
                }
            }
            adapter.setDB(filtered);
        }
    }
    /**
     * A SearchEvent query filters at once, without the keystroke delay.
     */
    @Subscribe
    public void onMessageEvent(SearchEvent searchEvent) {
        updateCar2DB(searchEvent.getSearch());
    }
    private void load(){
        // On error only a log line is written, so the list and the adapter keep their previous
        // contents.
        CarMeetsAPI.getInstance().getTiresAddictMakes(null, 200, 0, new Car2DbMakeCallback() {
            @Override
            public void onSuccess(List<Car2DbMake> list) {
                Logger.i("Fetching getCar2DbModel..");
                mCar2DbMakeList = new ArrayList<>();
                if(adapter!=null) {
                    // Makes with a null tier are dropped here, so they are absent both from the
                    // display and from every later filter.
                    for(Car2DbMake make:list){
                        if(make.tier!=null){
                            mCar2DbMakeList.add(make);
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
