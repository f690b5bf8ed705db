/*
 * Runs DownloadService on tasks saved beforehand in DownloadTaskStore and checks the stored
 * outcome. Sources are local file URIs, so downloads read from the temporary folder. awaitFinished
 * polls the store until a task reaches success or failed status. The DownloadHelper singleton is
 * cleared by reflection before each test so it is rebuilt for the new application and database.
 */
package com.meituan.taxi.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The helper is a process-wide singleton; each test has a new application and database. */
    @Before
    public void forgetHelperOfEarlierTest() throws Exception {
        Field instance = DownloadHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A static field, so the value is set with a null target.
        instance.set(null, null);
    }

    private DownloadTask awaitFinished(DownloadTaskStore store) throws InterruptedException {
        // Up to 200 polls 20 ms apart, about four seconds, because the download runs off this
        // thread.
        for (int i = 0; i < 200; i++) {
            List<DownloadTask> tasks = store.queryTasks(new int[]{DownloadTask.STATUS_SUCCESS, DownloadTask.STATUS_FAILED});
            if (!tasks.isEmpty()) {
                // Each test stores only one task, so the first match is that task.
                return tasks.get(0);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the download did not finish");
    }

    @Test
    public void startingTheServiceResumesAStoredDownloadAndThenStops() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] body = "update package".getBytes(StandardCharsets.UTF_8);
        File source = folder.newFile("update.apk");
        Files.write(source.toPath(), body);
        // The out directory is not made here, so the service must create it while writing.
        File target = new File(folder.getRoot(), "out/update.apk");
        DownloadTaskStore store = new DownloadTaskStore(context);
        // The task is saved before the service starts; the service has to find it in the store.
        store.save(new DownloadTask(source.toURI().toString(), target.getPath()));

        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);

        DownloadTask task = awaitFinished(store);
        assertEquals(DownloadTask.STATUS_SUCCESS, task.getStatus());
        // downloadedBytes equals the file length, 14 bytes for "update package".
        assertEquals(body.length, task.downloadedBytes);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        // The pass that resumed it keeps the service; a later pass finds nothing left and stops it.
        DownloadService service = controller.get();
        // Each further start command, with ids 2, 3 and so on, gives the service another pass; up
        // to 100 tries 20 ms apart.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            controller.startCommand(0, i + 2);
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aDownloadThatCannotBeReadIsStoredAsFailedAndNotRetried() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadTaskStore store = new DownloadTaskStore(context);
        File missing = new File(folder.getRoot(), "missing.apk");
        // The source file is never created, so reading it fails.
        store.save(new DownloadTask(missing.toURI().toString(), new File(folder.getRoot(), "out.apk").getPath()));

        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);

        assertEquals(DownloadTask.STATUS_FAILED, awaitFinished(store).getStatus());
        // No task is left pending, running or paused, so the failure is final and is not queued
        // again.
        assertTrue(store.queryTasks(new int[]{DownloadTask.STATUS_PENDING, DownloadTask.STATUS_RUNNING, DownloadTask.STATUS_PAUSED}).isEmpty());
    }
}
