/*
 * Runs a four-state extended Kalman filter over incoming location fixes and combines it with jump,
 * speed, accuracy and GNSS-quality rules to decide whether each fix is a drifting point.
 * filterLocation is the entry point. It either seeds the filter through initialize, or runs
 * predict, setMeasurementNoise and correct in that order and then compares the filtered position
 * with the observed one. All filter matrices, the map origin and the previous verdict live in
 * static fields, so every caller shares one filter whose state carries over from call to call.
 * Each verdict and its reason go into the caller's locInfo JSON, and the pass and bad streak
 * counters are kept in the FusionContext.
 */
package com.meituan.android.common.locate.fusionlocation.strategy;

import android.util.Pair;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.FusionContext;
import com.meituan.android.common.locate.fusionlocation.controller.FusionController;
import com.meituan.android.common.locate.fusionlocation.featues.FeatureMap;
import com.meituan.android.common.locate.fusionlocation.featues.SensorFeatureStore;
import com.meituan.android.common.locate.fusionlocation.matrix.Matrix;
import com.meituan.android.common.locate.fusionlocation.utils.GeoUtils;
import com.meituan.android.common.locate.fusionlocation.utils.NumberUtils2;
import com.meituan.android.common.locate.platform.logs.BadPointLogger;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.reporter.LocateConfig;
import com.meituan.android.common.locate.util.LocationUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 融合定位Mars卡尔曼滤波器算法
 */
public class KalmanLocationFilter {

    /**
     * Row vector [x, y, theta, v]. x and y are the planar offset from the origin set by
     * initialize, theta is the heading in radians measured from east toward north, and v is the
     * speed from MtLocation.getVelocity.
     */
    private static Matrix stateVector = new Matrix(1,4); // 状态向量

    /**
     * predict assigns the stateVector reference here and then edits it, so the prediction is
     * written into the current state object itself rather than into a copy.
     */
    private static Matrix predictedState = new Matrix(1,4); //预测状态向量

    /**
     * setMeasurementNoise fills this from the current fix in the same layout as stateVector. The
     * heading and speed entries are set to 0 when those components are not observed.
     */
    private static Matrix measurement = new Matrix(1,4); // 观测向量

    /**
     * Jacobian of the motion model. predict resets it to identity indoors. Outdoors predict writes
     * only the four entries linking position to heading and speed, and the diagonal stays at 1.
     */
    private static Matrix transitionMatrix = Matrix.identity(4,4); // 状态转移矩阵

    /**
     * Holds the predicted covariance after predict and the corrected one after correct. initialize
     * reseeds it.
     */
    private static Matrix covariance = Matrix.identity(4, 4); // 协方差矩阵

    private static Matrix predictedCovariance = Matrix.identity(4, 4); // 预测的协方差矩阵

    /**
     * Process noise Q, set by initialize and added on every predict.
     */
    private static Matrix processNoise = Matrix.identity(4, 4); // 过程噪声

    /**
     * H starts as identity. Its heading and speed diagonal entries are set to 0 for fixes outside
     * category mars, so those components are not observed.
     */
    private static Matrix measurementMatrix = Matrix.identity(4, 4); // 测量转换矩阵

    /**
     * R is diagonal and rebuilt on every call to setMeasurementNoise.
     */
    private static Matrix measurementNoise = Matrix.identity(4, 4); // 观测噪声协方差矩阵

    /**
     * Milliseconds between the current and previous fix. It keeps its old value when the context
     * has no earlier fix time, and predict divides it by 1000 to get seconds.
     */
    public static long timeIntervalMs = 1000L; //时间间隔,初始为1s

    //GPS观测噪音系数
    private static long accuracyFactor = 10L;

    //上一个点是不是飘点
    public static boolean lastBadPoint = false;

    //当前点是不是飘点
    public static boolean isBadPoint = false;

    //当前点距上一个点的时间间隔是否超过30秒
    public static boolean hasLongTimeGap = false;

