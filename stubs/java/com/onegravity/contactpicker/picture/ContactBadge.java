// Stand-in for the ContactPicker library's ContactBadge (not served): a contact's photo or letter badge.
package com.onegravity.contactpicker.picture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a contact's photo, or its letter on its colour; a checked contact shows a check mark on its
 * colour instead. Round or square by ContactPictureType.
 */
public class ContactBadge extends AppCompatImageView {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private ContactPictureType type = ContactPictureType.ROUND;
    private String text = "";
    private boolean hasPhoto;
    private boolean checked;

    public ContactBadge(Context context) {
        this(context, null);
    }

    public ContactBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBadgeType(ContactPictureType type) {
        this.type = type;
        invalidate();
    }

    /** Shows the photo when there is one (and the contact isn't checked), else the letter on color. */
    public void show(char letter, int color, Uri photo, boolean checked) {
        this.checked = checked;
        text = checked ? "\u2713" : String.valueOf(letter);
        shapePaint.setColor(color);
        hasPhoto = photo != null && !checked;
        setImageURI(hasPhoto ? photo : null);
        hasPhoto = hasPhoto && getDrawable() != null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        clip.reset();
        if (type == ContactPictureType.ROUND) {
            clip.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        } else {
            clip.addRect(0, 0, w, h, Path.Direction.CW);
        }
        if (hasPhoto && !checked) {
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        canvas.drawPath(clip, shapePaint);
        textPaint.setTextSize(Math.min(w, h) / 2);
        canvas.drawText(text, w / 2, h / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
