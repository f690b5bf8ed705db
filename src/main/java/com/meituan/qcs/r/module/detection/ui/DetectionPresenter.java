/*
 * Runs one device check request when the view is attached and turns its answer into what the
 * detection view shows. startDetection subscribes to dataSource.requestDetection on the main
 * thread and keeps the Subscription so detachView can cancel it. A failure shows an abnormal
 * result, and a response goes through processResponse. processResponse swaps an empty answer for a
 * default result, checks permissions and GPS locally for the LOCATION_CHECK entry, adds a network
 * check and sets hasProblem before it hands the result to the view. The view and data source come
 * only from the constructor, and every callback works through them.
 */
package com.meituan.qcs.r.module.detection.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.detection.R;
import com.meituan.qcs.r.module.detection.model.DetectionCheckItem;
import com.meituan.qcs.r.module.detection.model.DetectionResult;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DetectionPresenter implements DetectionContract.DetectionPresenter {

    private static final String TAG = "c";
    /**
     * Set only by the constructor. Every callback checks it for null before use, and attachView
     * does not replace it with its argument.
     */
    private DetectionContract.DetectionView view;
    private DetectionContract.DetectionDataSource dataSource;
    /**
     * Holds the request from the latest startDetection call so detachView can unsubscribe it. Each
     * startDetection call overwrites it without cancelling an earlier one.
     */
    private Subscription subscription;

    public static ChangeQuickRedirect changeQuickRedirect;

    public DetectionPresenter(DetectionContract.DetectionView view, DetectionContract.DetectionDataSource dataSource) {
        // When PatchProxy.isSupport reports a redirect for this method, the arguments go to
        // PatchProxy.accessDispatch and the rest of the body is skipped. Every method in these
        // files opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{view, dataSource}, this, changeQuickRedirect, false, "969afbcb1c5204553b04648d2743d491", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, dataSource}, this, changeQuickRedirect, false, "969afbcb1c5204553b04648d2743d491");
            return;
        }
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void onAttachView(DetectionContract.DetectionView view) {
        attachView(view);
    }

    @Override
    public void onDetachView(DetectionContract.DetectionView view) {
        detachView(view);
    }

    /**
     * Attaching starts a new check at once. The view argument is not used, so results still go to
     * the view passed to the constructor.
     */
    public void attachView(DetectionContract.DetectionView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c16060ed47175aca57cdbd3a0e5f8840", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c16060ed47175aca57cdbd3a0e5f8840");
            return;
        }
        startDetection();
    }

    public void detachView(DetectionContract.DetectionView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f36a6f8d447eaf44a92c864579a99312", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f36a6f8d447eaf44a92c864579a99312");
            return;
        }
        // There is nothing to cancel if startDetection never ran. Unsubscribing stops the
        // callbacks below from reaching the view after detach.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void startDetection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6918b14afd27ff5d6ca23377c004dc28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6918b14afd27ff5d6ca23377c004dc28");
            return;
        }
        // observeOn moves onFailed and onResponse onto the main thread, since both end in
        // view.showDetection.
        subscription = dataSource.requestDetection()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<DetectionResult>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "5454208904811b7a66ee74eca67f80e3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "5454208904811b7a66ee74eca67f80e3");
                            return;
                        }
                        // Any ApiException, whatever its cause, is shown as the builder's abnormal
                        // result rather than as an error message.
                        if (view != null) {
                            view.showDetection(new DetectionResult.DetectionResultBuilder().buildAbnormalResult());
                        }
                    }

                    @Override
                    public void onResponse(DetectionResult response) {
                        handleResult(response);
                    }

                    // Logs and drops the response when there is no view, and otherwise forwards it
                    // to the outer presenter's processResponse.
                    public void handleResult(DetectionResult response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "50334b24c1460c50f29a3773990c5c54", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "50334b24c1460c50f29a3773990c5c54");
                            return;
                        }
                        if (view == null) {
                            Logger.error(TAG, "mView == null");
                            return;
                        }
                        processResponse(response);
                    }
                });
    }


    private void processResponse(DetectionResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "327029400291c88706803d9a51c104c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "327029400291c88706803d9a51c104c0");
            return;
        }
        if (view == null) {
            return;
        }

        // A null result, a null list and an empty list all count as no data. The view gets the
        // builder's default result, and no network check is added.
        if (result == null || result.checkList == null || result.checkList.isEmpty()) {
            Logger.trace(TAG, "response is empty");
            view.showDetection(new DetectionResult.DetectionResultBuilder().buildDefaultResult());
        } else {
            List<DetectionCheckItem> checkList = result.checkList;
            boolean problem = false;
            // Entries that are null or have no items are skipped. Every other entry sets problem
            // to true, whether or not checkLocation changed it. For example, three entries where
            // only one has items give hasProblem true.
            for (int i = 0; i < checkList.size(); i++) {
                DetectionCheckItem item = checkList.get(i);
                if (item == null || item.items == null || item.items.isEmpty()) {
                    continue;
                }
                // Only the entry whose titleKey is exactly LOCATION_CHECK is checked locally
                // against this device's permissions and GPS state.
                if (!TextUtils.isEmpty(item.titleKey) && item.titleKey.equals("LOCATION_CHECK")) {
                    checkLocation(item);
                }
                problem = true;
            }
            // The network check is appended after the loop, so it never affects problem.
            result.addNetworkCheck();
            result.hasProblem = problem;
            view.showDetection(result);
        }
    }

    // Marks the location item abnormal when the permission is missing or GPS is off.
    private void checkLocation(DetectionCheckItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "17214b590444340f992addeb46e13aac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "17214b590444340f992addeb46e13aac");
            return;
        }
        if (item == null) {
            return;
        }
        Context context = AppContext.getContext();
        // Fine and coarse location must both be granted for permission to count. isLocationEnabled
        // is also false when fine location is missing, so the permission branch wins: missing
        // permission gives PERMISSION even with GPS on, and GPS is reported only when both
        // permissions are granted but the GPS provider is off.
        boolean permission = hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean enabled = isLocationEnabled(context);
        if (permission && enabled) {
            return;
        }

        if (!permission) {
            item.setAbnormalItem("PERMISSION", R.string.detection_location_abnormal_message, null);
        } else {
            item.setAbnormalItem("GPS", R.string.detection_location_abnormal_message, null);
        }
    }


    private boolean hasPermission(Context context, String permission) {
        if (PatchProxy.isSupport(new Object[]{context, permission}, this, changeQuickRedirect, false, "b133218543fcd01cc78be4591cee1407", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, permission}, this, changeQuickRedirect, false, "b133218543fcd01cc78be4591cee1407");
        }
        // A null context falls back to the application context from AppContext.
        if (context == null) {
            context = AppContext.getContext();
        }
        // Any result other than PERMISSION_GRANTED returns false.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private boolean isLocationEnabled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "19314f90af1a5e40622c126ebf23af69", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "19314f90af1a5e40622c126ebf23af69");
        }
        if (context == null) {
            context = AppContext.getContext();
        }
        // Only the GPS provider is checked, and only once fine location is granted. A missing
        // LocationManager also counts as disabled.
        if (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }
}
