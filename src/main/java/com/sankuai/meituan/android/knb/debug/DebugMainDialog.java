/*
 * Main debug panel. It shows the current user agent and offers rows that open the URL, cookie,
 * page-offline and global-offline panels, plus switches for VConsole, JS injection and AppMock.
 * The host supplies the page URL, a refresh callback and a hide callback through setters, and
 * these are read only when a row is tapped. Switch states are saved in the DebugSettings and
 * AppMockProxy singletons, so each new panel starts from the saved values. Toggling VConsole or a
 * single inject script reloads the page by clicking the refresh row programmatically.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.offline.OfflineRegistry;
import com.dianping.titansadapter.UserAgentProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBConfigEntity;
import com.sankuai.meituan.android.knb.R;
import com.sankuai.meituan.android.knb.proxy.AppMockProxy;
import com.sankuai.meituan.android.knb.util.DebugSettings;
import com.sankuai.meituan.android.knb.util.MessageUtils2;

import java.util.List;

public class DebugMainDialog extends BaseDebugDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as a field so switch listeners can call performClick on it, sending toggles through the
     * same refresh path as a manual tap.
     */
    private TextView refreshView;
    /**
     * Holds one switch per configured inject script. It is filled lazily by applyInjectVisibility,
     * at most once per panel instance.
     */
    private ViewGroup injectContainer;
    /**
     * Host callback for the refresh row. While it is null, both the refresh row and the toggles
     * that click it do nothing.
     */
    private View.OnClickListener refreshListener;
    /**
     * Host callback for the hide row. While it is null, tapping that row neither dismisses the
     * panel nor calls anything.
     */
    private View.OnClickListener hideListener;
    /**
     * Page URL handed to the URL and cookie panels. It is read at click time, so a setUrl call
     * made any time before the tap is used.
     */
    private String url;

    public DebugMainDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2de24649215a84225b90d58a1b6f42ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2de24649215a84225b90d58a1b6f42ac");
        }
    }

    /**
     * Binds every row once per dialog creation. The inject container must be looked up before
     * applyInjectVisibility runs further down, because that method touches it directly.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        if (PatchProxy.isSupport(new Object[]{savedInstance}, this, changeQuickRedirect, false, "1ad46df0fa248ec1d4e38df849e2b2c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstance}, this, changeQuickRedirect, false, "1ad46df0fa248ec1d4e38df849e2b2c6");
            return;
        }
        super.onCreate(savedInstance);
        setContentView(R.layout.knb_view_debug_dialog);
        TextView txt_ua = findViewById(R.id.txt_ua);
        // The user agent is read once at creation; a later change is not shown until the panel is
        // rebuilt.
        txt_ua.setText(UserAgentProvider.getUserAgent());
        TextView txt_url = findViewById(R.id.txt_url);
        txt_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c1609dc1efeaca8f9df93894ad6b4798", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c1609dc1efeaca8f9df93894ad6b4798");
                    return;
                }
                // Closes this panel before the URL panel opens, so only one debug dialog is on
                // screen. The cookie row below does not dismiss, so its dialog opens on top of
                // this one.
                dismiss();
                // 展示url调试面板
                new DebugUrlDialog(getContext())
                        .setUrl(url)
                        .show();
            }
        });
        refreshView = findViewById(R.id.txt_refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "28600254ff9771e774210f1e25f0fe62", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "28600254ff9771e774210f1e25f0fe62");
                    return;
                }
                // Passes the tapped view through to the host callback unchanged.
                if (refreshListener != null) {
                    refreshListener.onClick(v);
                }
            }
        });
        TextView txt_cookie = findViewById(R.id.txt_cookie);
        txt_cookie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "83ad98cefc8ff351ec4f03ad47906676", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "83ad98cefc8ff351ec4f03ad47906676");
                    return;
                }
                new DebugCookieDialog(getContext())
                        .setCookieUrl(url)
                        .show();
            }
        });
        DebugSwitch debug_vconsole = findViewById(R.id.layout_vconsole);
        debug_vconsole.setTitle("开启VConsole");
        debug_vconsole.setOn(DebugSettings.getInstance().isVConsoleEnabled());
        debug_vconsole.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            @Override
            public void onSwitchChanged(boolean on) {
                if (PatchProxy.isSupport(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7490fbf229ca2ae787bc1c200b3decab", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7490fbf229ca2ae787bc1c200b3decab");
                    return;
                }
                // The new value is saved before the refresh click, so the reload that
                // refreshListener triggers already sees the updated VConsole setting.
                DebugSettings.getInstance().setVConsoleEnabled(on);
                refreshView.performClick();
            }
        });
        // Js注入
        DebugSwitch debug_inject = findViewById(R.id.layout_inject);
        injectContainer = findViewById(R.id.layout_inject_child);
        debug_inject.setTitle("JS注入调试");
        debug_inject.setOn(DebugSettings.getInstance().isJsInjectEnabled());
        debug_inject.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            @Override
            public void onSwitchChanged(boolean on) {
                if (PatchProxy.isSupport(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "41459757a254878093fad131af87104d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "41459757a254878093fad131af87104d");
                    return;
                }
                // Saves the master inject switch, then shows or hides the per-script list. It does
                // not refresh, so only the individual script switches reload the page.
                DebugSettings.getInstance().setJsInjectEnabled(on);
                applyInjectVisibility(on);
            }
        });
        // Applied at creation so the container's visibility matches the saved state, and its child
        // switches are built right away if injection is already on.
        applyInjectVisibility(DebugSettings.getInstance().isJsInjectEnabled());

        // AppMock 调试
        DebugSwitch debug_mock = findViewById(R.id.layout_app_mock);
        debug_mock.setTitle("AppMock调试");
        // AppMock state lives in AppMockProxy, not DebugSettings. Toggling it does not trigger a
        // page refresh.
        debug_mock.setOn(AppMockProxy.getInstance().isEnabled());
        debug_mock.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            @Override
            public void onSwitchChanged(boolean on) {
                if (PatchProxy.isSupport(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "91fc6a54160f23851f1f7ebd918ab89f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "91fc6a54160f23851f1f7ebd918ab89f");
                    return;
                }
                AppMockProxy.getInstance().setEnabled(on);
            }
        });

        // 离线化
        final TextView txt_offline = findViewById(R.id.txt_offline);
        txt_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "417c7cc179c4872ccd2cad3fcd4e8197", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "417c7cc179c4872ccd2cad3fcd4e8197");
                    return;
                }
                // With no page entities (null or empty), a message is shown next to the row and
                // the panel stays open. Otherwise the panel closes and the list dialog receives
                // the registry's list itself.
                if (OfflineRegistry.currentPageEntities == null || OfflineRegistry.currentPageEntities.size() == 0) {
                    MessageUtils2.showMessage(txt_offline, "该页面未使用离线化");
                } else {
                    dismiss();
                    new OfflineListDialog(getContext())
                            .setOfflineItems(OfflineRegistry.currentPageEntities)
                            .show();
                }
            }
        });
        // 全局离线
        final TextView txt_offline_global = findViewById(R.id.txt_offline_global);
        txt_offline_global.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "51d6b4c88b4fc1daf11a618a0a26ada9", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "51d6b4c88b4fc1daf11a618a0a26ada9");
                    return;
                }
                // The global offline dialog reads everything from the registry, so nothing is
                // passed to it from this panel.
                dismiss();
                new OfflineGlobalDialog(getContext()).show();
            }
        });
        final TextView txt_hide_debug = findViewById(R.id.txt_hide_debug);
        txt_hide_debug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "371da0f07c79e0825d4aee15d997abc3", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "371da0f07c79e0825d4aee15d997abc3");
                    return;
                }
                // The panel is dismissed before the host callback runs, and only when a callback
                // is set.
                if (hideListener != null) {
                    dismiss();
                    hideListener.onClick(v);
                }
            }
        });
    }

    /**
     * Only stored here; it is invoked by the refresh row, and indirectly by the toggles that click
     * that row.
     */
    public void setRefreshListener(View.OnClickListener listener) {
        refreshListener = listener;
    }

    public void setHideListener(View.OnClickListener listener) {
        hideListener = listener;
    }

    /**
     * Plain setter, unlike the chaining setters of the other panels; the value is used only when
     * the URL or cookie row is tapped.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Shows or hides the inject container and fills it with one switch per configured script.
     * Children are built only when the container is shown, is still empty, and the list is
     * non-empty. For example, with two scripts, turning injection on adds two switches. Turning it
     * off only hides them, and turning it on again finds a child count of 2 and adds nothing, so
     * switches are never duplicated.
     */
    private void applyInjectVisibility(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "52420d5abf660b4745232ddcf02a8cc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "52420d5abf660b4745232ddcf02a8cc3");
            return;
        }
        injectContainer.setVisibility(visible ? View.VISIBLE : View.GONE);

        // The list is fetched even when hiding, so getJsInjectList is called on every toggle.
        List<KNBConfigEntity.DebugJsInject> list = DebugSettings.getInstance().getJsInjectList();
        if (visible && injectContainer.getChildCount() == 0 && !list.isEmpty()) {
            for (final KNBConfigEntity.DebugJsInject injectItem : list) {
                // 新建布局
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The MarginLayoutParams copy keeps the MATCH_PARENT width and WRAP_CONTENT
                // height. The 10-unit top and bottom margins are raw pixels, so the spacing varies
                // with screen density.
                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(params);
                margin.topMargin = 10;
                margin.bottomMargin = 10;
                DebugSwitch injectChild = new DebugSwitch(getContext());
                injectChild.setLayoutParams(margin);
                injectChild.setTitle(injectItem.label);
                // Each script's on/off state is keyed by its labelId; label is only the visible
                // title.
                injectChild.setOn(DebugSettings.getInstance().isInjectItemEnabled(injectItem.labelId));
                injectChild.setSwitchListener(new DebugSwitch.OnSwitchListener() {
                    @Override
                    public void onSwitchChanged(boolean on) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "78752886b65712c1adf4d49da41c043a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "78752886b65712c1adf4d49da41c043a");
                            return;
                        }
                        // injectItem is captured as final per loop pass, so each switch updates
                        // its own script's labelId before triggering the shared refresh.
                        if (on) {
                            DebugSettings.getInstance().enableInjectItem(injectItem.labelId);
                        } else {
                            DebugSettings.getInstance().disableInjectItem(injectItem.labelId);
                        }
                        // 刷新页面
                        refreshView.performClick();
                    }
                });
                // 添加到页面
                injectContainer.addView(injectChild);
            }
        }
    }
}
