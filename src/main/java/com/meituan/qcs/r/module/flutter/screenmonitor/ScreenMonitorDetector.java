/*
 * Reads the screenshot through ScreenMonitorManager's page environment, so every request is
 * skipped until ScreenMonitorManager.init has run. The area is clipped to the bitmap and its
 * pixels are tallied in one pass. One of the listener's two callbacks fires for each request that
 * passes both checks.
 */
package com.meituan.qcs.r.module.flutter.screenmonitor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.flutter.screenmonitor.api.IMonitorResultListener;
import com.meituan.qcs.r.module.flutter.screenmonitor.api.IScreenMonitorDetector;
import com.meituan.qcs.r.module.flutter.screenmonitor.api.IScreenMonitorRequest;
import com.meituan.qcs.r.module.flutter.screenmonitor.bean.ScreenMonitorResult;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes the page's screenshot from the registered page environment, counts the colours inside the
 * request's area and reports an exception when one colour covers at least the threshold's share.
 * A request for a page that is no longer on top, or with no screenshot, is dropped.
 */
public class ScreenMonitorDetector implements IScreenMonitorDetector {
    private static final String TAG = "Monitor-ScreenMonitorDetector";
    private final IMonitorResultListener mResultListener;

    public ScreenMonitorDetector(IMonitorResultListener resultListener) {
        mResultListener = resultListener;
    }

    @Override
    public void startMonitor(IScreenMonitorRequest request) {
        IMonitorPageEnv pageEnv = ScreenMonitorManager.getInstance().getPageEnv();
        // TextUtils.equals tolerates nulls. A different page name means the request's page is no
        // longer showing, so nothing is reported.
        if (pageEnv == null || !TextUtils.equals(pageEnv.getMonitorPageName(), request.pageName())) {
            Logger.trace(TAG, "page left, skip: " + request.pageName());
            return;
        }
        Bitmap bitmap = pageEnv.getMonitorPageBitmap();
        // This is a copy because intersect clips the rectangle in place. For example, an area of
        // (0,100)-(1080,2000) on a 1080x1920 screenshot becomes (0,100)-(1080,1920), and an area
        // wholly off the screenshot makes intersect return false.
        Rect rect = new Rect(request.monitorRect());
        if (bitmap == null || !rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            Logger.trace(TAG, "no screenshot: " + request.pageName());
            return;
        }
        int[] pixels = new int[rect.width() * rect.height()];
        // The stride equals the clipped width, so the rows are packed back to back in the array.
        bitmap.getPixels(pixels, 0, rect.width(), rect.left, rect.top, rect.width(), rect.height());
        Map<Integer, Integer> counts = new HashMap<>();
        int maxColor = 0;
        int maxCount = 0;
        // Each ARGB value is counted. The strict > keeps the colour that first reached the top
        // count when two colours tie.
        for (int pixel : pixels) {
            Integer count = counts.get(pixel);
            int next = count == null ? 1 : count + 1;
            counts.put(pixel, next);
            if (next > maxCount) {
                maxCount = next;
                maxColor = pixel;
            }
        }
        ScreenMonitorResult result = new ScreenMonitorResult();
        result.mPageName = request.pageName();
        result.mMaxColorKey = String.format("#%08X", maxColor);
        // This is the colour's share of the checked area: 900 of 1000 pixels gives 0.9, which
        // against a threshold of 0.9 is an exception because the test is >=.
        result.mMaxPercent = (float) maxCount / pixels.length;
        result.mThreshold = request.threshold();
        if (result.mMaxPercent >= result.mThreshold) {
            Bitmap area = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            area.compress(Bitmap.CompressFormat.JPEG, 50, out);
            result.mImageBase64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            mResultListener.onMonitorResultException(result);
        } else {
            mResultListener.onMonitorResultNormal(result);
        }
    }
}
