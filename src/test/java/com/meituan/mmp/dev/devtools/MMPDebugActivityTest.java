/*
 * The debug screen is opened the way the floating panel opens it. A container activity is set up,
 * a panel attached to it is clicked, and the intent that starts is checked to resolve to
 * MMPDebugActivity before the screen is built from it. Tests read the screen's list through its
 * adapter, press row buttons, switches and dialog buttons, and then check the engine registry,
 * debug settings, toasts, dialogs and clipboard. The after-step unregisters the test engine and
 * resets the map type, multi-process mode and widget navigation, because these settings outlast
 * the screen that changed them.
 */
package com.meituan.mmp.dev.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.mmp.dev.R;
import com.meituan.mmp.dev.devtools.ui.DebugView;
import com.meituan.mmp.dev.widget.MMPWidgetContainerActivity;
import com.meituan.mmp.lib.DebugHelper;
import com.meituan.mmp.lib.config.WebViewCacheManager;
import com.meituan.mmp.lib.engine.AppEngineContext;
import com.meituan.mmp.lib.engine.EngineRegistry;
import com.meituan.mmp.main.MMPEnvHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The MMP debug screen, opened from the dev tools' floating panel over a mini-program container. */
@RunWith(RobolectricTestRunner.class)
public class MMPDebugActivityTest {

    @After
    public void tearDown() {
        // Tests that register "debug-app" rely on this to remove it from the registry afterwards.
        EngineRegistry.unregister("debug-app");
        // Restores the map type to 3 after the switch test has set it to 1.
        MMPEnvHelper.setMapType(3);
        DebugHelper.setMultiProcessMode(0);
        DebugHelper.setNavigateInWidget(false);
    }

    /** The container sets up the SDK's environment; its panel's tap is the intent that opens the screen. */
    private static MMPDebugActivity openFromPanel(String description, String version) {
        MMPWidgetContainerActivity container = Robolectric.setupActivity(MMPWidgetContainerActivity.class);
        // The panel's description and version are carried to the screen. A null description is the
        // case the dialog test expects to produce the test-environment message.
        DebugView panel = new DebugView(container);
        panel.setDescription(description);
        panel.setVersion(version);
        panel.attachTo(container);
        panel.performClick();
        // The click starts an activity from the container. The test takes that intent and resolves
        // it through the package manager, so the screen is built from the panel's own intent.
        Intent intent = shadowOf(container).getNextStartedActivity();
        assertEquals(MMPDebugActivity.class.getName(),
                container.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(MMPDebugActivity.class, intent).setup().get();
    }

    /**
     * Asks the adapter for a fresh row view with nothing to recycle, so a row read after a change
     * shows the adapter's current data.
     */
    private static View row(MMPDebugActivity screen, int position) {
        ListView list = screen.findViewById(R.id.list_view);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void thePanelsTapOpensTheScreenListingEnginesAndProcessesAndAReleaseDropsTheEngine() {
        AppEngineContext engine = new AppEngineContext("debug-app");
        EngineRegistry.register(engine);
        MMPDebugActivity screen = openFromPanel(null, "1.0");
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.list_view)).getAdapter();

        // With one engine registered, the list runs: a title row, the engine's row, a second title
        // row, and then process rows.
        assertEquals("引擎（不含reload状态的）", text(row(screen, 0), R.id.item_title_view));
        View engineRow = row(screen, 1);
        assertEquals("debug-app", text(engineRow, R.id.item_title_view));
        assertEquals("主进程\n引擎保活", text(engineRow, R.id.item_summary_view));
        assertEquals("进程", text(row(screen, 2), R.id.item_title_view));
        int withEngine = adapter.getCount();
        // The last row must be the app's own process, titled with the package name and shown as
        // running in the main process.
        View processRow = row(screen, withEngine - 1);
        assertEquals(screen.getPackageName(), text(processRow, R.id.item_title_view));
        assertTrue(text(processRow, R.id.item_summary_view).contains("RUNNING\n 主进程"));

        // Button 1 on an engine row releases that engine. The engine is destroyed and its row
        // dropped, so the count falls by one and the second title row moves up to position 1.
        engineRow.findViewById(R.id.item_button_1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(engine.destroyed);
        assertEquals(withEngine - 1, adapter.getCount());
        assertEquals("进程", text(row(screen, 1), R.id.item_title_view));
    }

    @Test
    public void aProcessRowCrashesTheWebViewOfAnEngineThatRunsInItOrSaysThereIsNone() {
        MMPDebugActivity screen = openFromPanel(null, "1.0");
        ListView list = screen.findViewById(R.id.list_view);
        // Button 2 on the last process row asks for a WebView crash. With no engine registered,
        // the screen only shows a toast saying there is no running app.
        row(screen, list.getAdapter().getCount() - 1).findViewById(R.id.item_button_2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("no running app in target process, cannot mock a crash", ShadowToast.getTextOfLatestToast());

        AppEngineContext engine = new AppEngineContext("debug-app");
        engine.webViewCache = new WebViewCacheManager();
        EngineRegistry.register(engine);
        row(screen, list.getAdapter().getCount() - 1).findViewById(R.id.item_button_2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("WebView will crash", ShadowToast.getTextOfLatestToast());
        assertEquals("chrome://crash", shadowOf(engine.webViewCache.get(screen)).getLastLoadedUrl());
    }

    @Test
    public void switchesKeepTheirSettingsAndTheMultiProcessModeGoesBackToTheOnlineConfig() {
        MMPDebugActivity screen = openFromPanel(null, "1.0");
        CheckBox multiProcess = screen.findViewById(R.id.debug_mp_btn);
        // Checking the switch sets multi-process mode 1 at once. The toast is posted, so the
        // looper is idled before the toast is read.
        multiProcess.setChecked(true);
        assertEquals(1, DebugHelper.getMultiProcessMode());
        ShadowLooper.idleMainLooper();
        assertEquals("强制开启多进程", ShadowToast.getTextOfLatestToast());
        // The clear button puts the mode back to 0, unchecks the switch and posts its own toast.
        screen.findViewById(R.id.clear_multiProcess_status).performClick();
        assertEquals(0, DebugHelper.getMultiProcessMode());
        assertFalse(multiProcess.isChecked());
        ShadowLooper.idleMainLooper();
        assertEquals("采用在线配置", ShadowToast.getTextOfLatestToast());

        ((CheckBox) screen.findViewById(R.id.cb_forceTencentMap)).setChecked(true);
        assertEquals(1, MMPEnvHelper.getMapType());
        ((CheckBox) screen.findViewById(R.id.navigateInWidget)).setChecked(true);
        // A newly opened screen shows widget navigation checked, so the setting outlives the
        // screen that changed it.
        assertTrue(((CheckBox) openFromPanel(null, "1.0").findViewById(R.id.navigateInWidget)).isChecked());
    }

    @Test
    public void onlyAPreviewPackagesDescriptionIsShownAndCopied() {
        // Without a description, the dialog shows the test-environment message and hides the copy
        // button.
        openFromPanel(null, "1.0").findViewById(R.id.description_button).performClick();
        AlertDialog test = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Test environment (a description comes with preview packages only)",
                shadowOf(test).getMessage().toString());
        assertEquals(View.GONE, test.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());

        // With a description, the message ends with it on its own line, and the positive button
        // copies only the description to the clipboard.
        openFromPanel("orders page", "1.0").findViewById(R.id.description_button).performClick();
        AlertDialog preview = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(preview).getMessage().toString().endsWith("\norders page"));
        preview.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) preview.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("orders page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
