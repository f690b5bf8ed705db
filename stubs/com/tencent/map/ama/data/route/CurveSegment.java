package com.tencent.map.ama.data.route;

/** Stand-in for the Tencent navigation SDK's curve on a route: point range, length, turn and radius. */
public class CurveSegment {
    private int from;
    private int to;
    private double curveLength;
    private double curveChangeAngle;
    private double curveRadius;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public double getCurveLength() {
        return curveLength;
    }

    public void setCurveLength(double curveLength) {
        this.curveLength = curveLength;
    }

    public double getCurveChangeAngle() {
        return curveChangeAngle;
    }

    public void setCurveChangeAngle(double curveChangeAngle) {
        this.curveChangeAngle = curveChangeAngle;
    }

    public double getCurveRadius() {
        return curveRadius;
    }

    public void setCurveRadius(double curveRadius) {
        this.curveRadius = curveRadius;
    }
}
