/*
 * Builds login-flow alert dialogs as a template: onCreateDialog makes an AlertDialog.Builder on
 * the host activity, passes it to the subclass's configureDialog, and returns the built dialog.
 * The nested LoginPasswordRetrieve2 fills the builder with a title and a DynamicLoginTipView
 * holding one tip line and three clickable entries. Each entry is routed to a static handler that
 * takes the fragment explicitly, acts on the host activity or on the Callback, and dismisses the
 * dialog. Every method and constructor first asks PatchProxy whether a patch is registered on its
 * class's redirect field; if so, the call is dispatched there and the local body is skipped.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.meituan.passport.AbsLoginActivity;
import com.meituan.passport.R;
import com.meituan.passport.view.DynamicLoginTipView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 动态的 AlertDialog
 */
public abstract class DynamicAlertDialogFragment extends DialogFragment {
    /**
     * Hook passed to every PatchProxy check in the outer class; the nested class keeps its own
     * separate field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DynamicAlertDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c52fdae6aa0be50db789fc22d092428e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c52fdae6aa0be50db789fc22d092428e", new Class[0], Void.TYPE);
        }
    }

    /**
     * Dialog 的结果
     */
    public interface Callback {
        /**
         * LoginPasswordRetrieve2 always delivers null here, so receivers should act on the call
         * itself rather than on the argument.
         */
        void onResult(Object result);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "25a1bbf41de6e11a655e99fb6c87ac20", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "25a1bbf41de6e11a655e99fb6c87ac20", new Class[]{Bundle.class}, Dialog.class);
        }
        // The builder is bound to getActivity(), so this must run only while the fragment is
        // attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Subclasses receive true for isTest from this path.
        configureDialog(builder, true);
        builder.create();
        return builder.create();
    }

    /**
     * 配置 AlertDialog，每一个类配置不同的 Dialog
     */
    public abstract void configureDialog(AlertDialog.Builder builder, Boolean isTest);

    /**
     * 忘记密码时推荐动态登录的弹窗
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static class LoginPasswordRetrieve2 extends DynamicAlertDialogFragment {
        public static ChangeQuickRedirect changeQuickRedirect3;
        /**
         * Set by the host after creating the fragment; it may stay null, which onConfirmClick
         * tolerates by skipping the notification.
         */
        public Callback callback;

        public LoginPasswordRetrieve2() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, "099cefe2458cfb557c2b74ab2f67fc9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, "099cefe2458cfb557c2b74ab2f67fc9d", new Class[0], Void.TYPE);
            }
        }

    /**
     * Handler for the retrieve-password entry; str is the username captured in configureDialog.
     */
    public static void onLoginClick(LoginPasswordRetrieve2 loginPasswordRetrieve2, String str, View view) {
      if (PatchProxy.isSupport(new Object[]{str, view}, loginPasswordRetrieve2, changeQuickRedirect3, false, "1775711e582ba1e218ff621085c498bf", 4611686018427387904L, new Class[]{String.class, View.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{str, view}, loginPasswordRetrieve2, changeQuickRedirect3, false, "1775711e582ba1e218ff621085c498bf", new Class[]{String.class, View.class}, Void.TYPE);
        return;
      }
      FragmentActivity activity = loginPasswordRetrieve2.getActivity();
      // Password retrieval is forwarded only to a live AbsLoginActivity host; any other or
      // finishing host gets no retrieval.
      if (activity != null && !activity.isFinishing() && (activity instanceof AbsLoginActivity)) {
        ((AbsLoginActivity) activity).getPasswordRetriever().retrievePassword(activity, str);
      }
      // Dismissal happens whether or not retrieval ran, and the state-loss variant avoids an
      // exception if the click lands after the activity saved its state.
      loginPasswordRetrieve2.dismissAllowingStateLoss();
    }

    /**
     * Handler for the cancel entry: it only closes the dialog, with no callback.
     */
    public static void onDismissClick(LoginPasswordRetrieve2 loginPasswordRetrieve2, View view) {
      if (PatchProxy.isSupport(new Object[]{view}, loginPasswordRetrieve2, changeQuickRedirect3, false, "4ae0681c9661bdd7694995c1464cf840", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{view}, loginPasswordRetrieve2, changeQuickRedirect3, false, "4ae0681c9661bdd7694995c1464cf840", new Class[]{View.class}, Void.TYPE);
      } else {
        loginPasswordRetrieve2.dismissAllowingStateLoss();
      }
    }

        /**
         * 点击推荐的动态登录，通知回调后关闭弹窗
         */
    public static void onConfirmClick(LoginPasswordRetrieve2 loginPasswordRetrieve2, View view) {
      if (PatchProxy.isSupport(new Object[]{view}, loginPasswordRetrieve2, changeQuickRedirect3, false, "f275f797412949c13a9ef7e0a667e08f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{view}, loginPasswordRetrieve2, changeQuickRedirect3, false, "f275f797412949c13a9ef7e0a667e08f", new Class[]{View.class}, Void.TYPE);
        return;
      }
      // Result is null: the callback signals only that the recommended dynamic login was chosen.
      if (loginPasswordRetrieve2.callback != null) {
        loginPasswordRetrieve2.callback.onResult(null);
      }
      loginPasswordRetrieve2.dismissAllowingStateLoss();
    }

        @Override
        public final void configureDialog(AlertDialog.Builder builder, Boolean isTest) {
            if (PatchProxy.isSupport(new Object[]{builder, isTest}, this, changeQuickRedirect3, false, "aee91f4a87c2fbee727ea00c3518aaec", 4611686018427387904L, new Class[]{AlertDialog.Builder.class, Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{builder, isTest}, this, changeQuickRedirect3, false, "aee91f4a87c2fbee727ea00c3518aaec", new Class[]{AlertDialog.Builder.class, Boolean.class}, Void.TYPE);
                return;
            }
            // Yields "" only when there are no arguments at all; a bundle without a "username" key
            // yields null, which is passed on to retrieval unchanged.
            final String string = getArguments() == null ? "" : getArguments().getString("username");

            builder.setTitle(R.string.passport_forget_password_tip);
        DynamicLoginTipView tipView = new DynamicLoginTipView(getContext());
        // The first also call adds text only; the next three each pair a label with a click
        // handler, so the dialog's actions live in this view rather than in builder buttons.
        tipView.also(R.string.passport_recommend_dynamic_login_tip).also(R.string.passport_dynamic_login_recommend, view -> onConfirmClick(this, view)).also(R.string.passport_retrieve_password, view -> onLoginClick(this, string, view)).also(R.string.passport_cancel, view -> onDismissClick(this, view));
        // No positive or negative buttons are set on the builder, so these view entries are the
        // dialog's only actions.
        builder.setView(tipView);
      }
    }
}
