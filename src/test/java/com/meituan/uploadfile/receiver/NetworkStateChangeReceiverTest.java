package com.meituan.uploadfile.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.meituan.android.mss.utils.MssUrls;
import com.meituan.qcs.android.navi.NaviManager;
import com.meituan.qcs.android.navi.meituan.MtNavigator;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.taxi.android.AppConstants;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.uploadfile.UploadFileControl;
import com.meituan.uploadfile.utils.FileUtils;
import com.sankuai.mtflutter.DartCall;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The connectivity receiver that the locate engine's upload control registers when the Meituan
 * navigation comes up: on a wifi broadcast it signs each pending position file's upload with the
 * locate service and puts the file to the object store, then deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NetworkStateChangeReceiverTest {

    private static final String SESSION = "navi-session";

    private StandInServer standIn;
    private BinaryMessenger dart;
    private final String webHost = AppConstants.H5Urls.getBaseUrl();

    @After
    public void tearDown() {
        UploadFileControl.getInstance().release();
        // The release switches uploading off until the config switches it on: back to the default.
        UploadFileControl.getInstance().setUploadFile("true");
        UploadFileControl.getInstance().setUuid("");
        MssUrls.setBaseUrl(null);
        if (dart != null) {
            dart.dispatch(SESSION, new MethodCall("session#dispose", null), new DartCall.Answer());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The Meituan navigator's teardown drops the navigation SDK (and with it the locate engine's start).
        MtNavigator.getInstance(RuntimeEnvironment.getApplication()).startNavigation();
        RouteEngineManager.getInstance().destroyEngine();
        UserManagerImpl.getInstance().logout();
        if (standIn != null) {
            standIn.stop();
        }
        AppConstants.H5Urls.setBaseUrl(webHost);
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", false);
    }

    @Test
    public void afterSignInAWifiConnectionPutsThePendingPositionFileToTheStoreAndDeletesIt() throws Exception {
        // The upload control lives for the process and may keep the receiver that an earlier
        // test's application registered (the navigation tests start it): this start registers its own.
        ReflectionHelpers.setStaticField(UploadFileControl.class, "networkReceiver", null);
        ReflectionHelpers.setField(UploadFileControl.getInstance(), "initialized", false);
        standIn = StartLauncher.startStandIn();
        StartLauncher.agreedStart();
        Application app = RuntimeEnvironment.getApplication();
        UserManagerImpl.getInstance().login(new UserBinding("2001", "tok-2001", null), true);
        // Dart's workbench makes a Meituan navigation view (provider 33): the navigation SDK comes
        // up, and its locate engine starts the position files' upload control.
        dart = RouteEngineManager.getInstance().getFlutterEngine().getDartExecutor();
        Map<String, Object> params = DartCall.args("sessionId", SESSION,
                "options", DartCall.args("provider", 33, "agreePrivacy", true));
        RouteEngineManager.getInstance().getFlutterEngine().getPlatformViewsController().getRegistry()
                .getFactory("qcs.meituan.com/navi_view").create(app, 9, params);
        shadowOf(Looper.getMainLooper()).idle();

        // A position file as the locate engine leaves it for the wifi upload.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File pending = new File(FileUtils.getWifiDir(), "pos_" + day + "_1_zip");
        pending.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pending)) {
            out.write(new byte[]{'P', 'K', 3, 4, 1, 2, 3});
        }

        // The device joins a wifi network. The receiver goes by the type name, which
        // ShadowNetworkInfo leaves null; the framework keeps it in mTypeName.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));

        for (int i = 0; i < 300 && pending.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertFalse("the uploaded file is deleted", pending.exists());
        String object = "pos-engine/Android/wifi/" + FileUtils.packageName;
        String name = "/" + day.substring(0, 4) + "-" + day.substring(4, 6) + "/" + day.substring(6)
                + "/" + NaviManager.getInstance().getUuid() + "/" + pending.getName();
        JsonElement held = standIn.desk("desk/store", null).getAsJsonArray().get(0);
        String path = held.getAsJsonObject().get("path").getAsString();
        assertTrue(path, path.startsWith(object) && path.endsWith(name));
        assertEquals(7, held.getAsJsonObject().get("size").getAsInt());
        // The put went signed by the locate service, which signed the put's own string.
        String signed = standIn.received("/locate/v2/trace/start/auth").get(0).body.getAsJsonObject().get("url").getAsString();
        assertTrue(signed, signed.startsWith("PUT\n") && signed.endsWith("/" + path));
        assertTrue(standIn.received("store/" + path).get(0).headers.get("Authorization").startsWith("AWS "));
    }
}
