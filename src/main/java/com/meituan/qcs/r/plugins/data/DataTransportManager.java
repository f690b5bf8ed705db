/*
 * Keeps an ordered queue of PluginData items that push native state into Flutter, and sends them
 * over the bridge. initPlugins fills the queue once with a fixed list, and sendAllData later walks
 * the queue and hands each item to sendData. sendData hops to the main thread, reads the item's
 * method name and arguments, and calls FlutterPluginBridge.invokeMethod. Success and error results
 * are logged and reported to MetricsReporter, while notImplemented only writes a log line. The
 * queue and the initialized flag are shared, unsynchronized state of the instance.
 */
package com.meituan.qcs.r.plugins.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.plugins.FlutterPluginBridge;
import com.meituan.qcs.driver.plugins.data.impl.CancelOrderData;
import com.meituan.qcs.driver.plugins.data.impl.ChangeDepartureData;
import com.meituan.qcs.driver.plugins.data.impl.ChangeDestinationData;
import com.meituan.qcs.driver.plugins.data.impl.CommonPushMockData;
import com.meituan.qcs.driver.plugins.data.impl.ConfigFlutterData;
import com.meituan.qcs.driver.plugins.data.impl.DispatchTypeData;
import com.meituan.qcs.driver.plugins.data.impl.FlutterDriverInfoData;
import com.meituan.qcs.driver.plugins.data.impl.FlutterDynamicTextData;
import com.meituan.qcs.driver.plugins.data.impl.FlutterEnvData;
import com.meituan.qcs.driver.plugins.data.impl.FlutterHornData;
import com.meituan.qcs.driver.plugins.data.impl.ImSessionListData;
import com.meituan.qcs.driver.plugins.data.impl.NetworkEnvData;
import com.meituan.qcs.driver.plugins.data.impl.NewOrderData;
import com.meituan.qcs.driver.plugins.data.impl.QcsrCommonPushData;
import com.meituan.qcs.driver.plugins.data.impl.UnderwayOrderIdData;
import com.meituan.qcs.driver.plugins.data.impl.UserInitData;
import com.meituan.qcs.driver.plugins.data.impl.WorkStatusData;
import com.meituan.qcs.r.plugins.utils.FlutterUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

public class DataTransportManager {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "Flutter-DataTransport";
    /**
     * Created eagerly when the class loads; the constructor is still public, so any other instance
     * keeps its own queue and flag.
     */
    private static DataTransportManager INSTANCE = new DataTransportManager();
    /**
     * ArrayList with no locking; adding to it while sendAllData iterates, on the same or another
     * thread, makes the loop throw ConcurrentModificationException.
     */
    private List<PluginData> pendingData;
    private boolean initialized;

