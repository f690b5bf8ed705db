/*
 * Holds everything recorded for one navigation task so it can be played back: one header object of
 * common info, one list per kind of recorded event, and a holder for extra turn-by-turn and TTS
 * messages. The constructor creates the header, every list and the holder, so the accessors and
 * add/remove methods can rely on them unless a caller replaces a public field. Header getters and
 * setters read and write straight through indexInfo, and most setters return this for chaining.
 * Items are added only when not already present by equals, and parseCommonInfoPlaybacks refreshes
 * the header from another info object.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.meituan.sankuai.navisdk.model.BaseCaseModel;

import java.util.ArrayList;

/**
 * The support-library Keep annotation stops code shrinking from removing or renaming this class,
 * so its public field names stay fixed.
 */
@Keep
public class TaskPlayback extends BaseCaseModel {

    /**
     * Header for the task; every session, uuid, location, start-time and version accessor below
     * dereferences it without a null check, so assigning null here makes those calls throw
     * NullPointerException.
     */
    public CommonInfoPlayback indexInfo;

    public ArrayList<NaviPathPlayback> naviPathPlaybacks;

    public ArrayList<RLinkPlayback> rLinkPlaybacks;

    public ArrayList<LocationPlayback> locationPlaybacks;

    public ArrayList<IssueReportPlayback> issueReportPlaybacks;

    public ArrayList<OverviewPlayback> overviewPlaybacks;

    public ArrayList<PlayNaviManualPlayback> playNaviManualPlaybacks;

    public ArrayList<WayPointPlayback> wayPointPlaybacks;

    /**
     * This class has no add method or getter for this list; it is read only by
     * getLastCommonInfoPlayback.
     */
    public ArrayList<CommonInfoPlayback> commonInfoPlaybacks;

    public ArrayList<TrafficPlayback> trafficPlaybacks;

    public ArrayList<ParallelRoutePlayback> parallelRoutePlaybacks;

    public ArrayList<MultiPathsPlayBack> multiPathsPlayBacks;

    public ArrayList<DarkModePlayback> darkModePlayBacks;

    /**
     * addTTSExtra and addTbtMsgExtra dereference this without a null check, so it must stay
     * non-null.
     */
    public ExtraMsg extraMsg;

    public String getSessionId() {
        return indexInfo.sessionId;
    }

    /**
     * Returns this so header setters can be chained, for example
     * setSessionId(s).setStartLatLng(p); setUuid returns void and cannot sit inside such a chain.
     */
    public TaskPlayback setSessionId(String sessionId) {
        indexInfo.sessionId = sessionId;
        return this;
    }

    public String getUuid() {
        return indexInfo.uuid;
    }

    public void setUuid(String uuid) {
        indexInfo.uuid = uuid;
    }

    public LatLngPlayback getStartLatLng() {
        return indexInfo.startLatLng;
    }

    public TaskPlayback setStartLatLng(LatLngPlayback startLatLng) {
        indexInfo.startLatLng = startLatLng;
        return this;
    }

    public LatLngPlayback getDestLatLng() {
        return indexInfo.destLatLng;
    }

    public TaskPlayback setDestLatLng(LatLngPlayback destLatLng) {
        indexInfo.destLatLng = destLatLng;
        return this;
    }

    /**
     * In this class the value behind this getter is assigned only by parseCommonInfoPlaybacks, as
     * there is no matching setter.
     */
    public long getStartNaviPlayback() {
        return indexInfo.startNaviPlayback;
    }

    public VersionInfoPlayBack getVersionInfo() {
        return indexInfo.versionInfo;
    }

    public TaskPlayback setVersionInfo(VersionInfoPlayBack versionInfo) {
        indexInfo.versionInfo = versionInfo;
        return this;
    }

    /**
     * The list getters return the live field, not a copy, so a caller who adds to the returned
     * list bypasses the duplicate check in the add methods.
     */
    public ArrayList<NaviPathPlayback> getNaviPathPlaybacks() {
        return naviPathPlaybacks;
    }

