/*
 * Splits a list of OperationSite entries into pages of at most four and shows each page in a
 * ViewPager as one LinearLayout row of ActivityItemView cells. updateActivityItemList rebuilds the
 * page list, and getCount and getPageItems read it. instantiateItem builds a fresh row per
 * position: when HomePageFlavorHelper reports isRoc it lays out columns through addItemsToLayout,
 * otherwise it uses a fixed four-column width. Because getItemPosition returns POSITION_NONE,
 * callers must call notifyDataSetChanged after an update so that every page is rebuilt.
 */
package com.meituan.qcs.r.module.homepage.workbench.databoard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.helper.HomePageFlavorHelper;
import com.meituan.qcs.r.module.homepage.model.OperationSite;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动item适配器
 */
public class ActivityItemAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ActivityItemAdapter";
    /**
     * Maximum number of items per page, and the divisor for page counting and slicing below.
     */
    private static int PAGE_SIZE = 4;
    private Context context;

    @Nullable
    private List<List<OperationSite>> pages;

    public ActivityItemAdapter(Context context) {
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a4013aa756193dc922de4e6607497f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a4013aa756193dc922de4e6607497f5");
            return;
        }
        this.context = context;
    }

    public void updateActivityItemList(List<OperationSite> list) {
        Object[] objArr = {list};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "38bb36d2f0400476e67b10b32fd3db4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "38bb36d2f0400476e67b10b32fd3db4d");
            return;
        }
        if (list == null) {
            Logger.trace(TAG, "updateActivityItemList,data is null");
            this.pages = null;
        } else if (list.size() == 0) {
            Logger.trace(TAG, "updateActivityItemList,data size is 0");
            this.pages = null;
        } else {
            int size = list.size();
            // Ceiling division: 9 items give 9 / 4 = 2 full pages plus 1 for the remainder, so 3
            // pages.
            int pageCount = (size % PAGE_SIZE == 0 ? 0 : 1) + (size / PAGE_SIZE);
            Logger.trace(TAG, "page size" + pageCount + "dataCount" + size);
            List<List<OperationSite>> arrayList = new ArrayList<>();
            for (int page = 0; page < pageCount; page++) {
                int start = page * PAGE_SIZE;
                int end = (PAGE_SIZE * page) + PAGE_SIZE;
                // Clamps the last page: with 9 items, page 2 spans [8, 12) and is cut to [8, 9).
                if (end > size) {
                    end = size;
                }
                // subList returns a view backed by the caller's list, not a copy, so each page
                // reflects that list's contents.
                arrayList.add(list.subList(start, end));
            }
            this.pages = arrayList;
        }
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "af13cd3bc202feadc5f507954e1d7b29", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "af13cd3bc202feadc5f507954e1d7b29")).intValue();
        }
        if (this.pages != null) {
            return this.pages.size();
        }
        return 0;
    }

    @Nullable
    private List<OperationSite> getPageItems(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "43ec9b126140326b1c02a36807d71b10", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "43ec9b126140326b1c02a36807d71b10");
        } else if (position >= 0 && this.pages != null && position < this.pages.size()) {
            return this.pages.get(position);
        } else {
            return null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the row layout itself as the page key, so an identity check
        // matches a view to its page.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        Object[] objArr = {viewGroup, Integer.valueOf(position)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "45d4d30d9c34704c1a4ae1640a411be9", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "45d4d30d9c34704c1a4ae1640a411be9");
        }
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (HomePageFlavorHelper.getInstance().isRoc()) {
            // Passes the total page count, not this page's size, so addItemsToLayout can tell a
            // single-page pager from a multi-page one.
            addItemsToLayout(linearLayout, getPageItems(position), getCount());
            viewGroup.addView(linearLayout);
            return linearLayout;
        }
        List<OperationSite> pageItems = getPageItems(position);
        if (pageItems != null && pageItems.size() > 0) {
            int index = 0;
            while (index < pageItems.size()) {
                ActivityItemView activityItemView = new ActivityItemView(this.context);
                // Each cell is a quarter of the screen width minus 18 dp, whatever the page holds,
                // so a page with fewer than four items leaves the rest of the row empty.
                int itemWidth = (DisplayUtils.getScreenWidth(this.context) - DisplayUtils.dp2px(this.context, 18.0f)) / 4;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                activityItemView.setLayoutParams(layoutParams);
                activityItemView.setOperationSite(pageItems.get(index));
                linearLayout.addView(activityItemView);
                index++;
            }
        }
        viewGroup.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public int getItemPosition(Object obj) {
        // POSITION_NONE: on notifyDataSetChanged every existing page is treated as gone, so the
        // pager destroys and re-instantiates all pages after a data update.
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        Object[] objArr = {viewGroup, Integer.valueOf(position), obj};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1496f14c44b94008ccd32e703134c53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1496f14c44b94008ccd32e703134c53");
            return;
        }
        // Only views are removed; the key returned by instantiateItem is always the LinearLayout.
        if (obj instanceof View) {
            viewGroup.removeView((View) obj);
        }
    }

    /**
     * Creates one ActivityItemView per entry and sizes every cell to the same column width. It
     * does nothing for a null layout or a null or empty list.
     */
    private void addItemsToLayout(LinearLayout linearLayout, List<OperationSite> list, int pageCount) {
        int columns;
        Object[] objArr = {linearLayout, list, Integer.valueOf(pageCount)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41681188328eefaec36ac723ee204174", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41681188328eefaec36ac723ee204174");
        } else if (linearLayout != null && list != null && list.size() != 0) {
            int count = 1;
            int size = list.size();
            // A single page spreads up to four items over the full width
            if (pageCount < 2) {
                if (size == 2) {
                    count = 2;
                } else if (size != 1) {
                    // A single page of 1, 2 or 3 items keeps that many columns; any larger single
                    // page uses 4.
                    count = size != 3 ? 4 : 3;
                }
                columns = count;
            } else {
                // With two or more pages the row stays at four columns, so a short last page keeps
                // the same cell width as full ones.
                columns = 4;
            }
            for (int index = 0; index < list.size(); index++) {
                ActivityItemView activityItemView = new ActivityItemView(this.context, columns);
                // Column width example: on a 1080 px screen where 18 dp is 54 px, three columns
                // give (1080 - 54) / 3 = 342 px each, using integer division.
                int itemWidth = (DisplayUtils.getScreenWidth(this.context) - DisplayUtils.dp2px(this.context, 18.0f)) / columns;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                activityItemView.setLayoutParams(layoutParams);
                activityItemView.setOperationSite(list.get(index));
                linearLayout.addView(activityItemView);
            }
        }
    }
}
