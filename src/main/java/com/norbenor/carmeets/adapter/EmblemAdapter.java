/*
 * Shows a fixed set of emblems as images and lets the user pick one. The list is copied at
 * construction, and the public selected field holds the current choice. Tapping an image replaces
 * the choice and rebinds every row, so the chosen image is drawn full size and opaque while the
 * rest are dimmed and shrunk.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Emblem;
import com.norbenor.carmeets.util.PhotoTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmblemAdapter extends RecyclerView.Adapter<EmblemAdapter.ViewHolder> {
	
	private Activity mActivity;
	private List<Emblem> mEmblems;
	/**
	 * The caller reads this for the current pick; it must be non-null and have a parseObject,
	 * since each bind reads its object id.
	 */
	public Emblem selected;
	
	public EmblemAdapter(Activity activity, List<Emblem> emblems, Emblem selected) {
		mEmblems = new ArrayList<>();
		mEmblems.addAll(emblems);
		
		mActivity = activity;
		this.selected = selected;
	}
	
	@Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        
        if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
        
		// Unregisters only if registered, then drops the activity so a detached adapter no longer
		// holds it.
		mActivity = null;
    }

	@Override
	public EmblemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emblem, parent, false);
		
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final EmblemAdapter.ViewHolder holder, int position) {
		
		final Emblem emblem = mEmblems.get(position);
		Glide.with(CarMeetsApp.getInstance()).load(emblem.imageUrl).apply(PhotoTools.PREFER_RGB_565).into(holder.emblemImage);
		CarMeetsApp.setupTouchFeedback(false, true, holder.emblemImage);
		
		holder.emblemImage.setOnClickListener(view -> {
			// Every row is rebound because the old and the new selection can sit anywhere in the
			// list.
			selected = emblem;
			notifyDataSetChanged();
		});
		
		// Emblems match by Parse object id, not by reference, so a selected emblem built apart
		// from the list still highlights its row.
		boolean active = selected.parseObject.getObjectId().equals(emblem.parseObject.getObjectId());
		
		// Unselected rows get 33% opacity and 75% scale, e.g. a 100 px image is drawn at 75 px.
		holder.emblemImage.setAlpha(active ? 1.0f : 0.33f);
		holder.emblemImage.setScaleX(active ? 1.0f : 0.75f);
		holder.emblemImage.setScaleY(active ? 1.0f : 0.75f);
	}
	
	@Override
	public int getItemCount() {
		return mEmblems.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		
		public View root;
		public ImageView emblemImage;
		
		public ViewHolder(View v) {
			super(v);
			
			root = v;
			emblemImage = v.findViewById(R.id.image);
		}
	}
}
