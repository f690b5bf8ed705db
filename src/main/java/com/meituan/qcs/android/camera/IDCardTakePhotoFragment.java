/*
 * Runs the card-photo capture screen. The "type" argument picks the guide mask drawn over the
 * preview and, for one type, also resizes the middle band and reweights the top band; the "tip"
 * argument fills a hint text. onCreateView finds the views and builds the reporter, onViewCreated
 * wires the buttons and registers the inner CameraView.Callback, onResume and onPause start and
 * stop the camera, and onDestroyView unregisters the callback. A capture tap only requests
 * takePicture; the bytes arrive later in onPictureTaken, which hands them to the host
 * CameraActivity. Every method first asks PatchProxy.isSupport and, when it agrees, routes the
 * call through accessDispatch instead of its own body.
 */
package com.meituan.qcs.android.camera;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Set;

public class IDCardTakePhotoFragment extends Fragment {

    /**
     * Passed to each PatchProxy check in this class; nothing in the class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "camera-TakePhotoFrag";
    private CameraView cameraView;
    private CameraCallback cameraCallback;
    private View takePictureButton;
    private View flashButton;

    private View contentUp;
    /**
     * Resolved once in the constructor; each use is guarded by a null check, so a missing service
     * only skips reporting.
     */
    private ICameraConfig cameraConfig;
    /**
     * Created in onCreateView only when an activity is attached; while it is null, click and taken
     * counts are not reported.
     */
    private CameraReporter cameraHelper;

    private View containerLayout;

