package com.norbenor.carmeets.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ImagePickerAdapter;
import com.norbenor.carmeets.util.PhotoTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom sheet grid of the photos on the device, newest first. A tap picks one photo, or in
 * multi-select mode toggles it until Done. The picks go, as file Uris with this dialog's tag, to
 * the parent fragment or else the activity, whichever implements OnMultiImageSelectedListener.
 * Built with {@link Builder}.
 */
public class CMImagePicker extends BottomSheetDialogFragment {

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    private static final String MULTI_SELECT = "multi_select";
    private static final String MAX_COUNT = "max_count";
    private static final String BAR_COLOR = "bar_color";
    private static final String TEXT_COLOR = "text_color";
    private static final String DONE_COLOR = "done_color";
    private static final String OVER_SELECTION_MESSAGE = "over_selection_message";

    private RecyclerView list;
    private TextView selectedCount;
    private ImagePickerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        if (isMultiSelect()) {
            int padding = PhotoTools.pxFromDp(8);
            LinearLayout bar = new LinearLayout(context);
            bar.setPadding(padding * 2, padding, padding * 2, padding);
            bar.setBackgroundColor(color(BAR_COLOR, R.color.colorPrimary));
            selectedCount = new TextView(context);
            selectedCount.setTextColor(color(TEXT_COLOR, R.color.white));
            bar.addView(selectedCount, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView done = new TextView(context);
            done.setText(R.string.done);
            done.setTextColor(color(DONE_COLOR, R.color.colorAccent));
            done.setOnClickListener(v -> onDone());
            bar.addView(done);
            root.addView(bar);
            onSelectedCountChange(0);
        }

        list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        list.setAdapter(createAdapter());
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        load();
        return root;
    }

    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new ImagePickerAdapter(getContext(), isMultiSelect(), false, false);
        adapter.setMaximumSelectionCount(maximumSelectionCount());
        adapter.setOnSelectedCountChangeListener(this::onSelectedCountChange);
        adapter.setOnOverSelectListener(this::onOverSelect);
        adapter.setImageTileOnClickListener(v -> {
            deliver(Collections.singletonList((Uri) v.getTag()));
            dismiss();
        });
        return adapter;
    }

    /**
     * Reads the photo list off the main thread and shows it when done.
     */
    protected void load() {
        ContentResolver resolver = requireContext().getContentResolver();
        new Thread(() -> {
            List<File> images = queryImages(resolver);
            list.post(() -> adapter.setImageList(images));
        }).start();
    }

    /**
     * Without the storage permission, which PhotoTools may still be asking for, the list is empty.
     */
    private static List<File> queryImages(ContentResolver resolver) {
        List<File> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    images.add(new File(path));
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return images;
    }

    /**
     * Done with nothing selected only closes the picker.
     */
    protected void onDone() {
        List<Uri> uris = adapter.getSelectedUris();
        if (!uris.isEmpty()) {
            deliver(uris);
        }
        dismiss();
    }

    private void deliver(List<Uri> uris) {
        OnMultiImageSelectedListener listener = host(OnMultiImageSelectedListener.class);
        if (listener != null) {
            listener.onMultiImageSelected(uris, getTag());
        }
    }

    protected <T> T host(Class<T> type) {
        if (type.isInstance(getParentFragment())) {
            return type.cast(getParentFragment());
        }
        return type.isInstance(getActivity()) ? type.cast(getActivity()) : null;
    }

    protected void onSelectedCountChange(int count) {
        if (selectedCount != null) {
            selectedCount.setText(count + " selected");
        }
    }

    protected void onOverSelect() {
        if (requireArguments().getBoolean(OVER_SELECTION_MESSAGE, true)) {
            Toast.makeText(getContext(), "You can select up to " + maximumSelectionCount() + " photos", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean isMultiSelect() {
        return requireArguments().getBoolean(MULTI_SELECT);
    }

    protected int maximumSelectionCount() {
        return requireArguments().getInt(MAX_COUNT, Integer.MAX_VALUE);
    }

    private int color(String key, @ColorRes int fallback) {
        return ContextCompat.getColor(requireContext(), requireArguments().getInt(key, fallback));
    }

    /**
     * Collects the settings into the picker's arguments, so they survive the dialog being
     * recreated. B is the concrete builder, so subclass builders chain through these setters.
     */
    public static class Builder<B extends Builder<B>> {
        protected final Bundle args = new Bundle();

        /**
         * @param provider the FileProvider authority a camera tile would write through; this
         *                 picker lists the device's photos only and shows no camera tile.
         */
        public Builder(String provider) {
        }

        public B isMultiSelect() {
            args.putBoolean(MULTI_SELECT, true);
            return self();
        }

        public B setMaximumMultiSelectCount(int count) {
            args.putInt(MAX_COUNT, count);
            return self();
        }

        public B setMultiSelectBarBgColor(@ColorRes int color) {
            args.putInt(BAR_COLOR, color);
            return self();
        }

        public B setMultiSelectTextColor(@ColorRes int color) {
            args.putInt(TEXT_COLOR, color);
            return self();
        }

        public B setMultiSelectDoneTextColor(@ColorRes int color) {
            args.putInt(DONE_COLOR, color);
            return self();
        }

        public B disableOverSelectionMessage() {
            args.putBoolean(OVER_SELECTION_MESSAGE, false);
            return self();
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public CMImagePicker build() {
            return build(new CMImagePicker());
        }

        protected <P extends CMImagePicker> P build(P picker) {
            picker.setArguments(new Bundle(args));
            return picker;
        }
    }
}
