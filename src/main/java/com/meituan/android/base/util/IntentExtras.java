/*
 * Holds only constant strings and small integer codes: key names, action-style names, relative
 * path fragments, one format pattern and one URI, grouped by feature into static nested holder
 * classes. Every field is a compile-time constant except the per-class redirect fields, so callers
 * read values straight off the class, for example IntentExtras.BuyExtras.DEAL_ID_KEY, with no
 * instance and no required call order. Many names in different classes hold the same text, and
 * since string keys match by content those names are interchangeable; editing one copy alone
 * splits it from its twins. Because javac inlines constant values into the classes that read them,
 * a changed value here reaches those classes only after they are recompiled.
 */
package com.meituan.android.base.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The outer class holds the top-level keys and codes. It declares no constructor, so Java supplies
 * a public default one, but every field is static and none depends on an instance.
 */
public class IntentExtras {
    /**
     * CATEGORY_ID_KEY_ALT and CATEGORY_ID_KEY spell one key, and DealListExtras.CATEGORY_ID_KEY is
     * a third name for it, so a value stored under any of them is found under the others.
     */
    public static final String CATEGORY_ID_KEY_ALT = "category_id";
    public static final String CATEGORY_ID_KEY = "category_id";
    /**
     * Both category type names hold the same text, so they address a single entry; changing one
     * without the other makes them stop matching.
     */
    public static final String CATEGORY_TYPE_KEY_ALT = "category_type";
    public static final String CATEGORY_TYPE_KEY = "category_type";
    /**
     * These check-in and check-out keys recur with identical spelling in BuyExtras, DealExtras,
     * DealFilterExtras and HotelDetailExtras, so all of those names reach the same two entries.
     */
    public static final String CHECK_IN_DATE_KEY = "checkInDate";
    public static final String CHECK_OUT_DATE_KEY = "checkOutDate";
    /**
     * The food value below is this key's text with a suffix added; the two strings never compare
     * equal, but a prefix test against this key would also accept the value.
     */
    public static final String COMMON_CATEGORY_TYPE_KEY = "common_extra_category_type";
    public static final String COMMON_CATEGORY_TYPE_FOOD = "common_extra_category_type_value_food";
    public static final String COMMON_ID_KEY = "common_extra_id";
    public static final String COURIER_FLAG_KEY = "courier_flag";
    /**
     * This key is camelCase, while LotteryExtras.DEAL_ID_KEY is all lower case; key lookup is
     * case-sensitive, so those two never address the same entry.
     */
    public static final String DEAL_ID_KEY = "dealId";
    /**
     * DEAL_KEY and DEAL_KEY_ALT share their text with DealDetailExtras.DEAL_KEY,
     * DealExtras.DEAL_KEY, DealFilterExtras.DEAL_KEY, HotelDealExtras.DEAL_KEY,
     * DealOnlyExtras.DEAL_KEY_ONLY and DealListExtras.DEAL_TYPE_KEY, so all eight names reach one
     * entry.
     */
    public static final String DEAL_KEY = "deal";
    public static final String DEAL_KEY_ALT = "deal";
    /**
     * FLAG_ONE equals ONE_ALT and TYPE_ONE, and FLAG_TWO equals TWO, TWO_ALT and TYPE_TWO. Since
     * these are compile-time constants, placing any two equal ones as case labels in one switch
     * fails to compile with a duplicate label error.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final String FONT_SIZE_KEY = "font_size";
    public static final String HAS_BOOK_ORDER_KEY = "hasBookOrder";
    public static final String HAS_BUY_KEY = "hasBuy";
    /**
     * The two group names hold the same text and can be used interchangeably.
     */
    public static final String HAS_GROUP_KEY = "has_group";
    public static final String HAS_GROUP_KEY_ALT = "has_group";
    /**
     * ID_KEY has the same text as CategoryExtras.ID_KEY and PoiListExtras.ID_KEY.
     */
    public static final String ID_KEY = "id";
    public static final String IS_PREPAY_KEY = "is_prepay";
    public static final String IS_PREPAY_ORDER_KEY = "isPrePayOrder";
    public static final String IS_SEAT_ORDER_KEY = "isSeatOrder";
    /**
     * Only the key names are fixed here; the type stored under them is chosen by the writing and
     * reading code. With an Android Bundle, a typed getter that finds a value of another type logs
     * a warning and returns its default instead of the stored value.
     */
    public static final String LAT_KEY = "lat";
    public static final String LNG_KEY = "lng";
    public static final String MAX_AMOUNT_KEY = "maxAmount";
    public static final String MAX_COUNT_KEY = "maxCount";
    /**
     * These action names share one package-style prefix and differ only in the last segment.
     * Action strings are compared whole and case-sensitively, so every character of the full value
     * has to match.
     */
    public static final String MAP_ACTION = "com.meituan.android.intent.action.map";
    public static final String MERCHANT_LOCATION_ERROR_MAP_ACTION = "com.meituan.android.intent.action.merchant_location_error_map";
    public static final String NEAR_DEAL_LIST_MAP_ACTION = "com.meituan.android.intent.action.near_deal_list_map";
    public static final String NEAR_POI_MAP_ACTION = "com.meituan.android.intent.action.near_poi_map";
    /**
     * NONE_VALUE is -1, below every other integer constant in this outer class, all of which lie
     * between 0 and 6, so it cannot collide with any of them.
     */
    public static final int NONE_VALUE = -1;
    public static final String OLD_DEAL_LIST_ACTION = "com.meituan.android.intent.action.old_deal_list";
    /**
     * OID_KEY has the same text as the OID_KEY fields of OrderPriceExtras, OrderReviewExtras and
     * TravelOrderReviewExtras.
     */
    public static final String OID_KEY = "oid";
    public static final String POI_MAP_ACTION = "com.meituan.android.intent.action.poi_map";
    /**
     * This camelCase spelling is shared by BuyExtras, BuyInfoExtras and DealExtras.
     * HotelDetailExtras and PoiAlbumExtras use a snake_case spelling, HotelDetailExtras also has
     * an upper-case variant, and LotteryExtras an all-lower-case one: four distinct keys in all.
     */
    public static final String POI_ID_KEY = "poiId";
    public static final String POI_INFO_KEY = "poiInfo";
    /**
     * POI_KEY and POI_KEY_ALT share their text with the POI_KEY fields of BuyExtras, DealExtras,
     * DealFilterExtras and HotelDetailExtras and with DealListExtras.POI_TYPE_KEY.
     */
    public static final String POI_KEY = "poi";
    public static final String POI_KEY_ALT = "poi";
    public static final String REFRESH_KEY = "refresh";
    /**
     * Each search key here starts with the same prefix. The keys in SearchExtras carry no prefix
     * and do not match any of these.
     */
    public static final String SEARCH_CATE = "search_cate";
    public static final String SEARCH_CITY_ID = "search_cityid";
    public static final String SEARCH_FROM = "search_from";
    public static final String SEARCH_KEY = "search_key";
    public static final String SEARCH_PAGE = "search_page";
    public static final String SEARCH_SOURCE = "search_source";
    public static final String SELECT_POINT_ACTION = "com.meituan.android.intent.action.select_point";
    /**
     * This singular key differs by one trailing letter from SeatVoucherExtras.VOUCHERS_KEY, so the
     * two name separate entries.
     */
    public static final String VOUCHER_KEY = "voucher";
    /**
     * The TYPE_ series holds 0, 1, 2, 5 and 6, skipping 3 and 4. TYPE_SIX equals TYPE_SIX_ALT and
     * TYPE_ZERO equals ZERO_ALT, which brings the same duplicate-label limit in a switch.
     */
    public static final int ONE_ALT = 1;
    public static final int TWO = 2;
    public static final int TWO_ALT = 2;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SIX_ALT = 6;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_ZERO = 0;
    public static final int ZERO_ALT = 0;
    /**
     * Unlike every other field, redirect is neither final nor initialized, so it starts as null
     * and may be reassigned. Each nested class declares its own separate redirect, so assigning
     * one leaves the others untouched. Reading this non-constant field triggers class
     * initialization, which reading the inlined constants does not.
     */
    public static ChangeQuickRedirect redirect;

