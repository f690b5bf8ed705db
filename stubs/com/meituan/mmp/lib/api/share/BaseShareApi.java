package com.meituan.mmp.lib.api.share;

import android.app.Activity;
import android.content.Intent;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.main.IApiCallback;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

import org.json.JSONObject;

/**
 * Stand-in for the MMP SDK's share API base: the host app implements each kind of share, and
 * {@link MTShare} (the "mtShare" API) reads the page's parameter and hands it to the matching one
 * by its "shareType" (none: the share screen). The share screen's answer comes back as an activity
 * result or, when the host registered this api as the screen's listener, as a share result;
 * whichever comes first answers the waiting page, once.
 */
public abstract class BaseShareApi extends AbsShareApi implements OnShareListener {

    /** A share through the share screen or to a WeChat friend. */
    public static class b {
        public String b;  // link
        public String c;  // title
        public String d;  // description
        public String e;  // image
        public String f;  // channel label
    }

    /** A web page with a mini program card. */
    public static class c_2 extends b {
        public String i;  // mini program id
        public String j;  // mini program path
        public int m;     // mini program type
    }

    /** A mini program. */
    public static class e {
        public String b;  // image
        public String e;  // title
        public String g;  // link
    }

    /** A share password. */
    public static class d {
        public String b;  // link
        public String c;  // title
        public String e;  // image
        public String g;  // password text
        public String j;  // password template
    }

    /** An image. */
    public static class a {
        public String b;  // image
    }

    private IApiCallback pending;

    public abstract void a(int resultCode, Intent data, IApiCallback callback);

    public abstract void a(ApiFunction<?, ?> apiFunction, b param, IApiCallback callback);

    public abstract void b(ApiFunction<?, ?> apiFunction, b param, IApiCallback callback);

    public abstract void a(ApiFunction<?, ?> apiFunction, c_2 webpage, IApiCallback callback);

    public abstract void a(ApiFunction<?, ?> apiFunction, e miniProgram, IApiCallback callback);

    public abstract void b(ApiFunction<?, ?> apiFunction, e miniProgram, IApiCallback callback);

    public abstract void a(ApiFunction<?, ?> apiFunction, a param, IApiCallback callback);

    public abstract void a(ApiFunction<?, ?> apiFunction, d param, IApiCallback callback);

    private synchronized IApiCallback takePending() {
        IApiCallback callback = pending;
        pending = null;
        return callback;
    }

    @Override
    public void onShareResult(IShareBase.ShareType shareType, ShareStatus shareStatus) {
        IApiCallback callback = takePending();
        if (callback != null) {
            a(shareStatus == ShareStatus.COMPLETE ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null, callback);
        }
    }

    /** The "mtShare" API. */
    public class MTShare extends AbsShareApi.AbsMtShare {

        @Override
        public void invoke(String apiName, JSONObject param, IApiCallback callback) {
            JSONObject p = param == null ? new JSONObject() : param;
            switch (p.optString("shareType")) {
                case "weixinFriend":
                    BaseShareApi.this.b(this, readShare(p, new b()), callback);
                    break;
                case "webpage": {
                    c_2 webpage = readShare(p, new c_2());
                    webpage.i = p.optString("miniProgramId", null);
                    webpage.j = p.optString("path", null);
                    webpage.m = p.optInt("miniProgramType");
                    BaseShareApi.this.a(this, webpage, callback);
                    break;
                }
                case "miniProgram":
                case "moments": {
                    e miniProgram = new e();
                    miniProgram.b = p.optString("imageUrl", null);
                    miniProgram.e = p.optString("title", null);
                    miniProgram.g = p.optString("url", null);
                    if ("moments".equals(p.optString("shareType"))) {
                        BaseShareApi.this.b(this, miniProgram, callback);
                    } else {
                        BaseShareApi.this.a(this, miniProgram, callback);
                    }
                    break;
                }
                case "password": {
                    d password = new d();
                    password.b = p.optString("url", null);
                    password.c = p.optString("title", null);
                    password.e = p.optString("imageUrl", null);
                    password.g = p.optString("password", null);
                    password.j = p.optString("passwordTemplate", null);
                    BaseShareApi.this.a(this, password, callback);
                    break;
                }
                case "image": {
                    a image = new a();
                    image.b = p.optString("imageUrl", null);
                    BaseShareApi.this.a(this, image, callback);
                    break;
                }
                default:
                    synchronized (BaseShareApi.this) {
                        pending = callback;
                    }
                    BaseShareApi.this.a(this, readShare(p, new b()), callback);
                    break;
            }
        }

        @Override
        public void onActivityResult(int resultCode, Intent data, IApiCallback callback) {
            IApiCallback waiting = takePending();
            if (waiting != null) {
                BaseShareApi.this.a(resultCode, data, waiting);
            }
        }

        private <T extends b> T readShare(JSONObject p, T share) {
            share.b = p.optString("url", null);
            share.c = p.optString("title", null);
            share.d = p.optString("desc", null);
            share.e = p.optString("imageUrl", null);
            share.f = p.optString("channel", null);
            return share;
        }
    }
}
