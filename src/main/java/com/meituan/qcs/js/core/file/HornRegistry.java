/*
 * Subscribes to remote configuration updates by type through Horn.register, sending device and
 * user environment fields with the request. Each enabled result is forwarded to a caller-supplied
 * callback. An empty type registers nothing. dispatchHornResult logs every response but calls
 * onResult only when enable is true, passing the result unchanged, which may be null or empty.
 */
package com.meituan.qcs.js.core.file;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.runtime.js.core.JsScriptManager;
import com.meituan.qcs.r.js.core.tools.StringUtils;
import com.meituan.uuid.GetUUID;

import java.util.HashMap;
import java.util.Map;

public class HornRegistry {
   private static final String TAG = StringUtils.toSafeString("JSFileHorn");

   /**
    * 注册更新监听
    */
   public void registerHorn(@NonNull Context context, @NonNull String hornType, @NonNull HornCallback2 callback) {
      if (TextUtils.isEmpty(hornType)) {
         return;
      }
      Logger.trace(TAG, "register horn:" + hornType);
      // The lambda captures hornType, so the log line identifies which subscription answered.
      Horn.register(hornType, (enable, result) -> dispatchHornResult(hornType, callback, enable, result),
            buildParams(context));
   }

   private static void dispatchHornResult(String hornType, HornCallback2 callback, boolean enable, String res) {
      boolean isEmpty = TextUtils.isEmpty(res);
      Logger.debug(TAG, "horn callback ---  hornType:" + hornType + "; enable:" + enable + ";empty:" + isEmpty);
      // Disabled responses are dropped, and the callback gets no signal for them.
      if (enable) {
         callback.onResult(res);
      }
   }

   /**
    * 构建请求参数
    */
   private Map<String, Object> buildParams(Context context) {
      // A null context yields null params, which are passed straight to Horn.register.
      if (context == null) {
         return null;
      }
      Map<String, Object> params = new HashMap<>();
      params.put("platform", "Android");
      // Device fields come from Build constants and the UUID library. The rest come from EnvInfo,
      // and all values are read once, when registerHorn runs.
      params.put("device_id", GetUUID.getInstance().getUUID(context));
      params.put("device_model", Build.MODEL);
      params.put("platformVersion", Build.VERSION.RELEASE);

      JsScriptManager.EnvInfo envInfo = JsScriptManager.getInstance().getEnvInfo();
      params.put("cityId", envInfo.getCityId());
      params.put("driver_id", envInfo.getUserId());
      params.put("appType", envInfo.getBusinessType());
      params.put("appVersion", envInfo.getVersionName());
      params.put("mtId", envInfo.getDeviceId());
      params.put("vendor", envInfo.getChannel());
      return params;
   }

   /**
    * horn配置 callback
    */
   public interface HornCallback2 {
      void onResult(@Nullable String result);
   }
}
