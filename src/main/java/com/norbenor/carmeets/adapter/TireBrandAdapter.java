/*
 * Shows tire brands as image-and-title cells built from shop nodes, each of which is cast to a
 * collection. Tapping a cell writes the collection title as the brand into the shared TireFilter
 * instance and then opens TireListActivity. When a collection's image or other data is null, the
 * cell hides both views instead of failing the bind.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.TireListActivity;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.shop.TireFilter;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TireBrandAdapter extends RecyclerView.Adapter<TireBrandAdapter.BrandViewHolder> {

    private Activity mActivity;
    private List<Storefront.Node> nodeList;

    public TireBrandAdapter(Activity activity) {
        mActivity = activity;
        nodeList = new ArrayList<>();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tire_brand, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        // The cast sits outside the try, so the catch below only handles a NullPointerException
        // from the image or title calls.
        Storefront.Collection node = (Storefront.Collection) nodeList.get(position);
        try {
            // Both views are made visible first because a recycled holder may have been hidden by
            // the catch.
            holder.title.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(mActivity)
                    .load(node.getImage().getOriginalSrc())
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(holder.image);
            holder.title.setText(node.getTitle());

            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(mActivity, TireListActivity.class);
                // The brand is passed through the TireFilter singleton rather than the intent, and
                // it is set before the activity starts.
                TireFilter.getInstance().setBrand(node.getTitle());
                mActivity.startActivity(intent);
            });
        }catch (NullPointerException e){
            // A null image stops binding before the title and click listener are set, and the
            // cell's content is hidden.
            e.printStackTrace();
            holder.title.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }
    }

    public void setNodes(List<Storefront.Node> nodes) {
        // Keeps the given list object rather than copying it.
        nodeList = nodes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return nodeList.size();
    }

    public static class BrandViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;

        public BrandViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
        }
    }
}
