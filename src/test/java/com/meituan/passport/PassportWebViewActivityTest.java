/*
 * Checks that the web-view screen loads the address it is given and closes without one. The
 * address can come as the percent-encoded url query parameter of a view-action link, which is
 * loaded decoded, or as a url extra. An intent with neither makes the screen finish during setup.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PassportWebViewActivityTest {

    private static PassportWebViewActivity open(Intent intent) {
        // setClass keeps the caller's action, data and extras while pointing the intent at this
        // screen.
        intent.setClass(RuntimeEnvironment.getApplication(), PassportWebViewActivity.class);
        return Robolectric.buildActivity(PassportWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void theUrlOfTheLinkIsShownInTheScreensWebView() {
        PassportWebViewActivity screen = open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("imeituan://www.meituan.com/passport/web?url=https%3A%2F%2Fpassport.example%2Fhelp")));

        FrameLayout container = screen.findViewById(R.id.activity_container);
        WebView webView = screen.findViewById(R.id.webview);
        assertFalse(screen.isFinishing());
        // The web view has to sit as the first child of the screen's container.
        assertEquals(webView, container.getChildAt(0));
        assertEquals("https://passport.example/help", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void anExtraUrlIsTakenAndNoUrlClosesTheScreen() {
        PassportWebViewActivity screen = open(new Intent().putExtra("url", "https://passport.example/terms"));
        assertEquals("https://passport.example/terms",
                shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());

        assertTrue(open(new Intent()).isFinishing());
    }
}
