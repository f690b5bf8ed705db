/*
 * Loads business configs for comma-separated service names taken from the request's "args" and
 * replies with resultJson. Each non-empty name gets a loader from AlitaBizConfigManager with flags
 * 0 and a listener. When a config arrives, the listener wraps it under "serviceConfig" and
 * replaces resultJson. The reply is sent right after the listeners are registered, so it carries
 * whatever resultJson holds at that moment.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.core.config.AlitaBizConfigManager;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import org.json.JSONObject;

public class SyncServiceConfigModule implements DebugHandler {
  /**
   * Shared across requests and replaced whole by each callback. With several services, only the
   * config from the most recent callback remains.
   */
  public JSONObject resultJson = new JSONObject();

  @Override
  public void handle(AlitaDebugMessage msg, final JSONObject jsonObject, ResultSender sender) {
    AlitaLogger.log("SyncAlitaServiceConfigMethod REC: " + jsonObject);
    if (msg == null || jsonObject == null) {
      return;
    }

    String args = jsonObject.optString("args");
    if (TextUtils.isEmpty(args)) {
      return;
    }
    JSONObject configJson = new JSONObject();
    try {
      loadServiceConfigs(args);
      // If loading throws, configJson stays the new empty object, and the reply is "{}".
      configJson = resultJson;
    } catch (Exception e) {
    }
    sender.sendDebugResult(msg.id, msg.module, "callback", configJson.toString());
  }

  @NonNull
  private void loadServiceConfigs(String args) {
    String names = args.trim();
    // Names are not trimmed one by one. For example, " a, b" becomes "a" and " b", and empty
    // entries such as the middle one in "a,,b" are skipped.
    String[] service = names.split(",");
    if (service.length > 0) {
      for (int i = 0; i < service.length; i++) {
        if (!TextUtils.isEmpty(service[i])) {
          AlitaBizConfigManager.getLoader(service[i]).setFlags(0).addListener(
              new AlitaBizConfigManager.ConfigLoader.ConfigListener() {
            @Override
            public void onConfigLoaded(@NonNull AlitaBizConfigManager configManager, boolean status, String message) {
              try {
                JSONObject config = new JSONObject();
                // The status flag is not checked. If message is not valid JSON, the exception is
                // swallowed and resultJson keeps its previous value.
                config.put("serviceConfig", new JSONObject(message));
                setResultJson(config);
              } catch (Exception e) {
              }
            }
          });
        }
      }
    }
  }

  public void setResultJson(JSONObject config) {
    this.resultJson = config;
  }
}
