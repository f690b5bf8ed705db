/*
 * Saves two JS files under one bundle key through PicassoJsCache.INSTANCE, reads them back by
 * hashcode and as the latest, then checks the per-key summary the helper puts under the picasso
 * entry of buildKeyMap. Each test calls init with the application first, because both the cache
 * and the helper are reached through singletons.
 */
package com.dianping.picassocache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Picasso JS files kept in the DP cache: saved per bundle, read back by hashcode or as the latest,
 * and summarised per key for the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PicassoJsCacheTest {

    @Test
    public void savedFilesAreReadBackAndSummarised() {
        PicassoCacheHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        PicassoJsCache cache = PicassoJsCache.INSTANCE;
        cache.saveJsFile("home", new PicassoJsCache.JsFile("home.js", "h1", 1L, "var a = 1;", null));
        // Content can be one string or an array of parts; the parts are joined with nothing
        // between them, giving var b = 2;.
        cache.saveJsFile("home", new PicassoJsCache.JsFile("home.js", "h2", 2L, null, new String[]{"var b", " = 2;"}));

        assertEquals("var a = 1;", cache.getJsContent("home", "h1", false));
        // A null hashcode with true asks for the latest file, here the second one saved (h2).
        assertEquals("var b = 2;", cache.getJsContent("home", null, true));
        // An unknown hashcode gives null, not the latest.
        assertNull(cache.getJsContent("home", "h9", false));

        CacheParams params = new CacheParams();
        params.setKeys(new String[]{"home", "none"});
        // Summary format: key, colon, that key's hashcodes joined by commas, keys joined by |; a
        // key with nothing saved is written as 0.
        assertEquals("home:h1,h2|none:0", PicassoCacheHelper.INSTANCE.buildKeyMap(params).get("picasso"));
    }

    @Test
    public void anEmptyKeyListIsSummarisedAsEmpty() {
        PicassoCacheHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        CacheParams params = new CacheParams();
        params.setKeys(new String[0]);
        // No keys gives an empty string rather than null.
        assertEquals("", PicassoCacheHelper.INSTANCE.buildKeyMap(params).get("picasso"));
    }
}
