/*
 * Hosts a camera capture screen that other screens start for a result, then saves the captured
 * photo to a caller-supplied file path or content Uri. The static start helpers build an Intent
 * carrying the output target, type, tip and two option flags. onCreate checks that target and the
 * camera permission before placing a capture fragment, and showCameraFragment hands those extras
 * to it. A fragment passes raw bytes to onPhotoToken, which writes them on a single background
 * thread. The PhotoUtils callbacks then either decode a preview bitmap and show the preview
 * fragment, or finish with an error, and confirmPhoto returns RESULT_OK.
 */
package com.meituan.qcs.android.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraActivity extends AppCompatActivity implements PhotoUtils.WriteCallback {
    /**
     * Intent and Bundle keys shared by the launcher, the activity's saved state and the fragment
     * arguments; the output Uri and output path are alternatives, and a Uri wins when both are
     * present.
     */
    public static final String outputUriKey = "output_uri";
    public static final String outputPathKey = "output_path";
    public static final String errorMsgKey = "error_msg";
    public static final String typeKey = "type";
    public static final String tipKey = "tip";
    public static final String startCameraKey = "start_camera";
    public static final String showSwitchKey = "show_switch";
    /**
     * Tag under which the preview fragment is added, so showPreviewFragment can find and reuse an
     * existing instance instead of stacking a new one.
     */
    private static final String logTag = "CameraActivity";
    private static final String viewPhotoTag = "view_photo";
    /**
     * Resolved from ServiceLocator in the constructor and may be null; a non-null config decides
     * which capture fragment is created.
     */
    private ICameraConfig cameraConfig;
    private View progressView;
    /**
     * Single worker thread, so photo writes submitted by onPhotoToken run one at a time in submit
     * order; it is shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Created by the no-argument Handler constructor, so it posts to the looper of the thread that
     * built the activity; onSuccess and onError use it to reach that thread for view work.
     */
    private Handler uiHandler;

    /**
     * Decoded from the saved output once a write succeeds, and read by the preview fragment
     * through getPreviewBitmap; it stays null until then.
     */
    @Nullable
    private Bitmap previewBitmap;
    @Nullable
    private Uri outputUri;
    @Nullable
    private String outputPath;
    /**
     * Each method below first asks PatchProxy.isSupport with this field; when that returns true,
     * accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    public CameraActivity() {
        if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"6959acd223ff87117bd2cf9236438b9c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"6959acd223ff87117bd2cf9236438b9c");
            return;
        }
        // The config lookup, executor and handler are set up in the constructor, so they exist
        // before onCreate and before any fragment callback can reach onPhotoToken.
        cameraConfig = ServiceLocator.getDefaultService(ICameraConfig.class);
        executor = Executors.newSingleThreadExecutor();
        uiHandler = new Handler();
    }

    /**
     * Static accessors for the output target and progress hiding, reachable from code holding only
     * an activity reference; the anonymous Runnables below use hideProgressOf.
     */
    public static Uri getOutputUri(CameraActivity cameraActivity) {
        return cameraActivity.outputUri;
    }

    public static String getOutputPath(CameraActivity cameraActivity) {
        return cameraActivity.outputPath;
    }

    public static void hideProgressOf(CameraActivity cameraActivity) {
        cameraActivity.hideProgress();
    }

    /**
     * Launches capture from a support Fragment, writing to a file path; the result comes back to
     * that fragment's onActivityResult with the given requestCode.
     */
    @RequiresPermission(Manifest.permission.CAMERA)
    public static void startCameraForFragment(@NonNull android.support.v4.app.Fragment from, int requestCode,
                                              @NonNull String outputPath, int type, @Nullable String tip) {
        if(PatchProxy.isSupport(new Object[]{from,new Integer(requestCode),outputPath,new Integer(type),tip},null,quickRedirect,true,"89462c11c92cb2a4868c1ce4900f07da",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{from,new Integer(requestCode),outputPath,new Integer(type),tip},null,quickRedirect,true,"89462c11c92cb2a4868c1ce4900f07da");
            return;
        }
        // The Intent is built against the fragment's host activity, so the fragment must be
        // attached when this is called.
        final Intent intent = createIntent(from.getActivity(), type, tip);
        intent.putExtra(outputPathKey, outputPath);

        from.startActivityForResult(intent, requestCode);
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public static void startCameraForActivity(@NonNull Activity from, int requestCode,
                                              @NonNull String outputPath, int type, @Nullable String tip) {
        if(PatchProxy.isSupport(new Object[]{from,new Integer(requestCode),outputPath,new Integer(type),tip},null,quickRedirect,true,"38d5d369afeb006d2f94addf7400acff",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{from,new Integer(requestCode),outputPath,new Integer(type),tip},null,quickRedirect,true,"38d5d369afeb006d2f94addf7400acff");
            return;
        }
        final Intent intent = createIntent(from, type, tip);
        intent.putExtra(outputPathKey, outputPath);

        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Uri variants store a Parcelable Uri under outputUriKey instead of a path; onCreate accepts
     * either one as the output target.
     */
    @RequiresPermission(Manifest.permission.CAMERA)
    public static void startCameraUriForFragment(@NonNull android.support.v4.app.Fragment from, int requestCode,
                                                 @NonNull Uri outputUri, int type, @Nullable String tip) {
        if(PatchProxy.isSupport(new Object[]{from,new Integer(requestCode),outputUri,new Integer(type),tip},null,quickRedirect,true,"6c1350e23a95ff74846f5316a7b9745c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{from,new Integer(requestCode),outputUri,new Integer(type),tip},null,quickRedirect,true,"6c1350e23a95ff74846f5316a7b9745c");
            return;
        }
        final Intent intent = createIntent(from.getActivity(), type, tip);
        intent.putExtra(outputUriKey, outputUri);

        from.startActivityForResult(intent, requestCode);
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public static void startCameraUriForActivity(@NonNull Activity from, int requestCode,
                                                 @NonNull Uri outputUri, int type, @Nullable String tip) {
        if(PatchProxy.isSupport(new Object[]{from,new Integer(requestCode),outputUri,new Integer(type),tip},null,quickRedirect,true,"07f906e6a5943aab930ec842d1859b51",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{from,new Integer(requestCode),outputUri,new Integer(type),tip},null,quickRedirect,true,"07f906e6a5943aab930ec842d1859b51");
            return;
        }
        final Intent intent = createIntent(from, type, tip);
        intent.putExtra(outputUriKey, outputUri);

        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Only launcher that passes startCamera and showSwitch through; the other helpers send 0 for
     * both via createIntent.
     */
    @RequiresPermission(Manifest.permission.CAMERA)
    public static void startCameraWithOptions(@NonNull Activity from, int requestCode,
                                              @NonNull Uri outputUri, int type, @Nullable String tip, int startCamera, int showSwitch) {
        if(PatchProxy.isSupport(new Object[]{from,new Integer(requestCode),outputUri,new Integer(type),tip,new Integer(startCamera),new Integer(showSwitch)},null,quickRedirect,true,"2a71653d558b1f0e3e692ef32a9b5285",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{from,new Integer(requestCode),outputUri,new Integer(type),tip,new Integer(startCamera),new Integer(showSwitch)},null,quickRedirect,true,"2a71653d558b1f0e3e692ef32a9b5285");
            return;
        }
        final Intent intent = createIntentWithOptions(from, type, tip, startCamera, showSwitch);
        intent.putExtra(outputUriKey, outputUri);

        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Shortcut with both option flags set to 0; for example createIntent(a, 2, "") yields type 2,
     * no tip extra, startCamera 0 and showSwitch 0.
     */
    @NonNull
    public static Intent createIntent(@NonNull Activity from, int type, @Nullable String tip) {
        if(PatchProxy.isSupport(new Object[]{from,new Integer(type),tip},null,quickRedirect,true,"232604b3b2c2b2d14ace551cfc2d13c7",4611686018427387904L)){
            return (Intent) PatchProxy.accessDispatch(new Object[]{from,new Integer(type),tip},null,quickRedirect,true,"232604b3b2c2b2d14ace551cfc2d13c7");
        }
        return createIntentWithOptions(from, type, tip, 0, 0);
    }

    /**
     * Builds the launch Intent without any output target; callers add outputPathKey or
     * outputUriKey afterwards, and onCreate finishes with an error if neither is usable.
     */
    @NonNull
    public static Intent createIntentWithOptions(@NonNull Activity from, int type, @Nullable String tip, int startCamera, int showSwitch) {
        if(PatchProxy.isSupport(new Object[]{from,new Integer(type),tip,new Integer(startCamera),new Integer(showSwitch)},null,quickRedirect,true,"1a7a20c94666f639c629bd1dbe950d13",4611686018427387904L)){
            return (Intent) PatchProxy.accessDispatch(new Object[]{from,new Integer(type),tip,new Integer(startCamera),new Integer(showSwitch)},null,quickRedirect,true,"1a7a20c94666f639c629bd1dbe950d13");
        }
        Intent intent = new Intent(from, CameraActivity.class);
        // On API 24 and above the persistable Uri grant flag is set on the Intent; on older
        // versions the Intent carries no flags from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }
        intent.putExtra(typeKey, type);
        // An empty or null tip leaves the extra out, so the fragment later sees no tip key rather
        // than an empty string.
        if (!TextUtils.isEmpty(tip)) {
            intent.putExtra(tipKey, tip);
        }
        intent.putExtra(startCameraKey, startCamera);
        intent.putExtra(showSwitchKey, showSwitch);
        return intent;
    }

    /**
     * Order matters: the layout must be set before progressView is looked up, and the output
     * target and permission checks run before any fragment is placed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,quickRedirect,false,"a7f2a96cadff3ebedbc7870e06c79424",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,quickRedirect,false,"a7f2a96cadff3ebedbc7870e06c79424");
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);
        // When cameraConfig is null the concatenation logs the literal text "null" after the
        // prefix, e.g. "camera_create_null".
        CarrierLogger.logEventDefault("camera_detect","camera_create_" + (cameraConfig != null ? cameraConfig.getConfigName() : null),"onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressView = findViewById(R.id.camera_progress);

        // Reads both possible output targets; one of them being usable is enough to continue.
        outputUri = getIntent().getParcelableExtra(outputUriKey);
        outputPath = getIntent().getStringExtra(outputPathKey);

        // Fails only when the path is empty and the Uri is unusable; for example path "" with a
        // null Uri, or a Uri whose getPath() is null, finishes with RESULT_CANCELED.
        if (TextUtils.isEmpty(outputPath)) {
            if (outputUri == null || outputUri.getPath() == null) {
                finishWithError("FilmPhotoFilePathe path can not be empty!");
                return;
            }
        }

        // Permission is rechecked here because the start helpers only declare CAMERA through an
        // annotation and grant nothing.
        if (!hasCameraPermission()) {
            finishWithError("Permission denied!");
            return;
        }

        showCameraFragment();
    }

    /**
     * Keeps the output target across recreation so a write after restore still knows where to go;
     * null or empty values are not stored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if(PatchProxy.isSupport(new Object[]{outState,outPersistentState},this,quickRedirect,false,"e215b18f1e37105ea179731713800e5c",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{outState,outPersistentState},this,quickRedirect,false,"e215b18f1e37105ea179731713800e5c");
            return;
        }
        if (outputUri != null) {
            outState.putParcelable(outputUriKey, outputUri);
        }
        if (!TextUtils.isEmpty(outputPath)) {
            outState.putString(outputPathKey, outputPath);
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Restores only the keys that were saved, leaving the values onCreate read from the Intent in
     * place otherwise.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,quickRedirect,false,"2203d951d486596c1b9e0742e8a43ef4",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,quickRedirect,false,"2203d951d486596c1b9e0742e8a43ef4");
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(outputUriKey)) {
                outputUri = savedInstanceState.getParcelable(outputUriKey);
            }
            if (savedInstanceState.containsKey(outputPathKey)) {
                outputPath = savedInstanceState.getString(outputPathKey);
            }
        }
    }

    /**
     * Places the capture fragment and passes the launch options down as arguments; it does nothing
     * but log when the activity is finishing or permission is missing.
     */
    public void showCameraFragment() {
        if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"15f7f76ff0d5a4596d6ab20078f9f229",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"15f7f76ff0d5a4596d6ab20078f9f229");
            return;
        }
        if (!isFinishing() && hasCameraPermission()) {
            CarrierLogger.logEventDefault("camera_detect","camera_fragment_create_" + (cameraConfig != null ? cameraConfig.getConfigName() : null),"fragment create");
            Fragment fragment;
            String tip = getIntent().getStringExtra(tipKey);
            // Missing extras default to 0 for the start option, the switch option and the type.
            int isStarCamera = getIntent().getIntExtra(startCameraKey, 0);
            int showSwitch = getIntent().getIntExtra(showSwitchKey, 0);
            int type = getIntent().getIntExtra(typeKey, 0);

            // A non-null config always picks the fragment for every type; only without a config
            // does the type matter, selecting IDCardTakePhotoFragment for the IDCard_Face value
            // and TakePhotoFragment for anything else.
            if (null != cameraConfig) {
                fragment = cameraConfig.createFragment(type);
                CarrierLogger.logEventDefault("qcs_r", "camera_type", "mCameraConfig not null");
            } else if (type == CameraType.IDCard_Face.getValue()) {
                fragment = new IDCardTakePhotoFragment();
                CarrierLogger.logEventDefault("qcs_r", "camera_type", "idcard face second");
            } else {
                fragment = new TakePhotoFragment();
                CarrierLogger.logEventDefault("qcs_r", "camera_type", "other camera");
            }

            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(tip)) {
                bundle.putString(tipKey, tip);
            }
            bundle.putInt(startCameraKey, isStarCamera);
            bundle.putInt(showSwitchKey, showSwitch);
            bundle.putInt(typeKey, type);
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the swap happen even after state has been saved, e.g.
            // when called late in the lifecycle, at the cost of the transaction possibly not being
            // restored.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } else {
            CarrierLogger.logEventDefault("qcs_r", "camera_type", "showTakePhotoFragment isFinish:" + isFinishing() + ",permission:" + !hasCameraPermission());
        }

    }

    /**
     * Swaps the capture fragment for the preview fragment, which reads its image through
     * getPreviewBitmap.
     */
    public void showPreviewFragment() {
        if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"75366b62a313ea08a0a0adb72edd375a",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"75366b62a313ea08a0a0adb72edd375a");
            return;
        }
        if (!isFinishing() && hasCameraPermission()) {
            // Reuses a preview fragment already registered under viewPhotoTag, and replaces only
            // if it is not currently added, so repeated calls do not commit duplicate
            // transactions.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(viewPhotoTag);
            if (fragment == null) {
                fragment = new PreViewPhotoFragment();
            }
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment, viewPhotoTag).commitAllowingStateLoss();
            }
        } else {
            CarrierLogger.logEventDefault("qcs_r", "camera_type", "showPreViewFragment finish:" + isFinishing() + ",!permission:" + !hasCameraPermission());
        }
    }

    /**
     * Asks the privacy permission guard about the camera permission for this activity; any
     * positive result counts as granted, and zero or a negative value as denied.
     */
    private boolean hasCameraPermission() {
        if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"5c5c57c029bb5962270db14cffeaa9f8",4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"5c5c57c029bb5962270db14cffeaa9f8");
        }
        return Privacy.createPermissionGuard().checkPermission(this, "Camera", "wyc-9623817105e6c9c9") > 0;
    }

    /**
     * shutdownNow drops queued writes and interrupts a running one, so a photo write still in
     * progress when the activity is destroyed may not complete.
     */
    @Override
    public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"d490e57d8b756d80b599f763cda07f45",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"d490e57d8b756d80b599f763cda07f45");
            return;
        }
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"8e80046b184f41d6ad72517cfe41c047",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"8e80046b184f41d6ad72517cfe41c047");
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns null until onSuccess has decoded the saved photo.
     */
    @Nullable
    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    /**
     * Reports failure to the caller as RESULT_CANCELED with the message under errorMsgKey, then
     * closes the screen.
     */
    public void finishWithError(String errorMsg) {
        if(PatchProxy.isSupport(new Object[]{errorMsg},this,quickRedirect,false,"fe6b7f7c790d449bc9ad15ffb60fcf4a",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{errorMsg},this,quickRedirect,false,"fe6b7f7c790d449bc9ad15ffb60fcf4a");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(errorMsgKey, errorMsg);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Sends RESULT_OK with no data Intent; the caller is expected to read the photo from the path
     * or Uri it supplied when launching.
     */
    public void confirmPhoto() {
        if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"0e40eb79e94f8a7b010ebb02cfaa9b76",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"0e40eb79e94f8a7b010ebb02cfaa9b76");
            return;
        }
        setResult(RESULT_OK);
        finish();
        CarrierLogger.logEventDefault("camera_detect","onConfirm_" + (cameraConfig != null ? cameraConfig.getConfigName() : null),"onConfirm");
    }

    /**
     * Entry point for captured bytes; it shows the progress view on the calling thread and then
     * hands the write to the executor.
     */
    public void onPhotoToken(final byte[] data) {
        if(PatchProxy.isSupport(new Object[]{data},this,quickRedirect,false,"47c49db422684f864d82582ebea303f7",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{data},this,quickRedirect,false,"47c49db422684f864d82582ebea303f7");
            return;
        }
        // Bytes arriving after finish has begun are dropped without showing progress or writing
        // anything.
        if (isFinishing()) {
            CarrierLogger.logEventDefault("qcs_r", "camera_type", "onPhotoToken activity is destroyed");
            return;
        }
        showProgress();
        // The write runs on the executor thread, and the PhotoUtils calls receive this activity as
        // the WriteCallback, so completion comes back through onSuccess or onError.
        executor.submit(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"1bbd338a62ee7dd023ea2c1855a17d51",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"1bbd338a62ee7dd023ea2c1855a17d51");
                    return;
                }
                // A null byte array, or a missing output target, is reported through onError,
                // which finishes the activity with that message.
                if (data != null) {
                    // The Uri is checked first, so with both a Uri and a path set, the bytes go to
                    // the Uri through the ContentResolver.
                    if (outputUri != null) {
                        PhotoUtils.writeDataToFile(getContentResolver(), outputUri, data, CameraActivity.this);
                    } else if (!TextUtils.isEmpty(outputPath)) {
                        PhotoUtils.writeDataToFile(getBaseContext(), outputPath, data, CameraActivity.this);
                    } else {
                        onError("empty file info");
                        CarrierLogger.logEventDefault("qcs_r", "camera_type", "onPhotoToken emptyFile");
                    }
                } else {
                    onError("empty data");
                    CarrierLogger.logEventDefault("qcs_r", "camera_type", "onPhotoToken emptyData");
                }
            }
        });
    }

    /**
     * Write-completion callback; it decodes the preview before posting, so decoding runs on
     * whatever thread calls this method, and only the view work is moved to uiHandler.
     */
    @Override
    public void onSuccess() {
        if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"8c90581a7c67f7d319efbba77cfde8ce",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"8c90581a7c67f7d319efbba77cfde8ce");
            return;
        }
        // Skips decoding when the activity is already finishing, so previewBitmap stays as it was.
        if (isFinishing()) {
            CarrierLogger.logEventDefault("qcs_r", "camera_type", "onPhotoWriteSuccess destroyed");
            return;
        }
        // Decodes from the same target the write used, Uri first and path otherwise, keeping the
        // preview consistent with the saved file.
        if (outputUri != null) {
            previewBitmap = PhotoUtils.decodeBitmap(getContentResolver(), getResources(), outputUri);
        } else {
            previewBitmap = PhotoUtils.decodeBitmap(getBaseContext(), getResources(), outputPath);
        }
        // Hiding progress and changing fragments touch views, so they run on the handler's thread
        // rather than on the caller's.
        uiHandler.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"957a70e47b7dc1c790afb6a3a8029140",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"957a70e47b7dc1c790afb6a3a8029140");
                    return;
                }
                // Rechecked inside the posted task because the activity may start finishing
                // between the post and the run.
                if (isFinishing()) {
                    CarrierLogger.logEventDefault("qcs_r", "camera_type", "onPhotoWriteSuccess mUIHandler destroyed");
                    return;
                }
                hideProgressOf(CameraActivity.this);
                showPreviewFragment();
            }
        });
    }

    /**
     * Write-failure callback, also called directly from onPhotoToken's background task; it posts
     * the cleanup so the view change and finish happen on the handler's thread.
     */
    @Override
    public void onError(@NonNull final String errorMsg) {
        if(PatchProxy.isSupport(new Object[]{errorMsg},this,quickRedirect,false,"dccbb36aa125f24b5ec739ad745274ff",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{errorMsg},this,quickRedirect,false,"dccbb36aa125f24b5ec739ad745274ff");
            return;
        }
        // An error after finish has begun is only logged, so the earlier result set by finish
        // stays in place.
        if (isFinishing()) {
            CarrierLogger.logEventDefault("qcs_r", "camera_type", "onPhotoWriteFail activity destroyed");
            return;
        }
        // The message is final so the posted Runnable can pass it to finishWithError, which
        // reports it as RESULT_CANCELED.
        uiHandler.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void run() {
                if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"81b05706dae997dcffd57673adc639d8",4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"81b05706dae997dcffd57673adc639d8");
                    return;
                }
                hideProgressOf(CameraActivity.this);
                finishWithError(errorMsg);
            }
        });
    }

    /**
     * Both progress helpers tolerate a null progressView, for example when the layout lacks the
     * camera_progress view.
     */
    private void showProgress() {
        if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"26bab5518cd65ba9cf463545a9f7cf00",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"26bab5518cd65ba9cf463545a9f7cf00");
            return;
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached from the posted Runnables through hideProgressOf before the preview is shown or the
     * activity finishes with an error.
     */
    private void hideProgress() {
        if(PatchProxy.isSupport(new Object[0],this,quickRedirect,false,"d7c08933ba223e7babac385f6d7872a4",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0],this,quickRedirect,false,"d7c08933ba223e7babac385f6d7872a4");
            return;
        }
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
