/*
 * Shows recently used tags as "#tag" chips on the post screen. Tapping a chip posts an AddTagEvent
 * with a new Tags object and saves that tag to TagDatabase. addRecentTagToList keeps the list
 * most-recent-first by moving an existing tag with the same text to the front, while
 * addRecentAllTags appends in bulk.
 */
package com.norbenor.carmeets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.event.AddTagEvent;
import com.norbenor.carmeets.util.TagDatabase;
import com.norbenor.carmeets.util.Tags;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecentTagListOnPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Tags> mRecentTags;
    private AppCompatActivity mActivity;
    private String keyword = "";


    public RecentTagListOnPostAdapter(AppCompatActivity activity){
        mActivity = activity;
        mRecentTags = new ArrayList<Tags>();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        mActivity = null;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
        return new TagListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TagListViewHolder tagHolder = (TagListViewHolder) holder;
        final Tags recentTag = mRecentTags.get(position);

        tagHolder.tag.setText("#" + recentTag.tag);

        // Hides the remove icon, since taps here add a tag rather than remove one.
        tagHolder.x.setVisibility(View.GONE);

        // Only the text view listens for taps, not the whole row.
        tagHolder.tag.setOnClickListener(view -> {

            // Builds a new Tags from the text alone, so the event and the database get a fresh
            // object rather than the listed one.
            Tags pt = new Tags(recentTag.tag);
            AddTagEvent addTagEvent = new AddTagEvent(pt);
            EventBus.getDefault().post(addTagEvent);
            TagDatabase.getInstance().addData(pt);
        });


    }

    @Override
    public int getItemCount() {

        return mRecentTags.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is reused only at the same position.
        return position;
    }


    public class TagListViewHolder extends RecyclerView.ViewHolder {

        public TextView tag;
        public ImageView x;

        public TagListViewHolder(View view) {
            super(view);

            tag = (TextView)view.findViewById(R.id.tag);
            x = (ImageView) view.findViewById(R.id.x);
        }
    }

    /**
     * Rebinds every row without changing the list.
     */
    public void forceRefresh(){
        notifyDataSetChanged();
    }

    /**
     * Matches by tag text, and the loop keeps the last match, so only one existing copy is removed
     * before the new tag goes to index 0. For example, [b, a, c] plus a gives [a, b, c].
     */
    public void addRecentTagToList(Tags tag) {
        Tags findTag = null;
        for(Tags tag2 : mRecentTags){
            if(tag2.tag.equals(tag.tag)){
                findTag = tag2;
            }
        }

        if(findTag != null) {
            mRecentTags.remove(findTag);
        }

        mRecentTags.add(0, tag);
        notifyDataSetChanged();
    }

    /**
     * Appends as given, with no duplicate check and no reordering.
     */
    public void addRecentAllTags(List<Tags> tags){

        mRecentTags.addAll(tags);
        notifyDataSetChanged();
    }

    /**
     * Removes at most one entry with matching text, the last one found. The list refreshes even
     * when nothing matched.
     */
    public void removeRecentTagFromList(Tags tag) {
        Tags findTag = null;
        for(Tags tag2 : mRecentTags){
            if(tag2.tag.equals(tag.tag)){
                findTag = tag2;
            }
        }

        if(findTag != null) {
            mRecentTags.remove(findTag);
        }

        notifyDataSetChanged();
    }
}
