/*
 * SendPanel is a vertical message input panel that hosts a top operation strip
 * (operationContainer) and an extra area below it (extraPanelLayout). The operation strip shows
 * either the InputPanel or the MenuPanel, and the extra area shows either the plugin grid or a
 * smiley panel. Each InputPanel operation is first offered to
 * operationController.interceptOperation, whose returned bit flags decide whether local panel
 * handling runs, whether dispatchOperation runs, or both. pluginController's menu config decides
 * whether the menu replaces the input panel and whether the input panel shows its switch button.
 * inputPanel must exist before setControllers runs, and onDetachedFromWindow releases every
 * controller in the current bundle.
 */
package com.sankuai.xm.chatkit.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.ChatKit;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.panel.controller.DefaultEditController;
import com.sankuai.xm.chatkit.panel.controller.DefaultInputController;
import com.sankuai.xm.chatkit.panel.controller.DefaultOperationController;
import com.sankuai.xm.chatkit.panel.controller.DefaultPluginController;
import com.sankuai.xm.chatkit.panel.controller.DefaultPluginListController;
import com.sankuai.xm.chatkit.panel.controller.DefaultRecordController;
import com.sankuai.xm.chatkit.widget.MenuLayout;
import com.sankuai.xm.chatkit.widget.SoftMonitorPanelLayout;
import com.sankuai.xm.chatkit.util.ChatLogger;
import com.sankuai.xm.chatkit.util.DensityUtil;
import com.sankuai.xm.chatkit.util.ViewUtils;

/**
 * 消息输入面板
 */
public class SendPanel extends LinearLayout {

    /**
     * Every PatchProxy.isSupport check in this class reads this field; when the check passes, the
     * call goes to PatchProxy.accessDispatch and most methods return without running their own
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Built lazily when OPEN_PLUGINS or OPEN_SMILEYS is handled and set back to null by
     * closeExtra, so the next open builds a fresh panel.
     */
    PluginsPanel pluginsPanel;
    ExtraPanel extraPanel;
    /**
     * Current controller bundle; setControllers replaces it, and the listeners below always read
     * it through this field, never through a captured copy.
     */
    Controllers controllers;

    private String tag;
    /**
     * After either show method runs, this holds exactly one child, which is inputPanel or
     * menuPanel.
     */
    private FrameLayout operationContainer;
    private InputPanel inputPanel;
    private MenuPanel menuPanel;
    /**
     * Holds whichever extra panel is open; hasExtraPanel treats any child here as an open panel.
     */
    SoftMonitorPanelLayout extraPanelLayout;
    /**
     * Bound to the main looper; in this class it is only used to drop pending callbacks when the
     * view detaches.
     */
    private Handler handler;

