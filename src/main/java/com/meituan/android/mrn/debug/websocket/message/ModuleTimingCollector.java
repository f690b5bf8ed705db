/*
 * Collects per-method start and end timestamps of native module calls into the shared
 * TimingRecorder maps and turns them into an average call duration. Records are keyed by
 * "moduleId,methodId". recordModuleEnd resolves the module id before passing it to recordEnd.
 * averageDuration consumes matched start and end pairs in arrival order, so each call averages
 * only the calls completed since the previous one. It then prunes keys that were left empty.
 */
package com.meituan.android.mrn.debug.websocket.message;

import android.text.TextUtils;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.meituan.android.mrn.debug.DebugState;
import com.meituan.android.mrn.debug.websocket.MRNDebuggerBridgeModule;
import com.meituan.android.mrn.debug.websocket.MrnDebugger;
import com.meituan.android.time.ServerClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class ModuleTimingCollector {
    public static void recordModuleEnd(JavaModuleWrapper javaModuleWrapper, final int methodId) {
        if (DebugState.isMonitorDisabled() || !MrnDebugger.isEnabled() || MrnDebugger.reactContext == null) {
            return;
        }
        // The time is read before the module lookup, so the search over native modules is not
        // counted in the duration.
        long timeMillis = ServerClock.currentTimeMillis();
        int moduleId = -1;
        BaseJavaModule nativeModule = javaModuleWrapper.getModule();
        String moduleName = nativeModule.getClass().getName();
        // Only modules whose class name contains com.meituan.android and that are bound to the
        // debugger's own context are timed; the debugger bridge module itself is excluded.
        if (nativeModule instanceof ReactContextBaseJavaModule
                && !(nativeModule instanceof MRNDebuggerBridgeModule)
                && moduleName.contains("com.meituan.android")
                && ((ReactContextBaseJavaModule) nativeModule).getReactApplicationContext() == MrnDebugger.reactContext) {
            int i = -1;
            // The id is the module's position in the catalyst instance's native module list,
            // matched by identity. When no match is found it stays -1 and nothing is recorded.
            for (NativeModule module : MrnDebugger.reactContext.getCatalystInstance().getNativeModules()) {
                i++;
                if (module == nativeModule) {
                    moduleId = i;
                    break;
                }
            }
            if (moduleId >= 0) {
                recordEnd(moduleId, methodId, timeMillis);
            }
        }
    }

    public static void recordStart(int moduleId, int methodId, long timestamp) {
        // Negative ids or timestamps are dropped, so no key such as "-1,3" is created.
        if (moduleId < 0 || methodId < 0 || timestamp < 0) {
            return;
        }
        String method = moduleId + "," + methodId;
        ConcurrentHashMap<String, Vector<Long>> startTimes = TimingRecorder.getInstance().getStartTimes();
        // Locking the map makes the get, create and put a single step. Two threads on the same key
        // therefore cannot each put a fresh vector and lose a timestamp, and the cleanup in
        // averageDuration cannot remove a key in the middle of an update.
        synchronized (startTimes) {
            Vector<Long> timestamps = startTimes.get(method);
            if (null == timestamps) {
                timestamps = new Vector<>();
            }
            timestamps.add(timestamp);
            startTimes.put(method, timestamps);
        }
    }

    public static void recordEnd(int moduleId, int methodId, long timestamp) {
        String method = moduleId + "," + methodId;
        Map<String, Vector<Long>> endTimes = TimingRecorder.getInstance().getEndTimes();
        // This is the same locked get, create and put as in recordStart, but without the range
        // checks.
        synchronized (endTimes) {
            Vector<Long> timestamps = endTimes.get(method);
            if (timestamps == null) {
                timestamps = new Vector<>();
            }
            timestamps.add(timestamp);
            endTimes.put(method, timestamps);
        }
    }

    public static boolean isEmptyCollection(Collection collection) {
        // Treats null as empty.
        return null == collection ? true : collection.isEmpty();
    }

    public static long averageDuration() {
        long totalTimeCost = 0;
        long callTimes = 0;

        ConcurrentHashMap<String, Vector<Long>> startTimes = TimingRecorder.getInstance().getStartTimes();
        ConcurrentHashMap<String, Vector<Long>> endTimes = TimingRecorder.getInstance().getEndTimes();
        if (isEmptyMap(startTimes) || isEmptyMap(endTimes)) {
            return 0;
        }

        Iterator<Map.Entry<String, Vector<Long>>> iterator = startTimes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Vector<Long>> node = iterator.next();
            //1.检查节点有效性
            boolean valid = true;
            if (null == node || TextUtils.isEmpty(node.getKey())
                    || isEmptyCollection(node.getValue()) || isEmptyCollection(endTimes.get(node.getKey()))) {
                valid = false;
            }
            if (!valid) {
                continue;
            }
            //2.计算
            String key = node.getKey();
            Vector<Long> startTs = node.getValue();
            Vector<Long> endTs = endTimes.get(key);
            // Pairs are matched first in, first out, and unmatched extras stay for a later call.
            // For example, starts [100, 200] and ends [130, 260, 300] give durations 30 and 60, an
            // average of 45, and leave 300 queued.
            int count = Math.min(endTs.size(), startTs.size());
            //3.记录
            while (count-- > 0) {
                long sT = startTs.remove(0);
                long eT = endTs.remove(0);
                // A pair whose end comes before its start is still removed from both queues but
                // adds nothing to the total.
                if (eT < sT) {
                    continue; //数值不匹配
                }
                totalTimeCost += (eT - sT);
                callTimes ++;
            }
        }
        //4.清除空节点
        synchronized (startTimes) {
            removeEmptyKeys(startTimes);
        }
        synchronized (endTimes) {
            removeEmptyKeys(endTimes);
        }

        // The result is an integer average in the ServerClock's millisecond units, or 0 when
        // nothing was paired.
        return callTimes == 0 ? 0 : totalTimeCost / callTimes;
    }

    public static Map<String, Vector<Long>> removeEmptyKeys(Map<String, Vector<Long>> timestampsMap) {
        // Keys are gathered first and removed afterwards, so the map is not changed while its key
        // set is being iterated. A null or empty vector counts as empty.
        Iterator<String> iterator = timestampsMap.keySet().iterator();
        List<String> emptyNodes = new ArrayList<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Vector<Long> value = timestampsMap.get(key);
            if (null != value && !value.isEmpty()) { //非空，保留
                continue;
            }
            emptyNodes.add(key);
        }
        for (String key : emptyNodes) {
            timestampsMap.remove(key);
        }
        return timestampsMap;
    }

    private static boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }
}
