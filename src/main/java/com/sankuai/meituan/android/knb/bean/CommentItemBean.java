/*
 * Holds one comment record as plain fields behind getters and setters, plus two display flags: one
 * for the business reply and one for the long comment. The business-reply flag depends on the
 * reply text. setShowBizReply accepts a value only when bizreply has text, and isShowingBizReply
 * clears the flag whenever the text is empty, so callers should set bizreply before
 * setShowBizReply. The constructor and several setters first ask PatchProxy whether
 * changeQuickRedirect handles the call; if it does, the call is handed to accessDispatch and the
 * local body is skipped.
 */
package com.sankuai.meituan.android.knb.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentItemBean {
    /**
     * Static, so every instance shares it. Each guarded method passes it to PatchProxy and runs
     * its own body only when PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String avatar;
    private String bizreply;
    private String comment;
    /**
     * dealId, poiid, readcnt and useful are boxed Longs that stay null until set, so unboxing a
     * getter result into a long throws NullPointerException for an unset value.
     */
    private Long dealId;
    private String dealTitle;
    private String doyenUrl;
    private String feedbacktime;
    private long id;
    /**
     * imageDescriptions and imageUrls are independent arrays; nothing in this class checks that
     * their lengths match or that their entries pair up.
     */
    private String[] imageDescriptions;
    private String[] imageUrls;
    /**
     * Written by both setHighQuality and setIsHighQuality, so either setter gives the same state.
     */
    private boolean isHighQuality;
    private int isdoyen;
    private int orderType;
    private long orderid;
    private String phrase;
    private Long poiid;
    private Long readcnt;
    private int score;
    private String scoretext;
    private String shopName;
    private String type;
    private Long useful;
    private long userid;
    private String username;
    private Integer votestatus;
    /**
     * The constructor sets this to true, but it stays true only while bizreply has text; both
     * isShowingBizReply and setShowBizReply force it to false when the reply is empty.
     */
    private boolean mShowBizReply;
    private boolean mShowLongComment;
    private boolean showdeal;
    private int growthlevel;
    private String replytime;
    private int userattr;
    /**
     * Boxed, so getIsAnonymous returns null until a value is set; unboxing that result into a
     * boolean throws.
     */
    private Boolean isAnonymous;
    private boolean canModify;

    public String getAvatar() {
        return avatar;
    }

    public String getBizreply() {
        return bizreply;
    }

    public String getComment() {
        return comment;
    }

    public Long getDealId() {
        return dealId;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public String getDoyenUrl() {
        return doyenUrl;
    }

    public String getFeedbacktime() {
        return feedbacktime;
    }

    public int getGrowthlevel() {
        return growthlevel;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the stored array reference itself, so a caller that changes its elements changes
     * what this bean holds.
     */
    public String[] getImageDescriptions() {
        return imageDescriptions;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public Boolean getIsAnonymous() {
        return isAnonymous;
    }

    public int getIsdoyen() {
        return isdoyen;
    }

    public int getOrderType() {
        return orderType;
    }

    public long getOrderid() {
        return orderid;
    }

    public String getPhrase() {
        return phrase;
    }

    public Long getPoiid() {
        return poiid;
    }

    public Long getReadcnt() {
        return readcnt;
    }

    public int getScore() {
        return score;
    }

    public String getScoretext() {
        return scoretext;
    }

    public String getShopName() {
        return shopName;
    }

    public String getType() {
        return type;
    }

    public Long getUseful() {
        return useful;
    }

    public int getUserattr() {
        return userattr;
    }

    public long getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public Integer getVotestatus() {
        return votestatus;
    }

    public boolean isCanModify() {
        return canModify;
    }

    public boolean isHighQuality() {
        return isHighQuality;
    }

    public boolean isShowdeal() {
        return showdeal;
    }

    /**
     * This is not a plain getter, because a null or empty bizreply resets mShowBizReply to false
     * as a side effect. Example: a new bean starts with the flag true. With bizreply still null,
     * this call returns false and stores false. A later setBizreply("text") on its own then leaves
     * the flag false until setShowBizReply(true) is called.
     */
    public boolean isShowingBizReply() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "016d87f154adcc77a6f091cec15b12ac", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "016d87f154adcc77a6f091cec15b12ac", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(this.bizreply)) {
            this.mShowBizReply = false;
        }
        return this.mShowBizReply;
    }

    public boolean isShowingLongComment() {
        return this.mShowLongComment;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBizreply(String bizreply) {
        this.bizreply = bizreply;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDealId(Long dealId) {
        this.dealId = dealId;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public void setDoyenUrl(String doyenUrl) {
        this.doyenUrl = doyenUrl;
    }

    public void setFeedbacktime(String feedbacktime) {
        this.feedbacktime = feedbacktime;
    }

    public void setGrowthlevel(int growthlevel) {
        this.growthlevel = growthlevel;
    }

    /**
     * Same effect as setIsHighQuality; both write the single isHighQuality field.
     */
    public void setHighQuality(boolean isHighQuality) {
        this.isHighQuality = isHighQuality;
    }

    public void setId(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "a4fb910a4626212c919052973fcd4abe", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "a4fb910a4626212c919052973fcd4abe", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.id = id;
    }

    public void setImageDescriptions(String[] imageDescriptions) {
        this.imageDescriptions = imageDescriptions;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setIsAnonymous(Boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setIsHighQuality(boolean isHighQuality) {
        this.isHighQuality = isHighQuality;
    }

    public void setIsdoyen(int isdoyen) {
        this.isdoyen = isdoyen;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrderid(long orderid) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderid)}, this, changeQuickRedirect, false, "8f5bc0d0c9f9ae301090e7dcde66231b", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderid)}, this, changeQuickRedirect, false, "8f5bc0d0c9f9ae301090e7dcde66231b", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.orderid = orderid;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setPoiid(Long poiid) {
        this.poiid = poiid;
    }

    public void setReadcnt(Long readcnt) {
        this.readcnt = readcnt;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoretext(String scoretext) {
        this.scoretext = scoretext;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Refuses to turn the flag on without reply text. If bizreply is null or empty, the flag
     * becomes false whatever argument is passed. Example: after setBizreply("ok"),
     * setShowBizReply(true) stores true and setShowBizReply(false) stores false; with bizreply
     * null, both store false.
     */
    public void setShowBizReply(boolean showBizReply) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showBizReply ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "752284fc4a1bbadd9bde2fcad67f1adf", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showBizReply ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "752284fc4a1bbadd9bde2fcad67f1adf", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (TextUtils.isEmpty(this.bizreply)) {
            this.mShowBizReply = false;
        } else {
            this.mShowBizReply = showBizReply;
        }
    }

    public void setShowLongComment(boolean showLongComment) {
        this.mShowLongComment = showLongComment;
    }

    public void setShowdeal(boolean showdeal) {
        this.showdeal = showdeal;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseful(Long useful) {
        this.useful = useful;
    }

    public void setUserattr(int userattr) {
        this.userattr = userattr;
    }

    public void setUserid(long userid) {
        if (PatchProxy.isSupport(new Object[]{new Long(userid)}, this, changeQuickRedirect, false, "6589098729cd18a09f1d2092f8ed555b", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userid)}, this, changeQuickRedirect, false, "6589098729cd18a09f1d2092f8ed555b", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVotestatus(Integer votestatus) {
        this.votestatus = votestatus;
    }

    /**
     * A new bean starts with the long comment hidden and the business reply marked as shown,
     * though the bizreply check can still clear that flag. These two assignments run only when
     * PatchProxy does not take the call.
     */
    public CommentItemBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d3954a0eb8d1a10ff86d06e1728cf5c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d3954a0eb8d1a10ff86d06e1728cf5c", new Class[0], Void.TYPE);
        } else {
            this.mShowLongComment = false;
            this.mShowBizReply = true;
        }
    }
}
