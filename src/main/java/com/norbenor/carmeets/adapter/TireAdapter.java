/*
 * Lists shop tire products, and each row shows the first image, the title and the lowest variant
 * price. When the first variant has a compare-at price, the row also shows that original price and
 * a rounded discount. When noTire is set, the adapter shows one placeholder row instead of
 * products. Tapping a product stores its id in TireDetailViewActivity's static productId, records
 * a "click" order action and starts that activity. Products come from setProducts, which keeps the
 * caller's list, or from addProducts, which appends only items the list does not already contain.
 */
package com.norbenor.carmeets.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.TireDetailViewActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.PhotoTools;
import com.shopify.buy3.Storefront;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TireAdapter extends RecyclerView.Adapter<TireAdapter.ProductViewHolder> {

    /**
     * Row layout; it is public so a caller can set it before rows are inflated.
     */
    public int layout = R.layout.item_tire;
    /**
     * Callers set this directly, and it changes the count to one row, so they must notify
     * afterwards.
     */
    public boolean noTire = false;
    private Context mContext;
    private List<Storefront.Product> mTires = new ArrayList<>();

    public TireAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        mContext = null;
    }

    public void setProducts(List<Storefront.Product> products) {
        // Keeps the given list object itself, so later addProducts and clear calls also change the
        // caller's list.
        mTires = products;
        notifyDataSetChanged();
    }

    public void addProducts(List<Storefront.Product> products) {
        for (Storefront.Product product : products) {
            // The product's equals decides what counts as a duplicate.
            if (!mTires.contains(product)) mTires.add(product);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mTires.clear();
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // In placeholder mode only the no-tire text shows, and mTires is not read, so the product
        // list may be empty.
        if (noTire) {
            holder.noTire.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.GONE);
        } else {
            holder.noTire.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);

            Storefront.Product product = mTires.get(position);
            // A product without images loads nothing into the cell.
            String image = product.getImages().getEdges().isEmpty() ? null : product.getImages().getEdges().get(0).getNode().getOriginalSrc();
            Glide.with(mContext)
                    .load(image)
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(holder.image);
            holder.name.setText(product.responseData.get("title").toString());
            String currency = product.getPriceRange().getMinVariantPrice().getCurrencyCode().toString();
            String price = product.getPriceRange().getMinVariantPrice().getAmount();
            // The currency code is joined directly to the amount, so "USD" and "80.0" give
            // "USD80.0".
            holder.price.setText(currency + price);

            // When the first variant has no compare-at price, toString throws
            // NullPointerException, and the catch hides both sale views.
            try {
                String oriPrice = product.getVariants().getEdges().get(0).getNode().getCompareAtPrice().toString();
                // The discount is the percent off the compare-at price, formatted with no
                // decimals. For example, 100 and 80 give (100 - 80) * 100 / 100 = 20, shown as
                // "20% off", and 30 and 20 give 33.33, shown as "33".
                String discount = new DecimalFormat("##").format((Float.parseFloat(oriPrice) - Float.parseFloat(price)) * 100 / Float.parseFloat(oriPrice));
                holder.originalPrice.setText(currency + product.getVariants().getEdges().get(0).getNode().getCompareAtPrice().toString());
                holder.off.setText(discount + "% off");
                holder.originalPrice.setVisibility(View.VISIBLE);
                holder.off.setVisibility(View.VISIBLE);
            } catch (NullPointerException e) {
                holder.originalPrice.setVisibility(View.GONE);
                holder.off.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, TireDetailViewActivity.class);
                    // The id travels through a static field rather than the intent, so it must be
                    // set before startActivity.
                    TireDetailViewActivity.productId = product.getId();
                    CarMeetsApp.getInstance().orderActionTracking("click", product.getId().toString(), null);
                    mContext.startActivity(intent);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Placeholder mode always reports exactly one row, whatever mTires holds.
        return noTire ? 1 : mTires.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;
        TextView price;
        TextView originalPrice;
        TextView off;
        RelativeLayout layout;
        TextView noTire;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(com.norbenor.carmeets.R.id.price);
            originalPrice = (TextView) itemView.findViewById(com.norbenor.carmeets.R.id.original_price);
            off = (TextView) itemView.findViewById(R.id.off);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            noTire = (TextView) itemView.findViewById(R.id.no_tire);
        }
    }
}
