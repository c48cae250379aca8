/*
 * Shows Shopify cart product variants with image, title, line price and quantity, reading titles,
 * currencies and quantities from the ShopifyCart singleton by variant id. The plus and minus
 * buttons change the quantity stored in ShopifyCart, update the row in place and then call the
 * host ShopifyCartActivity's totalPriceListener. Lowering a quantity of one asks for confirmation;
 * confirming removes the variant from the list, sets its cart quantity to 0 and redraws the whole
 * list. The context must be a ShopifyCartActivity, because the button handlers cast it to that
 * type.
 */
package com.norbenor.carmeets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ShopifyCartActivity;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.shop.ShopifyCart;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ProductViewHolder> {
    /**
     * Layout inflated for every row, item_cart by default; it is read each time a holder is
     * created.
     */
    public int layout;

    private Context mContext;
    private List<Storefront.ProductVariant> mProductVariantList;

    public CartAdapter(Context context) {
        layout = R.layout.item_cart;
        mContext = context;
        mProductVariantList = new ArrayList<>();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mContext = null;
    }

    /**
     * Adds each variant not already in the list, as judged by equals, so repeated calls keep one
     * row per variant; the whole list is then redrawn.
     */
    public void addProductVariants(List<Storefront.ProductVariant> collection) {
        for (Storefront.ProductVariant v : collection)
            if (!mProductVariantList.contains(v))
                mProductVariantList.add(v);
        notifyDataSetChanged();
    }

    public void clear() {
        mProductVariantList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ProductViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Storefront.ProductVariant variant = mProductVariantList.get(position);

        String productImage = variant.getImage().getOriginalSrc();
        Glide.with(mContext).load(productImage).apply(PhotoTools.PREFER_RGB_565).into(holder.image);

        holder.name.setText(ShopifyCart.getInstance().getTitle(variant.getId()));
        String currency = ShopifyCart.getInstance().getCurrency(variant.getId());
        int count = ShopifyCart.getInstance().getItemCount(variant.getId());
        // The line price is quantity times unit price as a float, with the currency text in front;
        // with currency "$", quantity 3 and price 2.5, the row shows "$7.5".
        holder.price.setText(currency + String.valueOf(count * variant.getPrice().floatValue()));
        holder.count.setText(String.valueOf(count));

        holder.plus.setOnClickListener(view -> {
            // The quantity is read again from ShopifyCart at tap time rather than taken from the
            // bound value, so repeated taps build on the stored count.
            int countInt = ShopifyCart.getInstance().getItemCount(variant.getId());
            ShopifyCart.getInstance().updateCart(variant.getId(), ++countInt);

            holder.count.setText(String.valueOf(countInt));
            holder.price.setText(currency + String.valueOf(countInt * variant.getPrice().floatValue()));

            //Use this interface to interact with the cart activity.
            ((ShopifyCartActivity) mContext).totalPriceListener.onPriceUpdate();
        });

        holder.minus.setOnClickListener(view -> {
            int countInt = ShopifyCart.getInstance().getItemCount(variant.getId());
            // At a quantity of one or less, minus asks for confirmation instead of going to zero;
            // the price listener below is still called right away, before the user answers.
            if (countInt > 1) {
                ShopifyCart.getInstance().updateCart(variant.getId(), --countInt);

                holder.count.setText(String.valueOf(countInt));
                holder.price.setText(currency + String.valueOf(countInt * variant.getPrice().floatValue()));
            } else {
                alertItemRemoval(variant);
            }

            //Use this interface to interact with the cart activity.
            ((ShopifyCartActivity) mContext).totalPriceListener.onPriceUpdate();
        });
    }

    private void alertItemRemoval(Storefront.ProductVariant variant) {
        new AlertDialog.Builder(mContext)
                .setMessage(String.format(mContext.getString(R.string.remove_cart_item), ShopifyCart.getInstance().getTitle(variant.getId())))
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    mProductVariantList.remove(variant);
                    ShopifyCart.getInstance().updateCart(variant.getId(), 0);

                    //Use this interface to interact with the cart activity.
                    ((ShopifyCartActivity) mContext).totalPriceListener.onPriceUpdate();

                    notifyDataSetChanged();
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    @Override
    public int getItemCount() {
        return mProductVariantList.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        TextView count;
        TextView off;
        ImageView minus, plus;

        public ProductViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            price = (TextView) v.findViewById(R.id.price);
            count = v.findViewById(R.id.count);
            off = v.findViewById(R.id.off);
            minus = v.findViewById(R.id.minus);
            plus = v.findViewById(R.id.plus);
        }
    }
}
