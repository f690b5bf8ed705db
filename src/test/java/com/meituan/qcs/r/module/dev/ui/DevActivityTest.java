package com.meituan.qcs.r.module.dev.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;

import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dev.DevManager;
import com.meituan.qcs.r.module.dev.NetEnvironment;
import com.meituan.qcs.r.module.dev.R;
import com.meituan.qcs.r.module.dev.api.IDevRouter;
import com.meituan.qcs.r.module.dev.xvoice.XVoiceFloatManager;
import com.meituan.qcs.r.module.toolkit.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DevActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Magnet.init(app, e -> { });
        // As the app's start does in a debug build (DevInitializer.initDevSettings).
        DevManager.getInstance().init(app, NetEnvironment.fromOrdinal(3), "qcsr_all", null);
    }

    /** The developer screen as the app opens it: through the debug router of the service table. */
    private DevActivity openDev() {
        IDevRouter router = ServiceLocator.getDefaultService(IDevRouter.class);
        assertNotNull(router);
        Intent open = router.getDebugHomeIntent(RuntimeEnvironment.getApplication());
        assertEquals(DevActivity.class.getName(), open.getComponent().getClassName());
        DevActivity dev = Robolectric.buildActivity(DevActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        return dev;
    }

    @Test
    public void theDeveloperScreenOpensWithItsEntries() {
        DevActivity dev = openDev();
        assertNotNull(dev.findViewById(R.id.btn_web));
        assertTrue(dev.findViewById(R.id.btn_xvoice).isShown());
    }

    /** The screen that the manifest gives the entry's action to. */
    private static Intent resolve(Activity from, int entry, String action) {
        from.findViewById(entry).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(action, next.getAction());
        return new Intent(next).setClassName(from,
                from.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void theVoiceEntryOpensTheVoiceDeveloperScreenByItsAction() {
        Intent open = resolve(openDev(), R.id.btn_xvoice, "xVoiceDevActivity");
        assertEquals(XVoiceDevActivity.class.getName(), open.getComponent().getClassName());
        XVoiceDevActivity voice = Robolectric.buildActivity(XVoiceDevActivity.class, open).setup().get();
        RadioGroup group = voice.findViewById(R.id.rg_xVoice_show_switch);
        assertTrue(group.getCheckedRadioButtonId() != -1);
        group.check(R.id.radioButton_show_simple);
        assertEquals(XVoiceFloatManager.MODE_SIMPLE, XVoiceFloatManager.getInstance().getShowType());
    }

    @Test
    public void theAddedFunctionsEntryOpensTheQaTestScreen() {
        Intent open = resolve(openDev(), R.id.btn_add_function, "devTestActivity");
        assertEquals(DevQATestActivity.class.getName(), open.getComponent().getClassName());
        DevQATestActivity qa = Robolectric.buildActivity(DevQATestActivity.class, open).setup().get();
        assertNotNull(qa.findViewById(R.id.tv_horn_config));
    }
}
