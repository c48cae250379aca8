/*
 * Shows a vehicle's mods in a vertical list. setVehicle stores the vehicle and calls refresh,
 * which fetches the mods in the background. In the callback it totals their prices, posts that
 * total on the event bus, inserts a title row before the first mod of each type, and hands the
 * rows, the vehicle and the total to the adapter. When the fetch fails or finds nothing, the
 * vehicle's owner gets one placeholder row per mod category instead, and anyone else sees the view
 * unchanged. init must run before refresh, since refresh writes to the list and adapter that init
 * creates.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ModAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.event.ModTotalPriceEvent;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.Mod;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ModsViewVertical extends FrameLayout {
    protected Vehicle mVehicle;
    protected RecyclerView mModList;
    protected ModAdapter mModAdapter;
    /**
     * Summed afresh on each load, once per loaded mod. The same sum is posted on the event bus and handed
     * to the adapter.
     */
    protected int totalPrice = 0;

    public ModsViewVertical(Context context) {
        super(context);
        init();
    }

    public ModsViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the layout into this frame, then sets up a vertical linear layout manager and an
     * empty adapter that draws rows with the vertical item layout; refresh fills the adapter
     * later.
     */
    protected void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_mods_vertical, this, true);
        mModList = (RecyclerView) findViewById(R.id.modList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mModList.setLayoutManager(layoutManager);
        mModAdapter = new ModAdapter(getContext(), new ArrayList<Mod>());
        mModAdapter.layout = R.layout.item_mod_vertical;
        mModList.setAdapter(mModAdapter);
    }

    public void refresh() {
        // With no vehicle set, nothing is fetched and the list keeps its current rows.
        if (mVehicle == null) return;
        CarMeetsAPI.getInstance().getVehicleMods(mVehicle, (objectList, e) -> {
            // The total is reset on every result, failures included, before any mod adds to it; on
            // the placeholder path it stays 0 and no event is posted.
            totalPrice = 0;
            if (e == null && !objectList.isEmpty()) {
                List<Mod> mods = new ArrayList<>();
                for (ParseObject object : objectList) {
                    Mod mod = new Mod(object, mVehicle);
                    mods.add(mod);
                    totalPrice += mod.price;
                }

                EventBus.getDefault().post(new ModTotalPriceEvent(totalPrice));

                Logger.d("Loaded " + mods.size() + " Mods");
                // Insert a title entry before the first mod of each type
                List<String> addedTypes = new ArrayList<>();
                // Each insert shifts the list, so the mod that was at i is visited next at i + 1
                // and finds its type already recorded. For example, engine A, engine B, tune C
                // becomes header engine, A, B, header tune, C. Mods are not regrouped, so engine
                // A, tune C, engine B gives header engine, A, header tune, C, B, and the second
                // engine mod gets no header of its own.
                for (int i = 0; i < mods.size(); i++) {
                    if (!addedTypes.contains(mods.get(i).type)) {
                        Mod header = new Mod(mVehicle);
                        header.type = mods.get(i).type;
                        header.isTitle = true;
                        mods.add(i, header);
                        addedTypes.add(mods.get(i).type);
                    }
                }

                mModAdapter.setVehicle(mVehicle);
                mModAdapter.setMods(mods);
                mModAdapter.setTotalCosts(totalPrice);
                mModList.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            } else {
                // Placeholders appear only when the vehicle's owner has the same object id as the
                // current user; for anyone else, the previous contents and visibility stay as they
                // were.
                if (mVehicle.owner.getObjectId().equals(User.me().getObjectId())) {
                    List<Mod> mods = new ArrayList<>();
                    mods.add(new Mod("engine", "Add Engine Mods", mVehicle));
                    mods.add(new Mod("drivetrain", "Add Drivetrain Mods", mVehicle));
                    mods.add(new Mod("handling", "Add Handling Mods", mVehicle));
                    mods.add(new Mod("exterior", "Add Exterior Mods", mVehicle));
                    mods.add(new Mod("interior", "Add Interior Mods", mVehicle));
                    mods.add(new Mod("exhaust", "Add Exhaust Mods", mVehicle));
                    mods.add(new Mod("tune", "Add Tune Mods", mVehicle));

                    mModAdapter.setVehicle(mVehicle);
                    mModAdapter.setMods(mods);
                    mModAdapter.setTotalCosts(totalPrice);
                    mModAdapter.removeSummary();
                    mModList.setVisibility(VISIBLE);
                    setVisibility(VISIBLE);
                }
            }
        });
    }

    public void setVehicle(Vehicle vehicle) {
        this.mVehicle = vehicle;
        refresh();
    }
}
