/*
 * Shows a list of post media, photos or videos, as cards in a RecyclerView, pairing each entry of
 * the photo list with the entry at the same index in the link list. Binding loads the media into a
 * CMMediaView, shows an Instagram badge for linked items on four activity types, and records which
 * positions hold videos in focusedMediaViews so that playVideo can start one by position. With no
 * Action set, tapping a card opens the full album at that index; with an Action, the touch
 * listener given to setListener is attached instead. Because getItemViewType returns 0 for every
 * position, every holder created is an ImageViewHolder.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.BlogDetailViewActivity;
import com.norbenor.carmeets.activity.DetailViewActivity;
import com.norbenor.carmeets.activity.EditPostActivity;
import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.activity.ViewAlbumActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ItemActionMessageBinding;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.HorizontalSpaceItemDecoration;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.CMText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BlogDisplayImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Substring searched for in a link to decide whether the Instagram badge is shown.
     */
    private final String INSTAGRAM = "instagram";
    public boolean horizontal = true;
    public boolean allowViewing = false;
    private View.OnTouchListener mListener;
    private Activity mActivity;
    private ArrayList<String> photos = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Maps an adapter position to the media view currently bound there, for video items only; a
     * view sits under at most one key because onBindViewHolder removes its old entry before adding
     * a new one.
     */
    private Map<Integer, CMMediaView> focusedMediaViews;
    /**
     * When null, cards open the album on click and the aspect ratio passed to the media view is
     * -1.
     */
    private Action mAction;

    /**
     * Copies both lists into the adapter's own lists, so later changes to the caller's lists are
     * not seen; index i of photos goes with index i of urls.
     */
    public BlogDisplayImageAdapter(Activity activity, ArrayList<String> photos, ArrayList<String> urls) {
        this.mActivity = activity;
        this.photos.addAll(photos);
        this.urls.addAll(urls);
        this.focusedMediaViews = new HashMap<>();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    public void setListener(View.OnTouchListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_blog_display_image, viewGroup, false);
        ImageViewHolder holder = new ImageViewHolder(v);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_med);
        if (getItemCount() > 1)
            v.getLayoutParams().width = CarMeetsApp.getInstance().getResources().getDisplayMetrics().widthPixels - padding * 2;
        return holder;
    }

    /**
     * Only positions recorded as videos in focusedMediaViews are played: the app-wide player for
     * that position is stopped first, then the bound media view starts playback. Any other
     * position is ignored.
     */
    public void playVideo(int pos) {
        if (focusedMediaViews != null && focusedMediaViews.containsKey(pos)) {
            CarMeetsApp.getInstance().stopVideoPlayer(pos);

            focusedMediaViews.get(pos).playVideo(-1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int i) {
        if (vh instanceof ImageViewHolder) {
            ImageViewHolder holder = (ImageViewHolder) vh;

            String photo = photos.get(i);
            String url = urls.get(i);
            holder.mediaView.setImage(photo, mAction);
            // A non-empty link makes the media view load the photo together with its link;
            // otherwise only the photo is loaded.
            if (url != null && !url.isEmpty()) {
                holder.mediaView.setInstagramImage(photo, url);
            } else {
                holder.mediaView.setImage(photo);
            }
            // A null url makes url.contains throw NullPointerException, which the catch turns into
            // a hidden badge; the badge shows only when the link contains "instagram" and the host
            // activity is one of the types checked in isInstagramMarkedActivities.
            try {
                if (url.contains(INSTAGRAM) && isInstagramMarkedActivities()) {
                    holder.mediaView.instagram.setVisibility(View.VISIBLE);
                } else {
                    holder.mediaView.instagram.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                holder.mediaView.instagram.setVisibility(View.GONE);
            }
            holder.mediaView.setActionRatio(mAction != null ? mAction.aspectRatio : -1);

            // Drops any entry this recycled view had under its previous position before checking
            // whether it holds a video now, so a view moved from a video to a photo can no longer
            // be started by playVideo.
            focusedMediaViews.values().remove(holder.mediaView);
            if (PhotoTools.isVideoUrl(photo)) {
                focusedMediaViews.put(i, holder.mediaView);
            } else {
                holder.mediaView.setAudioVisibility(View.INVISIBLE);
            }

            // The click opens ViewAlbumActivity with the whole photo list and the position
            // captured at bind time.
            if (mAction == null) {
                holder.root.setOnClickListener(view -> {
                    Intent intent = new Intent(mActivity, ViewAlbumActivity.class);
                    intent.putExtra("photos", photos);
                    intent.putExtra("index", i);
                    mActivity.startActivity(intent);
                });
            } else {
                holder.root.setOnTouchListener(mListener);
            }
        } else if (vh instanceof CarouselViewHolder) {
            CarouselViewHolder holder = (CarouselViewHolder) vh;

        }
    }

    /**
     * True only when the host activity is one of these four types; any other activity, or a null
     * reference after detachment, gives false.
     */
    private boolean isInstagramMarkedActivities() {
        return mActivity instanceof DetailViewActivity || mActivity instanceof PostActivity ||
                mActivity instanceof EditPostActivity || mActivity instanceof BlogDetailViewActivity;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Replaces only the photo list; urls keeps its old entries, and no change notification is sent
     * here.
     */
    public void setImages(ArrayList<String> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
    }

    /**
     * Keeps the card root, which receives the click or touch listener, and the media view that
     * each photo is bound into.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public CMMediaView mediaView;
        public ImageView likeImage;
        public View root;

        public ImageViewHolder(View v) {
            super(v);
            root = v;
            mediaView = v.findViewById(R.id.media);
            likeImage = v.findViewById(R.id.like_image);
        }

        public void setAspectRatio(double ratio) {
            mediaView.setActionRatio(ratio);
        }
    }

    public static class CarouselViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView images;
        public CMText vehicleItem;
        public ImageView vehiclePin;
        public CMText eventItem;
        public RelativeLayout eventItemContainer;
        public ImageView eventPin;
        public LinearLayoutManager layoutManager;
        public PagerSnapHelper carouselPageSnapHelper;

        /**
         * Attaches a PagerSnapHelper and a horizontal spacing decoration of the medium padding to
         * the inner list, then looks up the vehicle and event labels and pins.
         */
        public CarouselViewHolder(View v) {
            super(v);

            images = v.findViewById(R.id.list);

            carouselPageSnapHelper = new PagerSnapHelper();
            carouselPageSnapHelper.attachToRecyclerView(images);
            HorizontalSpaceItemDecoration decoration = new HorizontalSpaceItemDecoration(CarMeetsApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.padding_med));
            images.addItemDecoration(decoration);

            vehicleItem = v.findViewById(R.id.vehicle_name);
            vehiclePin = v.findViewById(R.id.vehicle_pin);

            eventItemContainer = v.findViewById(R.id.event_container);
            eventItem = v.findViewById(R.id.event_name);
            eventPin = v.findViewById(R.id.event_pin);
        }

        public void playVideo() {
            View snappedChild = carouselPageSnapHelper.findSnapView(layoutManager);
        }

        public void setLayoutManager(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }
    }

    public static class CaptionViewHolder extends RecyclerView.ViewHolder {
        public CardView articleContainer;
        public TextView text;
        public ItemActionMessageBinding binding;

        public CaptionViewHolder(View v) {
            super(v);

            // Binds the view through the generated ItemActionMessageBinding and also keeps direct
            // references to the text and the article container.
            binding = ItemActionMessageBinding.bind(v);
            text = v.findViewById(R.id.text);
            articleContainer = v.findViewById(R.id.article_container);
        }
    }
}
