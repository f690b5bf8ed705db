/*
 * Builds Android Intents that open hotel, merchant, mall, review and user-review screens. The
 * hotel builders use a custom action with plain extras, and the other builders compose a URI and
 * pass it through createViewIntent, which wraps it in an ACTION_VIEW intent with the DEFAULT
 * category. Merchant URIs start either from the Poi's own iUrl or from MeituanRoutes.newBuilder()
 * plus a "merchant" path and id. They then gain query flags that depend on showType, and the
 * Poi-based merchant builders also attach the Poi serialized to JSON under the "merchant" extra.
 * The nested classes keep no state beyond their own patchRedirect fields.
 */
package com.meituan.android.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.GsonProvider;
import com.sankuai.meituan.model.dao.Poi;

public class UriIntents {
    /**
     * Checked through PatchProxy at the start of the two methods of the outer class; each nested
     * class has its own field with the same role.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static final class HotelDetailIntents {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Uses the action string instead of a URI, so the target is resolved by intent filter; the
         * receiver gets the id, the name and the whole Poi as JSON, and a null poi throws here.
         */
        public static Intent createHotelDetailIntent(Context context, Poi poi) {
            Object[] args = {context, poi};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "de78e993742603a28e7faeefb0cdf91e", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "de78e993742603a28e7faeefb0cdf91e");
            }
            Intent intent = new Intent("com.meituan.android.intent.action.book_hotel_detail");
            intent.putExtra("poi_id", poi.getId());
            intent.putExtra("poi_name", poi.getName());
            // The Poi is serialized with the shared Gson from GsonProvider, so the receiver must
            // parse it with a matching Gson setup.
            intent.putExtra("poi", GsonProvider.getInstance().getGson().toJson(poi));
            return intent;
        }

        /**
         * For callers that only have an id and name: no "poi" JSON extra is added, so the receiver
         * gets only these two values.
         */
        public static Intent createHotelDetailIntentById(Context context, long poiId, String poiName) {
            Object[] args = {context, new Long(poiId), poiName};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6c3464a152a132f30a0151a1e35db2a1", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "6c3464a152a132f30a0151a1e35db2a1");
            }
            Intent intent = new Intent("com.meituan.android.intent.action.book_hotel_detail");
            intent.putExtra("poi_id", poiId);
            intent.putExtra("poi_name", poiName);
            return intent;
        }
    }

    public static final class MerchantIntents {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Uses the Poi's own showType, then follows the same path as
         * createMerchantIntentForShowType.
         */
        public static Intent createMerchantIntent(Poi poi) {
            Object[] args = {poi};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "065acb187903845cf33d1e0836af4878", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "065acb187903845cf33d1e0836af4878");
            }
            return createMerchantIntentForShowType(poi, poi.getShowType());
        }

        /**
         * Routes to createMovieMerchantIntent with the Poi's own showType, so the result ignores
         * iUrl and carries movie_id.
         */
        public static Intent createMerchantIntentByShowType(Poi poi, long movieId) {
            Object[] args = {poi, new Long(movieId)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "273e2632855748f898f4f54cb58b11ce", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "273e2632855748f898f4f54cb58b11ce");
            }
            return createMovieMerchantIntent(poi, poi.getShowType(), movieId);
        }

        /**
         * Builds the usual merchant intent for the given showType, then adds the cinema detail
         * string as an extra on top.
         */
        public static Intent createCinemaDetailIntent(Poi poi, String showType, String cinemaDetail) {
            Object[] args = {poi, showType, cinemaDetail};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b9f94f363e5b37e418c537196658277d", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b9f94f363e5b37e418c537196658277d");
            }
            Intent intent = createMerchantIntentForShowType(poi, showType);
            intent.putExtra("cinema_detail", cinemaDetail);
            return intent;
        }

        /**
         * Core merchant builder. For poi id 42 with no iUrl and showType "cinema", the URI gets
         * the path "merchant" and the query id=42&ct_poi=<stid>&showtype=cinema&cinema=true, in
         * that order.
         */
        public static Intent createMerchantIntentForShowType(Poi poi, String showType) {
            Object[] args = {poi, showType};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c6090daa88cd4ccf8bcc73475206715c", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c6090daa88cd4ccf8bcc73475206715c");
            }
            // A non-empty iUrl replaces the default route entirely and keeps its own query
            // parameters; no id parameter is added in that case, so the id must already be in that
            // URL.
            Uri.Builder builder = !TextUtils.isEmpty(poi.getIUrl()) ? Uri.parse(poi.getIUrl()).buildUpon() : MeituanRoutes.newBuilder().appendPath("merchant").appendQueryParameter("id", String.valueOf(poi.getId()));
            builder.appendQueryParameter("ct_poi", poi.getStid());
            // The channel goes both into the URI here and into an intent extra below, and only
            // when it is non-empty.
            if (!TextUtils.isEmpty(poi.getChannel())) {
                builder.appendQueryParameter("channel", poi.getChannel());
            }
            builder.appendQueryParameter("showtype", showType);
            // TextUtils.equals accepts a null showType without throwing; then none of these flags
            // is added.
            if (TextUtils.equals("cinema", showType)) {
                builder.appendQueryParameter("cinema", String.valueOf(true));
            }
            if (TextUtils.equals("hotel", showType)) {
                builder.appendQueryParameter("hotel", String.valueOf(true));
            }
            if (TextUtils.equals("travel", showType)) {
                builder.appendQueryParameter("travel", String.valueOf(true));
            }
            if (TextUtils.equals("mall", showType)) {
                // For malls the Poi's id and name are copied into the shopping-center parameters,
                // and the category is fixed at -1 here, unlike createMerchantIntentWithSource,
                // which uses the Poi's category.
                builder.appendQueryParameter("shopping_center_id", String.valueOf(poi.getId()));
                builder.appendQueryParameter("shopping_center_name", poi.getName());
                builder.appendQueryParameter("shopping_center_cate_id", String.valueOf(-1));
                builder.appendQueryParameter("ct_poi", poi.getStid());
            }
            Intent intent = UriIntents.createViewIntent(builder.build());
            // The full Poi goes along as JSON under "merchant", so the target screen can use it
            // without fetching it again.
            intent.putExtra("merchant", GsonProvider.getInstance().getGson().toJson(poi));
            if (!TextUtils.isEmpty(poi.getChannel())) {
                intent.putExtra("channel", poi.getChannel());
            }
            return intent;
        }

        /**
         * Always starts from the default merchant route and ignores iUrl; it adds no ct_poi,
         * travel or mall parameters, and appends movie_id last.
         */
        public static Intent createMovieMerchantIntent(Poi poi, String showType, long movieId) {
            Object[] args = {poi, showType, new Long(movieId)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4241b2a67d0d193d00c968cee97851ee", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4241b2a67d0d193d00c968cee97851ee");
            }
            Uri.Builder builder = MeituanRoutes.newBuilder().appendPath("merchant").appendQueryParameter("id", String.valueOf(poi.getId()));
            builder.appendQueryParameter("showtype", showType);
            if (TextUtils.equals("cinema", showType)) {
                builder.appendQueryParameter("cinema", String.valueOf(true));
            }
            if (TextUtils.equals("hotel", showType)) {
                builder.appendQueryParameter("hotel", String.valueOf(true));
            }
            builder.appendQueryParameter("movie_id", String.valueOf(movieId));
            Intent intent = UriIntents.createViewIntent(builder.build());
            intent.putExtra("merchant", GsonProvider.getInstance().getGson().toJson(poi));
            if (!TextUtils.isEmpty(poi.getChannel())) {
                intent.putExtra("channel", poi.getChannel());
            }
            return intent;
        }

        /**
         * Id-only variant: there is no Poi, so neither a "merchant" JSON extra nor channel is
         * added, and mall-specific parameters are never set.
         */
        public static Intent createMerchantIdIntent(long poiId, String showType) {
            Object[] args = {new Long(poiId), showType};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "2964c43fe048e7955ccd74d715d9b140", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "2964c43fe048e7955ccd74d715d9b140");
            }
            Uri.Builder builder = MeituanRoutes.newBuilder().appendPath("merchant").appendQueryParameter("id", String.valueOf(poiId));
            builder.appendQueryParameter("showtype", showType);
            if (TextUtils.equals("cinema", showType)) {
                builder.appendQueryParameter("cinema", String.valueOf(true));
            }
            if (TextUtils.equals("hotel", showType)) {
                builder.appendQueryParameter("hotel", String.valueOf(true));
            }
            if (TextUtils.equals("travel", showType)) {
                builder.appendQueryParameter("travel", String.valueOf(true));
            }
            return UriIntents.createViewIntent(builder.build());
        }

        /**
         * Builds a mall page URI directly. For example, shoppingCenterId -5 gives id=0 but
         * shopping_center_id=-5, because only the id parameter is clamped.
         */
        public static Intent createMallIntent(long shoppingCenterId, String shoppingCenterName, long cateId, String ctPoi) {
            Object[] args = {new Long(shoppingCenterId), shoppingCenterName, new Long(cateId), ctPoi};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "22c5a3430e2541e526fe01fd4d430cbe", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "22c5a3430e2541e526fe01fd4d430cbe");
            }
            Uri.Builder builder = MeituanRoutes.newBuilder().appendPath("merchant");
            // Any id of zero or less becomes "0" in the id parameter.
            if (shoppingCenterId <= 0) {
                builder.appendQueryParameter("id", "0");
            } else {
                builder.appendQueryParameter("id", String.valueOf(shoppingCenterId));
            }
            builder.appendQueryParameter("showtype", "mall");
            builder.appendQueryParameter("shopping_center_id", shoppingCenterId + "");
            builder.appendQueryParameter("shopping_center_name", shoppingCenterName);
            builder.appendQueryParameter("shopping_center_cate_id", cateId + "");
            builder.appendQueryParameter("ct_poi", ctPoi);
            return UriIntents.createViewIntent(builder.build());
        }

        /**
         * Like createMerchantIntentForShowType, but channel goes only into the intent extra, not
         * into the URI. For malls the category comes from poi.getCateId() and the caller's source
         * code is added as shopping_center_from.
         */
        public static Intent createMerchantIntentWithSource(Poi poi, String showType, int from) {
            Object[] args = {poi, showType, new Integer(from)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d51ab79050ceef7aa938702755144d2e", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d51ab79050ceef7aa938702755144d2e");
            }
            // Same base choice as createMerchantIntentForShowType: a non-empty iUrl wins,
            // otherwise the merchant route with the Poi id.
            Uri.Builder builder = !TextUtils.isEmpty(poi.getIUrl()) ? Uri.parse(poi.getIUrl()).buildUpon() : MeituanRoutes.newBuilder().appendPath("merchant").appendQueryParameter("id", String.valueOf(poi.getId()));
            builder.appendQueryParameter("ct_poi", poi.getStid());
            builder.appendQueryParameter("showtype", showType);
            if (TextUtils.equals("cinema", showType)) {
                builder.appendQueryParameter("cinema", String.valueOf(true));
            }
            if (TextUtils.equals("hotel", showType)) {
                builder.appendQueryParameter("hotel", String.valueOf(true));
            }
            if (TextUtils.equals("travel", showType)) {
                builder.appendQueryParameter("travel", String.valueOf(true));
            }
            if (TextUtils.equals("mall", showType)) {
                builder.appendQueryParameter("shopping_center_id", String.valueOf(poi.getId()));
                builder.appendQueryParameter("shopping_center_name", poi.getName());
                builder.appendQueryParameter("shopping_center_cate_id", poi.getCateId() + "");
                builder.appendQueryParameter("ct_poi", poi.getStid());
                builder.appendQueryParameter("shopping_center_from", String.valueOf(from));
            }
            Intent intent = UriIntents.createViewIntent(builder.build());
            intent.putExtra("merchant", GsonProvider.getInstance().getGson().toJson(poi));
            if (!TextUtils.isEmpty(poi.getChannel())) {
                intent.putExtra("channel", poi.getChannel());
            }
            return intent;
        }
    }

    public static final class PoiReviewIntents {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Builds the review-list URI for a POI; the intent is built directly with ACTION_VIEW, so
         * unlike createViewIntent it has no DEFAULT category added.
         */
        public static Intent createPoiReviewIntent(long poiId, String poiTitle) {
            Object[] args = {new Long(poiId), poiTitle};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9fbd0edc3eaa20d2999b84e0184f61a8", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9fbd0edc3eaa20d2999b84e0184f61a8");
            }
            Uri.Builder builder = MeituanRoutes.newBuilder();
            // appendEncodedPath adds "poi/review" as given, so the slash splits it into two path
            // segments instead of being escaped.
            builder.appendEncodedPath("poi/review");
            builder.appendQueryParameter("id", String.valueOf(poiId));
            builder.appendQueryParameter("poi_title", poiTitle);
            return new Intent("android.intent.action.VIEW", builder.build());
        }
    }

    public static final class UserReviewIntents {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Opens the review list for a user; when userId is zero or negative the uid parameter is
         * left out and the URI has no query at all.
         */
        public static Intent createUserReviewIntent(long userId) {
            Object[] args = {new Long(userId)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f727a9df80a92032cc9092cbfbeda07b", 4611686018427387904L)) {
                return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f727a9df80a92032cc9092cbfbeda07b");
            }
            Uri.Builder builder = MeituanRoutes.newBuilder().appendEncodedPath("userreview");
            if (userId > 0) {
                builder.appendQueryParameter("uid", String.valueOf(userId));
            }
            return UriIntents.createViewIntent(builder.build());
        }
    }

    /**
     * Shorthand for createViewIntentWithExtras with no extras; most builders above end here.
     */
    public static Intent createViewIntent(Uri uri) {
        Object[] args = {uri};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8c282bd8224bc735276da2835ab7c464", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8c282bd8224bc735276da2835ab7c464");
        }
        return createViewIntentWithExtras(uri, null);
    }

    /**
     * Creates an ACTION_VIEW intent for the URI; the DEFAULT category is added, and the bundle's
     * extras are copied in only when a bundle is given.
     */
    public static Intent createViewIntentWithExtras(Uri uri, Bundle bundle) {
        Object[] args = {uri, bundle};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "43237ac499097a8e1cb9a25c2cd98ab4", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "43237ac499097a8e1cb9a25c2cd98ab4");
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addCategory("android.intent.category.DEFAULT");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
