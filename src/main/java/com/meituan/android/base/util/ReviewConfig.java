/*
 * Reads review and coupon settings from the shared string map returned by ConfigUtils.getConfigMap
 * and turns them into typed values. Each key-specific getter fetches one raw string through
 * getConfig, which gives null when the map is null, empty or lacks the key. Comma-separated city
 * ids and JSON objects with five point-level tips are parsed here, and each parse returns null
 * when the value is absent or cannot be read. A single shared instance is handed out by
 * getInstance. Before running its own body, every method first checks PatchProxy against
 * patchRedirect.
 */
package com.meituan.android.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ConfigUtils;
import com.sankuai.common.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReviewConfig {
    /**
     * Each method passes this to PatchProxy.isSupport first; when that reports support, the method
     * returns PatchProxy.accessDispatch's result and its own body does not run.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Keys into the map from getConfigs; each key-specific getter below reads one of them through
     * getConfig.
     */
    public static final String COUPON_TITLE_TIPS_KEY = "couponTitleTips";
    public static final long INVALID_ID = -1;
    public static final String MOVIE_REVIEW_POINT_TIPS_KEY = "movieReviewPointTips";
    public static final String NO_NEED_TO_TAG_REVIEW_IMAGE_KEY = "noNeedToTagReviewImage";
    public static final String PURCHASE_SUCCESS_TIPS_KEY = "purchaseSuccessTips";
    public static final String REVIEW_POINT_TIPS_KEY = "reviewPointTips";
    public static final String GIFT_COUPON_DESCRIPTION_TITLE_KEY = "GiftCouponDescriptionTitle";
    public static final String GIFT_COUPON_DESCRIPTION_BODY_KEY = "GiftCouponDescriptionBody";
    public static final String SEND_TO_FRIENDS_PAGE_VERSION_KEY = "SendToFriendsPageVersion";
    /**
     * Lazily created by the synchronized getInstance and shared by all later callers; nothing in
     * this class resets it.
     */
    private static ReviewConfig instance;

    public ReviewConfig(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8b0d9095615d75b4de5b405546e9c262", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8b0d9095615d75b4de5b405546e9c262");
        }
    }

    /**
     * Returns the map from ConfigUtils as it comes back, with no copy and no null check; getConfig
     * is the place that guards against null or empty.
     */
    public Map<String, String> getConfigs() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5365d7f93279050c47f9f33493787028", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5365d7f93279050c47f9f33493787028");
        }
        return ConfigUtils.getConfigMap();
    }

    /**
     * Gives the raw string for key, or null when the map is null, empty or has no entry for key,
     * so every getter built on it must treat null as "not configured".
     */
    public String getConfig(String key) {
        Object[] args = {key};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "90c570b541f2430c298496ec9a66cdc9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "90c570b541f2430c298496ec9a66cdc9");
        }
        Map<String, String> configs = getConfigs();
        if (configs == null || configs.isEmpty()) {
            return null;
        }
        return configs.get(key);
    }

    /**
     * Builds the city id list from a plain comma-separated value such as "12,abc,34", which yields
     * [12, 34]: entries that NumberUtils.parseLong turns into -1 are dropped rather than failing
     * the whole list.
     */
    public List<Long> getNoTagReviewCityIds() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2aa159d1e4854d6db61bf36b7e755aee", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2aa159d1e4854d6db61bf36b7e755aee");
        }
        String config = getConfig(NO_NEED_TO_TAG_REVIEW_IMAGE_KEY);
        // A missing or empty value returns null, while a value with no usable ids returns an empty
        // list (for example "," splits into no parts), so callers see two different "no cities"
        // results.
        if (!TextUtils.isEmpty(config)) {
            // Only the whole string is trimmed; the single parts are passed to
            // NumberUtils.parseLong as they are.
            String[] split = config.trim().split(",");
            List<Long> ids = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                long id = NumberUtils.parseLong(split[i], -1L);
                // A literal "-1" in the list is dropped the same way as an unparsable part,
                // because -1 is also the fallback value.
                if (id != -1) {
                    ids.add(Long.valueOf(id));
                }
            }
            return ids;
        }
        return null;
    }

    /**
     * Expects the value to be a JSON object whose "cityIDs" field is a comma-separated string, for
     * example {"cityIDs":"1,10"} giving [1, 10].
     */
    public List<Long> getReviewPointCityIds() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b61c8883a6cf54268b3790539e3b6ac8", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b61c8883a6cf54268b3790539e3b6ac8");
        }
        String config = getConfig(REVIEW_POINT_TIPS_KEY);
        if (!TextUtils.isEmpty(config)) {
            try {
                // All backslashes are removed before parsing, so a value stored with escaped
                // quotes like {\"cityIDs\":\"1\"} still parses; backslashes inside field values
                // are removed too.
                String[] split = new JsonParser().parse(config.replaceAll("\\\\", "")).getAsJsonObject().get("cityIDs").getAsString().trim().split(",");
                List<Long> ids = new ArrayList<>();
                for (String part : split) {
                    // Unlike getNoTagReviewCityIds, parts are parsed strictly: one non-numeric
                    // part throws and the method returns null instead of a partial list.
                    ids.add(Long.valueOf(Long.parseLong(part)));
                }
                return ids;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the same JSON value as getReviewPointCityIds and returns five tip strings in rating
     * order: index 0 holds the one-point text and index 4 the five-point text.
     */
    public String[] getReviewPointTips() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "28012dad71215286e9ffe07f8de47ecd", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "28012dad71215286e9ffe07f8de47ecd");
        }
        String config = getConfig(REVIEW_POINT_TIPS_KEY);
        if (!TextUtils.isEmpty(config)) {
            try {
                JsonObject asJsonObject = new JsonParser().parse(config.replaceAll("\\\\", "")).getAsJsonObject();
                // All five fields must be present; if any one is missing, the exception is caught
                // and the whole result is null rather than an array with gaps.
                return new String[]{asJsonObject.get("reviewOnePointTipsDetail").getAsString(), asJsonObject.get("reviewTwoPointTipsDetail").getAsString(), asJsonObject.get("reviewThreePointTipsDetail").getAsString(), asJsonObject.get("reviewFourPointTipsDetail").getAsString(), asJsonObject.get("reviewFivePointTipsDetail").getAsString()};
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same parsing as getReviewPointCityIds, applied to the movie-specific key.
     */
    public List<Long> getMovieReviewPointCityIds() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "29bc21345097e284a4ef8dd4c84e3eac", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "29bc21345097e284a4ef8dd4c84e3eac");
        }
        String config = getConfig(MOVIE_REVIEW_POINT_TIPS_KEY);
        if (!TextUtils.isEmpty(config)) {
            try {
                String[] split = new JsonParser().parse(config.replaceAll("\\\\", "")).getAsJsonObject().get("cityIDs").getAsString().trim().split(",");
                List<Long> ids = new ArrayList<>();
                for (String part : split) {
                    ids.add(Long.valueOf(Long.parseLong(part)));
                }
                return ids;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same five-entry layout and all-or-nothing failure as getReviewPointTips, read from the
     * movie-specific key.
     */
    public String[] getMovieReviewPointTips() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "59f40d8d681f4355775b93ed1ea1790b", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "59f40d8d681f4355775b93ed1ea1790b");
        }
        String config = getConfig(MOVIE_REVIEW_POINT_TIPS_KEY);
        if (!TextUtils.isEmpty(config)) {
            try {
                JsonObject asJsonObject = new JsonParser().parse(config.replaceAll("\\\\", "")).getAsJsonObject();
                return new String[]{asJsonObject.get("reviewOnePointTipsDetail").getAsString(), asJsonObject.get("reviewTwoPointTipsDetail").getAsString(), asJsonObject.get("reviewThreePointTipsDetail").getAsString(), asJsonObject.get("reviewFourPointTipsDetail").getAsString(), asJsonObject.get("reviewFivePointTipsDetail").getAsString()};
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public boolean isSendToFriendsPageNew() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "53353a81bfd3534768ef41c68c4a1b50", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "53353a81bfd3534768ef41c68c4a1b50")).booleanValue();
        }
        String config = getConfig(SEND_TO_FRIENDS_PAGE_VERSION_KEY);
        // True unless the value is exactly "old": an absent value, an empty value or any other
        // text such as "new" or "OLD" all give true.
        return TextUtils.isEmpty(config) || !"old".equals(config);
    }

    /**
     * Returns the raw value unparsed, or null when not configured; the next three getters work the
     * same way for their own keys.
     */
    public String getCouponTitleTips() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ec440d7c29e821129aa6635a5c9c2192", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ec440d7c29e821129aa6635a5c9c2192");
        }
        return getConfig(COUPON_TITLE_TIPS_KEY);
    }

    public String getPurchaseSuccessTips() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d50310d5a38e9d3dc4851d63d371d986", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d50310d5a38e9d3dc4851d63d371d986");
        }
        return getConfig(PURCHASE_SUCCESS_TIPS_KEY);
    }

    public String getGiftCouponDescriptionTitle() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "51e9605de424fd728e5edfeb41409ab8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "51e9605de424fd728e5edfeb41409ab8");
        }
        return getConfig(GIFT_COUPON_DESCRIPTION_TITLE_KEY);
    }

    public String getGiftCouponDescriptionBody() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "87f5638a26e64f1a7b793b13fe3da29f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "87f5638a26e64f1a7b793b13fe3da29f");
        }
        return getConfig(GIFT_COUPON_DESCRIPTION_BODY_KEY);
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the context only matters
     * on the first call, and later calls return the stored instance whatever context they pass.
     */
    public static synchronized ReviewConfig getInstance(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3a9f8378af1472b1be8a0bb477f4c0d4", 4611686018427387904L)) {
            return (ReviewConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "3a9f8378af1472b1be8a0bb477f4c0d4");
        } else if (instance == null) {
            instance = new ReviewConfig(context);
            return instance;
        } else {
            return instance;
        }
    }
}
