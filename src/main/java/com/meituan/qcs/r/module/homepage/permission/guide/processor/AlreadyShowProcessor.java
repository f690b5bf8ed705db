/*
 * Picks the dialog type from what the guide-permission object says can show, and ignores the type
 * passed in. Float window wins over background start, and when neither can show it returns NONE,
 * which stops the manager's chain.
 */
package com.meituan.qcs.r.module.homepage.permission.guide.processor;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.homepage.api.IGuidePermission;
import com.meituan.qcs.r.module.homepage.utils.PermissionLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlreadyShowProcessor implements IPermissionDialogProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplied by the caller and queried on every check; no answer is cached here.
     */
    private IGuidePermission guidePermission;

    public AlreadyShowProcessor(@NonNull IGuidePermission guidePermission) {
        if (PatchProxy.isSupport(new Object[]{guidePermission}, this, changeQuickRedirect, false, "e2499f3aaf5d196312b6b71b99fce80b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{guidePermission}, this, changeQuickRedirect, false, "e2499f3aaf5d196312b6b71b99fce80b");
            return;
        }
        this.guidePermission = guidePermission;
    }

    @Override
    public PermissionType checkPermissionType(PermissionType actionType) {
        if (PatchProxy.isSupport(new Object[]{actionType}, this, changeQuickRedirect, false, "beba4bcc96aa7d2b046008244ef2c42b", 4611686018427387904L)) {
            return (PermissionType) PatchProxy.accessDispatch(new Object[]{actionType}, this, changeQuickRedirect, false, "beba4bcc96aa7d2b046008244ef2c42b");
        }
        // Both flags are read up front, so canShowBackgroundDialog is queried even when the float
        // dialog already wins.
        boolean canFloatShow = guidePermission.canShowFloatDialog();
        boolean canBackShow = guidePermission.canShowBackgroundDialog();
        if (canFloatShow) {
            PermissionLogger.logPermission("AlreadyShowProcessorImpl", "onProcess canFloatShow");
            return PermissionType.FLOAT_WINDOW;
        }

        if (canBackShow) {
            PermissionLogger.logPermission("AlreadyShowProcessorImpl", "onProcess canBackShow");
            return PermissionType.BACK_START;
        }

        // Neither dialog can show, so NONE tells the caller to skip the rest of the chain.
        PermissionLogger.logPermission("AlreadyShowProcessorImpl", "onProcess not show");
        return PermissionType.NONE;
    }

}
