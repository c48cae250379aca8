/*
 * Shows a list of users as rows with a photo, an optional badge and a display name, followed by
 * one extra row that holds an invite button. setDrivers replaces the whole list and redraws it.
 * getItemCount adds one to the list size for the trailing row, and onBindViewHolder picks the user
 * layout or the invite layout by comparing the position with the list size. Tapping a photo opens
 * that user's profile, and tapping the invite button asks the app to pick a user for the held
 * activity, which the adapter drops when it is detached.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.UserPhotoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DriverAdapter extends RecyclerView.Adapter<DriverAdapter.ViewHolder> {
	
	/**
	 * The caller's users are copied into this list by setDrivers, so later changes to the caller's
	 * list don't change the rows.
	 */
	private List<User> mDrivers;
	/**
	 * Null when the adapter is built with the no-argument constructor or after detach; invite()
	 * passes it on as it is.
	 */
	private Activity mActivity;

	public DriverAdapter() {
		super();
		mDrivers = new ArrayList<>();
	}
	
	public DriverAdapter(Activity activity) {
		super();
		mDrivers = new ArrayList<>();
		mActivity = activity;
	}
	
	@Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        
        // Unregisters only when the adapter is registered, then drops the activity so the adapter
        // stops holding it once detached.
        if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		
		mActivity = null;
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
		
		return new ViewHolder(v);
	}

	/**
	 * Replaces all rows, and the trailing invite row then follows the new last user.
	 */
	public void setDrivers(List<User> drivers) {
		mDrivers.clear();
		mDrivers.addAll(drivers);
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		
		// Any position below the list size is a user row. With an empty list getItemCount is still
		// 1, but position 0 fails both tests, so that row keeps its inflated state.
		if(position != mDrivers.size()){
			
			final User user = mDrivers.get(holder.getAdapterPosition());
			holder.pic.setUser(user.parseUser);
			// The photo is sized to an eighth of the screen width on both sides, e.g. 135 px on a
			// 1080 px wide screen.
			holder.pic.getLayoutParams().width = CarMeetsApp.getScreenWidth() / 8;
			holder.pic.getLayoutParams().height = CarMeetsApp.getScreenWidth() / 8;
			View.OnClickListener viewProfile = v -> CarMeetsApp.getInstance().viewProfile(user.parseUser.getObjectId());
			holder.pic.setOnClickListener(viewProfile);
			
			//emblem stuff
			try{
				// The badge is shown only when the user has an emblem, and its image comes from
				// CarMeetsApp.getBadge; an IllegalStateException from the load hides the badge
				// instead of failing the bind.
				if(user.emblem != null) {
					holder.emblem.setVisibility(View.VISIBLE);
					Glide.with(CarMeetsApp.getInstance()).load(CarMeetsApp.getBadge(
							user.parseUser)).apply(PhotoTools.PREFER_RGB_565).into(holder.emblem);
				} else {
					holder.emblem.setVisibility(View.GONE);
				}
				
			}catch(IllegalStateException e) {
				holder.emblem.setVisibility(View.GONE);
				e.printStackTrace();
			}
			
			//show hide stuff
			holder.pic.setVisibility(View.VISIBLE);
			// Every view's visibility is set in both branches because a holder can be reused
			// between user rows and the invite row.
			holder.inviteUser.setVisibility(View.GONE);
			holder.name.setVisibility(View.VISIBLE);
			
			CarMeetsApp.displayName(holder.name, user.parseUser, false);
			
		}else if(mDrivers.size() > 0 && position == mDrivers.size()){
			
			//show hide stuff
			holder.name.setVisibility(View.GONE);
			holder.pic.setVisibility(View.GONE);
			holder.inviteUser.setVisibility(View.VISIBLE);
			holder.emblem.setVisibility(View.GONE);
			
			holder.inviteUser.setOnClickListener(view -> invite());
		}
	}
	
	public void invite() {
		// Hands the held activity and request code 2002 to the app's user picker.
		CarMeetsApp.pickUser(mActivity, 2002);
	}
	
	@Override
	public int getItemCount() {
		// One more than the list size, for the invite row.
		return mDrivers.size() + 1;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		
		public UserPhotoView pic;
		public ImageView emblem;
		public TextView name;
		public ImageView inviteUser;
		
		public ViewHolder(View v) {
			super(v);

			pic = v.findViewById(R.id.pic);
			emblem = v.findViewById(R.id.emblem);
			name = v.findViewById(R.id.name);
			inviteUser = v.findViewById(R.id.invite_user);
		}
	}
}
