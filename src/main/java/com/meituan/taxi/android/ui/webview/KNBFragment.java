package com.meituan.taxi.android.ui.webview;

import android.os.Bundle;
import android.util.SparseArray;

import com.dianping.titans.c.g;
import com.dianping.titans.ui.d_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.sankuai.android.share.a.b_2;
import com.sankuai.android.share.b.a_2.a_3;
import com.sankuai.android.share.b.b_2.a_2;
import com.sankuai.meituan.android.knb.KNBWebFragment;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * Web fragment that styles its page chrome, opens the "qcsr" bridge namespace with its
 * getRiderInfo method, and turns bus share events into native shares whose outcome goes back to
 * the page.
 */
public class KNBFragment extends KNBWebFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Channel codes sent by the web page, mapped to share channels.
    private SparseArray<a_3> shareChannels;

    /**
     * The channel must be one of the values in shareChannels. Its key is what the page receives.
     * COMPLETE goes to callback.b; every other status goes to callback.a.
     */
    public static void handleShareResult(KNBFragment fragment, com.dianping.titans.c.c_2 callback, a_3 channel, a_2 status) {
        if (PatchProxy.isSupport(new Object[]{callback, channel, status}, fragment, changeQuickRedirect, false, "f8112cefe984d1c10d05d589272282e9", 4611686018427387904L, new Class[]{com.dianping.titans.c.c_2.class, a_3.class, a_2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, channel, status}, fragment, changeQuickRedirect, false, "f8112cefe984d1c10d05d589272282e9", new Class[]{com.dianping.titans.c.c_2.class, a_3.class, a_2.class}, Void.TYPE);
            return;
        }
        com.dianping.titansmodel.c_2 result = new com.dianping.titansmodel.c_2();
        // Reverse lookup from channel to page code, e.g. WEIXIN_CIRCLE gives 256. The values are
        // enum constants, so the identity match in indexOfValue finds them.
        result.b = fragment.shareChannels.keyAt(fragment.shareChannels.indexOfValue(channel));
        if (status == a_2.COMPLETE) {
            callback.b(result);
        } else {
            callback.a(result);
        }
    }

    public KNBFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a652162f741fe16b8aa72204ac27dd7d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a652162f741fe16b8aa72204ac27dd7d", new Class[0], Void.TYPE);
            return;
        }
        // Page codes are powers of two with 16 not used. The capacity of 10 matches the ten
        // entries. Codes with no entry fall back to MORE_SHARE in onShareEvent.
        this.shareChannels = new SparseArray<>(10);
        this.shareChannels.put(1, a_3.SINA_WEIBO);
        this.shareChannels.put(2, a_3.QZONE);
        this.shareChannels.put(4, a_3.TENCENT_WEIBO);
        this.shareChannels.put(8, a_3.RENREN);
        this.shareChannels.put(32, a_3.SMS);
        this.shareChannels.put(64, a_3.EMAIL);
        this.shareChannels.put(128, a_3.WEIXIN_FRIEDN);
        this.shareChannels.put(256, a_3.WEIXIN_CIRCLE);
        this.shareChannels.put(512, a_3.QQ);
        this.shareChannels.put(1024, a_3.MORE_SHARE);
    }

    /**
     * WebViewActivity calls this on every back press instead of its own default handling.
     */
    @Override
    public final void a() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7be1ce2318b73f03b37db915d4570a5c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7be1ce2318b73f03b37db915d4570a5c", new Class[0], Void.TYPE);
        } else {
            c.f();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d329df3215714a762d33d4a8376afbdb", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d329df3215714a762d33d4a8376afbdb", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // super.onCreate runs before the UI config below is applied.
        super.onCreate(savedInstanceState);
        d_2 uIConfig = new d_2();
        uIConfig.a(R.drawable.ic_btn_back_black);
        uIConfig.f(R.drawable.horizontal_progressbar);
        uIConfig.g(R.layout.widget_web_error);
        uIConfig.d(R.drawable.ic_btn_back_black);
        uIConfig.e(R.color.white);
        uIConfig.b(R.drawable.ic_share_web);
        uIConfig.c(R.drawable.ic_search_web);
        b().a(uIConfig);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94c3dd7699229ad95f7744de52b8c5c3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94c3dd7699229ad95f7744de52b8c5c3", new Class[0], Void.TYPE);
        } else {
            // Adds "qcsr" to the static set "b" of g via reflection; failures are ignored.
            try {
                // Depends on the private field name "b" in g. If it is renamed, the catch hides
                // the failure and "qcsr" is never added.
                Field field = g.class.getDeclaredField("b");
                field.setAccessible(true);
                // get(null) works only because the field is static. An immutable set would throw
                // on add, and that is also swallowed.
                Set<String> set = (Set) field.get(null);
                set.add("qcsr");
            } catch (Exception e) {
            }
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e6f5e565e6f2a4c06efe93476874329", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e6f5e565e6f2a4c06efe93476874329", new Class[0], Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[]{"getRiderInfo", com.meituan.taxi.android.ui.webview.bridge.RiderInfo.class}, this, changeQuickRedirect, false, "8e613a2b66a04e5640bd03ea638308b0", 4611686018427387904L, new Class[]{String.class, Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{"getRiderInfo", com.meituan.taxi.android.ui.webview.bridge.RiderInfo.class}, this, changeQuickRedirect, false, "8e613a2b66a04e5640bd03ea638308b0", new Class[]{String.class, Class.class}, Void.TYPE);
        } else {
            // Whitelists and registers the "qcsr.getRiderInfo" bridge method; failures are ignored.
            try {
                // Both steps share one try, so if the field lookup fails, g.a is skipped as well
                // and the method is neither whitelisted nor registered.
                Field field2 = g.class.getDeclaredField("VALID_METHODS");
                field2.setAccessible(true);
                ((Set) field2.get(null)).add("qcsr.getRiderInfo");
                g.a("qcsr.getRiderInfo", com.meituan.taxi.android.ui.webview.bridge.RiderInfo.class);
            } catch (Exception e2) {
            }
        }
        // Registered last, after the bridge setup; onDestroy unregisters it so the bus stops
        // delivering to a destroyed fragment.
        com.meituan.taxi.android.common.BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "727e4bfefd625013f73560ae90528c10", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "727e4bfefd625013f73560ae90528c10", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        com.meituan.taxi.android.common.BusProvider.getInstance().unregister(this);
    }

    /**
     * A page code with no mapping shares through MORE_SHARE, e.g. 128 gives WEIXIN_FRIEDN but 16
     * gives MORE_SHARE. The result lambda captures this fragment so the code can be mapped back.
     */
    @Subscribe
    public void onShareEvent(DriverData.ShareEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "0a3d9cde9f7abfb543f044eb43a4b3d7", 4611686018427387904L, new Class[]{DriverData.ShareEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "0a3d9cde9f7abfb543f044eb43a4b3d7", new Class[]{DriverData.ShareEvent.class}, Void.TYPE);
            return;
        }
        com.dianping.titansmodel.a.c_2 shareInfo = event.info;
        com.dianping.titans.c.c_2<com.dianping.titansmodel.c_2> callback = event.callback;
        b_2 param = new b_2(shareInfo.f, shareInfo.h, shareInfo.c, shareInfo.b);
        // The indexOfKey check is needed because SparseArray.get returns null for a missing key,
        // which would otherwise reach the share call.
        com.sankuai.android.share.c.d_2.a(getActivity(), PatchProxy.isSupport(new Object[]{Integer.valueOf(shareInfo.g)}, this, changeQuickRedirect, false, "ef666f5299c9d7a51b394a1990e1ba42", 4611686018427387904L, new Class[]{Integer.TYPE}, a_3.class) ? (a_3) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(shareInfo.g)}, this, changeQuickRedirect, false, "ef666f5299c9d7a51b394a1990e1ba42", new Class[]{Integer.TYPE}, a_3.class) : this.shareChannels.indexOfKey(shareInfo.g) >= 0 ? this.shareChannels.get(shareInfo.g) : a_3.MORE_SHARE, param, (channel, status) -> handleShareResult(this, callback, channel, status));
    }
}
