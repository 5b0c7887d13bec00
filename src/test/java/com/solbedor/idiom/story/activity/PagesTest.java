/*
 * Drives the first-run consent dialog, the two policy pages, the main screen's buttons and the
 * feedback form under Robolectric. Each screen is judged by the intent it starts, the dialog it
 * shows, or whether it finishes. Every test starts from TestSupport.freshInstall with
 * AppConfig.adClosed set. The consent tests rely on the user's choice carrying over between two
 * StartActivity instances within one test, while setUp resets it between tests.
 */
package com.solbedor.idiom.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.solbedor.idiom.story.MainActivity;
import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.TestSupport;
import com.solbedor.idiom.story.common.AppConfig;
import com.solbedor.idiom.story.dictionary.IdiomDictionaryFragment;
import com.solbedor.idiom.story.loader.AssetReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Consent, the policy pages, the main screen and feedback. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void setUp() {
        // Resets the install state before every test so that each one meets the consent dialog as
        // a first launch would.
        TestSupport.freshInstall();
        // AppConfig.adClosed is a static field and outlives a single test, so it is set here to
        // keep every test on the same path.
        AppConfig.adClosed = true;
    }

    /**
     * Gives the class name of the next activity started from activity, or null when none was
     * started. Each call consumes the intent it reads, so a second call sees the one after it.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void consentIsAskedOnceAndLinksToBothPages() {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        TextView content = consent.findViewById(R.id.tv_content);
        // The consent text carries its links as ClickableSpans. The loop expects at least two, in
        // order, with the first opening page type 0 and the second type 1.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        for (int type = 0; type < 2; type++) {
            links[type].onClick(content);
            // A link opens PrivacyActivity with the link's index as the type extra. The default of
            // -1 makes a missing extra fail the check.
            Intent page = shadowOf(first).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(type, page.getIntExtra("type", -1));
        }
        // Opening the pages neither dismisses consent nor moves on, so no further activity was
        // started.
        assertNull(next(first));

        // Agreeing starts LauncherActivity and finishes StartActivity.
        consent.findViewById(R.id.btn_agree).performClick();
        assertEquals(LauncherActivity.class.getName(), next(first));
        assertTrue(first.isFinishing());

        // With consent already given, a second launch goes straight to LauncherActivity.
        // getLatestDialog still returning the first dialog shows that no new dialog was created.
        StartActivity later = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(LauncherActivity.class.getName(), next(later));
        assertTrue(later.isFinishing());
        assertEquals(consent, ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningClosesTheAppAndAsksAgainNextTime() {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Disagreeing finishes the activity without starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(first.isFinishing());
        assertNull(next(first));

        // A refusal is not remembered, so the next launch shows the dialog again and stays open.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void policyPagesLoadTheirAssetAndPutTheNamesIn() {
        // Index i of both arrays belongs to page type i, so type 0 is the privacy policy and type
        // 1 the user agreement.
        String[] titles = {"隐私政策", "用户协议"};
        String[] pages = {"privacy_policy.html", "user_agreement.html"};
        // Both pages include policy.js, so the script must define the functions the activity calls
        // into once a page has loaded.
        String script = AssetReader.readAssetText(RuntimeEnvironment.getApplication(), "policy.js");
        assertTrue(script.contains("function setCompany(name)") && script.contains("function textModify(name)"));
        for (int type = 0; type < 2; type++) {
            PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class,
                    new Intent().putExtra("type", type)).setup().get();
            QMUITopBarLayout topBar = page.findViewById(R.id.topBar);
            assertEquals(titles[type], topBar.getTitleView().getText().toString());
            WebView web = page.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + pages[type], shadowOf(web).getLastLoadedUrl());
            // The shadow WebView does not run the page, so the asset itself is checked for the
            // script tag that pulls policy.js in.
            assertTrue(AssetReader.readAssetText(page, pages[type]).contains("<script src=\"policy.js\">"));

            // Robolectric does not fire the page-finished callback on its own. The test calls the
            // activity's WebViewClient directly and expects textModify to be evaluated with the
            // name string.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            assertEquals("textModify('成语故事')", shadowOf(web).getLastEvaluatedJavascript());
            // The top bar's back button finishes the page.
            page.findViewById(R.id.qmui_topbar_item_left_back).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void mainScreenOpensTheCategoriesAndFeedbackAndShowsTheDictionary() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The four category buttons map in order to list types 1 to 4 in the Type extra. The
        // default of 0 makes a missing extra fail.
        int[] buttons = {R.id.btn_early_education, R.id.btn_classics, R.id.btn_smart_brain, R.id.btn_sleep_series};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent list = shadowOf(main).getNextStartedActivity();
            assertEquals(IdiomListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(i + 1, list.getIntExtra("Type", 0));
        }
        main.findViewById(R.id.btn_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), next(main));
        // The dictionary is a fragment hosted in fl_dictionary on the main screen rather than a
        // separate activity.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_dictionary) instanceof IdiomDictionaryFragment);
    }

    /**
     * Opens a fresh feedback page, types text and presses submit. The page is returned so callers
     * can check whether it finished.
     */
    private FeedbackActivity submit(String text) {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_content)).setText(text);
        page.findViewById(R.id.qib_submit).performClick();
        return page;
    }

    @Test
    public void feedbackNeedsTenCharacters() {
        // Ten characters is the least accepted, so the page finishes and a dialog shows the
        // success text.
        FeedbackActivity done = submit("一二三四五六七八九十");
        assertTrue(done.isFinishing());
        assertTrue(TestSupport.showsText(ShadowDialog.getLatestDialog(), "提交成功！"));

        // Nine characters is refused: the page stays open and a dialog asks for no fewer than ten.
        FeedbackActivity tooShort = submit("一二三四五六七八九");
        assertFalse(tooShort.isFinishing());
        assertTrue(TestSupport.showsText(ShadowDialog.getLatestDialog(), "请输入不少于10个字的描述"));
        // An empty field is refused the same way.
        assertFalse(submit("").isFinishing());

        // After a refusal, the back button still finishes the page.
        tooShort.findViewById(R.id.qib_back).performClick();
        assertTrue(tooShort.isFinishing());
    }
}
