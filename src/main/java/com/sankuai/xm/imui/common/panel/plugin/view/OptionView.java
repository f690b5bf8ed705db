/*
 * Builds a vertical panel holding a pager of grid pages, a page indicator and an optional
 * horizontal tab bar. Subclasses supply the tab adapter and one ViewPagerAdapter per tab. The
 * constructor calls createTabBarAdapter first, then creates one pager adapter per tab item, or a
 * single one when there is no tab bar or it is empty, and shows the first. Clicking a tab puts the
 * pager adapter at that tab's index into the pager, records the selected position and re-evaluates
 * the indicator's visibility. The first tab clicks itself once its holder is created, so it starts
 * selected.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.netDisconnected;
import com.sankuai.xm.imui.common.view.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class OptionView extends LinearLayout {
    /**
     * Indexed by tab position: the tab click handler and getCurrentViewPagerAdapter both look up
     * the page adapter by that index.
     */
    private List<ViewPagerAdapter> viewPagerAdapters = new ArrayList<>();
    protected ViewPager viewPager;
    protected PageIndicator pageIndicator;
    protected RecyclerView tabBarView;
    private TabBarAdapter tabBarAdapter;

    public OptionView(Context context) {
        this(context, null);
    }

    public OptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.BOTTOM);
        setOrientation(VERTICAL);
        inflate(context, R.layout.xm_sdk_send_panel_option_view, this);
        viewPager = (ViewPager) findViewById(R.id.option_view_pager);
        pageIndicator = (PageIndicator) findViewById(R.id.option_view_indicator);
        tabBarView = (RecyclerView) findViewById(R.id.option_view_tab);
        // Both abstract factories run inside this constructor, before any subclass field
        // initializers have run, so they must not depend on subclass fields.
        TabBarAdapter tabBarAdapter = createTabBarAdapter();
        int pageCount = 1;
        if (tabBarAdapter != null) {
            this.tabBarAdapter = tabBarAdapter;
            tabBarView.setVisibility(VISIBLE);
            tabBarView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
            tabBarView.setLayoutManager(layoutManager);
            tabBarView.setAdapter(this.tabBarAdapter);
            // An empty tab adapter still yields one page adapter, so viewPagerAdapters gets at
            // least one entry.
            pageCount = tabBarAdapter.getItemCount() > 0 ? tabBarAdapter.getItemCount() : 1;
        } else {
            tabBarView.setVisibility(GONE);
        }
        // For example, three tabs produce adapters for indexes 0, 1 and 2, matching the tab view
        // types 0 to 2 that the click handler uses.
        for (int i = 0; i < pageCount; i++) {
            viewPagerAdapters.add(createViewPagerAdapter(i));
        }
        if (!CollectionUtils.isEmpty((Collection<?>) viewPagerAdapters)) {
            viewPager.setVisibility(VISIBLE);
            viewPager.setPageMargin(netDisconnected.dp2px(context, 16.0F));
            // The first page adapter is shown before any tab has been clicked.
            viewPager.setAdapter(viewPagerAdapters.get(0));
        } else {
            viewPager.setVisibility(GONE);
        }
        // With a tab bar, nothing is selected yet (INVALID_POSITION), so
        // getCurrentViewPagerAdapter returns null and isSinglePage is false. The indicator
        // therefore stays visible until the first tab click re-evaluates it. Change animations on
        // the tab bar are turned off so that notifyItemChanged on a selection change redraws
        // without a cross-fade.
        pageIndicator.setViewPager(viewPager);
        ((View) pageIndicator).setVisibility(isSinglePage() ? GONE : VISIBLE);
        ((SimpleItemAnimator) tabBarView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public abstract ViewPagerAdapter createViewPagerAdapter(int pos);

    public TabBarAdapter getTabBarAdapter() {
        return tabBarAdapter;
    }

    public abstract TabBarAdapter createTabBarAdapter();

    /**
     * With a tab bar, the page adapter follows the selected tab index, and null is returned while
     * nothing is selected (-1) or the index is out of range. Without a tab bar, the first adapter
     * is returned.
     */
    public ViewPagerAdapter getCurrentViewPagerAdapter() {
        if (getTabBarAdapter() != null) {
            int selectedIndex = getTabBarAdapter().getSelectedPosition();
            if (selectedIndex >= 0 && selectedIndex < viewPagerAdapters.size()) {
                return viewPagerAdapters.get(selectedIndex);
            }
        } else if (viewPagerAdapters.size() > 0) {
            return viewPagerAdapters.get(0);
        }
        return null;
    }

    /**
     * A null current adapter counts as not single-page, so the indicator is shown in that case.
     */
    public boolean isSinglePage() {
        ViewPagerAdapter adapter = getCurrentViewPagerAdapter();
        return adapter != null && adapter.getCount() < 2;
    }

    public class TabBarAdapter extends GridAdapter {
        /**
         * Starts at INVALID_POSITION (-1), so no tab is highlighted and no page adapter is
         * considered current until a tab is clicked.
         */
        public int selectedPosition = AdapterView.INVALID_POSITION;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((AdapterDelegate.ViewHolder) holder, position);
        }
        /**
         * Payload binds end up in the two-argument bindViewHolder below as well, so partial
         * updates also refresh the highlight.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindViewHolder((AdapterDelegate.ViewHolder) holder, position, payloads);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }
        @Override
        public AdapterDelegate.ViewHolder createItemViewHolder(ViewGroup parent, final int viewType) {
            // Reads holder.itemView without a null check, so a delegate must be set before tab
            // items are created.
            final AdapterDelegate.ViewHolder holder = super.createItemViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because view types equal positions, viewType is this tab's index and selects
                    // the matching page adapter. The adapter is set again on every click,
                    // including repeat clicks on the selected tab.
                    viewPager.setAdapter(viewPagerAdapters.get(viewType));
                    int pos = holder.getLayoutPosition();
                    if (pos != selectedPosition) {
                        int old = selectedPosition;
                        // Both the old and the new position are notified, so bindViewHolder clears
                        // the old highlight and applies the new one. The old one is skipped while
                        // it is still -1.
                        selectedPosition = pos;
                        if (old >= 0) {
                            notifyItemChanged(old);
                        }
                        notifyItemChanged(selectedPosition);
                        selectedPosition = pos;
                        ((View) getOptionView().pageIndicator).setVisibility(isSinglePage() ? GONE : VISIBLE);
                    }
                    // Sets the highlight at once on the clicked view instead of waiting for the
                    // rebind triggered by notifyItemChanged.
                    v.setBackgroundResource(R.color.xm_sdk_panel_bg);
                }
            });
            final View itemView = holder.itemView;
            // 默认选中第一个标签
            if (viewType == 0) {
                // Posting defers the click until after the holder has been created and bound, so
                // the handler reads a real layout position.
                itemView.post(Tracing.wrapRunnable(new Runnable() {
                    @Override
                    public void run() {
                        itemView.performClick();
                    }
                }));
            }
            return holder;
        }
        /**
         * RecyclerView.Adapter's default payload binding calls the two-argument onBindViewHolder,
         * which leads back into the override below.
         */
        public void bindViewHolder(AdapterDelegate.ViewHolder viewHolder, int position, List<Object> payloads) {
            super.onBindViewHolder(viewHolder, position, payloads);
        }
        @Override
        public void bindViewHolder(AdapterDelegate.ViewHolder viewHolder, int position) {
            super.bindViewHolder(viewHolder, position);
            if (viewHolder == null || viewHolder.itemView == null) {
                return;
            }
            // The background depends only on selectedPosition, so a recycled holder loses any
            // highlight left on it by an earlier click.
            viewHolder.itemView.setBackgroundResource(selectedPosition == viewHolder.getLayoutPosition() ? R.color.xm_sdk_panel_bg : 0);
        }
        final OptionView getOptionView() {
            return OptionView.this;
        }
    }
}
