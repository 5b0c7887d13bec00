/*
 * Looks up the splash container in the inflated layout, assigns it to LauncherActivity, and clears
 * that reference again on unbind.
 */
package com.solbedor.idiom.story.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbedor.idiom.story.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  private LauncherActivity target;

  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    this.target = target;
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The null check makes a repeated unbind do nothing.
    if (target != null) {
      target.mSplashContainer = null;
      target = null;
    }
  }
}
