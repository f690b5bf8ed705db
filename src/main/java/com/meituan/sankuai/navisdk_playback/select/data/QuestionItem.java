/*
 * Holds one reported question as a plain mutable record: question and session ids, a report time,
 * a screenshot URL and local path, text content and a point index. Values come in through the full
 * constructor or the setters and go out through the getters and toString, with no checks or
 * derived fields.
 */
package com.meituan.sankuai.navisdk_playback.select.data;

import android.support.annotation.Keep;

/**
 * Android's Keep annotation keeps this class and its members through code shrinking, so code that
 * builds or fills it by reflection still finds them.
 */
@Keep
public class QuestionItem {
    private String questionId;
    private String sessionId;
    private long reportTime;
    private String screenShotUrl;
    private String content;
    private String screenShotPath;
    private int pointIndex;

    /**
     * Leaves every string null and both numbers zero, so fields are filled afterwards through the
     * setters.
     */
    public QuestionItem() {
    }

    /**
     * Copies each argument as given, with no null or range checks.
     */
    public QuestionItem(String questionId, String sessionId, long reportTime, String screenShotUrl,
                        String content, String screenShotPath, int pointIndex) {
        this.questionId = questionId;
        this.sessionId = sessionId;
        this.reportTime = reportTime;
        this.screenShotUrl = screenShotUrl;
        this.content = content;
        this.screenShotPath = screenShotPath;
        this.pointIndex = pointIndex;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public String getScreenShotUrl() {
        return screenShotUrl;
    }

    public void setScreenShotUrl(String screenShotUrl) {
        this.screenShotUrl = screenShotUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScreenShotPath() {
        return screenShotPath;
    }

    public void setScreenShotPath(String screenShotPath) {
        this.screenShotPath = screenShotPath;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null content prints as content='null',
        // while numbers print bare, e.g. pointIndex=0.
        return "QuestionItem{" +
                "questionId='" + questionId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", reportTime=" + reportTime +
                ", screenShotUrl='" + screenShotUrl + '\'' +
                ", content='" + content + '\'' +
                ", screenShotPath='" + screenShotPath + '\'' +
                ", pointIndex=" + pointIndex +
                '}';
    }
}
