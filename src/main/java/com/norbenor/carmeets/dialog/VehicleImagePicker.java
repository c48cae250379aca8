package com.norbenor.carmeets.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.util.MarketImagesCallback;
import com.norbenor.carmeets.util.PhotoTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The image picker over the photos already posted for one vehicle (its market images) instead of
 * the device's. The picks go, as image URLs with this dialog's tag, to the parent fragment or
 * else the activity, whichever implements OnMultiImageSelectedListener.
 */
public class VehicleImagePicker extends CMImagePicker {

    public interface OnMultiImageSelectedListener {
        void onMultiVehicleImageSelected(List<String> vehicleImageList, String tag);
    }

    private static final String VEHICLE_ID = "vehicle_id";

    private final UrlAdapter adapter = new UrlAdapter();

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return adapter;
    }

    @Override
    protected void load() {
        CarMeetsAPI.getInstance().getMarketImages(requireArguments().getString(VEHICLE_ID), new MarketImagesCallback() {
            @Override
            public void onSuccess(List<String> images) {
                adapter.urls.clear();
                adapter.urls.addAll(images);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e) {
                // CarMeetsAPI has already told the user; the grid stays empty.
            }
        });
    }

    @Override
    protected void onDone() {
        if (!adapter.selected.isEmpty()) {
            deliver(new ArrayList<>(adapter.selected));
        }
        dismiss();
    }

    private void deliver(List<String> urls) {
        OnMultiImageSelectedListener listener = host(OnMultiImageSelectedListener.class);
        if (listener != null) {
            listener.onMultiVehicleImageSelected(urls, getTag());
        }
    }

    /**
     * Image tiles for URLs, selected in tap order, with the same look and limits as the device
     * picker's tiles.
     */
    private class UrlAdapter extends RecyclerView.Adapter<UrlAdapter.ViewHolder> {
        final List<String> urls = new ArrayList<>();
        final List<String> selected = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_image_tile, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String url = urls.get(position);
            Glide.with(holder.itemView).load(url).error(R.drawable.ic_broken_image).apply(PhotoTools.PREFER_RGB_565).into(holder.image);
            holder.show(selected.contains(url), false);
            holder.itemView.setOnClickListener(v -> {
                if (!isMultiSelect()) {
                    deliver(Collections.singletonList(url));
                    dismiss();
                    return;
                }
                boolean select = !selected.contains(url);
                if (select && selected.size() == maximumSelectionCount()) {
                    onOverSelect();
                    return;
                }
                if (select) {
                    selected.add(url);
                } else {
                    selected.remove(url);
                }
                holder.show(select, true);
                onSelectedCountChange(selected.size());
            });
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final View darken;
            final View tick;

            ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.item_imageTile);
                darken = itemView.findViewById(R.id.imageTile_selected_darken);
                tick = itemView.findViewById(R.id.imageTile_selected);
            }

            void show(boolean isSelected, boolean animate) {
                darken.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                tick.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                float scale = isSelected ? .9f : 1f;
                if (animate) {
                    itemView.animate().scaleX(scale).scaleY(scale).setInterpolator(new DecelerateInterpolator(3f)).setDuration(250);
                } else {
                    itemView.setScaleX(scale);
                    itemView.setScaleY(scale);
                }
            }
        }
    }

    public static class Builder extends CMImagePicker.Builder<Builder> {

        public Builder(String provider) {
            super(provider);
        }

        public Builder setVehicleId(String vehicleId) {
            args.putString(VEHICLE_ID, vehicleId);
            return this;
        }

        @Override
        public VehicleImagePicker build() {
            return build(new VehicleImagePicker());
        }
    }
}
