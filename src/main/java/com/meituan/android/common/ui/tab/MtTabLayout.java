/*
 * Provides a horizontally scrolling tab bar. It keeps an ordered list of Tab models, builds one
 * child view per tab inside a TabStrip, and draws an animated indicator under the selected tab.
 * tabMode switches between three layouts: 0 stretches tabs by weight across the width, 1 lets the
 * strip grow wider than the view and scrolls to the chosen tab, and 2 shows only the first
 * visibleTabCount tabs in the strip while a TabPopupWindow grid lists the rest. Most appearance
 * setters store a value and then call rebuildTabs, which recreates every tab view, while indicator
 * setters go straight to the strip. Clicks, popup items, setSelectedTab and ViewPager page changes
 * all end in selectTab, which moves the indicator, updates each view's selected state and calls
 * the listeners. Nearly every method first offers its call to PatchProxy and skips its own body
 * when a redirect is installed.
 */
package com.meituan.android.common.ui.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Tab list, selection index and style values live in fields of this view. setTabMode removes all
 * children and adds tabStrip as the only scroll child; the strip holds the tab views and paints
 * the indicator.
 */
public class MtTabLayout extends HorizontalScrollView {
    /**
     * Redirect hook passed to PatchProxy.isSupport at the top of each method of this class; each
     * nested class declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Drawable tabPopupWindowBackgroundDrawable;
    private int tabPopupWindowHeight;
    /**
     * TabView.updateContent reads this for icon placement, and TabView.onMeasure reads it to
     * decide whether the icon width comes off the text bounds (modes 2 and 3 only).
     */
    private int tabIconMode;
    /**
     * Gap between icon and text, applied as a margin on the icon on the side that faces the text.
     */
    private int tabIconInternal;
    private boolean tabDividerVisible;
    /**
     * Thickness of the divider line drawn along the strip's bottom on both sides of the indicator
     * when tabDividerVisible is set.
     */
    private int tabDividerHeight;
    /**
     * Ordered model list. An index into it is the tab position used by selectTab, the indicator
     * and the popup adapter. setTabs adds views to the strip in this same order, so in modes 0 and
     * 1 container child i belongs to tabs[i].
     */
    private ArrayList<Tab> tabs;
    private OnTabSelectionListener onTabSelectionListener;
    /**
     * Second selection listener, called after onTabSelectionListener with the same tab and index.
     * setupWithViewPager replaces only the first listener, so this one survives that call.
     */
    private OnTabSelectionListener onTabSelectionMgeListener;
    private OnTabSelectionListener2 onTabSelectionListener2;
    /**
     * Index into tabs of the current selection. selectTab writes it only after its range check.
     * getSelectedTab and getSelectedTabPosition re-check it because setTabs can shrink the list
     * under it.
     */
    private int selectedPosition;
    private TabStrip tabStrip;
    private TabPopupWindow tabPopupWindow;
    /**
     * In mode 2, the number of leading tabs that get views in the strip; the popup adapter shows
     * tabs from this index onward. It is set from a fixed column count, or from measured width
     * divided by column width when the column count is -1.
     */
    private int visibleTabCount;
    /**
     * 0 is weighted fill, 1 is scrolling, 2 is strip plus popup. Change it through setTabMode so
     * the strip is re-added with matching layout params and the tabs are rebuilt.
     */
    private int tabMode;
    /**
     * Width given in mode 1 to tabs whose fixedWidth is 0 or less.
     */
    private int popupTabOffset;
    /**
     * Lower and upper width bounds applied by TabView.onMeasure; a value of 0 or less turns that
     * bound off.
     */
    private int tabMinWidth;
    private int tabMaxWidth;
    private int tabPaddingLeft;
    private int tabPaddingRight;
    /**
     * Applied to each TabView in updateContent only when non-null, so null leaves a new TabView
     * with its default background.
     */
    private Drawable tabBackground;
    private ColorStateList tabTextColors;
    private int tabTextSize;
    private int tabIndicatorColor;
    private boolean tabIndicatorVisible;
    private int tabIndicatorHeight;
    /**
     * Passed to animateToTab on each selection: -2 uses the full tab width, -1 the TabView content
     * width, and a positive value a fixed pixel width.
     */
    private int tabIndicatorWidth;
    /**
     * Read in TabStrip.draw: 0 places the bar at the strip's getTop(), any other value on the
     * bottom edge.
     */
    private int tabIndicatorMode;
    /**
     * A positive value is a fixed number of popup grid columns and also sets visibleTabCount. -1
     * lets the grid fit columns of tabPopupWindowColumnWidth, and visibleTabCount then follows the
     * measured width.
     */
    private int tabPopupWindowColumnNum;
    private int tabPopupWindowColumnWidth;
    /**
     * Height the popup adapter gives each grid item.
     */
    private int tabPopupWindowRowHeight;

    /**
     * Gives nested classes the live list, not a copy, so changes made through it bypass the strip
     * views.
     */
    public static ArrayList getTabList(final MtTabLayout mtTabLayout) {
        return mtTabLayout.tabs;
    }

