/*
 * Builds the rows of a discussion detail list: caption rows for topic, title and description, then
 * one media row, then one row per car model, then an optional poll row and an optional tag row.
 * getItemCount and getItemViewType work out each row's kind from which fields are non-empty, and
 * onBindViewHolder recounts the same offsets to index into mImages and car2DbModels. The tag row
 * queries the Parse "Tags" class and feeds an expandable list, and the carousel row keeps one
 * scroll listener per view so the centred page plays its video. setAction must run before caption,
 * image or carousel rows are bound, because those binds dereference mAction. The title,
 * description, topic, poll and tag setters do not notify the list.
 */
package com.norbenor.carmeets.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ViewAlbumActivity;
import com.norbenor.carmeets.activity.ViewMakeModelDetailActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.ItemCarModelBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.CMNumberFormatter;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.CommentDatabase;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Poll;
import com.norbenor.carmeets.util.ScaleNumber;
import com.norbenor.carmeets.util.TimeEstimator;
import com.norbenor.carmeets.view.PollView;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DiscussionDetailViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host activity, used for resources, dialogs and starting activities; it is set to null on
     * detach, so binds after that would fail at the padding lookup.
     */
    private AppCompatActivity mActivity;
    /**
     * Set through setAction; the image and carousel binds also overwrite its media field from the
     * vehicle or event.
     */
    private Action mAction = null;
    public String op = "";
    /**
     * Pixel height given to the single image view and to the carousel, truncated to int when
     * applied.
     */
    public double height;

    private OnReplyListener mOnReplyListener;
    /**
     * Replaced by every carousel bind; the scroll listener reads this field when it fires, so it
     * drives the adapter from the latest carousel bind.
     */
    private DisplayImageAdapter adapter;
    /**
     * However many images there are, they take a single row: one image gives an image row, two or
     * more give a carousel row.
     */
    private ArrayList<String> mImages = new ArrayList<String>();
    /**
     * Holds only comments with a non-null user; it is not counted in getItemCount, and only its
     * emptiness is read when choosing row types.
     */
    private List<Comment> mComments = new ArrayList<>();
    /**
     * Static, so it is shared by every instance, and each constructor replaces it; it is keyed by
     * position minus the caption offset, which is 0 for the media row.
     */
    public static Map<Integer, DisplayImageAdapter> mDisplayAdapters;
    /**
     * An empty string for title, description or topic means no caption row for it.
     */
    private String title = "";
    private String description = "";
    private String topic = "";
    private Poll poll = null;
    /**
     * Null or empty means no tag row; setTags stores the caller's list itself.
     */
    private List<String> tagList = null;
    /**
     * Rebuilt on every tag bind.
     */
    private TagExapandabaleListAdapter expandableTagAdapter = null;
    /**
     * Lets a rebind of the same carousel view remove its earlier listener before adding a new one,
     * so each view keeps at most one.
     */
    private final Map<RecyclerView, RecyclerView.OnScrollListener> mCarouselScrollListeners = new HashMap<>();

    /**
     * Replaces the static adapter map, dropping entries held by any earlier instance.
     */
    public DiscussionDetailViewAdapter(AppCompatActivity activity) {
        mActivity = activity;
        mDisplayAdapters = new HashMap<>();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mActivity = null;
    }

    /**
     * Appends without removing duplicates, skips comments whose user is null, and does not notify
     * the list.
     */
    public void addComments(List<Comment> comments) {
        for (Comment comment : comments) {
            if (comment.user != null) {
                mComments.add(comment);
            }
        }
    }

    public interface OnReplyListener {
        void onReply(Comment comment);
    }

    public void setOnReplyListener(OnReplyListener listener) {
        mOnReplyListener = listener;
    }

    /**
     * isFirstNoComment turns false after the first no-comments bind, so the title and text views
     * are built and added only once per adapter.
     */
    private boolean isFirstComment = true;
    private boolean isFirstNoComment = true;
    /**
     * Each model adds one row; setCar2db appends to it.
     */
    private List<Car2DbModel> car2DbModels = new ArrayList<>();

    /**
     * Appends to the models already held rather than replacing them, then redraws every row.
     */
    public void setCar2db(List<Car2DbModel> cars) {
        car2DbModels.addAll(cars);
        notifyDataSetChanged();
    }

    public void setAction(Action action) {
        mAction = action;
    }

    /**
     * onCreateViewHolder returns null for any value not listed here, including the -1 that
     * getItemViewType returns when nothing matches.
     */
    public final class ViewType {
        public static final int CaptionViewHolder = 0;
        public static final int ImageViewHolder = 1;
        public static final int TagViewHolder = 2;
        public static final int NoCommentsViewHolder = 4;
        public static final int CarouselViewHolder = 5;
        public static final int PollViewHolder = 6;
        public static final int CarModelViewHolder = 9;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case ViewType.CaptionViewHolder:

                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_action_message, parent, false);
                return new DisplayImageAdapter.CaptionViewHolder(v);

            case ViewType.ImageViewHolder:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_display_image, parent, false);
                return new DisplayImageAdapter.ImageViewHolder(v);

            case ViewType.TagViewHolder:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_action_tags, parent, false);
                return new TagViewHolder(v);

            case ViewType.PollViewHolder:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pollview, parent, false);
                return new PollViewHolder(v);

            case ViewType.NoCommentsViewHolder:

                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_no_comment, parent, false);
                return new NoCommentsViewHolder(v);
            case ViewType.CarouselViewHolder:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_action_carousel, parent, false);
                return new DisplayImageAdapter.CarouselViewHolder(v);

            case ViewType.CarModelViewHolder:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_car_model, parent, false);
                return new CarModelViewHolder(v);

        }

        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;

        if (!title.isEmpty())
            count++;
        if (!description.isEmpty())
            count++;
        if (!topic.isEmpty())
            count++;

        count += Math.min(1, mImages.size());
        // The inner test is already 0 or 1, so this adds at most one tag row.
        count += Math.min(tagList != null && tagList.size() > 0 ? 1 : 0, 1);
        count += (poll != null ? 1 : 0);
        count += car2DbModels.size();

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int offset = 0;
        boolean hasTitle = !this.title.isEmpty();
        if (hasTitle)
            offset++;
        boolean hasDescription = !this.description.isEmpty();
        if (hasDescription)
            offset++;
        boolean hasTopic = !this.topic.isEmpty();
        if (hasTopic)
            offset++;
        boolean hasPoll = poll != null;
        boolean hasTags = tagList != null && tagList.size() > 0;
        int lastElementPosition = getItemCount() - 1;

        // Caption rows come first, in the order topic, title, description, skipping empty ones.
        if (position < offset) {
            return ViewType.CaptionViewHolder;
        }

        // The media row sits right after the captions, at position == offset.
        if (mImages.size() > 0 && position == offset) {
            if (mImages.size() == 1) {
                return ViewType.ImageViewHolder;
            } else if (mImages.size() > 1) {
                return ViewType.CarouselViewHolder;
            }
        }

        // Cars are placed by counting back from the end past the tag and poll rows, which puts
        // them right after the media row.
        int lastCarPosition = lastElementPosition - (hasTags ? 1 : 0) - (hasPoll ? 1 : 0);
        if (car2DbModels.size() > 0 && position <= lastCarPosition && position > lastCarPosition - car2DbModels.size()) {
            return ViewType.CarModelViewHolder;
        }

        if (hasPoll && position == lastElementPosition - (hasTags ? 1 : 0)) {
            return ViewType.PollViewHolder;
        } else if (tagList != null && tagList.size() > 0 && position == lastElementPosition) {
            return ViewType.TagViewHolder;
        }

        // Checked after every other type, so a last position already matched above keeps that
        // type.
        if (mComments.isEmpty() && position == lastElementPosition) {
            return ViewType.NoCommentsViewHolder;
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_eight);

        if (holder instanceof DisplayImageAdapter.ImageViewHolder) {
            TimeEstimator.startEstimation("loading_image_detail");
            final DisplayImageAdapter.ImageViewHolder imageViewHolder = (DisplayImageAdapter.ImageViewHolder) holder;
            // Offset is the number of non-empty captions; the image row is at position == offset,
            // so position - offset is 0 and picks the first image. Example: topic and title set,
            // position 2, index 0.
            int offset = 0;
            if (!topic.isEmpty()) {
                offset++;
            }
            if (!title.isEmpty()) {
                offset++;
            }
            if (!description.isEmpty()) {
                offset++;
            }
            final String photo = mImages.get(position - offset);
            String url = null;
            // urls is read with the same index as mImages, so it must line up with the image list.
            if (mAction.urls != null && !mAction.urls.isEmpty()) {
                url = mAction.urls.get(position - offset);
            }


            if (url != null && !url.isEmpty()) {
                // instagram
                imageViewHolder.mediaView.setInstagramImage(photo, url);
            } else {
                imageViewHolder.mediaView.setImage(photo);
            }

            imageViewHolder.mediaView.getLayoutParams().height = (int) height;
            // Plays the video at index position - offset, which is 0 for this row.
            imageViewHolder.mediaView.playVideo(position - offset);
            imageViewHolder.mediaView.unMuteVideo();


            // Opens the album viewer with this row's image passed under the "url" extra.
            imageViewHolder.mediaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ViewAlbumActivity.class);
                    intent.putExtra("url", photo);
                    mActivity.startActivity(intent);
                }
            });

            // The vehicle block runs before the event block, so when both are present
            // mAction.media ends up as the event's imageFile.
            if (mAction.vehicle != null) {
                imageViewHolder.vehicleItemContainer.setVisibility(View.VISIBLE);
                imageViewHolder.vehiclePin.setImageResource(R.drawable.icon_vehicles);
                imageViewHolder.vehicleItem.setText(mAction.vehicle.make + " " + mAction.vehicle.model);
                imageViewHolder.vehicleItemContainer.setOnClickListener(view -> CarMeetsApp.getInstance().viewVehicle(mActivity, mAction.vehicle));
                mAction.media = mAction.vehicle.image;
            }

            if (mAction.event != null) {
                imageViewHolder.eventItemContainer.setVisibility(View.VISIBLE);
                imageViewHolder.eventPin.setImageResource(mAction.event.getMarker());
                imageViewHolder.eventItem.setText(mAction.event.name);
                imageViewHolder.eventItem.setOnClickListener(view -> CarMeetsApp.getInstance().viewEvent(mAction.event.getId()));
                List<String> listArray = new ArrayList<>();
                listArray.add(mAction.event.coverImage());
                mAction.media = mAction.event.imageFile;
            }

        } else if (holder instanceof PollViewHolder) {
            PollViewHolder pollViewHolder = (PollViewHolder) holder;
            // Clearing first keeps a rebound or recycled holder from stacking a second title and
            // poll view.
            pollViewHolder.pollLinearLayout.removeAllViews();
            pollViewHolder.pollTitle = new TextView(mActivity);
            pollViewHolder.pollTitle.setText("Poll");
            pollViewHolder.pollTitle.setTextSize(20);
            pollViewHolder.pollTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
            pollViewHolder.pollTitle.setTypeface(null, Typeface.BOLD);
            // Left padding comes from the dimension resource; the other three sides are raw pixel
            // values.
            pollViewHolder.pollTitle.setPadding(padding, 25, 45, 25);
            pollViewHolder.pollLinearLayout.addView(pollViewHolder.pollTitle);


            if(poll!=null){
                if(poll.votes == null){
                    poll.forceInit();
                }
                // Each bind builds a fresh PollView with these margins and adds it below the
                // title.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int marginH = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_detail_title_horizontal);
                int marginV = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_detail_title_vertical);
                layoutParams.setMargins(marginH, marginV, marginH, marginV);
                PollView dynamicPollView = new PollView(mActivity, true);

                dynamicPollView.showPollView(poll);

                dynamicPollView.setVisibility(View.VISIBLE);
                pollViewHolder.pollLinearLayout.setVisibility(View.VISIBLE);
                pollViewHolder.pollLinearLayout.addView(dynamicPollView, layoutParams);
            }

        } else if (holder instanceof TagViewHolder) {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            // Starts from an empty layout, then builds a single group "Tags" whose children are
            // strings of the form tag, "_", count.
            tagViewHolder.tagLinearLayout.removeAllViews();
            HashMap<String, List<String>> expandableTagDetail = new HashMap<>();
            expandableTagDetail.put("Tags", new ArrayList<>());

            // The HashSet removes exact duplicates but does not keep the caller's order.
            List<String> tags = new ArrayList(new HashSet(tagList));

            for(String t : tags) {

                // Lowercasing happens after deduplication, so "Drift" and "drift" both run a
                // query; the contains check below then keeps one " #drift _12" entry when their
                // counts match.
                t = t.toLowerCase();
                String thisTag = " #" + t + " ";

                final AtomicInteger tagCount = new AtomicInteger();
                ParseQuery<ParseObject> tagQuery = ParseQuery.getQuery("Tags");
                tagQuery.whereEqualTo("tag", t);
                List<ParseObject> tagsQueryList = null;
                try {
                    // ParseQuery.find runs synchronously on the calling thread, so this bind waits
                    // for one round trip per distinct tag.
                    tagsQueryList = tagQuery.find();

                    if(!tagsQueryList.isEmpty()){
                        ParseObject tagEntry = tagsQueryList.get(0);
                        // Only the first matching row is read, and its count_action is cast to
                        // Integer; a tag with no row is left out of the list.
                        tagCount.set((Integer) tagEntry.get("count_action"));

                        if(!expandableTagDetail.get("Tags").contains(thisTag+"_"+tagCount)){
                            expandableTagDetail.get("Tags").add(thisTag+"_"+tagCount);
                        }

                    }

                } catch (ParseException e) {
                    // On a query failure the trace is printed and that tag is skipped.
                    e.printStackTrace();
                }

            }
            TagExpandableListView dynamicTagListView = new TagExpandableListView(mActivity);
            // The key set holds only "Tags", so the list has one group at index 0.
            List<String> expandableTagTitleList = new ArrayList(expandableTagDetail.keySet());
            expandableTagAdapter = new TagExapandabaleListAdapter(mActivity, expandableTagTitleList, expandableTagDetail);
            dynamicTagListView.setGroupIndicator(null);
            dynamicTagListView.setAdapter(expandableTagAdapter);
            tagViewHolder.tagLinearLayout.addView(dynamicTagListView);
            // The listeners are attached before expandGroup(0) so the expand listener runs for
            // that first expansion.
            setExpandableTagListener(dynamicTagListView, expandableTagDetail, expandableTagTitleList);
            dynamicTagListView.expandGroup(0);
            TimeEstimator.getLatency("loading_tag_detail");

        } else if (holder instanceof DisplayImageAdapter.CaptionViewHolder) {
            DisplayImageAdapter.CaptionViewHolder captionViewHolder = (DisplayImageAdapter.CaptionViewHolder) holder;
            // This runs for every caption row, so an action with an article shows the article box
            // on each caption.
            if (mAction.hasArticle()) {
                captionViewHolder.binding.articleContainer.setVisibility(View.VISIBLE);
                JSONObject article = mAction.article;
                // optString returns an empty string for a missing key, which hides the image below
                // instead of loading it.
                final String title = article.optString("title");
                final String imagelink = article.optString("imageLink");
                final String url = article.optString("url");
                captionViewHolder.binding.articleName.setText(title);
                if (imagelink.isEmpty()) {
                    captionViewHolder.binding.articleImage.setVisibility(View.GONE);
                } else {
                    Glide.with(CarMeetsApp.getInstance())
                            .load(imagelink)
                            .error(R.drawable.ic_broken_image)
                            .apply(PhotoTools.PREFER_RGB_565)
                            .into(captionViewHolder.binding.articleImage);
                    captionViewHolder.binding.articleImage.setVisibility(View.VISIBLE);
                }

                // Opens the article's url in the in-app web activity.
                captionViewHolder.binding.articleContainer.setOnClickListener(v -> {
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    intent.putExtra("url", url);
                    mActivity.startActivity(intent);
                });
            } else {
                captionViewHolder.binding.articleContainer.setVisibility(View.GONE);
            }
            // The caption text is chosen by position, skipping empty captions in the same order
            // as getItemViewType.
            int captionIndex = position;
            if (topic.isEmpty())
                captionIndex++;
            if (captionIndex >= 1 && title.isEmpty())
                captionIndex++;
            if (captionIndex == 0) {
                captionViewHolder.text.setText(topic);
                captionViewHolder.text.setTextSize(18);
                captionViewHolder.text.setTextColor(mActivity.getResources().getColor(R.color.textColorSecondary));
                int padding_px = PhotoTools.pxFromDp(4);
                captionViewHolder.text.setPadding(padding_px, padding_px, padding_px, padding_px);
            } else if (captionIndex == 1) {
                captionViewHolder.text.setText(title);
                captionViewHolder.text.setTextSize(18);
                int padding_px = PhotoTools.pxFromDp(4);
                captionViewHolder.text.setPadding(padding_px, padding_px, padding_px, padding_px);
            } else if (captionIndex == 2) {
                captionViewHolder.text.setText(description);
                captionViewHolder.text.setTextSize(16);
            }

        } else if (holder instanceof NoCommentsViewHolder) {

            final NoCommentsViewHolder noCommentsViewHolder = (NoCommentsViewHolder) holder;
            int leftMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_med);
            // After the first no-comments bind this branch adds nothing, so a later no-comments
            // holder is not filled.
            if (isFirstNoComment) {
                noCommentsViewHolder.commentTitle = new TextView(mActivity);
                noCommentsViewHolder.commentTitle.setVisibility(View.VISIBLE);
                noCommentsViewHolder.commentTitle.setText("Answers");
                noCommentsViewHolder.commentTitle.setTextSize(20);
                noCommentsViewHolder.commentTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
                noCommentsViewHolder.commentTitle.setTypeface(null, Typeface.BOLD);
                noCommentsViewHolder.commentTitle.setPadding(padding, 35, 45, 35);
                // Both texts are built in code and appended to the holder's root LinearLayout.
                int emptyPadding = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_42);
                noCommentsViewHolder.text = new TextView(mActivity);

                noCommentsViewHolder.text.setGravity(Gravity.CENTER);
                noCommentsViewHolder.text.setPadding(emptyPadding, emptyPadding, emptyPadding, emptyPadding);
                noCommentsViewHolder.text.setText("No Answers");
                noCommentsViewHolder.text.setTextColor(mActivity.getResources().getColor(ThemeManager.getInstance().textColorSecondary()));

                noCommentsViewHolder.commentLayout.addView(noCommentsViewHolder.commentTitle);
                noCommentsViewHolder.commentLayout.addView(noCommentsViewHolder.text);
                isFirstNoComment = false;
            }
        } else if(holder instanceof DisplayImageAdapter.CarouselViewHolder){
            TimeEstimator.startEstimation("loading_carousel_detail");
            final DisplayImageAdapter.CarouselViewHolder carouselViewHolder = (DisplayImageAdapter.CarouselViewHolder) holder;
            // Same caption offset as the image branch; the carousel row is at position == offset,
            // so index 0 is the image opened on click.
            int offset = 0;
            if (!topic.isEmpty()) {
                offset++;
            }
            if (!title.isEmpty()) {
                offset++;
            }
            if (!description.isEmpty()) {
                offset++;
            }
            final String url = mImages.get(position-offset);

            carouselViewHolder.images.setVisibility(View.VISIBLE);
            // A new horizontal layout manager and a new DisplayImageAdapter are made on every
            // bind; the adapter gets the full image list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            carouselViewHolder.images.setLayoutManager(layoutManager);

            adapter = new DisplayImageAdapter(mActivity, mAction);
            adapter.allowViewing =true;

            carouselViewHolder.images.setAdapter(adapter);
            adapter.setImages(mImages);
            carouselViewHolder.setLayoutManager(layoutManager);
            // The key is position - offset, so the carousel adapter is stored under 0.
            mDisplayAdapters.put(position-offset, adapter);
            // Drops the listener added by an earlier bind of this same view so scroll events are
            // not handled twice.
            RecyclerView.OnScrollListener oldScrollListener = mCarouselScrollListeners.remove(carouselViewHolder.images);
            if (oldScrollListener != null) {
                carouselViewHolder.images.removeOnScrollListener(oldScrollListener);
            }
            RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The snap helper finds the page nearest the centre, and that page's video is
                    // played as the user scrolls.
                    View centerView = carouselViewHolder.carouselPageSnapHelper.findSnapView(layoutManager);
                    if (centerView != null) {
                        int pos = layoutManager.getPosition(centerView);
                        adapter.playVideo(pos);
                    }
                }
            };
            carouselViewHolder.images.addOnScrollListener(scrollListener);
            mCarouselScrollListeners.put(carouselViewHolder.images, scrollListener);

            carouselViewHolder.images.getLayoutParams().height = (int) height;


            carouselViewHolder.images.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ViewAlbumActivity.class);
                    intent.putExtra("url", url);
                    mActivity.startActivity(intent);
                }
            });

            if (mAction.vehicle != null) {
                carouselViewHolder.vehicleItemContainer.setVisibility(View.VISIBLE);
                carouselViewHolder.vehiclePin.setImageResource(R.drawable.icon_vehicles);
                carouselViewHolder.vehicleItem.setText(mAction.vehicle.make + " " + mAction.vehicle.model);
                carouselViewHolder.vehicleItemContainer.setOnClickListener(view -> CarMeetsApp.getInstance().viewVehicle(mActivity, mAction.vehicle));
                // As in the image branch, an event overrides the vehicle's media value when both
                // exist.
                mAction.media = mAction.vehicle.image;
            }

            if (mAction.event != null) {
                carouselViewHolder.eventItemContainer.setVisibility(View.VISIBLE);
                carouselViewHolder.eventPin.setImageResource(mAction.event.getMarker());
                carouselViewHolder.eventItem.setText(mAction.event.name);
                carouselViewHolder.eventItemContainer.setOnClickListener(view -> CarMeetsApp.getInstance().viewEvent(mAction.event.getId()));
                List<String> listArray = new ArrayList<>();
                listArray.add(mAction.event.coverImage());
                mAction.media = mAction.event.imageFile;
            }
            TimeEstimator.getLatency("loading_carousel_detail");
        } else if(holder instanceof CarModelViewHolder){
            // The media row counts as one however many images there are. Example: title and 3
            // images put cars at positions 2 and 3, which map to models 0 and 1.
            int offset = 0;
            boolean hasTopic = !topic.isEmpty();
            boolean hasTitle = !title.isEmpty();
            boolean hasDescription = !description.isEmpty();
            boolean hasMedia = !mImages.isEmpty();
            if (hasTitle)
                offset++;
            if (hasDescription)
                offset++;
            if (hasTopic)
                offset++;
            if(hasMedia)
                offset++;

            CarModelViewHolder carModelViewHolder = (CarModelViewHolder) holder;
            Car2DbModel car2DbModel = car2DbModels.get(position-offset);

            Glide.with(CarMeetsApp.getInstance())
                    .load(car2DbModel.getModelImage())
                    .error(R.drawable.default_car_model)
                    .dontAnimate()
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(carModelViewHolder.binding.image);

            carModelViewHolder.binding.countOwners.setText(CMNumberFormatter.format(car2DbModel.ownerCount)+" owners");
            carModelViewHolder.binding.countVehicles.setText(CMNumberFormatter.format(car2DbModel.vehicleCount)+" vehicles");
            carModelViewHolder.binding.name.setText(car2DbModel.getMakeModelName());

            // The model is handed over through a static field on the detail activity, set just
            // before the activity is started.
            carModelViewHolder.binding.layout.setOnClickListener(view -> {
                Intent intent = new Intent(mActivity, ViewMakeModelDetailActivity.class);
                ViewMakeModelDetailActivity.car2DbModel = car2DbModel;
                mActivity.startActivity(intent);
            });

        }


    }

    /**
     * Wraps the item_car_model layout through its generated view binding.
     */
    protected static class CarModelViewHolder extends RecyclerView.ViewHolder {

        public ItemCarModelBinding binding;

        public CarModelViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemCarModelBinding.bind(itemView);
        }
    }

    /**
     * The root view is the comment layout; title and text are built and added during the bind.
     */
    private static class NoCommentsViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public TextView commentTitle;
        public LinearLayout commentLayout;

        public NoCommentsViewHolder(View view) {
            super(view);
            commentLayout = (LinearLayout) view;
        }
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout tagLinearLayout;

        public TagViewHolder(View view) {
            super(view);
            tagLinearLayout = (LinearLayout) view;
        }
    }

    private static class PollViewHolder extends RecyclerView.ViewHolder {
        public TextView pollTitle;
        public LinearLayout pollLinearLayout;

        public PollViewHolder(View view) {
            super(view);
            pollLinearLayout = (LinearLayout) view;
        }
    }

    /**
     * Shows one group per key of tagDetail, each with that key's entry strings as children.
     */
    private class TagExapandabaleListAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<String> tagTitle;
        private HashMap<String, List<String>> tagDetail;

        public TagExapandabaleListAdapter(Context context, List<String> expandableTagTitleList, HashMap<String, List<String>> expandableTagDetail) {
            this.context = context;
            this.tagTitle = expandableTagTitleList;
            this.tagDetail = expandableTagDetail;
        }

        @Override
        public int getGroupCount() {
            return this.tagTitle.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this.tagDetail.get(this.tagTitle.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.tagTitle.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this.tagDetail.get(this.tagTitle.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Inflates the static group header once and reuses it; no group data is bound to it.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater tagLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = tagLayoutInflater.inflate(R.layout.item_tag_title, null);
            }
            return convertView;
        }

        /**
         * Each child string is split at its last underscore into the shown tag text and its post
         * count.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final String detailText = (String) getChild(groupPosition, childPosition);

            if (convertView == null) {
                LayoutInflater detailLayoutInflater = (LayoutInflater) context.getSystemService((Context.LAYOUT_INFLATER_SERVICE));
                convertView = detailLayoutInflater.inflate(R.layout.item_tag_expandable, null);
            }
            TextView tagName = convertView.findViewById(R.id.tagName);
            TextView tagPosts = convertView.findViewById(R.id.n_post);

            // The name is the text before the last "_" and the count is the text after it, so
            // " #drift _12" shows " #drift " and 12.
            String tn = detailText.substring(0, detailText.lastIndexOf("_"));
            tagName.setText(tn);

            tagName.setOnClickListener(v -> CarMeetsApp.getInstance().tagNameListener(mActivity,tagName));

            // Taking the last segment of split("_") still works for a tag containing "_". Example:
            // " #my_car _5" gives name " #my_car " and count 5.
            int npost = Integer.valueOf(detailText.split("_")[detailText.split("_").length-1]);
            String value = ScaleNumber.getScaledNumber(npost);
            // Counts of 0 and 1 use the singular "post".
            if (npost > 1) {
                tagPosts.setText(value+" posts");
            } else {
                tagPosts.setText(value+" post");
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * None of the title, description, topic, poll or tag setters call notifyDataSetChanged, so the
     * caller must refresh the list afterwards.
     */
    public void setQuestionTitle(String title) {
        this.title = title;
    }

    public void setQuestionDescription(String description) {
        this.description = description;
    }

    public void setQuestionTopic(String topic) {
        this.topic = topic;
    }

    public void setPoll(Poll p) {
        this.poll = p;
    }

    public void setTags(List<String> tags) {
        this.tagList = tags;
    }

    /**
     * Replaces all images; addImages appends instead. Both redraw every row.
     */
    public void setImages(List<String> images) {
        mImages.clear();
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    public void addImages(List<String> images) {
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    /**
     * On confirmation a non-cancellable loading dialog is shown while the comment is deleted. On
     * success the comment is removed locally, the list refreshes, and the CommentDatabase count
     * for the parent object drops by one before the comment entry is removed; on failure only the
     * dialog closes.
     */
    private void confirmDelete(final Comment comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(R.string.remove_comment)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    final DonutDialog loadingDialog = new DonutDialog(mActivity);
                    loadingDialog.setMessage(mActivity.getString(R.string.removing_comment));
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    comment.delete(e -> {
                        loadingDialog.dismiss();
                        if (e == null) {
                            Toast.makeText(mActivity, R.string.comment_removed, Toast.LENGTH_SHORT).show();
                            mComments.remove(comment);
                            notifyDataSetChanged();
                            CommentDatabase.getInstance().increment(comment.getObject().getObjectId(), -1);
                            CommentDatabase.getInstance().removeComment(comment.getObject().getObjectId(), comment.parseObject.getObjectId());
                        }
                    });
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * The expand and collapse listeners turn the R.id.expand icon by -90 and +90 degrees;
     * findViewById returns the first such view in the list's hierarchy.
     */
    private void setExpandableTagListener(final ExpandableListView expandableTags, final HashMap<String, List<String>> expandableTagDetail, final List<String> expandableListTitle) {
        expandableTags.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // On expand the icon is checked for null before it is rotated.
                if (expandableTags.findViewById(R.id.expand) != null) {
                    ImageView expandIcon = (ImageView) expandableTags.findViewById(R.id.expand);
                    expandableTags.findViewById(R.id.expand).setRotation(expandIcon.getRotation() - 90);
                    expandTagList(expandableTags, expandableTagDetail, expandableListTitle, groupPosition);
                }
            }
        });

        expandableTags.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                ImageView expandIcon = (ImageView) expandableTags.findViewById(R.id.expand);
                expandableTags.findViewById(R.id.expand).setRotation(expandIcon.getRotation() + 90);
                // Collapsing resets the list's height to wrap its remaining content.
                expandableTags.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });

        expandableTags.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });
    }

    private void expandTagList(ExpandableListView expandableTags, HashMap<String, List<String>> expandableTagDetail, List<String> expandableListTitle, int groupPosition) {
    }

    /**
     * A fresh instance is created for every tag bind and added to the tag row's LinearLayout.
     */
    private class TagExpandableListView extends ExpandableListView {

        public TagExpandableListView(Context context) {
            super(context);
        }

        // Measure with a large AT_MOST height so every tag row is laid out inside the RecyclerView.
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(999999, View.MeasureSpec.AT_MOST));
        }
    }

}
