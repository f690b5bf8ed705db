/*
 * Answers an environment sync request. It reads the three flags that SwitchAlitaEnvModule writes
 * to TakeoutPrefs, adds the app name and SDK version, and sends them as one JSON string tagged
 * "callback" to the message's id and module. A null message returns with no reply.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import com.meituan.android.singleton.ContextHolder;
import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.assistant.platform.utils.TakeoutPrefs;
import com.sankuai.waimai.alita.core.common.AlitaCommonConstants;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;
import com.sankuai.waimai.alita.platform.init.AlitaPlatformConfig;

import org.json.JSONObject;

public class SyncAlitaEnvModule implements DebugHandler {

  @Override
  public void handle(AlitaDebugMessage msg, final JSONObject jsonObject, ResultSender sender) {
    AlitaLogger.log("AlitaDebugger", "SyncAlitaEnvMethod : " + msg);
    if (msg == null) {
      return;
    }

    // A missing key reads as false. "resEnvType" carries the stored "alita_debug" value, which
    // holds the negation of isResEnvDisabled() from the last switch.
    boolean resourceDevelop = TakeoutPrefs.getBoolean(ContextHolder.getContext().getApplicationContext(),
        "alita_debug", false);
    boolean dataDownDevelop = TakeoutPrefs.getBoolean(ContextHolder.getContext().getApplicationContext(),
        "alita_data_download_develop", false);
    boolean hornDevelop = TakeoutPrefs.getBoolean(ContextHolder.getContext().getApplicationContext(),
        "alita_horn_develop", false);

    String appName = AlitaPlatformConfig.getInstance().getAppName();
    String sdkVersion = AlitaCommonConstants.sdkVersion;

    JSONObject envInfo = new JSONObject();
    try {
      envInfo.put("resEnvType", resourceDevelop);
      envInfo.put("ddEnvType", dataDownDevelop);
      envInfo.put("configEnvType", hornDevelop);
      envInfo.put("appName", appName);
      envInfo.put("sdkVersion", sdkVersion);
    } catch (Exception e) {
    }
    // Any failure while filling envInfo is swallowed, so the reply is still sent with whatever
    // fields were added before it.
    sender.sendDebugResult(msg.id, msg.module, "callback", envInfo.toString());
  }
}
