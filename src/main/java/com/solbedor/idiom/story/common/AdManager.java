/*
 * Wraps the ad SDK. init starts it with this app's id and display name, read through the
 * application context, and reports back through the caller's callback; get returns the SDK's ad
 * manager used to load ads.
 */
package com.solbedor.idiom.story.common;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solbedor.idiom.story.App;
import com.solbedor.idiom.story.R;

/**
 * 广告 SDK 的初始化和入口
 */
public class AdManager {
    //广告平台的应用 id
    private static final String AD_APP_ID = "5100001";
    //页面横幅广告位 id
    public static final String BANNER_CODE_ID = "946000001";

    public static void init(TTAdSdk.InitCallback callback) {
        // Depends on App.onCreate having run, because App.getContext returns null before then.
        TTAdSdk.init(App.getContext(), new TTAdConfig.Builder()
                .appId(AD_APP_ID)
                .appName(App.getContext().getString(R.string.app_name))
                .build(), callback);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
