/*
 * Holds one row of the business table as a plain value object. BusinessDao builds instances from a
 * cursor through the nine-argument constructor, and callers read or change each column through the
 * getters and setters. Every column field is a boxed type, which lets the DAO pass null for a NULL
 * column instead of zero. Each constructor first asks PatchProxy.isSupport, using the static
 * changeQuickRedirect field. When that returns true, accessDispatch runs in place of the
 * constructor body, so the field assignments in the body do not run.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class Business implements Serializable {

    /**
     * Static, so every instance shares it and it is not written out when a Business is serialized.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String urikey;
    private String content;
    private Long modifyTime;
    private Integer businessType;
    private Integer count;
    private String shortTitle;
    private String longTitle;
    /**
     * Declared after the other columns, but passed first to the full constructor and read from
     * column 0 by BusinessDao, where ID is the AUTOINCREMENT primary key.
     */
    private Long id;
    private Long timeForSort;

    /**
     * Leaves every field null, so any values must be set afterwards through the setters.
     */
    public Business() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcaa85fb2c7105c2d4d14357e6a6131c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcaa85fb2c7105c2d4d14357e6a6131c", new Class[0], Void.TYPE);
        }
    }

    /**
     * Sets only id; the other eight fields stay null.
     */
    public Business(Long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "ffd3c3bb370773be604c964325a1e246", 4611686018427387904L, new Class[]{Long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "ffd3c3bb370773be604c964325a1e246", new Class[]{Long.class}, Void.TYPE);
        } else {
            this.id = id;
        }
    }

    /**
     * Parameter order follows the column indexes 0 to 8 that BusinessDao reads, not the order the
     * fields are declared in. Reordering the parameters would still compile but would silently
     * swap same-typed values such as urikey and content, or shortTitle and longTitle.
     */
    public Business(Long id, String urikey, String content, Long modifyTime, Integer businessType, Integer count, String shortTitle, String longTitle, Long timeForSort) {
        if (PatchProxy.isSupport(new Object[]{id, urikey, content, modifyTime, businessType, count, shortTitle, longTitle, timeForSort}, this, changeQuickRedirect, false, "5b2b12775ddcc621fa06b6f6c99485ab", 4611686018427387904L, new Class[]{Long.class, String.class, String.class, Long.class, Integer.class, Integer.class, String.class, String.class, Long.class}, Void.TYPE)) {
            // The assignments below run only when isSupport returned false.
            PatchProxy.accessDispatch(new Object[]{id, urikey, content, modifyTime, businessType, count, shortTitle, longTitle, timeForSort}, this, changeQuickRedirect, false, "5b2b12775ddcc621fa06b6f6c99485ab", new Class[]{Long.class, String.class, String.class, Long.class, Integer.class, Integer.class, String.class, String.class, Long.class}, Void.TYPE);
        } else {
            this.id = id;
            this.urikey = urikey;
            this.content = content;
            this.modifyTime = modifyTime;
            this.businessType = businessType;
            this.count = count;
            this.shortTitle = shortTitle;
            this.longTitle = longTitle;
            this.timeForSort = timeForSort;
        }
    }

    public String getUrikey() {
        return urikey;
    }

    public void setUrikey(String urikey) {
        this.urikey = urikey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTimeForSort() {
        return timeForSort;
    }

    public void setTimeForSort(Long timeForSort) {
        this.timeForSort = timeForSort;
    }
}