    public ArrayList<RLinkPlayback> getrLinkPlaybacks() {
        return rLinkPlaybacks;
    }

    public ArrayList<LocationPlayback> getLocationPlaybacks() {
        return locationPlaybacks;
    }

    public ArrayList<IssueReportPlayback> getIssueReportPlaybacks() {
        return issueReportPlaybacks;
    }

    public ArrayList<OverviewPlayback> getOverviewPlaybacks() {
        return overviewPlaybacks;
    }

    public ArrayList<PlayNaviManualPlayback> getPlayNaviManualPlaybacks() {
        return playNaviManualPlaybacks;
    }

    public ArrayList<WayPointPlayback> getWayPointPlaybacks() {
        return wayPointPlaybacks;
    }

    public ArrayList<TrafficPlayback> getTrafficPlaybacks() {
        return trafficPlaybacks;
    }

    public ArrayList<ParallelRoutePlayback> getParallelRoutePlaybacks() {
        return parallelRoutePlaybacks;
    }

    public ArrayList<MultiPathsPlayBack> getMultiPathPlaybacks() {
        return multiPathsPlayBacks;
    }

    public ArrayList<DarkModePlayback> getDarkModePlaybacks() {
        return darkModePlayBacks;
    }

    /**
     * Holds the extra turn-by-turn and TTS messages; its constructor creates both lists, so a
     * freshly built holder never has a null list.
     */
    public static class ExtraMsg {

        public ArrayList<TbtMsgExtra> extraTBTMsg;
        public ArrayList<TTSMsgExtra> extraTTS;

        public ExtraMsg () {
            extraTBTMsg = new ArrayList<>();
            extraTTS = new ArrayList<>();
        }
    }



    /**
     * Allocates the header, every event list and the extra-message holder up front, so a new task
     * is empty but never has a null collection.
     */
    public TaskPlayback() {
        indexInfo = new CommonInfoPlayback();
        naviPathPlaybacks = new ArrayList<>();
        rLinkPlaybacks = new ArrayList<>();
        locationPlaybacks = new ArrayList<>();
        issueReportPlaybacks = new ArrayList<>();
        overviewPlaybacks = new ArrayList<>();
        playNaviManualPlaybacks = new ArrayList<>();
        wayPointPlaybacks = new ArrayList<>();
        commonInfoPlaybacks = new ArrayList<>();
        trafficPlaybacks = new ArrayList<>();
        parallelRoutePlaybacks = new ArrayList<>();
        multiPathsPlayBacks = new ArrayList<>();
        darkModePlayBacks = new ArrayList<>();
        extraMsg = new ExtraMsg();
    }


