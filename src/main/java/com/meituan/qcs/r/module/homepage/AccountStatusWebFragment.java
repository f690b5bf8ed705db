/*
 * A web fragment that gets its URL through arguments and installs a title bar carrying its own
 * ActionBarWidget. Each d(...) call on that widget reaches an optional Callback as a ButtonItem.
 * It also hides the title shadow and makes its root view clickable. Wherever PatchProxy.isSupport
 * reports true for changeQuickRedirect, the call goes to accessDispatch and the body is skipped.
 * onViewCreated must store rootView before onActivityCreated reads it, and the fragment lifecycle
 * order provides this.
 */
package com.meituan.qcs.r.module.homepage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dianping.titans.ui.d;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.knb.view.KNBFragment;
import com.meituan.qcs.r.module.toolkit.ParamsBuilder;
import com.meituan.qcs.r.module.toolkit.TagUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountStatusWebFragment extends KNBFragment {
    /**
     * Checked by each PatchProxy call in the outer class; ActionBarWidget has its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    /**
     * May be null; the widget checks it before forwarding, so leaving it unset just drops button
     * events.
     */
    public Callback callback;
    private static String TAG;

    static {
        // When the redirect takes the static initializer, TAG is left unset here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "33e712e255bcf7c762c6bf5907eec9e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "33e712e255bcf7c762c6bf5907eec9e3", new Class[0], Void.TYPE);
        } else {
            TAG = TagUtils.getTag(AccountStatusWebFragment.class);
        }
    }

    /**
     * A public no-argument constructor lets the framework re-create the fragment; state travels in
     * arguments instead.
     */
    public AccountStatusWebFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d9894e02cb48874122b2a4367e603f9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d9894e02cb48874122b2a4367e603f9", new Class[0], Void.TYPE);
        }
    }

    /**
     * The return type is KNBFragment, so setting callback on the result needs a cast to this
     * class.
     */
    public static KNBFragment newInstance(@NonNull String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "80108797baf76bac0e964c4639533a45", 4611686018427387904L, new Class[]{String.class}, KNBFragment.class)) {
            return (KNBFragment) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "80108797baf76bac0e964c4639533a45", new Class[]{String.class}, KNBFragment.class);
        }
        Bundle bundle2 = new Bundle();
        // Arguments stored under "url" survive re-creation, unlike constructor parameters.
        bundle2.putString("url", str);
        Logger.log(TAG, new ParamsBuilder().put("url", str).build());
        KNBFragment ownAccountWebFragment = new AccountStatusWebFragment();
        ownAccountWebFragment.setArguments(bundle2);
        return ownAccountWebFragment;
    }

    /**
     * Inner, not static, so each item holds a reference to its fragment and can only be built from
     * an instance of it.
     */
    public class ButtonItem {
        public String label;
        public String url;
        public View.OnClickListener listener;

        public ButtonItem(String label, String url, View.OnClickListener listener) {
            this.label = label;
            this.url = url;
            this.listener = listener;
        }
    }

    private final class ActionBarWidget extends com.dianping.titans.widget.b {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ActionBarWidget(Context context) {
            super(context);
            // The base constructor must run first, so the redirect check can only follow it.
            if (PatchProxy.isSupport(new Object[]{AccountStatusWebFragment.this, context}, this, changeQuickRedirect, false, "bbc9606e436c803632fcc8cc95d3e2a1", 4611686018427387904L, new Class[]{AccountStatusWebFragment.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{AccountStatusWebFragment.this, context}, this, changeQuickRedirect, false, "bbc9606e436c803632fcc8cc95d3e2a1", new Class[]{AccountStatusWebFragment.class, Context.class}, Void.TYPE);
            }
        }

        @Override
        public final void d(String str, String str2, boolean z, View.OnClickListener onClickListener) {
            // The boolean is boxed for PatchProxy as a Byte of 1 or 0.
            if (PatchProxy.isSupport(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0), onClickListener}, this, changeQuickRedirect, false, "be23648365007b068371eddc90d7ed03", 4611686018427387904L, new Class[]{String.class, String.class, Boolean.TYPE, View.OnClickListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{str, str2, new Byte(z ? (byte) 1 : (byte) 0), onClickListener}, this, changeQuickRedirect, false, "be23648365007b068371eddc90d7ed03", new Class[]{String.class, String.class, Boolean.TYPE, View.OnClickListener.class}, Void.TYPE);
                return;
            }
            // The base behaviour runs first; then the second string becomes the item label and the
            // first its url, so d("u", "Help", false, l) yields label "Help" and url "u".
            super.d(str, str2, z, onClickListener);
            if (AccountStatusWebFragment.getCallback(AccountStatusWebFragment.this) != null) {
                AccountStatusWebFragment.getCallback(AccountStatusWebFragment.this).onItem(new ButtonItem(str2, str, onClickListener));
            }
        }
    }

    @Override
    public final void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5284578f076b5265928285b4cd609219", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5284578f076b5265928285b4cd609219", new Class[0], Void.TYPE);
            return;
        }
        // The widget is created with getContext() and handed on through a d instance to
        // i().a(...); its d override is the only place this class builds ButtonItem events.
        d dVar = new d();
        dVar.a(0);
        dVar.a(new ActionBarWidget(getContext()));
        i().a(dVar);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "6df8a4bd7b9deb0b5f91d85e28c6f5d3", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "6df8a4bd7b9deb0b5f91d85e28c6f5d3", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Runs after super; findViewById may find nothing when the layout has no such id.
        super.onActivityCreated(bundle);
        View findViewById = this.rootView.findViewById(R.id.iv_titleshadow);
        if (findViewById != null) {
            // The shadow takes no layout space.
            findViewById.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "3f02d7486340b1b60c04e716bc9c925a", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "3f02d7486340b1b60c04e716bc9c925a", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Stored before super.onViewCreated; a clickable root consumes taps so they do not reach
        // views behind the fragment.
        this.rootView = view;
        this.rootView.setClickable(true);
        super.onViewCreated(view, bundle);
    }

    /**
     * Gets one ButtonItem for each d(...) call on the widget.
     */
    public interface Callback {
        void onItem(ButtonItem buttonItem);
    }

    /**
     * Static accessor used by the inner widget; returns null when no callback is set.
     */
    public static Callback getCallback(AccountStatusWebFragment accountStatusWebFragment) {
        return accountStatusWebFragment.callback;
    }
}
