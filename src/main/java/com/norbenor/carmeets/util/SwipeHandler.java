/*
 * Drives a RecyclerView swipe-to-reveal button through ItemTouchHelper, so that a left swipe
 * exposes a DELETE button instead of removing the row. During a swipe, onChildDraw installs a
 * touch listener on the RecyclerView. On release past buttonWidth, that listener marks a button as
 * visible and sets swipeBack. The row is then kept open at the button's width, and the next tap
 * either hits the button and reports the adapter position through SwipeControllerActions, or just
 * closes the row. The drawing, the touch listeners and convertToAbsoluteDirection all share
 * buttonShowedState, swipeBack, buttonInstance and currentItemViewHolder.
 */
package com.norbenor.carmeets.util;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeHandler extends ItemTouchHelper.Callback {
    /**
     * Tracks which button, if any, is being held open; it returns to GONE after the tap that
     * closes the row.
     */
    enum ButtonsState {
        GONE,
        LEFT_VISIBLE,
        RIGHT_VISIBLE
    }

    private boolean swipeBack = false;
    private ButtonsState buttonShowedState = ButtonsState.GONE;
    /**
     * Screen rectangle of the DELETE button as last drawn, used to hit-test the closing tap; it is
     * null unless the right button is showing.
     */
    private RectF buttonInstance = null;
    private RecyclerView.ViewHolder currentItemViewHolder = null;
    private SwipeControllerActions buttonsActions = null;
    /**
     * Distance in pixels the row must pass, and is then held at, for a button to show.
     */
    private static final float buttonWidth = 300f;

    public SwipeHandler(SwipeControllerActions buttonsActions) {
        this.buttonsActions = buttonsActions;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only left swipes are enabled, and dragging is off; onMove and onSwiped do nothing.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Returning 0 tells ItemTouchHelper there is no swipe direction, so the row springs back
        // instead of being swiped away. swipeBack stays true while a button is open, so repeated
        // calls keep blocking the swipe.
        if (swipeBack) {
            swipeBack = buttonShowedState != ButtonsState.GONE;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (buttonShowedState != ButtonsState.GONE) {
                // Clamps the row so it never slides back past the button: with RIGHT_VISIBLE, a
                // frame at dX = -120 is drawn at -300.
                if (buttonShowedState == ButtonsState.LEFT_VISIBLE) dX = Math.max(dX, buttonWidth);
                if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) dX = Math.min(dX, -buttonWidth);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            } else {
                // While no button is open, each swipe frame replaces the listener, so the dX
                // captured at release is the one from the last drawn frame.
                setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        // In the GONE case the row is drawn normally here, both during a swipe and afterwards.
        if (buttonShowedState == ButtonsState.GONE) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        // Remembers the last drawn row so onDraw knows where to paint the button.
        currentItemViewHolder = viewHolder;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Release is either ACTION_UP or ACTION_CANCEL; releasing at dX = -350 opens the
                // right button, while releasing at -200 leaves the state GONE and the row springs
                // back.
                swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;
                if (swipeBack) {
                    if (dX < -buttonWidth)
                        buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                    else if (dX > buttonWidth) buttonShowedState = ButtonsState.LEFT_VISIBLE;

                    if (buttonShowedState != ButtonsState.GONE) {
                        setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                        // Row clicks are disabled while a button is open, so the closing tap does
                        // not also trigger a row click.
                        setItemsClickable(recyclerView, false);
                    }
                }
                // Returning false lets the RecyclerView keep handling the event normally.
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Waits for a new finger-down before arming the listener that finishes the
                    // interaction on the following up.
                    setTouchUpListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                return false;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchUpListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Redraws the row at offset 0 to close it, then replaces this listener with
                    // one that ignores all events.
                    SwipeHandler.super.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);
                    recyclerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    setItemsClickable(recyclerView, true);
                    swipeBack = false;

                    // The hit test uses the up position against the last drawn button rectangle
                    // and must run before the state is reset to GONE below.
                    if (buttonsActions != null && buttonInstance != null && buttonInstance.contains(event.getX(), event.getY())) {
                        if (buttonShowedState == ButtonsState.LEFT_VISIBLE) {
                            buttonsActions.onLeftClicked(viewHolder.getAdapterPosition());
                        } else if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                            buttonsActions.onRightClicked(viewHolder.getAdapterPosition());
                        }
                    }
                    buttonShowedState = ButtonsState.GONE;
                    currentItemViewHolder = null;
                }
                return false;
            }
        });
    }

    private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            recyclerView.getChildAt(i).setClickable(isClickable);
        }
    }

    private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
        // The button is inset 8dp from the row's top and spans from 295px inside the right edge to
        // 12dp inside it.
        float buffer = PhotoTools.pxFromDp(8.0f);

        View itemView = viewHolder.itemView;
        Paint p = new Paint();

        RectF rightButton = new RectF(itemView.getRight() - 295.0f, itemView.getTop() + buffer,
                itemView.getRight() - PhotoTools.pxFromDp(12.0f), itemView.getBottom());
        p.setColor(Color.rgb(178, 34, 34));
        c.drawRoundRect(rightButton, 30, 30, p);
        drawText("DELETE", c, rightButton, p);

        // Only an open right button can be hit, even though the rectangle is painted whenever a
        // row is recorded.
        buttonInstance = null;
        if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
            buttonInstance = rightButton;
        }

    }

    private void drawText(String text, Canvas c, RectF button, Paint p) {
        float textSize = 48F;
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        p.setTextSize(textSize);

        float textWidth = p.measureText(text);
        // Centres the text horizontally by its measured width; adding half the text size to
        // centerY lowers the baseline so the text sits roughly mid-height.
        c.drawText(text, button.centerX() - (textWidth/2), button.centerY() + textSize/2, p);
    }

    /**
     * Nothing in this class calls this method, so the owner must call it from its own drawing code
     * to show the button behind the swiped row.
     */
    public void onDraw(Canvas c) {
        if (currentItemViewHolder != null) {
            drawButtons(c, currentItemViewHolder);
        }
    }

}
