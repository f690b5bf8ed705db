package com.meituan.qcs.r.schema.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.r.module.login.passport.ui.BasePassPortLoginActivity;
import com.meituan.qcs.r.module.login.ui.DriverLoginActivity;
import com.meituan.qcs.r.module.splash.ui.SplashActivity;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QcsRouterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
    }

    @After
    public void tearDown() {
        // The default store outlives a test: later tests start as a first start, before the agreement.
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", false);
    }

    @Test
    public void aSchemeNamingAPageGoesToItsProcessor() {
        // "app" is taken by the schema processor: the app opens at its splash screen.
        assertTrue(QcsRouter.getInstance().route(app, "meituanqcsr://qcs.meituan.com/app"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());

        // "grabOrder" is taken by the new-order processor, which opens the grab page with the order.
        String order = Uri.encode("{\"orderId\":\"g-9\",\"startAddress\":\"望京SOHO\"}");
        assertTrue(QcsRouter.getInstance().route(app, "meituanqcsr://qcs.meituan.com/grabOrder?order=" + order));
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aWebPageWhileSignedOutOpensTheLoginScreenThatLeadsOnToItAndNothingElse() {
        // The driver accepted the agreement on the splash, as its presenter stores it.
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", true);
        assertTrue(QcsRouter.getInstance().route(app, "meituanqcsr://qcs.meituan.com/app"));
        shadowOf(app).getNextStartedActivity();
        String url = "meituanqcsr://qcs.meituan.com/web?url=" + Uri.encode("https://example.org/help");

        assertTrue(QcsRouter.getInstance().route(app, url));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DriverLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra(BasePassPortLoginActivity.WEB_URL));
        // The page routed before is not opened again.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
