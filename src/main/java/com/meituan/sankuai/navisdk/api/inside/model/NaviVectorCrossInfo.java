/*
 * Mutable description for drawing a vector cross image: pitch and rotation angles, a scale, a
 * centre point, entrance and exit data, a cross id, the inNodeOut string, an eye parameter and
 * which of three image types applies. The constructor selects VECTOR_IMAGE_TYPE_DEFAULT. Callers
 * then fill the fields through setters in any order. Only the constructor and setCrossId go
 * through the PatchProxy redirect check; the other accessors run directly.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.EntranceAndExitInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;

public class NaviVectorCrossInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Allowed values of vectorImageType. Nothing in this class checks that a value passed to the
     * setter is one of these three.
     */
    public static final int VECTOR_IMAGE_TYPE_DEFAULT = 0;
    public static final int VECTOR_IMAGE_TYPE_CENTER = 1;
    public static final int VECTOR_IMAGE_TYPE_EYE = 2;
    private int pitchAngle;
    private float scale;
    private int rotationAngle;
    /**
     * Stored by reference: setCenter keeps the caller's NaviLatLng object rather than a copy.
     */
    private NaviLatLng center;
    private EntranceAndExitInfo entranceAndExitInfo;
    private long crossId;
    private String inNodeOut;
    /**
     * Starts as VECTOR_IMAGE_TYPE_DEFAULT (0), and setVectorImageType accepts any int.
     */
    private int vectorImageType;
    private String eyeParam;

    public NaviVectorCrossInfo() {
        if (PatchProxy.isSupport(new Object[0], this, NaviVectorCrossInfo.changeQuickRedirect, false, "bf78b3a34f7f855ef33f7cc4c1b955ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, NaviVectorCrossInfo.changeQuickRedirect, false, "bf78b3a34f7f855ef33f7cc4c1b955ee");
            return;
        }
        // Sets VECTOR_IMAGE_TYPE_DEFAULT, the same 0 an int field already holds. This assignment
        // is skipped when construction is redirected.
        this.vectorImageType = 0;
    }

    public int getPitchAngle() {
        return this.pitchAngle;
    }

    public void setPitchAngle(final int pitchAngle) {
        this.pitchAngle = pitchAngle;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(final float scale) {
        this.scale = scale;
    }

    public int getRotationAngle() {
        return this.rotationAngle;
    }

    public void setRotationAngle(final int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public NaviLatLng getCenter() {
        return this.center;
    }

    public void setCenter(final NaviLatLng center) {
        this.center = center;
    }

    public EntranceAndExitInfo getEntranceAndExitInfo() {
        return this.entranceAndExitInfo;
    }

    public void setEntranceAndExitInfo(final EntranceAndExitInfo entranceAndExitInfo) {
        this.entranceAndExitInfo = entranceAndExitInfo;
    }

    /**
     * Unlike the other setters, this one is routed through PatchProxy. The long is boxed with new
     * Long so it can travel in the Object array of arguments.
     */
    public void setCrossId(final long crossId) {
        if (PatchProxy.isSupport(new Object[]{new Long(crossId)}, this, NaviVectorCrossInfo.changeQuickRedirect, false, "ea7110457c37ef40d94378da849c5517", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(crossId)}, this, NaviVectorCrossInfo.changeQuickRedirect, false, "ea7110457c37ef40d94378da849c5517");
            return;
        }
        this.crossId = crossId;
    }

    public long getCrossId() {
        return this.crossId;
    }

    public String getInNodeOut() {
        return this.inNodeOut;
    }

    public void setInNodeOut(final String inNodeOut) {
        this.inNodeOut = inNodeOut;
    }

    public int getVectorImageType() {
        return this.vectorImageType;
    }

    public void setVectorImageType(final int vectorImageType) {
        this.vectorImageType = vectorImageType;
    }

    public String getEyeParam() {
        return this.eyeParam;
    }

    public void setEyeParam(final String eyeParam) {
        this.eyeParam = eyeParam;
    }
}
