// Stand-in for the BubbleShowCase library (not served): a plain dimmed overlay with a text bubble, only the members this app calls.
package com.elconfidencial.bubbleshowcase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * One tutorial bubble shown over the whole window: the window is dimmed except for the target
 * view (with VIEW_SURFACE), and a bubble with the title, description and a close mark sits next to
 * the target (below it, above it when there is no room, or left of it with ArrowPosition.RIGHT).
 * The close mark dismisses; other taps only go to the listener.
 */
public class BubbleShowCase {

    /** Where the bubble's pointer is: RIGHT puts the bubble to the left of its target. */
    public enum ArrowPosition { RIGHT }

    /** VIEW_SURFACE leaves the target's bounds undimmed. */
    public enum HighlightMode { VIEW_SURFACE }

    private static final String PREFS = "BubbleShowCase";

    private final BubbleShowCaseBuilder builder;
    private final Runnable onDismissed;
    private final Overlay overlay;
    private boolean dismissed;

    private BubbleShowCase(BubbleShowCaseBuilder builder, Runnable onDismissed) {
        this.builder = builder;
        this.onDismissed = onDismissed;
        this.overlay = new Overlay(builder.activity);
    }

    /** Shows the bubble unless its showOnce key was shown before; onDismissed runs after it either way. */
    static void show(BubbleShowCaseBuilder builder, Runnable onDismissed) {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (builder.showOnceKey != null) {
            if (prefs.getBoolean(builder.showOnceKey, false)) {
                onDismissed.run();
                return;
            }
            prefs.edit().putBoolean(builder.showOnceKey, true).apply();
        }
        BubbleShowCase showCase = new BubbleShowCase(builder, onDismissed);
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        decor.addView(showCase.overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (dismissed) return;
        dismissed = true;
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) parent.removeView(overlay);
        onDismissed.run();
    }

    private int color(int resId, int fallback) {
        return resId == 0 ? fallback : ContextCompat.getColor(builder.activity, resId);
    }

    private class Overlay extends FrameLayout {
        private final Paint dimPaint = new Paint();
        private final Path dimPath = new Path();
        private final Rect target = new Rect();
        private final LinearLayout bubble;
        private final int margin;

        Overlay(Activity activity) {
            super(activity);
            setWillNotDraw(false);
            dimPaint.setColor(0xB0000000);
            margin = dp(12);
            int textColor = color(builder.textColorResId, Color.WHITE);

            bubble = new LinearLayout(activity);
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.setPadding(margin, dp(4), margin, margin);
            GradientDrawable background = new GradientDrawable();
            background.setColor(color(builder.backgroundColorResId, 0xFF3F51B5));
            background.setCornerRadius(dp(8));
            bubble.setBackground(background);
            bubble.setOnClickListener(v -> {
                if (builder.listener != null) builder.listener.onBubbleClick(BubbleShowCase.this);
            });

            // The close mark is a text glyph in this stub, where the library shows a close image.
            TextView close = text(activity, "\u2715", builder.descriptionTextSize, textColor);
            close.setGravity(Gravity.END);
            close.setOnClickListener(v -> {
                if (builder.listener != null) builder.listener.onCloseActionImageClick(BubbleShowCase.this);
                dismiss();
            });
            bubble.addView(close);
            if (builder.title != null) {
                TextView title = text(activity, builder.title, builder.titleTextSize, textColor);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                bubble.addView(title);
            }
            if (builder.description != null) {
                bubble.addView(text(activity, builder.description, builder.descriptionTextSize, textColor));
            }
            int width = Math.min((int) (getResources().getDisplayMetrics().widthPixels * 0.8f), dp(320));
            addView(bubble, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }

        private TextView text(Context context, String value, int sp, int color) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(color);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return view;
        }

        private int dp(int value) {
            return (int) (value * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int width = right - left;
            int height = bottom - top;
            int bw = bubble.getMeasuredWidth();
            int bh = bubble.getMeasuredHeight();
            int x = (width - bw) / 2;
            int y = (height - bh) / 2;
            View view = builder.targetView;
            target.setEmpty();
            if (view != null && view.isShown()) {
                int[] at = new int[2];
                int[] own = new int[2];
                view.getLocationInWindow(at);
                getLocationInWindow(own);
                target.set(at[0] - own[0], at[1] - own[1],
                        at[0] - own[0] + view.getWidth(), at[1] - own[1] + view.getHeight());
                // No arrow is drawn in this stub: RIGHT only places the bubble to the left of the
                // target, centred on it vertically, while the library draws the bubble's pointer
                // at the side the position names.
                if (builder.arrowPosition == ArrowPosition.RIGHT) {
                    x = target.left - margin - bw;
                    y = target.centerY() - bh / 2;
                } else {
                    x = target.centerX() - bw / 2;
                    y = target.bottom + margin + bh <= height ? target.bottom + margin : target.top - margin - bh;
                }
                x = Math.max(margin, Math.min(x, width - bw - margin));
                y = Math.max(margin, Math.min(y, height - bh - margin));
            }
            bubble.layout(x, y, x + bw, y + bh);
            dimPath.reset();
            dimPath.setFillType(Path.FillType.EVEN_ODD);
            dimPath.addRect(0, 0, width, height, Path.Direction.CW);
            if (builder.highlightMode == HighlightMode.VIEW_SURFACE && !target.isEmpty()) {
                dimPath.addRect(target.left, target.top, target.right, target.bottom, Path.Direction.CW);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(dimPath, dimPaint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && builder.listener != null) {
                if (target.contains((int) event.getX(), (int) event.getY())) {
                    builder.listener.onTargetClick(BubbleShowCase.this);
                } else {
                    builder.listener.onBackgroundDimClick(BubbleShowCase.this);
                }
            }
            return true;
        }
    }
}
