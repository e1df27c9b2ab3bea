/*
 * setMovieResource decodes a GIF with android.graphics.Movie. onMeasure then sizes the view from
 * the GIF's pixel size, and onDraw picks the frame from elapsed uptime, scales it and schedules
 * the next frame. movieStart is reset for each new resource and set on the first draw, so playback
 * begins when the view is first drawn.
 */
package com.fenrerel.mindmeeting.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RawRes;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF from a raw resource, scaled to fit the view and looping.
 */
public class GifImageView extends View {
    private Movie movie;
    private long movieStart;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMovieResource(@RawRes int resId) {
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (IOException e) {
            // A read failure leaves no movie. The view then measures like a plain View and draws
            // nothing.
            movie = null;
        }
        movieStart = 0;
        // Movie drawing needs a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Layout is requested because the measured size depends on the new GIF's dimensions.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = resolveSize(movie.width(), widthMeasureSpec);
        int height = resolveSize(movie.height(), heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Keep the GIF's aspect ratio when only the width is fixed.
            height = resolveSize(width * movie.height() / movie.width(), heightMeasureSpec);
        }
        // Example: a 200x100 GIF with an exact width of 400 and a wrap height measures 400x200.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // Elapsed time wraps by the duration so the GIF loops: 2500 ms after the start of a 1000
        // ms GIF gives frame time 500. With no duration it always shows time 0.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        // The smaller ratio fits the whole GIF inside the view. The translate then centres it,
        // leaving equal margins on the longer side.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            // Only a GIF with a duration asks for another frame, so a still image is drawn once
            // per invalidate.
            postInvalidateOnAnimation();
        }
    }
}
