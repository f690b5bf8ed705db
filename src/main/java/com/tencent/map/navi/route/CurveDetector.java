/*
 * Finds curved stretches in route polylines and stores them on each Route. detectCurves walks
 * consecutive point triples and opens a segment when the heading changes by 5 degrees or more. It
 * accumulates turn angle and length, and closes the segment when more than 50 of near-straight
 * distance follows or the turn direction flips. filterCurves then keeps only sharp, long, tight
 * curves. turnAngle and signedTurnAngle share the heading-difference math, one returning its
 * magnitude and the other keeping the sign.
 */
package com.tencent.map.navi.route;

import com.tencent.map.ama.data.route.CurveSegment;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.naviutil.locationPairs;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/**
 * 弯道检测类。
 */
public class CurveDetector {

    /**
     * Overwrites curveSegments on every route in place; a null list is ignored.
     */
    public static void applyCurveSegments(ArrayList<Route> routes) {
        if (routes == null) {
            return;
        }
        // 检测弯道段
        for (Route route : routes) {
            ArrayList<LatLng> points = route.points;
            route.curveSegments = filterCurves(points);
        }
    }

    private static ArrayList<CurveSegment> filterCurves(ArrayList<LatLng> originPoints) {
        ArrayList<CurveSegment> curves = detectCurves(originPoints);
        ArrayList<CurveSegment> result = new ArrayList<>();
        // A curve is kept only if it turns at least 60 degrees in total, is at least 50 long and
        // has a radius of at most 200. For example, 90 degrees over 120 gives radius 120*180/π/90
        // ≈ 76 and passes.
        for (CurveSegment cur : curves) {
            //去掉转弯角度小于XX度，曲率半径大于XX米的弯道
            if (cur.getCurveChangeAngle() < 60 || cur.getCurveLength() < 50 || cur.getCurveRadius() > 200)
                continue;
            result.add(cur);
        }
        return result;
    }

