/*
 * Shows a Parse object's comment count, taking the larger of the object's comment_count field and
 * the count cached in CommentDatabase and writing that back to the cache. It subscribes to the
 * default EventBus at construction and on attach, rereads the cache for every CommentEvent and
 * whenever it is attached, and unsubscribes on detach. An XML flag decides whether the number is
 * followed by a singular or plural label.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.util.CommentDatabase;
import com.norbenor.carmeets.util.CommentEvent;
import com.parse.ParseObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentWidget extends FrameLayout {

    private int mCount;
    private TextView mCounter;
    private ParseObject mObject;
    private boolean mShowText;

    public CommentWidget(Context context) {
        super(context);
        init();
    }

    public CommentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CarMeetsElement, 0, 0);
        try {

            // Takes the CarMeetsElement styleable's boolean at index 1, default false; recycle
            // sits in finally so the array is freed even if reading fails.
            mShowText = attributes.getBoolean(1, false);
        } finally {
            attributes.recycle();
        }
        init();
    }

    private void init() {

        // The guard avoids EventBus's error on double registration. Registration happens at
        // construction and again on each attach, so a view re-attached after detach receives events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comment_widget, this, true);

        mCounter = (TextView) findViewById(R.id.count);
        // Adds touch feedback and makes the whole widget clickable for the parent's click handler.
        CarMeetsApp.setupTouchFeedback(false, true, this);
        setClickable(true);
    }

    public void setOrientation(int orientation) {

        // Requires the comment_widget layout to hold a LinearLayout with id linearLayout.
        LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
        layout.setOrientation(orientation);
    }

    public void setParseObject(ParseObject object) {

        mObject = object;

        // A null object clears mObject but keeps the shown text; refresh then does nothing.
        if (object != null) {

            // With a server count of 3 and a cached 5, 5 is shown and stored, so the count never
            // drops below either source.
            int count = object.getInt("comment_count");
            if (CommentDatabase.getInstance().hasData(mObject.getObjectId()))
                count = Math.max(
                        count,
                        CommentDatabase.getInstance().getComments(
                                mObject.getObjectId()));

            CommentDatabase.getInstance().setComments(object.getObjectId(), count);

            this.setCount(count);
        }
    }

    public void refresh() {

        if (mObject != null) {

            // Reads only the local cache, so counts changed elsewhere appear once they reach
            // CommentDatabase.
            setCount(CommentDatabase.getInstance().getComments(mObject.getObjectId()));
        }
    }

    public int getCount() {

        return mCount;
    }

    private void setCount(int count) {

        // Negative counts are clamped to 0.
        mCount = Math.max(0, count);

        // The singular label is used only for exactly 1; 0 and 2 both get the plural.
        String text = " " + ((mCount == 1) ? CarMeetsApp.getInstance()
                .getString(R.string.comment) : CarMeetsApp.getInstance()
                .getString(R.string.comments));

        mCounter.setText((mCount) + (mShowText ? text : ""));
        // The theme's color is reapplied on every update.
        mCounter.setTextColor(ThemeManager.getInstance().getColorFilterColor());
    }

    @Subscribe
    public void onMessageEvent(CommentEvent event) {

        // Any CommentEvent triggers a reread, whichever object it concerns.
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Catches up on comments changed while the widget was detached and not receiving events.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
