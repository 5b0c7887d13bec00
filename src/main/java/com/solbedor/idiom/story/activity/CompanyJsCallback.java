/*
 * Empty ValueCallback that ignores the result of the company-name script PrivacyActivity runs,
 * shared through one static instance.
 */
package com.solbedor.idiom.story.activity;

import android.webkit.ValueCallback;

final class CompanyJsCallback implements ValueCallback<String> {
  public static final CompanyJsCallback instance = new CompanyJsCallback();

  @Override
  public final void onReceiveValue(String it) {
  }
}
