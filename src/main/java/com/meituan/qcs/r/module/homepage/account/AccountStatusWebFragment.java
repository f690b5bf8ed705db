/*
 * Hosts a web page in a KNBFragment, with arguments parsed from a URL, and reports the buttons
 * that page adds to the title bar as MenuItem2 objects. newInstance builds the fragment and its
 * arguments. initTitleBar installs an ActionBarView whose d override forwards each call to the
 * parent and then to the ItemListener set through setListener. onViewCreated stores the root view,
 * which onActivityCreated later searches to hide the title shadow; Android calls the first before
 * the second, so rootView is set by then.
 */
package com.meituan.qcs.r.module.homepage.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dianping.titans.ui.e;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.knb.KnbIntentUtil;
import com.meituan.qcs.r.module.knb.view.KNBFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;

public class AccountStatusWebFragment extends KNBFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG2 = "AccountStatusWebFragment";
    /**
     * Null until onViewCreated runs; onActivityCreated relies on that earlier assignment.
     */
    private View rootView;

    /**
     * 初始化方法
     */
    public static KNBFragment newInstance(@NonNull String url) {
        // When PatchProxy reports support for this method, the call goes through accessDispatch
        // and its result replaces the body below; the lifecycle methods and ActionBarView open
        // with the same guard.
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "d1b76e1e9126fc26f818e93c5c65ff8b", RobustBitConfig.DEFAULT_VALUE)) {
            return (KNBFragment) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "d1b76e1e9126fc26f818e93c5c65ff8b");
        }
        Logger.trace(TAG2, "url:" + url);
        KNBFragment knbFragment = new AccountStatusWebFragment();
        // The URL is turned into the fragment's argument Bundle by KnbIntentUtil, so the parent
        // fragment reads its page settings from there rather than from the raw string.
        knbFragment.setArguments(KnbIntentUtil.parseIntentBundle(url));
        return knbFragment;
    }

    @Override
    public void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d282f3ef6d0af495879c5ea65c01032", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d282f3ef6d0af495879c5ea65c01032");
            return;
        }
        // Builds the title bar config with an ActionBarView as its bar, so calls to d on that bar
        // pass through this fragment and can reach the listener.
        e tb = new e();
        tb.k(0);
        com.dianping.titans.widget.b actionBar = new ActionBarView(getContext());
        tb.a(actionBar);
        i().a(tb);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9f5778ca5ffb88f651d7c138820bfde1", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "9f5778ca5ffb88f651d7c138820bfde1");
            return;
        }
        rootView = view;
        // A clickable root view takes taps itself, so touches on empty areas do not fall through
        // to views below the fragment.
        rootView.setClickable(true);
        // rootView is stored before the parent's onViewCreated runs.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fa4314b74186e1c0e9fc4b7a043f0afa", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fa4314b74186e1c0e9fc4b7a043f0afa");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        /**
         * 隐藏默认下方阴影
         */
        View shadowView = rootView.findViewById(R.id.iv_titleshadow);
        if (shadowView != null) {
            shadowView.setVisibility(View.GONE);
        }
    }

    /**
     * Read by ActionBarView.d on every call; while it is null, added buttons are not reported.
     */
    private ItemListener listener;

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener, so later d calls still reach the parent but are no longer reported.
     */
    public void applyConfig() {
        this.listener = null;
    }

    /**
     * Inner class, so it reaches the enclosing fragment's listener field through
     * AccountStatusWebFragment.this.
     */
    private class ActionBarView extends com.dianping.titans.widget.b {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ActionBarView(Context context) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{AccountStatusWebFragment.this, context}, this, changeQuickRedirect, false, "d4efd174caf358568b5425fa49421562", RobustBitConfig.DEFAULT_VALUE)) {
                PatchProxy.accessDispatch(new Object[]{AccountStatusWebFragment.this, context}, this, changeQuickRedirect, false, "d4efd174caf358568b5425fa49421562");
                return;
            }
        }

        @Override
        public void d(String name, String text, boolean enabled, View.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{name, text, new Byte(enabled ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, "9d5259cb62c8d5ba1832919172b30f89", RobustBitConfig.DEFAULT_VALUE)) {
                PatchProxy.accessDispatch(new Object[]{name, text, new Byte(enabled ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, "9d5259cb62c8d5ba1832919172b30f89");
                return;
            }
            // The parent handles the call first; the listener is told afterwards. The arguments
            // are passed in swapped order, so text becomes firstText and name becomes secondText.
            super.d(name, text, enabled, listener);
            if (AccountStatusWebFragment.this.listener != null) {
                AccountStatusWebFragment.this.listener.onItemAdded(new MenuItem2(text, name, enabled, listener));
            }
        }
    }

    /**
     * Called once per d call on the ActionBarView while a listener is set.
     */
    public interface ItemListener {
        void onItemAdded(MenuItem2 item);
    }

    /**
     * hybrid中定义的item
     */
    public class MenuItem2 {
        /**
         * Holds the text argument of d, while secondText holds the name argument.
         */
        public String firstText;

        public String secondText;

        /**
         * 是否可用
         */
        public boolean enabled;

        /**
         * 点击方法
         */
        public View.OnClickListener clickListener;

        /**
         * Inner, non-static class, so a MenuItem2 needs an enclosing fragment; ActionBarView
         * builds one with this.
         */
        public MenuItem2(String firstText, String secondText, boolean enabled, View.OnClickListener clickListener) {
            this.firstText = firstText;
            this.secondText = secondText;
            this.enabled = enabled;
            this.clickListener = clickListener;
        }
    }
}
