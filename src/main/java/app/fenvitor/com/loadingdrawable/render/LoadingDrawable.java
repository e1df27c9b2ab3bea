/*
 * Lets a view show a LoadingRenderer as an animatable drawable. The constructor hands the renderer
 * invalidateSelf as its redraw callback, and bounds changes are copied into the renderer. Drawing,
 * alpha, colour filter, intrinsic size and start/stop are all passed through to it.
 */
package app.fenvitor.com.loadingdrawable.render;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A Drawable that shows a LoadingRenderer and runs its animation; every animation frame
 * invalidates the drawable so its callback (usually a view) redraws.
 */
public class LoadingDrawable extends Drawable implements Animatable {
    private final LoadingRenderer renderer;

    public LoadingDrawable(LoadingRenderer renderer) {
        this.renderer = renderer;
        // From here on, each animator frame calls invalidateSelf, which reaches the view only
        // while the drawable has a callback set.
        this.renderer.setInvalidator(this::invalidateSelf);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        renderer.setBounds(bounds);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn until bounds are set; the renderer gets the same bounds it also stored
        // in onBoundsChange.
        if (!getBounds().isEmpty()) {
            renderer.draw(canvas, getBounds());
        }
    }

    @Override
    public void setAlpha(int alpha) {
        renderer.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        renderer.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The float size is truncated, e.g. 147.9 becomes 147.
        return (int) renderer.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) renderer.getHeight();
    }

    @Override
    public void start() {
        renderer.start();
    }

    @Override
    public void stop() {
        renderer.stop();
    }

    @Override
    public boolean isRunning() {
        return renderer.isRunning();
    }
}
