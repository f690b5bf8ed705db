/*
 * Holds car compass display options under the three key constants: a visibility flag plus two
 * image forms, a deprecated Bitmap and a map SDK BitmapDescriptor. toString prints "null" for an
 * absent image.
 */
package com.meituan.qcsflutternavi.info;

import android.graphics.Bitmap;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public class CarCompassOptions {

    public static final String SHOW_KEY = "isShow";
    public static final String IMAGE_KEY = "image";
    public static final String CAR_COMPASS_IMAGE_KEY = "carCompassImage";

    public boolean show;
    @Deprecated
    public Bitmap image;
    public BitmapDescriptor carCompassImage;

    @Override
    public String toString() {
        return "image: " + (image == null ? "null" : image)
                + ", isShow: "+ show
                + "carCompassImage: " + (carCompassImage ==  null ? "null" : carCompassImage);
    }
}
