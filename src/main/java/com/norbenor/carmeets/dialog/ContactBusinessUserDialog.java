/*
 * Lets the user write a message to a business user and sends it as a chat message. On submit, the
 * text must be non-empty; then an existing chat thread with that user is looked up in
 * CarMeetsAPI's thread list. If none exists, the user is fetched in the background, and a new
 * thread is created, added to that list and given the message. The sheet is dismissed right after
 * submit, so the fetch and save callbacks finish after it is gone and report through toasts on the
 * stored activity. The sheet opens fully expanded and closes when dragged to collapsed.
 */
package com.norbenor.carmeets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.DialogContactBusinessUserBinding;
import com.norbenor.carmeets.event.AddPollOptionEvent;
import com.norbenor.carmeets.util.ChatMessage;
import com.norbenor.carmeets.util.ChatThread;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ContactBusinessUserDialog extends BottomSheetDialogFragment {
    private DialogContactBusinessUserBinding binding;
    private BottomSheetDialogFragment bottomSheetDialogFragment;
    /**
     * This is the thread the message is saved on. sendMessageToBusinessUser sets it, to a found
     * thread or a new one, before sendMessage runs.
     */
    ChatThread mThread;
    private User businessUser;
    /**
     * Kept for toasts in callbacks that run after dismiss, when getActivity may already return
     * null.
     */
    private Activity mActivity;
    private Vibrator mVibrator;

    public ContactBusinessUserDialog() {
    }

    public ContactBusinessUserDialog(User businessUser, FragmentActivity activity) {
        this.businessUser = businessUser;
        mActivity = activity;
        Bundle args = new Bundle();
        // The Parse user goes into the arguments so that an instance recreated through the empty
        // constructor can rebuild businessUser.
        args.putParcelable("user", businessUser.parseUser);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bottomSheetDialogFragment = this;
        // Rebuilt by the framework: the business user comes back from the arguments, and toasts go
        // to the new activity.
        if (businessUser == null) {
            businessUser = new User((ParseUser) getArguments().getParcelable("user"));
            mActivity = getActivity();
        }

        View view = inflater.inflate(R.layout.dialog_contact_business_user, container, false);
        binding = DialogContactBusinessUserBinding.bind(view);

        mVibrator = (Vibrator) CarMeetsApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

        setupMessage();

        // Set after setupMessage, so this listener replaces the one set there. A tap runs the
        // field check, then the send and two 10 ms vibrations 300 ms apart.
        binding.submit.setOnClickListener(v -> {
            if (!checkMandatoryFields()) {
                Toast.makeText(getActivity(), "Please fill all required fields", Toast.LENGTH_SHORT).show();
            } else {
                sendMessageToBusinessUser();
                mVibrator.vibrate(10);
                // A Handler built with no arguments posts to the looper of the current thread,
                // here the main thread handling the click.
                new Handler().postDelayed(() -> mVibrator.vibrate(10), 300);
            }
        });

        binding.x.setOnClickListener(v -> dismiss());

        return view;
    }

    private void setupMessage() {
        binding.message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after any edit that leaves the field empty, including clearing it, and
                // posts on the default EventBus.
                if (s.length() <= 0) {
                    EventBus.getDefault().post(new AddPollOptionEvent(false));
                }
            }
        });

        binding.submit.setOnClickListener(v -> {
            sendMessageToBusinessUser();
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        BottomSheetDialog d = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                // design_bottom_sheet is the Material container holding the sheet's content; its
                // BottomSheetBehavior controls the sheet's state.
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);

                BottomSheetBehavior.from(bottomSheet).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Dragging the sheet down to its collapsed height closes the dialog
                        // instead of leaving it half shown.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            ContactBusinessUserDialog.this.dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });

                // Opens expanded so the whole form is visible without dragging.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

                d.show();
            }
        });

        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        return d;
    }

    /**
     * Runs the send only when the message is non-empty, but dismisses in either case.
     */
    private void sendMessageToBusinessUser() {
        if (checkMandatoryFields()) {
            String profileId = businessUser.parseUser.getObjectId();
            List<ChatThread> chatThreads = CarMeetsAPI.getInstance().getChatThreads();

            boolean hasNoChatThread = true;

            // Threads are matched on the other user's objectId. The first match wins, and threads
            // without another user are skipped.
            for (ChatThread thread: chatThreads) {
                if (thread.getOtherUser() != null) {
                    if (thread.getOtherUser().getObjectId().equals(profileId)) {
                        hasNoChatThread = false;
                        mThread = thread;
                        break;
                    }
                }
            }

            if (hasNoChatThread) {
                // The query resolves asynchronously, so this branch returns at once and the send
                // happens in the callback.
                CarMeetsApp.getInstance().getUserQuery().getInBackground(profileId, (user, e) -> {
                    if (e == null) {
                        mThread = new ChatThread(user);
                        mThread.creator = User.me();
                        // Adding the new thread to the shared list lets a later contact with the
                        // same user find it instead of creating another.
                        CarMeetsAPI.getInstance().getChatThreads().add(mThread);
                        sendMessage();

                        CarMeetsApp.getInstance().logAnalyticsEvent("create_chat_thread_from_market");
                    } else {
                        dismiss();
                        Toast.makeText(mActivity, "Failed to load user", Toast.LENGTH_SHORT).show();
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                    }
                });
            } else {
                sendMessage();
            }
        }

        // This dismiss runs before the background fetch or save has reported back, so their
        // callbacks cannot rely on the fragment still being attached.
        dismiss();
    }

    private boolean checkMandatoryFields() {
        // Only emptiness is checked: a message made only of spaces counts as filled.
        return !binding.message.getText().toString().isEmpty();
    }

    /**
     * Expects mThread to be set already; with empty text nothing is saved.
     */
    public void sendMessage() {
        String text = binding.message.getText().toString();

        if (!text.isEmpty()) {
            ChatMessage msg = new ChatMessage(mThread);
            msg.text = text;
            // On failure the user sees a toast and the error is logged to Crashlytics. The code
            // below runs only when e is null.
            msg.save(e -> {
                if (e != null) {
                    Toast.makeText(mActivity, "Failed to send message", Toast.LENGTH_SHORT).show();
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    e.printStackTrace();
                    return;
                }
                try {
                    // Transaction tracking runs on its own thread, so the save callback does not
                    // wait for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CarMeetsApp.getInstance().transactionTracking("message", "profile", mThread.getOtherUser(), null, true);
                        }
                    }).start();
                    // fetchIfNeeded loads the business user's data only when it is not already
                    // present, and blocks while doing so. A ParseException skips the toast and
                    // only prints the trace.
                    Toast.makeText(mActivity, "Submitted to " + businessUser.parseUser.fetchIfNeeded().get("name") , Toast.LENGTH_SHORT).show();
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }
}
