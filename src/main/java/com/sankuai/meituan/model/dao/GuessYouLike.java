/*
 * Holds one recommended item as a plain data object: display strings, routing identifiers, four
 * nested entity types for jump parameters, colors, campaign tags and ad data, and a list of
 * unavailable time slots. Gson fills it from JSON. SerializedName maps keys such as "_type" and
 * "_id" to fields, and the rest bind by field name. A parallel set of *JsonStr string fields is
 * filled through the long constructor or setters, and nothing here converts between those strings
 * and the entity objects. isPoi and isDeal classify the item from its type string.
 */
package com.sankuai.meituan.model.dao;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.NoProguard;

import java.io.Serializable;
import java.util.List;

/**
 * No clone method is declared, so a copy through Object.clone is shallow: the nested entity
 * objects and the unavailableTime list would be shared with the original.
 */
public class GuessYouLike implements Serializable, Cloneable {

    /**
     * Robust patch hook read by the PatchProxy calls in this class; each nested class holds its
     * own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These text fields carry no annotation, so under Gson's default naming each binds to a JSON
     * key equal to its field name, for example "imageUrl".
     */
    private String imageUrl;
    private String imageTag;
    private String title;
    private String imageTitle;
    private String subTitle;
    private String subTitle2;
    private String mainMessage;
    private String mainMessage2;
    private String subMessage;
    private String topRightInfo;
    private String bottomRightInfo;

    private String reason;

    /**
     * Filled from JSON key "_type". isPoi and isDeal read it through getType and accept "poi" or
     * "deal" in any letter case, with surrounding spaces ignored.
     */
    @SerializedName("_type")
    private String type;

    /**
     * Set by both constructors that take arguments; with no annotation its JSON key is "primKey".
     */
    private String primKey;

    @SerializedName("_from")
    private String from;

    /**
     * Bound from "_id" and stored as a String, so no numeric parsing happens here; Gson reads a
     * numeric JSON value into it as its text.
     */
    @SerializedName("_id")
    private String poiOrDealId;

    @SerializedName("_iUrl")
    private String iUrl;

    private String globalId;

    private String stid;

    /**
     * Key "ct_poi" maps to this camelCase field; the getter and setter follow the field name, not
     * the JSON key.
     */
    @SerializedName("ct_poi")
    private String ctPoi;

    /**
     * Parsed object from "_jumpNeed". jumpNeedJsonStr below is a separate field, and no setter or
     * constructor here derives it from this object or updates it along with it.
     */
    @SerializedName("_jumpNeed")
    private JumpNeedEntity jumpNeedEntity;

    private String jumpNeedJsonStr;

    @SerializedName("color")
    private ColorEntity colorEntity;
    /**
     * String form kept beside colorEntity; as with the jump and campaign pairs, the two are set
     * independently.
     */
    private String colorJsonStr;

    @SerializedName("campaign")
    private CampaignEntity campaignEntity;
    private String campaignJsonStr;
    private String imageTagIcon;
    private String reasonId;
    /**
     * Reachable only through JSON key "_ad" or setAdEntity; the 26-argument constructor leaves it
     * null.
     */
    @SerializedName("_ad")
    private AdEntity adEntity;

    /**
     * Bound from JSON key "unavailableTime" as an array of objects. unavailableTimeJsonStr beside
     * it is the string form, and that string is what the long constructor sets.
     */
    private List<UnavailableTime> unavailableTime;
    private String unavailableTimeJsonStr;

    /**
     * One slot held as two public strings with no accessors; Gson fills time and day directly from
     * keys of the same names.
     */
    @NoProguard
    public static class UnavailableTime {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String time;
        public String day;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show in this object.
     * The list is null when the key was absent or the long constructor was used.
     */
    public List<UnavailableTime> getUnavailableTime() {
        return unavailableTime;
    }

    public void setUnavailableTime(List<UnavailableTime> unavailableTime) {
        this.unavailableTime = unavailableTime;
    }