    public static ArrayList<CurveSegment> detectCurves(ArrayList<LatLng> originPoints) {
        ArrayList<CurveSegment> curveSegments = new ArrayList<>();

        // The loop runs while i < size-3, so a list of fewer than four points yields an empty
        // result.
        int lineCount = originPoints.size();
        LatLng start, mid, end;
        double angle, lastAngle = 0, dis, roadLen = 0;
        CurveSegment curveSegment = new CurveSegment();
        int i = 0, countC = 0;
        boolean bStart = false;
        for (i = 0; i < lineCount - 3; ) {
            start = originPoints.get(i);
            mid = originPoints.get(i + 1);
            end = originPoints.get(i + 2);
            angle = turnAngle(start, mid, end);
            dis = locationPairs.distance(originPoints.get(i), originPoints.get(i + 1));
            // Near-straight step: outside a curve it is skipped, and inside one it counts toward
            // the straight run that may end the curve.
            if (Math.abs(angle) < 5) {//夹角变化小于5度时
                if (bStart) {
                    dis = locationPairs.distance(originPoints.get(i + 1), originPoints.get(i + 2));
                    roadLen = roadLen + dis;
                    countC++;
                    // Once the near-straight run exceeds 50, the curve ends where that run began;
                    // for example, i=20 and countC=3 give straightStart=18.
                    if (roadLen > 50) {  //认为是直线了
                        int straightStart = i - countC + 1;
                        curveSegment.setTo(straightStart);
                        // Only segments spanning more than 8 point indices are recorded; shorter
                        // ones are discarded.
                        if (curveSegment.getTo() - curveSegment.getFrom() > 8) { //点数多的才认为有可能是真正低的弯
                            // 去掉直线部分的长度
                            for (int j = i + 1; j > straightStart; j--) {
                                dis = locationPairs.distance(originPoints.get(j), originPoints.get(j - 1));
                                curveSegment.setCurveLength(curveSegment.getCurveLength() - dis);
                            }
                            // Radius is arc length divided by the turn in radians
                            // (length*180/π/angle); the guard skips near-zero angles so there is
                            // no division by zero.
                            if (curveSegment.getCurveChangeAngle() > 1.0E-05f) {
                                curveSegment.setCurveRadius(curveSegment.getCurveLength() * 180.0f / Math.PI / curveSegment.getCurveChangeAngle());
                            }
                            curveSegments.add(curveSegment);
                        }
                        curveSegment = new CurveSegment();
                        bStart = false;
                        roadLen = 0;
                        countC = 0;
                    } else {
                        // While the run is still 50 or less, the straight step stays part of the
                        // curve, adding its small angle and its length.
                        curveSegment.setCurveChangeAngle(curveSegment.getCurveChangeAngle() + angle);
                        curveSegment.setCurveLength(curveSegment.getCurveLength() + dis);
                    }
                    i++;
                    continue;
                }
                i++;
                continue;
            }
            // Opens a new curve at i, seeding its angle with this turn and its length with both
            // legs of the triple.
            if (!bStart) {
                curveSegment = new CurveSegment();
                curveSegment.setFrom(i);
                bStart = true;
                curveSegment.setCurveChangeAngle(angle);
                // lastAngle keeps the signed turn so that a later change of sign can be spotted.
                lastAngle = signedTurnAngle(originPoints.get(i), originPoints.get(i + 1), originPoints.get(i + 2));
                curveSegment.setCurveLength(locationPairs.distance(originPoints.get(i), originPoints.get(i + 1)) +
                        locationPairs.distance(originPoints.get(i + 1), originPoints.get(i + 2)));
                i++;
                roadLen = 0;
                countC = 0;
                continue;
            }

            double cAngle = signedTurnAngle(originPoints.get(i), originPoints.get(i + 1), originPoints.get(i + 2));
            // A turn in the opposite direction closes the current curve at i+1 and resets, so the
            // next sharp triple opens a new curve.
            if ((cAngle < 0 && lastAngle > 0) || (cAngle > 0 && lastAngle < 0)) { //左右方向变换了，还仅仅认为是新弯道
                if (curveSegment.getTo() - curveSegment.getFrom() > 8) {
                    curveSegment.setTo(i + 1);
                    if (curveSegment.getCurveChangeAngle() > 1.0E-05f) {
                        curveSegment.setCurveRadius(curveSegment.getCurveLength() * 180.0f / Math.PI / curveSegment.getCurveChangeAngle());
                    }
                    curveSegments.add(curveSegment);
                }
                curveSegment = new CurveSegment();
                bStart = false;
                roadLen = 0;
                countC = 0;
                i++;
                continue;
            }
            // A turn in the same direction adds its angle and outgoing leg. roadLen is set to this
            // leg rather than zero, and countC is cleared so a later straight run counts afresh.
            curveSegment.setCurveChangeAngle(curveSegment.getCurveChangeAngle() + angle);
            roadLen = locationPairs.distance(originPoints.get(i + 1), originPoints.get(i + 2));
            curveSegment.setCurveLength(curveSegment.getCurveLength() + roadLen);
            lastAngle = cAngle;

            countC = 0;
            i++;
        }
        return curveSegments;
    }

    private static double turnAngle(LatLng start, LatLng mid, LatLng end) {
        double start_angle = locationPairs.heading(start, mid);
        double end_angle = locationPairs.heading(mid, end);
        double angle = end_angle - start_angle;
        // Normalises the heading difference into about -180..180; for example, headings 350 then
        // 10 give -340, which becomes 20.
        if (angle > 180) {
            angle -= 360;
        } else if (angle < -180) {
            angle = end_angle + 360 - start_angle;
        }
        return Math.abs(angle);
    }

    /**
     * Same normalisation as turnAngle but keeps the sign, which detectCurves uses to tell the turn
     * direction.
     */
    private static double signedTurnAngle(LatLng start, LatLng mid, LatLng end) {
        double start_angle = locationPairs.heading(start, mid);
        double end_angle = locationPairs.heading(mid, end);
        double angle = end_angle - start_angle;
        if (angle > 180) {
            angle -= 360;
        } else if (angle < -180) {
            angle = end_angle + 360 - start_angle;
        }
        return angle;
    }
}
