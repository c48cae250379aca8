/*
 * Loads one Parse object from the id and class name in the hosting activity's intent, then sets up
 * a composer that posts a comment on it, with an optional photo and an optional reply target. The
 * fetch callback stores the object, wraps it in an Action for the like widget, broadcasts it over
 * EventBus and only then calls init, so the send and photo handlers exist only after a successful
 * fetch. A failed fetch closes the activity. On send, the message is checked for profanity and
 * saved as a Comment. On success the comment goes into the first child fragment's adapter and into
 * CommentDatabase, and the text, photo and reply state are cleared.
 */
package com.norbenor.carmeets.fragment.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ViewEventWithDriveActivity;
import com.norbenor.carmeets.adapter.DetailViewAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentEventDiscussionBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.event.ParseObjectEvent;
import com.norbenor.carmeets.fragment.CommentFragment;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.CommentDatabase;
import com.norbenor.carmeets.util.CommentEvent;
import com.norbenor.carmeets.util.KeyboardUtils;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.greenrobot.eventbus.EventBus;

public class EventDiscussionFragment extends Fragment implements DetailViewAdapter.OnReplyListener {

    /**
     * Keys for the activity's intent extras: ID holds the object id and TYPE holds the Parse class
     * name to query.
     */
    public static final String ID = "id";
    public static final String TYPE = "type";
    private FragmentEventDiscussionBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_discussion, container, false);
        binding = FragmentEventDiscussionBinding.bind(view);

        String id = getActivity().getIntent().getStringExtra(ID);
        mType = getActivity().getIntent().getStringExtra(TYPE);
        // With no TYPE extra the class defaults to "Action". The same value later picks which
        // pointer column the send handler treats as the original poster.
        if (mType == null) mType = "Action";

        ParseQuery<ParseObject> query = ParseQuery.getQuery(mType);
        // The fetch runs in the background. init is called only from this success branch, so the
        // composer stays inert until the object is known.
        query.getInBackground(id, (response, exception) -> {
            if (exception == null) {
                mParseObject = response;

                action = new Action(response);
                EventBus.getDefault().post(new ParseObjectEvent(mParseObject, true));
                init();
            } else {
                // The fragment may be detached by the time the callback runs, so there is no
                // activity to toast or finish.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Failed to load comments", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        });

        // The send button and the like widget swap places with the keyboard. For example, when the
        // keyboard opens, send becomes VISIBLE and the like widget becomes GONE.
        KeyboardUtils.addKeyboardToggleListener(binding.getRoot(),
                isVisible -> {
                    binding.send.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                    binding.likeWidget.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                });

        return view;
    }

    private void init() {
        mText = binding.text;
        mPhoto = binding.addPhoto;
        binding.likeWidget.setActivity((AppCompatActivity) getActivity());
        binding.likeWidget.setAction(action);

        // The photo button toggles. With no file attached it opens the picker, whose result
        // arrives in onActivityResult. With a file attached a tap drops it, removes the tint and
        // hides the preview.
        mPhoto.setOnClickListener(view -> {
            if (mParseFile == null)
                PhotoTools.pickImage((AppCompatActivity) getActivity());
            else {
                mParseFile = null;
                mPhoto.clearColorFilter();
                binding.imagePreviewContainer.setVisibility(View.GONE);
            }
        });

        binding.send.setOnClickListener(view -> {
            String message = mText.getText().toString();
            if (!message.isEmpty()) {
                // A non-empty result from validateProfanity2 counts as profane. That returned
                // string is rendered as HTML back into the field and nothing is posted.
                if (!StringUtils.validateProfanity2(message, R.raw.profanitylist_message).isEmpty()) {
                    mText.setText(Html.fromHtml(StringUtils.validateProfanity2(message, R.raw.profanitylist_message)));
                    Toast.makeText(getActivity().getApplicationContext(), R.string.message_profane, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog is not cancelable, which blocks further input while the save is in
                // flight.
                DonutDialog progressDialog = new DonutDialog((AppCompatActivity) getActivity());
                progressDialog.setMessage(getString(R.string.posting_comment));
                progressDialog.setCancelable(false);
                progressDialog.show();

                Comment comment = new Comment();
                comment.message = message;
                comment.photo = mParseFile;
                comment.reply = mReply;
                // isReply is derived purely from whether a reply target is currently set.
                comment.isReply = mReply != null;

                // The class name decides which field links the comment and where op comes from.
                // "Action" uses "user", "Vehicles" uses "owner" and "Events" uses "host". Any
                // other name leaves both unset.
                switch (mType) {
                    case "Action":
                        comment.action = mParseObject;
                        comment.op = mParseObject.getParseUser("user");
                        break;
                    case "Vehicles":
                        comment.vehicle = mParseObject;
                        comment.op = mParseObject.getParseUser("owner");
                        break;
                    case "Events":
                        comment.event = mParseObject;
                        comment.op = mParseObject.getParseUser("host");
                        break;
                }

                comment.save(e -> {
                    // no matter what status, even an error, we want to dismiss the progress dialog
                    progressDialog.dismissAllowingStateLoss();

                    // On failure a message is shown and nothing is reset, so the text, photo and
                    // reply target stay for another try.
                    if (e == null) {
                        // Success path: record the transaction, show the comment locally, hide the
                        // keyboard, then reset the composer.
                        CarMeetsApp.getInstance().transactionTracking("comment", comment);
                        ((CommentFragment) getChildFragmentManager().getFragments().get(0)).mAdapter.addComment(comment);
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mText.getWindowToken(), 0);
                        mText.setText("");
                        // dismissReply ignores its View argument, so null is enough here.
                        dismissReply(null);
                        mPhoto.reset();
                        binding.imagePreviewContainer.setVisibility(View.GONE);
                        mParseFile = null;

                        // The cached count for this object id goes up by exactly one before the
                        // comment itself is stored under the same id.
                        CommentDatabase.getInstance().increment(mParseObject.getObjectId(), 1);
                        CommentDatabase.getInstance().addComment(mParseObject.getObjectId(), comment);

                        ((ViewEventWithDriveActivity)getActivity()).pushToTaggedUsers(comment.message, null, comment, mOp);

                        ((CommentFragment) getChildFragmentManager().getFragments().get(0)).mAdapter.notifyDataSetChanged();
                        // A bare CommentEvent tells other subscribers that a comment was added.
                        EventBus.getDefault().post(new CommentEvent());
                    } else {
                        Toast.makeText(getActivity(), "Failed to post comment", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 284 the loaded object is broadcast again, the same way as after the
        // initial fetch.
        if (requestCode == 284) {
            EventBus.getDefault().post(new ParseObjectEvent(mParseObject, true));
        } else if (requestCode == PhotoTools.PICK_IMAGE){

            // The preview is shown before the photo is processed. The callback later stores the
            // file and tints the button, so the next tap on it clears the photo.
            binding.imagePreviewContainer.setVisibility(View.VISIBLE);
            PhotoTools.getPickedPhoto(data, false, binding.imagePreview, null, getActivity(),
                    parseFile -> {
                        mParseFile = parseFile;
                        mPhoto.setColorFilter(getResources().getColor(R.color.colorAccent));
                    });
        }
    }

    @Override
    public void onReply(Comment reply) {
        // Called by the adapter when a comment's reply action is used. The target and its group
        // number are kept for the next send.
        mReply = reply;
        replyGroupOrder = mReply.groupNo;

        binding.replyBar.setVisibility(View.VISIBLE);
        String name = CarMeetsApp.getName(mReply.user);

        // If the user has a handle, the field is replaced, not appended to, with "@handle " as a
        // mention prefix.
        if (mReply.user.has("handle")) {
            mText.setText("@" + mReply.user.getString("handle") + " ");
        }

        binding.replyName.setText(String.format("%s %s", getString(R.string.reply_to), name));

        // The cursor moves to the end of the prefilled text before focus and the keyboard are
        // given, so typing continues after the mention.
        mText.setSelection(mText.getText().length());
        mText.requestFocus();
        KeyboardUtils.showKeyboard(getActivity());
    }

    /**
     * Public with a View parameter so it can act as a click handler. It clears only the reply
     * target and the bar, not the typed text.
     */
    public void dismissReply(View view) {
        mReply = null;
        binding.replyBar.setVisibility(View.GONE);
    }

    private EditText mText;
    public TextView type, time, name, item, message;
    public ImageView image, pin;
    public UserPhotoView userPic;
    private CMImageView mPhoto;

    private Action action;

    private String mType;
    private ParseObject mParseObject;
    /**
     * Null means no photo is attached. The photo button's behaviour and the comment's photo both
     * depend on this.
     */
    private ParseFile mParseFile;

    private FollowWidget follow;
    /**
     * Non-null makes the next successful send post the comment as a reply to this one.
     */
    public Comment mReply;
    private int replyGroupOrder = -1;

    /**
     * Passed to pushToTaggedUsers after each successful post.
     */
    private String mOp = "";
}