    /**
     * Creates the popup on first use and syncs its grid to the column settings and background.
     * With column count 3, visibleTabCount becomes 3 and the grid gets 3 columns. With -1, width
     * 400 and column width 100, visibleTabCount becomes 4 and the grid fits columns by width.
     * Other values such as 0 leave visibleTabCount as it was. Before the first measure the width
     * is 0, so with -1 visibleTabCount stays 0 until onMeasure recomputes it.
     */
    private void setupPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f9249070ef80cdbc3e4086ad18ef7ce", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f9249070ef80cdbc3e4086ad18ef7ce", new Class[0], Void.TYPE);
            return;
        }
        // The popup is reused across calls, so its grid and adapter stay the same objects; only
        // the first call allocates.
        if (this.tabPopupWindow == null) {
            this.tabPopupWindow = new TabPopupWindow(getContext());
        }
        if (this.tabPopupWindowColumnNum > 0) {
            // A fixed column count doubles as the number of strip tabs: with 4 columns the first 4
            // tabs sit in the strip and the popup starts at the fifth.
            this.visibleTabCount = this.tabPopupWindowColumnNum;
            this.tabPopupWindow.setColumnCount(this.tabPopupWindowColumnNum);
        } else if (this.tabPopupWindowColumnNum == -1) {
            // Integer division truncates, so 350 / 100 gives 3 strip tabs.
            this.visibleTabCount = getMeasuredWidth() / this.tabPopupWindowColumnWidth;
            int i = this.tabPopupWindowColumnWidth;
            // -1 is GridView.AUTO_FIT, which lets the grid fit as many columns of the width set
            // below as the popup allows.
            this.tabPopupWindow.setColumnCount(-1);
            TabPopupWindow tabPopupWindow = this.tabPopupWindow;
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, tabPopupWindow, TabPopupWindow.changeQuickRedirect, false, "46f98779f1b977b3e1022f8e645d6d13", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, tabPopupWindow, TabPopupWindow.changeQuickRedirect, false, "46f98779f1b977b3e1022f8e645d6d13", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                TabPopupWindow.getGridView(tabPopupWindow).setColumnWidth(i);
            }
        }
        TabPopupWindow tabPopupWindow2 = this.tabPopupWindow;
        Drawable drawable = this.tabPopupWindowBackgroundDrawable;
        if (!PatchProxy.isSupport(new Object[]{drawable}, tabPopupWindow2, TabPopupWindow.changeQuickRedirect, false, "c50be197ac5e92fd8252da5af5a4aacf", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            tabPopupWindow2.setBackgroundDrawable(drawable);
        } else {
            PatchProxy.accessDispatch(new Object[]{drawable}, tabPopupWindow2, TabPopupWindow.changeQuickRedirect, false, "c50be197ac5e92fd8252da5af5a4aacf", new Class[]{Drawable.class}, Void.TYPE);
        }
    }

    /**
     * Appends one tab's view to the strip container. A tab with a customView uses that view
     * directly and drops any stale TabView link. Otherwise a new TabView is built from the tab's
     * text and icon and linked back to the tab so selectTab can toggle it. Both click handlers
     * look the tab up with indexOf at click time instead of capturing an index, so positions stay
     * right after a rebuild; a tab no longer in the list yields -1, which selectTab ignores.
     */
    private void addTabView(@Nullable final Tab tab) {
        if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, "74b1d7a2a0ac869067421e240dbb901a", 4611686018427387904L, new Class[]{Tab.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, "74b1d7a2a0ac869067421e240dbb901a", new Class[]{Tab.class}, Void.TYPE);
            return;
        }
        if (Tab.getCustomView(tab) != null) {
            if (Tab.getTabView(tab) != null) {
                // A custom-view tab keeps no TabView, so selectTab toggles only its customView.
                Tab.setTabView(tab, null);
            }
            Tab.getCustomView(tab).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4de245a946285335eab26db686161bcf", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4de245a946285335eab26db686161bcf", new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Passes 1 as the second argument, as popup item clicks do; the ViewPager
                        // listener passes 2, while setSelectedTab and onMeasure pass 0.
                        MtTabLayout.this.selectTab(MtTabLayout.getTabList(MtTabLayout.this).indexOf(tab), 1);
                    }
                }
            });
            // Custom views get the same mode-based layout params as generated TabViews.
            this.tabStrip.addTabViewToContainer(Tab.getCustomView(tab), createTabLayoutParams(tab));
            return;
        }
        if (Tab.getTabView(tab) != null) {
            // Clearing the old link first means a tab reused from an earlier build does not keep
            // pointing at a view that has left the container.
            Tab.setTabView(tab, null);
        }
        TabView tabView = new TabView(getContext());
        // The new view reads the current style fields (padding, background, text colours, icon
        // mode and gap) at build time, which is why style setters rebuild every tab.
        tabView.updateContent(Tab.getText(tab), Tab.getIcon(tab));
        tabView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c6a72cd3d30ea179622e3e011f0b1f25", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c6a72cd3d30ea179622e3e011f0b1f25", new Class[]{View.class}, Void.TYPE);
                } else {
                    MtTabLayout.this.selectTab(MtTabLayout.getTabList(MtTabLayout.this).indexOf(tab), 1);
                }
            }
        });
        // The link lets selectTab and TabStrip.setIndicatorWidth reach this view through the tab.
        Tab.setTabView(tab, tabView);
        this.tabStrip.addTabViewToContainer(tabView, createTabLayoutParams(tab));
    }

    /**
     * Static accessors like this one let the nested view classes read the layout's private style
     * fields.
     */
    public static int getTabPaddingLeftOf(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabPaddingLeft;
    }

    /**
     * Chooses a child's width by mode; height always fills the strip. Mode 0: width 0 with the
     * tab's weight, so tabs weighted 2 and 1 get two thirds and one third. Mode 1: the tab's
     * fixedWidth if positive, else popupTabOffset, with no weight. Mode 2: the popup column width
     * when columns are automatic, equal weights when the column count is fixed, plain wrap-content
     * otherwise. Any other mode also gets wrap-content.
     */
    private LinearLayout.LayoutParams createTabLayoutParams(Tab tab) {
        if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, "cf2bd6058c31dc50520372665498f1a6", 4611686018427387904L, new Class[]{Tab.class}, LinearLayout.LayoutParams.class)) {
            return (LinearLayout.LayoutParams) PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, "cf2bd6058c31dc50520372665498f1a6", new Class[]{Tab.class}, LinearLayout.LayoutParams.class);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        switch (this.tabMode) {
            case 0:
                // A weight of 0 or less counts as 1, so unweighted tabs split the width evenly
                // among themselves.
                if (tab.weight > 0.0f) {
                    layoutParams.width = 0;
                    layoutParams.weight = tab.weight;
                    return layoutParams;
                }
                layoutParams.width = 0;
                layoutParams.weight = 1.0f;
                return layoutParams;
            case 1:
                if (tab.fixedWidth > 0) {
                    layoutParams.width = tab.fixedWidth;
                    layoutParams.weight = 0.0f;
                    return layoutParams;
                }
                // popupTabOffset is the default width for scrolling tabs that have no fixedWidth.
                layoutParams.width = this.popupTabOffset;
                layoutParams.weight = 0.0f;
                return layoutParams;
            case 2:
                // With automatic columns, strip tabs use the same width as the popup grid columns.
                if (this.tabPopupWindowColumnNum == -1) {
                    layoutParams.width = this.tabPopupWindowColumnWidth;
                    layoutParams.weight = 0.0f;
                    return layoutParams;
                }
                if (this.tabPopupWindowColumnNum > 0) {
                    layoutParams.width = 0;
                    layoutParams.weight = 1.0f;
                    return layoutParams;
                }
                return layoutParams;
            default:
                return layoutParams;
        }
    }

    /**
     * Clears both the container views and the model list, then refreshes the popup adapter so it
     * stops showing old items. Callers that want to keep the tabs must copy the list first, as
     * rebuildTabs does.
     */
    private void removeAllTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd8d613724b114ca45566a9ae2580c18", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd8d613724b114ca45566a9ae2580c18", new Class[0], Void.TYPE);
            return;
        }
        TabStrip tabStrip = this.tabStrip;
        if (PatchProxy.isSupport(new Object[0], tabStrip, TabStrip.changeQuickRedirect, false, "b812fa2872382b27bf28f3ba585f42f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], tabStrip, TabStrip.changeQuickRedirect, false, "b812fa2872382b27bf28f3ba585f42f6", new Class[0], Void.TYPE);
        } else {
            // Only the inner tab container is emptied; the strip itself stays attached to this
            // view.
            TabStrip.getTabContainer(tabStrip).removeAllViews();
        }
        this.tabs.clear();
        this.tabStrip.notifyTabsChanged();
    }

    /**
     * In mode 1, scrolls by the horizontal distance between old tab i and new tab i2 when the new
     * tab is not fully on screen. For example, an old tab at left 0 and a new tab at left 480
     * scroll the view 480 pixels right; moving back gives a negative amount. Screen coordinates
     * are used for the visibility test because a child's getLeft does not include the scroll
     * offset.
     */
    private void scrollToTabIfNeeded(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "f9d9d3c8e70527832bd44a884e5caacb", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "f9d9d3c8e70527832bd44a884e5caacb", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the scrolling mode moves. Mode 2 callers also reach this method but return here,
        // and reselecting the same tab needs no movement.
        if (this.tabMode != 1 || i == i2) {
            return;
        }
        View childAt = TabStrip.getTabContainer(this.tabStrip).getChildAt(i);
        View childAt2 = TabStrip.getTabContainer(this.tabStrip).getChildAt(i2);
        int width = childAt != null ? childAt.getWidth() : 0;
        int width2 = childAt2 != null ? childAt2.getWidth() : 0;
        // Either index may lie outside the container, for instance a popup-only tab in mode 2, so
        // a missing child ends the method.
        if (childAt == null || childAt2 == null) {
            return;
        }
        int[] iArr = new int[2];
        int[] iArr2 = new int[2];
        int[] iArr3 = new int[2];
        childAt.getLocationOnScreen(iArr);
        childAt2.getLocationOnScreen(iArr2);
        // iArr3 holds this scroll view's own screen position, the visible window the target tab is
        // tested against.
        getLocationOnScreen(iArr3);
        // Only scroll when the target tab is not fully visible on screen.
        if (iArr3[0] <= iArr2[0] && iArr3[0] + getWidth() >= iArr2[0] + childAt2.getWidth()) {
            return;
        }
        // Scrolling by the layout distance between the two tabs brings the new tab to the screen
        // spot the old tab had.
        final int left = childAt2.getLeft() - childAt.getLeft();
        scrollBy(left, 0);
    }

    public static int getTabPaddingRightOf(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabPaddingRight;
    }

    /**
     * Recreates every tab view with the current style: it snapshots tabs, clears them and feeds
     * the snapshot back to setTabs. The copy is needed because removeAllTabs empties the same list
     * that setTabs would read. selectedPosition and the listeners are left as they are. Does
     * nothing while tabs is null.
     */
    private void rebuildTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd3bcb34464477b7ff330206e3aff662", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd3bcb34464477b7ff330206e3aff662", new Class[0], Void.TYPE);
        } else if (this.tabs != null) {
            ArrayList<Tab> arrayList = new ArrayList<>();
            arrayList.addAll(this.tabs);
            removeAllTabs();
            setTabs(arrayList);
            // Clearing the snapshot does not touch tabs, which setTabs has already filled with
            // addAll.
            arrayList.clear();
        }
    }

    public static Drawable getTabBackground(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabBackground;
    }

    public static ColorStateList getTabTextColorsOf(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabTextColors;
    }

    public static int getTabIconModeOf(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabIconMode;
    }

    public static int getTabIconInternalOf(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabIconInternal;
    }

    public static int getTabMinWidthOf(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabMinWidth;
    }

    public static int getTabMaxWidthOf(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabMaxWidth;
    }

    /**
     * Raw value, unlike getSelectedTabPosition, so it can be -1 or past the end of the list.
     */
    public static int getSelectedPosition(MtTabLayout mtTabLayout) {
        return mtTabLayout.selectedPosition;
    }

    public static int getVisibleTabCount(MtTabLayout mtTabLayout) {
        return mtTabLayout.visibleTabCount;
    }

    public static int getTabModeOf(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabMode;
    }

    public static int getTabPopupWindowRowHeight(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabPopupWindowRowHeight;
    }

    public static int getTabIndicatorColorOf(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabIndicatorColor;
    }

    public static int getTabIndicatorHeightOf(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabIndicatorHeight;
    }

    public static int getTabDividerHeight(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabDividerHeight;
    }

    /**
     * Null until setupPopupWindow first runs.
     */
    public static TabPopupWindow getTabPopupWindow(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabPopupWindow;
    }

    public static boolean getTabIndicatorVisibleOf(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabIndicatorVisible;
    }

    public static int getTabIndicatorModeOf(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabIndicatorMode;
    }

    public static boolean isTabDividerVisible(MtTabLayout mtTabLayout) {
        return mtTabLayout.tabDividerVisible;
    }

    /**
     * Central selection path; out-of-range indexes are ignored. The indicator animates from the
     * previous selection when that index is usable, or is placed directly on the new tab
     * otherwise. Then selectedPosition is stored, every tab view and custom view gets setSelected
     * for whether its index matches, the popup adapter refreshes, and the listeners run.
     */
    public final void selectTab(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "a2e48a4458b995e30ebca643088e3911", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "a2e48a4458b995e30ebca643088e3911", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // This also filters the -1 that a click yields when its tab is no longer in the list.
        if (i < 0 || i >= this.tabs.size()) {
            return;
        }
        switch (this.tabMode) {
            case 0:
            case 1:
                // Restores the indicator paint colour, which mode 2 may have made transparent for
                // a popup-only selection.
                this.tabStrip.setIndicatorVisiable(true);
                if (this.selectedPosition >= 0 && this.selectedPosition <= this.tabStrip.getTabViewsCount()) {
                    // Animate from the old tab to the new one, then in mode 1 scroll if the new
                    // tab is off screen.
                    this.tabStrip.animateToTab(this.selectedPosition, i, this.tabIndicatorWidth);
                    scrollToTabIfNeeded(this.selectedPosition, i);
                    break;
                } else {
                    // With a negative old index, from and to are the same, so the indicator is
                    // placed directly on the new tab without a move.
                    this.tabStrip.animateToTab(i, i, this.tabIndicatorWidth);
                    break;
                }
            case 2:
                // Tabs shown only in the popup window get no indicator in the strip.
                if (i >= this.tabStrip.getTabViewsCount() && this.selectedPosition != -1) {
                    // selectedPosition is still updated below, so the popup adapter marks the
                    // chosen item as selected.
                    this.tabStrip.setIndicatorVisiable(false);
                    break;
                } else {
                    // A strip tab, or any tab when selectedPosition is -1, is handled as in modes
                    // 0 and 1.
                    this.tabStrip.setIndicatorVisiable(true);
                    if (this.selectedPosition >= 0 && this.selectedPosition <= this.tabStrip.getTabViewsCount()) {
                        this.tabStrip.animateToTab(this.selectedPosition, i, this.tabIndicatorWidth);
                        scrollToTabIfNeeded(this.selectedPosition, i);
                        break;
                    } else {
                        this.tabStrip.animateToTab(i, i, this.tabIndicatorWidth);
                        break;
                    }
                }
        }
        // Stored only after the indicator and scroll calls, because both need the old index.
        this.selectedPosition = i;
        // Every tab is visited so the previous selection is cleared as well; tabs without a linked
        // view are skipped by the null checks.
        for (int i3 = 0; i3 < this.tabs.size(); i3++) {
            if (Tab.getTabView(this.tabs.get(i3)) != null) {
                Tab.getTabView(this.tabs.get(i3)).setSelected(i3 == this.selectedPosition);
            }
            if (this.tabs.get(i3).customView != null) {
                this.tabs.get(i3).customView.setSelected(i3 == this.selectedPosition);
            }
        }
        // Refreshes the popup grid so its selected item follows the new position.
        this.tabStrip.notifyTabsChanged();
        // The primary listener fires before the other one; after setupWithViewPager it moves the
        // pager.
        if (this.onTabSelectionListener != null) {
            this.onTabSelectionListener.onTabSelected(this.tabs.get(i), i);
        }
        if (this.onTabSelectionListener2 != null) {
            this.tabs.get(i);
        }
        if (this.onTabSelectionMgeListener != null) {
            this.onTabSelectionMgeListener.onTabSelected(this.tabs.get(i), i);
        }
    }

    public OnTabSelectionListener getOnTabSelectionListener() {
        return this.onTabSelectionListener;
    }

    public OnTabSelectionListener2 getOnTabSelectionListener2() {
        return this.onTabSelectionListener2;
    }

    public OnTabSelectionListener getOnTabSelectionMgeListener() {
        return this.onTabSelectionMgeListener;
    }

    /**
     * Returns null when nothing valid is selected, for example after setTabs shrinks the list
     * below selectedPosition.
     */
    public Tab getSelectedTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78180e10136647c6cbc9a60b3bd953ca", 4611686018427387904L, new Class[0], Tab.class)) {
            return (Tab) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78180e10136647c6cbc9a60b3bd953ca", new Class[0], Tab.class);
        }
        if (this.selectedPosition < 0 || this.selectedPosition >= this.tabs.size()) {
            return null;
        }
        return this.tabs.get(this.selectedPosition);
    }

    /**
     * Unlike getSelectedTab, this falls back to 0 for an invalid selection, so callers cannot tell
     * "none" apart from the first tab.
     */
    public int getSelectedTabPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a3407909a0ede2f12622bbf27e6f699", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a3407909a0ede2f12622bbf27e6f699", new Class[0], Integer.TYPE)).intValue();
        }
        if (this.selectedPosition < 0 || this.selectedPosition >= this.tabs.size()) {
            return 0;
        }
        return this.selectedPosition;
    }

    public Drawable getTabBsckground() {
        return this.tabBackground;
    }

    public int getTabIconInternal() {
        return this.tabIconInternal;
    }

    public int getTabIconMode() {
        return this.tabIconMode;
    }

    public int getTabIndicatorColor() {
        return this.tabIndicatorColor;
    }

    public int getTabIndicatorHeight() {
        return this.tabIndicatorHeight;
    }

    public int getTabIndicatorMode() {
        return this.tabIndicatorMode;
    }

    public boolean getTabIndicatorVisible() {
        return this.tabIndicatorVisible;
    }

    public int getTabIndicatorWidth() {
        return this.tabIndicatorWidth;
    }

    public int getTabMaxWidth() {
        return this.tabMaxWidth;
    }

    public int getTabMinWidth() {
        return this.tabMinWidth;
    }

    public int getTabMode() {
        return this.tabMode;
    }

    public int getTabPaddingLeft() {
        return this.tabPaddingLeft;
    }

    public int getTabPaddingRight() {
        return this.tabPaddingRight;
    }

    public int getTabPopupWidowColumnNum() {
        return this.tabPopupWindowColumnNum;
    }

    public int getTabPopupWidowColumnWidth() {
        return this.tabPopupWindowColumnWidth;
    }

    public int getTabPopupWidowHeight() {
        return this.tabPopupWindowHeight;
    }

    public int getTabPopupWidowRowHeight() {
        return this.tabPopupWindowRowHeight;
    }

    public Drawable getTabPopupWindowBackgroundDrawable() {
        return this.tabPopupWindowBackgroundDrawable;
    }

    public ColorStateList getTabTextColors() {
        return this.tabTextColors;
    }

    public int getTabTextSize() {
        return this.tabTextSize;
    }

    /**
     * Returns the live list; editing it does not rebuild the views.
     */
    public List<Tab> getTabs() {
        return this.tabs;
    }

    /**
     * Counts models, not strip views, so in mode 2 the count includes popup-only tabs.
     */
    public int getTabsCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1024f1c256aa35fe89f6dfb217593ac", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1024f1c256aa35fe89f6dfb217593ac", new Class[0], Integer.TYPE)).intValue();
        }
        if (this.tabs != null) {
            return this.tabs.size();
        }
        return 0;
    }

    /**
     * Lets HorizontalScrollView measure first, then in modes 0 and 2 measures the strip again at
     * this view's measured width so weighted tabs share that width. Mode 1 keeps the scroll view's
     * own measurement, where the strip may end up wider than the view. In mode 2 with automatic
     * columns, a change in how many columns fit rebuilds the tabs and re-applies the selection.
     */
    @Override
    public void onMeasure(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "811ea552fddfb0a125fa8685f28b1650", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "811ea552fddfb0a125fa8685f28b1650", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(i, i2);
        // The incoming width mode is kept; only the size is replaced with this view's measured
        // width.
        int mode = View.MeasureSpec.getMode(i);
        int measuredWidth = getMeasuredWidth();
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredWidth, mode);
        switch (this.tabMode) {
            case 0:
                // HorizontalScrollView normally measures its child without a width limit, so this
                // pass gives the strip this view's width for weighted tabs to divide.
                this.tabStrip.measure(makeMeasureSpec, i2);
                return;
            case 2:
                this.tabStrip.measure(makeMeasureSpec, i2);
                // With auto column count, rebuild when the number of tabs that fit changes.
                if (this.tabPopupWindowColumnNum != -1 || getMeasuredWidth() / this.tabPopupWindowColumnWidth == this.visibleTabCount) {
                    return;
                }
                // Growing from 360 to 540 pixels with 120-pixel columns raises the count from 3 to
                // 4, so one tab moves from the popup into the strip.
                this.visibleTabCount = getMeasuredWidth() / this.tabPopupWindowColumnWidth;
                rebuildTabs();
                // Re-running selection makes the indicator and selected states match the newly
                // built views, which rebuildTabs does not do on its own.
                selectTab(this.selectedPosition, 0);
                return;
            default:
                return;
        }
    }

    /**
     * Replaces the primary listener. setupWithViewPager uses this slot, so calling this afterwards
     * disconnects tab selection from the pager.
     */
    public void setOnTabSelectionListener(@Nullable OnTabSelectionListener onTabSelectionListener) {
        this.onTabSelectionListener = onTabSelectionListener;
    }

    public void setOnTabSelectionListener2(OnTabSelectionListener2 onTabSelectionListener2) {
        this.onTabSelectionListener2 = onTabSelectionListener2;
    }

    public void setOnTabSelectionMgeListener(@Nullable OnTabSelectionListener onTabSelectionListener) {
        this.onTabSelectionMgeListener = onTabSelectionListener;
    }

    /**
     * Programmatic selection goes through the same path as a click, so the listeners fire,
     * including the ViewPager one.
     */
    public void setSelectedTab(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "23b6ffc8775e19a37661d2b9b69a94e2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "23b6ffc8775e19a37661d2b9b69a94e2", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        selectTab(i, 0);
    }

    /**
     * The background is applied only when a TabView is built, so existing tabs are rebuilt.
     */
    public void setTabBackground(@Nullable Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "898b2b56039d0f82254216eb18f27305", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "898b2b56039d0f82254216eb18f27305", new Class[]{Drawable.class}, Void.TYPE);
        } else {
            this.tabBackground = drawable;
            rebuildTabs();
        }
    }

    /**
     * The gap is set as an icon margin only when the icon is first added, so fresh views are
     * needed.
     */
    public void setTabIconInternal(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "255f97410e1eca6045adf08488aa4b5c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "255f97410e1eca6045adf08488aa4b5c", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.tabIconInternal = i;
            rebuildTabs();
        }
    }

    /**
     * updateContent adds children only when they are not yet attached, so an existing view would
     * keep its old order; rebuilding gives views laid out for the new mode.
     */
    public void setTabIconMode(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "0ae6c20a385df620727de1c30c92662e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "0ae6c20a385df620727de1c30c92662e", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.tabIconMode = i;
            rebuildTabs();
        }
    }

    /**
     * Unlike the style setters above, indicator settings go straight to the strip and need no
     * rebuild.
     */
    public void setTabIndicatorColor(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "61eb1319bb94b61a140a83737c4342d7", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "61eb1319bb94b61a140a83737c4342d7", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.tabIndicatorColor = i;
        // Sets the paint colour immediately, even while mode 2 has the indicator hidden for a
        // popup-only tab.
        this.tabStrip.setIndicatorColor(this.tabIndicatorColor);
    }

    public void setTabIndicatorHeight(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "8176f841017cf4abf7f162e41cce8b62", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "8176f841017cf4abf7f162e41cce8b62", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // TabStrip.draw reads this field for the bar's thickness; the strip call changes the
        // paint's stroke width and schedules a redraw.
        this.tabIndicatorHeight = i;
        this.tabStrip.setIndicatorHeight(this.tabIndicatorHeight);
    }

    public void setTabIndicatorMode(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "fdc9e94af5aa86e53fe42b4779517869", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "fdc9e94af5aa86e53fe42b4779517869", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // TabStrip.setIndicatorMode only schedules a redraw; draw reads the mode back from this
        // field.
        this.tabIndicatorMode = i;
        this.tabStrip.setIndicatorMode(this.tabIndicatorMode);
    }

    public void setTabIndicatorVisible(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e1986f55665734c4d484e77ef8858a2e", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e1986f55665734c4d484e77ef8858a2e", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // This flag gates all indicator and divider drawing in TabStrip.draw; the strip call also
        // sets the paint to the indicator colour or to transparent.
        this.tabIndicatorVisible = z;
        this.tabStrip.setIndicatorVisiable(this.tabIndicatorVisible);
    }

    public void setTabIndicatorWidth(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a85c2a0e4bebc3787daa105aaa1c7b9d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a85c2a0e4bebc3787daa105aaa1c7b9d", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Stored for later selections and also handed to the strip now; for -2 or -1 the strip
        // reads the selected tab view's full or content width.
        this.tabIndicatorWidth = i;
        this.tabStrip.setIndicatorWidth(this.tabIndicatorWidth);
    }

    /**
     * TabView.onMeasure reads the bound; rebuilding gives fresh views that are measured with it.
     */
    public void setTabMaxWidth(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "fcd7d9ac6be13e5267d77353f3bda127", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "fcd7d9ac6be13e5267d77353f3bda127", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.tabMaxWidth = i;
            rebuildTabs();
        }
    }

    public void setTabMinWidth(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1293acdc8a94695f46f451dc1f3b5b4b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1293acdc8a94695f46f451dc1f3b5b4b", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.tabMinWidth = i;
            rebuildTabs();
        }
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it re-adds tabStrip as the only child:
     * modes 0 and 2 fill the width, while mode 1 wraps its content so it can grow past the view
     * and scroll. The popup button shows only in mode 2, which also sets up the popup window
     * before the rebuild so visibleTabCount is ready when setTabs decides which tabs go into the
     * strip.
     */
    public void setTabMode(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "030f6529291f10530afb82a6c02a27fd", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "030f6529291f10530afb82a6c02a27fd", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.tabMode != i) {
            this.tabMode = i;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "607aa06abed8be40407b4f0a41bc0ae5", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "607aa06abed8be40407b4f0a41bc0ae5", new Class[0], Void.TYPE);
            } else {
                switch (this.tabMode) {
                    case 0:
                        removeAllViews();
                        // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
                        addView(this.tabStrip, -1, -1);
                        this.tabStrip.setPopBtnVisiable(false);
                        setHorizontalScrollBarEnabled(false);
                        break;
                    case 1:
                        removeAllViews();
                        // A wrap-content width lets the strip grow past the viewport, which is
                        // what makes mode 1 scroll.
                        addView(this.tabStrip, -2, -1);
                        this.tabStrip.setPopBtnVisiable(false);
                        // Only the scrolling mode shows a horizontal scroll bar.
                        setHorizontalScrollBarEnabled(true);
                        break;
                    case 2:
                        removeAllViews();
                        addView(this.tabStrip, -1, -1);
                        this.tabStrip.setPopBtnVisiable(true);
                        setHorizontalScrollBarEnabled(false);
                        setupPopupWindow();
                        break;
                }
            }
            // The rebuild gives each tab the layout params of the new mode.
            rebuildTabs();
        }
    }

    public void setTabPopupWindowBackgroundDrawable(@Nullable Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "bc6c9f20255a672140ca031fa06d3856", 4611686018427387904L, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "bc6c9f20255a672140ca031fa06d3856", new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        // setupPopupWindow creates the popup even outside mode 2 and applies the new background to
        // it.
        this.tabPopupWindowBackgroundDrawable = drawable;
        setupPopupWindow();
        rebuildTabs();
    }

    public void setTabPopupWindowColumnNum(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "62e9d0eea13f3932ba87ace653beb42e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "62e9d0eea13f3932ba87ace653beb42e", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // setupPopupWindow derives visibleTabCount from the new column count, so the rebuild moves
        // tabs between the strip and the popup.
        this.tabPopupWindowColumnNum = i;
        setupPopupWindow();
        rebuildTabs();
    }

    public void setTabPopupWindowColumnWidth(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "525f11868f981be22921ae4f7d286f06", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "525f11868f981be22921ae4f7d286f06", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // With automatic columns, the new width changes both visibleTabCount and the strip tab
        // width that createTabLayoutParams hands out.
        this.tabPopupWindowColumnWidth = i;
        setupPopupWindow();
        rebuildTabs();
    }

    public void setTabPopupWindowHeight(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "511f61c975313c82387dbcfa094a9264", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "511f61c975313c82387dbcfa094a9264", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.tabPopupWindowHeight = i;
            rebuildTabs();
        }
    }

    public void setTabPopupWindowRowHeight(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "768a500cd9c667b33556fca5ff6b2da7", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "768a500cd9c667b33556fca5ff6b2da7", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The adapter reads this height in getView; the rebuild refreshes the adapter through
            // notifyTabsChanged.
            this.tabPopupWindowRowHeight = i;
            rebuildTabs();
        }
    }

    public void setTabTextColors(@Nullable ColorStateList colorStateList) {
        if (PatchProxy.isSupport(new Object[]{colorStateList}, this, changeQuickRedirect, false, "18b7bdd5d85c646d7fa429f2f911a6af", 4611686018427387904L, new Class[]{ColorStateList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{colorStateList}, this, changeQuickRedirect, false, "18b7bdd5d85c646d7fa429f2f911a6af", new Class[]{ColorStateList.class}, Void.TYPE);
        } else {
            // Text colours are copied onto text views only when they are built, hence the rebuild.
            this.tabTextColors = colorStateList;
            rebuildTabs();
        }
    }

    public void setTabTextSize(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "145bc53d5a1100e58bae516205f58418", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "145bc53d5a1100e58bae516205f58418", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.tabTextSize = i;
            rebuildTabs();
        }
    }

    /**
     * Replaces the tab list with the given one (null means empty) and builds views. In modes 0 and
     * 1 every tab gets a strip view; in mode 2 only the first visibleTabCount tabs do, and the
     * popup adapter serves the rest. Other mode values add no views. selectedPosition is not reset
     * here, so it may point past a shorter list.
     */
    public void setTabs(@Nullable List<Tab> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "0d4a95e0fb196b1eb71d2fb17c66306e", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "0d4a95e0fb196b1eb71d2fb17c66306e", new Class[]{List.class}, Void.TYPE);
            return;
        }
        removeAllTabs();
        if (list != null) {
            // addAll copies the elements, so later changes to the caller's list do not affect this
            // layout; the Tab objects themselves are shared.
            this.tabs.addAll(list);
        }
        for (int i = 0; i < this.tabs.size(); i++) {
            Tab tab = this.tabs.get(i);
            if (PatchProxy.isSupport(new Object[]{tab, new Integer(i)}, this, changeQuickRedirect, false, "b8a82301c4cd76e6d627ae1a34d66f2c", 4611686018427387904L, new Class[]{Tab.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tab, new Integer(i)}, this, changeQuickRedirect, false, "b8a82301c4cd76e6d627ae1a34d66f2c", new Class[]{Tab.class, Integer.TYPE}, Void.TYPE);
            } else {
                switch (this.tabMode) {
                    case 0:
                    case 1:
                        addTabView(tab);
                        break;
                    case 2:
                        // The remaining tabs are shown in the popup window.
                        if (i < this.visibleTabCount) {
                            addTabView(tab);
                            break;
                        }
                        break;
                }
            }
        }
        // The popup adapter's count depends on the tab list's size, so it must refresh after the
        // list is filled.
        this.tabStrip.notifyTabsChanged();
    }

    /**
     * Links both directions: a pager swipe that settles drives selectTab, and tab selection sets
     * the pager's current item. Returns without linking when the pager has no adapter yet, so call
     * this after setting the adapter. Both listeners hold weak references.
     */
    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        if (PatchProxy.isSupport(new Object[]{viewPager}, this, changeQuickRedirect, false, "ec52632e71ca17b0f2b0c0d359f2fdfa", 4611686018427387904L, new Class[]{ViewPager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewPager}, this, changeQuickRedirect, false, "ec52632e71ca17b0f2b0c0d359f2fdfa", new Class[]{ViewPager.class}, Void.TYPE);
        } else {
            if (viewPager.getAdapter() == null) {
                return;
            }
            // Each call adds another page listener rather than replacing the earlier one.
            viewPager.addOnPageChangeListener(new MtTabLayoutOnPageChangeListener(this));
            setOnTabSelectionListener(new ViewPagerTabSelectionListener(viewPager));
        }
    }

    protected MtTabLayout() {
        super(null);
    }

    public interface OnTabSelectionListener2 {
    }

    /**
     * Receives the selected tab and its index in getTabs() after the selected states and indicator
     * have been updated.
     */
    public interface OnTabSelectionListener {
        void onTabSelected(Tab tab, int i);
    }

    /**
     * Moves a ViewPager to the chosen tab's index, so tab and page indexes must match. The weak
     * reference keeps this listener from holding the pager alive; once the pager is collected,
     * selections are ignored.
     */
    public static final class ViewPagerTabSelectionListener implements OnTabSelectionListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<ViewPager> viewPagerRef;

        public ViewPagerTabSelectionListener(ViewPager viewPager) {
            if (PatchProxy.isSupport(new Object[]{viewPager}, this, changeQuickRedirect, false, "64259b472726a2d4859e58e290fffda1", 4611686018427387904L, new Class[]{ViewPager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{viewPager}, this, changeQuickRedirect, false, "64259b472726a2d4859e58e290fffda1", new Class[]{ViewPager.class}, Void.TYPE);
            } else {
                this.viewPagerRef = new WeakReference<>(viewPager);
            }
        }

        @Override
        public final void onTabSelected(Tab tab, int i) {
            if (PatchProxy.isSupport(new Object[]{tab, new Integer(i)}, this, changeQuickRedirect, false, "e158edaae5b1cd1ca77ef8e42628c23f", 4611686018427387904L, new Class[]{Tab.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tab, new Integer(i)}, this, changeQuickRedirect, false, "e158edaae5b1cd1ca77ef8e42628c23f", new Class[]{Tab.class, Integer.TYPE}, Void.TYPE);
            } else if (this.viewPagerRef == null || this.viewPagerRef.get() == null) {
            } else {
                // setCurrentItem triggers onPageSelected, but that listener acts only when the
                // previous scroll state was a drag, so a selection that starts from the tabs is
                // normally not sent back.
                this.viewPagerRef.get().setCurrentItem(i);
            }
        }
    }

    /**
     * Feeds ViewPager page changes back into the tab layout. It remembers the last two scroll
     * states so it can tell a user swipe from a programmatic page change.
     */
    public static class MtTabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<MtTabLayout> layoutRef;
        /**
         * ViewPager scroll states: 0 idle, 1 dragging, 2 settling.
         */
        private int previousScrollState;
        private int scrollState;
        private int pendingPosition;

        public MtTabLayoutOnPageChangeListener(MtTabLayout mtTabLayout) {
            if (PatchProxy.isSupport(new Object[]{mtTabLayout}, this, changeQuickRedirect, false, "978de1e01d610fcab5ea43d81bbd92f8", 4611686018427387904L, new Class[]{MtTabLayout.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mtTabLayout}, this, changeQuickRedirect, false, "978de1e01d610fcab5ea43d81bbd92f8", new Class[]{MtTabLayout.class}, Void.TYPE);
                return;
            }
            this.pendingPosition = -1;
            this.layoutRef = new WeakReference<>(mtTabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // Shifting first keeps the pair holding the two most recent states.
            this.previousScrollState = this.scrollState;
            this.scrollState = i;
        }

        /**
         * The indicator does not follow the drag offset; it moves only when a page is selected.
         */
        @Override
        public void onPageScrolled(int i, float f, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a1e3c278d190dcf02bc823055a05e400", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a1e3c278d190dcf02bc823055a05e400", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // Nothing happens once the tab layout has been collected.
            if (this.layoutRef == null || this.layoutRef.get() == null) {
                return;
            }
            MtTabLayout mtTabLayout = this.layoutRef.get();
            // Only follow page changes made by a drag followed by settling.
            if (this.previousScrollState == 1 && this.scrollState == 2) {
                // Passes 2 as the second argument; the primary listener then sets the same item on
                // the pager, which is already showing it.
                mtTabLayout.selectTab(i, 2);
            }
        }
    }

    /**
     * Holds the tab container and popup button and draws the indicator bar over its children after
     * the normal draw. A 0-to-1 animator runs each move over 300 ms; every frame stores the
     * fraction and invalidates, and draw interpolates between the from and to tab edges. Style
     * values such as colour, height and visibility are read from owner.
     */
    private final class TabStrip extends LinearLayout {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The outer layout, whose fields the strip reads for indicator visibility, colour, height,
         * mode, dividers and the tab list.
         */
        public MtTabLayout owner;
        LinearLayout tabContainer;
        private ImageView popupButton;
        private ValueAnimator indicatorAnimator;
        private Paint indicatorPaint;
        private Paint dividerPaint;
        /**
         * Last drawn indicator edges; the divider is drawn to the left and right of them.
         */
        private int indicatorLeft;
        private int indicatorRight;
        /**
         * Width rule from the last animateToTab or setIndicatorWidth: -2, -1 or a positive pixel
         * width.
         */
        private int indicatorWidth;
        /**
         * Edges of the bar under the from and to tabs, recomputed on each draw; a side whose view
         * is null keeps its previous values.
         */
        private int fromLeft;
        private int toLeft;
        private int fromRight;
        private int toRight;
        /**
         * Container indexes the move runs between; when an animation ends, fromPosition catches up
         * to toPosition.
         */
        private int fromPosition;
        private int toPosition;
        private View fromView;
        private View toView;
        /**
         * Progress from 0 to 1 of the current move, written by the animator's update listener.
         */
        private float animationFraction;

        public static float setAnimationFraction(TabStrip tabStrip, float f) {
            tabStrip.animationFraction = f;
            return f;
        }

        public static int setFromPosition(TabStrip tabStrip, int i) {
            tabStrip.fromPosition = i;
            return i;
        }

        public static LinearLayout getTabContainer(TabStrip tabStrip) {
            return tabStrip.tabContainer;
        }

        public static int getToPosition(TabStrip tabStrip) {
            return tabStrip.toPosition;
        }

        /**
         * Builds the indicator animator once: 0 to 1 over 300 ms. Each update stores the fraction
         * and posts a redraw, and the end listener makes the target the new start so the next move
         * begins there.
         */
        private void initAnimator() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e61a3775824f9a658bdddcb9800c2ae", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e61a3775824f9a658bdddcb9800c2ae", new Class[0], Void.TYPE);
                return;
            }
            this.indicatorAnimator = new ValueAnimator();
            this.indicatorAnimator.setFloatValues(0.0f, 1.0f);
            this.indicatorAnimator.setDuration(300L);
            this.indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "0d1d894654d187b7b769ce198d3e8e07", 4611686018427387904L, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "0d1d894654d187b7b769ce198d3e8e07", new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else {
                        TabStrip.setAnimationFraction(TabStrip.this, valueAnimator.getAnimatedFraction());
                        // postInvalidateOnAnimation redraws on the next frame, which is when draw
                        // reads the new fraction.
                        ViewCompat.postInvalidateOnAnimation(TabStrip.this);
                    }
                }
            });
            this.indicatorAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, "17cccac558f8dfadbffabfde2aa077ac", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, "17cccac558f8dfadbffabfde2aa077ac", new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        // After the move, from equals to, so draw's equal-position branch keeps
                        // the bar on the target tab.
                        TabStrip.setFromPosition(TabStrip.this, TabStrip.getToPosition(TabStrip.this));
                    }
                }
            });
        }

        /**
         * Starts a move between fromPosition and toPosition using the current container children,
         * and returns when both indexes are outside the container. A running animation is ended
         * first so the new one starts from a finished state. It also runs after every layout, so
         * the bar is re-placed when tab views move.
         */
        private void animateIndicator() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be481fe7292230c7b3fab6166345b34d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be481fe7292230c7b3fab6166345b34d", new Class[0], Void.TYPE);
                return;
            }
            // The method continues when at least one index is valid; getChildAt gives null for the
            // other, and draw then keeps that side's previous edges.
            if ((this.fromPosition < 0 || this.fromPosition >= this.tabContainer.getChildCount()) && (this.toPosition < 0 || this.toPosition >= this.tabContainer.getChildCount())) {
                return;
            }
            if (this.indicatorAnimator == null) {
                initAnimator();
            }
            if (this.indicatorAnimator != null && this.indicatorAnimator.isRunning()) {
                // end() jumps to the final frame and calls onAnimationEnd at once, so fromPosition
                // is updated before the new run is set up.
                this.indicatorAnimator.end();
            }
            // If the animator is somehow still running, the new move is dropped.
            if (this.indicatorAnimator == null || this.indicatorAnimator.isRunning()) {
                return;
            }
            // Views are fetched at start, and draw reads their current bounds on every frame.
            this.fromView = this.tabContainer.getChildAt(this.fromPosition);
            this.toView = this.tabContainer.getChildAt(this.toPosition);
            this.indicatorAnimator.start();
        }

        /**
         * Refreshes the popup grid's adapter when a popup exists; strip views are not touched
         * here.
         */
        public final void notifyTabsChanged() {
            TabPopupWindow.TabPopupAdapter tabPopupAdapter;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e99dbbf8f7b156e9f7a7c6557283e75", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e99dbbf8f7b156e9f7a7c6557283e75", new Class[0], Void.TYPE);
                return;
            }
            // There is no popup before setupPopupWindow has run, so in modes 0 and 1 this is
            // usually skipped.
            if (MtTabLayout.getTabPopupWindow(this.owner) != null) {
                TabPopupWindow tabPopupWindow = MtTabLayout.getTabPopupWindow(this.owner);
                if (PatchProxy.isSupport(new Object[0], tabPopupWindow, TabPopupWindow.changeQuickRedirect, false, "5ac1fb4970388af79b7bf539964cce04", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], tabPopupWindow, TabPopupWindow.changeQuickRedirect, false, "5ac1fb4970388af79b7bf539964cce04", new Class[0], Void.TYPE);
                    return;
                }
                tabPopupAdapter = tabPopupWindow.adapter;
                if (tabPopupAdapter != null) {
                    tabPopupWindow.adapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Starts an indicator move from tab i to tab i2 with width rule i3. Both indexes must be
         * container children, so a target outside the strip leaves the bar where it was. As in
         * animateIndicator, a running move is ended first.
         */
        public final void animateToTab(int i, int i2, int i3) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "7bb0404e57cec89edafbb01c2924be42", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, "7bb0404e57cec89edafbb01c2924be42", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (i < 0 || i >= this.tabContainer.getChildCount() || i2 < 0 || i2 >= this.tabContainer.getChildCount()) {
                return;
            }
            if (this.indicatorAnimator == null) {
                initAnimator();
            }
            if (this.indicatorAnimator != null && this.indicatorAnimator.isRunning()) {
                this.indicatorAnimator.end();
            }
            if (this.indicatorAnimator == null || this.indicatorAnimator.isRunning()) {
                return;
            }
            // fromPosition is set here too, so the move starts at the caller's old tab rather than
            // wherever the last animation ended.
            this.fromPosition = i;
            this.toPosition = i2;
            this.indicatorWidth = i3;
            animateIndicator();
        }

        /**
         * Appends at the end, so container order follows the order in which setTabs calls
         * addTabView.
         */
        public final void addTabViewToContainer(@Nullable View view, @Nullable LinearLayout.LayoutParams layoutParams) {
            if (PatchProxy.isSupport(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, "aaf662232083c3aebd33b21cff3a46ba", 4611686018427387904L, new Class[]{View.class, LinearLayout.LayoutParams.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, "aaf662232083c3aebd33b21cff3a46ba", new Class[]{View.class, LinearLayout.LayoutParams.class}, Void.TYPE);
            } else {
                this.tabContainer.addView(view, layoutParams);
            }
        }

        /**
         * Draws the children first, then the indicator on top. With two TabViews the bar width
         * follows the rule: -2 uses each view's full width, -1 the wider of its text and icon, a
         * positive value that size. With exactly one TabView both sides use the stored rule value
         * as is. With custom views, a positive Tab.width is used, otherwise the view width. The
         * bar is centred in each view and moved toward the target by animationFraction.
         */
        @Override
        public final void draw(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "0080054e0cbbad8e22063d2b807b4253", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "0080054e0cbbad8e22063d2b807b4253", new Class[]{Canvas.class}, Void.TYPE);
                return;
            }
            super.draw(canvas);
            // All drawing here, divider included, depends on the outer indicator-visible flag.
            if (MtTabLayout.getTabIndicatorVisibleOf(this.owner)) {
                int i = 0;
                int i2 = 0;
                // fromView and toView are null before the first animation; instanceof is false for
                // null, so that case takes the custom-view branch.
                if ((this.fromView instanceof TabView) && (this.toView instanceof TabView)) {
                    switch (this.indicatorWidth) {
                        case -2:
                            if (this.fromView != null) {
                                i = this.fromView.getWidth();
                            }
                            if (this.toView != null) {
                                i2 = this.toView.getWidth();
                                break;
                            }
                            break;
                        case -1:
                            if (this.fromView != null) {
                                i = ((TabView) this.fromView).getContentWidth();
                            }
                            if (this.toView != null) {
                                i2 = ((TabView) this.toView).getContentWidth();
                                break;
                            }
                            break;
                        default:
                            if (this.indicatorWidth > 0) {
                                i2 = this.indicatorWidth;
                                i = this.indicatorWidth;
                                break;
                            }
                            break;
                    }
                } else if ((this.fromView instanceof TabView) || (this.toView instanceof TabView)) {
                    i = this.indicatorWidth;
                    i2 = this.indicatorWidth;
                } else {
                    // For custom views, a positive Tab.width sets the bar width; 0 or less falls
                    // back to the view's own width.
                    if (this.fromPosition >= 0 && this.fromPosition < MtTabLayout.getTabList(this.owner).size() && ((Tab) MtTabLayout.getTabList(this.owner).get(this.fromPosition)).width > 0) {
                        i = ((Tab) MtTabLayout.getTabList(this.owner).get(this.fromPosition)).width;
                    } else if (this.fromView != null) {
                        i = this.fromView.getWidth();
                    }
                    if (this.toPosition >= 0 && this.toPosition < MtTabLayout.getTabList(this.owner).size() && ((Tab) MtTabLayout.getTabList(this.owner).get(this.toPosition)).width > 0) {
                        i2 = ((Tab) MtTabLayout.getTabList(this.owner).get(this.toPosition)).width;
                    } else if (this.toView != null) {
                        i2 = this.toView.getWidth();
                    }
                }
                // Centres the bar in the tab: a 200-pixel tab at left 100 with an 80-pixel bar
                // gives left 160 and right 240. A bar at least as wide as the tab is cut to the
                // tab's own edges.
                if (this.fromView != null) {
                    if (this.fromView.getWidth() > i) {
                        this.fromLeft = this.fromView.getLeft() + ((this.fromView.getWidth() - i) / 2);
                        this.fromRight = this.fromView.getRight() - ((this.fromView.getWidth() - i) / 2);
                    } else {
                        this.fromLeft = this.fromView.getLeft();
                        this.fromRight = this.fromView.getRight();
                    }
                }
                if (this.toView != null) {
                    if (this.toView.getWidth() > i2) {
                        this.toLeft = this.toView.getLeft() + ((this.toView.getWidth() - i2) / 2);
                        this.toRight = this.toView.getRight() - ((this.toView.getWidth() - i2) / 2);
                    } else {
                        this.toLeft = this.toView.getLeft();
                        this.toRight = this.toView.getRight();
                    }
                }
                // Interpolate the indicator edges between the two tabs by the animation progress.
                int abs = (int) (Math.abs(this.fromLeft - this.toLeft) * this.animationFraction);
                int abs2 = (int) (Math.abs(this.fromRight - this.toRight) * this.animationFraction);
                // i2 and i are reused here as left and right edges. Moving right adds the distance
                // and moving left subtracts it: from 160..240 toward 400..480 at fraction 0.5
                // gives 280..360. When from and to are equal, the bar sits on the target's edges.
                if (this.toPosition > this.fromPosition) {
                    i2 = this.fromLeft + abs;
                    i = this.fromRight + abs2;
                } else if (this.toPosition < this.fromPosition) {
                    i2 = this.fromLeft - abs;
                    i = this.fromRight - abs2;
                } else {
                    i2 = this.toLeft;
                    i = this.toRight;
                }
                this.indicatorLeft = i2;
                this.indicatorRight = i;
                // Nothing is drawn when the left edge is negative or the bar has no width.
                if (this.indicatorLeft >= 0 && this.indicatorRight > this.indicatorLeft) {
                    // The default is the bottom edge; mode 0 moves the bar to getTop(), the
                    // strip's top in its parent's coordinates.
                    float height = getHeight() - MtTabLayout.getTabIndicatorHeightOf(this.owner);
                    switch (MtTabLayout.getTabIndicatorModeOf(this.owner)) {
                        case 0:
                            height = getTop();
                            break;
                        case 1:
                            height = getHeight() - MtTabLayout.getTabIndicatorHeightOf(this.owner);
                            break;
                    }
                    canvas.drawRect(this.indicatorLeft, height, this.indicatorRight, height + MtTabLayout.getTabIndicatorHeightOf(this.owner), this.indicatorPaint);
                }
                // The divider runs along the bottom from the strip's left edge to the bar and from
                // the bar to the right edge, leaving a gap under the indicator.
                if (MtTabLayout.isTabDividerVisible(this.owner)) {
                    canvas.drawRect(getLeft(), getBottom() - MtTabLayout.getTabDividerHeight(this.owner), this.indicatorLeft, getBottom(), this.dividerPaint);
                    canvas.drawRect(this.indicatorRight, getBottom() - MtTabLayout.getTabDividerHeight(this.owner), getRight(), getBottom(), this.dividerPaint);
                }
            }
        }

        public final ValueAnimator getTabIndicatorAnimator() {
            return this.indicatorAnimator;
        }

        /**
         * Counts views in the strip container; in mode 2 this is at most visibleTabCount and can
         * be smaller than the tab count.
         */
        public final int getTabViewsCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f73216a0113476987e27df655b142f71", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f73216a0113476987e27df655b142f71", new Class[0], Integer.TYPE)).intValue();
            }
            return this.tabContainer.getChildCount();
        }

        /**
         * Re-runs the indicator animation after layout so it uses the new child bounds, for
         * example after a rebuild.
         */
        @Override
        public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
            if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "cb27ab7f19c8086d2e36dcd22b128153", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, this, changeQuickRedirect, false, "cb27ab7f19c8086d2e36dcd22b128153", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onLayout(z, i, i2, i3, i4);
            animateIndicator();
        }

        /**
         * Sets the paint at once; the colour itself is kept in the outer tabIndicatorColor field.
         */
        public final void setIndicatorColor(@ColorInt int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "c7b9104ed253445aad39ab74adcb64d1", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "c7b9104ed253445aad39ab74adcb64d1", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            this.indicatorPaint.setColor(i);
            ViewCompat.postInvalidateOnAnimation(this);
        }

        public final void setIndicatorHeight(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "89256e088f23a1c76082ff18d666ace3", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "89256e088f23a1c76082ff18d666ace3", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            this.indicatorPaint.setStrokeWidth(i);
            ViewCompat.postInvalidateOnAnimation(this);
        }

        /**
         * The argument is not stored; draw reads the mode from the owner, so a redraw is all this
         * needs.
         */
        public final void setIndicatorMode(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "cdac1fb1a768938a0f4e0ddc8d2c139f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "cdac1fb1a768938a0f4e0ddc8d2c139f", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        /**
         * Hiding paints with a transparent colour instead of skipping the draw. A later
         * setIndicatorColor or setTabIndicatorColor makes it visible again.
         */
        public final void setIndicatorVisiable(boolean z) {
            if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6a8e255b14cc4229e17c311eb042029f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6a8e255b14cc4229e17c311eb042029f", new Class[]{Boolean.TYPE}, Void.TYPE);
            } else if (z) {
                // The colour is read from the outer field, so it matches the latest
                // setTabIndicatorColor.
                this.indicatorPaint.setColor(MtTabLayout.getTabIndicatorColorOf(this.owner));
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                this.indicatorPaint.setColor(Color.TRANSPARENT);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        /**
         * Resolves the rule to a pixel width where it can and restarts the indicator move. -2 and
         * -1 take the selected tab view's full or content width, but only when the selection is
         * after the first tab and within the list. Positive values are stored as given; 0 and
         * other negatives keep the old width.
         */
        public final void setIndicatorWidth(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "ce198658f8ceafdcf5bdd17d2ca1fc3d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "ce198658f8ceafdcf5bdd17d2ca1fc3d", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            switch (i) {
                case -2:
                    if (MtTabLayout.getSelectedPosition(this.owner) > 0 && MtTabLayout.getSelectedPosition(this.owner) < MtTabLayout.getTabList(this.owner).size()) {
                        this.indicatorWidth = Tab.getTabView((Tab) MtTabLayout.getTabList(this.owner).get(MtTabLayout.getSelectedPosition(this.owner))).getWidth();
                        break;
                    }
                    break;
                case -1:
                    if (MtTabLayout.getSelectedPosition(this.owner) > 0 && MtTabLayout.getSelectedPosition(this.owner) < MtTabLayout.getTabList(this.owner).size()) {
                        this.indicatorWidth = Tab.getTabView((Tab) MtTabLayout.getTabList(this.owner).get(MtTabLayout.getSelectedPosition(this.owner))).getContentWidth();
                        break;
                    }
                    break;
                default:
                    if (i > 0) {
                        this.indicatorWidth = i;
                        break;
                    }
                    break;
            }
            // Replays the current move so draw picks up the new width.
            animateIndicator();
        }

        /**
         * Hides with GONE, so a hidden button takes no space in the strip.
         */
        public final void setPopBtnVisiable(boolean z) {
            if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9693cee4944dfecfe348e74e3e31b304", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9693cee4944dfecfe348e74e3e31b304", new Class[]{Boolean.TYPE}, Void.TYPE);
            } else if (z) {
                this.popupButton.setVisibility(View.VISIBLE);
            } else {
                this.popupButton.setVisibility(View.GONE);
            }
        }

        protected TabStrip() {
            super(null);
        }
    }

    /**
     * Popup holding a GridView of the tabs that do not fit in the strip in mode 2; choosing an
     * item selects that tab and dismisses the popup.
     */
    private class TabPopupWindow extends PopupWindow {
        public static ChangeQuickRedirect changeQuickRedirect;
        TabPopupAdapter adapter;
        GridView gridView;

        private TabPopupWindow(Context context) {
            if (PatchProxy.isSupport(new Object[]{MtTabLayout.this, context}, this, changeQuickRedirect, false, "a8af17b249bad125c7b927897e22d1cd", 4611686018427387904L, new Class[]{MtTabLayout.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{MtTabLayout.this, context}, this, changeQuickRedirect, false, "a8af17b249bad125c7b927897e22d1cd", new Class[]{MtTabLayout.class, Context.class}, Void.TYPE);
                return;
            }
            // The grid is the popup's whole content; its items come from the outer tab list
            // through the adapter.
            this.gridView = new GridView(context);
            // Not focusable and not outside-touchable, so touches outside the popup reach the
            // views below instead of closing it.
            setFocusable(false);
            setOutsideTouchable(false);
            this.adapter = new TabPopupAdapter();
            this.gridView.setAdapter(this.adapter);
            setContentView(this.gridView);
            // Scrolls the grid to the current selection when it lies in the popup part; popup
            // index = selectedPosition - visibleTabCount, so 7 - 4 gives item 3.
            if (MtTabLayout.getSelectedPosition(MtTabLayout.this) - MtTabLayout.getVisibleTabCount(MtTabLayout.this) >= 0) {
                this.gridView.setSelection(MtTabLayout.getSelectedPosition(MtTabLayout.this) - MtTabLayout.getVisibleTabCount(MtTabLayout.this));
            }
        }

        public static GridView getGridView(TabPopupWindow tabPopupWindow) {
            return tabPopupWindow.gridView;
        }

        /**
         * A positive value gives fixed columns; -1 (GridView.AUTO_FIT) fits columns of the
         * configured column width.
         */
        public final void setColumnCount(int i) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "b300b50776a0632330d6812d02acab61", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "b300b50776a0632330d6812d02acab61", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                this.gridView.setNumColumns(i);
            }
        }

        /**
         * Maps grid positions to the tabs after the strip ones: position p shows
         * tabs[visibleTabCount + p].
         */
        private final class TabPopupAdapter extends BaseAdapter {
            public static ChangeQuickRedirect changeQuickRedirect;

            private TabPopupAdapter() {
                if (PatchProxy.isSupport(new Object[]{TabPopupWindow.this}, this, changeQuickRedirect, false, "ec7d04af495b79f4147844378d6ea988", 4611686018427387904L, new Class[]{TabPopupWindow.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{TabPopupWindow.this}, this, changeQuickRedirect, false, "ec7d04af495b79f4147844378d6ea988", new Class[]{TabPopupWindow.class}, Void.TYPE);
                }
            }

            @Override
            public final int getCount() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b43913470f3bda1310e2b9aa2de5db1", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b43913470f3bda1310e2b9aa2de5db1", new Class[0], Integer.TYPE)).intValue();
                }
                // Only mode 2 has popup items. With 10 tabs and 4 visible the grid shows 6; with
                // fewer tabs than visibleTabCount it shows none.
                if (MtTabLayout.getTabList(MtTabLayout.this) != null && MtTabLayout.getTabList(MtTabLayout.this).size() >= MtTabLayout.getVisibleTabCount(MtTabLayout.this) && MtTabLayout.getTabModeOf(MtTabLayout.this) == 2) {
                    return MtTabLayout.getTabList(MtTabLayout.this).size() - MtTabLayout.getVisibleTabCount(MtTabLayout.this);
                }
                return 0;
            }

            @Override
            public final Object getItem(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "23d768d450b7820cb87ace94d56828af", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "23d768d450b7820cb87ace94d56828af", new Class[]{Integer.TYPE}, Object.class);
                }
                // Ids outside the list give null, which getView then returns as the item view.
                int itemId = (int) getItemId(i);
                if (itemId < 0 || itemId >= MtTabLayout.getTabList(MtTabLayout.this).size()) {
                    return null;
                }
                return MtTabLayout.getTabList(MtTabLayout.this).get(itemId);
            }

            // Popup items continue after the tabs shown in the strip.
            @Override
            public final long getItemId(int i) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1aaabaeaf2f498e7c49eb2320576b998", 4611686018427387904L, new Class[]{Integer.TYPE}, Long.TYPE)) {
                    return ((Long) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1aaabaeaf2f498e7c49eb2320576b998", new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
                }
                // Position 2 with 4 strip tabs gives id 6, which is both the list index and the
                // index later passed to selectTab.
                return MtTabLayout.getVisibleTabCount(MtTabLayout.this) + i;
            }

            @Override
            public final View getView(final int i, View view, ViewGroup viewGroup) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "9eeb144aac175423e5d94c4bb53f00d3", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect, false, "9eeb144aac175423e5d94c4bb53f00d3", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
                }
                // The item is selected when its list index equals the current selection.
                boolean z = getItemId(i) == ((long) MtTabLayout.getSelectedPosition(MtTabLayout.this));
                Tab tab = (Tab) getItem(i);
                if (tab == null) {
                    return null;
                }
                // Grid views are recycled, so the tab is not linked to one; the selected state is
                // instead applied here on each refresh that notifyTabsChanged triggers.
                Tab.setTabView(tab, null);
                if (view == null) {
                    // A recycled view is cast to TabView, which holds because this adapter is the
                    // only source of views for the grid.
                    view = new TabView(MtTabLayout.this.getContext());
                }
                ((TabView) view).updateContent(tab.text, tab.icon);
                ((TabView) view).setSelected(z);
                // Each item fills its column's width and gets the configured row height.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                layoutParams.height = MtTabLayout.getTabPopupWindowRowHeight(MtTabLayout.this);
                view.setLayoutParams(layoutParams);
                view.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onClick(View view2) {
                        if (PatchProxy.isSupport(new Object[]{view2}, this, changeQuickRedirect, false, "7253a3e9858d03a6d7fe8d61bd807635", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view2}, this, changeQuickRedirect, false, "7253a3e9858d03a6d7fe8d61bd807635", new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Selects by list index, marks the clicked item in the grid, then closes
                        // the popup.
                        MtTabLayout.this.selectTab((int) TabPopupAdapter.this.getItemId(i), 1);
                        TabPopupWindow.getGridView(TabPopupWindow.this).requestFocus();
                        TabPopupWindow.getGridView(TabPopupWindow.this).setSelection(i);
                        TabPopupWindow.this.dismiss();
                    }
                });
                return view;
            }
        }
    }

    /**
     * Model for one tab; callers set its package-level fields directly. customView replaces the
     * default TabView, fixedWidth sets the width in mode 1 and weight the share in mode 0. tabView
     * is the generated view and is managed by the layout.
     */
    public static class Tab {
        public static ChangeQuickRedirect changeQuickRedirect;
        View customView;
        int fixedWidth;
        Drawable icon;
        CharSequence text;
        private TabView tabView;
        /**
         * Bar width over a custom view in TabStrip.draw; 0 or less means the view's own width.
         */
        int width;
        float weight;

        public Tab() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a450b0906e3ceddf9e67abd3b0cc48ef", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a450b0906e3ceddf9e67abd3b0cc48ef", new Class[0], Void.TYPE);
            }
        }

        public static TabView getTabView(Tab tab) {
            return tab.tabView;
        }

        public static void setTabView(Tab tab, TabView tabView) {
            tab.tabView = tabView;
        }

        public static View getCustomView(Tab tab) {
            return tab.customView;
        }

        public static CharSequence getText(Tab tab) {
            return tab.text;
        }

        public static Drawable getIcon(Tab tab) {
            return tab.icon;
        }
    }

    /**
     * Default tab view: a LinearLayout that creates its text and icon children on demand and
     * arranges them by the icon mode.
     */
    private final class TabView extends LinearLayout {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView textView;
        private ImageView iconView;

        private TabView(Context context) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{MtTabLayout.this, context}, this, changeQuickRedirect, false, "b96ac4bda82c00884c9047866a41e458", 4611686018427387904L, new Class[]{MtTabLayout.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{MtTabLayout.this, context}, this, changeQuickRedirect, false, "b96ac4bda82c00884c9047866a41e458", new Class[]{MtTabLayout.class, Context.class}, Void.TYPE);
            } else {
                // Horizontal padding comes from the outer tab padding at construction; vertical
                // padding is zero.
                setPadding(MtTabLayout.getTabPaddingLeftOf(MtTabLayout.this), 0, MtTabLayout.getTabPaddingRightOf(MtTabLayout.this), 0);
            }
        }

        /**
         * Shows the given text and icon, hiding a child when its value is empty or null instead of
         * removing it. Children are added only when not yet attached, so calling again under a
         * different icon mode does not reorder them; that needs a new view.
         */
        public final void updateContent(CharSequence charSequence, Drawable drawable) {
            if (PatchProxy.isSupport(new Object[]{charSequence, drawable}, this, changeQuickRedirect, false, "24adc9427e9aa08e2733d36ab2957a71", 4611686018427387904L, new Class[]{CharSequence.class, Drawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{charSequence, drawable}, this, changeQuickRedirect, false, "24adc9427e9aa08e2733d36ab2957a71", new Class[]{CharSequence.class, Drawable.class}, Void.TYPE);
                return;
            }
            // Content is centred in the tab whatever the orientation.
            setGravity(Gravity.CENTER);
            if (TextUtils.isEmpty(charSequence)) {
                if (this.textView != null) {
                    this.textView.setVisibility(View.GONE);
                }
            } else {
                if (this.textView == null) {
                    this.textView = new TextView(getContext());
                    this.textView.setSingleLine(true);
                    this.textView.setEllipsize(TextUtils.TruncateAt.END);
                    // Gives the text view an id derived from a random UUID's hash.
                    this.textView.setId(UUID.randomUUID().hashCode());
                    this.textView.setGravity(Gravity.CENTER);
                }
                this.textView.setText(charSequence);
                this.textView.setVisibility(View.VISIBLE);
            }
            // The icon is scaled CENTER, so it keeps its own size and is not stretched.
            if (drawable != null) {
                if (this.iconView == null) {
                    this.iconView = new ImageView(getContext());
                }
                this.iconView.setImageDrawable(drawable);
                this.iconView.setScaleType(ImageView.ScaleType.CENTER);
                this.iconView.setVisibility(View.VISIBLE);
            } else if (this.iconView != null) {
                this.iconView.setVisibility(View.GONE);
            }
            // Background and text colours are applied only when set, so a null setting keeps the
            // view's defaults.
            if (MtTabLayout.getTabBackground(MtTabLayout.this) != null) {
                setBackgroundDrawable(MtTabLayout.getTabBackground(MtTabLayout.this));
            }
            if (this.textView != null && MtTabLayout.getTabTextColorsOf(MtTabLayout.this) != null) {
                this.textView.setTextColor(MtTabLayout.getTabTextColorsOf(MtTabLayout.this));
            }
            // Fresh params on each call; they only matter when a child is added below.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView textView2 = this.textView;
            ImageView imageView = this.iconView;
            // Icon mode: 0 icon above text, 1 icon below, 2 icon left, 3 icon right.
            switch (MtTabLayout.getTabIconModeOf(MtTabLayout.this)) {
                case 0:
                    setOrientation(LinearLayout.VERTICAL);
                    if (imageView != null && indexOfChild(imageView) < 0) {
                        // The icon's margin always faces the text: bottom when the icon is above,
                        // top when below, right when on the left, left when on the right.
                        layoutParams3.setMargins(0, 0, 0, MtTabLayout.getTabIconInternalOf(MtTabLayout.this));
                        addView(imageView, layoutParams3);
                    }
                    if (textView2 != null && indexOfChild(textView2) < 0) {
                        addView(textView2, layoutParams2);
                        return;
                    }
                    return;
                case 1:
                    setOrientation(LinearLayout.VERTICAL);
                    if (textView2 != null && indexOfChild(textView2) < 0) {
                        addView(textView2, layoutParams2);
                    }
                    if (imageView != null && indexOfChild(imageView) < 0) {
                        layoutParams3.setMargins(0, MtTabLayout.getTabIconInternalOf(MtTabLayout.this), 0, 0);
                        addView(imageView, layoutParams3);
                        return;
                    }
                    return;
                case 2:
                    setOrientation(LinearLayout.HORIZONTAL);
                    if (imageView != null && indexOfChild(imageView) < 0) {
                        layoutParams3.setMargins(0, 0, MtTabLayout.getTabIconInternalOf(MtTabLayout.this), 0);
                        addView(imageView, layoutParams3);
                    }
                    if (textView2 != null && indexOfChild(textView2) < 0) {
                        addView(textView2, layoutParams2);
                        return;
                    }
                    return;
                case 3:
                    setOrientation(LinearLayout.HORIZONTAL);
                    if (textView2 != null && indexOfChild(textView2) < 0) {
                        addView(textView2, layoutParams2);
                    }
                    if (imageView != null && indexOfChild(imageView) < 0) {
                        layoutParams3.setMargins(MtTabLayout.getTabIconInternalOf(MtTabLayout.this), 0, 0, 0);
                        addView(imageView, layoutParams3);
                    }
                    return;
                default:
                    return;
            }
        }

        /**
         * Width of the wider child: 120-pixel text with a 48-pixel icon gives 120. A missing child
         * counts as 0, and before layout both widths are 0.
         */
        public final int getContentWidth() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88fdf42dd1d2a2c8031b7bdb41f70a74", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88fdf42dd1d2a2c8031b7bdb41f70a74", new Class[0], Integer.TYPE)).intValue();
            }
            return Math.max(this.textView == null ? 0 : this.textView.getWidth(), this.iconView != null ? this.iconView.getWidth() : 0);
        }

        public final TextView getTextView() {
            return this.textView;
        }

        /**
         * Measures normally, then clamps the width between the min and max bounds and measures
         * again at the clamped width. A bound of 0 or less is off, and when both are set with min
         * greater than max nothing is clamped. With min 80 and max 200, a natural width of 240
         * becomes 200. The text view gets the same bounds, minus the icon width when the icon sits
         * beside it, so long text ellipsizes inside the tab.
         */
        @Override
        public final void onMeasure(int i, int i2) {
            if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "068efa9ddf5bfb9a949e740ac3ac4e1d", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "068efa9ddf5bfb9a949e740ac3ac4e1d", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onMeasure(i, i2);
            // Clamp the tab width between the configured minimum and maximum.
            if (MtTabLayout.getTabMinWidthOf(MtTabLayout.this) > 0 || MtTabLayout.getTabMaxWidthOf(MtTabLayout.this) > 0) {
                // Skips clamping when both bounds are set but min exceeds max, for example min 300
                // and max 200.
                if (MtTabLayout.getTabMinWidthOf(MtTabLayout.this) <= 0 || MtTabLayout.getTabMaxWidthOf(MtTabLayout.this) <= 0 || MtTabLayout.getTabMinWidthOf(MtTabLayout.this) <= MtTabLayout.getTabMaxWidthOf(MtTabLayout.this)) {
                    int measuredWidth = getMeasuredWidth();
                    int mode = View.MeasureSpec.getMode(i);
                    // Raise to the minimum first, then cap at the maximum: a natural width of 50
                    // with min 80 becomes 80.
                    if (MtTabLayout.getTabMinWidthOf(MtTabLayout.this) > 0 && measuredWidth < MtTabLayout.getTabMinWidthOf(MtTabLayout.this)) {
                        measuredWidth = MtTabLayout.getTabMinWidthOf(MtTabLayout.this);
                    }
                    if (MtTabLayout.getTabMaxWidthOf(MtTabLayout.this) > 0 && measuredWidth > MtTabLayout.getTabMaxWidthOf(MtTabLayout.this)) {
                        measuredWidth = MtTabLayout.getTabMaxWidthOf(MtTabLayout.this);
                    }
                    if (measuredWidth > 0) {
                        switch (MtTabLayout.getTabIconModeOf(MtTabLayout.this)) {
                            case 0:
                            case 1:
                                // In stacked layouts the icon does not share the text's row, so
                                // the text gets the full bounds.
                                if (this.textView != null) {
                                    if (MtTabLayout.getTabMaxWidthOf(MtTabLayout.this) > 0) {
                                        this.textView.setMaxWidth(MtTabLayout.getTabMaxWidthOf(MtTabLayout.this));
                                    }
                                    if (MtTabLayout.getTabMinWidthOf(MtTabLayout.this) > 0) {
                                        this.textView.setMinWidth(MtTabLayout.getTabMinWidthOf(MtTabLayout.this));
                                        break;
                                    }
                                }
                                break;
                            case 2:
                            case 3:
                                if (this.textView != null) {
                                    // With no measured icon beside it, the text gets the whole
                                    // bounds.
                                    if (this.iconView == null || this.iconView.getMeasuredWidth() <= 0) {
                                        if (MtTabLayout.getTabMaxWidthOf(MtTabLayout.this) > 0) {
                                            this.textView.setMaxWidth(MtTabLayout.getTabMaxWidthOf(MtTabLayout.this));
                                        }
                                        if (MtTabLayout.getTabMinWidthOf(MtTabLayout.this) > 0) {
                                            this.textView.setMinWidth(MtTabLayout.getTabMinWidthOf(MtTabLayout.this));
                                            break;
                                        }
                                    } else {
                                        // The icon sits beside the text, so its width is taken from the text limits.
                                        if (MtTabLayout.getTabMaxWidthOf(MtTabLayout.this) > 0) {
                                            // Max 200 with a 40-pixel icon caps the text at 160.
                                            this.textView.setMaxWidth(MtTabLayout.getTabMaxWidthOf(MtTabLayout.this) - this.iconView.getMeasuredWidth());
                                        }
                                        if (MtTabLayout.getTabMinWidthOf(MtTabLayout.this) > 0) {
                                            // Min 100 with a 40-pixel icon leaves the text at
                                            // least 60.
                                            this.textView.setMinWidth(MtTabLayout.getTabMinWidthOf(MtTabLayout.this) - this.iconView.getMeasuredWidth());
                                        }
                                    }
                                }
                                break;
                        }
                        // The second pass fixes the tab at the clamped width under the parent's
                        // width mode.
                        super.onMeasure(View.MeasureSpec.makeMeasureSpec(measuredWidth, mode), i2);
                    }
                }
            }
        }

        /**
         * Passes selection to the text and icon so their state-based colours and drawables change;
         * this override does not call super, so the TabView's own selected flag stays as it is.
         */
        @Override
        public final void setSelected(boolean z) {
            if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cf9098faf64c056432f41c2b825b1c28", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cf9098faf64c056432f41c2b825b1c28", new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (this.textView != null) {
                this.textView.setSelected(z);
            }
            if (this.iconView != null) {
                this.iconView.setSelected(z);
            }
        }
    }
}
