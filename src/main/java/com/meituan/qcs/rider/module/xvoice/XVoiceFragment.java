/*
 * Hosts the voice presenter for one order and draws no UI of its own. newInstance puts the order
 * id into the fragment arguments, and onCreate reads it back. Only when that id is non-empty does
 * onCreate build a presenter, attach it and start voice. onDestroy pauses voice and detaches, so
 * the presenter lives exactly as long as this fragment. The fragment creates the presenter itself
 * instead of receiving it through setPresenter.
 */
package com.meituan.qcs.rider.module.xvoice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.rider.module.base.BaseFragment;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class XVoiceFragment extends BaseFragment implements XVoiceContract.XVoiceView {

    public static ChangeQuickRedirect quickRedirect;

    private static final String TAG = "XVoiceFragment";

    private static final String ORDER_ID_KEY = "params_order_id";
    @Nullable
    private String orderId;

    @Nullable
    private XVoiceContract.XVoicePresenterContract presenter;

    public static XVoiceFragment newInstance(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, null, quickRedirect, true,
                "65f0bfe7a59539f454af6e8c53b614e1", 4611686018427387904L)) {
            return (XVoiceFragment)PatchProxy.accessDispatch(new Object[]{orderId}, null, quickRedirect,
                    true, "65f0bfe7a59539f454af6e8c53b614e1");
        }
        XVoiceFragment fragment = new XVoiceFragment();
        Bundle bundle = new Bundle();
        // The id is stored with putSerializable and read back with getString in onCreate; this
        // works because the stored value is a String or null.
        bundle.putSerializable(ORDER_ID_KEY, orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(@Nullable BasePresenter presenter) {
        return;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each method here first offers the call to a redirect held in quickRedirect; if one takes
        // over, the body below does not run.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false,
                "e93a3408dde34c42aeb3074702069082", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect,
                    false, "e93a3408dde34c42aeb3074702069082");
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString returns the default when the key is absent or explicitly holds
            // null, so newInstance(null) ends up here as an empty id.
            orderId = getArguments().getString(ORDER_ID_KEY, "");
        }

        // With an empty id, presenter stays null: no listener is registered and no voice starts.
        if(!TextUtils.isEmpty(orderId)){
            presenter = new XVoicePresenter(this, orderId);
            // Attaching first registers the foreground listener; startVoice then installs the
            // record-permission listener that reports the presenter's own copy of orderId.
            presenter.onAttachView(this);
            presenter.startVoice(orderId);
        }
    }

    @Override
    public void onPermissionDenied() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
                "8e3f43fd4963a5423b4cf852865395a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
                    "8e3f43fd4963a5423b4cf852865395a2");
            return;
        }
        super.onDestroy();
        // presenter is null when onCreate found no order id, so there is nothing to pause or
        // detach.
        if (presenter != null) {
            presenter.stopVoice();
            presenter.onDetachView(this);
        }
    }
}
