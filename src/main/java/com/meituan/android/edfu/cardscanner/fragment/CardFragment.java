/*
 * Hosts the card-scanning camera screen. It inflates the layout, sets up the back camera, then
 * builds a presenter and mask view chosen by a page mode read from the shared CardScanner config.
 * The fragment is itself the progress, key and scan listener for those presenters. A progress
 * callback reporting mode 1 tears down the current presenter and mask and rebuilds them in mode 1.
 * Camera start waits on the privacy permission guard, and a flag keeps only one permission request
 * in flight between onResume and the permission callback. On destroy it releases the camera,
 * scanner and presenter, then reports how long the page lived.
 */
package com.meituan.android.edfu.cardscanner.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.edfu.camerainterface.camera.AspectRatio;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.KeyListener;
import com.meituan.android.edfu.cardscanner.ProgressListener;
import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.constants.ErrorMessages;
import com.meituan.android.edfu.cardscanner.maskview.DefaultMaskViewFactory;
import com.meituan.android.edfu.cardscanner.maskview.MaskView;
import com.meituan.android.edfu.cardscanner.maskview.RawImageMaskView;
import com.meituan.android.edfu.cardscanner.maskview.MaskViewFactory;
import com.meituan.android.edfu.cardscanner.model.ScanListener;
import com.meituan.android.edfu.cardscanner.presenter.BaseScannerPresenter;
import com.meituan.android.edfu.cardscanner.presenter.CardScanPresenter;
import com.meituan.android.edfu.cardscanner.presenter.CardScannerPresenter;
import com.meituan.android.edfu.cardscanner.presenter.InspectPresenter;
import com.meituan.android.edfu.cardscanner.presenter.RawImagePresenter;
import com.meituan.android.edfu.cardscanner.tools.CardScannerMonitor;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.android.edfu.cardscanner.utils.NetworkUtils;
import com.meituan.android.edfu.edfucamera.cameraview.EdfuCameraView;
import com.meituan.android.privacy.interfaces.MainThreadPermissionCallback;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.HashMap;
import java.util.Map;

public class CardFragment extends Fragment implements ProgressListener, KeyListener, ScanListener {

    private static final String TAG = "CardFragment";

    /**
     * Passed both to the camera view and to every permission guard check and request, so all of
     * them use the same token.
     */
    private static final String PRIVACY_TOKEN = "YOUR_PRIVACY_TOKEN";

    private EdfuCameraView cameraView;
    private ViewGroup container;

    private BaseScannerPresenter<?> presenter;
    private FragmentActivity activity;
    private int scanType;
    /**
     * Set at construction; both presenters receive it, and reportPageStats measures the page
     * lifetime from it.
     */
    private long startTime;
    /**
     * True while a permission request is pending. It stops onResume from firing a second request.
     */
    private boolean permissionRequested;
    private View maskView;

    /**
     * Page mode from the scanner config; 0 and 1 select different presenters and mask views.
     */
    private int pageMode;
    private String modelPath;

