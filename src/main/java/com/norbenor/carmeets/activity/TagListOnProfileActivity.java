/*
 * Shows the tags that the user passed in the "user" extra is tracking, in a vertical list with
 * pull-to-refresh and loading at the bottom edge. A search field filters the loaded tags locally
 * once typing pauses. Every load goes through loadTagsTracking, whose callback either replaces or
 * appends depending on mSkip. storedTagsTrackings keeps the unfiltered set the filter starts from.
 * mTagsTrackingNames records tag names already seen, so a later load adds no duplicates. A follow
 * button saves or removes a Like linking the current user to tagObject.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.TagListAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivityTagsTrackingListBinding;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.TagsTracking;
import com.norbenor.carmeets.util.TagsTrackingCallback;
import com.norbenor.carmeets.util.User;
import com.parse.FindCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;

public class TagListOnProfileActivity extends BaseActivity {
	private ActivityTagsTrackingListBinding binding;
	private RecyclerView mRecycleView;
	private SwipeRefreshLayout mRefresh;
	private TagListAdapter tagListAdapter;
	/**
	 * Counts completed loads; 0 means the next result replaces the list, and any higher value
	 * means it is appended.
	 */
	public int mSkip = 0;
	/**
	 * Unfiltered copy of every loaded tag; each filter pass starts from a clone of it.
	 */
	private ArrayList<TagsTracking> storedTagsTrackings;
	public static final int DELAY = 400;
	private long mLastType;
	private ArrayList<String> mTagsTrackingNames;
	private String tagName = null;
	private ParseObject tagObject = null;
	private ParseUser user = null;
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			mRecycleView.setAdapter(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		binding = ActivityTagsTrackingListBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// The activity must be started with a "user" extra holding a ParseUser; getExtras()
		// returns null when there are no extras at all.
		user = (ParseUser) getIntent().getExtras().get("user");
		mTagsTrackingNames = new ArrayList<String>();
		storedTagsTrackings = new ArrayList<>();
		
		binding.input.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(final Editable s) {
				// This is a debounce: each keystroke stamps the time and posts a check DELAY ms
				// later. Only the check posted after the last keystroke sees a gap of at least 400
				// ms. For keys at 0 and 250 ms, the first check runs at 400 and sees 150 ms, so it
				// does nothing; the second runs at 650, sees 400 ms and filters.
				mLastType = System.currentTimeMillis();
				new Handler().postDelayed(() -> {
					if (System.currentTimeMillis() - mLastType >= DELAY) {
						if (s.toString().isEmpty()) {
							tagListAdapter.setTagsTrackings((ArrayList<TagsTracking>) storedTagsTrackings.clone());
						} else {
							// The full list is restored first, so the filter runs over every
							// loaded tag rather than the previous filtered result. The clone keeps
							// the adapter from holding storedTagsTrackings itself.
							tagListAdapter.setTagsTrackings((ArrayList<TagsTracking>) storedTagsTrackings.clone());
							ArrayList<TagsTracking> filterTags = searchContainingWords(
									s.toString(), tagListAdapter.getTagsTrackings());
							tagListAdapter.setTagsTrackings(filterTags);
						}
					}
				}, DELAY);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});
		
		mRecycleView = binding.recycler;

		mRefresh = binding.refresh;
		mRefresh.setOnRefreshListener(() -> {
				// Resetting mSkip makes the callback replace the list, and clearing the stored set
				// lets it be rebuilt from the fresh result.
				mSkip = 0;
				if (tagListAdapter != null) {
					storedTagsTrackings.clear();
					tagListAdapter.forceRefresh();
				}
				loadTagsTracking();
		});
		LinearLayoutManager mManager = new LinearLayoutManager(this);
		mManager.setOrientation(RecyclerView.VERTICAL);

		mRecycleView.setLayoutManager(mManager);

		tagListAdapter = new TagListAdapter(this);
		tagListAdapter.setHasStableIds(true);
		mRecycleView.setAdapter(tagListAdapter);
		mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// canScrollVertically(1) is false only at the bottom edge; requiring dy != 0
				// ignores scroll callbacks that come from layout rather than from the user.
				if (!recyclerView.canScrollVertically(1) && dy != 0) {

					loadTagsTracking();
					Logger.d("paging tags");
				}
			}
		});

		loadTagsTracking();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds every row on return, so rows show any state that changed while the activity was
		// away.
		tagListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void back(View view) {
		onBackPressed();
	}

	/**
	 * The "Following" and "Follow" labels matter: addFollowTag decides its action by comparing the
	 * button text with "Follow".
	 */
	public void follow(TextView follow) {
		follow.setBackground(getResources().getDrawable(R.drawable.green_pill));
		follow.setTextColor(getResources().getColor(R.color.white));
		follow.setText("Following");
	}

	public void unfollow(TextView unfollow) {
		unfollow.setText("Follow");
		unfollow.setTextColor(getResources().getColor(R.color.black));
		unfollow.setBackground(getResources().getDrawable(R.drawable.white_pill));
	}

	public void setFollowing() {
		TextView addFollow = findViewById(R.id.add_following_tag);
		// Looks up Like rows for the current user and tagObject. A non-empty result shows the
		// button as following; an empty one shows it as not following.
		final ParseQuery likeCheck = ParseQuery.getQuery(Like.KEY);
		likeCheck.whereEqualTo(Like.USER, User.me());
		likeCheck.whereEqualTo(Like.TAG, tagObject);
		likeCheck.findInBackground((FindCallback<ParseObject>) (parseObject, parseException) -> {
			if (!parseObject.isEmpty()) {
				follow(addFollow);
			} else {
				unfollow(addFollow);
			}
		});

	}

	public void addFollowTag(View v) {
		TextView viewing = (TextView) v;
		ParseUser session = ParseUser.getCurrentUser();
		Like toLike = new Like();
		toLike.user = session;
		toLike.tag = tagObject;
		// The button's current label picks the action. "Follow" saves a new Like, and any other
		// label calls unfollow. The label is switched in the callback whether or not e is set.
		if (viewing.getText().equals("Follow")) {
			toLike.save(e -> follow(viewing));
		} else {
			toLike.unfollow(e -> unfollow(viewing));
		}
	}
	
	private void loadTagsTracking() {
		// Shows the refresh spinner until either callback ends it.
		mRefresh.setRefreshing(true);
		mRecycleView.animate().alpha(1f);
		CarMeetsAPI.getInstance().getUserTagList(user, new TagsTrackingCallback() {
			@Override
			public void onSuccess(ArrayList<TagsTracking> tagList) {
					// Only a first page (mSkip == 0) replaces the list; later loads append only tags
					// not shown yet, to the adapter and to the filter base.
					if (mSkip == 0) {
						tagListAdapter.setTagsTrackings(tagList);
						storedTagsTrackings.addAll(tagList);
					} else {
						ArrayList<TagsTracking> newTags = new ArrayList<>();
						for (TagsTracking TagsTrackingTmp : tagList) {
							if (! mTagsTrackingNames.contains(TagsTrackingTmp.tagObject.getString("tag"))) {
								newTags.add(TagsTrackingTmp);
							}
						}
						tagListAdapter.addTagsTrackings(newTags);
						storedTagsTrackings.addAll(newTags);
					}

				// Names from every result, the first page included, are recorded here, so later
				// loads can skip tags already shown.
				for (TagsTracking TagsTrackingTmp : tagList) {
					if (! mTagsTrackingNames.contains(TagsTrackingTmp.tagObject.getString("tag"))) {
						mTagsTrackingNames.add(TagsTrackingTmp.tagObject.getString("tag"));
					}
				}

				mRefresh.setRefreshing(false);
				// Clearing the search field fires the TextWatcher, which after DELAY puts the full
				// stored list back in the adapter.
				binding.input.setText("");
				mSkip++;
		}

			@Override
			public void onFailure(Exception e) {
				Logger.e("Failed to load tagsTracking list");
				mRefresh.setRefreshing(false);
		}
		});
		
	}

	/**
	 * Case-insensitive substring match on each tag's "tag" string, in the original order; an empty
	 * text matches every tag.
	 */
	private ArrayList<TagsTracking> searchContainingWords(String text, ArrayList<TagsTracking> targetShow) {
		ArrayList<TagsTracking> tagsTrackings = new ArrayList<>();
		for(TagsTracking tagsTracking : targetShow) {
			String containTag = tagsTracking.tagObject.getString("tag");
			if(containTag.toLowerCase().contains(text.toLowerCase())) {
				tagsTrackings.add(tagsTracking);
			}
		}
		return tagsTrackings;
	}
	
}
