/*
 * Turns drawable resources, text and views into Bitmaps and map BitmapDescriptors for markers.
 * Marker views are inflated from layouts, filled in, and rendered with
 * BitmapDescriptorFactory.fromView. The default end-point marker is cached in a static field
 * shared by all callers.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.custom.StrokeTextView;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static Bitmap getBitmap(Context context, int resId){
        if (context == null) {
            return null;
        }
        Bitmap bmp;
        // Above API 21, the drawable is drawn onto an ARGB_8888 bitmap at its intrinsic size;
        // older versions decode the resource directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = context.getDrawable(resId);
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
            Canvas canvas = new Canvas(bmp);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bmp = BitmapFactory.decodeResource(context.getResources(),resId);
        }
        return bmp;
    }

    public static BitmapDescriptor getBitmapDescriptor(Context context, @DrawableRes int resId) {
        // Whatever getBitmap returns goes straight to fromBitmap, including null when the context
        // is null.
        return BitmapDescriptorFactory.fromBitmap(getBitmap(context, resId));
    }

    public static byte[] bitmap2Byte(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps the most detail, but JPEG drops any transparency in the
        // bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }

    public static BitmapDescriptor createMapTextBitmap(Context context, String text) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        View markerView = View.inflate(context, R.layout.mtnv_map_text_marker_icon, null);
        StrokeTextView nameTextView = (StrokeTextView)markerView.findViewById(R.id.name);

        // The label is limited to the screen width, and the text goes through TextFormat.linebreak
        // before it is shown, so long names wrap instead of growing past the screen.
        nameTextView.setMaxWidth(PhoneUtils.getScreenWidth(context));
        nameTextView.setText(TextFormat.linebreak(text));
        return BitmapDescriptorFactory.fromView(markerView);
    }

    /**
     * This descriptor is built once and then reused. Once it is cached, even a call with a null
     * context gets it back.
     */
    private static BitmapDescriptor defaultEndPointMarker;
    public static BitmapDescriptor createEndPointMarker(Context context) {
        if (defaultEndPointMarker != null) {
            return defaultEndPointMarker;
        }
        if (context == null) {
            return null;
        }
        // fromResource does not use the context; the context is only checked for null on the first
        // call.
        defaultEndPointMarker = BitmapDescriptorFactory.fromResource(R.drawable.mtnv_navi_poi_end_text);
        return defaultEndPointMarker;
    }

    public static BitmapDescriptor createPoiMarkerBitmap(Context context, int iconResId, String text) {
        // A textSize of 0 keeps the text size set in the layout.
        return createPoiMarkerBitmap(context, iconResId, text, 0);
    }

    public static BitmapDescriptor createPoiMarkerBitmap(Context context, int iconResId, String text, float textSize) {
        if (context == null) {
            return null;
        }
        View markerView = View.inflate(context, R.layout.mtnv_poi_marker_icon, null);
        TextView textView = (TextView)markerView.findViewById(R.id.mtnv_tv_title);
        // Only a positive size overrides the layout's text size.
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
        textView.setText(text);
        ImageView imageView = (ImageView)markerView.findViewById(R.id.mtnv_img_bg);
        imageView.setImageResource(iconResId);
        return BitmapDescriptorFactory.fromView(markerView);
    }
}
