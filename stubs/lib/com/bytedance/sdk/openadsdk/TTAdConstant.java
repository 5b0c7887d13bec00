/*
 * Stand-in for the ad SDK's com.bytedance.sdk.openadsdk.TTAdConstant (an ad service, not rebuilt).
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
