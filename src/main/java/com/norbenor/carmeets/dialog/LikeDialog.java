/*
 * Shows, in a bottom sheet, the people who liked a user or a Parse object, with a one-line summary
 * above the list. A caller sets the target through setParseObject or setParseUser before showing
 * the sheet. When the fields are empty, onCreateView restores them from the arguments, then asks
 * CarMeetsAPI for the like count. Once the count arrives, it builds the adapter and loads the
 * first page. Further pages load through loadUsers when the list is scrolled to its bottom, and
 * each non-empty page advances mSkip by one.
 */
package com.norbenor.carmeets.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.PeopleResultsAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Like;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class LikeDialog extends BottomSheetDialogFragment {

    private RecyclerView mList;
    private ParseUser mUser;
    private ParseObject mParseObject;
    private String mType;
    /**
     * mSkip counts the non-empty pages already loaded and is passed to getLikers as its skip
     * value; mCount holds the total from getLikeCount and decides the summary wording.
     */
    private int mSkip, mCount;
    private PeopleResultsAdapter mAdapter;
    private TextView mInfo;
    private RelativeLayout tagsLayout;
    /**
     * Set to false for the PERSON type, so the summary then drops its "like this" or "likes this"
     * ending.
     */
    private boolean showExtraText = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list; the catch also absorbs the case where no view was
        // built and mList is still null.
        try {
            mList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setParseObject(ParseObject parseObject, String type) {
        mParseObject = parseObject;
        mType = type;
        // Kept in the arguments, so a sheet rebuilt after a rotation lists the same likers.
        Bundle args = new Bundle();
        args.putParcelable("object", parseObject);
        args.putString("type", type);
        setArguments(args);
    }

    public void setParseUser(ParseUser parseUser) {
        mUser = parseUser;
        // A user target always uses the PERSON type, replacing any type set before.
        mType = Like.PERSON;
        Bundle args = new Bundle();
        args.putParcelable("user", parseUser);
        args.putString("type", mType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle b) {
        // Rebuilt by the framework: the user or object and the type come back from the arguments.
        if (mType == null && getArguments() != null) {
            mUser = getArguments().getParcelable("user");
            mParseObject = getArguments().getParcelable("object");
            mType = getArguments().getString("type");
        }
        final View v = inflater.inflate(R.layout.dialog_like_list, root, false);
        mList = v.findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(llm);
        mInfo = v.findViewById(R.id.info);
        tagsLayout = v.findViewById(R.id.tags_layout);
        tagsLayout.setVisibility(View.GONE);
        // The tag-list row is shown only when the sheet was added with the tag "following";
        // getTag() must return a tag here.
        if (getTag().equals("following")) {
            tagsLayout.setVisibility(View.VISIBLE);
        }
        tagsLayout.setOnClickListener(view -> CarMeetsApp.getInstance().viewProfileTagList(mUser));
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom edge; requiring dy != 0 keeps
                // layout passes, which report no movement, from starting a load.
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    loadUsers();
                }
            }
        });
        // Nothing is listed until the count arrives; on an error the progress view stays up and
        // the list stays hidden.
        CarMeetsAPI.getInstance().getLikeCount(mUser, mParseObject, mType,
                (object, e) -> {
                    if (e == null) {
                        mCount = object;
                        v.findViewById(R.id.progress).setVisibility(View.GONE);
                        // The adapter is created only here, so loadUsers depends on this callback
                        // having run first.
                        mAdapter = new PeopleResultsAdapter(getActivity(), false, getTag());
                        mAdapter.layout = R.layout.item_liker;
                        mList.setAdapter(mAdapter);
                        mList.setVisibility(View.VISIBLE);
                        loadUsers();
                    }
                });
        return v;
    }

    private void loadUsers() {
        // Each request asks for up to 25 liker rows.
        CarMeetsAPI.getInstance().getLikers(mUser, mParseObject, mType, 25, mSkip,
                (objects, e) -> {
                    if (e == null) {
                        // An empty page leaves mSkip unchanged, so a later scroll asks for the
                        // same page again.
                        if (objects.size() > 0) {
                            List<ParseUser> users = new ArrayList();
                            for (ParseObject obj : objects) {
                                // With a user target, each row's liker is read from the column
                                // named by mType; otherwise it is read from the Like.USER column.
                                // Blocked users are dropped in both cases, so a page can add fewer
                                // users than the rows it received.
                                if (mUser != null) {
                                    ParseUser user = obj.getParseUser(mType);
                                    if (!CarMeetsAPI.getInstance().isBlocked(user)) {
                                        users.add(user);
                                    }
                                } else {
                                    ParseUser user = obj.getParseUser(Like.USER);
                                    if (!CarMeetsAPI.getInstance().isBlocked(user)) {
                                        users.add(user);
                                    }
                                }
                            }
                            mAdapter.addUsers(users);
                            if (mType.equals(Like.PERSON)) {
                                showExtraText = false;
                            }

                            // The summary is written only from the first page. With mCount 5 and
                            // first name Ann, it reads "Ann and 4 others like this". With mCount 2
                            // and users Ann and Bo, it reads "Ann and Bo like this", or "Ann and 1
                            // other like this" if only one user passed the filter. With mCount 1,
                            // it reads "Ann likes this".
                            if (mSkip == 0 && mInfo != null && !users.isEmpty()) {
                                mInfo.setVisibility(View.VISIBLE);
                                String text = CarMeetsApp.getName(users.get(0));
                                if (mCount > 2) {
                                    text += " and " + NumberFormat.getInstance().format(mCount - 1) + " others";
                                } else if (mCount > 1) {
                                    text += users.size() > 1 ? " and " + CarMeetsApp.getName(users.get(1)) : " and 1 other";
                                }
                                text += mCount > 1 ? (showExtraText ? " like this" : "") : (showExtraText ? " likes this" : "");
                                mInfo.setText(text);
                            }
                            mSkip++;
                        }
                    } else {
                        // A failure shows a short toast, is logged to Crashlytics and leaves mSkip
                        // unchanged, so the next scroll retries the same page.
                        Toast.makeText(CarMeetsApp.getInstance(), "Failed to load", Toast.LENGTH_SHORT).show();
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Likes");
        return dialog;
    }

}
