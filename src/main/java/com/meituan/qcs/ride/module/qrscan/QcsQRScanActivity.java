/*
 * Shows a full-screen QR scanner built on the library's QRScanActivity and hands its outcome back
 * to the activity that launched it. launch starts it for a result, onCreate stores the scan
 * configuration before the base class is created, and initMaskView wires the back button,
 * flashlight toggle, tip position and the animated scan frame whose bounds come from getScanRect.
 * A decoded result returns RESULT_OK with the text under RESULT_EXTRA_KEY, while the back key
 * returns RESULT_CANCELED. The animation started in initMaskView is stopped again in onDestroy.
 */
package com.meituan.qcs.ride.module.qrscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.edfu.mbar.util.ScanConfig;
import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.android.edfu.mbar.view.QRScanActivity;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcsQRScanActivity extends QRScanActivity {

    /**
     * Hot-patch hook: whenever PatchProxy.isSupport finds a patch for a method, that method
     * forwards its arguments through accessDispatch and returns the patch's result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra key also read by KNBScanQRCodeJsHandler; it is a non-final static, so reassigning it
     * changes the key on both sides.
     */
    public static String RESULT_EXTRA_KEY = "scan_result";
    /**
     * Pixel bounds applied by clamp after each screen dimension has been scaled by 5/8: width to
     * 240..1200, height to 240..675.
     */
    private static final int MIN_WIDTH = 240;
    private static final int MIN_HEIGHT = 240;
    private static final int MAX_WIDTH = 1200;
    private static final int MAX_HEIGHT = 675;
    private View backButton;
    private TextView titleView;
    private QcsScanAnimView scanAnimView;
    /**
     * Frame computed by getScanRect in initMaskView and handed to the scan animation view.
     */
    private Rect scanRect;
    private ImageView flashlightView;

    /**
     * Opens the scanner with startActivityForResult so the given activity gets the outcome under
     * requestCode; activity must not be null.
     */
    public static void launch(Activity activity, int requestCode) {
        Object[] objArr = {activity, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "55ad0ce7ca23e4f8e935f122bc2ee2f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "55ad0ce7ca23e4f8e935f122bc2ee2f5");
        } else {
            activity.startActivityForResult(new Intent(activity, QcsQRScanActivity.class), requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b97365100e2d4a59a8e0973d51ed40c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b97365100e2d4a59a8e0973d51ed40c");
            return;
        }
        // The configuration is stored before super.onCreate runs, with album opening, image
        // recognition and the library's result page all switched off.
        setScanConfig(new ScanConfig.Builder()
                .setAppKey("YOUR_SCAN_APP_KEY")
                .setScanType(0)
                .setImageRecognitionEnabled(false)
                .setAutoOpenAlbum(false)
                .setShowResultPage(false)
                .build());
        super.onCreate(savedInstanceState);
        // Hides the status bar for the scanning screen, applied after the base onCreate has run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onScanResult(ScanResult result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "351858aaf3722d3ca9e8a7747bfc4299", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "351858aaf3722d3ca9e8a7747bfc4299");
            return;
        }
        Intent resultIntent = new Intent();
        // A null result still reports RESULT_OK, with an empty string, which
        // KNBScanQRCodeJsHandler turns into its -1 failure.
        resultIntent.putExtra(RESULT_EXTRA_KEY, result == null ? "" : result.getText());
        // The outcome is stored before the base class handles the result.
        this.setResult(Activity.RESULT_OK, resultIntent);
        super.onScanResult(result);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Object[] objArr = {Integer.valueOf(keyCode), event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e1169ec37a58fafa66f34a2020c4b8cf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e1169ec37a58fafa66f34a2020c4b8cf")).booleanValue();
        }
        // Back is consumed here: RESULT_CANCELED is set and the activity finishes, which the JS
        // handler reports as code 560; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_mt_bar;
    }

    @Override
    public void initMaskView(View maskView) {
        Object[] objArr = {maskView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9285ac58a7ff2f4be1d49c64285e8c5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9285ac58a7ff2f4be1d49c64285e8c5b");
            return;
        }
        // Each view is looked up in the layout from getLayoutId and used without a null check, so
        // these ids must exist there.
        backButton = findViewById(R.id.m_bar_back);
        backButton.setOnClickListener(new ThrottleClickListener(this::onBackClick));
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("");

        // Sized from the default display of the application context, i.e. the whole screen rather
        // than this view's bounds.
        scanRect = getScanRect(getApplicationContext());
        scanAnimView = (QcsScanAnimView) findViewById(R.id.m_bar_anim_view);
        scanAnimView.setRect(scanRect);
        scanAnimView.startScan();
        TextView tip = (TextView)findViewById(R.id.m_bar_tip);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tip.getLayoutParams();
        // The tip sits at a fixed fraction of the screen height, e.g. on a 1920-pixel screen its
        // top margin is (int)(0.2432266 × 1920) = 466.
        layoutParams.topMargin = (int)(0.24322660098522167 * DisplayUtils.getScreenHeight());
        tip.setLayoutParams(layoutParams);
        flashlightView = (ImageView) findViewById(R.id.m_bar_flashlight);
        flashlightView.setOnClickListener(new ThrottleClickListener(this::updateFlashlightIcon));
    }

    private void onBackClick(View paramView) {
        Object[] objArr = {paramView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca97725a07593b0df3e8c89f83ecc606", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca97725a07593b0df3e8c89f83ecc606");
            return;
        }
        // Goes through the base class's closeScan; unlike the back key, no result is set here.
        closeScan();
    }
    private void updateFlashlightIcon(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c34470e1dd6208380c3a6facc56704d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c34470e1dd6208380c3a6facc56704d");
            return;
        }
        // toggleFlashlight's return value picks the icon: true shows the on image, false the off
        // image.
        boolean open = toggleFlashlight();
        if (flashlightView != null) {
            flashlightView.setImageResource(open ? R.drawable.mbar_flashlight_on : R.drawable.mbar_flashlight_off);
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74c4c3879d03807c13be404606a3bd03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74c4c3879d03807c13be404606a3bd03");
            return;
        }
        // scanAnimView is still null if initMaskView never ran, hence the check before stopping
        // the animation.
        if (scanAnimView != null) {
            scanAnimView.stopScan();
        }
        super.onDestroy();
    }

    /**
     * 计算扫描区域的尺寸
     * @return 扫描线条区域的坐标
     */
    @Override
    public Rect getScanRect(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d774700b188962ba2093d842d972194", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d774700b188962ba2093d842d972194");
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point screenResolution = new Point();
        display.getSize(screenResolution);
        Point scanResolution = new Point();
        // The display size is swapped, so from here scanResolution.x holds the screen height and
        // scanResolution.y the screen width.
        scanResolution.x = screenResolution.y;
        scanResolution.y = screenResolution.x;
        // The frame width is the smaller of 5/8 of the width clamped to 240..1200 and 5/8 of the
        // height clamped to 240..675. E.g. 1080 × 1920: width gives 675, height gives 1200 clamped
        // to 675, so ax = 675.
        int ax = Math.min(clamp(scanResolution.y, MIN_WIDTH, MAX_WIDTH), clamp(scanResolution.x, MIN_HEIGHT, MAX_HEIGHT));
        // The frame is 35 pixels shorter than it is wide; if that leaves no height it falls back
        // to a square of side ax.
        int ay = ax - 35;
        if (ay <= 0) {
            ay = ax;
        }
        // Centred horizontally: for width 1080 and ax 675, left = (1080 − 675) / 2 = 202.
        int left = (scanResolution.y - ax) / 2;
        // Centred vertically and lifted 45 pixels, unless that puts the top at or above the edge,
        // in which case it stays centred: for height 1920 and ay 640, top = (1920 − 640) / 2 − 45
        // = 595.
        int top = (scanResolution.x - ay) / 2 - 45;
        if (top <= 0) {
            top = (scanResolution.x - ay) / 2;
        }
        // The example above yields Rect(202, 595, 877, 1235).
        return new Rect(left, top, left + ax, top + ay);
    }

    /**
     * Scales x by 5/8 in integer arithmetic, multiplying first (1000 gives 625, 1001 gives 625),
     * then pins the result into [min, max].
     */
    private int clamp(int x, int min, int max) {
        Object[] objArr = {Integer.valueOf(x), Integer.valueOf(min), Integer.valueOf(max)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42bf3b932d78fe30809800cbbecf14aa", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42bf3b932d78fe30809800cbbecf14aa")).intValue();
        }
        x = x * 5 / 8;  // 扫描框宽度是最大屏幕宽度的0.625
        if (x < min) {
            return min;
        }
        if (x > max) {
            return max;
        }
        return x;
    }

    @Override
    public int dpToPx(int dp) {
        Object[] objArr = {Integer.valueOf(dp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd9445cc9c7283695572504767834717", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd9445cc9c7283695572504767834717")).intValue();
        }
        // The cast truncates, e.g. 10 dp at density 2.75 gives 27 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
