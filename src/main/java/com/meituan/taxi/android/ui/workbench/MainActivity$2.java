package com.meituan.taxi.android.ui.workbench;

import android.support.v4.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.city.CityInfoManager;
import com.meituan.taxi.android.model.location.LocationCity;
import com.meituan.taxi.android.model.rider.DriverStatus;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;

/**
 * Handles the combined city and driver-status result of loadCityAndDriverStatus.
 */
public final class MainActivity$2 extends ApiCallback {

    public static ChangeQuickRedirect patchRedirect;

    public final MainActivity activity;

    public MainActivity$2(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(final ApiException apiError) {
        if (PatchProxy.isSupport(new Object[]{apiError}, this, patchRedirect, false, "8aaf38249d896fc439e2777e3e3d4a35", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiError}, this, patchRedirect, false, "8aaf38249d896fc439e2777e3e3d4a35", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // Any request failure puts the retry screen in place of the current one.
        MainActivity.showRetryFragment(activity);
    }

    @Override
    public final void onSuccess(final Object o) {
        Pair pair = (Pair)o;
        if (PatchProxy.isSupport(new Object[]{pair}, this, patchRedirect, false, "fda9acbe91d89ef378a22448242e5582", 4611686018427387904L, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pair}, this, patchRedirect, false, "fda9acbe91d89ef378a22448242e5582", new Class[]{Pair.class}, Void.TYPE);
            return;
        }
        Pair<LocationCity, DriverStatus> data = pair;
        LocationCity city;
        // A null city keeps the city previously stored in CityInfoManager.
        if (data.first != null) {
            city = data.first;
            CityInfoManager.getInstance().currentCity = city;
        }
        // A missing driver status counts as a failure and shows the retry screen.
        if (data.second == null) {
            MainActivity.showRetryFragment(activity);
        } else {
            // From here on, resumes also call refreshDriverStatus.
            MainActivity.markDriverRefresh(activity, true);
            MainActivity.handleDriverStatus(activity, (DriverStatus)data.second);
        }
    }
}
