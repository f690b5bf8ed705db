/*
 * Holds one row of the businessContent table. The Gson annotation on couponData also lets Gson
 * fill it from JSON. BusinessContentDao builds instances with the ten-argument constructor, whose
 * parameters come in column order 0 to 9, and callers read values back through the getters. Every
 * field is boxed, so NULL columns arrive as null. useSubtitle is stored as an INTEGER column that
 * the DAO turns into a Boolean. Each constructor hands control to PatchProxy.accessDispatch when
 * isSupport returns true, and then skips its own assignments.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class BusinessContent implements Serializable {

    /**
     * Static, so it is shared by all instances and is not part of the serialized form.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private String term;
    private String iconUrl;
    private Integer sortType;
    private String subtitle;
    /**
     * The column name I_DETAIL_URL and the accessors getIDetailUrl and setIDetailUrl all follow
     * this name. Keep them in step if the field is renamed.
     */
    private String iDetailUrl;
    /**
     * Gson reads and writes this field under the JSON key data instead of couponData. The DAO
     * still stores it in the COUPON_DATA column, so the JSON name and the column name differ.
     */
    @SerializedName("data")
    private String couponData;
    private Integer count;
    /**
     * Kept in an INTEGER column. On read, the DAO turns NULL into null and any nonzero value into
     * true.
     */
    private Boolean useSubtitle;
    /**
     * An Integer, unlike the Long id of Business. It is stored in ID, an INTEGER PRIMARY KEY
     * column.
     */
    private Integer id;

    /**
     * Leaves all ten fields null.
     */
    public BusinessContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7719c9633a64d2dc060974e3eb4a603a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7719c9633a64d2dc060974e3eb4a603a", new Class[0], Void.TYPE);
        }
    }

    /**
     * Sets only id; the other nine fields stay null.
     */
    public BusinessContent(Integer id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "16a42c8b055b9a69596cb1c78931ede9", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "16a42c8b055b9a69596cb1c78931ede9", new Class[]{Integer.class}, Void.TYPE);
        } else {
            this.id = id;
        }
    }

    /**
     * Parameters follow column indexes 0 to 9 as BusinessContentDao reads them. title, term and
     * iconUrl are three Strings in a row, so swapping two of them would still compile and would
     * store values in the wrong fields.
     */
    public BusinessContent(Integer id, String title, String term, String iconUrl, Integer sortType, String subtitle, String iDetailUrl, String couponData, Integer count, Boolean useSubtitle) {
        if (PatchProxy.isSupport(new Object[]{id, title, term, iconUrl, sortType, subtitle, iDetailUrl, couponData, count, useSubtitle}, this, changeQuickRedirect, false, "d2eaf07bf7690e0107985302526206d4", 4611686018427387904L, new Class[]{Integer.class, String.class, String.class, String.class, Integer.class, String.class, String.class, String.class, Integer.class, Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, title, term, iconUrl, sortType, subtitle, iDetailUrl, couponData, count, useSubtitle}, this, changeQuickRedirect, false, "d2eaf07bf7690e0107985302526206d4", new Class[]{Integer.class, String.class, String.class, String.class, Integer.class, String.class, String.class, String.class, Integer.class, Boolean.class}, Void.TYPE);
        } else {
            this.id = id;
            this.title = title;
            this.term = term;
            this.iconUrl = iconUrl;
            this.sortType = sortType;
            this.subtitle = subtitle;
            this.iDetailUrl = iDetailUrl;
            this.couponData = couponData;
            this.count = count;
            this.useSubtitle = useSubtitle;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Integer getSortType() {
        return sortType;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIDetailUrl() {
        return iDetailUrl;
    }

    public void setIDetailUrl(String iDetailUrl) {
        this.iDetailUrl = iDetailUrl;
    }

    public String getCouponData() {
        return couponData;
    }

    public void setCouponData(String couponData) {
        this.couponData = couponData;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Boolean getUseSubtitle() {
        return useSubtitle;
    }

    public void setUseSubtitle(Boolean useSubtitle) {
        this.useSubtitle = useSubtitle;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
