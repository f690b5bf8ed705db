/*
 * Supplies the card scanner with this module's mask views. The inspect-presenter variant returns
 * null, while the raw-image variant builds a VCScanMaskView. Its activity, parent, presenter and
 * the two trailing arguments are passed through unchanged.
 */
package com.meituan.qcs.r.module.vehicle.checker.presenter;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.maskview.MaskView;
import com.meituan.android.edfu.cardscanner.maskview.MaskViewFactory;
import com.meituan.android.edfu.cardscanner.maskview.RawImageMaskView;
import com.meituan.android.edfu.cardscanner.presenter.InspectPresenter;
import com.meituan.android.edfu.cardscanner.presenter.RawImagePresenter;
import com.meituan.qcs.r.module.vehicle.checker.view.VCScanMaskView;

public class VCScanMaskViewFactory implements MaskViewFactory {

    @Override
    public MaskView createMaskView(FragmentActivity activity, ViewGroup viewGroup,
        InspectPresenter inspectPresenter, int i, String s) {
        // The vehicle mask scans raw frames only: the scanner takes its default mask here.
        return null;
    }

    @Override
    public RawImageMaskView createScanMaskView(FragmentActivity activity, ViewGroup parent,
        RawImagePresenter presenter, int anInt, String name) {
        // No argument is checked here, so whatever the scanner passes, null included, reaches
        // VCScanMaskView as given.
        return new VCScanMaskView(activity, parent, presenter, anInt, name);
    }
}
