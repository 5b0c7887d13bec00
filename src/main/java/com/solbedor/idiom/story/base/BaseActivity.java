/*
 * Gives every page the same start: set the layout from getLayoutId, bind views, then run initView
 * and initData in that order, plus onResumeRefresh on each resume. It also shows short success and
 * error tips. Each page manages one banner ad: preparePage counts the page and loads the ad, and
 * showInContainer names where the ad goes. The ad loads asynchronously, so whichever of the two
 * finishes last attaches it.
 */
package com.solbedor.idiom.story.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.solbedor.idiom.story.common.AdManager;
import com.solbedor.idiom.story.common.AppConfig;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 页面基类：设置布局、绑定控件、初始化，提示框和页面横幅广告
 */
public abstract class BaseActivity extends AppCompatActivity {
    //提示框显示时长
    private static final long TIP_DURATION = 1500;
    protected Context mContext;
    //本页的横幅广告和它的容器
    private View bannerView;
    private FrameLayout bannerContainer;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    //每次回到页面时调用
    protected void onResumeRefresh() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // Binding must follow setContentView so the views exist, and must come before initView so
        // subclasses can use bound fields there.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeRefresh();
    }

    public void showSuccessTip(String tip) {
        // Success tips use the window's decor view to time their dismissal, so callers need no
        // anchor view.
        showTip(QMUITipDialog.Builder.ICON_TYPE_SUCCESS, tip, getWindow().getDecorView());
    }

    public void showErrorTip(View anchor, String tip) {
        showTip(QMUITipDialog.Builder.ICON_TYPE_FAIL, tip, anchor);
    }

    //提示框显示一会儿后由 anchor 关闭
    private void showTip(int iconType, String tip, View anchor) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(tip)
                .create();
        dialog.show();
        anchor.postDelayed(dialog::dismiss, TIP_DURATION);
    }

    /**
     * 记录本次启动打开的页面；广告开启时加载本页的横幅广告
     */
    protected void preparePage() {
        // The page is counted before the ad check, so pages are counted even while ads are off.
        AppConfig.sessionCount++;
        if (AppConfig.adClosed) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdManager.BANNER_CODE_ID)
                .setImageAcceptedSize(640, 100)
                .build();
        AdManager.get().createAdNative(this).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first returned ad is used. An empty list, or a page that is already
                // finishing, drops the result, so no ad view is kept for a closing page.
                if (!ads.isEmpty() && !isFinishing()) {
                    bannerView = ads.get(0).getExpressAdView();
                    // If showInContainer has not run yet, attachBanner returns early and the view
                    // waits in bannerView until the container arrives.
                    attachBanner();
                }
            }
        });
    }

    /**
     * 横幅广告放进 container；广告关闭时隐藏 container
     */
    protected void showInContainer(FrameLayout container) {
        if (AppConfig.adClosed) {
            container.setVisibility(View.GONE);
            return;
        }
        // The container is remembered so that an ad arriving later can still be attached.
        bannerContainer = container;
        attachBanner();
    }

    private void attachBanner() {
        // Attaches only when both the ad and the container are known and the ad view has no parent
        // yet. Since both paths call this, the ad is added once and the counter rises once.
        if (bannerView == null || bannerContainer == null || bannerView.getParent() != null) {
            return;
        }
        // The container is cleared first so it holds the banner alone.
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerContainer.setVisibility(View.VISIBLE);
        // Counts banners actually placed on screen in this launch, not ads loaded.
        AppConfig.sessionAdCount++;
    }
}
