/*
 * A bottom sheet that sends a vehicle inquiry from the signed-in user to the vehicle's owner
 * through the app's chat. The message box starts empty and only it is required. The saved text is
 * prefixed with the sender's name and the vehicle's make and model. The saved message also carries
 * the vehicle and the type "marketplaceVehicle_contactSeller". On submit, a cached chat thread
 * with the owner is reused, or the owner is loaded and a new thread created, before the message is
 * saved. The sheet opens expanded and closes when dragged down to its collapsed height.
 */
package com.norbenor.carmeets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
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
import com.norbenor.carmeets.databinding.DialogPrivateContactSellerBinding;
import com.norbenor.carmeets.util.ChatMessage;
import com.norbenor.carmeets.util.ChatThread;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseException;
import com.parse.ParseObject;

public class PrivateContactSellerDialog extends BottomSheetDialogFragment {

    private DialogPrivateContactSellerBinding binding;
    private BottomSheetDialogFragment bottomSheetDialogFragment;
    /**
     * Set by the two-argument constructor. When the framework recreates the sheet, onCreateView
     * rebuilds it from the "vehicle" argument.
     */
    private Vehicle vehicle;
    private User me;
    private Vibrator mVibrator;
    private Activity mActivity;
    /**
     * Thread with the owner, chosen or created in sendMessageToSellerMessage; sendMessage needs it
     * set first.
     */
    private ChatThread mThread;

    /**
     * Used when the framework recreates the sheet. vehicle and mActivity are filled later in
     * onCreateView.
     */
    public PrivateContactSellerDialog() {
    }

    /**
     * The activity is kept for toasts shown from background callbacks, which can fire after the
     * sheet is dismissed. The vehicle's row goes into the arguments, from which a sheet the
     * framework rebuilds (rotation, process restore) takes it back.
     */
    public PrivateContactSellerDialog(Vehicle vehicle, FragmentActivity activity) {
        super();
        this.vehicle = vehicle;
        mActivity = activity;
        Bundle args = new Bundle();
        args.putParcelable("vehicle", vehicle.parseObject);
        setArguments(args);
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bottomSheetDialogFragment = this;
        // Rebuilt by the framework: the vehicle comes back from the arguments, and toasts go to the
        // new activity.
        if (vehicle == null) {
            vehicle = new Vehicle((ParseObject) getArguments().getParcelable("vehicle"));
            mActivity = getActivity();
        }
        View view = inflater.inflate(R.layout.dialog_private_contact_seller, container, false);
        binding = DialogPrivateContactSellerBinding.bind(view);

        // Must follow bind, since it writes the heading and message box through binding.
        setDefaults();
        setListenerOnEditTexts();

        mVibrator = (Vibrator) CarMeetsApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

        binding.submit.setOnClickListener((v)->{
            // Only the message box is checked; the sheet has no other input.
            if (!checkMandatoryFields())
                Toast.makeText(getActivity(), "Please fill all required fields", Toast.LENGTH_SHORT).show();
            else {
                sendMessageToSellerMessage();

                // Two 10 ms pulses 300 ms apart, fired as soon as the send starts.
                mVibrator.vibrate(10);
                new Handler().postDelayed(()-> mVibrator.vibrate(10), 300);
            }
        });

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                // Peek height comes from the info header's declared height.
                behavior.setPeekHeight(binding.infoLayout.getLayoutParams().height);

                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        switch (newState) {
                            // Collapsing closes the sheet; the other states need no action.
                            case BottomSheetBehavior.STATE_COLLAPSED:
                                dismiss();
                                break;
                            case BottomSheetBehavior.STATE_DRAGGING:
                                break;
                            case BottomSheetBehavior.STATE_EXPANDED:
                                break;
                            case BottomSheetBehavior.STATE_HIDDEN:
                                break;
                            case BottomSheetBehavior.STATE_SETTLING:
                                break;
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });

                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

                d.show();
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

