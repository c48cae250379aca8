/*
 * Shows one user's profile header: the cover image or video, emblem, membership badge, trophies,
 * counters, bio, social links, follow and chat buttons, and a tab pager of profile pages. The user
 * defaults to the signed-in user, can be replaced through setUser, and is kept in the saved state.
 * refresh() rebuilds the whole header; it runs 500 ms after the view is created and again after
 * several EventBus events, with the bus registered in onStart and released in onDestroy. The
 * follow widget built in setupFollow is shared by refreshFollowing and the click listeners, so
 * setupFollow has to run before either is used.
 */
package com.norbenor.carmeets.fragment.profile;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.EditProfileActivity;
import com.norbenor.carmeets.activity.JoinNitroActivity;
import com.norbenor.carmeets.activity.JoinNitroOtherActivity;
import com.norbenor.carmeets.activity.LoginActivity;
import com.norbenor.carmeets.adapter.DisplayImageAdapter;
import com.norbenor.carmeets.adapter.NewProfilePageAdapter;
import com.norbenor.carmeets.adapter.PeopleAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ItemSuggestedUsersBinding;
import com.norbenor.carmeets.databinding.NewHeaderProfileBinding;
import com.norbenor.carmeets.dialog.LikeDialog;
import com.norbenor.carmeets.dialog.ProfileCompletionDialog;
import com.norbenor.carmeets.event.ActionDeletedEvent;
import com.norbenor.carmeets.event.ActionEvent;
import com.norbenor.carmeets.event.ConfigEvent;
import com.norbenor.carmeets.event.DoubleTapTabEvent;
import com.norbenor.carmeets.event.FollowEvent;
import com.norbenor.carmeets.event.FollowStatusEvent;
import com.norbenor.carmeets.event.GoToInterestPageEvent;
import com.norbenor.carmeets.event.ProfileUpdatedEvent;
import com.norbenor.carmeets.event.SelectMainPageEvent;
import com.norbenor.carmeets.event.SelectProfilePageEvent;
import com.norbenor.carmeets.event.SubscriptionUpdateEvent;
import com.norbenor.carmeets.util.CMNumberFormatter;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PeopleCallback;
import com.norbenor.carmeets.util.Trophy;
import com.norbenor.carmeets.util.TrophyCallback;
import com.norbenor.carmeets.util.TrophyStats;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.CoverView;
import com.norbenor.carmeets.view.FollowWidget;
import com.parse.GetCallback;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class NewProfilePageFragment extends Fragment {

	private Context mContext;
	private User mUser;
	private boolean isMe;
	/**
	 * Static, so every instance shares it; it is sent with each FollowEvent and reset to false
	 * when any instance is destroyed.
	 */
	public static boolean discover;
	/**
	 * Static and reassigned to a new empty map by every constructor call, so creating a second
	 * instance drops whatever the first had stored.
	 */
	public static Map<Integer, DisplayImageAdapter> mDisplayAdapters;
	private CoverView mCoverView;
	private CMMediaView mVideoView;
	/**
	 * Stays null until setupTabs has run with an attached activity; the GoToInterestPageEvent
	 * handler depends on it.
	 */
	private ViewPager pager = null;
	private TabLayout tabLayout;
	private FollowWidget mFollowWidget;
	private NewProfilePageAdapter adapter = null;
	/**
	 * Kept so that setupTabs can remove the previous listener before adding a new one; without
	 * this, each refresh would add one more listener and fire every tab event several times.
	 */
	private TabLayout.OnTabSelectedListener onTabSelectedListener;

	private NewHeaderProfileBinding headerBinding;

	public NewProfilePageFragment() {
		// Uses the signed-in user until setUser is called with another one.
		this.setUser(new User(User.me()));
		mDisplayAdapters = new HashMap<>();
	}

	/**
	 * The expired-session branch redirects through the application context and finishes the
	 * activity only while the fragment is attached.
	 */
	public void setUser(User user) {
		try {
			// mUser is assigned before the id check, so it already holds the new user if the check
			// throws; on any other exception isMe keeps its earlier value.
			mUser = user;
			isMe = user.parseUser.hasSameId(User.me());
		} catch (IllegalStateException e) {
			// Drops the push subscription for the current id before leaving for the login screen.
			ParsePush.unsubscribeInBackground(User.getId());
			Context appContext = CarMeetsApp.getInstance();
			Intent loginIntent = new Intent(appContext, LoginActivity.class);
			// Needed because the activity is started from the application context rather than from
			// an activity.
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(loginIntent);
			Toast.makeText(appContext, "Session is expired. Please try again", Toast.LENGTH_SHORT).show();
			if (getActivity() != null) {
				getActivity().finish();
			}
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().log(e.toString());
		}
	}


	@Override
	public void onStart() {
		super.onStart();

		// onStart runs each time the fragment becomes visible again, and EventBus rejects a second
		// registration of the same subscriber. The bus is only released in onDestroy, so events
		// keep arriving while the fragment is stopped.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Rebuilt by the framework: the user comes back from the saved state.
		if (savedInstanceState != null && savedInstanceState.containsKey("user"))
			setUser(new User((ParseUser) savedInstanceState.getParcelable("user")));
		View view = inflater.inflate(R.layout.new_header_profile, container, false);
		headerBinding = NewHeaderProfileBinding.bind(view);

		// The no-argument Handler posts to the current thread's looper, here the main thread, so
		// the header is filled in about 500 ms after the view is returned.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		}, 500);
		return view;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept in the saved state, so a profile rebuilt after a rotation shows the same user.
		outState.putParcelable("user", mUser.parseUser);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
	}

	/**
	 * ****************************************
	 * Setup Profile
	 * *****************************************
	 */

	// Ensure that the correct user data has been set before calling this method
	private void renderProfile(View view) {

		// Binds the header to the given view; for the signed-in user it first lets Parse fetch any
		// missing data, then refreshes, while another user is refreshed straight away.
		headerBinding = NewHeaderProfileBinding.bind(view);

		// Fetch profile data if our user is the current user

		if (isMe) {
			User.me().fetchIfNeededInBackground((object, e) -> refresh());
		} else {
			refresh();
		}

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Tears down in order: the suggestions list loses its adapter, the bus subscription
			// ends, any cover video stops, and the shared discover flag is cleared.
			headerBinding.suggestedUsersContainer.suggestedUsersList.setAdapter(null);
			EventBus.getDefault().unregister(this);
			if (mVideoView != null) {
				mVideoView.stopVideo();
			}
			discover = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ****************************************
	 * Event Bus
	 * *****************************************
	 */

	@Subscribe
	public void onMessageEvent(SelectMainPageEvent event) {
		// Only the sound is cut; the cover video keeps playing muted.
		mVideoView.muteVideo();
	}

	@Subscribe
	public void onMessageEvent(DoubleTapTabEvent event) {
		// Only a double tap reported with index 3 expands the app bar, with animation.
		if (event.index == 3) {
			headerBinding.appBar.setExpanded(true, true);
		}
	}

	@Subscribe
	public void onMessageEvent(ConfigEvent event) {
		if (headerBinding != null) {
			headerBinding.completionWidget.refresh();
		}

		refresh();
	}

	@Subscribe
	public void onMessageEvent(GoToInterestPageEvent event) {
		// Item 3 is the fourth tab, the same position that posts SelectProfilePageEvent(3) in
		// setupTabs.
		pager.setCurrentItem(3);
	}

	@Subscribe
	public void onMessageEvent(ProfileUpdatedEvent event) {
		if (headerBinding != null) {
			headerBinding.completionWidget.refresh();
		}
		if (mUser != null && mUser.parseUser != null) {
			// Reloads the user from the server before refreshing, so edited fields appear instead
			// of the cached ones.
			mUser.parseUser.fetchInBackground((object, e) -> {
				refresh();
			});
		}
	}

	@Subscribe
	public void onMessageEvent(ActionEvent event) {
		if (event.action.photos.isEmpty()) {
			ParseFile media = event.action.media;
		}
		// Any new post reloads the whole header, counts included.
		refresh();
	}

	@Subscribe
	public void onMessageEvent(ActionDeletedEvent event) {
		refresh();
	}

	@Subscribe
	public void onMessageEvent(SubscriptionUpdateEvent event) {

		if (mUser != null && mUser.parseUser != null) {
			// Waits one second on the main thread, then refetches the user and redraws only the
			// photo, emblem, membership section and cover, not the whole header.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					mUser.parseUser.fetchInBackground((object, e) -> {
						headerBinding.mainPhoto.setUser(mUser.parseUser);
						loadEmblem();
						setupNitro();
						setupCover();
					});
				}
			}, 1000);


		}

	}

	/**
	 * ****************************************
	 * Refresh
	 * *****************************************
	 */

	private void refresh() {
		// A missing user leaves the header as it is.
		if (mUser == null) {
			return;
		}

		Logger.enter();

		// setupFollow runs before setupUserDetail because the follow button listener set there
		// calls mFollowWidget; setupUserDetail also calls setupCover and loadEmblem again.
		loadEmblem();
		setupNitro();
		setupTrophy();
		setupFollow();
		setupUserDetail();
		setupTabs();

		// The platform label is shown to admins only; for other viewers its visibility is not
		// changed here.
		if (User.isAdmin()) {
			headerBinding.platform.setText(mUser.platform);
			headerBinding.platform.setVisibility(View.VISIBLE);
		}
	}

	private void setupTabs() {
		if (getActivity() != null) {

			// Each refresh builds a new adapter for the current mUser on the activity's fragment
			// manager. The offscreen limit of 4 keeps up to four pages on each side of the current
			// one alive instead of recreating them.
			adapter = new NewProfilePageAdapter(getActivity().getSupportFragmentManager(), mUser);
			pager = headerBinding.profilePager;
			pager.setAdapter(adapter);
			pager.setOffscreenPageLimit(4);

			tabLayout = headerBinding.tabLayout;
			tabLayout.setTabIndicatorFullWidth(false);
			tabLayout.setupWithViewPager(pager);
			tabLayout.setSmoothScrollingEnabled(true);
			if (onTabSelectedListener != null) {
				tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
			}
			onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {

				}

				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					// Each of positions 0 to 3 posts SelectProfilePageEvent with its own index;
					// any other position posts nothing.
					switch (tab.getPosition()) {
						case 0:
							EventBus.getDefault().post(new SelectProfilePageEvent(0));
							break;
						case 1:
							EventBus.getDefault().post(new SelectProfilePageEvent(1));
							break;
						case 2:
							EventBus.getDefault().post(new SelectProfilePageEvent(2));
							break;
						case 3:
							EventBus.getDefault().post(new SelectProfilePageEvent(3));
							break;
					}
				}
			};

			tabLayout.addOnTabSelectedListener(onTabSelectedListener);
			// A user with no vehicle opens on tab 1 and has that selection announced 100 ms later;
			// otherwise the pager is not moved and tab 0 is announced after the same delay.
			if (!mUser.hasVehicle) {
				pager.setCurrentItem(1);
				new Handler().postDelayed(() -> {
					EventBus.getDefault().post(new SelectProfilePageEvent(1));
				}, 100);
			} else {
				new Handler().postDelayed(() -> {
					EventBus.getDefault().post(new SelectProfilePageEvent(0));
				}, 100);

			}


		}
	}

	private void setupUserDetail() {
		// On the signed-in user's own profile the completion widget refreshes and opens the
		// completion dialog when tapped; on other profiles the header animates layout changes
		// instead.
		if (isMe) {
			headerBinding.completionWidget.refresh();
			headerBinding.completionWidget.setOnClickListener(view -> {
				new ProfileCompletionDialog().show(getChildFragmentManager(), "");
			});
		} else {
			headerBinding.rootProfileHeader.setLayoutTransition(new LayoutTransition());
		}

		headerBinding.mainPhoto.setUser(mUser.parseUser);

		headerBinding.name.setText(CarMeetsApp.getName(mUser.parseUser));

		if (!TextUtils.isEmpty(mUser.locationName)) {
			headerBinding.location.setText(mUser.locationName);
			headerBinding.location.setVisibility(View.VISIBLE);
		} else {
			headerBinding.location.setVisibility(View.GONE);
		}

		// Negative counts are clamped, so a post count of -1 is shown as the formatted value of 0.
		headerBinding.postCount.setText(CMNumberFormatter.format(Math.max(0, mUser.postCount)));


		// The like count comes from the first TrophyStats row for this user; on any error,
		// including when no row exists, the label keeps its previous text.
		ParseQuery query = ParseQuery.getQuery("TrophyStats");
		query.whereEqualTo("user", mUser.parseUser);
		query.getFirstInBackground((GetCallback<ParseObject>) (object, e) -> {
			if (e == null) {
				TrophyStats trophyStats = new TrophyStats(object);
				headerBinding.likeCount.setText(CMNumberFormatter.format(Math.max(0, trophyStats.likesFromOthersCount)));
			}
		});

		final String bio = mUser.bio;

		TextView headerBio = headerBinding.bio;

		if (bio != null && !bio.isEmpty()) {
			headerBio.setVisibility(View.VISIBLE);
			headerBio.setText(bio);
		} else {
			headerBio.setVisibility(View.GONE);
		}


		final String tiktokUsername = mUser.tiktok;

		// Each social button is shown only for a non-empty handle, and its click handler captures
		// that handle at the time of this refresh.
		if (tiktokUsername != null && !tiktokUsername.isEmpty()) {
			headerBinding.tiktok.setVisibility(View.VISIBLE);
			headerBinding.tiktok.setOnClickListener(v -> CarMeetsApp.goToTiktok(getActivity(), tiktokUsername));
		} else {
			headerBinding.tiktok.setVisibility(View.GONE);
		}

		final String twitterUsername = mUser.instagram;

		if (twitterUsername != null && !twitterUsername.isEmpty()) {
			headerBinding.instagram.setVisibility(View.VISIBLE);
			headerBinding.instagram.setOnClickListener(v -> CarMeetsApp.showIG(getActivity(), twitterUsername));
		} else {
			headerBinding.instagram.setVisibility(View.GONE);
		}

		final String displayName = mUser.youtube;

		if (displayName != null && !displayName.isEmpty()) {
			headerBinding.youtube.setVisibility(View.VISIBLE);
			headerBinding.youtube.setOnClickListener(v -> CarMeetsApp.goToYoutube(getActivity(), displayName));
		} else {
			headerBinding.youtube.setVisibility(View.GONE);
		}

		setupCover();

		// The edit button appears on one's own profile; otherwise the later visibility call wins,
		// so chat is hidden whenever isMe is true.
		if (User.isMe(mUser)) {
			headerBinding.editProfile.setVisibility(View.VISIBLE);
			headerBinding.editProfile.setOnClickListener(view -> navigateTo(EditProfileActivity.class));
		} else {
			headerBinding.chat.setVisibility(View.VISIBLE);
			headerBinding.chat.setVisibility(isMe ? View.GONE : View.VISIBLE);
			headerBinding.chat.setOnClickListener(v -> CarMeetsApp.getInstance().chatWith(mUser.parseUser.getObjectId(), null));

			try {
				headerBinding.follow.setVisibility(View.VISIBLE);
				// The widget toggles first, so the posted event carries the state after the tap.
				headerBinding.follow.setOnClickListener(v -> {
					mFollowWidget.click();
					EventBus.getDefault().post(new FollowStatusEvent(mFollowWidget.isLiked(), true, mUser.parseUser));
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		loadEmblem();
	}

	private void setupCover() {

		// Without a Parse user there is nothing to fetch, so the cover is left as it is.
		if (mUser == null || mUser.parseUser == null) {
			return;
		}

		mCoverView = headerBinding.cover;
		mVideoView = headerBinding.videoView;
		mVideoView.setAudioLayoutGravity(Gravity.LEFT);

		// mUser is rebuilt from the fetched Parse user before cover data is read. A video cover
		// needs cover media and membership; if videoUrl is missing, the JSONException branch falls
		// back to the clickable image cover.
		mUser.parseUser.fetchInBackground((object, e) -> {

			mUser = new User(mUser.parseUser);

			final JSONObject coverMedia = mUser.coverMedia;

			if (mUser.coverMedia != null && mUser.isNitroMember()) {
				try {
					String videoUrl = coverMedia.getString("videoUrl");
					mVideoView.setVisibility(View.VISIBLE);

					// Does not restart a video that is already loaded; a new one starts muted and
					// disables cover clicks while it plays.
					if (!mVideoView.isAlreadySet(videoUrl)) {
						mVideoView.setVideo(videoUrl);
						mVideoView.setVideoImages();
						mVideoView.playVideo();
						mVideoView.muteVideo();
						mCoverView.setClickable(false);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					mVideoView.setVisibility(View.GONE);
					mCoverView.setClickable(true);
				}
			} else {
				mVideoView.setVisibility(View.GONE);
				mCoverView.setClickable(true);
			}

			// Runs on every branch, so the image cover is set even when a video covers it.
			mCoverView.setUser(mUser);

		});
	}


	@Override
	public void onPause() {
		// Pausing only mutes; the video is stopped in onDestroy.
		if (mVideoView != null) {
			mVideoView.muteVideo();
		}
		super.onPause();
	}

	private void loadEmblem() {

		try {
			// The badge is loaded through the application context, so the load does not depend on
			// this fragment's lifecycle; an IllegalStateException hides the emblem.
			if (mUser.emblem != null) {
				headerBinding.emblem.setVisibility(View.VISIBLE);
				Glide.with(CarMeetsApp.getInstance()).load(CarMeetsApp.getBadge(mUser.parseUser)).into(headerBinding.emblem);
			} else {
				headerBinding.emblem.setVisibility(View.GONE);
			}
		} catch (IllegalStateException e) {
			headerBinding.emblem.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	private void setupFollow() {
		if (getContext() != null) {
			// A new widget is built on each refresh while attached; without a context
			// mFollowWidget keeps its previous value. Its follow-change listener updates the
			// counts, posts FollowEvent with discover, and shows or hides suggestions; its load
			// listener only updates the counts.
			mFollowWidget = new FollowWidget(getContext());
			mFollowWidget.setListener(showSuggestions -> {
				refreshFollowing();
				EventBus.getDefault().post(new FollowEvent(discover));
				renderUsersToFollow(showSuggestions);
			});
			mFollowWidget.setLoadListener(value -> refreshFollowing());
			mFollowWidget.setUser(mUser.parseUser);
			refreshFollowing();

			headerBinding.follow.setVisibility(isMe ? View.GONE : View.VISIBLE);
			CarMeetsApp.setupTouchFeedback(false, true, headerBinding.follow);
		}

		CarMeetsApp.setupTouchFeedback(true, false, headerBinding.followingContainer, headerBinding.followerContainer, headerBinding.instagram, headerBinding.youtube);
		headerBinding.followingContainer.setOnClickListener((v) -> {
			// The following list opens only when the stored following count is above zero, and the
			// follower list only when the widget's count is.
			if (mUser.following > 0) {
				LikeDialog dialog = new LikeDialog();
				dialog.setParseUser(mUser.parseUser);
				dialog.show(getActivity().getSupportFragmentManager(), "following");
			}
		});

		headerBinding.followerContainer.setOnClickListener((v) -> {
			if (mFollowWidget.getCount() > 0) {
				LikeDialog dialog = new LikeDialog();
				dialog.setParseObject(mUser.parseUser, Like.PERSON);
				dialog.show(getActivity().getSupportFragmentManager(), "profile");
			}
		});
	}

	private void setupNitro() {
		// The subscription switch is always hidden here, but toggling it still updates the
		// app-wide membership flag and posts SubscriptionUpdateEvent, which this fragment handles
		// by refetching after one second.
		headerBinding.subscription.setVisibility(View.GONE);
		headerBinding.subscription.setChecked(CarMeetsApp.getInstance().isNitroMember());
		headerBinding.subscription.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			compoundButton.setChecked(isChecked);
			CarMeetsApp.getInstance().setNitroMember(isChecked);
			EventBus.getDefault().post(new SubscriptionUpdateEvent());
		});

		headerBinding.nitroLayout.setOnClickListener((view) -> {
			if (User.isMe(mUser)) {
				// The user is handed to the next screen through a static field set just before
				// navigation.
				JoinNitroActivity.mUser = mUser;
				navigateTo(JoinNitroActivity.class);
			} else {
				JoinNitroOtherActivity.mUser = mUser;
				navigateTo(JoinNitroOtherActivity.class);
			}
		});

		// Hidden only when viewing someone else who is not a member.
		if (!User.isMe(mUser) && !mUser.isNitroMember()) {
			headerBinding.nitroLayout.setVisibility(View.GONE);
		} else {
			headerBinding.nitroLayout.setVisibility(View.VISIBLE);
		}

		// A negative level hides the label, but its text is still set; level 2 reads "LV.2".
		if (mUser.membershipLevel < 0) {
			headerBinding.nitroLevel.setVisibility(View.GONE);
		} else {
			headerBinding.nitroLevel.setVisibility(View.VISIBLE);
		}
		headerBinding.nitroLevel.setText("LV." + mUser.membershipLevel);
	}

	private void setupTrophy() {
		headerBinding.trophyLayout.setOnClickListener(view -> CarMeetsApp.getInstance().viewTrophy(getActivity(), mUser.parseUser));

		if (mUser != null) {
			refreshTrophy();
		}
	}

	private void refreshTrophy() {
		CarMeetsAPI.getInstance().getUserTrophies(mUser.parseUser, new TrophyCallback() {
			@Override
			public void onSuccess(List<Trophy> objects) {
				// Sorts by trophySort in descending order, so values 3, 1, 2 end up as 3, 2, 1.
				Collections.sort(objects, new Comparator<Trophy>() {
					@Override
					public int compare(Trophy o1, Trophy o2) {
						if (o1.trophySort < o2.trophySort) {
							return 1;
						} else if (o1.trophySort > o2.trophySort) {
							return -1;
						} else {
							return 0;
						}
					}
				});

				int trophyScore = 0;

				// Only the first five sorted trophies are drawn, into the first five children of
				// the trophies container, which must be ImageViews; the score adds every trophy's
				// level, so levels 2, 3 and 1 give 6.
				for (int i = 0; i < objects.size(); i++) {
					if (i < 5) {
						((ImageView) headerBinding.trophies.getChildAt(i)).setImageResource(Trophy.getTrophyColor(objects.get(i)));
					}
					trophyScore += objects.get(i).trophyLevel;
				}

				headerBinding.trophyScoreCount.setText(String.valueOf(trophyScore));
			}

			@Override
			public void onFailure(Exception e) {
				// On failure the score is hidden rather than shown as zero.
				headerBinding.trophyScoreLayout.setVisibility(View.GONE);
			}
		});
	}

	private void refreshFollowing() {
		// Read before anything is redrawn, so the counts, button style and posted event all match
		// the same state.
		final boolean liked = mFollowWidget.isLiked();

		headerBinding.followerCount.setText(CMNumberFormatter.format(Math.max(0, mFollowWidget.getCount())));
		headerBinding.followingCount.setText(CMNumberFormatter.format(Math.max(0, mUser.following)));

		// Counts are updated for every profile; the follow button style and the FollowStatusEvent
		// apply only to other users' profiles while the fragment is attached.
		if (isMe || getActivity() == null) {
			return;
		}

		TextView follow = headerBinding.follow;
		follow.setBackgroundResource(liked ? R.drawable.green_pill : R.drawable.white_pill);
		follow.setTextColor(getResources().getColor(liked ? R.color.white : R.color.colorPrimary));
		follow.setText(liked ? R.string.following : R.string.follow);

		EventBus.getDefault().post(new FollowStatusEvent(liked));
	}

	private void renderUsersToFollow(boolean show) {
		ItemSuggestedUsersBinding sectionBinding = headerBinding.suggestedUsersContainer;
		RecyclerView suggestedUsersList = sectionBinding.suggestedUsersList;
		View closeSuggestedUsers = sectionBinding.closeSuggestedUsers;

		// Suggestions appear only when requested and attached; a new adapter starts empty and is
		// filled when the recommendation call returns.
		if (show && getActivity() != null) {
			sectionBinding.getRoot().setVisibility(View.VISIBLE);

			CarMeetsApp.getInstance().logAnalyticsEvent("shown_suggested_users");

			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			suggestedUsersList.setLayoutManager(layoutManager);
			PeopleAdapter adapter = new PeopleAdapter(getActivity(), new ArrayList<>());
			adapter.layout = R.layout.new_item_suggested_user;
			suggestedUsersList.setAdapter(adapter);

			CarMeetsAPI.getInstance().getRecommendedUsers(25, 25, new PeopleCallback() {
				@Override
				public void onSuccess(List<ParseUser> users) {
					adapter.setUsers(users);
					// The progress view is hidden on both success and failure, so a failed load
					// leaves an empty list.
					sectionBinding.suggestedUsersProgress.setVisibility(View.GONE);
				}

				@Override
				public void onFailure(Exception e) {
					sectionBinding.suggestedUsersProgress.setVisibility(View.GONE);
				}
			});

			// Closing only hides the section; its adapter stays attached until onDestroy.
			closeSuggestedUsers.setOnClickListener(view -> sectionBinding.getRoot().setVisibility(View.GONE));

		} else {
			sectionBinding.getRoot().setVisibility(View.GONE);
		}
	}

	/**
	 * ****************************************
	 * Navigation
	 * *****************************************
	 */

	public void navigateTo(Class clazz) {
		// Opens the screen with the default animations: entering from the bottom while the current
		// screen zooms out.
		navigateTo(clazz, R.anim.enter_bottom, R.anim.exit_zoom);
	}

	public void navigateTo(Class clazz, int inAnim, int outAnim) {
		Intent intent = new Intent(getActivity(), clazz);
		startActivity(intent);
		// Applied after startActivity so that it replaces the default transition for that start.
		getActivity().overridePendingTransition(inAnim, outAnim);
	}

	/**
	 * Spacing for a two-column staggered grid: the item at position 0 gets no offset. With a space
	 * of 8, column 0 gets left 16 and right 8, column 1 gets left 8 and right 16, and both get 8
	 * above and below.
	 */
	private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private final int space;
		private boolean rtl;
		private int spanCount;
		private boolean includeEdge;

		public SpacesItemDecoration(int spaceInPixels, boolean rtl, boolean includeEdge) {
			this.rtl = rtl;
			this.spanCount = 2;
			this.space = spaceInPixels;
			this.includeEdge = includeEdge;
		}

		@Override
		public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
								   RecyclerView parent,
								   @NonNull RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
			if (position > 0) {
				// The cast requires the list to use a StaggeredGridLayoutManager, since span
				// indexes come from its layout params.
				StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
				int column = layoutParams.getSpanIndex();

				if (column == 0) {
					outRect.left = space * 2;
					outRect.right = space;
				} else if (column == 1) {
					outRect.left = space;
					outRect.right = space * 2;
				}

				outRect.top = space;
				outRect.bottom = space;
			}
		}
	}
}
