/*
 * Shows deal cards in a RecyclerView and opens a deal's detail screen when its card is tapped.
 * Each bind fills the card's text and photos, shows the coupon badge when there is a coupon code,
 * and, unless tracking is turned off, marks the deal as viewed. Both constructors copy the given
 * deals, but setDeals uses the new list as given. The public layout field picks the item layout
 * and is read when holders are created, so change it before the list is shown.
 */
package com.norbenor.carmeets.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ViewDealActivity;
import com.norbenor.carmeets.util.Deal;
import com.norbenor.carmeets.util.PhotoTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DealAdapter extends RecyclerView.Adapter<DealAdapter.ViewHolder> {

    /**
     * The item layout inflated by onCreateViewHolder. Any replacement must hold every view id that
     * ViewHolder looks up.
     */
    public int layout = R.layout.item_deal;

    private Context mContext;
    private List<Deal> mDeals;
    /**
     * When true, every bind of a deal calls markAsViewed, including rebinds when the deal scrolls
     * back into view.
     */
    private boolean enableTracking = true;

    public DealAdapter(Context context, List<Deal> deals) {
        mDeals = new ArrayList<Deal>();
        mDeals.addAll(deals);
        mContext = context;
    }

    public DealAdapter(Context context, List<Deal> deals, Boolean tracking) {
        mDeals = new ArrayList<Deal>();
        mDeals.addAll(deals);
        mContext = context;
        enableTracking = tracking;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        mContext = null;
    }

    public void setDeals(List<Deal> deals) {
        mDeals = deals;

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Deal deal = mDeals.get(holder.getAdapterPosition());

        holder.title.setText(deal.title);
        holder.businessName.setText(deal.businessName);
        holder.subtitle.setText(deal.subtitle);
        holder.category.setText(deal.category);
        holder.expiration.setText(deal.getExpirationText());
        // Fills the provider line from the provided_by_deals format string with the dealer's name.
        holder.provider.setText(String.format(mContext.getString(R.string.provided_by_deals), deal.getDealerName()));

        if (deal.coverPhoto != null) {
            Glide.with(mContext).load(deal.coverPhoto.getUrl()).apply(PhotoTools.PREFER_RGB_565).into(holder.coverPhoto);
        } else {
            // Clearing cancels any Glide load still pending for the reused view, so an older
            // deal's photo cannot land over the default picture.
            Glide.with(mContext).clear(holder.coverPhoto);
            holder.coverPhoto.setImageDrawable(holder.coverDefault);
        }
        if (deal.businessPhoto != null) {
            Glide.with(mContext).load(deal.businessPhoto.getUrl()).apply(PhotoTools.PREFER_RGB_565).into(holder.businessPhoto);
        } else {
            Glide.with(mContext).clear(holder.businessPhoto);
            holder.businessPhoto.setImageDrawable(holder.businessDefault);
        }

        // A view covering the whole item takes the clicks for the deal
        holder.touch.setOnClickListener(v -> {
            // Opens ViewDealActivity with the deal's id, then records the click on the deal.
            Intent intent = new Intent(mContext, ViewDealActivity.class);
            intent.putExtra(ViewDealActivity.ID, deal.getId());
            mContext.startActivity(intent);

            deal.markAsClicked();
        });

        // Styles the category label's background through the deal.
        deal.setCategoryBackground(holder.category);

        if (deal.couponCode != null) {
            holder.coupon.setVisibility(View.VISIBLE);
        } else {
            holder.coupon.setVisibility(View.GONE);
        }

        if (enableTracking) {
            deal.markAsViewed();
        }

    }

    @Override
    public int getItemCount() {
        return mDeals.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverPhoto;
        public ImageView businessPhoto;
        public TextView title;
        public TextView subtitle;
        public TextView businessName;
        public TextView category;
        public TextView expiration;
        public TextView provider;
        public View coupon;
        /** The layout's own pictures, shown again when a reused row's deal has no photo. */
        public Drawable coverDefault, businessDefault;

        public View touch;

        public ViewHolder(View view) {
            super(view);

            coverPhoto = view.findViewById(R.id.cover);
            businessPhoto = view.findViewById(R.id.photo);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
            businessName = view.findViewById(R.id.businessName);
            category = view.findViewById(R.id.category);
            expiration = view.findViewById(R.id.expiration);
            provider = view.findViewById(R.id.provider);
            coupon = view.findViewById(R.id.coupon);
            // Reads the drawables the layout assigns before any Glide load, so they can be put
            // back on reused rows.
            coverDefault = coverPhoto.getDrawable();
            businessDefault = businessPhoto.getDrawable();

            touch = view.findViewById(R.id.touch);
        }
    }

}
