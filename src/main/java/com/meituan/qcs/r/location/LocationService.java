/*
 * Builds and caches the QcsLocationClient used by location lookups and offers one-shot lookups as
 * Rx Observables. setProviderType records which provider to use and ties the client's running flag
 * to app foreground and background. Call it before the first getLocationClient, because the
 * provider is chosen only when a client is created. createLocationClient wires the LocationManager
 * filter, an upload interceptor and a shared switch provider holding either a
 * TencentLocationProvider or an MTLocationProvider, then reports the choice. getLocation either
 * reuses a usable last location or adds a request to that client, and emits one location before
 * completing.
 */
package com.meituan.qcs.r.location;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.android.location.client.LocationListener;
import com.meituan.qcs.android.location.client.LocateOptions;
import com.meituan.qcs.android.location.client.LocationProviderAdapter;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.client.QcsLocationClient;
import com.meituan.qcs.android.location.interceptor.city.CityInterceptor;
import com.meituan.qcs.android.location.meituan.MTLocationProvider;
import com.meituan.qcs.android.location.switchh.SwitchLocationProvider;
import com.meituan.qcs.android.location.tencent.TencentLocationProvider;
import com.meituan.qcs.r.location.city.CityInfoProducer;
import com.meituan.qcs.r.location.interceptor.LocationUploadInterceptor;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;

public class LocationService {
	public static ChangeQuickRedirect quickRedirect;

	public static final int PROVIDER_TENCENT = 1;

	/**
	 * Equals 8, and createLocationClient compares providerType against this value only.
	 */
	public static final int PROVIDER_MEITUAN = 1 << 3;

	/**
	 * Shared by every caller of getLocationClient and replaced once it reports that it has
	 * stopped.
	 */
	private static QcsLocationClient cachedClient;

	/**
	 * Stays 0 until setProviderType runs, and 0 selects the Tencent branch in
	 * createLocationClient.
	 */
	private static int providerType;

	public static void setProviderType(int providerType) {
		if (PatchProxy.isSupport(new Object[]{providerType}, null, quickRedirect, true, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{providerType}, null, quickRedirect, true, "");
			return;
		}
		LocationService.providerType = providerType;
		// Starts the client at once. Each call registers one more foreground listener, so repeated
		// calls stack listeners that all toggle the same running flag.
		LocationClient.setRunning(true);
		ForegroundTracker.getInstance().addForegroundListener(new AppLifecycleListener() {
			public static ChangeQuickRedirect quickRedirect;
			@Override
			public void onForeground() {
				if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "", 4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "");
					return;
				}
				LocationClient.setRunning(true);
			}

			@Override
			public void onBackground() {
				if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "", 4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "");
					return;
				}
				LocationClient.setRunning(false);
			}
		});
	}

	private static QcsLocationClient createLocationClient(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "", 4611686018427387904L)) {
			return (QcsLocationClient) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "");
		}
		// A null context yields null, leaving cachedClient null so that the next getLocationClient
		// call tries again.
		if (context == null){
			return null;
		}

		QcsLocationClient client = new QcsLocationClient();
		client.addFilter(LocationManager.getInstance());
		client.addFilter(new LocationUploadInterceptor());

		// The city interceptor is given a producer and forwards to client, but it is not added to
		// the client here.
		CityInterceptor cityInterceptor = new CityInterceptor<>();
		cityInterceptor.setProducer(new CityInfoProducer());
		cityInterceptor.setNext(client);

		SwitchLocationProvider switchProvider = SwitchLocationManager.getInstance(context)
				.getSwitchProvider();
		LocationProviderAdapter provider;
		// Only exactly 8 selects MTLocationProvider; for example, providerType 1, 0 or 9 each
		// produce a TencentLocationProvider.
		if (providerType != PROVIDER_MEITUAN) {
			provider = new TencentLocationProvider(context);
		} else {
			provider = new MTLocationProvider(context);
		}
		// The switch provider comes from the process-wide SwitchLocationManager, so each rebuilt
		// client adds a new provider to the same switch provider and selects it as the default by
		// name.
		switchProvider.addProvider(provider);
		switchProvider.selectDefaultProvider(provider.getName());
		String providerName = provider.getProviderName();

		client.addSource(switchProvider);
		LocationReporter.reportStrategy(providerType, providerName);

		return client;
	}

	public static QcsLocationClient getLocationClient(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "", 4611686018427387904L)) {
			return (QcsLocationClient) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "");
		}
		// A stopped client is never restarted; a fresh one is built with the current providerType.
		if (cachedClient == null || cachedClient.isStopped()) {
			cachedClient = createLocationClient(context);
		}
		return cachedClient;
	}

	/**
	 * 获取位置
	 * @param needCity     是否需要城市
	 * @param timeOut      超时时间
	 */
	public static Observable<QcsLocation> getLocation(final boolean useGps, final boolean needCity, final long timeOut) {
		if (PatchProxy.isSupport(new Object[]{useGps, needCity, timeOut}, null, quickRedirect, true, "", 4611686018427387904L)) {
			return (Observable<QcsLocation>) PatchProxy.accessDispatch(new Object[]{useGps, needCity, timeOut}, null, quickRedirect, true, "");
		}
		return Observable.create(new Observable.OnSubscribe<QcsLocation>() {
			public static ChangeQuickRedirect quickRedirect;
			@Override
			public void call(final Subscriber<? super QcsLocation> subscriber) {
				if (PatchProxy.isSupport(new Object[]{subscriber}, this, quickRedirect, false, "", 4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[]{subscriber}, this, quickRedirect, false, "");
					return;
				}
				// With useGps, a last location with a positive coordinate is emitted at once and
				// no request is made; otherwise the code falls through to a fresh request.
				if (useGps) {
					QcsLocation curLocation = LocationManager.getInstance().getLastLocation();
					if (curLocation.isPositiveCoordinate()) {
						subscriber.onNext(curLocation);
						subscriber.onCompleted();
						return;
					}
				}

				// The request is built with useGps false, while needCity and timeOut are passed
				// through from the caller.
				final LocateOptions locationOptions = new LocateOptions.LocateOptionsBuilder()
						.setNeedCity(needCity)
						.setTimeOut(timeOut)
						.setUseGps(false)
                        .build();

				// Uses the application context, so the lookup does not depend on any context of
				// the subscriber's.
				getLocationClient(AppContext.getContext())
					.addRequest(new LocationListener() {
						public static ChangeQuickRedirect quickRedirect;
						@Override
						public void onLocationChanged(@NonNull QcsLocation location) {
							if (PatchProxy.isSupport(new Object[]{location}, this, quickRedirect, false, "", 4611686018427387904L)) {
								PatchProxy.accessDispatch(new Object[]{location}, this, quickRedirect, false, "");
								return;
							}
							// Once the subscriber has unsubscribed, a late callback emits nothing.
							if (subscriber.isUnsubscribed()){
								return;
							}
							// A result without a positive coordinate is replaced by
							// LocationManager's last location, so the observable still emits one
							// value before completing.
							if (location.isPositiveCoordinate()){
								subscriber.onNext(location);
							} else {
								subscriber.onNext(LocationManager.getInstance().getLastLocation());
							}
							subscriber.onCompleted();
						}
					}, locationOptions);
			}
		});
	}

	public static int getProviderType() {
		return providerType;
	}

}
