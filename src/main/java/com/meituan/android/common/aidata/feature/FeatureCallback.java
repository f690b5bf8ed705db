/*
 * Receives the outcome of a feature fetch: either a result or the exception that made it fail, and
 * either may be null.
 */
package com.meituan.android.common.aidata.feature;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.entity.FeatureResult;

public interface FeatureCallback {
  void onSuccess(@Nullable FeatureResult rst); // 成功获取

  void onError(@Nullable Exception e); // 获取失败
}
