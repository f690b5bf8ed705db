package com.alletec.leaklink.regression;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The linear regression model, containing needed statistics.
 */
public class LinearRegression {
    /**
     * The slope
     */
    private float slope;

    /**
     * The intercept
     */
    private float intercept;

    /**
     * Whether the post-computed values (slope, intercept) are up to date.
     * Cleared whenever a point is added or the model is reset.
     */
    private boolean dirty;

    /**
     * The maximum value for the x and y coordinate.
     */
    private int maxX;
    private int maxY;

    /**
     * The minimum value for the x and y coordinate.
     */
    private int minX;
    private int minY;

    // sums
    private double sumX;
    /**
     * Running sums over every added point; slope and intercept are derived from them alone.
     */
    private double sumY;
    private double sumXY;
    private double sumXX;
    private double sumYY;

    // Other calculated values
    private double meanX;
    private double meanY;
    private double totalSS;
    private double residualSS;
    private double rSquared;
    private String pairBuffer[] = new String[2];
    private int count = 0;

    // hold the x,y values
    private ArrayList xValues;
    private ArrayList yValues;

    /**
     * Default constructor.
     */
    public LinearRegression() {
        count = 0;
        maxX = maxY = 0;
        count = 0;

        pairBuffer = new String[2];

        xValues = new ArrayList();
        yValues = new ArrayList();
    }

    /**
     * Create linear regression model using arrays of data points.
     *
     * @param data the data sets
     */
    public LinearRegression(RegressionPoint data[]) {
        count = 0;
        count = 0;
        pairBuffer = new String[2];

        xValues = new ArrayList();
        yValues = new ArrayList();

        for (int i = 0; i < data.length; i++) {
            addPoint(data[i]);
        }
    }


