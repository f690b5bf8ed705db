package com.tencent.map.navigation.guidance.data;

/**
 * The next roadside accessory (camera, sign) that a guidance update points at.
 */
public class GuidanceAccessoryInfo {
}
