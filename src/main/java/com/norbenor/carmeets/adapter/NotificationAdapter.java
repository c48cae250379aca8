/*
 * Lists notifications under one or two fixed header rows: a promotion row at position 0 and, when
 * firstIdx is 2, a nitro row at position 1. Each adapter position becomes a list index by
 * subtracting firstIdx, which is set from membership at construction and again when a
 * SubscriptionUpdateEvent arrives. Regular rows build an HTML message from the sender's display
 * name and the notification's description, then wire profile, preview, follow and go-live actions.
 * Custom rows show an engagement title, subtitle and action image that call the notification's own
 * engagement handler. Taps on "drive" notifications return to MainActivity instead of opening a
 * preview.
 */
package com.norbenor.carmeets.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.event.GoLiveFromNotificationEvent;
import com.norbenor.carmeets.event.SubscriptionUpdateEvent;
import com.norbenor.carmeets.util.Notification;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.StyleTextView;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.UserPhotoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AppCompatActivity mActivity;
    private List<Notification> mNotifications;

    // Number of header rows (promotion, plus nitro for non-members) before the notifications
    private int firstIdx = 2;

    public NotificationAdapter(AppCompatActivity activity) {
        // Members get only the promotion header, so firstIdx is 1; non-members get 2.
        firstIdx = CarMeetsApp.getInstance().isNitroMember() ? 1 : 2;
        mNotifications = new ArrayList<>();
        mActivity = activity;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView view) {
        super.onDetachedFromRecyclerView(view);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        mActivity = null;
    }

    public void setNotifications(List<Notification> notifications) {
        // Replaces the whole list and redraws every row; addNotifications appends instead.
        mNotifications.clear();
        mNotifications.addAll(notifications);
        notifyDataSetChanged();
    }

    public void addNotifications(List<Notification> notifications) {
        mNotifications.addAll(notifications);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each TYPE ordinal selects one layout, and any unmatched value, including
        // REGULAR_NOTIFICATION, gets the regular item_notification layout.
        if (viewType == TYPE.CUSTOM_NOTIFICATION.ordinal()) {
            return new NotificationViewHolderCustom(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_custom, parent, false));
        } else if (viewType == TYPE.PROMOTION_NOTIFICATION.ordinal()) {
            return new NotificationViewHolderPromotion(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_promotion, parent, false));
        } else if (viewType == TYPE.NITRO_NOTIFICATION.ordinal()) {
            return new NotificationViewHolderNitro(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_nitro, parent, false));
        }
        return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    /**
     * Position 1 is the nitro row whenever firstIdx counts it as a header row. Example: a
     * non-member at position 2 gets notification 0, and a member at position 1 gets notification
     * 0. Only type "custom" uses the custom layout; any other type string is regular.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE.PROMOTION_NOTIFICATION.ordinal();
        // When firstIdx is 1, position 1 is an ordinary notification, and for a member the index
        // is set to 1 again before the lookup below.
        if (position == 1 && firstIdx == 2) {
            return TYPE.NITRO_NOTIFICATION.ordinal();
        } else if (position == 1 && CarMeetsApp.getInstance().isNitroMember()){
            firstIdx = 1;
        }

        // The stored type string is dereferenced here, so every notification needs a non-null
        // type.
        if (mNotifications.get(position - firstIdx).type.equals("custom"))
            return TYPE.CUSTOM_NOTIFICATION.ordinal();
        else
            return TYPE.REGULAR_NOTIFICATION.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int _position) {
        // The custom holder does not extend NotificationViewHolder, so the regular branch never
        // receives custom rows.
        if (viewHolder instanceof NotificationViewHolderPromotion) {
            ((NotificationViewHolderPromotion) viewHolder).itemView.setOnClickListener(view -> {
                CarMeetsApp.getInstance().viewPromotionDashboard();
            });
        } else if (viewHolder instanceof NotificationViewHolderNitro) {
            ((NotificationViewHolderNitro) viewHolder).itemView.setOnClickListener(view -> {
                CarMeetsApp.getInstance().viewNitroSubscription();
            });
        } else if (viewHolder instanceof NotificationViewHolder) {
            // With firstIdx 2 and 5 notifications, positions 2 to 6 bind list entries 0 to 4.
            final Notification notification = mNotifications.get(_position - firstIdx);
            NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
            // Recorded so the background user fetch below can tell whether this holder was rebound
            // before the fetch finished.
            holder.boundNotification = notification;

            // The profile id is read at tap time from the user captured for this row.
            View.OnClickListener listener = (view) -> CarMeetsApp.getInstance().viewProfile(notification.user.getObjectId());
            holder.userPic.setOnClickListener(listener);
            holder.userPic.setUser(notification.user);


            try {
                // Any IllegalStateException thrown while reading or loading the emblem hides the
                // emblem instead of failing the bind.
                if (notification != null && notification.user != null && notification.user.getParseObject("emblem") != null) {
                    holder.emblem.setVisibility(View.VISIBLE);
                    Glide.with(CarMeetsApp.getInstance()).load(CarMeetsApp.getBadge(notification.user)).apply(PhotoTools.PREFER_RGB_565).into(holder.emblem);
                } else {
                    holder.emblem.setVisibility(View.GONE);
                }
            } catch (IllegalStateException e) {
                holder.emblem.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // The name and action views are filled, hidden, and then read back as plain text to
            // build the single styled message line.
            CarMeetsApp.displayName(holder.name, notification.user, false);
            if (notification.event == null)
                holder.name.setOnClickListener(listener);
            holder.action.setText(notification.getDescription());
            holder.action.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.GONE);
            holder.action.setVisibility(View.GONE);

            String name = StyleTextView.getWhiteColor(StyleTextView.getBold(holder.name.getText().toString()));
            String action = holder.action.getText().toString();
            // Ending-event notifications show only the description, in bold and white, and let the
            // secondary text wrap over many lines.
            if (notification.type.equals("event_end")) {
                String message = StyleTextView.getWhiteColor(action);
                holder.message.setText(Html.fromHtml(StyleTextView.getBold(message)));
                notification.writeSecondaryText(holder.secondary);
                holder.secondary.setTextColor(mActivity.getResources().getColor(R.color.textColorSecondary));
                holder.secondary.setSingleLine(false);
                holder.secondary.setEllipsize(null);
            } else {
                holder.message.setText(Html.fromHtml(name + " " + action));
                notification.writeSecondaryText(holder.secondary);
                holder.secondary.setTextColor(holder.secondaryColors);
                holder.secondary.setSingleLine(holder.secondarySingleLine);
                holder.secondary.setMaxLines(holder.secondaryMaxLines);
                holder.secondary.setEllipsize(holder.secondaryEllipsize);
            }

            // A null preview URL skips the image load and hides the preview view; a failed load
            // shows transparent instead.
            String url = notification.getPreviewURL();
            if (url != null) {
                Glide.with(mActivity).load(url).error(android.R.color.transparent).apply(PhotoTools.PREFER_RGB_565).into(holder.preview);
            }
            holder.preview.setVisibility(url == null ? View.GONE : View.VISIBLE);
            // The row tap and the go-live tap both go through preview, which handles "drive" rows
            // differently.
            holder.itemView.setOnClickListener((view) -> preview(notification));

            if (notification.user != null) {
                // The follow widget appears only for "follow" notifications, and only after the
                // user fetch succeeds while this holder still shows the same notification;
                // otherwise its visibility is left as it was.
                final boolean isFollow = notification.type.equals("follow");
                notification.user.fetchIfNeededInBackground((object, e) -> {
                    if (e == null && holder.boundNotification == notification) {
                        holder.follow.setUser(notification.user);
                        holder.follow.setVisibility(isFollow ? View.VISIBLE : View.GONE);
                    }
                });
            } else {
                holder.follow.setVisibility(View.GONE);
            }

            holder.goLive.setVisibility(notification.type.equals("drive") ? View.VISIBLE : View.GONE);
            holder.goLive.setOnClickListener((view) -> preview(notification));
        } else if (viewHolder instanceof NotificationViewHolderCustom) {
            final Notification notification = mNotifications.get(_position - firstIdx);
            NotificationViewHolderCustom holder = (NotificationViewHolderCustom) viewHolder;

            holder.title.setText(notification.getEngagementTitle());

            // An empty subtitle hides the view instead of leaving a blank line.
            if (notification.getEngagementSubtitle().isEmpty()) {
                holder.subtitle.setVisibility(View.GONE);
            } else {
                holder.subtitle.setText(notification.getEngagementSubtitle());
                holder.subtitle.setVisibility(View.VISIBLE);
            }

            // An engagement image from the server replaces the floating action button; without
            // one, the button shows the notification's built-in action icon.
            if (notification.parseObject.get("engagement_image") != null) {
                Glide.with(mActivity).load(notification.parseObject.get("engagement_image")).apply(PhotoTools.PREFER_RGB_565).into(holder.actionImage);
                holder.actionImage.setVisibility(View.VISIBLE);
                holder.action.setVisibility(View.GONE);
            } else {
                holder.action.setImageResource(notification.getEngagementActionImage());
                holder.actionImage.setVisibility(View.GONE);
                holder.action.setVisibility(View.VISIBLE);
            }

            View.OnClickListener listener = (view) -> notification.handleEngagementActionClick(mActivity);
            // Only the light theme recolours the avatar border and tint to black.
            if (ThemeManager.getInstance().theme == ThemeManager.LIGHT) {
                holder.pic.setBorderColor(Color.BLACK);
                holder.pic.setColorFilter(Color.BLACK);
            }
            holder.itemView.setOnClickListener(listener);
            holder.action.setOnClickListener(listener);
        }
    }

    /**
     * For "drive" notifications, posts GoLiveFromNotificationEvent and brings MainActivity forward
     * with a fade; any other type delegates to Notification.preview.
     */
    private void preview(final Notification notification) {
        if (notification.type.equals("drive")) {
            EventBus.getDefault().post(new GoLiveFromNotificationEvent());
            Intent intent = new Intent(mActivity, MainActivity.class);
            // REORDER_TO_FRONT brings an existing MainActivity instance in the task to the front
            // instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            notification.preview(mActivity);
        }
    }

    @Override
    public int getItemCount() {
        // Header rows count toward the total, so 5 notifications for a non-member give 7 rows, and
        // an empty list still shows the headers.
        return mNotifications.size() + firstIdx;
    }

    /**
     * Ordinals serve as view-type ids for onCreateViewHolder and getItemViewType.
     */
    enum TYPE {
        REGULAR_NOTIFICATION,
        CUSTOM_NOTIFICATION,
        PROMOTION_NOTIFICATION,
        NITRO_NOTIFICATION
    }

    public class NotificationViewHolderNitro extends RecyclerView.ViewHolder {
        public NotificationViewHolderNitro(View itemView) {
            super(itemView);
        }
    }

    public class NotificationViewHolderPromotion extends RecyclerView.ViewHolder {
        public NotificationViewHolderPromotion(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the regular row views plus the secondary text's original styling, read once at
     * inflation so binding can restore it.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public UserPhotoView userPic;
        public ImageView emblem;
        public TextView name;
        public TextView action;
        public TextView message;
        public TextView secondary;
        public ImageView preview;
        public FollowWidget follow;
        public ImageView goLive;
        public ColorStateList secondaryColors;
        public TextUtils.TruncateAt secondaryEllipsize;
        public int secondaryMaxLines;
        public boolean secondarySingleLine;
        public Notification boundNotification;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            userPic = itemView.findViewById(R.id.pic);
            emblem = itemView.findViewById(R.id.emblem);
            name = itemView.findViewById(R.id.name);
            action = itemView.findViewById(R.id.action);
            message = itemView.findViewById(R.id.message);
            secondary = itemView.findViewById(R.id.secondary_text);
            preview = itemView.findViewById(R.id.preview);
            follow = itemView.findViewById(R.id.follow_widget);
            goLive = itemView.findViewById(R.id.go_live);
            secondaryColors = secondary.getTextColors();
            secondaryEllipsize = secondary.getEllipsize();
            secondaryMaxLines = secondary.getMaxLines();
            // A layout maximum of exactly one line is treated as single-line mode.
            secondarySingleLine = secondaryMaxLines == 1;
        }
    }

    public class NotificationViewHolderCustom extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public FloatingActionButton action;
        public ImageView actionImage;
        public CircleImageView pic;

        public NotificationViewHolderCustom(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.engagement_title);
            subtitle = itemView.findViewById(R.id.engagement_subtitle);
            action = itemView.findViewById(R.id.engagement_action);
            actionImage = itemView.findViewById(R.id.engagement_action_image);
            pic = itemView.findViewById(R.id.pic);
        }
    }

    /**
     * Recomputes the header count on a subscription update, so the next getItemCount and position
     * lookups use the new offset.
     */
    @Subscribe
    public void onMessageEvent(SubscriptionUpdateEvent event) {
        firstIdx = CarMeetsApp.getInstance().isNitroMember() ? 1 : 2;

    }
}
