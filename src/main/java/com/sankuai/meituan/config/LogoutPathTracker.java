/*
 * Keeps the five most recent distinct request paths whose URL carried a token query parameter.
 * After every usable traffic record, it pushes a copy of them to the passport logout path
 * recorder. recordTraffic filters and trims each URL, addPath removes duplicates and caps the
 * queue with the newest entry first, and copyPaths gives the recorder new LogoutPath objects
 * instead of the live queue. The private helpers are reached only through the synchronized
 * recordTraffic.
 */
package com.sankuai.meituan.config;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.metrics.traffic.report.TrafficRecord;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.pojo.LogoutPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Set;

public class LogoutPathTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TOKEN_PARAM = "token";
    /**
     * Created lazily in getInstance under a lock on the class.
     */
    private static LogoutPathTracker instance;
    /**
     * Null until the first URL with a token arrives; copyPaths treats null as empty.
     */
    private ArrayDeque<LogoutPath> pendingPaths;

    public static LogoutPathTracker getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "56d5aaec86c709674fac8a55612df493", 4611686018427387904L)) {
            return (LogoutPathTracker) PatchProxy.accessDispatch(objArr, null, redirect, true, "56d5aaec86c709674fac8a55612df493");
        }
        if (instance == null) {
            synchronized (LogoutPathTracker.class) {
                if (instance == null) {
                    instance = new LogoutPathTracker();
                }
            }
        }
        return instance;
    }

    public synchronized void recordTraffic(TrafficRecord trafficRecord) {
        Object[] objArr = {trafficRecord};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "dc2851d7995d85e121698a0d18fb1e62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "dc2851d7995d85e121698a0d18fb1e62");
        } else if (trafficRecord != null && trafficRecord.request != null) {
            String url = trafficRecord.request.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Set<String> queryParameterNames = Uri.parse(url).getQueryParameterNames();
            // Records without a token parameter skip the insert but still reach the push below,
            // re-sending the current paths, which is an empty deque if none were recorded yet.
            if (queryParameterNames.contains(TOKEN_PARAM)) {
                if (pendingPaths == null) {
                    pendingPaths = new ArrayDeque<>();
                }
                // 去掉查询参数，只保留路径
                if (url.indexOf("?") >= 0) {
                    url = url.substring(0, url.indexOf("?"));
                }
                // Each entry holds the request start time, the trimmed path and the response code.
                addPath(new LogoutPath(trafficRecord.request.getStartTime(), url, trafficRecord.code));
            }
            PassportConfig.getLogoutPathRecorder().setLogoutPaths(copyPaths(pendingPaths));
        }
    }

    private ArrayDeque<LogoutPath> copyPaths(ArrayDeque<LogoutPath> paths) {
        Object[] objArr = {paths};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "97ff4e7bd7801f6bf757c8d12b301a80", 4611686018427387904L)) {
            return (ArrayDeque) PatchProxy.accessDispatch(objArr, this, redirect, false, "97ff4e7bd7801f6bf757c8d12b301a80");
        } else if (paths == null || paths.isEmpty()) {
            return new ArrayDeque<>();
        } else {
            ArrayDeque<LogoutPath> copy = new ArrayDeque<>();
            for (LogoutPath next : paths) {
                // Field values are copied into new instances, so later changes to pendingPaths do
                // not reach the deque held by the recorder.
                copy.add(new LogoutPath(next.receiveTime, next.path, next.code));
            }
            return copy;
        }
    }

    private void addPath(LogoutPath logoutPath) {
        Object[] objArr = {logoutPath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4fe9d9cd16d77c7c59ec5fa1bb31573b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "4fe9d9cd16d77c7c59ec5fa1bb31573b");
            return;
        }
        // Removes any entry equal to the new one under LogoutPath.equals, so a repeated path moves
        // to the front instead of appearing twice.
        Iterator<LogoutPath> it = pendingPaths.iterator();
        while (it.hasNext()) {
            LogoutPath next = it.next();
            if (next != null && next.equals(logoutPath)) {
                it.remove();
            }
        }
        // Newest first; when a sixth entry is added, the oldest one at the tail is dropped,
        // keeping at most five.
        pendingPaths.addFirst(logoutPath);
        if (pendingPaths.size() > 5) {
            pendingPaths.pollLast();
        }
    }
}