    /**
     * Gets the number of elements in the x coordinate.
     *
     * @return the number of x elements
     */
    public int size() {
        // Counts only points kept in the string lists, so it can be smaller than getCount().
        if (xValues != null) {
            return xValues.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the number of data points in the model.
     *
     * @return the number of data points
     */
    public int getCount() {
        return count;
    }

    /**
     * Get Y intercept.
     *
     * @return float the Y intecept
     */
    public float getIntercept() {
        // Both getters recompute lazily, so the first call after a new point refits.
        recompute();
        return intercept;
    }

    /**
     * Get slope.
     *
     * @return float the slope
     */
    public float getSlope() {
        recompute();
        return slope;
    }

    /**
     * Get sumX.
     *
     * @return double the sumX
     */
    public double getSumX() {

        return sumX;
    }

    /**
     * Get sumY.
     *
     * @return double the sumY
     */
    public double getSumY() {
        return sumY;
    }

    /**
     * Get sumXX.
     *
     * @return double the sumXX
     */
    public double getSumXX() {
        return sumXX;
    }

    /**
     * Get sumXY.
     *
     * @return double the sumXY
     */
    public double getSumXY() {
        return sumXY;
    }

    /**
     * Get sumYY.
     *
     * @return double the sumYY
     */
    public double getSumYY() {
        return sumYY;
    }

    /**
     * Get min x.
     *
     * @return int the min x element on x coordinate
     */
    public int getMinX() {
        return minX;
    }

    /**
     * Get max x.
     *
     * @return int the max x element on x coordinate
     */
    public int getMaxX() {
        return maxX;
    }

    /**
     * Get min y.
     *
     * @return int the min y element on y coordinate
     */
    public int getMinY() {
        return minY;
    }

    /**
     * Get max y.
     *
     * @return int the max y element on y coordinate
     */
    public int getMaxY() {
        return maxY;
    }

    /**
     * Clear the regression data and statistics
     */
    public void reset() {
        count = 0;
        sumXY = sumXX = sumY = sumX = sumYY = residualSS = 0;
        maxX = maxY = minX = minY = 0;
        xValues.clear();
        yValues.clear();
        // Clearing dirty makes the next getter refit from the zeroed sums.
        dirty = false;
    }


    /**
     * Adds a data point to the regression model.
     * Value for the x points should be an integer to work properly.
     * Updates the data point count, and data range (for plotting)
     * Recalculates the sum values (when requested).
     *
     * @param data the data point
     */
    public void addPoint(RegressionPoint data) {
        // track sums
        sumX += data.x;
        sumY += data.y;
        sumXX += data.x * data.x;
        sumXY += data.x * data.y;
        sumYY += data.y * data.y;

        // track min/max
        if (data.x > maxX) {
            // The cast truncates toward zero: 12.9 becomes 12.
            maxX = (int) data.x;
        }

        if (data.y > maxY) {
            maxY = (int) data.y;
        }

        if (count == 0 || data.x < minX) {
            minX = (int) data.x;
        }

        if (count == 0 || data.y < minY) {
            minY = (int) data.y;
        }

        pairBuffer[0] = "" + (int) data.x;
        pairBuffer[1] = "" + (int) data.y;

        // Only points with nonzero x and y reach the string lists read by computeRSquared; the
        // sums above already include every point.
        if (data.x != 0.0f && data.y != 0.0f) {

            System.out.print(pairBuffer[0] + ",");
            System.out.println(pairBuffer[1]);

            try {
                xValues.add(pairBuffer[0]);
                yValues.add(pairBuffer[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // increment datum count
        count++;

        // set recalculation flag
        dirty = false;
    }

    /**
     * Predict the Y value for given X value
     *
     * @param x the x value
     * @return The predicted y value that corresponds to the current
     * regression model. This will return <code>NaN</code> if the model
     * contains less than two data points
     */
    public float predict(int x) {
        // A line needs at least two points.
        if (count < 2) {
            return Float.NaN;
        }
        recompute();
        return intercept + slope * x;
    }

    /**
     * Compute the slope, intercept, etc. after adding a data point.
     */
    private void recompute() {
        // Here dirty true means the cached slope and intercept are current.
        if (dirty) {
            return;
        }

        // Compute the slope and intercept coefficients
        if (count >= 2) {
            // xbar and ybar hold sums, not means; the means are formed in the intercept line.
            double xbar = sumX;
            double ybar = sumY;

            // Least-squares slope (nΣxy − ΣxΣy)/(nΣxx − (Σx)²). Example: (1,10), (2,12), (3,14)
            // give (228 − 216)/(42 − 36) = 2. If every x is equal the denominator is 0 and the
            // double division yields NaN or infinity, not an exception.
            slope = (float) ((count * sumXY - ybar * xbar) / (count * sumXX - xbar * xbar));
            // Mean y minus slope times mean x; the example gives 12 − 2 × 2 = 8.
            intercept = ((float) ybar / count) - slope * ((float) xbar / count);
        } else {
            slope = Float.NaN;
            intercept = Float.NaN;
        }

        dirty = true;
    }

    /**
     * Compute the goodness-of-fit
     *
     * @return the R<sup>2</sup> (coefficient of determination) .
     */
    public double computeRSquared() {
        residualSS = 0;
        for (int i = 0; i < xValues.size(); i++) {
            int yy = Integer.parseInt(yValues.get(i).toString());
            int xx = Integer.parseInt(xValues.get(i).toString());

            // get the predicted y values and squre the sum (SSR)
            float diff = yy - predict(xx);
            residualSS += diff * diff;
        }

        // get the rSquad
        totalSS = sumYY - (sumY * sumY) / count;
        // totalSS is Σy² − (Σy)²/n, and R² is 1 − residual/total.
        rSquared = 1 - residualSS / totalSS;

        return roundDouble(rSquared, 4);
    }

    /**
     * Round the given double to precision scale
     * Specify precision by scale
     *
     * @param v     Double value
     * @param scale precision number
     * @return double the rounded v to scale precision
     */
    public double roundDouble(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Built from Double.toString, so rounding applies to the printed decimal. Dividing by one
        // only applies scale and HALF_UP: 0.12345 at scale 4 gives 0.1235.
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Round the given float to precision scale
     * Specify precision by scale
     *
     * @param f     float value
     * @param scale precision number
     * @return float the rounded v to scale precision
     */
    public float roundFloat(float f, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // The float widens to double first, so its string can carry extra digits: 0.1f becomes
        // 0.10000000149011612 before rounding.
        BigDecimal b = new BigDecimal(Double.toString(f));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
