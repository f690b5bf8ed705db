/*
 * Adapts the IM library's common message callbacks to the organize chat presenter. Avatar taps and
 * text link taps are forwarded to the presenter through a SoftReference, so the adapter does not
 * keep it strongly reachable. When the reference is empty, avatar taps are reported as failures
 * and link taps fall back to the library's default handling. The long-press menu extends the
 * default one with admin and self cancel entries where the library allows them.
 */
package com.meituan.qcs.r.module.im.inner.core.session.orgnaize;

import android.view.View;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.core.session.orgnaize.OrganizeChatContract.OrganizeChatPresenter;
import com.meituan.qcs.r.module.im.inner.core.session.orgnaize.log.OrganizeLogger;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.session.entity.MessageItem;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;
import com.sankuai.xm.imui.session.view.menu.MessageMenuUtils;

import java.lang.ref.SoftReference;
import java.util.Map;

public class OrganizeChatICommonAdapter extends CommonAdapter {
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "OrganizeChatICommonAdapter";

    /**
     * This is set once in the constructor. The garbage collector can clear a soft reference under
     * memory pressure, so each use checks get() for null.
     */
    private SoftReference<OrganizeChatPresenter> viewRef;
    /**
     * Used only as the fallback opener in onTextLinkClick, which checks it for null.
     */
    private IWebViewService webViewService;

    public OrganizeChatICommonAdapter(OrganizeChatPresenter view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "45ddb3e72c9132adb6fbda6b5bf420ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "45ddb3e72c9132adb6fbda6b5bf420ca");
            return;
        }
        this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        this.viewRef = new SoftReference<OrganizeChatPresenter>(view);
    }

    @Override
    public void onAvatarClick(View v, MessageItem item) {
        if (PatchProxy.isSupport(new Object[]{v, item}, this, patchRedirect, false, "f6a5b10415bf5ce5df6f9264c1b84bae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v, item}, this, patchRedirect, false, "f6a5b10415bf5ce5df6f9264c1b84bae");
            return;
        }
        // The sender's uid is passed on as a decimal string; for example, uid 42 becomes the
        // string 42.
        long uid = item.getMessage().getFromUid();
        if (viewRef != null) {
            OrganizeChatPresenter view = viewRef.get();
            if (view != null) {
                view.onAvatarClick(String.valueOf(uid));
            } else {
                // The two failure tags tell a cleared presenter apart from a missing reference in
                // the metrics.
                MetricsReporter.getInstance().report("qcs_r", "model_im_avatar_click", "failure_iview_null");
                OrganizeLogger.error(TAG, "onAvatarClick real go uid iView is null:" + uid);
            }
        } else {
            OrganizeLogger.error(TAG, "onAvatarClick real go uid softView is null:" + uid);
            MetricsReporter.getInstance().report("qcs_r", "model_im_avatar_click", "failure_soft_null");
        }
    }

    @Override
    public Map<Integer, String> getMenuItems(MessageItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "41a3ca1d7e8327047784dadd5d043d38", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "41a3ca1d7e8327047784dadd5d043d38");
        }
        // Starts from the library's default entries. Each extra entry is added only when
        // MessageMenuUtils allows it for this message, and put replaces any entry already under
        // key 12 or 7.
        Map<Integer, String> items = MessageMenuUtils.getDefaultMenu(getContext(), item);
        if (MessageMenuUtils.canAdminCancel(getContext(), item.getMessage())) {
            items.put(12, getContext().getString(R.string.im_menu_admin_cancel));
        }
        if (MessageMenuUtils.canSelfCancel(getContext(), item.getMessage())) {
            items.put(7, getContext().getString(R.string.im_menu_self_cancel));
        }
        return items;
    }

    @Override
    public boolean onTextLinkClick(View v, String link) {
        if (PatchProxy.isSupport(new Object[]{v, link}, this, patchRedirect, false, "9827cf58bfae4b1fddc351fa5d7b05b8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, link}, this, patchRedirect, false, "9827cf58bfae4b1fddc351fa5d7b05b8");
        }
        OrganizeChatContract.OrganizeChatPresenter view = viewRef.get();
        if (view != null) {
            boolean select = view.onTextLinkClick(link);
            // If the presenter declines the link, the adapter opens it in the web view and reports
            // it handled. If no web view service or view is available, the presenter's false is
            // returned as it is.
            if (!select && webViewService != null && v != null) {
                webViewService.openUrl(v.getContext(), link);
                return true;
            }
            return select;
        }
        OrganizeLogger.error(TAG, "onTextLinkClick click error iView is null.");
        // With no presenter, the library's own link handling decides the result.
        return super.onTextLinkClick(v, link);
    }

    @Override
    public int getAvatarCornerRadius(MessageItem item) {
        return 15;
    }
}
