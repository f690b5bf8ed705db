/*
 * Value object for one report: page key, cid, a double value and an extras map, built through the
 * builder that newBuilder returns. Both constructors are private, so newBuilder followed by build
 * is the only way to create one, and the ReportParams constructor copies each builder field
 * through the static extract methods. Unlike LxEventBuilder, this builder sets no defaults: unset
 * strings and extras stay null and value stays 0.0. After building, the setters let callers change
 * every field.
 */
package com.meituan.qcs.r.plugins.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报参数
 */
public class ReportParams {
    public static ChangeQuickRedirect patchRedirect;
    private String pageKey;//页面key
    private String cid;//cid
    private double value;//值
    /**
     * Ends up as the builder's map reference, or null when withExtras was never called.
     */
    private Map<String, Object> extras;

    private ReportParams(ReportParamsBuilder builder) {
        super();
        if (PatchProxy.isSupport(new Object[]{builder}, this, patchRedirect, false, "3afdbd53c3c5566a16353005999d2f23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, patchRedirect, false, "3afdbd53c3c5566a16353005999d2f23");
            return;
        }
        extras = new HashMap<>();
        pageKey = ReportParamsBuilder.extractPageKey(builder);
        cid = ReportParamsBuilder.extractCid(builder);
        value = ReportParamsBuilder.extractValue(builder);
        extras = ReportParamsBuilder.extractExtras(builder);
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        // The double is boxed into a Double because PatchProxy takes its arguments as an Object
        // array.
        if (PatchProxy.isSupport(new Object[]{new Double(value)}, this, patchRedirect, false, "0bc584b090ab176066cd7a1541bb144d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, patchRedirect, false, "0bc584b090ab176066cd7a1541bb144d");
            return;
        }
        this.value = value;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * Static, so the guard passes null instead of this as the target.
     */
    public static ReportParamsBuilder newBuilder() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "ba42d9201ceafc2c26e4427923c41b5c", 4611686018427387904L)) {
            return (ReportParamsBuilder) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "ba42d9201ceafc2c26e4427923c41b5c");
        }
        return new ReportParamsBuilder();
    }

    public static final class ReportParamsBuilder {
        public static ChangeQuickRedirect patchRedirect;
        private String pageKey;//页面key
        private String cid;//cid
        private double value;//值
        private Map<String, Object> extras;//额外的参数

        /**
         * These static accessors let the outer constructor read the private builder fields; they
         * return whatever was stored, including null.
         */
        public static String extractPageKey(ReportParamsBuilder builder) {
            return builder.pageKey;
        }

        public static String extractCid(ReportParamsBuilder builder) {
            return builder.cid;
        }

        public static double extractValue(ReportParamsBuilder builder) {
            return builder.value;
        }

        /**
         * Returns a raw Map, which the constructor assigns to the Map<String, Object> field
         * through an unchecked conversion.
         */
        public static Map extractExtras(ReportParamsBuilder builder) {
            return builder.extras;
        }

        private ReportParamsBuilder() {
        }

        /**
         * Each call builds a new ReportParams, but all of them share this builder's extras map
         * reference.
         */
        public ReportParams build() {
            return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eb2c1a571bbebac4d5944b46a70a6048", 4611686018427387904L) ? (ReportParams) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eb2c1a571bbebac4d5944b46a70a6048") : new ReportParams(this);
        }

        public ReportParamsBuilder withPageKey(String pageKey) {
            this.pageKey = pageKey;
            return this;
        }

        public ReportParamsBuilder withCid(String cid) {
            this.cid = cid;
            return this;
        }

        /**
         * The value is stored as given, including NaN or negatives; nothing here checks its range.
         */
        public ReportParamsBuilder withValue(double value) {
            if (PatchProxy.isSupport(new Object[]{new Double(value)}, this, patchRedirect, false, "a156b82cbc49a161a1c6d1a2642e1e4a", 4611686018427387904L)) {
                return (ReportParamsBuilder) PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, patchRedirect, false, "a156b82cbc49a161a1c6d1a2642e1e4a");
            }
            this.value = value;
            return this;
        }

        public ReportParamsBuilder withExtras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }
    }
}
