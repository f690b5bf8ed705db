/*
 * Motion pattern that drives SensorDataManager. The constructor initialises the manager with a
 * context. setCallback registers accelerometer, gyroscope and magnetometer listeners, using the
 * sampling values from config and the motion scene's data-storage switch. clearCallback
 * unregisters whichever of the three listeners were created, using the references stored in the
 * fields.
 */
package qcs.safety.android.scene.detect.logic.bussiness;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.data.sensor.SensorDataCallback;
import qcs.safety.android.scene.detect.data.sensor.SensorDataManager;

public class MotionBizPattern extends BaseBizPattern {
    private SensorDataCallback.OnAccChangedListener accListener;
    private SensorDataCallback.OnGyroChangedListener gyroListener;
    private SensorDataCallback.OnMagneticChangedListener magneticListener;

    public MotionBizPattern(int resultType, @NonNull Context context) {
        super(resultType);
        // SensorDataManager is initialised here so that it is ready before the register calls in
        // setCallback.
        SensorDataManager.getInstance().init(context);
    }

    @Override
    public synchronized void setCallback(@Nullable IBizCallback cb) {
        super.setCallback(cb);
        HornConfigManager.Data data = HornConfigManager.getConfig();
        // Each assignment inside the argument keeps the listener reference, so clearCallback can
        // pass the same object to the matching unregister call.
        SensorDataManager.getInstance().registerAccEvent(
                data.sensorSampling.accelerometer,
                data.motionScene.dataStorageSwitch,
                accListener = MotionBizPattern::onAccData);
        SensorDataManager.getInstance().registerGyroEvent(
                data.sensorSampling.gyro,
                data.motionScene.dataStorageSwitch,
                gyroListener = MotionBizPattern::onGyroData);
        SensorDataManager.getInstance().registerMagneticEvent(
                data.sensorSampling.magnetic,
                data.motionScene.dataStorageSwitch,
                magneticListener = MotionBizPattern::onMagneticData);
    }

    @Override
    public void clearCallback() {
        super.clearCallback();
        // The null checks cover a clearCallback made before any setCallback, when no listener
        // exists yet.
        if (accListener != null) {
            SensorDataManager.getInstance().unregisterAccEvent(accListener);
        }
        if (gyroListener != null) {
            SensorDataManager.getInstance().unregisterGyroEvent(gyroListener);
        }
        if (magneticListener != null) {
            SensorDataManager.getInstance().unregisterMagneticEvent(magneticListener);
        }
    }

    private static void onAccData(float[] values) {
    }

    private static void onGyroData(float[] values) {
    }

    private static void onMagneticData(float[] values) {
    }
}
