/*
 * Stand-in for the ad SDK's com.bytedance.sdk.openadsdk.TTAdSdk (an ad service, not rebuilt): init
 * answers on the main thread; it fails only when a test's own call to setInitFailure asks it to.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdManager adManager;
    private static boolean initFailure;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initFailure) {
                callback.fail(4000, "init failed: " + config.getAppId());
            } else {
                adManager = new TTAdManager();
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() {
        return adManager != null;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /** For tests only: makes the next inits fail (true) or succeed, and forgets an earlier init. */
    public static void setInitFailure(boolean failure) {
        initFailure = failure;
        adManager = null;
    }
}