    public static final class AbTestKeys {
        public static final String AB_COMPREHENSIVE_API = "ab_a_630comprehensive_api";
        public static final String TAG_B = "b";
        public static ChangeQuickRedirect redirect;
    }

    /**
     * This key and DealListExtras.ARG_ABTEST_SCAN_DEEP use the same words in a different order
     * with a different prefix, so they are distinct keys.
     */
    public static final class AbtestScanExtras {
        public static final String ABTEST_DEEP_SCAN_KEY = "abtest_deep_scan";
        public static ChangeQuickRedirect redirect;
    }

    /**
     * ALBUM_INDEX_KEY has the same text as CommentAlbumExtras.ALBUM_INDEX_KEY.
     */
    public static final class AlbumExtras {
        public static final String ALBUM_INDEX_KEY = "album_index";
        public static ChangeQuickRedirect redirect;
    }

    public static final class BeautyHomeExtras {
        /**
         * The path constants here and in DealDetailExtras, DealListExtras and ShoppingMallExtras
         * have two segments and no leading slash, so joining one onto a base needs a separator
         * supplied by the caller.
         */
        public static final String BEAUTY_HOMEPAGE_PATH = "beauty/homepage";
        public static ChangeQuickRedirect redirect;
    }

    /**
     * BindPhoneExtras, BindPhoneWebExtras and CouponWalletExtras pair the same from key with an
     * int value of 1. That key text also matches BuyExtras.FROM_KEY and SearchExtras.FROM_KEY_ALT.
     * An int stored under it must be read back with an int getter.
     */
    public static final class BindPhoneExtras {
        public static final String BIND_PHONE_ACTION = "com.meituan.android.intent.action.bind_phone";
        public static final String FROM_KEY = "from";
        public static final int FROM_VALUE_ONE = 1;
        public static final int FROM_VALUE_TWO = 2;
        public static final String OLD_PHONE_KEY = "oldPhone";
        public static ChangeQuickRedirect redirect;
    }

    public static final class BindPhoneWebExtras {
        /**
         * This action and those in CouponWalletExtras, MovieCinemaExtras and SeatVoucherExtras
         * leave out the action segment that the other action names contain, so they cannot be
         * built by appending a name to one shared prefix.
         */
        public static final String BIND_PHONE_WEB_ACTION = "com.meituan.android.intent.bind_phone_web";
        public static final String FROM_KEY = "from";
        public static final int FROM_VALUE_ONE = 1;
        public static ChangeQuickRedirect redirect;
    }

    public static final class BranchExtras {
        /**
         * ORIGIN_KEY has the same text as TicketBookDetailExtras.ORIGIN_KEY and
         * WaimaiExtras.ORIGIN_KEY.
         */
        public static final String BOOKING_KEY = "booking";
        public static final String BRANCH_ACTION = "com.meituan.android.intent.action.branch";
        public static final String ORIGIN_KEY = "origin";
        public static ChangeQuickRedirect redirect;
    }

