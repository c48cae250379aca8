/*
 * Shows the comments of a Parse object supplied by a ParseObjectEvent on the EventBus, and reloads
 * them whenever a CommentEvent arrives. The comment type comes from the activity intent's "type"
 * extra, defaulting to "Action", and goes to both the adapter and CarMeetsAPI.refreshComments. A
 * successful load fills the adapter and switches between the list and the empty label. Inside
 * DetailViewActivity it also records the count in CommentDatabase and may offer a link to all
 * comments.
 */
package com.norbenor.carmeets.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.DetailViewActivity;
import com.norbenor.carmeets.activity.DiscussionDetailViewActivity;
import com.norbenor.carmeets.adapter.CommentAdapter;
import com.norbenor.carmeets.adapter.DetailViewAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentCommentBinding;
import com.norbenor.carmeets.event.ParseObjectEvent;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.CommentCallback;
import com.norbenor.carmeets.util.CommentDatabase;
import com.norbenor.carmeets.util.CommentEvent;
import com.parse.ParseObject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentFragment extends Fragment {

    private ParseObject mParseObject;
    public static final String ID = "id";
    public static final String TYPE = "type";
    private int mSkip = 0;
    private String mType;
    private RecyclerView mList;
    /**
     * Copied into the adapter's op field after each successful load.
     */
    private String mOp = "";
    private SwipeRefreshLayout mRefresh;
    public CommentAdapter mAdapter;
    private DetailViewAdapter.OnReplyListener mOnReplyListener;
    private DetailViewAdapter activeAdapter;
    private FragmentCommentBinding binding;

    public CommentFragment() {
    }

    /**
     * True only for DetailViewActivity and its subclasses, since this is an instanceof test; null
     * gives false.
     */
    static public boolean IsShowMoreCommentActivity(Activity activity)
    {
	    if (activity instanceof DetailViewActivity)
	    {
	    	return true;
	    }       
        
        
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Wrapped so a failure, such as mList being null when no view was made, is only
            // logged.
            EventBus.getDefault().unregister(this);
            mList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unregistered only in onDestroy, so the check keeps repeated onStart calls from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        binding = FragmentCommentBinding.bind(rootView);

        getActivity().getIntent().getStringExtra(ID);
        mType = getActivity().getIntent().getStringExtra(TYPE);

        // Switch labels for discussions
        if ((getActivity() instanceof DiscussionDetailViewActivity)) {
            binding.commentTitle.setText("Answers");
        }

        if (mType == null)
            mType = "Action";

        mList = binding.detailComponents;

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        // Needs an AppCompatActivity host; otherwise the cast throws ClassCastException.
        mAdapter = new CommentAdapter((AppCompatActivity) getActivity(), mType);
        // A reply tapped in the list goes to the fragment this one sits in (the event discussion).
        mAdapter.mFragment = getParentFragment();
        mList.setAdapter(mAdapter);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));

        return rootView;
    }

    public void setCommentTitle(String title) {
        binding.commentTitle.setText(title);
    }

    private void loadComments() {
        // Fetches the comments of mParseObject for mType; onFailure does nothing, so the previous
        // list stays shown.
        CarMeetsAPI.getInstance().refreshComments(mType, mParseObject, new CommentCallback() {
            @Override
            public void onSuccess(List<Comment> list) {
                mAdapter.setComments(list);
                // An empty result hides the list and shows the no-comments label; the comment
                // section is made visible either way.
                if(list.size() == 0) {
                    mList.setVisibility(View.GONE);
                    binding.noComments.setVisibility(View.VISIBLE);
                } else {
                    mList.setVisibility(View.VISIBLE);
                    binding.noComments.setVisibility(View.GONE);
                }
                binding.commentLayout.setVisibility(View.VISIBLE);
                mAdapter.op = mOp;
                mList.scrollToPosition(0);

// show comments activity in details
if(IsShowMoreCommentActivity(getActivity()))
{
	// Records the total count for this object's id in CommentDatabase before deciding on the link.
	CommentDatabase.getInstance().setComments(mParseObject.getObjectId(), list.size());
	// The link appears only with more than three comments whose last one has groupNo of at least
	// 3; for example 5 comments ending in groupNo 3 show "Show all 5 comments", while 5 ending in
	// groupNo 2 hide it.
	if(list.size() > 3 && list.get(list.size() - 1).groupNo >= 3)
	{
	        binding.showCommentsLayout.setVisibility(View.VISIBLE);
	        binding.showCommentsLayout.setOnClickListener( __ -> {
	        	CarMeetsApp.getInstance().showComments(getActivity(), mType, mParseObject);
	        });
	
	        binding.state.setText("Show all " + String.valueOf(list.size()) +" comments");	
	}
	else
	{
	        binding.showCommentsLayout.setVisibility(View.GONE);
	}

}

            }

            @Override
            public void onFailure(Exception e) {}
        });
    }

    @Subscribe public void onMessageEvent(ParseObjectEvent event) {
        mParseObject = event.parseObject;
        // comment_only hides the title; otherwise it is shown again, since the same view serves
        // every event.
        if (event.comment_only)
        	binding.commentTitle.setVisibility(View.GONE);
        else
        	binding.commentTitle.setVisibility(View.VISIBLE);

        loadComments();
    }

    @Subscribe public void onMessageEvent(CommentEvent event) {
        // Reloads with whatever mParseObject the last ParseObjectEvent set; before any such event
        // it is still null.
        loadComments();
    }
}
