package com.meituan.qcs.r.location;

/**
 * LocationManager2 under its older name: getInstance() and getCity() are LocationManager2's, so
 * both names share one last fix and one city.
 */
public class LocationManager extends LocationManager2 {
}
