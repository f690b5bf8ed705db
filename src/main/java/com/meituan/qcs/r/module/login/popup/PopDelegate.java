/*
 * Drives a floating customer-service button for a logged-in user. createFloatView reads the login
 * state from the login hook, starts fetching the contact URL, and builds the float view with click
 * and move listeners. onStart, onStop and onDestroy then attach, detach and tear down the view,
 * each doing nothing unless createFloatView set showContact. A click opens mContactUrl through the
 * web view service; a server response with a non-empty URL replaces the default. The side the
 * button moves to picks its icon.
 */
package com.meituan.qcs.r.module.login.popup;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.login.R;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginHook;
import com.meituan.qcs.r.module.login.network.api.ICustomerService;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.popview.FloatViewManager;
import com.meituan.qcs.r.module.popview.PopController;
import com.meituan.qcs.r.module.popview.PopViewClickListener;
import com.meituan.qcs.r.module.popview.PopViewItem;
import com.meituan.qcs.r.module.popview.PopViewListener;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PopDelegate {
    public static ChangeQuickRedirect patchRedirect = null;
    private static final String TAG = "PopDelegate";
    private FloatingContactView contactView;
    /**
     * May be null, so createFloatView checks it before reading the login state.
     */
    private ILoginHook loginHook;
    /**
     * Starts at the default page set in the constructor; a later server response overwrites it on
     * the main thread, and the click handler reads it at click time, so a late response still
     * applies.
     */
    private String mContactUrl;
    private PopController popView;
    /**
     * False until createFloatView sees a logged-in user; it gates all three lifecycle methods.
     */
    private boolean showContact;

    public PopDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2c023768aac9486cc3b6bf203a881d52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2c023768aac9486cc3b6bf203a881d52");
            return;
        }
        this.loginHook = ServiceLocator.getDefaultService(ILoginHook.class);
        this.popView = new FloatViewManager();
        this.showContact = false;
        this.mContactUrl = "https://cube.example/cube/block/5074333f49e7/175654/index.html";
    }

    public void createFloatView(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "81f94745290bf5e86f15b34e6dfd5ff6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "81f94745290bf5e86f15b34e6dfd5ff6");
            return;
        }
        if (this.loginHook != null) {
            // If loginHook is null, showContact keeps its current value, which is false on a new
            // instance.
            this.showContact = this.loginHook.isLoggedIn();
        }
        if (!this.showContact) {
            Logger.trace(TAG, "createFloatView not show contact");
            return;
        }
        // The request runs in the background, so the view is built and shown before the server URL
        // arrives.
        requestCustomerUrl();
        this.popView.show();
        // Each call builds a new view and replaces contactView, which the move listener reads when
        // it changes icons.
        this.contactView = new FloatingContactView(activity);
        this.popView.setContentView((View) this.contactView);
        this.popView.setLayoutParams(buildLayoutParams());
        this.popView.setClickListener(new PopViewClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(PopViewItem popViewItem) {
                // A click does nothing when no web view service is registered or the URL is empty.
                IWebViewService iWebViewService;
                if (PatchProxy.isSupport(new Object[]{popViewItem}, this, patchRedirect, false, "7f34ca478da19e7828e81c5ebe66b853", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{popViewItem}, this, patchRedirect, false, "7f34ca478da19e7828e81c5ebe66b853");
                } else if ((iWebViewService = ServiceLocator.getDefaultService(IWebViewService.class)) != null && !TextUtils.isEmpty(PopDelegate.this.mContactUrl)) {
                    iWebViewService.openUrl(activity, PopDelegate.this.mContactUrl);
                }
            }
        });
        this.popView.setMoveListener(new PopViewListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSideChangeEnd(boolean z, View view) {
            }

            @Override
            public void onDetached(View view) {
            }

            @Override
            public void onAttached(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "7d3d33e9938eb19ee64a1a930dd9e8bd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "7d3d33e9938eb19ee64a1a930dd9e8bd");
                    return;
                }
                // Attaching shows the centered icon; onSideChanged then switches it between the
                // left and right icons.
                if (PopDelegate.this.contactView != null) {
                    PopDelegate.this.contactView.setImageResource(R.drawable.pop_center);
                }
            }

            @Override
            public void onSideChanged(boolean z, View view) {
                if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0), view}, this, patchRedirect, false, "c590faae9096d97b1d43edce90fe3c07", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0), view}, this, patchRedirect, false, "c590faae9096d97b1d43edce90fe3c07");
                    return;
                }
                if (PopDelegate.this.contactView != null) {
                    // true selects the left icon, false the right one.
                    if (z) {
                        PopDelegate.this.contactView.setImageResource(R.drawable.pop_left);
                    } else {
                        PopDelegate.this.contactView.setImageResource(R.drawable.pop_right);
                    }
                }
            }
        });
    }

    /**
     * Wraps content, anchors to bottom-end, and sets the bottom margin to half the screen height.
     * On a 1920-pixel-high screen the margin is 960, so the button's bottom edge sits at the
     * middle of a full-height parent. The other margins keep their default of zero.
     */
    private ViewGroup.LayoutParams buildLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f8d69b04d39ba91db0d35caa3d8fb72e", 4611686018427387904L)) {
            return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f8d69b04d39ba91db0d35caa3d8fb72e");
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, DisplayUtils.getScreenHeight() / 2);
        return layoutParams;
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread. On failure, or on a null
     * response or empty URL, mContactUrl keeps its current value.
     */
    private void requestCustomerUrl() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ad485ae4e254cc706b1ab05166bd00b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ad485ae4e254cc706b1ab05166bd00b2");
        } else {
            NetworkServiceSingleton.getInstance().create(ICustomerService.class).getCustomerUrl().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onResponse(@Nullable Object obj) {
                    // The response object is cast to CustomerService, which is the type the
                    // endpoint is expected to produce.
                    handleCustomerService((CustomerService) obj);
                }

                public void handleCustomerService(@Nullable CustomerService customerService) {
                    if (PatchProxy.isSupport(new Object[]{customerService}, this, patchRedirect, false, "a9d12f1a95abe1e66ce7c62f2c611b53", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{customerService}, this, patchRedirect, false, "a9d12f1a95abe1e66ce7c62f2c611b53");
                    } else if (customerService != null && !TextUtils.isEmpty(customerService.customerServiceUrl)) {
                        PopDelegate.this.mContactUrl = customerService.customerServiceUrl;
                    }
                }

                @Override
                public void onFailed(@NonNull ApiException apiException) {
                }
            });
        }
    }

    public void onStart(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "2f21235c374280a10543d9ff1825b6f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "2f21235c374280a10543d9ff1825b6f0");
        } else if (!this.showContact) {
            Logger.trace(TAG, "onStart showContact second not show");
        } else if (this.popView != null) {
            // Reached only when createFloatView enabled the button, so popView has already been
            // configured.
            this.popView.attachToActivity(activity);
        }
    }

    public void onStop(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "8a81af9e898072d77ba16734d4a39950", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "8a81af9e898072d77ba16734d4a39950");
        } else if (!this.showContact) {
            Logger.trace(TAG, "onStop showContact second not show");
        } else if (this.popView != null) {
            // Detaches from this activity only; the view and its listeners are kept for the next
            // onStart.
            this.popView.detachActivity(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "dd59f835b0910df5c32812efed04efd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "dd59f835b0910df5c32812efed04efd6");
        } else if (!this.showContact) {
            Logger.trace(TAG, "onDestroy showContact second not show");
        } else {
            if (this.popView != null) {
                // Drops the click listener, which holds the activity passed to createFloatView,
                // before detaching the view.
                this.popView.setClickListener((PopViewClickListener) null);
                this.popView.detach();
            }
        }
    }
}
