/*
 * Command objects that move the app from the current screen to another one. Each execute call
 * first stores its activity in the shared static mActivity, then either launches a new activity,
 * directly or through navigateTo, or finishes the current activity and, 500 ms later, posts
 * EventBus events so subscribers switch pages and close the user profile. Several also log an
 * analytics event through CarMeetsApp before navigating. Every command writes mActivity before
 * using it, so the field always holds the activity from the most recent execute call.
 */
package com.norbenor.carmeets.util.commands;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.DiscussionPostActivity;
import com.norbenor.carmeets.activity.EditProfileActivity;
import com.norbenor.carmeets.activity.EditVehicleActivity;
import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.activity.PromotionDashboardActivity;
import com.norbenor.carmeets.activity.ReferralActivity;
import com.norbenor.carmeets.activity.SeeMoreClubsActivity;
import com.norbenor.carmeets.activity.SeeMoreTagsActivity;
import com.norbenor.carmeets.activity.SeeMoreUsersActivity;
import com.norbenor.carmeets.activity.SeeMoreVehiclesActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.FinishUserProfileEvent;
import com.norbenor.carmeets.event.GoToEventsMapEvent;
import com.norbenor.carmeets.event.GoToHomePageEvent;
import com.norbenor.carmeets.event.GoToProfilePageEvent;
import com.norbenor.carmeets.util.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * View transition commands that implement {@link ViewTransitionCommand.Command} interface.
 */

public class ViewTransitionCommand {

    /**
     * Activity shared by every command and read by navigateTo, which takes no activity argument;
     * it is overwritten on each execute, so navigateTo uses whichever activity the last command
     * stored.
     */
    private static Activity mActivity;

    /**
     * Interface for view transition command. Implemented by actual command class.
     */
    public interface Command {
        /**
         * Performs the transition from the given activity, which each implementation also stores
         * in mActivity before any navigation.
         */
        void execute(Activity activity);
    }

    /**
     * Starts the activity of the given class with the default enter and exit animations.
     *
     * @param tClass activity class to start
     */
    private static void navigateTo(Class tClass) {
        // Default animations: the new screen enters with enter_bottom while the current one leaves
        // with exit_zoom.
        navigateTo(tClass, R.anim.enter_bottom, R.anim.exit_zoom);
    }

    /**
     * Starts the activity of the given class with the given enter and exit animations.
     *
     * @param tClass activity class to start
     */
    private static void navigateTo(Class tClass, int enterAnim, int exitAnim) {
        // Precondition: mActivity must already be set by the calling command, otherwise the intent
        // has no context to start from.
        Intent intent = new Intent(mActivity, tClass);

        mActivity.startActivity(intent);

        // Called directly after startActivity so the given animations replace the default
        // transition for this launch.
        mActivity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static class OpenVehicleSelection implements ViewTransitionCommand.Command {

        @Override
        public void execute(Activity activity) {
            // Only records the activity and logs; no screen is opened.
            mActivity = activity;
            Logger.i("OpenVehicleSelection");
        }
    }

    public static class AddDreamVehicle implements ViewTransitionCommand.Command {

        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            // The current activity is finished at once, and the page-switch events follow 500 ms
            // later on the thread that created the Handler, which must have a Looper.
            mActivity.finish();
            new Handler().postDelayed(() -> {
                // Posts a GoToProfilePageEvent with the arguments 3 and "dreamVehicle", then asks
                // the user profile to finish.
                EventBus.getDefault().post(new GoToProfilePageEvent(3, "dreamVehicle"));
                EventBus.getDefault().post(new FinishUserProfileEvent());
            }, 500);
            Logger.i("AddDreamVehicle");
        }
    }

