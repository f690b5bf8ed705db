/*
 * Checks that ShareLibUtils.installLibs copies the subfolders of a source folder, with their
 * files, into the app's private libs folder and keeps each relative path. Robolectric supplies the
 * application context.
 */
package com.dianping.video.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareLibUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copiesASubfolderIntoTheLibsFolder() throws Exception {
        File source = tmp.newFolder("so");
        File sub = new File(source, "arm64");
        // mkdirs must succeed, or the test would be checking a copy of nothing.
        assertTrue(sub.mkdirs());
        byte[] lib = {1, 2, 3};
        Files.write(new File(sub, "libtool.so").toPath(), lib);
        Context context = RuntimeEnvironment.getApplication();

        assertTrue(new ShareLibUtils().installLibs(context, source.getPath()));

        // The expected copy is arm64/libtool.so under the context's libs folder; mode 0 is
        // Context.MODE_PRIVATE.
        File copied = new File(context.getDir("libs", 0), "arm64" + File.separator + "libtool.so");
        // Identical bytes show that the file's contents were copied, not just its name.
        assertArrayEquals(lib, Files.readAllBytes(copied.toPath()));
    }
}
