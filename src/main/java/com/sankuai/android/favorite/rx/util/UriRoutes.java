package com.sankuai.android.favorite.rx.util;

import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.GsonProvider;

import java.io.Serializable;

public class UriRoutes {
    /**
     * Passed to the PatchProxy check in createBaseUriBuilder; each nested class keeps its own
     * field of the same name.
     */
    public static ChangeQuickRedirect quickRedirect;
    public static final String httpScheme = "http";
    public static final String appScheme = "exampleapp";
    public static final String hostName = "www.exampleapp.example";
    public static final Uri baseUri = new Uri.Builder().scheme(appScheme).authority(hostName).build();
    /**
     * appendIdParam and getId write the literal "id" themselves, so changing this constant alone
     * does not change what they write or read.
     */
    public static final String idParam = "id";
    public static final String webPath = "web";
    public static final String mapPath = "map";
    public static final String mapPoiPath = "map/poi";
    public static final String mapSelectPointPath = "map/selectpoint";
    public static final String dealPath = "deal";
    public static final String groupDealListPath = "group/deal/list";
    public static final String cityListPath = "city/list";
    public static final String submitOrderPath = "submitorder";
    public static final String dealBranchesPath = "deal/branches";
    public static final String orderPath = "order";
    public static final String bookingHotelPath = "booking/hotel";
    public static final String bookingOrderCreatePath = "booking/order/create";
    public static final String bookingOrderPayPath = "booking/order/pay";
    public static final String bookingOrderPayResultPath = "booking/order/pay/result";
    public static final String tourTicketBookPath = "tour/ticket/book";
    public static final String surveyPath = "survey";
    public static final String tripHomepagePath = "trip/homepage";
    public static final String tripListPath = "trip/list";
    public static final String travelHomepagePath = "travel/homepage";
    public static final String travelListPath = "travel/list";
    public static final String travelHotsaleListPath = "travel/hotsale/list";
    public static final String travelSearchPath = "travel/search";
    public static final String travelSearchResultPath = "travel/search/result";
    public static final String searchPath = "search";
    public static final String searchResultPath = "search/result";
    public static final String hotTopicPath = "hottopic";
    public static final String takeoutHomepagePath = "takeout/homepage";
    public static final String hotelHomepagePath = "hotel/homepage";
    public static final String beautyHomepagePath = "beauty/homepage";
    public static final String shoppingHomepagePath = "shopping/homepage";
    public static final String movieListPath = "movielist";
    public static final String onsiteOrderListPath = "onsite/orderlist";
    public static final String voucherListPath = "voucher/list";
    public static final String couponListPath = "coupon/list";
    public static final String lotteryListPath = "lottery/list";
    public static final String refundPath = "refund";
    public static final String homeinnReserveInfoPath = "homeinn/reserveinfo";
    /**
     * Must stay equal to the code registered in the static block, which passes the literal 1;
     * callers compare getMatchCode() against this value.
     */
    public static final int HOMEINN_RESERVE_INFO_CODE = 1;
    /**
     * -1 is the code UriMatcher returns when nothing matches, and getMatchCode also returns -1 for
     * a null Uri, so -1 always means no route.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    static {
        uriMatcher.addURI(hostName, homeinnReserveInfoPath, 1);
    }

    /**
     * Returns the single static matcher itself, so any URI added through it changes matching for
     * every DeepLinkReader.
     */
    public static UriMatcher getUriMatcher() {
        return uriMatcher;
    }

