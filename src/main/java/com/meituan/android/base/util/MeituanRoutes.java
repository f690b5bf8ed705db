/*
 * Defines the app's deep-link scheme, host and path constants, and two helpers built on them.
 * RouteReader wraps an incoming Uri, or an Intent's data, and answers route matching against the
 * shared static UriMatcher and query-parameter lookups, falling back to -1, empty strings or 0
 * when there is no Uri. RouteBuilder starts from a path under the app scheme and host, or from an
 * existing Uri, and collects query parameters in a Uri.Builder and extras in an ACTION_VIEW Intent
 * until toIntent or toUri reads them out. Most methods first let PatchProxy redirect the call and
 * then return its result without running their own body.
 */
package com.meituan.android.base.util;

import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class MeituanRoutes {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 is the code UriMatcher.match() returns when nothing matches, the same value RouteReader.match returns when
     * there is no Uri.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    public static final String APP_SCHEME = "imeituan";
    public static final String MEITUAN_HOST = "www.shop.example";
    public static final Uri APP_BASE_URI = new Uri.Builder().scheme(APP_SCHEME).authority(MEITUAN_HOST).build();
    public static final String SCHEME_HTTP = "http";
    public static final String WEB_PATH = "web";
    public static final String MAP_PATH = "map";
    public static final String MAP_POI_PATH = "map/poi";
    public static final String MAP_SELECT_POINT_PATH = "map/selectpoint";
    // 搜索相关
    public static final String TRAVEL_SEARCH_PATH = "travel/search";
    public static final String SEARCH_PATH = "search";
    public static final String SEARCH_RESULT_PATH = "search/result";
    // 深度页相关
    public static final String DEAL_PATH = "deal";
    public static final String GROUP_DEAL_LIST_PATH = "group/deal/list";
    public static final String CITY_LIST_PATH = "city/list";
    // 售卖页相关
    public static final String SUBMIT_ORDER_PATH = "submitorder";
    public static final String DEAL_BRANCHES_PATH = "deal/branches";
    // 我的订单相关
    public static final String ORDER_PATH = "order";
    public static final String BOOKING_HOTEL_PATH = "booking/hotel";
    public static final String BOOKING_ORDER_CREATE_PATH = "booking/order/create";
    public static final String BOOKING_ORDER_PAY_PATH = "booking/order/pay";
    public static final String BOOKING_ORDER_PAY_RESULT_PATH = "booking/order/pay/result";
    public static final String TICKET_BOOK_PATH = "tour/ticket/book";
    public static final String HOMEINN_RESERVE_PATH = "homeinn/reserveinfo";
    public static final String SURVEY_PATH = "survey";
    /**
     * 精选旅游相关
     */
    public static final String TRIP_HOMEPAGE_PATH = "trip/homepage";
    public static final String TRIP_LIST_PATH = "trip/list";
    public static final String TRAVEL_HOMEPAGE_PATH = "travel/homepage";
    public static final String TRAVEL_LIST_PATH = "travel/list";
    public static final String TRAVEL_HOTSALE_LIST_PATH = "travel/hotsale/list";
    public static final String TRAVEL_SEARCH_RESULT_PATH = "travel/search/result";

    public static final String HOT_TOPIC_PATH = "hottopic";

    public static final String TAKEOUT_HOMEPAGE_PATH = "takeout/homepage";

    public static final String HOTEL_HOMEPAGE_PATH = "hotel/homepage";

    public static final String BEAUTY_HOMEPAGE_PATH = "beauty/homepage";

    public static final String SHOPPING_HOMEPAGE_PATH = "shopping/homepage";
    public static final String MOVIE_LIST_PATH = "movielist";
    public static final String ONSITE_ORDER_LIST_PATH = "onsite/orderlist";
    public static final String VOUCHER_LIST_PATH = "voucher/list";
    public static final String COUPON_LIST_PATH = "coupon/list";
    public static final String LOTTERY_LIST_PATH = "lottery/list";

    /**
     * 统一退款页详情
     */
    public static final String REFUND_PATH = "refund";
    /**
     * Query key written by appendId and read back by getId.
     */
    public static final String ID_PARAM = "id";
    /**
     * Match code returned for the reserve-info route registered below.
     */
    public static final int RESERVE_INFO_CODE = 1;

    static {
        URI_MATCHER.addURI(MEITUAN_HOST, HOMEINN_RESERVE_PATH, RESERVE_INFO_CODE);
    }

    /**
     * Read-only view over one Uri that may be null; match, hasParam, getParam and getId check
     * hasUri first, so a missing Uri yields defaults instead of an exception.
     */
    public static class RouteReader {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Null when built from a null Uri, a null Intent or an Intent without data.
         */
        private Uri uri;

        /**
         * 构造器
         *
         * @param uri 路由器
         */
        public RouteReader(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "02b7655d5ec93ec73d9845d632c28897", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "02b7655d5ec93ec73d9845d632c28897");
                return;
            }
            this.uri = uri;
        }

        /**
         * @return 路由
         */
        public Uri getUri() {
            // Returns the stored Uri as is, which may be null; unlike the other readers it does
            // not check hasUri.
            return uri;
        }

        public RouteReader(Intent intent) {
            if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "f082fb5932793a96a59656af63667861", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "f082fb5932793a96a59656af63667861");
                return;
            }
            // A null Intent is accepted and leaves uri null, so the reads below return their
            // defaults.
            uri = intent == null ? null : intent.getData();
        }

        /**
         * 匹配路由确定跳转的页面
         *
         * @return 页面
         */
        public int match() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b04f641ac96db1dc6a1520ade9aca98", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b04f641ac96db1dc6a1520ade9aca98");
            }
            // Without a Uri this returns -1 directly, the same code the matcher uses for no match;
            // otherwise the shared matcher decides, for example the reserve-info route gives
            // RESERVE_INFO_CODE.
            return hasUri() ? getUriMatcher().match(uri) : -1;
        }

        /**
         * @param param 字符串目标
         * @return 是否存在目标参数
         */
        public boolean hasParam(String param) {
            if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "7be3b23d509acd18964cf7761a513bd3", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "7be3b23d509acd18964cf7761a513bd3");
            }
            // getQueryParameter decodes the value and, for a repeated key, uses the first one; an
            // absent or empty value counts as missing, but a whitespace-only value such as %20
            // counts as present.
            return hasUri() && !TextUtils.isEmpty(uri.getQueryParameter(param));
        }

        /**
         * @param param 字符串目标参数
         * @return 目标字符串参数
         */
        public String getParam(String param) {
            if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "bfad4f585d00c87c4fb820f8002251fd", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "bfad4f585d00c87c4fb820f8002251fd");
            }
            // Trims the decoded value, so " 42 " becomes "42" and a whitespace-only value that
            // passed hasParam comes back as ""; missing parameters also give "".
            return hasParam(param) ? uri.getQueryParameter(param).trim() : "";
        }

        public long getId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fde63f84c09b711a50a34a51e16b479", 4611686018427387904L)) {
                return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fde63f84c09b711a50a34a51e16b479");
            }
            try {
                // Traced cases: id=42 gives 42, a missing or blank id gives 0 through the empty
                // check, and id=abc throws NumberFormatException, which is printed and turns into
                // 0L below. getParam runs twice, reading the query each time.
                return !TextUtils.isEmpty(getParam(ID_PARAM)) ? Long.parseLong(getParam(ID_PARAM)) : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0L;
        }

        /**
         * @return 是否有路由
         */
        private boolean hasUri() {
            return uri != null;
        }
    }

    /**
     * Mutable builder: every append and putExtra call changes this instance and returns it so
     * calls can chain, and toIntent hands back the same Intent object each time.
     */
    public static class RouteBuilder {

        public static  ChangeQuickRedirect changeQuickRedirect;
        /**
         * Collects extras and carries ACTION_VIEW with CATEGORY_DEFAULT; it receives its data Uri
         * only in toIntent.
         */
        private Intent intent;
        /**
         * Holds scheme, host, path and query parameters in call order.
         */
        private Uri.Builder builder;

        /**
         * 构造器
         *
         * @param nestedPath 路由的新增路径
         */
        public RouteBuilder(String nestedPath) {
            if (PatchProxy.isSupport(new Object[]{nestedPath}, this, changeQuickRedirect, false, "6e38d15193786d1ac615482b553088a4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{nestedPath}, this, changeQuickRedirect, false, "6e38d15193786d1ac615482b553088a4");
                return;
            }
            builder = new Uri.Builder();
            builder.scheme(APP_SCHEME);
            builder.authority(MEITUAN_HOST);
            builder.appendEncodedPath(nestedPath);
            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
        }

        /**
         * @param uri 路由
         */
        public RouteBuilder(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "d37a2f123a46aa216aaf596e72c6f1fc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "d37a2f123a46aa216aaf596e72c6f1fc");
                return;
            }
            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
            // Takes over the scheme, host, path and existing query of uri; a null uri throws
            // NullPointerException here.
            builder = uri.buildUpon();
        }

        /**
         * @param key   添加的参数
         * @param value 添加的参数值
         */
        public RouteBuilder appendParam(String key, Object value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "984666bc890a3ae25a7c035f622e8978", 4611686018427387904L)) {
                return (RouteBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "984666bc890a3ae25a7c035f622e8978");
            }
            // Each call adds another pair even for a repeated key, so appendParam("tag", 1) twice
            // gives ?tag=1&tag=1; String.valueOf turns a null value into the text "null".
            builder.appendQueryParameter(key, String.valueOf(value));
            return this;
        }

        /**
         * @param id 目标id
         */
        public RouteBuilder appendId(long id) {
            if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "53ed172600c393456426ad266b2b831d", 4611686018427387904L)) {
                return (RouteBuilder) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "53ed172600c393456426ad266b2b831d");
            }
            // Same effect as appendParam(ID_PARAM, id), the key that RouteReader.getId reads back.
            builder.appendQueryParameter(ID_PARAM, String.valueOf(id));
            return this;
        }

        /**
         * 为即将跳转的Activity传递Extra参数
         *
         * @param key   Extra Key
         * @param value Extra Value
         */
        public RouteBuilder putExtra(String key, String value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "0cadc1f7a8a0149f694b768db378f350", 4611686018427387904L)) {
                return (RouteBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "0cadc1f7a8a0149f694b768db378f350");
            }
            // Extras live only on the Intent, so they reach toIntent callers but never appear in
            // toUri or toString.
            intent.putExtra(key, value);
            return this;
        }

        /**
         * Each overload goes to the matching Intent.putExtra, so a later call with the same key
         * replaces the earlier extra whatever its type.
         */
        public RouteBuilder putExtra(String key, CharSequence[] value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "5e4fbf952cbc0c518c98fc85ef34e9eb", 4611686018427387904L)) {
                return (RouteBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "5e4fbf952cbc0c518c98fc85ef34e9eb");
            }
            intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putExtra(String key, int value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "30206aca948258e4881c1d2b98ae19fe", 4611686018427387904L)) {
                return (RouteBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "30206aca948258e4881c1d2b98ae19fe");
            }
            intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putExtra(String key, int[] value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "3a884d4d28adbc3135fbfd90ac3d2214", 4611686018427387904L)) {
                return (RouteBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "3a884d4d28adbc3135fbfd90ac3d2214");
            }
            intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putExtra(String key, boolean[] value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "66b97966e596b98316ab25b0ad2ff0f1", 4611686018427387904L)) {
                return (RouteBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "66b97966e596b98316ab25b0ad2ff0f1");
            }
            intent.putExtra(key, value);
            return this;
        }

        public RouteBuilder putExtra(String key, Serializable value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "15486b906a9e88005163f370384a9ebc", 4611686018427387904L)) {
                return (RouteBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "15486b906a9e88005163f370384a9ebc");
            }
            intent.putExtra(key, value);
            return this;
        }

        /**
         * @return 建造的Intent
         */
        public Intent toIntent() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cea313ff424b906942e81283c5d53791", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cea313ff424b906942e81283c5d53791");
            }
            // setData returns this same Intent, so repeated calls return one shared object whose
            // data is rebuilt from the builder's current state each time.
            return intent.setData(builder.build());
        }

        /**
         * @return 建造的Uri
         */
        public Uri toUri() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70560082cf6fd1b7ccb488c977ee7467", 4611686018427387904L)) {
                return (Uri) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70560082cf6fd1b7ccb488c977ee7467");
            }
            // Builds a new immutable Uri on each call, so later appends do not change a Uri
            // already returned.
            return builder.build();
        }

        /**
         * Shows the Uri under construction, without any extras.
         */
        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ae9c9c4558b964c27442c070a2f50dc", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ae9c9c4558b964c27442c070a2f50dc");
            }
            return builder.toString();
        }
    }

    /**
     * @return 路由匹配
     */
    public static UriMatcher getUriMatcher() {
        // Returns the shared static matcher itself, so any URI added through it is also seen by
        // every RouteReader.match.
        return URI_MATCHER;
    }

    /**
     * @return 构建URI的Build
     */

    public static Uri.Builder newBuilder() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "569e6c0da808b33c8c378112ba7a9182", 4611686018427387904L)) {
            return (Uri.Builder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "569e6c0da808b33c8c378112ba7a9182");
        }
        // Each call gives an independent builder seeded with the app scheme and host, leaving
        // APP_BASE_URI unchanged.
        return APP_BASE_URI.buildUpon();
    }
}
