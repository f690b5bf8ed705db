/*
 * Shows the result of an anomaly check as a settings screen with four items: driver, network,
 * location and listening. onCreate inflates the layout, binds the item views and creates the
 * message builder. It then asks the shared AnomalyDetector singleton whether anything is wrong,
 * and the answer picks one of two render paths. The abnormal path hides every item, marks each
 * item the detector flags with a built message and counts them into abnormalCount, while the
 * normal path resets every item and shows zero. Each method first offers its call to a Robust
 * PatchProxy redirect and runs its own body only when no redirect applies.
 */
package com.meituan.taxi.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.anomalydetection.AnomalyDetector;
import com.meituan.taxi.android.anomalydetection.AnomalyMessageBuilder;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.widget.AnomalyDetectionItemView;

public class AnomalyDetectionActivity extends BaseActivity {

    /**
     * Static redirect hook read by every PatchProxy.isSupport check below; the method's own body
     * runs whenever that check returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AnomalyDetectionItemView driverView;
    private AnomalyDetectionItemView networkView;
    private AnomalyDetectionItemView locationView;
    private AnomalyDetectionItemView listenView;
    private LinearLayout bannerLayout;
    private TextView problemCountView;
    private TextView suggestView;

    /**
     * 实际异常项个数
     */
    private int abnormalCount;

    /**
     * Created in initMessageBuilder and read only in showAbnormalStatus, so it must exist before
     * checkAnomalies runs.
     */
    private AnomalyMessageBuilder messageBuilder;

