/*
 * Lists a user's promotions, split by whether they have been sent. Depending on the flag,
 * setPromotions and addPromotions keep only waiting items (sent null or false) or only sent ones.
 * Each row shows an event or club promotion with its name, an estimated reach range, the
 * percentage of the target audience reached and the price paid. Each row also has a promote-again
 * button that calls CarMeetsApp.viewPromotion with the target's object id. Unless the adapter was
 * built with "second", it shows at most four rows.
 */
package com.norbenor.carmeets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.Promotion;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PromotionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List <Promotion> mPromotions = new ArrayList<Promotion>();
    private AppCompatActivity mActivity;
    /**
     * Only the value "second" lifts the four-row cap in getItemCount.
     */
    private String from = "";

    public PromotionListAdapter (AppCompatActivity activity){
        mActivity = activity;
    }

    public PromotionListAdapter(AppCompatActivity activity, String str){
        mActivity = activity;
        from = str;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    /**
     * Replaces the contents and returns how many promotions passed the filter: 5 inputs with 2
     * sent and isWaiting false give 2.
     */
    public int setPromotions(List<Promotion> promotions, boolean isWaiting){
        mPromotions.clear();
        for (Promotion promotion : promotions) {
            if(isWaiting) {
                // A null sent flag counts as waiting.
                if (promotion.sent == null || !promotion.sent)
                    mPromotions.add(promotion);
            }else{
                if (promotion.sent != null && promotion.sent)
                    mPromotions.add(promotion);
            }
        }
        notifyDataSetChanged();

        return mPromotions.size();
    }

    /**
     * Uses the same filter as setPromotions but appends, with no duplicate check.
     */
    public void addPromotions(List<Promotion> promotions, boolean isWaiting){
        for (Promotion promotion : promotions) {
            if(isWaiting) {
                if (promotion.sent == null || !promotion.sent)
                    mPromotions.add(promotion);
            }else{
                if (promotion.sent != null && promotion.sent)
                    mPromotions.add(promotion);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion, parent, false);
        return new PromotionViewholder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        PromotionViewholder promotionHolder = (PromotionViewholder) holder;
        // Builds a fresh Promotion from the stored item's parseObject on each bind.
        Promotion promotion = new Promotion(mPromotions.get(position).parseObject);

        // Event promotions take priority, so a promotion with both an event and a club renders as
        // an event. A row with neither keeps whatever the inflated layout shows.
        if(promotion.promote_event != null) {
            promotionHolder.photo.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.calander_icon));
            renderEvent(promotionHolder, promotion);
            promotionHolder.promote_again.setOnClickListener(v -> {
                CarMeetsApp.getInstance().viewPromotion(promotion.promote_event.getObjectId(), "event");
            });
        }
        else if (promotion.promote_club != null) {
            promotionHolder.photo.setImageResource(R.drawable.carbon);
            renderClub(promotionHolder, promotion);
            promotionHolder.promote_again.setOnClickListener(v -> {
                CarMeetsApp.getInstance().viewPromotion(promotion.promote_club.getObjectId(), "club");
            });
        }
        // The button is only ever made visible here; no branch hides it. Because getItemViewType
        // returns the position, a holder is reused only at the same position.
        if(promotion.sent != null && promotion.sent) promotionHolder.promote_again.setVisibility(View.VISIBLE);
    }

    private void renderClub(PromotionViewholder holder, Promotion promotion){
        Club club = new Club(promotion.promote_club);

        holder.title.setText(club.name);

        DecimalFormat df = new DecimalFormat("#,###");

        // Shows a band of ±20% around the target size, with each end truncated to an int and
        // grouped: size 12345 gives "9,876-14,814".
        String rand_reach = df.format((int) (promotion.size * 0.8)) + "-" + df.format((int) (promotion.size * 1.2));
        holder.reach_value.setText(rand_reach);

        // Integer division truncates, so 37 sent out of 120 gives 3700 / 120 = 30%. A size of 0
        // throws ArithmeticException.
        int percent = promotion.sent_size * 100 / promotion.size;
        holder.user_reached_value.setText(Integer.toString(percent) + "%");

        holder.spend_value.setText(String.valueOf(promotion.price_paid));
    }

    /**
     * Uses the same fields and formulas as renderClub, with the event's name as the title.
     */
    private void renderEvent(PromotionViewholder holder, Promotion promotion){
        Event event = new Event(promotion.promote_event);

        holder.title.setText(event.name);

        DecimalFormat df = new DecimalFormat("#,###");

        String rand_reach = df.format((int) (promotion.size * 0.8)) + "-" + df.format((int) (promotion.size * 1.2));
        holder.reach_value.setText(rand_reach);

        int percent = promotion.sent_size * 100 / promotion.size;
        holder.user_reached_value.setText(Integer.toString(percent) + "%");

        holder.spend_value.setText(String.valueOf(promotion.price_paid));
    }

    @Override
    public int getItemCount() {
        // The full list is shown only for "second". Otherwise 9 promotions display as 4, while
        // mPromotions still holds all 9.
        if(from.equals("second"))
            return mPromotions.size();
        else
            return Math.min(4, mPromotions.size());
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the row
        // it was created for.
        return position;
    }

    public class PromotionViewholder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView title;
        public TextView reach_value;
        public TextView user_reached_value;
        public TextView spend_value;
        public TextView promote_again;

        public PromotionViewholder(View view) {
            super(view);

            photo = (ImageView) view.findViewById(R.id.photo);
            title = (TextView) view.findViewById(R.id.title);
            reach_value = (TextView) view.findViewById(R.id.reach_value);
            user_reached_value = (TextView) view.findViewById(R.id.user_reached_value);
            spend_value = (TextView) view.findViewById(R.id.spend_value);
            promote_again = (TextView) view.findViewById(R.id.promote_again);
        }


    }

    private static class NoCommentsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout commentLayout;
        public TextView commentTitle;
        public TextView text;

        public NoCommentsViewHolder(View view) {
            super(view);
            commentLayout = (LinearLayout) view;
        }
    }
}
