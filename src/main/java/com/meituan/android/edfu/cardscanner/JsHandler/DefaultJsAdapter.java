/*
 * Turns the appID-style request options into a RecognizeConfig, and turns a RecognizeResult back
 * into the JSON reply. buildConfig reads each option from bean.e, applying defaults, and passes it
 * to a builder setter. buildResult serialises the result with Gson, swaps the raw fields for reply
 * keys and embeds the image as a JPEG data URL. encodeBitmap reads its JPEG quality from
 * CardScanner.getInstance().getConfig().getTimeout(), the slot buildConfig fills from jpegQuality.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import android.graphics.Bitmap;
import android.util.Base64;

import com.dianping.titans.js.JsBean;
import com.google.gson.Gson;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DefaultJsAdapter implements JsAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DATA_URL_PREFIX = "data:image/jpeg;base64,";
    private static final String KEY_APP_ID = "appID";
    private static final String KEY_BUSINESS_ID = "businessID";
    private static final String KEY_CAPABILITY = "capability";
    private static final String KEY_DETECT_MODE = "detectMode";
    private static final String KEY_ENABLE_SCAN_DOWNGRADE = "enableScanDowngrade";
    private static final String KEY_FLASH_MODE = "flashMode";
    private static final String KEY_IS_DEBUG = "isDebug";
    private static final String KEY_JPEG_QUALITY = "jpegQuality";
    private static final String KEY_MAX_SCAN_TIME = "maxScanTime";
    private static final String KEY_STABLE_CHECK_DURATION = "stableCheckDuration";
    private static final String KEY_TAG = "tag";
    private static final String KEY_TARGET = "target";
    private static final String KEY_TYPE = "type";
    private static final String KEY_USE_CLIPPED_IMG = "useClippedImg";

    @Override // com.meituan.android.edfu.cardscanner.JsHandler.JsAdapter
    public RecognizeConfig buildConfig(JsBean bean) {
        Object[] args = {bean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "29a6119e780f06657998c6f5a9d08ff4", 4611686018427387904L)) {
            return (RecognizeConfig) PatchProxy.accessDispatch(args, this, redirect, false, "29a6119e780f06657998c6f5a9d08ff4");
        }
        // Keys read without an explicit default come back as 0 for ints and as an empty string for
        // strings.
        int appId = bean.e.optInt(KEY_APP_ID);
        String businessId = bean.e.optString(KEY_BUSINESS_ID);
        int type = bean.e.optInt(KEY_TYPE);
        int detectMode = bean.e.optInt(KEY_DETECT_MODE);
        int capability = bean.e.optInt(KEY_CAPABILITY);
        int isDebug = bean.e.optInt(KEY_IS_DEBUG);
        int flashMode = bean.e.optInt(KEY_FLASH_MODE);
        // Defaults: quality 80, scan time of two minutes (TimeUnit gives 120000 ms), downgrade on,
        // stable check of 2000 ms, clipped image on.
        int jpegQuality = bean.e.optInt(KEY_JPEG_QUALITY, 80);
        int maxScanTime = bean.e.optInt(KEY_MAX_SCAN_TIME, (int) TimeUnit.MINUTES.toMillis(2));
        boolean enableScanDowngrade = bean.e.optBoolean(KEY_ENABLE_SCAN_DOWNGRADE, true);
        long stableCheckDuration = bean.e.optLong(KEY_STABLE_CHECK_DURATION, 2000);
        boolean useClippedImg = bean.e.optBoolean(KEY_USE_CLIPPED_IMG, true);
        String target = bean.e.optString(KEY_TARGET, "");
        String tag = bean.e.optString(KEY_TAG, "");
        // Values go to the setters in the order shown, not by matching names: for example
        // jpegQuality is stored with setTimeout and flashMode with setImageWidth. isDebug counts
        // as true only when it equals 1.
        return new RecognizeConfig.Builder().setCardType(appId).setName(businessId).setBusinessId(type).setMinImageSize(detectMode).setCardSide(capability).setTimeout(jpegQuality).setScanOverTime(maxScanTime).setDebug(isDebug == 1).setImageWidth(flashMode).setShowHelp(enableScanDowngrade).setScanIntervalTime(stableCheckDuration).setAutoCapture(useClippedImg).setMode(target).setUploadKey(tag).build();
    }

    @Override // com.meituan.android.edfu.cardscanner.JsHandler.JsAdapter
    public JSONObject buildResult(int i, String str, RecognizeResult recognizeResult) {
        Object[] args = {new Integer(i), str, recognizeResult};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f63f6e7060c4ee0ce871172fdafbac03", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, false, "f63f6e7060c4ee0ce871172fdafbac03");
        }
        // Starts null; if serialisation fails, json stays null, the put in the finally block
        // throws and is caught, and null is returned.
        JSONObject json = null;
        try {
            try {
                json = new JSONObject(new Gson().toJson(recognizeResult));
                // The raw fields are removed: the bitmap and recResult come back as resultImage
                // and resultInfo, and the finally block writes code and message from the arguments
                // rather than from the result object.
                json.remove("image");
                json.remove("recResult");
                json.remove(KEY_TYPE);
                json.remove("code");
                json.remove("message");
                json.put(KEY_TYPE, recognizeResult.type);
                // recResult is cast to Map and wrapped as a JSON object; if the cast throws,
                // resultImage is skipped but the fields added so far remain.
                json.put("resultInfo", new JSONObject((Map) recognizeResult.recResult));
                json.put("resultImage", DATA_URL_PREFIX + encodeBitmap(recognizeResult.image));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return json;
        } finally {
            try {
                json.put("code", i);
                json.put("message", str);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private String encodeBitmap(Bitmap bitmap) {
        Object[] args = {bitmap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bd10898e5742a5098dc91de9b5ef97ba", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "bd10898e5742a5098dc91de9b5ef97ba");
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality comes from the active scanner config, for example 80 when the request omitted
        // jpegQuality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, CardScanner.getInstance().getConfig().getTimeout(), byteArrayOutputStream);
        // Flag 2 is Base64.NO_WRAP, so the text has no line breaks and can follow the data URL
        // prefix directly.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
    }
}
