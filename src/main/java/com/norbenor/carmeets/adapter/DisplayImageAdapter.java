/*
 * Supplies the pages of a media strip: one row per photo or video URL, preceded by a caption row
 * when caption is not empty. The adapter is built either from an Action, whose photos, urls and
 * aspectRatio drive the binding, or from a bare URL list. With a bare list, a tap opens
 * ViewAlbumActivity on the full list. Rows bound to a video are recorded by adapter position in
 * focusedMediaViews, so that playVideo can start that page's video. The activity reference is
 * dropped when the adapter is detached from its RecyclerView.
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

import androidx.annotation.NonNull;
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
import com.norbenor.carmeets.event.VideoPlayEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.HorizontalSpaceItemDecoration;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.CMText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DisplayImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Substring searched for in an action's source URL to decide whether the Instagram marker is
     * shown.
     */
    private final String INSTAGRAM = "instagram";

    private Activity mActivity;
    private Action mAction;
    private String photo;
    private ArrayList<String> photos;

    public boolean horizontal = true;
    public boolean allowViewing = false;
    private View.OnTouchListener mListener;
    private String caption = "";
    /**
     * Maps an adapter position to the media view currently bound there with a video. It is kept up
     * to date in onBindViewHolder.
     */
    private Map<Integer, CMMediaView> focusedMediaViews;

    public DisplayImageAdapter(Activity activity, Action action) {
        mActivity = activity;
        mAction = action;
        // The adapter holds the action's own list object, so addImageUrls, setImages and
        // removeImage change action.photos as well.
        photos = action.photos;
        focusedMediaViews = new HashMap<>();
    }

    public DisplayImageAdapter(Activity activity, ArrayList<String> images) {
        mActivity = activity;
        photos = images;
        focusedMediaViews = new HashMap<>();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        mActivity = null;
    }

    public void addImageUrls(ArrayList<String> urls) {
        // Appends the URLs as given, without the duplicate check that setImages applies.
        photos.addAll(urls);
        notifyDataSetChanged();
    }

    public void setListener(View.OnTouchListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType==0) {
            View caption = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_image,
                                                                            parent, false);
            ImageViewHolder holder = new ImageViewHolder(caption);
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            int dim = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_med);
            // When there is more than one item (the caption row counts), each image row is
            // narrower than the display by padding_med on both sides. For example, a 1080 px
            // display with 16 px padding gives 1048 px rows. A single item keeps the width it was
            // inflated with.
            if (getItemCount() > 1) {
                caption.getLayoutParams().width = CarMeetsApp.getInstance().getResources().getDisplayMetrics().widthPixels - (dim*2);
            }
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_message,
                                                                            parent, false);
            return new CaptionViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a caption row and type 0 an image row. A non-empty caption takes position 0
        // only; a null caption makes every position a caption row.
        if (caption == null)
            return 1;
        else if (!caption.isEmpty() && position==0)
            return 1;
        else
            return 0;
    }

    public static class CaptionViewHolder extends RecyclerView.ViewHolder {
        public ItemActionMessageBinding binding;
        public TextView text;
        public CardView articleContainer;

        public CaptionViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemActionMessageBinding.bind(itemView);
            text = itemView.findViewById(R.id.text);
            articleContainer = itemView.findViewById(R.id.article_container);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public CMMediaView mediaView;
        public View root;

        public ImageView likeImage;

        public RelativeLayout vehicleItemContainer;
        public CMText vehicleItem;
        public ImageView vehiclePin;
        public RelativeLayout eventItemContainer;
        public CMText eventItem;
        public ImageView eventPin;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;

            mediaView = itemView.findViewById(R.id.media);
            likeImage = itemView.findViewById(R.id.like_image);

            vehicleItemContainer = itemView.findViewById(R.id.vehicle_container);
            vehicleItem = itemView.findViewById(R.id.vehicle_name);
            vehiclePin = itemView.findViewById(R.id.vehicle_pin);
            eventItemContainer = itemView.findViewById(R.id.event_container);
            eventItem = itemView.findViewById(R.id.event_name);
            eventPin = itemView.findViewById(R.id.event_pin);
        }

        public void setAspectRatio(double aspectRatio) {
            mediaView.setActionRatio(aspectRatio);
        }
    }

    /**
     * Holds a nested horizontal RecyclerView paged by a PagerSnapHelper, so a fling settles on a
     * single page, with padding_med spacing between pages, plus vehicle and event labels.
     */
    public static class CarouselViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView images;
        public PagerSnapHelper carouselPageSnapHelper;
        public RelativeLayout vehicleItemContainer;
        public CMText vehicleItem;
        public ImageView vehiclePin;
        public RelativeLayout eventItemContainer;
        public CMText eventItem;
        public ImageView eventPin;
        public LinearLayoutManager layoutManager;

        public CarouselViewHolder(@NonNull View itemView) {
            super(itemView);
            images = itemView.findViewById(R.id.list);
            carouselPageSnapHelper = new PagerSnapHelper();
            carouselPageSnapHelper.attachToRecyclerView(images);
            HorizontalSpaceItemDecoration padding =
                    new HorizontalSpaceItemDecoration(CarMeetsApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.padding_med));
            images.addItemDecoration(padding);

            vehicleItemContainer = itemView.findViewById(R.id.vehicle_container);
            vehicleItem = itemView.findViewById(R.id.vehicle_name);
            vehiclePin = itemView.findViewById(R.id.vehicle_pin);
            eventItemContainer = itemView.findViewById(R.id.event_container);
            eventItem = itemView.findViewById(R.id.event_name);
            eventPin = itemView.findViewById(R.id.event_pin);
        }

        public void playVideo() {
            carouselPageSnapHelper.findSnapView(layoutManager);
        }

        /**
         * Must be called before playVideo, which passes this layout manager to findSnapView.
         */
        public void setLayoutManager(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }
    }

    public void playVideo(int position) {
        // Only positions whose bound media is a video are in the map, and any other position is
        // ignored. The app-wide player for the position is stopped before the stored view is told
        // to play.
        if (focusedMediaViews!=null && focusedMediaViews.containsKey(position)) {
            CarMeetsApp.getInstance().stopVideoPlayer(position);
            focusedMediaViews.get(position).playVideo(-1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Image rows get their media bound here. Caption rows only get the caption text, and
        // carousel holders are left untouched.
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // When a caption row comes first, the photo index is the position minus one. With
            // caption "Hi" and two photos, positions 1 and 2 map to photos 0 and 1.
            photo = photos.get(position - (!caption.isEmpty()?1:0));
            imageHolder.mediaView.setImage(photo, mAction);

        	String _inst = null;
        	// Uses the same offset into action.urls. If urls is absent or too short, _inst stays
        	// null.
        	if (mAction != null && mAction.urls!=null && mAction.urls.size() > position - (!caption.isEmpty()?1:0))
        		_inst = mAction.urls.get(position - (!caption.isEmpty()?1:0));

            // The marker shows only when the source URL contains "instagram" and the activity is
            // one of the four types checked below. A null _inst makes contains throw
            // NullPointerException, which is caught, so the marker is then hidden.
            try {
                if (_inst.contains(INSTAGRAM) && isInstagramMarkedActivities()) {
                    imageHolder.mediaView.instagram.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.mediaView.instagram.setVisibility(View.GONE);
                }
            } catch (NullPointerException ignored) {
                imageHolder.mediaView.instagram.setVisibility(View.GONE);
            }

            imageHolder.mediaView.setActionRatio(mAction != null ? mAction.aspectRatio : -1);

                    // A recycled holder's view may still be mapped under its old position.
                    // Removing it from the values first keeps each view under at most one position
                    // before it is added again for a video.
                    focusedMediaViews.values().remove(imageHolder.mediaView);
                    if (PhotoTools.isVideoUrl(photo)) {
                        focusedMediaViews.put(position, imageHolder.mediaView);
                        imageHolder.mediaView.setVideo(photo);
                    } else
                        imageHolder.mediaView.setAudioVisibility(View.INVISIBLE);
            // With no action, a tap opens the album viewer with the full photo list and this row's
            // adapter position as the index. Otherwise touches go to the listener passed to
            // setListener, which may be null.
            if (mAction == null) {
                imageHolder.root.setOnClickListener(v -> {
                    Intent intent = new Intent(mActivity, ViewAlbumActivity.class);
                    intent.putExtra("photos", photos);
                    intent.putExtra("index", position);
                    mActivity.startActivity(intent);
                });
            } else {
                imageHolder.root.setOnTouchListener(mListener);
            }
        } else if (!(holder instanceof CarouselViewHolder)) {
            ((CaptionViewHolder)holder).text.setText(caption);
        }
    }

    private boolean isInstagramMarkedActivities() {
        // Activity types in which media taken from Instagram is marked.
        return mActivity instanceof DetailViewActivity || mActivity instanceof PostActivity || mActivity instanceof EditPostActivity || mActivity instanceof BlogDetailViewActivity;
    }

    @Override
    public int getItemCount() {
        // For example, 3 photos plus a non-empty caption give 4 rows.
        return photos.size() + (!caption.isEmpty()?1:0);
    }

    public void setImages(ArrayList<String> images) {
        // Rebuilds the list keeping the first occurrence of each URL, in order: [a, b, a] becomes
        // [a, b].
        photos.clear();
        for (String i : images) {
            if (!photos.contains(i))
                photos.add(i);
        }
    }

    public void removeImage(String url) {
        // Removes the first equal URL and rebinds all rows.
        photos.remove(url);
        notifyDataSetChanged();
    }

    @Subscribe
    public void onMessageEvent(VideoPlayEvent event) {
    }
}
