/*
 * Shows a post's tags as tappable chips, and tapping a chip removes that tag. Once no tags remain
 * after a tap, a RemoveTagEvent is posted on the EventBus. Tags live in an internal list that
 * setTags replaces and addTag extends without duplicates.
 */
package com.norbenor.carmeets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.RemoveTagEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostTagsAdapter extends RecyclerView.Adapter<PostTagsAdapter.ViewHolder> {
    private ArrayList<String> mTags = new ArrayList<String>();

    /**
     * Returns the live internal list, not a copy, so callers see later removals.
     */
    public List<String> getTags(){
        return mTags;
    }

    /**
     * Copies the given tags into the internal list, so later changes to the argument do not show
     * here.
     */
    public void setTags(List<String> tags){
        mTags.clear();
        mTags.addAll(tags);
        notifyDataSetChanged();
    }

    public void addTag(String tag){
        // The duplicate check is case-sensitive while rows show lowercase, so "BMW" and "bmw" both
        // appear as "bmw".
        if(!mTags.contains(tag)) {
            mTags.add(tag);
            notifyDataSetChanged();
        }
    }

    @Override
    public PostTagsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
        return new PostTagsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PostTagsAdapter.ViewHolder holder, final int position) {
        CarMeetsApp.setupTouchFeedback(false, true, holder.root);

        String tag = mTags.get(holder.getAdapterPosition());
        holder.tag.setText(tag.toLowerCase());

        holder.root.setOnClickListener(view -> {
            // Read at click time; a holder that is no longer bound returns -1, which the check
            // skips.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition >= 0 && mTags.get(adapterPosition) != null) {
                mTags.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
            }

            // Posted only when no tags remain after this tap.
            if (mTags.size() == 0)
                EventBus.getDefault().post(new RemoveTagEvent());
        });
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }

    public void clear(){
        mTags.clear();

        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView tag;

        public ViewHolder(View view) {
            super(view);
            root = view;
            tag = (TextView) view.findViewById(R.id.tag);
        }

    }
}
