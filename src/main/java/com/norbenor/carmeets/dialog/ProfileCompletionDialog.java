/*
 * A bottom sheet that shows how complete the signed-in user's profile is and links to the profile
 * editor. Each line of CMConfig.CONFIG_COMPLETION becomes one row with the field's label, its
 * percent, and a check or cross from User.verifyNonEmpty. The complete button opens
 * EditProfileActivity and closes the sheet. The adapter is detached again in onDestroy.
 */
package com.norbenor.carmeets.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.EditProfileActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.User;

import java.util.Arrays;
import java.util.List;

public class ProfileCompletionDialog extends BottomSheetDialogFragment {

    /**
     * Kept as a field so onDestroy can detach the adapter.
     */
    RecyclerView list;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter lets the list release its rows. The catch covers a list that is
        // still null because onCreateView never ran.
        try { list.setAdapter(null); } catch (Exception e) { e.printStackTrace(); }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_profile_completion, container, false);

        list = root.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new CriteriaAdapter());

        root.findViewById(R.id.complete).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), EditProfileActivity.class));
            // dismissAllowingStateLoss still closes the sheet if the fragment state was already
            // saved while the new activity starts.
            dismissAllowingStateLoss();
        });

        return root;
    }

    /**
     * The criteria are split from the config once, when the adapter is created, and stay fixed
     * while the sheet is open.
     */
    private static class CriteriaAdapter extends RecyclerView.Adapter<CriteriaAdapter.ViewHolder> {
        // Each line of the config is "<field> <percent>"
        private List<String> mCriteria = Arrays.asList(CMConfig.CONFIG_COMPLETION.split("\n"));

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_completion_criteria, parent, false);

            return new ViewHolder(contactView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            // "bio 10" gives the bio label and "10%". Lines without a space show an empty row,
            // and a non-numeric percent throws NumberFormatException.
            String[] s = mCriteria.get(position).split(" ");
            if (s.length > 1) {
                String what = s[0];
                int perc = Integer.parseInt(s[1]);
                viewHolder.item.setText(getName(what));
                viewHolder.percent.setText(perc + "%");
                // A satisfied criterion shows a check at full opacity. An unsatisfied one shows an
                // x and its whole row drops to half opacity.
                boolean verified = User.verifyNonEmpty(what);
                viewHolder.item.setCompoundDrawablesWithIntrinsicBounds(verified ? R.drawable.check : R.drawable.ic_x, 0, 0, 0);
                float f = verified ? 1f : 0.5f;
                viewHolder.itemView.setAlpha(f);
            } else {
                // Rows are recycled, so a blank row clears the text, icon and opacity left from an
                // earlier binding.
                viewHolder.item.setText("");
                viewHolder.percent.setText("");
                viewHolder.item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.itemView.setAlpha(1f);
            }
        }

        /**
         * Maps known field keys to localized labels; any other key is shown as the raw key.
         */
        private String getName(String key) {
            switch(key) {
                case "name":
                    return CarMeetsApp.getInstance().getString(R.string.criteria_name);
                case "handle":
                    return CarMeetsApp.getInstance().getString(R.string.criteria_handle);
                case "email":
                    return CarMeetsApp.getInstance().getString(R.string.criteria_email);
                case "location_name":
                    return CarMeetsApp.getInstance().getString(R.string.criteria_location);
                case "bio":
                    return CarMeetsApp.getInstance().getString(R.string.criteria_bio);
                case "interests":
                    return CarMeetsApp.getInstance().getString(R.string.criteria_interests);
                case "cover_photo":
                    return CarMeetsApp.getInstance().getString(R.string.cover_photo);
                case "profile_image":
                    return CarMeetsApp.getInstance().getString(R.string.profile_image);
                default:
                    return key;
            }
        }

        @Override
        public int getItemCount() {
            // One row per config line, including lines that bind as blank rows.
            return mCriteria.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView item;
            public TextView percent;

            ViewHolder(View itemView) {
                super(itemView);

                item = itemView.findViewById(R.id.item);
                percent = itemView.findViewById(R.id.percent);
            }
        }
    }
}
