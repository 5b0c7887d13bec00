/*
 * Shows a feedback form with a back button and a submit button. Submitting closes the screen with
 * a success tip only when the text field holds at least ten characters; otherwise an error tip is
 * shown and the screen stays open. Views are fetched through a per-activity map, so each id is
 * looked up once.
 */
package com.solbedor.idiom.story.activity;

import android.view.View;
import android.widget.EditText;

import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.ViewIds;
import com.solbedor.idiom.story.base.BaseActivity;

import java.util.HashMap;

/**
 * @Description 问题反馈
 */
public final class FeedbackActivity extends BaseActivity {
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        this.getCachedView(ViewIds.qib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FeedbackActivity.this.finish();
            }
        });
        this.getCachedView(ViewIds.qib_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText et_content = (EditText) FeedbackActivity.this.getCachedView(ViewIds.et_content);
                // length() counts the characters of the current text, so a 9-character entry goes
                // to the error branch and a 10-character entry passes.
                if (et_content.length() >= 10) {
                    FeedbackActivity.this.showSuccessTip("提交成功！");
                    FeedbackActivity.this.finish();
                } else {
                    // The error tip is given the back button view along with the message.
                    FeedbackActivity.this.showErrorTip(FeedbackActivity.this.getCachedView(ViewIds.qib_back), "请输入不少于10个字的描述");
                }

            }
        });
    }

    // Looks up a view once and keeps it for later calls
    public View getCachedView(int id) {
        // The map is created on first use rather than at construction.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A missing entry and a stored null both read as null here, so an id with no view is
        // looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
