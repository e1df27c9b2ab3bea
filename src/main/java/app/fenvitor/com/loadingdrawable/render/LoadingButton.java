/*
 * While loading, this button is disabled and draws a spinning LevelLoadingRenderer animation
 * instead of its text and background. The loading color and the size fraction come from XML
 * attributes. The drawable is built once, on the first measure, and sized from the measured
 * height. Its invalidations are forwarded so the button redraws each frame. onDraw then draws
 * either the animation or the normal button, and starts or stops the drawable to match.
 */
package app.fenvitor.com.loadingdrawable.render;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import app.fenvitor.com.loadingdrawable.R;
import app.fenvitor.com.loadingdrawable.render.circle.rotate.LevelLoadingRenderer;

public class LoadingButton extends AppCompatButton {
    /**
     * Read by onDraw to choose what to draw; it changes only through setLoading.
     */
    boolean loading;
    LoadingDrawable loadingDrawable;
    LoadingRenderer loadingRenderer;
    private int loadingColor;
    /**
     * Fraction of the button height used as the side of the square animation, 0.8 unless the
     * attribute says otherwise.
     */
    private float loadSize;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray tya = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        loadingColor = tya.getColor(R.styleable.LoadingButton_loading_color, Color.WHITE);
        loadSize = tya.getFloat(R.styleable.LoadingButton_loading_size, 0.8f);
        tya.recycle();
    }

    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
        if (isLoading) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
        // postInvalidate can be called from any thread, and it makes onDraw pick up the new state.
        // Disabling the button while loading blocks further clicks.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The drawable is built only once, so a later size change keeps the first size. For
        // example, a 100px-high button with loadSize 0.8 gets an 80px square renderer with a
        // center radius of 40.
        if (loadingDrawable == null && loadingRenderer == null) {
            int length = (int) (getMeasuredHeight() * loadSize);
            loadingRenderer = new LevelLoadingRenderer.Builder(getContext())
                    .setWidth(length)
                    .setHeight(length)
                    .setLevelColor(loadingColor)
                    .setCenterRadius(length / 2)
                    .setStrokeWidth(5)
                    .build();
            loadingDrawable = new LoadingDrawable(loadingRenderer);
            // Registering the button as callback routes the drawable's frame invalidations to
            // invalidateDrawable below.
            loadingDrawable.setCallback(this);
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        super.invalidateDrawable(who);
        // The drawable is not one the view owns, so the super call alone would not redraw for it;
        // invalidate forces onDraw for each frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loading) {
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int lightSize = (int) (getHeight() * loadSize);
            int saveCount = canvas.save();
            // Centers the square horizontally: with width 300 and size 80 it shifts right by 110.
            // super.onDraw is skipped, so the text is not drawn.
            canvas.translate((getWidth() - lightSize) / 2, 0);
            int top;
            // Only the vertical gravity bits count. Anything other than center or bottom puts the
            // square at the top. For height 100 and size 80, center gives top 10 and bottom gives
            // top 20.
            switch (gravity) {
                case Gravity.TOP:
                default:
                    top = 0;
                    break;
                case Gravity.CENTER_VERTICAL:
                    top = (getHeight() - lightSize) / 2;
                    break;
                case Gravity.BOTTOM:
                    top = getHeight() - lightSize;
                    break;

            }
            int bottom = top + lightSize;
            loadingDrawable.setBounds(0, top, lightSize, bottom);
            if (this.loadingDrawable != null) {
                loadingDrawable.draw(canvas);
                // The animation starts once per loading period, after the first draw, not on every
                // frame.
                if (!this.loadingDrawable.isRunning()) {
                    this.loadingDrawable.start();
                }
            }
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
            // Stopping the drawable ends its frame invalidations once the normal button is drawn
            // again.
            this.loadingDrawable.stop();
        }
    }
}
