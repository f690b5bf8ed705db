/*
 * Receives callbacks from the WeChat Open SDK and passes them on inside the app as a broadcast.
 * onCreate builds the IWXAPI with the app key and hands it the launch intent, and onNewIntent does
 * the same for a later intent. The SDK then calls onResp, which broadcasts the result and closes
 * the screen. If the SDK rejects an intent, the screen closes at once without broadcasting.
 */
package com.meituan.taxi.android.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String CODE_KEY = "code";
    private static final String logTag = WXEntryActivity.class.getSimpleName();
    /**
     * Created in onCreate and reused by onNewIntent, which relies on onCreate having run first.
     */
    private IWXAPI api;

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onCreate(Bundle bundle) {
        // When a patch is registered for this method, the call goes to it and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "a438018f3c96efe0045b168811f47d1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "a438018f3c96efe0045b168811f47d1b");
            return;
        }
        super.onCreate(bundle);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_key), false);
        // handleIntent返回false说明入参不合法未被SDK处理，直接finish当前界面
        if (!api.handleIntent(getIntent(), this)) {
            Logger.trace(logTag, "onCreate not handle");
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, "abcb3cec68173471f02a7e3e5bb3e2e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, "abcb3cec68173471f02a7e3e5bb3e2e8");
            return;
        }
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the launch intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            Logger.trace(logTag, "onNewIntent not handle");
            finish();
        }
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        if (PatchProxy.isSupport(new Object[]{resp}, this, patchRedirect, false, "21e7c840fafa9357405980c29e386748", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resp}, this, patchRedirect, false, "21e7c840fafa9357405980c29e386748");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("weixinshare");
        // Limits delivery of the broadcast to receivers in this same package.
        intent.setPackage(getPackageName());
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp oauthResp = (SendAuth.Resp) resp;
            // Only login responses carry an authorization code; other responses broadcast the
            // result alone.
            intent.putExtra(CODE_KEY, oauthResp.code);
        }
        // errCode is added for every response type, so receivers can tell success from failure
        // even without a code.
        intent.putExtra("result", resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