    public static Uri.Builder createBaseUriBuilder() {
        return (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "aa8c05bae79495cf78647da5e71b09d3", 4611686018427387904L)) ? (Uri.Builder) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "aa8c05bae79495cf78647da5e71b09d3") : baseUri.buildUpon();
    }

    /**
     * Read-only view of one Uri; a null Uri is accepted, and then every getter returns its
     * fallback instead of throwing.
     */
    public static class DeepLinkReader {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * May be null; hasUri guards each read of it.
         */
        private Uri uri;

        public DeepLinkReader(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, quickRedirect, false, "811127c39ebb94bad6f92b99b24d597f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{uri}, this, quickRedirect, false, "811127c39ebb94bad6f92b99b24d597f");
            } else {
                this.uri = uri;
            }
        }

        public Uri getUri() {
            return this.uri;
        }

        public DeepLinkReader(Intent intent) {
            if (PatchProxy.isSupport(new Object[]{intent}, this, quickRedirect, false, "73643da26635be725ad90a3da50cfa1a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{intent}, this, quickRedirect, false, "73643da26635be725ad90a3da50cfa1a");
            } else {
                // A null Intent and an Intent with no data both leave uri null.
                this.uri = intent == null ? null : intent.getData();
            }
        }

        public int getMatchCode() {
            // With a Uri, the answer comes from the shared matcher (1 for the homeinn reserve-info
            // route, otherwise -1); without one it is -1.
            return (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "24af6fb2888da7e45f621e8edd5dd8c6", 4611686018427387904L)) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "24af6fb2888da7e45f621e8edd5dd8c6")).intValue() : hasUri() ? UriRoutes.getUriMatcher().match(this.uri) : -1;
        }

        public boolean hasQueryParam(String str) {
            // An empty value counts as absent, so "?id=" gives false. The check runs before
            // trimming, so "?id=%20" gives true.
            return (PatchProxy.isSupport(new Object[]{str}, this, quickRedirect, false, "f83b1ff0a6ea97f83264c217f570908f", 4611686018427387904L)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, quickRedirect, false, "f83b1ff0a6ea97f83264c217f570908f")).booleanValue() : hasUri() && !TextUtils.isEmpty(this.uri.getQueryParameter(str));
        }

        public String getQueryParam(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, quickRedirect, false, "4abd8bf7a53e1af22e8584f380c70b0e", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{str}, this, quickRedirect, false, "4abd8bf7a53e1af22e8584f380c70b0e");
            }
            // Never returns null: an absent or empty parameter gives "", and a present one is
            // trimmed, so "?q=%20abc%20" gives "abc".
            return hasQueryParam(str) ? this.uri.getQueryParameter(str).trim() : "";
        }

        // Returns 0 when the id parameter is missing or not a number.
        public long getId() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f1adc63680bb246afd6a35bdeaa6dc92", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f1adc63680bb246afd6a35bdeaa6dc92")).longValue();
            }
            try {
                // Trace: "?id=%2042" trims to "42" and gives 42; "?id=%20" trims to "", fails the
                // isEmpty check and gives 0; a value beyond the range of long throws
                // NumberFormatException, which the catch turns into 0.
                return !TextUtils.isEmpty(getQueryParam("id")) ? Long.parseLong(getQueryParam("id")) : 0L;
            } catch (Exception e) {
                e.printStackTrace();
                return 0L;
            }
        }

        private boolean hasUri() {
            return this.uri != null;
        }
    }

    /**
     * Query parameters go into uriBuilder and extras into intent; the two meet only in
     * buildIntent, so buildUri and toString carry no extras.
     */
    public static class DeepLinkBuilder {
        public static ChangeQuickRedirect quickRedirect;
        /**
         * Obtained once when the class is initialized and used by putJsonExtra for every instance.
         */
        private static final Gson gson = GsonProvider.getInstance().getGson();
        private Intent intent;
        private Uri.Builder uriBuilder;

        public DeepLinkBuilder(String str) {
            if (PatchProxy.isSupport(new Object[]{str}, this, quickRedirect, false, "d770beb07d5fc81b8846ab882c27e797", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{str}, this, quickRedirect, false, "d770beb07d5fc81b8846ab882c27e797");
                return;
            }
            this.uriBuilder = new Uri.Builder();
            this.uriBuilder.scheme(UriRoutes.appScheme);
            this.uriBuilder.authority(UriRoutes.hostName);
            // appendEncodedPath does not escape its input, so str must already be percent-encoded,
            // and any slashes in it split it into separate segments.
            this.uriBuilder.appendEncodedPath(str);
            this.intent = new Intent();
            this.intent.addCategory("android.intent.category.DEFAULT");
            // No component is set, so the Intent resolves through intent filters that accept
            // ACTION_VIEW, CATEGORY_DEFAULT and this URI's scheme and host.
            this.intent.setAction("android.intent.action.VIEW");
        }

        public DeepLinkBuilder(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, quickRedirect, false, "c6298b365b04ee1fa55452974cd29e57", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{uri}, this, quickRedirect, false, "c6298b365b04ee1fa55452974cd29e57");
                return;
            }
            this.intent = new Intent();
            this.intent.addCategory("android.intent.category.DEFAULT");
            this.intent.setAction("android.intent.action.VIEW");
            // The existing path and query are kept, and new parameters are added after them; a
            // null uri throws NullPointerException here.
            this.uriBuilder = uri.buildUpon();
        }

        public DeepLinkBuilder appendQueryParam(String str, Object obj) {
            if (PatchProxy.isSupport(new Object[]{str, obj}, this, quickRedirect, false, "9ab0a70f61171cb717e688c39553d341", 4611686018427387904L)) {
                return (DeepLinkBuilder) PatchProxy.accessDispatch(new Object[]{str, obj}, this, quickRedirect, false, "9ab0a70f61171cb717e688c39553d341");
            }
            // A null obj becomes the text "null". Repeated keys are appended, not replaced:
            // appendQueryParam("a", 1) then appendQueryParam("a", 2) gives ?a=1&a=2, and
            // getQueryParameter returns the first value.
            this.uriBuilder.appendQueryParameter(str, String.valueOf(obj));
            return this;
        }

        public DeepLinkBuilder appendIdParam(long j) {
            if (PatchProxy.isSupport(new Object[]{new Long(j)}, this, quickRedirect, false, "55fd858b9fa94b7e3a6974e7877c9486", 4611686018427387904L)) {
                return (DeepLinkBuilder) PatchProxy.accessDispatch(new Object[]{new Long(j)}, this, quickRedirect, false, "55fd858b9fa94b7e3a6974e7877c9486");
            }
            // appendIdParam(42) adds ?id=42, which DeepLinkReader.getId reads back as 42; calling
            // it twice leaves two id entries, and the first one wins.
            this.uriBuilder.appendQueryParameter("id", String.valueOf(j));
            return this;
        }

        public DeepLinkBuilder putStringExtra(String str, String str2) {
            if (PatchProxy.isSupport(new Object[]{str, str2}, this, quickRedirect, false, "c7f9676d12ffffc8bb96006b22a63ec3", 4611686018427387904L)) {
                return (DeepLinkBuilder) PatchProxy.accessDispatch(new Object[]{str, str2}, this, quickRedirect, false, "c7f9676d12ffffc8bb96006b22a63ec3");
            }
            // Extras live only on the Intent and are lost if the caller uses buildUri or toString
            // instead of buildIntent.
            this.intent.putExtra(str, str2);
            return this;
        }

        public DeepLinkBuilder putCharSequenceArrayExtra(String str, CharSequence[] charSequenceArr) {
            if (PatchProxy.isSupport(new Object[]{str, charSequenceArr}, this, quickRedirect, false, "7e3301c8210dbdacb83518057fece665", 4611686018427387904L)) {
                return (DeepLinkBuilder) PatchProxy.accessDispatch(new Object[]{str, charSequenceArr}, this, quickRedirect, false, "7e3301c8210dbdacb83518057fece665");
            }
            this.intent.putExtra(str, charSequenceArr);
            return this;
        }

        public DeepLinkBuilder putIntExtra(String str, int i) {
            if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, quickRedirect, false, "46123181401d58ec046a370d026212a0", 4611686018427387904L)) {
                return (DeepLinkBuilder) PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, quickRedirect, false, "46123181401d58ec046a370d026212a0");
            }
            this.intent.putExtra(str, i);
            return this;
        }

        public DeepLinkBuilder putIntArrayExtra(String str, int[] iArr) {
            if (PatchProxy.isSupport(new Object[]{str, iArr}, this, quickRedirect, false, "878633a48c8b3ce51763ed7db9b2c08e", 4611686018427387904L)) {
                return (DeepLinkBuilder) PatchProxy.accessDispatch(new Object[]{str, iArr}, this, quickRedirect, false, "878633a48c8b3ce51763ed7db9b2c08e");
            }
            this.intent.putExtra(str, iArr);
            return this;
        }

        public DeepLinkBuilder putBooleanArrayExtra(String str, boolean[] zArr) {
            if (PatchProxy.isSupport(new Object[]{str, zArr}, this, quickRedirect, false, "104b061a73b687f229e9d2eb8a1e20e0", 4611686018427387904L)) {
                return (DeepLinkBuilder) PatchProxy.accessDispatch(new Object[]{str, zArr}, this, quickRedirect, false, "104b061a73b687f229e9d2eb8a1e20e0");
            }
            this.intent.putExtra(str, zArr);
            return this;
        }

        public DeepLinkBuilder putSerializableExtra(String str, Serializable serializable) {
            if (PatchProxy.isSupport(new Object[]{str, serializable}, this, quickRedirect, false, "17f09e06f67ee366d89c7fbc2f45dbea", 4611686018427387904L)) {
                return (DeepLinkBuilder) PatchProxy.accessDispatch(new Object[]{str, serializable}, this, quickRedirect, false, "17f09e06f67ee366d89c7fbc2f45dbea");
            }
            this.intent.putExtra(str, serializable);
            return this;
        }

        public DeepLinkBuilder putJsonExtra(String str, Object obj) {
            if (PatchProxy.isSupport(new Object[]{str, obj}, this, quickRedirect, false, "261af016af8d7942a64ae021fcb971cf", 4611686018427387904L)) {
                return (DeepLinkBuilder) PatchProxy.accessDispatch(new Object[]{str, obj}, this, quickRedirect, false, "261af016af8d7942a64ae021fcb971cf");
            }
            // The value is stored as Gson JSON text, so a null obj is stored as "null", and the
            // receiver must parse the string back with Gson.
            return putStringExtra(str, gson.toJson(obj));
        }

        public Intent buildIntent() {
            // Sets the freshly built URI as data on the same Intent object on every call and
            // returns it. setData also clears any MIME type, and later builder calls still change
            // this returned Intent.
            return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8ee7425819475317dfffeffa0e379d74", 4611686018427387904L) ? (Intent) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8ee7425819475317dfffeffa0e379d74") : this.intent.setData(this.uriBuilder.build());
        }

        public Uri buildUri() {
            // Builds the URI from the current path and query only; the extras on the Intent are
            // not included.
            return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2ccc6c26f2364be16c486f2e0db05c70", 4611686018427387904L) ? (Uri) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2ccc6c26f2364be16c486f2e0db05c70") : this.uriBuilder.build();
        }

        @Override
        public String toString() {
            return PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a6b5ad8d6488dddd8fd0088dc6591039", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a6b5ad8d6488dddd8fd0088dc6591039") : this.uriBuilder.toString();
        }
    }
}
