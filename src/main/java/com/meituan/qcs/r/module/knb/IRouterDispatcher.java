/*
 * Routes a URL into the app, either from a plain context or from an activity that expects a result
 * under a request code.
 */
package com.meituan.qcs.r.module.knb;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

public interface IRouterDispatcher {
  void openUrl(@NonNull Context context, @NonNull String url);

  void openActivityUrl(@NonNull Activity activity, @NonNull String url, int requestCode);
}