    /**
     * Appends only if no equal element is already present, using ArrayList.contains and therefore
     * equals, so each add costs a scan of the list. Adding the same path twice leaves the size at
     * 1; a null argument is added once, after which further nulls are skipped. A null list makes
     * this a silent no-op.
     */
    public TaskPlayback addNaviPathPlaybacks(NaviPathPlayback naviPathPlaybacks) {
        if (this.naviPathPlaybacks != null && !this.naviPathPlaybacks.contains(naviPathPlaybacks)) {
            this.naviPathPlaybacks.add(naviPathPlaybacks);
        }
        return this;
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to the argument; an absent item
     * or a null list leaves everything unchanged and still returns this.
     */
    public TaskPlayback removeNaviPathPlaybacks(NaviPathPlayback naviPathPlaybacks) {
        if (this.naviPathPlaybacks != null && this.naviPathPlaybacks.contains(naviPathPlaybacks)) {
            this.naviPathPlaybacks.remove(naviPathPlaybacks);
        }
        return this;
    }

    public TaskPlayback addRLinkPlaybacks(RLinkPlayback rLinkPlaybacks) {
        if (this.rLinkPlaybacks != null && !this.rLinkPlaybacks.contains(rLinkPlaybacks)) {
            this.rLinkPlaybacks.add(rLinkPlaybacks);
        }
        return this;
    }

    public TaskPlayback removeRLinkPlaybacks(RLinkPlayback rLinkPlaybacks) {
        if (this.rLinkPlaybacks != null && this.rLinkPlaybacks.contains(rLinkPlaybacks)) {
            this.rLinkPlaybacks.remove(rLinkPlaybacks);
        }
        return this;
    }

    public TaskPlayback addLocationPlaybacks(LocationPlayback locationPlaybacks) {
        if(this.locationPlaybacks != null && !this.locationPlaybacks.contains(locationPlaybacks)){
            this.locationPlaybacks.add(locationPlaybacks);
        }
        return this;
    }

    /**
     * Checks only the inner list for null; extraMsg itself is assumed non-null, as the constructor
     * guarantees.
     */
    public TaskPlayback addTTSExtra(TTSMsgExtra extra) {
        if(extraMsg.extraTTS != null && !extraMsg.extraTTS.contains(extra)){
            extraMsg.extraTTS.add(extra);
        }
        return this;
    }

    /**
     * Same rule as addTTSExtra: a message equal to one already stored is ignored.
     */
    public TaskPlayback addTbtMsgExtra(TbtMsgExtra extra) {
        if (extraMsg.extraTBTMsg != null && !extraMsg.extraTBTMsg.contains(extra)) {
            extraMsg.extraTBTMsg.add(extra);
        }
        return this;
    }

    public TaskPlayback removeLocationPlaybacks(LocationPlayback locationPlaybacks) {
        if(this.locationPlaybacks != null && this.locationPlaybacks.contains(locationPlaybacks)){
            this.locationPlaybacks.remove(locationPlaybacks);
        }
        return this;
    }


    public TaskPlayback addIssueReportPlaybacks(IssueReportPlayback issueReportPlaybacks) {
        if(this.issueReportPlaybacks != null && !this.issueReportPlaybacks.contains(issueReportPlaybacks)){
            this.issueReportPlaybacks.add(issueReportPlaybacks);
        }
        return this;
    }

    public TaskPlayback removeIssueReportPlaybacks(IssueReportPlayback issueReportPlaybacks) {
        if(this.issueReportPlaybacks != null && this.issueReportPlaybacks.contains(issueReportPlaybacks)){
            this.issueReportPlaybacks.remove(issueReportPlaybacks);
        }
        return this;
    }


    public TaskPlayback addOverviewPlaybacks(OverviewPlayback overviewPlaybacks) {
        if(this.overviewPlaybacks != null && !this.overviewPlaybacks.contains(overviewPlaybacks)){
            this.overviewPlaybacks.add(overviewPlaybacks);
        }
        return this;
    }

    public TaskPlayback removeOverviewPlaybacks(OverviewPlayback overviewPlaybacks) {
        if(this.overviewPlaybacks != null && this.overviewPlaybacks.contains(overviewPlaybacks)){
            this.overviewPlaybacks.remove(overviewPlaybacks);
        }
        return this;
    }

    /**
     * Like the other add methods, this skips equal duplicates; this class has no remove
     * counterpart for this list.
     */
    public TaskPlayback addPlayNaviManualPlayback(PlayNaviManualPlayback playNaviManualPlayback) {
        if (this.playNaviManualPlaybacks != null && !this.playNaviManualPlaybacks.contains(playNaviManualPlayback)) {
            this.playNaviManualPlaybacks.add(playNaviManualPlayback);
        }
        return this;
    }
    public TaskPlayback addWayPointPlayback(WayPointPlayback wayPointPlayback){
        if(this.wayPointPlaybacks != null && !this.wayPointPlaybacks.contains(wayPointPlayback)){
            this.wayPointPlaybacks.add(wayPointPlayback);
        }
        return this;
    }

    public TaskPlayback addTrafficPlaybacks(TrafficPlayback trafficPlaybacks){
        if(this.trafficPlaybacks != null && !this.trafficPlaybacks.contains(trafficPlaybacks)){
            this.trafficPlaybacks.add(trafficPlaybacks);
        }
        return this;
    }

    public TaskPlayback removeTrafficPlaybacks(TrafficPlayback trafficPlaybacks){
        if(this.trafficPlaybacks != null && this.trafficPlaybacks.contains(trafficPlaybacks)){
            this.trafficPlaybacks.remove(trafficPlaybacks);
        }
        return this;
    }

    public TaskPlayback addParallelRoutePlaybacks(ParallelRoutePlayback parallelRoutePlaybacks){
        if(this.parallelRoutePlaybacks != null && !this.parallelRoutePlaybacks.contains(parallelRoutePlaybacks)){
            this.parallelRoutePlaybacks.add(parallelRoutePlaybacks);
        }
        return this;
    }

    public TaskPlayback removeParallelRoutePlaybacks(ParallelRoutePlayback parallelRoutePlaybacks){
        if(this.parallelRoutePlaybacks != null && this.parallelRoutePlaybacks.contains(parallelRoutePlaybacks)){
            this.parallelRoutePlaybacks.remove(parallelRoutePlaybacks);
        }
        return this;
    }

    public TaskPlayback addDarkModePlayBack(DarkModePlayback playback) {
        if (this.darkModePlayBacks != null && !this.darkModePlayBacks.contains(playback)) {
            this.darkModePlayBacks.add(playback);
        }
        return this;
    }

    public TaskPlayback addMultiPathsPlayBack(MultiPathsPlayBack back) {
        if (this.multiPathsPlayBacks != null && !this.multiPathsPlayBacks.contains(back)) {
            this.multiPathsPlayBacks.add(back);
        }
        return this;
    }

    /**
     * Returns the last element, falling back to the first when the last slot holds null. With [a,
     * null] the result is a; with [null] it is null, because the fallback element is null too. An
     * empty or null list also yields null, so callers must handle null.
     */
    public CommonInfoPlayback getLastCommonInfoPlayback() {
        if(commonInfoPlaybacks != null && commonInfoPlaybacks.size() > 0){
            int lastIndex = commonInfoPlaybacks.size() - 1;
            CommonInfoPlayback commonInfoPlayback = commonInfoPlaybacks.get(lastIndex);
            if(commonInfoPlayback != null){
                return commonInfoPlayback;
            }else {
                return commonInfoPlaybacks.get(0);
            }

        }
        return null;
    }

    /**
     * Overwrites twelve header fields with the values from indexPlayback, which must be non-null.
     * Header fields not listed, such as versionInfo, keep their current values.
     */
    public void parseCommonInfoPlaybacks(CommonInfoPlayback indexPlayback) {
        indexInfo.playbackDataVersion = indexPlayback.playbackDataVersion;
        indexInfo.dataServerVersion = indexPlayback.dataServerVersion;
        // Assignment copies the reference, so the header and indexPlayback share the same
        // LatLngPlayback objects, and changing one through either object is visible in both.
        indexInfo.destLatLng = indexPlayback.destLatLng;
        indexInfo.startLatLng = indexPlayback.startLatLng;
        indexInfo.uuid = indexPlayback.uuid;
        indexInfo.sessionId = indexPlayback.sessionId;
        indexInfo.engineId = indexPlayback.engineId;
        indexInfo.naviRouteMode = indexPlayback.naviRouteMode;
        indexInfo.naviType = indexPlayback.naviType;
        indexInfo.naviRouteStrategy = indexPlayback.naviRouteStrategy;
        // Copying the start and stop values here is the only way this class sets them, since it
        // has no setter for either.
        indexInfo.startNaviPlayback = indexPlayback.startNaviPlayback;
        indexInfo.stopNaviPlayback = indexPlayback.stopNaviPlayback;
    }
}
