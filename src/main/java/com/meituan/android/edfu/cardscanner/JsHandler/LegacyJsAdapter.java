/*
 * Serves requests without appID, which carry only an ID card side and a byte-size window for the
 * image. buildConfig checks those values, keeps the size limits in fields and returns a fixed
 * ID-card RecognizeConfig. buildResult later uses the limits to decide whether to include the
 * image, and maps scanner codes onto the legacy result codes and messages. Because the limits are
 * stored on the instance, buildResult depends on buildConfig having run first on the same adapter.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.dianping.titans.js.JsBean;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class LegacyJsAdapter implements JsAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DATA_URL_PREFIX = "data:image/jpeg;base64,";
    public static final String KEY_IDCARD_SIDE = "idcardside";
    public static final String KEY_MAX_IMAGE_SIZE = "maximagesize";
    public static final String KEY_MIN_IMAGE_SIZE = "minimagesize";
    /**
     * Messages paired with the result codes below: mapResultMessage returns three of them for
     * codes 0, 1007 and 1002, and buildConfig sends the parameter-error one.
     */
    private static final String MSG_CALL_FAILED = "调起失败";
    private static final String MSG_CANCELLED = "取消";
    private static final String MSG_PARAM_ERROR = "参数传输错误";
    private static final String MSG_SUCCESS = "成功";
    private static final int RESULT_CALL_FAILED = 2;
    private static final int RESULT_CANCELLED = 3;
    private static final int RESULT_PARAM_ERROR = 4;
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_UNKNOWN_ERROR = 5;
    /**
     * Receives parameter errors from buildConfig; CardScanJsHandler passes itself here.
     */
    private JsHost host;
    /**
     * Byte limits set by buildConfig and read by encodeBitmap; both stay 0 until buildConfig runs,
     * and 0 makes encodeBitmap return an empty string.
     */
    private long maxImageSize;
    private long minImageSize;

    public LegacyJsAdapter(@NonNull JsHost jsHost) {
        Object[] args = {jsHost};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "76817c5fa8b2e64f1964c6101ad1abb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "76817c5fa8b2e64f1964c6101ad1abb9");
        } else {
            this.host = jsHost;
        }
    }

    @Override // com.meituan.android.edfu.cardscanner.JsHandler.JsAdapter
    public RecognizeConfig buildConfig(JsBean bean) {
        Object[] args = {bean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "75169f4d618e42a1e9bf2ffb2d1f60ca", 4611686018427387904L)) {
            return (RecognizeConfig) PatchProxy.accessDispatch(args, this, redirect, false, "75169f4d618e42a1e9bf2ffb2d1f60ca");
        }
        int idCardSide = bean.e.optInt(KEY_IDCARD_SIDE, 0);
        this.minImageSize = bean.e.optLong(KEY_MIN_IMAGE_SIZE, 0L);
        this.maxImageSize = bean.e.optLong(KEY_MAX_IMAGE_SIZE, 0L);
        // Rejects the request unless both sizes are positive and the side is 0 or 1. For example,
        // minimagesize 0 reports code 4 through the host and returns null, which ends exec without
        // starting a scan.
        if (this.minImageSize <= 0 || this.maxImageSize <= 0 || (idCardSide != 0 && idCardSide != 1)) {
            this.host.onJsError(4, MSG_PARAM_ERROR);
            return null;
        }
        // Every other setting is fixed; side 1 maps to business ID 1 and side 0 to 2.
        return new RecognizeConfig.Builder().setCardType(10).setName("meituan_financial").setBusinessId(idCardSide == 1 ? 1 : 2).setCardSide(1).setMinImageSize(0).setShowHelp(false).build();
    }

    @Override // com.meituan.android.edfu.cardscanner.JsHandler.JsAdapter
    public JSONObject buildResult(int i, String str, RecognizeResult recognizeResult) {
        Object[] args = {new Integer(i), str, recognizeResult};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b4c9dcd5e68de70245fd3f62b75bce97", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, false, "b4c9dcd5e68de70245fd3f62b75bce97");
        }
        JSONObject json = new JSONObject();
        try {
            // If encoding throws, for instance on a null image, the catch also skips resultCode
            // and errorMessage, leaving them out of the reply.
            json.put("imageResult", DATA_URL_PREFIX + encodeBitmap(recognizeResult.image));
            json.put("resultCode", mapResultCode(i));
            json.put("errorMessage", mapResultMessage(i, str));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    private String encodeBitmap(Bitmap bitmap) {
        Object[] args = {bitmap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "20219787e6bea1b34d1f446a28fadf57", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "20219787e6bea1b34d1f446a28fadf57");
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Always compresses at quality 100, whatever the request asked for, then checks the byte
        // length against the stored window.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Both bounds are exclusive: with min 1000 and max 500000, a JPEG of 600000 bytes or of
        // exactly 1000 bytes yields an empty string, so imageResult holds only the data URL
        // prefix.
        if (this.minImageSize <= 0 || this.maxImageSize <= 0 || byteArray.length <= this.minImageSize || byteArray.length >= this.maxImageSize) {
            return "";
        }
        // Calls toByteArray again instead of reusing byteArray; nothing was written in between, so
        // the bytes are the same, and they are encoded with flag 2, Base64.NO_WRAP.
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
    }

    /**
     * Maps scanner codes to legacy codes: 0 gives 1 (success), 1007 gives 3 (cancelled), 1002
     * gives 2 (call failed), and any other code gives 5 (unknown error); 4 is produced only by
     * buildConfig.
     */
    private int mapResultCode(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3aa354460ea6b2b460a3d0e692f1a813", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "3aa354460ea6b2b460a3d0e692f1a813")).intValue();
        } else if (i != 0) {
            if (i != 1007) {
                return 1002 != i ? 5 : 2;
            }
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Splits codes the same way as mapResultCode, but any code other than 0, 1007 and 1002 passes
     * the scanner's own message through; for example code 1000 keeps str.
     */
    private String mapResultMessage(int i, String str) {
        Object[] args = {new Integer(i), str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dca037d6aa964e68a77a25199d28898f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "dca037d6aa964e68a77a25199d28898f");
        } else if (i != 0) {
            if (i != 1007) {
                return 1002 != i ? str : MSG_CALL_FAILED;
            }
            return MSG_CANCELLED;
        } else {
            return MSG_SUCCESS;
        }
    }
}
