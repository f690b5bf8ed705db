/*
 * A plain bean filled field by field through setters, with no defaults, so any field left unset
 * stays null.
 */
package com.meituan.android.edfu.cardscanner.netservice.entity;

import android.support.annotation.Keep;

/**
 * Body of the card verify and scan requests.
 */
@Keep
public class ImageVerifyRequest {
    private String channel;
    private String projectId;
    private String groupId;
    private String traceId;
    /**
     * The picture travels as a nested ImageBody rather than as flat fields of this request.
     */
    private ImageBody image;
    /**
     * extra is a free string, and nothing in this class fixes its format.
     */
    private String extra;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public ImageBody getImage() {
        return image;
    }

    public void setImage(ImageBody image) {
        this.image = image;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
