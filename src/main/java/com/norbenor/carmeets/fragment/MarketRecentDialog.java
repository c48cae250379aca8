/*
 * Dialog for creating, editing, applying, saving and deleting a vehicle filter. setFilter must be
 * called before the dialog is created for an existing filter to be loaded into the form.
 * onCreateDialog binds the form fields, and onCreateView then pins the window to the top at full
 * width, below the action bar. The apply and save paths copy the form into mFilter through
 * createFilter. Outcomes are reported on EventBus as a FilterEvent: apply and delete post null,
 * and save posts the saved filter. Failed saves and deletes show a toast.
 */
package com.norbenor.carmeets.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.DialogVehicleFilterBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.event.FilterEvent;
import com.norbenor.carmeets.util.NumberUtils;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.VehicleFilter;
import com.parse.DeleteCallback;
import com.parse.ParseException;

import org.greenrobot.eventbus.EventBus;

public class MarketRecentDialog extends DialogFragment {

    private EditText mName;
    private EditText mSearchTerm;
    private EditText mMinYear;
    private EditText mMaxYear;
    private Spinner mTransmission;
    private CheckBox mShowLikeCount;
    private CheckBox mForSale;
    private CheckBox mSold;
    private CheckBox mFollowing;
    private CheckBox mSound;

    private VehicleFilter mFilter;
    private RadioButton mLocal;
    private RadioButton mGlobal;
    private RadioButton mRecent;
    private RadioButton mHottest;
    private RadioButton mRandom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The dialog is built in onCreateDialog before this runs, so getDialog() can be used here
        // to adjust its window.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        getDialog().getWindow().setGravity(Gravity.TOP);
        android.view.WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width, and asks for the soft keyboard to show when the dialog opens.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;

