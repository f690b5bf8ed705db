/*
 * Checks the registered version-update service against a StandInServer. check() makes one
 * requestNewVersion call, turns each listener callback into a string, and pumps the main looper
 * until something is heard. The test first expects result -1 while nothing is published. It then
 * publishes a version one above the installed versionCode on the server's desk, expects that
 * version's info, and expects doUpgrade to return false. The server is started inside the test and
 * stopped by the @After method.
 */
package com.meituan.qcs.r.module.update.defaultimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.update.api.IVersionUpdateService;
import com.meituan.qcs.r.module.update.api.info.UpdateInfo;
import com.meituan.qcs.r.module.update.api.listener.UpdateListener;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateServiceImplTest {

    /**
     * Stays null until the test assigns it, so stopServer skips stop() if startStandIn threw
     * before assignment.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Asks the update server, as the app's update service does, and answers what the listener heard. */
    private static String check(IVersionUpdateService service) throws InterruptedException {
        // A list that tolerates concurrent access, so callbacks can add to it while the loop below
        // reads heard.isEmpty().
        final List<String> heard = new CopyOnWriteArrayList<>();
        service.requestNewVersion(true, false, new UpdateListener() {
            @Override
            public void onResult(int result) {
                heard.add("result " + result);
            }

            @Override
            public void onUpdateInfo(@NonNull UpdateInfo updateInfo) {
                heard.add("info " + updateInfo.getVersionName() + " " + updateInfo.getVersionCode());
            }

            @Override
            public void onFailure(int code, String desc) {
                heard.add("failure " + code + " " + desc);
            }
        });
        // The answer comes on the main thread.
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            // At most 200 rounds of 25 ms, about 5 seconds. Each round idles the main looper so
            // that posted callbacks run.
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The message prints everything heard, so a run with no callback or with two callbacks
        // fails showing what arrived.
        assertEquals(heard.toString(), 1, heard.size());
        return heard.get(0);
    }

    /** The app is the newest until the desk publishes a newer version; nothing is installed here. */
    @Test
    public void theVersionCheckFindsTheVersionTheServerPublishes() throws Exception {
        server = StartLauncher.startStandIn();
        Magnet.init(RuntimeEnvironment.getApplication(), e -> { });
        IVersionUpdateService service = ServiceLocator.getDefaultService(IVersionUpdateService.class);
        // Read from the package manager so the published code is strictly newer. For example,
        // installed 5 leads to publishing 6 and expecting "info 9.9.9 6".
        int installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;

        // With nothing published on the desk, the listener's only callback is onResult(-1).
        assertEquals("result -1", check(service));

        server.desk("app/version", "{\"versionCode\":" + (installed + 1) + ",\"versionName\":\"9.9.9\",\"changeLog\":\"修复问题\"}");
        assertEquals("info 9.9.9 " + (installed + 1), check(service));
        // The SDK's stand-in has no installer: the upgrade is not done.
        assertFalse(service.doUpgrade(true));
    }
}
