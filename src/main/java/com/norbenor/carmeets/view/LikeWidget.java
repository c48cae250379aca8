/*
 * Shows a tappable icon with a counter that likes, follows or marks interest in one Parse object,
 * and keeps the count and the user's own state in the shared LikeDatabase cache. A caller picks
 * the target through one of the typed setters. Each setter sets the Like column name, the label
 * kind and the icon, then calls setParseObject. That method reconciles the count, finds out from
 * the cache or a background query whether the user already liked the object, and only then enables
 * taps. A tap flips the state at once, saves or deletes a Like, and undoes the change if the
 * server call fails.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.dialog.LikeDialog;
import com.norbenor.carmeets.event.LikeEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.LikeDatabase;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.Mod;
import com.norbenor.carmeets.util.ScaleNumber;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.greenrobot.eventbus.EventBus;

public class LikeWidget extends FrameLayout {

    /**
     * Label kinds used by setCount: TYPE_LIKE and TYPE_FOLLOW pick a singular or plural word by
     * count, while TYPE_INTERESTED always uses the same word.
     */
    public static final int TYPE_LIKE = 0, TYPE_FOLLOW = 1, TYPE_INTERESTED = 2;
    /**
     * When true the counter text is always white, even while liked, and the unliked icon is tinted
     * white instead of the theme colour.
     */
    public boolean forceWhiteText;
    protected ImageView mImage;
    protected TextView mCounter;
    /**
     * Read from the styled attributes (default true) only by the attribute constructor; the
     * one-argument constructor leaves it false, so no touch feedback is installed.
     */
    protected boolean mAnimate;
    /**
     * When true the like, follower or interested word is appended after the number; the default
     * false shows the number alone.
     */
    protected boolean mShowText;
    protected boolean mLiked;
    /**
     * Gates taps: false until the user's liked state is known, and false again while a save or
     * delete is in flight.
     */
    protected boolean mLoaded;
    protected int mCount;
    protected int type = TYPE_LIKE;
    protected int mLayout = R.layout.view_like_widget;
    protected ParseObject mParseObject;
    /**
     * Name of the column on the Like object that points at the target, such as Like.MOD; it stays
     * null until a typed setter runs, which is what isSet tests.
     */
    protected String mType;
    protected AppCompatActivity mActivity;
    protected LikeListener mListener;
    protected LoadListener mLoadListener;
    private Vibrator mVibrator;

    public LikeWidget(Context context) {
        super(context);
        init();
    }

    public LikeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read by position: index 0 controls animation and index 1 the counter
        // text, and both must be read before init, which uses mAnimate.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CarMeetsElement, 0, 0);
        try {
            mAnimate = a.getBoolean(0, true);
            mShowText = a.getBoolean(1, false);
        } finally {
            a.recycle();
        }
        init();
    }

    public void setActivity(AppCompatActivity activity) {
        mActivity = activity;
    }

    protected void init() {
        mVibrator = (Vibrator) CarMeetsApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

        LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        infalInflater.inflate(mLayout, this, true);
        mImage = findViewById(R.id.like);
        // The counter starts on the frame layout
        // and is moved into the linear layout once a parse object is set
        addCounterOnLayout();
        if (mAnimate)
            CarMeetsApp.setupTouchFeedback(false, true, this);
        setOnClickListener(v -> click());
        // The long press is consumed only when there is at least one like to list; with zero it
        // returns false so the press falls through. Without setActivity the show call throws, and
        // the exception is caught and printed.
        setOnLongClickListener(v -> {
            if (mCount > 0) {
                try {
                    LikeDialog dialog = new LikeDialog();
                    dialog.setParseObject(mParseObject, mType);
                    dialog.show(mActivity.getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        });
    }

    public void setOrientation(int orientation) {
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        linearLayout.setOrientation(orientation);
    }

    private void vibrate() {
        int length = 20;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the pulse is length / 2, which is 10 ms; older devices vibrate
            // for the full 20 ms.
            mVibrator.vibrate(VibrationEffect.createOneShot(length / 2, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            mVibrator.vibrate(length);
        }
    }

    /**
     * Called when the button is clicked
     */
    public void click() {
        // The vibration runs on every tap, even when the tap is then ignored because the state is
        // not loaded yet.
        vibrate();

        // Don't let this activate until the like object has been fetched
        // Or they could keep tapping and try to like or unlike too many times
        if (mLoaded) {
            // Stop multiple likes before finishing
            mLoaded = false;

            // A tap only gets here after setParseObject has run with a non-null object, because
            // mLoaded is set true only there or in the callbacks below.
            final String id = mParseObject.getObjectId();

            // Unlike path: the icon, the count and the cache change first, and the delete callback
            // reopens taps and, on error, restores all three.
            if (LikeDatabase.getInstance().likedByMe(id)) {
                setLiked(false);
                setCount(mCount - 1);

                final Like like = LikeDatabase.getInstance().getMyLike(id);
                LikeDatabase.getInstance().like(false, like, id);
                // Example: with count 5 and liked, a tap shows 4 and unliked; if the delete fails,
                // the callback sets 5 and liked again and re-adds the cached like.
                like.delete(e -> {
                    mLoaded = true;
                    if (e != null) {
                        setLiked(true);
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                        setCount(mCount + 1);
                        LikeDatabase.getInstance().like(true, like, id);
                        Logger.e("Failed to unlike");
                    } else if (mListener != null) {
                        mListener.onStateChange(false);
                        // Analytics are logged only on success; PERSON targets log as follow
                        // events and every other type as likes.
                        CarMeetsApp.getInstance().logAnalyticsEvent(mType.equals(Like.PERSON) ? "unfollow_user" : "unlike");
                    }
                });
            } else {
                setLiked(true);
                setCount(mCount + 1);

                // The like path mirrors the unlike path with a new Like whose mType column points
                // at the target; a failed save rolls back to unliked and count minus one.
                Like like = new Like();
                like.parseObject.put(mType, mParseObject);
                LikeDatabase.getInstance().like(true, like, id);
                like.save(e -> {
                    mLoaded = true;
                    if (e != null) {
                        setLiked(false);
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                        setCount(mCount - 1);
                        LikeDatabase.getInstance().like(false, like, id);
                        Logger.e("Failed to like");
                    } else if (mListener != null) {
                        mListener.onStateChange(true);
                    }
                    // Logged whenever the save succeeds, whether or not a state listener is set.
                    if (e == null)
                        CarMeetsApp.getInstance().logAnalyticsEvent(mType.equals(Like.PERSON) ? "follow_user" : "like");
                });
            }

            // Creating this here so it won't wait for response from network
            EventBus.getDefault().post(new LikeEvent(mParseObject));
        }
    }

    /**
     * True once any typed setter has run, even setVehicle with a null vehicle, because mType is
     * assigned before the null check.
     */
    public boolean isSet() {
        return mType != null;
    }

    private void addCounterOnLayout() {
        createCounter();
        addView(mCounter);
    }

    /**
     * Reuses an existing TextView and only reapplies its padding and gravity.
     */
    private void createCounter() {
        if (mCounter == null)
            mCounter = new TextView(getContext());
        mCounter.setPadding(8, 0, 8, 0);
        mCounter.setGravity(Gravity.CENTER);
    }

    /**
     * Runs at the end of every setParseObject. The old counter is dropped and a new TextView is
     * made, so settings applied earlier, such as text size or visibility, are lost and must be set
     * again after the typed setter.
     */
    private void addCounterOnLinearLayout() {

        LinearLayout linearLayout = findViewById(R.id.linearLayout);

        if (linearLayout != null) {
            this.removeView(mCounter);
            linearLayout.removeView(mCounter);
            // Clearing the field makes createCounter build a fresh view instead of reusing the
            // detached one.
            mCounter = null;
            createCounter();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mCounter.setText("");
            // The new view starts blank, so its text and colour are restored from mCount and
            // mLiked.
            setCount(mCount);
            setColor(mLiked);
            // Added as the last child; if there is no R.id.linearLayout, the counter stays in the
            // frame.
            linearLayout.addView(mCounter, layoutParams);
        }
    }

    /**
     * Does the same rebuild as addCounterOnLinearLayout but inserts the counter as the first child
     * of the linear layout; it removes the old counter from the linear layout only, not from the
     * frame.
     */
    public void setCounterTextLocation() {
        LinearLayout linearLayout = findViewById(R.id.linearLayout);

        if (linearLayout != null) {
            linearLayout.removeView(mCounter);
            mCounter = null;
            createCounter();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mCounter.setText("");
            setCount(mCount);
            setColor(mLiked);
            linearLayout.addView(mCounter, 0, layoutParams);
        }
    }

    public void setMod(Mod mod) {
        mType = Like.MOD;
        type = TYPE_LIKE;
        setImage(R.drawable.like);
        setParseObject(mod.parseObject);
    }

    public void setAction(Action action) {
        mType = Like.ACTION;
        type = TYPE_LIKE;
        setImage(R.drawable.like);
        setParseObject(action.parseObject);
    }

    public void setVehicle(Vehicle vehicle) {
        mType = Like.VEHICLE;
        type = TYPE_LIKE;
        setImage(R.drawable.like);

        // A null vehicle or parse object still sets the type and icon but leaves the count, the
        // liked state and the counter placement unchanged.
        if (vehicle != null && vehicle.parseObject != null)
            setParseObject(vehicle.parseObject);
    }

    public void setEvent(Event event) {
        mType = Like.EVENT;
        // Events count interest with a star icon and a label that does not change with the count.
        type = TYPE_INTERESTED;
        setImage(R.drawable.star);
        setParseObject(event.parseObject);
    }

    public void setComment(Comment comment) {
        mType = Like.COMMENT;
        type = TYPE_LIKE;
        setImage(R.drawable.like);

        int padding = getResources().getDimensionPixelSize(R.dimen.padding_eight);
        mImage.setPadding(padding, padding, padding, padding);
        setParseObject(comment.parseObject);
        // This must come after setParseObject, which replaces mCounter; hiding the counter earlier
        // would hide a view that is then thrown away.
        mCounter.setVisibility(View.GONE);
    }

    public void setCarModel(Car2DbModel carModel) {
        mType = Like.CAR_MODEL;
        type = TYPE_FOLLOW;
        setImage(R.drawable.like);
        setParseObject(carModel.parseObject);
    }

    public void setImage(int image) {
        if (mImage != null) {
            // A value of -1 hides the icon instead of loading a resource.
            if (image == -1)
                mImage.setVisibility(View.GONE);
            else
                mImage.setImageResource(image);
        }
    }

    public boolean isLiked() {
        return mLiked;
    }

    protected void setLiked(boolean liked) {
        mLiked = liked;
        setColor(liked);
    }

    public void setColor(boolean liked) {
        try {
            if (liked)
                mCounter.setTypeface(null, Typeface.BOLD);
            else
                mCounter.setTypeface(null);
            // Liked always uses the accent colour; otherwise the colour is white when
            // forceWhiteText is set, else the theme's filter colour.
            int color = liked ? R.color.color_accent : forceWhiteText ? R.color.white : ThemeManager.getInstance().getColorFilter();
            mImage.setColorFilter(getContext().getResources().getColor(color));
            mCounter.setTextColor(forceWhiteText ? 0xFFFFFFFF : getResources().getColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCounterSize(int size) {
        mCounter.setTextSize(size);
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Updates the counter
     */
    protected void setCount(int count) {
        // Negative counts are clamped to zero, so unliking at 0 shows 0, not -1.
        mCount = Math.max(0, count);
        String text = " ";
        switch (type) {
            case TYPE_LIKE:
                // Example with mShowText set: a count of 1 gets the singular like word, and a
                // count of 0 or 2 gets the plural.
                text += mCount == 1 ? CarMeetsApp.getInstance().getString(R.string.like) : CarMeetsApp.getInstance().getString(R.string.likes);
                break;
            case TYPE_FOLLOW:
                text += mCount == 1 ? CarMeetsApp.getInstance().getString(R.string.follower) : CarMeetsApp.getInstance().getString(R.string.followers);
                break;
            case TYPE_INTERESTED:
                text += CarMeetsApp.getInstance().getString(R.string.interested);
                break;
        }
        // The number is formatted by ScaleNumber, and the label is appended only when mShowText is
        // set.
        mCounter.setText(ScaleNumber.getScaledNumber(mCount) + (mShowText ? text : ""));
    }

    public String getCounterText() {
        return mCounter.getText().toString();
    }

    public void setListener(LikeListener listener) {
        mListener = listener;
    }

    public void setLoadListener(LoadListener listener) {
        mLoadListener = listener;
    }

    protected void setParseObject(ParseObject object) {
        // Taps stay blocked from here until the liked state is resolved.
        mLoaded = false;
        mParseObject = object;

        if (mParseObject != null) {
            final String id = mParseObject.getObjectId();

            int likeCount = 0;
            if (mParseObject.has("like_count"))
                likeCount = Math.max(0, mParseObject.getInt("like_count"));

            if (LikeDatabase.getInstance().hasData(id)) {
                // If the server has a larger count than the cached one
                // Replace because it is updated
                if (likeCount > LikeDatabase.getInstance().getLikes(id)) {
                    setCount(likeCount);
                    LikeDatabase.getInstance().setLikes(id, likeCount);
                } else
                    setCount(LikeDatabase.getInstance().getLikes(id));
            } else {
                // Set the like count and add it to the database
                setCount(likeCount);
                LikeDatabase.getInstance().setLikes(id, likeCount);
            }

            // A cached state marks the widget loaded at once and fires the load listener before
            // this method returns, so the listener must be set before the typed setter for it to
            // see this.
            if (LikeDatabase.getInstance().hasMyLike(id)) {
                setLiked(LikeDatabase.getInstance().likedByMe(id));
                mLoaded = true;
                if (mLoadListener != null)
                    mLoadListener.onLoaded(isLiked());
                Logger.d("Loading like <" + mType + "> from cache: " + isLiked());
            } else {
                // Check if liked by user
                ParseQuery<ParseObject> query = ParseQuery.getQuery(Like.KEY);
                query.whereEqualTo(mType, mParseObject);
                query.whereEqualTo(Like.USER, User.me());
                // Captured so the callback can tell whether a later setParseObject has replaced
                // the target.
                final ParseObject target = mParseObject;
                query.getFirstInBackground((object1, e) -> {
                    // A result for an object this widget no longer shows is ignored.
                    if (target != mParseObject)
                        return;
                    // No matching Like is recorded as not liked; other errors leave the state
                    // unknown and the widget not loaded.
                    if (e == null) {
                        // Caches the found Like so that a later unlike can get it through
                        // getMyLike and delete it.
                        LikeDatabase.getInstance().setLikedByMe(id, new Like(object1));
                        setLiked(true);
                    } else if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {
                        LikeDatabase.getInstance().setNotLikedByMe(id);
                        setLiked(false);
                    } else {
                        return;
                    }
                    mLoaded = true;
                    if (mLoadListener != null)
                        mLoadListener.onLoaded(isLiked());
                });
            }
        }
        // Runs even with a null object, so the counter is moved into the linear layout whenever it
        // exists.
        addCounterOnLinearLayout();
    }

    /**
     * Called only after a save or delete succeeds, with the new state.
     */
    public interface LikeListener {
        void onStateChange(boolean liked);
    }

    /**
     * Called once the liked state is known, whether from the cache or from the query.
     */
    public interface LoadListener {
        void onLoaded(boolean liked);
    }
}
