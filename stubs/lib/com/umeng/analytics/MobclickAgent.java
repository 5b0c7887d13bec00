/*
 * Stand-in for Umeng's com.umeng.analytics.MobclickAgent (analytics service, not rebuilt): the page
 * collection mode is kept and nothing is collected.
 */
package com.umeng.analytics;

public final class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    private static PageMode pageMode;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
