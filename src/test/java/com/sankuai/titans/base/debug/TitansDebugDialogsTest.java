/*
 * Shows the web container's address and cookie debug dialogs on a Robolectric activity and checks
 * what they display and copy. The address dialog copies its URL to the system clipboard only once
 * ClipboardSwitch is enabled, and then reports through its toast service. setUp clears
 * ContextHolder and tearDown disables the switch, so neither carries into the next test.
 */
package com.sankuai.titans.base.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.clipboard.ClipboardSwitch;
import com.meituan.android.singleton.ContextHolder;
import com.sankuai.titans.base.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The web container's debug dialogs: the page address (copied or not) and the page's cookies. */
@RunWith(RobolectricTestRunner.class)
public class TitansDebugDialogsTest {

    /**
     * Built anew for each test, since JUnit creates a fresh test instance per test method.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        // A fresh start: the clipboard module has no context until the copy sets it up.
        ContextHolder.setContext(null);
    }

    @After
    public void tearDown() {
        ClipboardSwitch.disable();
    }

    @Test
    public void theAddressDialogCopiesThePageAddressWhenTheClipboardIsOn() {
        List<String> toasts = new ArrayList<>();
        UrlDialog dialog = new UrlDialog(page).setUrl("https://h5.example/order?id=42")
                .setToastService((view, message) -> toasts.add(message));
        dialog.show();
        assertEquals("https://h5.example/order?id=42", ((TextView) dialog.findViewById(R.id.txt_url)).getText().toString());

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        dialog.findViewById(R.id.txt_copy).performClick();
        // With the switch still off, the copy click leaves the clipboard empty.
        assertNull(clipboard.getPrimaryClip());

        ClipboardSwitch.enable();
        dialog.findViewById(R.id.txt_copy).performClick();
        assertEquals("https://h5.example/order?id=42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The last message is the copied-to-clipboard string, looked up from the app's resources.
        assertEquals(page.getString(com.meituan.qcs.r.taxi.android.R.string.titans_debug_save_to_clip), toasts.get(toasts.size() - 1));
    }

    @Test
    public void theCookieDialogListsEachCookieOfThePage() {
        CookieManager.getInstance().setCookie("https://h5.example/", "token=abc");
        CookieManager.getInstance().setCookie("https://h5.example/", "city=1");
        CookieDialog dialog = new CookieDialog(page).setUrl("https://h5.example/");
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.list_cookie);
        assertEquals(2, list.getAdapter().getCount());
        // CookieManager joins a URL's cookies with "; ", so an item can carry a space; trim keeps
        // the check on the cookie itself.
        assertEquals("token=abc", list.getAdapter().getItem(0).toString().trim());
    }
}
