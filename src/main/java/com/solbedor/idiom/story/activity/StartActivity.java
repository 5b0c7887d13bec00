/*
 * Entry screen that shows the privacy prompt through PrivacyDialog, then moves on to
 * LauncherActivity on acceptance or closes on refusal.
 */
package com.solbedor.idiom.story.activity;

import android.content.Intent;

import com.solbedor.idiom.story.R;
import com.solbedor.idiom.story.base.BaseActivity;
import com.solbedor.idiom.story.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initData() {
        // showPrivacy returns whether it displayed the dialog; accepting opens LauncherActivity
        // and closes this screen, and declining only closes it.
        boolean dialogShown = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                startActivity(new Intent(StartActivity.this, LauncherActivity.class));
                finish();
            }

            @Override
            public void onNegativeClick() {
                StartActivity.this.finish();
            }
        });

        // When no dialog was shown, the launcher opens directly.
        if (!dialogShown) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
