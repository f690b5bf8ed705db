/*
 * Maps an integer type to a concrete mask, with one switch for the presenter-driven capture masks
 * and one for the raw-image scan masks. In both switches, any type not listed falls through to a
 * default class, so neither method returns null.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.presenter.InspectPresenter;
import com.meituan.android.edfu.cardscanner.presenter.RawImagePresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description: default MaskView factory
 */
public class DefaultMaskViewFactory implements MaskViewFactory {

    public static ChangeQuickRedirect redirect;

    /**
     * 8 gives PlateCameraMaskView, 3 BillMaskView and 9 CaptureMaskView; every other value,
     * including negative ones, gives ZoomMaskView.
     */
    @Override
    public MaskView createMaskView(FragmentActivity activity, ViewGroup container, InspectPresenter presenter, int type, String param) {
        if (PatchProxy.isSupport(new Object[]{activity, container, presenter, type, param}, this, redirect, false, "9245f24638758a19c0b0dba77c62b2d1", 4611686018427387904L)) {
            return (MaskView) PatchProxy.accessDispatch(new Object[]{activity, container, presenter, type, param}, this, redirect, false, "9245f24638758a19c0b0dba77c62b2d1");
        }
        switch (type) {
            case 8:
                return new PlateCameraMaskView(activity, container, presenter);
            case 3:
                return new BillMaskView(activity, container, presenter);
            case 9:
                return new CaptureMaskView(activity, container, presenter);
            default:
                return new ZoomMaskView(activity, container, presenter);
        }
    }

    /**
     * 0 gives IdCardMaskController, 4 and 5 LicenseMaskView, 17 UnknownScanMaskView, and any other
     * value DefaultMaskView.
     */
    @Override
    public RawImageMaskView createScanMaskView(FragmentActivity activity, ViewGroup container, RawImagePresenter presenter, int type, String param) {
        if (PatchProxy.isSupport(new Object[]{activity, container, presenter, type, param}, this, redirect, false, "76e0faba3eaa9b47e27a0ba92b25d4c5", 4611686018427387904L)) {
            return (RawImageMaskView) PatchProxy.accessDispatch(new Object[]{activity, container, presenter, type, param}, this, redirect, false, "76e0faba3eaa9b47e27a0ba92b25d4c5");
        }
        switch (type) {
            case 0:
                return new IdCardMaskController(activity, container, presenter);
            case 1:
            // Types 1, 2, 21 and 22 share ScanMaskView, which receives the type so that it can
            // tell them apart.
            case 2:
            case 21:
            case 22:
                return new ScanMaskView(activity, container, presenter, type);
            case 4:
            case 5:
                return new LicenseMaskView(activity, container, presenter, type);
            case 17:
                return new UnknownScanMaskView(activity, container, presenter, type);
            default:
                return new DefaultMaskView(activity, container, presenter);

        }
    }

}
