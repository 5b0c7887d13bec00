/*
 * Runs the splash screen: it fetches remote ad configuration, decides whether ads are off, then
 * shows a splash ad or goes straight to MainActivity. initData starts fetchAdConfig. A reply, or
 * the last failed retry, calls onConfigReady, which waits one second and calls initAdSdk; that
 * initializes the ad SDK if needed and calls loadSplashAd. Ads-off, SDK init failure, load error
 * or timeout, ad skip and countdown end all end in startMainActivity, which finishes this
 * activity. The steps share state through static AppConfig fields, mainly adClosed, which the
 * config reply sets and later steps read.
 */
package com.solbedor.idiom.story.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.solbedor.idiom.story.MainActivity;
import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.common.AppConfig;
import com.solbedor.idiom.story.common.AdManager;
import com.solbedor.idiom.story.base.BaseActivity;
import com.solbedor.idiom.story.entity.AdConfigModel;
import com.solbedor.idiom.story.entity.ApiConfig;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DisposableObserver;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

@SuppressLint("NonConstantResourceId")
public class LauncherActivity extends BaseActivity {

    /**
     * Holds the splash ad view; LauncherActivity_ViewBinding injects it and sets it back to null
     * on unbind, which is why it is null-checked before use.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Counts config request attempts, starting at 1 for the first; onError compares it with 2 to
     * choose between retrying and moving on.
     */
    private int retryCount = 1;

