/*
 * Bottom sheet suggesting tags for the current user to follow, seeded from the tag names passed to
 * its constructor. setupList sets up a vertical list backed by TagListOnFeedAdapter and requests a
 * first page through CarMeetsAPI.getTagsActions; scrolling to the bottom requests again. An empty
 * successful answer closes the sheet, and the skip button also closes it.
 */
package com.norbenor.carmeets.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.TagListOnFeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.DialogFollowTagsBinding;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class FollowTagsDialog extends BottomSheetDialogFragment {

    private TagListOnFeedAdapter adapter;
    private RecyclerView list;
    private DialogFollowTagsBinding binding;
    BottomSheetDialogFragment bottomSheetDialogFragment;
    /**
     * Tag names sent with every request. The constructor copies them in, so later changes to the
     * caller's list are not seen here.
     */
    private List<String> tagList = new ArrayList<>();

    /**
     * Used by the framework on recreation; the tag list then starts empty.
     */
    public FollowTagsDialog() {
    }

    public FollowTagsDialog(List<String> tagList) {
        this.tagList.addAll(tagList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        bottomSheetDialogFragment = this;
        View view = inflater.inflate(R.layout.dialog_follow_tags, container, false);
        binding = DialogFollowTagsBinding.bind(view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setupList();
        return view;
    }

    private void setupList() {
        list = binding.tagList;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(layoutManager);
        list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // The adapter gets this dialog and the host activity; the cast fails if the host is not an
        // AppCompatActivity.
        adapter = new TagListOnFeedAdapter(this, ((AppCompatActivity)getActivity()), 3, true);
        adapter.setHasStableIds(true);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires only when the list cannot scroll further down and the scroll actually
                // moved; layout passes report a dy of zero.
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    loadTags(tagList);
                    Logger.d("paging tags");
                }
            }
        });
        loadTags(tagList);
        binding.skip.setOnClickListener(v -> dismiss());
    }

    private void loadTags(List<String> tagList) {
        // Animates the list to full opacity from whatever alpha it has now.
        list.animate().alpha(1f);
        // Sends the seed tags with the current user's object id; the answer arrives later in done.
        CarMeetsAPI.getInstance().getTagsActions(tagList, User.me().getObjectId(), true, true, 3, 10, 0, new CarMeetsAPI.CarMeetsCallback() {
            @Override
            public void done(ArrayList<ParseObject> data, ParseException e) {
                // Dismiss the dialog if all the tags are followed
                if (e == null && data.size() == 0) {
                    dismiss();
                }
                // This runs even after a dismiss; a failed request (null data) leaves the list as
                // it is.
                if (data != null) adapter.setTagList(data);
            }
        });
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }
}
