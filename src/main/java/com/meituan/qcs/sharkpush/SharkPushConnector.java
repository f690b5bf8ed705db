/*
 * Adapts a topic-based push library to the PushClient interface, built from a token and a list of
 * topics. init passes the token and then each topic, with this object as the d.a listener, to c_2.
 * onReceive turns each incoming byte payload into a String and hands it to PushClientDelegate.
 * getToken returns the token given at construction. initWithAlias and onError do nothing.
 */
package com.meituan.qcs.sharkpush;

import android.content.Context;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.sharkpush.c_2;
import com.dianping.sharkpush.d;
import com.meituan.qcs.commonpush.PushClientDelegate;
import com.meituan.qcs.commonpush.interfaces.PushClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SharkPushConnector implements d.a, PushClient {
  public static ChangeQuickRedirect changeRedirect = null;
  public static final String HOST = "10.72.197.200";
  public static final int PORT = 8000;
  private String channel;
  /**
   * Kept by reference. It must be non-null by the time init runs, because init iterates it.
   */
  private List<String> topics;

  public SharkPushConnector(String token, List<String> topics2) {
    Object[] objArr = {token, topics2};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8123542a297b643ae85370956f44fd13", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8123542a297b643ae85370956f44fd13");
      return;
    }
    channel = token;
    topics = topics2;
  }

  @Override
  public void initWithAlias(Context context, String alias) {
  }

  @Override
  public void init(Context context) {
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "51fc11a844bcbc060270e7d3b41299d3", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "51fc11a844bcbc060270e7d3b41299d3");
      return;
    }
    // The calls run in this order: the no-argument call, the token, the delegate notice, then one
    // call per topic. With an empty topic list, no per-topic call is made.
    c_2.a();
    c_2.a(channel);
    PushClientDelegate.getInstance().notifyMessageRevoked(this, channel);
    for (String topic : topics) {
      c_2.a(topic, this);
    }
  }

  @Override
  public void setDebugMode(boolean enable) {
    // The boolean is boxed as a Byte, 1 or 0, for the patch check.
    Object[] objArr = {Byte.valueOf(enable ? (byte) 1 : (byte) 0)};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cd70f8433a7ebab4a195d6bafc337abc", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cd70f8433a7ebab4a195d6bafc337abc");
    } else if (enable) {
      c_2.a(true);
      // The host is a literal equal to HOST rather than a reference to it, so changing HOST alone
      // does not change this call.
      NVGlobal.a("10.72.197.200", PORT);
    } else {
      c_2.a(false);
      // Disabling passes a null host and port 0.
      NVGlobal.a(null, 0);
    }
  }

  @Override
  public String getToken() {
    return channel;
  }

  @Override
  public void onReceive(String topic, byte[] message) {
    Object[] objArr = {topic, message};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f9281daf3f381d56082c45d2b225318f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f9281daf3f381d56082c45d2b225318f");
      return;
    }
    // new String(byte[]) decodes with the platform default charset. The topic is not passed on, so
    // the delegate cannot tell which topic delivered the message.
    PushClientDelegate.getInstance().dispatchMessage(this, new String(message));
  }

  @Override
  public void onError(String topic, int status, String exMsg) {
  }
}
