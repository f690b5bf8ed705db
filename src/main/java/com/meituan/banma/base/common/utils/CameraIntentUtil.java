/*
 * Builds the camera-capture and image-crop intents, whose file Uris come from
 * FileProviderUtil.getUriForFile, and launches the capture flow behind a runtime camera permission
 * request. captureWithPermission asks PermissionManager for the camera group. Only in the grant
 * callback does it call createCaptureIntent and start it for a result, so the caller's
 * onActivityResult receives requestCode. Each non-empty method first asks PatchProxy whether a
 * replacement is available; if so, it returns whatever accessDispatch gives back and skips its own
 * body.
 */
package com.meituan.banma.base.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.banma.base.common.R;
import com.meituan.banma.base.common.log.Logger;
import com.meituan.banma.permission.Permission;
import com.meituan.banma.permission.PermissionListener;
import com.meituan.banma.permission.PermissionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public class CameraIntentUtil {
    /**
     * Passed to every PatchProxy check in this class; the code shown here never assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "CameraCaptureUtil";

    /**
     * 获取拍照Intent。
     *
     * @param portrait 照片文件保存位置和名称
     */
    public static Intent createCaptureIntent(@NonNull Context context, @NonNull File portrait) {
        if (PatchProxy.isSupport(new Object[]{context, portrait}, null, patchRedirect, true, "247cde8f3d02444a3c3b8a0f7883cbb4", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, portrait}, null, patchRedirect, true, "247cde8f3d02444a3c3b8a0f7883cbb4");
        }

        // EXTRA_OUTPUT makes the camera app write the full-size photo into portrait instead of
        // returning a thumbnail in the result. On API 24+ this is a content Uri, so the write
        // grant added below is what lets the camera app open it.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.getUriForFile(context, portrait));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Builds a request for the stock crop action that reads source and writes a square 450x450
     * JPEG into dest. On a device with no handler for this action, starting the intent throws
     * ActivityNotFoundException.
     */
    public static Intent createCropIntent(@NonNull Context context, @NonNull File source, @NonNull File dest) {
        if (PatchProxy.isSupport(new Object[]{context, source, dest}, null, patchRedirect, true, "c44322763d3f15d8baa908a161803e43", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, source, dest}, null, patchRedirect, true, "c44322763d3f15d8baa908a161803e43");
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(FileProviderUtil.getUriForFile(context, source), "image/*");
        intent.putExtra("crop", "true");
        // An aspect ratio of 1 to 1 fixes a square crop frame, and outputX/outputY size the result
        // at 450 by 450 pixels whatever size the user selects.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 450);
        intent.putExtra("outputY", 450);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.getUriForFile(context, dest));
        // Uri grant flags reach only the intent's data Uri and its ClipData. So dest is repeated
        // here as ClipData, letting the write grant cover the EXTRA_OUTPUT Uri; without it the
        // crop app can be refused write access on API 24+.
        intent.setClipData(ClipData.newRawUri(null, FileProviderUtil.getUriForFile(context, dest)));
        // With return-data false the cropped image is delivered only through the dest file, and no
        // bitmap travels back in the result intent.
        intent.putExtra("return-data", false);
        // CompressFormat.JPEG.toString() gives the enum name "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Read access is for source and write access is for dest; both are needed because the crop
        // app opens both Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Opens the camera only after the camera permission group is granted. requestCode is the
     * activity request code the photo result comes back with, and portrait must be a file that
     * getUriForFile can map.
     */
    public static void captureWithPermission(@NonNull final Activity activity, @NonNull final File portrait, final int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, portrait, new Integer(requestCode)}, null, patchRedirect, true, "893bf67f06728e2d1fac6ccded46a0db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, portrait, new Integer(requestCode)}, null, patchRedirect, true, "893bf67f06728e2d1fac6ccded46a0db");
            return;
        }

        // The anonymous listener captures activity, portrait and requestCode from this call and
        // uses them when the permission outcome arrives.
        PermissionManager.with(activity).permission(Permission.Group.CAMERA).callback(new PermissionListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onGranted(int permissionRequestCode, @NonNull List<String> permissions) {
                if (PatchProxy.isSupport(new Object[]{new Integer(permissionRequestCode), permissions}, this, patchRedirect, false, "7f16473d942a7ebbd54f9786b61c6ad4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(permissionRequestCode), permissions}, this, patchRedirect, false, "7f16473d942a7ebbd54f9786b61c6ad4");
                    return;
                }

                // The intent is created only after the grant, so a denied request never builds it.
                Intent captureIntent = CameraIntentUtil.createCaptureIntent(activity, portrait);
                try {
                    activity.startActivityForResult(captureIntent, requestCode);
                } catch (ActivityNotFoundException exception) {
                    Logger.error(TAG, Log.getStackTraceString(exception));
                    ToastUtil.showResToast(R.string.base_common_capture_refused);
                }
            }

            // Inside onDenied the parameter requestCode shadows the outer activity request code.
            // It is not used; the user only gets the refusal toast.
            @Override
            public void onDenied(int requestCode, @NonNull List<String> permissions) {
                if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions}, this, patchRedirect, false, "18208b3136d5ba024ae6760d9612869f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions}, this, patchRedirect, false, "18208b3136d5ba024ae6760d9612869f");
                    return;
                }

                ToastUtil.showResToast(R.string.base_common_capture_refused);
            }

            // Cancelling the permission prompt does nothing: there is no toast and no capture.
            @Override
            public void onCancel() {
            }
        }).request();
    }
}
