/*
 * Shows a horizontal strip whose first cell is an action tile, followed by one thumbnail per
 * stored URI string, loaded with Glide. Tapping the tile slides the ViewFlipper to its next child
 * and posts a FlipperEvent carrying the adapter's type. Thumbnail positions are shifted by one to
 * leave room for the tile. setImages replaces the thumbnails from a list of Uri values and rebinds
 * everything.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.databinding.ItemSquareNoRadiusBinding;
import com.norbenor.carmeets.event.FlipperEvent;
import com.norbenor.carmeets.util.PhotoTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this initial list with the caller's list rather than a copy, so
     * setImages clears and refills the caller's list too.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    private Activity mActivity;
    private ViewFlipper mFlipper;
    /**
     * Type string passed as imageList: "video" changes the tile title, and the value is sent in
     * each FlipperEvent.
     */
    private String mType;
    public boolean horizontal = true;

    public HorizontalAdapter(Activity activity, ArrayList<String> uri, ViewFlipper flipper, String imageList) {
        mImages = uri;
        mActivity = activity;
        mFlipper = flipper;
        mType = imageList;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_no_radius, parent, false);
        return new SqaureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SqaureViewHolder sqaureViewHolder = (SqaureViewHolder) holder;
        // Position 0 is always the action tile, whatever the list holds.
        if (position == 0) {
            sqaureViewHolder.defaultView.setVisibility(View.VISIBLE);
            // Only "video" sets a title here; other types keep the title the layout provides.
            if (mType.equals("video")) {
                sqaureViewHolder.title.setText("Add/Edit Videos");
            }
            sqaureViewHolder.cardview.setVisibility(View.GONE);
            sqaureViewHolder.defaultView.setOnClickListener(view -> {
                // The enter and exit animations are set before showNext, so this transition slides
                // in from the right.
                mFlipper.setInAnimation(mActivity, R.anim.enter_right);
                mFlipper.setOutAnimation(mActivity, R.anim.exit_left);
                mFlipper.showNext();
                EventBus.getDefault().post(new FlipperEvent(mType));
            });
        } else {
            sqaureViewHolder.defaultView.setVisibility(View.GONE);
            sqaureViewHolder.cardview.setVisibility(View.VISIBLE);
            // position - 1 turns the adapter position into a list index, so position 1 shows the
            // first URI. Failed loads show the broken-image drawable.
            Glide.with(mActivity)
                    .load(Uri.parse(mImages.get(position - 1))).error(R.drawable.ic_broken_image)
                    .dontAnimate()
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(sqaureViewHolder.image);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the action tile, so an empty list still gives one cell.
        return mImages.size() + 1;
    }

    public static class SqaureViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView image;
        public View touch;
        public TextView title;
        public RelativeLayout defaultView;
        public CardView cardview;
        public ItemSquareNoRadiusBinding binding;

        public SqaureViewHolder(View view) {
            super(view);
            root = view;
            title = view.findViewById(R.id.title);
            defaultView = view.findViewById(R.id.default_view);
            cardview = view.findViewById(R.id.card_view);
            image = view.findViewById(R.id.image);
            touch = view.findViewById(R.id.touch);
        }
    }

    //update resources according to the params
    public void setImages(List<Uri> images) {
        // The list is cleared first, so the call replaces the thumbnails rather than appending.
        // Each Uri is stored as its string form.
        mImages.clear();
        for (Uri uri : images) {
            mImages.add(uri.toString());
        }
        notifyDataSetChanged();
    }
}
