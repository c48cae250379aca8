/*
 * Lists the models of one make for tire lookup. Nothing is fetched when the view is created. An
 * AddVehiclePageEvent carrying a make attaches a watcher to TireMakeModelActivity's search field
 * and fetches that make's models, which the adapter receives together with the make. Typed text
 * and SearchEvent messages both go through updateCar2DB, which waits 500 ms and then filters the
 * stored list by make name plus model name.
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

import com.norbenor.carmeets.activity.TireMakeModelActivity;
import com.norbenor.carmeets.adapter.TireSelectModelAdapter;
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

public class TireSelectModelPageFragment extends Fragment {
    /**
     * Null until the first successful fetch, then the list passed to onSuccess.
     */
    private List<Car2DbModel> mCar2DbModelList;
    private TireSelectModelAdapter mAdapter;
    private RecyclerView recyclerView;
    private FragmentVehicleModelBinding binding;
    /**
     * Stamped only by the text watcher, so a SearchEvent is filtered only if no keystroke came in
     * the 500 ms before its check.
     */
    private long mLastType;
    private EditText search;
    private TextWatcher mSearchWatcher;

    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // All cleanup shares one try, so an exception in any step is printed and the steps
            // after it are skipped.
            if(search!=null&&mSearchWatcher!=null) search.removeTextChangedListener(mSearchWatcher);
            EventBus.getDefault().unregister(this);
            binding.recyclerView.setAdapter(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVehicleModelBinding.inflate(getLayoutInflater());
        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TireSelectModelAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        return binding.getRoot();
    }

    /**
     * On success, shows the no-result view for an empty list and hides it otherwise, then hands
     * the list and the make to the adapter; a failure is only logged.
     */
    private void load(Car2DbMake make){
        CarMeetsAPI.getInstance().getTiresAddictModels(null, make.getId(), 200, 0, new Car2DbModelCallback() {
            @Override
            public void onSuccess(List<Car2DbModel> list) {
                Logger.i("Fetching getCar2DbModel..");
                mCar2DbModelList = list;
                if(list.size()==0){
                    binding.noResult.setVisibility(View.VISIBLE);
                }else{
                    binding.noResult.setVisibility(View.GONE);
                }
                if(mAdapter!=null) {
                    mAdapter.addDB(list);
                    mAdapter.setMake(make);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.i(e.getMessage());
            }
        });
    }

    @Subscribe
    public void onMessageEvent(AddVehiclePageEvent addVehiclePageEvent) {
        if(addVehiclePageEvent.make!=null){
            // Removing the previous watcher first keeps at most one watcher from this fragment on
            // the field when several make events arrive.
            if(search!=null&&mSearchWatcher!=null) search.removeTextChangedListener(mSearchWatcher);
            search = TireMakeModelActivity.search;
            if(search!=null){
                search.addTextChangedListener(mSearchWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Stamping before the call lets the delayed check in updateCar2DB skip
                        // this keystroke if another one follows within 500 ms.
                        mLastType = System.currentTimeMillis();
                        updateCar2DB(editable.toString());
                    }
                });
            }
            load(addVehiclePageEvent.make);
        }
    }

    /**
     * The delay applies to every caller, so typed text and SearchEvent alike wait 500 ms before
     * filtering.
     */
    private void updateCar2DB(String query) {
        // only filter once typing has paused for 500 ms
        new Handler().postDelayed(() -> {
            if ((System.currentTimeMillis() - mLastType) >= 500) {
                // An empty query hands the stored list to the adapter as it is, ahead of the null
                // checks below.
                if(query.isEmpty()){
                    mAdapter.setDB(mCar2DbModelList);
                    return;
                }
                if(mCar2DbModelList!=null&&mAdapter!=null){
                    List<Car2DbModel> filtered = new ArrayList<>();
                    for(Car2DbModel model:mCar2DbModelList){
                        // Make and model names are joined with no separator, so with makeName
                        // "Alpha" and name "Beta" the text is "alphabeta", and the query "habe"
                        // also matches.
                        if((model.makeName+model.name).toLowerCase().contains(query.toLowerCase())){
                            filtered.add(model);
                        }
                    }
                    mAdapter.setDB(filtered);
                }
            }
        }, 500);

    }
    /**
     * Goes through the same delayed path as typed text.
     */
    @Subscribe
    public void onMessageEvent(SearchEvent searchEvent) {
        updateCar2DB(searchEvent.getSearch());
    }
}
