/*
 * Binds discussion actions to rows that show the author, posting time, topic, title, a like widget
 * and a comment widget. setActions replaces the list, clearVehicles and forceRefresh empty it, and
 * addActions extends it while skipping actions already present. On each bind the author is fetched
 * in the background and the user views are filled in the callback. A GestureDetector is also wired
 * up: a double tap likes the action with an animation, and a confirmed single tap opens the
 * discussion. The activity reference is dropped when the adapter is detached from its
 * RecyclerView.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ItemDiscussionRowBinding;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.CommentWidget;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscussionListAdapter extends RecyclerView.Adapter<DiscussionListAdapter.DiscussionViewHolder> {

	/**
	 * When nonzero, this replaces the width of each newly inflated row, so it must be set before
	 * rows are created.
	 */
	public int width = 0;
	private List<Action> mActions = new ArrayList<>();
	private int currentItemPos = 0;
	private AppCompatActivity mActivity;

	public DiscussionListAdapter(AppCompatActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);

		mActivity = null;
	}

	public void addActions(List<Action> actions) {
		for (Action action : actions) {
			// contains compares by Action.equals, so an action equal to one already held is
			// skipped. Each check scans the whole list, so adding k actions to n costs about n
			// times k comparisons.
			if (!mActions.contains(action))
				mActions.add(action);
		}
		notifyDataSetChanged();
	}

	public void setActions(List<Action> actions) {
		mActions.clear();
		// Unlike addActions, this keeps duplicates that appear in the incoming list.
		mActions.addAll(actions);
		notifyDataSetChanged();
	}

	public void clearVehicles() {
		mActions.clear();
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public DiscussionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View caption = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discussion_row,
		                                                                parent, false);
		if (width!=0)
			caption.getLayoutParams().width = width;

		return new DiscussionViewHolder(caption);
	}

	@Override
	public void onBindViewHolder(@NonNull DiscussionViewHolder holder, int position) {
		Action action = mActions.get(position);
		renderDiscussion(holder, action);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position gets its own view type, so RecyclerView reuses a holder only for the
		// position it was created for. Position 3 never receives a holder that was built for
		// position 2.
		return position;
	}

	public void renderDiscussion(DiscussionViewHolder holder, Action action) {
		renderUser(holder, action);

		holder.topic.setText(action.questionTopic);
		holder.title.setText(action.questionTitle);

		holder.likeWidget.setActivity(mActivity);
		holder.likeWidget.setAction(action);
		action.loadCommentCache();

		holder.comment.setParseObject(action.parseObject);

		// A new detector is built on each bind and captures this action and holder, so gestures
		// act on the row's current action. Every touch on the touch view goes to the detector, and
		// its return value decides whether the view consumes the event.
		GestureDetector gd = new GestureDetector(mActivity, new DiscussionGestureListener(mActivity, action, holder));
		holder.touch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gd.onTouchEvent(event);
			}
		});
	}

	public void forceRefresh() {
		mActions.clear();
		notifyDataSetChanged();
	}

	private void renderUser(DiscussionViewHolder holder, Action action) {
		// The time is cleared first so that a recycled row shows no old time if getTimeString
		// throws.
		holder.time.setText("");
		try {
			String timeString = CarMeetsApp.getInstance().getTimeString(action.getTime());
			holder.time.setText(timeString);
			// The callback runs once the fetch completes. On error, the photo layout, emblem and
			// name are cleared.
			action.user.fetchInBackground((object, e) -> {
				if (e == null) {
					holder.userPhotoLayout.setVisibility(View.VISIBLE);
					holder.userPhoto.setVisibility(View.VISIBLE);
					holder.userPhoto.setOnClickListener(
							v -> CarMeetsApp.getInstance().viewProfile(object.getObjectId()));
					holder.userPhoto.setUser((ParseUser) object);
					// The emblem shows only when the user has an "emblem" object. Its badge is
					// loaded through Glide with the RGB_565 option; otherwise the emblem is GONE
					// and takes no space.
					if (((ParseUser)object).getParseObject("emblem")!=null) {
						holder.emblem.setVisibility(View.VISIBLE);
						Glide.with(CarMeetsApp.getInstance()).load(CarMeetsApp.getBadge((ParseUser)
								                                                                object))
								.apply(PhotoTools.PREFER_RGB_565)
								.into(holder.emblem);
					} else
						holder.emblem.setVisibility(View.GONE);

					CarMeetsApp.displayName(holder.name, (ParseUser) object, false);
				} else {
					holder.userPhotoLayout.setVisibility(View.INVISIBLE);
					holder.userPhoto.setVisibility(View.INVISIBLE);
					holder.emblem.setVisibility(View.GONE);
					holder.name.setText("");
				}
			});
		} catch (Exception e) {
			// Any exception while setting the time or starting the fetch, such as a null user,
			// hides the emblem and photo layout and clears the name.
			holder.emblem.setVisibility(View.GONE);
			holder.userPhotoLayout.setVisibility(View.INVISIBLE);
			holder.userPhoto.setVisibility(View.INVISIBLE);
			holder.name.setText("");
		}
	}

	@Override
	public int getItemCount() {
		return mActions.size();
	}

	public static class DiscussionViewHolder extends RecyclerView.ViewHolder {
		public ItemDiscussionRowBinding binding;
		public View root;

		public LikeWidget likeWidget;
		public ImageView likeImage;
		public CommentWidget comment;
		public FrameLayout userPhotoLayout;
		public UserPhotoView userPhoto;
		public CMText name;
		public CMText time;
		public ImageView emblem;
		public CMText topic;
		public CMText title;
		public View touch;

		public DiscussionViewHolder(@NonNull View itemView) {
			super(itemView);
			root = itemView;

			likeWidget = itemView.findViewById(R.id.like_widget);
			likeImage = itemView.findViewById(R.id.like_image);
			comment = itemView.findViewById(R.id.comment_widget);
			userPhotoLayout = itemView.findViewById(R.id.user_photo_layout);
			userPhoto = itemView.findViewById(R.id.user_photo);
			name = itemView.findViewById(R.id.name);
			time = itemView.findViewById(R.id.time);
			emblem = itemView.findViewById(R.id.emblem);
			topic = itemView.findViewById(R.id.topic);
			title = itemView.findViewById(R.id.title);
			touch = itemView.findViewById(R.id.touch);
		}
	}

	/**
	 * Holds the activity, action and holder for one row's gesture detector, so the callbacks below
	 * can reach them.
	 */
	public static class DiscussionGestureListener extends GestureDetector.SimpleOnGestureListener {
		Activity activity;
		Action action;
		DiscussionViewHolder holder;

		public DiscussionGestureListener(Activity activity, Action action, DiscussionViewHolder holder) {
			this.activity = activity;
			this.action = action;
			this.holder = holder;
		}

		/**
		 * Returning true from onDown keeps the detector receiving the rest of the gesture. Without
		 * it, double taps and confirmed single taps are never reported.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		/**
		 * The like is registered through likeWidget.click() when the animation starts, and the
		 * overlay image stays visible only while the animation runs. The superclass result, false,
		 * is returned.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.like_click_1);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					holder.likeImage.setVisibility(View.VISIBLE);
					holder.likeWidget.click();
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					holder.likeImage.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			holder.likeImage.startAnimation(animation);
			return super.onDoubleTap(e);
		}

		/**
		 * This is reported only after the double-tap timeout passes with no second tap, so a
		 * double tap never also opens the discussion. Actions with no questionTitle are ignored,
		 * and the method always returns false.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (action.questionTitle!=null) {
				CarMeetsApp.getInstance().viewDiscussionAction(action);
			}
			return false;
		}
	}
}
