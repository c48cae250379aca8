/*
 * Shows a post's chosen tags as chips in a RecyclerView, each with an x that removes it, and can
 * put a "+ Create #keyword" row in front of them. The create row appears only while
 * setIsKeywordFound(false) and a non-empty setKeyword are both in force. Tapping it saves the
 * keyword as a new tag, appends it and posts an AddTagEvent. The adapter subscribes itself to the
 * default EventBus in its constructor and unsubscribes on detach, and each AddTagEvent it receives
 * with a tag moves that tag to the front.
 */
package com.norbenor.carmeets.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.event.AddTagEvent;
import com.norbenor.carmeets.util.TagDatabase;
import com.norbenor.carmeets.util.Tags;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectedTagListOnPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AppCompatActivity mActivity;
    /**
     * The live list the adapter shows; getSelectedTags hands out this same list, and setTagList
     * replaces it with the caller's list.
     */
    private ArrayList<Tags> mSelectedTags;
    private boolean isKeywordFound = true;
    private String keyword = "";

    public SelectedTagListOnPostAdapter(AppCompatActivity activity) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mActivity = activity;
        mSelectedTags = new ArrayList<>();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new TagListViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tag, parent, false));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TagListViewHolder viewHolder = (TagListViewHolder) holder;

        // The "create tag" item takes the first row, shifting the selected tags by one
        if (isCreatTag())
            position -= 1;

        // After the shift the create row sits at position -1; e.g. with the row and three tags,
        // adapter position 0 becomes -1 and position 2 shows tag index 1.
        if (position == -1) {
            viewHolder.tag.setText("+ Create #" + keyword);
            viewHolder.filterRoot.setBackgroundResource(R.drawable.green_border);
            viewHolder.x.setVisibility(View.GONE);
            viewHolder.tag.setTextColor(mActivity.getResources().getColor(R.color.color_accent));
            // Tapping restyles the row as filled, stores the tag through TagDatabase, appends it
            // and posts an event flagged clear. Because this adapter is subscribed, its own
            // onMessageEvent can receive that event and, if the event carries the tag, move the
            // just-appended tag to the front.
            viewHolder.tag.setOnClickListener(v -> {
                Tags tag = new Tags(keyword);
                viewHolder.filterRoot.setBackgroundResource(R.drawable.green_pill_2);
                viewHolder.tag.setTextColor(mActivity.getResources().getColor(R.color.white));
                TagDatabase.getInstance().addData(tag);
                addTagToEnd(tag);
                AddTagEvent e = new AddTagEvent(tag);
                e.clear = true;
                EventBus.getDefault().post(e);

                // With the keyword emptied, isCreatTag is false, so getItemCount leaves out the
                // create row from then on.
                isKeywordFound = false;
                keyword = "";
            });

            return;
        }

        try {
            Tags tag = mSelectedTags.get(position);
            // Visibility, background and text colour are restored from the holder's saved
            // defaults, since a holder last bound as the create row had them changed.
            viewHolder.x.setVisibility(View.VISIBLE);
            viewHolder.filterRoot.setBackground(viewHolder.defaultBackground);
            viewHolder.tag.setTextColor(viewHolder.defaultTextColors);
            viewHolder.tag.setText("#" + tag.tag);
            viewHolder.x.setOnClickListener(v -> removeTagFromList(tag));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops any create-row click action left on a reused holder, so tapping a tag chip does
        // nothing.
        viewHolder.tag.setOnClickListener(null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return isCreatTag() ? mSelectedTags.size() + 1 : mSelectedTags.size();
    }

    /**
     * Every position gets its own view type, so a holder is only reused at the same adapter
     * position; position 0 can still switch between the create row and a tag, hence the resets
     * when binding.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    boolean isCreatTag() {
        return !isKeywordFound && !keyword.isEmpty();
    }

    public List<Tags> getSelectedTags() {
        return mSelectedTags;
    }

    public void forceRefresh() {
        mSelectedTags.clear();
        notifyDataSetChanged();
    }

    public void setTagList(@NonNull List<Tags> tagList) {
        mSelectedTags.clear();
        // The old list is emptied before the reference is swapped. The argument must be an
        // ArrayList or the cast throws ClassCastException.
        mSelectedTags = (ArrayList<Tags>) tagList;
        notifyDataSetChanged();
    }

    public void addTagList(@NonNull List<Tags> tagList) {
        mSelectedTags.addAll(tagList);
        notifyDataSetChanged();
    }

    /**
     * Removes the last entry with the same tag text, then inserts the new tag at index 0, so a
     * repeated tag moves to the front instead of appearing twice.
     */
    public void addTag(@NonNull Tags tag) {
        Tags t = null;
        for (Tags s : mSelectedTags)
            if (s.tag.equals(tag.tag))
                t = s;
        if (t != null)
            mSelectedTags.remove(t);
        mSelectedTags.add(0, tag);
        notifyDataSetChanged();
    }

    public void addTagToEnd(@NonNull Tags tag) {
        mSelectedTags.add(tag);
        notifyDataSetChanged();
    }

    /**
     * Matches by tag text, so a different Tags instance with the same text removes the chip; with
     * no match the list is still refreshed.
     */
    public void removeTagFromList(@NonNull Tags tag) {
        Tags t = null;
        for (Tags s : mSelectedTags)
            if (s.tag.equals(tag.tag))
                t = s;
        if (t != null)
            mSelectedTags.remove(t);
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setIsKeywordFound(boolean isKeywordFound) {
        this.isKeywordFound = isKeywordFound;
    }

    @Subscribe
    public void onMessageEvent(AddTagEvent event) {
        if (event.tag != null)
            addTag(event.tag);
    }

    public class TagListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout filterRoot;
        public TextView tag;
        public ImageView x;
        private Drawable defaultBackground;
        /**
         * Captured right after inflation, before any binding changes them, so they hold the
         * layout's own defaults.
         */
        private ColorStateList defaultTextColors;

        public TagListViewHolder(View v) {
            super(v);

            filterRoot = (RelativeLayout) v.findViewById(R.id.filter_root);
            tag = (TextView) v.findViewById(R.id.tag);
            x = (ImageView) v.findViewById(R.id.x);
            defaultBackground = filterRoot.getBackground();
            defaultTextColors = tag.getTextColors();
        }
    }
}
