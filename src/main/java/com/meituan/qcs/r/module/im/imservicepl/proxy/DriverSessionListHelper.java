/*
 * Bridges the IM SDK's sessions and messages to the IDriverSessionList API through one shared
 * instance. fetchSessionList pulls the full session list once for the callback it is given. The
 * listener pair built in the constructor pushes later changes to the stored callback, once
 * updateSession with status true has registered that pair. Both paths run through
 * buildSessionListBean, which maps each UIChatlistInfo to an item; markAtSessions then flags
 * sessions named in the at-me list before delivery. removeSession and addSession turn a Map into a
 * SessionId to delete or open a session, and queryRole looks up a user card by uid, type and
 * channel.
 */
package com.meituan.qcs.r.module.im.imservicepl.proxy;

import android.app.Activity;
import android.util.Log;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.im.api.IDriverSessionList;
import com.meituan.qcs.r.module.im.api.bean.DriverSessionListBean;
import com.meituan.qcs.r.module.im.api.bean.ElephantRoleBean;
import com.meituan.qcs.r.module.im.inner.core.session.orgnaize.OrganizeChatFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.xm.base.service.ServiceNotAvailableException;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.vcard.VCardManager;
import com.sankuai.xm.im.vcard.entity.VCard;
import com.sankuai.xm.imui.controller.group.GroupMessageListener;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionProvider;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.ui.IMUIManager;
import com.sankuai.xm.ui.chatbridge.ChatListUtils;
import com.sankuai.xm.ui.entity.UIChatlistInfo;
import com.sankuai.xm.ui.service.GroupAtService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DriverSessionListHelper implements IDriverSessionList {
    public static ChangeQuickRedirect patchRedirect;
    public static final String TAG = "DriverSessionListHelper";
    /**
     * Target for pushed session updates. It is set only through cancelSessionList and read when a
     * change arrives, so changes that come before it is set are dropped by buildSessionListBean's
     * null check.
     */
    private SessionListCallback callback;
    /**
     * Created once in the constructor and kept, so removeIMMessageListener can unregister the very
     * instance that addIMMessageListener registered.
     */
    private IMClient.SessionChangeListener sessionListener;
    /**
     * Same lifetime as sessionListener; the messages it receives go to notifyMessages together
     * with the stored callback.
     */
    private GroupMessageListener messageListener;

    /**
     * Holder-class idiom: the JVM initializes InstanceHolder, and so builds the single
     * DriverSessionListHelper, on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;
        private static DriverSessionListHelper instance = new DriverSessionListHelper();

        public InstanceHolder() {
        }

        public static DriverSessionListHelper getInstance() {
            return instance;
        }
    }

    /**
     * Private, so InstanceHolder is the only creator. It builds the two listeners but does not
     * register them; that happens only through addIMMessageListener.
     */
    private DriverSessionListHelper() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "c4f1542babe01eb0d9c642859c5be68d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "c4f1542babe01eb0d9c642859c5be68d");
            return;
        }
        this.sessionListener = new IMClient.SessionChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSessionChanged(List<com.sankuai.xm.im.session.entry.Session> list) {
                Object[] objArr2 = {list};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, false, "a223113acb23b4224281ea3af50febbd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "a223113acb23b4224281ea3af50febbd");
                    return;
                }
                // Incoming sessions are converted to UIChatlistInfo with ChatListUtils, so the
                // bean is built from exactly the sessions this notification carries.
                ArrayList arrayList = new ArrayList(ChatListUtils.toChatlistInfos(new ArrayList<com.sankuai.xm.im.session.entry.ChatSession>(list)));
                // Uses the stored callback field rather than a parameter, so the target is
                // whatever cancelSessionList set last.
                DriverSessionListHelper.this.buildSessionListBean(arrayList, DriverSessionListHelper.this.callback);
                if (list != null) {
                    Log.d(DriverSessionListHelper.TAG, "onSessionChanged: " + list.size());
                } else {
                    Log.d(DriverSessionListHelper.TAG, "onSessionChanged: null");
                }
            }

            // Deletions are not forwarded, so the callback hears only of changed sessions.
            @Override
            public void onSessionDeleted(List<com.sankuai.xm.im.session.entry.Session> list) {
            }
        };
        this.messageListener = new GroupMessageListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onMessagesReceived(List<IMMessage> list) {
                Object[] objArr2 = {list};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect, false, "3a8ea494c1fe40cbd610656c552cb74b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "3a8ea494c1fe40cbd610656c552cb74b");
                } else {
                    DriverSessionListHelper.this.notifyMessages(list, DriverSessionListHelper.this.callback);
                }
            }
        };
    }

    /**
     * Returns the holder's instance unless a PatchProxy redirect supplies the result.
     */
    public static DriverSessionListHelper getInstance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, patchRedirect, true, "a06a1f01058df91a65ac5413d53f3895", 4611686018427387904L)) {
            return (DriverSessionListHelper) PatchProxy.accessDispatch(objArr, null, patchRedirect, true, "a06a1f01058df91a65ac5413d53f3895");
        }
        return InstanceHolder.getInstance();
    }

    @Override
    public void fetchSessionList(final SessionListCallback sessionListCallback) {
        Object[] objArr = {sessionListCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fd8df38c80fbd63a99db80acdcfeb63b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fd8df38c80fbd63a99db80acdcfeb63b");
        } else if (sessionListCallback == null) {
        } else {
            // This one-shot result goes to the callback passed in here and leaves the stored
            // callback field untouched. A null callback skips the fetch entirely.
            IMUIManager.getInstance().getAllSessionList(new IMClient.OperationCallback<List<UIChatlistInfo>>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess(List<UIChatlistInfo> list) {
                    Object[] objArr2 = {list};
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "ec4b94d3197d8e6a78d92dcc10804983", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "ec4b94d3197d8e6a78d92dcc10804983");
                        return;
                    }
                    DriverSessionListHelper.this.buildSessionListBean(list, sessionListCallback);
                    if (list != null) {
                        Log.d(DriverSessionListHelper.TAG, "getAllSessionList: " + list.size());
                    } else {
                        Log.d(DriverSessionListHelper.TAG, "getAllSessionList: null");
                    }
                }
            });
        }
    }

    // Stores the callback that receives session change updates.
    @Override
    public void cancelSessionList(SessionListCallback sessionListCallback) {
        // Passing null stops delivery of pushed updates but leaves both listeners registered.
        this.callback = sessionListCallback;
    }

    @Override
    public void updateSession(Map map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ad0e7c24413e3cb5f84ddb0386c46d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ad0e7c24413e3cb5f84ddb0386c46d4");
        } else if (map == null || !map.containsKey("status")) {
        } else {
            // The status value must be a Boolean: true registers both listeners and false
            // unregisters them. A null map, or one without status, does nothing.
            if (((Boolean) map.get("status")).booleanValue()) {
                addIMMessageListener();
                Log.d(TAG, "addIMMessageListener");
                return;
            }
            removeIMMessageListener();
            Log.d(TAG, "removeIMMessageListener");
        }
    }

    public void addIMMessageListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "23e63d5b7a5d81d215844cf3e0152511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "23e63d5b7a5d81d215844cf3e0152511");
            return;
        }
        // Both registrations use the key 1005 and the listener objects from the constructor.
        // removeIMMessageListener must pass the same key and objects to undo them.
        IMClient.getInstance().addSessionChangeListener((short) 1005, this.sessionListener);
        IMUIManager.getInstance().addMessageListener((short) 1005, this.messageListener);
    }

    public void removeIMMessageListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "39cb0b4f50cbe14246ae260bfc3364a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "39cb0b4f50cbe14246ae260bfc3364a3");
            return;
        }
        IMClient.getInstance().removeSessionChangeListener((short) 1005, this.sessionListener);
        IMUIManager.getInstance().removeMessageListener((short) 1005, this.messageListener);
    }

    private void notifyMessages(final List<IMMessage> list, final SessionListCallback sessionListCallback) {
        Object[] objArr = {list, sessionListCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a556cd43d18dd4764afed74a7dba6526", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a556cd43d18dd4764afed74a7dba6526");
        } else if (list == null || list.size() == 0 || sessionListCallback == null) {
        } else {
            // Messages are not forwarded to the callback.
            new ArrayList();
        }
    }

    @Override
    public void removeSession(Map map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "31afa99898860566c4b5444e37eb1412", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "31afa99898860566c4b5444e37eb1412");
            return;
        }
        // The SessionId and the local-deletion flag are both built from the same map. The success
        // handler is empty and no failure handler is added here, so nothing is reported back to
        // the caller.
        IMClient.getInstance().deleteSession(buildSessionId(map), shouldDeleteLocal(map), new IMClient.OperationCallback<Void>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(Void r1) {
            }
        });
    }

    private boolean shouldDeleteLocal(Map map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "254ea392b8dd2ecfc437cec0655b7d6f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "254ea392b8dd2ecfc437cec0655b7d6f")).booleanValue();
        }
        // True only when deleteLocalMessage is present and a Boolean true. A map without the key,
        // or with false, yields false.
        return map != null && map.get("deleteLocalMessage") != null && ((Boolean) map.get("deleteLocalMessage")).booleanValue();
    }

    private SessionId buildSessionId(Map map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "53d632f80bba5a2a13f7410d7f5acacb", 4611686018427387904L)) {
            return (SessionId) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "53d632f80bba5a2a13f7410d7f5acacb");
        }
        // A null map gives a default-constructed SessionId.
        if (map == null) {
            return new SessionId();
        }
        // chatId and peerUid fall back to 0 when absent and are otherwise parsed from their string
        // form. category must be an Integer, and peerAppId and channel must be present and fit in
        // a short. For example, chatId "123", no peerUid, category 2, peerAppId "5" and channel
        // "0" give SessionId.obtain(123, 0, 2, 5, 0).
        long chatId = map.get("chatId") == null ? 0L : Long.parseLong(map.get("chatId").toString());
        long peerUid = map.get("peerUid") != null ? Long.parseLong(map.get("peerUid").toString()) : 0L;
        return SessionId.obtain(chatId, peerUid, ((Integer) map.get("category")).intValue(), Short.parseShort(map.get("peerAppId").toString()), Short.parseShort(map.get("channel").toString()));
    }

    @Override
    public void addSession(Map map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "562f1355ff3407413de6db8756784087", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "562f1355ff3407413de6db8756784087");
        } else if (map == null) {
        } else {
            // Reads the map by the same rules as buildSessionId, except that a null map is ignored
            // rather than turned into a default SessionId.
            long chatId = map.get("chatId") == null ? 0L : Long.parseLong(map.get("chatId").toString());
            long peerUid = map.get("peerUid") != null ? Long.parseLong(map.get("peerUid").toString()) : 0L;
            int category = ((Integer) map.get("category")).intValue();
            short peerAppId = Short.parseShort(map.get("peerAppId").toString());
            short channel = Short.parseShort(map.get("channel").toString());
            // The session is opened on whichever activity ActivityTracker reports on top at this
            // moment.
            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            SessionId sessionId = SessionId.obtain(chatId, peerUid, category, peerAppId, channel);
            SessionParams sessionParams = new SessionParams();
            sessionParams.setEnabled(true);
            sessionParams.setMessageTypes(true, 1, 4, 8, 11, 6, 17);
            sessionParams.setExtraTypes(new int[]{4});
            boolean opened = true;
            // The provider makes the opened session use an OrganizeChatFragment.
            int resultCode = IMUIManager.getInstance().openSession(topActivity, sessionId, new SessionProvider() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public SessionFragment createSessionFragment() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    return PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "ebb0bb4738d2eb80723e402cd07a85fd", 4611686018427387904L) ? (SessionFragment) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "ebb0bb4738d2eb80723e402cd07a85fd") : new OrganizeChatFragment();
                }
            }, sessionParams);
            // A result code of 0 counts as opened. Any other code, say 3, is reported as a failure
            // labelled "failure3", and the call ends there.
            if (resultCode != 0) {
                opened = false;
            }
            if (!opened) {
                MetricsReporter.getInstance().reportFailure("qcs_r", "model_im_organize_open_session", "failure" + resultCode);
                return;
            }
            MetricsReporter.getInstance().reportSuccess("qcs_r", "model_im_organize_open_session", "success");
        }
    }

    @Override
    public void queryRole(Map map, final RoleCallback roleCallback) {
        Object[] objArr = {map, roleCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2bfda6c355d6aaf6e531a83ae25541c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2bfda6c355d6aaf6e531a83ae25541c6");
        } else if (map == null || roleCallback == null || !map.containsKey("uid") || !map.containsKey("channel") || !map.containsKey("type")) {
        } else {
            // uid, channel and type must all be present, and the map and roleCallback non-null, or
            // nothing happens. Short.decode and Long.decode accept decimal, hex with 0x or # and
            // octal with a leading 0, so channel "0x10" becomes 16 and "010" becomes 8. type must
            // already be an Integer.
            final short channel = Short.decode(map.get("channel").toString());
            final long uid = Long.decode(map.get("uid").toString());
            final int type = ((Integer) map.get("type")).intValue();
            IMUIManager.getInstance().queryVCard(VCardManager.createQuery(uid, type, channel), new Callback() {
                public static ChangeQuickRedirect patchRedirect;

                // Only a non-null card reaches roleCallback. It carries the card's avatar URL and
                // name, plus the uid that was queried rather than one taken from the card.
                public void handleVCard(VCard vCard2) {
                    Object[] objArr2 = {vCard2};
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "5e3f580cc7c87063e8d038e4bd14d5ab", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "5e3f580cc7c87063e8d038e4bd14d5ab");
                    } else if (vCard2 != null) {
                        ElephantRoleBean elephantRoleBean = new ElephantRoleBean();
                        elephantRoleBean.avatar = vCard2.avatarUrl;
                        elephantRoleBean.name = vCard2.name;
                        elephantRoleBean.uid = uid;
                        roleCallback.onSuccess(elephantRoleBean);
                    }
                }

                @Override
                public void onSuccess(Object obj) {
                    // The SDK result is passed on as a VCard; a null result stops in handleVCard
                    // without any callback.
                    handleVCard((VCard) obj);
                }

                @Override
                public void onFailure(int i, String str) {
                    Object[] objArr2 = {new Integer(i), str};
                    ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "faf72b8c00cda9ced8e8ded148352637", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "faf72b8c00cda9ced8e8ded148352637");
                        return;
                    }
                    // A failed query is only logged, and roleCallback gets no call.
                    Logger.error(DriverSessionListHelper.TAG, "getIMUserAvatar onFailure,code:" + i + ",message:" + str);
                }
            });
        }
    }

    private void buildSessionListBean(List<UIChatlistInfo> list, SessionListCallback sessionListCallback) {
        Object[] objArr = {list, sessionListCallback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "56cbdb0de14060c50e178bfe1d62a1b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "56cbdb0de14060c50e178bfe1d62a1b0");
        } else if (sessionListCallback == null) {
        } else {
            DriverSessionListBean driverSessionListBean = new DriverSessionListBean();
            ArrayList arrayList = new ArrayList();
            // A null or empty list is delivered at once as an empty bean.
            if (list == null || list.isEmpty()) {
                // The empty path skips markAtSessions, so the callback receives the bean before
                // this method returns.
                driverSessionListBean.data = arrayList;
                sessionListCallback.onSuccess(driverSessionListBean);
                return;
            }
            // Items keep the SDK list order, and each entry, even a null one, yields an item, so
            // data has one item per entry.
            for (int i = 0; i < list.size(); i++) {
                arrayList.add(toSessionItem(list.get(i)));
            }
            driverSessionListBean.data = arrayList;
            // Delivery is handed to markAtSessions, which may call back later from the at-me query
            // rather than before this method returns.
            markAtSessions(driverSessionListBean, sessionListCallback);
        }
    }

    private DriverSessionListBean.DriverSessionItemBean toSessionItem(UIChatlistInfo uIChatlistInfo) {
        Object[] objArr = {uIChatlistInfo};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a2b3a911cafd923a030f352245e08722", 4611686018427387904L)) {
            return (DriverSessionListBean.DriverSessionItemBean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a2b3a911cafd923a030f352245e08722");
        }
        DriverSessionListBean.DriverSessionItemBean driverSessionItemBean = new DriverSessionListBean.DriverSessionItemBean();
        // A null entry gives an item with default fields and no session object.
        if (uIChatlistInfo == null) {
            return driverSessionItemBean;
        }
        // name is always empty here, and existAt starts false until markAtSessions may set it
        // true.
        driverSessionItemBean.name = "";
        driverSessionItemBean.unRead = uIChatlistInfo.unread;
        driverSessionItemBean.stamp = uIChatlistInfo.stamp;
        driverSessionItemBean.content = uIChatlistInfo.contentSummary;
        driverSessionItemBean.existAt = false;
        DriverSessionListBean.Session session = new DriverSessionListBean.Session();
        // Without a body, the session keeps its default ids.
        if (uIChatlistInfo.body != null) {
            session.chatId = uIChatlistInfo.body.getChatId();
            session.peerUid = uIChatlistInfo.body.getPeerUid();
            session.peerAppId = uIChatlistInfo.body.getPeerAppId();
            session.category = uIChatlistInfo.body.getCategory();
            session.channel = uIChatlistInfo.body.getChannel();
        }
        driverSessionItemBean.session = session;
        return driverSessionItemBean;
    }

    /**
     * Flags each item whose chatId matches a group id in the at-me list, then delivers the bean.
     * If GroupAtService is unavailable, the exception is logged and the list is delivered without
     * at-me flags.
     */
    private void markAtSessions(final DriverSessionListBean driverSessionListBean, final SessionListCallback sessionListCallback) {
        // These guards repeat buildSessionListBean's checks; the callback is never called when any
        // of these is null.
        if (sessionListCallback == null || driverSessionListBean == null || driverSessionListBean.data == null) {
            return;
        }
        try {
            GroupAtService groupAtService = IMUIManager.getInstance().getService(GroupAtService.class);
            // queryAtMeInfo is called with null, and its answer drives all flagging. An empty
            // answer leaves every existAt false, and the bean is still delivered.
            groupAtService.queryAtMeInfo(null, new IMClient.OperationCallback<List<AtMeInfo>>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onSuccess(List<AtMeInfo> list) {
                    Object[] objArr = {list};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1467c385defdef2687d2574ce50ba351", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1467c385defdef2687d2574ce50ba351");
                        return;
                    }
                    if (!CollectionUtils.isEmpty(list)) {
                        for (DriverSessionListBean.DriverSessionItemBean driverSessionItemBean : driverSessionListBean.data) {
                            if (driverSessionItemBean != null && driverSessionItemBean.session != null) {
                                for (AtMeInfo atMeInfo : list) {
                                    if (atMeInfo == null) {
                                        continue;
                                    }
                                    // existAt is overwritten for each at-me entry and the loop
                                    // stops at the first match, so it ends true if any gid equals
                                    // chatId. For chatId 42 and gids 7 then 42, the flag goes
                                    // false, then true, and the loop breaks; with gids 7 and 9 it
                                    // ends false.
                                    driverSessionItemBean.existAt = driverSessionItemBean.session.chatId == atMeInfo.getGid();
                                    if (driverSessionItemBean.existAt) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    Log.d(DriverSessionListHelper.TAG, "_callBackAddAtList: " + driverSessionListBean.data.size());
                    sessionListCallback.onSuccess(driverSessionListBean);
                }
            });
        } catch (ServiceNotAvailableException unused) {
            Log.d(TAG, "GroupAtService not Available");
            // This path calls back before markAtSessions returns.
            sessionListCallback.onSuccess(driverSessionListBean);
        }
    }
}
