/*
 * Tag picker for a post, built from three lists: the tags picked so far, recent tags read once
 * from TagDatabase, and popular tags fetched page by page from CarMeetsAPI. Typing filters the
 * popular list after a 400 ms pause, and both pull-to-refresh and scrolling to the bottom go
 * through loadPopularTags. The fields keyword and mSkip hold the current query and the next page,
 * and the load callback uses them to drop replies to outdated requests. The screen is registered
 * on EventBus from onStart to onDestroy so that tag events from the adapters reach it. Done posts
 * the selected tags as an AddTagEvent and closes.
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
import com.norbenor.carmeets.adapter.RecentTagListOnPostAdapter;
import com.norbenor.carmeets.adapter.SelectedTagListOnPostAdapter;
import com.norbenor.carmeets.adapter.TagListOnPostAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivityTagListOnPostBinding;
import com.norbenor.carmeets.event.AddTagEvent;
import com.norbenor.carmeets.event.RemoveTagEvent;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PatternMatcher;
import com.norbenor.carmeets.util.TagDatabase;
import com.norbenor.carmeets.util.Tags;
import com.norbenor.carmeets.util.TagsCallback;
import com.norbenor.carmeets.util.TagsTracking;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddMoreTagsActivity extends BaseActivity {
    /**
     * Debounce window in milliseconds between the last keystroke and a popular-tag search.
     */
    public static final int DELAY = 400;

    private RecyclerView
            mSelectedTagList,   // 위부분의 선택된 태그들
            mRecentTagList,     // 최근에 사용된 태그들
            mPopularTagList;    // 일반 인기순으로 나오는 태그들

    private SelectedTagListOnPostAdapter mSelectedTagListAdapter;
    private RecentTagListOnPostAdapter mRecentTagListAdapter;
    private TagListOnPostAdapter popularTagListAdapter;

    /**
     * Time of the most recent edit, checked by each delayed search so that only the last keystroke
     * in a burst triggers a load.
     */
    private long mLastType;

    private SwipeRefreshLayout mRefresh;

    /**
     * Tag whose follow state setFollowing and addFollowTag query and change.
     */
    private ParseObject tagObject = null;
    private String keyword = "";
    private ArrayList<Tags> popularTagList;
    /**
     * Index of the next popular-tag page to request; reset to 0 for a new keyword or a refresh and
     * incremented after each accepted reply.
     */
    private int mSkip = 0;

    /**
     * Whether the last accepted reply held a tag exactly equal to the keyword; passed on to the
     * selected-tags adapter.
     */
    private boolean isKeywordFound = true;
    private ActivityTagListOnPostBinding binding;

    private PatternMatcher patternMatcher = null;

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, and EventBus throws when an already
        // registered subscriber is registered again, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityTagListOnPostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        popularTagList = new ArrayList<>();

        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // RegExp 사용범위 제한
                try {
                    // A new matcher is built from the whole current text each time it changes.
                    patternMatcher = new PatternMatcher(s.toString());
                    Matcher matcher = patternMatcher.getMatcher();

                    if (matcher.find()) {
                        String str = binding.input.getText().toString();
                        // The last character is removed, not necessarily the one that matched.
                        // setText fires this watcher again, so trimming repeats until the text no
                        // longer matches. On empty text, substring(0, -1) throws
                        // StringIndexOutOfBoundsException, a subclass of the caught
                        // IndexOutOfBoundsException.
                        binding.input.setText(str.substring(0, str.length() - 1));
                        binding.input.setSelection(str.length() - 1);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stamps the time and schedules a check 400 ms later that loads only if
                // no later edit came in. Example: keys at t=0 and t=300; the check at t=400 sees
                // 100 ms and skips, the check at t=700 sees 400 ms and loads.
                mLastType = System.currentTimeMillis();

                new Handler().postDelayed(() -> {
                    if (System.currentTimeMillis() - mLastType >= DELAY) {
                        // A new keyword starts again from page 0, with the adapter cleared first
                        // so old results are not mixed in.
                        keyword = s.toString();
                        mSkip = 0;
                        popularTagListAdapter.forceRefresh();
                        loadPopularTags(keyword, mSkip);
                    }
                }, DELAY);

            }
        });
        setupSelectedTag();
        setupRecentTag();
        setupPopularTag();
        binding.done.setOnClickListener(v -> {
            // Only a non-null selection is posted; the screen closes either way.
            if (mSelectedTagListAdapter.getSelectedTags() != null) {
                EventBus.getDefault().post(new AddTagEvent(mSelectedTagListAdapter.getSelectedTags()));
            }
            finish();

        });

    }

    /**
     * 1. Selected Tag List
     */
    private void setupSelectedTag() {

        mSelectedTagList = binding.tagSelectedRecycler;
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mSelectedTagList.setLayoutManager(layoutManager);
        mSelectedTagListAdapter = new SelectedTagListOnPostAdapter(this);
        mSelectedTagListAdapter.setHasStableIds(true);

        mSelectedTagList.setAdapter(mSelectedTagListAdapter);

    }

    /**
     * 2. Recent Tag List
     */
    private void setupRecentTag() {

        mRecentTagList = binding.tagRecentRecycler;
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecentTagList.setLayoutManager(lm);
        mRecentTagListAdapter = new RecentTagListOnPostAdapter(this);
        mRecentTagListAdapter.setHasStableIds(true);
        // Recent tags are read once, when the screen is set up.
        mRecentTagListAdapter.addRecentAllTags(TagDatabase.getInstance().getTags());
        mRecentTagList.setAdapter(mRecentTagListAdapter);

    }

    /**
     * 3. Popular Tag List
     */
    private void setupPopularTag() {

        mPopularTagList = binding.popularTagList;

        mRefresh = binding.refresh;
        mRefresh.setOnRefreshListener(() -> {
            // Pull-to-refresh restarts from page 0 and clears both the local list and the adapter
            // before reloading.
            mSkip = 0;
            if (popularTagListAdapter != null) {
                popularTagList.clear();
                popularTagListAdapter.forceRefresh();
            }

            loadPopularTags(keyword, mSkip);
        });

        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);

        mPopularTagList.setLayoutManager(lm);
        popularTagListAdapter = new TagListOnPostAdapter(this);
        popularTagListAdapter.setHasStableIds(true);

        mPopularTagList.setAdapter(popularTagListAdapter);
        mPopularTagList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the bottom is reached. dy != 0 skips the
                // onScrolled calls RecyclerView makes after a layout pass with no movement.
                // Several of these can fire before a reply arrives; they all ask for the same
                // page, and the stale check drops the repeats.
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    loadPopularTags(keyword, mSkip);
                    Logger.d("paging tags");
                }
            }
        });

        // First load uses the empty keyword and page 0, with the spinner shown until the reply
        // arrives.
        mRefresh.setRefreshing(true);
        loadPopularTags(keyword, mSkip);

    }

    private void loadPopularTags(String keyword, final int skip) {
        mPopularTagList.animate().alpha(1.f);

        CarMeetsAPI.getInstance().getPopularTagList(keyword, skip, new TagsCallback() {
            @Override
            public void onSuccess(ArrayList<Tags> tagsList) {
                // The keyword parameter hides the field. A reply is dropped unless both its page
                // and its keyword are still current. Example: page 0 for "" is pending and the
                // user types "bmw"; the keyword is now "bmw", so the "" reply is ignored. After
                // the first reply for a page raises mSkip, duplicate replies for that page are
                // dropped too.
                if (skip != mSkip || !keyword.equals(AddMoreTagsActivity.this.keyword)) return;
                mRefresh.setRefreshing(false);

                // The match is exact and case-sensitive: "BMW" does not match the keyword "bmw".
                isKeywordFound = false;

                for (Tags tagObject : tagsList) {
                    if (tagObject.tag.equals(keyword)) {
                        isKeywordFound = true;
                    }
                }

                mSelectedTagListAdapter.setKeyword(keyword);
                mSelectedTagListAdapter.setIsKeywordFound(isKeywordFound);
                mSelectedTagListAdapter.notifyDataSetChanged();

                // Page 0 replaces the adapter's list and is also copied into popularTagList; later
                // pages are appended to the adapter only.
                if (mSkip == 0) {
                    popularTagListAdapter.setTagList(tagsList);
                    popularTagList.addAll(tagsList);
                } else {
                    popularTagListAdapter.addTagList(tagsList);
                    mRefresh.setRefreshing(false);
                }

                mSkip++;
            }

            @Override
            public void onFailure(Exception exception) {
                Logger.e("Failed to load tagsTracking list");
                mRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the popular list on return, so rows reflect any change made while the screen was
        // away.
        popularTagListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    /**
     * Looks up a Like for the current user and tagObject; finding at least one styles the label as
     * Following, and finding none styles it as Follow.
     */
    public void setFollowing() {
        final TextView add_following = (TextView) findViewById(R.id.add_following_tag);

        ParseQuery<ParseObject> query = ParseQuery.getQuery(Like.KEY);
        query.whereEqualTo(Like.USER, User.me());
        query.whereEqualTo(Like.TAG, tagObject);
        query.findInBackground((list, e) -> {
            if (!list.isEmpty()) {
                follow(add_following);
            } else {
                unfollow(add_following);
            }
        });
    }

    public void follow(TextView add_following) {
        add_following.setBackground(getResources().getDrawable(R.drawable.green_pill));
        add_following.setTextColor(getResources().getColor(R.color.white));
        add_following.setText("Following");
    }

    public void unfollow(TextView add_following) {
        add_following.setText("Follow");
        add_following.setTextColor(getResources().getColor(R.color.black));
        add_following.setBackground(getResources().getDrawable(R.drawable.white_pill));
    }

    /**
     * The button's visible text picks the action: "Follow" saves a new Like, and any other text
     * removes it; each callback then restyles the label.
     */
    public void addFollowTag(View v) {
        final TextView add_following = (TextView) v;

        ParseUser user = ParseUser.getCurrentUser();
        final Like like = new Like();
        like.user = user;
        like.tag = tagObject;

        if (add_following.getText().equals("Follow")) {
            like.save(e -> follow(add_following));
        } else {
            like.unfollow(e -> unfollow(add_following));
        }
    }

    /**
     * Case-insensitive substring filter that keeps the input order and returns a new list; an
     * empty search word matches every tag.
     */
    private ArrayList<TagsTracking> searchContainingWords(String searchWord, ArrayList<TagsTracking> tagObjectsList) {
        ArrayList<TagsTracking> containingTagObjectsList = new ArrayList<>();

        for (TagsTracking tagObject : tagObjectsList) {
            if (tagObject.tagObject.getString("tag").toLowerCase().contains(searchWord.toLowerCase()))
                containingTagObjectsList.add(tagObject);
        }

        return containingTagObjectsList;
    }

    @Subscribe
    public void onMessageEvent(AddTagEvent event) {
        // With clear set, the input, keyword and page are reset and page 0 loads at once.
        // setText("") also fires the text watcher, so a debounced reload for "" follows 400 ms
        // later.
        if (event.clear) {
            binding.input.setText("");
            keyword = "";
            mSkip = 0;
            loadPopularTags("", 0);
        }
    }

    @Subscribe
    public void onMessageEvent(RemoveTagEvent event) {
        binding.recentTitle.setText("Recent");
    }

}
