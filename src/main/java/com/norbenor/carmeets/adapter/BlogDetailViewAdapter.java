/*
 * Renders one Action's blog post as RecyclerView rows: each entry of blogPostContent becomes a
 * caption, a single image or video, a carousel or a poll row, followed by optional event, vehicle
 * and tag rows. getItemCount and getItemViewType work out this row order from the Action.
 * onCreateViewHolder inflates a holder for each type, and onBindViewHolder fills it by reading the
 * matching JSON entry at the same position. Holders that play a single video are kept in a shared
 * list, which releaseAllVideos, resumeMainVideo and stopMainVideo act on. setAction must be called
 * before the list asks for its count, and setTags must be called before the tag row binds.
 */
package com.norbenor.carmeets.adapter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ViewAlbumActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Poll;
import com.norbenor.carmeets.util.ScaleNumber;
import com.norbenor.carmeets.util.TimeEstimator;
import com.norbenor.carmeets.view.CMText;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogDetailViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AppCompatActivity mActivity;
    private OnReplyListener mOnReplyListener;


    public double height;
    /**
     * Static map shared by every instance; each new adapter replaces it with an empty map in its
     * constructor.
     */
    public static Map<Integer, DisplayImageAdapter> mDisplayAdapters;
    public String op = "";
    private Action mAction = null;
    private ArrayList<String> mImages = new ArrayList<>();
    private List<Comment> mComments = new ArrayList<>();
    private String title = "";
    /**
     * Tag strings shown in the tag row, supplied through setTags; whether that row exists at all
     * is decided by mAction.tags instead.
     */
    private List<String> tagList = null;
    private TagExapandabaleListAdapter expandableTagAdapter = null;
    /**
     * Adapter-wide flag, so the comment header views are built in only the first no-comment holder
     * that binds.
     */
    private boolean isFirstNoComment = true;
    private boolean checkedVehicle = false;
    private boolean checkedEvent = false;
    private List<Car2DbModel> car2DbModels = new ArrayList<>();
    /**
     * Single-image holders whose current content is a video, so the video helpers below can act on
     * exactly those players.
     */
    private ArrayList<DisplayImageAdapter.ImageViewHolder> boundVideoPlayingActionViewHolders = new ArrayList<>();
    /**
     * Keyed by the carousel's inner RecyclerView, so rebinding a recycled holder can find and
     * remove the listener added on its previous bind.
     */
    private final Map<RecyclerView, RecyclerView.OnScrollListener> carouselScrollListeners = new HashMap<>();


    public  BlogDetailViewAdapter(AppCompatActivity activity){
        super();
        mActivity = activity;
        mDisplayAdapters = new HashMap<>();
    }

    /**
     * Row type ids returned by getItemViewType; onCreateViewHolder also switches on a
     * DiscussionDetailViewAdapter id, so Java requires those case values to stay distinct from
     * these.
     */
    public final class ViewType {
        public static final int CaptionViewHolder = 0;
        public static final int ImageViewHolder = 1;
        public static final int TagViewHolder = 2;
        public static final int NoCommentsViewHolder = 4;
        public static final int CarouselViewHolder = 5;
        public static final int PollViewHolder = 6;
        public static final int VehicleTagHolder  = 7;
        public static final int EventTagHolder = 8;
    }

    /**
     * Unregisters from EventBus only if registered, because unregistering an unregistered
     * subscriber throws; mActivity is then cleared, and binding reads it first, so the adapter
     * should not be bound again after this.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if(EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().unregister(this);
        this.mActivity = null;
    }

    public void setAction(Action action) {
        this.mAction = action;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ViewType.CaptionViewHolder:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_action_message, parent, false);
                return new BlogDisplayImageAdapter.CaptionViewHolder(view);
            case ViewType.ImageViewHolder:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_blog_display_image, parent, false);
                return new DisplayImageAdapter.ImageViewHolder(view);
            case ViewType.CarouselViewHolder:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_blog_carousel, parent, false);
                return new DisplayImageAdapter.CarouselViewHolder(view);
            case ViewType.PollViewHolder:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pollview, parent, false);
                return new PollViewHolder(view);
            case ViewType.TagViewHolder:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_tags, parent, false);
                return new TagViewHolder(view);
            case ViewType.VehicleTagHolder:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_tag, parent, false);
                return new VehicleTagHolder(view);
            case ViewType.EventTagHolder:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_tag, parent, false);
                return new EventTagHolder(view);
            case ViewType.NoCommentsViewHolder:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_comment, parent, false);
                return new NoCommentsViewHolder(view);
            case DiscussionDetailViewAdapter.ViewType.CarModelViewHolder:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_model, parent, false);
                return new DiscussionDetailViewAdapter.CarModelViewHolder(view);
        }
        return null;
    }
    /**
     * Releases every tracked video player and then empties the list, so later binds start tracking
     * from scratch.
     */
    public void releaseAllVideos() {
        for (DisplayImageAdapter.ImageViewHolder imageHolder : boundVideoPlayingActionViewHolders) {
            imageHolder.mediaView.releaseVideo();
        }
        boundVideoPlayingActionViewHolders.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder poker, int position) {
        // Horizontal start padding shared by the caption text, the poll view and the comment
        // title.
        final int onPad = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_eight);

        // Content rows come first, so for image, carousel, poll and caption holders the adapter
        // position doubles as the index into blogPostContent.
        if (poker instanceof DisplayImageAdapter.ImageViewHolder) {
            DisplayImageAdapter.ImageViewHolder holder = (DisplayImageAdapter.ImageViewHolder) poker;
            try {

                JSONObject mediaContent =
                        mAction.blogPostContent.getJSONObject(position).getJSONObject("mediaContent");
                // A single-image row has exactly one url (getItemViewType checks this), so only
                // index 0 of photos and urls is read.
                final String photo = mediaContent.getJSONArray("photos").getString(0);
                String url = mediaContent.getJSONArray("urls").getString(0);
                // A non-empty url is passed along with the photo to the Instagram loader; an empty
                // one falls back to showing the plain photo.
                if (url != null && !url.isEmpty() ){
                    holder.mediaView.setInstagramImage(photo,url);
                }else{
                    holder.mediaView.setImage(photo);
                }

                double aspectRatio = mediaContent.getDouble("aspectRatio");
                // Fits the media to full screen width, e.g. a 1080 px screen and aspectRatio 1.5
                // gives a 720 px height.
                holder.mediaView.getLayoutParams().height = (int) (CarMeetsApp.getScreenWidth() / aspectRatio);

                // Removing first keeps a recycled holder from being listed twice, and drops it
                // when it is rebound to a still photo.
                boundVideoPlayingActionViewHolders.remove(holder);
                if (PhotoTools.isVideoUrl(url)) {
                    boundVideoPlayingActionViewHolders.add(holder);
                    holder.mediaView.setVideo(url);
                    holder.mediaView.playVideo();
                    holder.mediaView.setAudioVisibility(View.VISIBLE);
                }

                // Opens the album viewer on the photo, sent under the "url" extra.
                holder.mediaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ViewAlbumActivity.class);
                        intent.putExtra("url", photo);
                        mActivity.startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        } else if (poker instanceof DisplayImageAdapter.CarouselViewHolder) {
            // Carousel rows hold two or more media entries, shown in a horizontal inner list with
            // one page per photo.
            final DisplayImageAdapter.CarouselViewHolder holder = (DisplayImageAdapter.CarouselViewHolder) poker;
            try {
                JSONObject mediaContent =
                        mAction.blogPostContent.getJSONObject(position).getJSONObject("mediaContent");
                JSONArray photos = mediaContent.getJSONArray("photos");
                JSONArray urls = mediaContent.getJSONArray("urls");
                ArrayList<String> photoList = new ArrayList<>();
                ArrayList<String> urlList = new ArrayList<>();
                // Loops over photos and reads urls at the same index, so urls needs at least as
                // many entries as photos; otherwise getString throws a JSONException that the
                // catch below logs.
                for (int i=0; i < photos.length(); i++) {
                    photoList.add(photos.getString(i));
                    urlList.add(urls.getString(i));
                }
                holder.images.setVisibility(View.VISIBLE);

                final LinearLayoutManager mManager = new LinearLayoutManager(mActivity);
                mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // A new inner adapter and layout manager are made on every bind, so a recycled
                // carousel never keeps the previous post's photos.
                final BlogDisplayImageAdapter adapter = new BlogDisplayImageAdapter(mActivity, photoList,urlList);
                adapter.allowViewing = true;
                holder.images.setLayoutManager(mManager);
                holder.images.setAdapter(adapter);


                double aspectRatio = mediaContent.getDouble("aspectRatio");
                // Same width-over-aspect-ratio height rule as the single image, applied to the
                // whole carousel.
                holder.images.getLayoutParams().height = (int) (CarMeetsApp.getScreenWidth() / aspectRatio);

                    holder.setLayoutManager(mManager);
                    // Drops the listener from an earlier bind of this same RecyclerView, so stale
                    // listeners do not keep driving old adapters.
                    RecyclerView.OnScrollListener oldScrollListener = carouselScrollListeners.remove(holder.images);
                    if (oldScrollListener != null) holder.images.removeOnScrollListener(oldScrollListener);
                    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The snap helper reports the page currently snapped in view, and the
                        // video at that adapter position is the one asked to play.
                        View centerView = holder.carouselPageSnapHelper.findSnapView(mManager);

                        if (centerView != null) {
                            int position = mManager.getPosition(centerView);
                            adapter.playVideo(position);
                        }
                    }
                };
                carouselScrollListeners.put(holder.images, scrollListener);
                holder.images.addOnScrollListener(scrollListener);

                // Opens the album viewer with no extras, unlike the single-image click above.
                holder.images.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ViewAlbumActivity.class);
                        mActivity.startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;

        } else if(poker instanceof PollViewHolder){
            final PollViewHolder pollViewHolder=(PollViewHolder)poker;


            TimeEstimator.startEstimation("loading_poll_detail");

            // Clears the views added on any earlier bind, so the title is made again here and the
            // poll view is added only when its query returns.
            pollViewHolder.pollLinearLayout.removeAllViews();

            pollViewHolder.pollTitle = new TextView(mActivity);
            pollViewHolder.pollTitle.setText("Poll");
            pollViewHolder.pollTitle.setTextSize(20);
            pollViewHolder.pollTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
            pollViewHolder.pollTitle.setTypeface(null, Typeface.BOLD);
            pollViewHolder.pollTitle.setPadding(PhotoTools.pxFromDp(16),
                    PhotoTools.pxFromDp(16), 0, 0);

            pollViewHolder.pollLinearLayout.addView(pollViewHolder.pollTitle);

            try {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Polls");
                // The poll is looked up by the pollId stored in this entry's pollContent object.
                query.whereEqualTo("objectId",mAction.blogPostContent.getJSONObject(position).getJSONObject("pollContent").getString("pollId"));
                // The query object is stored as a tag so the async callback can tell whether this
                // holder still belongs to it.
                pollViewHolder.pollLinearLayout.setTag(query);
                query.getFirstInBackground((PollModel, e) -> {
                    // If the holder was rebound before the result came back, its tag now holds a
                    // newer query, and this stale result is dropped.
                    if (pollViewHolder.pollLinearLayout.getTag() != query) return;
                    // On a Parse error or an empty result, only the title stays in the layout.
                    if (e != null || PollModel == null) {
                        if (e != null) e.printStackTrace();
                        return;
                    }
                    Poll poll = new Poll(PollModel);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    int marginH = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_detail_title_horizontal);
                    int marginV = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_detail_title_vertical);
                    // Horizontal and vertical margins come from the detail-title dimensions, so
                    // the poll lines up with the title text.
                    layoutParams.setMargins(marginH, marginV, marginH, marginV);

                    PollView pollView = new PollView(mActivity, true);
                    pollView.showPollView(poll);
                    pollView.setVisibility(View.VISIBLE);
                    pollView.setPadding(onPad, PhotoTools.pxFromDp(8), 45, 25);
                    pollViewHolder.pollLinearLayout.setVisibility(View.VISIBLE);
                    pollViewHolder.pollLinearLayout.addView(pollView, layoutParams);
                });

            }catch(JSONException e){
                e.printStackTrace();
            }
        }else if(poker instanceof TagViewHolder){
            final TagViewHolder tagViewHolder=(TagViewHolder)poker;
            // Timing for the tag row starts here and is read by getLatency once the list is built,
            // so it includes every tag query.
            TimeEstimator.startEstimation("loading_tag_detail");
            tagViewHolder.tagLinearLayout.removeAllViews();
            final HashMap<String,List<String>> expandableTagDetail=new HashMap<>();
            List<String> tempExpand=new ArrayList<>();
            expandableTagDetail.put("Tags",tempExpand);
            // A HashSet drops exact duplicate strings, but it does not keep the order in which
            // tags were given.
            List<String> hashTempExpandList=new ArrayList<>(new HashSet<>(tagList));
            for(String temp:hashTempExpandList) {
                // Lower-casing happens after the HashSet step, so tags that differ only in case
                // pass it; the contains check below then skips an entry whose text and count
                // already appear.
                temp = temp.toLowerCase();
                // Entry text is " #tag " plus "_" and the post count, e.g. " #bmw _12";
                // getChildView splits this back at the last underscore.
                String tagStringListener = " #" + temp + " ";
                AtomicInteger n_post = new AtomicInteger();
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Tags");
                query.whereEqualTo("tag", temp);


                try {
                    // find() blocks until Parse replies, so every count is known before the
                    // adapter below is built.
                    List<ParseObject> list = query.find();
                    // A tag with no row in the Tags class is left out of the list.
                    if (!list.isEmpty()) {
                        ParseObject parseObject = list.get(0);
                        // The count comes from count_action on the first matching Tags row.
                        n_post.set((int) parseObject.get("count_action"));

                        if(!(expandableTagDetail.get("Tags").contains(tagStringListener+"_"+n_post))){
                            expandableTagDetail.get("Tags").add(tagStringListener + "_" + n_post);
                        }

                    }
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }

            }
            // A fresh expandable list is added on each bind, because the container was emptied
            // above.
            TagExpandableListView expandableTag=new TagExpandableListView(mActivity);
            // Holds one group title, "Tags", since that is the only key put into the map.
            List<String> expandableTagTitleList = new ArrayList<>(expandableTagDetail.keySet());

            expandableTagAdapter=new TagExapandabaleListAdapter(mActivity,expandableTagTitleList,expandableTagDetail);
            expandableTag.setGroupIndicator(null);
            expandableTag.setAdapter(expandableTagAdapter);
            tagViewHolder.tagLinearLayout.addView(expandableTag);
            // Listeners are attached before expandGroup(0), so the first expansion also goes
            // through the expand listener.
            setExpandableTagListener(expandableTag, expandableTagDetail, expandableTagTitleList);
            expandableTag.expandGroup(0);
            TimeEstimator.getLatency("loading_tag_detail");
        } else if (poker instanceof BlogDisplayImageAdapter.CaptionViewHolder) {
            String message = "";
            try {
                // Caption text comes from the "text" field of this entry's textContent object.
                message = mAction.blogPostContent.getJSONObject(position).getJSONObject("textContent").getString("text");
                BlogDisplayImageAdapter.CaptionViewHolder holder = (BlogDisplayImageAdapter.CaptionViewHolder)poker;

                // The article card is shown or hidden on each bind, so a recycled holder never
                // keeps a card from another post.
                if (mAction.hasArticle()) {
                    holder.binding.articleContainer.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = mAction.article;
                    String title = jsonObject.optString("title");
                    String imageLink = jsonObject.optString("imageLink");
                    String url = jsonObject.optString("url");

                    holder.binding.articleName.setText(title);
                    // An article with no imageLink hides the image view instead of loading an
                    // empty address.
                    if (imageLink.isEmpty()) {
                        holder.binding.articleImage.setVisibility(View.GONE);
                    } else {
                        Glide.with(CarMeetsApp.getInstance()).load(imageLink)
                                .error(R.drawable.ic_broken_image)
                                .apply(PhotoTools.PREFER_RGB_565).into(holder.binding.articleImage);
                        holder.binding.articleImage.setVisibility(View.VISIBLE);
                    }

                    // Tapping the card opens the article's url in WebActivity.
                    holder.binding.articleContainer.setOnClickListener(v -> {
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        intent.putExtra("url", url);
                        mActivity.startActivity(intent);
                    });
                } else {
                    holder.binding.articleContainer.setVisibility(View.GONE);
                }

                holder.text.setText(message);
                holder.text.setTextSize(16);
                // Fixed text size and padding; only the start padding comes from a dimension
                // resource.
                holder.text.setPadding(onPad, 35, 45, 35);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;

        }else if(poker instanceof NoCommentsViewHolder) {

            final NoCommentsViewHolder holder = (NoCommentsViewHolder) poker;

            // Once the flag is cleared, later no-comment holders bind with nothing added to them.
            if (isFirstNoComment) {
                holder.commentTitle = new TextView(mActivity);
                holder.commentTitle.setVisibility(View.VISIBLE);
                holder.commentTitle.setText("Comments");
                holder.commentTitle.setTextSize(20);
                holder.commentTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
                holder.commentTitle.setTypeface(null, Typeface.BOLD);
                holder.commentTitle.setPadding(onPad, 35, 45, 35);
                final int pad = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_42);

                holder.text = new TextView(mActivity);
                holder.text.setGravity(Gravity.CENTER);
                holder.text.setPadding(pad, pad, pad, pad);
                holder.text.setText(R.string.no_comments);
                // The message text colour follows the current theme's secondary text colour.
                holder.text.setTextColor(mActivity.getResources().getColor(ThemeManager.getInstance().textColorSecondary()));

                holder.commentLayout.addView(holder.commentTitle);
                holder.commentLayout.addView(holder.text);
                isFirstNoComment=false;
            }
            return;

        }else if(poker instanceof VehicleTagHolder){
            final VehicleTagHolder vehicleTag =(VehicleTagHolder)poker;
                        // If the Action has no vehicle, the holder is left as it is.
                        if (mAction.vehicle != null) {
                            vehicleTag.vehicleItemContainer.setVisibility(View.VISIBLE);
                            vehicleTag.vehiclePin.setImageResource(R.drawable.icon_vehicles);
                            // Shows make and model separated by a space.
                            vehicleTag.vehicleItem.setText(mAction.vehicle.make + " " + mAction.vehicle.model);
                            vehicleTag.vehicleItemContainer.setOnClickListener(view -> CarMeetsApp.getInstance().viewVehicle(mActivity, mAction.vehicle));
                            // Writes the vehicle image into the shared Action; if both the vehicle
                            // and event rows bind, the one that binds last leaves its image in
                            // mAction.media.
                            mAction.media = mAction.vehicle.image;
                        }
            }

        else if(poker instanceof EventTagHolder){
            final EventTagHolder eventTagHolder=(EventTagHolder)poker;

                        if (mAction.event != null) {
                            eventTagHolder.eventItemContainer.setVisibility(View.VISIBLE);
                            // The pin icon is whatever marker the event supplies.
                            eventTagHolder.eventPin.setImageResource(mAction.event.getMarker());
                            eventTagHolder.eventItem.setText(mAction.event.name);
                            // The click listener sits on the event name text, not the whole
                            // container, and opens the event by its id.
                            eventTagHolder.eventItem.setOnClickListener(view -> CarMeetsApp.getInstance().viewEvent(mAction.event.getId()));
                            ArrayList<String> event = new ArrayList<>();
                            event.add(mAction.event.coverImage());
                            // Writes the event image into the shared Action, as the vehicle row
                            // does with its own image.
                            mAction.media = mAction.event.imageFile;
                        }

        }

    }

    @Override
    public int getItemCount() {
        // Counts one row per content entry plus one each for an event, a vehicle and a non-empty
        // tag list; e.g. 3 entries with an event and tags gives 5.
        int n=0;
        if(mAction.blogPostContent!=null){
            n+=mAction.blogPostContent.length();
        }
        if(mAction.event!=null){
            n += 1;
        }
        if(mAction.vehicle!=null){
            n += 1;
        }
        if(mAction.tags != null && mAction.tags.size() > 0){
            n+=1;
        }

        return n;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // blog post content first, then event, vehicle and tags at the end
            int tagCount = (mAction.tags != null && mAction.tags.size() > 0) ? 1 : 0;
            int vehicleCount = mAction.vehicle  != null ? 1 : 0;
            int eventCount = mAction.event != null ? 1 : 0;
            // With 3 entries, an event and tags (5 rows): position 4 is tags, the vehicle test
            // checks position 3 but has no vehicle, and position 3 is the event, leaving 0 to 2 as
            // content.
            if (position == (getItemCount() - 1) && tagCount > 0) return ViewType.TagViewHolder;
            else if (position == (getItemCount() - 1 - tagCount) && vehicleCount > 0) return ViewType.VehicleTagHolder;
            else if (position == (getItemCount() - 1 - tagCount - vehicleCount) && eventCount > 0) return ViewType.EventTagHolder;
            else {
                JSONObject content =
                        mAction.blogPostContent.getJSONObject(position);
                // Only the first key of the entry picks the type, so each entry is expected to
                // hold a single content object.
                switch (content.keys().next()){
                    case "pollContent":
                        return ViewType.PollViewHolder;
                    case "textContent":
                        return ViewType.CaptionViewHolder;
                    case "mediaContent":
                        JSONObject mediaContent = content.getJSONObject("mediaContent");
                        JSONArray urls = mediaContent.getJSONArray("urls");
                        // One url gives a single image row and more than one gives a carousel; an
                        // empty urls array falls through to the caption type.
                        if (urls.length() == 1) {
                            return ViewType.ImageViewHolder;
                        } else if (urls.length() > 1) {
                            return ViewType.CarouselViewHolder;
                        }

                }
                // An unknown first key also falls back to the caption type.
                return ViewType.CaptionViewHolder;
            }
        } catch (JSONException e) {
            Logger.e("JSONException Check blogPostContent ->" + mAction.getId());
        }
        // Reached only after a JSONException, since every other path returns earlier; it logs and
        // returns -1.
        Logger.e("No View type found. \nCheck blogPostContent ->" + mAction.getId());
        return -1;
    }
    /**
     * Resumes only the tracked single-image videos; carousel videos are driven by their own
     * adapters.
     */
    public void resumeMainVideo() {
        for (DisplayImageAdapter.ImageViewHolder imageHolder : boundVideoPlayingActionViewHolders) {
            imageHolder.mediaView.resumeVideo();
        }
    }

    /**
     * Stops only the tracked single-image videos, leaving them in the list so resumeMainVideo can
     * restart them.
     */
    public void stopMainVideo() {
        for (DisplayImageAdapter.ImageViewHolder imageHolder : boundVideoPlayingActionViewHolders) {
            imageHolder.mediaView.stopVideo();
        }
    }
    /**
     * Keeps the caller's list reference, and it must be non-null by the time the tag row binds,
     * because it is copied into a HashSet there.
     */
    public void setTags(List<String> strings){
        tagList=strings;
    }

    /**
     * Copies the given items into the adapter's own list and then redraws every row.
     */
    public void setImages(List<String> images) {
        mImages.clear();
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    /**
     * Backs the tag list: each title in tagTitle is a group, and its children are the " #tag
     * _count" strings stored under that title in tagDetail.
     */
    private class TagExapandabaleListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<String> tagTitle;
        private HashMap<String,List<String>> tagDetail;

        public TagExapandabaleListAdapter(Context context, List<String> tagTitle, HashMap<String, List<String>> postDetail) {
            this.context = context;
            this.tagTitle = tagTitle;
            this.tagDetail = postDetail;
        }

        @Override
        public int getGroupCount() {
            return this.tagTitle.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Child count is the size of the list mapped to this group's title.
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
            // Positions serve as ids, which is why hasStableIds reports false.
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
         * The header shows only what item_tag_title defines; the group's title string is never
         * written into it.
         */
        @Override
        public View getGroupView(int groupPosition, boolean b, View contentView, ViewGroup viewGroup) {
            // An Inflater Object is capable of creating new View by inflating an XML layout file,
            // that are defined inside files inside /res/layout

            if(contentView==null){
                LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                contentView = layoutInflater.inflate(R.layout.item_tag_title, null);
            }

            return contentView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean b, View contentView, ViewGroup viewGroup) {
            final String tagDetailText = (String)this.getChild(groupPosition, childPosition);
            if (contentView == null) {
                // An Inflater Object is capable of creating new View by inflating an XML layout file,
                // that are defined inside files inside /res/layout
                LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                contentView = layoutInflater.inflate(R.layout.item_tag_expandable, null);
            }
            // child text is "<tag>_<post count>"
            TextView tagName = (TextView) contentView.findViewById(R.id.tagName);
            TextView n_post=(TextView)contentView.findViewById(R.id.n_post);

            // The name is everything before the last underscore, e.g. " #bmw " from " #bmw _12".
            tagName.setText(tagDetailText.substring(0, tagDetailText.lastIndexOf("_")));

            // Tapping a tag name hands the TextView itself to the app-level tag handler.
            tagName.setOnClickListener(v->{
                CarMeetsApp.getInstance().tagNameListener(mActivity,tagName);
            });
            // The count is read from the last "_" segment and the name from all text before it, matching
            // the " #tag _count" format built in onBindViewHolder.
            int tag_index = Integer.valueOf (tagDetailText.split("_")
                    [tagDetailText.split("_").length-1]);
            // The plural check below uses the raw count, not the scaled text, e.g. 12 gives
            // "posts" and 1 gives "post".
            String scaled_number = ScaleNumber.getScaledNumber(tag_index);

            if(tag_index>1){
                n_post.setText(scaled_number+" posts");
            }else{
                n_post.setText(scaled_number+" post");
            }
            return contentView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; taps are handled by the tag name's own click listener.
            return false;
        }

    }

    // Measures with an unbounded height so every row is laid out inside the scrolling list
    private class TagExpandableListView extends ExpandableListView {
        public TagExpandableListView(Context context) {
            super(context);
        }

        /**
         * Replaces the parent's height limit with a large AT_MOST bound, so the list is measured
         * at the full height of its rows.
         */
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(999999, MeasureSpec.AT_MOST));
        }
    }
    /**
     * Wires the expand and collapse listeners that turn the header's expand arrow and restore the
     * list height.
     */
    private void setExpandableTagListener(final ExpandableListView expandableTags, final HashMap<String,List<String>> expandableTagDetail, final List<String> expandableListTitle) {
        expandableTags.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Does nothing unless the header's arrow view is found, so expanding before the
                // header exists leaves the arrow as it is.
                if (expandableTags.findViewById(R.id.expand) != null){
                    ImageView imageView =  (ImageView)expandableTags.findViewById(R.id.expand);
                    ImageView rotateImage = (ImageView) expandableTags.findViewById(R.id.expand);
                    // Turns the arrow 90 degrees counter-clockwise from its current angle; the
                    // collapse listener turns it back by the same amount.
                    rotateImage.setRotation(imageView.getRotation() - 90);
                    expandTagList(expandableTags, expandableTagDetail, expandableListTitle,groupPosition);
                }
            }
        });

        expandableTags.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                ImageView imageView =  (ImageView)expandableTags.findViewById(R.id.expand);
                ImageView rotateImage = (ImageView) expandableTags.findViewById(R.id.expand);
                rotateImage.setRotation(imageView.getRotation() + 90);
                // After collapsing, the list height is reset to wrap its content so the row
                // shrinks back.
                expandableTags.getLayoutParams().height = ExpandableListView.LayoutParams.WRAP_CONTENT;
            }
        });

        expandableTags.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves the child click unconsumed.
                return false;
            }
        });
    }
    private void expandTagList(ExpandableListView expandableListView, HashMap<String,List<String>> questionDetail, List<String> questionTitle, int position) {
    }
    /**
     * The item layout's root must be a LinearLayout, because the constructor casts itemView to
     * one.
     */
    private static class TagViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout tagLinearLayout;
        public TagViewHolder(View itemView) {
            super(itemView);
            tagLinearLayout =(LinearLayout) itemView;
        }
    }
    private static class NoCommentsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout commentLayout;
        /**
         * These views stay null until the first bind builds them, and only one holder ever gets
         * them.
         */
        public TextView commentTitle;
        public TextView text;

        public NoCommentsViewHolder(View itemView) {
            super(itemView);
            commentLayout = (LinearLayout) itemView;
        }
    }
    public interface OnReplyListener {
        void onReply(Comment comment);
    }
    private static class PollViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout pollLinearLayout;
        /**
         * Replaced with a new TextView on each bind, after the layout has been cleared.
         */
        public TextView pollTitle;
        public  PollViewHolder(View itemView){
            super(itemView);
            pollLinearLayout=(LinearLayout) itemView;
        }
    }
    /**
     * Looks up the container, name and pin views once in the constructor, so binding only sets
     * their content.
     */
    public static class VehicleTagHolder extends RecyclerView.ViewHolder {
        public View root;
        public RelativeLayout vehicleItemContainer;
        public CMText vehicleItem;
        public ImageView vehiclePin;

        public VehicleTagHolder(View item) {
            super(item);
            this.root = item;
            vehicleItemContainer = this.root.findViewById(R.id.vehicle_container);
            vehicleItem = this.root.findViewById(R.id.vehicle_name);
            vehiclePin = this.root.findViewById(R.id.vehicle_pin);
        }
    }

    /**
     * Same view lookup pattern as the vehicle holder, using the event item layout's ids.
     */
    public static class EventTagHolder extends RecyclerView.ViewHolder {
        public View root;
        public RelativeLayout eventItemContainer;
        public CMText eventItem;
        public ImageView eventPin;

        public EventTagHolder(View item) {
            super(item);
            this.root = item;
            eventItemContainer = this.root.findViewById(R.id.event_container);
            eventItem = this.root.findViewById(R.id.event_name);
            eventPin = this.root.findViewById(R.id.event_pin);
        }
    }

}
