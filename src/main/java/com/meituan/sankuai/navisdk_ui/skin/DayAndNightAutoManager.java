/*
 * Decides whether the map should use night colours and, in automatic mode, re-decides every ten
 * minutes. A caller sets a MapStyle and then calls checkDayOrNight, which reads the current
 * position through the supplied fetcher. For AUTO it applies the sun-based rule and starts the
 * timer; for a fixed style it returns that choice and stops the timer. Each timer tick posts to
 * the main thread, re-runs checkDayOrNight and passes the result to the registered listener. The
 * timer is held in a static field, so all instances share one timer, and onDestroy cancels it
 * along with pending posts.
 */
package com.meituan.sankuai.navisdk_ui.skin;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.ICommonCallback;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.tools.MTNaviSunRiseDownTimeHelper;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

/**
 * 日夜间模式管理类 - 支持默认配色
 *
 */
public class DayAndNightAutoManager {

    //默认配色
    private MapStyle mMapStyle;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the position for the sun-based rule; it is called with null on every check.
     */
    private ICommonCallback<Void, LatLng> mLatLngFetcher;
    /**
     * Position read at the most recent check and handed to the sun-based rule.
     */
    private LatLng mLastLatLng;
    private Handler mHandler;

    public DayAndNightAutoManager(ICommonCallback<Void, LatLng> latLngFetcher) {
        if (PatchProxy.isSupport(new Object[]{latLngFetcher}, this, changeQuickRedirect, false, "e458c4868679f1d192f39a0d7343767d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latLngFetcher}, this, changeQuickRedirect, false, "e458c4868679f1d192f39a0d7343767d");
            return;
        }
        // Bound to the main looper, so tick work and listener calls run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        sunRiseDownTimeHelper = new MTNaviSunRiseDownTimeHelper();
        mLatLngFetcher = latLngFetcher;
    }

    public void setMapStyle(MapStyle style) {
        // A null style is ignored and the previous style stays. Until a style is set,
        // checkDayOrNight reports day, because null is not NIGHT.
        if (style == null) {
            return;
        }
        mMapStyle = style;
    }

    private MTNaviSunRiseDownTimeHelper sunRiseDownTimeHelper;

    public boolean checkDayOrNight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12ab807eb4f0243c0bdf82c0124a9115", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12ab807eb4f0243c0bdf82c0124a9115");
        }
        // The position is read on every check, so a moving map gives fresh sunrise and sunset
        // times.
        mLastLatLng = mLatLngFetcher.run(null);
        if (mMapStyle == MapStyle.AUTO) {
            // Calling this again is harmless, because a timer is only created when none exists.
            // Repeated checks, including those the timer itself triggers, therefore keep a single
            // timer.
            startDayNightTimer();
            //日夜间判断算法
            return !sunRiseDownTimeHelper.getDayNightMode(mLastLatLng);
        } else {
            // A fixed style never changes with time, so the periodic re-check is cancelled.
            stopDayNightTimer();
            return mMapStyle == MapStyle.NIGHT;
        }
    }

    /**
     * 10 × 60 × 1000 = 600,000 ms between ticks.
     */
    private final static long TIME_PERIOD = 10 * 60 * 1000L;

    /**
     * Static, so every manager instance starts, sees and cancels the same timer.
     */
    private static CountDownTimer mDayNightTimer;

    private void startDayNightTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a916ce408fb39bf6ae2ca184876a87bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a916ce408fb39bf6ae2ca184876a87bd");
            return;
        }
        // No timer is started during playback. A timer that is already running stops itself on its
        // next tick.
        if (PlaybackConstants.isIsPlayingBack()){
            return;
        }
        if (mDayNightTimer == null) {
            try {
                // The total length is Integer.MAX_VALUE ms, about 24.8 days, so it acts as a long
                // repeating ten-minute tick. onFinish does nothing.
                mDayNightTimer = new CountDownTimer(Integer.MAX_VALUE, TIME_PERIOD) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "ead60b696cf4798b849656d4bfcf7eec", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "ead60b696cf4798b849656d4bfcf7eec");
                            return;
                        }
                        // Skips the tick that fires right after start. Then millisUntilFinished is
                        // about 2,147,483,647, which is above the limit of 2,147,483,647 − 600,000
                        // = 2,146,883,647. The first re-check therefore comes from the next tick,
                        // about ten minutes later.
                        if (millisUntilFinished > (Integer.MAX_VALUE - 10 * 60 * 1000)) {
                            return;
                        }
                        // Playback began after the timer started, so the timer is cancelled
                        // instead of re-checking.
                        if (PlaybackConstants.isIsPlayingBack()){
                            stopDayNightTimer();
                            return;
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2aef93f69accd1af7b252f64fe963f36", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2aef93f69accd1af7b252f64fe963f36");
                                    return;
                                }
                                if (mDayAndNightChangeListener != null) {
                                    // checkDayOrNight runs again here, so a change of style since
                                    // the last tick is picked up; a non-AUTO style stops the
                                    // timer.
                                    mDayAndNightChangeListener.onDayAndNightChange(checkDayOrNight());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                mDayNightTimer.start();
            } catch (Throwable ignore) {
                mDayNightTimer = null;
            }
        }
    }

    private void stopDayNightTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9e32d4387df0e734a99080345294284", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9e32d4387df0e734a99080345294284");
            return;
        }
        // Nothing is running, so there is nothing to cancel.
        if (mDayNightTimer == null) {
            return;
        }
        mDayNightTimer.cancel();
        // Clearing the field lets startDayNightTimer create a new timer later.
        mDayNightTimer = null;
    }

    /**
     * Receives the night flag from each tick. If it is null, ticks still re-run the check but
     * report nothing.
     */
    private IDayAndNightChangeListener mDayAndNightChangeListener;

    public void setDayAndNightChangeListener(IDayAndNightChangeListener listener) {
        this.mDayAndNightChangeListener = listener;
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fe0273ce48c85b630f1d5f4a1b2be20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fe0273ce48c85b630f1d5f4a1b2be20");
            return;
        }
        stopDayNightTimer();
        // Drops runnables already queued by ticks, so the listener is not called after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

}
