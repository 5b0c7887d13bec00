/*
 * Empty ValueCallback that ignores the result of the app-name script PrivacyActivity runs, shared
 * through one static instance.
 */
package com.solbedor.idiom.story.activity;

import android.webkit.ValueCallback;

final class AppNameJsCallback implements ValueCallback<String> {
  public static final AppNameJsCallback instance = new AppNameJsCallback();

  @Override
  public final void onReceiveValue(String it) {
  }
}