        // Offset the dialog by the action bar height
        TypedValue tv = new TypedValue();
        // y moves the top-gravity window down; if the theme has no actionBarSize, the offset keeps
        // its existing value.
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            params.y = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        getDialog().getWindow().setAttributes(params);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_vehicle_filter, null);
        DialogVehicleFilterBinding binding = DialogVehicleFilterBinding.bind(view);

        mName = binding.filterName;
        mMinYear = binding.minYear;
        mMaxYear = binding.maxYear;
        mSearchTerm = binding.search;
        mTransmission = binding.transmissionSpinner;
        mShowLikeCount = binding.displayCount;
        mForSale = binding.forSale;
        mFollowing = binding.following;
        mSold = binding.sold;
        mSound = binding.sound;
        mLocal = binding.local;
        mGlobal = binding.global;
        mRecent = binding.recent;
        mHottest = binding.hottest;
        mRandom = binding.random;

        // Fills the form only when a filter was supplied through setFilter; a new filter starts
        // from the layout's own defaults.
        if (mFilter != null)
            loadFilter();

        TextView moreOptions = binding.moreOptions;
        CarMeetsApp.setupTouchFeedback(true, false, moreOptions);

        moreOptions.setOnClickListener(v -> {

            // Toggles the extra options and swaps the link text: when the options are shown, they
            // are hidden and the text goes back to "more options".
            boolean visible = binding.moreFilterOptions.getVisibility() == View.VISIBLE;
            binding.moreFilterOptions.setVisibility(visible ? View.GONE : View.VISIBLE);
            moreOptions.setText(visible ? R.string.more_options : R.string.less_options);
        });

        builder.setView(view);

        builder.setNeutralButton(R.string.save, (dialog, id) -> saveFilter());

        // True for a new filter, or while some filter is applied: the negative button is then
        // Cancel and an Apply button is added. Otherwise, when editing a saved filter with none
        // applied, the negative button deletes it and there is no Apply.
        final boolean disableNegative = (mFilter == null || CarMeetsApp.getInstance().getAppliedFilter() != null);

        builder.setNegativeButton(disableNegative ? R.string.cancel : R.string.delete, (dialog, id) -> {

            if (!disableNegative)
                deleteFilter();
        });

        if (disableNegative) {

            // Applying makes the form's filter the app's applied filter without saving it, then
            // posts a FilterEvent with no filter.
            builder.setPositiveButton(R.string.apply, (dialog, id) -> {

                createFilter();
                CarMeetsApp.getInstance().setAppliedFilter(mFilter);
                EventBus.getDefault().post(new FilterEvent(null));
            });
        }

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorSecondary)));

        return dialog;
    }

    public void setFilter(VehicleFilter filter) {
        mFilter = filter;
    }

    private void loadFilter() {

        mName.setText(mFilter.name);

        // A year of 0 means unset and leaves the field empty.
        if (mFilter.minYear != 0)
            mMinYear.setText(mFilter.minYear + "");

        if (mFilter.maxYear != 0)
            mMaxYear.setText(mFilter.maxYear + "");

        mSearchTerm.setText(mFilter.searchTerm);
        mTransmission.setSelection(mFilter.getTransmissionIndex());

        mForSale.setChecked(mFilter.forSale);
        mShowLikeCount.setChecked(mFilter.showLikeCount);
        mLocal.setChecked(mFilter.local);
        mFollowing.setChecked(mFilter.following);
        // Local and global are opposite choices, so global is checked exactly when local is not;
        // only the sort button matching "recent", "hottest" or "random" is checked.
        mGlobal.setChecked(!mFilter.local);
        mRecent.setChecked(mFilter.sort.equals("recent"));
        mHottest.setChecked(mFilter.sort.equals("hottest"));
        mRandom.setChecked(mFilter.sort.equals("random"));
        mSold.setChecked(mFilter.sold);
        mSound.setChecked(mFilter.sound);
    }

    private void saveFilter() {

        createFilter();
        // Saving clears any applied filter before the save starts.
        CarMeetsApp.getInstance().setAppliedFilter(null);
        DonutDialog dialog = new DonutDialog((AppCompatActivity) getActivity());
        dialog.setMessage("Saving Filter...");
        dialog.setCancelable(true);
        // The progress dialog stays up until the save callback dismisses it.
        dialog.show();

        mFilter.save(e -> {
            dialog.dismiss();
            // FilterEvent is posted only on success; a failure shows a message.
            if (e == null)
                EventBus.getDefault().post(new FilterEvent(mFilter));
            else
                Toast.makeText(CarMeetsApp.getInstance(), "Unable to save filter: " + e.getMessage(), Toast.LENGTH_LONG).show();
        });
    }

    private void createFilter() {

        String name = mName.getText().toString();
        String searchTerm = mSearchTerm.getText().toString();

        // An empty name falls back to the search term, then to "New Filter": a blank name with
        // search "civic" gives "civic".
        if (TextUtils.isEmpty(name))
            name = searchTerm.isEmpty() ? "New Filter" : searchTerm;

        if (mFilter == null) {
            // A new filter is created and logged only on the first call; later calls on the same
            // dialog reuse it and just rename it.
            mFilter = new VehicleFilter(name);
            CarMeetsApp.getInstance().logAnalyticsEvent("create_vehicle_filter");
        } else {
            mFilter.name = name;
        }

        // Parsed with NumberUtils.parseInt; loadFilter treats a stored 0 as unset.
        mFilter.minYear = NumberUtils.parseInt(mMinYear.getText().toString());
        mFilter.maxYear = NumberUtils.parseInt(mMaxYear.getText().toString());
        mFilter.searchTerm = searchTerm;
        mFilter.transmission = mTransmission.getSelectedItem().toString();
        mFilter.forSale = mForSale.isChecked();
        mFilter.sold = mSold.isChecked();
        mFilter.sound = mSound.isChecked();
        mFilter.showLikeCount = mShowLikeCount.isChecked();
        // Only the local button is read; a global choice is stored as local being false.
        mFilter.local = mLocal.isChecked();
        mFilter.following = mFollowing.isChecked();

        // The checks run in order, so the last checked option wins; if none is checked, sort keeps
        // its previous value.
        if (mRecent.isChecked())
            mFilter.sort = "recent";

        if (mHottest.isChecked())
            mFilter.sort = "hottest";

        if (mRandom.isChecked())
            mFilter.sort = "random";
    }

    private void deleteFilter() {

        // Asks for confirmation first; "no" closes the prompt without deleting.
        new AlertDialog.Builder(getActivity()).setMessage("Delete this Filter?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        mFilter.delete(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                // Success posts a FilterEvent with no filter, the same event that
                                // apply posts.
                                if (e == null)
                                    EventBus.getDefault().post(new FilterEvent(null));
                                else
                                    Toast.makeText(CarMeetsApp.getInstance(), "Unable to delete filter: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }).setNegativeButton(R.string.no, null).show();
    }
}
