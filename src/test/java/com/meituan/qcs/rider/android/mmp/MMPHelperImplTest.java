package com.meituan.qcs.rider.android.mmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.mmp.lib.RouterCenterActivity;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.msi.MsiRegistry;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.android.mmp.msi.QcsLogin;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.schema.router.QcsRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MMPHelperImplTest {

    @After
    public void tearDown() {
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", false);
    }

    /**
     * A mini-program scheme goes through the helper registered as IMMPHelper: it sets MMP and MSI
     * up from the app's MMP environment, with the app's own APIs, and opens MMP's router screen on
     * the scheme.
     */
    @Test
    public void aMiniProgramSchemeSetsMmpUpAndOpensItsRouterScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        // The start's initMmp (run from the splash on a first launch) hands MMP the app's environment.
        MmpManager.getInstance().init(new MmpEnvImpl());
        // The driver accepted the agreement on the splash, as its presenter stores it.
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", true);
        assertTrue(QcsRouter.getInstance().route(app, "meituanqcsr://qcs.meituan.com/app"));
        shadowOf(app).getNextStartedActivity();
        String scheme = "meituanqcsr://qcs.meituan.com/mmp?appId=driver-help";

        assertTrue(QcsRouter.getInstance().route(app, scheme));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RouterCenterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(scheme, started.getData().toString());
        MmpManager.MmpEnvInfo env = MmpManager.getInstance().getEnv();
        assertEquals(env.getUuid(), MMPEnvHelper.getEnvInfo().getUUID());
        assertEquals(env.getAppId(), MsiRegistry.getProvider().getAppId());
        assertEquals(env.getCityId(), MMPEnvHelper.getCityController().getCityId());
        assertTrue(MMPEnvHelper.getApiProvider("qcsLogin").getApiImpl() instanceof QcsLogin);
    }
}
