/*
 * Shows a post's comments in a RecyclerView and groups replies under their head comment by
 * groupNo. A row in the same group as the row before it is indented, and groups numbered above 3
 * start collapsed. Binding records each group's positions and expanded state, and addComment and
 * confirmDelete shift the stored positions of later groups to match. Each row opens the author's
 * profile or the photo viewer, sends replies to the host screen, likes on double tap, and offers
 * edit, delete or report on long press. The group logic compares each row with its neighbours, so
 * a group's comments must sit together; addComment keeps this by inserting in groupNo order.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.BlogDetailViewActivity;
import com.norbenor.carmeets.activity.CommentActivity;
import com.norbenor.carmeets.activity.DetailViewActivity;
import com.norbenor.carmeets.activity.DiscussionDetailViewActivity;
import com.norbenor.carmeets.activity.EditClubActivity;
import com.norbenor.carmeets.activity.ViewAlbumActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.fragment.CommentFragment;
import com.norbenor.carmeets.fragment.event.EventDiscussionFragment;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.CommentDatabase;
import com.norbenor.carmeets.util.CommentEvent;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AppCompatActivity mActivity;
    /**
     * Object id of the post's owner, compared with the current user's id on long press. While it
     * matches, that user can delete other people's comments.
     */
    public String op = "";
    private String mType;
    private List<Comment> mComments = new ArrayList<Comment>();

    /**
     * Set by the host when it is a fragment. The reply button falls back to it only when the
     * activity matches none of the known screens.
     */
    public Fragment mFragment = null;
    private boolean IsShowAllComments = false;
    /**
     * Rewritten by getItemCount with the number of rows it shows. The starting value keeps
     * onBindViewHolder's show-all test from matching before any count is made.
     */
    private int lastGroupComment = -9999;

    /**
     * Maps each group number to the adapter positions recorded while binding, in bind order. The
     * group's head row is the one whose previous row belongs to another group.
     */
    private HashMap<Integer, ArrayList<Integer>> groupNoToPositions;
    /**
     * True when the group's replies are expanded. Entries are created on first bind and flipped by
     * showChildComments.
     */
    private HashMap<Integer, Boolean> groupNoToVisibility;

    public CommentAdapter(AppCompatActivity activity, String type) {
        mActivity = activity;
        mType = type;

        groupNoToPositions = new HashMap<>();
        groupNoToVisibility = new HashMap<>();
    }

    /**
     * Unregisters from EventBus only when registered, then drops the activity reference so the
     * detached adapter no longer holds the activity.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    /**
     * The list is used as given, not copied, so later adds and deletes change the caller's list.
     * Both group maps are cleared because the next bind rebuilds them.
     */
    public void setComments(List<Comment> comments) {
        mComments = comments;

        groupNoToPositions = new HashMap<>();
        groupNoToVisibility = new HashMap<>();

        notifyDataSetChanged();
    }

    /**
     * Puts the comment before the first row with a higher groupNo, or at the end if there is none.
     * A comment with no user, or one already in the list, is not added. Either way the list is
     * rebound.
     */
    public void addComment(Comment comment) {
        if (comment.user != null) {
            boolean replaced = false;
            int commentLocation = -1;
            for (int i = 0; i < mComments.size(); i++) {
                // The contains test stops a duplicate from being inserted.
                if (comment.groupNo < mComments.get(i).groupNo && !mComments.contains(comment)) {
                    mComments.add(i, comment);

                    // After the insert, index i holds the new comment, so this marks the new
                    // comment's own group as expanded.
                    groupNoToVisibility.put(mComments.get(i).groupNo, true);
                    replaced = true;
                    commentLocation = comment.groupNo;
                    break;
                }
            }
            if (!replaced && !mComments.contains(comment)) {
                mComments.add(comment);
            }
            // Shift the stored positions of every later group by the inserted row
            if (commentLocation != -1) {
                // Example: groups [1,1,2,4] with group 4 stored at [3]; a new group-3 comment goes
                // in at index 3, and group 4 moves to [4].
                for (Integer groupNo : groupNoToPositions.keySet()) {
                    if (groupNo > commentLocation) {
                        for (int j = 0; j < groupNoToPositions.get(groupNo).size(); ++j) {
                            groupNoToPositions.get(groupNo).set(j, groupNoToPositions.get(groupNo).get(j) + 1);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public interface OnReplyListener {
        void onReply(Comment comment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public RelativeLayout commentParentLayout;

        public LinearLayout commentRoot;
        public TextView commentTitle;
        public ImageView likeImage;
        public UserPhotoView pic;
        public ImageView emblem;
        public TextView name;
        public TextView time;
        public TextView message;
        public ImageView photo;
        public TextView reply;
        public LikeWidget like;
        public TextView likeCount;
        public TextView edited;
        public LinearLayout expand;
        public ImageView indicator;
        public TextView state;
        public boolean visibility = true;

        public CommentViewHolder(View v) {
            super(v);
            root = v;

            commentParentLayout = root.findViewById(R.id.comment_parent_layout);
            commentRoot = root.findViewById(R.id.comment_root);
            commentTitle = root.findViewById(R.id.commentTitle);
            likeImage = root.findViewById(R.id.likeImage);
            pic = root.findViewById(R.id.pic);
            emblem = root.findViewById(R.id.emblem);
            name = root.findViewById(R.id.name);
            time = root.findViewById(R.id.time);
            message = root.findViewById(R.id.message);
            photo = root.findViewById(R.id.photo);
            reply = root.findViewById(R.id.reply);
            like = root.findViewById(R.id.like_widget);
            likeCount = root.findViewById(R.id.like_count);
            edited = root.findViewById(R.id.edited);

            expand = root.findViewById(R.id.expand);
            indicator = root.findViewById(R.id.indicator);
            state = root.findViewById(R.id.state);
        }
    }

    public class ShowAllCommentsViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public LinearLayout showCommentsLayout;
        public ImageView indicator;
        public TextView state;

        public ShowAllCommentsViewHolder(View v) {
            super(v);
            root = v;

            showCommentsLayout = root.findViewById(R.id.show_comments_layout);
            indicator = root.findViewById(R.id.indicator);
            state = root.findViewById(R.id.state);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (lastGroupComment + 1 == position && IsShowAllComments) {
            ShowAllCommentsViewHolder showAllCommentsViewHolder = (ShowAllCommentsViewHolder) holder;
        } else {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;

            final Comment comment = mComments.get(position);

            // Indents 36dp when the row continues the group of the row above. Group -1 is never
            // indented. Row 0 keeps the padding its view was created with.
            if (position > 0) {
                if (mComments.get(position).groupNo == mComments.get(position - 1).groupNo && mComments.get(position).groupNo != -1) {
                    commentViewHolder.commentRoot.setPadding(PhotoTools.pxFromDp(36), 0, 0, 0);
                } else {
                    commentViewHolder.commentRoot.setPadding(0, 0, 0, 0);
                }
            }

            CarMeetsApp.displayName(commentViewHolder.name, comment.user, false);

            // Reading the emblem can throw IllegalStateException when the user's data is not
            // loaded; the badge is then hidden instead of failing the bind.
            try {
                if (comment.user.getParseObject("emblem") != null) {
                    commentViewHolder.emblem.setVisibility(View.VISIBLE);
                    Glide.with(CarMeetsApp.getInstance())
                            .load(CarMeetsApp.getBadge(comment.user))
                            .apply(PhotoTools.PREFER_RGB_565)
                            .into(commentViewHolder.emblem);
                } else {
                    commentViewHolder.emblem.setVisibility(View.GONE);
                }
            } catch (IllegalStateException e) {
                commentViewHolder.emblem.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // The avatar and the name share one listener that opens the author's profile.
            View.OnClickListener vocl = v -> CarMeetsApp.getInstance().viewProfile(comment.user.getObjectId());
            commentViewHolder.pic.setUser(comment.user);
            commentViewHolder.pic.setOnClickListener(vocl);
            commentViewHolder.name.setOnClickListener(vocl);

            commentViewHolder.time.setText(CarMeetsApp.getInstance().getTimeString(comment.parseObject.getCreatedAt().getTime()));

            StringUtils.setTaggedString(commentViewHolder.message, comment.message, true);

            // The photo container is hidden when there is no photo. Tapping the photo opens
            // ViewAlbumActivity with its URL.
            commentViewHolder.root.findViewById(R.id.photo_container).setVisibility((comment.photo == null) ? View.GONE : View.VISIBLE);
            if (comment.photo != null) {
                Glide.with(mActivity)
                        .load(comment.photo.getUrl())
                        .error(R.drawable.ic_broken_image)
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(commentViewHolder.photo);
                commentViewHolder.photo.setOnClickListener(view -> {
                    Intent intent = new Intent(mActivity, ViewAlbumActivity.class);
                    intent.putExtra("url", comment.photo.getUrl());
                    mActivity.startActivity(intent);
                });
            }

            // Sends the reply to whichever known host is showing the list, checking the activity
            // types first and the fragment last. If none matches, the tap does nothing.
            commentViewHolder.reply.setOnClickListener(v -> {
                if (mActivity instanceof CommentActivity) {
                    ((CommentActivity) mActivity)
                            .onReply(comment);
                } else if (mActivity instanceof DetailViewActivity) {
                    ((DetailViewActivity) mActivity)
                            .onReply(comment);
                } else if (mActivity instanceof DiscussionDetailViewActivity) {
                    ((DiscussionDetailViewActivity) mActivity).onReply(comment);
                } else if (mActivity instanceof BlogDetailViewActivity) {
                    ((BlogDetailViewActivity) mActivity).onReply(comment);
                } else if (mFragment instanceof EventDiscussionFragment) {
                    ((EventDiscussionFragment) mFragment).onReply(comment);
                }
            });
            // The reply button is hidden on the current user's own comments.
            commentViewHolder.reply.setVisibility(comment.user.hasSameId(User.me()) ? View.GONE : View.VISIBLE);

            commentViewHolder.like.setComment(comment);
            commentViewHolder.like.setActivity(mActivity);
            commentViewHolder.likeCount.setText(commentViewHolder.like.getCounterText());
            // Refreshes the counter text whenever the like widget changes state, whether by a tap
            // or by a double tap on the row.
            commentViewHolder.like.setListener(newState -> {
                commentViewHolder.likeCount.setText(commentViewHolder.like.getCounterText());
            });
            // Tapping the like count runs the row's long-press handler, which opens the same menu
            // as holding the row.
            commentViewHolder.likeCount.setOnClickListener(v -> commentViewHolder.root.performLongClick());

            // A new detector is made on every bind; it sends double taps on the row to
            // LikeGestureListener.
            final GestureDetector gestureDetector = new GestureDetector(mActivity,
                    new LikeGestureListener(mActivity, commentViewHolder));

            commentViewHolder.root.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });

            commentViewHolder.edited.setVisibility(comment.edited ? View.VISIBLE : View.GONE);

            // The long-press action depends on who is acting. The post owner on someone else's
            // comment goes straight to the delete prompt. The comment's author gets Edit and
            // Delete. Everyone else reports the comment.
            commentViewHolder.root.setOnLongClickListener(v -> {
                String curUserId = User.getId();

                // This test comes first, so the post owner gets the delete prompt on others'
                // comments instead of the report action.
                if (op.equals(curUserId) && !comment.user.getObjectId().equals(curUserId)) {
                    confirmDelete(comment);
                    return true;
                }

                if (comment.user.getObjectId().equals(curUserId)) {
                    String items[] = new String[2];
                    items[0] = mActivity.getString(R.string.edit);
                    items[1] = mActivity.getString(R.string.delete);

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setItems(items, (dialog, which) -> {
                        if (which == 0) {
                            Intent intent = new Intent(mActivity, EditClubActivity.EditCommentActivity.class);
                            intent.putExtra("id", comment.parseObject.getObjectId());
                            // The result comes back to the host activity's onActivityResult with
                            // this request code.
                            mActivity.startActivityForResult(intent, EditClubActivity.EditCommentActivity.REQUEST_CODE);
                        } else {
                            confirmDelete(comment);
                        }
                    });

                    builder.show();

                    return true;
                }

                // Everyone who is neither the post owner nor the author reports the comment.
                CarMeetsApp.getInstance().report("comment", comment, mActivity);
                return true;
            });

            // The first bind of a group creates its position list and sets its default state:
            // groups 0 to 3 expanded, higher groups collapsed. Example: a group-5 comment first
            // bound here starts collapsed.
            if (!groupNoToPositions.containsKey(comment.groupNo)) {
                groupNoToPositions.put(comment.groupNo, new ArrayList<>());

                if (comment.groupNo <= 3) {
                    groupNoToVisibility.put(comment.groupNo, true);
                } else {
                    groupNoToVisibility.put(comment.groupNo, false);
                }
            }

            // Rebinding the same position does not record it twice.
            if (!groupNoToPositions.get(comment.groupNo).contains(position)) {
                groupNoToPositions.get(comment.groupNo).add(position);
            }
            // A row is the group's head when it is first in the list or its group differs from the
            // row above. Only heads stay visible in a collapsed group.
            boolean isGroupHead = position == 0 || mComments.get(position - 1).groupNo != comment.groupNo;

            // Replies of a collapsed group are hidden; only the first comment of a group stays visible
            if (!isGroupHead
                    && !groupNoToVisibility.get(comment.groupNo)) {
                commentViewHolder.commentRoot.setVisibility(View.GONE);
                // Zero-size layout params stop the hidden row from taking up space. GONE alone
                // would leave the item view at full size.
                commentViewHolder.commentRoot.setLayoutParams(new RecyclerView.LayoutParams(0, 0));

                commentViewHolder.expand.setVisibility(View.GONE);
            } else {
                commentViewHolder.commentRoot.setVisibility(View.VISIBLE);
                commentViewHolder.commentRoot.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

                // Every group head gets the toggle listener. Whether the control shows is decided
                // just below.
                if (isGroupHead) {
                    commentViewHolder.expand.setVisibility(View.VISIBLE);
                    commentViewHolder.expand.setOnClickListener(v -> showChildComments(comment, commentViewHolder));
                } else {
                    commentViewHolder.expand.setVisibility(View.GONE);
                }

                // The expand control shows only on a head whose next row is in the same group. A
                // single comment with no replies shows none. Example: groups [2,2,3], row 0 shows
                // it and row 2 does not.
                if (isGroupHead && position + 1 < mComments.size() && comment.groupNo == mComments.get(position + 1).groupNo) {
                    commentViewHolder.expand.setVisibility(View.VISIBLE);
                } else {
                    commentViewHolder.expand.setVisibility(View.GONE);
                }

            }

        }


    }

    /**
     * Flips the group's expanded state and updates this row's indicator: rotated 90 with "Hide
     * replies" when expanded, 0 with "Show replies" when collapsed.
     */
    private void showChildComments(Comment comment, CommentViewHolder commentViewHolder) {
        if (groupNoToVisibility.get(comment.groupNo)) {
            groupNoToVisibility.put(comment.groupNo, false);
            commentViewHolder.indicator.setRotation(0);
            commentViewHolder.state.setText("Show replies");
        } else {
            groupNoToVisibility.put(comment.groupNo, true);
            commentViewHolder.indicator.setRotation(90);
            commentViewHolder.state.setText("Hide replies");
        }
        // A full rebind is needed because every row of the group must reapply the new state, not
        // just the head.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        boolean isShowMoreCommentActivity = CommentFragment.IsShowMoreCommentActivity(mActivity);
        if (isShowMoreCommentActivity && mComments.size() > 3 && mComments.get(mComments.size() - 1).groupNo >= 3) {
            lastGroupComment = 0;
            for (Comment comment : mComments) {
                if (comment.groupNo <= 3) {
                    lastGroupComment++;
                }
            }
            return lastGroupComment;
        } else {
            return mComments.size();
        }
    }

    /**
     * Asks the user to confirm, then deletes the comment on the server behind a wait dialog that
     * cannot be cancelled. On failure only the wait dialog closes.
     */
    private void confirmDelete(final Comment comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(R.string.remove_comment)
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    dialog.dismiss();

                    final DonutDialog waitDialog = new DonutDialog(mActivity);
                    waitDialog.setMessage(mActivity.getString(R.string.removing_comment));
                    waitDialog.setCancelable(false);
                    waitDialog.show();

                    comment.delete(e -> {
                        waitDialog.dismiss();

                        if (e == null) {
                            Toast.makeText(mActivity, R.string.comment_removed, Toast.LENGTH_SHORT).show();
                            // Groups after the deleted comment's group move up one place. Example:
                            // deleting from group 2 turns group 4's [5,6] into [4,5].
                            for (Integer groupNo : groupNoToPositions.keySet()) {
                                if (comment.groupNo < groupNo) {
                                    for (int j = 0; j < groupNoToPositions.get(groupNo).size(); ++j) {
                                        groupNoToPositions.get(groupNo).set(j, groupNoToPositions.get(groupNo).get(j) - 1);
                                    }
                                }
                            }
                            mComments.remove(comment);
                            // Posts a CommentEvent on EventBus so other listeners learn the
                            // comments changed.
                            EventBus.getDefault().post(new CommentEvent());
                            notifyDataSetChanged();
                            // Lowers the parent object's stored comment count by one and removes
                            // the cached comment from CommentDatabase.
                            CommentDatabase.getInstance().increment(comment.getObject().getObjectId(), -1);
                            CommentDatabase.getInstance().removeComment(comment.getObject().getObjectId(), comment.parseObject.getObjectId());
                        }
                    });
                }).setNegativeButton(R.string.no, (dialog, id) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Turns a double tap on a comment row into a like, with a short animation over the row.
     */
    public static class LikeGestureListener extends GestureDetector.SimpleOnGestureListener {

        Activity activity;
        CommentViewHolder holder;

        public LikeGestureListener(Activity activity, CommentViewHolder holder) {
            this.activity = activity;
            this.holder = holder;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps are left unhandled.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Loads the like animation and plays it on the holder's likeImage.
            Animation clickAnimation = AnimationUtils.loadAnimation(activity, R.anim.like_click_1);
            clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    holder.likeImage.setVisibility(View.VISIBLE);
                    // When the animation starts, the heart image is shown and the like widget is
                    // clicked, so the like widget's listener updates the counter. The image is
                    // hidden again when the animation ends.
                    holder.like.performClick();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.likeImage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            holder.likeImage.startAnimation(clickAnimation);
            return super.onDoubleTap(e);
        }

    }

}
