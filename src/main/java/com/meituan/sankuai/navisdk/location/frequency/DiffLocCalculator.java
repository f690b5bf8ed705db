/*
 * Smooths timed location fixes by interpolating latitude, longitude and bearing from the last
 * emitted point toward the newest fix. calculate first lets updateStatus shift the fixes, then
 * blends them by elapsed clock time and keeps its own output as the start of the next blend. Calls
 * must therefore come in time order, and clear resets all of this shared state.
 */
package com.meituan.sankuai.navisdk.location.frequency;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;

import org.jetbrains.annotations.NotNull;

public class DiffLocCalculator {
    public static ChangeQuickRedirect changeQuickRedirect;
    private NaviLocation mPreviousLocation;
    private long mPreviousTime;
    private NaviLocation mCurrentLocation;
    private long mCurrentTime;
    /**
     * Point most recently returned by calculate, and the clock time it was made; each blend starts
     * here.
     */
    private NaviLocation mLastLocation;
    private long mLastTime;

    /**
     * 计算平滑的经纬度
     * @param naviLocation 上游传入的点
     * @param currentTime 上游传入点的时间
     */
    @NotNull
    public NaviLocation calculate(NaviLocation naviLocation, long currentTime) {
        if (PatchProxy.isSupport(new Object[]{naviLocation, new Long(currentTime)}, this, changeQuickRedirect, false, "b0f81c30b0f262d7f35ff5a514e1200b", 4611686018427387904L)) {
            return (NaviLocation) PatchProxy.accessDispatch(new Object[]{naviLocation, new Long(currentTime)}, this, changeQuickRedirect, false, "b0f81c30b0f262d7f35ff5a514e1200b");
        }
        // 刷新数据
        boolean newHint = updateStatus(naviLocation, currentTime);

        // With fewer than two distinct fixes there is nothing to blend between, so the raw current
        // fix is returned, which is null if no fix has been seen.
        if (mPreviousLocation == null) {
            return mCurrentLocation;
        }

        // 计算经纬度
        long mockTime = System.currentTimeMillis();
        double latitudeDiff = mCurrentLocation.latitude - mLastLocation.latitude;
        double longitudeDiff = mCurrentLocation.longitude - mLastLocation.longitude;
        long allTime = 2 * mCurrentTime - mPreviousTime - mLastTime;
        // allTime is (current - previous) + (current - last). Example: previous 1000, current 2000
        // and last 1800 give 1200; at clock 2100 the factor is 300/1200 = 0.25. The cap at 1 keeps
        // the output from passing the current fix, and a zero span gives a factor of 0.
        float factor = Math.min(allTime == 0 ? 0 : (float) (mockTime - mLastTime) / allTime, 1f);
        double mockLat = mLastLocation.latitude + latitudeDiff * factor;
        double mockLng = mLastLocation.longitude + longitudeDiff * factor;
        // A NaN start bearing is treated as 0 so the blended bearing stays a number.
        float mockBear = calculateDiffBear(Float.isNaN(mLastLocation.bearing) ? 0 : mLastLocation.bearing, mCurrentLocation.bearing, factor);

        // 组装Location
        NaviLocation location = new NaviLocation(naviLocation);
        location.bearing = mockBear;
        location.latitude = mockLat;
        location.longitude = mockLng;
        // True when no new upstream time arrived since the last call, meaning this point is purely
        // interpolated.
        location.isSdkAddLocation = !newHint;

        // 更新数据
        mLastLocation = location;
        mLastTime = mockTime;
        return location;
    }

    private boolean updateStatus(NaviLocation naviLocation, long currentTime) {
        if (PatchProxy.isSupport(new Object[]{naviLocation, new Long(currentTime)}, this, changeQuickRedirect, false, "1a34f100019d27a3cc871e24c8bf6047", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{naviLocation, new Long(currentTime)}, this, changeQuickRedirect, false, "1a34f100019d27a3cc871e24c8bf6047");
        }
        // A repeated time means the same fix, so state is left as it is and false reports the fix
        // as not new.
        if (currentTime == mCurrentTime) {
            // 时间不能相同
            return false;
        }

        // 刷新数据
        mPreviousLocation = mCurrentLocation;
        mPreviousTime = mCurrentTime;
        mCurrentLocation = naviLocation;
        mCurrentTime = currentTime;

        // On the second distinct fix, the blend is seeded at the previous fix and at the new fix's
        // time, so allTime reduces to current - previous.
        if (mLastLocation == null && mPreviousLocation != null) {
            mLastLocation = mPreviousLocation;
            mLastTime = mCurrentTime;
        }

        return true;
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e6eaf8bc994e6058eee336203bf951ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e6eaf8bc994e6058eee336203bf951ac");
            return;
        }
        mPreviousLocation = null;
        mPreviousTime = 0L;
        mCurrentLocation = null;
        mCurrentTime = 0L;
        mLastLocation = null;
        mLastTime = 0L;
    }

    private float calculateDiffBear(float last, float current, float factor) {
        if (PatchProxy.isSupport(new Object[]{new Float(last), new Float(current), new Float(factor)}, this, changeQuickRedirect, false, "d7fdd73ba3fe3321a9e88f3bbe6d4dca", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(last), new Float(current), new Float(factor)}, this, changeQuickRedirect, false, "d7fdd73ba3fe3321a9e88f3bbe6d4dca")).floatValue();
        }
        // Unwraps the angles across north so the blend takes the short arc. Example: last 350 and
        // current 10 make current 370 and delta 20, and a factor of 0.5 gives 360 % 360 = 0.
        if (last > current) {
            if (last - current > 180f) {
                current += 360;
            }
        } else {
            if (current - last > 180f) {
                last += 360;
            }
        }
        float dbear = current - last;
        return (last + dbear * factor) % 360;
    }

}
