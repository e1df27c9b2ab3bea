/*
 * Feeds every touch to a GestureDetector, which turns a single tap into a WebViewClickListener
 * call, and then lets the WebView handle the touch as usual. Each touch also clears any request
 * that keeps the parent from intercepting.
 */
package com.fenrerel.mindmeeting.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView inside a list row: it leaves scrolling to the list around it and reports a single
 * tap to its WebViewClickListener.
 */
public class NonInterceptingWebView extends WebView {
    private WebViewClickListener webViewClickListener;
    private final GestureDetector gestureDetector;

    public NonInterceptingWebView(Context context) {
        this(context, null);
    }

    public NonInterceptingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The listener may be null or set late; a tap then triggers nothing extra.
                if (webViewClickListener != null) {
                    webViewClickListener.onWebViewClick();
                }
                return true;
            }
        });
    }

    public void setWebViewClickListener(WebViewClickListener listener) {
        this.webViewClickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Let the parent list keep its own scroll gestures.
        if (getParent() != null) {
            // Undoing any disallow request on every event lets the list take over a drag that
            // starts inside the page.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // The WebView still gets each event, so links inside the page keep working.
        return super.onTouchEvent(event);
    }
}
