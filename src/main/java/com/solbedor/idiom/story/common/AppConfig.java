/*
 * Holds app-wide settings as mutable statics shared by every page: the ad switch, the per-launch
 * page and banner counters that BaseActivity increments, channel values, and store ids written
 * through setters.
 */
package com.solbedor.idiom.story.common;

/**
 * 应用配置：远程配置写入的商店 id、广告开关和本次启动的计数
 */
public class AppConfig {
    //友盟 AppKey
    public static String umengAppKey = "5f881b4e3be2aae22be5f039";
    //广告是否关闭
    public static boolean adClosed = false;
    //本次启动打开的页面数
    public static int sessionCount = 0;
    //本次启动展示的横幅广告数
    public static int sessionAdCount = 0;
    //魅族、百度渠道配置
    public static int meizuConfig = 0;
    public static int baiduConfig = 0;
    //开屏广告位 id，为空表示没有广告
    static String splashCodeId = "887000001";

    private static String appName;
    private static String huaweiId;
    private static String vivoId;
    private static String xiaomiId;
    private static String oppoId;

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setHuaweiId(String id) {
        huaweiId = id;
    }

    public static void setVivoId(String id) {
        vivoId = id;
    }

    public static void setXiaomiId(String id) {
        xiaomiId = id;
    }

    public static void setOppoId(String id) {
        oppoId = id;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }
}
