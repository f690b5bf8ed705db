/*
 * Dialog offering alternative login methods: up to four plugin-supplied OAuth providers followed
 * by a fixed account-password entry. onCreate loads the provider list and builds that default
 * entry. onViewCreated lays the entries out in one LinearLayout, alternating item views with
 * weighted empty spacers, and wires the cancel, background and black views. Tapping an entry
 * dismisses the dialog, passes the entry's type tag to listener and logs a click event for known
 * types. attachTo creates an instance and adds it to an activity's fragment manager. Selections
 * are reported only when listener is non-null.
 */
package com.meituan.passport.mtui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.EventTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class OtherLoginFragment extends DialogFragment implements View.OnClickListener {
    // Each method first asks PatchProxy.isSupport with this field. When it reports a match, the
    // call is routed to accessDispatch and the method's own body is skipped.
    public static ChangeQuickRedirect changeQuickRedirect;
    // Package-private and not set anywhere in this class. The caller assigns it, and onClick skips
    // notification and click tracking while it is null.
    OnLoginTypeListener listener;
    private LayoutInflater layoutInflater;
    private LinearLayout optionContainer;
    // Always appended after the plugin items, so the dialog shows at least this one option.
    private OAuthItem defaultItem;
    private List<OAuthItem> oauthItems;

    public OtherLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6873c34df761e269d5c9a048f745ded", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6873c34df761e269d5c9a048f745ded", new Class[0], Void.TYPE);
        }
    }

    // Empty view whose only job is to take up weighted width between items.
    private View createSpacerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad727251005a0b52a5346da6633a6fdd", 4611686018427387904L, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad727251005a0b52a5346da6633a6fdd", new Class[0], View.class);
        }
        return new View(getContext());
    }

    // Inflates with attachToRoot false so the caller controls where and with which params the view
    // is added. setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
    // intrinsic size first. The type stored as tag is what onClick reads back.
    private TextView createOAuthItemView(OAuthItem oAuthItem) {
        if (PatchProxy.isSupport(new Object[]{oAuthItem}, this, changeQuickRedirect, false, "855f49604a51c9fc7a29565cb3da8e75", 4611686018427387904L, new Class[]{OAuthItem.class}, TextView.class)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{oAuthItem}, this, changeQuickRedirect, false, "855f49604a51c9fc7a29565cb3da8e75", new Class[]{OAuthItem.class}, TextView.class);
        }
        TextView textView = (TextView) this.layoutInflater.inflate(R.layout.passport_oauth_item, this.optionContainer, false);
        textView.setText(oAuthItem.name);
        Drawable drawable = ContextCompat.getDrawable(getContext(), oAuthItem.imageRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setOnClickListener(this);
        textView.setTag(oAuthItem.type);
        return textView;
    }

    // Adds the dialog with no container, tagged by class name. commitAllowingStateLoss avoids the
    // exception a plain commit throws after the activity saved its state. The commit is carried
    // out later, so the returned instance is not yet created when this returns.
    public static OtherLoginFragment attachTo(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, null, changeQuickRedirect, true, "851d242b2ae918896622ed3b9e41bd73", 4611686018427387904L, new Class[]{FragmentActivity.class}, OtherLoginFragment.class)) {
            return (OtherLoginFragment) PatchProxy.accessDispatch(new Object[]{fragmentActivity}, null, changeQuickRedirect, true, "851d242b2ae918896622ed3b9e41bd73", new Class[]{FragmentActivity.class}, OtherLoginFragment.class);
        }
        OtherLoginFragment otherLoginFragment = new OtherLoginFragment();
        fragmentActivity.getSupportFragmentManager().beginTransaction().add(otherLoginFragment, otherLoginFragment.getClass().getName()).commitAllowingStateLoss();
        return otherLoginFragment;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f4d69999eae9f4d0d20fde288929dc45", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f4d69999eae9f4d0d20fde288929dc45", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() != R.id.passport_other_login_black) {
            dismissAllowingStateLoss();
            // Cancel and the background layout only dismiss. Only item views, whose tags hold a
            // type, reach the listener.
            if (view.getId() != R.id.passport_other_login_cancel && view.getId() != R.id.passport_relativelayout && this.listener != null) {
                this.listener.onTypeSelected((String) view.getTag());
                // Maps the type to an index that selects the tracking event. For example, "meizu"
                // gives 3 and logs b_suvi3bfs. An unlisted type such as "weixin" gives -1 and logs
                // nothing.
                String str = (String) view.getTag();
                // "sina" keeps the initial index 0
                int i = 0;
                switch (str) {
                    case "tencent":
                        i = 1;
                        break;
                    case "huawei":
                        i = 4;
                        break;
                    case "sina":
                        break;
                    case "meizu":
                        i = 3;
                        break;
                    case "meituan":
                        i = 2;
                        break;
                    default:
                        i = -1;
                        break;
                }
                switch (i) {
                    case 0:
                        EventTracker.trackClick(this, "b_b963i2yd", "c_kmqjmfx8");
                        return;
                    case 1:
                        EventTracker.trackClick(this, "b_k0orwglc", "c_kmqjmfx8");
                        return;
                    case 2:
                        EventTracker.trackClick(this, "b_1w1qm0ih", "c_kmqjmfx8");
                        return;
                    case 3:
                        EventTracker.trackClick(this, "b_suvi3bfs", "c_kmqjmfx8");
                        return;
                    case 4:
                        EventTracker.trackClick(this, "b_tub7bjkr", "c_kmqjmfx8");
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "81ca51e8fc1e408e280c808008b95959", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "81ca51e8fc1e408e280c808008b95959", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE. createOAuthItemView uses this
        // inflater instead of the one passed to onCreateView.
        this.layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        // May be null or empty. onViewCreated checks both and then shows only the default item.
        this.oauthItems = PluginManager.getInstance().getOAuthProvider().getItems();
        // 0 is DialogFragment.STYLE_NORMAL, so only the theme is customised.
        setStyle(0, R.style.PassportDialogFragment);
        // Its type "meituan" maps to index 2 in onClick's tracking switch.
        this.defaultItem = new OAuthItem("meituan", "账号密码", R.drawable.passport_account_button_selecter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{inflater, viewGroup, bundle}, this, changeQuickRedirect, false, "7adb8f467e1da13cba665c7c7de70602", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, viewGroup, bundle}, this, changeQuickRedirect, false, "7adb8f467e1da13cba665c7c7de70602", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.passport_fragment_login_other, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "4d6ca608f1700e40be0ea4c6e5f94f6b", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "4d6ca608f1700e40be0ea4c6e5f94f6b", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // Logs an impression each time the view is created.
        EventTracker.trackView(this, "b_qkprvhu5", "c_kmqjmfx8");
        boolean hideWeixin = PassportConfig.shouldHideWeixin();
        this.optionContainer = (LinearLayout) view.findViewById(R.id.passport_other_container);
        // Width 0 lets the weights alone split the row. Edge spacers get 0.5 and gaps between
        // items get 1.0, so each end margin is half a gap. With two providers the row is edge, A,
        // gap, B, gap, default, edge, with spacer weights totalling 3.
        LinearLayout.LayoutParams edgeParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        edgeParams.weight = 0.5f;
        LinearLayout.LayoutParams gapParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        gapParams.weight = 1.0f;
        this.optionContainer.addView(createSpacerView(), edgeParams);
        if (this.oauthItems != null && this.oauthItems.size() > 0) {
            int count = 0;
            for (OAuthItem item : this.oauthItems) {
                // Skips weixin items only when hideWeixin is set. Skipped items do not count
                // toward the limit.
                if (!TextUtils.equals(item.type, "weixin") || !hideWeixin) {
                    this.optionContainer.addView(createOAuthItemView(item));
                    this.optionContainer.addView(createSpacerView(), gapParams);
                    count++;
                    // The loop breaks once count reaches 4, so at most four providers are shown.
                    // With six visible providers the dialog shows four of them plus the default,
                    // five options in all.
                    if (count > 3) {
                        break;
                    }
                }
            }
        }
        // Appended even when the list is null or empty, giving edge, default, edge.
        this.optionContainer.addView(createOAuthItemView(this.defaultItem));
        this.optionContainer.addView(createSpacerView(), edgeParams);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "89aadd03f11e3becd7fd27d98bf8d5c5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "89aadd03f11e3becd7fd27d98bf8d5c5", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Item views already got this listener in createOAuthItemView. These three are the
        // non-item targets onClick treats specially.
        view.findViewById(R.id.passport_other_login_cancel).setOnClickListener(this);
        view.findViewById(R.id.passport_relativelayout).setOnClickListener(this);
        view.findViewById(R.id.passport_other_login_black).setOnClickListener(this);
    }

    // Receives the type string stored as the tapped item's tag.
    interface OnLoginTypeListener {
        void onTypeSelected(String str);
    }
}
