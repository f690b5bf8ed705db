/*
 * Share handling for mini-programs that overrides the base share API. Generic shares build one
 * ShareBaseBean, store it under several channel keys and launch a share activity by intent,
 * registering this object by its hash code so the result returns through the requestCode callback.
 * Friend, webpage, timeline and mini-program shares go straight to ShareByWeixin through
 * shareByWeixin, which maps the listener status to the callback. Password shares first create a
 * password and only then send its text along the same Weixin path.
 */
package com.meituan.qcs.r.android.mmp.msi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.share.BaseShareApi;
import com.meituan.mmp.main.IApiCallback;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.action.ShareByWeixin;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.f;

/**
 * 共享重写类
 */
public class QcsShare extends BaseShareApi {

    @Override
    public void a(int requestCode, Intent data, IApiCallback callback) {
        // Completes calls that went through the share activity; success carries no payload, and
        // any other value is reported as cancelled with -1.
        if (Activity.RESULT_OK == requestCode) {
            ApiFunction.b(null, callback);
        } else {
            ApiFunction.a(-1, "share canceled", callback);
        }
    }

    /**
     * 通过微信分享
     */
    private void shareByWeixin(final ApiFunction<?, ?> apiFunction, ShareBaseBean baseBean, final IApiCallback callback, IShareBase.ShareType shareType) {
        // The action is built on the current MSI context; FAILED and CANCEL both fail with 500,
        // COMPLETE succeeds through the passed apiFunction, and any other status leaves the
        // callback unanswered.
        final ShareByWeixin weixin = new ShareByWeixin(com.meituan.msi.MsiCurrentContext.get(), shareType);
        weixin.a(baseBean, new OnShareListener() {
            @Override
            public void onShareResult(IShareBase.ShareType shareType, ShareStatus status) {
                switch (status) {
                    case FAILED:
                        ApiFunction.a(500, "failed", callback);
                        break;
                    case CANCEL:
                        ApiFunction.a(500, "cancel", callback);
                        break;
                    case COMPLETE:
                        apiFunction.a(null, callback);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void a(ApiFunction<?, ?> apiFunction, b param, IApiCallback callback) {
        // Generic share: one bean built from param feeds every channel key, so every channel
        // receives the same content.
        Intent intent = new Intent("imeituan://www.meituan.com/shareActivity");
        Bundle bundle = new Bundle();
        SparseArray<ShareBaseBean> shareDataArray = new SparseArray<>();
        ShareBaseBean shareData = new ShareBaseBean(param.c, param.d, param.b, param.e);
        shareData.p(param.f);

        // 各分享渠道使用同一份分享信息
        shareDataArray.put(512, shareData);
        shareDataArray.put(2, shareData);
        shareDataArray.put(256, shareData);
        shareDataArray.put(128, shareData);
        shareDataArray.put(1024, shareData);
        bundle.putSparseParcelableArray("extra_share_data", shareDataArray);
        intent.putExtra("extra_share_data", bundle);
        intent.setPackage(com.meituan.msi.MsiCurrentContext.get().getPackageName());
        // 接收分享结果回调
        ShareActivity.a.a(String.valueOf(this.hashCode()), this);
        // The listener code must equal the key registered just above, so the share activity can
        // find this object and deliver its result to the requestCode callback.
        intent.putExtra("listenercode", String.valueOf(this.hashCode()));
        try {
            // Launching requires the current context to be an Activity; a failed cast or launch is
            // reported as -500 with the exception message.
            com.sankuai.android.share.c_2.a((Activity) com.meituan.msi.MsiCurrentContext.get(), intent);
        } catch (Exception e) {
            ApiFunction.a(-500, e.getMessage(), callback);
        }
    }

    /**
     * 分享给微信好友
     */
    @Override
    public void b(ApiFunction<?, ?> apiFunction, b param, IApiCallback callback) {
        ShareBaseBean baseBean = new ShareBaseBean(param.c, param.d, param.b,  param.e);
        baseBean.p(param.f);
        shareByWeixin(apiFunction, baseBean, callback, IShareBase.ShareType.WEIXIN_FRIEDN);
    }

    /**
     * 分享给微信好友
     */
    @Override
    public void a(ApiFunction<?, ?> apiFunction, c_2 webpage, IApiCallback callback) {
        ShareBaseBean baseBean = new ShareBaseBean(webpage.c, webpage.d);
        baseBean.p(webpage.f);

        baseBean.m(webpage.i);
        baseBean.l(webpage.j);
        baseBean.e(webpage.e);

        // A missing link is replaced by a fixed default address before it is set on the bean.
        if(TextUtils.isEmpty(webpage.b)){
            webpage.b = "http://m.example/";
        }
        baseBean.d(webpage.b);
        baseBean.c(webpage.m);

        shareByWeixin(apiFunction, baseBean, callback, IShareBase.ShareType.WEIXIN_FRIEDN);
    }

    /**
     * 分享小程序, 按朋友圈方式分享
     */
    @Override
    public void a(ApiFunction<?, ?> apiFunction, e miniProgram, IApiCallback callback) {
        b(apiFunction, miniProgram, callback);
    }

    /**
     * 分享到微信朋友圈
     */
    @Override
    public void b(ApiFunction<?, ?> apiFunction, e miniProgram, IApiCallback callback) {
        ShareBaseBean baseBean = new ShareBaseBean(miniProgram.e, "", miniProgram.g, miniProgram.b);
        shareByWeixin(apiFunction, baseBean, callback, IShareBase.ShareType.WEIXIN_CIRCLE);
    }

    /**
     * The callback is never answered here, so callers of this share type get no result.
     */
    @Override
    public void a(ApiFunction<?, ?> apiFunction, a param, IApiCallback callback) {
        //默认不支持
    }

    /**
     * 分享口令分享
     */
    @Override
    public void a(ApiFunction<?, ?> apiFunction, d param, IApiCallback callback) {
        // This first bean, with param.j attached, is used only to create the password through the
        // PASSWORD share type.
        ShareBaseBean baseBean = new ShareBaseBean(param.c, "", param.b, param.e);
        baseBean.z(param.j);
        // 首先创建口令
        f.b(com.meituan.msi.MsiCurrentContext.get(), IShareBase.ShareType.PASSWORD, baseBean, new OnShareListener() {
            @Override
            public void onShareResult(IShareBase.ShareType shareType, ShareStatus status) {
                // 创建口令失败
                if (status != ShareStatus.COMPLETE) {
                   ApiFunction.a(500,"create password failed!",callback);
                } else {
                    //创建口令成功
                    if (TextUtils.isEmpty(param.g)) {
                        // Only param.g is checked, not anything returned by creation; when it is
                        // empty the call fails with 500, otherwise c and g form a new bean that is
                        // sent to a Weixin friend.
                        ApiFunction.a(500,"password is empty!",callback);
                    } else {
                        ShareBaseBean baseBean = new ShareBaseBean(param.c, param.g);
                        shareByWeixin(apiFunction, baseBean, callback, IShareBase.ShareType.WEIXIN_FRIEDN);
                    }
                }

            }
        });
    }
}
