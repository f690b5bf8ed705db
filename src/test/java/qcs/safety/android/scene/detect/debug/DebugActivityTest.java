package qcs.safety.android.scene.detect.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.sankuai.waimai.alita.assistant.AlitaDevSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import qcs.safety.android.scene.detect.R;
import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.logic.func.alita.AlitaManager;

/**
 * The safety debug screen, opened by its scheme in a debug build, overrides the Horn switches: the scene
 * checked in its dialog is on in the config that the detector reads, and the button says that a
 * mock is in force until the real config is restored.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @After
    public void tearDown() {
        HornConfigManager.resetOverride();
    }

    @Test
    public void hornDialogOverridesAndRestoresSceneSwitch() throws Exception {
        // As the detector's start does, in a debug build. The manager starts once a process: a
        // start run by an earlier test (not in debug) is forgotten.
        Field initialized = HornConfigManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        HornConfigManager.init(RuntimeEnvironment.getApplication(), new DebugEnv(), null);
        assertFalse(HornConfigManager.getConfig().motionScene.sceneSwitch);

        // The detector's openDebugActivity() opens the screen by its scheme.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("scheme://qcs.safety.scene.detector/debug"));
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
        assertEquals(DebugActivity.class.getName(), screen.activityInfo.name);
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class, open).setup();
        DebugActivity activity = controller.get();
        Button mock = activity.findViewById(R.id.btn_mock_horn_config);
        assertNotNull(activity.findViewById(R.id.btn_register_all_scene));

        mock.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView items = dialog.getListView();
        assertEquals(4, items.getCount());
        // "Motion" is the fourth switch.
        shadowOf(items).performItemClick(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(HornConfigManager.getConfig().motionScene.sceneSwitch);
        assertEquals(activity.getString(R.string.btn_mock_horn_config) + "(Mocking)", mock.getText().toString());

        mock.performClick();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        second.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.btn_mock_horn_config), mock.getText().toString());
    }

    @Test
    public void alitaButtonOpensAlitaDevSettings() throws Exception {
        // As the detector's start leaves the Alita manager: bound to the application. It binds once
        // a process, to the application of the test that ran first, so it is bound here to this
        // one and restored after.
        Field appContext = AlitaManager.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        Object earlier = appContext.get(AlitaManager.getInstance());
        appContext.set(AlitaManager.getInstance(), RuntimeEnvironment.getApplication());
        try {
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("scheme://qcs.safety.scene.detector/debug"));
            DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, open).setup().get();
            activity.findViewById(R.id.btn_open_alita).performClick();

            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AlitaDevSettingActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            appContext.set(AlitaManager.getInstance(), earlier);
        }
    }

    private static final class DebugEnv implements HornConfigManager.IHornEnv {
        @Override
        public String cityId() {
            return "1";
        }

        @Override
        public String userId() {
            return "u-1";
        }

        @Override
        public String mtId() {
            return "mt-1";
        }

        @Override
        public String vendor() {
            return "test";
        }

        @Override
        public String appType() {
            return "driver";
        }

        @Override
        public String appVersion() {
            return "1.0";
        }

        @Override
        public String channel() {
            return "test";
        }

        @Override
        public String apkHash() {
            return "";
        }

        @Override
        public String deviceId() {
            return "device-1";
        }

        @Override
        public boolean isDebug() {
            return true;
        }
    }
}
