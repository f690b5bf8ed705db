/*
 * Shows a camera preview for taking one photo and hands the captured bytes to the hosting
 * CameraActivity. onCreate reads the start_camera and show_switch arguments. onCreateView inflates
 * the layout, picks a mask drawable from the type argument and creates the reporter. onViewCreated
 * wires the buttons and registers a CameraListener, which onDestroyView removes again. onResume
 * starts the camera and re-enables the shutter, and onPause stops the camera. The listener fits
 * the preview ratio to the screen and reapplies the flash on each open, then forwards each picture
 * and reports counts.
 */
package com.meituan.qcs.android.camera;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

/**
 * The fragment must be hosted by CameraActivity, because onPictureTaken casts getActivity() to it.
 * It reads the arguments start_camera, show_switch, type and tip.
 */
public class TakePhotoFragment extends Fragment {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Looked up once in the constructor through ServiceLocator. The click and taken reports carry
     * its getCameraType() value, not the cameraType field, and both are skipped when this is null.
     */
    private ICameraConfig cameraConfig;
    private static final String TAG = "camera-TakePhotoFrag";
    private CameraView cameraView;
    private CameraReporter reporter;
    /**
     * Kept in a field so onDestroyView unregisters the same instance that onViewCreated added.
     */
    private CameraListener listener;
    /**
     * Disabled on each shutter tap, then enabled again by onResume or by a capture that throws.
     */
    private View takePictureButton;
    private ImageView switchButton;
    private View flashButton;
    /**
     * A value of 1 makes onCreateView call setFacing(1); any other value leaves the CameraView's
     * own facing.
     */
    private int startCamera;
    /**
     * A value of 0 hides the switch button and any other value shows it. setupViews attaches the
     * click listener only for exactly 1.
     */
    private int showSwitch;
    /**
     * Stays Other unless a type argument is present; it only decides which mask drawable is shown.
     */
    private CameraType cameraType;

