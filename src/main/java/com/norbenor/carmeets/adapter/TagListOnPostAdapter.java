/*
 * Shows a ranked list of hashtags under a post, each row with its 1-based rank, the tag prefixed
 * with "#" and a post count. Rows come from the list passed to setTagList or addTagList, and both
 * replace the current contents. Tapping the count passes the row's title view to the app's
 * tag-name listener. Tapping the row posts an AddTagEvent on the default EventBus and saves a new
 * Tags built from the tag name to TagDatabase.
 */
package com.norbenor.carmeets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.AddTagEvent;
import com.norbenor.carmeets.util.TagDatabase;
import com.norbenor.carmeets.util.Tags;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TagListOnPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AppCompatActivity mActivity;
    private ArrayList<Tags> mTags;


    public TagListOnPostAdapter(AppCompatActivity activity) {
        mActivity = activity;
        mTags = new ArrayList<>();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class TagListViewHolder extends RecyclerView.ViewHolder {
        public TextView number;
        public TextView actionCount;
        public TextView tagTitle;
        public RelativeLayout tagRowLayout;
        public TextView createTag;


        public TagListViewHolder(View view) {
            super(view);
            number = (TextView) view.findViewById(R.id.number);
            actionCount = (TextView) view.findViewById(R.id.action_count);
            tagTitle = (TextView) view.findViewById(R.id.tag_title);
            tagRowLayout = (RelativeLayout) view.findViewById(R.id.tag_row_layout);
            createTag = (TextView) view.findViewById(R.id.create_tag);
        }

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tag_row_on_post, parent, false);

        return new TagListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Get the data model based on position
        TagListViewHolder mViewHolder = (TagListViewHolder) holder;
        // The create-tag entry of this layout is hidden on every bind, and the tag row is shown in
        // its place.
        mViewHolder.createTag.setVisibility(View.GONE);
        mViewHolder.tagRowLayout.setVisibility(View.VISIBLE);
        final Tags tags = mTags.get(position);
        // Rank is 1-based, so position 0 shows "1", and a count of 12 shows as "12 posts".
        mViewHolder.number.setText(String.valueOf(position + 1));
        mViewHolder.tagTitle.setText("#" + tags.tag);
        mViewHolder.actionCount.setText(String.valueOf(tags.countAction) + " posts");

        mViewHolder.actionCount.setOnClickListener(view -> CarMeetsApp.getInstance()
                .tagNameListener(mActivity, mViewHolder.tagTitle));

        mViewHolder.tagRowLayout.setOnClickListener(view -> {
            // A new Tags made from the name alone is posted and stored, not the bound item with
            // its count.
            final Tags mTagRecentSearch = new Tags(tags.tag);
            EventBus.getDefault().post(new AddTagEvent(mTagRecentSearch));
            TagDatabase.getInstance().addData(mTagRecentSearch);
        });


    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }

    /**
     * Empties the list and redraws, leaving zero rows.
     */
    public void forceRefresh() {
        mTags.clear();
        notifyDataSetChanged();
    }

    public void setTagList(ArrayList<Tags> tags) {
        mTags.clear();
        mTags.addAll(tags);
        notifyDataSetChanged();
    }

    /**
     * Clears first, exactly like setTagList, so it replaces the list instead of appending to it.
     */
    public void addTagList(ArrayList<Tags> tags) {
        mTags.clear();
        mTags.addAll(tags);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, and changes made through it show only after a notify call.
     */
    public List<Tags> getTagsTrackings() {
        return mTags;
    }

}
