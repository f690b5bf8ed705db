/*
 * Holds one process-wide provider of a RawCall.Factory and forwards Shark event reports;
 * SharkRequest refuses to send until a provider is set.
 */
package com.dianping.titans.shark;

import com.dianping.titans.utils.orderGoing;
import com.meituan.android.common.sniffer.Sniffer;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public final class SharkManager {


  /**
   * shark提供商
   **/
  private static RawCallFactoryProvider provider;

  public static RawCallFactoryProvider getProvider() {
    return provider;
  }

  public static void setProvider(RawCallFactoryProvider provider) {
    SharkManager.provider = provider;
  }

  /**
   * Sends the same key and tag to both reporters, the first under fixed titans, webview and Shark
   * categories.
   */
  public static void reportEvent(String key, String tag) {
    Sniffer.report("titans", "webview", "Shark", key, tag);
    orderGoing.report(key, tag);
  }

  /**
   * 提供 shark 使用的 RawCall.Factory
   */
  public interface RawCallFactoryProvider {
    RawCall.Factory getCallFactory();
  }
}
