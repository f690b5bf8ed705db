/*
 * Shows playback progress as a four-line status text in a TextView. The constructor registers an
 * anonymous listener with the ReplayPlayback singleton. On each progress callback that listener
 * builds the text with buildInfo, stores it in a volatile field and posts a setText onto the
 * view's UI queue. onDestroy removes that same listener instance, so the two calls are a pair.
 * buildSingleLineInfo formats the same six values on one line and is used by
 * UnfoldedPlaybackProgressListener.
 */
package com.meituan.sankuai.navisdk_playback.ui;

import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.playback.utils.TimeUtil;
import com.meituan.sankuai.navisdk_playback.ReplayPlayback;
import com.meituan.sankuai.navisdk_playback.data.PlayBackIntent;
import com.sankuai.andytools.LogUtils;

public class FloatFoldedPlaybackPresenter {
    /**
     * Static redirect slot passed to every PatchProxy check in this class; when a check succeeds,
     * the call is dispatched through PatchProxy and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FloatFoldedPlaybackPresenter";
    private ReplayPlayback.IPlaybackProgress playbackProgress;
    private TextView playbackStatus;
    /**
     * Written on whatever thread delivers progress and read by the posted runnable on the UI
     * thread. Volatile makes the latest string visible there, and because the runnable reads it
     * only when it runs, several queued posts all show the newest text.
     */
    private volatile String playbackStatusInfo;

    /**
     * Creates the listener first and stores the view afterwards, then registers last, so no
     * callback can arrive before both fields are set.
     */
    public FloatFoldedPlaybackPresenter(TextView playbackStatus) {
        Object[] objArr = {playbackStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1ac8271dd0cda753ccc8ad3465e1ab6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1ac8271dd0cda753ccc8ad3465e1ab6");
            return;
        }
        this.playbackProgress = new ReplayPlayback.IPlaybackProgress() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(Long startNum, Long endNum, PlayBackIntent playbackIntent) {
                Object[] objArr2 = {startNum, endNum, playbackIntent};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "07b09eef562df74fe3c78d08485ced3e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "07b09eef562df74fe3c78d08485ced3e");
                    return;
                }
                // startNum, endNum and playbackIntent must be non-null, since they are unboxed or
                // dereferenced here. The total shown is endNum minus one: startNum 5, endNum 20,
                // pointIndex 3 and 100 task locations give an event part of 5/19 and a location
                // part of 3/100.
                FloatFoldedPlaybackPresenter.this.playbackStatusInfo = FloatFoldedPlaybackPresenter.buildInfo(startNum.longValue(), endNum.longValue() - 1, playbackIntent.pointIndex, ReplayPlayback.getUniqueInstance().getTaskLocationSize(), ReplayPlayback.mTaskTotalTime, playbackIntent.time);
                // Posting hands setText to the view's UI thread; the null check is repeated inside
                // the runnable because the field is read again when it runs.
                if (FloatFoldedPlaybackPresenter.this.playbackStatus != null) {
                    FloatFoldedPlaybackPresenter.this.playbackStatus.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr3 = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "5893fdee66488e059bf23136bb71ad60", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "5893fdee66488e059bf23136bb71ad60");
                            } else if (FloatFoldedPlaybackPresenter.this.playbackStatus != null) {
                                FloatFoldedPlaybackPresenter.this.playbackStatus.setText(FloatFoldedPlaybackPresenter.this.playbackStatusInfo);
                            }
                        }
                    });
                }
            }
        };
        this.playbackStatus = playbackStatus;
        ReplayPlayback.getUniqueInstance().registerProgressListener(this.playbackProgress);
    }

    /**
     * Builds four newline-separated lines in this order: location index/size, event current/total,
     * current time formatted by TimeUtil.getHMS, and the total time string as given. totalTime is
     * concatenated, so a null shows as the text null.
     */
    public static String buildInfo(long current, long total, long index, long size, String totalTime, long timeV) {
        Object[] objArr = {new Long(current), new Long(total), new Long(index), new Long(size), totalTime, new Long(timeV)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "583f25752b5482beb568a5e2e42b3965", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "583f25752b5482beb568a5e2e42b3965");
        }
        return "定位:" + index + "/" + size + "\n事件:" + current + "/" + total + "\n时间:" + TimeUtil.getHMS(timeV) + "\n总时:" + totalTime;
    }

    /**
     * Takes the same six inputs as buildInfo but puts them on one space-separated line, reordered
     * to total time, event, location, current time.
     */
    public static String buildSingleLineInfo(long current, long total, long index, long size, String totalTime, long timeV) {
        Object[] objArr = {new Long(current), new Long(total), new Long(index), new Long(size), totalTime, new Long(timeV)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a510d114587d907521a46df278ee76a4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a510d114587d907521a46df278ee76a4");
        }
        return "总时:" + totalTime + " 事件:" + current + "/" + total + " 定位:" + index + "/" + size + " 时间:" + TimeUtil.getHMS(timeV);
    }

    /**
     * Unregisters the exact instance stored in playbackProgress, which is the one the constructor
     * registered.
     */
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "215c8541b2b71f79e6ebef9b25b2957a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "215c8541b2b71f79e6ebef9b25b2957a");
            return;
        }
        LogUtils.debug(TAG, (CharSequence) "onDestroy() called");
        ReplayPlayback.getUniqueInstance().removeProgressListener(this.playbackProgress);
    }

    public void unbindPlaybackControl() {
    }
}
