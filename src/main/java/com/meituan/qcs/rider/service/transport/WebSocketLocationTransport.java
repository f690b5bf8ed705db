/*
 * Uploads a batch of cached location pairs through IUploadWsApi as an LBSLocations.DriverLocations
 * message. When logging is enabled and resultQueue allows it, the same batch is also posted as
 * JSON through IUploadHttpApi. uploadBatch builds the message and reports delay metrics against
 * the last valid location. It then runs the call synchronously and, in its finally block, scores
 * the result, notifies listeners with the code and feeds resultQueue, whose state carries across
 * calls. isChannelEnabled and getUploadInterval read the same OnRoadServiceConfig for tracking
 * state and interval values.
 */
package com.meituan.qcs.rider.service.transport;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.rider.service.LocationReporter;
import com.meituan.qcs.rider.service.OnRoadServiceConfig;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.xchannel.model.LBSLocations;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;
import java.util.List;

public class WebSocketLocationTransport extends AbstractLocationTransport {
    /**
     * Redirect handle for this class's PatchProxy checks.
     */
    public static ChangeQuickRedirect patchRedirect36;

    /**
     * Source id passed with each HTTP upload of the batch.
     */
    public static final String SOURCE_ID = "3000";
    private static final String LOG_TAG = "WebSocketLocationTransport";
    /**
     * Fetched from ServiceLocator and may be null; each read in this class checks for that and
     * falls back to a default.
     */
    @Nullable
    private OnRoadServiceConfig config;

    /**
     * Tracks upload outcomes across uploadBatch calls; config must be fetched before it is built,
     * because the constructor passes config in.
     */
    private WsUpLoadResultQueue resultQueue;