    public AdEntity getAdEntity() {
        return adEntity;
    }

    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
    }

    /**
     * Bound from JSON key "color". Most of its nine strings share names with GuessYouLike's text
     * fields. Gson matches each by exact field name, so the key for reason_BackGround keeps its
     * underscore and capitals.
     */
    @NoProguard
    public static class ColorEntity implements Serializable,Cloneable{

        public static ChangeQuickRedirect changeQuickRedirect;
        private String reason;
        private String reason_BackGround;
        private String topRightInfo;
        private String mainMessage;
        private String subMessage;
        private String bottomRightInfo;
        private String mainMessage2;
        private String title;
        private String subTitle;

        /**
         * No return follows the dispatch, so any patched body runs first and then the empty body
         * runs too; without a patch every field starts null.
         */
        public ColorEntity() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42408cf333f8907a156ab077856155ab", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42408cf333f8907a156ab077856155ab", new Class[0], Void.TYPE);
            }
        }

        public String getReason() {
            return reason;
        }

        public String getReason_BackGround() {
            return reason_BackGround;
        }

        public String getTopRightInfo() {
            return topRightInfo;
        }

        public String getMainMessage() {
            return mainMessage;
        }

        public String getSubMessage() {
            return subMessage;
        }

        public String getBottomRightInfo() {
            return bottomRightInfo;
        }

        public String getMainMessage2() {
            return mainMessage2;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setReason_BackGround(String reason_BackGround) {
            this.reason_BackGround = reason_BackGround;
        }

        public void setTopRightInfo(String topRightInfo) {
            this.topRightInfo = topRightInfo;
        }

        public void setMainMessage(String mainMessage) {
            this.mainMessage = mainMessage;
        }

        public void setSubMessage(String subMessage) {
            this.subMessage = subMessage;
        }

        public void setBottomRightInfo(String bottomRightInfo) {
            this.bottomRightInfo = bottomRightInfo;
        }

        public void setMainMessage2(String mainMessage2) {
            this.mainMessage2 = mainMessage2;
        }
    }

    /**
     * Bound from "_ad". The int and boolean fields are primitives, so a key missing from JSON
     * leaves 0 or false, which cannot be told apart from a sent 0 or false.
     */
    @NoProguard
    public static class AdEntity implements Serializable, Cloneable {

        public static ChangeQuickRedirect changeQuickRedirect;

        private int cityId;
        private String stId;
        private String feedback;
        private String impUrl;
        private String imgUrl;
        private int dealId;
        private int shopId;
        private int slotId;
        private String clickUrl;
        private int launchId;
        private int displayId;
        /**
         * Gson binds this by field name, so the JSON key is "isReport", while the accessors are
         * named isReport() and setReport(boolean).
         */
        private boolean isReport;


        public AdEntity() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8379734aacef34a6b7d6b5a0b4f3b79e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8379734aacef34a6b7d6b5a0b4f3b79e", new Class[0], Void.TYPE);
            }
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getStId() {
            return stId;
        }

        public void setStId(String stId) {
            this.stId = stId;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public String getImpUrl() {
            return impUrl;
        }

        public void setImpUrl(String impUrl) {
            this.impUrl = impUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getDealId() {
            return dealId;
        }

        public void setDealId(int dealId) {
            this.dealId = dealId;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getSlotId() {
            return slotId;
        }

        public void setSlotId(int slotId) {
            this.slotId = slotId;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public int getLaunchId() {
            return launchId;
        }

        public void setLaunchId(int launchId) {
            this.launchId = launchId;
        }

        public int getDisplayId() {
            return displayId;
        }

        public void setDisplayId(int displayId) {
            this.displayId = displayId;
        }

        public boolean isReport() {
            return isReport;
        }

        public void setReport(boolean isReport) {
            this.isReport = isReport;
        }
    }

    /**
     * Bound from "_jumpNeed": a channel, two category strings, a show type and a free-form
     * attribute object.
     */
    @NoProguard
    public static class JumpNeedEntity implements Serializable,Cloneable{

        public static ChangeQuickRedirect changeQuickRedirect;


        private String channel;
        private String cate;
        private String cates;

        /**
         * Kept as a raw Gson JsonObject tree, so nested attributes of any shape pass through
         * without a fixed schema. getOptionalattrs returns that same tree, and edits to it change
         * this entity.
         */
        private JsonObject optionalattrs;
        private String showType;

        public JumpNeedEntity() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ad5e5e09288b5f1e96c626b340cd599", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ad5e5e09288b5f1e96c626b340cd599", new Class[0], Void.TYPE);
            }
        }

        public String getChannel() {
            return channel;
        }

        public String getCate() {
            return cate;
        }

        public String getCates() {
            return cates;
        }

        public JsonObject getOptionalattrs() {
            return optionalattrs;
        }

        public String getShowType() {
            return showType;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public void setCates(String cates) {
            this.cates = cates;
        }

        public void setOptionalattrs(JsonObject optionalattrs) {
            this.optionalattrs = optionalattrs;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }
    }

    /**
     * Bound from "campaign"; four strings, each matched to a JSON key by its field name.
     */
    @NoProguard
    public static class CampaignEntity implements Serializable,Cloneable{

        public static ChangeQuickRedirect changeQuickRedirect;

        private String tag;
        private String festival;
        private String shortTag;
        private String color;

        public CampaignEntity() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f634cd0af4dd5864a41ccc031d43846c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f634cd0af4dd5864a41ccc031d43846c", new Class[0], Void.TYPE);
            }
        }

        public String getColor() {
            return color;
        }

        public String getFestival() {
            return festival;
        }

        public String getShortTag() {
            return shortTag;
        }

        public String getTag() {
            return tag;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setFestival(String festival) {
            this.festival = festival;
        }

        public void setShortTag(String shortTag) {
            this.shortTag = shortTag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Leaves every field null; Gson can use this no-argument constructor when it builds instances
     * from JSON.
     */
    public GuessYouLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e8a5bbcf3483eea93171a24209b2e37", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e8a5bbcf3483eea93171a24209b2e37", new Class[0], Void.TYPE);
        }
    }

    /**
     * Unlike the no-argument constructor, this one returns right after a patch dispatch. When a
     * patch is active, the primKey assignment below is skipped and only the patched body runs.
     */
    public GuessYouLike(String primKey) {
        if (PatchProxy.isSupport(new Object[]{primKey}, this, changeQuickRedirect, false, "8ba066817b17c36fbf1dacf7aaca4978", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{primKey}, this, changeQuickRedirect, false, "8ba066817b17c36fbf1dacf7aaca4978", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.primKey = primKey;
    }

    /**
     * Assigns 26 strings in parameter order, which differs from field declaration order (reason
     * comes after reasonId, near the end), so callers must follow the parameter list. Only string
     * fields are set: jumpNeedEntity, colorEntity, campaignEntity, adEntity and unavailableTime
     * stay null.
     */
    public GuessYouLike(String primKey, String imageUrl, String imageTag, String title, String imageTitle, String subTitle, String subTitle2, String mainMessage, String mainMessage2, String subMessage, String topRightInfo, String bottomRightInfo, String type, String from, String poiOrDealId, String iUrl, String globalId, String stid, String ctPoi, String jumpNeedJsonStr, String colorJsonStr, String campaignJsonStr, String imageTagIcon, String reasonId, String reason, String unavailableTimeJsonStr) {
        // The same argument array and parameter-type array go to both isSupport and
        // accessDispatch, so a patch receives all 26 values in order.
        if (PatchProxy.isSupport(new Object[]{primKey, imageUrl, imageTag, title, imageTitle, subTitle, subTitle2, mainMessage, mainMessage2, subMessage, topRightInfo, bottomRightInfo, type, from, poiOrDealId, iUrl, globalId, stid, ctPoi, jumpNeedJsonStr, colorJsonStr, campaignJsonStr, imageTagIcon, reasonId, reason, unavailableTimeJsonStr}, this, changeQuickRedirect, false, "6b4cee379a3b223ff873ed2707d2482c", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{primKey, imageUrl, imageTag, title, imageTitle, subTitle, subTitle2, mainMessage, mainMessage2, subMessage, topRightInfo, bottomRightInfo, type, from, poiOrDealId, iUrl, globalId, stid, ctPoi, jumpNeedJsonStr, colorJsonStr, campaignJsonStr, imageTagIcon, reasonId, reason, unavailableTimeJsonStr}, this, changeQuickRedirect, false, "6b4cee379a3b223ff873ed2707d2482c", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        this.primKey = primKey;
        this.imageUrl = imageUrl;
        this.imageTag = imageTag;
        this.title = title;
        this.imageTitle = imageTitle;
        this.subTitle = subTitle;
        this.subTitle2 = subTitle2;
        this.mainMessage = mainMessage;
        this.mainMessage2 = mainMessage2;
        this.subMessage = subMessage;
        this.topRightInfo = topRightInfo;
        this.bottomRightInfo = bottomRightInfo;
        this.type = type;
        this.from = from;
        this.poiOrDealId = poiOrDealId;
        this.iUrl = iUrl;
        this.globalId = globalId;
        this.stid = stid;
        this.ctPoi = ctPoi;
        // The three JSON strings and unavailableTimeJsonStr are stored verbatim; nothing here
        // parses them into the matching entity fields.
        this.jumpNeedJsonStr = jumpNeedJsonStr;
        this.colorJsonStr = colorJsonStr;
        this.campaignJsonStr = campaignJsonStr;
        this.imageTagIcon = imageTagIcon;
        this.reasonId = reasonId;
        this.reason = reason;
        this.unavailableTimeJsonStr = unavailableTimeJsonStr;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }


    public String getImageTitle() {
        return this.imageTitle;
    }


    public String getTitle() {
        return this.title;
    }


    public String getMainMessage() {
        return this.mainMessage;
    }


    public String getSubTitle() {
        return this.subTitle;
    }


    public String getSubMessage() {
        return this.subMessage;
    }


    public String getFrom() {
        return this.from;
    }


    public String getPoiOrDealId() {
        return this.poiOrDealId;
    }


    public String getImageTag() {
        return this.imageTag;
    }


    public String getType() {
        return this.type;
    }

    /**
     * Getter and setter are spelled IUrl with a capital I, while the field is iUrl and its JSON
     * key is "_iUrl".
     */
    public String getIUrl() {
        return iUrl;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getStid() {
        return stid;
    }

    public String getCtPoi() {
        return ctPoi;
    }


    public String getTopRightInfo() {
        return topRightInfo;
    }


    public String getBottomRightInfo() {
        return bottomRightInfo;
    }


    /**
     * Null unless the JSON carried "_jumpNeed" or setJumpNeedEntity was called; the long
     * constructor never sets it.
     */
    public JumpNeedEntity getJumpNeedEntity() {
        return jumpNeedEntity;
    }

    public String getJumpNeedJsonStr() {
        return jumpNeedJsonStr;
    }

    public String getPrimKey() {
        return primKey;
    }

    public String getMainMessage2() {
        return mainMessage2;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public ColorEntity getColorEntity() {
        return colorEntity;
    }

    public String getColorJsonStr() {
        return colorJsonStr;
    }

    public CampaignEntity getCampaignEntity() {
        return campaignEntity;
    }

    public String getCampaignJsonStr() {
        return campaignJsonStr;
    }


    public String getImageTagIcon() {
        return imageTagIcon;
    }

    public String getReasonId() {
        return reasonId;
    }

    public String getReason() {
        return reason;
    }

    public String getUnavailableTimeJsonStr() {
        return unavailableTimeJsonStr;
    }

    /**
     * Setters store the value as given, null included, with no checks and no change to related
     * fields.
     */
    public void setImageUrl(String imageUrl) {

        this.imageUrl = imageUrl;
    }


    public void setTitle(String title) {

        this.title = title;
    }


    public void setImageTitle(String imageTitle) {

        this.imageTitle = imageTitle;
    }


    public void setSubTitle(String subTitle) {

        this.subTitle = subTitle;
    }


    public void setMainMessage(String mainMessage) {

        this.mainMessage = mainMessage;
    }


    public void setSubMessage(String subMessage) {

        this.subMessage = subMessage;
    }


    public void setFrom(String from) {

        this.from = from;
    }


    public void setPoiOrDealId(String poiOrDealId) {

        this.poiOrDealId = poiOrDealId;
    }


    public void setImageTag(String imageTag) {

        this.imageTag = imageTag;
    }


    /**
     * isPoi and isDeal read type on each call, so a change here shows in their next result.
     */
    public void setType(String type) {

        this.type = type;
    }

    public void setIUrl(String iUrl) {
        this.iUrl = iUrl;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public void setCtPoi(String ctPoi) {
        this.ctPoi = ctPoi;
    }

    public void setTopRightInfo(String topRightInfo) {
        this.topRightInfo = topRightInfo;
    }

    public void setBottomRightInfo(String bottomRightInfo) {
        this.bottomRightInfo = bottomRightInfo;
    }


    /**
     * Does not touch jumpNeedJsonStr; likewise, the color and campaign setters leave their string
     * forms alone.
     */
    public void setJumpNeedEntity(JumpNeedEntity jumpNeedEntity) {
        this.jumpNeedEntity = jumpNeedEntity;
    }

    public void setJumpNeedJsonStr(String jumpNeedJsonStr) {
        this.jumpNeedJsonStr = jumpNeedJsonStr;
    }

    public void setPrimKey(String primKey) {
        this.primKey = primKey;
    }

    public void setMainMessage2(String mainMessage2) {
        this.mainMessage2 = mainMessage2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public void setColorEntity(ColorEntity colorEntity) {
        this.colorEntity = colorEntity;
    }

    public void setColorJsonStr(String colorJsonStr) {
        this.colorJsonStr = colorJsonStr;
    }

    public void setCampaignEntity(CampaignEntity campaignEntity) {
        this.campaignEntity = campaignEntity;
    }

    public void setCampaignJsonStr(String campaignJsonStr) {
        this.campaignJsonStr = campaignJsonStr;
    }


    public void setImageTagIcon(String imageTagIcon) {
        this.imageTagIcon = imageTagIcon;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUnavailableTimeJsonStr(String unavailableTimeJsonStr) {
        this.unavailableTimeJsonStr = unavailableTimeJsonStr;
    }

    /**
     * 是否是Poi
     */
    public boolean isPoi() {
        // A patched result comes back boxed as Boolean and is unboxed here; without a patch, the
        // check below runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e62132a3744c55b5aa2a2f20acb9e1e", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e62132a3744c55b5aa2a2f20acb9e1e", new Class[0], Boolean.TYPE)).booleanValue();
        }
        String type = getType();
        // TextUtils.isEmpty covers both null and "", and either gives false. Otherwise the value
        // is lower-cased and trimmed, so " POI " becomes "poi" and returns true, while "poi_list"
        // stays unequal and returns false.
        return !TextUtils.isEmpty(type) && type.toLowerCase().trim().equals("poi");
    }


    /**
     * 是否是Deal
     */
    public boolean isDeal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "393d86a958decc969bc9a554b6f4587b", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "393d86a958decc969bc9a554b6f4587b", new Class[0], Boolean.TYPE)).booleanValue();
        }
        String type = getType();
        // Uses the same normalisation as isPoi, so "Deal" gives true here and false there, and the
        // two can never both be true. A null or empty type makes both false.
        return !TextUtils.isEmpty(type) && type.toLowerCase().trim().equals("deal");
    }
}
