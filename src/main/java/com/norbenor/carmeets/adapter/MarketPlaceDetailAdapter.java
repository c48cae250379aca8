/*
 * Shows up to eight square photo thumbnails for marketplace vehicles. Images arrive either through
 * addVehicles, which appends each new Action together with its first photo, or through
 * setVehicles, which replaces everything with a plain list of image addresses. Tapping a thumbnail
 * opens ViewAlbumActivity with the whole image list and the tapped index. The activity reference
 * is cleared when the adapter is detached from its RecyclerView.
 */
package com.norbenor.carmeets.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ViewAlbumActivity;
import com.norbenor.carmeets.databinding.ItemSquareBinding;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.PhotoTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MarketPlaceDetailAdapter extends RecyclerView.Adapter<MarketPlaceDetailAdapter.VehicleViewHolder> {

    private AppCompatActivity mActivity;
    private List<Action> mActions = new ArrayList<>();
    private ArrayList<String> mImages = new ArrayList<>();
    /**
     * When nonzero, each newly created item view is forced to this width in pixels. Only
     * onCreateViewHolder reads it, so it must be set before views are created.
     */
    public int width = 0;
    private int currentItemPos = 0;


    public MarketPlaceDetailAdapter(AppCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }


    /**
     * Duplicates are skipped by contains, which relies on Action's equals. Each accepted Action
     * adds exactly one image, so both lists grow in step.
     */
    public void addVehicles(List<Action> actions) {
        for (Action action : actions) {
            if (!mActions.contains(action)) {
                mActions.add(action);
                mImages.add(action.getFirstPhoto());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Afterwards mActions is empty while mImages holds the given images. A later addVehicles
     * therefore appends its photos after these.
     */
    public void setVehicles(List<String> images) {
        mActions.clear();
        mImages.clear();
        mImages.addAll(images);
        notifyDataSetChanged();
    }


    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square, parent, false);

        if (width != 0) {
            // Inflating with the parent and attachToRoot false gives the view layout params, which
            // are changed here in place.
            v.getLayoutParams().width = width;
        }

        return new VehicleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {

            String vehicle = mImages.get(position);
            // Glide loads the image with a placeholder, an error image, full disk caching and
            // PhotoTools' RGB_565 option.
            Glide.with(mActivity)
                            .load(vehicle)
                            .placeholder(R.drawable.ic_placholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.ic_broken_image)
                            .apply(PhotoTools.PREFER_RGB_565)
                            .into(holder.image);

                    holder.touch.setOnClickListener((v) -> {
                        Intent intent = new Intent(mActivity, ViewAlbumActivity.class);
                        // The full image list is sent, so the album can include photos beyond the
                        // eight shown here. The index is the position the row was bound at.
                        intent.putExtra("photos", mImages);
                        intent.putExtra("index", position);
                        mActivity.startActivity(intent);
                    });

        }

        @Override
        public int getItemCount () {
            // Caps the count at eight: twelve images give eight items, and five images give five.
            return mImages.size() <= 8 ? mImages.size() : 8;
        }

        @Override
        public long getItemId ( int position){
            return position;
        }

        @Override
        public int getItemViewType ( int position){
            // Each position counts as its own view type, so a holder is only recycled back into
            // the same position.
            return position;
        }


        public static class VehicleViewHolder extends RecyclerView.ViewHolder {

            public View root;
            public View touch;
            public ImageView image;
            public ItemSquareBinding binding;

            public VehicleViewHolder(View itemView) {
                super(itemView);
                root = itemView;
                image = (ImageView) itemView.findViewById(R.id.image);
                touch = itemView.findViewById(R.id.touch);
            }
        }
    }