    public WebSocketLocationTransport() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect36, false,
                "68af9f33d8e9f9c6f86e19c41846d215", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect36, false,
                    "68af9f33d8e9f9c6f86e19c41846d215");
            return;
        }
        config = ServiceLocator.getDefaultService(OnRoadServiceConfig.class);
        resultQueue = new WsUpLoadResultQueue(config);
    }

    @Override
    public boolean isChannelEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect36, false,
                "87c4832234b630d5e6355369bc2830dd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect36, false,
                    "87c4832234b630d5e6355369bc2830dd");
        }
        // Disabled when config is missing or not tracking.
        return config != null && config.isTracking();
    }

    @Override
    public boolean uploadBatch(List<Pair<QcsLocation, QcsLocation>> pairs) throws IOException {
        if (PatchProxy.isSupport(new Object[] {pairs}, this, patchRedirect36, false,
                "7313c8173cc662ebee6f61da2f47c7c6", 4611686018427387904L)) {
            return (boolean) PatchProxy
                    .accessDispatch(new Object[] {pairs}, this, patchRedirect36, false,
                            "7313c8173cc662ebee6f61da2f47c7c6");
        }
        boolean success = false;
        LBSLocations.DriverLocations.Builder builder = LBSLocations.DriverLocations.newBuilder();
        // 1 when the profile reports offline, else 0; the same value is later passed to the HTTP
        // call.
        int offline = !UserManagerImpl.getInstance().getUserProfile().isOnline() ? 1 : 0;
        builder.setOffline(offline);

        builder.setStatus(getOngoingOrderCount());

        QcsLocation referQcsLocation = null;
        // Each pair adds one Location, even with a null first, since fillLocation then leaves the
        // builder empty; a NaviLocation is added only for a non-null second. A null pair throws
        // NullPointerException here.
        for (int i = 0; i < pairs.size(); ++i) {
            Pair<QcsLocation, QcsLocation> pair = pairs.get(i);
            LBSLocations.Location.Builder locationBuilder = LBSLocations.Location.newBuilder();
            fillLocation(locationBuilder, pair.first);
            builder.addLocations(locationBuilder.build());
            if (pair.second != null) {
                LBSLocations.NaviLocation.Builder naviBuilder = LBSLocations.NaviLocation.newBuilder();
                fillLocation(naviBuilder, pair.second);
                builder.addNaviLocations(naviBuilder.build());
            }
            // Later valid locations replace earlier ones, so the reference is the last pair whose
            // first has a valid coordinate.
            if (pair.first != null && pair.first.isValidCoordinate()) {
                referQcsLocation = pair.first;
            }
        }
        // Delay is server time minus the reference's fix time: a fix at 10,000 with server time
        // 12,500 reports 2,500. Nothing is reported when no location was valid.
        if (referQcsLocation != null) {
            LocationReporter.reportWsInterval(referQcsLocation.getVendorName(), pairs.size(),
                    ServerClock.currentTimeMillis() - referQcsLocation.getTime());
            // The flag is true only for batches of more than one pair.
            LocationReporter.reportLocationDelay(pairs.size() > 1, referQcsLocation);
        }
        // -1 stands for no response, which is what listeners get when execute throws.
        int code = -1;
        Response<Object> response = null;
        Call<Object> wsCall = NetworkServiceSingleton.getInstance().create(IUploadWsApi.class)
                .uploadLocation(builder.build());
        try {
            // Blocks until the WS call completes; an exception is only reported, leaving response
            // null.
            response = wsCall.execute();
        } catch (Exception e) {
            LocationReporter.reportTrack("wsCall_error ", e.getMessage());
        } finally {
            // Scoring runs in finally, so listeners and resultQueue see every attempt, failed ones
            // included.
            success = isResponseSuccess(response, pairs.size());
            code = response == null ? -1 : response.code();
            notifyUploadResult(code);

            // recordResult runs on every attempt, while addResult below runs only when logging is
            // enabled.
            resultQueue.recordResult(success);

            if (config != null && config.isLoggingEnabled()) {
                resultQueue.addResult(success ? 1 : 0);
                // When allowed, the batch is sent again as JSON over HTTP, and the HTTP outcome
                // replaces the WS result as the return value.
                if (resultQueue.isUploadAllowed()) {
                    Call<Object> httpCall = null;
                    Response<Object> httpResponse = null;
                    try {
                        if (referQcsLocation != null) {
                            LocationReporter.reportHttpInterval(referQcsLocation.getVendorName(), pairs.size(),
                                    ServerClock.currentTimeMillis() - referQcsLocation.getTime());
                        }
                        // A JSONException from encoding is caught below and counts as an HTTP
                        // failure.
                        String jsonBody = LocationJsonEncoder.toJson(pairs);
                        httpCall = NetworkServiceSingleton.getInstance().create(IUploadHttpApi.class)
                                .uploadLocation(jsonBody, offline, SOURCE_ID);
                        httpResponse = httpCall.execute();
                    } catch (Exception e) {
                        LocationReporter.reportTrack("httpCall_error ", e.getMessage());
                    } finally {
                        success = httpResponse != null && httpResponse.isSuccessful();
                        String reason = httpResponse != null ? httpResponse.code() + " "
                                + httpResponse.message() : "httpResponse == null";
                        if (!success) {
                            LocationReporter.reportTrack("upload_location_fail_http", "HTTP upload " + pairs.size()
                                    + "locations failed, reason=" + reason);
                        }
                        // 在 finally 中返回，上传过程中的任何异常都不会向外抛出
                        return success;
                    }
                }
            }
            // Without the HTTP step, the WS outcome from isResponseSuccess is returned.
            return success;
        }
    }

    /**
     * Passes the code to each listener in order; an exception from one callback is reported, and
     * the remaining listeners are not called.
     */
    private void notifyUploadResult(int code) {
        if (PatchProxy.isSupport(new Object[] {new Integer(code)}, this, patchRedirect36,
                false, "6e837ee38a17b1c56249eda89033d8b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {new Integer(code)}, this, patchRedirect36, false,
                    "6e837ee38a17b1c56249eda89033d8b6");
            return;
        }
        try {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            for (UploadCallback callback : listeners) {
                callback.onUploaded(code);
            }
        } catch (Exception e) {
            LocationReporter.reportTrack("notifyUpload", e.getMessage());
        }
    }

    /**
     * Success needs a non-null, successful response, but with heartbeat enabled in config the
     * response is ignored and the upload counts as failed. Failures are reported with the code and
     * message, or with "response == null".
     */
    private boolean isResponseSuccess(Response<Object> response, int size) {
        if (PatchProxy.isSupport(new Object[] {response, new Integer(size)}, this,
                patchRedirect36, false, "f66191640cb7be7d72dd51a22e66d605", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {response, new Integer(size)}, this,
                    patchRedirect36, false, "f66191640cb7be7d72dd51a22e66d605");
        }
        boolean success = false;
        String reason = "";
        if (config != null && config.isHeartbeatEnabled()) {
            success = false;
            reason = "just debug";
        } else {
            success = response != null && response.isSuccessful();
            reason = response != null ? response.code() + " " + response.message() : "response == null";
        }
        if (!success) {
            LocationReporter.reportTrack("upload_location_fail_ws", "WS upload " + size
                    + "locations failed, reason=" + reason);
        }
        return success;
    }

    /**
     * Copies a primary fix into the Location builder; a null builder or fix leaves it untouched.
     * extraValue, extraFlag and external get the fixed values 0.0, false and an empty string, and
     * status comes from getOngoingOrderCount for each location.
     */
    private void fillLocation(LBSLocations.Location.Builder locationBuilder, QcsLocation qcsLocation) {
        if (PatchProxy.isSupport(new Object[] {locationBuilder, qcsLocation}, this,
                patchRedirect36, false, "73a216aa016966b878ec3a8bfedc7dea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {locationBuilder, qcsLocation}, this, patchRedirect36, false,
                    "73a216aa016966b878ec3a8bfedc7dea");
            return;
        }
        if (locationBuilder == null || qcsLocation == null) {
            return;
        }
        locationBuilder.setLongitude(qcsLocation.getLongitude()).setLatitude(qcsLocation.getLatitude())
                .setDirection(qcsLocation.getBearing()).setSpeed(qcsLocation.getSpeed())
                .setTime(qcsLocation.getTime()).setStatus(getOngoingOrderCount())
                .setErrorNo(qcsLocation.getErrorNo()).setAccuracy(qcsLocation.getAccuracy()).setExtraValue(0.0d)
                .setProvider(qcsLocation.getProvider()).setAltitude(qcsLocation.getAltitude()).setExtraFlag(false)
                .setPhoneDirection(qcsLocation.getPhoneDirection()).setExternal("");
        locationBuilder.setSdk(qcsLocation.getVendorName());
    }

    /**
     * Copies a fix into the navigation builder, putting bearing in its own field and omitting
     * errorNo, phone direction and the extra fields; null input leaves it untouched.
     */
    private void fillLocation(LBSLocations.NaviLocation.Builder naviBuilder, QcsLocation qcsLocation) {
        if (PatchProxy.isSupport(new Object[] {naviBuilder, qcsLocation}, this,
                patchRedirect36, false, "54441f79c938e261464394ef2f7227ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {naviBuilder, qcsLocation}, this, patchRedirect36, false,
                    "54441f79c938e261464394ef2f7227ca");
            return;
        }
        if (naviBuilder == null || qcsLocation == null) {
            return;
        }
        naviBuilder.setLongitude(qcsLocation.getLongitude()).setLatitude(qcsLocation.getLatitude())
                .setBearing(qcsLocation.getBearing()).setSpeed(qcsLocation.getSpeed())
                .setTime(qcsLocation.getTime()).setStatus(getOngoingOrderCount())
                .setAccuracy(qcsLocation.getAccuracy()).setAltitude(qcsLocation.getAltitude())
                .setSdk(qcsLocation.getVendorName()).setProvider(qcsLocation.getProvider());
    }

    /**
     * Online or forced uploads use config.getLastUpdateTime() as milliseconds, or 9,000 when it is
     * not positive. Offline uploads multiply getTimeoutMillis() by 60,000, so 3 gives 180,000,
     * with 300,000 when the product is not positive.
     */
    @Override
    public long getUploadInterval(boolean forceUpload) {
        if (PatchProxy.isSupport(new Object[] {new Byte(forceUpload ? (byte) 1 : (byte) 0)}, this,
                patchRedirect36, false, "9272ef5c080a5050f5b4aeb1150a163e", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[] {new Byte(forceUpload ? (byte) 1 : (byte) 0)},
                    this, patchRedirect36, false, "9272ef5c080a5050f5b4aeb1150a163e");
        }
        boolean online = UserManagerImpl.getInstance().getUserProfile().isOnline();
        long timeout;
        if (forceUpload || online) {
            timeout = config == null ? 0 : config.getLastUpdateTime();
            timeout = timeout > 0 ? timeout : 9 * 1000l;
        } else {
            timeout = config == null ? 0 : config.getTimeoutMillis() * 60l * 1000l;
            timeout = timeout > 0 ? timeout : 5 * 60 * 1000l;
        }
        Logger.trace(LOG_TAG, "upload_interval=" + timeout);
        return timeout;
    }

}
