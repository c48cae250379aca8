/*
 * A bottom sheet that shows drivers in a five-column grid, filled from DriverEvent messages on the
 * default EventBus. The sheet subscribes in onStart and unsubscribes in onDestroy. Each event
 * replaces the adapter's list with the current user placed first, then hides the progress
 * indicator.
 */
package com.norbenor.carmeets.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.DriverAdapter;
import com.norbenor.carmeets.event.DriverEvent;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.CMText;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DriversDialog extends BottomSheetDialogFragment {
    private ParseUser mUser;
    private DriverAdapter adapter;
    private View progress;

    public void setUser(ParseUser user) {
        mUser = user;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart(){
        super.onStart();
        // onStart can run several times for one instance, so registration is guarded to keep the
        // subscriber from being registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_drivers, container, false);
        CMText title = (CMText) view.findViewById(R.id.title);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        progress = view.findViewById(R.id.progress);
        list.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new DriverAdapter(getActivity());
        list.setAdapter(adapter);
        title.setText("Drivers");
        return view;
    }

    @Subscribe
    public void onMessageEvent(DriverEvent event) {
        // Only the first entry is compared with the current user, and the event's own list is
        // modified in place. An empty list ends up showing the current user alone.
        if (event.drivers.size() > 0) {
            if (!event.drivers.get(0).parseUser.getObjectId().equals(User.me().getObjectId())) {
                event.drivers.add(0, new User(User.me()));
            }
        } else {
            event.drivers.add(0, new User(User.me()));
        }
        adapter.setDrivers(event.drivers);
        progress.setVisibility(View.GONE);
    }
}
