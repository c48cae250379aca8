/*
 * Shows recent market search terms as tappable rows, and tapping one posts a SearchEvent carrying
 * that term on the EventBus. Terms keep their insertion order without duplicates, but only the
 * first seven are displayed.
 */
package com.norbenor.carmeets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.SearchEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecentSearchMarketAdapter extends RecyclerView.Adapter<RecentSearchMarketAdapter.ViewHolder> {

    private ArrayList<String> mRecents = new ArrayList<String>();

    /**
     * Returns the live internal list of terms, not a copy.
     */
    public List<String> getTags(){
        return mRecents;
    }

    /**
     * Uses an exact-match duplicate check. New terms go to the end, so once seven are stored, a
     * new term is kept but not shown.
     */
    public void addRecentTerms(String term){
        if(!mRecents.contains(term)){
            mRecents.add(term);
            notifyDataSetChanged();
        }
    }
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Copies the given terms; duplicates inside the argument are not removed.
     */
    public void setRecentTerms(List<String> terms){
        mRecents.clear();
        mRecents.addAll(terms);

        notifyDataSetChanged();
    }

    @Override
    public RecentSearchMarketAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_search, parent, false);
        return new RecentSearchMarketAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecentSearchMarketAdapter.ViewHolder holder, final int position) {
        CarMeetsApp.setupTouchFeedback(false, true, holder.root);

        // Captured at bind time, so a click sends the term this row showed when it was last bound.
        String recentTerm = mRecents.get(holder.getAdapterPosition());
        holder.txtRecent.setText(recentTerm);

        holder.root.setOnClickListener(view -> {
            // The second argument is always false for taps from this list.
            SearchEvent searchEvent = new SearchEvent(recentTerm, false);
            EventBus.getDefault().post(searchEvent);
        });
    }

    @Override
    public int getItemCount() {
        // Caps the visible count at seven, so 10 stored terms show rows 0 to 6.
        return mRecents.size() <= 7 ? mRecents.size() : 7;
    }

    public void clear(){
        mRecents.clear();

        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView txtRecent;

        public ViewHolder(View view) {
            super(view);
            root = view;
            txtRecent = (TextView) view.findViewById(R.id.txt_recent);
        }

    }
}
