/*
 * A resizable, hideable panel that pages between one console view per AlitaConsoleTab constant,
 * with a tab strip, a drag handle, a close button and a delete button. The two-argument
 * constructor inflates the layout, builds every tab's view into tabViews, then wires the listeners
 * and the pager adapter. The adapter hands out those same stored views, so each console keeps its
 * state while its page is off screen. Tab positions, page indexes and selectedIndex all index
 * AlitaConsoleTab.values(), so the enum order sets the page order. Dragging changes the panel's
 * height, reselecting a tab refreshes its console, and delete clears the console on the current
 * page.
 */
package com.sankuai.waimai.alita.assistant.playground.console;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R;

import java.util.HashMap;
import java.util.Map;

/**
 * T must be a View that also implements AlitaPlaygroundConsole. The views from
 * AlitaConsoleTab.newLayout are stored as T without a check, so each must implement the interface,
 * since getConsole returns it as one.
 */
public class AlitaConsoleView<T extends View & AlitaPlaygroundConsole> extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Index into AlitaConsoleTab.values() of the page the ViewPager shows, updated in
     * setPrimaryItem; it starts at 0, the first page, and the delete button reads it.
     */
    private int selectedIndex;
    /**
     * One view per AlitaConsoleTab, built once in initTabs and reused by the pager adapter for the
     * life of this view.
     */
    private Map<AlitaConsoleTab, T> tabViews;

    /**
     * Unlike the two-argument constructor, this one inflates nothing and builds no tabs or
     * listeners, so tabViews stays empty.
     */
    public AlitaConsoleView(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy reports a replacement for this method, it runs that replacement and the
        // body is skipped; every method here opens with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3af29340bcda0a23e0b195f1bedfeba4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3af29340bcda0a23e0b195f1bedfeba4");
            return;
        }
        this.tabViews = new HashMap();
    }

    public AlitaConsoleView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "325c2911f3041f97de1525e433d8ff0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "325c2911f3041f97de1525e433d8ff0f");
            return;
        }
        this.tabViews = new HashMap();
        // Inflating first gives initListeners the children it looks up by id. initTabs runs before
        // initListeners because the adapter set there reads tabViews when it creates pages.
        LayoutInflater.from(context).inflate(R.layout.wm_page_alita_console_layout, this);
        initTabs();
        initListeners();
    }

    private void initListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7fb9a8be6247fb5692f6ee28a8a6f2c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7fb9a8be6247fb5692f6ee28a8a6f2c0");
            return;
        }
        findViewById(R.id.iv_drag_widget).setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect patchRedirect;
            // Raw screen Y of the previous event on the handle; raw coordinates stay put while the
            // panel resizes under the finger, unlike view-relative ones.
            public float lastRawY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Object[] objArr = {view, motionEvent};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cce60532018f6dc501cf44599d43dff5", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cce60532018f6dc501cf44599d43dff5")).booleanValue();
                }
                // DOWN and UP only record the position, so the first move measures from where the
                // finger went down.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // A finger moving up gives a negative delta, which resizeBy turns into a
                    // taller panel.
                    AlitaConsoleView.this.resizeBy(motionEvent.getRawY() - this.lastRawY);
                }
                this.lastRawY = motionEvent.getRawY();
                // Returning true claims the gesture; without it the handle would not receive the
                // MOVE events that follow DOWN.
                return true;
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_console);
        // Only reselection acts: tapping the tab already shown refreshes that console, while plain
        // selection is left to the paging wired by setupWithViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Object[] objArr = {tab};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c6eb084f1d4fe6fbd575538afcfd0b83", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c6eb084f1d4fe6fbd575538afcfd0b83");
                    return;
                }
                // Tab position equals page index, which equals the enum ordinal, because the
                // adapter builds its pages from AlitaConsoleTab.values().
                AlitaPlaygroundConsole console = AlitaConsoleView.this.getConsole(AlitaConsoleTab.values()[tab.getPosition()]);
                console.refresh();
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_console);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "72695f358fe7984590718ace069bc10d", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "72695f358fe7984590718ace069bc10d");
                } else {
                    // Hiding keeps the view and its tab consoles; show brings them back unchanged.
                    AlitaConsoleView.this.hide();
                }
            }
        });
        // The adapter is set before setupWithViewPager, so the TabLayout builds its tabs from the
        // adapter's page count and titles.
        viewPager.setAdapter(new MachConsolePagerAdapter());
        tabLayout.setupWithViewPager(viewPager);
        findViewById(R.id.iv_delete_log).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5e8fa94898ce0db84ab28ec761593f3", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5e8fa94898ce0db84ab28ec761593f3");
                    return;
                }
                // selectedIndex follows the page on screen, which setupWithViewPager keeps in step
                // with the highlighted tab.
                AlitaPlaygroundConsole console = AlitaConsoleView.this.getConsole(AlitaConsoleTab.values()[AlitaConsoleView.this.selectedIndex]);
                console.clear();
            }
        });
    }

    private void initTabs() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "796f82d2741b8d7a199a0d3d5b1a04d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "796f82d2741b8d7a199a0d3d5b1a04d5");
            return;
        }
        // Builds every tab's view up front, in enum order, so each console exists for getConsole
        // before its page is ever shown and the pager never creates one.
        for (AlitaConsoleTab alitaConsoleTab : AlitaConsoleTab.values()) {
            View view = alitaConsoleTab.newLayout(getContext());
            ((Map) this.tabViews).put(alitaConsoleTab, view);
        }
    }

    /**
     * Adds the negated drag delta, in pixels, to the current layout height: with height 400 and a
     * drag from rawY 800 to 780, f is -20 and the height becomes 420. The int cast truncates the
     * float sum toward zero. The layout params need an explicit pixel height for the sum to mean
     * anything.
     */
    private void resizeBy(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "30e21279cb6cf40c62a2c877d83b460d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "30e21279cb6cf40c62a2c877d83b460d");
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = (int) (((float) layoutParams.height) + (-f));
        // Changing the field alone does nothing visible; requestLayout makes the parent measure
        // again with the new height.
        requestLayout();
    }

    /**
     * From the two-argument constructor, every enum constant has an entry here.
     */
    @NonNull
    public AlitaPlaygroundConsole getConsole(AlitaConsoleTab alitaConsoleTab) {
        Object[] objArr = {alitaConsoleTab};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "90807bd9f8cd467acbbbf7ee4a76fe81", 4611686018427387904L)) {
            return (AlitaPlaygroundConsole) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "90807bd9f8cd467acbbbf7ee4a76fe81");
        }
        return this.tabViews.get(alitaConsoleTab);
    }

    public void hide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "25f932188afa52c849c8f4b8dfed4c95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "25f932188afa52c849c8f4b8dfed4c95");
        } else {
            // The hidden console takes no layout space.
            setVisibility(View.GONE);
        }
    }

    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0b9d20a06055d8efc7295d848df7255e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0b9d20a06055d8efc7295d848df7255e");
        } else {
            // The panel comes back at the height it had when hidden, since hide leaves the layout
            // params untouched.
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves the fixed views from tabViews instead of creating pages: page i is
     * AlitaConsoleTab.values()[i], and the object returned for a page is the view itself.
     */
    private class MachConsolePagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect patchRedirect;

        private MachConsolePagerAdapter() {
            Object[] objArr = {AlitaConsoleView.this};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2fd0e4dc6a2640119a840e43456ad112", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2fd0e4dc6a2640119a840e43456ad112");
            }
        }

        @Override // android.support.v4.view.PagerAdapter
        public int getCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cd0fc9eb2d798f349cc6b69635b1fdf5", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cd0fc9eb2d798f349cc6b69635b1fdf5")).intValue();
            }
            return AlitaConsoleTab.values().length;
        }

        @Override // android.support.v4.view.PagerAdapter
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            Object[] objArr = {viewGroup, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "83bd3bc43ab00b9cb24d308fb20dc6a3", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "83bd3bc43ab00b9cb24d308fb20dc6a3");
            }
            // Hands out the same stored view each time; destroyItem detaches it but the map keeps
            // it, so its state survives scrolling away.
            T t = AlitaConsoleView.this.tabViews.get(AlitaConsoleTab.values()[i]);
            viewGroup.addView(t);
            return t;
        }

        @Override // android.support.v4.view.PagerAdapter
        public boolean isViewFromObject(View view, Object obj) {
            // An identity test is enough because instantiateItem returns the view itself as the
            // page key.
            return view == obj;
        }

        @Override // android.support.v4.view.PagerAdapter
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            Object[] objArr = {viewGroup, new Integer(i), obj};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9f9fdb8a4cee37bc654e6c05c9311e33", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9f9fdb8a4cee37bc654e6c05c9311e33");
                return;
            }
            // Only detaches the view; it stays in tabViews and is attached again by
            // instantiateItem.
            viewGroup.removeView((View) obj);
        }

        @Override // android.support.v4.view.PagerAdapter
        public CharSequence getPageTitle(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0b1caac23ec8a7692a2b409bdac9365b", 4611686018427387904L)) {
                return (CharSequence) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0b1caac23ec8a7692a2b409bdac9365b");
            }
            // Titles come from the enum, so the tab labels follow the same order as the pages.
            return AlitaConsoleTab.values()[i].getTitle();
        }

        @Override // android.support.v4.view.PagerAdapter
        public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
            Object[] objArr = {viewGroup, new Integer(i), obj};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f2d2e8042e907beaf289d1be97ad59b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f2d2e8042e907beaf289d1be97ad59b");
                return;
            }
            super.setPrimaryItem(viewGroup, i, obj);
            // ViewPager calls this for the current page each time it lays out its pages; recording
            // the index here keeps the delete button aimed at the page on screen.
            AlitaConsoleView.this.selectedIndex = i;
        }
    }
}