    /**
     * BuyExtras mixes camelCase keys with run-together lower-case ones such as the scan-code and
     * submit-order keys, so each spelling must be copied exactly rather than derived from its
     * name.
     */
    public static final class BuyExtras {
        public static final String BUY_ACTION = "com.meituan.android.intent.action.buy";
        /**
         * An int code rather than a key. Anything that dispatches on returned codes can tell it
         * apart only from codes with different values.
         */
        public static final int BUY_REQUEST_CODE = 1001;
        public static final String CALL_FOR_BOOK_KEY = "callForBook";
        /**
         * CATE_ID_KEY has the same text as CityExtras.CATE_ID_KEY_ALT and
         * SearchExtras.CATE_ID_KEY_ALT2, and it differs from the snake_case category id key in the
         * outer class.
         */
        public static final String CATE_ID_KEY = "cateId";
        public static final String CATE_KEY = "cate";
        public static final String CHECK_IN_DATE_KEY = "checkInDate";
        public static final String CHECK_OUT_DATE_KEY = "checkOutDate";
        public static final String DEAL_BEAN_KEY = "dealBean";
        public static final String DEAL_ID_KEY = "dealId";
        public static final String DEAL_IMAGE_KEY = "dealImage";
        public static final String DEAL_IS_THIRD_KEY = "dealIsThird";
        public static final String DEAL_SLUG_KEY = "dealSlug";
        public static final String FROM_KEY = "from";
        public static final String FROM_SCAN_CODE_KEY = "fromscancode";
        public static final String HAS_DEPOSIT_KEY = "hasDeposit";
        public static final String INDIRECT_KEY = "indirect";
        public static final String IS_RESERVATION_DEAL_KEY = "isReservationDeal";
        public static final String NEED_RESERVATION_KEY = "needReservation";
        /**
         * This camelCase order id key is shared by HotelDealExtras, OrderAnalyzerExtras and
         * SeatVoucherExtras. GoodsOrderExtras, MovieReviewExtras, OrderIdExtras, OrderPriceExtras,
         * OrderReviewExtras and TravelOrderReviewExtras use the snake_case spelling, which is a
         * different entry.
         */
        public static final String ORDER_ID_KEY = "orderId";
        /**
         * ORDER_KEY_ALT has the same text as OrderExtras.ORDER_KEY and
         * TicketBookDetailExtras.ORDER_KEY.
         */
        public static final String ORDER_KEY_ALT = "order";
        public static final String POI_ID_KEY = "poiId";
        public static final String POI_KEY = "poi";
        public static final String PRICE_CALENDAR_KEY = "priceCalendar";
        public static final String RESERVATION_DEAL_ROOM_NAME_KEY = "reservationDealRoomName";
        public static final String SCAN_CODE_URL_KEY = "scancodeurl";
        public static final String SUBCATE_KEY = "subcate";
        public static final String SUBMIT_ORDER_KEY = "submitorder";
        public static final String TRAVEL_TICKET_BOOK_CONTINUE_KEY = "travelTicketBookContinue";
        public static final String WHOLE_PRICE_KEY = "wholePrice";
        public static ChangeQuickRedirect redirect;
    }

    /**
     * BuyInfoExtras reuses the camelCase poi id key of the outer class; its other three keys
     * appear nowhere else in this file.
     */
    public static final class BuyInfoExtras {
        public static final String BIND_PHONE_KEY = "bindPhone";
        public static final String BUY_INFO_KEY = "buyInfo";
        public static final String MULTI_BUY_INFO_KEY = "multiBuyInfo";
        public static final String POI_ID_KEY = "poiId";
        public static ChangeQuickRedirect redirect;
    }

    public static final class CategoryExtras {
        public static final String ALIAS_KEY = "alias";
        public static final String DESC_KEY = "desc";
        public static final String ID_KEY = "id";
        public static final String INFO_KEY = "info";
        public static final String NAME_KEY = "name";
        /**
         * ONE_C through THREE_C form the consecutive run 1, 2, 3, with no zero member.
         */
        public static final int ONE_C = 1;
        public static final int TWO_C = 2;
        public static final int THREE_C = 3;
        public static ChangeQuickRedirect redirect;
    }

    public static final class ChannelTypeConstants {
        /**
         * The channel codes cover 1 to 5 with no gaps but are declared out of order. CHANNEL_KEY
         * matches the CHANNEL_KEY fields of DealFilterExtras and PoiDetailExtras.
         */
        public static final int CHANNEL_FIVE = 5;
        public static final int CHANNEL_FOUR = 4;
        public static final String CHANNEL_KEY = "channel";
        public static final int CHANNEL_ONE = 1;
        public static final int CHANNEL_THREE = 3;
        public static final int CHANNEL_TWO = 2;
        public static ChangeQuickRedirect redirect;
    }

    public static final class CityExtras {
        public static final String AREA_ID_KEY = "areaId";
        public static final String AREA_NAME_KEY = "areaName";
        /**
         * Declared long, so autoboxing yields a Long;
         * Long.valueOf(78L).equals(Integer.valueOf(78)) is false, so boxed comparisons against
         * this value need a Long on both sides.
         */
        public static final long CITY_CODE_LONG = 78;
        /**
         * CITY_ID_KEY matches SearchExtras.CITY_ID_KEY_ALT, but DealListExtras.CITY_ID_KEY is
         * snake_case and the outer SEARCH_CITY_ID is prefixed, so those are separate entries.
         */
        public static final String CITY_ID_KEY = "cityId";
        public static final String CITY_NAME_KEY = "cityName";
        /**
         * This key text matches DealListExtras.FIXED_LOCATION_KEY_ALT2 and
         * DealListFilterExtras.FIXED_LOCATION_KEY.
         */
        public static final String FIXED_LOCATION_KEY_ALT = "fixed_location";
        public static final String GCATE_ID_KEY = "gcateId";
        public static final String LANDMARK_ID_KEY = "landMarkId";
        public static final String CATE_ID_KEY_ALT = "cateId";
        public static final String CATE_NAME_KEY = "cateName";
        /**
         * SORT_KEY matches both DealListExtras.SORT_KEY and DealListExtras.SORT_KEY_ALT.
         */
        public static final String SORT_KEY = "sort";
        public static final String TO_CITY_ID_KEY = "toCityId";
        public static final String TO_CITY_NAME_KEY = "toCityName";
        /**
         * TO_PLACE_KEY is snake_case while the other destination keys beside it are camelCase, so
         * the styles cannot be inferred from neighbours.
         */
        public static final String TO_PLACE_KEY = "to_place";
        public static final String TRAVEL_CITY_ID_KEY = "travelCityId";
        public static ChangeQuickRedirect redirect;
    }

