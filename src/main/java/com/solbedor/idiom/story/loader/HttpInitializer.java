/*
 * Sets up the global RxHttp client at app start. It configures an OkHttp client with a file-backed
 * cookie jar and 10-second connect, read and write timeouts, turns on debug logging, and adds a
 * response cache in the external cache directory.
 */
package com.solbedor.idiom.story.loader;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

import okhttp3.OkHttpClient;

public class HttpInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    public static void init(Application application) {
        // Fixed to true, so debug logging is on and the "time" key exclusion below always applies.
        boolean isDebug = true;
        //设置Http缓存目录
        File cacheDir = new File(application.getExternalCacheDir(), "RxHttpCache");
        //设置Http请求/响应 的CookieJar管理器
        File cookieDir = new File(application.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient.Builder builder = new OkHttpClient.Builder().cookieJar(new CookieStore(cookieDir));
        //链接超时
        builder.connectTimeout(10, TimeUnit.SECONDS)
                //读取超时
                .readTimeout(10, TimeUnit.SECONDS)
                //写入超时
                .writeTimeout(10, TimeUnit.SECONDS);
        RxHttp.init(builder.build());
        RxHttp.setDebug(isDebug, isDebug);
        //设置缓存
        RxHttpPlugins.setCache(cacheDir, 100 * 1000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        if (isDebug) {
            // Leaves the "time" parameter out of cache keys, so requests that differ only in that
            // value share one cache entry.
            RxHttpPlugins.setExcludeCacheKeys("time");
        }
    }

}
