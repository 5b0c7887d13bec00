/*
 * Stand-in for the ad SDK's com.bytedance.sdk.openadsdk.TTNativeExpressAd (an ad service, not
 * rebuilt): a banner that is a plain coloured strip with the word 广告.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final TextView view;

    TTNativeExpressAd(Context context) {
        view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        view.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    public View getExpressAdView() {
        return view;
    }
}
