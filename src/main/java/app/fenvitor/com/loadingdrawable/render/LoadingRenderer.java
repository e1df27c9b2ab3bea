/*
 * Base for loading animations. One repeating linear ValueAnimator feeds progress from 0 to 1 into
 * computeRender on every frame and then runs the redraw callback set by the owning drawable.
 * Subclasses draw whatever state computeRender left.
 */
package app.fenvitor.com.loadingdrawable.render;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

/**
 * Draws one kind of loading animation. A repeating ValueAnimator runs the progress from 0 to 1;
 * each step goes to computeRender and asks the owning drawable to redraw.
 */
public abstract class LoadingRenderer {
    /**
     * Length of one cycle in milliseconds.
     */
    protected static final long DEFAULT_DURATION = 1333;

    protected float width;
    protected float height;
    protected final RectF bounds = new RectF();

    /**
     * With INFINITE and RESTART, progress climbs to 1 and then jumps straight back to 0. A
     * subclass loops smoothly only if its state at 1 matches its state at 0.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Null until a drawable attaches; invalidate does nothing until then.
     */
    private Runnable invalidator;

    protected LoadingRenderer(float width, float height, long duration) {
        this.width = width;
        this.height = height;
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            computeRender((float) a.getAnimatedValue());
            invalidate();
        });
    }

    /** Draws the current frame inside the given bounds. */
    public abstract void draw(Canvas canvas, Rect bounds);

    /** Moves the animation to this point of its cycle (0 to 1). */
    protected abstract void computeRender(float progress);

    public abstract void setAlpha(int alpha);

    public abstract void setColorFilter(ColorFilter colorFilter);

    /** Puts the animation back at its first frame. */
    protected abstract void reset();

    void setInvalidator(Runnable invalidator) {
        this.invalidator = invalidator;
    }

    void setBounds(Rect rect) {
        bounds.set(rect);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    void start() {
        // reset runs first so the first frame does not show where the last run stopped.
        reset();
        animator.start();
    }

    void stop() {
        // The animator is cancelled before reset so no late frame overwrites the reset state. It
        // is then invalidated so the view redraws the resting frame.
        animator.cancel();
        reset();
        invalidate();
    }

    boolean isRunning() {
        return animator.isRunning();
    }

    private void invalidate() {
        if (invalidator != null) {
            invalidator.run();
        }
    }
}
