/*
 * Lists Shopify Storefront orders in a RecyclerView, showing each order's number, total with
 * currency code and processed date. Each row also has a detail control that opens WebActivity on
 * the order's status URL. Orders accumulate through addProducts and are emptied by clear, and both
 * redraw the whole list.
 */
package com.norbenor.carmeets.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.WebActivity;
import com.shopify.buy3.Storefront.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ShopifyOrderAdapter extends RecyclerView.Adapter<ShopifyOrderAdapter.OrderViewHolder> {
    /**
     * Public so callers can swap the row layout before rows are created; onCreateViewHolder
     * inflates whatever it holds, and the holder looks up order_number, date, price and detail in
     * it.
     */
    public int layout;
    private Context mContext;
    private List<Order> mOrders;

    public ShopifyOrderAdapter(Context context) {
        layout = R.layout.item_order;
        mContext = context;
        mOrders = new ArrayList<>();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mContext = null;
    }

    public void addProducts(List<Order> orders) {
        // Skips orders that List.contains already finds, so a repeated batch of the same orders is
        // not shown twice; what counts as equal is decided by Order.equals.
        for (Order order : orders) {
            if (!mOrders.contains(order))
                mOrders.add(order);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mOrders.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        Order order = mOrders.get(position);

        // Order Number
        holder.orderNumber.setText(order.getOrderNumber().toString());

        // Price
        String price = order.getCurrencyCode().toString() + order.getTotalPrice();
        // The currency code is joined to the total's string form with no space between them.
        holder.price.setText(price);

        // Date
        Date date = order.getProcessedAt().toDate();
        // Locale.US keeps month abbreviations in English whatever the device locale; the pattern
        // gives a three-letter month, two-digit day and four-digit year.
        SimpleDateFormat dateSimpleFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        holder.date.setText(dateSimpleFormat.format(date));


        // Starts WebActivity from mContext, passing the order's status URL under the "url" extra.
        holder.detail.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", order.getStatusUrl());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumber, date, price, detail;

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderNumber = itemView.findViewById(R.id.order_number);
            date = itemView.findViewById(R.id.date);
            price = itemView.findViewById(R.id.price);
            detail = itemView.findViewById(R.id.detail);
        }
    }
}
