/*
 * Converts share callbacks between the legacy listener shapes (OnShareListener and
 * ShareChannelListener, which take IShareBase.ShareType and OnShareListener.ShareStatus) and the
 * public OnShareListenerNew shape (which takes ShareDataBean.ShareType and
 * OnShareListenerNew.ShareStatus). Each factory method returns an anonymous wrapper that captures
 * the given listener. For each incoming callback, the wrapper converts the type and status through
 * the four enum-mapping methods at the bottom and forwards the converted values. Extended
 * listeners keep their extra callback across the wrap through an instanceof check. Every non-empty
 * method first asks PatchProxy whether to dispatch through changeQuickRedirect, and if so returns
 * that dispatched result instead of running its own body.
 */
package com.sankuai.android.share.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.ExtendedShareListener;
import com.sankuai.android.share.common.ExtendedShareListenerNew;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareChannelListener;
import com.sankuai.android.share.publicapi.OnShareListenerNew;
import com.sankuai.android.share.publicapi.ShareDataBean;

public class ShareListenerAdapter {
    /**
     * Hook read by the static methods of this class. Each anonymous wrapper declares its own
     * static field with the same name, which shadows this one inside that wrapper, so wrapper
     * methods consult their own class's field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wraps a public listener so it can be handed to code expecting a ShareChannelListener.
     * Results travel legacy-to-public through toNewStatus and toPublicShareType, while share codes
     * pass through untouched.
     */
    public static ShareChannelListener toChannelListener(final OnShareListenerNew newListener) {
        Object[] objArr = {newListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this call, the dispatched value is cast and returned
        // and the wrapper below is never built. The same guard shape opens every non-empty method
        // in this class.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1df7cea1626a4efc366575660d5f5dd6", 4611686018427387904L)) {
            return (ShareChannelListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1df7cea1626a4efc366575660d5f5dd6");
        }
        return new ShareChannelListener() {
            // Shadows the outer changeQuickRedirect, so the guards in this wrapper's methods read
            // this field rather than the class-level one.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShareResult(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
                Object[] objArr = {shareType, shareStatus};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f84c8c415d4be4bcc3a8526a7dceb9b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f84c8c415d4be4bcc3a8526a7dceb9b");
                    return;
                }
                // Both conversions run before the null check on the captured listener. A null
                // shareType or shareStatus therefore throws from the enum switch even when there
                // is no listener to notify.
                OnShareListenerNew.ShareStatus newStatus = ShareListenerAdapter.toNewStatus(shareStatus);
                ShareDataBean.ShareType publicShareType = ShareListenerAdapter.toPublicShareType(shareType);
                // A null newListener still produces a working wrapper; it silently drops every
                // result and code instead of failing at wrap time.
                OnShareListenerNew listener = newListener;
                if (listener != null) {
                    listener.onShareResult(publicShareType, newStatus);
                }
            }

            @Override
            public void onShareCode(int i) {
                Object[] objArr = {new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f21cf45c069d916e6eb4dfb69530f17", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f21cf45c069d916e6eb4dfb69530f17");
                    return;
                }
                // The integer code is forwarded as is, with no mapping, unlike the type and status
                // in onShareResult.
                OnShareListenerNew listener = newListener;
                if (listener != null) {
                    listener.onShareCode(i);
                }
            }
        };
    }

    /**
     * Wraps a public listener as a legacy OnShareListener. The returned object also implements
     * ExtendedShareListener only when the input implements ExtendedShareListenerNew, so callers
     * testing for the extended interface still find it after wrapping.
     */
    public static OnShareListener toLegacyListener(final OnShareListenerNew onShareListenerNew) {
        Object[] objArr = {onShareListenerNew};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "773a00882619af902f1a2bd075a6060c", 4611686018427387904L)) {
            return (OnShareListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "773a00882619af902f1a2bd075a6060c");
        } else if (onShareListenerNew instanceof ExtendedShareListenerNew) {
            // Keep the extra callback of an extended listener when wrapping it
            return new ExtendedShareListener() {
                // Reached only for a non-null listener, because instanceof is false for null; a
                // null input falls to the plain branch further down.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShareResult(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
                    Object[] objArr = {shareType, shareStatus};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22c1643913abd63987d8914a033776d6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22c1643913abd63987d8914a033776d6");
                        return;
                    }
                    // Same legacy-to-public conversion as in toChannelListener. For example,
                    // IShareBase.ShareType.QQ with status FAILED arrives at the public listener as
                    // ShareDataBean.ShareType.QQ with OnShareListenerNew.ShareStatus.FAILED.
                    OnShareListenerNew.ShareStatus newStatus = ShareListenerAdapter.toNewStatus(shareStatus);
                    ShareDataBean.ShareType publicShareType = ShareListenerAdapter.toPublicShareType(shareType);
                    OnShareListenerNew listener = onShareListenerNew;
                    if (listener != null) {
                        listener.onShareResult(publicShareType, newStatus);
                    }
                }

                @Override
                public void onExtraCallback() {
                    // The cast below cannot fail, because the captured listener is final and was
                    // already checked against ExtendedShareListenerNew before this wrapper was
                    // created. No null check is needed for the same reason.
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "547361fc5140d0a75cd2dd0119739cbf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "547361fc5140d0a75cd2dd0119739cbf");
                    } else {
                        ((ExtendedShareListenerNew) onShareListenerNew).onExtraCallback();
                    }
                }
            };
        } else {
            // Plain wrapper for listeners without the extended interface; only onShareResult is
            // relayed, since this wrapper implements just the OnShareListener surface.
            return new OnShareListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShareResult(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
                    Object[] objArr = {shareType, shareStatus};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c763cfb107a2f23a2ef461512b63fc26", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c763cfb107a2f23a2ef461512b63fc26");
                        return;
                    }
                    OnShareListenerNew.ShareStatus newStatus = ShareListenerAdapter.toNewStatus(shareStatus);
                    ShareDataBean.ShareType publicShareType = ShareListenerAdapter.toPublicShareType(shareType);
                    OnShareListenerNew listener = onShareListenerNew;
                    if (listener != null) {
                        listener.onShareResult(publicShareType, newStatus);
                    }
                }
            };
        }
    }

    /**
     * Reverse of toLegacyListener: wraps a legacy listener so it can be given to code expecting
     * OnShareListenerNew. The extended interface is preserved the same way, via instanceof on the
     * legacy ExtendedShareListener.
     */
    public static OnShareListenerNew toNewListener(final OnShareListener onShareListener) {
        Object[] objArr = {onShareListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "279761ac045f7fd56eae5185c55da5aa", 4611686018427387904L)) {
            return (OnShareListenerNew) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "279761ac045f7fd56eae5185c55da5aa");
        } else if (onShareListener instanceof ExtendedShareListener) {
            // Keep the extra callback of an extended listener when wrapping it
            return new ExtendedShareListenerNew() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExtraCallback() {
                    // The captured listener was checked against ExtendedShareListener before this
                    // wrapper was built, so the cast in the else branch always succeeds.
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba254a4a6c8a8fca11da4ff94569e22c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba254a4a6c8a8fca11da4ff94569e22c");
                    } else {
                        ((ExtendedShareListener) onShareListener).onExtraCallback();
                    }
                }

                @Override
                public void onShareResult(ShareDataBean.ShareType shareType, OnShareListenerNew.ShareStatus shareStatus) {
                    Object[] objArr = {shareType, shareStatus};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d7abd553ea737b1a9be5be7bd37275a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d7abd553ea737b1a9be5be7bd37275a");
                        return;
                    }
                    // Public-to-legacy conversion. ShareDataBean.ShareType.SMS with
                    // OnShareListenerNew.ShareStatus.CANCEL reaches the legacy listener as
                    // IShareBase.ShareType.SMS with OnShareListener.ShareStatus.CANCEL. A null
                    // type or status throws here, before the listener null check.
                    OnShareListener.ShareStatus legacyStatus = ShareListenerAdapter.toLegacyStatus(shareStatus);
                    IShareBase.ShareType baseShareType = ShareListenerAdapter.toBaseShareType(shareType);
                    OnShareListener listener = onShareListener;
                    if (listener != null) {
                        listener.onShareResult(baseShareType, legacyStatus);
                    }
                }

                // Share codes reaching this wrapper are discarded, because the wrapped legacy
                // listener is only ever called through onShareResult in this class.
                @Override
                public void onShareCode(int i) {
                }
            };
        } else {
            // Non-extended branch, also taken for a null onShareListener; that wrapper accepts
            // every callback and forwards nothing.
            return new OnShareListenerNew() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShareResult(ShareDataBean.ShareType shareType, OnShareListenerNew.ShareStatus shareStatus) {
                    Object[] objArr = {shareType, shareStatus};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5fb0b2ccfb58619f6ef4773ad9fd384a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5fb0b2ccfb58619f6ef4773ad9fd384a");
                        return;
                    }
                    OnShareListener.ShareStatus legacyStatus = ShareListenerAdapter.toLegacyStatus(shareStatus);
                    IShareBase.ShareType baseShareType = ShareListenerAdapter.toBaseShareType(shareType);
                    OnShareListener listener = onShareListener;
                    if (listener != null) {
                        listener.onShareResult(baseShareType, legacyStatus);
                    }
                }

                // Share codes are dropped here too, for the same reason as in the extended branch.
                @Override
                public void onShareCode(int i) {
                }
            };
        }
    }

    /**
     * Inverse of toChannelListener: exposes a ShareChannelListener as an OnShareListenerNew.
     * Results are converted public-to-legacy, and codes are forwarded unchanged, so no information
     * is lost in either direction for the listed constants.
     */
    public static OnShareListenerNew fromChannelListener(final ShareChannelListener shareChannelListener) {
        Object[] objArr = {shareChannelListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "26309e7ec6fdb89008310690e7106dba", 4611686018427387904L)) {
            return (OnShareListenerNew) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "26309e7ec6fdb89008310690e7106dba");
        }
        return new OnShareListenerNew() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShareResult(ShareDataBean.ShareType shareType, OnShareListenerNew.ShareStatus shareStatus) {
                Object[] objArr = {shareType, shareStatus};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a21ef422edfcaa4f6266664019212ba5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a21ef422edfcaa4f6266664019212ba5");
                    return;
                }
                // Converting back through toLegacyStatus and toBaseShareType undoes
                // toChannelListener's mapping. A COMPLETE/WEIXIN_CIRCLE result wrapped both ways
                // arrives at the channel listener as COMPLETE/WEIXIN_CIRCLE again.
                OnShareListener.ShareStatus legacyStatus = ShareListenerAdapter.toLegacyStatus(shareStatus);
                IShareBase.ShareType baseShareType = ShareListenerAdapter.toBaseShareType(shareType);
                ShareChannelListener listener = shareChannelListener;
                if (listener != null) {
                    listener.onShareResult(baseShareType, legacyStatus);
                }
            }

            @Override
            public void onShareCode(int i) {
                Object[] objArr = {new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "086fb4975da8b7b6b947edffe0844c68", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "086fb4975da8b7b6b947edffe0844c68");
                    return;
                }
                // A null shareChannelListener makes this wrapper a no-op for codes, matching the
                // behaviour of onShareResult above.
                ShareChannelListener listener = shareChannelListener;
                if (listener != null) {
                    listener.onShareCode(i);
                }
            }
        };
    }

    /**
     * Maps each legacy share type to the public constant of the same name, for example
     * IShareBase.ShareType.PASSWORD to ShareDataBean.ShareType.PASSWORD. Switching on a null enum
     * throws NullPointerException, so callers must pass a value.
     */
    public static ShareDataBean.ShareType toPublicShareType(IShareBase.ShareType shareType) {
        Object[] objArr = {shareType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f1aa27b7f4f29b295fa6d62ad57b7066", 4611686018427387904L)) {
            return (ShareDataBean.ShareType) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f1aa27b7f4f29b295fa6d62ad57b7066");
        }
        switch (shareType) {
            case WEIXIN_CIRCLE:
                return ShareDataBean.ShareType.WEIXIN_CIRCLE;
            case WEIXIN_FRIEDN:
                return ShareDataBean.ShareType.WEIXIN_FRIEDN;
            case QQ:
                return ShareDataBean.ShareType.QQ;
            case QZONE:
                return ShareDataBean.ShareType.QZONE;
            case RENREN:
                return ShareDataBean.ShareType.RENREN;
            case SINA_WEIBO:
                return ShareDataBean.ShareType.SINA_WEIBO;
            case TENCENT_WEIBO:
                return ShareDataBean.ShareType.TENCENT_WEIBO;
            case SMS:
                return ShareDataBean.ShareType.SMS;
            case EMAIL:
                return ShareDataBean.ShareType.EMAIL;
            case PASSWORD:
                return ShareDataBean.ShareType.PASSWORD;
            case COPY:
                return ShareDataBean.ShareType.COPY;
            case MORE_SHARE:
                return ShareDataBean.ShareType.MORE_SHARE;
            case INVALID:
                return ShareDataBean.ShareType.INVALID;
            // Any legacy constant not listed above becomes WEIXIN_FRIEDN rather than INVALID, so
            // an unmapped channel is reported to public listeners as that type.
            default:
                return ShareDataBean.ShareType.WEIXIN_FRIEDN;
        }
    }

    /**
     * Mirror of toPublicShareType in the public-to-legacy direction, matching constants by name.
     * It is used by every wrapper that delivers results to a legacy or channel listener.
     */
    public static IShareBase.ShareType toBaseShareType(ShareDataBean.ShareType shareType) {
        Object[] objArr = {shareType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "911fbe34d74266785a4218a979201a94", 4611686018427387904L)) {
            return (IShareBase.ShareType) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "911fbe34d74266785a4218a979201a94");
        }
        switch (shareType) {
            case WEIXIN_CIRCLE:
                return IShareBase.ShareType.WEIXIN_CIRCLE;
            case WEIXIN_FRIEDN:
                return IShareBase.ShareType.WEIXIN_FRIEDN;
            case QQ:
                return IShareBase.ShareType.QQ;
            case QZONE:
                return IShareBase.ShareType.QZONE;
            case RENREN:
                return IShareBase.ShareType.RENREN;
            case SINA_WEIBO:
                return IShareBase.ShareType.SINA_WEIBO;
            case TENCENT_WEIBO:
                return IShareBase.ShareType.TENCENT_WEIBO;
            case SMS:
                return IShareBase.ShareType.SMS;
            case EMAIL:
                return IShareBase.ShareType.EMAIL;
            case PASSWORD:
                return IShareBase.ShareType.PASSWORD;
            case COPY:
                return IShareBase.ShareType.COPY;
            case MORE_SHARE:
                return IShareBase.ShareType.MORE_SHARE;
            case INVALID:
                return IShareBase.ShareType.INVALID;
            // Public constants not listed above fall back to WEIXIN_FRIEDN, the same fallback used
            // in the other direction.
            default:
                return IShareBase.ShareType.WEIXIN_FRIEDN;
        }
    }

    /**
     * Maps the three legacy statuses by name to the public enum. Its output is what public
     * listeners see for results coming from legacy code.
     */
    public static OnShareListenerNew.ShareStatus toNewStatus(OnShareListener.ShareStatus shareStatus) {
        Object[] objArr = {shareStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "11acd649990560590a2467898d3d5942", 4611686018427387904L)) {
            return (OnShareListenerNew.ShareStatus) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "11acd649990560590a2467898d3d5942");
        }
        switch (shareStatus) {
            case CANCEL:
                return OnShareListenerNew.ShareStatus.CANCEL;
            case FAILED:
                return OnShareListenerNew.ShareStatus.FAILED;
            case COMPLETE:
                return OnShareListenerNew.ShareStatus.COMPLETE;
            // Any other legacy status is reported as COMPLETE, so a public listener cannot tell an
            // unmapped status from a real completion.
            default:
                return OnShareListenerNew.ShareStatus.COMPLETE;
        }
    }

    /**
     * Public-to-legacy counterpart of toNewStatus with the same name-for-name mapping. Together
     * with toBaseShareType it feeds every wrapper whose delegate is legacy.
     */
    public static OnShareListener.ShareStatus toLegacyStatus(OnShareListenerNew.ShareStatus shareStatus) {
        Object[] objArr = {shareStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6193625923076be3d81cdf61210bf69e", 4611686018427387904L)) {
            return (OnShareListener.ShareStatus) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6193625923076be3d81cdf61210bf69e");
        }
        switch (shareStatus) {
            case CANCEL:
                return OnShareListener.ShareStatus.CANCEL;
            case FAILED:
                return OnShareListener.ShareStatus.FAILED;
            case COMPLETE:
                return OnShareListener.ShareStatus.COMPLETE;
            // Unlisted public statuses likewise collapse to COMPLETE for the legacy listener.
            default:
                return OnShareListener.ShareStatus.COMPLETE;
        }
    }
}
