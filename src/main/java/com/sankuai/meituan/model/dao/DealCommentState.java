/*
 * Serializable value object holding a did key, two counts, a guide string and a lastModified
 * stamp. It is filled through its constructors, its setters or by Gson. @SerializedName makes Gson
 * use the JSON names total for count and total_withpic for countWithPic, while the other fields
 * keep their Java names. The argument constructors first offer the call to PatchProxy and skip
 * their field assignments when a patch runs.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class DealCommentState implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Because the field is a boxed Integer, a JSON object without total leaves count null rather
     * than 0.
     */
    @SerializedName("total")
    private Integer count;
    @SerializedName("total_withpic")
    private Integer countWithPic;
    /**
     * Set by both argument constructors or setDid; the no-argument constructor leaves it null.
     */
    private Long did;
    private String guide;
    private Long lastModified;

    public DealCommentState() {
        // Nothing follows the dispatch, so with or without a patch the object starts with every
        // field null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "7df4e73c87c6192885cc11744cf1715a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7df4e73c87c6192885cc11744cf1715a", new Class[0], Void.TYPE);
        }
    }

    public DealCommentState(Long did) {
        if (PatchProxy.isSupport(new Object[]{did}, this, changeQuickRedirect, false,
                "23f65651b375528376a1fe94d8452499", 4611686018427387904L, new Class[]{Long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{did}, this, changeQuickRedirect, false,
                    "23f65651b375528376a1fe94d8452499", new Class[]{Long.class}, Void.TYPE);
            return;
        }
        // Only did is set here; the counts, guide and lastModified stay null until their setters
        // run.
        this.did = did;
    }

    /**
     * The parameter order is did, count, countWithPic, lastModified, guide, which differs from the
     * field order. Swapping the two Long arguments still compiles but stores the timestamp in did.
     */
    public DealCommentState(Long did, Integer count, Integer countWithPic, Long lastModified, String guide) {
        if (PatchProxy.isSupport(new Object[]{did, count, countWithPic, lastModified, guide}, this, changeQuickRedirect,
                false, "32b21bfdd9665a6c488f51697f1b2986", 4611686018427387904L,
                new Class[]{Long.class, Integer.class, Integer.class, Long.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{did, count, countWithPic, lastModified, guide}, this,
                    changeQuickRedirect, false, "32b21bfdd9665a6c488f51697f1b2986",
                    new Class[]{Long.class, Integer.class, Integer.class, Long.class, String.class}, Void.TYPE);
            return;
        }
        this.did = did;
        this.count = count;
        this.countWithPic = countWithPic;
        this.lastModified = lastModified;
        this.guide = guide;
    }

    public Integer getCount() {
        return this.count;
    }

    public Integer getCountWithPic() {
        return this.countWithPic;
    }

    public Long getDid() {
        return this.did;
    }

    public String getGuide() {
        return this.guide;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCountWithPic(Integer countWithPic) {
        this.countWithPic = countWithPic;
    }

    public void setDid(Long did) {
        this.did = did;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
