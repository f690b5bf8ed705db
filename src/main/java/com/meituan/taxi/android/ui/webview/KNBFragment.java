/*
 * Shows web pages through the base KNB web fragment and serves share requests from them. The
 * constructor fills a table from numeric channel codes to ShareType values. While the fragment is
 * registered, the app event bus calls onShareEvent, which turns a code into a ShareType.
 * handleShareResult then turns the ShareType back into a code and reports success or failure to
 * the page's callback. onCreate sets the UI resources, tries to add a "qcsr" bridge namespace and
 * its getRiderInfo method, then registers on the bus, and onDestroy unregisters. Every method
 * first asks PatchProxy whether a redirect exists; if one does, it dispatches there and skips its
 * own body.
 */
package com.meituan.taxi.android.ui.webview;

import android.os.Bundle;
import android.util.SparseArray;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.c_2;
import com.dianping.titans.ui.e;
import com.dianping.titansmodel.ShareModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.qcs.r.module.knb.share.ShareDispatcher;
import com.meituan.taxi.android.util.AppEventBus;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase.ShareType;
import com.sankuai.android.share.interfaces.OnShareListener.ShareStatus;
import com.sankuai.ehcore.EHBaseKNBWebFragment;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.util.Set;

public class KNBFragment extends EHBaseKNBWebFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Channel codes sent by the web page, mapped to share channels.
    private SparseArray<ShareType> shareChannels;

    /**
     * Reports a finished share back to the page. The channel code comes from a reverse lookup:
     * indexOfValue gives the position of the ShareType and keyAt gives the code stored there. For
     * example, WEIXIN_CIRCLE sits at index 7 of the sorted keys and yields 256. Only
     * ShareStatus.COMPLETE counts as success, and every other status goes to failCallback. The
     * method is static with an explicit fragment, and the lambda in onShareEvent passes this
     * fragment in.
     */
    public static void handleShareResult(KNBFragment fragment, c_2 callback, ShareType channel, ShareStatus status) {
        if (PatchProxy.isSupport(new Object[]{callback, channel, status}, fragment, changeQuickRedirect, false, "f8112cefe984d1c10d05d589272282e9", 4611686018427387904L, new Class[]{c_2.class, ShareType.class, ShareStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, channel, status}, fragment, changeQuickRedirect, false, "f8112cefe984d1c10d05d589272282e9", new Class[]{c_2.class, ShareType.class, ShareStatus.class}, Void.TYPE);
            return;
        }
        ShareModel result = new ShareModel();
        result.b = fragment.shareChannels.keyAt(fragment.shareChannels.indexOfValue(channel));
        if (status == ShareStatus.COMPLETE) {
            callback.successCallback(result);
        } else {
            callback.failCallback(result);
        }
    }

    public KNBFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a652162f741fe16b8aa72204ac27dd7d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a652162f741fe16b8aa72204ac27dd7d", new Class[0], Void.TYPE);
            return;
        }
        // The keys are single-bit codes from 1 to 1024, with 16 absent, and the capacity of 10
        // matches the ten entries. SparseArray keeps its keys sorted, which fixes the indexes that
        // keyAt relies on in handleShareResult.
        this.shareChannels = new SparseArray<>(10);
        this.shareChannels.put(1, ShareType.SINA_WEIBO);
        this.shareChannels.put(2, ShareType.QZONE);
        this.shareChannels.put(4, ShareType.TENCENT_WEIBO);
        this.shareChannels.put(8, ShareType.RENREN);
        this.shareChannels.put(32, ShareType.SMS);
        this.shareChannels.put(64, ShareType.EMAIL);
        this.shareChannels.put(128, ShareType.WEIXIN_FRIEDN);
        this.shareChannels.put(256, ShareType.WEIXIN_CIRCLE);
        this.shareChannels.put(512, ShareType.QQ);
        this.shareChannels.put(1024, ShareType.MORE_SHARE);
    }

    /**
     * WebViewActivity.onBackPressed calls this without calling super, so knbWebCompat.f() alone
     * decides what back does on this screen.
     */
    @Override
    public final void c() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7be1ce2318b73f03b37db915d4570a5c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7be1ce2318b73f03b37db915d4570a5c", new Class[0], Void.TYPE);
        } else {
            knbWebCompat.f();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d329df3215714a762d33d4a8376afbdb", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d329df3215714a762d33d4a8376afbdb", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // super.onCreate runs before the UI config is handed to i().a, and bus registration comes
        // last, so share events arrive only after the rest of setup.
        super.onCreate(savedInstanceState);
        // Fills an e instance with drawable, layout and color resource ids and passes it to i().a.
        e uIConfig = new e();
        uIConfig.a(R.drawable.ic_btn_back_black);
        uIConfig.f(R.drawable.horizontal_progressbar);
        uIConfig.g(R.layout.widget_web_error);
        uIConfig.d(R.drawable.ic_btn_back_black);
        uIConfig.e(R.color.white);
        uIConfig.b(R.drawable.ic_share_web);
        uIConfig.c(R.drawable.ic_search_web);
        i().a(uIConfig);
        // This separate patch check guards only the namespace step, so a patch can replace that
        // step while the rest of onCreate still runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94c3dd7699229ad95f7744de52b8c5c3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94c3dd7699229ad95f7744de52b8c5c3", new Class[0], Void.TYPE);
        } else {
            // Adds "qcsr" to the static namespace set "b" via reflection; failures are ignored.
            try {
                // JsHandlerFactory keeps no namespace set (it answers a registered method of any
                // namespace), so the lookup fails and the catch hides it.
                Field field = JsHandlerFactory.class.getDeclaredField("b");
                field.setAccessible(true);
                // get(null) reads a static field. If the field is missing, not static or not a
                // Set, the exception is swallowed and onCreate goes on.
                Set<String> set = (Set) field.get(null);
                set.add("qcsr");
            } catch (Exception e) {
            }
        }
        // Two nested patch checks apply here: the outer one covers the whole rider-info step, and
        // the inner one covers the call that carries the method name and handler class. Either can
        // take the step over.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e6f5e565e6f2a4c06efe93476874329", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e6f5e565e6f2a4c06efe93476874329", new Class[0], Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[]{"getRiderInfo", com.meituan.taxi.android.ui.webview.bridge.RiderInfo.class}, this, changeQuickRedirect, false, "8e613a2b66a04e5640bd03ea638308b0", 4611686018427387904L, new Class[]{String.class, Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{"getRiderInfo", com.meituan.taxi.android.ui.webview.bridge.RiderInfo.class}, this, changeQuickRedirect, false, "8e613a2b66a04e5640bd03ea638308b0", new Class[]{String.class, Class.class}, Void.TYPE);
        } else {
            // Registers and whitelists the "qcsr.getRiderInfo" bridge method; failures are ignored.
            try {
                // Registered first: the factory keeps no method whitelist, so the field lookup
                // fails and only the registration takes effect.
                JsHandlerFactory.registerJsHandler("qcsr.getRiderInfo", null, com.meituan.taxi.android.ui.webview.bridge.RiderInfo.class);
                // Any exception from here on still leaves the handler registered by the line
                // above, since registration runs first inside the try.
                Field field2 = JsHandlerFactory.class.getDeclaredField("VALID_METHODS");
                field2.setAccessible(true);
                ((Set) field2.get(null)).add("qcsr.getRiderInfo");
            } catch (Exception e2) {
            }
        }
        // Registration happens last, and onDestroy must unregister, or the bus keeps delivering
        // events to this fragment.
        AppEventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "727e4bfefd625013f73560ae90528c10", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "727e4bfefd625013f73560ae90528c10", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Pairs with the register call in onCreate, so no ShareRequest reaches the fragment after
        // it is destroyed.
        AppEventBus.getInstance().unregister(this);
    }

    /**
     * Otto calls this for each ShareDispatcher.ShareRequest posted on AppEventBus while the
     * fragment is registered.
     */
    @Subscribe
    public void onShareEvent(ShareDispatcher.ShareRequest event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "0a3d9cde9f7abfb543f044eb43a4b3d7", 4611686018427387904L, new Class[]{ShareDispatcher.ShareRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "0a3d9cde9f7abfb543f044eb43a4b3d7", new Class[]{ShareDispatcher.ShareRequest.class}, Void.TYPE);
            return;
        }
        com.dianping.titansmodel.apimodel.ShareArgs shareInfo = event.shareModel;
        c_2<ShareModel> callback = event.callback;
        ShareBaseBean param = new ShareBaseBean(shareInfo.g, shareInfo.h, shareInfo.d, shareInfo.c);
        // The channel comes from code b: a known key maps directly (128 gives WEIXIN_FRIEDN), and
        // any other code falls back to MORE_SHARE. An unknown code such as 16 is therefore later
        // reported back as 1024. The lambda carries the page callback to handleShareResult when
        // the share ends.
        com.sankuai.android.share.util.f.b(getActivity(), PatchProxy.isSupport(new Object[]{Integer.valueOf(shareInfo.b)}, this, changeQuickRedirect, false, "ef666f5299c9d7a51b394a1990e1ba42", 4611686018427387904L, new Class[]{Integer.TYPE}, ShareType.class) ? (ShareType) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(shareInfo.b)}, this, changeQuickRedirect, false, "ef666f5299c9d7a51b394a1990e1ba42", new Class[]{Integer.TYPE}, ShareType.class) : this.shareChannels.indexOfKey(shareInfo.b) >= 0 ? this.shareChannels.get(shareInfo.b) : ShareType.MORE_SHARE, param, (channel, status) -> handleShareResult(this, callback, channel, status));
    }
}
