/*
 * Groups the three roles of the organize chat screen. OrganizeChatView is typed on
 * OrganizeChatPresenter and declares display calls for the title, subtitle, retry state, avatar,
 * link and errors. OrganizeChatPresenter declares loading state, group and user info, and
 * callbacks for clicks and copying. OrganizeChatDataSource fetches announcements, detail URLs,
 * driver status and virtual phone numbers as rx Observables for the caller to subscribe to.
 */
package com.meituan.qcs.r.module.im.inner.core.session.orgnaize;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.im.inner.model.DriverPhoneInfo;
import com.meituan.qcs.r.module.im.inner.model.DriverServiceStatus;
import com.meituan.qcs.r.module.im.inner.model.NoticeInfo;

import rx.Observable;

public interface OrganizeChatContract {

    interface OrganizeChatView extends BasePresenter<OrganizeChatPresenter> {

        void showTitle(String content);

        void showSubtitle(String title, String content);

        void showRetryState(short state, long time, int sessionId);

        void showAvatar(String url);

        void showLink(String link);

        boolean isLinkOpenable(String link);

        void showError(int code, String msg);
    }

    interface OrganizeChatPresenter extends BaseView {

        void showLoading();

        void hideLoading();

        void showUserInfo(DriverServiceStatus status);

        void showGroupInfo(NoticeInfo info);

        void onGroupClick(String title);

        void onVirtualPhoneClick(String orderId, String userId);

        void onUserDetailClick(String userDetailUrl);

        void onGroupDetailClick(String groupDetailUrl);

        void onDriverStatusClick(String id);

        void onAvatarClick(String id);

        void onUserClick(String name);

        /**
         * The result tells OrganizeChatICommonAdapter whether the link was handled. On false, that
         * adapter opens the link in a web view itself.
         */
        boolean onTextLinkClick(String link);

        void onTextCopy(String content);
    }

    interface OrganizeChatDataSource {

        Observable<NoticeInfo> fetchGroupAnnouncement(String id);

        Observable<String> fetchUserDetailUrl(String id);

        Observable<String> fetchGroupDetailUrl(String id);

        Observable<DriverServiceStatus> fetchDriverServiceStatus(String id);

        Observable<DriverPhoneInfo> fetchVirtualPhoneNumber(String orderId, String userId);
    }
}
