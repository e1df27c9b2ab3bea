/*
 * Draws a ripple of three blue stroke circles that grow outward from the view's center and fade as
 * they widen, shown only while recording. startAnimation staggers their starting radii and
 * requests a draw. Each onDraw then moves every circle out by 2 pixels and schedules the next
 * frame 16 ms later, forming a self-sustaining loop. stopAnimation clears the flag so the next
 * draw paints nothing and schedules no further frame.
 */
package com.fenrerel.mindmeeting.ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecordingWaveView extends View {
    private Paint paint;
    private boolean isRecording = false;
    private int primaryColor;
    /**
     * Holds exactly three rings, created at radius 0 in init; their radius and alpha are mutated
     * in place on every frame.
     */
    private List<Circle> circles;
    private Random random;

    public RecordingWaveView(Context context) {
        super(context);
        init();
    }

    public RecordingWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordingWaveView(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // 设置主题蓝色
        primaryColor = Color.parseColor("#2196F3");

        // 初始化圆形动画参数
        circles = new ArrayList<>();
        random = new Random();

        // 创建3个波纹圆
        for (int i = 0; i < 3; i++) {
            circles.add(new Circle(0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isRecording) return;

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        // 更新并绘制圆形
        for (int i = 0; i < circles.size(); i++) {
            // Alpha example: with width 600 the limit is 300, so a ring at radius 150 draws with
            // alpha (1 - 0.5) * 150 = 75, fading to 0 at the edge.
            Circle circle = circles.get(i);

            // 半径到达边缘后重置
            if (circle.radius >= getWidth() / 2) {
                // Wrapping back to the center keeps the ring count fixed. If the view is narrower
                // than 2 pixels the limit is 0, the alpha division is 0/0, and the NaN casts to 0,
                // so nothing visible is drawn.
                circle.radius = 0;
                circle.alpha = 255;
            }

            // 计算透明度（随着半径增加而降低，最大值为 150）
            circle.alpha = (int) ((1.0f - ((float) circle.radius / (getWidth() / 2))) * 150.0f);

            // 设置颜色和透明度
            paint.setColor(primaryColor);
            // setColor also sets the alpha from the color, so setAlpha must come after it or the
            // fade would be lost.
            paint.setAlpha(circle.alpha);
            paint.setStrokeWidth(2);

            // 绘制圆
            canvas.drawCircle(centerX, centerY, circle.radius, paint);

            // 更新半径
            circle.radius += 2;
        }

        // Scheduling from inside onDraw drives the animation; 2 pixels per 16 ms is roughly 125
        // pixels of growth per second.
        if (isRecording) {
            postInvalidateDelayed(16); // 约60fps
        }
    }

    public void startAnimation() {
        isRecording = true;
        // 初始化不同的起始半径
        for (int i = 0; i < circles.size(); i++) {
            // With width 600 the rings start at 0, 100 and 200, evenly spaced; if called before
            // layout the width is 0 and all three start together at the center.
            circles.get(i).radius = (getWidth() / 6) * i;
        }
        invalidate();
    }

    public void stopAnimation() {
        // The pending delayed frame still runs, but onDraw returns early, which leaves the view
        // blank and ends the loop.
        isRecording = false;
        invalidate();
    }

    private static class Circle {
        int radius;
        int alpha;

        Circle(int radius) {
            this.radius = radius;
            this.alpha = 255;
        }
    }
}