    public static class AddNextVehicle implements ViewTransitionCommand.Command {

        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            mActivity.finish();
            new Handler().postDelayed(() -> {
                // Same finish-then-post sequence as AddDreamVehicle, differing only in the
                // "nextVehicle" argument.
                EventBus.getDefault().post(new GoToProfilePageEvent(3, "nextVehicle"));
                EventBus.getDefault().post(new FinishUserProfileEvent());
            }, 500);
            Logger.i("AddNextVehicle");
        }
    }

    public static class CreateDiscussion implements ViewTransitionCommand.Command {

        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            // Started without navigateTo, so no overridePendingTransition call is made and the
            // platform's default animation applies.
            Intent intent = new Intent(mActivity, DiscussionPostActivity.class);
            mActivity.startActivity(intent);
            Logger.i("CreateDiscussion");
        }
    }

    public static class ShopifyQRStickers implements ViewTransitionCommand.Command {

        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            Intent intent = new Intent(mActivity, WebActivity.class);
            // The web screen receives its page address under the "url" extra; no custom animation
            // is set.
            intent.putExtra("url", "https://shop.example/collections/newest-arrivals/products/profile-sticker-1");
            mActivity.startActivity(intent);
            Logger.i("ShopifyQRStickers");
        }
    }

    public static class GoToDiscover implements ViewTransitionCommand.Command {
        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            mActivity.finish();
            new Handler().postDelayed(() -> {
                // Posts a GoToHomePageEvent with the argument 1 after the 500 ms delay, followed
                // by the profile finish event.
                EventBus.getDefault().post(new GoToHomePageEvent(1));
                EventBus.getDefault().post(new FinishUserProfileEvent());
            }, 500);

            Logger.i("GoToDiscover");
        }
    }

    public static class GoToReferral implements ViewTransitionCommand.Command {
        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            // navigateTo reads mActivity, which is why it is assigned on the line before.
            navigateTo(ReferralActivity.class);
            Logger.i("GoToReferral");
        }
    }

    public static class OpenPromotionCreation implements ViewTransitionCommand.Command {
        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            navigateTo(PromotionDashboardActivity.class);
            Logger.i("OpenPromotionCreation");
        }
    }

    public static class OpenPostCreation implements ViewTransitionCommand.Command {
        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            navigateTo(PostActivity.class);
            Logger.i("OpenPostCreation");
        }
    }

    public static class OpenEditProfile implements ViewTransitionCommand.Command {
        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            // The analytics event is logged before the screen is launched, so it is recorded even
            // if the launch fails.
            CarMeetsApp.getInstance().logAnalyticsEvent("edit_profile");
            navigateTo(EditProfileActivity.class);
            Logger.i("OpenEditProfile");
        }
    }

    public static class OpenVehicleCreation implements ViewTransitionCommand.Command {

        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            CarMeetsApp.getInstance().logAnalyticsEvent("create_vehicle");
            navigateTo(EditVehicleActivity.class);
            Logger.i("OpenVehicleCreation");
        }
    }

    public static class GoToDrivePage implements ViewTransitionCommand.Command {

        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            mActivity.finish();
            new Handler().postDelayed(() -> {
                // Posts the events-map event, then the profile finish event, in that order, after
                // the 500 ms delay.
                EventBus.getDefault().post(new GoToEventsMapEvent());
                EventBus.getDefault().post(new FinishUserProfileEvent());
            }, 500);
            Logger.i("GoToDrivePage");
        }
    }

    public static class GoToDiscoverTags implements ViewTransitionCommand.Command {

        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            CarMeetsApp.getInstance().logAnalyticsEvent("see_more_tags");
            navigateTo(SeeMoreTagsActivity.class);
            Logger.i("GoToDiscoverTags");

            // Unlike the finish-then-post commands, the new screen is launched first and the
            // profile finish event is posted only 100 ms later; this activity itself is not
            // finished here.
            new Handler().postDelayed(() -> EventBus.getDefault().post(new FinishUserProfileEvent()), 100);
        }
    }

    public static class GoToDiscoverVehicles implements ViewTransitionCommand.Command {

        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            CarMeetsApp.getInstance().logAnalyticsEvent("see_more_vehicles");
            navigateTo(SeeMoreVehiclesActivity.class);
            Logger.i("GoToDiscoverVehicles");
        }
    }

    public static class GoToDiscoverUsers implements ViewTransitionCommand.Command {

        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            // Unlike the other "see more" commands, no analytics event is logged before
            // navigating.
            navigateTo(SeeMoreUsersActivity.class);
            Logger.i("GoToDiscoverUsers");
        }
    }

    public static class GoToDiscoverClubs implements ViewTransitionCommand.Command {

        @Override
        public void execute(Activity activity) {
            mActivity = activity;
            CarMeetsApp.getInstance().logAnalyticsEvent("see_more_clubs");
            navigateTo(SeeMoreClubsActivity.class);
            Logger.i("GoToDiscoverClubs");
        }
    }
}
