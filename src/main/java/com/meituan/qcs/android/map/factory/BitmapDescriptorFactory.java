/*
 * Decodes a drawable resource into a Bitmap for a marker. The private constructor leaves only the
 * static method.
 */
package com.meituan.qcs.android.map.factory;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.meituan.qcs.android.map.model.BitmapDescriptor;

/**
 * Makes marker pictures from drawable resources.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(Context context, int resId) {
        // decodeResource returns null when the resource can't be decoded, so the descriptor can
        // hold a null bitmap.
        return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
