/*
 * Declares the operations of a navigation engine. These cover setup and teardown, route
 * calculation and selection, control of a navigation session, voice and display switches, network
 * responses, and raw position and sensor input. init receives the Context, a NaviConfig, a
 * NaviObserver and a NaviLocationObserver; further observers are attached with the add and set
 * methods. calculateRoute returns an int, and NaviObserver reports route results with an int
 * requestId.
 */
package com.meituan.sankuai.map.navi.naviengine;

import android.content.Context;

import com.meituan.sankuai.map.navi.naviengine.dynamic.DynamicBundle;
import com.meituan.sankuai.map.navi.naviengine.dynamic.NaviDynamicObserver;
import com.meituan.sankuai.map.navi.naviengine.model.BikeInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CarInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPath;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPoint;
import com.meituan.sankuai.map.navi.naviengine.model.NaviVersionInfos;
import com.meituan.sankuai.map.navi.naviengine.model.PathTrafficInfo;
import com.meituan.sankuai.map.navi.naviengine.model.SoundInfo;
import com.meituan.sankuai.map.navi.naviengine.playback.NaviPlaybackObserver;

import java.util.Map;

public interface NaviEngine {
    /**
     * The Set...Data methods take the same parameters as LocateEngineJni's static ...4LogMode
     * natives, declared here as instance methods without that suffix. Each sensor reading carries
     * a timestamp and an elapsedTime.
     */
    void SetAccelerometerData(float x, float y, float z, float biasX, float biasY, float biasZ, int accuracy, int sensorType, long timestamp, long elapsedTime);

    void SetBarometerData(float pressure, long timestamp, long elapsedTime);

    void SetCloudSwitch(String cloudSwitch);

    void SetEulerAngleData(float yaw, float pitch, float roll, int accuracy, int sensorType, long timestamp, long elapsedTime);

    void SetGPGSVData(int satelliteCount, float[] azimuths, float[] elevations, float[] snrs, int[] prns, float[] carrierFrequencies, int[] constellationTypes, boolean[] usedInFix, long timestamp, long elapsedTime);

    void SetGravityData(float x, float y, float z, long timestamp, long elapsedTime);

    void SetGyroData(float x, float y, float z, float biasX, float biasY, float biasZ, int accuracy, int sensorType, long timestamp, long elapsedTime);

    void SetMagnetometerData(float x, float y, float z, float biasX, float biasY, float biasZ, int accuracy, int sensorType, long timestamp, long elapsedTime);

    void SetNetworkStateAndFilePath(String filePath, boolean networkAvailable);

    void SetNmeaData(String nmea, long timestamp, long elapsedTime);

    void SetPosData(int sourceType, boolean hasFix, double latitude, double longitude, float accuracy, float bearing, double altitude, int satelliteCount, long gpsTime, float speed, float bearingAccuracy, float speedAccuracy, float verticalAccuracy, int coordinateType, long timestamp, long elapsedTime, int flags, boolean isMock);

    void SetRotationData(float[] rotationVector, long timestamp, long elapsedTime);

    void SetThermoData(float temperature, long timestamp, long elapsedTime);

    void addLocationObserver(LocationObserver locationObserver);

    /**
     * This overload takes the navigation type and an array of start points. The shorter overload
     * below takes only the end point, way points and strategy, so the caller supplies no start.
     */
    int calculateRoute(int naviType, NaviPoint[] startPoints, NaviPoint endPoint, NaviPoint[] wayPoints, int pathStrategy);

    int calculateRoute(NaviPoint endPoint, NaviPoint[] wayPoints, int pathStrategy);

    /**
     * Paths are addressed here by a long pathId, as in the deprecated selectPathID and
     * getSelectedPathID. selectRouteID and getSelectedRouteID use String route ids instead.
     */
    void changeNaviPathToMainPath(long pathId);

    void destroy();

    int getBroadcastMode();

