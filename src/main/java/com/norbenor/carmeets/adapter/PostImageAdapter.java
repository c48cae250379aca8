/*
 * Holds the ordered list of image and video URIs attached to a post being composed, and shows each
 * one as a thumbnail that can be removed or reordered. Rows are dropped by the close button or by
 * a swipe, and both paths go through remove(), which also clears the cached aspect ratio and posts
 * a RemovePostImageEvent. Dragging swaps neighbouring rows in place. While binding, each row
 * records its image's width-to-height ratio in a map keyed by the URI string, which getAspectRatio
 * and getAspectRatioAvg read later. Once detached from its RecyclerView, the adapter unregisters
 * from EventBus and drops its activity reference.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.RemovePostImageEvent;
import com.norbenor.carmeets.util.PhotoTools;
import com.theartofdev.edmodo.cropper.CropImage;

import github.nisrulz.recyclerviewhelper.RVHAdapter;
import github.nisrulz.recyclerviewhelper.RVHViewHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PostImageAdapter extends RecyclerView.Adapter<PostImageAdapter.ViewHolder> implements RVHAdapter {

    /**
     * The caller's list is stored without copying, so every add, remove and swap here also changes
     * that list.
     */
    private List<Uri> mImages;
    private Activity mActivity;

    /**
     * Stores width divided by height for each URI string. Entries are filled lazily during
     * binding, so one exists only after a row has been bound and, for non-YouTube items, after its
     * bitmap has finished loading.
     */
    private Map<String, Double> mAspectRatios = new HashMap<>();

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Clears the activity reference so the adapter no longer holds the activity once the list
        // goes away.
        mActivity = null;
    }

    public PostImageAdapter(Activity activity, List<Uri> images) {
        mImages = images;
        mActivity = activity;
    }

    /**
     * Removes by Uri equality. Unlike swipe or close-button removal, this keeps the URI's entry in
     * the aspect-ratio map and posts no event.
     */
    public void removeImage(Uri image) {
        mImages.remove(image);
        notifyDataSetChanged();
    }

    /**
     * Appends without a duplicate check, unlike addImage.
     */
    public void addImages(List<Uri> images) {
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    public void addImage(Uri image) {
        // Skips URIs already present, but refreshes the list either way.
        if (!mImages.contains(image))
            mImages.add(image);
        notifyDataSetChanged();
    }

    /**
     * Returns 0 for a URI whose ratio has not been recorded yet, for example while its bitmap is
     * still loading.
     */
    public double getAspectRatio(String url) {
        if (mAspectRatios.containsKey(url))
            return mAspectRatios.get(url);
        return 0;
    }

    /**
     * Plain mean of every cached ratio: ratios 1.0 and 0.5 give 0.75. With an empty map this
     * computes 0.0 / 0, so the result is NaN.
     */
    public double getAspectRatioAvg() {
        double sum = 0;

        for (double num : mAspectRatios.values())
            sum += num;
        return sum / mAspectRatios.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        swap(fromPosition, toPosition);
        return false;
    }

    @Override
    public void onItemDismiss(int position, int direction) {
        remove(position);
    }

    private void remove(int position) {
        // A holder that is no longer bound reports NO_POSITION (-1), which would fail in get().
        if (position == RecyclerView.NO_POSITION)
            return;
        String uriStr = mImages.get(position).toString();
        mAspectRatios.remove(uriStr);
        // Removes the first list element equal to the re-parsed Uri, which is the one at this
        // position unless an equal URI sits earlier.
        mImages.remove(Uri.parse(uriStr));
        // Listeners are told about the URI only after it has left both the list and the ratio map.
        EventBus.getDefault().post(new RemovePostImageEvent(Uri.parse(uriStr)));
        notifyItemRemoved(position);
    }

    private void swap(int firstPosition, int secondPosition) {
        Collections.swap(mImages, firstPosition, secondPosition);
        notifyItemMoved(firstPosition, secondPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Uses the holder's current adapter position rather than the position argument.
        final Uri imageUri = mImages.get(holder.getAdapterPosition());
        // The position is read at click time, not at bind time, so a row that has moved since
        // binding still removes the right item.
        holder.x.setOnClickListener(view -> remove(holder.getAdapterPosition()));

        if (PhotoTools.isInstagramURL(imageUri.toString())) {
            holder.crop.setVisibility(View.GONE);
        }

        holder.crop.setOnClickListener(v -> {
            CropImage.activity(imageUri)
                    .start(mActivity);
        });

        final boolean isYouTube = PhotoTools.isYouTubeURL(imageUri.toString());
        final boolean isInstagram = PhotoTools.isInstagramURL(imageUri.toString());

        // Hides crop for YouTube and Instagram links, which overrides the earlier Instagram check.
        // The video branch below has the final say.
        holder.crop.setVisibility(isYouTube || isInstagram ? View.GONE : View.VISIBLE);
        holder.youtube.setVisibility(isYouTube ? View.VISIBLE : View.GONE);
        holder.instagram.setVisibility(isInstagram ? View.VISIBLE : View.GONE);

        // Caps the height at 1.77 times the screen width: a 1080 px screen gives (int) 1911.6 =
        // 1911 px.
        holder.image.setMaxHeight((int) (CarMeetsApp.getScreenWidth() * 1.77));

        Glide.with(mActivity)
                .load(imageUri)
                .error(R.drawable.ic_broken_image)
                .apply(PhotoTools.PREFER_RGB_565)
                .into(holder.image);

        // Each URI's ratio is computed once, so later binds of the same row skip this block.
        if (!mAspectRatios.containsKey(imageUri.toString())) {
            if (isYouTube) {
                // YouTube items get a fixed 16:9 ratio (about 1.778) without loading a bitmap.
                mAspectRatios.put(imageUri.toString(), 16.0/9.0);
            }
            else {
                // This second, bitmap-only load exists just to read the decoded dimensions, so the
                // ratio reaches the map asynchronously.
                Glide.with(mActivity)
                        .asBitmap()
                        .load(imageUri)
                        .error(R.drawable.ic_broken_image)
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Width over height: a 1080 × 1350 image gives 0.8.
                                double r = (double) resource.getWidth() / (double) resource.getHeight();
                                mAspectRatios.put(imageUri.toString(), r);
                            }
                        });
            }
        }

        // Video files hide the crop button and show the video badge. Every other item recomputes
        // crop visibility and hides the badge, because a recycled holder keeps the previous row's
        // state.
        if (PhotoTools.isVideoFile(imageUri)) {
            holder.crop.setVisibility(View.GONE);
            holder.video.setVisibility(View.VISIBLE);
        }
        else {
            holder.crop.setVisibility(isYouTube || isInstagram ? View.GONE : View.VISIBLE);
            holder.video.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements RVHViewHolder {
        public View root;
        public ImageView image;
        public ImageView youtube;
        public ImageView instagram;
        public View x;
        public View crop;
        public View video;

        public ViewHolder(View view) {
            super(view);
            root = view;
            image = (ImageView) view.findViewById(R.id.image);
            youtube = (ImageView) view.findViewById(R.id.youtube);
            instagram = (ImageView) view.findViewById(R.id.instagram);
            x = view.findViewById(R.id.x);
            crop = view.findViewById(R.id.crop);
            video = view.findViewById(R.id.video);
        }

        @Override
        public void onItemSelected(int actionstate) {

        }

        @Override
        public void onItemClear() {

        }
    }
}
