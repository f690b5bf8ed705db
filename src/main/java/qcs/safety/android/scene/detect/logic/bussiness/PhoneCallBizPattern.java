/*
 * Phone-call pattern that combines the Alita bundle named by sceneNameAt(0) with proximity and
 * call-state input. On setCallback it registers for that bundle, subscribes to proximity changes
 * and starts CallStateListener; clearCallback undoes all three steps. Bundle successes are passed
 * to the callback, and when the result carries a SceneDetectInfo event, the current call state and
 * its hit flag are also sent to CarrierReporter. A failure reaches the callback as a null result.
 */
package qcs.safety.android.scene.detect.logic.bussiness;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.base.report.CarrierReporter;
import qcs.safety.android.scene.detect.data.sensor.SensorDataCallback;
import qcs.safety.android.scene.detect.data.sensor.SensorDataManager;
import qcs.safety.android.scene.detect.data.telephony.CallStateListener;
import qcs.safety.android.scene.detect.logic.func.alita.AlitaAutoRunStateObserver;
import qcs.safety.android.scene.detect.logic.func.alita.AlitaManager;
import qcs.safety.android.scene.detect.logic.func.alita.bean.AlitaResult;
import qcs.safety.android.scene.detect.logic.func.alita.utils.AlitaSceneUtils;

public class PhoneCallBizPattern extends BaseBizPattern
        implements AlitaAutoRunStateObserver.OnStateChangedListener {

    private SensorDataCallback.OnProximityChangedListener proximityListener;

    /**
     * Created once in the constructor and reused, so each startListening in setCallback pairs with
     * a stopListening in clearCallback.
     */
    private final CallStateListener telephonyStateProvider;


    public PhoneCallBizPattern(int ptnType, @NonNull Context context) {
        super(ptnType);

        SensorDataManager.getInstance().init(context);
        // Registration waits for AlitaManager init, and the success flag is ignored, so the
        // listener is added either way.
        AlitaManager.getInstance().addOnInitListener(
                this::registerAlitaObserver);
        telephonyStateProvider = new CallStateListener(context);
    }

    private void registerAlitaObserver(boolean success) {
        AlitaManager.getInstance().addBundleListener(
                AlitaSceneUtils.sceneNameAt(0),
                this);
    }

    @Override
    public void setCallback(@NonNull IBizCallback cb) {
        super.setCallback(cb);
        // The bundle listener is added again in case an earlier clearCallback removed it.
        registerAlitaObserver(true);
        // Obtain config for proximity
        HornConfigManager.Data config = HornConfigManager.getConfig();
        // Register data event listeners
        SensorDataManager.getInstance().registerProximityEvent(
                config.phoneCallScene.dataStorageSwitch, proximityListener =
                        PhoneCallBizPattern::onProximityChanged);
        // Started on every setCallback; the call state it tracks is read later in onSuccess for
        // the carrier report.
        telephonyStateProvider.startListening();
    }

    private static void onProximityChanged(float value, boolean isNear) {
        // Each proximity change sends one run event. Only isNear is used, to choose between the
        // true and false event names; value is ignored.
        AlitaManager.getInstance().sendRunEvent(
                "MC",
                isNear ?
                        "b_ssd_proximityState_true" :
                        "b_ssd_proximityState_false",
                null,
                null,
                "qcs",
                true);
    }

    @Override
    public void clearCallback() {
        super.clearCallback();
        if (proximityListener != null) {
            SensorDataManager.getInstance().unregisterProximityEvent(proximityListener);
            // Clearing the field means a second clearCallback skips the unregister call.
            proximityListener = null;
        }
        AlitaManager.getInstance().removeBundleListener(
                AlitaSceneUtils.sceneNameAt(0));
        telephonyStateProvider.stopListening();
    }

    @Override
    public void onSuccess(@NonNull String bundleName, @Nullable AlitaResult result) {
        if (callback != null) {
            // The callback gets the result first; the carrier report below happens only when a
            // callback is set.
            callback.onResult(type, result);

            // Each link is checked, so a result with no data, no event data or another event type
            // skips the report.
            if (null != result
                    && null != result.data
                    && null != result.data.eventData
                    && result.data.eventData instanceof AlitaResult.AlitaEvent.SceneDetectInfo) {
                // Reports the call state read at this moment together with the doHit flag of the
                // detected scene.
                CarrierReporter.reportAlitaWithPhoneState(
                        telephonyStateProvider == null ? -1 : telephonyStateProvider.getCallState(),
                        ((AlitaResult.AlitaEvent.SceneDetectInfo) result.data.eventData).doHit
                );
            }
        }
    }

    @Override
    public void onFailed(@NonNull String bundleName, @Nullable Exception exception) {
        if (callback != null) {
            // Failure passes null as the result and drops the exception.
            callback.onResult(type, null);
        }
    }
}
