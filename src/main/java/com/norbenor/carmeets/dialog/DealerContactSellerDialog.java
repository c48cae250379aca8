/*
 * A bottom sheet through which the signed-in user sends an inquiry to a vehicle's owner. The form
 * is prefilled from the user's profile and the owner's name. Submit checks that first name and
 * message are filled, then finds or creates the chat thread with the owner and saves a contact
 * message on it. The thread found or made is kept in mThread, which sendMessage reads, so
 * sendMessage must run only after that field is set. Dragging the sheet down to its collapsed
 * state closes it.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.DialogDealerContactSellerBinding;
import com.norbenor.carmeets.util.ChatThread;
import com.norbenor.carmeets.util.ContactMessage;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseException;
import com.parse.ParseObject;

public class DealerContactSellerDialog extends BottomSheetDialogFragment {
    /**
     * Set by the constructor, or restored from the arguments in onCreateView when the framework
     * recreates the sheet through the no-argument constructor.
     */
    private Vehicle vehicle;
    private Activity mActivity;
    private User me;
    private DialogDealerContactSellerBinding binding;
    private Vibrator mVibrator;
    private BottomSheetDialogFragment bottomSheetDialogFragment;
    /**
     * Chat thread the message is saved on; sendMessageToSellerMessage sets it either from the
     * cached thread list or after the owner's user row is loaded.
     */
    private ChatThread mThread;

    public DealerContactSellerDialog() {
    }

    /**
     * The vehicle's row goes into the arguments, from which a sheet the framework rebuilds
     * (rotation, process restore) takes it back.
     */
    public DealerContactSellerDialog(Vehicle vehicle, FragmentActivity activity) {
        this.vehicle = vehicle;
        this.mActivity = activity;
        Bundle args = new Bundle();
        args.putParcelable("vehicle", vehicle.parseObject);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        bottomSheetDialogFragment = this;
        // Rebuilt by the framework: the vehicle comes back from the arguments, and toasts go to the
        // new activity.
        if (vehicle == null) {
            vehicle = new Vehicle((ParseObject) getArguments().getParcelable("vehicle"));
            mActivity = getActivity();
        }
        // bind the views
        View view = inflater.inflate(R.layout.dialog_dealer_contact_seller, container, false);
        binding = DialogDealerContactSellerBinding.bind(view);
        // setDefaults reads both vehicle and binding, so it must run after both are in place; it
        // also blocks while the owner's row is fetched if that row isn't loaded yet.
        setDefaults();
        setListenerOnEditTexts();

        mVibrator = (Vibrator)(CarMeetsApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE));
        // Both first name and message must be non-empty before anything is sent; after a send
        // starts, two 10 ms vibration pulses 300 ms apart confirm it.
        binding.submit.setOnClickListener(clickedView -> {
            if (!checkMandatoryFields()) {
                Toast.makeText(getActivity(),"Please fill all required fields",Toast.LENGTH_SHORT).show();
            } else {
                sendMessageToSellerMessage();
                mVibrator.vibrate(10);
                new Handler().postDelayed(() -> mVibrator.vibrate(10),300);
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Make sure that the default bottomsheet dialog is maximized
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) d;

                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

                BottomSheetBehavior behavior= BottomSheetBehavior.from(bottomSheet);
                // The peek height is the info section's declared layout height, so the collapsed
                // state would show only that section; collapsing is treated as closing below.
                int height = binding.infoLayout.getLayoutParams().height;
                behavior.setPeekHeight(height);

                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Dragging the sheet down to its peek height closes the dialog instead of
                        // leaving it half open.
                        if (newState== BottomSheetBehavior.STATE_COLLAPSED){
                            dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });

                // Opens fully on show, so the whole form is visible from the start.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetDialog.show();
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

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    private void sendMessageToSellerMessage() {
        checkMandatoryFields();
        // The inquiry is recorded against the vehicle before any message is built.
        CarMeetsApp.getInstance().transactionTracking("inquire","vehicle",vehicle.parseObject);
        String ownerId = vehicle.owner.getObjectId();
        boolean newThread = true;
        // Reuses an existing conversation with the owner: the first cached thread whose other user
        // has the owner's id wins. Threads with no other user are skipped, so getObjectId is never
        // called on null.
        for (ChatThread thread : CarMeetsAPI.getInstance().getChatThreads()) {
            if (thread.getOtherUser() != null && thread.getOtherUser().getObjectId().equals(ownerId)) {
                newThread = false;
                mThread = thread;
                break;
            }
        }
        if (newThread) {
            // No thread yet: the owner's user row is loaded in the background, a thread is created
            // with the current user as creator and added to the shared cache so the next inquiry
            // finds it, and only then is the message sent.
            CarMeetsApp.getInstance().getUserQuery().getInBackground(ownerId, (user, e) -> {
                if (e == null) {
                    mThread = new ChatThread(user);
                    mThread.creator = User.me();
                    CarMeetsAPI.getInstance().getChatThreads().add(mThread);
                    sendMessage("marketplaceVehicle_contactSeller");
                    CarMeetsApp.getInstance().logAnalyticsEvent("create_chat_thread_from_market");
                } else {
                    // On a failed lookup nothing is sent; the error text goes to the Crashlytics
                    // log.
                    dismiss();
                    Toast.makeText(mActivity, "Failed to load user", Toast.LENGTH_SHORT).show();
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    e.printStackTrace();
                }
            });
        } else {
            sendMessage("marketplaceVehicle_contactSeller");
        }
        // The sheet closes as soon as the send starts, in both branches, without waiting for the
        // background lookup or save.
        dismiss();
    }

    /**
     * Only first name and message are required; last name, phone, email and offer may be empty. A
     * field holding only spaces counts as filled, since only zero length fails.
     */
    private boolean checkMandatoryFields() {
        if((binding.firstName.getText().toString().isEmpty()) ||
                (binding.message.getText().toString().isEmpty())){
            return  false;
        }
        else return true;
    }

    /**
     * Builds a ContactMessage on mThread from the form fields and saves it in the background. An
     * empty message sends nothing. The owner's row is fetched synchronously to read its business
     * pointer; a ParseException there is only printed and nothing is saved. After a successful
     * save, the owner's name is fetched in the background for the confirmation toast.
     */
    public void sendMessage(String eventName) {
        if(binding.message.getText().toString().isEmpty()){
            // Don't allow empty message
        }else {
            try {
                final ContactMessage message = new ContactMessage(mThread);
                message.message = binding.message.getText().toString();
                message.business = (ParseObject) vehicle.owner.fetchIfNeeded().get("business");
                message.to = mThread.recipient;
                message.user = User.me();
                message.vehicle = vehicle;
                message.phone = binding.phoneNumber.getText().toString();
                message.lastName = binding.lastName.getText().toString();
                message.firstName = binding.firstName.getText().toString();
                message.makeAnOffer = binding.makeOffer.getText().toString();
                message.email = binding.email.getText().toString();
                message.save((e1) -> {
                    if (e1 != null) {
                        Toast.makeText(mActivity, "Failed to send message", Toast.LENGTH_SHORT).show();
                        e1.printStackTrace();
                        return;
                    }
                    vehicle.owner.fetchIfNeededInBackground((owner, ex) -> {
                        if (ex == null)
                            Toast.makeText(mActivity, "Submitted to " + owner.get("name"), Toast.LENGTH_SHORT).show();
                        else
                            ex.printStackTrace();
                    });
                });
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefills the form from the current user. The last space-separated word of the name becomes
     * the last name and the rest the first name: for "A B C", lastName is "C" and replaceFirst
     * leaves firstName as "A B ". A single word "A" leaves firstName empty, so the word moves to
     * the first name and the last name stays blank.
     */
    private void setDefaults() {
         me = new User(User.me());

        String meName = me.name;
        String[] meParts = meName.split(" ");
        String lastName = meParts[meParts.length - 1];
        String firstName = meName.replaceFirst(lastName,"");
        if(firstName.equals("")){
            firstName = lastName;
            lastName = "";
        }
        try {
            // The header names the owner; if the fetch fails, the layout's default text stays.
            binding.contact.setText("Contact "+vehicle.owner.fetchIfNeeded().get("name"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        binding.firstName.setText(firstName);
        binding.lastName.setText(lastName);
        binding.phoneNumber.setText(me.phone);
        binding.email.setText(me.email);
        binding.message.setText(getMessage());
    }

    private void setListenerOnEditTexts() {
        binding.firstName.setOnClickListener(view -> {updateColor(binding.firstName);});
        binding.lastName.setOnClickListener(view -> {updateColor(binding.lastName);});
        binding.email.setOnClickListener(view -> {updateColor(binding.email);});
        binding.phoneNumber.setOnClickListener(view -> { updateColor(binding.phoneNumber);});
        binding.message.setOnClickListener(view -> {updateColor(binding.message);});
    }

    /**
     * Highlights only the tapped field: all five backgrounds are reset to white first, then the
     * tapped one is tinted with the accent color.
     */
    private void updateColor (EditText editTextView) {
        binding.firstName.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        binding.lastName.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        binding.email.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        binding.phoneNumber.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        binding.message.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        editTextView.getBackground().setColorFilter(getResources().getColor(R.color.color_accent), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The message box is prefilled with this text, so the user writes the inquiry from scratch.
     */
    private String getMessage() {
        return "";
    }
}
