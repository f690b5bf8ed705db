/*
 * Shows a horizontally paging, looping banner carousel as one row inside a host RecyclerView, and
 * serves as the view side of the banner presenter contract. The host calls onAttachAdapter to
 * record its adapter and attach the presenter. The presenter pushes a list through showBanners,
 * which stores it and asks the host to rebind, and bindViewHolder then passes the stored list to
 * the holder. The holder feeds the list to an inner PagerAdapter, switches the indicator and
 * auto-scroll on or off by list size, and reports shown and clicked banners back to the presenter.
 * The fields banners, adapter and viewHolder are shared state set by these callbacks, so
 * showBanners and setVisible have no visible effect until the host has attached and bound the row.
 */
package com.meituan.qcs.r.module.homepage.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.helper.HomePageFlavorHelper;
import com.meituan.qcs.r.module.homepage.model.CommonBanner;
import com.meituan.qcs.r.module.homepage.workbench.ItemViewDelegate;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.rider.module.widgets.RoundImageView;
import com.squareup.picasso.Picasso;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

public class BannerAdapterView implements BannerContract.BannerView, ItemViewDelegate {

    private Context context;
    @Nullable
    private BannerContract.BannerPresenter presenter;
    @Nullable
    private List<CommonBanner> banners;
    /**
     * Host adapter, set in onAttachAdapter and cleared in onDetachAdapter; while null, showBanners
     * only stores the list.
     */
    @Nullable
    private RecyclerView.Adapter adapter;
    /**
     * Last holder bound by the host; stopBannerScroll and setVisible act on it.
     */
    private BannerViewHolder viewHolder;
    @Nullable
    private IWebViewService webViewService;

    public BannerAdapterView(Context context) {
        // May be null, in which case a click skips opening the URL but is still reported to the
        // presenter.
        webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        this.context = context;
    }

    public void onStart() {
        if (presenter != null) {
            presenter.onViewReady();
        }
    }

    public void stopBannerScroll() {
        if (viewHolder != null) viewHolder.stopAutoScroll();
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // Any BasePresenter that is not a BannerPresenter fails this cast with ClassCastException.
        this.presenter = (BannerContract.BannerPresenter) presenter;
    }

    @Override
    public void showBanners(@NonNull List<CommonBanner> banners) {
        this.banners = banners;
        if (adapter != null) {
            // Rebinding position 1 of the host adapter makes it call bindViewHolder, which applies
            // the new list; with no adapter the list waits for the next bind.
            adapter.notifyItemChanged(1);
        }
    }