    //判定点处于飘点还是非飘点原因
    public static String reason = "默认非飘点";

    //判别卡点门限
    private static double gnssIndoorThreshold = LocateConfig.getInstance(AppContextHolder.getContext()).getGnssIndoorThreshold();

    /**
     * These thresholds are read from LocateConfig once, when the class is loaded, so later config
     * changes are not picked up by these fields.
     */
    private static double gnssOutdoorThreshold = LocateConfig.getInstance(AppContextHolder.getContext()).getGnssOutdoorThreshold();

    /**
     * A fix outside category mars whose accuracy is at or above this value is marked bad.
     */
    private static int networkAccThreshold = LocateConfig.getInstance(AppContextHolder.getContext()).getNetworkAccThreshold();

    /**
     * Indoor jump-speed limit for fixes outside category mars. The next field is the limit for
     * mars fixes.
     */
    private static double indoorNetworkSpeed = LocateConfig.getInstance(AppContextHolder.getContext()).getIndoorNetworkSpeedThreshold();

    private static double indoorGpsSpeed = LocateConfig.getInstance(AppContextHolder.getContext()).getIndoorGpsSpeedThreshold();

    /**
     * Limits on the distance between the filtered position and the observed fix. This one applies
     * indoors and the next one outdoors.
     */
    private static double indoorDistance= LocateConfig.getInstance(AppContextHolder.getContext()).getIndoorDistanceThreshold();

    private static double outdoorDistance= LocateConfig.getInstance(AppContextHolder.getContext()).getOutdoorDistanceThreshold();

    /**
     * 描述:校正/更新步骤
     */
    public static void correct(){
        // Innovation y = z − x·H on row vectors. covariance already holds the predicted value from
        // predict, so this must run after predict and setMeasurementNoise.
        Matrix residual = measurement.minus(stateVector.times(measurementMatrix)); // 残差
        // 航向角残差归一到[-π, π]
        residual.set(0,2, residual.get(0,2) > Math.PI ? residual.get(0,2)-2*Math.PI : residual.get(0,2));
        // A single ±2π step is applied in each direction. For example, a measured 3.0 rad against
        // a state of −3.0 rad gives a residual of 6.0, which becomes about −0.28.
        residual.set(0, 2, residual.get(0,2) < -Math.PI ? residual.get(0,2)+2*Math.PI : residual.get(0,2));

        // Gain K = P·Hᵀ·(H·P·Hᵀ + R)⁻¹. Where an entry of R is 1e15 or 1e30, the matching gain is
        // close to 0, so that component of the fix barely moves the state.
        Matrix K = covariance.times(measurementMatrix.transpose()).times(measurementMatrix.times(covariance).times(measurementMatrix.transpose()).plus(measurementNoise).inverse()); // 卡尔曼增益

        // The gain can push the heading outside its normalized range, so the heading is wrapped
        // again after the update.
        stateVector = stateVector.plus(residual.times(K));
        // 输出结果
        stateVector.set(0, 2, GeoUtils.normalizeAngle(stateVector.get(0,2)));//航向角纠正

        Matrix I = Matrix.identity(4,4);
        // Joseph-form update (I−KH)·P·(I−KH)ᵀ + K·R·Kᵀ. It keeps the covariance symmetric and
        // positive semi-definite better than the short form (I−KH)·P.
        covariance = (I.minus(K.times(measurementMatrix))).times(covariance).times((I.minus(K.times(measurementMatrix))).transpose()).plus(K.times(measurementNoise).times(K.transpose()));
    }


