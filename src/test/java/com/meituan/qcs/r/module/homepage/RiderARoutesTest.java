package com.meituan.qcs.r.module.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.module.dev.ui.DevActivity;
import com.meituan.qcs.r.module.flutter.api.bean.FlutterRouterConfig;
import com.meituan.qcs.r.module.flutter.view.FlutterContainerActivity;
import com.meituan.qcs.r.module.homepage.oil.OilCzbActivity;
import com.meituan.qcs.r.module.meishi.view.MSHomeActivity;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.schema.router.QcsRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's links that the part's routers of the service table answer, as the scheme router takes
 * them: each opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RiderARoutesTest {

    private Application app;
    /** Held, so the router reads the same store. */
    private PreferenceStore prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        // The driver accepted the agreement on the splash, as its presenter stores it; before that
        // every link leads to the splash.
        prefs = PreferenceStore.getDefault();
        prefs.commitBoolean("qcs_pre_agreement_mock_legal", true);
    }

    @After
    public void tearDown() {
        prefs.commitBoolean("qcs_pre_agreement_mock_legal", false);
    }

    private String opened(String path) {
        assertTrue(QcsRouter.getInstance().route(app, "meituanqcsr://qcs.meituan.com/" + path));
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theCameraDebugTaskLinkOpensTheDeviceHomeScreen() {
        assertEquals(MSHomeActivity.class.getName(), opened("meishiCameraDebugTask"));
    }

    @Test
    public void theDebugHomeLinkOpensTheDeveloperScreen() {
        assertEquals(DevActivity.class.getName(), opened("debugHome"));
    }

    @Test
    public void theOilLinkOpensTheOilPage() {
        assertEquals(OilCzbActivity.class.getName(), opened("czbOil"));
    }

    @Test
    public void theWorkbenchLinkOpensTheFlutterWorkbench() {
        // The workbench's Flutter switch is on, so the main page router picks the Flutter page.
        assertTrue(QcsRouter.getInstance().route(app, "meituanqcsr://qcs.meituan.com/WorkBench"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterContainerActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals("workbench", ((FlutterRouterConfig) started.getSerializableExtra("flutter_config")).getPageRoute());
    }
}
