package com.tencent.map.navi.data;

import android.graphics.Bitmap;

/**
 * Stand-in for the Tencent navigation SDK's CustomizedIcons: the app's own pictures for the car
 * (normal and weak GPS) and the compass (day and night); a null picture keeps the SDK's own.
 */
public class CustomizedIcons {
    public Bitmap carIcon;
    public Bitmap carIconForWeakGps;
    public Bitmap compassIconForDay;
    public Bitmap compassIconForNight;
}