    /**
     * 描述:初始化卡尔曼滤波器
     */
    public static void initialize(MtLocation location, FusionContext fusionContext){
        // The fix used for seeding becomes the origin of the local plane. Every later xy
        // conversion, and the conversion back to latitude and longitude in filterLocation, is
        // relative to it, so reinitializing moves the origin.
        originLat = location.getLat();//获取地图原点——纬度Lat
        originLon = location.getLon();//获取地图原点——经度Lon

        //初始化状态量,先验状态向量(点P·状态向量)
        stateVector.set(0,0, 0);
        stateVector.set(0,1,0);
        // Converts a compass heading in degrees (clockwise from north) to a math angle
        // (counter-clockwise from east). A heading of 90° gives π/2 − π/2 = 0, and a heading of 0°
        // gives π/2.
        stateVector.set(0,2,GeoUtils.normalizeAngle(Math.PI/2-GeoUtils.toRadians(location.getHeading())));//北天东转东天北角单位rad
        stateVector.set(0,3,location.getVelocity());
        // Shares the same object as stateVector, not a copy.
        predictedState = stateVector;

        //初始化后验状态协方差矩阵
        covariance = Matrix.identity(4,4);
        // Large initial variances (500² on position, π² on heading, 50² on speed) let the first
        // corrections follow the measurements closely.
        covariance.set(0,0,500*500);
        covariance.set(1,1,500*500);
        covariance.set(2,2,Math.PI*Math.PI);
        covariance.set(3,3,50.0*50.0);
        predictedCovariance = covariance;

        // 初始化过程噪声
        processNoise = Matrix.identity(4, 4);
        // Q adds 8² on x, y and speed and (π/4)² on heading at every predict. This keeps the
        // covariance from collapsing between fixes.
        processNoise.set(0,0,8*8);
        processNoise.set(1,1,8*8);
        processNoise.set(2,2,Math.PI*Math.PI/16);
        processNoise.set(3,3,8*8);
    }

