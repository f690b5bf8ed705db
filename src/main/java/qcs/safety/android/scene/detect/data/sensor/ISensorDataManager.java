package qcs.safety.android.scene.detect.data.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * 传感器数据监听。
 * <p>
 * 初始化方法：
 * <pre>
 *   {@code
 *    public void onCreate(Bundle savedInstanceState) {
 *        super.onCreate(savedInstanceState);
 *        ...
 *        SensorDataManager.getInstance().init(this);
 *    }
 *   }
 * </pre>
 * <p>
 * 使用示例：
 * <pre>
 *   {@code
 *      SensorDataCallback.OnProximityChangedListener listener = new SensorDataCallback.OnProximityChangedListener() {
 *         @Override
 *         public void onDistanceChanged(float distance, boolean near) {
 *             //dosomething
 *         }
 *      };
 *      SensorDataManager.getInstance().registerProximityEvent(true, listener);
 *   }
 * </pre>
 * <p>
 * 生命周期方法：
 * <pre>
 *   {@code
 *    public void onBackPressed() {
 *        super.onBackPressed();
 *        ...
 *        SensorDataManager.getInstance().release();
 *    }
 *   }
 * </pre>
 * <p>
 * 实现类：{@link SensorDataManager}
 */
public interface ISensorDataManager {

    /**
     * 初始化方法。请在应用启动时回调。
     */
    void init(@NonNull Context context);

    /**
     * 生命周期方法，请在App完全退出时回调。
     */
    void release();

    /**
     * 注册加速计传感器监听。
     * 回调方法参见： {@link SensorDataCallback.OnSensorDataChangedListener#onSensorDataChanged(int, float[])}。
     *
     * @param period   数据回调频率
     * @param resident 是否常驻
     * @param listener 回调实现类
     */
    void registerAccEvent(int period, boolean resident, @NonNull SensorDataCallback.OnAccChangedListener listener);

    /**
     * 解注册加速计传感器监听。
     *
     * @param listener 回调实现类
     */
    void unregisterAccEvent(@NonNull SensorDataCallback.OnAccChangedListener listener);

    /**
     * 注册陀螺仪传感器监听。
     * 回调方法参见： {@link SensorDataCallback.OnSensorDataChangedListener#onSensorDataChanged(int, float[])}。
     * @param period   数据回调频率
     * @param resident 是否常驻
     * @param listener 回调实现类
     */
    void registerGyroEvent(int period, boolean resident,@NonNull SensorDataCallback.OnGyroChangedListener listener);

    /**
     * 解注册陀螺仪传感器监听。
     *
     * @param listener 回调实现类
     */
    void unregisterGyroEvent(@NonNull SensorDataCallback.OnGyroChangedListener listener);

    /**
     * 注册磁力传感器监听。
     * 回调方法参见： {@link SensorDataCallback.OnSensorDataChangedListener#onSensorDataChanged(int, float[])}。
     *
     * @param period   数据回调频率
     * @param resident 是否常驻后台
     * @param listener 回调实现类
     */
    void registerMagneticEvent(int period, boolean resident, @NonNull SensorDataCallback.OnMagneticChangedListener listener);

    /**
     * 解注册磁力传感器监听。
     *
     * @param listener 回调实现类
     */
    void unregisterMagneticEvent(@NonNull SensorDataCallback.OnMagneticChangedListener listener);

    /**
     * 注册环境光传感器监听。
     * 回调方法参见：{@link SensorDataCallback.OnSensorDataChangedListener#onLightDataChanged(float)}。
     * @param resident 是否常驻
     * @param listener 回调实现类
     */
    void registerLightEvent(boolean resident,@NonNull SensorDataCallback.OnLightChangedListener listener);

    /**
     * In SensorDataManager, calling this before init() throws IllegalStateException. Before the
     * service binds it has no effect.
     */
    void unregisterLightEvent(@NonNull SensorDataCallback.OnLightChangedListener listener);

    /**
     * 注册接近传感器监听。
     * 回调方法参见： {@link SensorDataCallback.OnSensorDataChangedListener#onDistanceChanged(float, boolean)}。
     *
     * @param resident 是否常驻
     * @param listener 回调实现类
     */
    void registerProximityEvent(boolean resident,@NonNull SensorDataCallback.OnProximityChangedListener listener);

    /**
     * 解注册接近传感器监听。
     *
     * @param listener 回调实现类
     */
    void unregisterProximityEvent(@NonNull SensorDataCallback.OnProximityChangedListener listener);

    /**
     * 返回所有传感器列表
     *
     * @return 所有可用传感器列表
     */
    List<Sensor> getAllSensor();

}
