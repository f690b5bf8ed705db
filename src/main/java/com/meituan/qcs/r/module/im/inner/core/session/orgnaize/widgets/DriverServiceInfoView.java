/*
 * Shows a driver's current service state as a white, padded card with a title line and a
 * description line inside an inflated layout. setDriverServiceInfo picks one of three styles from
 * the numeric status. Each style sets the card background, tints both texts with one colour, fills
 * the non-empty texts and puts a matching icon left of the title. Any other status value hides the
 * whole view instead.
 */
package com.meituan.qcs.r.module.im.inner.core.session.orgnaize.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.model.DriverServiceStatus;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverServiceInfoView extends FrameLayout {
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * Inflated root that holds both text views. Its background is what each style swaps, while
	 * this FrameLayout keeps its fixed white background.
	 */
	private View container;
	private TextView infoView;
	private TextView titleView;

	/**
	 * Chains to the three-argument constructor, which does all of the set-up, so the patch check
	 * here runs only after the view is built.
	 */
	public DriverServiceInfoView(@NonNull Context context) {
		this(context, null);
		if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "cb15909727f3afaf7211701ec0a35052", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "cb15909727f3afaf7211701ec0a35052");
		}
	}

	public DriverServiceInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
		if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "892647136df8de0acfa0e0e548bc41ac", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "892647136df8de0acfa0e0e548bc41ac");
		}
	}

	public DriverServiceInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "a0b63c83427f3a91bf4c443ef74510a1", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "a0b63c83427f3a91bf4c443ef74510a1");
			return;
		}
		setBackgroundColor(Color.WHITE);
		// The padding is 15dp left and right and 9dp top and bottom, converted to pixels for this
		// display.
		setPadding(DisplayUtils.dp2px(context, 15.0F), DisplayUtils.dp2px(context, 9.0F),
			DisplayUtils.dp2px(context, 15.0F), DisplayUtils.dp2px(context, 9.0F));
		// The layout is inflated without a parent, so the layout parameters of its root are
		// dropped. addView below supplies full width and wrap-content height instead.
		container = LayoutInflater.from(context).inflate(R.layout.im_chat_announcement, null, false);
		titleView = container.findViewById(R.id.tv_chat_an_title);
		infoView = container.findViewById(R.id.tv_chat_an_info);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}


	/**
	 * 设置司机信息
	 */
	public void setDriverServiceInfo(DriverServiceStatus status) {

		if (PatchProxy.isSupport(new Object[]{status}, this, patchRedirect, false, "e07d857742c9db1e7333b1c5d08468e0", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{status}, this, patchRedirect, false, "e07d857742c9db1e7333b1c5d08468e0");
			return;
		}

		// Codes 1, 2 and 3 select the servicing, listening and idle styles. status must not be
		// null, or reading status.status throws a NullPointerException.
		if (status.status == 1) {
			applyServicingStyle(status.statusTitle, status.statusDescription);
		} else if (status.status == 2) {
			applyListeningStyle(status.statusTitle, status.statusDescription);
		} else if (status.status == 3) {
			applyIdleStyle(status.statusTitle, status.statusDescription);
		} else {
			// No branch above sets the view back to VISIBLE. After one unknown code, a later valid
			// status restyles the card but leaves it hidden unless a caller shows it again.
			setVisibility(GONE);
		}
	}


	/**
	 * 服务中
	 */
	private void applyServicingStyle(String title, String info) {

		if (PatchProxy.isSupport(new Object[]{title, info}, this, patchRedirect, false, "69cac3d493419377bf9c982b03177929", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{title, info}, this, patchRedirect, false, "69cac3d493419377bf9c982b03177929");
			return;
		}

		// Only the inner container's background changes here. The outer white background and the
		// padding stay as set in the constructor.
		container.setBackgroundResource(R.drawable.bg_im_chat_announcement_f5);
		int tintColor = Color.parseColor("#DD3239");
		titleView.setTextColor(tintColor);
		infoView.setTextColor(tintColor);

		// An empty or null title leaves the previous text in place. For example, switching from
		// servicing to listening with an empty title keeps the old title, now drawn in the new
		// tint. The same holds for info below.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		if (!TextUtils.isEmpty(info)) {
			infoView.setText(info);
		}

		// Runs last, so the icon replaces whatever icon the previous style put on the title.
		setLeftIcon(R.drawable.im_servicing_left, titleView);
	}


	/**
	 * 接单中
	 */
	private void applyListeningStyle(String title, String info) {

		if (PatchProxy.isSupport(new Object[]{title, info}, this, patchRedirect, false, "0dafb87592bd0b70a57bf8171fd24a51", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{title, info}, this, patchRedirect, false, "0dafb87592bd0b70a57bf8171fd24a51");
			return;
		}

		// Follows the same steps as the servicing style, with its own background, tint and icon.
		container.setBackgroundResource(R.drawable.bg_im_chat_announcement_f0);
		int tintColor = Color.parseColor("#01A25B");
		titleView.setTextColor(tintColor);
		infoView.setTextColor(tintColor);

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		if (!TextUtils.isEmpty(info)) {
			infoView.setText(info);
		}

		setLeftIcon(R.drawable.im_listening_left, titleView);
	}


	/**
	 * 闲置
	 */
	private void applyIdleStyle(String title, String info) {

		if (PatchProxy.isSupport(new Object[]{title, info}, this, patchRedirect, false, "c5afbbaeb5e6a8d18ce62d2d8c9369f2", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{title, info}, this, patchRedirect, false, "c5afbbaeb5e6a8d18ce62d2d8c9369f2");
			return;
		}

		// Follows the same steps as the other two styles, with its own background, tint and icon.
		container.setBackgroundResource(R.drawable.bg_im_chat_announcement_f1);

		int tintColor = Color.parseColor("#2F4EF0");
		titleView.setTextColor(tintColor);
		infoView.setTextColor(tintColor);

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		if (!TextUtils.isEmpty(info)) {
			infoView.setText(info);
		}

		setLeftIcon(R.drawable.im_idle_left, titleView);
	}

	/**
	 * setCompoundDrawables draws a drawable only within its bounds, so the bounds are first set to
	 * the drawable's minimum size. A drawable whose minimum size is zero would therefore show
	 * nothing.
	 */
	private void setLeftIcon(int res, TextView tv) {

		if (PatchProxy.isSupport(new Object[]{new Integer(res), tv}, this, patchRedirect, false, "0934699d62075ddcb9188fcdc37ee5d4", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(res), tv}, this, patchRedirect, false, "0934699d62075ddcb9188fcdc37ee5d4");
			return;
		}

		Drawable drawable = getResources().getDrawable(res);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// Only the left slot is filled. The top, right and bottom drawables of tv are cleared.
		tv.setCompoundDrawables(drawable, null, null, null);
	}
}
