// Stand-in for the GradientView library (not served): reads the attrs of the given R of this package.
package com.mikhaellopez.gradientview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills itself with a linear gradient from gv_start to gv_end, each with its own alpha (0 to 1).
 * gv_direction: 0 left to right, 1 right to left, 2 top to bottom, 3 bottom to top.
 */
public class GradientView extends View {

    private final Paint paint = new Paint();
    private int start;
    private int end;
    private float alphaStart;
    private float alphaEnd;
    private final int direction;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientView);
        try {
            start = a.getColor(R.styleable.GradientView_gv_start, Color.BLACK);
            alphaStart = a.getFloat(R.styleable.GradientView_gv_alpha_start, 1f);
            end = a.getColor(R.styleable.GradientView_gv_end, Color.WHITE);
            alphaEnd = a.getFloat(R.styleable.GradientView_gv_alpha_end, 1f);
            direction = a.getInt(R.styleable.GradientView_gv_direction, 0);
        } finally {
            a.recycle();
        }
    }

    public void setStart(int color) {
        start = color;
        invalidate();
    }

    public void setEnd(int color) {
        end = color;
        invalidate();
    }

    public void setAlphaStart(float alpha) {
        alphaStart = alpha;
        invalidate();
    }

    public void setAlphaEnd(float alpha) {
        alphaEnd = alpha;
        invalidate();
    }

    private static int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float x0 = 0, y0 = 0, x1 = 0, y1 = 0;
        switch (direction) {
            case 1: x0 = w; break;
            case 2: y1 = h; break;
            case 3: y0 = h; break;
            default: x1 = w;
        }
        paint.setShader(new LinearGradient(x0, y0, x1, y1, withAlpha(start, alphaStart),
                withAlpha(end, alphaEnd), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
    }
}
