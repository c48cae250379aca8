/*
 * Shows a full-width dialog listing club membership requests in a vertical RecyclerView filled by
 * ClubRequestsAdapter. The dialog closes itself once the adapter reports that its list has become
 * empty. The activity and list passed to the constructor are kept in fields, used both to show the
 * dialog and to build the adapter.
 */
package com.norbenor.carmeets.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ClubRequestsAdapter;
import com.norbenor.carmeets.util.ClubMembership;

import java.util.List;

public class ClubRequestsDialog extends DialogFragment {
    private AppCompatActivity mActivity;
    private List<ClubMembership> mMemberships;

    /**
     * Needed by the framework to recreate the fragment; in that case mActivity and mMemberships
     * stay null.
     */
    public ClubRequestsDialog() {

    }

    public ClubRequestsDialog(AppCompatActivity activity, List<ClubMembership> memberships) {
        super();

        mActivity = activity;
        mMemberships = memberships;
    }

    /**
     * Shows through the stored activity's fragment manager with an empty tag, so the constructor
     * with arguments must have been used.
     */
    public void show() {
        show(mActivity.getSupportFragmentManager(), "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_club_requests, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        ClubRequestsAdapter adapter = new ClubRequestsAdapter(mActivity, mMemberships);
        // Once the adapter has no requests left, the dialog closes rather than staying open over
        // an empty list.
        adapter.setOnEmptyListener(() -> {
            dismiss();
        });
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getAttributes returns WindowManager.LayoutParams, which is why the cast back succeeds.
        // Doing this in onResume reapplies full width with content height each time the dialog
        // returns to the front.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    }
}