    /**
     * 描述:根据当前更新,设置观测值噪音
     */
    public static void setMeasurementNoise(MtLocation location, boolean isIndoor, String motionState, FusionContext fusionContext){

        //根据当前更新法则更新状态向量
        Pair xyPair = GeoUtils.latLonToXy(location.getLat(),location.getLon(),originLat,originLon,0.0);
        // The measurement uses the same frame and layout as stateVector and is built around the
        // origin set by initialize.
        measurement.set(0, 0, (Double) xyPair.first);
        measurement.set(0, 1, (Double) xyPair.second);
        measurement.set(0, 2, GeoUtils.normalizeAngle(Math.PI/2-GeoUtils.toRadians(location.getHeading())));//极坐标北天东系转至东天北直角系，角度单位为rad
        measurement.set(0, 3, location.getVelocity());

        // H and R restart from identity on every call, so nothing carries over from the previous
        // fix. The branches below only overwrite diagonal entries.
        measurementMatrix = Matrix.identity(4, 4);
        measurementNoise = Matrix.identity(4, 4);
        if (isIndoor){
            //初始化方案
            if(!"mars".equals(location.getCategory())) {
                // For indoor fixes outside category mars, heading and speed are removed by setting
                // the H entry and the measured value to 0 and giving them variance 1e15. Only
                // position is observed, with variance 50².
                measurementNoise.set(0, 0, 50.0 * 50.0);
                measurementNoise.set(1, 1, 50.0 * 50.0);
                measurementMatrix.set(2, 2, 0.0);
                measurement.set(0, 2, 0.0);
                measurementNoise.set(2, 2, 1.0E15);
                measurementMatrix.set(3, 3, 0.0);
                measurement.set(0, 3, 0.0);
                measurementNoise.set(3, 3, 1.0E15);
            }else{
                if (FusionController.getInstance().isGnssFeatureEnabled()) {
                    // Position variance is acc² times the GNSS status score, or times
                    // accuracyFactor (10) when the score is absent. For example, acc 8 and score 2
                    // give 128.
                    measurementNoise.set(0, 0, location.getAcc() * location.getAcc() * NumberUtils2.asDouble(FeatureMap.getFeatures().get("gnssStatusScore"), (double) accuracyFactor));
                    measurementNoise.set(1, 1, location.getAcc() * location.getAcc() * NumberUtils2.asDouble(FeatureMap.getFeatures().get("gnssStatusScore"), (double) accuracyFactor));
                }else {
                    measurementNoise.set(0, 0, location.getAcc() * location.getAcc() * accuracyFactor);
                    measurementNoise.set(1, 1, location.getAcc() * location.getAcc() * accuracyFactor);
                }
                // Heading variance π² and speed variance 500² make these two observations weak for
                // indoor mars fixes.
                measurementNoise.set(2, 2, Math.PI * Math.PI);
                measurementNoise.set(3, 3, 500.0 * 500.0);
            }

            //静止但速度较大时,不信任速度观测
            if("静止".equals(motionState) && location.getVelocity() > 3){
                // Applies to every indoor fix, whatever its category. If the motion state is 静止
                // and speed exceeds 3, the speed reading becomes 0 with variance 1e15 and position
                // variance becomes 50². Otherwise, if speed exceeds 5, position variance widens to
                // 500² and speed is dropped with variance 1e30.
                measurementNoise.set(0, 0, 50.0 * 50.0);
                measurementNoise.set(1, 1, 50.0 * 50.0);
                measurement.set(0, 3, 0.0);
                measurementNoise.set(3, 3, 1.0E15);
            }else if(location.getVelocity() > 5){
                measurementNoise.set(0, 0, 500.0 * 500.0);
                measurementNoise.set(1, 1, 500.0 * 500.0);
                measurement.set(0, 3, 0.0);
                measurementNoise.set(3, 3, 1.0E30);
            }
        }else{
            if(!"mars".equals(location.getCategory())) {
                // Outdoors, a fix outside category mars gets 500² position variance and no heading
                // or speed observation.
                measurementNoise.set(0, 0, 500.0 * 500.0);
                measurementNoise.set(1, 1, 500.0 * 500.0);
                measurementMatrix.set(2, 2, 0.0);
                measurement.set(0, 2, 0.0);
                measurementNoise.set(2, 2, 1.0E15);
                measurementMatrix.set(3, 3, 0.0);
                measurement.set(0, 3, 0.0);
                measurementNoise.set(3, 3, 1.0E15);
            }else{
                // Only a score of 3 or below takes this branch, and the score itself then scales
                // the position variance. A missing score defaults to 10, which fails the test and
                // falls through to the else branch.
                if (FusionController.getInstance().isGnssFeatureEnabled() && NumberUtils2.asDouble(FeatureMap.getFeatures().get("gnssStatusScore"), (double) accuracyFactor)<= 3) {
                    measurementNoise.set(0, 0, location.getAcc() * location.getAcc() * NumberUtils2.asDouble(FeatureMap.getFeatures().get("gnssStatusScore"), (double) accuracyFactor));
                    measurementNoise.set(1, 1, location.getAcc() * location.getAcc() * NumberUtils2.asDouble(FeatureMap.getFeatures().get("gnssStatusScore"), (double) accuracyFactor));
                    // At speeds of 3 or more, a fixed small heading variance and a speed variance
                    // of 3² are used. Slower fixes get π² on heading and 10² on speed.
                    measurementNoise.set(2, 2, location.getVelocity()>=3? 0.12184696791468343:Math.PI * Math.PI);
                    measurementNoise.set(3, 3, location.getVelocity()>=3? 3.0 * 3.0 : 10.0 * 10.0);
                }else {
                    // Without a qualifying score, the variance is acc²·accuracyFactor/2. For
                    // example, acc 10 gives 100·10/2 = 500.
                    measurementNoise.set(0, 0, location.getAcc() * location.getAcc() * accuracyFactor / 2);
                    measurementNoise.set(1, 1, location.getAcc() * location.getAcc() * accuracyFactor / 2);
                    measurementNoise.set(2, 2, location.getVelocity()>=3? 0.12184696791468343:Math.PI * Math.PI / 2);
                    measurementNoise.set(3, 3, location.getVelocity()>=3? 3.0 * 3.0 : 10.0 * 10.0);
                }
            }
        }


        // For mars fixes with the GNSS feature enabled, this block runs after the indoor/outdoor
        // branches. It overwrites all four diagonal entries of R but leaves measurement and H as
        // set above.
        if("mars".equals(location.getCategory())){
            // Fewer than four used satellites selects the looser values. A missing count defaults
            // to 0 and also counts as fewer than four. Position gets acc²·10, heading π²/4 or a
            // fixed value, and speed 10² or 50².
            if (FusionController.getInstance().isGnssFeatureEnabled()&&NumberUtils2.asInt(FeatureMap.getFeatures().get("usedGpsSateCount"), 0)<4) {
                measurementNoise.set(0, 0, location.getAcc() * location.getAcc() * accuracyFactor);
                measurementNoise.set(1, 1, location.getAcc() * location.getAcc() * accuracyFactor);
                measurementNoise.set(2, 2, location.getVelocity()>=3? 0.27415567780803773:Math.PI * Math.PI /4);
                measurementNoise.set(3, 3, location.getVelocity()>=3? 10.0 * 10.0 :50.0 * 50.0);
            }else if(FusionController.getInstance().isGnssFeatureEnabled()){
                // Otherwise the values match the outdoor fallback branch, with acc²·5 on position.
                measurementNoise.set(0, 0, location.getAcc() * location.getAcc() * accuracyFactor/2);
                measurementNoise.set(1, 1, location.getAcc() * location.getAcc() * accuracyFactor/2);
                measurementNoise.set(2, 2, location.getVelocity()>=3? 0.12184696791468343:Math.PI * Math.PI / 2);
                measurementNoise.set(3, 3, location.getVelocity()>=3? 3.0 * 3.0 : 10.0 * 10.0);
            }
        }

    }



