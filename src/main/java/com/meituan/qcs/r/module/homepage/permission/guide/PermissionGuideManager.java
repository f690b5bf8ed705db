/*
 * Decides which permission guide dialog, if any, the home page should offer by running a fixed
 * chain of processors. The constructor builds the chain in order: first the processor that asks
 * the guide-permission object which dialog can show, then the business processor that may veto
 * that choice. resolvePermissionType passes each processor's result into the next one and stops as
 * soon as one returns NONE. setAgreementCode gives the business processor the code it checks for a
 * pending signature, so it should be called before resolving.
 */
package com.meituan.qcs.r.module.homepage.permission.guide;

import android.support.annotation.Nullable;

import com.meituan.qcs.r.module.homepage.api.IGuidePermission;
import com.meituan.qcs.r.module.homepage.homeflutterimpl.GuidePermissionImpl;
import com.meituan.qcs.r.module.homepage.permission.guide.processor.AlreadyShowProcessor;
import com.meituan.qcs.r.module.homepage.permission.guide.processor.BusinessCanShowProcessor;
import com.meituan.qcs.r.module.homepage.permission.guide.processor.IPermissionDialogProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PermissionGuideManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; getInstance hands out this one object.
     */
    private static PermissionGuideManager INSTANCE = new PermissionGuideManager();

    public static PermissionGuideManager getInstance() {
        return INSTANCE;
    }

    private IGuidePermission guidePermission;

    /**
     * Order matters here: each processor receives the previous result, and the business processor
     * passes its input through unchanged, so it must run after the processor that produces a type.
     */
    private List<IPermissionDialogProcessor> processors;

    private IPermissionDialogProcessor alreadyShowProcessor;

    private BusinessCanShowProcessor businessCanShowProcessor;

    public PermissionGuideManager() {
        // When PatchProxy reports a replacement for this constructor, the call is handed to it and
        // the setup below is skipped, which leaves every field null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7fbde57514ac81231b15b66b5f877647", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7fbde57514ac81231b15b66b5f877647");
            return;
        }

        guidePermission = new GuidePermissionImpl();
        processors = new ArrayList<>();
        alreadyShowProcessor = new AlreadyShowProcessor(guidePermission);
        businessCanShowProcessor = new BusinessCanShowProcessor();
        processors.add(alreadyShowProcessor);
        processors.add(businessCanShowProcessor);
    }

    public void setAgreementCode(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "45297671cc61e14615415b79eb007341", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "45297671cc61e14615415b79eb007341");
            return;
        }
        businessCanShowProcessor.setAgreementCode(s);
    }


    @Nullable
    public IPermissionDialogProcessor.PermissionType resolvePermissionType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb841867168606929912f58c013e5598", 4611686018427387904L)) {
            return (IPermissionDialogProcessor.PermissionType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb841867168606929912f58c013e5598");
        }
        // Starts as null because the first processor ignores its input. Example: a float dialog
        // can show, so the first step yields FLOAT_WINDOW; with work status off, core permissions
        // granted and no new agreement, the second step returns FLOAT_WINDOW unchanged. Null comes
        // back only if the list is empty.
        IPermissionDialogProcessor.PermissionType permissionType = null;
        for (IPermissionDialogProcessor iPermissionDialogProcessor : processors) {
            permissionType = iPermissionDialogProcessor.checkPermissionType(permissionType);
            // NONE ends the chain early, so later processors are not consulted.
            if (permissionType == IPermissionDialogProcessor.PermissionType.NONE) {
                break;
            }
        }
        return permissionType;
    }


}
