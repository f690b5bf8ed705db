/*
 * Keeps satellite statistics from the most recent GNSS status snapshot in one shared instance.
 * processGnssStatus clears the previous counts and SNR list, then dispatches on SDK level. API 24
 * and above expect a GnssStatus; older levels expect a GpsStatus. The argument is typed Object so
 * that callers on either level can pass theirs. Each handler counts into locals and publishes the
 * totals in a finally block, so counts reached before a failure are still stored. The getters
 * share the instance monitor with processGnssStatus, so they never see a partly published set.
 */
package com.tencent.map.geolocation.util;

import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.Build;

import androidx.annotation.RequiresApi;

import app.vdr.DebugLog;
import app.vdr.GnssUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class GnssStatusAnalysis {

    private static final String TAG = "GnssStatusAnalysis";
    /**
     * volatile lets the double-checked getInstance publish a fully constructed object to other
     * threads.
     */
    private static volatile GnssStatusAnalysis gnssStatusAnalysis = null;
    /**
     * One SNR or C/N0 value per satellite processed, in the order the status reports them. The
     * list is emptied on every processGnssStatus call and only touched under the instance lock.
     */
    private ArrayList<Float> mSnrList;

    private AtomicInteger mVisibleSatellite;
    private AtomicInteger mUsedSatellite;
    private AtomicInteger mVisGpsSatelliteNum;
    private AtomicInteger mVisGlonassSatelliteNum;
    private AtomicInteger mVisGalileoSatelliteNum;
    private AtomicInteger mVisBeidouSatelliteNum;

    private GnssStatusAnalysis() {
        mSnrList = new ArrayList<>();
        mVisibleSatellite = new AtomicInteger(0);
        mUsedSatellite = new AtomicInteger(0);
        mVisGpsSatelliteNum = new AtomicInteger(0);
        mVisGlonassSatelliteNum = new AtomicInteger(0);
        mVisGalileoSatelliteNum = new AtomicInteger(0);
        mVisBeidouSatelliteNum = new AtomicInteger(0);
    }

    public static GnssStatusAnalysis getInstance() {
        if (gnssStatusAnalysis == null) {
            synchronized (GnssStatusAnalysis.class) {
                if (gnssStatusAnalysis == null) {
                    gnssStatusAnalysis = new GnssStatusAnalysis();
                }
            }
        }
        return gnssStatusAnalysis;
    }

    /**
     * The object must match the running SDK's status type. A wrong type throws ClassCastException,
     * which the handler catches and logs, and all counts end up 0. Passing null also gives all
     * zeros.
     */
    public synchronized void processGnssStatus(Object gnssStatus) {
        reset();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            handleMoreThanN(gnssStatus);
        } else {
            handleLessThanN(gnssStatus);
        }
    }

    /**
     * GpsSatellite carries no constellation, so it is derived from the PRN through GnssUtils and
     * compared with GnssStatus constants. Types that match no case count only toward the visible
     * and used totals. Example: PRNs that map to GPS, GPS and an unmatched type, two of them used
     * in the fix, give visible 3, used 2, GPS 2 and every other constellation 0.
     */
    private void handleLessThanN(Object gnssStatus) {
        int visSatelliteNum = 0;
        int usedSatelliteNum = 0;
        int visGpsSatelliteNum = 0;
        int visGlonassSatelliteNum = 0;
        int visGalileoSatelliteNum = 0;
        int visBeidouSatelliteNum = 0;
        try {
            GpsStatus status = (GpsStatus) gnssStatus;
            // A null status yields a null iterator, so the loop is skipped and zeros are
            // published.
            Iterator<GpsSatellite> iters = status == null ? null : status.getSatellites().iterator();
            if (iters != null) {
                while (iters.hasNext()) {
                    GpsSatellite satellite = iters.next();
                    // Visible is counted before the SNR is read, so if getSnr throws, this
                    // satellite is counted but has no SNR, and the outer catch ends the loop for
                    // all remaining satellites.
                    visSatelliteNum++;
                    mSnrList.add(satellite.getSnr());
                    if (satellite.usedInFix()) {
                        usedSatelliteNum++;
                    }
                    switch (GnssUtils.getConstellationType(satellite.getPrn())) {
                        case GnssStatus.CONSTELLATION_GPS:
                            visGpsSatelliteNum++;
                            break;
                        case GnssStatus.CONSTELLATION_GALILEO:
                            visGalileoSatelliteNum++;
                            break;
                        case GnssStatus.CONSTELLATION_BEIDOU:
                            visBeidouSatelliteNum++;
                            break;
                        case GnssStatus.CONSTELLATION_GLONASS:
                            visGlonassSatelliteNum++;
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Throwable e) {
            DebugLog.print(TAG, "processNmeaData exception: ", e);
        } finally {
            // Runs on success, on a caught exception and on an early exit alike, overwriting the
            // reset values with whatever the locals reached.
            mVisibleSatellite.set(visSatelliteNum);
            mUsedSatellite.set(usedSatelliteNum);
            mVisGpsSatelliteNum.set(visGpsSatelliteNum);
            mVisGlonassSatelliteNum.set(visGlonassSatelliteNum);
            mVisGalileoSatelliteNum.set(visGalileoSatelliteNum);
            mVisBeidouSatelliteNum.set(visBeidouSatelliteNum);
            DebugLog.print(TAG, "usedSatelliteNum: " + usedSatelliteNum + ", visSatelliteNum: " + visSatelliteNum +
                    ", visGpsSatelliteNum: " + visGpsSatelliteNum + ", visGlonassSatelliteNum: " +
                    visGlonassSatelliteNum + ", visGalileoSatelliteNum: " + visGalileoSatelliteNum +
                    ", visBeidouSatelliteNum: " + visBeidouSatelliteNum);
        }
    }


    /**
     * Reached only from processGnssStatus when SDK_INT is at least N (24); the annotation lets
     * lint accept the GnssStatus calls.
     */
    @RequiresApi(api = 24)
    private void handleMoreThanN(Object gnssStatus) {
        int visSatelliteNum = 0;
        int usedSatelliteNum = 0;
        int visGpsSatelliteNum = 0;
        int visGlonassSatelliteNum = 0;
        int visGalileoSatelliteNum = 0;
        int visBeidouSatelliteNum = 0;
        try {
            GnssStatus status = (GnssStatus) gnssStatus;
            if (status != null) {
                for (int i = 0; i < status.getSatelliteCount(); i++) {
                    // The per-index catch skips only the rest of this satellite's steps, and the
                    // loop continues. The SNR is added before visible is counted, so a failing
                    // getCn0DbHz records nothing for that index. A failing usedInFix leaves it
                    // counted as visible with its SNR kept.
                    try {
                        mSnrList.add(status.getCn0DbHz(i));
                        visSatelliteNum++;
                        if (status.usedInFix(i)) {
                            usedSatelliteNum++;
                        }
                        switch (status.getConstellationType(i)) {
                            case GnssStatus.CONSTELLATION_GPS:
                                visGpsSatelliteNum++;
                                break;
                            case GnssStatus.CONSTELLATION_GALILEO:
                                visGalileoSatelliteNum++;
                                break;
                            case GnssStatus.CONSTELLATION_BEIDOU:
                                visBeidouSatelliteNum++;
                                break;
                            case GnssStatus.CONSTELLATION_GLONASS:
                                visGlonassSatelliteNum++;
                                break;
                            default:
                                break;
                        }
                    } catch (Throwable ignored) {

                    }
                }
            }
        } catch (Throwable e) {
            // Reached only if the cast, the null test or getSatelliteCount fails, because
            // per-satellite errors are swallowed inside the loop.
            DebugLog.print(TAG, "processNmeaData exception: ", e);
        } finally {
            mVisibleSatellite.set(visSatelliteNum);
            mUsedSatellite.set(usedSatelliteNum);
            mVisGpsSatelliteNum.set(visGpsSatelliteNum);
            mVisGlonassSatelliteNum.set(visGlonassSatelliteNum);
            mVisGalileoSatelliteNum.set(visGalileoSatelliteNum);
            mVisBeidouSatelliteNum.set(visBeidouSatelliteNum);
            DebugLog.print(TAG, "usedSatelliteNum: " + usedSatelliteNum + ", visSatelliteNum: " + visSatelliteNum +
                    ", visGpsSatelliteNum: " + visGpsSatelliteNum + ", visGlonassSatelliteNum: " +
                    visGlonassSatelliteNum + ", visGalileoSatelliteNum: " + visGalileoSatelliteNum +
                    ", visBeidouSatelliteNum: " + visBeidouSatelliteNum);
        }
    }

    /**
     * Clearing mSnrList is what keeps the list to a single snapshot; the counters would be
     * overwritten by the handlers' finally blocks in any case.
     */
    private void reset() {
        mUsedSatellite.set(0);
        mVisibleSatellite.set(0);
        mVisGpsSatelliteNum.set(0);
        mVisBeidouSatelliteNum.set(0);
        mVisGlonassSatelliteNum.set(0);
        mVisGalileoSatelliteNum.set(0);
        mSnrList.clear();
    }

    /**
     * Each getter returns the value from the latest completed processGnssStatus call, or 0 before
     * the first call. While a call is running, the getter waits for it to finish.
     */
    public synchronized int getUsedSatelliteNum() {
        return mUsedSatellite.get();
    }

    public synchronized int getVisSatelliteNum() {
        return mVisibleSatellite.get();
    }

    public synchronized int getVisGpsSatelliteNum() {
        return mVisGpsSatelliteNum.get();
    }

    public synchronized int getVisGlonassSatelliteNum() {
        return mVisGlonassSatelliteNum.get();
    }

    public synchronized int getVisGalileoSatelliteNum() {
        return mVisGalileoSatelliteNum.get();
    }

    public synchronized int getVisBeidouSatelliteNum() {
        return mVisBeidouSatelliteNum.get();
    }
}
