/*
 * Shows square image cells, one per URI string, loaded with Glide into each cell's image view. The
 * content comes only from setImages, which replaces the adapter's own list and rebinds every cell.
 * Failed loads show a broken-image drawable.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.util.PhotoTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list, and setImages copies into it, so later changes to the caller's
     * list appear only after another setImages call.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    private Activity mActivity;

    public ImageAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_2, parent, false);
        return new SquareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SquareViewHolder viewHolder = (SquareViewHolder) holder;
        // Positions map straight to list indexes, with no header cell. Images are decoded using
        // the RGB_565 option from PhotoTools.
        Glide.with(mActivity)
                .load(Uri.parse(mImages.get(position))).error(R.drawable.ic_broken_image)
                .dontAnimate()
                .apply(PhotoTools.PREFER_RGB_565)
                .into(viewHolder.image);
    }

    @Override
    public int getItemCount() {
        // With no images, nothing is shown; the adapter adds no placeholder cell.
        return mImages.size();
    }

    public static class SquareViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView image;
        public View touch;

        public SquareViewHolder(View view) {
            super(view);
            root = view;
            image = view.findViewById(R.id.image);
            touch = view.findViewById(R.id.touch);
        }
    }

    //update resources according to the params
    public void setImages(List<String> images) {
        // The list is cleared before adding, so each call replaces the contents instead of
        // appending.
        mImages.clear();
        mImages.addAll(images);
        notifyDataSetChanged();
    }
}
