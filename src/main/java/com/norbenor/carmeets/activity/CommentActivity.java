/*
 * Loads one Parse object whose class name and id come from the intent, lets the user comment on
 * it, and shows a like widget for it. The background query wraps the object as an Event or an
 * Action, broadcasts it in a ParseObjectEvent and only then calls init(), which wires the photo
 * toggle and the send button, so those controls do nothing before loading succeeds. Sending builds
 * a Comment from the text, the photo in mParseFile and the reply target in mReply, saves it, and
 * then updates the first fragment's list, the local CommentDatabase and any tagged users. onReply
 * sets the reply target and dismissReply clears it.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.DetailViewAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityCommentBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.event.ParseObjectEvent;
import com.norbenor.carmeets.fragment.CommentFragment;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.CommentDatabase;
import com.norbenor.carmeets.util.Event;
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

public class CommentActivity extends TaggingActivity implements DetailViewAdapter.OnReplyListener
{
	public static final String TYPE = "type";
	public static final String ID   = "id";

	private ActivityCommentBinding mBinding;
	private Action   mAction;
	private Event    mEvent;
	private EditText mText;
	/**
	 * Parse class name to query; "Events" gets an Event wrapper, and every other value, including
	 * "Vehicles", gets an Action.
	 */
	private String mType;

	private CMImageView mPhoto;

	private ParseObject  mParseObject;
	/**
	 * Photo to attach, null when there is none; the photo button attaches one when this is null
	 * and detaches it otherwise.
	 */
	private ParseFile    mParseFile;
	private FollowWidget follow;

	public UserPhotoView userPic;
	public ImageView     image;
	public TextView      item;
	public TextView      name;
	public ImageView     pin;
	public TextView      type;
	public TextView      time;
	public TextView      message;

	public Comment mReply;
	/**
	 * Copied from the reply target's groupNo in onReply and reset to -1 after a successful post.
	 */
	private int     replyGroupOrder = -1;
	private String mOp              = "";

	@Override
	protected void onBaseCreate(Bundle savedInstanceState)
	{
		mBinding = ActivityCommentBinding.inflate(getLayoutInflater());
		setContentView(mBinding.getRoot());

		mType = getIntent().getStringExtra(TYPE);
		String id = getIntent().getStringExtra(ID);

		// A missing extra defaults to the "Action" class.
		if (mType == null)
		{
			mType = "Action";
		}

		// The lambda parameter shadows the field, which is why the assignment below uses this.
		ParseQuery.getQuery(mType).getInBackground(id, (mParseObject, e) ->
		{
			if (e == null)
			{
				this.mParseObject = mParseObject;
				if (mType.equals("Events"))
				{
					mEvent = new Event(this.mParseObject);
				}
				else
				{
					mAction = new Action(this.mParseObject);
				}

				EventBus.getDefault().post(new ParseObjectEvent(this.mParseObject, true));

				init();
			}
			else
			{
				// A failed load closes the screen, so init() never runs while mParseObject is
				// null.
				Toast.makeText(this, "Failed to load comments", Toast.LENGTH_SHORT).show();
				finish();
			}
		});

		KeyboardUtils.addKeyboardToggleListener(mBinding.getRoot(), isVisible -> {
			// Send is shown only while the keyboard is up, and the like widget only while it is
			// down.
			mBinding.send.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			mBinding.likeWidget.setVisibility(isVisible ? View.GONE : View.VISIBLE);
		});

		((TextView) findViewById(R.id.view_post)).setOnClickListener(view -> {
			// Taps that come before the query returns are ignored.
			if (mParseObject == null)
			{
				return;
			}
			if (mType.equals("Events"))
			{
				CarMeetsApp.getInstance().viewEvent(mEvent.getId());
			}
			else
			{
				CarMeetsApp.getInstance().viewAction(mAction);
			}
		});

		mBinding.back.setOnClickListener(view -> finish());
	}

	private void init()
	{
		mText = mBinding.text;
		mPhoto = mBinding.addPhoto;
		mBinding.likeWidget.setActivity(this);
		if (mType.equals("Events"))
		{
			mBinding.likeWidget.setEvent(mEvent);
		}
		else
		{
			mBinding.likeWidget.setAction(mAction);
		}
		mPhoto.setOnClickListener(view ->
		{
			if (mParseFile == null)
			{
				PhotoTools.pickImage(this);
			}
			else
			{
				mParseFile = null;
				mPhoto.clearColorFilter();
				mBinding.imagePreviewContainer.setVisibility(View.GONE);
			}
		});
		mBinding.send.setOnClickListener(view ->
		{
			// Empty text is never sent, so a photo cannot be posted on its own.
			String str = mText.getText().toString();
			if (!str.isEmpty())
			{

				// An empty result lets the comment post; otherwise the returned markup replaces
				// the text, rendered as HTML, and a toast reports the profanity.
				if (StringUtils.validateProfanity2(str, R.raw.profanitylist_message).isEmpty())
				{
					final DonutDialog dialog = new DonutDialog(CommentActivity.this);

					dialog.setMessage(getString(R.string.posting_comment));
					// Not cancelable, so the user cannot send again until the save callback
					// dismisses it.
					dialog.setCancelable(false);
					dialog.show();

					Comment comment = new Comment();
					comment.message = str;
					comment.photo = mParseFile;
					comment.reply = mReply;
					comment.isReply = mReply != null;
					// Each type sets its own target field and takes the author from its own key:
					// user, owner or host; any other type leaves both unset.
					switch (mType)
					{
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

					// Dismissing the dialog runs on failure too. On failure the typed
					// text stays for another try.
					comment.save(e ->
					{
						dialog.dismissAllowingStateLoss();
						if (e != null)
						{
							Toast.makeText(this, "Failed to post comment", Toast.LENGTH_SHORT).show();
						}
						if (e == null)
						{
							// After tracking, the comment is added to the adapter of fragment 0,
							// which the cast takes to be a CommentFragment.
							CarMeetsApp.getInstance().transactionTracking("comment", comment);
							((CommentFragment) getSupportFragmentManager().getFragments().get(0)).mAdapter.addComment(comment);
							InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(mText.getWindowToken(), 0);

							// Clears the text, the reply target, the photo tint, the preview and
							// the attached file so that the next comment starts empty.
							mText.setText("");
							dismissReply(null);
							mPhoto.reset();
							mBinding.imagePreviewContainer.setVisibility(View.GONE);
							mParseFile = null;

							// Raises the cached comment count for this object by one and stores
							// the comment locally.
							CommentDatabase.getInstance().increment(mParseObject.getObjectId(), 1);
							CommentDatabase.getInstance().addComment(mParseObject.getObjectId(), comment);

							pushToTaggedUsers(comment.message, null, comment, mOp);

							replyGroupOrder = -1;
						}
					});
				}
				else
				{
					mText.setText(Html.fromHtml(StringUtils.validateProfanity2(str, R.raw.profanitylist_message)));
					Toast.makeText(getApplicationContext(), R.string.message_profane, Toast.LENGTH_SHORT).show();
				}
			}
		});

		KeyboardUtils.showKeyboard(this);
		mBinding.text.requestFocus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored, so a dismissed picker leaves the earlier photo state
		// unchanged.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case PhotoTools.PICK_IMAGE:
				{
					mBinding.imagePreviewContainer.setVisibility(View.VISIBLE);
					// The preview shows at once, but mParseFile is set, and the button tinted,
					// only when the callback delivers the file.
					PhotoTools.getPickedPhoto(data, false, mBinding.imagePreview, null, this, parseFile ->
					{
						mParseFile = parseFile;
						mPhoto.setColorFilter(getResources().getColor(R.color.colorAccent));
					});
				}
				break;
				case 284:
					// A result for request code 284 posts the loaded object again, as happens
					// after the first load.
					EventBus.getDefault().post(new ParseObjectEvent(mParseObject, true));
				break;
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.enter_zoom, R.anim.exit_bottom);
	}

	/**
	 * The View argument is ignored; after a post this is called with null.
	 */
	public void dismissReply(View view)
	{
		mReply = null;
		mBinding.replyBar.setVisibility(View.GONE);
	}

	@Override
	public void onReply(Comment comment)
	{
		mReply = comment;

		replyGroupOrder = mReply.groupNo;

		mBinding.replyBar.setVisibility(View.VISIBLE);

		String user = CarMeetsApp.getName(mReply.user);
		// The "@handle " prefix replaces any typed text and is added only when the user has a
		// handle; the caret then moves to the end.
		if (mReply.user.has("handle"))
		{
			mText.setText("@" + mReply.user.getString("handle") + " ");
		}
		mBinding.replyName.setText(String.format("%s %s", getString(R.string.reply_to), user));
		mText.setSelection(mText.getText().length());
		KeyboardUtils.showKeyboard(this);
		mText.requestFocus();
	}
}
