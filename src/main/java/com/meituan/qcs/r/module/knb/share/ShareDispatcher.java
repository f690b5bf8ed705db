/*
 * Forwards a share request to the share library and reports the outcome through the request's
 * callback. The constructor fills a table from power-of-two integer keys to share types.
 * onShareEvent turns the request's key into a share type with toShareType, builds a ShareBaseBean
 * from the args and passes both to f.b with a listener. The listener reads the same table in
 * reverse to turn the reported type back into its key, so each type must appear only once for that
 * lookup to give one answer.
 */
package com.meituan.qcs.r.module.knb.share;

import android.util.SparseArray;

import com.dianping.titans.js.c_2;
import com.dianping.titansmodel.apimodel.ShareArgs;
import com.dianping.titansmodel.ShareModel;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.f;

public class ShareDispatcher {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Key-to-type table shared by toShareType and the listener's reverse lookup; key 16 is not in
     * it.
     */
    private SparseArray<IShareBase.ShareType> shareTypes;

    public ShareDispatcher() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Every method here starts with this check: when PatchProxy.isSupport reports a
        // replacement, the call goes to accessDispatch and the body below, here including filling
        // the table, is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7b440ea0a676a462e5453045f32d6496", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7b440ea0a676a462e5453045f32d6496");
            return;
        }
        this.shareTypes = new SparseArray<>(10);
        this.shareTypes.put(1, IShareBase.ShareType.SINA_WEIBO);
        this.shareTypes.put(2, IShareBase.ShareType.QZONE);
        this.shareTypes.put(4, IShareBase.ShareType.TENCENT_WEIBO);
        this.shareTypes.put(8, IShareBase.ShareType.RENREN);
        this.shareTypes.put(32, IShareBase.ShareType.SMS);
        this.shareTypes.put(64, IShareBase.ShareType.EMAIL);
        this.shareTypes.put(128, IShareBase.ShareType.WEIXIN_FRIEDN);
        this.shareTypes.put(256, IShareBase.ShareType.WEIXIN_CIRCLE);
        this.shareTypes.put(512, IShareBase.ShareType.QQ);
        this.shareTypes.put(1024, IShareBase.ShareType.MORE_SHARE);
    }

    public void onShareEvent(ShareRequest shareRequest) {
        Object[] objArr = {shareRequest};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "39cee4bad42fd98c1f8d2cc70676a716", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "39cee4bad42fd98c1f8d2cc70676a716");
            return;
        }
        final ShareArgs shareModel = shareRequest.shareModel;
        // Declared final because the anonymous listener below reads it.
        final c_2<ShareModel> callback = shareRequest.callback;
        final ShareBaseBean shareBaseBean = new ShareBaseBean(shareModel.g, shareModel.h, shareModel.d, shareModel.c);
        com.sankuai.android.share.c_2.a();
        // Keys missing from the table reach f.b as MORE_SHARE through toShareType.
        f.b(AppContext.getContext(), toShareType(shareModel.b), shareBaseBean, new OnShareListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onShareResult(IShareBase.ShareType shareType, ShareStatus shareStatus) {
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(new Object[]{shareType, shareStatus}, this, changeQuickRedirect, false, "96645e8b99eca6e6b1634daf5cb91906", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{shareType, shareStatus}, this, changeQuickRedirect, false, "96645e8b99eca6e6b1634daf5cb91906");
                    return;
                }
                ShareModel result = new ShareModel();
                // Reverse lookup: indexOfValue finds the position of the reported type and keyAt
                // returns its key, e.g. WEIXIN_CIRCLE gives 256, which goes back in the result
                // model.
                result.b = ShareDispatcher.this.shareTypes.keyAt(ShareDispatcher.this.shareTypes.indexOfValue(shareType));
                // Only COMPLETE counts as success; every other status goes to failCallback with
                // the same key.
                if (shareStatus == ShareStatus.COMPLETE) {
                    callback.successCallback(result);
                } else {
                    callback.failCallback(result);
                }
            }
        });
    }

    /**
     * indexOfKey is checked first because get would return null for a missing key; e.g. 512 gives
     * QQ, while 16 or 3 give MORE_SHARE.
     */
    private IShareBase.ShareType toShareType(int key) {
        Object[] objArr = {new Integer(key)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "94e6f656ce1d1c83bcfe4d170e5f5bff", 4611686018427387904L)) {
            return (IShareBase.ShareType) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "94e6f656ce1d1c83bcfe4d170e5f5bff");
        } else if (this.shareTypes.indexOfKey(key) >= 0) {
            return this.shareTypes.get(key);
        } else {
            return IShareBase.ShareType.MORE_SHARE;
        }
    }

    /**
     * Pairs the share args with the callback for the result; onShareEvent reads both fields
     * directly.
     */
    public static class ShareRequest {
        public static ChangeQuickRedirect patchRedirect;
        public c_2<ShareModel> callback;
        public ShareArgs shareModel;

        public ShareRequest(ShareArgs shareModel, c_2<ShareModel> callback) {
            this.shareModel = shareModel;
            this.callback = callback;
        }
    }
}