    /**
     * Finishing here removes the splash from the back stack, so Back from MainActivity does not
     * return to it.
     */
    private void startMainActivity() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Called only from initAdSdk when ads are enabled, so analytics is not initialized on the
     * ads-off path; the channel comes from the same string resource used to pick the channel's
     * config entry.
     */
    private void initUmeng() {
        UMConfigure.init(this, AppConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Reads AppConfig.adClosed as already settled by the config reply and onConfigReady; with ads
     * off it goes straight to MainActivity.
     */
    private void initAdSdk() {
        if (!AppConfig.adClosed) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            // Skips a second SDK initialization when an earlier launch in this process already
            // completed it.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdManager.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }

                    @Override
                    public void fail(int code, String message) {
                        Log.i("广告TAG", "初始化失败");
                        // Init failure switches ads off in the shared flag before leaving, so code
                        // reading AppConfig.adClosed afterwards sees ads as off.
                        AppConfig.adClosed = true;
                        startMainActivity();
                    }
                });
            }
        } else {
            startMainActivity();
        }
    }

    //加载开屏广告
    private void loadSplashAd() {
        // The code id comes from AppConfig, and onConfigReady turns ads off when it is empty, so
        // it is non-empty on this path; 1080 by 1920 requests a portrait full-screen image.
        TTAdNative ttAdNative = AdManager.get().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getSplashCodeId())
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The trailing 3000 is the load time limit given to the SDK; onError and onTimeout both
        // move on to MainActivity without showing an ad.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                startMainActivity();
            }

            @Override
            public void onTimeout() {
                startMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ttSplashAd == null) {
                    return;
                }
                View view = ttSplashAd.getSplashView();
                // The ad view is shown only while the activity is alive and the container is still
                // bound; otherwise the app moves on at once.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    // Clearing first keeps exactly one ad view in the container.
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // With ads flagged closed, the container and the ad view are made
                    // non-clickable and disabled, so taps on the ad do nothing.
                    if (AppConfig.adClosed) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    startMainActivity();
                }
                // Skip and countdown end both lead to MainActivity; click and show are only
                // logged.
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        startMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        startMainActivity();
                    }
                });
                // A download listener is attached only to ads whose interaction type is an app
                // download; its callbacks do nothing beyond setting hasShown on the first
                // active-download report.
                if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShown = false;

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShown) {
                                hasShown = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }

                        @Override
                        public void onIdle() {
                        }
                    });
                }
            }
        }, 3000);
    }

    //获取广告ID
    private void fetchAdConfig() {
        // Asks the server for the config stored under the app's package name as the key.
        RxHttpFormParam post = RxHttp.postForm(ApiConfig.queryConfigByKey);
        post.add("key", "com.solbedor.idiom.story");

        // RxLife.toMain delivers the result on the main thread and disposes the subscription with
        // this activity's lifecycle, so callbacks run on the UI thread and stop once the activity
        // is gone.
        post.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel model) {
                        if (model.getCode() == AdConfigModel.SUCCESSCODE) {
                            // obj is a flat string map holding the app name, per-store ids and
                            // per-channel switches keyed by channel name.
                            Map<String, String> config = model.getObj();
                            if (config != null) {
                                AppConfig.setAppName(config.get("appName"));
                                AppConfig.setHuaweiId(config.get("huawei"));
                                AppConfig.setVivoId(config.get("vivo"));
                                AppConfig.setXiaomiId(config.get("xiaomi"));
                                AppConfig.setOppoId(config.get("oppo"));
                                String channel = getString(R.string.channel);
                                // 华为、vivo 渠道使用 closeAd 字段控制是否关闭广告
                                if (model.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                                    // closeAd of 1 turns ads off, and any other value except -1
                                    // turns them on.
                                    AppConfig.adClosed = (model.getCloseAd() == 1);
                                } else {
                                    // Example: channel xiaomi with the entry xiaomi = "1.1" gives
                                    // adClosed true, while any other value or a missing entry
                                    // gives false; huawei and vivo also land here when closeAd is
                                    // -1.
                                    AppConfig.adClosed = "1.1".equalsIgnoreCase(config.get(channel));
                                }

                                // A missing or empty value keeps the previous meizuConfig; a
                                // non-numeric value is logged and also leaves it unchanged.
                                String value = config.get("meizu");
                                if (!TextUtils.isEmpty(value)) {
                                    try {
                                        AppConfig.meizuConfig = Integer.parseInt(value);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Parsed by the same rule as the meizu entry above.
                                String baidu = config.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AppConfig.baiduConfig = Integer.parseInt(baidu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Without a config map, and likewise below with a non-success
                                // code, only closeAd decides: 1 turns ads off, and anything else
                                // turns them on.
                                AppConfig.adClosed = (model.getCloseAd() == 1);
                            }
                        } else {
                            AppConfig.adClosed = (model.getCloseAd() == 1);
                        }

                        // Each delivered reply leads on to onConfigReady, whatever its code.
                        onConfigReady();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Trace: the first failure raises retryCount from 1 to 2 and refetches,
                        // and the second raises it to 3 and refetches. The third sees 3 > 2 and
                        // proceeds with whatever AppConfig already holds, so at most three
                        // requests are sent.
                        if (retryCount > 2) {
                            onConfigReady();
                        } else {
                            retryCount += 1;
                            fetchAdConfig();
                        }
                    }
                });
    }

    private void onConfigReady() {
        // An empty splash code id means no ad can be requested, so ads are switched off before
        // initAdSdk reads the flag.
        if (TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
            AppConfig.adClosed = true;
        }

        // Fixed one second delay before ad setup, keeping the splash visible at least that long;
        // skipped when the user has left the splash meanwhile.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                initAdSdk();
            }
        }, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData() {
        // 在启动页关闭应用
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // The flag is set when the launch brought an already existing task forward; finishing
            // here leaves that task as it was, with no config fetch and no splash ad.
            finish();
            return;
        }

        // Per-session counters are reset on each fresh launch, before the config flow starts.
        AppConfig.sessionCount = 0;
        AppConfig.sessionAdCount = 0;
        fetchAdConfig();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make every finish, including the hand-off to MainActivity, switch
        // screens without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate, because
        // requestWindowFeature must be called before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mSplashContainer != null) {
            // Removing the ad view on destroy drops the container's reference to it.
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
