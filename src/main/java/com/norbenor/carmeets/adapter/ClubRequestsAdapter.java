/*
 * Shows pending club membership requests in a list and lets the viewer approve or reject each one.
 * Approving sets the membership's granted flag and saves it; on success it posts a
 * ClubRequestEvent, stores a "club_accept" Notification and drops the row. Rejecting deletes the
 * membership object. The adapter works on its own copy of the list and calls the OnEmptyListener,
 * if one is set, when a removal leaves it empty.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.ClubRequestEvent;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.DeleteCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClubRequestsAdapter extends RecyclerView.Adapter<ClubRequestsAdapter.ViewHolder>{
	private Activity mActivity;
	
	protected List<ClubMembership> mClubMemberships = new ArrayList<ClubMembership>();
	private OnEmptyListener mOnEmptyListener;
	
	public ClubRequestsAdapter(Activity activity, List<ClubMembership> clubMemberships) {
		mActivity = activity;
		// Copies the caller's list so that removals after approve or reject do not change the list
		// the caller passed in.
		mClubMemberships = new ArrayList<ClubMembership>();
		mClubMemberships.addAll(clubMemberships);
	}
	
	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
    	
    	// The check keeps unregister from running for an adapter that was never registered as a
    	// subscriber.
    	if (EventBus.getDefault().isRegistered(this)) {
    		EventBus.getDefault().unregister(this);
    	}
    	
    	// Drops the Activity reference so the adapter does not keep it alive after it is detached.
    	mActivity = null;
	}
	
	@Override
    public ClubRequestsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        
        View commentView = inflater.inflate(R.layout.item_club_request, parent, false);
        
        return new ClubRequestsAdapter.ViewHolder(commentView);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    	// Captured as final so the click callbacks below act on this membership object, even if
    	// positions shift before a save finishes.
    	final ClubMembership membership = mClubMemberships.get(position);
    	
        final ParseUser user = membership.user;
        
        holder.pic.setUser(user);
        CarMeetsApp.displayName(holder.name, user, false);
        // Reading the emblem can throw IllegalStateException when that field is not available on
        // the user object; the badge is then hidden instead of failing the bind.
        try {
        	ParseObject emblem = user.getParseObject("emblem");
        	if (emblem != null) {
        		holder.emblem.setVisibility(View.VISIBLE);
        		Glide.with(CarMeetsApp.getInstance()).load(CarMeetsApp.getBadge(user)).apply(PhotoTools.PREFER_RGB_565).into(holder.emblem);
        	} else {
        		// Explicitly hidden because a recycled holder may still show a previous user's
        		// emblem.
        		holder.emblem.setVisibility(View.GONE);
        	}
        } catch (IllegalStateException ise) {
        	holder.emblem.setVisibility(View.GONE);
        	ise.printStackTrace();
        }
        
        holder.approve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembers the old flag so a failed save can restore it.
				final boolean wasGranted = membership.granted;
				membership.granted = true;
				membership.parseObject.put(ClubMembership.GRANTED, true);
				membership.parseObject.saveInBackground(new SaveCallback() {
					@Override
					public void done(ParseException e) {
						if (e == null) {
							EventBus.getDefault().post(new ClubRequestEvent(membership));
							
							Toast.makeText(mActivity, "Approved", Toast.LENGTH_SHORT).show();
							
							// The notification is saved without a callback, so a failure here is
							// not reported and does not undo the approval.
							ParseObject po = new ParseObject("Notification");
							po.put("type", "club_accept");
							po.put("user", User.me());
							po.put("to", user);
							po.put("club", membership.club.parseObject);
							po.saveInBackground();
							
							// Removed by object rather than position, because the bound position
							// may be stale after earlier rows were removed.
							mClubMemberships.remove(membership);
							if (mClubMemberships.size() == 0 && mOnEmptyListener != null) {
								mOnEmptyListener.onEmpty();
							}
							notifyDataSetChanged();
						} else {
							// Rolls back both the local flag and the pending GRANTED change on the
							// Parse object, so a later save of that object does not resend true.
							membership.granted = wasGranted;
							membership.parseObject.revert(ClubMembership.GRANTED);
							Toast.makeText(mActivity, "Failed to approve request", Toast.LENGTH_SHORT).show();
						}
					}
        		});
			}
        });
        
        holder.x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rejecting deletes the membership row outright, so there is no local state to
				// roll back on failure.
				membership.parseObject.deleteInBackground(new DeleteCallback() {
					@Override
					public void done(ParseException e) {
						if (e == null) {
							EventBus.getDefault().post(new ClubRequestEvent(membership));
							mClubMemberships.remove(membership);
							notifyDataSetChanged();
							// Here the adapter is refreshed before the empty check, the reverse of
							// the approve path.
							if (mClubMemberships.size() == 0 && mOnEmptyListener != null) {
								mOnEmptyListener.onEmpty();
							}
						} else {
							Toast.makeText(mActivity, "Failed to delete request", Toast.LENGTH_SHORT).show();
						}
					}
        		});
			}
        });

        // Tapping anywhere else on the row opens the requesting user's profile.
        holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarMeetsApp.getInstance().viewProfile(user.getObjectId());
			}
        });
    }
    
    public void setOnEmptyListener(OnEmptyListener onEmptyListener) {
    	mOnEmptyListener = onEmptyListener;
    }

    @Override
    public int getItemCount() {
        return mClubMemberships.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View root, x, approve;
        public UserPhotoView pic;
        public TextView name;
        public ImageView emblem;
        
        public ViewHolder(View commentView) {
            super(commentView);
            root = commentView;
            pic = (UserPhotoView) commentView.findViewById(R.id.image);
            name = (TextView) commentView.findViewById(R.id.name);
            emblem = (ImageView) commentView.findViewById(R.id.emblem);
            x = commentView.findViewById(R.id.x);
            approve = commentView.findViewById(R.id.approve);
        }
    }
    
    /**
     * Called only after an approve or reject empties the list, not when the adapter is built with
     * an empty list.
     */
    public interface OnEmptyListener {
    	public void onEmpty();
    }
}
