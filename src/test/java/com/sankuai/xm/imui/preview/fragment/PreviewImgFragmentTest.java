/*
 * Hosts PreviewImgFragment in a bare FragmentActivity with a path and a URL as arguments, and
 * serves one fixed picture from a loopback HTTP server. When nothing is kept at the path, the
 * fragment must fetch the URL, store the bytes at the path and show the picture in full. When the
 * fetch fails, or when there is neither a path nor a URL, it must show the placeholder instead.
 * The tests poll the views while idling the main looper so the results of the fetch can land.
 */
package com.sankuai.xm.imui.preview.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imageloader.view.ImagePreView;
import com.sankuai.xm.imui.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PreviewImgFragmentTest {
    /**
     * Eight bytes; the first test checks that exactly this many reach the kept file.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
    private HttpServer server;
    private File kept;

    @Before
    public void setUp() throws Exception {
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/trip.png", exchange -> {
            exchange.sendResponseHeaders(200, PICTURE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PICTURE);
            }
        });
        server.start();
        // The kept file is deleted before each test so the fragment has to fetch rather than read
        // a leftover copy.
        kept = new File(RuntimeEnvironment.getApplication().getCacheDir(), "preview/trip.png");
        kept.delete();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aPictureNotYetKeptIsFetchedThenShownInFull() throws Exception {
        PreviewImgFragment page = open(kept.getPath(), address("/trip.png"));
        ImagePreView full = (ImagePreView) page.getView().findViewById(R.id.preview_img);
        // Right after the fragment is added the full view has no picture yet, because it has not
        // been fetched.
        assertFalse(full.hasImage());

        long deadline = System.currentTimeMillis() + 30000;
        while (!full.hasImage() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(full.hasImage());
        // The saved file's size equals the served body, 8 bytes, so the fetched picture was kept
        // at the given path.
        assertEquals(PICTURE.length, kept.length());
    }

    @Test
    public void aPictureThatCannotBeHadShowsTheNoImageArt() throws Exception {
        // Only /trip.png has a context, so /gone.png gets a 404 and the fetch fails.
        PreviewImgFragment missing = open(kept.getPath(), address("/gone.png"));
        ImageView placeHolder = (ImageView) missing.getView().findViewById(R.id.place_holder);
        long deadline = System.currentTimeMillis() + 30000;
        while (placeHolder.getDrawable() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No main-looper idling follows this call, so its placeholder has to be set while the
        // fragment is being added.
        PreviewImgFragment nothing = open(null, null);

        assertNotNull(placeHolder.getDrawable());
        assertFalse(((ImagePreView) missing.getView().findViewById(R.id.preview_img)).hasImage());
        // A failed fetch leaves nothing at the kept path.
        assertFalse(kept.exists());
        assertNotNull(((ImageView) nothing.getView().findViewById(R.id.place_holder)).getDrawable());
    }

    private String address(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * commitNow adds the fragment at once, so its view exists when this returns; each call builds
     * a new host activity.
     */
    private static PreviewImgFragment open(String path, String url) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreviewImgFragment page = new PreviewImgFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("url", url);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }
}