    /**
     * The redirect check runs after the chained constructors have finished, so a redirect here
     * does not skip initView.
     */
    public SendPanel(Context context) {
        this(context, null);

        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "1e2f7d8e499d6a3da96696ff816424d0", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "1e2f7d8e499d6a3da96696ff816424d0", new Class[]{Context.class}, void.class);
        }
    }

    public SendPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "0931afe9973188394231ec22f76461e9", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "0931afe9973188394231ec22f76461e9", new Class[]{Context.class, AttributeSet.class}, void.class);
        }

    }

    /**
     * Full initialisation path; a redirect returns before tag, handler and initView are set, so
     * the child views are never created.
     */
    public SendPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "cd1a1b37a5655292c83aea071d8cf10c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "cd1a1b37a5655292c83aea071d8cf10c", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }

        tag = SendPanel.class.getSimpleName();
        handler = new Handler(Looper.getMainLooper());
        initView();
    }

    /**
     * Order matters here: showInputPanel must create inputPanel before setControllers, because
     * setControllers calls inputPanel.setRecordController and inputPanel.setEditController.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "105124ab16e40e02b2509e7daa5d7c7a", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "105124ab16e40e02b2509e7daa5d7c7a", new Class[0], void.class);
            return;
        }

        setOrientation(LinearLayout.VERTICAL);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.xmui_send_panel, this, true);
        operationContainer = (FrameLayout) findViewById(R.id.operation_panel);
        extraPanelLayout = (SoftMonitorPanelLayout) findViewById(R.id.extra_panel);

        // Construction shows the input panel without animation and without forcing text mode.
        showInputPanel(false);
        setControllers(new Controllers(getContext(), new ControllerOverrides(getContext())));
    }

    /**
     * Creates the InputPanel and its listener once, then moves it into operationContainer unless
     * it is already the sole child. With needAnim, it also plays the push-up animations and
     * switches the panel to text mode.
     */
    private void showInputPanel(final boolean needAnim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needAnim ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f7f8b258237342b4cb6aab2e6e9c2d4d", 4611686018427387904L, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needAnim ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f7f8b258237342b4cb6aab2e6e9c2d4d", new Class[]{boolean.class}, void.class);
            return;
        }

        if (inputPanel == null) {
            inputPanel = new InputPanel(getContext());
            // This listener is the single routing point for InputPanel state changes and user
            // operations.
            inputPanel.setInputPanelListener(new InputPanel.InputPanelListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onStateChanged(InputPanel.State newState) {
                    if (PatchProxy.isSupport(new Object[]{newState}, this, patchRedirect, false, "9847a6061f0d7eb776e525de79249688", 4611686018427387904L, new Class[]{InputPanel.State.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{newState}, this, patchRedirect, false, "9847a6061f0d7eb776e525de79249688", new Class[]{InputPanel.State.class}, void.class);
                        return;
                    }

                    // State changes go only to operationController, and only when it is non-null.
                    if (controllers.operationController != null) {
                        controllers.operationController.updateState(newState);
                    }
                }

                @Override
                public void onOperation(InputPanel.Operation operation) {
                    if (PatchProxy.isSupport(new Object[]{operation}, this, patchRedirect, false, "71ae6053633c8f2a70476d545287d99b", 4611686018427387904L, new Class[]{InputPanel.Operation.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{operation}, this, patchRedirect, false, "71ae6053633c8f2a70476d545287d99b", new Class[]{InputPanel.Operation.class}, void.class);
                        return;
                    }

                    // Bit 1 set in flag skips the local switch below, and bit 2 set skips
                    // dispatchOperation. For example, flag 0 runs both, flag 1 runs only dispatch,
                    // flag 2 runs only local handling, and flag 3 runs neither. With no
                    // operationController, flag stays 0, but dispatch still needs a non-null
                    // controller.
                    int flag = 0;
                    if (controllers.operationController != null) {
                        flag = controllers.operationController.interceptOperation(operation);
                    }

                    // 执行本地输入面板操作
                    if ((flag & 1) == 0) {
                        switch (operation) {
                            case OPEN_PLUGINS:
                                // A redirect here breaks out of the case, so the plugin panel is
                                // not opened locally.
                                if (PatchProxy.isSupport(new Object[0], SendPanel.this, SendPanel.patchRedirect, false, "d11a5c5b567b0f51c4500659fd955a70", 4611686018427387904L, new Class[0], void.class)) {
                                    PatchProxy.accessDispatch(new Object[0], SendPanel.this, SendPanel.patchRedirect, false, "d11a5c5b567b0f51c4500659fd955a70", new Class[0], void.class);
                                    break;
                                }
                                // Clearing the extra area first keeps a single extra panel
                                // visible, so switching from smileys to plugins replaces it.
                                ViewUtils.removeAllViews(extraPanelLayout);
                                // The grid reads getPlugins only when it is built; because
                                // closeExtra nulls pluginsPanel, each reopen after a close picks
                                // up the current plugin list.
                                if (pluginsPanel == null) {
                                    pluginsPanel = new PluginsPanel(getContext());
                                    pluginsPanel.setOnPluginClickListener(controllers.pluginListController);
                                    pluginsPanel.setOnPluginLongClickListener(controllers.pluginListController);
                                    pluginsPanel.setPlugins(controllers.pluginListController.getPlugins());
                                }
                                extraPanelLayout.addView(pluginsPanel);
                                // Every time a panel is placed in the layout, its softInputShown
                                // flag is reset to false.
                                extraPanelLayout.softInputShown = false;
                                break;
                            case OPEN_SMILEYS:
                                if (PatchProxy.isSupport(new Object[0], SendPanel.this, SendPanel.patchRedirect, false, "ae1bd29bea91e6c74b9d9630de5265df", 4611686018427387904L, new Class[0], void.class)) {
                                    PatchProxy.accessDispatch(new Object[0], SendPanel.this, SendPanel.patchRedirect, false, "ae1bd29bea91e6c74b9d9630de5265df", new Class[0], void.class);
                                    break;
                                }
                                ViewUtils.removeAllViews(extraPanelLayout);
                                if (extraPanel == null) {
                                    // With no SMILEY tab host detail registered, the built-in
                                    // SmileyPanel is used. It either binds straight to the edit
                                    // text or reports small smiley picks to inputController, and
                                    // it takes its styles, parser and configs from
                                    // inputController.
                                    if (ChatKit.getInstance().getTabHostConfig().getTabHostDetail(TabHostDetail.TabType.SMILEY) == null) {
                                        extraPanel = new SmileyPanel(getContext());
                                        if (controllers.inputController.isBindEditText()) {
                                            ((SmileyPanel) extraPanel).setBindEditText(controllers.editController.editView.editText);
                                        } else {
                                            ((SmileyPanel) extraPanel).setOnSmallSmileySelectListener(controllers.inputController);
                                        }
                                        ((SmileyPanel) extraPanel).setSmallSmileyStyles(controllers.inputController.getSmallSmileyStyles());
                                        ((SmileyPanel) extraPanel).setSmallSmileyParser(controllers.inputController.getSmallSmileyParser());
                                        ((SmileyPanel) extraPanel).setOnBigSmileyClickListener(controllers.inputController);
                                        ((SmileyPanel) extraPanel).setOnBigSmileyLongClickListener(controllers.inputController);
                                        ((SmileyPanel) extraPanel).setBigSmileyStyles(null);
                                        ((SmileyPanel) extraPanel).setSmileyConfigs(controllers.inputController.getSmileyConfigs());
                                    } else {
                                        // A custom smiley tab whose click listener returns true
                                        // handles the click itself, so no panel is created and
                                        // extraPanel stays null; otherwise createPanel builds the
                                        // panel.
                                        if (!ChatKit.getInstance().getTabHostConfig().getTabHostDetail(TabHostDetail.TabType.SMILEY).clickListener.onClick()) {
                                            TabHostDetail smileyTabHostDetail = ChatKit.getInstance().getTabHostConfig().getTabHostDetail(TabHostDetail.TabType.SMILEY);
                                            extraPanel = smileyTabHostDetail.createPanel(getContext());
                                        }
                                        // Covers both a handled click and createPanel returning
                                        // null; only an existing panel is bound to the edit text.
                                        if (extraPanel != null) {
                                            if (controllers.inputController.isBindEditText()) {
                                                extraPanel.setBindEditText(controllers.editController.editView.editText);
                                            }
                                        }
                                    }
                                }
                                // When no panel was produced, the extra area is left empty,
                                // because it was already cleared above.
                                if (extraPanel != null) {
                                    extraPanelLayout.addView(extraPanel);
                                    extraPanelLayout.softInputShown = false;
                                }
                                break;
                            case FOCUS_EDIT:
                            case SWITCH_TEXT:
                                // Focusing the editor or switching to text closes the extra panel
                                // only while the soft keyboard is not reported as showing.
                                if (!DensityUtil.isSoftInputShowing(getContext())) {
                                    closeExtra(false);
                                }
                                break;
                            // FORBIDDEN hides the keyboard and then falls through to the same
                            // close as SWITCH_VOICE; getActivity can return null when the context
                            // is not an Activity.
                            case FORBIDDEN:
                                DensityUtil.hideSoftInput(getActivity());
                            case SWITCH_VOICE:      //fall through
                                closeExtra(false);
                                break;
                            // Passing false leaves the InputPanel state untouched; only the public
                            // closeExtra() resets it to IDEL.
                            case CLOSE_PLUGINS:
                            case CLOSE_SMILEYS:
                                closeExtra(false);
                                break;
                            // Hides the keyboard and any extra panel, then animates the menu strip
                            // in place of the input panel.
                            case CHANGE_PANEL:
                                DensityUtil.hideSoftInput(getActivity());
                                closeExtra(false);
                                showMenuPanel(true);
                                break;
                            default:
                                break;
                        }
                    }

                    // 执行客户自定义的输入面板操作
                    if ((flag & 2) == 0 && controllers.operationController != null) {
                        controllers.operationController.dispatchOperation(operation);
                    }

                }
            });
        }

        // The swap happens only when the container is not exactly [inputPanel]. For example, a
        // container holding menuPanel has one child, but not inputPanel, so the swap runs; if it
        // already holds inputPanel, nothing is re-added or re-animated.
        if (operationContainer.getChildCount() != 1 || operationContainer.getChildAt(0) != inputPanel) {
            if (needAnim) {
                Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.xmui_push_up_in);
                inputPanel.startAnimation(showAnimation);
                // The outgoing child is captured before removeAllViews so its push-out animation
                // starts on the view that is about to leave.
                View lastChild = operationContainer.getChildCount() == 1 ? operationContainer.getChildAt(0) : null;
                if (lastChild != null) {
                    lastChild.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.xmui_push_up_out));
                }
            }
            ViewUtils.removeAllViews(operationContainer);
            operationContainer.addView(inputPanel);
        }
        // Text mode is forced only on animated shows, such as returning from the menu through the
        // switch button, and not at construction.
        if (needAnim) {
            inputPanel.switchToText();
        }
    }

    /**
     * Creates MenuPanel and its listener once, but refreshes switch visibility and menu config on
     * every call, so a plugin change updates a menu that is already on screen.
     */
    private void showMenuPanel(boolean needAnim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needAnim ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ea9eb691f9ac06435a3716f676917f0f", 4611686018427387904L, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needAnim ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ea9eb691f9ac06435a3716f676917f0f", new Class[]{boolean.class}, void.class);
            return;
        }

        if (menuPanel == null) {
            menuPanel = new MenuPanel(getContext());
            menuPanel.setMenuPanelListener(new MenuPanel.MenuPanelListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onMenuClick(MenuLayout.MenuConfig menuConfig, MenuLayout.MenuConfig.MenuItem menuItemConfig) {
                    if (PatchProxy.isSupport(new Object[]{menuConfig, menuItemConfig}, this, patchRedirect, false, "b65e96e274be864eda3dd75743d2dbd1", 4611686018427387904L, new Class[]{MenuLayout.MenuConfig.class, MenuLayout.MenuConfig.MenuItem.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{menuConfig, menuItemConfig}, this, patchRedirect, false, "b65e96e274be864eda3dd75743d2dbd1", new Class[]{MenuLayout.MenuConfig.class, MenuLayout.MenuConfig.MenuItem.class}, void.class);
                        return;
                    }

                    // Menu clicks go straight to pluginController; the switch button returns to
                    // the input panel with animation.
                    controllers.pluginController.onMenuClick(menuConfig, menuItemConfig);
                }

                @Override
                public boolean onSubMenuClick(MenuLayout.MenuConfig menuConfig, MenuLayout.MenuConfig.MenuItem menuItemConfig, MenuLayout.MenuConfig.MenuItem secondMenuItemConfig) {
                    if (PatchProxy.isSupport(new Object[]{menuConfig, menuItemConfig, secondMenuItemConfig}, this, patchRedirect, false, "53ef9681e51c8be2f1036336f5f89b25", 4611686018427387904L, new Class[]{MenuLayout.MenuConfig.class, MenuLayout.MenuConfig.MenuItem.class, MenuLayout.MenuConfig.MenuItem.class}, boolean.class)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuConfig, menuItemConfig, secondMenuItemConfig}, this, patchRedirect, false, "53ef9681e51c8be2f1036336f5f89b25", new Class[]{MenuLayout.MenuConfig.class, MenuLayout.MenuConfig.MenuItem.class, MenuLayout.MenuConfig.MenuItem.class}, boolean.class)).booleanValue();
                    }

                    return controllers.pluginController.onSubMenuClick(menuConfig, menuItemConfig, secondMenuItemConfig);
                }

                @Override
                public void onSwitchClick() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8de05df0492e6542013325a9615ea9ca", 4611686018427387904L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8de05df0492e6542013325a9615ea9ca", new Class[0], void.class);
                        return;
                    }

                    showInputPanel(true);
                }
            });
        }
        menuPanel.setSwitchVisible(controllers.pluginController.isSwitchVisible());
        menuPanel.setMenuConfig(controllers.pluginController.getMenuConfig());
        if (operationContainer.getChildCount() != 1 || operationContainer.getChildAt(0) != menuPanel) {
            if (needAnim) {
                Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.xmui_push_up_in);
                menuPanel.startAnimation(showAnimation);
                View lastChild = operationContainer.getChildCount() == 1 ? operationContainer.getChildAt(0) : null;
                if (lastChild != null) {
                    lastChild.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.xmui_push_up_out));
                }
            }
            ViewUtils.removeAllViews(operationContainer);
            // Width matches the parent and height is fixed at 50dp, converted to pixels for the
            // current density.
            operationContainer.addView(menuPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 50.f)));
        }
    }

    /**
     * True only for a non-null menu config that has items; this decides whether InputPanel shows
     * its switch button.
     */
    private boolean hasMenuContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "576880d60be8b537c37b95afbfd43484", 4611686018427387904L, new Class[0], boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "576880d60be8b537c37b95afbfd43484", new Class[0], boolean.class)).booleanValue();
        }

        return controllers.pluginController.getMenuConfig() != null && controllers.pluginController.getMenuConfig().hasItems();
    }

    /**
     * Also requires the menu to be enabled, so content can exist and keep the switch visible while
     * the menu does not replace the input panel.
     */
    private boolean hasVisibleMenu() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f82f6f2a800ff420e150d7c6a3cd54dd", 4611686018427387904L, new Class[0], boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f82f6f2a800ff420e150d7c6a3cd54dd", new Class[0], boolean.class)).booleanValue();
        }

        return hasMenuContent() && controllers.pluginController.isMenuEnabled();
    }

    /**
     * Returns null whenever the view's context is not itself an Activity.
     */
    private Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9eee84cae253779f96ba3de850fd8344", 4611686018427387904L, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9eee84cae253779f96ba3de850fd8344", new Class[0], Activity.class);
        }

        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    /**
     * 关闭扩展面板，也就是+号面板
     */
    public final void closeExtra(boolean needChangeStateIdel) {
        // Removes whatever extra panel is shown and drops both cached panels. With
        // needChangeStateIdel true, it also returns InputPanel to IDEL unless it is in VOICE, so
        // voice mode survives a close.
        if (PatchProxy.isSupport(new Object[]{new Byte(needChangeStateIdel ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b3d3be3a32637e55bc2e2500a13801a5", 4611686018427387904L, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needChangeStateIdel ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b3d3be3a32637e55bc2e2500a13801a5", new Class[]{boolean.class}, void.class);
            return;
        }

        log("closeExtra:" + needChangeStateIdel);
        ViewUtils.removeAllViews(extraPanelLayout);
        // Nulling the references makes the next OPEN_PLUGINS or OPEN_SMILEYS rebuild its panel
        // from the current controllers.
        pluginsPanel = null;
        extraPanel = null;

        // inputPanel is dereferenced without a null check; it is set during construction by
        // showInputPanel.
        if (needChangeStateIdel && inputPanel.getState() != InputPanel.State.VOICE) {
            inputPanel.setState(InputPanel.State.IDEL);
        }
    }

    /**
     * 设置面板禁用态
     */
    public final void setForbidden(boolean forbidden, String reason) {
        // Disables this layout and passes the forbidden flag and reason on to InputPanel when it
        // exists.
        if (PatchProxy.isSupport(new Object[]{new Byte(forbidden ? (byte) 1 : (byte) 0), reason}, this, patchRedirect, false, "876b21be81b2448524819b4a6987e6d8", 4611686018427387904L, new Class[]{boolean.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(forbidden ? (byte) 1 : (byte) 0), reason}, this, patchRedirect, false, "876b21be81b2448524819b4a6987e6d8", new Class[]{boolean.class, String.class}, void.class);
            return;
        }

        setEnabled(!forbidden);

        if (inputPanel != null) {
            inputPanel.setForbidden(forbidden, reason);
        }
    }

    /**
     * 获取是否有扩展面板
     */
    public final boolean hasExtraPanel() {
        // Any child at all in the extra area counts, including a panel created by a custom smiley
        // tab.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c25663efbc77a2110294e6b0b0f96535", 4611686018427387904L, new Class[0], boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c25663efbc77a2110294e6b0b0f96535", new Class[0], boolean.class)).booleanValue();
        }

        return extraPanelLayout.getChildCount() > 0;
    }

    /**
     * 关闭扩展面板，也就是+号面板
     */
    public final void closeExtra() {
        // Public close that also resets InputPanel to IDEL, unlike the internal closes made from
        // operation handling.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b669381d52cd2a5c90dbbb7ada077208", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b669381d52cd2a5c90dbbb7ada077208", new Class[0], void.class);
            return;
        }

        closeExtra(true);
    }

    private void log(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "ca93f3e8e28fdb3be99fcab3179a6190", 4611686018427387904L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "ca93f3e8e28fdb3be99fcab3179a6190", new Class[]{String.class}, void.class);
            return;
        }

        // Prefixes each message with the class's simple name, which is stored in tag.
        ChatLogger.log(tag + " " + message);
    }

    public Controllers getControllers() {
        return controllers;
    }

    /**
     * Order: the operation controller learns its container first, then InputPanel receives the
     * record and edit controllers, then a plugin listener is installed, and finally the menu state
     * is evaluated once right away. Panels that are already built keep the listeners they were
     * given until closeExtra discards them.
     */
    public void setControllers(final Controllers view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "42fa07ec05b3d224012314860f5ea46a", 4611686018427387904L, new Class[]{Controllers.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "42fa07ec05b3d224012314860f5ea46a", new Class[]{Controllers.class}, void.class);
            return;
        }

        controllers = view;
        controllers.operationController.setContainer(this);
        inputPanel.setRecordController(controllers.recordController);
        inputPanel.setEditController(controllers.editController);
        // The listener re-runs the same menu evaluation whenever pluginController reports a
        // change.
        controllers.pluginController.setListener(new PluginController.Listener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(PluginController view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "79dc3f71fec4841bb978c712fbc3314e", 4611686018427387904L, new Class[]{PluginController.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "79dc3f71fec4841bb978c712fbc3314e", new Class[]{PluginController.class}, void.class);
                    return;
                }

                // This only switches toward the menu; when the menu stops being visible, the
                // current strip child is left as it is.
                if (hasVisibleMenu()) {
                    showMenuPanel(false);
                }
                inputPanel.setSwitchVisible(hasMenuContent());
            }
        });

        if (hasVisibleMenu()) {
            showMenuPanel(false);
        }
        inputPanel.setSwitchVisible(hasMenuContent());
    }

    public FrameLayout getOperationContainer() {
        return operationContainer;
    }

    public InputPanel getInputPanel() {
        return inputPanel;
    }

    public SoftMonitorPanelLayout getExtraPanelLayout() {
        return extraPanelLayout;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "27b86ccbbe57ff165212331dfa6e1e23", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "27b86ccbbe57ff165212331dfa6e1e23", new Class[0], void.class);
            return;
        }

        // Pending main-thread callbacks are dropped before the controllers are released, and the
        // framework's detach runs last.
        handler.removeCallbacksAndMessages(null);
        Controllers.release(controllers);
        super.onDetachedFromWindow();
    }

    /**
     * Groups the six controllers that drive SendPanel. The constructor is private, so only
     * SendPanel builds one, while outside code reaches it through getControllers and
     * setControllers.
     */
    public static class Controllers {

        public static ChangeQuickRedirect patchRedirect;

        public OperationController operationController;
        public RecordController recordController;
        public EditController editController;
        public InputController inputController;
        public PluginListController pluginListController;
        public PluginController pluginController;

        private Context context;

        /**
         * Each slot takes the override when it is non-null and otherwise a default built on the
         * given context, so every field is non-null after construction.
         */
        private Controllers(Context context, ControllerOverrides overrides) {
            if (PatchProxy.isSupport(new Object[]{context, overrides}, this, patchRedirect, false, "e5a7bf0862e6dad0e66ee9af087fcecf", 4611686018427387904L, new Class[]{Context.class, ControllerOverrides.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context, overrides}, this, patchRedirect, false, "e5a7bf0862e6dad0e66ee9af087fcecf", new Class[]{Context.class, ControllerOverrides.class}, void.class);
                return;
            }

            this.context = context;
            operationController = overrides.operation != null ? overrides.operation : new DefaultOperationController(this.context);
            recordController = overrides.record != null ? overrides.record : new DefaultRecordController(this.context, null);
            editController = overrides.edit != null ? overrides.edit : new DefaultEditController(this.context);
            inputController = overrides.input != null ? overrides.input : new DefaultInputController(this.context);
            pluginListController = overrides.pluginList != null ? overrides.pluginList : new DefaultPluginListController(this.context, null);
            pluginController = overrides.plugin != null ? overrides.plugin : new DefaultPluginController(this.context);
        }

        /**
         * Calls release on all six controllers in declaration order; group and each of its public
         * fields must be non-null, or a NullPointerException stops the remaining releases.
         */
        public static void release(Controllers group) {
            if (PatchProxy.isSupport(new Object[0], group, patchRedirect, false, "6f12e2385279afd48a0c74cfaf8a437f", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], group, patchRedirect, false, "6f12e2385279afd48a0c74cfaf8a437f", new Class[0], void.class);
                return;
            }

            group.operationController.release();
            group.recordController.release();
            group.editController.release();
            group.inputController.release();
            group.pluginListController.release();
            group.pluginController.release();

        }
    }

    /**
     * Optional replacements for the default controllers; any field left null makes Controllers
     * fall back to its default. initView passes a fresh instance with every slot null, so the
     * initial bundle is all defaults.
     */
    public static class ControllerOverrides {

        public static ChangeQuickRedirect patchRedirect;

        public Context context;
        public OperationController operation;
        public RecordController record;
        public EditController edit;
        public InputController input;
        public PluginListController pluginList;
        public PluginController plugin;

        public ControllerOverrides(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "5657e51e0db2304e89e064ec1c3923f0", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "5657e51e0db2304e89e064ec1c3923f0", new Class[]{Context.class}, void.class);
                return;
            }

            // Stored for callers only; the Controllers constructor builds its defaults from its
            // own context argument, not from this field.
            this.context = context;
        }
    }
}
