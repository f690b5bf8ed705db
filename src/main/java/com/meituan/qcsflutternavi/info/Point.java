/*
 * Holds an x/y pair of doubles, with X_KEY and Y_KEY as their key strings; toString prints both
 * values.
 */
package com.meituan.qcsflutternavi.info;

/**
 * Point with double coordinates, both defaulting to 0.0.
 */
public class Point {
    public static final String X_KEY = "x";
    public static final String Y_KEY = "y";

    public double xCoord;
    public double yCoord;

    @Override
    public String toString() {
        return "x: " + xCoord
                + ", y: " + yCoord;
    }
}
