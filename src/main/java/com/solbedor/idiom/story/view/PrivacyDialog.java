/*
 * Shows the first-run consent dialog until the user agrees, using a flag stored in private
 * preferences. Agreeing saves the flag before calling back, so later calls return false without
 * showing a dialog. Declining only closes the dialog, so it appears again next time. The two
 * bracketed titles in the text become tappable links to the policy pages.
 */
package com.solbedor.idiom.story.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.activity.PrivacyActivity;

/**
 * 首次启动的隐私政策和用户协议同意框
 */
public class PrivacyDialog {
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";
    private static final String CONTENT = "欢迎使用！在使用前请阅读《隐私政策》和《用户协议》，同意后开始使用。";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * 未同意过时显示同意框并返回 true；已同意过返回 false
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_privacy);
        // Not cancelable, so back or a tap outside cannot close it without a choice.
        dialog.setCancelable(false);
        SpannableString content = new SpannableString(CONTENT);
        link(content, "《隐私政策》", 0);
        link(content, "《用户协议》", 1);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        tvContent.setText(content);
        // LinkMovementMethod is needed for the text view to pass taps to the clickable spans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // apply writes to disk asynchronously, but the in-memory preferences see the flag at
            // once.
            preferences.edit().putBoolean(KEY_AGREED, true).apply();
            dialog.dismiss();
            listener.onPositiveClick();
        });
        dialog.findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onNegativeClick();
        });
        dialog.show();
        return true;
    }

    //点文中的书名号打开对应的页面：0 隐私政策，1 用户协议
    private static void link(SpannableString content, String title, int type) {
        // Offsets come from CONTENT, the same text the spannable holds, so they line up. For
        // example, 《隐私政策》 is six characters, so its span runs from start to start+6. A title that
        // is not found would give -1, and setSpan would throw.
        int start = CONTENT.indexOf(title);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(widget.getContext(), type);
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
