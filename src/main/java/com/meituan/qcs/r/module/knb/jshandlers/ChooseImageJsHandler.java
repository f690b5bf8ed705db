/*
 * Handles a web page's request to pick an image. It branches on the request parameters to the
 * camera or the gallery, checks the needed runtime permissions, launches the capture or pick
 * activity and installs an ActivityResultListener on jsHost2 to receive its result. chooseImage
 * must be called first: it stores rootPath, which startCamera later resolves into the directory
 * for a timestamped JPEG. The listener collects the chosen file, may route it through
 * PhotoCropActivity and back to itself, then starts a ChooseImageTask kept in currentTask, which a
 * destroy listener cancels. Setup errors reach the page through failCallback, while cancelled or
 * empty results arrive through successCallback carrying an error code.
 */
package com.meituan.qcs.r.module.knb.jshandlers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.sniffer.m;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.qcs.android.camera.CameraActivity;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.knb.IKnbConfig;
import com.meituan.qcs.r.module.knb.R;
import com.meituan.qcs.r.module.knb.model.ChooseImageParms;
import com.meituan.qcs.r.module.knb.photocrop.PhotoCropActivity;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.IntentUtils;
import com.meituan.qcs.r.module.toolkit.IoUtils;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import qcs.r.android.privacy.permission.PermissionCallback;
import qcs.r.android.privacy.permission.PermissionMapper;
import qcs.r.android.privacy.permission.PermissionRequester;

import java.io.Closeable;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An instance serves one request. params2 and jsHost2 are fixed by the constructor, while rootPath
 * and currentTask are set by later calls. Every method first offers its arguments to PatchProxy
 * and, when isSupport is true, returns whatever accessDispatch gives instead of running its own
 * body.
 */
public class ChooseImageJsHandler {
    /**
     * The request codes 100 to 103 tell the four activity launches apart. ActivityResultListener.a
     * and collectImages switch on them, so these four values must stay distinct from one another.
     */
    private static final int REQUEST_SYSTEM_CAMERA = 100;
    private static final int REQUEST_GALLERY = 101;
    private static final int REQUEST_CUSTOM_CAMERA = 102;
    private static final int REQUEST_CROP = 103;

    /**
     * These two hold the same values as REQUEST_CUSTOM_CAMERA and REQUEST_CROP, so a result
     * carrying 102 or 103 matches both names in each pair.
     */
    private static final int REQUEST_CAMERA_FALLBACK = 102;
    private static final int REQUEST_CROP_FALLBACK = 103;
    /**
     * Static and shared by all instances. Every method passes it to PatchProxy.isSupport before
     * doing its own work.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * May be null. chooseImage answers a null value with a "param is empty" failure, and
     * startCamera and startSystemCamera also test it before reading fields.
     */
    private ChooseImageParms params2;
    /**
     * Supplies the Context and receives the callbacks. chooseImage returns silently when this is
     * null, and the later methods dereference it without a check, so they depend on chooseImage
     * having passed that test.
     */
    private com.dianping.titans.js.c_2<com.dianping.titansmodel.ChooseImageModel> jsHost2;
    /**
     * Looked up once in the constructor. A null value makes shouldUseSystemCamera return false.
     */
    private IKnbConfig knbConfig;

    /**
     * Holds the most recently started upload task. The destroy listener registered by
     * ActivityResultListener cancels whatever task this field holds at that moment.
     */
    private AsyncTask currentTask;

    /**
     * Preferred output directory for camera captures. resolveRootPath tries it before falling back
     * to internal storage.
     */
    private String rootPath;

    /**
     * Stores the arguments without validating them; a null params value is reported later, by
     * chooseImage.
     */
    public ChooseImageJsHandler(ChooseImageParms params, com.dianping.titans.js.c_2<com.dianping.titansmodel.ChooseImageModel> jsHost2) {
        Object[] objArr = {params, jsHost2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bd69918ef8855a2bfd34024a35cb5dda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bd69918ef8855a2bfd34024a35cb5dda");
            return;
        }
        // shouldUseSystemCamera treats a null result from this lookup as "use the custom camera
        // when the parameters ask for it".
        this.knbConfig = ServiceLocator.getDefaultService(IKnbConfig.class);
        this.params2 = params;
        this.jsHost2 = jsHost2;
    }

