/*
 * Builds the home screen. Each of the four category buttons opens the idiom list with its own
 * type, the feedback button opens the feedback page, and the dictionary fragment is placed into
 * its frame.
 */
package com.solbedor.idiom.story;

import android.content.Intent;

import com.solbedor.idiom.story.activity.FeedbackActivity;
import com.solbedor.idiom.story.activity.IdiomListActivity;
import com.solbedor.idiom.story.base.BaseActivity;
import com.solbedor.idiom.story.dictionary.IdiomDictionaryFragment;

/**
 * @Description 首页：四个故事分类、问题反馈和词典
 */
public class MainActivity extends BaseActivity {
    //分类按钮，依次是类型 1 到 4
    private static final int[] CATEGORY_BUTTONS = {R.id.btn_early_education, R.id.btn_classics, R.id.btn_smart_brain, R.id.btn_sleep_series};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        for (int i = 0; i < CATEGORY_BUTTONS.length; i++) {
            // Types are one-based: index 0 becomes type 1 and index 3 becomes type 4. Copying into
            // a final local lets the lambda capture a value that the loop variable cannot supply.
            final int type = i + 1;
            findViewById(CATEGORY_BUTTONS[i]).setOnClickListener(v -> IdiomListActivity.launcher.start(this, type));
        }
        findViewById(R.id.btn_feedback).setOnClickListener(v -> startActivity(new Intent(this, FeedbackActivity.class)));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_dictionary, new IdiomDictionaryFragment())
                .commit();
    }
}
