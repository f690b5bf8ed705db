/*
 * Keeps the newest location fix and the current city for the whole process. As a LocationFilter,
 * apply records each fix and passes it on unchanged, and getLastLocation hands it back. The city
 * lives in memory and also as JSON under the preference key "city", so getCity can restore it
 * after a restart. Each method except apply first offers its call to quickRedirect and, when that
 * reports support, runs the dispatched call in place of its own body.
 */
package com.meituan.qcs.r.location;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.LocationFilter;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.location.city.CityInfo;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationManager implements LocationFilter {
	public static ChangeQuickRedirect quickRedirect;
	/**
	 * Holder idiom: INSTANCE is built when this class is first used, and class loading makes that
	 * thread-safe without locks.
	 */
	private static class SingletonHolder {
		public static ChangeQuickRedirect quickRedirect;
		private final static LocationManager INSTANCE = new LocationManager();

		public SingletonHolder() {
		}

        public static LocationManager getInstance() {
            return INSTANCE;
        }
	}


	private QcsLocation lastLocation;

	private CityInfo cityInfo;

	public static LocationManager getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "", 4611686018427387904L)) {
			return (LocationManager) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "");
		}
		return SingletonHolder.getInstance();
	}

	@Override
	public QcsLocation apply(@NonNull QcsLocation location, @NonNull RequestConfig request) {
		lastLocation = location;
		return location;
	}

	@NonNull
	public QcsLocation getLastLocation() {
		if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "", 4611686018427387904L)) {
			return (QcsLocation) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "");
		}
		// Never null: until a fix has passed through apply, each call builds a new QcsLocation
		// from "empty".
		return null == lastLocation ? (new QcsLocation("empty")) : lastLocation;
	}

	public void setCity(CityInfo cityInfo) {
		if (PatchProxy.isSupport(new Object[]{cityInfo}, this, quickRedirect, false, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{cityInfo}, this, quickRedirect, false, "");
			return;
		}
		// Writes to storage only when the city id changes or nothing is cached yet; a null
		// argument writes nothing but still clears the cache below.
		if (cityInfo != null && (this.cityInfo == null || !TextUtils.equals(cityInfo.getCityId(), this.cityInfo.getCityId()))) {
			try {
				PreferenceStore.getDefault().putString("city", GsonProvider.getGson().toJson(cityInfo));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.cityInfo = cityInfo;
	}

	@Nullable
	public CityInfo getCity() {
		if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "", 4611686018427387904L)) {
			return (CityInfo) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "");
		}
		// An empty or unparsable stored value leaves cityInfo null, so the next call reads storage
		// again.
		if (cityInfo == null) {
			String str = PreferenceStore.getDefault().getString("city", "");
			try {
				cityInfo = GsonProvider.getGson().fromJson(str, CityInfo.class);
			} catch (Exception e) {
				cityInfo = null;
			}
		}
		return cityInfo;
	}

}
