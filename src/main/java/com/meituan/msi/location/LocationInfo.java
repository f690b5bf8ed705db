package com.meituan.msi.location;

/**
 * A location result that a {@link LocationLoader} hands back, in the coordinate type named beside it.
 */
public class LocationInfo {
}
