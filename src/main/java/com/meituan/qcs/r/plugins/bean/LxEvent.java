/*
 * Read-only record of one Lx log event: a page info key, cid, bid, extras map and a StaticsType.
 * Callers fill an LxEventBuilder, whose fields start as empty strings and an empty map. They then
 * call build with a StaticsType, or buildWithTypeCode with a type name that parseStaticsType maps
 * onto the enum. The event exposes getters only, though its extras map can still change.
 * hasPageInfoKey tells whether a non-empty key was given, and each guarded method defers to
 * PatchProxy when a redirect claims the call.
 */
package com.meituan.qcs.r.plugins.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.r.plugins.constants.StaticsType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Lx日志事件
 */
public class LxEvent {
    /**
     * Static redirect read by every PatchProxy.isSupport guard in this class; when that guard
     * returns true, the call goes through PatchProxy.accessDispatch and the body after it is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * lx页面信息key
     */
    private String pageInfoKey;
    /**
     * 日志 cid
     */
    private String cid;
    /**
     * 日志 bid
     */
    private String bid;
    /**
     * 类型
     */
    private StaticsType staticsType;

    /**
     * Holds the caller's map reference itself, so later changes to that map through the builder or
     * getExtras show up in this event; it is null when null was passed.
     */
    private Map<String, Object> extras;


    public LxEvent(String pageInfoKey, String cid, String bid, Map<String, Object> extras, StaticsType staticsType) {
        if (PatchProxy.isSupport(new Object[]{pageInfoKey, cid, bid, extras, staticsType}, this, patchRedirect, false, "5f6e86636b2e0e833eb883ff7fc9fcd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfoKey, cid, bid, extras, staticsType}, this, patchRedirect, false, "5f6e86636b2e0e833eb883ff7fc9fcd7");
            return;
        }
        this.extras = new HashMap<>();
        this.pageInfoKey = pageInfoKey;
        this.cid = cid;
        this.bid = bid;
        this.extras = extras;
        this.staticsType = staticsType;
    }

    public boolean hasPageInfoKey() {
        // TextUtils.isEmpty treats null and "" alike, so an event built without withPageInfoKey
        // (default "") or with null reports false.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8b5801ddde53a67e57fbf8f787511841", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8b5801ddde53a67e57fbf8f787511841")).booleanValue() : !TextUtils.isEmpty(pageInfoKey);
    }

    public String getPageInfoKey() {
        return pageInfoKey;
    }

    public String getCid() {
        return cid;
    }

    public String getBid() {
        return bid;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public StaticsType getStaticsType() {
        return staticsType;
    }

    @Override
    public String toString() {
        // Extras are left out of the text, and staticsType prints through the enum's own toString.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8c370375cd286eb072128fceb933a0f5", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8c370375cd286eb072128fceb933a0f5") : "LXEvent{" +
                "mPageInfoKey='" + pageInfoKey + '\'' +
                ", mCid='" + cid + '\'' +
                ", mBid='" + bid + '\'' +
                ", staticsType=" + staticsType +
                '}';
    }

    /**
     * Mutable, reusable builder: each build call creates a new LxEvent from the current fields,
     * but every event built from one builder shares the same extras map unless withExtras replaces
     * it in between.
     */
    public static final class LxEventBuilder {
        public static ChangeQuickRedirect patchRedirect;
        private String pageInfoKey;
        private String cid;
        private String bid;
        private Map<String, Object> extras;

        public LxEventBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "df555f0e33919a334d08856a90a62a17", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "df555f0e33919a334d08856a90a62a17");
                return;
            }
            this.pageInfoKey = "";
            this.cid = "";
            this.bid = "";
            this.extras = new HashMap<>();
        }

        public LxEventBuilder withPageInfoKey(String pageInfoKey) {
            this.pageInfoKey = pageInfoKey;
            return this;
        }

        public LxEventBuilder withCid(String cid) {
            this.cid = cid;
            return this;
        }

        public LxEventBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        /**
         * Stores the reference as given; null is accepted and passes straight through to the
         * event.
         */
        public LxEventBuilder withExtras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * For example, buildWithTypeCode("PV") yields StaticsType.PV, while "pv" or "XYZ" yields
         * StaticsType.NOTHING, since matching is exact and case-sensitive.
         */
        public LxEvent buildWithTypeCode(@NonNull String statsTypeName) {
            return PatchProxy.isSupport(new Object[]{statsTypeName}, this, patchRedirect, false, "1b97a37978ca90723c0201b01b922dde", 4611686018427387904L) ? (LxEvent) PatchProxy.accessDispatch(new Object[]{statsTypeName}, this, patchRedirect, false, "1b97a37978ca90723c0201b01b922dde") : new LxEvent(pageInfoKey, cid, bid, extras, parseStaticsType(statsTypeName));
        }

        public LxEvent build(@NonNull StaticsType staticsType) {
            return PatchProxy.isSupport(new Object[]{staticsType}, this, patchRedirect, false, "2ca55c9c260efc40420f049c4834bba2", 4611686018427387904L) ? (LxEvent) PatchProxy.accessDispatch(new Object[]{staticsType}, this, patchRedirect, false, "2ca55c9c260efc40420f049c4834bba2") : new LxEvent(pageInfoKey, cid, bid, extras, staticsType);
        }

        private StaticsType parseStaticsType(String statsTypeName) {
            if (PatchProxy.isSupport(new Object[]{statsTypeName}, this, patchRedirect, false, "1ef4635370319e1f8aa0968b448cd02b", 4611686018427387904L)) {
                return (StaticsType) PatchProxy.accessDispatch(new Object[]{statsTypeName}, this, patchRedirect, false, "1ef4635370319e1f8aa0968b448cd02b");
            }
            StaticsType staticsType;
            // A switch on a null String throws NullPointerException, so statsTypeName must be
            // non-null, as the @NonNull on buildWithTypeCode states; unmatched names fall through
            // to NOTHING rather than failing.
            switch (statsTypeName) {
                case "MC":
                    staticsType = StaticsType.MC;
                    break;
                case "MV":
                    staticsType = StaticsType.MV;
                    break;
                case "PV":
                    staticsType = StaticsType.PV;
                    break;
                case "PD":
                    staticsType = StaticsType.PD;
                    break;
                default:
                    staticsType = StaticsType.NOTHING;
                    break;
            }
            return staticsType;
        }
    }
}
