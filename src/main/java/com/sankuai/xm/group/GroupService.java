/*
 * Declares the group operations a client calls: creating, modifying and renaming groups, changing
 * members and permits, querying group info and announcements, and registering push listeners.
 * Every method returns void, and results come back through a Callback, except for the listener
 * methods and saveAnnouncement, which take none. Push listeners are registered per short appid,
 * and each of the five addPushListener overloads has a removePushListener overload for the same
 * listener type, so a caller that adds one should remove it through the matching overload with the
 * same appid.
 */
package com.sankuai.xm.group;

import android.support.annotation.NonNull;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.vcard.db.VCard;
import com.sankuai.xm.imui.controller.group.GroupAnnouncementChangeListener;
import com.sankuai.xm.imui.controller.group.GroupInfoChangeListener;
import com.sankuai.xm.imui.controller.group.GroupMemberChangeListener;
import com.sankuai.xm.imui.controller.group.GroupNotifyListener;
import com.sankuai.xm.imui.controller.group.GroupPermitChangeListener;
import com.sankuai.xm.imui.controller.group.bean.CreateGroupRequest;
import com.sankuai.xm.imui.controller.group.bean.CreateGroupResult;
import com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement;
import com.sankuai.xm.imui.controller.group.bean.GroupInfoRequest;
import com.sankuai.xm.imui.controller.group.bean.GroupInfoResult;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;
import com.sankuai.xm.imui.controller.group.bean.ModifyGroupRequest;

import java.util.List;

public interface GroupService {

    /**
     * The request is annotated NonNull, as are those of modifyGroup, queryGroupInfo and
     * queryGroupDetail; no other parameter carries that annotation.
     */
    void createGroup(@NonNull CreateGroupRequest query, Callback<CreateGroupResult> callback);

    void updateMember(short appid, GroupMember bean, Callback<Void> callback);

    void updateVCard(short appid, VCard vCard, Callback<Void> callback);

    void addPushListener(short appid, GroupInfoChangeListener listener);

    void addPushListener(short appid, GroupMemberChangeListener listener);

    void addPushListener(short appid, GroupPermitChangeListener listener);

    void addPushListener(short appid, GroupAnnouncementChangeListener listener);

    void addPushListener(short appid, GroupNotifyListener listener);

    /**
     * Members are given here as a list of String uids, while kickMember takes a single long uid;
     * publicHistory is passed along with them, and the callback yields a Boolean.
     */
    void addMembers(SessionId sessionId, long gid, List<String> uids, boolean publicHistory, Callback<Boolean> callback);

    void kickMember(SessionId sessionId, long uid, Callback<Void> callback);

    void modifyGroup(@NonNull ModifyGroupRequest query, Callback<Void> callback);

    void renameGroup(SessionId sessionId, String name, Callback<Void> callback);

    void queryGroupInfo(@NonNull GroupInfoRequest query, Callback<GroupInfoResult> callback);

    /**
     * Takes the same GroupInfoRequest type and yields the same GroupInfoResult type as
     * queryGroupInfo.
     */
    void queryGroupDetail(@NonNull GroupInfoRequest info, Callback<GroupInfoResult> callback);

    /**
     * forceUpdate is a flag the caller passes; fetchMembersByIds, fetchPermits and
     * fetchAnnouncement take the same flag.
     */
    void fetchMembers(SessionId sessionId, boolean forceUpdate, Callback<List<GroupMember>> callback);

    void fetchMembersByIds(SessionId sessionId, boolean forceUpdate, List<String> uids, Callback<List<GroupMember>> callback);

    void checkMembership(SessionId sessionId, Callback<Boolean> callback);

    void fetchPermits(SessionId sessionId, boolean forceUpdate, Callback<List<GroupPermit>> callback);

    /**
     * Unlike the session-based calls, this names the group by appId and gid, and gives the permits
     * as a single long bitset.
     */
    void setMemberPermit(short appId, long gid, long bitset, Callback<Void> callback);

    void saveAnnouncement(SessionId sessionId, GroupAnnouncement announcement);

    void updateGroupField(SessionId sessionId, String field, String data, Callback<Void> callback);

    /**
     * Neither this nor clearGroupStatus takes a session or group id; both take only a long status
     * and a short operate code.
     */
    void setGroupStatus(long status, short operate, Callback<Void> callback);

    void clearGroupStatus(long status, short operate, Callback<Void> callback);

    /**
     * The callback parameter is named set and receives a List of Long values.
     */
    void publishAnnouncement(SessionId sessionId, GroupAnnouncement announcement, Callback<List<Long>> set);

    void fetchAnnouncement(SessionId sessionId, boolean forceUpdate, Callback<GroupAnnouncement> callback);

    void removePushListener(short appid, GroupInfoChangeListener listener);

    void removePushListener(short appid, GroupMemberChangeListener listener);

    void removePushListener(short appid, GroupPermitChangeListener listener);

    void removePushListener(short appid, GroupAnnouncementChangeListener listener);

    void removePushListener(short appid, GroupNotifyListener listener);

}
