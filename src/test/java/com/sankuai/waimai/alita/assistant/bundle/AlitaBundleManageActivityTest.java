/*
 * Robolectric test of the bundle management screen. It lays out a fresh bundle tree on disk, opens
 * the screen, and checks its title and tabs. It then expands the file list by tapping the root
 * row, and presses the delete button to check that only the js subtree is removed.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlitaBundleManageActivityTest {

    /**
     * RecyclerView binds children only during layout, so the list is measured and laid out on a
     * 1080 by 1920 frame before each attached child's name text is read.
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static void write(File file) throws IOException {
        // Parent directories are created first, so that nested bundle paths can be written into an
        // emptied root.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write("alita.run()".getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void theScreenShowsTheBundleTreeUnderItsTabsAndDeletesTheJsBundles() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(AlitaBundleManager.getInstance().getBundleRootPath(app));
        // Other tests may have left bundles under the shared root.
        delete(root);
        // Two top-level folders, js and checkupdate, each hold one file.
        write(new File(root, "js/home/index.js"));
        write(new File(root, "checkupdate/response.json"));

        AlitaBundleManageActivity activity = Robolectric.buildActivity(AlitaBundleManageActivity.class,
                new Intent(app, AlitaBundleManageActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Alita模板管理页", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(AlitaTemplateFileTreeTab.values().length, tabs.getTabCount());
        assertEquals(AlitaTemplateFileTreeTab.NET_BUNDLES.title, tabs.getTabAt(0).getText().toString());

        RecyclerView list = activity.findViewById(R.id.file_rv);
        // Collapsed, the list shows a single alita row; tapping it adds the two top-level folders,
        // giving three rows.
        assertEquals(1, rows(list).size());
        assertEquals("alita", rows(list).get(0));
        list.getChildAt(0).performClick();
        assertEquals(3, rows(list).size());
        assertTrue(rows(list).contains("js"));
        assertTrue(rows(list).contains("checkupdate"));

        // The delete button is expected to remove the js folder while leaving the checkupdate file
        // in place.
        activity.findViewById(R.id.btn_delete_mach_bundle).performClick();
        assertFalse(new File(root, "js").exists());
        assertTrue(new File(root, "checkupdate/response.json").exists());
    }
}
