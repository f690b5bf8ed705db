/*
 * Groups the sensor callback interfaces. The base interface gives every callback an empty default,
 * and each sub-interface redeclares exactly one of them without a body. An implementation must
 * therefore supply only its sensor's callback, and since each sub-interface has one abstract
 * method, it can be a lambda. SensorDataManager accepts the base type, so one registration path
 * serves all five listener kinds.
 */
package qcs.safety.android.scene.detect.data.sensor;

/**
 * 传感器数据回调类集
 */
public class SensorDataCallback {

    /**
     * 传感器方向和数据精度回调，适用于所有传感器。
     */
    public interface OnSensorDataChangedListener {

        /**
         * 传感器数据回调。
         *
         * @param sensorType 传感器类型
         * @param values     传感器方向数组
         */
        default void onSensorDataChanged(int sensorType, float[] values) {
        }

        /**
         * 传感器数据精度变化
         *
         * @param sensor   传感器类型
         * @param accuracy 传感器精度
         */
        default void onSensorAccuracyChanged(int sensor, int accuracy) {
        }

        /**
         * 接近传感器方向和距离变化
         *
         * @param distance 离屏幕的距离
         */
        default void onDistanceChanged(float distance, boolean isNearT) {
        }

        /**
         * 环境光数据回调
         */
        default void onLightDataChanged(float value) {
        }

        /**
         * 陀螺仪回调
         */
        default void onGyroDataChanged(float[] values) {
        }

        /**
         * 磁力变化回调
         */
        default void onMagneticDataChanged(float[] values) {
        }

        /**
         * 加速度回调
         */
        default void onAccDataChanged(float[] values) {
        }

    }

    /**
     * 接近传感器回调
     */
    public interface OnProximityChangedListener extends OnSensorDataChangedListener {

        /**
         * 接近传感器方向和距离变化
         *
         * @param distance 离屏幕的距离
         */
        @Override
        void onDistanceChanged(float distance, boolean isNearT);

    }

    /**
     * 光线传感器回调
     */
    public interface OnLightChangedListener extends OnSensorDataChangedListener {

        /**
         * 环境光数据回调
         */
        @Override
        void onLightDataChanged(float value);

    }

    /**
     * 磁场传感器回调
     */
    public interface OnMagneticChangedListener extends OnSensorDataChangedListener {

        /**
         * Redeclaring without a body cancels the inherited default, leaving this as the single
         * abstract method.
         */
        @Override
        void onMagneticDataChanged(float[] values);

    }

    /**
     * 陀螺仪回调
     */
    public interface OnGyroChangedListener extends OnSensorDataChangedListener {

        /**
         * Same pattern: gyroscope data is the only callback an implementer must write.
         */
        @Override
        void onGyroDataChanged(float[] values);

    }

    /**
     * 加速度传感器回调
     */
    public interface OnAccChangedListener extends OnSensorDataChangedListener {

        /**
         * Only required callback for accelerometer listeners; the other defaults stay empty.
         */
        @Override
        void onAccDataChanged(float[] values);

    }

}
