/*
 * Acts as a veto after a dialog type has been chosen. It returns NONE when the driver's work
 * status is on, when core permissions are missing, or when the stored agreement code has a new
 * signature pending; otherwise it passes the incoming type through unchanged.
 */
package com.meituan.qcs.r.module.homepage.permission.guide.processor;

import com.meituan.qcs.r.module.homepage.legal.AgreementLegalPresenter;
import com.meituan.qcs.r.module.homepage.permission.danger.PermissionChecker;
import com.meituan.qcs.r.module.homepage.utils.PermissionLogger;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BusinessCanShowProcessor implements IPermissionDialogProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set through setAgreementCode before a check and read only by the hasNewSignature call below.
     */
    public String agreementCode;

    public void setAgreementCode(String s) {
        agreementCode = s;
    }

    @Override
    public PermissionType checkPermissionType(PermissionType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "625ca08bdc53944b013cbfe1871a7190", 4611686018427387904L)) {
            return (PermissionType) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "625ca08bdc53944b013cbfe1871a7190");
        }
        // The checks run in this order and the first match returns NONE, so later checks are not
        // evaluated.
        if (UserManagerImpl.getInstance().getUserProfile().isWorkStatusOn()) {
            PermissionLogger.logPermission("BusinessCanShowProcessorImpl", "isWorkStatusOn");
            return PermissionType.NONE;
        }

        if (!PermissionChecker.getInstance().hasCorePermissions()) {
            PermissionLogger.logPermission("BusinessCanShowProcessorImpl", "dangerous Permission not have");
            return PermissionType.NONE;
        }

        if (AgreementLegalPresenter.hasNewSignature(agreementCode)) {
            PermissionLogger.logPermission("BusinessCanShowProcessorImpl", "needAgreement");
            return PermissionType.NONE;
        }
        PermissionLogger.logPermission("BusinessCanShowProcessorImpl", "gogo:" + type);
        // Returns the input as is, so a null input would come back null.
        return type;
    }
}
