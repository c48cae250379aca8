/*
 * Binds feed Action data into RecyclerView view holders for feed, blog, blog-grid and discussion
 * rows. Each static method takes a holder and an Action, turns on the views it uses, fills in
 * text, starts Glide image loads and attaches touch, scroll or click listeners. The setAspectRatio
 * overloads size the image area from the action's ratios. The methods keep no state of their own:
 * what persists lives in the holder (view state, the scroll listener kept in the images tag) and
 * in the caller's imageAdapterMap. Views that a method does not touch keep whatever a previous
 * bind left on them.
 */
package com.norbenor.carmeets.util;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.adapter.DisplayImageAdapter;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RenderFeedItems {
    /**
     * Fills an event row with the event name, its marker icon and one image, preferring the
     * action's media URL over the event's cover image.
     */
    public static void handleEvent(Activity activity, FeedViewHolder holder, Action action) {
        holder.item.setVisibility(View.VISIBLE);
        holder.item.setText(action.event.name);
        holder.pin.setVisibility(View.VISIBLE);
        holder.pin.setImageResource(action.event.getMarker());
        holder.imageContainer.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.VISIBLE);

        // With neither an event image file nor media, no load starts and holder.image keeps
        // whatever it already shows. Caching with ALL keeps both source and resized copies on
        // disk, and dontAnimate shows the result without a fade.
        if(action.event.imageFile != null || action.media != null) {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(activity)
                    .load(action.media == null ? action.event.coverImage() : action.media.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .error(R.drawable.ic_broken_image))
                    .dontAnimate())
                    .into(holder.image);
        }

        // A new detector is built on each bind, and its listener gets this action and holder, so
        // gestures act on the item currently bound.
        final GestureDetector gestureDetector = new GestureDetector(activity, new FeedAdapter.FeedGestureListener(activity, action, holder));

        holder.imageContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the detector only observes
                // touches and the container's own handling still runs.
                return false;
            }
        });

    }

    /**
     * Fills a vehicle row: make and model as the title, the vehicle icon, a for-sale badge shown
     * or removed from layout according to forSale, and one image.
     */
    public static void handleVehicle(Activity activity, FeedViewHolder holder, Action action) {
        holder.item.setVisibility(View.VISIBLE);
        holder.pin.setVisibility(View.VISIBLE);
        holder.forsale.setVisibility(action.vehicle.forSale ? View.VISIBLE : View.GONE);
        holder.pin.setImageResource(R.drawable.icon_vehicles);

        holder.imageContainer.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.VISIBLE);

        // The URL comes from media when it is set, else from vehicle.image. If photos is non-empty
        // while both are null, getUrl throws and the catch below takes over.
        if(!action.photos.isEmpty() || action.vehicle.image != null) {
            try {
                ((RequestBuilder) Glide.with(activity).load((action.media == null ? action.vehicle.image : action.media).getUrl())
                        .error(R.drawable.ic_broken_image))
                        .into(holder.image);
            }
            catch(Exception e) {
                // Any failure resolving the URL or starting the load shows the broken-image
                // drawable and is logged to Crashlytics instead of ending the bind.
                holder.image.setImageResource(R.drawable.ic_broken_image);
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
        }

        holder.item.setText(action.vehicle.make + " " + action.vehicle.model);
    }

    /**
     * Only removes a click listener left on the root by an earlier bind; no other view of the
     * holder is changed.
     */
    public static void handleUser(FeedViewHolder holder, Action action) {
        holder.root.setOnClickListener(null);
    }

    /**
     * Shows the message view and leaves all text formatting to StringUtils.setTaggedString.
     */
    public static void handleMessage(Activity activity, FeedViewHolder holder, Action action) {
        holder.message.setVisibility(View.VISIBLE);

        StringUtils.setTaggedString(holder.message, action.message, true);
    }

    /**
     * Blog variant: the body text comes from the first element of blogPostContent, at the path
     * textContent.text. The title is set afterwards whether or not the body was found.
     */
    public static void handleMessage(Activity activity, BlogViewHolder holder, Action action) {
        holder.blogPostTitle.setVisibility(View.VISIBLE);

        try{
            // Throws JSONException when the array is empty or a key is missing, and
            // NullPointerException when blogPostContent is null; both are caught below.
            holder.blogText.setText(action.blogPostContent.getJSONObject(0).getJSONObject("textContent").getString("text"));
            // Line count is only known after layout, so check it once the view has been laid out
            holder.blogText.post(new Runnable() {
                @Override
                public void run() {
                    // With 5 or more laid-out lines, the read-more link is shown and opens the
                    // full post through viewBlogAction. With fewer lines, the link is left as it
                    // was.
                    if(holder.blogText.getLineCount() >= 5){
                        holder.readMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CarMeetsApp.getInstance().viewBlogAction(action);
                            }
                        });
                        holder.readMore.setVisibility(View.VISIBLE);
                    }
                }
            });

        } catch (JSONException e){
            // When the body is missing or malformed, the text view is hidden and the row shows the
            // title alone.
            Logger.e(e.getMessage());
            holder.blogText.setVisibility(View.GONE);
        } catch (NullPointerException e){
            Logger.e(e.getMessage());
            holder.blogText.setVisibility(View.GONE);
        }


        StringUtils.setTaggedString(holder.blogPostTitle, action.blogPostTitle, true);

    }

    /**
     * The grid variant shows only the title; no body text or read-more link is bound here.
     */
    public static void handleMessage(Activity activity, BlogGridViewHolder holder, Action action) {
        holder.blogPostTitle.setVisibility(View.VISIBLE);

        StringUtils.setTaggedString(holder.blogPostTitle, action.blogPostTitle, true);
    }

    /**
     * Album row: hides the single image, shows a horizontal carousel of the action's photos, and
     * plays video for whichever page is snapped into view.
     */
    public static void handleAlbum(Activity activity, final FeedViewHolder holder, Action action, Map<Integer, DisplayImageAdapter> imageAdapterMap, int position) {
        holder.imageContainer.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.GONE);

        holder.images.setVisibility(View.VISIBLE);
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.images.setLayoutManager(manager);
        final DisplayImageAdapter adapter = new DisplayImageAdapter(activity, action);
        // Registers the adapter under the row's position, replacing any adapter stored earlier for
        // that position, so the caller can reach it later.
        imageAdapterMap.put(position, adapter);
        holder.images.setAdapter(adapter);

        final GestureDetector gestureDetector = new GestureDetector(activity, new FeedAdapter.FeedGestureListener(activity, action, holder));

        // The listener of the previous bind is kept in the tag and removed, so they don't pile up.
        if (holder.images.getTag() instanceof RecyclerView.OnScrollListener) {
            holder.images.removeOnScrollListener((RecyclerView.OnScrollListener) holder.images.getTag());
        }
        // Fires on every scroll step, so playVideo may be called many times with the same index
        // while a page settles.
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // findSnapView returns null when the snap helper finds no view to snap to, for
                // example with an empty adapter; then nothing is played.
                View view = holder.carouselPageSnapHelper.findSnapView(manager);
                if(view != null) {
                    int currentPagerItemIndex = manager.getPosition(view);

                    adapter.playVideo(currentPagerItemIndex);
                }
            }
        };
        // The tag doubles as storage for this listener, so holder.images must not carry any other
        // tag that later code relies on.
        holder.images.setTag(scrollListener);
        holder.images.addOnScrollListener(scrollListener);

        holder.images.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false lets the RecyclerView still receive the touch for swiping while
                // the detector observes taps.
                return false;
            }
        });
    }

    /**
     * Binds the carousel the same way as the feed version, but for discussion rows and with the
     * discussion gesture listener.
     */
    public static void handleAlbum(Activity activity, final DiscussionViewHolder holder, Action action, Map<Integer, DisplayImageAdapter> imageAdapterMap, int position) {
        holder.imageContainer.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.GONE);

        holder.images.setVisibility(View.VISIBLE);
        final LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.images.setLayoutManager(manager);
        final DisplayImageAdapter adapter = new DisplayImageAdapter(activity, action);
        imageAdapterMap.put(position, adapter);
        holder.images.setAdapter(adapter);

        final GestureDetector gestureDetector = new GestureDetector(activity, new FeedAdapter.DiscussionGestureListener(activity, action, holder));

        // The listener of the previous bind is kept in the tag and removed, so they don't pile up.
        if (holder.images.getTag() instanceof RecyclerView.OnScrollListener) {
            holder.images.removeOnScrollListener((RecyclerView.OnScrollListener) holder.images.getTag());
        }
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                View view = holder.carouselPageSnapHelper.findSnapView(manager);
                if(view != null) {
                    int currentPagerItemIndex = manager.getPosition(view);

                    adapter.playVideo(currentPagerItemIndex);
                }
            }
        };
        holder.images.setTag(scrollListener);
        holder.images.addOnScrollListener(scrollListener);

        holder.images.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Sizes the image area from the action's width-to-height ratio, where height = width / ratio.
     */
    public static void setAspectRatio(FeedViewHolder holder, Action action) {
        Logger.d("Aspect ratio: " +  action.aspectRatio);

        // Fallback height used when the action has no positive ratio.
        int imageHeightPx = (int) (CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);

        if(action.aspectRatio > 0) {
            imageHeightPx = (int) (CarMeetsApp.getScreenWidth() / action.aspectRatio);
            // Albums with more than one photo subtract 32dp from the width before dividing.
            // Example: on a 1080px-wide screen with ratio 1.5, a single photo gets 1080 / 1.5 =
            // 720px.
            if (action.photos.size() > 1) {
                imageHeightPx = (int) ((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32)) / action.aspectRatio);
            }
        }

        // A height above 80% of the screen height switches to the alternative ratio when that
        // ratio is positive. The new height is used as computed, without a second check. Example:
        // ratio 0.5 on a 1080x1920 screen gives 2160px, which is above the 1536px limit.
        if(imageHeightPx > CarMeetsApp.getScreenHeight() * .8f) {
            double alternateAspectRatio = action.getAlternativeAspectRatio();
            if(alternateAspectRatio > 0) {
                imageHeightPx = (int) (CarMeetsApp.getScreenWidth() / alternateAspectRatio);
                if (action.photos.size() > 1) {
                    imageHeightPx = (int) ((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32)) / alternateAspectRatio);
                }
            }
        }

        // Skipped when the action has no image, so the holder keeps its previous sizes.
        if(action.hasImage()) {
            holder.imageContainer.getLayoutParams().height = imageHeightPx;
            holder.images.getLayoutParams().height = imageHeightPx;
            holder.image.getLayoutParams().width = CarMeetsApp.getScreenWidth();
            holder.image.getLayoutParams().height = imageHeightPx;
        }
    }

    /**
     * Applies the same sizing rules as the feed version to a discussion holder.
     */
    public static void setAspectRatio(DiscussionViewHolder holder, Action action) {
        Logger.d("Aspect ratio: " +  action.aspectRatio);

        int imageHeightPx = (int) (CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);

        if(action.aspectRatio > 0) {
            imageHeightPx = (int) (CarMeetsApp.getScreenWidth() / action.aspectRatio);
            if (action.photos.size() > 1) {
                imageHeightPx = (int) ((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32)) / action.aspectRatio);
            }
        }

        if(imageHeightPx > CarMeetsApp.getScreenHeight() * .8f) {
            double alternateAspectRatio = action.getAlternativeAspectRatio();
            if(alternateAspectRatio > 0) {
                imageHeightPx = (int) (CarMeetsApp.getScreenWidth() / alternateAspectRatio);
                if (action.photos.size() > 1) {
                    imageHeightPx = (int) ((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32)) / alternateAspectRatio);
                }
            }
        }

        if(action.hasImage()) {
            holder.imageContainer.getLayoutParams().height = imageHeightPx;
            holder.images.getLayoutParams().height = imageHeightPx;
            holder.image.getLayoutParams().width = CarMeetsApp.getScreenWidth();
            holder.image.getLayoutParams().height = imageHeightPx;
        }
    }

    /**
     * The blog variant reads blogPostCoverImageAspectRatio, yet the fallback for an over-tall
     * image still uses the action's general alternative ratio.
     */
    public static void setAspectRatio(BlogViewHolder holder, Action action) {
        Logger.d("Blog Aspect ratio: " +  action.blogPostCoverImageAspectRatio);

        int imageHeightPx = (int) (CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);

        if(action.blogPostCoverImageAspectRatio > 0) {
            imageHeightPx = (int) (CarMeetsApp.getScreenWidth() / action.blogPostCoverImageAspectRatio);
            if (action.photos.size() > 1) {
                imageHeightPx = (int) ((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32)) / action.blogPostCoverImageAspectRatio);
            }
        }

        if(imageHeightPx > CarMeetsApp.getScreenHeight() * .8f) {
            double alternateAspectRatio = action.getAlternativeAspectRatio();
            if(alternateAspectRatio > 0) {
                imageHeightPx = (int) (CarMeetsApp.getScreenWidth() / alternateAspectRatio);
                if (action.photos.size() > 1) {
                    imageHeightPx = (int) ((CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32)) / alternateAspectRatio);
                }
            }
        }

        // Expects blogPostCoverImage to be non-null. Only the cover image and its container are
        // resized here.
        if(!action.blogPostCoverImage.isEmpty()) {
            holder.imageContainer.getLayoutParams().height = imageHeightPx;
            holder.blogPostCoverImage.getLayoutParams().width = CarMeetsApp.getScreenWidth();
            holder.blogPostCoverImage.getLayoutParams().height = imageHeightPx;
        }
    }

    /**
     * Grid cells are sized from half the screen width, and this variant applies no 80% height cap.
     */
    public static void setAspectRatio(BlogGridViewHolder holder, Action action) {
        Logger.d("Blog Aspect ratio: " +  action.blogPostCoverImageAspectRatio);

        int imageHeightPx = (int) ((CarMeetsApp.getScreenWidth() / 2) / CMConfig.CONFIG_ASPECT_RATIO);
        // The width is set to match the parent on every call, before any check.
        holder.blogPostCoverImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Example: on a 1080px-wide screen with ratio 1.0, the cell is 540 / 1.0 = 540px tall.
        if(action.blogPostCoverImageAspectRatio > 0) {
            imageHeightPx = (int) ((CarMeetsApp.getScreenWidth() / 2) / action.blogPostCoverImageAspectRatio);
            if (action.photos.size() > 1) {
                imageHeightPx = (int) (((CarMeetsApp.getScreenWidth() / 2) - PhotoTools.pxFromDp(32)) / action.blogPostCoverImageAspectRatio);
            }
        }

        // Heights are left unchanged when the cover image is null or empty.
        if(action.blogPostCoverImage != null && !action.blogPostCoverImage.isEmpty()) {
            holder.content.getLayoutParams().height = imageHeightPx;
            holder.blogPostCoverImage.getLayoutParams().height = imageHeightPx;
        }
    }

    /**
     * Fills a club row. A null club returns at once and leaves the holder as it was.
     */
    public static void handleClub(Activity activity, FeedViewHolder holder, Action action) {
        if(action.club == null) {
            return;
        }

        holder.item.setVisibility(View.VISIBLE);
        holder.message.setVisibility(View.VISIBLE);

        holder.item.setText(action.club.name);

        holder.club.setVisibility(View.VISIBLE);

        holder.message.setText(action.club.description);
        holder.pin.setVisibility(View.VISIBLE);
        holder.pin.setImageResource(R.drawable.icon_clubs);

        holder.imageContainer.setVisibility(View.VISIBLE);
        // The club's main photo must be non-null, since its URL is read below without a check. It
        // loads into the club view, and the cover photo loads into the large image.
        holder.image.setVisibility(View.VISIBLE);

        ((RequestBuilder) Glide.with(activity).load(action.club.mainPhoto.getUrl())
                .error(R.drawable.ic_broken_image))
                .into(holder.club);

        if(action.club.coverPhoto != null) {
            ((RequestBuilder) Glide.with(activity).load(action.club.coverPhoto.getUrl())
                    .error(R.drawable.ic_broken_image))
                    .into(holder.image);

            holder.image.setVisibility(View.VISIBLE);
        } else {
            // Without a cover photo, a bundled drawable fills the image, so it does not keep what
            // a previous bind showed.
            holder.image.setImageResource(R.drawable.carbon);
        }

        String timeString = CarMeetsApp.getInstance().getTimeString(action.getTime());
        // The club name is escaped before insertion, so markup characters in a name show literally
        // instead of altering the HTML. Without a club, only the time string is shown.
        holder.action.setText(
                action.hasClub() ? Html.fromHtml(action.getTypeString() + " <font color=" + ThemeManager.getInstance().textColorPrimaryString() + "><b>" + htmlText(action.club.name) + "</font></b> \u00b7 " + timeString)
                        : timeString);

    }

    /**
     * String.valueOf turns null into the text "null" before escaping. For example, "A&B" becomes
     * "A&amp;B".
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Rebuilds the comment list: it clears the container, adds one row per recent comment, then
     * adds a faded add-comment prompt.
     */
    public static void renderComments(Activity activity, FeedViewHolder holder, Action action) {
        holder.commentContainer.removeAllViews();

        List<CommentDatabase.RecentComment> comments = CommentDatabase.getInstance().getRecentComments(action.getId());

        for(CommentDatabase.RecentComment comment : comments) {
            // The user and message are escaped, so only the bold tag added here takes effect.
            Spanned commentMessage = Html.fromHtml("<b>" + htmlText(comment.user) + "</b>" + ": " + htmlText(comment.message));
            addCommentTextView(activity, holder, commentMessage, 1.0f);
        }
        // The prompt comes from resources unescaped, so any markup in the string resource is
        // rendered.
        Spanned commentMessage = Html.fromHtml(activity.getString(R.string.add_comment));
        addCommentTextView(activity, holder, commentMessage, 0.5f);
    }

    /**
     * Builds one single-line, end-ellipsized 12sp comment row at the given alpha.
     */
    private static void addCommentTextView(Activity activity, FeedViewHolder holder, Spanned commentMessage, float alpha) {
        TextView commentText = new TextView(activity);
        commentText.setText(commentMessage);
        commentText.setTextSize(12.0f);
        commentText.setSingleLine();
        commentText.setAlpha(alpha);
        commentText.setEllipsize(TextUtils.TruncateAt.END);
        commentText.setPadding(0, 4, 0, 4);
        // The first row added after clearing keeps 140dp free on the right; when there are no
        // comments, that row is the prompt. The other paddings are raw pixels, not dp.
        if(holder.commentContainer.getChildCount() == 0) {
            commentText.setPadding(0, 4, PhotoTools.pxFromDp(140), 4);
        }
        holder.commentContainer.addView(commentText);
    }


    /**
     * Renders comments for blog rows the same way as the feed version above.
     */
    public static void renderComments(Activity activity, BlogViewHolder holder, Action action) {
        holder.commentContainer.removeAllViews();

        List<CommentDatabase.RecentComment> comments = CommentDatabase.getInstance().getRecentComments(action.getId());

        for(CommentDatabase.RecentComment comment : comments) {
            Spanned commentMessage = Html.fromHtml("<b>" + htmlText(comment.user) + "</b>" + ": " + htmlText(comment.message));
            addCommentTextView(activity, holder, commentMessage, 1.0f);
        }
        Spanned commentMessage = Html.fromHtml(activity.getString(R.string.add_comment));
        addCommentTextView(activity, holder, commentMessage, 0.5f);
    }

    private static void addCommentTextView(Activity activity, BlogViewHolder holder, Spanned commentMessage, float alpha) {
        TextView commentText = new TextView(activity);
        commentText.setText(commentMessage);
        commentText.setTextSize(12.0f);
        commentText.setSingleLine();
        commentText.setAlpha(alpha);
        commentText.setEllipsize(TextUtils.TruncateAt.END);
        commentText.setPadding(0, 4, 0, 4);
        if(holder.commentContainer.getChildCount() == 0) {
            commentText.setPadding(0, 4, PhotoTools.pxFromDp(140), 4);
        }
        holder.commentContainer.addView(commentText);
    }

    /**
     * Shows a preview card for a linked article, or hides the card when the action has none.
     */
    public static void renderArticle(Activity activity, FeedViewHolder holder, Action action) {
        if(!action.hasArticle()) {
            holder.binding.articleContainer.setVisibility(View.GONE);
            return;
        }

        holder.binding.articleContainer.setVisibility(View.VISIBLE);

        JSONObject article = action.article;
        // optString returns an empty string for a missing key, so absent fields become "" rather
        // than null.
        String articleTitle = article.optString("title");
        String imageUrl = article.optString("imageLink");
        String url = article.optString("url");

        holder.binding.articleName.setText(articleTitle);

        // An empty image link hides the image. Otherwise the image loads through the application
        // context, so the request is not tied to this activity's lifecycle.
        if(imageUrl.isEmpty()) {
            holder.binding.articleImage.setVisibility(View.GONE);
        } else {
            ((RequestBuilder) Glide.with(CarMeetsApp.getInstance()).load(imageUrl).error(R.drawable.ic_broken_image)).into(holder.binding.articleImage);
            holder.binding.articleImage.setVisibility(View.VISIBLE);
        }

        // Opens the article URL in WebActivity. The URL is passed as read, even when it is empty.
        holder.binding.articleContainer.setOnClickListener(v -> {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);

            // Runs after the activity has been started, on every tap.
            FeedScheduler.allowInvisibleAction(action);
        });
    }
}