    public IDCardTakePhotoFragment() {
        // cameraType defaults to Other, so a fragment created without a "type" argument keeps the
        // layout's own mask background.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0359ed7ce01760dc652e98547c08bb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0359ed7ce01760dc652e98547c08bb0");
        } else {
            this.cameraType = CameraType.Other;
            this.cameraConfig = ServiceLocator.getDefaultService(ICameraConfig.class);
        }
    }

    /**
     * Replaced in onCreateView only when the arguments contain "type".
     */
    private CameraType cameraType;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "7cda2d741e18c54bcdbe5a13fb037ac2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "7cda2d741e18c54bcdbe5a13fb037ac2");
        }
        // Inflated without a parent, so the root's XML layout_* attributes are not resolved
        // against the container; the fragment manager attaches the view itself.
        View rootView = inflater.inflate(R.layout.idcard_fragment_take_photo, null);
        View maskView = rootView.findViewById(R.id.camera_mask);
        containerLayout = rootView.findViewById(R.id.ll_container);
        cameraView = rootView.findViewById(R.id.camera);
        contentUp = rootView.findViewById(R.id.content_up);
        View middleView = rootView.findViewById(R.id.content_middle);
        rootView.findViewById(R.id.content_down);

        // Checking get("type") first matters because getInt returns 0 for a missing key, which
        // would otherwise be passed to fromValue.
        if(null != this.getArguments() && this.getArguments().get("type") != null) {
            this.cameraType = CameraType.fromValue(this.getArguments().getInt("type"));
            // Types not matched below, Other included, keep the layout's default mask.
            if(cameraType.equals(CameraType.IDCard_Face))
                maskView.setBackgroundResource(R.drawable.camera_card_front);
            else if(cameraType.equals(CameraType.IDCard_Reverse))
                maskView.setBackgroundResource(R.drawable.camera_mask_id_card_back);
            else if(cameraType.equals(CameraType.DriverCard)) {
                maskView.setBackgroundResource(R.drawable.camera_mask_drive_card);
            } else if(cameraType.equals(CameraType.DriverCardAndCarNum)) {
                maskView.setBackgroundResource(R.drawable.camera_mask_drive_num);
                // The cast assumes middleView and contentUp sit in a LinearLayout. The middle band
                // gets a fixed 300dp height, for example 600 px at density 2.0, and the top band's
                // weight becomes 3.
                LinearLayout.LayoutParams middleParams = (LinearLayout.LayoutParams) middleView.getLayoutParams();
                middleParams.height = dpToPx(300.0F);
                middleView.setLayoutParams(middleParams);
                LinearLayout.LayoutParams upParams = (LinearLayout.LayoutParams)contentUp.getLayoutParams();
                upParams.weight = 3;
                contentUp.setLayoutParams(upParams);
            } else if(cameraType.equals(CameraType.CARD_IN_HAND)) {
                maskView.setBackgroundResource(R.drawable.camera_mask_card_in_hand);
            }
        }

        if(null != this.getActivity()) {
            // The reporter is built from the activity's base context.
            this.cameraHelper = new CameraReporter(this.getActivity().getBaseContext());
        }

        CarrierLogger.logEventDefault("camera", "cameraFragment", "onCreateView");

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "20b387c4e035290faf9642e4ea563590", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "20b387c4e035290faf9642e4ea563590");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // setupViews must run before the callback is registered, because onCameraOpened reads
        // flashButton, which setupViews assigns.
        setupViews(view);
        this.cameraCallback = new IDCardTakePhotoFragment.CameraCallback();
        if (this.cameraView != null) {
            this.cameraView.addCallback(this.cameraCallback);
        }
        if (contentUp != null) {
            // 相机预览宽度与上方区域保持一致
            contentUp.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd7d82bad862a9935ba8858a86f7b5ab", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd7d82bad862a9935ba8858a86f7b5ab");
                    } else {
                        if (contentUp != null && cameraView != null) {
                            // Because this runs in a posted Runnable, contentUp has already been
                            // laid out, so getWidth returns its measured width and not the 0 it
                            // reports before the first layout pass.
                            int width = contentUp.getWidth();
                            ViewGroup.LayoutParams layoutParams = cameraView.getLayoutParams();
                            layoutParams.width = width;
                            cameraView.setLayoutParams(layoutParams);
                        } else {
                            // The views are checked again here because they may have changed
                            // between posting and running; the case is only logged.
                            CarrierLogger.logEventDefault("camera", "cameraFragment", "post null null  mContentUp:" + contentUp + ",mCameraView:" + cameraView);
                        }
                    }
                }
            });
        } else {
            CarrierLogger.logEventDefault("camera", "cameraFragment", "mContentUp is null");
        }

        CarrierLogger.logEventDefault("camera", "cameraFragment", "onViewCreated");
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7cd620fe73c77c8e301e926864196db2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7cd620fe73c77c8e301e926864196db2");
        } else {
            super.onDestroyView();
            // Removing the callback stops camera events from reaching this fragment after its view
            // is gone; onViewCreated creates and registers a new one.
            if (this.cameraView != null) {
                if (this.cameraCallback != null) {
                    this.cameraView.removeCallback(this.cameraCallback);
                }
            }

        }
    }

    private void setupViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "258a3d14ec62c3a88e3f302d8bb59a76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "258a3d14ec62c3a88e3f302d8bb59a76");
        } else {
            TextView tipText = view.findViewById(R.id.camera_tip_text);
            // The tip becomes visible only when the argument is present; otherwise the visibility
            // set in the layout stays.
            if(null != this.getArguments() && null != this.getArguments().get("tip")) {
                tipText.setText(this.getArguments().getString("tip"));
                tipText.setVisibility(View.VISIBLE);
            }

            this.takePictureButton = view.findViewById(R.id.camera_btn_take_picture);
            this.takePictureButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "45139ddd8ac8bed1e25ce60dfeefd05e", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "45139ddd8ac8bed1e25ce60dfeefd05e");
                    } else {
                        // Disabled before capture so repeated taps cannot queue several
                        // takePicture calls. After a capture only onResume enables it again; after
                        // an exception it is enabled again so the user can retry.
                        v.setEnabled(false);
                        try {
                            if (cameraView != null) {
                                cameraView.takePicture();
                            }

                            // This counts the tap, which is separate from the "camera_taken_count"
                            // that onPictureTaken sends once the bytes arrive.
                            if (cameraHelper != null && cameraConfig != null) {
                                cameraHelper.reportEvent("camera_click_count", String.valueOf(cameraConfig.getReportTag()));
                                CarrierLogger.logEventDefault("camera_detect", "camera_take_picture_" + cameraConfig.getReportTag(), "take_picture");
                            }
                        } catch (Exception e) {
                            CarrierLogger.logEventDefault("camera", "cameraTakePicture", e.getMessage());
                            v.setEnabled(true);
                        }
                    }
                }
            });
            this.flashButton = view.findViewById(R.id.camera_btn_flash);
            // The selected state is the only record of the flash choice; onCameraOpened reads it
            // back.
            this.flashButton.setSelected(false);
            this.flashButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d25208d22fcc32474b4a236db3d40845", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d25208d22fcc32474b4a236db3d40845");
                    } else {
                        if (cameraView != null) {
                            boolean selected = v.isSelected();
                            v.setSelected(!selected);
                            // The value comes from the state before toggling: an unselected button
                            // becomes selected and sends 1, a selected one becomes unselected and
                            // sends 0. The toggle stays in place even if setFlash throws.
                            int flash = selected ? 0 : 1;

                            try {
                                cameraView.setFlash(flash);
                            } catch (Exception e) {
                                CarrierLogger.logEventDefault("camera", "cameraSetFlash", e.getMessage());
                            }

                        }
                    }
                }
            });
            view.findViewById(R.id.camera_btn_cancel_take).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4631a3f5955cadf88dbe938d0c3c69fc", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4631a3f5955cadf88dbe938d0c3c69fc");
                    } else {
                        // When the fragment is detached the tap does nothing; otherwise back
                        // handling is left to the activity.
                        if (IDCardTakePhotoFragment.this.getActivity() == null) {
                            return;
                        }

                        IDCardTakePhotoFragment.this.getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    private int dpToPx(float dp) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, "ec0bbf67e49a64f349c0416e56d9cb12", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, "ec0bbf67e49a64f349c0416e56d9cb12")).intValue();
        } else {
            // applyDimension multiplies dp by the display density, and the int cast truncates the
            // result, for example 300dp at density 2.625 gives 787.5 and then 787. It returns 0
            // when getResources() returns null.
            return this.getResources() == null?0:(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6046660ddb2a4a5c8a0c5c271c3a8760", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6046660ddb2a4a5c8a0c5c271c3a8760");
        } else {
            super.onResume();

            try {
                if (this.cameraView != null) {
                    // Start comes first inside the try, so if start throws the capture button is
                    // not re-enabled and stays as the last tap left it.
                    this.cameraView.start();
                }

                if (this.takePictureButton != null) {
                    this.takePictureButton.setEnabled(true);
                }
            } catch (Exception e) {
                Logger.error(TAG, "camera-start-error", e);
                CarrierLogger.logEventDefault("camera", "cameraFragmentResume", e.getMessage());
            }

        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad7040408a08221b9e16ad5514c19993", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad7040408a08221b9e16ad5514c19993");
        } else {
            try {
                if (this.cameraView != null) {
                    // The camera is stopped before super.onPause; an exception from stop is logged
                    // and does not prevent super.onPause.
                    this.cameraView.stop();
                }
            } catch (Exception e) {
                Logger.error(TAG, "camera-stop-error", e);
                CarrierLogger.logEventDefault("camera", "cameraFragmentPause", e.getMessage());
            }

            super.onPause();
        }
    }

    /**
     * The screen ratio is normalized to long side over short side, so a 1080x2340 portrait display
     * gives of(2340, 1080). A null choice leaves the current ratio unchanged.
     */
    private void updateAspectRatio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d83419777cd6e6d15ee6c4fbc3c8b158", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d83419777cd6e6d15ee6c4fbc3c8b158");
        } else {
            if (this.cameraView != null && this.getResources() != null) {
                final DisplayMetrics dm = this.getResources().getDisplayMetrics();
                final AspectRatio screenRatio;
                if (dm.widthPixels > dm.heightPixels) {
                    screenRatio = AspectRatio.of(dm.widthPixels, dm.heightPixels);
                } else {
                    screenRatio = AspectRatio.of(dm.heightPixels, dm.widthPixels);
                }

                final AspectRatio aspectRatio = this.chooseAspectRatio(this.cameraView.getSupportedAspectRatios(), screenRatio);
                if (null != aspectRatio) {
                    this.cameraView.setAspectRatio(aspectRatio);
                }
            }

        }
    }

    // 选取与目标宽高比最接近的比例，完全相同时直接返回
    @Nullable
    public AspectRatio chooseAspectRatio(Set<AspectRatio> aspectRatios, AspectRatio target) {
        if (PatchProxy.isSupport(new Object[]{aspectRatios, target}, this, changeQuickRedirect, false, "4e98a4bb5b28ef958434424b49588967", 4611686018427387904L)) {
            return (AspectRatio) PatchProxy.accessDispatch(new Object[]{aspectRatios, target}, this, changeQuickRedirect, false, "4e98a4bb5b28ef958434424b49588967");
        } else if(null != aspectRatios && aspectRatios.size() != 0) {
            AspectRatio result = null;
            // Starts far above any real ratio difference, so the first finite difference becomes
            // the current best.
            float minDiff = Integer.MAX_VALUE;
            float targetRatio = (float)target.getY() / (float)target.getX();
            Iterator<AspectRatio> iterator = aspectRatios.iterator();

            while(iterator.hasNext()) {
                AspectRatio candidate = iterator.next();
                float diff = Math.abs(targetRatio - (float)candidate.getY() / (float)candidate.getX());
                if(diff == 0.0F) {
                    return candidate;
                }

                if(diff < minDiff) {
                    minDiff = diff;
                    result = candidate;
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Inner class, so it reads the fragment's views, reporter and config directly; onViewCreated
     * registers it and onDestroyView removes it.
     */
    private class CameraCallback extends CameraView.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CameraCallback() {
            if (PatchProxy.isSupport(new Object[]{IDCardTakePhotoFragment.this}, this, changeQuickRedirect, false, "54a207c4bfb40675922e6f2b3e0ddf07", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{IDCardTakePhotoFragment.this}, this, changeQuickRedirect, false, "54a207c4bfb40675922e6f2b3e0ddf07");
            }
        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            if (PatchProxy.isSupport(new Object[]{cameraView}, this, changeQuickRedirect, false, "7fb08bdb268f43581d35418f26149298", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{cameraView}, this, changeQuickRedirect, false, "7fb08bdb268f43581d35418f26149298");
            } else {
                if (IDCardTakePhotoFragment.this.cameraView != null) {
                    // The flash choice is reapplied on every open, so a choice made before onPause
                    // is still in effect after onResume restarts the camera.
                    boolean selected = IDCardTakePhotoFragment.this.flashButton.isSelected();
                    IDCardTakePhotoFragment.this.cameraView.setFlash(selected ? 1 : 0);
                }

                Logger.trace("camera-TakePhotoFrag", "onCameraOpened");
            }
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            if (PatchProxy.isSupport(new Object[]{cameraView}, this, changeQuickRedirect, false, "0d6e24ee3a3bbb560cc4d51f04cab6f8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{cameraView}, this, changeQuickRedirect, false, "0d6e24ee3a3bbb560cc4d51f04cab6f8");
            } else {
                Logger.trace("camera-TakePhotoFrag", "onCameraClosed");
            }
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            if (PatchProxy.isSupport(new Object[]{cameraView, data}, this, changeQuickRedirect, false, "aace931f46a7b50b0bd4d061d42b5089", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{cameraView, data}, this, changeQuickRedirect, false, "aace931f46a7b50b0bd4d061d42b5089");
            } else {
                // With no attached activity the picture bytes are dropped. Otherwise the cast
                // requires the host to be a CameraActivity.
                if (IDCardTakePhotoFragment.this.getActivity() == null) {
                    return;
                }

                ((CameraActivity) IDCardTakePhotoFragment.this.getActivity()).onPhotoToken(data);
                Logger.trace("camera-TakePhotoFrag", "onPictureTaken");

                if (IDCardTakePhotoFragment.this.cameraHelper != null && IDCardTakePhotoFragment.this.cameraConfig != null) {
                    IDCardTakePhotoFragment.this.cameraHelper.reportEvent("camera_taken_count", String.valueOf(IDCardTakePhotoFragment.this.cameraConfig.getReportTag()));
                    CarrierLogger.logEventDefault("camera_detect", "onPictureTaken_" + IDCardTakePhotoFragment.this.cameraConfig.getReportTag(), "take_picture");
                }
            }
        }
    }


}
