/*
 * Shows a vehicle's mods in a list with a count label and, for the vehicle's owner, entries to add
 * or edit mods. setVehicle and setVehicleSync store the vehicle and reload it through CarMeetsAPI.
 * The callback builds Mod objects, sorts them by priority and fills the adapter. The whole view
 * starts hidden and is shown only when mods were found or the current user owns the vehicle.
 * Opening the editor hands the vehicle over through the static EditModActivity.sVehicle before the
 * activity starts.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.EditModActivity;
import com.norbenor.carmeets.adapter.ModAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.Mod;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModsView extends FrameLayout {

    protected LinearLayout mModLayout;
    protected LinearLayout mModTitle;
    protected RecyclerView mModList;
    protected LinearLayout mAddModTitle;
    protected TextView mModBtn;
    protected TextView mModCount;
    protected ModAdapter mModAdapter;
    protected Vehicle mVehicle;
    /**
     * Set by reverseViewOrder; this class never sets it back to false.
     */
    public boolean reverseFlag = false;
    private OnClickListener mClickListener;
    /**
     * Number of mods found by the last load: 0 before any load, after an error, or when there are
     * none. It also gates the count-label click.
     */
    private int count = 0;

    public ModsView(Context context) {
        super(context);
        init();
    }

    public ModsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    protected void init() {
        LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        infalInflater.inflate(R.layout.view_mods, this, true);

        mModLayout = findViewById(R.id.mod_layout);
        mModTitle = findViewById(R.id.mod_title);
        mModBtn = findViewById(R.id.mod_btn);

        mAddModTitle = findViewById(R.id.add_mod_title);
        mModCount = findViewById(R.id.mod_count);
        mModList = findViewById(R.id.modList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // default for MODS
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mModList.setLayoutManager(layoutManager);

        // The adapter starts with an empty list, and mVehicle is still null at this point, so the
        // adapter receives null here.
        mModAdapter = new ModAdapter(getContext(), new ArrayList<>());
        mModAdapter.setVehicle(mVehicle);
        mModList.setAdapter(mModAdapter);

        findViewById(R.id.add_mod).setOnClickListener(v -> {
            // EditModActivity reads the vehicle from this static field, so it must be set before
            // startActivity.
            EditModActivity.sVehicle = mVehicle;
            getContext().startActivity(new Intent(getContext(), EditModActivity.class));
        });

        mModBtn.setOnClickListener(v -> editMod());
        mAddModTitle.setOnClickListener(v -> editMod());

        // Hidden until the mods are loaded
        if (!isInEditMode())
            setVisibility(GONE);
    }

    private void editMod() {
        // Also hides the add-mod prompt before the editor opens.
        mAddModTitle.setVisibility(GONE);
        EditModActivity.sVehicle = mVehicle;
        getContext().startActivity(new Intent(getContext(), EditModActivity.class));
    }

    /**
     * Replaces the default horizontal layout manager and can be called before or after loading.
     */
    public void setModListVertical() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mModList.setLayoutManager(layoutManager);
    }

    public void refresh() {
        // Without a vehicle and an owner nothing is loaded, and the visibility stays as it was.
        if (mVehicle != null && mVehicle.owner != null) {
            // The edit button compares object ids directly, while the add entry and the divider
            // use hasSameId.
            mModBtn.setVisibility(mVehicle.owner.getObjectId().equals(User.me().getObjectId()) ? VISIBLE : GONE);

            final boolean equalId = mVehicle.owner.hasSameId(User.me());
            findViewById(R.id.add_mod).setVisibility(equalId ? VISIBLE : GONE);
            findViewById(R.id.divider).setVisibility(equalId ? VISIBLE : GONE);

            CarMeetsAPI.getInstance().getVehicleMods(mVehicle, (objects, e) -> {
                if (e == null && !objects.isEmpty()) {
                    List<Mod> list = new ArrayList<>();
                    for (ParseObject o : objects) {
                        Mod mod = new Mod(o, mVehicle);
                        mod.vehicle = mVehicle;
                        list.add(mod);
                    }

                    // Sorts by ascending priority, so priorities 3, 1, 2 become 1, 2, 3.
                    Collections.sort(list, (lhs, rhs) -> Integer.valueOf(lhs.priority).compareTo(rhs.priority));

                    count = list.size();
                    Logger.d("Loaded " + list.size() + " Mods");
                    // A count of 1 gives "1 MOD" and a count of 4 gives "4 MODS".
                    mModCount.setText(list.size() + (list.size() == 1 ? " MOD" : " MODS"));
                    mModAdapter.setMods(list);
                    mModList.setVisibility(VISIBLE);
                    mAddModTitle.setVisibility(GONE);
                    show();
                } else {
                    // An error and an empty result are handled the same way: the prompt is shown,
                    // the list is hidden, and non-owners get the whole view hidden.
                    mAddModTitle.setVisibility(VISIBLE);
                    mModCount.setText(getContext().getString(R.string.no_mods_listed));
                    mModList.setVisibility(GONE);
                    if (!equalId)
                        setVisibility(GONE);
                    count = 0;
                }
                // Owners always see the view, even with no mods, so they can add one.
                if (equalId || count > 0)
                    show();
            });
        }
    }

    /**
     * Follows the same flow as refresh but uses getVehicleModsSync; the edit button is set only in
     * the callback and is hidden when there are no mods.
     */
    public void refreshSync() {
        if (mVehicle != null && mVehicle.owner != null) {
            final boolean equalId = mVehicle.owner.hasSameId(User.me());
            findViewById(R.id.add_mod).setVisibility(equalId ? VISIBLE : GONE);
            findViewById(R.id.divider).setVisibility(equalId ? VISIBLE : GONE);

            CarMeetsAPI.getInstance().getVehicleModsSync(mVehicle, (objects, e) -> {
                if (e == null && !objects.isEmpty()) {
                    List<Mod> list = new ArrayList<>();
                    for (ParseObject o : objects) {
                        // Here the Mod gets the vehicle only through its constructor, while
                        // refresh also assigns mod.vehicle.
                        Mod mod = new Mod(o, mVehicle);
                        list.add(mod);
                    }

                    Collections.sort(list, (lhs, rhs) -> Integer.valueOf(lhs.priority).compareTo(rhs.priority));

                    count = list.size();
                    Logger.d("Loaded " + list.size() + " Mods");
                    mModCount.setText(list.size() + (list.size() == 1 ? " MOD" : " MODS"));
                    mModAdapter.setMods(list);
                    mModList.setVisibility(VISIBLE);
                    mAddModTitle.setVisibility(GONE);
                    mModBtn.setVisibility(mVehicle.owner.getObjectId().equals(User.me().getObjectId()) ? VISIBLE : GONE);
                    show();
                } else {
                    mModCount.setText(getContext().getString(R.string.no_mods_listed));
                    mModList.setVisibility(GONE);
                    mAddModTitle.setVisibility(VISIBLE);
                    mModBtn.setVisibility(GONE);
                    if (!equalId)
                        setVisibility(GONE);
                    count = 0;
                }
                if (equalId || count > 0)
                    show();
            });
        }
    }

    public int getModCount() {
        return count;
    }

    /**
     * The wrapper reads mClickListener at click time, so assigning it after the wrapper is
     * attached works; clicks are ignored while the count is zero.
     */
    public void setOnModCountClickListener(OnClickListener onModCountClickListener) {
        if (mModCount != null)
            mModCount.setOnClickListener(v -> {
                if (count > 0)
                    mClickListener.onClick(v);
            });
        mClickListener = onModCountClickListener;
    }

    private void show() {
        setVisibility(VISIBLE);
    }

    public void setModBtnVisibility(boolean isVisible) {
        mModBtn.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setModTitleVisibility(boolean isVisible) {
        mModTitle.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void translateYModTitle(float value) {
        mModTitle.setTranslationY(value);
    }

    public void setVehicle(Vehicle vehicle) {
        mVehicle = vehicle;
        refresh();
    }

    public void setVehicleSync(Vehicle vehicle) {
        mVehicle = vehicle;
        refreshSync();
    }

    public void reverseViewOrder() {
        // Taking each child from last to first and appending it reverses the order. For A, B, C:
        // re-appending C leaves A, B, C, then moving B gives A, C, B, then moving A gives C, B, A.
        for (int i = mModLayout.getChildCount() - 1; i >= 0; i--) {
            View child = mModLayout.getChildAt(i);
            mModLayout.removeViewAt(i);
            mModLayout.addView(child);
        }
        reverseFlag = true;
    }
}
