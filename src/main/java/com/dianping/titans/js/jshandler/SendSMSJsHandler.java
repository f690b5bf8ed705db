/*
 * Opens the device's SMS composer for a page: exec builds a "smsto:" URI from the recipients
 * parameter, attaches the content as the "sms_body" extra and starts a SENDTO activity through the
 * host. If starting it throws, a notice that no SMS client is installed is shown instead. No JS
 * callback is sent on any path.
 */
package com.dianping.titans.js.jshandler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.js.RuntimeProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.MessageUtils;

public class SendSMSJsHandler extends JsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     */
    public SendSMSJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3edf9b165136de8158a567f7063d0768", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3edf9b165136de8158a567f7063d0768", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53a8549fc93f3295b62d262e1a257383", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53a8549fc93f3295b62d262e1a257383", new Class[0], Void.TYPE);
            return;
        }
        String recipients = jsBean().params.optString("recipients");
        String content = jsBean().params.optString("content");
        RuntimeProvider host = jsHost();
        // With no host or empty content the method does nothing and the page gets no notice.
        if (host != null && !TextUtils.isEmpty(content)) {
            if (TextUtils.isEmpty(recipients)) {
                recipients = "";
            }
            // Empty recipients give the bare URI "smsto:"; a value such as "12345" gives
            // "smsto:12345".
            Uri uri = Uri.parse("smsto:" + recipients);
            Intent intent = new Intent("android.intent.action.SENDTO", uri);
            intent.putExtra("sms_body", content);
            // Any exception from starting the activity, such as when no app accepts SENDTO, is
            // turned into the on-screen notice below.
            try {
                host.startActivity(intent);
            } catch (Exception e) {
                MessageUtils.showMessage(host.getActivity(), "您尚未安装短信客户端");
            }
        }
    }
}
