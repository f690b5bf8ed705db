/*
 * Keeps the retry flow of FocusRetryPolicy but uses a fixed delay between attempts, and records
 * when the first delay of a retry chain was computed. When the limit is passed it reports the
 * stream, the limits and the whole seconds elapsed since that first retry, but only if the time
 * was recorded and streamId is non-empty. clearRestartPending clears the recorded time so the next
 * chain measures afresh, and requestRestart queues an immediate retry without zeroing the attempt
 * counter.
 */
package com.meituan.rtmp.focus;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.AppLogger;
import com.meituan.rtmp.AudioRecorder;
import com.meituan.rtmp.AudioStatusReporter;

import java.util.HashMap;

/**
 * 固定间隔的重试策略，达到最大次数时上报从首次重试起经过的holdTime
 */
public class HoldTimeRetryReporter extends FocusRetryPolicy {

    public static ChangeQuickRedirect patchRedirect;
    private long firstRetryTime;

    public HoldTimeRetryReporter(AudioRecorder r) {
        super(r);
        Object[] args = {r};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "5a405df4779620c2d39370e184585845", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "5a405df4779620c2d39370e184585845");
            return;
        }
    }

    public HoldTimeRetryReporter(AudioRecorder r, int retryIntervalSeconds, int retryCount) {
        super(r, retryIntervalSeconds, retryCount);
        Object[] args = {r, new Integer(retryIntervalSeconds), new Integer(retryCount)};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "5941404b6051f54048dd72ef7dccb3ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "5941404b6051f54048dd72ef7dccb3ba");
            return;
        }
    }

    @Override
    public long getRetryDelay(int count) {
        Object[] args = {new Integer(count)};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "fc84fcaa4c8c9a932a43e8aa2913e535", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(args, this, patchRedirect, false, "fc84fcaa4c8c9a932a43e8aa2913e535")).longValue();
        }

        // Set only on the first delay after construction or after clearRestartPending, so later
        // attempts keep the start time of the chain.
        if (firstRetryTime <= 0) {
            firstRetryTime = System.currentTimeMillis();
        }
        // Constant spacing, e.g. an interval of 2 gives 2000 ms for every attempt whatever the
        // count.
        return retryIntervalSeconds * 1000L;
    }

    @Override
    public void onRetryLimitReached() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "b1dc6aae12ad3174cf7b3bbd34d6cce7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "b1dc6aae12ad3174cf7b3bbd34d6cce7");
            return;
        }

        // Without a recorded start time or a stream id, nothing is reported.
        if (firstRetryTime <= 0 || TextUtils.isEmpty(this.streamId)) {
            return;
        }

        HashMap<String, Object> paramMap = new HashMap<>();
        long currentTime = System.currentTimeMillis();
        paramMap.put("streamID", streamId);
        paramMap.put("maxCount", maxRetryCount);
        paramMap.put("delay", retryIntervalSeconds);
        paramMap.put("holdTime", computeHoldTime(currentTime, firstRetryTime));
        AppLogger.log("Q:retry report max");
        AudioStatusReporter.reportEventWithParams(104, paramMap);
    }

    @Override
    public void requestRestart() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "b478d0fe67d38f38adf8fcf0dadf5802", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "b478d0fe67d38f38adf8fcf0dadf5802");
            return;
        }

        if (handler != null) {
            // Unlike the parent version, this neither zeroes the counter nor logs, so these
            // restarts go on counting toward maxRetryCount.
            handler.sendEmptyMessage(RETRY_MESSAGE);
        }
    }

    @Override
    public void clearRestartPending() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "485c2ae849a3af83810c5410319980fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "485c2ae849a3af83810c5410319980fa");
            return;
        }

        super.clearRestartPending();
        // Cleared after the parent has removed the queued retries, so the next getRetryDelay
        // begins a new hold time.
        firstRetryTime = 0;
    }

    private int computeHoldTime(long currentTime, long firstRetryTime) {
        Object[] args = {new Long(currentTime), new Long(firstRetryTime)};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "63f12ddf74740f40fa7689f737162bae", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, patchRedirect, false, "63f12ddf74740f40fa7689f737162bae")).intValue();
        }

        // A clock that has not moved forward, or has moved back, yields 0 instead of a negative
        // time.
        if (currentTime <= firstRetryTime) {
            return 0;
        }
        // Whole seconds, truncated, e.g. a first retry at 10000 and a current time of 17900 give
        // 7.
        return (int) ((currentTime - firstRetryTime) / 1000);
    }
}
