/*
 * Draws three concentric round-capped arcs in one colour, each inner arc fainter than the one
 * outside it. computeRender turns progress into a start angle per level and one shared sweep, and
 * reset applies progress 0. draw places the levels inside the current bounds, and the Builder
 * supplies pixel sizes from dp defaults.
 */
package app.fenvitor.com.loadingdrawable.render.circle.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.fenvitor.com.loadingdrawable.render.LoadingRenderer;

/**
 * Three concentric arcs ("levels") in one colour at falling opacity. Each level turns at its own
 * speed, the inner ones the other way, while the arcs grow and shrink over the cycle.
 */
public class LevelLoadingRenderer extends LoadingRenderer {
    private static final int LEVEL_COUNT = 3;
    /**
     * Opacity per level, outermost first, later scaled by the drawable's alpha.
     */
    private static final int[] LEVEL_ALPHAS = {255, 170, 90};
    private static final float MIN_SWEEP = 30f;
    private static final float MAX_SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float centerRadius;
    private final float strokeWidth;
    private final float[] startAngles = new float[LEVEL_COUNT];
    private float sweepAngle = MIN_SWEEP;
    private int alpha = 255;

    private LevelLoadingRenderer(Builder builder) {
        super(builder.width, builder.height, DEFAULT_DURATION);
        this.centerRadius = builder.centerRadius;
        this.strokeWidth = builder.strokeWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(builder.levelColor);
        // Sets the angles and sweep for progress 0, so a frame drawn before start has a defined
        // state.
        reset();
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // The outer arc fits inside the bounds, stroke included.
        float outer = Math.min(centerRadius, Math.min(bounds.width(), bounds.height()) / 2f) - strokeWidth / 2f;
        for (int i = 0; i < LEVEL_COUNT; i++) {
            float radius = outer * (1f - 0.3f * i);
            // A radius of zero or less, from tiny bounds or a wide stroke, ends the loop, because
            // inner levels would be smaller still.
            if (radius <= 0) {
                break;
            }
            arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Integer arithmetic; e.g. level 1 at alpha 128 gives 170 * 128 / 255 = 85.
            paint.setAlpha(LEVEL_ALPHAS[i] * alpha / 255);
            canvas.drawArc(arcBounds, startAngles[i], sweepAngle, false, paint);
        }
    }

    @Override
    protected void computeRender(float progress) {
        for (int i = 0; i < LEVEL_COUNT; i++) {
            float direction = i % 2 == 0 ? 1f : -1f;
            // Level i makes i + 1 turns per cycle: levels 0 and 2 turn one way and level 1 the
            // other. All start at -90. Java's % keeps the sign, so e.g. level 1 at progress 0.25
            // gives -270.
            startAngles[i] = (direction * 360f * (i + 1) * progress - 90f) % 360f;
        }
        // Grows over the first half of the cycle and shrinks over the second.
        float wave = progress < 0.5f ? progress * 2f : (1f - progress) * 2f;
        // E.g. progress 0.25 gives wave 0.5 and a sweep of 150, and 0.5 gives 270. Progress 0 and
        // 1 both give 30, and every level starts at -90 at both, so the restart is seamless.
        sweepAngle = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * wave;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only stored here; draw applies it to each level.
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    protected void reset() {
        computeRender(0f);
    }

    public static class Builder {
        private int width;
        private int height;
        private int levelColor = Color.WHITE;
        private int centerRadius;
        private int strokeWidth;

        public Builder(Context context) {
            // The defaults are dp values converted to pixels and truncated; e.g. at density 2 the
            // size is 112×112, the radius 25 and the stroke 5.
            float density = context.getResources().getDisplayMetrics().density;
            this.width = (int) (56 * density);
            this.height = (int) (56 * density);
            this.centerRadius = (int) (12.5f * density);
            this.strokeWidth = (int) (2.5f * density);
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setLevelColor(int levelColor) {
            this.levelColor = levelColor;
            return this;
        }

        public Builder setCenterRadius(int centerRadius) {
            this.centerRadius = centerRadius;
            return this;
        }

        public Builder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public LevelLoadingRenderer build() {
            return new LevelLoadingRenderer(this);
        }
    }
}
