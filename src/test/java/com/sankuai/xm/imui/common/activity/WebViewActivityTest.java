/*
 * Starts WebViewActivity under Robolectric with a link in the intent and checks what the web view
 * was asked to load, using the shadow's record of the last loaded URL. One test copies the link
 * through the more menu. Another shows a link carrying __SAit sent through an auth portal, with
 * the whole link encoded as the portal's url parameter. The third feeds in a download that no app
 * on the device can open.
 */
package com.sankuai.xm.imui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meituan.SafeWebView;
import com.sankuai.xm.imui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensTheLinkAndCopiesItFromTheMoreMenu() {
        String link = "http://127.0.0.1:8080/page?titlebarVisible=1";
        Intent intent = new Intent().putExtra("title", "公告").putExtra("link_url", link);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Runs the work the activity posted while starting, so the load has happened before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        SafeWebView webView = screen.findViewById(R.id.webview);
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());

        // Item 0 of the more menu is the copy action; its listener is called directly instead of
        // tapping the dialog.
        WebViewActivity.getMoreDialog(screen).onItemClickListener.onItemClick(0);

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aLinkThatAsksForAuthGoesThroughThePortal() {
        String link = "http://127.0.0.1:8080/page?a=1&__SAit=1";
        Intent intent = new Intent().putExtra("link_url", link);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SafeWebView webView = screen.findViewById(R.id.webview);
        // The original link is URL-encoded: ':' becomes %3A, '/' %2F, '?' %3F, '=' %3D and '&'
        // %26.
        assertEquals("http://pubportal.example/cms/content/auth?url=http%3A%2F%2F127.0.0.1%3A8080%2Fpage%3Fa%3D1%26__SAit%3D1",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aDownloadThatNoAppOpensLeavesThePageOpen() {
        String link = "http://127.0.0.1:8080/page?titlebarVisible=1";
        Intent intent = new Intent().putExtra("title", "公告").putExtra("link_url", link);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With activity checking on, starting an intent that no activity resolves throws, as on a
        // device with no app for the file.
        shadowOf(screen.getApplication()).checkActivities(true);

        SafeWebView webView = screen.findViewById(R.id.webview);
        shadowOf(webView).getDownloadListener().onDownloadStart("blob:http://127.0.0.1:8080/7d1c", "Mozilla/5.0",
                "attachment; filename=trip.pdf", "application/pdf", 2048L);

        // The activity must not close itself when nothing can open the download.
        assertEquals(false, screen.isFinishing());
    }
}
