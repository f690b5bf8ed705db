/*
 * Routes configuration, sensor and position data to one of two native locating backends. Most
 * forwarding methods ask LocateController.isSingleMode() on every call. In single mode, once
 * loadNaviSo has marked the native library loaded, data goes to the static LocateEngineJni
 * *4LogMode functions. Otherwise it goes to the NaviEngine passed to setNaviEngine, and when
 * neither backend is available it is dropped without error. The loaded flag and the engine are
 * static, so all instances share them, and loadNaviSo must run before single-mode forwarding can
 * start. The object also registers itself as the JNI mode observer and relays log callbacks to
 * LocateController.
 */
package com.meituan.android.common.pos;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.LocateEngineJni;
import com.meituan.sankuai.map.navi.naviengine.LocateModeObserver;
import com.meituan.sankuai.map.navi.naviengine.NaviEngine;

/**
 * NaviEngine单例代理类 - 处理单引擎模式和双引擎模式的兼容
 */
public class NaviEngineProxy implements LocateModeObserver{
    /**
     * When PatchProxy.isSupport matches a method's key against this field, the call goes to
     * PatchProxy.accessDispatch and the method's own body is skipped. Every method here except
     * getInstance, the constructor, setNaviEngine and getNaviEngine starts with that check;
     * isAvailable returns the dispatched Boolean.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created when the class is initialized, so the constructor's observer registration runs the
     * first time the class is used.
     */
    private static NaviEngineProxy instance = new NaviEngineProxy();
    
    public static NaviEngineProxy getInstance() {
        return instance;
    }
    
    /**
     * Static, so every instance shares it. Only setNaviEngine writes it, and only with a non-null
     * value, so once set it cannot be cleared through this class.
     */
    private static NaviEngine naviEngine = null;
    
    // NaviEngine SO库加载状态（避免加载失败后调用）
    private static boolean naviSoLoaded = false;
    
    /**
     * The constructor is public, so each new instance, not only the singleton, registers itself
     * with LocateEngineJni as the mode observer.
     */
    public NaviEngineProxy() {
        // 注册 LocateEngineJni 的模式变更回调，确保 JNI 层能获取到模式变化
        LocateEngineJni.setLocateModeObserver(this);
    }
    
