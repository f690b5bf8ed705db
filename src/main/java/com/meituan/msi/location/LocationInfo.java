package com.meituan.msi.location;

/**
 * A location result that a {@link LocationLoader2} hands back, in the coordinate type named beside it.
 */
public class LocationInfo {
}