    int getDataServerVersion();

    @Deprecated
    String getEngineId();

    int getEngineMode();

    long[] getLaneInOutLinkId();

    NaviConfig getNaviConfig();

    String getNaviEngineVersion();

    @Deprecated
    NaviInfo getNaviInfo();

    NaviPath[] getNaviPath();

    @Deprecated
    String getNaviSessionId();

    int getNaviType();

    NaviVersionInfos getNaviVersionInfos();

    int getPathStrategy();

    @Deprecated
    long getSelectedPathID();

    String getSelectedRouteID();

    String[] getStartNaviRouteIds();

    PathTrafficInfo getTrafficInfo(long pathId);

    String getVersion();

    /**
     * The NaviConfig given here can be replaced later through setNaviConfig and read through
     * getNaviConfig.
     */
    void init(Context context, NaviConfig naviConfig, NaviObserver naviObserver, NaviLocationObserver naviLocationObserver);

    boolean isHasNaviError();

    boolean isMultiPathsNaviMode();

    boolean isNativeDestroy();

    boolean isUseExtraGPSData();

    void onLowMemory();

    void pauseNavi();

    void playCustomTTS(SoundInfo soundInfo);

    boolean playNaviManual();

    int reCalcRouteWithPrefer(int prefer);

    int refreshRoute();

    void removeLocationObserver(LocationObserver locationObserver);

    void resumeNavi();

    /**
     * Deprecated and keyed by a long pathId; selectRouteID below selects by a String routeId.
     */
    @Deprecated
    void selectPathID(long pathId);

    void selectRouteID(String routeId);

    void setAppInfo(Map<String, Object> map);

    void setBikeInfo(BikeInfo bikeInfo);

    void setBroadcastMode(int broadcastMode);

    void setCarInfo(CarInfo carInfo);

    void setDynamicObserver(NaviDynamicObserver naviDynamicObserver);

    void setEngineMode(int engineMode);

    void setExtraRequestInfo(Map<String, String> map);

    void setHornConfig(String key, boolean enable, String config);

    void setIsUseExtraGPSData(boolean useExtraGPSData);

    void setMultiPathsNaviMode(boolean multiPathsNaviMode);

    void setNaviConfig(NaviConfig naviConfig);

    void setNaviTime(long naviTime);

    /**
     * Hands back a result for a requestId with an error code, a status code and raw bytes. The
     * playback variant also takes the request bytes and returns a boolean.
     */
    void setNetworkCallback(int requestId, int errorCode, int statusCode, byte[] data);

    boolean setNetworkCallbackForPlayback(int requestId, byte[] requestData, int statusCode, byte[] responseData);

    void setPlayCamera(boolean playCamera);

    void setPlayCityInfo(boolean playCityInfo);

    void setPlayLaneInfo(boolean playLaneInfo);

    /**
     * Spelled with a lower-case i in Safetyinfo; implementations and callers must use exactly this
     * name.
     */
    void setPlaySafetyinfo(boolean playSafetyInfo);

    void setPlayTraffic(boolean playTraffic);

    void setPlaybackObserver(NaviPlaybackObserver naviPlaybackObserver);

    void setPvaLocationObserver(PvaLocationObserver pvaLocationObserver);

    void setSDKTtsFree(boolean sdkTtsFree);

    void setShowLaneInfo(boolean showLaneInfo);

    void setShowRoadImage(boolean showRoadImage);

    /**
     * naviType is an int here, as in the first calculateRoute overload and getNaviType.
     */
    void startNavi(int naviType);

    void stopNavi();

    void switchParallelRoad(int roadType);

    void testJniCrash();

    void updateDynamicBundle(DynamicBundle dynamicBundle);

    void updateEtaTraffic();

    /**
     * Takes a LocationInfo, the same model type that NaviObserver.onLocation delivers.
     */
    void updateLocation(LocationInfo locationInfo);
}
