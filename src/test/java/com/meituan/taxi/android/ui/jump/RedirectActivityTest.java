/*
 * Robolectric tests of RedirectActivity, which reads the path of its data link, starts the
 * matching screen and then finishes itself. Each case builds the activity through onCreate only,
 * with one link. It then reads the started intent back from the activity's shadow. A path the
 * screen does not know starts nothing.
 */
package com.meituan.taxi.android.ui.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.meituan.taxi.android.ui.webview.WebViewActivity;
import com.meituan.taxi.android.ui.workbench.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link's path names the screen it opens; the redirect screen itself closes. */
@RunWith(RobolectricTestRunner.class)
public class RedirectActivityTest {

    /**
     * Only create() is run, so the redirect and the finish must already have happened in onCreate
     * for these checks to see them.
     */
    private static RedirectActivity open(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedirectActivity.class).setData(Uri.parse(link));
        return Robolectric.buildActivity(RedirectActivity.class, intent).create().get();
    }

    @Test
    public void theWorkBenchAndWebLinksOpenTheirScreens() {
        RedirectActivity bench = open("taxi://redirect/work_bench");
        assertTrue(bench.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(bench).getNextStartedActivity().getComponent().getClassName());

        // The inner_url value is percent-encoded, so Uri's query lookup decodes %3A and %2F into
        // the plain address that the web screen receives as extra_url.
        RedirectActivity web = open("taxi://redirect/web?inner_url=https%3A%2F%2Fweb.example%2Fnotice");
        Intent page = shadowOf(web).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://web.example/notice", page.getStringExtra("extra_url"));

        RedirectActivity unknown = open("taxi://redirect/elsewhere");
        assertTrue(unknown.isFinishing());
        // getNextStartedActivity returns null here because the unknown path started no screen.
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    /** The link's query is decoded once: a plus sign the inner page's own query carries stays a plus. */
    @Test
    public void aWebLinksInnerUrlKeepsItsOwnQueryAsSent() {
        // Traced: %3F, %3D and %2B decode to ?, = and +, which gives q=a+b. Decoding that result a
        // second time as form data would turn the plus into a space.
        RedirectActivity web = open("taxi://redirect/web?inner_url=https%3A%2F%2Fweb.example%2Fsearch%3Fq%3Da%2Bb");
        assertEquals("https://web.example/search?q=a+b", shadowOf(web).getNextStartedActivity().getStringExtra("extra_url"));
    }
}