    /**
     * Starts with an empty queue and initialized false, so sendAllData has nothing to send until
     * initPlugins runs.
     */
    public DataTransportManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7a150eaad450e4f51e8d3215ee17d26c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7a150eaad450e4f51e8d3215ee17d26c");
            return;
        }
        pendingData = new ArrayList<>();
        initialized = false;
    }

    public static DataTransportManager getInstance() {
        return INSTANCE;
    }

    /**
     * 添加数据
     */
    public void addData(@NonNull PluginData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "2d6e628d67dfed82330be9823b836c72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "2d6e628d67dfed82330be9823b836c72");
            return;
        }
        // Accepted at any time, including after initPlugins; @NonNull is not checked, so null can
        // be queued, and sendAllData later skips it.
        pendingData.add(data);
    }

    private void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7b861d1def076eeba2b6c00be6a7beb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7b861d1def076eeba2b6c00be6a7beb0");
            return;
        }
        pendingData.clear();
    }

    /**
     * 初始化数据传输
     */
    public void initPlugins() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3a54f04f8382a47ab84836535fe58025", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3a54f04f8382a47ab84836535fe58025");
            return;
        }
        // Repeat calls return here, so the queue is built only once per instance.
        if (initialized) {
            return;
        }

        // Discards anything queued through addData before the first init, so such items are never
        // sent.
        clearData();

        // 配置环境
        addData(new ConfigFlutterData());
        addData(new FlutterHornData());
        // Flutter动态文案
        addData(new FlutterDynamicTextData());
        //出车形式
        addData(new DispatchTypeData());
        //收车状态
        addData(new WorkStatusData());
        // 司机基本信息
        addData(new FlutterDriverInfoData());
        // 行程ID
        addData(new UnderwayOrderIdData());
        // 取消订单
        addData(new CancelOrderData());
        // 新单
        addData(new NewOrderData());
        // 更换目的地
        addData(new ChangeDestinationData());
        // 更换出发地
        addData(new ChangeDepartureData());
        // 传递通用环境信息
        addData(new FlutterEnvData());
        addData(new QcsrCommonPushData());
        // 更新IMSessionList
        addData(new ImSessionListData());

        addData(new CommonPushMockData());
        addData(new UserInitData());
        addData(new NetworkEnvData());


        // Set only after the whole list is queued; sendAllData hands the items to sendData in
        // exactly this insertion order.
        initialized = true;
    }

    /**
     * 发送所有数据
     */
    public void sendAllData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "394d57c64f06b995fb6ff3ac11d70eff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "394d57c64f06b995fb6ff3ac11d70eff");
            return;
        }
        // Items stay in the queue after sending, so every call resends each of them, and each
        // item's method name and arguments are read again at that time.
        for (PluginData data : pendingData) {
            Logger.trace(TAG, "onPluginConnectSuccess:" + data);
            // Null entries are logged and skipped instead of stopping the loop.
            if (data != null) {
                sendData(data);
            } else {
                Logger.error(TAG, "onPluginConnect,flutter data is null");
            }
        }
    }

    /**
     * 发送单个数据
     */
    public void sendData(@NonNull PluginData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "bb1506b28d4cdf7de76ba2de837e3a95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "bb1506b28d4cdf7de76ba2de837e3a95");
            return;
        }
        // The bridge call is made inside this runnable, so data.getMethodName and getArguments run
        // when the main thread executes it, not when sendData is called.
        FlutterUtils.runOnMainThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9ceffd166bb1c72c372e906a9efc52c7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9ceffd166bb1c72c372e906a9efc52c7");
                    return;
                }
                // Final locals so the anonymous Result callbacks below can use them in logs and
                // metric keys.
                final String methodName = data.getMethodName();
                final Object arguments = data.getArguments();
                FlutterPluginBridge.getInstance().invokeMethod(methodName, arguments, new MethodChannel.Result() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void success(@Nullable Object o) {
                        if (PatchProxy.isSupport(new Object[]{o}, this, patchRedirect, false, "647f57c4b1a0d00762501c9a70f966be", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{o}, this, patchRedirect, false, "647f57c4b1a0d00762501c9a70f966be");
                            return;
                        }
                        // Only the trace log is skipped for locationUpdate; the success metric
                        // below is reported for every method.
                        if (!"locationUpdate".equals(methodName)) {
                            Logger.trace(TAG, "name:" + methodName + ",success");
                        }
                        MetricsReporter.getInstance().reportNormal("qcs_r", "flutter_data_transfer", "success");
                    }

                    @Override
                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                        if (PatchProxy.isSupport(new Object[]{errorCode, errorMessage, errorDetails}, this, patchRedirect, false, "079bcb74b11c5760cf54064fb0091471", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{errorCode, errorMessage, errorDetails}, this, patchRedirect, false, "079bcb74b11c5760cf54064fb0091471");
                            return;
                        }
                        Logger.trace(TAG, "name:" + methodName + ",error:" + errorCode + ",msg:" + errorMessage);
                        // The metric key joins the prefix and the method name; for example, a
                        // failure of method newOrder is reported as transfer_failure_newOrder with
                        // the code and message.
                        MetricsReporter.getInstance().reportAbnormal("qcs_r", "flutter_data_transfer", "transfer_failure_" + methodName, errorCode, errorMessage);
                    }

                    @Override
                    public void notImplemented() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2bf248b05c971c3f7cfa367a3bbb8d73", 4611686018427387904L)) {
                            // Neither this branch nor the logging one reports a metric, unlike
                            // success and error.
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2bf248b05c971c3f7cfa367a3bbb8d73");
                        } else {
                            Logger.trace(TAG, "name:" + methodName + ",notImplemented");
                        }
                    }
                });
            }
        });
    }
}