    /**
     * 预测
     */
    public static void predict(boolean isIndoor){

        // 预测状态向量和协方差矩阵
        if (isIndoor){
            // predictedState is the same object as stateVector, so dividing speed by ten changes
            // the stored state directly. For example, 4 becomes 0.4, and repeated indoor
            // predictions keep shrinking it. With F set to identity, position is held and only Q
            // inflates the covariance.
            predictedState = stateVector;
            predictedState.set(0,3, predictedState.get(0,3)/10);//室内速度降为十分之一
            transitionMatrix = Matrix.identity(4,4);
        }else{//按航向和速度做状态转移
            predictedState = stateVector;
            //更新状态向量
            double x = predictedState.get(0,0);
            double y = predictedState.get(0,1);
            double theta = predictedState.get(0,2);
            double v = predictedState.get(0,3);

            // Constant-velocity step along the heading, with the interval converted to seconds.
            // For example, v = 5, theta = 0 and 2000 ms move x by 10 and leave y unchanged.
            predictedState.set(0,0,x+timeIntervalMs*v*Math.cos(theta)/1000);//匀速直线运动
            predictedState.set(0,1,y+timeIntervalMs*v*Math.sin(theta)/1000);//匀速直线运动

            // Partial derivatives of the new x and y with respect to theta and v. They are
            // evaluated at the theta and v read before the step.
            transitionMatrix.set(0,2,-Math.sin(theta)*v*timeIntervalMs/1000);
            transitionMatrix.set(0,3,timeIntervalMs*Math.cos(theta)/1000);
            transitionMatrix.set(1,2,Math.cos(theta)*v*timeIntervalMs/1000);
            transitionMatrix.set(1,3,timeIntervalMs*Math.sin(theta)/1000);
        }

        // P⁻ = F·P·Fᵀ + Q, in the column-vector convention.
        predictedCovariance = (transitionMatrix.times(covariance).times(transitionMatrix.transpose())).plus(processNoise);

        //更新输出状态
        stateVector = predictedState;
        // covariance now holds the prediction, which correct reads as its prior.
        covariance = predictedCovariance;

    }

