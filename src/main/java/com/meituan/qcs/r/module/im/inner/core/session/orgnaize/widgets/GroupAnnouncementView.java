/*
 * Shows the dispatch group's announcement as a clickable banner on a grey background. setNotice
 * stores the notice's detail address and writes its content, with a tinted "[最新]" marker in front
 * when the notice is flagged as updated. A tap anywhere on the banner opens the stored address
 * through the web view service found by ServiceLocator. If there is no address or no service, the
 * tap does nothing.
 */
package com.meituan.qcs.r.module.im.inner.core.session.orgnaize.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.model.NoticeInfo;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupAnnouncementView extends FrameLayout implements View.OnClickListener {
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * 公告标题
	 */
	private TextView bannerTitle;
	/**
	 * 调度群公告详情地址
	 */
	private String linkUrl;

	/**
	 * Chains to the three-argument constructor, where inflation, view binding and the click
	 * listener are all set up.
	 */
	public GroupAnnouncementView(@NonNull Context context) {
		this(context, null);
		if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "44e6ed578266c08e138c31c210d11551", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "44e6ed578266c08e138c31c210d11551");
		}
	}

	public GroupAnnouncementView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
		if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "85a78c9a1e50eed95617ce5b0cd3fbfd", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "85a78c9a1e50eed95617ce5b0cd3fbfd");
		}
	}

	public GroupAnnouncementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "342f7b21200bd74b99855f743fc0b847", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "342f7b21200bd74b99855f743fc0b847");
			return;
		}
		setBackgroundColor(Color.rgb(235, 235, 235));
		// The layout is attached directly to this view, so its children become children of this
		// FrameLayout, and bindViews can find them with findViewById.
		LayoutInflater.from(context).inflate(R.layout.im_group_announcement, this, true);
		bindViews();
		// The listener is set on the whole banner, not only on the title.
		setOnClickListener(this);
	}

	private void bindViews() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7bad0a2548c672ff64108ab74db1047a", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7bad0a2548c672ff64108ab74db1047a");
			return;
		}
		// This stays null if the layout lacks this id, and setNotice then ignores every notice.
		bannerTitle = findViewById(R.id.banner_title);
	}

	public void setNotice(NoticeInfo noticeInfo) {
		if (PatchProxy.isSupport(new Object[]{noticeInfo}, this, patchRedirect, false, "4444c00f37962789444261b839f9dcd6", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{noticeInfo}, this, patchRedirect, false, "4444c00f37962789444261b839f9dcd6");
			return;
		}
		// A null notice, a null title view or an empty content leaves both the banner text and
		// linkUrl unchanged. A click then still opens the previous notice's page.
		if (noticeInfo == null || bannerTitle == null || TextUtils.isEmpty(noticeInfo.content)) {
			return;
		}
		// Set before the text is built. A notice with content but no detailUrl clears the stored
		// link, so later clicks are ignored.
		linkUrl = noticeInfo.detailUrl;
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Only the prefix gets the colour span. For example, content "X" with updateNotify gives
		// "[最新]X", with just the first four characters tinted.
		if (noticeInfo.updateNotify) {
			builder.append("[最新]",
				new ForegroundColorSpan(Color.parseColor("#2551F0")),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		builder.append(noticeInfo.content);
		bannerTitle.setText(builder);
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "d6d344bcda54945111bd18661d4d8ba8", 4611686018427387906L)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "d6d344bcda54945111bd18661d4d8ba8");
			return;
		}
		if (getContext() == null || TextUtils.isEmpty(linkUrl)) {
			return;
		}
		// The service is looked up on every click rather than cached, so a service registered
		// after this view was built is still found.
		IWebViewService service = ServiceLocator
			.getDefaultService(IWebViewService.class);
		if (service != null) {
			service.openWebPage(getContext(), linkUrl);
		}
	}
}