        return dialog;
    }

    private void sendMessageToSellerMessage() {
        checkMandatoryFields();

        String userId = vehicle.owner.getObjectId();
        boolean newThread = true;
        // Logged as an inquiry on the vehicle for every submit that passes the check. This happens
        // before the thread lookup and whatever the later save does.
        CarMeetsApp.getInstance().transactionTracking("inquire", "vehicle", vehicle.parseObject);
        for (ChatThread t : CarMeetsAPI.getInstance().getChatThreads()) {
            // Reuses the first cached thread whose other user has the owner's objectId.
            if (t.getOtherUser() != null && t.getOtherUser().getObjectId().equals(userId)) {
                newThread = false;
                mThread = t;
                break;
            }
        }

        // With no cached thread, the owner is loaded, a thread created and added to the shared
        // list, and only then is the message sent.
        if (newThread) {
            CarMeetsApp.getInstance().getUserQuery().getInBackground(userId, (object, e) -> {
                if (e == null) {
                    mThread = new ChatThread(object);
                    mThread.creator = User.me();
                    CarMeetsAPI.getInstance().getChatThreads().add(mThread);
                    String sMessage = "marketplaceVehicle_contactSeller";
                    sendMessage(sMessage);
                    CarMeetsApp.getInstance().logAnalyticsEvent("create_chat_thread_from_market");
                } else {
                    // A failed load sends nothing. The toast uses the saved activity because the
                    // sheet may already be gone.
                    dismiss();
                    Toast.makeText(mActivity, "Failed to load user", Toast.LENGTH_SHORT).show();
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    e.printStackTrace();
                }
            });
        } else   sendMessage("marketplaceVehicle_contactSeller");
        // Dismisses at once; the lookup and save continue in the background and report through
        // toasts.
        dismiss();
    }

    private boolean checkMandatoryFields() {
        return !binding.message.getText().toString().isEmpty();
    }

    public void sendMessage(String sMessageType) {
        String message = binding.message.getText().toString();
        if (message.isEmpty()) return;

        ChatMessage cm = new ChatMessage(mThread);
        // For typed text "Still for sale?", the saved text is "<sender name> is interested in your
        // <make> <model> Still for sale?". The sender name is whatever CarMeetsApp.getName returns
        // for the signed-in user.
        cm.text = CarMeetsApp.getName(User.me()) + " is interested in your " + vehicle.make + " " + vehicle.model+" "+message;
        // The vehicle and the message type are stored on the message alongside its text.
        cm.vehicle = vehicle;
        cm.messageType = sMessageType;
        cm.save((e) -> {
            if (e != null) {
                Toast.makeText(mActivity, "Failed to send message", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }
            // After a successful save, logs the message against the other user and fetches the
            // owner's name for the toast.
            CarMeetsApp.getInstance().transactionTracking("message", "profile", mThread.getOtherUser());
            vehicle.owner.fetchIfNeededInBackground((owner, ex) -> {
                if (ex == null)
                    Toast.makeText(mActivity, "Submitted to " + owner.get("name"), Toast.LENGTH_SHORT).show();
                else
                    ex.printStackTrace();
            });
        });
    }

    private void setDefaults() {
        me = new User(User.me());

        // The owner's name loads in the background. The heading keeps its layout text until the
        // load finishes, and a failure only prints the error.
        vehicle.owner.fetchIfNeededInBackground((owner, ex) -> {
            if (ex == null)
                binding.contact.setText("Contact " + owner.get("name"));
            else
                ex.printStackTrace();
        });
        // getMessage returns an empty string, so the user starts from a blank box.
        binding.message.setText(getMessage());
    }

    private void setListenerOnEditTexts() {
        binding.message.setOnClickListener(v -> {
            updateColor(binding.message);
            updateColor(binding.txtMessage);
        });
    }

    /**
     * With a single field, this resets the message background to white and then tints the given
     * field.
     */
    private void updateColor(EditText editText) {
        binding.message.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        editText.getBackground().setColorFilter(getResources().getColor(R.color.color_accent), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Same for the label: reset the message label, then tint the given one.
     */
    private void updateColor(TextView textView) {
        binding.txtMessage.setTextColor(getResources().getColor(R.color.white));
        textView.setTextColor(getResources().getColor(R.color.color_accent));
    }

    private String getMessage(){
        return "";
    }
}