    /**
     * Entry point. With a null host it returns without any callback, so the page gets no reply.
     * Otherwise it fails fast on null params and then dispatches on params2.type.
     */
    public void chooseImage(String filePath, String authority) {
        Object[] objArr = {filePath, authority};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "67c155d386dd02b42698b1ce93ae3af8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "67c155d386dd02b42698b1ce93ae3af8");
        } else if (this.jsHost2 == null) {
        } else {
            // rootPath is stored before params2 is checked, so even a call that fails on empty
            // params replaces the earlier path.
            this.rootPath = filePath;
            // This model object travels to the result listener. That listener writes errorCode and
            // errorMsg into it for cancelled or empty results before handing it back to the page.
            com.dianping.titansmodel.ChooseImageModel jsBean = new com.dianping.titansmodel.ChooseImageModel();
            if (this.params2 == null) {
                jsBean.errorMsg = "param is empty";
                this.jsHost2.failCallback(jsBean);
                CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "param is empty");
                return;
            }
            // The comparison ignores case, so "camera", "CAMERA" and "Camera" all open the camera.
            // Any other value, including null, opens the gallery.
            if ("camera".equalsIgnoreCase(this.params2.type)) {
                chooseFromCamera(jsBean, authority);
            } else {
                chooseFromGallery(jsBean);
            }
        }
    }

    /**
     * Returns true when something already exists at the path, whether a file or a directory.
     * Otherwise it creates the directory and any missing parents and returns the result of mkdirs.
     * A null or empty path gives false without touching the file system.
     */
    private boolean ensureDirectory(String dir) {
        Object[] objArr = {dir};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "afc978aad80b6e5ad91629491aa9aa80", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "afc978aad80b6e5ad91629491aa9aa80")).booleanValue();
        }
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        File file = new File(dir);
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * Tries the path from chooseImage first, then a "dicm" folder under the app's internal files
     * directory. For example, a null rootPath fails ensureDirectory and leads to filesDir/dicm. It
     * returns null when the application context is missing, the files directory is missing or the
     * folder cannot be created; startCamera turns null into a failure callback.
     */
    private String resolveRootPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ce66fd5200554dfd808bd53af762c34e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce66fd5200554dfd808bd53af762c34e");
        }
        String file = this.rootPath;
        if (ensureDirectory(file)) {
            Logger.debug("rootPath", file + " ok");
            return file;
        }
        // Logged only when the preferred path could not be used, which marks the start of the
        // fallback.
        CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "file path not exist.");
        Context context = AppContext.getContext();
        if (context == null) {
            CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "back-up context is null.");
            return null;
        }
        // Despite the variable name, this is getFilesDir, the internal files directory, not the
        // cache directory.
        File cacheDir = context.getFilesDir();
        if (cacheDir == null) {
            CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "back-up cacheDir is null.");
            return null;
        }
        String backupFile = cacheDir.getAbsolutePath() + File.separator + "dicm";
        if (ensureDirectory(backupFile)) {
            CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "back-up file is ok.");
            Logger.debug("rootPath", "back-up path " + backupFile + " ok");
            return backupFile;
        }
        CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "back-up file mkdir failure.");
        return null;
    }

    /**
     * The camera path needs all three permissions. When any is missing, the request is failed at
     * once through reportCameraError and the permissions are then requested. Nothing restarts the
     * camera after a grant, so the page has to call again.
     */
    private void chooseFromCamera(com.dianping.titansmodel.ChooseImageModel jsBean, String authority) {
        Object[] objArr = {jsBean, authority};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c1668a15a4ac43d71453488b11098d1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c1668a15a4ac43d71453488b11098d1d");
        } else if (hasCameraPermissions()) {
            startCamera(jsBean, authority);
            m.a().a("qcs_r", "module_choose_camera", "has_permission");
        } else {
            m.a().b("qcs_r", "module_choose_camera", "request_permission");
            reportCameraError("permission denied for camera or external sdcard.");
            requestCameraPermission();
        }
    }

    /**
     * True only when a config service was found and it asks for the system camera. The config can
     * therefore force the system camera but never the custom one.
     */
    private boolean shouldUseSystemCamera() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "31feffff807ff5c0555a78cb6c849c7b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "31feffff807ff5c0555a78cb6c849c7b")).booleanValue();
        }
        IKnbConfig iKnbConfig = this.knbConfig;
        return iKnbConfig != null && iKnbConfig.useSystemCamera();
    }

    /**
     * The custom camera is given the output URI and the card, tip, facing and switch options from
     * params2. startCamera calls this only when params2 is non-null.
     */
    @SuppressLint({"MissingPermission"})
    private void startCustomCamera(String authority, File imgFile) {
        Object[] objArr = {authority, imgFile};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a4d17a932030c7bb9ea136359a398fcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a4d17a932030c7bb9ea136359a398fcb");
            return;
        }
        // The cast of the host context to Activity and the URI creation both sit inside the try. A
        // non-Activity context or a file outside the FileProvider paths therefore ends in
        // reportCameraError rather than an exception thrown to the caller.
        try {
            // The custom camera request code is the one that collectImages expects. The URI is built
            // with a null intent, so no flags are set for it.
            CameraActivity.startCameraWithOptions((Activity) this.jsHost2.getContext(), REQUEST_CUSTOM_CAMERA, createImageUri(null, authority, imgFile), this.params2.cardType, this.params2.tipContent, this.params2.startCamera, this.params2.showSwitch);
        } catch (Exception e) {
            reportCameraError(e.getMessage());
            CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "doStartCustomCamera fail:" + e.getMessage());
        }
    }

    @NonNull
    private Uri createImageUri(@Nullable Intent intent, String file_authority, File imgFile) {
        Object[] objArr = {intent, file_authority, imgFile};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b9e42aeafa5d184c01583b13f8abfae2", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b9e42aeafa5d184c01583b13f8abfae2");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this.jsHost2.getContext(), file_authority, imgFile);
            if (intent != null) {
                // setFlags replaces any flags already on the intent, and the flag is only applied
                // when an intent is passed; startCustomCamera passes none.
                intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            }
            return contentUri;
        }
        return Uri.fromFile(imgFile);
    }

    /**
     * Resolves the directory, names the capture after the current time, picks the system or custom
     * camera and then installs the result listener. Names have one-second resolution, so two
     * captures started within the same second map to the same file.
     */
    private void startCamera(com.dianping.titansmodel.ChooseImageModel jsBean, String file_authority) {
        Object[] objArr = {jsBean, file_authority};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a2700277349c805e701480941599c30f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a2700277349c805e701480941599c30f");
            return;
        }
        String rootPath = resolveRootPath();
        if (TextUtils.isEmpty(rootPath)) {
            reportCameraError("file path not exist.");
            return;
        }
        // Passing the directory through File normalizes it, so a rootPath that ends in a separator
        // does not produce a doubled separator in imgFilePath.
        String filePath = new File(rootPath).getPath();
        // The file name is the four-digit year, month, day, an underscore, then hour, minute and
        // second, all zero-padded, followed by ".jpg".
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imgFilePath = filePath + File.separator + fileName + ".jpg";
        File imgFile = new File(imgFilePath);
        // The current params and host are captured here and handed to the listener, which keeps
        // its own references to them.
        ChooseImageParms chooseImageParms = this.params2;
        com.dianping.titans.js.c_2<com.dianping.titansmodel.ChooseImageModel> cVar = this.jsHost2;
        // The system camera is used when params2 is null, when tipContent is empty and cardType is
        // -1, or when the config forces it. For example, an empty tipContent with cardType 2 opens
        // the custom camera unless the config says otherwise.
        if (this.params2 == null || !(!TextUtils.isEmpty(this.params2.tipContent) || this.params2.cardType != -1) || shouldUseSystemCamera()) {
            startSystemCamera(file_authority, imgFile);
        } else {
            startCustomCamera(file_authority, imgFile);
        }
        // The listener is installed after the launch, even when the launch threw and was already
        // reported. It carries imgFile because the camera results are read from that file rather
        // than from the returned intent.
        this.jsHost2.setOnActivityResultListener(new ActivityResultListener(jsBean, chooseImageParms, imgFile, cVar));
    }

    /**
     * Launches the platform image-capture intent, writing to the given file and requesting the
     * facing chosen from params2.
     */
    private void startSystemCamera(String authority, File file) {
        Object[] objArr = {authority, file};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cc2568a302f5c3f368ba589f5df6b63e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cc2568a302f5c3f368ba589f5df6b63e");
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // params2.startCamera equal to 1 puts 1 in the facing extra. Any other value, or null
        // params, puts 0.
        if (this.params2 == null || this.params2.startCamera != 1) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
        } else {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        // The intent is passed so that, on Android N and later, the URI permission flag is set on
        // it.
        Uri uri = createImageUri(intent, authority, file);
        // "output" is the MediaStore output extra. With it set, the camera writes the full image
        // to the URI and may return no data intent, so collectImages relies on imageFile for
        // the system and custom camera requests.
        intent.putExtra("output", uri);
        // An ActivityNotFoundException when no app handles the capture intent, or a
        // ClassCastException from the cast, is caught here and reported instead of propagating.
        try {
            ((Activity) this.jsHost2.getContext()).startActivityForResult(intent, REQUEST_SYSTEM_CAMERA);
        } catch (Exception e) {
            reportCameraError(e.getMessage());
            CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "doStartSystemCamera fail:" + e.getMessage());
        }
    }

    /**
     * Builds a fresh model instead of reusing the caller's jsBean, so only errorMsg is set on what
     * the page receives. The gallery path also uses it for its permission failure.
     */
    private void reportCameraError(String errorMsg) {
        Object[] objArr = {errorMsg};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3b27f229898a98e945724065bf33abbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3b27f229898a98e945724065bf33abbb");
            return;
        }
        com.dianping.titansmodel.ChooseImageModel jsBean = new com.dianping.titansmodel.ChooseImageModel();
        jsBean.errorMsg = errorMsg;
        CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "onChooseImageFromCameraFailed: " + errorMsg);
        this.jsHost2.failCallback(jsBean);
    }

    /**
     * Requires write storage, read storage and camera permissions together. The && chain stops at
     * the first one that is not granted.
     */
    private boolean hasCameraPermissions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f979b9a532b969b2a29d572374700c70", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f979b9a532b969b2a29d572374700c70")).booleanValue();
        }
        Context context = this.jsHost2.getContext();
        return PermissionMapper.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE") && PermissionMapper.isPermissionGranted(context, "android.permission.READ_EXTERNAL_STORAGE") && PermissionMapper.isPermissionGranted(context, "android.permission.CAMERA");
    }

    /**
     * Works only when the host context is an Activity; otherwise it just logs. The cast to
     * FragmentActivity sits inside the try, so a plain Activity ends in the catch, which shows a
     * toast and logs.
     */
    private void requestCameraPermission() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "50524291e849ad0acb96f1584c89409f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "50524291e849ad0acb96f1584c89409f");
            return;
        }
        Context context = this.jsHost2.getContext();
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // The same list is used for the request and for checking the result, so every
            // requested permission is looked up in resultMap.
            final List<String> permissions = Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
            try {
                new PermissionRequester((FragmentActivity) activity, permissions).requestPermissions(new PermissionCallback() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override // qcs.r.android.privacy.permission.PermissionCallback
                    @NonNull
                    public void onResult(ArrayMap<String, Integer> resultMap) {
                        Object[] objArr2 = {resultMap};
                        ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "f1a4046fba786c9e75d360d0806af909", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "f1a4046fba786c9e75d360d0806af909");
                            return;
                        }
                        // A status of 1 counts as granted and any other value as denied. Every
                        // denied permission is logged, not just the first one.
                        boolean grantedAll = true;
                        for (String permission : permissions) {
                            if (resultMap.get(permission).intValue() != 1) {
                                CarrierLogger.logEventDefault("knb_camera", "type_choose_image_new", permission + " be denied");
                                grantedAll = false;
                            }
                        }
                        // Only a denial leads anywhere. When everything is granted, nothing
                        // further runs. Going through runOnUiThread lets the dialog be shown
                        // whatever thread the callback arrives on.
                        if (!grantedAll) {
                            activity.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect quickRedirect;

                                @Override // java.lang.Runnable
                                public void run() {
                                    Object[] objArr3 = new Object[0];
                                    ChangeQuickRedirect changeQuickRedirect3 = quickRedirect;
                                    if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, false, "f5315f76c80ba9ebdd5ea3d89933266e", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, false, "f5315f76c80ba9ebdd5ea3d89933266e");
                                    } else {
                                        ChooseImageJsHandler.this.createCameraPermissionDialog(activity).show();
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                ToastHelper.show(activity, "没有相机或sdcard的权限，请前往权限设置");
                CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "获取权限失败:" + e.getMessage());
            }
        } else {
            CarrierLogger.logEventDefault("knb_camera", "type_choose_image_new", "chooseCamera knb context is not activity");
        }
    }

    /**
     * Builds the settings prompt for the camera path. Its message is the fixed camera text plus a
     * label naming what is still missing, and its positive button opens the app's details screen.
     */
    private QcsDialog createCameraPermissionDialog(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cebd5526070df61248244d4583f9f6d8", 4611686018427387904L)) {
            return (QcsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cebd5526070df61248244d4583f9f6d8");
        }
        TextContentView textContentView = new TextContentView(activity);
        textContentView.setContentDetail(getCameraPermissionMessage());
        return new QcsDialog.Builder(activity, R.string.knb_permission_camera_title).setCustomViewObject(textContentView).setNegativeText("取消").setPositiveText("去设置").setButtonClickListener(new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                Object[] objArr2 = {dialog, Integer.valueOf(which)};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "7d65cf15c092e957d218ac53f5a0abe3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "7d65cf15c092e957d218ac53f5a0abe3");
                    return;
                }
                // -1 is DialogInterface.BUTTON_POSITIVE. Only that button opens settings and
                // dismisses the dialog here; the negative button is not handled by this listener.
                switch (which) {
                    case -1:
                        IntentUtils.openAppDetailsOrFallback(activity);
                        dialog.dismiss();
                        return;
                    default:
                        return;
                }
            }
        }).create();
    }

    /**
     * Reads the resource and checks the permissions through AppContext rather than through the
     * activity that shows the dialog.
     */
    private String getCameraPermissionMessage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a93bbb07cdeef35d939333f1f520fdaa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a93bbb07cdeef35d939333f1f520fdaa");
        }
        return AppContext.getContext().getResources().getString(R.string.knb_permission_camera_content) + getPermissionDescription(AppContext.getContext());
    }

    /**
     * Picks a label from two facts: S, both storage permissions granted, and C, camera granted.
     * Neither S nor C gives the combined label; S without C gives the camera label; C without S
     * gives the storage label; both give an empty string and a log entry. For example, camera
     * granted with read storage denied passes the first test through C, skips the camera label and
     * returns the storage label.
     */
    private String getPermissionDescription(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c5522f06f7af8bd1b777babe2fa317e8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c5522f06f7af8bd1b777babe2fa317e8");
        }
        if ((PermissionMapper.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE") && PermissionMapper.isPermissionGranted(context, "android.permission.READ_EXTERNAL_STORAGE")) || PermissionMapper.isPermissionGranted(context, "android.permission.CAMERA")) {
            if (!PermissionMapper.isPermissionGranted(context, "android.permission.CAMERA")) {
                return "相机权限";
            }
            if (PermissionMapper.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE") && PermissionMapper.isPermissionGranted(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                CarrierLogger.logEventDefault("knb_camera", "type_choose_image_new", "camera is null");
                return "";
            }
            return "存储权限";
        }
        return "相机/存储权限";
    }

    /**
     * The gallery path needs only the two storage permissions. The result listener gets a null
     * imageFile because gallery results are read from the returned intent's URI.
     */
    private void chooseFromGallery(com.dianping.titansmodel.ChooseImageModel jsBean) {
        Object[] objArr = {jsBean};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dc4625593b327bfe28a192ea4fd7bc6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dc4625593b327bfe28a192ea4fd7bc6a");
        } else if (hasStoragePermissions()) {
            try {
                // The gallery is opened with REQUEST_GALLERY, which collectImages resolves through
                // the "_data" column of the picked URI.
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // setDataAndType sets the same images URI together with an image MIME type, so
                // that pickers matching on type can handle the intent.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                ((Activity) this.jsHost2.getContext()).startActivityForResult(intent, REQUEST_GALLERY);
                ChooseImageParms chooseImageParms = this.params2;
                com.dianping.titans.js.c_2<com.dianping.titansmodel.ChooseImageModel> cVar = this.jsHost2;
                // The listener is installed only after startActivityForResult returns without
                // throwing. A failed launch is answered with failCallback on the caller's jsBean
                // instead.
                this.jsHost2.setOnActivityResultListener(new ActivityResultListener(jsBean, chooseImageParms, null, cVar));
            } catch (Exception e) {
                jsBean.errorMsg = e.getMessage();
                CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "open gallery failed: " + e.getMessage());
                this.jsHost2.failCallback(jsBean);
            }
            m.a().a("qcs_r", "module_choose_gallery", "has_permission");
        } else {
            m.a().b("qcs_r", "module_choose_gallery", "request_permission");
            // As on the camera path, the request fails immediately and the permission prompt
            // follows. A later grant does not reopen the gallery.
            reportCameraError("permission denied for external sdcard.");
            requestStoragePermission();
        }
    }

    /**
     * Unlike hasCameraPermissions, the camera permission is not needed here.
     */
    private boolean hasStoragePermissions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9e5123a59420620831c08b3ad0eea0be", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9e5123a59420620831c08b3ad0eea0be")).booleanValue();
        }
        Context context = this.jsHost2.getContext();
        return PermissionMapper.isPermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE") && PermissionMapper.isPermissionGranted(context, "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Mirrors requestCameraPermission with only the two storage permissions, and shows the gallery
     * dialog when any of them is denied.
     */
    private void requestStoragePermission() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa1923d3c15b5bf91b573a782c66e7a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa1923d3c15b5bf91b573a782c66e7a6");
            return;
        }
        Context context = this.jsHost2.getContext();
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            final List<String> permissions = Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
            try {
                new PermissionRequester((FragmentActivity) activity, permissions).requestPermissions(new PermissionCallback() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override // qcs.r.android.privacy.permission.PermissionCallback
                    @NonNull
                    public void onResult(ArrayMap<String, Integer> resultMap) {
                        Object[] objArr2 = {resultMap};
                        ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "fb596c5437ae23741bc3028bbc3be7c1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "fb596c5437ae23741bc3028bbc3be7c1");
                            return;
                        }
                        boolean grantedAll = true;
                        for (String permission : permissions) {
                            if (resultMap.get(permission).intValue() != 1) {
                                CarrierLogger.logEventDefault("knb_camera", "type_choose_image_new", permission + " be denied");
                                grantedAll = false;
                            }
                        }
                        if (!grantedAll) {
                            activity.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect quickRedirect;

                                @Override // java.lang.Runnable
                                public void run() {
                                    Object[] objArr3 = new Object[0];
                                    ChangeQuickRedirect changeQuickRedirect3 = quickRedirect;
                                    if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, false, "0692a653d0b9bdfcd6e9ec74aee0e8f6", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, false, "0692a653d0b9bdfcd6e9ec74aee0e8f6");
                                    } else {
                                        ChooseImageJsHandler.this.createGalleryPermissionDialog(activity).show();
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                ToastHelper.show(activity, "没有sdcard的权限，请前往权限设置");
                CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "获取权限失败:" + e.getMessage());
            }
        } else {
            CarrierLogger.logEventDefault("knb_camera", "type_choose_image_new", "chooseImage knb context is not activity");
        }
    }

    /**
     * Uses the fixed image-permission text with no missing-permission label, and the same title
     * and buttons as the camera dialog.
     */
    private QcsDialog createGalleryPermissionDialog(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b8c3acb1e5ec1328b34dbe34253005cf", 4611686018427387904L)) {
            return (QcsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b8c3acb1e5ec1328b34dbe34253005cf");
        }
        TextContentView textContentView = new TextContentView(activity);
        textContentView.setContentDetail(R.string.knb_permission_image_content);
        return new QcsDialog.Builder(activity, R.string.knb_permission_camera_title).setCustomViewObject(textContentView).setNegativeText("取消").setPositiveText("去设置").setButtonClickListener(new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                Object[] objArr2 = {dialog, Integer.valueOf(which)};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "9a353418df2368d5a8cf2e383a081d0d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "9a353418df2368d5a8cf2e383a081d0d");
                    return;
                }
                switch (which) {
                    case -1:
                        IntentUtils.openAppDetailsOrFallback(activity);
                        dialog.dismiss();
                        return;
                    default:
                        return;
                }
            }
        }).create();
    }

    /**
     * Null is ignored. Runtime exceptions from close are rethrown, while checked ones such as
     * IOException are dropped.
     */
    private void closeQuietly(Closeable closeable) {
        Object[] objArr = {closeable};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "edad14690c98be3228f9c2ddab2ac421", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "edad14690c98be3228f9c2ddab2ac421");
            return;
        }
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception e) {
        }
    }

    /**
     * A non-static inner class, so it can set and cancel the outer currentTask. It keeps its own
     * references to the host, the callback model, the params and the capture file.
     */
    private class ActivityResultListener implements com.dianping.titans.js.c_2.a {
        public static ChangeQuickRedirect quickRedirect;
        public com.dianping.titans.js.c_2<com.dianping.titansmodel.ChooseImageModel> jsHost;
        public com.dianping.titansmodel.ChooseImageModel callbackData;
        /**
         * The file the camera was told to write to; null for gallery requests.
         */
        public File imageFile;
        public ChooseImageParms params;

        public ActivityResultListener(com.dianping.titansmodel.ChooseImageModel callbackData, ChooseImageParms params, File imageFile, com.dianping.titans.js.c_2<com.dianping.titansmodel.ChooseImageModel> hostRef) {
            Object[] objArr = {ChooseImageJsHandler.this, callbackData, params, imageFile, hostRef};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "225397441fc822fa5313dbfc566391da", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "225397441fc822fa5313dbfc566391da");
                return;
            }
            this.jsHost = hostRef;
            this.callbackData = callbackData;
            this.params = params;
            this.imageFile = imageFile;
        }

        @Override // com.dianping.titans.js.c_2.a
        public void a(int requestCode, int resultCode, Intent data) {
            Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "61a9771f99327b5c0808c6f7182e6462", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "61a9771f99327b5c0808c6f7182e6462");
                return;
            }
            // Any result other than RESULT_OK, including a back press, is reported as code -999
            // through successCallback, not failCallback, so the page sees a cancel as a normal
            // reply.
            if (resultCode != Activity.RESULT_OK) {
                reportError(-999, "choose image cancelled.");
                return;
            }
            List<File> fileList;
            // REQUEST_CROP is the crop result. It goes straight to the upload task and never back
            // to the edit step, so an edited image is not sent to crop a second time. The path
            // comes from the "croppedImageFileName" extra.
            if (requestCode == REQUEST_CROP) {
                String imagePath = data.getStringExtra("croppedImageFileName");
                File file = new File(imagePath);
                fileList = new ArrayList<>();
                fileList.add(file);
                // The new task replaces currentTask before the destroy listener is registered, so
                // a destroy that comes later cancels this task.
                ChooseImageJsHandler.this.currentTask = new ChooseImageTask(fileList, this.params, this.jsHost).execute(new Void[0]);
                registerDestroyListener();
                return;
            }
            // Camera and gallery results reach this point. collectImages decides from the request
            // code where the file comes from.
            fileList = new ArrayList<>();
            collectImages(fileList, requestCode, data);
            // The list is empty when the camera file is null, when the gallery returned no intent,
            // URI or row, when the lookup threw, or when the request code is unknown. Each of
            // these is reported to the page as code -900.
            if (fileList.isEmpty()) {
                reportError(-900, "choose image empty.");
            } else if (this.params.needImageEdit) {
                Intent intent = new Intent(this.jsHost.getContext(), PhotoCropActivity.class);
                intent.putExtra("imageFilePath", fileList.get(0).getAbsolutePath());
                ((Activity) this.jsHost.getContext()).startActivityForResult(intent, REQUEST_CROP);
                this.jsHost.setOnActivityResultListener(this);
            } else {
                ChooseImageJsHandler.this.currentTask = new ChooseImageTask(fileList, this.params, this.jsHost).execute(new Void[0]);
                registerDestroyListener();
            }
        }

        /**
         * Registered after each task starts. It reads currentTask when the destroy happens, and
         * cancel(true) allows the worker thread to be interrupted if the task is running.
         */
        private void registerDestroyListener() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ede7412fd7aae2b016cde45964b7af66", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ede7412fd7aae2b016cde45964b7af66");
            } else {
                this.jsHost.setOnDestroyListener(new com.dianping.titans.js.c_2.b() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override // com.dianping.titans.js.c_2.b
                    public void a() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "0fbfbbc825fbe123d04611def3f1a32f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "0fbfbbc825fbe123d04611def3f1a32f");
                        } else if (ChooseImageJsHandler.this.currentTask != null) {
                            ChooseImageJsHandler.this.currentTask.cancel(true);
                        }
                    }
                });
            }
        }

        /**
         * Adds at most one file to the list. Camera results use imageFile without checking that
         * the file exists; gallery results look up the file path behind the returned URI.
         */
        private void collectImages(List<File> imageFileList, int requestCode, Intent data) {
            Object[] objArr = {imageFileList, Integer.valueOf(requestCode), data};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e31fe7511ab4af845a35ae566afd04d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e31fe7511ab4af845a35ae566afd04d");
                return;
            }
            Cursor cursor = null;
            switch (requestCode) {
                case REQUEST_SYSTEM_CAMERA:
                case REQUEST_CUSTOM_CAMERA:
                    if (this.imageFile != null) {
                        imageFileList.add(this.imageFile);
                        return;
                    }
                    return;
                case REQUEST_GALLERY:
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            // "_data" is the MediaStore column that holds a media item's file path
                            // on the device.
                            String[] proj = {"_data"};
                            cursor = Privacy.createContentResolver(this.jsHost.getContext(), "wyc-9623817105e6c9c9").a(uri, proj, null, null, null);
                            // Only the first row is read. A null cursor or one with no rows leaves
                            // the list empty.
                            if (cursor != null && cursor.moveToFirst()) {
                                String file = cursor.getString(cursor.getColumnIndex(proj[0]));
                                imageFileList.add(new File(file));
                                return;
                            }
                            return;
                        } catch (Throwable e) {
                            Logger.trace("chooseImageJsHandler", Log.getStackTraceString(e));
                            CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "prepare Files失败:" + e.getMessage());
                            return;
                        } finally {
                            // Runs on every exit from the try, including the early returns. The
                            // cursor is still null when the query itself threw.
                            IoUtils.closeQuietly(cursor);
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }

        /**
         * Writes the code and message into the callbackData passed in from chooseImage, then sends
         * it through successCallback. The log text reads "onUserCancelled" for both -999 and -900.
         */
        private void reportError(int errorCode, String errorMsg) {
            Object[] objArr = {Integer.valueOf(errorCode), errorMsg};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8eab7f5be653196598f7c8c1d52f6315", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8eab7f5be653196598f7c8c1d52f6315");
                return;
            }
            com.dianping.titansmodel.ChooseImageModel model = this.callbackData;
            model.errorCode = errorCode;
            model.errorMsg = errorMsg;
            CarrierLogger.logEventDefault("knb_camera", "type_choose_image", "onUserCancelled: " + errorMsg);
            this.jsHost.successCallback(this.callbackData);
        }
    }
}
