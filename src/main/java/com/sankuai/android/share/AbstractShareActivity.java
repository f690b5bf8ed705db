/*
 * Fixes the share lifecycle of ShareActivity for subclasses. Seven hooks are declared final here:
 * initShare, onShareResult, showShare, hideShare, refreshShare, cancelShare and finishShare, so
 * subclasses can't override them. Each hook either hands the call to PatchProxy.accessDispatch and
 * returns, or calls the same method on ShareActivity. The order of these calls is set by
 * ShareActivity.
 */
package com.sankuai.android.share;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public abstract class AbstractShareActivity extends ShareActivity {
    /**
     * Passed to every PatchProxy check in this class and not assigned here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractShareActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f2096b333bb1ff09bb19f88ba70778a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f2096b333bb1ff09bb19f88ba70778a", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.android.share.ShareActivity
    public final void initShare() {
        // The return after dispatch keeps super.initShare from also running, so each call runs
        // exactly one of the two versions.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b0b49b35c56edf35c9559c54d3d91a9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b0b49b35c56edf35c9559c54d3d91a9", new Class[0], Void.TYPE);
            return;
        }
        super.initShare();
    }

    /**
     * Receives the outcome for one share channel and passes both values to ShareActivity
     * unchanged.
     */
    @Override // com.sankuai.android.share.ShareActivity
    public final void onShareResult(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
        // The two arguments go into the Object array in the same order as the Class array, so
        // dispatch sees the method's signature.
        if (PatchProxy.isSupport(new Object[]{shareType, shareStatus}, this, changeQuickRedirect, false, "e3c605796e1ffdaa86e57beaeb865b67", 4611686018427387904L, new Class[]{IShareBase.ShareType.class, OnShareListener.ShareStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareType, shareStatus}, this, changeQuickRedirect, false, "e3c605796e1ffdaa86e57beaeb865b67", new Class[]{IShareBase.ShareType.class, OnShareListener.ShareStatus.class}, Void.TYPE);
            return;
        }
        super.onShareResult(shareType, shareStatus);
    }

    /**
     * Final, like the other hooks here, so a subclass cannot change how the share view is shown.
     */
    @Override // com.sankuai.android.share.ShareActivity
    public final void showShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8c26dbd97148ed79a5da0844f1364b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8c26dbd97148ed79a5da0844f1364b3", new Class[0], Void.TYPE);
            return;
        }
        super.showShare();
    }

    @Override // com.sankuai.android.share.ShareActivity
    public final void hideShare() {
        // Same pattern as showShare: when dispatch handles the call, the superclass hide is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77a5d6eef6d8d741f9be1e09a7b738a2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77a5d6eef6d8d741f9be1e09a7b738a2", new Class[0], Void.TYPE);
            return;
        }
        super.hideShare();
    }

    @Override // com.sankuai.android.share.ShareActivity
    public final void refreshShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24e5e9e8d87ea26b8edd59a79d3d098b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24e5e9e8d87ea26b8edd59a79d3d098b", new Class[0], Void.TYPE);
            return;
        }
        super.refreshShare();
    }

    /**
     * cancelShare and finishShare stay separate hooks, each forwarding only to its own superclass
     * method.
     */
    @Override // com.sankuai.android.share.ShareActivity
    public final void cancelShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db3f05f7e3534a99ddb875ea5d11bdb4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db3f05f7e3534a99ddb875ea5d11bdb4", new Class[0], Void.TYPE);
            return;
        }
        super.cancelShare();
    }

    /**
     * Because it is final, a subclass that needs extra finishing work cannot add it here.
     */
    @Override // com.sankuai.android.share.ShareActivity
    public final void finishShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97b96e9fafd53a63311a47f0bccdf2c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97b96e9fafd53a63311a47f0bccdf2c8", new Class[0], Void.TYPE);
            return;
        }
        super.finishShare();
    }
}
