/*
 * Turns a favorited item into an Intent that opens it. buildIntent reads item.title to pick a
 * deal, poi or article branch. Each branch builds a Uri from that model's fields and passes it to
 * IntentUtils.uriToIntent. Each method first checks through PatchProxy whether a loaded Robust
 * patch takes the call, and runs its own body only when none does. The result is null for a null
 * item, an unrecognised title, a title whose model field is null, or an article without a url.
 */
package com.sankuai.android.favorite.rx.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.base.util.UriUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.sankuai.android.favorite.rx.model.ArticleFavorite;
import com.sankuai.android.favorite.rx.model.Deal;
import com.sankuai.android.favorite.rx.model.FavoriteItem;
import com.sankuai.android.favorite.rx.model.Poi;
import com.sankuai.common.utils.IntentUtils;

public class FavoriteIntentFactory {
    // Robust hotfix redirect; set when a patch for this class is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    public FavoriteIntentFactory() {
    }

    /**
     * Example: title "poi" with a non-null poi goes to buildPoiIntent; title "deal" with a null
     * deal falls through every branch and returns null.
     */
    public static Intent buildIntent(FavoriteItem item) {
        Object[] args = new Object[]{item};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "58a379a1bff76992325a90e30dd8ec44", 4611686018427387904L)) {
            return (Intent)PatchProxy.accessDispatch(args, null, redirect, true, "58a379a1bff76992325a90e30dd8ec44");
        } else if (item == null) {
            return null;
        } else if (TextUtils.equals("deal", item.title) && item.deal != null) {
            return buildDealIntent(item.deal);
        } else if (TextUtils.equals("poi", item.title) && item.poi != null) {
            return buildPoiIntent(item.poi);
        } else {
            // The article branch takes its ArticleFavorite from item.hotel; a title other than
            // "article", or a null hotel, gives null.
            return !TextUtils.equals("article", item.title) || item.hotel == null ? null : buildArticleIntent(item.hotel);
        }
    }

    /**
     * A non-empty deal.uri becomes the base unchanged, and then did, channel, category and
     * optional_attrs are not added; otherwise those parameters are built on UriUtils.newBuilder
     * with path deal.
     */
    private static Intent buildDealIntent(Deal deal) {
        Object[] args = new Object[]{deal};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "f1d989c23cde1e0d9a01740db8871454", 4611686018427387904L)) {
            return (Intent)PatchProxy.accessDispatch(args, null, redirect, true, "f1d989c23cde1e0d9a01740db8871454");
        } else {
            Uri.Builder builder;
            if (!TextUtils.isEmpty(deal.uri)) {
                builder = Uri.parse(deal.uri).buildUpon();
            } else {
                // Example: id 42, category 3 and an empty channel and optional_attrs give path
                // deal with did=42&category=3.
                builder = UriUtils.newBuilder().appendPath("deal").appendQueryParameter("did", String.valueOf(deal.id));
                if (!TextUtils.isEmpty(deal.channel)) {
                    builder.appendQueryParameter("channel", deal.channel);
                }

                // category is appended even when it is zero, while channel and optional_attrs are
                // skipped when empty.
                builder.appendQueryParameter("category", String.valueOf(deal.category));
                if (!TextUtils.isEmpty(deal.optionalAttrs)) {
                    builder.appendQueryParameter("optional_attrs", deal.optionalAttrs);
                }
            }

            // stid is added in both branches, so it also lands on a given deal.uri;
            // appendQueryParameter appends, so a uri that already has stid ends up with two.
            if (!TextUtils.isEmpty(deal.stid)) {
                builder.appendQueryParameter("stid", deal.stid);
            }

            return IntentUtils.uriToIntent(builder.build());
        }
    }

    /**
     * A non-empty picUrl is used as the base URI; otherwise the base is path merchant with id set
     * to poiId. The parameters below are added in either case.
     */
    private static Intent buildPoiIntent(Poi poi) {
        Object[] args = new Object[]{poi};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "a76014b8489577b76d20931838c60fcd", 4611686018427387904L)) {
            return (Intent)PatchProxy.accessDispatch(args, null, redirect, true, "a76014b8489577b76d20931838c60fcd");
        } else {
            Uri.Builder builder;
            if (!TextUtils.isEmpty(poi.picUrl)) {
                builder = Uri.parse(poi.picUrl).buildUpon();
            } else {
                builder = UriUtils.newBuilder().appendPath("merchant").appendQueryParameter("id", String.valueOf(poi.poiId));
            }

            // shortName is written twice: as stid only when non-empty, and as ct_poi on the next
            // line with no check.
            if (!TextUtils.isEmpty(poi.shortName)) {
                builder.appendQueryParameter("stid", poi.shortName);
            }

            builder.appendQueryParameter("ct_poi", poi.shortName);
            // phone is sent as the category parameter and only when non-empty.
            if (!TextUtils.isEmpty(poi.phone)) {
                builder.appendQueryParameter("category", poi.phone);
            }

            // openTime is appended as showtype and also picks a flag. Only "cinema", "hotel",
            // "travel" and "mall" add parameters; any other value adds none.
            builder.appendQueryParameter("showtype", poi.openTime);
            if (TextUtils.equals("cinema", poi.openTime)) {
                builder.appendQueryParameter("cinema", String.valueOf(true));
            } else if (TextUtils.equals("hotel", poi.openTime)) {
                builder.appendQueryParameter("hotel", String.valueOf(true));
            } else if (TextUtils.equals("travel", poi.openTime)) {
                builder.appendQueryParameter("travel", String.valueOf(true));
            } else if (TextUtils.equals("mall", poi.openTime)) {
                // Example: poiId 7 and name "Plaza" give shopping_center_id=7,
                // shopping_center_name=Plaza and shopping_center_cate_id=-1.
                builder.appendQueryParameter("shopping_center_id", String.valueOf(poi.poiId));
                builder.appendQueryParameter("shopping_center_name", poi.name);
                builder.appendQueryParameter("shopping_center_cate_id", String.valueOf(-1));
            }

            return IntentUtils.uriToIntent(builder.build());
        }
    }

    private static Intent buildArticleIntent(ArticleFavorite article) {
        Object[] args = new Object[]{article};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "fbbc0346e217ce0ba7891281c8b6faf1", 4611686018427387904L)) {
            return (Intent)PatchProxy.accessDispatch(args, null, redirect, true, "fbbc0346e217ce0ba7891281c8b6faf1");
        } else {
            // Only article.url matters: when non-empty it is parsed straight into the intent; when
            // empty or null the method returns null.
            return !TextUtils.isEmpty(article.url) ? IntentUtils.uriToIntent(Uri.parse(article.url)) : null;
        }
    }
}
