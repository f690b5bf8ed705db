/*
 * Defines shared constants for list components: property keys, layout type names, orientation
 * values, scroll event names, a default delay and a -1 sentinel. The class has no methods, so no
 * call order applies.
 */
package com.meituan.android.mrn.component.list.common;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The one member that is not final is the public static field below.
 */
public class MListConstant {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String NUM_COLUMNS = "numColumns";
    public static final String ORIENTATION = "orientation";
    public static final String REVERSE_LAYOUT = "reverseLayout";
    public static final String SCROLL_ENABLED = "scrollEnabled";
    public static final String ON_END_REACHED_THRESHOLD = "onEndReachedThreshold";
    public static final String STICKY_SECTION_HEADERS_ENABLED = "stickySectionHeadersEnabled";
    public static final String NESTED_SCROLL_ENABLED = "nestedScrollEnabled";
    public static final String LIF = "lif";
    public static final String LFOR = "lfor";
    public static final String LNOTIF = "lnotif";
    public static final String TPL_ID = "tplId";
    public static final String DSL = "dsl";
    public static final String DATA = "data";
    public static final String TITLE = "title";
    public static final String SEND_MOMENTUM_EVENTS = "sendMomentumEvents";
    public static final String ON_END_REACHED = "onEndReached";
    public static final String ON_VIEWABLE_ITEMS_CHANGED = "onViewableItemsChanged";

    // 默认delay时间
    public static final long DEFAULT_DELAY = 20;
    // 无效值
    public static final int NONE = -1;

    /**
     * Layout Manager 类型：linear, grid, stagger
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutManagerType {
    }

    /**
     * These are the values for LayoutManagerType. That annotation has SOURCE retention, so it is
     * dropped at compile time and checks nothing at runtime.
     */
    public static final String LINEAR = "linear";
    public static final String GRID = "grid";
    public static final String STAGGER = "stagger";

    /**
     * 方向
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {
    }

    /**
     * These are the values for OrientationMode, which also has SOURCE retention. Vertical is 0 and
     * horizontal is 1, both distinct from NONE, which is -1.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    /**
     * Scroll event names are kept apart from the ON_END_REACHED and ON_VIEWABLE_ITEMS_CHANGED keys
     * declared above.
     */
    public static final String ON_SCROLL = "onScroll";
    public static final String ON_SCROLL_BEGIN_DRAG = "onScrollBeginDrag";
    public static final String ON_SCROLL_END_DRAG = "onScrollEndDrag";
    public static final String ON_MOMENTUM_SCROLL_BEGIN = "onMomentumScrollBegin";
    public static final String ON_MOMENTUM_SCROLL_END = "onMomentumScrollEnd";
}
