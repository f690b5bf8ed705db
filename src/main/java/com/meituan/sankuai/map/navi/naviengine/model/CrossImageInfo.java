/*
 * Bundles the data for one cross image. It holds string fields for a base URL, bucket, client id
 * and secret, background and recommended ids, plus numeric view values (image type, pitch, scale,
 * rotation), a center point, a cross id, an inNodeOut string, and route coordinate indexes in an
 * EntranceAndExitInfo. Every instance field is private and has only a getter, so an instance does
 * not change once built, apart from changes made inside the center and entranceAndExitInfo objects
 * it shares with callers.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class CrossImageInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long imageId;
    private String imageBaseUrl;
    private String imageBucket;
    private String imageClientId;
    private String imageClientSecret;
    private String backgroundImageId;
    private String recommendedId;
    private int crossImageType;  //1为矢量图   0为点阵图
    private int pitchAngle;
    private float scale;
    private int rotationAngle;
    private NaviLatLng center;
    private EntranceAndExitInfo entranceAndExitInfo;
    private long crossId;
    private String inNodeOut;
    private int vectorImageType;  //1为矢量钻图  0为2D矢量图
    private String eyeParam;    //eyeParam {"pitch":, "scale":, "roll":, "vfov":}

    /**
     * This constructor skips PatchProxy and leaves every field at its default: null strings and
     * objects, 0 for numbers. As a result, getCenter, getEntranceAndExitInfo and the string
     * getters can return null.
     */
    public CrossImageInfo(){};

    /**
     * Seventeen positional arguments, with six Strings in a row after imageId and then int, int,
     * float, int. A swapped pair of same-typed arguments compiles without complaint, so match the
     * order of the assignments below.
     */
    public CrossImageInfo(long imageId, String imageBaseUrl, String imageBucket,
                          String imageClientId, String imageClientSecret,
                          String backgroundImageId, String recommendedId,
                          int crossImageType, int pitchAngle, float scale,
                          int rotationAngle, NaviLatLng center, EntranceAndExitInfo entranceAndExitInfo,
                          long crossId, String inNodeOut, int vectorImageType, String eyeParam) {
        // hot-patch dispatch
        Object[] args = {imageId, imageBaseUrl, imageBucket, imageClientId, imageClientSecret,
                backgroundImageId, recommendedId, crossImageType, pitchAngle, scale,
                rotationAngle, center, entranceAndExitInfo, crossId, inNodeOut, vectorImageType, eyeParam};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a7e08afd1f69ba41b307aba5396f2adf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a7e08afd1f69ba41b307aba5396f2adf");
            return;
        }
        this.imageId = imageId;
        this.imageBaseUrl = imageBaseUrl;
        this.imageBucket = imageBucket;
        this.imageClientId = imageClientId;
        this.imageClientSecret = imageClientSecret;
        this.backgroundImageId = backgroundImageId;
        this.recommendedId = recommendedId;
        this.crossImageType = crossImageType;
        this.pitchAngle = pitchAngle;
        this.scale = scale;
        this.rotationAngle = rotationAngle;
        this.center = center;
        this.entranceAndExitInfo = entranceAndExitInfo;
        this.crossId = crossId;
        this.inNodeOut = inNodeOut;
        this.vectorImageType = vectorImageType;
        this.eyeParam = eyeParam;
    }

    @Deprecated
    public long getImageId() {
        return imageId;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public String getImageBucket() {
        return imageBucket;
    }

    public String getImageClientId() {
        return imageClientId;
    }

    public String getImageClientSecret() {
        return imageClientSecret;
    }

    public String getBackgroundImageId() {
        return backgroundImageId;
    }

    public String getRecommendedId() {
        return recommendedId;
    }

    public int getCrossImageType() {
        return crossImageType;
    }

    public int getPitchAngle() {
        return pitchAngle;
    }

    public float getScale() {
        return scale;
    }

    /**
     * geyRotationAngle and getRotationAngle both return rotationAngle, so callers get the same
     * value through either name.
     */
    public int geyRotationAngle() {
        return rotationAngle;
    }

    public NaviLatLng getCenter() {
        return center;
    }

    public EntranceAndExitInfo getEntranceAndExitInfo() {
        return entranceAndExitInfo;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public long getCrossId() {
        return crossId;
    }

    public String getInNodeOut() {
        return inNodeOut;
    }

    public int getVectorImageType() {
        return vectorImageType;
    }

    /**
     * Returns the eyeParam string as stored, without parsing it. Callers must read the pitch,
     * scale, roll and vfov values out of it themselves.
     */
    public String getEyeParama() {
        return eyeParam;
    }
}
