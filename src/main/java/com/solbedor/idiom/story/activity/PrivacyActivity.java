/*
 * Shows a bundled HTML privacy policy or user agreement in a WebView, chosen by the int "type"
 * extra that start passes in. After each page load, it calls JavaScript functions in the page to
 * fill in the company and app names from string resources. Views are looked up through
 * findCachedView, which keeps findViewById results in a map keyed by id.
 */
package com.solbedor.idiom.story.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.ViewIds;
import com.solbedor.idiom.story.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class PrivacyActivity extends BaseActivity {

    /**
     * A companion object holds the launcher method, and the static start forwards to it.
     */
    public static final Companion companion = new Companion();
    private HashMap<Integer, View> viewCache;

    public static final class Companion {
        private Companion() {}

        public final void start(Context context, int type) {
            // A null context is ignored; otherwise the type travels as the int extra "type".
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PrivacyActivity.class,
                        new Pair[]{ TuplesKt.to("type", type) });
            }
        }
    }

    public static final void start(Context context, int type) {
        companion.start(context, type);
    }

    @Override
    protected int getLayoutId() { return R.layout.activity_privacy; }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void initData() {
        ((QMUITopBarLayout)findCachedView(ViewIds.topBar))
                .addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it){
                        finish();
                    }
                });
        
        int type = getIntent().getIntExtra("type", 0);
        // Type 0, also the default when the extra is missing, loads the privacy policy and 1 loads
        // the user agreement; any other value loads no page and keeps the layout's own title.
        if (type == 0) {
            ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("隐私政策");
            ((WebView)this.findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/privacy_policy.html");
        } else if (type == 1) {
            ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("用户协议");
            ((WebView)this.findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/user_agreement.html");
        }

        WebView webView = (WebView)this.findCachedView(ViewIds.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for the page functions called in onPageFinished to run.
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After each page load, the company and app names are passed as quoted string
                // arguments to setCompany and textModify in the page; their results go to
                // callbacks that discard them.
                super.onPageFinished(view, url);
                ((WebView)PrivacyActivity.this.findCachedView(ViewIds.webView))
                        .evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')",
                        CompanyJsCallback.instance);
                ((WebView)PrivacyActivity.this.findCachedView(ViewIds.webView))
                        .evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')",
                        AppNameJsCallback.instance);
            }
        });
    }

    /**
     * Creates the cache on first use; a null lookup is stored too, but because get also returns
     * null, the next call runs findViewById again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
