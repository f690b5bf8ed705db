package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): makes marker pictures from bitmaps and views. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    /** Measures and lays out the view at its wanted size, and draws it into a bitmap. */
    public static BitmapDescriptor fromView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    /** A picture from the app's assets, read through the context that MapsInitializer keeps; null when it cannot be read. */
    public static BitmapDescriptor fromAsset(String assetPath) {
        android.content.Context context = com.sankuai.meituan.mapsdk.maps.MapsInitializer.getContext();
        if (context == null) {
            return null;
        }
        try (java.io.InputStream in = context.getAssets().open(assetPath)) {
            Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDescriptor(bitmap);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** A picture from the app's resources, read through the context that MapsInitializer keeps; null when it cannot be read. */
    public static BitmapDescriptor fromResource(int resId) {
        android.content.Context context = com.sankuai.meituan.mapsdk.maps.MapsInitializer.getContext();
        if (context == null) {
            return null;
        }
        Bitmap bitmap = android.graphics.BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    /** A picture from a file; null when it cannot be read. */
    public static BitmapDescriptor fromPath(String path) {
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path);
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    /** The default marker: a red dot with a white ring. */
    public static BitmapDescriptor defaultMarker() {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(24, 24, 22, paint);
        paint.setColor(Color.RED);
        canvas.drawCircle(24, 24, 17, paint);
        return new BitmapDescriptor(bitmap);
    }
}