    public static final class CommentAlbumExtras {
        public static final String ALBUM_INDEX_KEY = "album_index";
        public static final String COMMENT_ALBUM_ACTION = "com.meituan.android.intent.action.comment_album";
        public static final String COMMENT_BEAN_KEY = "comment_bean";
        public static final String FROM_ACTIVITY_KEY = "from_activity";
        public static ChangeQuickRedirect redirect;
    }

    public static final class CouponWalletExtras {
        public static final String COUPON_WALLET_ACTION = "com.meituan.android.intent.coupon_wallet";
        public static final String FROM_KEY = "from";
        public static final int FROM_VALUE_ONE = 1;
        public static ChangeQuickRedirect redirect;
    }

    public static final class DealDetailExtras {
        public static final String DEAL_ABOUT_PATH = "deal/about";
        /**
         * A bare name with no package, equal to what Class.getSimpleName() returns for a class of
         * that name, not Class.getName(). The same holds for PoiDetailExtras.POI_DETAIL_ACTIVITY
         * and WaimaiExtras.WAIMAI_CASHIER_ACTIVITY.
         */
        public static final String DEAL_DETAIL_ACTIVITY = "DealDetailActivity";
        public static final String DEAL_KEY = "deal";
        /**
         * DID_KEY matches DealFilterExtras.DID_KEY.
         */
        public static final String DID_KEY = "did";
        public static final int ONE_HUNDRED = 100;
        public static final int ONE = 1;
        public static ChangeQuickRedirect redirect;
    }

    public static final class DealExtras {
        public static final String CHECK_IN_DATE_KEY = "checkInDate";
        public static final String CHECK_OUT_DATE_KEY = "checkOutDate";
        public static final String DEAL_ID_KEY = "dealId";
        public static final String DEAL_KEY = "deal";
        public static final String HAS_BUY_KEY = "hasBuy";
        public static final String POI_ID_KEY = "poiId";
        public static final String POI_KEY = "poi";
        /**
         * STID_KEY matches DealFilterExtras.STID_KEY.
         */
        public static final String STID_KEY = "stid";
        public static ChangeQuickRedirect redirect;
    }

    /**
     * DealFilterExtras repeats the DealExtras keys for deal id, deal, has-buy, poi, stid and the
     * check-in and check-out dates with identical text, so either class can name those entries; it
     * has no poi id key.
     */
    public static final class DealFilterExtras {
        public static final String ARG_REQUEST_AREA_KEY = "arg_request_area";
        /**
         * CATEGORY_KEY matches DealListExtras.CATEGORY_KEY and PoiDetailExtras.CATEGORY_KEY.
         */
        public static final String CATEGORY_KEY = "category";
        public static final String CHANNEL_KEY = "channel";
        public static final String CHECK_IN_DATE_KEY = "checkInDate";
        public static final String CHECK_OUT_DATE_KEY = "checkOutDate";
        public static final String DEAL_COURIER_KEY = "deal_courier";
        public static final String DEAL_ID_KEY = "dealId";
        public static final String DEAL_KEY = "deal";
        public static final String DISTRICT_KEY = "district";
        public static final String DID_KEY = "did";
        public static final String HAS_BUY_KEY = "hasBuy";
        public static final String OPTIONAL_ATTRS_KEY = "optional_attrs";
        public static final String POI_KEY = "poi";
        public static final String STID_KEY = "stid";
        public static ChangeQuickRedirect redirect;
    }

    public static final class DealListExtras {
        /**
         * The list modes run from 0 to 3 without gaps.
         */
        public static final int LIST_MODE_ZERO = 0;
        public static final int LIST_MODE_ONE = 1;
        public static final int LIST_MODE_TWO = 2;
        public static final int LIST_MODE_THREE = 3;
        public static final String ARG_ABTEST_SCAN_DEEP = "arg_abtest_scan_deep";
        public static final String ARG_ABTEST_TAB_CONTAINER = "arg_abtest_tab_container";
        /**
         * This snake_case area id differs from CityExtras.AREA_ID_KEY, which is camelCase.
         */
        public static final String AREA_ID_KEY = "area_id";
        public static final String AREA_KEY = "area";
        public static final String AREA_NAME_KEY = "area_name";
        /**
         * This key contains an ampersand, which separates parameters in a URI query, so it must be
         * percent-encoded before being placed in a query string, or it splits into two names.
         */
        public static final String AREA_SUBWAY_KEY = "area&subway";
        public static final String AREA_GROUP_ID_KEY = "area_group_id";
        public static final String AREA_TYPE_KEY = "area_type";
        public static final String BUILD_MAIN_ACTIVITY_KEY = "build_main_activity";
        public static final String CATEGORY_ID_KEY = "category_id";
        public static final String CATEGORY_KEY = "category";
        public static final String CATEGORY_NAME_KEY = "category_name";
        /**
         * GROUP_CATEGORY_ID_KEY matches DealListFilterExtras.GROUP_CATEGORY_ID_KEY.
         */
        public static final String GROUP_CATEGORY_ID_KEY = "group_category_id";
        public static final String SHOW_FILTER_KEY = "show_filter";
        public static final String SUBWAY_LINE_KEY = "subway_line";
        public static final String SUBWAY_STATION_KEY = "subway_station";
        public static final String CITY_ID_KEY = "city_id";
        public static final String DATA_TYPE_KEY = "data_type";
        public static final String DEAL_LIST_STE_KEY = "deal_list_ste";
        public static final String DEAL_LIST_PATH = "deal/list";
        public static final String DEAL_TYPE_KEY = "deal";
        public static final String FILTER_KEY = "filter";
        public static final String FIXED_LOCATION_KEY_ALT2 = "fixed_location";
        public static final String MULTI_TYPE_KEY = "multi";
        public static final String POI_TYPE_KEY = "poi";
        public static final String RANGE_KEY = "range";
        public static final String SKIP_INIT_KEY = "skip_init";
        public static final String SORT_KEY = "sort";
        public static final String SORT_KEY_ALT = "sort";
        public static final String SUBWAY_KEY = "subway";
        /**
         * Like CityExtras.CITY_CODE_LONG, this is a long, so it boxes to Long rather than Integer.
         */
        public static final long DEAL_LIST_LONG = 99;
        public static ChangeQuickRedirect redirect;
    }

