/*
 * Checks for a FragmentActivity that location permission is held and GPS is on, reporting failures
 * to metrics and logs. checkAndOpenGps checks permission first and stops if it is missing.
 * Otherwise it reads the GPS state and passes it to the precondition checker. It then either
 * queues a dialog that leads to location settings or removes one already queued. The dialog lives
 * in the shared DialogQueue under the OPEN_GPS tag, which ties adding and clearing it to that
 * queue.
 */
package com.meituan.qcs.r.module.homepage.utils;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.preconditions.CheckerRegistry;
import com.meituan.qcs.preconditions.PreconditionChecker;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.permission.danger.PermissionChecker;
import com.meituan.qcs.r.module.toolkit.IntentUtils;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 权限相关的 dialog 展示
 * <p>
 */

public class LocatePermissionChecker {
    private static final String TAG = "LocatePermissionChecker";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from CheckerRegistry with this class as the key. It receives each GPS reading together
     * with TAG and the gps_unavailable label.
     */
    private PreconditionChecker checker;
    /**
     * Hosts the dialog and is passed to the settings intent. It is held strongly for this object's
     * lifetime.
     */
    private FragmentActivity activity;
    /**
     * Shared queue in which this class only adds and removes the OPEN_GPS entry.
     */
    private DialogQueue dialogQueue;

    public LocatePermissionChecker(FragmentActivity activity, DialogQueue dialogQueue) {
        if (PatchProxy.isSupport(new Object[]{activity, dialogQueue}, this, changeQuickRedirect, false, "eb60331d5127a8afb8c12d1817357443", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialogQueue}, this, changeQuickRedirect, false, "eb60331d5127a8afb8c12d1817357443");
            return;
        }
        checker = CheckerRegistry.getChecker(LocatePermissionChecker.class);
        this.activity = activity;
        this.dialogQueue = dialogQueue;
    }

    public void checkAndOpenGps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f003a97d43a0db2f891a888e2c95bd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f003a97d43a0db2f891a888e2c95bd0");
            return;
        }
        // Without permission, no dialog is queued and the GPS state is never read.
        if (!hasLocationPermission()) {
            MetricsReporter.getInstance().reportFailure("qcs_r", "module_gps_check", "type_no_location_permission");
            CarrierLogger.logEventDefault("home", "gps", "request gps but no permission");
            return;
        }

        // When GPS is on, a GPS dialog queued by an earlier check is taken off the queue.
        if (checkGpsEnabled()) {
            dialogQueue.removeDialog(DialogQueue.DialogTag.OPEN_GPS);
        } else {
            // checkGpsEnabled has already queued the dialog by the time this failure is reported.
            MetricsReporter.getInstance().reportFailure("qcs_r", "module_gps_check", "type_no_gps");
        }
    }

    private boolean checkGpsEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e01307dfd6219cc16ead1db405427b6f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e01307dfd6219cc16ead1db405427b6f")).booleanValue();
        }
        boolean gpsEnabled = LocationUtils.isGpsEnabled();
        // Called for both outcomes, so the checker sees every reading and not only failures.
        checker.checkTrue(gpsEnabled, TAG, "gps_unavailable");

        if (!gpsEnabled) {
            showGpsDialog();
        }
        return gpsEnabled;
    }

    private boolean hasLocationPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b422a504ae2b942c2ff39c6647b943a0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b422a504ae2b942c2ff39c6647b943a0")).booleanValue();
        }
        // Whatever this returns, LocationUtils still reports GPS as off when fine location is not
        // granted.
        boolean hasLocatePermission = PermissionChecker.getInstance().hasCorePermissions();
        return hasLocatePermission;
    }


    /**
     * Each call builds a new dialog and hands it to the queue under OPEN_GPS instead of showing it
     * directly.
     */
    public void showGpsDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c83f4773b098869560fe18c3c7ed06e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c83f4773b098869560fe18c3c7ed06e3");
            return;
        }

        TextContentView contentView = new TextContentView(activity);
        contentView.setContentDetail(R.string.workbench_locate_gps_server_prompt);
        QcsDialog dialog = new QcsDialog.Builder(activity, R.string.workbench_dialog_common_title)
                .setCustomViewObject(contentView)
                .setPositiveTextRes(R.string.i_know)
                .setNegativeTextRes(R.string.i_cancel)
                .setButtonClickListener(this::onGpsDialogClick)
                .create();
        dialogQueue.addDialog(dialog, DialogQueue.DialogTag.OPEN_GPS);
    }

    private void onGpsDialogClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "5af82419f92ac407a6fcdb6a4cb1efe0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "5af82419f92ac407a6fcdb6a4cb1efe0");
            return;
        }
        // Only the positive button opens location settings. Every button dismisses the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            IntentUtils.openLocationSettingsOrFallback(activity);
        }
        dialog.dismiss();
    }

}