    /**
     * 加载NaviEngine SO库（单引擎模式）
     * 如果加载失败，naviSoLoaded将保持为false，后续所有NaviEngine调用都会被拦截
     */
    public void loadNaviSo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3feeab662c8a335f88a45ebb0fbbf0a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3feeab662c8a335f88a45ebb0fbbf0a8");
            return;
        }
        // Outside single mode nothing is loaded and the flag keeps its current value. In single
        // mode the flag is set only if LocateEngineJni.loadNaviSo returns without throwing. An
        // exception leaves the flag false and propagates to the caller.
        if (LocateController.getInstance().isSingleMode()){
            LocateEngineJni.loadNaviSo(context);
            // 加载成功，标记为已加载
            naviSoLoaded = true;
        }

    }
    
    /**
     * 设置定位模式（单引擎模式专用）
     */
    public void setLocateMode(int lm) {
        if (PatchProxy.isSupport(new Object[]{lm}, this, changeQuickRedirect, false, "8c89c826581e6bd58dc52f32b8a85348", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lm}, this, changeQuickRedirect, false, "8c89c826581e6bd58dc52f32b8a85348");
            return;
        }
        // Only mode 1 is forwarded, and only after the library was loaded; for example, lm 0 or 2
        // makes no native call. The single-mode check is not repeated here, and there is no
        // NaviEngine fallback.
        if (lm == 1 && naviSoLoaded) {
            LocateEngineJni.SetLocateEngineMode(lm);
        }
    }
    
    /**
     * 设置字符串参数（单引擎模式专用）
     */
    public void setString(int type,String logPath){
        if (PatchProxy.isSupport(new Object[]{type, logPath}, this, changeQuickRedirect, false, "c17ac0cb7f2b22320d888c9ff7b91b9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, logPath}, this, changeQuickRedirect, false, "c17ac0cb7f2b22320d888c9ff7b91b9a");
            return;
        }
        // 避免单引擎模式下没加载NaviEngine时调用
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            // Unlike the data setters, this method has no NaviEngine branch, so outside single
            // mode the value is dropped.
            LocateEngineJni.SetString(type, logPath);
        }
    }

    /**
     * JNI 日志回调，单引擎模式下交给 LocateController 处理
     */
     @Override
     public void onLogCallback(String configPath){
         if (PatchProxy.isSupport(new Object[]{configPath}, this, changeQuickRedirect, false, "8496d28c1869e0e54bd01095a8b657e0", 4611686018427387904L)) {
             PatchProxy.accessDispatch(new Object[]{configPath}, this, changeQuickRedirect, false, "8496d28c1869e0e54bd01095a8b657e0");
             return;
         }
         // Reached from the JNI side through the observer interface; outside single mode the path
         // is ignored, and no NaviEngine branch handles it.
         if (LocateController.getInstance().isSingleMode() ) {
             LocateController.getInstance().handleNaviLog(configPath);
         }
     }
    
    /**
     * 设置网络状态和文件路径（单引擎模式专用）
     */
    public void setNetworkStateAndFilePath(String paramJson) {
        if (PatchProxy.isSupport(new Object[]{paramJson}, this, changeQuickRedirect, false, "8fdb27cb475d3666379d6e6fec429f2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramJson}, this, changeQuickRedirect, false, "8fdb27cb475d3666379d6e6fec429f2d");
            return;
        }
        // Always passes false for the availability flag; the two-argument overload further down
        // lets the caller choose it.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetNetworkStateAndFilePath4LogMode(paramJson, false);
        } else if (naviEngine != null) {
            naviEngine.SetNetworkStateAndFilePath(paramJson, false);
        }
    }
    
    /**
     * 检查单引擎代理是否可用
     */
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f82db0e3d5501a081bea4ea61bd95de1", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f82db0e3d5501a081bea4ea61bd95de1");
        }
        // True in single mode even before loadNaviSo has run. The data setters also need the
        // loaded flag before anything reaches LocateEngineJni.
        return naviEngine != null || LocateController.getInstance().isSingleMode();
    }

    /**
     * 设置navi引擎
     * 双引擎时用来设置pos中初始化的NaviEngine
     * @param naviEngine NaviEngine实例
     */
    public void setNaviEngine(NaviEngine naviEngine) {
        // A null argument is ignored and any engine set before is kept. Because the field is
        // static, the engine is shared by all instances.
        if (naviEngine != null) {
            NaviEngineProxy.naviEngine = naviEngine;
        }
    }

    /**
     * 获取navi引擎
     * 双引擎时获取pos中初始化的NaviEngine
     */
    public NaviEngine getNaviEngine() {
        return naviEngine;
    }

    public void setCloudSwitch(String paramJson,Context context){
        if (PatchProxy.isSupport(new Object[]{paramJson, context}, this, changeQuickRedirect, false, "0a2955fbaf1f7e3c5cab178046a525f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramJson, context}, this, changeQuickRedirect, false, "0a2955fbaf1f7e3c5cab178046a525f4");
            return;
        }
        // Null or empty JSON is ignored here. The one-argument overload forwards such a value to
        // the chosen backend as it is.
        if (TextUtils.isEmpty(paramJson)){
            return;
        }
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetCloudSwitch4LogMode(paramJson);
        } else if (naviEngine != null) {
            naviEngine.SetCloudSwitch(paramJson);
        }
    }

    public void setAccelerometerData(float x, float y, float z,
                                     float bia_x, float bia_y, float bias_z,
                                     int accuracy, int status, long t_ns, long systime_ms) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(z), Float.valueOf(bia_x), Float.valueOf(bia_y), Float.valueOf(bias_z), Integer.valueOf(accuracy), Integer.valueOf(status), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "4e4632b6b1b78d68bb81add94b41810e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(z), Float.valueOf(bia_x), Float.valueOf(bia_y), Float.valueOf(bias_z), Integer.valueOf(accuracy), Integer.valueOf(status), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "4e4632b6b1b78d68bb81add94b41810e");
            return;
        }
        // Routing shared by every data setter below: single mode with the library loaded goes to
        // LocateEngineJni, otherwise to the stored engine. For example, in single mode before
        // loadNaviSo with an engine set, the sample goes to the engine; with no engine set it is
        // dropped. Both branches receive the arguments in the same order.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetAccelerometerData4LogMode(x, y, z, bia_x, bia_y, bias_z,accuracy,status,t_ns,systime_ms);
        } else if (naviEngine != null) {
            naviEngine.SetAccelerometerData(x, y, z, bia_x, bia_y, bias_z, accuracy,status, t_ns, systime_ms);
        }
    }

    public void setGyroData(float x, float y, float z,
                            float bia_x, float bia_y, float bias_z,
                            int accuracy, int status, long t_ns, long systime_ms) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(z), Float.valueOf(bia_x), Float.valueOf(bia_y), Float.valueOf(bias_z), Integer.valueOf(accuracy), Integer.valueOf(status), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "4c9d25d287c09d45ac01bd759d58a3b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(z), Float.valueOf(bia_x), Float.valueOf(bia_y), Float.valueOf(bias_z), Integer.valueOf(accuracy), Integer.valueOf(status), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "4c9d25d287c09d45ac01bd759d58a3b7");
            return;
        }
        // Routed exactly like setAccelerometerData, with the same ten-argument order passed to
        // both backends.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetGyroData4LogMode(x, y, z, bia_x, bia_y, bias_z,accuracy, status, t_ns, systime_ms);
        } else if (naviEngine != null) {
            naviEngine.SetGyroData(x, y, z, bia_x, bia_y, bias_z, accuracy, status, t_ns, systime_ms);
        }
    }

    public void setMagnetometerData(float x, float y, float z,
                                    float bia_x, float bia_y, float bias_z,
                                    int accuracy, int status, long t_ns, long systime_ms) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(z), Float.valueOf(bia_x), Float.valueOf(bia_y), Float.valueOf(bias_z), Integer.valueOf(accuracy), Integer.valueOf(status), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "f3b61afb73510aaed7fdf6e2166f0119", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(z), Float.valueOf(bia_x), Float.valueOf(bia_y), Float.valueOf(bias_z), Integer.valueOf(accuracy), Integer.valueOf(status), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "f3b61afb73510aaed7fdf6e2166f0119");
            return;
        }
        // Same two-way routing; the bias, accuracy, status and timestamp arguments pass through
        // unchanged.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetMagnetometerData4LogMode(x, y, z, bia_x, bia_y, bias_z,accuracy,status, t_ns, systime_ms);
        } else if (naviEngine != null) {
            naviEngine.SetMagnetometerData(x, y, z, bia_x, bia_y, bias_z,accuracy, status,t_ns, systime_ms);
        }
    }

    public void setEulerAngleData(float head,float pitch,float roll,int status,int accuracy, long t_ns, long systime_ms){
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(head), Float.valueOf(pitch), Float.valueOf(roll), Integer.valueOf(status), Integer.valueOf(accuracy), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "179647ad233349c17007ed9c8a025a04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(head), Float.valueOf(pitch), Float.valueOf(roll), Integer.valueOf(status), Integer.valueOf(accuracy), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "179647ad233349c17007ed9c8a025a04");
            return;
        }
        // Here status comes before accuracy, the reverse of the three-axis setters, and both
        // backends receive that same order.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetEulerAngleData4LogMode(head, pitch, roll, status,accuracy,t_ns, systime_ms);
        } else if (naviEngine != null) {
            naviEngine.SetEulerAngleData(head, pitch, roll,  status,accuracy, t_ns, systime_ms);
        }
    }

    public void setGravityData(float x, float y, float z,
                               long t_ns, long systime_ms) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(z), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "ed644189a31ee0d82959c962a394e7b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(z), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "ed644189a31ee0d82959c962a394e7b9");
            return;
        }
        // Only the three axes and the two timestamps are passed on; there is no bias, accuracy or
        // status argument.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetGravityData4LogMode(x, y, z,t_ns, systime_ms);
        } else if (naviEngine != null) {
            naviEngine.SetGravityData(x, y, z,t_ns, systime_ms);
        }
    }

    public void setThermoData(float x,long t_ns,long systime_ms){
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(x), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "584beaf1917bec7d107cca183b639855", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(x), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "584beaf1917bec7d107cca183b639855");
            return;
        }
        // A single value with its two timestamps, routed like the other setters.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetThermoData4LogMode(x, t_ns, systime_ms);
        } else if (naviEngine != null) {
            naviEngine.SetThermoData(x, t_ns, systime_ms);
        }
    }

    public void setPosData(int type,
                           boolean accuracy,
                           double latitude,
                           double longitude,
                           float coor_accuracy,
                           float bearing,
                           double altitude,
                           int sateliteNum,
                           long t_ns,
                           float speed,
                           float rtk_accuracy,
                           float bearing_accuracy,
                           float altitude_accuracy,
                           int geosafeStatus,
                           long lastupdate_db,
                           long systime_ms,
                           int localestatus,
                           boolean expendStatus) {
        // For the PatchProxy argument array the two booleans are boxed as bytes, true as 1 and
        // false as 0; the backends below still receive the plain booleans.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), Byte.valueOf(accuracy ? (byte) 1 : (byte) 0), Double.valueOf(latitude), Double.valueOf(longitude), Float.valueOf(coor_accuracy), Float.valueOf(bearing), Double.valueOf(altitude), Integer.valueOf(sateliteNum), Long.valueOf(t_ns), Float.valueOf(speed), Float.valueOf(rtk_accuracy), Float.valueOf(bearing_accuracy), Float.valueOf(altitude_accuracy), Integer.valueOf(geosafeStatus), Long.valueOf(lastupdate_db), Long.valueOf(systime_ms), Integer.valueOf(localestatus), Byte.valueOf(expendStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "381282198651a6b9db11738f319bc43f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), Byte.valueOf(accuracy ? (byte) 1 : (byte) 0), Double.valueOf(latitude), Double.valueOf(longitude), Float.valueOf(coor_accuracy), Float.valueOf(bearing), Double.valueOf(altitude), Integer.valueOf(sateliteNum), Long.valueOf(t_ns), Float.valueOf(speed), Float.valueOf(rtk_accuracy), Float.valueOf(bearing_accuracy), Float.valueOf(altitude_accuracy), Integer.valueOf(geosafeStatus), Long.valueOf(lastupdate_db), Long.valueOf(systime_ms), Integer.valueOf(localestatus), Byte.valueOf(expendStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "381282198651a6b9db11738f319bc43f");
            return;
        }
        // All eighteen values go to whichever backend is chosen, in declaration order.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetPosData4LogMode(type,accuracy,latitude,longitude,coor_accuracy,bearing,altitude,sateliteNum,t_ns,speed,rtk_accuracy,bearing_accuracy,altitude_accuracy,geosafeStatus,lastupdate_db,systime_ms,localestatus,expendStatus);
        } else if (naviEngine != null) {
            naviEngine.SetPosData(type,accuracy,latitude,longitude,coor_accuracy,bearing,altitude,sateliteNum,t_ns,speed,rtk_accuracy,bearing_accuracy,altitude_accuracy,geosafeStatus,lastupdate_db,systime_ms,localestatus,expendStatus);
        }
    }

    public void setBarometerData(float x,long t_ns,long systime_ms){
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(x), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "2faa8df229e546a9b4d9c0d382b90f4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(x), Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "2faa8df229e546a9b4d9c0d382b90f4b");
            return;
        }
        // Routed like setThermoData: one value plus two timestamps.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetBarometerData4LogMode(x, t_ns, systime_ms);
        } else if (naviEngine != null) {
            naviEngine.SetBarometerData(x, t_ns, systime_ms);
        }
    }

    public void setRotationData(float[] data,long timestamp, long systime_ms){
        if (PatchProxy.isSupport(new Object[]{data, Long.valueOf(timestamp), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "abadb994664519f076a7542dbd65a4cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, Long.valueOf(timestamp), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "abadb994664519f076a7542dbd65a4cf");
            return;
        }
        // The array reference is passed on without any length or null check in this method.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetRotationData4LogMode(data, timestamp, systime_ms);
        } else if (naviEngine != null) {
            naviEngine.SetRotationData(data, timestamp, systime_ms);
        }
    }

    public void setGPGSVData(int type,
                             float[] prn,
                             float[] elevation,
                             float[] azimuth,
                             int[] snr,
                             float[] noise,
                             int[] time,
                             boolean[] selected,
                             long lastupdate_db,
                             long systime_ms){
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), prn, elevation, azimuth, snr, noise, time, selected, Long.valueOf(lastupdate_db), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "bdfa99ee4939ae4a20d58974d71c4f11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), prn, elevation, azimuth, snr, noise, time, selected, Long.valueOf(lastupdate_db), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "bdfa99ee4939ae4a20d58974d71c4f11");
            return;
        }
        // The seven arrays are forwarded unchecked; this method does not compare their lengths.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetGPGSVData4LogMode(type, prn, elevation,azimuth,snr,noise,time,selected,lastupdate_db,systime_ms);
        } else if (naviEngine != null) {
            naviEngine.SetGPGSVData(type, prn, elevation, azimuth,  snr, noise, time, selected, lastupdate_db,systime_ms);
        }
    }

    public void setNmeaData(String data,long t_ns,long systime_ms){
        if (PatchProxy.isSupport(new Object[]{data, Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "2a33030cfe88942486a7360870f3524c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, Long.valueOf(t_ns), Long.valueOf(systime_ms)}, this, changeQuickRedirect, false, "2a33030cfe88942486a7360870f3524c");
            return;
        }
        // The string passes through unchanged, and a null is not filtered here.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetNmeaData4LogMode(data, t_ns, systime_ms);
        } else if (naviEngine != null) {
            naviEngine.SetNmeaData(data, t_ns, systime_ms);
        }
    }

    public void setCloudSwitch(String paramJson){
        if (PatchProxy.isSupport(new Object[]{paramJson}, this, changeQuickRedirect, false, "75ac4d38be2912c8eab257a15729817f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramJson}, this, changeQuickRedirect, false, "75ac4d38be2912c8eab257a15729817f");
            return;
        }
        // No empty check, unlike the overload that also takes a Context, so an empty or null
        // string reaches the backend.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetCloudSwitch4LogMode(paramJson);
        } else if (naviEngine != null) {
            naviEngine.SetCloudSwitch(paramJson);
        }
    }

    public void setNetworkStateAndFilePath(String paramJson,boolean available){
        if (PatchProxy.isSupport(new Object[]{paramJson, Byte.valueOf(available ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d7405828a858a680e0420330e0bcb746", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramJson, Byte.valueOf(available ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d7405828a858a680e0420330e0bcb746");
            return;
        }
        // Same routing as the one-argument form, but the availability flag comes from the caller
        // instead of being fixed to false.
        if (LocateController.getInstance().isSingleMode() && naviSoLoaded) {
            LocateEngineJni.SetNetworkStateAndFilePath4LogMode(paramJson, available);
        } else if (naviEngine != null) {
            naviEngine.SetNetworkStateAndFilePath(paramJson, available);
        }
    }
    
}
