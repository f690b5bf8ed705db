package com.alletec.leaklink.regression;

/**
 * One (x, y) point of the regression: x is the sample's position, y its memory in MB.
 */
public class RegressionPoint {
    public float x;
    public float y;

    public RegressionPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
