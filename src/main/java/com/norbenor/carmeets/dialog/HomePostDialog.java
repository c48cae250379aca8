/*
 * Bottom sheet with two ways to post: a quick post that opens PostActivity and a discussion that
 * opens DiscussionPostActivity. Each button opens its screen with the bottom-enter animation. If
 * the static car2DbModel is set, it then posts an AddVehicleTagEvent for it on the default
 * EventBus 300 ms later, and finally closes the sheet.
 */
package com.norbenor.carmeets.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.DiscussionPostActivity;
import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.event.AddVehicleTagEvent;
import com.norbenor.carmeets.util.Car2DbModel;

import org.greenrobot.eventbus.EventBus;

public class HomePostDialog extends BottomSheetDialogFragment {

    BottomSheetDialogFragment bottomSheetDialogFragment;

    /**
     * Static, so a single value is shared by every instance; it is set from outside this class,
     * and null means no vehicle tag event is sent.
     */
    public static Car2DbModel car2DbModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        bottomSheetDialogFragment = this;
        View view = inflater.inflate(R.layout.dialog_home_post, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        view.findViewById(R.id.quick_post).setOnClickListener(v -> {
            navigateTo(PostActivity.class);
            if (car2DbModel != null) {
                // Posted 300 ms later rather than at once, so it goes out after the activity start
                // has been requested and the sheet has been dismissed.
                new Handler().postDelayed(() -> EventBus.getDefault().post(new AddVehicleTagEvent(car2DbModel)), 300);
            }
            bottomSheetDialogFragment.dismiss();
        });

        view.findViewById(R.id.discussion).setOnClickListener(v -> {
            navigateTo(DiscussionPostActivity.class);
            if (car2DbModel != null) {
                new Handler().postDelayed(() -> EventBus.getDefault().post(new AddVehicleTagEvent(car2DbModel)), 300);
            }
            bottomSheetDialogFragment.dismiss();
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void navigateTo(Class target) {
        navigateTo(target, R.anim.enter_bottom, R.anim.exit_zoom);
    }

    /**
     * The dialog must be attached, because getActivity supplies both the intent's context and the
     * transition override.
     */
    public void navigateTo(Class target, int enterAnim, int exitAnim) {
        Intent intent = new Intent(getActivity(), target);
        startActivity(intent);
        getActivity().overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }
}
