/*
 * Turns periodic location quality statistics into a JSON event and sends it through CarrierLogger.
 * The event also carries the provider type from LocationService and, when an order is active, its
 * id and status. reportStrategy separately records the provider type and provider name a new
 * location client was built with, together with the city of the last location.
 */
package com.meituan.qcs.r.location;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.qcs.android.location.interceptor.quality.PeriodicQualityReporter;
import com.meituan.qcs.android.location.interceptor.quality.QualityStats;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationReporter extends PeriodicQualityReporter {
	public static ChangeQuickRedirect quickRedirect;

	/**
	 * Looked up once in the constructor from ServiceLocator and may be null, which onReport checks
	 * before reading any order data.
	 */
	private IOrderCenterService orderCenterService;

	public LocationReporter(Context context) {
		super(context);
		// super(context) runs before this check, so the parent is set up even when the rest of the
		// constructor is delegated.
		if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "");
			return;
		}
		orderCenterService = ServiceLocator.getDefaultService(IOrderCenterService.class);
	}

	@Override
	public void onReport(QualityStats stats) {
		if (PatchProxy.isSupport(new Object[]{stats}, this, quickRedirect, false, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{stats}, this, quickRedirect, false, "");
			return;
		}
		JSONObject jsonObject = new JSONObject();
		// Each value is read from the field that LocationQualityCollector fills for it.
		try {
			jsonObject.put("cell", stats.getCellCount());
			jsonObject.put("wifi", stats.getWifiCount());
			jsonObject.put("gps", stats.getGpsCount());
			jsonObject.put("screen", stats.getTotalCount());
			jsonObject.put("successRate", stats.getDistance());
			jsonObject.put("expectCount", stats.getSampleCount());
			jsonObject.put("totalCount", stats.getTotalCount());
			jsonObject.put("successCount", stats.getSuccessCount());
			jsonObject.put("errorCount", stats.getErrorCount());
			jsonObject.put("invalidCount", stats.getStayCount());
			jsonObject.put("inaccurateCount", stats.getSpeed());
			jsonObject.put("gpsCount", stats.getGpsCount());
			jsonObject.put("repeatCount", stats.getAccuracy());
			// lastUpdateTime comes from the parent reporter and marks the start of the reported
			// period.
			jsonObject.put("start", lastUpdateTime);
			// A sample rate of exactly 1 is reported as foreground true; any other value, for
			// example 0, gives false.
			jsonObject.put("foreground", stats.getSampleRate() == 1);
			jsonObject.put("bgLocPermission", stats.getRetryCount());
			jsonObject.put("time", new SimpleDateFormat("", Locale.getDefault()).format(new Date(com.meituan.android.time.e.b())));
			jsonObject.put("version", 5);
			jsonObject.put("provider", LocationService.getProviderType());
			// Order fields are added only when an order id exists, so a null service or an empty
			// id leaves out both order_id and orderStatus.
			if (null != orderCenterService && !TextUtils.isEmpty(orderCenterService.getOrderId())) {
				jsonObject.put("order_id", orderCenterService.getOrderId());
				jsonObject.put("orderStatus", orderCenterService.getOrderStatus());
			}
			Logger.debug("LocationQuality", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The event is sent even after a JSONException, carrying only the fields put before the
		// failure.
		CarrierLogger.logEventDefault("location_info", "location_quality_info", jsonObject.toString());
	}

	public static void reportStrategy(int type, String source) {
		if (PatchProxy.isSupport(new Object[]{type, source}, null, quickRedirect, true, "", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{type, source}, null, quickRedirect, true, "");
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			// cityId is read from LocationManager's last known location at the moment the strategy
			// is reported.
			jsonObject.put("cityId", LocationManager.getInstance().getLastLocation().getCityId());
			jsonObject.put("trackID", source);
			jsonObject.put("locationTypeID", type);
		} catch (JSONException e) {
			Logger.debug("", e.toString());
		}
		// As in onReport, the event goes out whether or not filling the JSON failed.
		CarrierLogger.logEventDefault("", "locationStrategy", jsonObject.toString());
	}

}
