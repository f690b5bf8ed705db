/*
 * Holds the car icon as either a deprecated Bitmap or a map SDK BitmapDescriptor, each read under
 * its own key constant. toString shows "null" for whichever one is absent.
 */
package com.meituan.qcsflutternavi.info;

import android.graphics.Bitmap;

import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;

public class CarImageOptions {
    public static final String IMAGE_KEY = "image";
    public static final String CAR_IMAGE_KEY = "carImage";
    @Deprecated
    public Bitmap image;
    public BitmapDescriptor carImage;

    @Override
    public String toString() {
        return "image: " + (image == null ? "null" : image)
                + ", carImage: " + (carImage ==  null ? "null" : carImage);
    }
}
