/*
 * Builds the RecyclerView rows for one post's detail screen: a caption with an optional article
 * card, then the media (one image or video, or a horizontal carousel), then related car models, a
 * poll and a tag list. Callers fill in the data through the setters, setAction and the height
 * field before rows bind. getItemCount and getItemViewType work out the row layout from those same
 * fields, and onBindViewHolder reverses that arithmetic to find which image or car model a
 * position shows. Image holders bound to a video are tracked so the hosting screen can stop,
 * resume or release playback through this adapter. Tag rows fetch per-tag counts from the Parse
 * "Tags" class, pack each into a string and pass them to a private expandable-list adapter that
 * unpacks them for display.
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
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.CMNumberFormatter;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.CommentDatabase;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Poll;
import com.norbenor.carmeets.util.ScaleNumber;
import com.norbenor.carmeets.view.PollView;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Rows are not kept in a list of their own; every position is computed from which optional parts
 * are present, so any setter that changes the caption, images, poll, tags or car models shifts the
 * positions of the rows after it.
 */
public class DetailViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String op = "";
    /**
     * Static, so every instance shares it, and each new adapter replaces it with an empty map; the
     * carousel bind stores its inner adapter here under the image index, which is 0 for the single
     * media row.
     */
    public static Map<Integer, DisplayImageAdapter> mDisplayAdapters;
    private AppCompatActivity mActivity;
    private DetailViewAdapter.OnReplyListener mOnReplyListener;
    private ArrayList<String> mImages;
    private List<Comment> mComments;
    private String caption;
    /**
     * Must be set with setAction before a caption, image or carousel row binds, because those
     * branches read its fields without a null check.
     */
    private Action mAction = null;
    private Poll poll;
    private List<String> tagList;
    private boolean isFirstComment;
    /**
     * Cleared after the first no-comments row is filled, so its title and message views are
     * created and added only once in this adapter's life.
     */
    private boolean isFirstNoComment;
    /**
     * Pixel height applied to the single media view and to the carousel; the int cast in
     * onBindViewHolder truncates, so 412.7 becomes 412.
     */
    public double height;
    private TagExapandabaleListAdapter expandableTagAdapter;
    private DisplayImageAdapter adapter;
    private List<Car2DbModel> car2DbModels = new ArrayList<Car2DbModel>();
    /**
     * Image holders currently bound to a video; each bind removes a holder before it may add it
     * again, so a rebound holder is never listed twice.
     */
    private ArrayList<DisplayImageAdapter.ImageViewHolder> boundVideoPlayingActionViewHolders;
    /**
     * Remembers the scroll listener last attached to each carousel RecyclerView so a rebind can
     * detach it first; without this map every rebind would stack one more listener calling
     * playVideo.
     */
    private final Map<RecyclerView, RecyclerView.OnScrollListener> carouselScrollListeners = new HashMap<>();

    public DetailViewAdapter(AppCompatActivity activity) {
        mImages = new ArrayList<>();
        mComments = new ArrayList<>();
        caption = "";
        poll = null;
        tagList = null;
        expandableTagAdapter = null;
        isFirstComment = true;
        isFirstNoComment = true;
        boundVideoPlayingActionViewHolders = new ArrayList();
        mActivity = activity;
        // Replacing the static map here drops the carousel adapters recorded by any earlier
        // instance.
        mDisplayAdapters = new HashMap<>();
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The check lets detaching work whether or not this adapter was ever registered with the
        // default EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Drops the activity reference once the RecyclerView lets go of this adapter; bind code
        // and click handlers all read mActivity.
        mActivity = null;
    }


    public void setCar2db(List<Car2DbModel> car2DbModels) {
        // Appends rather than replaces, so passing the same list twice shows each model twice;
        // each model adds one row to getItemCount.
        this.car2DbModels.addAll(car2DbModels);
        notifyDataSetChanged();
    }

    /**
     * Comments with a null user are dropped, and nothing is redrawn here; the comment list affects
     * rows only through the empty check in getItemViewType.
     */
    public void addComments(List<Comment> comments) {
        for (Comment comment : comments) {
            if (comment.user != null) {
                mComments.add(comment);
            }
        }
    }



    public void setOnReplyListener(DetailViewAdapter.OnReplyListener listener) {
        mOnReplyListener = listener;
    }

    public void setAction(Action action) {
        mAction = action;
    }

    /**
     * Like setPoll and setTags, this does not notify the RecyclerView, so call it before the
     * adapter is attached or notify afterwards.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public void setTags(List<String> tagList) {
        this.tagList = tagList;
    }

    /**
     * Builds the holder for the type that getItemViewType returned; car model rows reuse the
     * layout and holder class from DiscussionDetailViewAdapter.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;

        switch(viewType) {
            case ViewType.CaptionViewHolder:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_action_message, viewGroup, false);
                return new DisplayImageAdapter.CaptionViewHolder(view);
            case ViewType.ImageViewHolder:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_display_image, viewGroup, false);
                return new DisplayImageAdapter.ImageViewHolder(view);
            case ViewType.TagViewHolder:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_action_tags, viewGroup, false);
                return new DetailViewAdapter.TagViewHolder(view);
            // Value 3 has no ViewType constant and shares the default branch with unknown types
            // such as -1, returning null instead of a holder.
            case 3:
            default:
                return null;
            case ViewType.NoCommentsViewHolder:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_no_comment, viewGroup, false);
                return new DetailViewAdapter.NoCommentsViewHolder(view);
            case ViewType.CarouselViewHolder:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_action_carousel, viewGroup, false);
                return new DisplayImageAdapter.CarouselViewHolder(view);
            case ViewType.PollViewHolder:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pollview, viewGroup, false);
                return new PollViewHolder(view);
            case DiscussionDetailViewAdapter.ViewType.CarModelViewHolder:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_car_model, viewGroup, false);
                return new DiscussionDetailViewAdapter.CarModelViewHolder(view);
        }
    }

    /**
     * Example: a caption, three images, a poll, no tags and two car models give 1 + 1 + 1 + 0 + 2
     * = 5 rows; any number of images shares one media row.
     */
    public int getItemCount() {
        int captionCount = caption.isEmpty() ? 0 : 1;
        int imagesCount = Math.min(1, mImages.size());
        int tagsCount = tagList != null && tagList.size() > 0 ? 1 : 0;
        int pollCount = poll == null ? 0 : 1;

        return captionCount + imagesCount + tagsCount + pollCount + car2DbModels.size();
    }

    /**
     * Checks rows in display order (caption, media, car models, poll, tags), placing the last
     * three by counting back from total, the last valid index.
     */
    public int getItemViewType(int position) {
        boolean hasCaption = !caption.isEmpty();

        boolean hasPolls = poll != null;
        int pollTypeCount = hasPolls ? 1 : 0;

        boolean hasTags = tagList != null && tagList.size() > 0;
        int tagTypeCount = hasTags ? 1 : 0;

        // Last valid position; with six rows total is 5.
        int total = getItemCount() - 1;

        // Caption
        if (hasCaption && position == 0) {
            return ViewType.CaptionViewHolder;
        }

        // Single image or carousel
        if (mImages.size() > 0 && (hasCaption && position == 1 || !hasCaption && position == 0)) {

            // A single image gets the plain media view; two or more get the horizontal carousel.
            if (mImages.size() == 1) {
                return ViewType.ImageViewHolder;
            } else if (mImages.size() > 1) {
                return ViewType.CarouselViewHolder;
            }
        }


        if (car2DbModels != null && car2DbModels.size() > 0) {
            // Car models sit just before the poll and tags. Example: caption, carousel, two
            // models, a poll and tags make six rows, so total is 5, max is 5 - 1 - 1 = 3, min is 3
            // - 2 = 1, and positions 2 and 3 are car models.
            int max = total - tagTypeCount - pollTypeCount;
            int min = max - car2DbModels.size();
            if (min < position && position <= max) {
                return DiscussionDetailViewAdapter.ViewType.CarModelViewHolder;
            }
        }


        // Polls
        if (pollTypeCount > 0) {
            // The poll is second to last when tags exist and last otherwise; in the six-row
            // example it lands on position 4.
            if (position == total - tagTypeCount) {
                return ViewType.PollViewHolder;
            }
        }

        // Tags
        if (tagList != null && tagList.size() > 0) {
            // Tags always take the last position, 5 in the six-row example.
            if (position == total) {
                return ViewType.TagViewHolder;
            }
        }



        // NoCommentsViewHolder
        if (mComments.isEmpty()) {
            // Reached only when no earlier rule claimed the last position.
            if (position == total) {
                return ViewType.NoCommentsViewHolder;
            }
        }
        // -1 means no rule matched this position; onCreateViewHolder has no case for it.
        return -1;
    }

    /**
     * Releases each tracked holder's video and forgets them all; a later bind adds a holder back
     * only if the action's first photo is a video URL.
     */
    public void releaseAllVideos() {
        for (DisplayImageAdapter.ImageViewHolder imageViewHolder: boundVideoPlayingActionViewHolders) {
            imageViewHolder.mediaView.releaseVideo();
        }
        boundVideoPlayingActionViewHolders.clear();
    }

    public void resumeMainVideo() {
        for (DisplayImageAdapter.ImageViewHolder imageViewHolder: boundVideoPlayingActionViewHolders) {
            imageViewHolder.mediaView.resumeVideo();
        }
    }

    /**
     * Unlike releaseAllVideos, the holders stay tracked, so resumeMainVideo can restart the same
     * views afterwards.
     */
    public void stopMainVideo() {
        for (DisplayImageAdapter.ImageViewHolder imageViewHolder: boundVideoPlayingActionViewHolders) {
            imageViewHolder.mediaView.stopVideo();
        }
    }


    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dimension used as the left padding of the poll and no-comments titles.
        int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_eight);

        if (holder instanceof DisplayImageAdapter.ImageViewHolder) {
            DisplayImageAdapter.ImageViewHolder imageViewHolder = (DisplayImageAdapter.ImageViewHolder) holder;
            // The media row is position 0 without a caption and 1 with one, so this resolves to
            // index 0, the only image when this holder type is used.
            String url = mImages.get(caption.isEmpty() ? position : position - 1);

            String instaUrl = null;
            // A urls list on the action switches the view to setInstagramImage, using that list's
            // entry at the same index as the image.
            if (this.mAction.urls != null && !this.mAction.urls.isEmpty()) {
                instaUrl = mAction.urls.get(caption.isEmpty() ? position : position - 1);
            }

            if (instaUrl != null && !instaUrl.isEmpty()) {
                imageViewHolder.mediaView.setInstagramImage(url, instaUrl);
            } else {
                imageViewHolder.mediaView.setImage(url);
            }

            imageViewHolder.mediaView.getLayoutParams().height = (int)this.height;

            // Removing first keeps the list free of duplicates when a recycled holder binds again.
            boundVideoPlayingActionViewHolders.remove(imageViewHolder);
            // Whether video plays depends on the action's first photo, not on the url taken from
            // mImages.
            if (PhotoTools.isVideoUrl(mAction.getFirstPhoto())) {
                boundVideoPlayingActionViewHolders.add(imageViewHolder);
                imageViewHolder.mediaView.setVideo(mAction.getFirstPhoto());
                imageViewHolder.mediaView.playVideo();
                imageViewHolder.mediaView.setAudioVisibility(View.VISIBLE);
            }

            imageViewHolder.mediaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ViewAlbumActivity.class);
                    intent.putExtra("url", url);
                    mActivity.startActivity(intent);
                }
            });

            if (mAction.vehicle != null) {
                imageViewHolder.vehicleItemContainer.setVisibility(View.VISIBLE);
                imageViewHolder.vehiclePin.setImageResource(R.drawable.icon_vehicles);
                imageViewHolder.vehicleItem.setText(mAction.vehicle.make + " " + mAction.vehicle.model);
                imageViewHolder.vehicleItemContainer.setOnClickListener(v -> CarMeetsApp.getInstance().viewVehicle(mActivity, mAction.vehicle));
                // Sets media to the vehicle image; when an event is also present, the event block
                // below overwrites it with the event's image file.
                mAction.media = mAction.vehicle.image;
            }

            if (mAction.event != null) {
                imageViewHolder.eventItemContainer.setVisibility(View.VISIBLE);
                imageViewHolder.eventPin.setImageResource(mAction.event.getMarker());
                imageViewHolder.eventItem.setText(mAction.event.name);
                imageViewHolder.eventItem.setOnClickListener(v -> CarMeetsApp.getInstance().viewEvent(mAction.event.getId()));

                List<String> photos = new ArrayList<>();
                String url2 = mAction.event.coverImage();
                photos.add(url2);
                mAction.media = mAction.event.imageFile;

            }


        } else if (holder instanceof PollViewHolder) {
            //Generating poll views dynamically onto the linear layout
            PollViewHolder pollViewHolder = (DetailViewAdapter.PollViewHolder) holder;
            // Clears the views from any earlier bind so a reused holder does not end up with two
            // titles and two polls.
            pollViewHolder.pollLinearLayout.removeAllViews();

            pollViewHolder.pollTitle = new TextView(mActivity);
            pollViewHolder.pollTitle.setText("Poll");
            pollViewHolder.pollTitle.setTextSize(20);

            pollViewHolder.pollTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
            pollViewHolder.pollTitle.setTypeface(null, Typeface.BOLD);

            // Only the left padding comes from a dimension resource; the other three sides are raw
            // pixel values.
            pollViewHolder.pollTitle.setPadding(padding, 25, 45, 25);

            pollViewHolder.pollLinearLayout.addView(pollViewHolder.pollTitle);

            if (poll != null) {
                Poll poll =  this.poll;
                // forceInit is called when votes is null, before showPollView reads the poll.
                if (poll.votes == null) {
                    poll.forceInit();
                }

                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                int marginH = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_detail_title_horizontal);
                int marginV = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_detail_title_vertical);
                // Horizontal and vertical margins come from the detail-title dimensions and frame
                // the poll inside the row.
                linearLayoutParams.setMargins(marginH, marginV, marginH, marginV);

                PollView pollView = new PollView(mActivity, true);

                pollView.showPollView(poll);

                pollView.setVisibility(View.VISIBLE);
                pollViewHolder.pollLinearLayout.setVisibility(View.VISIBLE);
                pollViewHolder.pollLinearLayout.addView(pollView, linearLayoutParams);
            }
        } else if (holder instanceof TagViewHolder) {

            //Generating tags views dynamically onto the linear layout
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            // Cleared for the same reason as the poll row: rebinding would otherwise add a second
            // expandable list.
            tagViewHolder.tagLinearLayout.removeAllViews();

            // One group, "Tags", whose children are the packed tag entries built below.
            HashMap<String, List<String>> tagDetails = new HashMap<>();
            List<String> tagHeader = new ArrayList<>();
            tagHeader.add("Tags");
            tagDetails.put(tagHeader.get(0), new ArrayList<>());

            // The HashSet removes exact duplicates but does not keep input order, so tags may
            // appear in any order.
            Set<String> set = new HashSet<>(tagList);
            List<String> tagListWithoutDuplicates = new ArrayList<>(set);

            //Create Expandable List View
            TagExpandableListView tagExpandableListView = new TagExpandableListView(this.mActivity);

            for (String tag: tagListWithoutDuplicates) {
                // Lowercasing happens after the set removes duplicates, so "BMW" and "bmw" both
                // reach the query; they yield the same entry, and the contains check below adds it
                // only once.
                tag = tag.toLowerCase();
                String expandTagName = " #" + tag + " ";
                AtomicInteger tagCount = new AtomicInteger();

                // One synchronous Parse find runs for each distinct tag every time this row binds.
                // The count_action of the first matching object is the post count, a tag with no
                // matching object is left out, and a ParseException is only printed, skipping that
                // tag.
                ParseQuery<ParseObject> parseQuerytagCount = ParseQuery.getQuery("Tags");
                parseQuerytagCount.whereEqualTo("tag", tag);
                List<ParseObject> countTagsList;
                try {
                    countTagsList = parseQuerytagCount.find();
                    if(!countTagsList.isEmpty()) {
                        // The cast expects count_action to come back as an Integer.
                        tagCount.set((Integer) countTagsList.get(0).get("count_action"));
                        // Packs tag and count into one string: "bmw" with count 12 becomes " #bmw
                        // _12", which getChildView splits at the last underscore.
                        if (!tagDetails.get(tagHeader.get(0)).contains(expandTagName + "_" + tagCount)) {
                            Objects.requireNonNull(tagDetails.get(tagHeader.get(0))).add(expandTagName + "_" + tagCount);
                        }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The map holds a single key, so this list is just ["Tags"].
            List<String> tagTitle = new ArrayList<>(tagDetails.keySet());

            //Create Expandable Adapter
            expandableTagAdapter = new TagExapandabaleListAdapter(this.mActivity, tagTitle, tagDetails);

            //Removes the expandable group indicator from the list
            tagExpandableListView.setGroupIndicator(null);

            tagExpandableListView.setAdapter(expandableTagAdapter);
            tagViewHolder.tagLinearLayout.addView(tagExpandableListView);
            // Listeners are attached before expandGroup(0) so the first expansion also runs
            // onGroupExpand and rotates the arrow.
            setExpandableTagListener(tagExpandableListView, tagDetails, tagTitle);
            // Opens the only group so the tags show without a tap.
            tagExpandableListView.expandGroup(0);

        } else if (holder instanceof DisplayImageAdapter.CaptionViewHolder) {
            DisplayImageAdapter.CaptionViewHolder captionViewHolder = (DisplayImageAdapter.CaptionViewHolder) holder;

            // The article card is shown only when the action has one; optString returns "" for a
            // missing key, which is why an empty imageUrl hides the image view.
            if (this.mAction.hasArticle()) {
                captionViewHolder.binding.articleContainer.setVisibility(View.VISIBLE);
                JSONObject articleJson = this.mAction.article;
                String title = articleJson.optString("title");
                String imageUrl = articleJson.optString("imageLink");
                String url = articleJson.optString("url");
                captionViewHolder.binding.articleName.setText(title);

                if (imageUrl.isEmpty()) {
                    captionViewHolder.binding.articleImage.setVisibility(View.GONE);
                } else {
                    // Loads through the application instance rather than the activity, with a
                    // broken-image placeholder on failure.
                    Glide.with(CarMeetsApp.getInstance())
                            .load(imageUrl)
                            .error(R.drawable.ic_broken_image)
                            .apply(PhotoTools.PREFER_RGB_565)
                            .into(captionViewHolder.binding.articleImage);
                    captionViewHolder.binding.articleImage.setVisibility(View.VISIBLE);
                }

                captionViewHolder.binding.articleContainer.setOnClickListener(v -> {
                    Intent intent = new Intent(mActivity, WebActivity.class);
                    intent.putExtra("url", url);
                    mActivity.startActivity(intent);
                });
            } else {
                captionViewHolder.binding.articleContainer.setVisibility(View.GONE);
            }
            // The caption text is set whether or not an article card is shown.
            captionViewHolder.text.setText(caption);
            captionViewHolder.text.setTextSize(16);

        } else if (holder instanceof DetailViewAdapter.NoCommentsViewHolder) {
                DetailViewAdapter.NoCommentsViewHolder noCommentsViewHolder = (DetailViewAdapter.NoCommentsViewHolder) holder;
                int paddingMed = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_med);

                // Only the first bind creates and adds the title and message; later binds leave
                // the holder's layout as it was inflated.
                if (isFirstNoComment) {
                    noCommentsViewHolder.commentTitle = new TextView(mActivity);
                    noCommentsViewHolder.commentTitle.setVisibility(View.VISIBLE);
                    noCommentsViewHolder.commentTitle.setText("Comments");
                    noCommentsViewHolder.commentTitle.setTextSize(20);

                    noCommentsViewHolder.commentTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
                    noCommentsViewHolder.commentTitle.setTypeface(null, Typeface.BOLD);

                    noCommentsViewHolder.commentTitle.setPadding(padding, 35, 45, 35);


                    int noPadding = mActivity.getResources().getDimensionPixelSize(R.dimen.padding_42);

                    noCommentsViewHolder.text = new TextView(mActivity);
                    noCommentsViewHolder.text.setGravity(Gravity.CENTER);
                    noCommentsViewHolder.text.setPadding(noPadding, noPadding, noPadding, noPadding);
                    noCommentsViewHolder.text.setText(R.string.no_comments);
                    noCommentsViewHolder.text.setTextColor(mActivity.getResources().getColor(ThemeManager.getInstance().textColorSecondary()));

                    noCommentsViewHolder.commentLayout.addView(noCommentsViewHolder.commentTitle);
                    noCommentsViewHolder.commentLayout.addView(noCommentsViewHolder.text);

                    isFirstNoComment = false;
                }
            } else if (holder instanceof DisplayImageAdapter.CarouselViewHolder) {

                DisplayImageAdapter.CarouselViewHolder carouselViewHolder = (DisplayImageAdapter.CarouselViewHolder) holder;
                // Resolves to index 0, the first image, which the click handler below opens.
                String imageUrl = mImages.get(caption.isEmpty() ? position : position - 1);

                carouselViewHolder.images.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                carouselViewHolder.images.setLayoutManager(layoutManager);
                // A new inner adapter is built on every bind and kept in the adapter field and the
                // static map. The scroll listener reads that field when it fires, so it drives the
                // most recently bound carousel adapter.
                adapter = new DisplayImageAdapter(mActivity, this.mAction);
                adapter.allowViewing = true;
                carouselViewHolder.images.setAdapter(adapter);
                // The inner adapter receives every image, so each page of the carousel has its own
                // item.
                adapter.setImages(mImages);
                carouselViewHolder.setLayoutManager(layoutManager);
                mDisplayAdapters.put(caption.isEmpty() ? position: position - 1, adapter);

                // Detaches the listener from this RecyclerView's previous bind so exactly one
                // scroll listener stays attached per carousel.
                RecyclerView.OnScrollListener previousListener = carouselScrollListeners.remove(carouselViewHolder.images);
                if (previousListener != null) {
                    carouselViewHolder.images.removeOnScrollListener(previousListener);
                }
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // After each scroll step the snap helper finds the page in view and that
                        // page's video is started; the view is null when nothing is snapped.
                        View centerView = carouselViewHolder.carouselPageSnapHelper.findSnapView(layoutManager);
                        if (centerView != null) {
                            int pos = layoutManager.getPosition(centerView);

                            adapter.playVideo(pos);
                        }
                    }
                };
                carouselScrollListeners.put(carouselViewHolder.images, scrollListener);
                carouselViewHolder.images.addOnScrollListener(scrollListener);

                carouselViewHolder.images.getLayoutParams().height = (int)height;
                carouselViewHolder.images.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ViewAlbumActivity.class);
                        intent.putExtra("url", imageUrl);
                        mActivity.startActivity(intent);
                    }
                });

                // Same vehicle and event handling as the single-image branch, including the event
                // image overwriting the vehicle image in media.
                if (mAction.vehicle != null) {

                    carouselViewHolder.vehicleItemContainer.setVisibility(View.VISIBLE);
                    carouselViewHolder.vehiclePin.setImageResource(R.drawable.icon_vehicles);
                    carouselViewHolder.vehicleItem.setText(mAction.vehicle.make + " " + mAction.vehicle.model);
                    carouselViewHolder.vehicleItemContainer.setOnClickListener(v -> CarMeetsApp.getInstance().viewVehicle(mActivity, mAction.vehicle));
                    mAction.media = mAction.vehicle.image;
                }
                if (mAction.event != null) {
                    carouselViewHolder.eventItemContainer.setVisibility(View.VISIBLE);
                    carouselViewHolder.eventPin.setImageResource(mAction.event.getMarker());
                    carouselViewHolder.eventItem.setText(mAction.event.name);
                    carouselViewHolder.eventItemContainer.setOnClickListener(v -> CarMeetsApp.getInstance().viewEvent(mAction.event.getId()));

                    List<String> photos = new ArrayList<>();
                    String url = mAction.event.coverImage();
                    photos.add(url);
                    mAction.media = mAction.event.imageFile;

                }

            } else if (holder instanceof DiscussionDetailViewAdapter.CarModelViewHolder) {

                // Car model rows follow the caption and media rows. Example: with both present,
                // position 2 gives 2 - 1 - 1 = 0, the first model.
                int incrementCaption = this.caption.isEmpty() ? 0 : 1;
                int incrementImage = this.mImages.isEmpty()? 0 : 1;

                DiscussionDetailViewAdapter.CarModelViewHolder actionViewModel = (DiscussionDetailViewAdapter.CarModelViewHolder) holder;
                Car2DbModel car2DbModel = car2DbModels.get(position - incrementCaption - incrementImage);

                Glide.with(CarMeetsApp.getInstance())
                        .load(car2DbModel.getModelImage())
                        .error(R.drawable.default_car_model)
                        .dontAnimate()
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(actionViewModel.binding.image);

                actionViewModel.binding.countOwners.setText(CMNumberFormatter.format(car2DbModel.ownerCount) + " owners");
                actionViewModel.binding.countVehicles.setText(CMNumberFormatter.format(car2DbModel.vehicleCount) + " vehicles");
                actionViewModel.binding.name.setText(car2DbModel.getMakeModelName());

                actionViewModel.binding.layout.setOnClickListener(v -> {
                    Intent intent = new Intent(mActivity, ViewMakeModelDetailActivity.class);
                    // The model is passed through a static field on the target activity, so it is
                    // set before startActivity.
                    ViewMakeModelDetailActivity.car2DbModel = car2DbModel;
                    mActivity.startActivity(intent);
                });
            }
        }

    /**
     * Asks for confirmation, then shows a non-cancelable progress dialog while the comment
     * deletes. On success the comment is removed locally, the list redraws, the stored comment
     * count for its parent object drops by one and the cached comment is removed. On an error only
     * the dialog closes.
     */
    private void confirmDelete(Comment comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(R.string.remove_comment).setPositiveButton(R.string.yes, (dialog, which) -> {
            dialog.dismiss();
            DonutDialog dialog1 = new DonutDialog(mActivity);
            dialog1.setMessage(mActivity.getString(R.string.removing_comment));
            dialog1.setCancelable(false);
            dialog1.show();

            comment.delete(error -> {
                dialog1.dismiss();

                if (error == null) {
                    Toast.makeText(mActivity, R.string.comment_removed, Toast.LENGTH_SHORT).show();
                    mComments.remove(comment);
                    notifyDataSetChanged();
                    // The comment's object id is the key for both the count and the cached comment
                    // list.
                    String actionId = comment.getObject().getObjectId();
                    CommentDatabase.getInstance().increment(actionId, -1);
                    CommentDatabase.getInstance().removeComment(actionId, comment.parseObject.getObjectId());
                }
            });
        }).setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());

        builder.show();
    }

    /**
     * Replaces all images; one image gives the single media row and two or more give the carousel.
     */
    public void setImages(List<String> images) {
        mImages.clear();
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    /**
     * Appends, so adding to a single image turns the media row into a carousel.
     */
    public void addImages(List<String> images) {
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    public interface OnReplyListener {
        void onReply(Comment comment);
    }

    /**
     * Serves the one "Tags" group and its packed children to the expandable list in the tag row.
     */
    private class TagExapandabaleListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<String> tagTitle;
        private HashMap<String, List<String>> tagDetail;

        public TagExapandabaleListAdapter(Context context, List<String> tagTitle, HashMap<String, List<String>> tagDetail) {
            this.context = context;
            this.tagTitle = tagTitle;
            this.tagDetail = tagDetail;
        }

        @Override
        public int getGroupCount() {
            return this.tagTitle.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count is the number of packed tag entries stored under the group's title.
            return this.tagDetail.get(this.tagTitle.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int i) {
            return this.tagTitle.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return this.tagDetail.get(this.tagTitle.get(i)).get(i1);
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

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            // The group view is a fixed layout with no data bound, so a recycled view is returned
            // unchanged.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.item_tag_title, null);
            }

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
            // Child strings are packed " #tag _count" entries built in onBindViewHolder.
            String expandedListText = (String) getChild(groupPosition, childPosition);
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.item_tag_expandable, null);
            }

            TextView tagName = view.findViewById(R.id.tagName);
            TextView n_post = view.findViewById(R.id.n_post);

            // Entries are stored as "<tag>_<count>"
            tagName.setText(expandedListText.substring(0, expandedListText.lastIndexOf("_")));
            // Taps on a tag name are handed to the application instance with the activity and the
            // tapped view.
            tagName.setOnClickListener(v -> CarMeetsApp.getInstance().tagNameListener(mActivity, tagName));
            // The count is the last underscore segment: " #bmw _12" splits into " #bmw " and "12",
            // giving 12. A tag with underscores still decodes, since the name also stops at the
            // last underscore.
            int postCount = Integer.valueOf(expandedListText.split("_")[expandedListText.split("_").length - 1]);
            expandedListText = ScaleNumber.getScaledNumber(postCount);


            // Counts of 0 and 1 both read "post"; only counts above 1 use "posts".
            if (postCount > 1) {
                n_post.setText(expandedListText + " posts");

            } else {
                n_post.setText(expandedListText + " post");
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children cannot be selected, so taps reach only the tag name's own click listener.
            return false;
        }
    }

    private class TagExpandableListView extends ExpandableListView {
        public TagExpandableListView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measure with a very large height bound so the whole list is shown inside the RecyclerView
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(999999, MeasureSpec.AT_MOST));
        }
    }

    private void expandTagList(ExpandableListView tagExpandableListView, HashMap<String, List<String>> tagCollectionMap, List<String> groupList, int groupPosition) {
    }

    /**
     * Expanding turns the expand arrow by -90 degrees and collapsing turns it by +90. The
     * rotations are relative, so the arrow's angle depends on expand and collapse staying paired,
     * and only the first view with that id is turned.
     */
    private void setExpandableTagListener(ExpandableListView tagExpandableListView, HashMap<String, List<String>> tagCollectionMap, List<String> groupList) {
        tagExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if(tagExpandableListView.findViewById(R.id.expand) != null) {
                    ImageView img = (ImageView) tagExpandableListView.findViewById(R.id.expand);
                    float currentRotation = img.getRotation();
                    tagExpandableListView.findViewById(R.id.expand).setRotation(currentRotation - 90);

                    expandTagList(tagExpandableListView, tagCollectionMap, groupList, groupPosition);
                }
            }
        });
        tagExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                ImageView img = (ImageView) tagExpandableListView.findViewById(R.id.expand);
                float currentRotation = img.getRotation();
                tagExpandableListView.findViewById(R.id.expand).setRotation(currentRotation + 90);
                // On collapse the list's height is reset to wrap its content.
                ViewGroup.LayoutParams layoutParams =  tagExpandableListView.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        });

        tagExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning false leaves the click to ExpandableListView's default handling.
                return false;
            }
        });
    }

    /**
     * These values mirror the cases in onCreateViewHolder and getItemViewType. Car models use
     * DiscussionDetailViewAdapter.ViewType.CarModelViewHolder, which is not listed here.
     */
    public final class ViewType {
        public static final int CaptionViewHolder = 0;
        public static final int ImageViewHolder = 1;
        public static final int TagViewHolder = 2;
        public static final int NoCommentsViewHolder = 4;
        public static final int CarouselViewHolder = 5;
        public static final int PollViewHolder = 6;

        public ViewType() {
        }
    }

    private static class NoCommentsViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout commentLayout;
        public TextView commentTitle;
        public TextView text;


        public NoCommentsViewHolder(View parent) {
            super(parent);
            // The inflated root must be a LinearLayout or this cast throws; the title and message
            // views are added later in onBindViewHolder.
            this.commentLayout = (LinearLayout) parent;
        }

    }

    private static class TagViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout tagLinearLayout;

        public TagViewHolder(View parent) {
            super(parent);
            // The root of item_action_tags must be a LinearLayout, because the expandable list is
            // added into it on each bind.
            this.tagLinearLayout = (LinearLayout) parent;
        }

    }

    private static class PollViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout pollLinearLayout;
        public TextView pollTitle;

        public PollViewHolder(View parent) {
            super(parent);
            // The root of item_pollview must be a LinearLayout; pollTitle stays null until the
            // first bind creates it.
            this.pollLinearLayout = (LinearLayout) parent;
        }
    }
}