    public AnomalyDetectionActivity() {
        // The constructor has no body of its own; this only hands construction to a patch redirect
        // when one applies.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97c06f6dcaf0dbd74a82a3b7cd804ab4", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97c06f6dcaf0dbd74a82a3b7cd804ab4", new Class[0], void.class);
        }
    }

    /**
     * Launches this screen with no extras, since the screen reads all of its state from
     * AnomalyDetector itself.
     */
    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b63e3469e969efc88800c53530b8567c", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b63e3469e969efc88800c53530b8567c", new Class[]{Context.class}, void.class);
        } else {
            // No FLAG_ACTIVITY_NEW_TASK is set, so the context passed in is expected to be an
            // Activity.
            context.startActivity(new Intent(context, AnomalyDetectionActivity.class));
        }
    }

    @Override
    public final void configureToolbar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, "e120311f2deacb0b34c24efe6dfd9aea", 4611686018427387904L, new Class[]{TitleBar.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, "e120311f2deacb0b34c24efe6dfd9aea", new Class[]{TitleBar.class}, void.class);
        } else {
            super.configureToolbar(titleBar);
            // Adds a back button and the anomaly-detection title on top of whatever the base
            // configuration set up.
            titleBar.showBackButton(true).setTitle(R.string.settings_anomaly_detection);
        }
    }

    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "747e3dcd95e0b8c7c3db8ae79d8279fc", 4611686018427387906L, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "747e3dcd95e0b8c7c3db8ae79d8279fc", new Class[]{View.class}, void.class);
            return;
        }
        // The scan screen is started first and this one is then finished, so pressing back from
        // the scan does not return to this result, which would be stale by then.
        AnomalyDetectionScanActivity.start(this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d4a2a426111b0fac676d009b76b89e0f", 4611686018427387904L, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d4a2a426111b0fac676d009b76b89e0f", new Class[]{Bundle.class}, void.class);
            return;
        }
        // Order matters here: the layout must be set before initViews looks up views, and
        // messageBuilder must exist before checkAnomalies, whose abnormal path calls it; swapping
        // either pair leads to null views or a null builder.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anomaly_detection);
        initViews();
        initMessageBuilder();
        checkAnomalies();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1fc7b0fecbd3395f36dc542136fb30c6", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1fc7b0fecbd3395f36dc542136fb30c6", new Class[0], void.class);
            return;
        }
        driverView = findViewById(R.id.v_driver);
        // Each of the four items gets its title and icon here, before any state is shown.
        driverView.updateState(getString(R.string.anomaly_detection_driver_title), R.drawable.ic_anomaly_driver);
        networkView = findViewById(R.id.v_network);
        networkView.updateState(getString(R.string.anomaly_detection_network_title), R.drawable.ic_anomaly_network);
        locationView = findViewById(R.id.v_location);
        locationView.updateState(getString(R.string.anomaly_detection_location_title), R.drawable.ic_anomaly_location);
        listenView = findViewById(R.id.v_listen);
        listenView.updateState(getString(R.string.anomaly_detection_listen_title), R.drawable.ic_anomaly_listen);
        bannerLayout = findViewById(R.id.ll_banner);
        problemCountView = findViewById(R.id.tv_problem_count);
        suggestView = findViewById(R.id.tv_suggest);
    }

    private void initMessageBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "282bbf73f71df23a97e05db55fa64ad1", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "282bbf73f71df23a97e05db55fa64ad1", new Class[0], void.class);
        } else {
            this.messageBuilder = new AnomalyMessageBuilder(this);
        }
    }

    private void checkAnomalies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e973a22535620ebd59e2f4a056b3416", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e973a22535620ebd59e2f4a056b3416", new Class[0], void.class);
            return;
        }
        // The overall hasAnomaly answer alone decides the path; the per-item checks are consulted
        // only inside showAbnormalStatus.
        if (AnomalyDetector.getInstance().hasAnomaly(this)) {
            showAbnormalStatus();
        } else {
            showNormalStatus();
        }
    }

    private void showAbnormalStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bae1f546e5319b5b36abdfdf8451c7a8", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bae1f546e5319b5b36abdfdf8451c7a8", new Class[0], void.class);
            return;
        }
        // Reset before counting, so a repeated call does not add onto an earlier total.
        abnormalCount = 0;

        bannerLayout.setBackgroundResource(R.drawable.img_anomaly_abnormal_bg);

        // All four items start hidden; only the checks below that report a problem call
        // setAbnormalState on their item.
        driverView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        locationView.setVisibility(View.GONE);
        listenView.setVisibility(View.GONE);

        // The checks are independent, so several items can be marked at once; the location and
        // listening checks take this activity as a context, while the driver and network checks
        // take none.
        if (AnomalyDetector.getInstance().hasDriverAbnormal()) {
            driverView.setAbnormalState(messageBuilder.getDriverAbnormalMessage());
            abnormalCount++;
        }

        if (AnomalyDetector.getInstance().hasNetworkAbnormal()) {
            networkView.setAbnormalState(messageBuilder.getNetworkAbnormalMessage());
            abnormalCount++;
        }

        if (AnomalyDetector.getInstance().hasLocationAbnormal(this)) {
            locationView.setAbnormalState(messageBuilder.getLocationAbnormalMessage());
            abnormalCount++;
        }

        if (AnomalyDetector.getInstance().hasListenAbnormal(this)) {
            listenView.setAbnormalState(messageBuilder.getListenAbnormalMessage());
            abnormalCount++;
        }

        suggestView.setText(R.string.anomaly_detection_suggest_abnormal);
        // abnormalCount ranges from 0 to 4; for example, if only the network and location checks
        // report a problem, it ends at 2 and problemCountView shows "2".
        problemCountView.setText(String.valueOf(abnormalCount));
    }

    private void showNormalStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "295a647e53db9d04db9b607cec139b5e", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "295a647e53db9d04db9b607cec139b5e", new Class[0], void.class);
            return;
        }
        // Set to zero so the count view reads 0 on the normal path.
        abnormalCount = 0;

        bannerLayout.setBackgroundResource(R.drawable.img_anomaly_normal_bg);

        // Unlike the abnormal path, no item is hidden here; each of the four is told to show its
        // normal state.
        driverView.showNormalState();
        networkView.showNormalState();
        locationView.showNormalState();
        listenView.showNormalState();

        suggestView.setText(R.string.anomaly_detection_suggest_normal);
        problemCountView.setText(String.valueOf(abnormalCount));
    }
}