    /**
     * 描述:卡尔曼滤波算法判定是否飘点
     */
    public static boolean filterLocation(MtLocation location, Boolean isIndoor, JSONObject locInfo, FusionContext fusionContext){
        // An invalid coordinate is reported as bad at once, without touching the filter, the flags
        // or the counters.
        if(!LocationUtils.isValidLatLon(location)){
            return true;
        }
        hasLongTimeGap = false;
        isBadPoint = false;
        reason = "默认非飘点";

        try {
            if(fusionContext.lastLocationTime != 0){
                // The interval is refreshed only when a previous fix time exists. For example, 45
                // 000 ms exceeds 30 s and sets hasLongTimeGap.
                timeIntervalMs = fusionContext.currentLocationTime - fusionContext.lastLocationTime;
                locInfo.put("时间间隔",timeIntervalMs);//取出相邻两次定位的时间间隔
                hasLongTimeGap = timeIntervalMs>30*1000 ? true : false;//是否时隔很久前的定位点
            }

            // A repeated timestamp means the same fix again. The previous verdict is returned
            // without running the filter or changing the counters, which also keeps a zero
            // interval out of the speed calculation below.
            if (fusionContext.currentLocationTime == fusionContext.lastLocationTime) {
                reason = "和上一个点为同一个点";
                locInfo.put("当前点是否飘点", lastBadPoint);
                locInfo.put("判断原因", reason);
                return lastBadPoint;
            }

            // The first fix, or one arriving more than 30 s after the last, reseeds the filter at
            // that fix and is accepted as a pass.
            if(fusionContext.locationCount == 1 || hasLongTimeGap){  //后台返回必更新
                initialize(location, fusionContext);
                if (hasLongTimeGap) {
                    reason = "放-后台返回,距上一个点:" +  NumberUtils2.formatValue(Double.valueOf((double)timeIntervalMs/1000)) + "s";
                } else {
                    reason = "放-主流程首点冷启动";
                }
                locInfo.put("当前点是否飘点", isBadPoint);
                locInfo.put("判断原因", reason);
                lastBadPoint = isBadPoint;
                fusionContext.continuousPassCount++;
                fusionContext.continuousBadCount = 0;
                return isBadPoint;
            }

            // The motion state comes from the sensor feature store and is an empty string when
            // absent.
            String strMotionState = NumberUtils2.asString(SensorFeatureStore.getFeatures().get("motionState"), "");
            locInfo.put("动静", strMotionState);
            //室内静止判定
            boolean isIndoorStatic = "静止".equals(strMotionState) && isIndoor;
            locInfo.put("室内静止", isIndoorStatic);

            //预测下一个状态量并获取预测状态协方差矩阵
            predict(isIndoor);

            //计算前后点距离,速度
            double distanceGap = 0;
            // The distance to fusionContext.lastLocation is measured only when lastFusedLocation
            // is set. Otherwise distanceGap and speedGap stay 0.
            if (fusionContext.lastFusedLocation != null){
                distanceGap =  GeoUtils.distance(location.getLat(),location.getLon(),
                        fusionContext.lastLocation.getLat(), fusionContext.lastLocation.getLon());
            }
            // Jump speed between consecutive fixes. For example, 30 over 1500 ms gives
            // 30/1500·1000 = 20, which trips the 20 m/s rule if the last point passed.
            double speedGap = distanceGap/timeIntervalMs*1000.0;

            double locationAcc = location.getAcc();

            //更新获取测量值噪声协方差矩阵
            setMeasurementNoise(location,isIndoor,strMotionState,fusionContext);

            locInfo.put("前后点距离", NumberUtils2.formatValue(Double.valueOf(distanceGap)));//取出相邻两次定位的距离
            locInfo.put("前后点速度", NumberUtils2.formatValue(Double.valueOf(speedGap)));//取出相邻两次定位的速度
            locInfo.put("观测精度", NumberUtils2.formatValue(Double.valueOf(locationAcc)));


            //融合定位结果判定
            //开始卡尔曼滤波算法,更新获得当前时刻的状态向量
            correct();
            // The filtered state is mapped back to latitude and longitude around the same origin,
            // so its distance to the raw fix can be measured.
            Pair linglatPair = GeoUtils.xyToLatLon(stateVector.get(0,0),stateVector.get(0,1),originLat,originLon,0.0);
            double mFusionMarsLat = (Double) linglatPair.first;
            double mFusionMarsLon = (Double) linglatPair.second;
            double kfUpdateAndObserveDistance = GeoUtils.distance(mFusionMarsLat,mFusionMarsLon,
                    location.getLat(),location.getLon());
            locInfo.put("mFusionMarsLat", NumberUtils2.formatCoordinate(Double.valueOf(mFusionMarsLat)));//滤波后的纬度
            locInfo.put("mFusionMarsLon", NumberUtils2.formatCoordinate(Double.valueOf(mFusionMarsLon)));//滤波后的经度
            locInfo.put("kfUpdateAndObserveDistance", NumberUtils2.formatValue(Double.valueOf(kfUpdateAndObserveDistance)));

            // The rules are checked in order, and only the first match sets isBadPoint and reason.
            // The first two compare the filtered-versus-observed distance with the config
            // thresholds.
            if (!isIndoor && kfUpdateAndObserveDistance >= outdoorDistance) {
                isBadPoint = true;
                reason = "卡-室外预测和观测距离" + NumberUtils2.formatValue(kfUpdateAndObserveDistance) + "ge" + outdoorDistance + "米";
            }else if (isIndoor && kfUpdateAndObserveDistance >= indoorDistance) {
                isBadPoint = true;
                reason = "卡-室内预测和观测距离" + NumberUtils2.formatValue(kfUpdateAndObserveDistance) + "ge" + indoorDistance + "米";
            }else if(locationAcc >= networkAccThreshold && !"mars".equals(location.getCategory())) {
                isBadPoint = true;
                reason = "卡-network-acc"+NumberUtils2.formatValue(locationAcc)+"-ge"+networkAccThreshold;
            }else if(speedGap >= 20 && !lastBadPoint) {
                isBadPoint = true;
                reason = "卡-前后两点间speed"+ NumberUtils2.formatValue(speedGap) + "-ge20m/s";
            }else if(distanceGap >= 20 && timeIntervalMs < 1000)  {
                isBadPoint = true;
                reason = "卡-前后两点间dis"+NumberUtils2.formatValue(distanceGap)+"-ge20米";
            }else if(isIndoor && speedGap >= 5 && !lastBadPoint)  {
                isBadPoint = true;
                reason = "卡-室内点speed-ge5m/s";
            }else if("mars".equals(location.getCategory()) && Math.abs(speedGap-location.getVelocity()) >= 5)  {
                isBadPoint = true;
                reason = "卡-前后两点间speed和gps速度差异-ge5m/s";
            }else if(isIndoor && speedGap >= indoorNetworkSpeed
                    && !"mars".equals(location.getCategory())) {
                isBadPoint = true;
                reason = "卡-室内网络点speed-ge15m/s";
            }else if(isIndoor && speedGap >= indoorGpsSpeed
                    && "mars".equals(location.getCategory()))  {
                isBadPoint = true;
                reason = "卡-室内gps点speed-ge20m/s";
            }

            //放点,仅主流程触发
            if("mars".equals(location.getCategory()) && !isBadPoint){
                if (FusionController.getInstance().isGnssFeatureEnabled()) {
                    HashMap<String, Object> strongFenceFeatures = FeatureMap.getFeatures();
                    //GNSS特征
                    int totalGPSSatelliteCount = NumberUtils2.asInt(strongFenceFeatures.get("totalSateCount"), 0);
                    long gnssTime = NumberUtils2.asLong(strongFenceFeatures.get("gnssStatusTimeStamp"), 0L);
                    double gnssScore = NumberUtils2.asDouble(strongFenceFeatures.get("gnssStatusScore"), 10D);
                    locInfo.put("gnssStatusScore", NumberUtils2.formatValue(Double.valueOf(gnssScore)));
                    if (totalGPSSatelliteCount > 0 && System.currentTimeMillis() - gnssTime <= 10000L) {//gnss可用,且来源于最近10秒
                        //室内室外判定, 非室内gnss条件更严格
                        if (isIndoor) {
                            // A score at or below the indoor (or, in the next branch, outdoor)
                            // config threshold passes with a reason. A higher score marks the
                            // point bad.
                            if (gnssScore <= gnssIndoorThreshold) {
                                reason = "放-室内gnss" + NumberUtils2.formatValue(gnssScore) + "-le" + gnssIndoorThreshold;
                            } else {
                                isBadPoint = true;
                                reason = "卡-室内gnss" + NumberUtils2.formatValue(gnssScore) + "-gt" + gnssIndoorThreshold;
                            }
                        } else {
                            if (gnssScore <= gnssOutdoorThreshold) {
                                reason = "放-室外gnss" + NumberUtils2.formatValue(gnssScore) + "-le" + gnssOutdoorThreshold;
                            } else {
                                isBadPoint = true;
                                reason = "卡-室外gnss" + NumberUtils2.formatValue(gnssScore) + "-gt" + gnssOutdoorThreshold;
                            }
                        }
                    }
                }
            }



            //放点，步行和驾车类场景不卡点
            if("mars".equals(location.getCategory()) && fusionContext.travelMode != -1){
                // Whenever travelMode is not −1, every mars fix is accepted. This overrides all
                // the rules above, including the GNSS check.
                isBadPoint = false;
                reason = "放-驾车或步行";
            }

            // A bad point resets the pass streak and increases the bad streak. When the bad streak
            // reaches the configured maximum, that point is released as a pass and the bad streak
            // restarts. With a maximum of 60, the 60th consecutive bad point passes.
            if (isBadPoint) {
                fusionContext.continuousPassCount = 0;
                fusionContext.continuousBadCount++;
                BadPointLogger.logBadPoint(location, "bad_point","");
                if (fusionContext.continuousBadCount >= LocateConfig.getInstance(AppContextHolder.getContext()).getMaxContinuousBadPoints()) {
                    isBadPoint = false;
                    reason = "放-主流程连续卡点>60";
                    fusionContext.continuousPassCount++;
                    fusionContext.continuousBadCount = 0;
                }
            }else{
                fusionContext.continuousPassCount++;
                fusionContext.continuousBadCount = 0;
            }
            // Stored for the next call. It gates the jump-speed rules and is what a repeated
            // timestamp returns.
            lastBadPoint = isBadPoint;
            locInfo.put("连续放点个数",fusionContext.continuousPassCount);
            locInfo.put("连续卡点个数",fusionContext.continuousBadCount);
            locInfo.put("当前点是否飘点",isBadPoint);
            locInfo.put("判断原因",reason);
            return isBadPoint;
        }
        catch (Exception e){
            // On an exception the verdict reached so far is returned. lastBadPoint, the counters
            // and locInfo may not reflect this point, and the filter may be partly updated.
            BadPointLogger.logError("fusionLocation:"+e.getMessage());
            return isBadPoint;
        }
    }


    //北天东获取Mars默认原点Lat、Lon
    private static double originLat;
    /**
     * Origin of the local plane. It is 0 until initialize runs and is replaced on each
     * reinitialization.
     */
    private static double originLon;


}
