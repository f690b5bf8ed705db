package com.tencent.map.fusionlocation.model;

/**
 * Stand-in for the Tencent fusion location SDK's satellite report; the app reads none of it.
 */
public class TencentGnssInfo {
}
