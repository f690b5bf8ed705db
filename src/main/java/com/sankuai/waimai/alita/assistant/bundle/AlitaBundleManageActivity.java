/*
 * Hosts the template management screen. onCreate stacks an AlitaActionBar above the inflated page
 * layout in a vertical LinearLayout and sets that as the content view. initPager then sets the bar
 * title and fills the page's ViewPager with one fragment per AlitaTemplateFileTreeTab constant,
 * linking the TabLayout to it. initPager must run after the content view is set, because it finds
 * the pager and tabs by id, and after platformView exists, because setActionBarTitle writes
 * through it. Left clicks on the bar act as back.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.platform.AlitaActionBar;

public class AlitaBundleManageActivity extends FragmentActivity {
    /**
     * Read by each PatchProxy.isSupport check in this class; when a check succeeds, the call goes
     * to PatchProxy.accessDispatch and the rest of that method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate before initPager runs, so the title set there has a bar to land on; it
     * stays null if onCreate is dispatched through PatchProxy.
     */
    private AlitaActionBar platformView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fb48851db9a3ecca55a3ef0df4a1ac87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fb48851db9a3ecca55a3ef0df4a1ac87");
            return;
        }
        super.onCreate(savedInstanceState);
        int mainLayoutResId = R.layout.wm_page_alita_bundle_manage;

        // Root container: the action bar is added first and sits on top, and the page layout takes
        // the rest.
        final LinearLayout bigLineLayout = new LinearLayout(this);
        bigLineLayout.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams blParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bigLineLayout.setLayoutParams(blParams);

        platformView = new AlitaActionBar(this);
        platformView.setClickListener(new BackPressListener());
        bigLineLayout.addView(platformView);

        LayoutInflater md = getLayoutInflater();
        // Inflated with no parent; its layout params come from the addView call below.
        View childLayout = md.inflate(mainLayoutResId, null);
        // Height MATCH_PARENT with weight 1 lets the page fill the height left under the action
        // bar.
        bigLineLayout.addView(childLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // If the combined layout throws, the plain page layout is tried without the action bar; if
        // that also throws, the activity finishes.
        try {
            super.setContentView(bigLineLayout);
        } catch (Exception e) {
            try {
                super.setContentView(mainLayoutResId);
            } catch (Exception ce) {
                finish();
            }
        }
        // Runs after setContentView so findViewById can reach the pager and tab views.
        initPager();
    }


    private void initPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "062520d1468147f36f3a37fe0fafeafe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "062520d1468147f36f3a37fe0fafeafe");
            return;
        }
        setActionBarTitle("Alita模板管理页");
        ViewPager pager = findViewById(R.id.vp_mach_file_tree);
        FragmentManager manager = getSupportFragmentManager();
        AlitaFileTreePagerAdapter adapter = new AlitaFileTreePagerAdapter(manager);
        pager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager creates one tab per adapter page and takes each tab label from
        // getPageTitle.
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Returns the TextView given back by the action bar's setTitle, or null when platformView was
     * never created.
     */
    public TextView setActionBarTitle(CharSequence text) {
        return PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "9bee4e6cbf981d9f8c9d6a038b4e5e7c", 4611686018427387904L) ? (TextView) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "9bee4e6cbf981d9f8c9d6a038b4e5e7c") : platformView != null ? platformView.setTitle(text) : null;
    }

    /**
     * Always reports back navigation as enabled.
     */
    public boolean isBackEnabled() {
        return true;
    }

    /**
     * Action bar callback: a left click behaves like the system back key, and a right click does
     * nothing.
     */
    private class BackPressListener implements AlitaActionBar.ActionBarListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private BackPressListener() {
            if (PatchProxy.isSupport(new Object[]{AlitaBundleManageActivity.this}, this, changeQuickRedirect, false, "06903b6454702e2c2dc3ee349fc99ccb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{AlitaBundleManageActivity.this}, this, changeQuickRedirect, false, "06903b6454702e2c2dc3ee349fc99ccb");
            }
        }

        @Override
        public void onLeftClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9326dc2ed6eed18cffde113d91778bab", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9326dc2ed6eed18cffde113d91778bab");
            } else {
                onBackPressed();
            }
        }

        @Override
        public void onRightClick() {
        }

    }

    /**
     * Pages follow AlitaTemplateFileTreeTab in declaration order: the page count is the number of
     * constants, and position n uses constant n for both fragment and title, so position 0 gets
     * the first constant's newFragment() and title.
     */
    private class AlitaFileTreePagerAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AlitaFileTreePagerAdapter(FragmentManager fm) {
            super(fm);
            if (PatchProxy.isSupport(new Object[]{AlitaBundleManageActivity.this, fm}, this, changeQuickRedirect, false, "e2ed01f7c397c6cf1b5221e84ea767a8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{AlitaBundleManageActivity.this, fm}, this, changeQuickRedirect, false, "e2ed01f7c397c6cf1b5221e84ea767a8");
                return;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Makes a new fragment on each call; FragmentPagerAdapter calls getItem only when it
            // holds no fragment yet for that position.
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ea77721a28bdf3e870e4f1f8c55ac95c", 4611686018427387904L) ? (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "ea77721a28bdf3e870e4f1f8c55ac95c") : AlitaTemplateFileTreeTab.values()[position].newFragment();
        }

        @Override
        public int getCount() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0d9f9a24e8cdc24e5701ffc75ff9170", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0d9f9a24e8cdc24e5701ffc75ff9170")).intValue() : AlitaTemplateFileTreeTab.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "457f359a3a1acf411969f501601160b1", 4611686018427387904L) ? (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "457f359a3a1acf411969f501601160b1") : AlitaTemplateFileTreeTab.values()[position].title;
        }
    }

}
