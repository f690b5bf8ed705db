/*
 * Fetches chat-related data for an organize chat screen and hands each result to the view object.
 * Five methods each subscribe to an Observable from mRepository on the IO scheduler, receive the
 * result on the Android main thread, and forward it to a matching callback on mView.
 * showRetryState uses an IMUIManager VCard lookup instead. Subscriptions from the repository calls
 * are collected in mSubscriptions, so onDetachView can cancel all pending requests at once through
 * unsubscribeAll. isLinkOpenable checks a tapped link synchronously and passes its two ids to the
 * view. Most methods first offer the call to PatchProxy and skip their own body when it is
 * dispatched there.
 */
package com.meituan.qcs.r.module.im.inner.core.session.orgnaize;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.core.session.orgnaize.log.OrganizeLogger;
import com.meituan.qcs.r.module.im.inner.model.DriverPhoneInfo;
import com.meituan.qcs.r.module.im.inner.model.DriverServiceStatus;
import com.meituan.qcs.r.module.im.inner.model.NoticeInfo;
import com.meituan.qcs.r.module.im.inner.utils.IMSdkUtils;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.vcard.VCardManager;
import com.sankuai.xm.im.vcard.entity.VCard;
import com.sankuai.xm.ui.IMUIManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrganizeChatPresenter implements OrganizeChatContract.OrganizeChatView {

    /**
     * Each method passes this static field to PatchProxy.isSupport and PatchProxy.accessDispatch
     * along with its arguments; each anonymous callback class below declares its own field of the
     * same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag passed to every OrganizeLogger call in this class, including the calls inside the
     * anonymous callbacks.
     */
    private static final String TAG = "OrganizeChatPresenter";
    /**
     * Source of every network Observable used here; it is assigned once, in the constructor.
     */
    @NonNull
    private OrganizeChatContract.OrganizeChatDataSource mRepository;
    /**
     * Receiver of all results and loading-state calls; most callbacks still test it for null
     * before using it.
     */
    @NonNull
    private OrganizeChatContract.OrganizeChatPresenter mView;
    /**
     * Collects the subscriptions from the repository fetches so unsubscribeAll can cancel them
     * together; it is only created in the constructor, after the PatchProxy check.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Attaching delegates to attachView; every callback uses the mView given to the constructor,
     * not the view passed here.
     */
    @Override
    public void onAttachView(OrganizeChatContract.OrganizeChatPresenter view) {
        attachView(view);
    }

    /**
     * Detaching cancels all pending repository requests so their callbacks no longer reach the
     * view; the VCard query from showRetryState is not among them.
     */
    @Override
    public void onDetachView(OrganizeChatContract.OrganizeChatPresenter view) {
        unsubscribeAll(view);
    }

    /**
     * All fetch methods rely on the three fields set here, so an instance must be built through
     * this constructor before any other call.
     */
    public OrganizeChatPresenter(
            OrganizeChatContract.OrganizeChatPresenter eachView,
            OrganizeChatContract.OrganizeChatDataSource eachRepository) {

        // When PatchProxy.isSupport reports a redirect for this call, the arguments go to
        // accessDispatch and the constructor returns without assigning any field.
        if (PatchProxy.isSupport(
                new Object[]{eachView, eachRepository},
                this,
                changeQuickRedirect,
                false,
                "d9783d1240b61338678c793f923690d4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{eachView, eachRepository},
                    this,
                    changeQuickRedirect,
                    false,
                    "d9783d1240b61338678c793f923690d4");
            return;
        }
        // Created before any fetch can run, because showError, showTitle, showAvatar, showLink and
        // showSubtitle all call add on it.
        mSubscriptions = new CompositeSubscription();
        mView = eachView;
        mRepository = eachRepository;
    }

    /**
     * Loads the group announcement for signId only when IMSdkUtils.isTypeTwo accepts type; for any
     * other type nothing is requested and the view is not called.
     */
    @Override
    public void showError(int type, String signId) {
        if (PatchProxy.isSupport(
                new Object[]{Integer.valueOf(type), signId},
                this,
                changeQuickRedirect,
                false,
                "3786627004c95763a3fa75144c8823b3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{Integer.valueOf(type), signId},
                    this,
                    changeQuickRedirect,
                    false,
                    "3786627004c95763a3fa75144c8823b3");
            return;
        }
        if (IMSdkUtils.isTypeTwo(type)) {
            // The request runs on the IO scheduler and its result is delivered on the Android main
            // thread, so handleGroupInfo can call the view directly.
            Subscription subscription = mRepository.fetchGroupAnnouncement(signId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<NoticeInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(NoticeInfo data) {
                            handleGroupInfo(data);
                        }

                        public void handleGroupInfo(NoticeInfo data) {
                            if (PatchProxy.isSupport(
                                    new Object[]{data},
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    "ab91ca4f9ac30390a12e3f86e24355dc",
                                    4611686018427387904L)) {
                                PatchProxy.accessDispatch(
                                        new Object[]{data},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "ab91ca4f9ac30390a12e3f86e24355dc");
                                return;
                            }
                            // A null body or a missing view drops the result silently, so the view
                            // only ever sees a non-null NoticeInfo.
                            if (mView != null && data != null) {
                                mView.showGroupInfo(data);
                            }
                        }

                        @Override
                        public void onFailed(@NonNull ApiException e) {
                            if (PatchProxy.isSupport(
                                    new Object[]{e},
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    "00346a983b40f77c20579f2a8853187d",
                                    4611686018427387904L)) {
                                PatchProxy.accessDispatch(
                                        new Object[]{e},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "00346a983b40f77c20579f2a8853187d");
                                return;
                            }

                            // Failures are only logged; on this path the view gets no callback and
                            // no error text.
                            OrganizeLogger.error(
                                    TAG,
                                    "onFailure requestGroupAnnouncementIfGroup:" + e.msg);
                        }
                    });
            // Tracking the subscription lets unsubscribeAll cancel the request if the view
            // detaches before the response arrives.
            mSubscriptions.add(subscription);
        }
    }

    /**
     * Resolves a title through the IMUIManager VCard lookup, keyed by chatId, sessionType and
     * type. On success the card's name goes to onGroupClick; on failure the im_menu_title string
     * goes there. A successful lookup that delivers a null card produces no call.
     */
    @Override
    public void showRetryState(short type, long chatId, int sessionType) {
        if (PatchProxy.isSupport(
                new Object[]{Short.valueOf(type), Long.valueOf(chatId), Integer.valueOf(sessionType)},
                this,
                changeQuickRedirect,
                false,
                "676224ce80b8c441da1a1dd99ca44e43",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{Short.valueOf(type), Long.valueOf(chatId), Integer.valueOf(sessionType)},
                    this,
                    changeQuickRedirect,
                    false,
                    "676224ce80b8c441da1a1dd99ca44e43");
            return;
        }
        // This callback is not an Rx subscription, so it never enters mSubscriptions and
        // unsubscribeAll cannot cancel it; nothing here moves the result onto the main thread.
        IMUIManager.getInstance()
                .queryVCard(
                        VCardManager.buildKey(chatId, sessionType, type),
                        new com.sankuai.xm.im.Callback<VCard>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(VCard data) {
                                handleVCard(data);
                            }

                            public void handleVCard(VCard data) {
                                if (PatchProxy.isSupport(
                                        new Object[]{data},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "06898729d6da1edfef2f1d5848bb4997",
                                        4611686018427387904L)) {
                                    PatchProxy.accessDispatch(
                                            new Object[]{data},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "06898729d6da1edfef2f1d5848bb4997");
                                    return;
                                }
                                // The name is passed as it is, so a card with a null or empty name
                                // still reaches onGroupClick.
                                if (data != null) {
                                    String title = data.name;
                                    mView.onGroupClick(title);
                                }
                            }

                            @Override
                            public void onFailure(int code, String reason) {
                                if (PatchProxy.isSupport(
                                        new Object[]{Integer.valueOf(code), reason},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "37d9e8119a942ef2ffca932ccca549f3",
                                        4611686018427387904L)) {
                                    PatchProxy.accessDispatch(
                                            new Object[]{Integer.valueOf(code), reason},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "37d9e8119a942ef2ffca932ccca549f3");
                                    return;
                                }
                                // The fallback title is read from the app's string resources
                                // through AppContext, so on failure the view still receives a
                                // title instead of an error message.
                                mView
                                        .onGroupClick(
                                                AppContext.getContext()
                                                        .getString(
                                                                R.string.im_menu_title));
                                // Only the numeric code is logged; the reason text is not
                                // recorded.
                                OrganizeLogger.error(
                                        TAG, "onFailure requestSessionTitle:" + code);
                            }
                        });
    }

    /**
     * Fetches a user detail URL for signId and shows a loading indicator while the request runs.
     * On success the URL goes through renderTitle to onUserDetailClick; on failure the error
     * message goes to onTextCopy.
     */
    @Override
    public void showTitle(String signId) {
        if (PatchProxy.isSupport(
                new Object[]{signId},
                this,
                changeQuickRedirect,
                false,
                "33f2169689c345316d43e3ea92c57ff3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{signId},
                    this,
                    changeQuickRedirect,
                    false,
                    "33f2169689c345316d43e3ea92c57ff3");
            return;
        }
        // The Action0 below calls showLoading, and both callbacks call hideLoading. Any new exit path
        // added here must also call hideLoading to keep the two paired.
        Subscription subscription = mRepository.fetchUserDetailUrl(signId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(
                        new rx.functions.Action0() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            // doOnSubscribe runs this as subscribe is called, before the request
                            // is scheduled on the IO thread, so the indicator is shown on the
                            // caller's thread.
                            @Override
                            public void call() {
                                if (PatchProxy.isSupport(
                                        new Object[0],
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "5a17b215997148185c73a5eadcbb5f5e",
                                        4611686018427387904L)) {
                                    PatchProxy.accessDispatch(
                                            new Object[0],
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "5a17b215997148185c73a5eadcbb5f5e");
                                    return;
                                }
                                mView.showLoading();
                            }
                        })
                .subscribe(
                        new ApiCallback<String>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResponse(String data) {
                                handleTitle(data);
                            }

                            public void handleTitle(String data) {
                                if (PatchProxy.isSupport(
                                        new Object[]{data},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "083eeae643a91a62c29da5d0feebda44",
                                        4611686018427387904L)) {
                                    PatchProxy.accessDispatch(
                                            new Object[]{data},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "083eeae643a91a62c29da5d0feebda44");
                                    return;
                                }
                                // hideLoading runs before the result is passed on, the same order as in
                                // onFailed.
                                if (mView != null) {
                                    mView.hideLoading();
                                }
                                // renderTitle runs even when mView is null; it repeats the null
                                // check itself, so a missing view turns the whole success path
                                // into a no-op.
                                renderTitle(data);
                            }

                            @Override
                            public void onFailed(@NonNull ApiException e) {
                                if (PatchProxy.isSupport(
                                        new Object[]{e},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "c92c3e5d57345a425587990b9202bc19",
                                        4611686018427387904L)) {
                                    PatchProxy.accessDispatch(
                                            new Object[]{e},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "c92c3e5d57345a425587990b9202bc19");
                                    return;
                                }
                                // Only the raw e.msg is shown here, while showSubtitle shows
                                // e.formatErrorMessage().
                                if (mView != null) {
                                    mView.hideLoading();
                                    mView.onTextCopy(e.msg);
                                }
                            }
                        });
        // Tracked like the other requests, so a detach during loading cancels the request and
        // neither hideLoading nor the result reaches the view.
        mSubscriptions.add(subscription);
    }

    /**
     * Follows the same loading flow as showTitle, but fetches a group detail URL for chatId and
     * routes a success through renderVirtualPhone to onGroupDetailClick.
     */
    @Override
    public void showAvatar(String chatId) {
        if (PatchProxy.isSupport(
                new Object[]{chatId},
                this,
                changeQuickRedirect,
                false,
                "a059e2bd533ebbaa802ce07602be5cbc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{chatId},
                    this,
                    changeQuickRedirect,
                    false,
                    "a059e2bd533ebbaa802ce07602be5cbc");
            return;
        }
        Subscription subscription = mRepository.fetchGroupDetailUrl(chatId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(
                        new rx.functions.Action0() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call() {
                                if (PatchProxy.isSupport(
                                        new Object[0],
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "c926f33c70a5f1b92cc3233b0371cf80",
                                        4611686018427387904L)) {
                                    PatchProxy.accessDispatch(
                                            new Object[0],
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "c926f33c70a5f1b92cc3233b0371cf80");
                                    return;
                                }
                                mView.showLoading();
                            }
                        })
                .subscribe(
                        new ApiCallback<String>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResponse(String data) {
                                handleUrl(data);
                            }

                            public void handleUrl(String url) {
                                if (PatchProxy.isSupport(
                                        new Object[]{url},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "60e2e49f9855e6afeaf71134d1a1b12d",
                                        4611686018427387904L)) {
                                    PatchProxy.accessDispatch(
                                            new Object[]{url},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "60e2e49f9855e6afeaf71134d1a1b12d");
                                    return;
                                }
                                // hideLoading comes before renderVirtualPhone, so the indicator is
                                // already gone when onGroupDetailClick is reached, the same order
                                // as in showTitle.
                                if (mView != null) {
                                    mView.hideLoading();
                                }
                                renderVirtualPhone(url);
                            }

                            @Override
                            public void onFailed(@NonNull ApiException e) {
                                if (PatchProxy.isSupport(
                                        new Object[]{e},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "8b5705463cdc7b1f61a37c213676eedf",
                                        4611686018427387904L)) {
                                    PatchProxy.accessDispatch(
                                            new Object[]{e},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "8b5705463cdc7b1f61a37c213676eedf");
                                    return;
                                }
                                // On failure the view gets hideLoading and the raw error message,
                                // and onGroupDetailClick is not called.
                                if (mView != null) {
                                    mView.hideLoading();
                                    mView.onTextCopy(e.msg);
                                }
                            }
                        });
        mSubscriptions.add(subscription);
    }

    /**
     * Requests a DriverServiceStatus for signId in the background; a null status or a missing view
     * ends the flow without any view call.
     */
    @Override
    public void showLink(String signId) {
        if (PatchProxy.isSupport(
                new Object[]{signId},
                this,
                changeQuickRedirect,
                false,
                "4eaeaab18554d9219ff73be1b5e920e5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{signId},
                    this,
                    changeQuickRedirect,
                    false,
                    "4eaeaab18554d9219ff73be1b5e920e5");
            return;
        }
        // Result goes to showUserInfo. This path has no loading indicator and no hideLoading.
        Subscription subscription = mRepository.fetchDriverServiceStatus(signId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiCallback<DriverServiceStatus>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onResponse(DriverServiceStatus data) {
                                handleStatus(data);
                            }

                            public void handleStatus(DriverServiceStatus data) {
                                if (PatchProxy.isSupport(
                                        new Object[]{data},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "12934bcbd76c073066c316d4613fa0a5",
                                        4611686018427387904L)) {
                                    PatchProxy.accessDispatch(
                                            new Object[]{data},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "12934bcbd76c073066c316d4613fa0a5");
                                    return;
                                }
                                if (mView != null && data != null) {
                                    mView.showUserInfo(data);
                                }
                            }

                            @Override
                            public void onFailed(@NonNull ApiException e) {
                                if (PatchProxy.isSupport(
                                        new Object[]{e},
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        "2f6ddfcd02f11168fdee9aec7e4de058",
                                        4611686018427387904L)) {
                                    PatchProxy.accessDispatch(
                                            new Object[]{e},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "2f6ddfcd02f11168fdee9aec7e4de058");
                                    return;
                                }
                                // Failures are logged only; no retry is scheduled and the view is
                                // not told.
                                OrganizeLogger.error(
                                        TAG, "onFailure requestDriverServiceInfo:" + e.msg);
                            }
                        });
        // Adding the subscription here, after subscribe has already started the request, still
        // lets a later unsubscribeAll cancel it.
        mSubscriptions.add(subscription);
    }

    // Accepts only meituanqcsr://tel links that carry both fromId and toId
    @Override
    public boolean isLinkOpenable(String url) {
        // When redirected, the result of accessDispatch is cast back to boolean and returned in
        // place of the checks below.
        if (PatchProxy.isSupport(
                new Object[]{url},
                this,
                changeQuickRedirect,
                false,
                "adb56a7ca0333610008a3a1b5fe204d9",
                4611686018427387904L)) {
            return (boolean)
                    PatchProxy.accessDispatch(
                            new Object[]{url},
                            this,
                            changeQuickRedirect,
                            false,
                            "adb56a7ca0333610008a3a1b5fe204d9");
        }
        // An empty or null url is rejected before any parsing.
        if (TextUtils.isEmpty(url)) {
            OrganizeLogger.error(TAG, "checkVirtualPhoneLinkValid link is empty");
            return false;
        }
        // Uri.parse does not validate the text; the scheme, authority and query checks that follow
        // do all the validation.
        Uri uri = Uri.parse(url);
        if (uri == null) {
            OrganizeLogger.error(TAG, "checkVirtualPhoneLinkValid link convert uri error url = " + url);
            return false;
        }
        // String.equals compares case-sensitively, so a differently cased scheme or authority is
        // rejected; mismatches are logged at info level, while malformed ids are logged as errors.
        if (!"meituanqcsr".equals(uri.getScheme())) {
            OrganizeLogger.info(TAG, "checkVirtualPhoneLinkValid url =  " + url);
            return false;
        }
        if (!"tel".equals(uri.getAuthority())) {
            OrganizeLogger.info(TAG, "checkVirtualPhoneLinkValid url =  " + url);
            return false;
        }
        // getQueryParameter returns null for an absent key, and TextUtils.isEmpty treats null and
        // empty alike, so a key present with no value also fails the check.
        String fromId = uri.getQueryParameter("fromId");
        String toId = uri.getQueryParameter("toId");
        if (TextUtils.isEmpty(fromId) || TextUtils.isEmpty(toId)) {
            OrganizeLogger.error(TAG, "checkVirtualPhoneLinkValid " + "fromId or toId is Empty");
            return false;
        }
        // Example: scheme meituanqcsr, authority tel and query fromId=7&toId=9 lead to
        // onVirtualPhoneClick("7", "9") and a result of true; dropping toId returns false with no
        // view call. A missing view does not change the result of true.
        if (mView != null) {
            mView.onVirtualPhoneClick(fromId, toId);
        }
        return true;
    }

    /**
     * Requests a virtual phone number for signId and code. A non-empty number goes to onUserClick,
     * an empty number is reported as a metric, and a failed request shows the formatted error
     * text.
     */
    @Override
    public void showSubtitle(String signId, String code) {
        if (PatchProxy.isSupport(
                new Object[]{signId, code},
                this,
                changeQuickRedirect,
                false,
                "285ad8c2d7d3d257284534c9bda8d95a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{signId, code},
                    this,
                    changeQuickRedirect,
                    false,
                    "285ad8c2d7d3d257284534c9bda8d95a");
            return;
        }
        Subscription subscription =
                mRepository
                        .fetchVirtualPhoneNumber(signId, code)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ApiCallback<DriverPhoneInfo>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onResponse(DriverPhoneInfo data) {
                                        handleVirtualPhone(data);
                                    }

                                    public void handleVirtualPhone(DriverPhoneInfo data) {
                                        if (PatchProxy.isSupport(
                                                new Object[]{data},
                                                this,
                                                changeQuickRedirect,
                                                false,
                                                "c898667338b1f3d3cbec5d2a08c6873a",
                                                4611686018427387904L)) {
                                            PatchProxy.accessDispatch(
                                                    new Object[]{data},
                                                    this,
                                                    changeQuickRedirect,
                                                    false,
                                                    "c898667338b1f3d3cbec5d2a08c6873a");
                                            return;
                                        }
                                        // A present view, present data and a non-empty
                                        // virtualPhone lead to onUserClick. Present data with an
                                        // empty or null virtualPhone falls through to the metric
                                        // below. Null data, or a missing view with a valid number,
                                        // reaches neither.
                                        if (mView != null
                                                && data != null
                                                && !TextUtils.isEmpty(data.virtualPhone)
                                                ) {
                                            mView.onUserClick(data.virtualPhone);
                                        } else {
                                            if (data != null && TextUtils.isEmpty(data.virtualPhone)) {
                                                // The metric is reported even when mView is null, so
                                                // empty numbers are counted whatever the state of
                                                // the screen.
                                                MetricsReporter.getInstance()
                                                        .report(
                                                                "qcs_r",
                                                                "model_im_organize_virtual_phone",
                                                                "model_im_organize_virtual_phone_empty");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(@NonNull ApiException e) {
                                        if (PatchProxy.isSupport(
                                                new Object[]{e},
                                                this,
                                                changeQuickRedirect,
                                                false,
                                                "f9ba5d2f26fc16a3de2210ae7afe0150",
                                                4611686018427387904L)) {
                                            PatchProxy.accessDispatch(
                                                    new Object[]{e},
                                                    this,
                                                    changeQuickRedirect,
                                                    false,
                                                    "f9ba5d2f26fc16a3de2210ae7afe0150");
                                            return;
                                        }
                                        // The view gets formatErrorMessage(), while the log line
                                        // below records the raw e.msg.
                                        if (mView != null
                                                && e != null
                                                ) {
                                            mView.onTextCopy(e.formatErrorMessage());
                                        }
                                        OrganizeLogger.error(
                                                TAG, "onFailure requestVirtualPhoneNumber:" + e.msg);
                                    }
                                });
        // Tracked like the other fetches, so detaching stops a pending phone lookup from calling
        // onUserClick afterwards.
        mSubscriptions.add(subscription);
    }

    /**
     * clear() unsubscribes every tracked request but leaves the composite usable, so fetches
     * started after a detach are still added and tracked; the view argument is not used.
     */
    public void unsubscribeAll(OrganizeChatContract.OrganizeChatPresenter view) {
        if (PatchProxy.isSupport(
                new Object[]{view},
                this,
                changeQuickRedirect,
                false,
                "04f74844c8a8a692fd96e4b5cf7678e6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{view},
                    this,
                    changeQuickRedirect,
                    false,
                    "04f74844c8a8a692fd96e4b5cf7678e6");
            return;
        }
        // mSubscriptions can only be null here if the constructor took its PatchProxy branch and
        // returned early.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * Forwards the fetched user detail URL to onUserDetailClick; a null or empty URL is passed on
     * unchanged, because only the view is checked.
     */
    private void renderTitle(String url) {
        if (PatchProxy.isSupport(
                new Object[]{url},
                this,
                changeQuickRedirect,
                false,
                "eca397a7ac899d61db5efe639a21c3cd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{url},
                    this,
                    changeQuickRedirect,
                    false,
                    "eca397a7ac899d61db5efe639a21c3cd");
            return;
        }
        if (mView != null) {
            mView.onUserDetailClick(url);
        }
    }

    /**
     * Forwards the group detail URL from showAvatar's success path to onGroupDetailClick, with the
     * same view-only null check as renderTitle.
     */
    private void renderVirtualPhone(String url) {
        if (PatchProxy.isSupport(
                new Object[]{url},
                this,
                changeQuickRedirect,
                false,
                "0dfaa7bc19bf68f2e21624e7cc4f4710",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{url},
                    this,
                    changeQuickRedirect,
                    false,
                    "0dfaa7bc19bf68f2e21624e7cc4f4710");
            return;
        }
        if (mView != null) {
            mView.onGroupDetailClick(url);
        }
    }

    public void attachView(OrganizeChatContract.OrganizeChatPresenter view) {
    }
}
