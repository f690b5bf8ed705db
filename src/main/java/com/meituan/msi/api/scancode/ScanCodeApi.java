/*
 * Launches an in-app scanning activity for the scanCode API and reports the outcome through the
 * MsiContext. scan builds a VIEW intent restricted to the app's own package and checks that some
 * activity resolves it. launchScanActivity then attaches the requested code types and starts that
 * activity for a result. onActivityResult later turns the returned intent into a
 * ScanCodeApiResponse or an error. The application context fetched in the constructor is shared by
 * all three steps.
 */
package com.meituan.msi.api.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.msi.MsiRegistry;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ActivityResultHandler;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ScanCodeApi implements IMsiApi, ActivityResultHandler {

    /**
     * Filled by String.format with Locale.ENGLISH, so the single %d stays an ASCII digit whatever
     * the device locale is.
     */
    public static final String scanUrlFormat =
            "appscheme://www.app.example/scanQRCodeForResult?openAR=0&albumScanEnable=%d&needResult=1";
    public Context context;


    public static ChangeQuickRedirect changeQuickRedirect;

    public ScanCodeApi() {
        // When PatchProxy reports support, its dispatch handles the call and the body below is
        // skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea5137683dadec9ee5ce0cc4759af31d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea5137683dadec9ee5ce0cc4759af31d");
            return;
        }
        this.context = MsiRegistry.getAppContext();
    }

    @MsiApiMethod(name = "scanCode", request = ScanCodeApiParam.class, response = ScanCodeApiResponse.class)
    public void scan(ScanCodeApiParam param, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{param, msiContext}, this, changeQuickRedirect, false, "13104c395969661e90c31a243347234a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, msiContext}, this, changeQuickRedirect, false, "13104c395969661e90c31a243347234a");
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage(context.getPackageName());
        // album scanning is enabled unless only the camera may be used
        intent.setData(Uri.parse(
                String.format(Locale.ENGLISH, scanUrlFormat, param.onlyFromCamera ? 0 : 1)));
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            msiContext.onError("packageManager is null");
            return;
        }
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the default category, as a
        // plain launch would need; with no match the caller gets an error instead of a launch.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            launchScanActivity(param.scanType, intent, msiContext);
        } else {
            msiContext.onError("no mtScanCode");
        }
    }

    private void launchScanActivity(String[] scanType, Intent intent, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{scanType, intent, msiContext}, this, changeQuickRedirect, false, "7084ccb1269f3e74d4d31f52c4c34ce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scanType, intent, msiContext}, this, changeQuickRedirect, false, "7084ccb1269f3e74d4d31f52c4c34ce1");
            return;
        }
        // Copies the caller's array; a null or empty array falls back to both types, e.g.
        // ["qrCode"] stays as is while [] becomes [barCode, qrCode].
        ArrayList<String> scanTypeList = new ArrayList<>();
        if (scanType != null) {
            Collections.addAll(scanTypeList, scanType);
        }
        if (scanTypeList.isEmpty()) {
            scanTypeList.add("barCode");
            scanTypeList.add("qrCode");
        }
        intent.putExtra("scanTypeEnable", true);
        intent.putExtra("scanType", scanTypeList);
        // Sets the package again right before launching, so the intent can only resolve inside
        // this app.
        intent.setPackage(context.getPackageName());
        msiContext.startActivityForResult(intent, 109);
    }


    @Override
    public void onActivityResult(int resultCode, Intent data, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{resultCode, data, msiContext}, this, changeQuickRedirect, false, "9b993e7182eda37f15381fa986f9a65c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resultCode, data, msiContext}, this, changeQuickRedirect, false, "9b993e7182eda37f15381fa986f9a65c");
            return;
        }
        // Any non-OK result, such as the user backing out, is reported as code 101 before data is
        // looked at.
        if (resultCode != Activity.RESULT_OK) {
            msiContext.onCodeError(101, "scan code is cancel");
            return;
        }
        if (data == null) {
            msiContext.onError("scan code fail");
            return;
        }
        ScanCodeApiResponse response = new ScanCodeApiResponse();
        response.result = data.getStringExtra("result_url");
        response.scanType = data.getStringExtra("barcode_format");
        // charSet is a fixed value, not read from the result intent.
        response.charSet = "unicode";
        msiContext.onSuccess(response);
    }
}