    public TakePhotoFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When PatchProxy.isSupport accepts the call, PatchProxy.accessDispatch runs instead and
        // the body is skipped. The same guard opens the other methods below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b7f9b739e033efc76966bc10df8cbe45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b7f9b739e033efc76966bc10df8cbe45");
            return;
        }
        cameraType = CameraType.Other;
        cameraConfig = ServiceLocator.getDefaultService(ICameraConfig.class);
        // Both flags start at 0, meaning no facing change and a hidden switch button, until
        // onCreate reads the arguments.
        startCamera = 0;
        showSwitch = 0;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "814e29c25692b14a1e185cd339866512", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "814e29c25692b14a1e185cd339866512");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments both flags keep their 0, and a missing key also falls back to 0.
        if (getArguments() != null) {
            startCamera = getArguments().getInt("start_camera", 0);
            showSwitch = getArguments().getInt("show_switch", 0);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "029cd5323652b890e202661a7ce9d743", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "029cd5323652b890e202661a7ce9d743");
        }
        // The layout is inflated without a parent; the fragment manager attaches the returned
        // view.
        View view = inflater.inflate(R.layout.fragment_take_photo, null);
        View maskView = view.findViewById(R.id.camera_mask);
        cameraView = view.findViewById(R.id.camera);
        View contentUp = view.findViewById(R.id.content_up);
        View contentMiddle = view.findViewById(R.id.content_middle);
        view.findViewById(R.id.content_down);
        switchButton = view.findViewById(R.id.camera_switch_btn);
        // The facing is set here, before onResume calls start(), so the first open already uses
        // facing 1.
        if (startCamera == 1) {
            cameraView.setFacing(1);
        }
        switchButton.setVisibility(showSwitch == 0 ? View.GONE : View.VISIBLE);
        // get("type") is checked first because getInt returns 0 for a missing key, and that 0
        // would still be mapped through fromValue.
        if (getArguments() != null && getArguments().get("type") != null) {
            cameraType = CameraType.fromValue(getArguments().getInt("type"));
            if (cameraType.equals(CameraType.IDCard_Face)) {
                maskView.setBackgroundResource(R.drawable.camera_mask_id_card_front);
            } else if (cameraType.equals(CameraType.IDCard_Reverse)) {
                maskView.setBackgroundResource(R.drawable.camera_mask_id_card_back);
            } else if (cameraType.equals(CameraType.DriverCard)) {
                maskView.setBackgroundResource(R.drawable.camera_mask_drive_card);
            } else if (cameraType.equals(CameraType.DriverCardAndCarNum)) {
                maskView.setBackgroundResource(R.drawable.camera_mask_drive_num);
                // This type also resizes the bands. The middle band gets a fixed height of 300dp,
                // which is 900px at density 3.0. The upper band's layout weight becomes 3, which
                // changes how the remaining space is shared in the LinearLayout.
                LinearLayout.LayoutParams paramsM = (LinearLayout.LayoutParams) contentMiddle.getLayoutParams();
                paramsM.height = dpToPx(300);
                contentMiddle.setLayoutParams(paramsM);
                LinearLayout.LayoutParams paramsU = (LinearLayout.LayoutParams) contentUp.getLayoutParams();
                paramsU.weight = 3;
                contentUp.setLayoutParams(paramsU);
            } else if (cameraType.equals(CameraType.CARD_IN_HAND)) {
                maskView.setBackgroundResource(R.drawable.camera_mask_card_in_hand);
            }
        }
        // The reporter needs a Context. If the fragment has no activity yet, the reporter stays
        // null and every later report is skipped.
        if (getActivity() != null) {
            reporter = new CameraReporter(getActivity().getBaseContext());
        }
        CarrierLogger.logEventDefault("camera", "cameraFragment", "onCreateView");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0d49a10e57b108022a1c55efed146cf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0d49a10e57b108022a1c55efed146cf0");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The buttons are wired before the listener is registered, so flashButton is already set
        // when onCameraOpened reads it.
        setupViews(view);
        listener = new CameraListener();
        if (cameraView != null) {
            cameraView.addCallback(listener);
        }
        CarrierLogger.logEventDefault("camera", "cameraFragment", "onViewCreated");
    }

    @Override
    public void onDestroyView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad7f836560453e57c0d057587d45ae67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad7f836560453e57c0d057587d45ae67");
            return;
        }
        super.onDestroyView();
        // Removing the callback pairs with addCallback in onViewCreated, so the old CameraView
        // stops calling into this fragment once its view is gone.
        if (cameraView != null && listener != null) {
            cameraView.removeCallback(listener);
        }
    }

    private void setupViews(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9e8af71ddeba1bcdef2b2b8a664672a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9e8af71ddeba1bcdef2b2b8a664672a3");
            return;
        }
        TextView tipView = view.findViewById(R.id.camera_tip_text);
        // The tip is shown only when a tip argument exists; otherwise the text view keeps its
        // visibility from the layout.
        if (getArguments() != null && getArguments().get("tip") != null) {
            tipView.setText(getArguments().getString("tip"));
            tipView.setVisibility(View.VISIBLE);
        }
        takePictureButton = view.findViewById(R.id.camera_btn_take_picture);
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "095aee1c748b4f9dcfb3612feac85b6b", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "095aee1c748b4f9dcfb3612feac85b6b");
                    return;
                }
                // The button is disabled before capturing, so repeated taps cannot stack requests.
                // After a successful capture only onResume enables it again. If capture throws,
                // it is enabled again so the user can retry.
                v.setEnabled(false);
                try {
                    if (cameraView != null) {
                        // The picture does not come back from this call; its bytes arrive later in
                        // CameraListener.onPictureTaken.
                        cameraView.takePicture();
                    }
                    // The click count is reported after the capture request, and only when both
                    // reporter and cameraConfig exist.
                    if (reporter != null && cameraConfig != null) {
                        reporter.reportEvent("camera_click_count", String.valueOf(cameraConfig.getCameraType()));
                        CarrierLogger.logEventDefault("camera_detect", "camera_take_picture_" + cameraConfig.getCameraType(), "take_picture");
                    }
                } catch (Exception e) {
                    CarrierLogger.logEventDefault("camera", "cameraTakePicture", e.getMessage());
                    v.setEnabled(true);
                }
            }
        });
        // The switch listener is attached only when show_switch is exactly 1 and the layout has a
        // switch button.
        if (showSwitch == 1 && switchButton != null) {
            if (cameraView != null) {
                switchButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onClick(View v) {
                        Object[] objArr = {v};
                        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1d87ff600a7f792f57bce26fb413631b", 4611686018427387906L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1d87ff600a7f792f57bce26fb413631b");
                        } else {
                            // Toggles the facing between 0 and 1; any facing other than 1 becomes
                            // 1.
                            cameraView.setFacing((cameraView.getFacing() == 1) ? 0 : 1);
                        }
                    }
                });
            }
        }

        flashButton = view.findViewById(R.id.camera_btn_flash);
        // Unselected stands for flash mode 0, so the first onCameraOpened also sends mode 0.
        flashButton.setSelected(false);
        flashButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a0f0428d86b4059b4bc5af1658c81c56", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a0f0428d86b4059b4bc5af1658c81c56");
                    return;
                }
                if (cameraView != null) {
                    // The selected state is the source of truth. It is flipped before setFlash, so
                    // the button stays toggled even if setFlash throws, and onCameraOpened sends
                    // it again on the next open. For example, a selected button becomes unselected
                    // and sends mode 0.
                    boolean flash = v.isSelected();
                    v.setSelected(!flash);
                    int flashMode = flash ? 0 : 1;
                    try {
                        cameraView.setFlash(flashMode);
                    } catch (Exception e) {
                        CarrierLogger.logEventDefault("camera", "cameraSetFlash", e.getMessage());
                    }
                }
            }
        });

        view.findViewById(R.id.camera_btn_cancel_take).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bd16798a2f36044551c26ccff81cae9b", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bd16798a2f36044551c26ccff81cae9b");
                    return;
                }
                // A tap while the fragment is detached does nothing. Otherwise the activity's back
                // handling decides how to leave.
                if (getActivity() == null) {
                    return;
                }
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Converts dp using the display density and truncates toward zero. It returns 0 when resources
     * are unavailable. For example, 300dp at density 2.75 gives 825px.
     */
    private int dpToPx(float dp) {
        Object[] objArr = {new Float(dp)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f7c7516cced9541465b3ba5dd15e3444", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f7c7516cced9541465b3ba5dd15e3444")).intValue();
        }
        if (getResources() == null) {
            return 0;
        }
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e04ed3a8b9c4ce8dfff0c4e6b21faeb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e04ed3a8b9c4ce8dfff0c4e6b21faeb5");
            return;
        }

        super.onResume();
        // The shutter is enabled only after start() returns. If start() throws, the error is
        // logged and the button keeps its current state.
        try {
            if (cameraView != null) {
                cameraView.start();
            }
            if (takePictureButton != null) {
                takePictureButton.setEnabled(true);
            }
        } catch (Exception e) {
            Logger.error(TAG, "camera-start-error", e);
            CarrierLogger.logEventDefault("camera", "cameraFragmentResume", e.getMessage());
        }
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "765583dcee82152a266d2df053e7d087", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "765583dcee82152a266d2df053e7d087");
            return;
        }

        // The camera is stopped before super.onPause, the reverse order of onResume, which starts
        // the camera after super.onResume. A failure to stop is logged rather than thrown.
        try {
            if (cameraView != null) {
                cameraView.stop();
            }
        } catch (Exception e) {
            Logger.error(TAG, "camera-stop-error", e);
            CarrierLogger.logEventDefault("camera", "cameraFragmentPause", e.getMessage());
        }
        super.onPause();
    }

    /**
     * Picks the supported preview ratio nearest to the screen's shape. It runs from
     * onCameraOpened, so it uses the ratios of the camera that just opened.
     */
    private void updateAspectRatio() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "590d82e89e51f5bdbfbc7210681ea52e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "590d82e89e51f5bdbfbc7210681ea52e");
            return;
        }
        if (cameraView != null) {
            if (getResources() == null) {
                return;
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            AspectRatio ratio;
            // The larger side always goes first, so portrait and landscape give the same target.
            // For example, a 1080x2340 portrait screen gives AspectRatio.of(2340, 1080).
            if (dm.widthPixels > dm.heightPixels) {
                ratio = AspectRatio.of(dm.widthPixels, dm.heightPixels);
            } else {
                ratio = AspectRatio.of(dm.heightPixels, dm.widthPixels);
            }
            AspectRatio size = findClosestAspectRatio(cameraView.getSupportedAspectRatios(), ratio);
            // With no supported ratios the preview keeps its current ratio.
            if (size != null) {
                cameraView.setAspectRatio(size);
            }
        }
    }

    // Returns an exact match if one exists, otherwise the ratio with the smallest difference to the target.
    @Nullable
    public AspectRatio findClosestAspectRatio(Set<AspectRatio> ratios, AspectRatio target) {
        Object[] objArr = {ratios, target};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8878110fc409ced03e18264727611793", 4611686018427387904L)) {
            return (AspectRatio) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8878110fc409ced03e18264727611793");
        }
        // A null or empty set gives null, which updateAspectRatio treats as no change.
        if (ratios == null || ratios.size() == 0) {
            return null;
        }
        // Each ratio is compared as y divided by x. For the target 2340:1080, targetD = 1080/2340
        // ≈ 0.4615. Against {4:3, 16:9}, 4:3 differs by ≈ 0.2885 and 16:9 by ≈ 0.1010, so 16:9 is
        // returned.
        float targetD = (float) target.getY() / (float) target.getX();
        // Starting from Integer.MAX_VALUE makes the first ratio the initial nearest. The strict <
        // keeps the earliest of equal distances in the set's iteration order.
        float mind = Integer.MAX_VALUE;
        AspectRatio nearest = null;
        for (AspectRatio ratio : ratios) {
            float tmpd = Math.abs(targetD - (float) ratio.getY() / (float) ratio.getX());
            // A difference of exactly 0 ends the search at once, because no later ratio can be
            // closer.
            if (tmpd == 0) {
                return ratio;
            }

            if (tmpd < mind) {
                mind = tmpd;
                nearest = ratio;
            }
        }
        return nearest;
    }

    /**
     * Receives CameraView events for the fragment and reads its fields directly. It is added in
     * onViewCreated and removed in onDestroyView.
     */
    private class CameraListener extends CameraView.Callback {
        public static ChangeQuickRedirect quickRedirect;

        {
            // This initializer's guard has no return and nothing follows it, so construction goes
            // on either way.
            Object[] objArr = {TakePhotoFragment.this};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0ae2cab441af91976f74cd1757be0642", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0ae2cab441af91976f74cd1757be0642");
            }
        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Object[] objArr = {cameraView};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cf7535bf6dfeb56eee406f7915605091", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cf7535bf6dfeb56eee406f7915605091");
                return;
            }
            Log.d(TAG, "onCameraOpened");
            // On every open, the ratio is worked out again for the newly opened camera. The flash
            // button's state is then sent to the camera: selected as mode 1, unselected as 0.
            updateAspectRatio();
            if (TakePhotoFragment.this.cameraView != null) {
                int flash = flashButton.isSelected() ? 1 : 0;
                TakePhotoFragment.this.cameraView.setFlash(flash);
            }
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Object[] objArr = {cameraView};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca30f403ff17149c74fcda88783fdde2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca30f403ff17149c74fcda88783fdde2");
                return;
            }
            Log.d(TAG, "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            Object[] objArr = {cameraView, data};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3538ae2afb0562696c684a68d96404cf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3538ae2afb0562696c684a68d96404cf");
                return;
            }
            // A picture that arrives after the fragment is detached is dropped. The host must be a
            // CameraActivity, or the cast below throws ClassCastException. The bytes are handed
            // over before the taken count is reported.
            if (getActivity() == null) return;

            Log.d(TAG, "onPictureTaken");
            ((CameraActivity) getActivity()).onPhotoToken(data);
            // The taken count uses the same guards and camera type as the click count, so the two
            // counts can be compared.
            if (reporter != null && cameraConfig != null) {
                reporter.reportEvent("camera_taken_count", String.valueOf(cameraConfig.getCameraType()));
                CarrierLogger.logEventDefault("camera_detect", "onPictureTaken_" + cameraConfig.getCameraType(), "take_picture");
            }
        }
    }
}
