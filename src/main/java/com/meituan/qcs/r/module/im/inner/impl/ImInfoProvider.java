/*
 * Supplies IM display cards, a VCard holding a name and an avatar URL, for user and group ids, and
 * maps the module's IMService.Environment to the chat SDK's EnvType. getUserInfo reads only an
 * in-memory LRU cache. fetchUserInfo and fetchGroupInfo ask IChatService on an IO thread, turn the
 * reply into a VCard on the Android main thread, store it in that same cache and then report to
 * the caller's Callback. getUserInfo therefore returns null for an id until a fetch for it has
 * succeeded, and again after that entry is evicted. Every method first asks PatchProxy whether the
 * call is redirected.
 */
package com.meituan.qcs.r.module.im.inner.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;

import com.meituan.qcs.r.module.im.api.IMService;
import com.meituan.qcs.r.module.im.inner.IChatService;
import com.meituan.qcs.r.module.im.inner.core.IInfoProvider;
import com.meituan.qcs.r.module.im.inner.core.session.orgnaize.log.OrganizeLogger;
import com.meituan.qcs.r.module.im.inner.model.GroupChatInfo;
import com.meituan.qcs.r.module.im.inner.model.UserChatInfo;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.vcard.entity.VCard;
import com.sankuai.xm.network.setting.EnvType;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImInfoProvider implements IInfoProvider {
    /**
     * Passed to every PatchProxy check in this class; nothing in the shown code assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "RIMInfoProvider";

    /**
     * Set in the constructor from NetworkServiceSingleton; each fetch builds a fresh IChatService
     * from it, so replacing this public field changes where later fetches go.
     */
    @NonNull
    public NetworkApi apiClient;

    // 最多缓存50个用户信息
    private static final int MAX_CACHE_SIZE = 50;
    /**
     * Holds both user and group cards keyed by their numeric id; getUserInfo reads it and both
     * fetch paths write it.
     */
    private LruCache<Long, VCard> userInfoCache;

    public ImInfoProvider() {
        // When isSupport is true, accessDispatch handles the call and the return skips the rest of
        // the body, so neither field is initialised by this constructor in that case.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16efaef9f3a8fdd746760543c791434e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16efaef9f3a8fdd746760543c791434e");
            return;
        }
        apiClient = NetworkServiceSingleton.getInstance();
        // Capacity is 50 size units; with sizeOf giving 1 per entry, storing a 51st card evicts
        // the least recently used one, and a get counts as a use.
        userInfoCache = new LruCache<Long, VCard>(MAX_CACHE_SIZE) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int sizeOf(Long key, VCard value) {
                // 每个条目大小统一视为1，缓存按条目数计算
                return entrySize(key, value);
            }

            // sizeOf takes its value from here, so changing it changes the capacity: returning 2
            // would leave room for only 25 cards.
            public int entrySize(Long key, VCard value) {
                return 1;
            }
        };
    }

    /**
     * 从缓存中获取用户信息，不会发起网络请求。
     */
    @Override
    public VCard getUserInfo(long imId) {
        // When redirected, the value from accessDispatch is returned in place of the cache lookup.
        if (PatchProxy.isSupport(new Object[]{new Long(imId)}, this, changeQuickRedirect, false, "db2701c460224b0b2f428479fe6b76a3", 4611686018427387904L)) {
            return (VCard) PatchProxy.accessDispatch(new Object[]{new Long(imId)}, this, changeQuickRedirect, false, "db2701c460224b0b2f428479fe6b76a3");
        }
        // imId is boxed to a Long key matching the keys the fetches store; ids never fetched, only
        // ever failed, or evicted give null.
        return userInfoCache.get(imId);
    }

    /**
     * 从服务端拉取用户信息，并添加到缓存中
     */
    @Override
    public void fetchUserInfo(long imId, final Callback<VCard> callback) {
        if (PatchProxy.isSupport(new Object[]{new Long(imId), callback}, this, changeQuickRedirect, false, "225aeeeca591d8d7024c33381f51e916", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(imId), callback}, this, changeQuickRedirect, false, "225aeeeca591d8d7024c33381f51e916");
            return;
        }
        // The request runs on the IO scheduler and both callbacks run on the main thread, so the
        // cache write and the caller's Callback happen there too.
        apiClient.create(IChatService.class)
                .getImUserChatInfo(imId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(@Nullable Object response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "034f93945b6e304d705fba6a507746ee", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "034f93945b6e304d705fba6a507746ee");
                            return;
                        }

                        // Only the avatar and name are copied. Other VCard fields keep their
                        // defaults.
                        UserChatInfo data = (UserChatInfo) response;
                        // A null body counts as a failure with code 0 and no message, and is
                        // logged; nothing is cached, so any earlier card for imId stays.
                        if (data != null) {
                            VCard vCard = new VCard();
                            vCard.avatarUrl = data.userAvatar;
                            vCard.name = data.userName;
                            // Stored before onSuccess, so a getUserInfo call made from inside the
                            // callback already finds the card; an earlier card for this id is
                            // replaced.
                            userInfoCache.put(imId, vCard);
                            callback.onSuccess(vCard);
                        } else {
                            callback.onFailure(0, null);
                            OrganizeLogger.error("IM-IMSdkUtils", "fetchIMUserInfo onResponse response is null  :imId:" + imId);
                        }
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "4820dc886ea2cb6b2fe86ef0a8913cc6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "4820dc886ea2cb6b2fe86ef0a8913cc6");
                            return;
                        }

                        // The Callback always gets code 0 and the exception's message; the
                        // ApiException's own code appears only in the log line.
                        callback.onFailure(0, e.msg);
                        OrganizeLogger.error("IM-IMSdkUtils", "fetchIMUserInfo onFailed :imId:" + imId + ",error:" + e.code);
                    }
                });
    }

    /**
     * 从服务端拉取群组信息，并添加到缓存中
     */
    @Override
    public void fetchGroupInfo(long groupId, final Callback<VCard> callback) {

        if (PatchProxy.isSupport(new Object[]{new Long(groupId), callback}, this, changeQuickRedirect, false, "8012644337d934315923d25ea891bd6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), callback}, this, changeQuickRedirect, false, "8012644337d934315923d25ea891bd6e");
            return;
        }

        // Same flow as fetchUserInfo, except that neither failure path writes a log entry.
        apiClient.create(IChatService.class)
                .getImGroupChatInfo(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(@Nullable Object response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "0bc5f7e15acefe6123c1a5dc2aa04303", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "0bc5f7e15acefe6123c1a5dc2aa04303");
                            return;
                        }

                        GroupChatInfo data = (GroupChatInfo) response;
                        if (data != null) {
                            VCard vCard = new VCard();
                            vCard.avatarUrl = data.groupAvatar;
                            vCard.name = data.groupName;
                            // Group cards share the user cache keyed by groupId, so
                            // getUserInfo(groupId) returns this card afterwards.
                            userInfoCache.put(groupId, vCard);
                            callback.onSuccess(vCard);
                        } else {
                            // A null body reports code 0 with no message and caches nothing.
                            callback.onFailure(0, null);
                        }
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "fcc8e7733d923f64b08a511f43728cbd", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "fcc8e7733d923f64b08a511f43728cbd");
                            return;
                        }

                        // Only e.msg reaches the caller; the exception's code is dropped here.
                        callback.onFailure(0, e.msg);
                    }
                });
    }

    @Override
    public EnvType toEnvType(IMService.Environment env) {
        if (PatchProxy.isSupport(new Object[]{env}, this, changeQuickRedirect, false, "28f07cd952fa33e6e8ced20c7fa4fd2e", 4611686018427387904L)) {
            return (EnvType) PatchProxy.accessDispatch(new Object[]{env}, this, changeQuickRedirect, false, "28f07cd952fa33e6e8ced20c7fa4fd2e");
        }
        EnvType type;
        // DEV and TEST both map to ENV_TEST and STAGE to ENV_STAGING; any constant not listed
        // falls through to ENV_RELEASE, and a null env throws NullPointerException at the switch.
        switch (env) {
            case DEV:
            case TEST:
                type = EnvType.ENV_TEST;
                break;
            case STAGE:
                type = EnvType.ENV_STAGING;
                break;
            default:
                type = EnvType.ENV_RELEASE;
                break;
        }
        return type;
    }
}
