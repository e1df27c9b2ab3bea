/*
 * Keeps a fixed ring of peak levels between 0 and 1. putAudioData fills it from any thread and
 * onDraw reads it on the UI thread, both holding a lock on the levels array. The write index next
 * always points at the oldest entry, so reading from next onward runs from oldest to newest.
 * startShow and stopShow only flip the volatile showing flag. While the flag is false, incoming
 * buffers are dropped and the drawn wave stays frozen.
 */
package com.fenrerel.mindmeeting.ui.layout.wave;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenrerel.mindmeeting.R;

/**
 * Live waveform of the microphone input: a row of vertical bars, newest on the right, each the
 * peak level of a slice of the audio fed through putAudioData.
 * Attributes: pointTotal bars on screen, readCount bars taken from each buffer, accuracy the
 * sample step used when looking for a peak, waveColor and waveWidth for the bars.
 */
public class AntiAudioWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int accuracy;
    private final int readCount;
    private final float[] levels;
    private int next;
    private volatile boolean showing;

    public AntiAudioWaveView(Context context) {
        this(context, null);
    }

    public AntiAudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AntiAudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AntiAudioWaveView, defStyleAttr, 0);
        // Values below 1 are raised to 1, which keeps the peak loop's step, the slice count and
        // the ring size positive.
        accuracy = Math.max(1, a.getInt(R.styleable.AntiAudioWaveView_accuracy, 4));
        readCount = Math.max(1, a.getInt(R.styleable.AntiAudioWaveView_readCount, 2));
        int pointTotal = Math.max(1, a.getInt(R.styleable.AntiAudioWaveView_pointTotal, 60));
        int color = a.getColor(R.styleable.AntiAudioWaveView_waveColor, Color.BLUE);
        float defaultWidth = 2 * getResources().getDisplayMetrics().density;
        int widthIndex = R.styleable.AntiAudioWaveView_waveWidth;
        // A dimension value is converted to pixels, and a plain float is taken as pixels as it
        // stands. Without the attribute the bar is 2dp wide.
        float waveWidth = a.hasValue(widthIndex) && a.getType(widthIndex) == TypedValue.TYPE_DIMENSION
                ? a.getDimension(widthIndex, defaultWidth)
                : a.getFloat(widthIndex, defaultWidth);
        a.recycle();

        levels = new float[pointTotal];
        paint.setColor(color);
        paint.setStrokeWidth(waveWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Starts taking audio and drawing it. */
    public void startShow() {
        showing = true;
        postInvalidate();
    }

    /** Stops taking audio; the last wave stays on screen. */
    public void stopShow() {
        showing = false;
        postInvalidate();
    }

    /**
     * Adds one buffer of 16-bit samples. Safe to call from the recording thread: the buffer is
     * read before this returns, so the caller may reuse it.
     */
    public void putAudioData(short[] data) {
        if (!showing || data == null || data.length == 0) {
            return;
        }
        // There is at most one slice per sample, so no slice is empty. Example: 1024 samples with
        // readCount 2 give slices 0 to 511 and 512 to 1023.
        int slices = Math.min(readCount, data.length);
        synchronized (levels) {
            for (int s = 0; s < slices; s++) {
                int start = s * data.length / slices;
                int end = (s + 1) * data.length / slices;
                int peak = 0;
                // Only every accuracy-th sample is looked at: with accuracy 4 the loop checks
                // start, start+4, start+8 and so on.
                for (int i = start; i < end; i += accuracy) {
                    peak = Math.max(peak, Math.abs((int) data[i]));
                }
                // Taking abs on the int keeps -32768 at 32768, so the level tops out at exactly
                // 1.0. A peak of 16384 gives 0.5.
                levels[next] = peak / 32768f;
                // Overwrites the oldest level and moves next on, wrapping after pointTotal
                // entries.
                next = (next + 1) % levels.length;
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float centerY = getPaddingTop() + height / 2f;
        float step = (float) width / levels.length;
        // A bar never gets shorter than its stroke width, so silence still draws a short round
        // mark.
        float minHalf = paint.getStrokeWidth() / 2f;
        synchronized (levels) {
            for (int i = 0; i < levels.length; i++) {
                // Oldest level on the left, newest on the right.
                float level = levels[(next + i) % levels.length];
                // Example: level 0.5 in a 100px-high area gives half 25, a 50px bar around the
                // centre line.
                float half = Math.max(minHalf, level * height / 2f);
                // Each bar sits in the middle of its own slot, which is width divided by
                // pointTotal.
                float x = getPaddingLeft() + step * i + step / 2f;
                canvas.drawLine(x, centerY - half, x, centerY + half, paint);
            }
        }
    }
}
