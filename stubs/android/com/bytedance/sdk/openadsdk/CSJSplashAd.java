// Stand-in for Pangle/CSJ's CSJSplashAd: puts a plain "Ad" label in the container, then reports show and close on the main thread.
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class CSJSplashAd {
    private SplashAdListener listener;
    private TextView label;

    CSJSplashAd() {
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** Close type 1 is "skipped"; the stand-in closes at once. */
    public void showSplashView(ViewGroup container) {
        TextView label = new TextView(container.getContext());
        label.setText("Ad  Skip");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        this.label = label;
        container.addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Show and close run in one posted task, so nothing stays up and no click is reported; the
        // SDK's splash stays until it is skipped or times out.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onSplashAdShow(this);
            container.removeView(label);
            if (listener != null) listener.onSplashAdClose(this, 1);
        });
    }

    public void hideSkipButton() {
        if (label != null) label.setText("Ad");
    }
}
