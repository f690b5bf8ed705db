/*
 * Runs a card-scanning camera screen. On construction it sets the camera view's flash from the
 * scanner config. It forwards bitmap inspection to the inherited detector, and when the result
 * arrives it hands it to the caller, reports a success metric and uploads the bitmap with its
 * result through the uploader field. The two capture methods install a picture callback on the
 * camera controller and then call takePicture, turning the picture into either a bitmap result or
 * a detector listener event. Every method first asks PatchProxy whether a replacement exists; if
 * so it dispatches there and skips its own body.
 */
package com.meituan.android.edfu.cardscanner.presenter;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.edfu.camerainterface.cameraDevice.CameraController;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.detector.DetectorListener;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.InspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.maskview.MaskView;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.upload.BitmapUploader;
import com.meituan.android.edfu.cardscanner.upload.Uploader;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public final class CardScanPresenter extends BaseScannerPresenter<MaskView> implements InspectPresenter {

    /**
     * Redirect checked by every PatchProxy call in this class; each anonymous callback below
     * declares its own separate field.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Built by the first createUploader call and read again inside inspect's callback, so
     * createUploader must have run before an inspection result arrives.
     */
    private Uploader<Bitmap> uploader;

    public CardScanPresenter(FragmentActivity activity, EdfuCameraView cameraView, int flash, long timeout) {
        super(activity, cameraView, flash, timeout);
        // Super has already run by the time this check is made, so only the default-flash step is
        // skipped when the call is dispatched.
        if (PatchProxy.isSupport(new Object[]{activity, cameraView, flash, timeout}, this, patchRedirect, false, "8e05615f5b7d5f4a060bb55cfd6d6400", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, cameraView, flash, timeout}, this, patchRedirect, false, "8e05615f5b7d5f4a060bb55cfd6d6400");
            return;
        }
        // The flash argument is only handed to super; the flash actually applied here comes from
        // the scanner config.
        applyDefaultFlash();
    }

    // Lazily creates the uploader on first use.
    @Override
    public Uploader<?> createUploader() {
        // After the PatchProxy check, the null test makes every later call return the same
        // BitmapUploader, built from the CardScanner singleton's config.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9af6ffeaff3ff1983e8ea96bc054e1ca", 4611686018427387904L) ? (Uploader) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9af6ffeaff3ff1983e8ea96bc054e1ca") : uploader == null ?
                (uploader = new BitmapUploader(CardScanner.getInstance().getConfig())) : uploader;
    }

    private void applyDefaultFlash() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "00e715510120f925a866bfde392dc675", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "00e715510120f925a866bfde392dc675");
            return;
        }
        // The value read from the config is mapped by toCameraFlash, e.g. 2 gives camera flash 3
        // and 5 gives 0.
        int flashMode = CardScanner.getInstance().getConfig().getImageWidth();
        cameraView.setFlash(toCameraFlash(flashMode));
    }

    @Override
    public void inspect(final Bitmap bitmap, @NonNull List<LocalAlgorithm> algorithms, List<AlgorithmConfig> configs, @NonNull final InspectCallback callback) {
        if (PatchProxy.isSupport(new Object[]{bitmap, algorithms, configs, callback}, this, patchRedirect, false, "4bc0835cb63982bcce8e8d295852f234", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, algorithms, configs, callback}, this, patchRedirect, false, "4bc0835cb63982bcce8e8d295852f234");
            return;
        }
        // Null goes as the detector's second argument; the wrapping callback lets the caller see
        // the result before metrics and upload run.
        detector.inspect(bitmap, null, algorithms, configs, new InspectCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onInspect(@NonNull MultiInspectResult result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "0c8b8d4b0d3c62e4351eec396d235af8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "0c8b8d4b0d3c62e4351eec396d235af8");
                    return;
                }
                // The caller's callback runs first, so an exception thrown there stops both the
                // metric report and the upload.
                callback.onInspect(result);
                HashMap<String, String> tags = new HashMap<>();
                // SUCCEED is "1" only when the result code is 0, otherwise "0"; MODE is always
                // "1", and the reported value is always 0.0.
                tags.put("SUCCEED", String.valueOf(result.code == 0 ? 1 : 0));
                tags.put("MODE", String.valueOf(1));
                CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_inspect_count", 0.0F, tags);
                // Uploads the same bitmap given to inspect, paired with its result; the field is
                // read when the callback fires, not when inspect is called.
                uploader.uploadResult(bitmap, result);
            }
        });
    }

    @Override
    @Deprecated
    public void setSensitivityLevel(int level) {
        if (PatchProxy.isSupport(new Object[]{level}, this, patchRedirect, false, "8f371d6c65250505760eeb899236b7f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, patchRedirect, false, "8f371d6c65250505760eeb899236b7f0");
            return;
        }
        // The level goes through the same mapping as the configured flash: 1 gives 1, 2 gives 3,
        // anything else gives 0.
        cameraView.setFlash(toCameraFlash(level));
    }

    @Override
    public void captureBitmap(final ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "105ea46373dd851b246476ceb7e602be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "105ea46373dd851b246476ceb7e602be");
            return;
        }
        // The callback is installed before takePicture so the picture produced by the call below
        // is delivered to it.
        cameraView.getCameraController().setPictureCallback(new CameraController.PictureCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPictureTaken(byte[] bytes, Camera camera, Bitmap bitmap) {
                Object[] objArr = {bytes, camera, bitmap};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dfb9961561e1aae45093c13796fdbfc0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dfb9961561e1aae45093c13796fdbfc0");
                    return;
                }
                // With a null callback the picture is taken and then ignored; a null bitmap is
                // reported as an IllegalStateException instead of being passed on.
                if (callback != null) {
                    if (bitmap != null) {
                        callback.onSuccess(bitmap);
                    } else {
                        callback.onError(new IllegalStateException("bitmap is null"));
                    }
                }
            }
        });
        // Starts the capture; the result reaches the caller only through the picture callback set
        // above.
        cameraView.getCameraController().takePicture();
    }

    @Override
    public void detectCard(final DetectorListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "1994bd4915d742c579f8e216b0681b02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "1994bd4915d742c579f8e216b0681b02");
            return;
        }
        // Same set-callback-then-take-picture sequence as captureBitmap, but the listener receives
        // the raw picture bytes along with the bitmap.
        cameraView.getCameraController().setPictureCallback(new CameraController.PictureCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPictureTaken(byte[] bytes, Camera camera, Bitmap bitmap) {
                Object[] objArr = {bytes, camera, bitmap};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f2a5b6402bb46bd6dad7cd259939a2d0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f2a5b6402bb46bd6dad7cd259939a2d0");
                    return;
                }
                // A null listener leaves the captured picture unused; a null bitmap becomes an
                // IllegalStateException sent to onError.
                if (listener != null) {
                    if (bitmap != null) {
                        listener.onCaptured(bitmap, bytes);
                    } else {
                        listener.onError(new IllegalStateException("bitmap is null"));
                    }
                }
            }
        });
        // The picture is taken only after the callback is in place, so the listener above receives
        // this capture.
        cameraView.getCameraController().takePicture();
    }

    // Maps a configured flash mode (1, 2) to the camera view's flash value (1, 3); anything else is 0.
    private int toCameraFlash(int flash) {
        // Comparisons run in order: 1 returns 1, 2 returns 3, and every other value, including 0
        // and negatives, falls through to 0.
        return PatchProxy.isSupport(new Object[]{flash}, this, patchRedirect, false, "7cab27ff96da96019c9092957ab55d5a", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[]{flash}, this, patchRedirect, false, "7cab27ff96da96019c9092957ab55d5a")).intValue() : flash == 1 ? 1 : flash == 2 ? 3 : 0;
    }
}
