/*
 * Each test builds a TitleBarIconProvider on a JS host and looks icons up by name. Page is a UI
 * host that returns the TitleBarIcons it was given. The global provider is a static lookup that
 * the provider consults on every call, even when it is set after the provider was built. tearDown
 * clears it so no other test sees it.
 */
package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.UiJsHost;
import com.dianping.titans.ui.TitleBarIcons;
import com.meituan.qcs.r.taxi.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The title bar's icons: the app-wide provider first, then the icons of a page host that shows the bar. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarIconProviderTest {

    private static class Page implements UiJsHost {
        final TitleBarIcons icons;

        Page(TitleBarIcons icons) {
            this.icons = icons;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public TitleBarIcons getTitleBarIcons() {
            return icons;
        }

        @Override
        public Activity i() {
            return null;
        }

        @Override
        public void loadJs(String script) {
        }
    }

    @After
    public void tearDown() {
        TitleBarIconProvider.setGlobalIconProvider(null);
    }

    @Test
    public void iconsComeFromTheGlobalProviderThenFromThePageHost() {
        // Built from four drawable resource ids, with knb_ic_back among them twice.
        Page page = new Page(new TitleBarIcons(R.drawable.knb_ic_share, R.drawable.knb_ic_back,
                R.drawable.knb_ic_search, R.drawable.knb_ic_back));
        TitleBarIconProvider provider = new TitleBarIconProvider(page);
        assertNotNull(provider.getIcon("H5_Share"));
        assertNotNull(provider.getIcon("H5_Custom_Back"));
        // Names are matched case sensitively, so the lower-case form finds nothing.
        assertNull(provider.getIcon("h5_share"));

        final Drawable custom = new ColorDrawable(0xFF00FF00);
        // The global provider answers only H5_Back and returns null for the rest, so H5_Search
        // still comes from the page's icons.
        TitleBarIconProvider.setGlobalIconProvider(name -> "H5_Back".equals(name) ? custom : null);
        assertSame(custom, provider.getIcon("H5_Back"));
        assertNotNull(provider.getIcon("H5_Search"));
    }

    @Test
    public void aHostWithoutATitleBarOrIconsGetsNone() {
        JsHost plain = new JsHost() {
            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public Activity i() {
                return null;
            }

            @Override
            public void loadJs(String script) {
            }
        };
        // A host that is not a UiJsHost, a page with null icons and a null host all give null
        // rather than failing.
        assertNull(new TitleBarIconProvider(plain).getIcon("H5_Back"));
        assertNull(new TitleBarIconProvider(new Page(null)).getIcon("H5_Back"));
        assertNull(new TitleBarIconProvider(null).getIcon("H5_Back"));
    }
}
