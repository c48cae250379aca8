/*
 * A bottom sheet that sends a prefilled message from the signed-in user to a vehicle's owner
 * through the app's chat. onCreateView restores the vehicle if needed and fills the form from the
 * user's profile through setDefaults and getMessage. It also links each field to its label for
 * highlighting and wires the submit button. Submit needs a first name and a message. It then
 * reuses a cached chat thread with the owner, or loads the owner and creates one, and saves a
 * ChatMessage into it. The sheet opens expanded and closes when it is dragged down to its
 * collapsed height.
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
import com.norbenor.carmeets.databinding.DialogMarketPlaceContactSellerOldBinding;
import com.norbenor.carmeets.util.ChatMessage;
import com.norbenor.carmeets.util.ChatThread;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseException;
import com.parse.ParseObject;

public class OldMarketPlaceContactSellerDialog extends BottomSheetDialogFragment {

    private DialogMarketPlaceContactSellerOldBinding binding;
    private BottomSheetDialogFragment bottomSheetDialogFragment;
    /**
     * Set by the two-argument constructor. When the framework builds the sheet with the
     * no-argument constructor, onCreateView rebuilds it from the "vehicle" argument.
     */
    private Vehicle vehicle;
    /**
     * Wrapper around the signed-in user, created in setDefaults; getMessage reads its name, phone
     * and email, so setDefaults must run first.
     */
    private User me;
    private Vibrator mVibrator;
    private Activity mActivity;
    /**
     * Chat thread with the vehicle's owner, either picked from the cached list or created in
     * sendMessageToSellerMessage. sendMessage saves into it, so it must be set before sendMessage
     * runs.
     */
    private ChatThread mThread;

    /**
     * Used when the framework recreates the sheet. vehicle and mActivity stay null until
     * onCreateView fills them.
     */
    public OldMarketPlaceContactSellerDialog() {
    }

    /**
     * The activity is kept for the toasts shown from background callbacks, which can fire after
     * the sheet is dismissed. The vehicle's row goes into the arguments, from which a sheet the
     * framework rebuilds (rotation, process restore) takes it back.
     */
    public OldMarketPlaceContactSellerDialog(Vehicle vehicle, FragmentActivity activity) {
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
        View view = inflater.inflate(R.layout.dialog_market_place_contact_seller_old, container, false);
        binding = DialogMarketPlaceContactSellerOldBinding.bind(view);

        // setDefaults writes into binding, so it has to come after bind. Its getMessage call also
        // fills the message box.
        setDefaults();
        setListenerOnEditTexts();

        mVibrator = (Vibrator) CarMeetsApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

        binding.submit.setOnClickListener((v)->{
            // Only first name and message are required; last name, phone and email may be empty.
            if (!checkMandatoryFields())
                Toast.makeText(getActivity(), "Please fill all required fields", Toast.LENGTH_SHORT).show();
            else {
                sendMessageToSellerMessage();

                // Two 10 ms pulses 300 ms apart acknowledge the tap. They fire as soon as the send
                // starts, before anyone knows whether the save succeeds.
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
                // The peek height is the info header's declared layout height, so the collapsed
                // state would show roughly that header.
                behavior.setPeekHeight(binding.infoLayout.getLayoutParams().height);

                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        switch (newState) {
                            // Reaching the collapsed state, for example by dragging the sheet
                            // down, closes the sheet; every other state is ignored.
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

                // Forces the sheet fully open on show so the whole form is visible at once.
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

        // Threads are matched on the owner's objectId. The first cached thread whose other user
        // has that id is reused and the loop stops there.
        String userId = vehicle.owner.getObjectId();
        boolean newThread = true;

        for (ChatThread t : CarMeetsAPI.getInstance().getChatThreads()) {
            if (t.getOtherUser() != null && t.getOtherUser().getObjectId().equals(userId)) {
                newThread = false;
                mThread = t;
                break;
            }
        }

        // With no cached thread, the owner is loaded as a user and a thread is created. The thread
        // goes into the shared list so later sends to this seller reuse it. The message is sent
        // only after the load succeeds.
        if (newThread) {
            CarMeetsApp.getInstance().getUserQuery().getInBackground(userId, (object, e) -> {
                if (e == null) {
                    mThread = new ChatThread(object);
                    mThread.creator = User.me();
                    CarMeetsAPI.getInstance().getChatThreads().add(mThread);
                    sendMessage();
                    CarMeetsApp.getInstance().logAnalyticsEvent("create_chat_thread_from_market");
                } else {
                    // On a failed load nothing is sent. The toast goes to the saved activity
                    // because the sheet has usually been dismissed by the time this callback runs.
                    dismiss();
                    Toast.makeText(mActivity, "Failed to load user", Toast.LENGTH_SHORT).show();
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    e.printStackTrace();
                }
            });
        } else sendMessage();
        // Dismisses right after starting the send, without waiting for the background load or
        // save. Outcomes reach the user only as toasts.
        dismiss();
    }

    private boolean checkMandatoryFields() {
        // True only when both the first name and the message contain at least one character;
        // spaces count.
        return !binding.firstName.getText().toString().isEmpty() && !binding.message.getText().toString().isEmpty();
    }

    public void sendMessage() {
        String message = binding.message.getText().toString();
        // An empty message sends nothing and shows no toast.
        if (message.isEmpty()) return;

        ChatMessage cm = new ChatMessage(mThread);
        cm.text = message;
        cm.save((e) -> {
            if (e != null) {
                Toast.makeText(mActivity, "Failed to send message", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }
            // Runs only after a successful save. It records the message against the other user,
            // then fetches the owner's name for the confirmation toast.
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

        // Name Logic Under
        String entireName = me.name;
        String[] splitName = entireName.split(" ");

        // For "Ann Marie Lee", the last word "Lee" becomes the last name, and replaceFirst leaves
        // "Ann Marie " with its trailing space as the first name. replaceFirst reads the last word
        // as a regular expression.
        String lastName = splitName[splitName.length-1];
        String firstName = entireName.replaceFirst(lastName,"");

        // A one-word name such as "Cher" leaves an empty first name. The word moves to the first
        // name and the last name is left empty.
        if(firstName.equals("")) {
            firstName = lastName;
            lastName = "";
        }

        try {
            // fetchIfNeeded waits for the owner row when it is not loaded yet. On a ParseException
            // the heading keeps its layout text and the rest of the form still fills.
            binding.contact.setText("Contact " + vehicle.owner.fetchIfNeeded().get("name"));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        binding.firstName.setText(firstName);
        binding.lastName.setText(lastName);
        binding.phoneNumber.setText(me.phone);
        binding.email.setText(me.email);
        binding.message.setText(getMessage());
    }

    /**
     * Assembles the greeting from string resources: the user's name, the vehicle's short name, a
     * chat contact line and a closing thanks.
     */
    private String getMessage(){
        String whole_thing = "";
        whole_thing = whole_thing.concat(getString(R.string.hello_my_name_is));
        whole_thing = whole_thing.concat(me.name);
        whole_thing = whole_thing.concat(getString(R.string.and_im_interested_in_your));
        whole_thing = whole_thing.concat(vehicle.shortName);
        whole_thing = whole_thing.concat(getString(R.string.you_can_reach_me_on_carmeets));
        // The email clause is added only when the phone is missing, and the phone clause only when
        // the email is missing. With both set, the text names neither and points only to the
        // in-app chat.
        if(me.phone == null || me.phone.isEmpty())
            whole_thing = whole_thing.concat(getString(R.string.or_by_email_at)).concat(me.email);
        if(me.email == null || me.email.isEmpty())
            whole_thing = whole_thing.concat(getString(R.string.you_can_also_reach_me_by_phone_at)).concat(me.phone);

        whole_thing = whole_thing.concat(".");
        whole_thing = whole_thing.concat(getString(R.string.thank_you));

        return whole_thing;
    }

    /**
     * Each tap highlights one field together with its own label; the field-to-label pairs are
     * fixed here.
     */
    private void setListenerOnEditTexts() {
        binding.firstName.setOnClickListener(v -> {
            updateColor(binding.firstName);
            updateColor(binding.txtFirstName);
        });

        binding.lastName.setOnClickListener(v -> {
            updateColor(binding.lastName);
            updateColor(binding.txtLastname);
        });

        binding.email.setOnClickListener(v -> {
            updateColor(binding.email);
            updateColor(binding.txtEmail);
        });

        binding.phoneNumber.setOnClickListener(v -> {
            updateColor(binding.phoneNumber);
            updateColor(binding.txtPhoneNumber);
        });

        binding.message.setOnClickListener(v -> {
            updateColor(binding.message);
            updateColor(binding.txtMessage);
        });
    }

    /**
     * Resets all five field backgrounds to white and then tints the given one, so at most one
     * field is highlighted at a time.
     */
    private void updateColor(EditText editText) {
        binding.firstName.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        binding.lastName.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        binding.email.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        binding.phoneNumber.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        binding.message.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        editText.getBackground().setColorFilter(getResources().getColor(R.color.color_accent), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Same reset-then-tint step for the five labels, keeping the highlighted label in step with
     * its field.
     */
    private void updateColor(TextView textView) {
        binding.txtFirstName.setTextColor(getResources().getColor(R.color.white));
        binding.txtLastname.setTextColor(getResources().getColor(R.color.white));
        binding.txtEmail.setTextColor(getResources().getColor(R.color.white));
        binding.txtPhoneNumber.setTextColor(getResources().getColor(R.color.white));
        binding.txtMessage.setTextColor(getResources().getColor(R.color.white));
        textView.setTextColor(getResources().getColor(R.color.color_accent));
    }

}
