/*
 * One-to-one chat screen with the user whose id arrives in the "id" extra. Once chat threads are
 * available, init looks for an existing thread with that user. If one is found, loadChat marks it
 * read, shows the other user and loads the history. Otherwise the user is fetched and a new
 * ChatThread is built, and the first send saves it before sending. Messages, with an optional
 * picked photo, appear in the adapter at once and save in the background, while ChatEvents for
 * this user arrive over the EventBus.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.ChatAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityChatBinding;
import com.norbenor.carmeets.event.ChatEvent;
import com.norbenor.carmeets.util.ChatMessage;
import com.norbenor.carmeets.util.ChatThread;
import com.norbenor.carmeets.util.ChatThreadCallback;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatActivity extends TaggingActivity {

	/**
	 * Static so other code can see which chat is on screen: holds mUserId while resumed and is
	 * emptied in onPause.
	 */
	public static String currentUserId = "";
	private ActivityChatBinding binding;
	private RecyclerView mList;
	private EditText mText;
	private ImageView mPhoto;
	private View mSend;
	private String mUserId;
	private ChatThread mThread;
	private ChatAdapter mAdapter;
	private ParseFile mParseFile;
	private Uri mTempImageURI;
	/**
	 * When true, loadChat clears the thread's unread marker and saves it even if isUnread reports
	 * false.
	 */
	private boolean mForceMarkUnread;

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		binding = ActivityChatBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		mText = binding.text;
		mPhoto = binding.addPhoto;
		mSend = binding.send;

		mUserId = getIntent().getStringExtra("id");
		if (getIntent().hasExtra("text")) {
			String text = getIntent().getStringExtra("text");
			mText.setText(text);
		}
		mForceMarkUnread = getIntent().getBooleanExtra("forceMarkUnread", false);

		binding.label.setOnClickListener(view -> CarMeetsApp.getInstance().viewProfile(mUserId));
		binding.userPhoto.setOnClickListener(view -> CarMeetsApp.getInstance().viewProfile(mUserId));

		// Threads are loaded first when the cache is empty, so init can find an existing thread.
		// If that load fails, the screen closes with an error.
		if (CarMeetsAPI.getInstance().getChatThreads().isEmpty()) {
			CarMeetsAPI.getInstance().refreshThreads(new ChatThreadCallback() {
				@Override
				public void onSuccess(List<ChatThread> threads) {
					init();
				}

				@Override
				public void onFailure(Exception e) {
					finish();
					Toast.makeText(getApplicationContext(), "Failed to load chat", Toast.LENGTH_SHORT).show();
					if (e != null) {
						FirebaseCrashlytics.getInstance().log(e.toString());
						e.printStackTrace();
					}
				}
			});
		} else {
			init();
		}

		// Tagging is set up immediately, without waiting for the thread load to finish.
		setupTagging(binding.usersList, mText, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentUserId = mUserId;
	}

	private void init() {
		boolean userHasNoThread = true;
		for (ChatThread t : CarMeetsAPI.getInstance().getChatThreads()) {
			// Threads match on the other user's objectId; threads without another user are skipped
			// and the first match wins.
			if (t.getOtherUser() != null && t.getOtherUser().getObjectId().equals(mUserId)) {
				mThread = t;
				userHasNoThread = false;
				break;
			}
		}
		if (userHasNoThread) {
			// The progress view is hidden at once because a new thread has no history to load.
			binding.progress.setVisibility(View.GONE);
			CarMeetsApp.getInstance().getUserQuery().getInBackground(mUserId, new GetCallback<ParseUser>() {
				@Override
				public void done(ParseUser user, ParseException e) {
					if (e == null) {
						binding.userPhoto.setUser(user);
						CarMeetsApp.displayName(binding.label, user, false);

						try {
							ParseObject emblem = user.getParseObject("emblem");
							if (emblem != null) {
								binding.emblem.setVisibility(View.VISIBLE);
								Glide.with(CarMeetsApp.getInstance())
										.load(CarMeetsApp.getBadge(user))
										.apply(PhotoTools.PREFER_RGB_565)
										.into(binding.emblem);
							} else {
								binding.emblem.setVisibility(View.GONE);
							}
						} catch (IllegalStateException ex) {
							binding.emblem.setVisibility(View.GONE);
							ex.printStackTrace();
						}

						mThread = new ChatThread(user);
						mThread.creator = User.me();

						// The first send saves the new thread. On success it is added to the
						// cached thread list if absent, and the send button is rewired to
						// sendMessage so later sends skip the thread save; then the pending text
						// is sent.
						mSend.setOnClickListener(view -> mThread.save(e1 -> {
							if (e1 == null) {
								if (!CarMeetsAPI.getInstance().getChatThreads().contains(mThread))
									CarMeetsAPI.getInstance().getChatThreads().add(mThread);
								mSend.setOnClickListener(v -> sendMessage());
								sendMessage();
							} else {
								FirebaseCrashlytics.getInstance().log(e1.toString());
								e1.printStackTrace();
								Toast.makeText(getApplicationContext(), "Failed to send message", Toast.LENGTH_SHORT).show();
							}
						}));

						CarMeetsApp.getInstance().logAnalyticsEvent("create_chat_thread");
					} else {
						finish();
						Toast.makeText(getApplicationContext(), "Failed to load user", Toast.LENGTH_SHORT).show();
						FirebaseCrashlytics.getInstance().log(e.toString());
						e.printStackTrace();
					}
				}
			});
		} else {
			loadChat();
		}

		// The photo button toggles: it picks an image when none is attached, and otherwise drops
		// the attachment and hides the preview.
		mPhoto.setOnClickListener(view -> {
			if (mParseFile == null)
				PhotoTools.pickImage(ChatActivity.this);
			else {
				mParseFile = null;
				mPhoto.clearColorFilter();
				binding.imagePreviewContainer.setVisibility(View.GONE);
			}
		});

		mList = binding.chats;
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(RecyclerView.VERTICAL);
		// Stacking from the end keeps the list anchored at the bottom, where new messages are
		// added.
		llm.setStackFromEnd(true);

		mList.setLayoutManager(llm);

		mAdapter = new ChatAdapter(this, new ArrayList<>());
		mList.setAdapter(mAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == PhotoTools.PICK_IMAGE) {
			binding.imagePreviewContainer.setVisibility(View.VISIBLE);

			// The local URI is kept so the next sent message can carry it as tempImageURI
			// alongside the uploaded ParseFile.
			mTempImageURI = data.getData();
			PhotoTools.getPickedPhoto(data, false, binding.imagePreview, null, this, parseFile -> {
				mParseFile = parseFile;

				mPhoto.setColorFilter(getResources().getColor(R.color.colorAccent));
			});
		}
	}

	@Override
	public void back(View view) {
		onBackPressed();
	}

	private void loadChat() {
		// Clears the unread marker and saves without a callback, so a failed save is not reported
		// here.
		if (mThread.isUnread() || mForceMarkUnread) {
			mThread.unread = "";
			mThread.save(null);
		}

		User other = new User(mThread.getOtherUser());
		CarMeetsApp.displayName(binding.label, other.parseUser, false);

		try {
			ParseObject emblem = other.parseUser.getParseObject("emblem");
			if (emblem != null) {
				binding.emblem.setVisibility(View.VISIBLE);
				Glide.with(CarMeetsApp.getInstance())
						.load(CarMeetsApp.getBadge(other.parseUser))
						.apply(PhotoTools.PREFER_RGB_565)
						.into(binding.emblem);
			} else {
				binding.emblem.setVisibility(View.GONE);
			}
		} catch (IllegalStateException e) {
			binding.emblem.setVisibility(View.GONE);
			e.printStackTrace();
		}

		binding.userPhoto.setUser(other.parseUser);
		CarMeetsAPI.getInstance().refreshChatMessages(mThread.getId(), (list, e) -> {
			if (e == null) {
				ArrayList<ChatMessage> all = new ArrayList<>();
				for (ParseObject o : list) {
					ChatMessage c = new ChatMessage(o);
					c.thread = mThread;
					// Inserting each message at index 0 reverses the order in which the query
					// returned them.
					all.add(0, c);
				}
				mAdapter.setChats(all);

				scrollToBottom();
			} else {
				FirebaseCrashlytics.getInstance().log(e.toString());
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Failed to load chat history", Toast.LENGTH_SHORT).show();
			}
			binding.progress.setVisibility(View.GONE);
		});
		mSend.setOnClickListener(view -> sendMessage());
	}

	public void sendMessage() {
		String text = mText.getText().toString();
		// Nothing is sent when there is neither text nor an attached photo.
		if (text.isEmpty() && mParseFile == null) return;

		mSend.setAlpha(0.5f);
		// The button stays disabled until the save callback runs, which re-enables it whether or
		// not the save succeeded.
		mSend.setEnabled(false);
		mText.setText("");
		mPhoto.clearColorFilter();
		binding.imagePreviewContainer.setVisibility(View.GONE);

		ChatMessage chat = new ChatMessage(mThread);
		chat.text = text;
		chat.photo = mParseFile;
		chat.tempImageURI = mTempImageURI;
		// The attachment fields are cleared before saving so the next message starts without a
		// photo.
		mParseFile = null;
		mTempImageURI = null;
		chat.save(e -> {
			CarMeetsApp.getInstance().transactionTracking("message", "profile", mThread.getOtherUser());
			mSend.setEnabled(true);
			mSend.animate().alpha(1);
		});

		// The message is shown right away, before its save completes.
		mAdapter.addChat(chat);
		scrollToBottom();
	}

	private void scrollToBottom() {
		Handler handler = new Handler();
		// The 50 ms delay lets the adapter take in new items before scrolling to the last index.
		handler.postDelayed(() -> {
			mList.scrollToPosition(mAdapter.getItemCount() - 1);
		}, 50);
	}

	@Subscribe
	public void onMessageEvent(ChatEvent event) {
		// Messages for other conversations are ignored; one arriving for this user is shown and
		// clears the thread's unread marker, since the chat is open.
		if (event.userId.equals(mUserId)) {
			mAdapter.addChat(event.message);
			scrollToBottom();

			mThread.unread = "";
			mThread.save(null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		currentUserId = "";
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters on destroy to match the registration made in onStart.
		EventBus.getDefault().unregister(this);
		try {
			mList.setAdapter(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