    public static final class DealListFilterExtras {
        public static final String FIXED_LOCATION_KEY = "fixed_location";
        public static final String GROUP_CATEGORY_ID_KEY = "group_category_id";
        public static final String GROUP_SUBCATEGORY_ID_KEY = "group_subcategory_id";
        /**
         * QUERY_KEY is the full word, while SearchExtras.QUERY_KEY_ALT is a single letter; they
         * are different keys.
         */
        public static final String QUERY_KEY = "query";
        /**
         * The prefixed subway key differs from DealListExtras.SUBWAY_KEY, so selecting a subway
         * and passing a subway use separate entries.
         */
        public static final String SELECT_SUBWAY_KEY = "extra_select_subway";
        public static ChangeQuickRedirect redirect;
    }

    public static final class DealOnlyExtras {
        public static final String DEAL_KEY_ONLY = "deal";
        public static ChangeQuickRedirect redirect;
    }

    public static final class DealPoiExtras {
        /**
         * DealPoiExtras uses snake_case except for DEAL_ID_KEY, which shares the camelCase text of
         * the outer DEAL_ID_KEY.
         */
        public static final String CURCITY_RD_COUNT_KEY = "curcityrd_count";
        public static final String DEAL_ID_KEY = "dealId";
        public static final String FROM_ERROR_REPORT_KEY = "from_error_report";
        public static final String IS_TRAVEL_CATE_KEY = "is_travel_cate";
        public static final String PARAMS_KEY = "params";
        public static final String POI_COUNT_KEY = "poi_count";
        public static final String ONLY_CURCITY_POIS_KEY = "only_curcity_pois";
        public static final String IS_TRAVEL_SUPPLIER_KEY = "is_travel_supplier";
        public static ChangeQuickRedirect redirect;
    }

    public static final class FavoriteExtras {
        /**
         * A java.util.Formatter pattern with one positional string argument:
         * String.format(FAVORITE_LOADED_KEY_FORMAT, "42") yields key_favorite_loaded_42, so each
         * argument gives a distinct key. Passing null formats as the text null.
         */
        public static final String FAVORITE_LOADED_KEY_FORMAT = "key_favorite_loaded_%1$s";
        public static ChangeQuickRedirect redirect;
    }

    public static final class FeedbackAlbumExtras {
        public static final String CURRENT_POSITION = "currentPosition";
        public static final String FEEDBACK_ALBUM_ACTION = "com.meituan.android.intent.action.feedback_album";
        public static final String FEEDBACK_IMG_INTENT = "feedbackImgIntent";
        public static final String IMAGE_URLS = "imageUrls";
        public static ChangeQuickRedirect redirect;
    }

    public static final class FoodFeatureExtras {
        public static final String FOOD_FEATURE_DETAIL_KEY = "foodFeatureDetail";
        public static final String FOOD_FEATURE_ITEM_ID_KEY = "foodFeatureItemId";
        public static final String FOOD_FEATURE_ITEM_NAME_KEY = "foodFeatureItemName";
        public static final String FOOD_FEATURE_ITEM_POSITION_KEY = "foodFeatureItemPosition";
        public static ChangeQuickRedirect redirect;
    }

    public static final class GoodsOrderExtras {
        /**
         * TYPE_KEY here matches TopicListExtras.TYPE_KEY, but TYPE_ID_KEY has an underscore that
         * TravelOrderReviewExtras.TYPE_ID_KEY lacks.
         */
        public static final String GOODS_ID_KEY = "goods_id";
        public static final String ORDER_ID_KEY = "order_id";
        public static final String TYPE_ID_KEY = "type_id";
        public static final String TYPE_KEY = "type";
        public static ChangeQuickRedirect redirect;
    }

    public static final class HomeInnsBookExtras {
        public static final String HOMEINNS_BOOK_ACTION = "com.meituan.android.intent.action.homeinns_book";
        /**
         * These six ints take only four values: two names hold 1, two hold 2, and the others hold
         * 3 and 4.
         */
        public static final int ONE_ALT_5 = 1;
        public static final int ONE_ALT_6 = 1;
        public static final int FOUR_ALT = 4;
        public static final int THREE_ALT = 3;
        public static final int TWO_ALT_3 = 2;
        public static final int TWO_ALT_4 = 2;
        public static ChangeQuickRedirect redirect;
    }

    public static final class HotelDealExtras {
        public static final String DEAL_ID_KEY = "dealId";
        public static final String DEAL_KEY = "deal";
        public static final String HOTEL_ID_KEY = "hotelId";
        /**
         * The SKU suffix is upper case; lookups are case-sensitive, so a camelCase guess would
         * miss it.
         */
        public static final String HOTEL_SKU_KEY = "hotelSKU";
        public static final String ORDER_ID_KEY = "orderId";
        /**
         * REFRESH_KEY matches the outer REFRESH_KEY.
         */
        public static final String REFRESH_KEY = "refresh";
        public static ChangeQuickRedirect redirect;
    }

