/*
 * Groups two float buffers, one for positions and one for texture coordinates, with a list of
 * effect segments. The fields are public and mirrored by plain accessors, so callers may use
 * either.
 */
package com.dianping.video.model;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class FrameRenderInfo {
    public FloatBuffer positionBuffer;
    public FloatBuffer texCoordBuffer;

    public ArrayList<EffectSegment> renderFilterInfos;

    public FloatBuffer getPositionBuffer() {
        return positionBuffer;
    }

    /**
     * Stores the caller's buffer itself, so later writes to that buffer show through here.
     */
    public void setPositionBuffer(FloatBuffer positionBuffer) {
        this.positionBuffer = positionBuffer;
    }

    public FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }

    public void setTexCoordBuffer(FloatBuffer texCoordBuffer) {
        this.texCoordBuffer = texCoordBuffer;
    }

    public ArrayList<EffectSegment> getRenderFilterInfos() {
        return renderFilterInfos;
    }

    public void setRenderFilterInfos(ArrayList<EffectSegment> renderFilterInfos) {
        this.renderFilterInfos = renderFilterInfos;
    }

    @Override
    public String toString() {
        // Prints only the effect list, so the contents of the two buffers never show in the
        // string.
        return "FrameRenderInfo{" +
                "renderFilterInfos=" + renderFilterInfos +
                "}";
    }
}
