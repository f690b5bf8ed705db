/*
 * Walks the developer settings tree of AlitaDevSettingActivity under Robolectric: it finds the
 * tree's ListView, clicks rows by name and follows the activities they start. Rows can be hidden
 * under collapsed groups, so each test expands parent rows only when the row it needs is not
 * listed yet. Checking the environment switch stores a flag in two preference stores. The connect
 * and playground rows open AlitaCaptureActivity in different modes, and the scan result is then
 * either stored as the debugger server URL or used to start the playground.
 */
package com.sankuai.waimai.alita.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.android.edfu.mbar.util.l;
import com.meituan.android.singleton.ContextHolder;
import com.sankuai.waimai.alita.assistant.debugger.debugger.AlitaDebugger;
import com.sankuai.waimai.alita.assistant.playground.AlitaPlaygroundActivity;
import com.sankuai.waimai.alita.assistant.platform.config.ConfigTreeNode;
import com.sankuai.waimai.alita.assistant.platform.utils.DevelopUtils;
import com.sankuai.waimai.alita.assistant.platform.utils.TakeoutPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlitaDevSettingActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before any activity starts, so code reading ContextHolder finds the application.
        ContextHolder.setContext(app);
    }

    @After
    public void tearDown() {
        // Disconnects the debugger so a connection made during a test does not outlast it.
        AlitaDebugger.getInstance().disconnect();
    }

    /**
     * Depth-first search for the first ListView in the view tree; returns null if there is none.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each adapter item is cast to ConfigTreeNode, so this lists the nodes' names in list order.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ConfigTreeNode) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Fails with the current row names when name is absent; the click passes a null view and uses
     * the position as the id.
     */
    private static void click(ListView list, String name) {
        int position = rows(list).indexOf(name);
        assertTrue(name + " in " + rows(list), position >= 0);
        list.performItemClick(null, position, position);
    }

    @Test
    public void theSettingsListTheToolsAndTheirSwitchesStoreTheEnvironment() {
        AlitaDevSettingActivity activity = Robolectric.buildActivity(AlitaDevSettingActivity.class,
                new Intent(app, AlitaDevSettingActivity.class)).setup().get();
        ListView list = list(activity.getWindow().getDecorView());
        assertNotNull(list);
        // The environment row sits under the tools group, which is clicked open only when the row
        // is not listed yet.
        if (!rows(list).contains("资源下发使用[线下]环境")) {
            click(list, "Alita测试工具");
        }
        int position = rows(list).indexOf("资源下发使用[线下]环境");
        // getView builds the row directly, so its label and switch can be read without laying out
        // the list.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals("资源下发使用[线下]环境", ((TextView) row.findViewById(R.id.id_treeTreeBean_label)).getText().toString());
        Switch toggle = row.findViewById(R.id.id_env_switch);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertFalse(toggle.isChecked());

        // Turning the switch on stores alita_debug as true in both DevelopUtils and TakeoutPrefs.
        toggle.setChecked(true);
        assertTrue(DevelopUtils.getBoolean(app, "alita_debug", false));
        assertTrue(TakeoutPrefs.getBoolean(app, "alita_debug", false));
    }

    @Test
    public void connectingOpensTheScannerWhoseResultConnectsTheDebuggerAndIsKept() {
        AlitaDevSettingActivity activity = Robolectric.buildActivity(AlitaDevSettingActivity.class,
                new Intent(app, AlitaDevSettingActivity.class)).setup().get();
        ListView list = list(activity.getWindow().getDecorView());
        // The connect row is two levels down: first the tools group is opened if the debugger
        // group is not listed, then the debugger group.
        if (!rows(list).contains("建立连接")) {
            if (!rows(list).contains("Alita Debugger")) {
                click(list, "Alita测试工具");
            }
            click(list, "Alita Debugger");
        }
        click(list, "建立连接");

        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("qcsdriver://router.app.example/capture", scan.getDataString());
        assertEquals(AlitaCaptureActivity.MODE_CONNECT, scan.getIntExtra(AlitaCaptureActivity.EXTRA_TYPE, -1));
        // Resolving through the package manager shows the manifest maps the capture link to
        // AlitaCaptureActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(scan, 0);
        assertNotNull(target);
        assertEquals(AlitaCaptureActivity.class.getName(), target.activityInfo.name);

        AlitaCaptureActivity capture = Robolectric.buildActivity(AlitaCaptureActivity.class, scan).setup().get();
        String server = "http://localhost:9/alita?room=1";
        // The scanned text arrives with a leading space and a trailing newline, yet the stored URL
        // is the bare one, so the text is trimmed before it is kept.
        capture.a(new l(" " + server + "\n"));

        assertEquals(server, DevelopUtils.getString(app, "alita_assistant_server_url", ""));
        assertTrue(DevelopUtils.getBoolean(app, "alita_should_auto_connect", false));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void thePlaygroundRowScansATemplateLinkAndOpensThePlaygroundWithIt() {
        AlitaDevSettingActivity activity = Robolectric.buildActivity(AlitaDevSettingActivity.class,
                new Intent(app, AlitaDevSettingActivity.class)).setup().get();
        ListView list = list(activity.getWindow().getDecorView());
        if (!rows(list).contains("Alita Playground")) {
            click(list, "Alita测试工具");
        }
        click(list, "Alita Playground");

        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlitaCaptureActivity.MODE_PLAYGROUND, scan.getIntExtra(AlitaCaptureActivity.EXTRA_TYPE, -1));
        AlitaCaptureActivity capture = Robolectric.buildActivity(AlitaCaptureActivity.class, scan).setup().get();
        String template = "http://localhost:9/template.zip";
        // In playground mode the scanned link is passed on as EXTRA_URL in an intent that resolves
        // to AlitaPlaygroundActivity.
        capture.a(new l(template));

        Intent playground = shadowOf(capture).getNextStartedActivity();
        assertEquals(template, playground.getStringExtra(AlitaPlaygroundActivity.EXTRA_URL));
        ResolveInfo target = app.getPackageManager().resolveActivity(playground, 0);
        assertNotNull(target);
        assertEquals(AlitaPlaygroundActivity.class.getName(), target.activityInfo.name);
    }
}
