/*
 * Lazily builds one RawCall.Factory that every caller shares, using double-checked locking on a
 * volatile field so that concurrent first calls still create it only once. If NVGlobal is
 * initialized and its appId is in the enabled list, the factory comes from NetworkConfig under the
 * "oknv" key. Otherwise an OkNvCallFactory is assembled from a traffic-hooked OkHttp client and a
 * traffic-hooked NV network service built from the given Context. Only the first call's Context is
 * used, and later calls return the cached factory whatever they pass.
 */
package com.meituan.android.edfu.cardscanner.netservice;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.RequestExecutor;
import com.meituan.android.singleton.NetworkConfig;
import com.meituan.metrics.traffic.reflection.NVNetworkTrafficHook;
import com.sankuai.meituan.retrofit2.callfactory.oknv.OkNvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.OkHttpClient;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CallFactoryProvider {

  /**
   * App ids that take the shared factory from NetworkConfig; at present only 10.
   */
  private final static List<Integer> enabledTypes = Arrays.asList(new Integer[]{10});

  /**
   * Volatile, so a thread that reads a non-null value also sees the factory fully built inside the
   * lock.
   */
  private static volatile RawCall.Factory callFactory;

  public static RawCall.Factory getCallFactory(Context context) {

    if (callFactory == null) {
      synchronized (CallFactoryProvider.class) {
        // Second check is needed because another thread may have set the factory while this one
        // waited for the lock.
        if (callFactory == null) {
          // 如果动态化设置接入主网络库
          if (NVGlobal.isInitialized() && enabledTypes.contains(NVGlobal.appId())) {
            callFactory = NetworkConfig.getCallFactory("oknv");
          } else {
            final OkNvCallFactory oknv = OkNvCallFactory.create(createOkHttpClient(), createNetworkService(context));
            oknv.setUseNVNetwork(true);
            callFactory = oknv;
          }
        }
      }
    }
    return callFactory;
  }

  private static OkHttpClient createOkHttpClient() {
    final OkHttpClient okHttpClient = new OkHttpClient();
    com.meituan.metrics.traffic.reflection.OkHttp2TrafficHook.hook(okHttpClient);
    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
    okHttpClient.setReadTimeout(10, TimeUnit.SECONDS);
    okHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);
    return okHttpClient;
  }


  private static NVDefaultNetworkService createNetworkService(Context context) {
    final NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
    // The hook takes the builder, so it must run before build() for the built service to carry it.
    NVNetworkTrafficHook.hook(builder);
    final NVDefaultNetworkService requestExecutor = builder.build();
    return requestExecutor;
  }
}
