/*
 * Validates a scene-detect result and posts it as a form request through ReportApi, with the
 * request running on the io scheduler. report drops missing or non-SceneDetectInfo event data, and
 * logs an event for a non-positive start or duration unless debug is set. It then builds the
 * fields: a behavior code from mapDriverBehavior, plus doHit and pin-order flags as 1 or 0. On
 * success only the server message is logged; on failure the same fields go to CarrierReporter as a
 * text record.
 */
package qcs.safety.android.scene.detect.bussiness.network;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.order.going.OrderCache;

import qcs.safety.android.scene.detect.base.report.CarrierReporter;
import qcs.safety.android.scene.detect.base.report.EventLogger;
import qcs.safety.android.scene.detect.logic.func.alita.bean.AlitaResult;

import rx.schedulers.Schedulers;

public class DistractionReporter {

    private static final String TAG = "[SSD]" + DistractionReporter.class.getSimpleName();

    private static final int VALUE_ONE = 1;
    private static final int VALUE_ZERO = 0;
    private static final int VALUE_TWO = 2;



    public void report(boolean debug, String driverId, String waybillId, AlitaResult data) {
        // Returns silently if any link in data.data.eventData is null or the payload is another
        // type, so the cast below cannot fail.
        if (data == null || data.data == null || data.data.eventData == null || data.data.eventData instanceof AlitaResult.AlitaEvent.SceneDetectInfo == false) {
            return;
        }

        AlitaResult.AlitaEvent.SceneDetectInfo sceneDetectInfo = (AlitaResult.AlitaEvent.SceneDetectInfo) data.data.eventData;
        // A start or duration of zero or less stops the report; endDate is not checked.
        if (sceneDetectInfo.startDate <= 0 || sceneDetectInfo.duration <= 0) {
            if (!debug) {
                EventLogger.logEvent("ssd_distraction_param_invalid", sceneDetectInfo.toString(), null);
            }
            return;
        }

        // The arguments, including the order-cache lookup in isPinOrder, are evaluated on the
        // calling thread, and only the request runs on the io scheduler. With no observeOn, both
        // callbacks run on whichever thread emits.
        NetworkServiceSingleton.getInstance().create(ReportApi.class)
                .postAlitaResult(driverId,
                        mapDriverBehavior(data.data.eventId),
                        sceneDetectInfo.startDate,
                        sceneDetectInfo.endDate,
                        sceneDetectInfo.duration,
                        sceneDetectInfo.doHit ? VALUE_ONE : VALUE_ZERO,
                        waybillId,
                        isPinOrder(waybillId) ? VALUE_ONE : VALUE_ZERO
                )
                .subscribeOn(Schedulers.io())
                .subscribe(reportResponse -> logPostResult(reportResponse),
                        throwable -> reportPostFailure(driverId, data, sceneDetectInfo, waybillId, throwable));
    }

    private static void logPostResult(ReportResponse response) {
        Logger.debug(TAG, "post alita result to server: " + (response == null ? "NULL" : response.message));
    }

    /**
     * isPinOrder is looked up again here, so the record reflects the cache at failure time, not
     * necessarily what was sent.
     */
    private void reportPostFailure(String driverId,
                                   AlitaResult data,
                                   AlitaResult.AlitaEvent.SceneDetectInfo sceneDetectInfo,
                                   String waybillId,
                                   Throwable throwable) {
        Logger.debug(TAG, "failed to post alita result to server: " + (throwable == null ? "NULL" : throwable.toString()));
        CarrierReporter.reportNetError("distractionRecord",
                "{driverId:" + driverId + ", driverBehavior: "
                        + mapDriverBehavior(data.data.eventId)
                        + ", startTime: " + sceneDetectInfo.startDate
                        + ", endTime: " + sceneDetectInfo.endDate
                        + ", durationTime: " + sceneDetectInfo.duration
                        + ", doHit: " + sceneDetectInfo.doHit
                        + ", waybillId: " + waybillId
                        + ", isPinOrder: " + isPinOrder(waybillId) + "}",
                throwable == null ? "NULL" : throwable.toString()
        );
    }

    private boolean isPinOrder(String waybillId) {
        // False when the cache holds no order for this waybill id.
        OrderInfo order = OrderCache.getInstance().getOrder(waybillId);
        return order != null && order.pinOrder;
    }

    // Maps local event ids to the behavior codes expected by the server.
    private int mapDriverBehavior(int eventId) {
        // Example: id 41 becomes 1, 21 becomes 2, and any other id, say 7, passes through as 7, so
        // a raw 1 or 2 yields the same code as 41 or 21.
        switch (eventId) {
            case 41:
                return VALUE_ONE;
            case 21:
                return VALUE_TWO;
        }

        return eventId;
    }

}
