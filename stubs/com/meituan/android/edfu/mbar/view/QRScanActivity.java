package com.meituan.android.edfu.mbar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.meituan.android.edfu.mbar.util.ScanConfig;
import com.meituan.android.edfu.mbar.util.ScanResult;
import com.meituan.android.edfu.mbar.util.l;

/**
 * Stand-in for the scan SDK's camera screen. It shows the subclass's layout as the mask and keeps
 * the flashlight state; there is no camera or decoder here, so a decoded code arrives only through
 * {@link #onScanResult(ScanResult)}, which ends the screen, or as the decoder's barcode result
 * through {@link #a(l)}. A subclass without a mask layout (0) gets an empty preview area.
 */
public abstract class QRScanActivity extends Activity {
    private ScanConfig scanConfig;
    private boolean flashlightOn;

    public void setScanConfig(ScanConfig config) {
        this.scanConfig = config;
    }

    public ScanConfig getScanConfig() {
        return scanConfig;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mask = getLayoutId() != 0 ? getLayoutInflater().inflate(getLayoutId(), null)
                : new android.widget.FrameLayout(this);
        setContentView(mask);
        initMaskView(mask);
    }

    public int getLayoutId() {
        return 0;
    }

    public void initMaskView(View maskView) {
    }

    public void onScanResult(ScanResult result) {
        finish();
    }

    /**
     * The decoder's callback with a barcode result; handed on as the decoded text.
     */
    public void a(l barCodeResult) {
        onScanResult(new ScanResult(barCodeResult.b()));
    }

    public void closeScan() {
        finish();
    }

    /**
     * @return whether the flashlight is on after the switch.
     */
    public boolean toggleFlashlight() {
        flashlightOn = !flashlightOn;
        return flashlightOn;
    }

    public Rect getScanRect(Context context) {
        int side = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) * 5 / 8;
        return new Rect(0, 0, side, side);
    }

    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
