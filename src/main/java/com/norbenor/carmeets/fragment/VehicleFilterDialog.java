/*
 * Builds the form for creating or editing a vehicle filter and writes its results back into a
 * VehicleFilter. A filter passed through setFilter before the dialog is shown fills the fields,
 * and its presence decides which buttons appear. Save copies the form into the filter, stores it
 * and posts a FilterEvent carrying it. Apply makes it the app-wide applied filter without storing
 * it and posts a FilterEvent with null. Delete removes it after a second confirmation, so other
 * screens learn of every change only through EventBus.
 */
package com.norbenor.carmeets.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.DialogVehicleFilterBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.event.FilterEvent;
import com.norbenor.carmeets.util.NumberUtils;
import com.norbenor.carmeets.util.VehicleFilter;
import com.parse.DeleteCallback;
import com.parse.ParseException;
import com.parse.SaveCallback;

import org.greenrobot.eventbus.EventBus;

public class VehicleFilterDialog extends DialogFragment {

    private EditText mName, mMinYear, mMaxYear, mSearchTerm;
    private CheckBox mShowLikeCount, mForSale, mFollowing, mSold, mSound;
    private RadioButton mRecent, mHottest, mRandom, mLocal, mGlobal;
    private Spinner mTransmission;
    /**
     * The filter being edited, or null for a new one; createFilter creates it on the first save or
     * apply, and afterwards it always holds the form's values.
     */
    private VehicleFilter mFilter;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_vehicle_filter, null);
        DialogVehicleFilterBinding binding = DialogVehicleFilterBinding.bind(v);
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

        // Only an existing filter pre-fills the form; for a new filter the widgets keep the state
        // they were inflated with.
        if (mFilter != null) loadFilter();

        final TextView moreOptions = binding.moreOptions;
        CarMeetsApp.setupTouchFeedback(true, false, moreOptions);
        // show is true when the extra panel is currently visible, so a click hides it and relabels
        // the toggle "more", and otherwise reveals it and relabels it "less".
        moreOptions.setOnClickListener(v1 -> {
            View moreView = binding.moreFilterOptions;
            boolean show = moreView.getVisibility() == View.VISIBLE;
            moreView.setVisibility(show ? View.GONE : View.VISIBLE);
            moreOptions.setText(show ? R.string.more_options : R.string.less_options);
        });

        builder.setView(v);
        builder.setNeutralButton(R.string.save, (dialog, which) -> saveFilter());
        // Editing a saved filter (with no applied filter) offers delete instead of apply
        boolean canApply = !(mFilter != null && CarMeetsApp.getInstance().getAppliedFilter() == null);
        // As Cancel this button adds nothing to the dialog's own dismissal.
        builder.setNegativeButton(canApply ? R.string.cancel : R.string.delete, (dialog, which) -> {
            if (!canApply) deleteFilter();
        });

        if (canApply) {
            builder.setPositiveButton(R.string.apply, (dialog, which) -> {
                createFilter();
                // The applied filter is set in memory only; the null in the event tells listeners
                // to read it back from the app.
                CarMeetsApp.getInstance().setAppliedFilter(mFilter);
                EventBus.getDefault().post(new FilterEvent(null));
            });
        }
        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorSecondary)));
        return dialog;
    }

    public void setFilter(VehicleFilter filter) {
        mFilter = filter;
    }

    /**
     * A year of 0 is treated as unset and leaves its field empty. Local and global are set as
     * opposites, and sort must be non-null because equals is called on it.
     */
    private void loadFilter() {
        mName.setText(mFilter.name);
        if (mFilter.minYear != 0) mMinYear.setText("" + mFilter.minYear);
        if (mFilter.maxYear != 0) mMaxYear.setText("" + mFilter.maxYear);
        mSearchTerm.setText(mFilter.searchTerm);
        // The spinner position comes from the filter, while createFilter stores the selected
        // item's text, so the two must match the spinner's entries.
        mTransmission.setSelection(mFilter.getTransmissionIndex());
        mForSale.setChecked(mFilter.forSale);
        mSound.setChecked(mFilter.sound);
        mShowLikeCount.setChecked(mFilter.showLikeCount);

        mLocal.setChecked(mFilter.local);
        mFollowing.setChecked(mFilter.following);
        mGlobal.setChecked(!mFilter.local);

        mRecent.setChecked(mFilter.sort.equals("recent"));
        mHottest.setChecked(mFilter.sort.equals("hottest"));
        mRandom.setChecked(mFilter.sort.equals("random"));

        mSold.setChecked(mFilter.sold);
    }

    /**
     * Clearing the applied filter first means that after saving, the list shows the saved filter
     * as a normal selection rather than in applied mode.
     */
    private void saveFilter() {
        createFilter();
        CarMeetsApp.getInstance().setAppliedFilter(null);

        DonutDialog dialog = new DonutDialog((AppCompatActivity) getActivity());
        dialog.setMessage("Saving Filter...");
        dialog.setCancelable(true);
        dialog.show();

        // The cast picks the SaveCallback overload. The event is posted only on success; a failure
        // closes the progress dialog and shows a message.
        final Context appContext = getActivity().getApplicationContext();
        mFilter.save(e -> {
            dialog.dismiss();
            if (e == null) {
                // The filter in the event lets listeners select the one just saved.
                EventBus.getDefault().post(new FilterEvent(mFilter));
            } else {
                Toast.makeText(appContext, "Unable to save filter: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies every form field into mFilter, creating it when needed. The name falls back to the
     * search term, then to "New Filter": name "" with search "civic" gives "civic", and both empty
     * gives "New Filter".
     */
    private void createFilter() {
        String name = mName.getText().toString();
        String search = mSearchTerm.getText().toString();

        if (TextUtils.isEmpty(name)) name = (search.isEmpty()) ? "New Filter" : search;

        if (mFilter == null) {
            mFilter = new VehicleFilter(name);
            // The analytics event is logged only when a filter is first created, not when an
            // existing one is edited.
            CarMeetsApp.getInstance().logAnalyticsEvent("create_vehicle_filter");
        } else {
            mFilter.name = name;
        }

        mFilter.minYear = NumberUtils.parseInt(mMinYear.getText().toString());
        mFilter.maxYear = NumberUtils.parseInt(mMaxYear.getText().toString());
        mFilter.searchTerm = search;
        mFilter.transmission = mTransmission.getSelectedItem().toString();
        mFilter.forSale = mForSale.isChecked();
        mFilter.sold = mSold.isChecked();
        mFilter.sound = mSound.isChecked();
        mFilter.showLikeCount = mShowLikeCount.isChecked();
        mFilter.local = mLocal.isChecked();
        mFilter.following = mFollowing.isChecked();

        // If several buttons report checked, the last check wins; if none does, sort keeps its
        // earlier value.
        if (mRecent.isChecked()) mFilter.sort = "recent";
        if (mHottest.isChecked()) mFilter.sort = "hottest";
        if (mRandom.isChecked()) mFilter.sort = "random";
    }

    private void deleteFilter() {
        final Context appContext = getActivity().getApplicationContext();
        // Nothing is deleted unless "yes" is pressed; on success the null FilterEvent makes
        // listeners reload their filter list, and a failure only shows a toast.
        new AlertDialog.Builder(getActivity())
                .setMessage("Delete this Filter?")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mFilter.delete(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    EventBus.getDefault().post(new FilterEvent(null));
                                } else {
                                    Toast.makeText(appContext, "Unable to delete filter: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.no, null).show();
    }

}