    public CardFragment() {
        // Timing starts when the fragment object is built, not when it is shown.
        startTime = System.currentTimeMillis();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host must be a FragmentActivity, or attaching throws
        // ClassCastException.
        activity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container field is assigned here because initViews reads it, so it must come before
        // initViews. It is inflated unattached because the fragment manager adds the returned view
        // itself.
        this.container = (ViewGroup) inflater.inflate(R.layout.fragment_camera, container, false);
        initViews();
        return this.container;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If permission is missing, checkCameraPermission returns false and starts a request; the
        // grant callback then starts the camera instead.
        if (checkCameraPermission()) {
            cameraView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.stop();
        // Puts the flash back to the mode 0 that configureCamera sets, so a resumed camera does
        // not keep an earlier flash setting.
        cameraView.setFlash(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraView != null) {
            cameraView.destroy();
        }
        // Order matters: the camera is destroyed and the scanner singleton released before the
        // presenter, and the stats go out last, so they use the final pageMode.
        CardScanner.getInstance().release();
        if (presenter != null) {
            presenter.release();
        }
        reportPageStats();
    }

    private void initViews() {
        cameraView = container.findViewById(R.id.cameraView);

        configureCamera();

        // The mode, model path and scan type are read from the config getters as they stand. They
        // must be set before setupPresenter, which passes them on.
        pageMode = CardScanner.getInstance().getConfig().getMinImageSize();
        modelPath = CardScanner.getInstance().getConfig().getUploadKey();
        scanType = CardScanner.getInstance().getConfig().getBusinessId();

        setupPresenter(pageMode);
    }

    private void configureCamera() {
        cameraView.setPrivacyToken(PRIVACY_TOKEN);
        cameraView.setFlash(0);
        cameraView.setAdjustViewBounds(true);
        cameraView.setFocusOptions(true, true);
        cameraView.setFacing(EdfuCameraView.BACK);
        cameraView.setAspectRatio(AspectRatio.of(16, 9));
    }

    /**
     * Creates the presenter and mask view for the given page mode and adds the mask view.
     *
     * @param pageMode 0 or 1
     */
    private void setupPresenter(int pageMode) {
        // Mode 0 passes this fragment twice as a listener and starts scanning before the mask view
        // is added. Any mode other than 0 or 1 creates nothing and leaves presenter and maskView
        // unchanged.
        if (pageMode == 0) {
            CardScannerPresenter cardScannerPresenter = new CardScannerPresenter(activity, cameraView, this, this, scanType, startTime);
            this.presenter = cardScannerPresenter;
            RawImageMaskView maskView2 = createScanMaskView(cardScannerPresenter, container, this.scanType, modelPath);
            maskView = maskView2.createView();
            cardScannerPresenter.setView(maskView2);
            cardScannerPresenter.startScanning();
            container.addView(maskView);
        } else if (pageMode == 1) {
            // Unlike mode 0, this presenter gets no listeners and scanning is not started here.
            CardScanPresenter cardScanPresenter = new CardScanPresenter(getActivity(), cameraView, this.scanType, startTime);
            MaskView maskView = createMaskView(cardScanPresenter, container, this.scanType, modelPath);
            this.maskView = maskView.createView();
            cardScanPresenter.setView(maskView);
            container.addView(this.maskView);
            this.presenter = cardScanPresenter;
        }
    }

    /**
     * Uses the configured mask view factory if it yields a view, otherwise the default one.
     */
    private MaskView createMaskView(InspectPresenter presenter, ViewGroup container, int scanType, String modelPath) {
        MaskViewFactory maskViewFactory = CardScanner.getInstance().getMaskView();
        // A null factory, or a factory that returns null, both fall back to the default factory.
        if (maskViewFactory != null) {
            MaskView maskView = maskViewFactory.createMaskView(getActivity(), container, presenter, scanType, modelPath);
            if (maskView != null) {
                return maskView;
            }
        }
        return new DefaultMaskViewFactory().createMaskView(getActivity(), container, presenter, scanType, modelPath);
    }

    /**
     * Uses the configured mask view factory if it yields a view, otherwise the default one.
     */
    private RawImageMaskView createScanMaskView(RawImagePresenter rawImagePresenter, ViewGroup container, int scanType, String modelPath) {
        MaskViewFactory maskViewFactory = CardScanner.getInstance().getMaskView();
        // Same fallback as createMaskView, but for the raw-image mask used in mode 0.
        if (maskViewFactory != null) {
            RawImageMaskView maskView2 = maskViewFactory.createScanMaskView(getActivity(), container, rawImagePresenter, scanType, modelPath);
            if (maskView2 != null) {
                return maskView2;
            }
        }
        return new DefaultMaskViewFactory().createScanMaskView(getActivity(), container, rawImagePresenter, scanType, modelPath);
    }


    @Override
    public void onProgress(int pre, final int current) {
        Logger.logInfo(TAG, "onModeChange, pre:" + pre + " ,current:" + current);
        // pageMode is recorded for every progress report, so the page stats show the last reported
        // mode even when nothing is rebuilt.
        this.pageMode = current;
        if (current == 1) {
            // The rebuild is posted to the container's message queue, so the view removal and
            // addition run there and not on the caller's thread. Example: a switch from 0 to 1
            // removes the raw-image mask, releases the mode 0 presenter, then builds the mode 1
            // presenter and mask.
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.removeView(maskView);
                    presenter.release();
                    setupPresenter(current);
                }
            });
        }
    }

    private void reportPageStats() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Example: a page destroyed 12000 ms after construction in mode 1 with a network reports
        // 12000 ms with PAGE_MODEL "1" and NET_STATUS "1".
        map.put("PAGE_MODEL", String.valueOf(pageMode));
        map.put("NET_STATUS", String.valueOf(NetworkUtils.isNetworkAvailable(getContext()) ? 1 : 0));
        CardScannerMonitor.getInstance().reportMetricWithTags("cardscanner_page", System.currentTimeMillis() - startTime, map);
        Logger.logInfo(TAG, "key: cardscanner_page extraData: " + map);
    }

    /**
     * @return true if the camera permission is already granted; otherwise it is requested
     */
    private boolean checkCameraPermission() {
        // While a request is pending, it reports not granted without asking again.
        if (permissionRequested) {
            return false;
        }
        int result = Privacy.createPermissionGuard().checkPermission(
                getContext(), "Camera", PRIVACY_TOKEN);
        // A positive guard result counts as granted, both here and in the callback.
        if (result > 0) {
            return true;
        }
        permissionRequested = true;
        // This flag is taken before the request and compared with the same test made after it.
        boolean shouldShowRequestPermissionRationale = result != -4;
        Privacy.createPermissionGuard().requestPermission(activity,
                "Camera", PRIVACY_TOKEN, new MainThreadPermissionCallback() {
                    @Override
                    public void onResult(String permission, int result) {
                        // On grant the flag is cleared and the camera starts directly, because
                        // onResume has already passed.
                        if (result > 0) {
                            permissionRequested = false;
                            cameraView.start();
                        } else {
                            boolean shouldShowAfterRequest = Privacy.createPermissionGuard().checkPermission(
                                    getContext(), "Camera", PRIVACY_TOKEN) != -4;
                            // The activity finishes if the flag was true before the request or
                            // changed after it. Only when both checks are false does the settings
                            // dialog appear.
                            if (shouldShowRequestPermissionRationale
                                    || shouldShowRequestPermissionRationale != shouldShowAfterRequest) {
                                finishActivity();
                                return;
                            }
                            // Permission cannot be requested again: offer the app settings page
                            if (!shouldShowAfterRequest) {
                                new AlertDialog.Builder(getContext())
                                        .setMessage(R.string.request_camera_permission_desc)
                                        .setPositiveButton(R.string.request_camera_permission_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The flag is cleared so that the next onResume,
                                                // after the user comes back from settings, checks
                                                // the permission again.
                                                permissionRequested = false;
                                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton(R.string.request_camera_permission_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Declining and dismissing the dialog both report
                                                // error 1004 and close the screen.
                                                CardScanner.getInstance().onError(1004, ErrorMessages.getMessage(1004));
                                                finishActivity();
                                            }
                                        })
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                CardScanner.getInstance().onError(1004, ErrorMessages.getMessage(1004));
                                                finishActivity();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                });
        return false;
    }


    /**
     * Passes the key event to the mask view first, then handles the back key.
     *
     * @param keyCode
     * @param event
     * @return true if the event was consumed
     */
    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // The mask view gets the first chance at every key. The back key reaches presenter.close
        // only if the mask view does not consume it.
        if (presenter.getView().onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.close();
            return true;
        }
        return false;
    }

    private void finishActivity() {
        // getActivity is null once the fragment is detached, for example if a permission callback
        // arrives late.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void reset() {
        Logger.logInfo(TAG, "start to load model and library");
        // The loading view is added through post and tagged with a fixed id, so onScanFinished can
        // find and remove it later.
        container.post(new Runnable() {
            @Override
            public void run() {
                View dialog = LayoutInflater.from(getContext()).inflate(R.layout.model_loading_view, container, false);
                dialog.setId(R.id.model_loading_view);
                container.addView(dialog);
            }
        });
    }


    @Override
    public void onScanFinished(boolean success) {
        Logger.logInfo(TAG, "model and library load success:" + success);
        // Posts run in order, so a removal posted after reset runs after the view is added. The
        // null check covers a finish with no loading view present.
        container.post(new Runnable() {
            @Override
            public void run() {
                View view = container.findViewById(R.id.model_loading_view);
                if (view != null) {
                    container.removeView(view);
                }
            }
        });
    }

}
