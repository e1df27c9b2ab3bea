/*
 * Callback with one no-argument method, used to report a click on a web view.
 */
package com.fenrerel.mindmeeting.utils;

public interface WebViewClickListener {
    void onWebViewClick();
}