    @Override
    public void setVisible(final boolean visible) {
        // The flag is dropped, not remembered, when the row is not attached or bound yet.
        if (adapter == null || viewHolder == null) return;
        viewHolder.setVisible(visible);
        adapter.notifyItemChanged(1);
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {

        private UltraViewPager viewPager;
        private BannerAdapter adapter;

        public BannerViewHolder(View itemView) {
            super(itemView);
            initViewPager(itemView);
        }

        private void initViewPager(View view) {
            viewPager = view.findViewById(R.id.v_banner);
            viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            adapter = new BannerAdapter();
            viewPager.setAdapter(adapter);
            // Infinite looping lets paging wrap from the last banner back to the first.
            viewPager.setInfiniteLoop(true);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (presenter != null && viewPager != null) {
                        int viewPagerIndex = viewPager.getCurrentItem();
                        // getItem returns null for an index outside the list, so the presenter can
                        // receive a null banner here.
                        presenter.onBannerShown(adapter.getItem(viewPagerIndex), viewPagerIndex);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            final BannerViewHolder holder = this;
            // Posted so the height is computed later on the UI thread instead of during holder
            // construction.
            viewPager.post(() -> holder.updateViewPagerHeight());
        }

        private void initIndicator() {
            if (viewPager == null || context == null) return;

            // Used as an 8dp bottom margin that lifts the indicator off the bottom edge.
            int paddingHorizontal = DisplayUtils.dp2px(context, 8F);
            viewPager
                .initIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusResId(R.drawable.homepage_ic_banner_indicator_focus)
                .setNormalResId(R.drawable.homepage_ic_banner_indicator_normal)
                .setIndicatorPadding(DisplayUtils.dp2px(context, 6F))
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .setMargin(0, 0, 0, paddingHorizontal)
                .build();
        }

        public void bindBanners(@NonNull List<CommonBanner> banners) {
            if (viewPager == null || adapter == null) return;
            adapter.setItems(banners);
            // Refresh rebuilds the pages, because getItemPosition reports every old page as gone.
            viewPager.refresh();

            // Two or more banners get a single indicator, built once, plus auto-scroll; zero or
            // one banner gets neither.
            if (banners.size() > 1) {
                if (viewPager.getIndicator() == null) {
                    initIndicator();
                }
                startAutoScroll();
            } else {
                viewPager.disableIndicator();
                stopAutoScroll();
            }

            // Runs on every bind, so banner 0 is reported again each time the host rebinds the
            // row.
            notifyFirstBanner(banners);
        }

        private void notifyFirstBanner(List<CommonBanner> banners) {
            // A null or empty list reports nothing.
            if (banners == null || !(banners.size() > 0)) return;
            presenter.onBannerShown(banners.get(0), 0);
        }

        private void updateViewPagerHeight() {
            // Example: a 1080px screen at density 3 gives 1080 - 54 = 1026, and 1026 / 4.31
            // truncates to a height of 238px.
            int width = DisplayUtils.getScreenWidth(context) -
                DisplayUtils.dp2px(context, 18);

            // height follows a fixed width-to-height ratio of 4.31
            final ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = (int) (width / 4.31f);

            viewPager.setLayoutParams(layoutParams);
        }

        private void stopAutoScroll() {
            if (viewPager != null) {
                viewPager.disableAutoScroll();
            }
        }

        private void startAutoScroll() {
            // No auto-scroll with an empty adapter; the interval is 5000 ms.
            if (adapter != null && adapter.getCount() > 0 && viewPager != null) {
                viewPager.setAutoScroll(5000);
            }
        }

        public void setVisible(final boolean visible) {
            if (viewPager != null) {
                viewPager.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Inner pager adapter whose item list is replaced as a whole by bindBanners.
     */
    private class BannerAdapter extends PagerAdapter {

        @Nullable
        private List<CommonBanner> items;

        public void setItems(List<CommonBanner> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the inflated view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt whenever the banner list is replaced.
            return POSITION_NONE;
        }

        @Nullable
        private CommonBanner getItem(int position) {
            // Out-of-range positions and a null list yield null instead of throwing.
            if (position < 0 || items == null || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the view is added to the container by hand below.
            View item = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.page_item_banner, null);

            final RoundImageView bannerImageView = item.findViewById(R.id.iv_banner);
            // The corner radius comes from a dimension chosen by the flavor helper.
            bannerImageView.setRoundCorners(context.getResources()
                .getDimension(HomePageFlavorHelper.getInstance().getRoundCornersRes()));
            final CommonBanner banner = getItem(position);
            // Picasso loads banner.picture, with the default banner drawable passed to two builder
            // calls; a position with no banner keeps no image.
            if (banner != null) {
                Picasso.t(context)
                        .d(banner.picture)
                        .a(R.drawable.homepage_img_mainpage_banner_default)
                        .b(R.drawable.homepage_img_mainpage_banner_default)
                        .a(bannerImageView);
            }
            bannerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL opens only when banner, URL and service are all present, while the
                    // presenter is told of the click in every case.
                    if (banner != null && banner.srcUrl != null && webViewService != null) {
                        webViewService.openUrl(context, banner.srcUrl);
                    }
                    if (presenter != null) {
                        presenter.onBannerClick(banner, position);
                    }
                }
            });

            // The same view must be added and returned so that isViewFromObject matches it later.
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    @Override
    public void onAttachAdapter(RecyclerView parent, RecyclerView.Adapter adapter) {
        // The presenter is attached before the host adapter is stored, and only if setPresenter
        // was already called.
        if (presenter != null) {
            presenter.onAttachView(this);
        }
        this.adapter = adapter;
    }

    @Override
    public void onDetachAdapter(RecyclerView parent, RecyclerView.Adapter adapter) {
        if (presenter != null) {
            presenter.onDetachView(this);
        }
        this.adapter = null;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The layout resource comes from the flavor helper, and its root must contain
        // R.id.v_banner.
        View view = LayoutInflater.from(context)
            .inflate(HomePageFlavorHelper.getInstance().getBannerLayoutRes(), parent, false);

        return new BannerViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Keeping the holder lets later setVisible and stopBannerScroll calls reach it; nothing is
        // bound until banners arrive.
        viewHolder = (BannerViewHolder) holder;
        if (banners != null) {
            viewHolder.bindBanners(banners);
        }
    }

    @Override
    public void onViewAttached(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewDetached(RecyclerView.ViewHolder holder) {

    }

    @Override
    public int getItemCount() {
        // The carousel always takes exactly one row in the host list.
        return 1;
    }
}
