// Stand-in for the ScratchView library's ScratchTextView (not served): only the members this app calls.
package com.cooltechworks.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text hidden under a grey cover that touch moves scratch away. The revealed share is counted on
 * a grid of cells under the finger; the listener hears each new share (0 to 1) and, once every
 * cell is scratched, that the text is revealed.
 */
public class ScratchTextView extends AppCompatTextView {

    private static final int GRID = 20;

    /** Told of the scratched share as it grows and of the full reveal. */
    public interface IRevealListener {
        void onRevealed(ScratchTextView tv);

        void onRevealPercentChangedListener(ScratchTextView stv, float percent);
    }

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean[][] scratched = new boolean[GRID][GRID];
    private final float brush;
    private Bitmap cover;
    private Canvas coverCanvas;
    private IRevealListener revealListener;
    private int scratchedCount;
    private float lastX;
    private float lastY;

    public ScratchTextView(Context context) {
        this(context, null);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brush = 16 * getResources().getDisplayMetrics().density;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(2 * brush);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) return;
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        // The cover is plain grey in this stub, where the library lays its scratch pattern
        // drawable over the text.
        coverCanvas.drawColor(Color.GRAY);
        for (boolean[] row : scratched) java.util.Arrays.fill(row, false);
        scratchedCount = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) canvas.drawBitmap(cover, 0, 0, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cover == null) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                scratch(x, y, x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                scratch(lastX, lastY, x, y);
                lastX = x;
                lastY = y;
                return true;
            default:
                return true;
        }
    }

    private void scratch(float x0, float y0, float x1, float y1) {
        coverCanvas.drawLine(x0, y0, x1, y1, erasePaint);
        int before = scratchedCount;
        float length = (float) Math.hypot(x1 - x0, y1 - y0);
        int steps = Math.max(1, (int) (length / brush));
        for (int s = 0; s <= steps; s++) {
            markCells(x0 + (x1 - x0) * s / steps, y0 + (y1 - y0) * s / steps);
        }
        invalidate();
        if (scratchedCount == before || revealListener == null) return;
        // The share counts the grid cells whose centres the brush has passed over, so it grows in
        // steps of 1/400, for example 100 cells give 0.25; the library measures the transparent
        // pixels of its cover bitmap instead.
        float percent = scratchedCount / (float) (GRID * GRID);
        revealListener.onRevealPercentChangedListener(this, percent);
        if (scratchedCount == GRID * GRID) revealListener.onRevealed(this);
    }

    /** Marks every cell whose centre lies under the brush at (x, y). */
    private void markCells(float x, float y) {
        float cellW = getWidth() / (float) GRID;
        float cellH = getHeight() / (float) GRID;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                if (scratched[i][j]) continue;
                float cx = (i + 0.5f) * cellW;
                float cy = (j + 0.5f) * cellH;
                if (Math.hypot(cx - x, cy - y) <= brush) {
                    scratched[i][j] = true;
                    scratchedCount++;
                }
            }
        }
    }
}