    public static final class HotelDetailExtras {
        public static final String BOOK_HOTEL_DETAIL_ACTION = "com.meituan.android.intent.action.book_hotel_detail";
        public static final String CHECK_IN_DATE_KEY = "checkInDate";
        public static final String CHECK_OUT_DATE_KEY = "checkOutDate";
        /**
         * POI_ID_KEY and POI_ID_UPPER_KEY differ from each other and from the outer camelCase
         * POI_ID_KEY, giving three separate entries.
         */
        public static final String POI_ID_KEY = "poi_id";
        public static final String POI_ID_UPPER_KEY = "poiID";
        public static final String POI_KEY = "poi";
        public static final String POI_NAME_KEY = "poi_name";
        public static ChangeQuickRedirect redirect;
    }

    public static final class ItemParamsExtras {
        public static final String ITEM_PARAMS_KEY = "item_params";
        public static ChangeQuickRedirect redirect;
    }

    public static final class ListTypeConstants {
        /**
         * The list types are the multiples of ten from 10 to 50, all distinct, so any of them can
         * share one switch.
         */
        public static final int TYPE_10 = 10;
        public static final int TYPE_20 = 20;
        public static final int TYPE_30 = 30;
        public static final int TYPE_40 = 40;
        public static final int TYPE_50 = 50;
        public static ChangeQuickRedirect redirect;
    }

    public static final class LoginExtras {
        public static final String LOGIN_ACTION = "com.meituan.android.intent.action.login";
        public static ChangeQuickRedirect redirect;
    }

    public static final class LotteryExtras {
        /**
         * The LotteryExtras ids are all lower case and match none of the camelCase id keys
         * elsewhere.
         */
        public static final String DEAL_ID_KEY = "dealid";
        public static final String POI_ID_KEY = "poiid";
        public static final String LOTTERY_ID_KEY = "lotteryid";
        public static ChangeQuickRedirect redirect;
    }

    public static final class MovieCinemaExtras {
        public static final String MOVIE_CINEMA_LIST_ACTION = "com.meituan.android.intent.movie_cinema_list";
        public static final String MOVIE_KEY = "movie";
        public static ChangeQuickRedirect redirect;
    }

    public static final class MovieDateExtras {
        public static final String DATE_KEY = "date";
        /**
         * MOVIE_ID_KEY matches MovieReviewExtras.MOVIE_ID_KEY.
         */
        public static final String MOVIE_ID_KEY = "movie_id";
        public static ChangeQuickRedirect redirect;
    }

    public static final class MoviePickExtras {
        public static final String MOVIE_PICK_ACTION = "com.meituan.android.intent.action.movie_pick";
        public static ChangeQuickRedirect redirect;
    }

    public static final class MovieReviewExtras {
        public static final String COMMENT_KEY = "comment";
        public static final String MOVIE_ID_KEY = "movie_id";
        public static final String MOVIE_REVIEW_ACTION = "com.meituan.android.intent.action.movie_review";
        public static final String ORDER_ID_KEY = "order_id";
        public static final String SCORE_KEY = "score";
        public static ChangeQuickRedirect redirect;
    }

    public static final class MultiBranchExtras {
        public static final String MULTI_BRANCH_RESERVATION_ACTION = "com.meituan.android.intent.action.multi_branch_reservation";
        public static ChangeQuickRedirect redirect;
    }

    public static final class OrderAnalyzerExtras {
        public static final String ANALYZER_KEY = "analyzer";
        public static final String ORDER_ID_KEY = "orderId";
        public static ChangeQuickRedirect redirect;
    }

    public static final class OrderExtras {
        public static final String ORDER_KEY = "order";
        public static ChangeQuickRedirect redirect;
    }

    public static final class OrderIdExtras {
        public static final String ORDER_ID_KEY = "order_id";
        public static ChangeQuickRedirect redirect;
    }

    public static final class OrderPriceExtras {
        public static final String OID_KEY = "oid";
        public static final String ORDER_ID_KEY = "order_id";
        public static final String PRICE_KEY = "price";
        /**
         * PRICE_KEY and PRICE_KEY_ALT hold the same text.
         */
        public static final String PRICE_KEY_ALT = "price";
        public static ChangeQuickRedirect redirect;
    }

    public static final class OrderReviewExtras {
        public static final String ORDER_ID_KEY = "order_id";
        public static final String ORDER_REVIEW_ACTION = "com.meituan.android.intent.action.order_review";
        public static final String OID_KEY = "oid";
        public static ChangeQuickRedirect redirect;
    }

    /**
     * POI_NAME_KEY matches the POI_NAME_KEY fields of HotelDetailExtras, PoiListExtras and
     * PoiRestExtras.
     */
    public static final class PoiAlbumExtras {
        public static final String IS_TRAVEL_ALBUM_KEY = "is_travel_album";
        public static final String POI_ALBUM_GRID_ACTION = "com.meituan.android.intent.action.poi_album_grid";
        public static final String POI_ALBUM_KEY = "poi_album";
        public static final String POI_ALBUM_POSITION_KEY = "poi_album_position";
        public static final String POI_ID_KEY = "poi_id";
        public static final String POI_NAME_KEY = "poi_name";
        public static ChangeQuickRedirect redirect;
    }

