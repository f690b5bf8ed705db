/*
 * Implements the organize chat data source over the shared network singleton. Each fetch builds an
 * IOrganizeChatService from apiService and returns that service's Observable unchanged, adding no
 * caching, threading or error mapping. Group and user ids arrive as strings and are converted to
 * long before the request. The driver, order and user ids for the status and phone lookups are
 * passed through as strings.
 */
package com.meituan.qcs.r.module.im.inner.core.session.orgnaize;

import com.meituan.qcs.r.module.im.inner.core.session.orgnaize.api.IOrganizeChatService;
import com.meituan.qcs.r.module.im.inner.model.DriverPhoneInfo;
import com.meituan.qcs.r.module.im.inner.model.DriverServiceStatus;
import com.meituan.qcs.r.module.im.inner.model.NoticeInfo;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

@SuppressWarnings("unchecked")
public class OrganizeChatRepository implements OrganizeChatContract.OrganizeChatDataSource {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Taken from NetworkServiceSingleton in the constructor and shared by all fetches.
     */
    private NetworkApi apiService;

    public OrganizeChatRepository() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "670bb417c3c0ddd949776af9e522a2d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "670bb417c3c0ddd949776af9e522a2d1");
            return;
        }
        apiService = NetworkServiceSingleton.getInstance();
    }

    @Override
    public Observable<NoticeInfo> fetchGroupAnnouncement(String groupId) {
        if (PatchProxy.isSupport(new Object[]{groupId}, this, patchRedirect, false, "a0c9e373aa15292d38d999c585de0916", 4611686018427387904L)) {
            return (Observable<NoticeInfo>) PatchProxy.accessDispatch(new Object[]{groupId}, this, patchRedirect, false, "a0c9e373aa15292d38d999c585de0916");
        }
        // Long.valueOf throws NumberFormatException for a null or non-numeric id before any
        // Observable exists. For example, 123 becomes 123L, but abc throws at the call rather than
        // reaching the subscriber through onError.
        return apiService.create(IOrganizeChatService.class)
                .getGroupAnnouncement(Long.valueOf(groupId));
    }

    @Override
    public Observable<String> fetchUserDetailUrl(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, patchRedirect, false, "fdd3f054ec2a605f27c794c4f671ec35", 4611686018427387904L)) {
            return (Observable<String>) PatchProxy.accessDispatch(new Object[]{id}, this, patchRedirect, false, "fdd3f054ec2a605f27c794c4f671ec35");
        }
        // Uses the same conversion as fetchGroupAnnouncement, so a bad user id also throws at the
        // call instead of reaching the subscriber.
        return apiService.create(IOrganizeChatService.class)
                .getUserDetailUrl(Long.valueOf(id));
    }

    @Override
    public Observable<String> fetchGroupDetailUrl(String groupId) {
        if (PatchProxy.isSupport(new Object[]{groupId}, this, patchRedirect, false, "2fc75b3612348821337da9a65f57c3f7", 4611686018427387904L)) {
            return (Observable<String>) PatchProxy.accessDispatch(new Object[]{groupId}, this, patchRedirect, false, "2fc75b3612348821337da9a65f57c3f7");
        }
        // The group id is converted, and fails, the same way as in fetchGroupAnnouncement.
        return apiService.create(IOrganizeChatService.class)
                .getGroupDetailUrl(Long.valueOf(groupId));
    }

    @Override
    public Observable<DriverServiceStatus> fetchDriverServiceStatus(String driverId) {
        if (PatchProxy.isSupport(new Object[]{driverId}, this, patchRedirect, false, "d790a82037609792c3c990d92bf5e5b1", 4611686018427387904L)) {
            return (Observable<DriverServiceStatus>) PatchProxy.accessDispatch(new Object[]{driverId}, this, patchRedirect, false, "d790a82037609792c3c990d92bf5e5b1");
        }
        // The driver id is passed through unparsed, so any string reaches the service as it is.
        return apiService.create(IOrganizeChatService.class)
                .getDriverServiceStatusInfo(driverId);
    }

    @Override
    public Observable<DriverPhoneInfo> fetchVirtualPhoneNumber(String orderId, String userId) {
        if (PatchProxy.isSupport(new Object[]{orderId, userId}, this, patchRedirect, false, "3ec0118cd290b49bbb14eabbfbaecdf7", 4611686018427387904L)) {
            return (Observable<DriverPhoneInfo>) PatchProxy.accessDispatch(new Object[]{orderId, userId}, this, patchRedirect, false, "3ec0118cd290b49bbb14eabbfbaecdf7");
        }
        // The order and user ids are sent as given, with no conversion or check here.
        return apiService.create(IOrganizeChatService.class).getVirtualPhoneNumber(orderId, userId);
    }
}
