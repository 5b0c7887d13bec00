/*
 * Stand-in for the ad SDK's com.bytedance.sdk.openadsdk.TTSplashAd (an ad service, not rebuilt): a
 * plain view with a skip word; once the listener is set the ad shows, a tap skips it, and it times
 * over after DISPLAY_TIME ms.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    public static final long DISPLAY_TIME = 3000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final TextView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTSplashAd(Context context) {
        view = new TextView(context);
        view.setText("广告 · 跳过");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        Runnable timeOver = listener::onAdTimeOver;
        view.setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            listener.onAdSkip();
        });
        handler.post(() -> listener.onAdShow(view, getInteractionType()));
        handler.postDelayed(timeOver, DISPLAY_TIME);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