    public static final class PoiDetailExtras {
        /**
         * PoiListExtras.DEAL_LIST_KEY is a prefix of this key, so a prefix test on the shorter key
         * would accept both.
         */
        public static final String DEAL_LIST_JSON_KEY = "deallistjson";
        public static final String BOOK_ONLINE_KEY = "book_online";
        public static final String CATEGORY_KEY = "category";
        public static final String CHANNEL_KEY = "channel";
        public static final String CINEMA_KEY = "cinema";
        /**
         * Each _ALT name here equals its base name. The food, hotel, travel and cinema keys also
         * match those in PoiListExtras, and hotel and travel match TopicListExtras.
         */
        public static final String CINEMA_KEY_ALT = "cinema";
        public static final String FLAGSHIP_KEY = "flagship";
        public static final String FOOD_KEY = "food";
        public static final String FROM_BOTTOM_TOPIC_KEY = "from_bottom_topic";
        public static final String GROUP_KEY = "group";
        public static final String HOTEL_EXT_KEY = "hotel_ext";
        public static final String HOTEL_KEY = "hotel";
        public static final String HOTEL_KEY_ALT = "hotel";
        public static final String INN_KEY = "inn";
        public static final String IS_HOUR_ROOM_KEY = "isHourRoom";
        public static final String MALL_KEY = "mall";
        public static final String POI_DETAIL_ACTIVITY = "PoiDetailActivity";
        /**
         * The show-type key is run together in lower case, while TopicListExtras.DETAIL_TYPE_KEY
         * is camelCase.
         */
        public static final String SHOW_TYPE_KEY = "showtype";
        public static final String TRAVEL_KEY = "travel";
        public static final String TRAVEL_KEY_ALT = "travel";
        public static ChangeQuickRedirect redirect;
    }

    public static final class PoiInfoErrorExtras {
        /**
         * ADDRESS_KEY matches PoiRestExtras.ADDRESS_KEY.
         */
        public static final String ADDRESS_KEY = "address";
        public static final String MENU_INFO_KEY = "menuInfo";
        public static final String OPEN_INFO_KEY = "openInfo";
        public static final String PARKING_INFO_KEY = "parkingInfo";
        public static final String PHONE_KEY = "phone";
        public static final String POINT_NAME_KEY = "pointName";
        public static final String POI_INFO_ERROR_ACTION = "com.meituan.android.intent.action.poi_info_error";
        public static final String WIFI_KEY = "wifi";
        public static final String WITH_INTEGRITY_CONSTRAINT_KEY = "withIntegrityConstraint";
        public static ChangeQuickRedirect redirect;
    }

    public static final class PoiListExtras {
        /**
         * This key begins with the text of CINEMA_DETAIL_KEY plus an underscore, so a prefix test
         * on the shorter key would match both.
         */
        public static final String CINEMA_DETAIL_JUMP_TO_FEATURE_KEY = "cinema_detail_jump_to_feature";
        public static final String CINEMA_DETAIL_KEY = "cinema_detail";
        public static final String DEAL_LIST_KEY = "deallist";
        public static final String DEAL_POI_QUERY_KEY = "deal_poi_query";
        public static final String DEAL_POI_STRATEGY_KEY = "deal_poi_strategy";
        public static final String FOOD_KEY = "food";
        public static final String HOTEL_KEY = "hotel";
        public static final String MERCHANT_COURIER_KEY = "merchant_courier";
        public static final String MERCHANT_KEY = "merchant";
        public static final String NORMAL_KEY = "normal";
        public static final String TRAVEL_KEY = "travel";
        public static final String CINEMA_KEY = "cinema";
        public static final String CT_POI_KEY = "ct_poi";
        public static final String POP_QUEUE_KEY = "pop_queue";
        public static final String POI_NAME_KEY = "poi_name";
        public static final String POI_TITLE_KEY = "poi_title";
        public static final String ID_KEY = "id";
        public static ChangeQuickRedirect redirect;
    }

    public static final class PoiRestExtras {
        public static final String ADDRESS_KEY = "address";
        public static final String POI_NAME_KEY = "poi_name";
        public static final String REST_COUNT_KEY = "rest_count";
        public static ChangeQuickRedirect redirect;
    }

    public static final class ReviewEditExtras {
        public static final String CONTENT_KEY = "content";
        /**
         * CONTENT_KEY and CONTENT_KEY_ALT hold the same text.
         */
        public static final String CONTENT_KEY_ALT = "content";
        public static final String EDIT_REVIEW_COMMENT_ACTION = "com.meituan.android.intent.action.edit_review_comment";
        public static final String FOOD_TYPE_KEY = "food_type";
        public static final String IMAGE_KEY = "image";
        public static final String INPUT_TYPE_KEY = "input_type";
        public static final String QUALIFIED_LIMIT_KEY = "qualified_limit";
        public static final String REFERENCE_KEY = "reference";
        public static final String REWARD_PARAMS_KEY = "reward_params";
        public static final String REWARD_POINT_KEY = "reward_point";
        public static final String REWARD_PUSH_KEY = "reward_push";
        public static ChangeQuickRedirect redirect;
    }

    public static final class SeatVoucherExtras {
        public static final String CAN_USE_CODE_NUM_KEY = "canUseCodeNum";
        public static final String ORDER_ID_KEY = "orderId";
        public static final String SEAT_VOUCHER_SELECT_ACTION = "com.meituan.android.intent.seat_voucher_select";
        public static final String VOUCHERS_KEY = "vouchers";
        public static ChangeQuickRedirect redirect;
    }

    public static final class SearchExtras {
        public static final String CATE_ID_KEY_ALT2 = "cateId";
        public static final String CITY_ID_KEY_ALT = "cityId";
        public static final String FROM_KEY_ALT = "from";
        /**
         * The search keys here are short and unprefixed; the cate id, city id and from keys match
         * those in BuyExtras and CityExtras.
         */
        public static final String QUERY_KEY_ALT = "q";
        public static final String SOURCE_KEY = "source";
        public static ChangeQuickRedirect redirect;
    }

    public static final class ShoppingMallExtras {
        public static final String DEFAULT_CATEGORY_KEY = "defaultcategory";
        public static final String SHOPPING_CENTER_CATE_ID_KEY = "shopping_center_cate_id";
        public static final String SHOPPING_CENTER_FROM_KEY = "shopping_center_from";
        public static final String SHOPPING_CENTER_ID_KEY = "shopping_center_id";
        public static final String SHOPPING_CENTER_NAME_KEY = "shopping_center_name";
        public static final String SHOPPING_MALL_DETAIL_PATH = "shoppingmall/detail";
        public static final String SMID_KEY = "smid";
        /**
         * ONE_ALT_3 is an int among string keys, so it is a value to store, not a key name.
         */
        public static final int ONE_ALT_3 = 1;
        public static ChangeQuickRedirect redirect;
    }

