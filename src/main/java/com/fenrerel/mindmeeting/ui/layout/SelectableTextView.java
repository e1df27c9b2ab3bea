/*
 * Adjusts how a TextView shares touches with a scrolling parent. It records the down point and
 * blocks parent interception if a selection already exists at that moment. On each move the
 * dominant drag direction decides: mostly horizontal keeps the gesture, mostly vertical hands it
 * to the parent. Up or cancel releases the parent, and every event still goes to normal TextView
 * handling so selection keeps working.
 */
package com.fenrerel.mindmeeting.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 一个支持滚动父级且允许文本选择的 TextView。
 *
 */
public class SelectableTextView extends AppCompatTextView {

    /**
     * Set only on ACTION_DOWN, so each move is measured from where the gesture started, not from
     * the previous move.
     */
    private float lastX;
    private float lastY;

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableTextView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 处理父视图滚动
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // 如果没有选定文本，则允许父级接收事件
                if (hasSelection()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 如果是垂直方向的移动，让父级接收事件（滚动）
                if (Math.abs(event.getX() - lastX) > Math.abs(event.getY() - lastY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);  // 水平滑动时让TextView消耗事件
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);  // 垂直滑动时让父级处理
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指抬起或事件取消，恢复默认行为
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // 继续正常的 TextView 触摸事件处理，确保文本选择功能正常
        return super.onTouchEvent(event);
    }

    // 判断是否有选定文本
    @Override
    public boolean hasSelection() {
        // With no selection, start and end are equal (both -1 when unset), so a bare cursor does
        // not count as a selection.
        return getSelectionStart() != getSelectionEnd();
    }
}
