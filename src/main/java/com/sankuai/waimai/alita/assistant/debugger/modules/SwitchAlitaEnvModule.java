/*
 * Handles a debug message that switches the Alita environment. It takes three booleans from the
 * message args and writes each one under a fixed key into two stores, DevelopUtils and
 * TakeoutPrefs, using the application context. No reply goes through the sender. A null message or
 * null args leaves every stored value unchanged.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import com.meituan.android.singleton.ContextHolder;
import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.assistant.platform.utils.DevelopUtils;
import com.sankuai.waimai.alita.assistant.platform.utils.TakeoutPrefs;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import org.json.JSONObject;

public class SwitchAlitaEnvModule implements DebugHandler {

  @Override
  public void handle(AlitaDebugMessage msg, final JSONObject jsonObject, ResultSender sender) {
    AlitaLogger.log("SwithAlitaEnvMethod REC: " + msg);
    // Both checks are needed because every later line calls a method on msg.args.
    if (msg != null && msg.args != null) {
      AlitaLogger.log("SwithAlitaEnvMethod 资源【线下】: " + !msg.args.isResEnvDisabled());
      // "alita_debug" stores the negation of isResEnvDisabled(), so an online resource setting writes
      // false. The other two keys store the args value unchanged.
      DevelopUtils.putBoolean(ContextHolder.getContext().getApplicationContext(), "alita_debug", !msg.args.isResEnvDisabled());
      // Each key goes to both stores. SyncAlitaEnvModule and SyncGlobalEnvModule read these keys
      // back only from TakeoutPrefs, so TakeoutPrefs is the copy that their replies report.
      TakeoutPrefs.putBoolean(ContextHolder.getContext().getApplicationContext(), "alita_debug", !msg.args.isResEnvDisabled());
      AlitaLogger.log("SwithAlitaEnvMethod 数据下行【线下】: " + msg.args.isDdEnvType());
      DevelopUtils.putBoolean(ContextHolder.getContext().getApplicationContext(), "alita_data_download_develop", msg.args.isDdEnvType());
      TakeoutPrefs.putBoolean(ContextHolder.getContext().getApplicationContext(), "alita_data_download_develop", msg.args.isDdEnvType());
      AlitaLogger.log("SwithAlitaEnvMethod horn【线下】: " + msg.args.isConfigEnvType());
      DevelopUtils.putBoolean(ContextHolder.getContext().getApplicationContext(), "alita_horn_develop", msg.args.isConfigEnvType());
      TakeoutPrefs.putBoolean(ContextHolder.getContext().getApplicationContext(), "alita_horn_develop", msg.args.isConfigEnvType());
    }
  }
}