    public static final class StatusConstants {
        /**
         * The eight status codes cover 0 to 7 with no repeats but are declared out of order, so
         * all of them can share one switch.
         */
        public static final int STATUS_FIVE_B = 5;
        public static final int STATUS_FOUR_B = 4;
        public static final int STATUS_ONE_B = 1;
        public static final int STATUS_SEVEN_B = 7;
        public static final int STATUS_SIX_B = 6;
        public static final int STATUS_THREE_B = 3;
        public static final int STATUS_TWO_B = 2;
        public static final int STATUS_ZERO_B = 0;
        public static ChangeQuickRedirect redirect;
    }

    public static final class SuccessExtras {
        /**
         * SuccessExtras shares the order, result, review and share keys with
         * TravelOrderReviewExtras under identical text; the report key appears only here.
         */
        public static final String SUC_IS_REPORT_KEY = "suc_isreport";
        public static final String SUC_ORDER_KEY = "suc_order";
        public static final String SUC_RESULT_KEY = "suc_result";
        public static final String SUC_REVIEW_KEY = "suc_review";
        public static final String SUC_SHARE_KEY = "suc_share";
        public static ChangeQuickRedirect redirect;
    }

    public static final class TicketBookDetailExtras {
        public static final String BOOK_KEY = "book";
        public static final String BOOKING_ID_KEY = "booking_id";
        public static final String BOOKING_INFO_KEY = "booking_info";
        public static final String COUPON_KEY = "coupon";
        public static final String DEAL_NAME_KEY = "deal_name";
        public static final String ORDER_KEY = "order";
        public static final String ORIGIN_KEY = "origin";
        public static final String TICKET_BOOK_DETAIL_ACTION = "com.meituan.android.intent.action.ticket_book_detail";
        public static ChangeQuickRedirect redirect;
    }

    public static final class TicketBookExtras {
        public static final String TICKET_BOOK_ACTION = "com.meituan.android.intent.action.ticket_book";
        public static ChangeQuickRedirect redirect;
    }

    public static final class TicketStatusConstants {
        /**
         * Three names hold 0 and three hold 1, so at most one name per value can appear as a case
         * label in a single switch.
         */
        public static final int STATUS_ZERO_ALT_2 = 0;
        public static final int STATUS_ONE_ALT_2 = 1;
        public static final int STATUS_ZERO_ALT = 0;
        public static final int STATUS_ONE_ALT = 1;
        public static final int STATUS_TWO = 2;
        public static final int STATUS_THREE = 3;
        public static final int STATUS_ZERO = 0;
        public static final int STATUS_ONE = 1;
        public static ChangeQuickRedirect redirect;
    }

    public static final class TopicExtras {
        public static final String TOPIC_FROM_ORIGIN_KEY = "topic_from_origin";
        public static ChangeQuickRedirect redirect;
    }

    public static final class TopicListExtras {
        public static final String DETAIL_TYPE_KEY = "detailType";
        public static final String HOTEL_KEY = "hotel";
        /**
         * SHARE_KEY_ALT and TITLE_KEY_ALT match WebExtras.SHARE_KEY and WebExtras.TITLE_KEY.
         */
        public static final String SHARE_KEY_ALT = "share";
        public static final String TARGET_CITY_ID_KEY = "target_city_id";
        public static final String TID_KEY = "tid";
        public static final String TITLE_KEY_ALT = "title";
        public static final String TOPIC_LIST_KEY = "topicList";
        public static final String TRAVEL_KEY = "travel";
        public static final String TYPE_KEY = "type";
        public static ChangeQuickRedirect redirect;
    }

    public static final class TravelExtras {
        /**
         * This travel key carries a prefix and differs from the DealPoiExtras travel keys, so it
         * is a separate entry.
         */
        public static final String IS_TRAVEL_KEY = "extra_is_travel";
        public static ChangeQuickRedirect redirect;
    }

    public static final class TravelOrderReviewExtras {
        public static final String OID_KEY = "oid";
        public static final String ORDER_COMMENT_PRES_KEY = "order_comment_pres";
        public static final String ORDER_DEAL_ID_KEY = "order_deal_id";
        public static final String ORDER_ID_KEY = "order_id";
        public static final String ORDER_TYPE_KEY = "order_type";
        public static final String SUC_ORDER_KEY = "suc_order";
        public static final String SUC_RESULT_KEY = "suc_result";
        public static final String SUC_REVIEW_KEY = "suc_review";
        public static final String SUC_SHARE_KEY = "suc_share";
        public static final String TRAVEL_ORDER_REVIEW_ACTION = "com.meituan.android.intent.action.travel_order_review";
        public static final String TYPE_ID_KEY = "typeid";
        public static ChangeQuickRedirect redirect;
    }

    public static final class WaimaiExtras {
        public static final String ORIGIN_KEY = "origin";
        public static final String WAIMAI_CASHIER_ACTIVITY = "WaimaiCashierActivity";
        public static final String WAIMAI_KEY = "waimai";
        public static ChangeQuickRedirect redirect;
    }

    public static final class WebExtras {
        public static final String SHARE_KEY = "share";
        public static final String TITLE_KEY = "title";
        public static final String URL_KEY = "url";
        public static final String WEB_KEY = "web";
        /**
         * A URI with its own scheme. Parsing it with android.net.Uri gives one path segment whose
         * text equals WEB_KEY, though the two constants are otherwise unrelated.
         */
        public static final String WEB_URI = "iapp://www.app.example/web";
        public static ChangeQuickRedirect redirect;
    }
}
