/*
 * Keeps the current navigation route mode for other agents sharing its whiteboard and tells them
 * when it changes. The constructor seeds mEngineType from the view options' initial route mode. It
 * also registers an "engine_type_fetch" handler that answers with the cached value. onCreate then
 * reads the mode from Navigator and publishes an "engine_type_change" event marked as initial.
 * Between onViewBind and onViewUnBind, a navigation listener on Navigator triggers the same
 * refresh with isInit false.
 */
package com.meituan.sankuai.navisdk_ui.guide.enginetype;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultNavigationListener;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;

import org.jetbrains.annotations.NotNull;

public class EngineTypeAgent extends BaseNaviAgent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last known route mode; returned to fetch queries and used as the old value of the next
     * change event.
     */
    @NotNull
    private NaviRouteMode mEngineType;
    /**
     * Created in the constructor but attached to Navigator only in onViewBind and detached in
     * onViewUnBind, so changes are seen only while the view is bound.
     */
    private DefaultNavigationListener mNavigationListener;

    public EngineTypeAgent(AgentManager agentManager) {
        super(agentManager);
        Object[] args = {agentManager};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c93fa57352bddcc1d1b8c250ee2e4357", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c93fa57352bddcc1d1b8c250ee2e4357");
            return;
        }
        mNavigationListener = new DefaultNavigationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEngineTypeChange(NaviRouteMode old, NaviRouteMode newType) {
                Object[] args = {old, newType};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c68cf35395e3e21ca756997d725092eb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c68cf35395e3e21ca756997d725092eb");
                    return;
                }
                super.onEngineTypeChange(old, newType);
                // Refreshes only when the old mode Navigator reports differs from the cached one;
                // updateEngineType then reads the current mode from Navigator itself rather than
                // using newType.
                if (old != mEngineType) {
                    updateEngineType(false);
                }
            }
        };
        // Holds until onCreate replaces it with Navigator's current mode, so fetches answered in
        // between see the configured initial mode.
        mEngineType = getNaviViewOptions().getInitRouteMode();

        //注册查询
        getWhiteboard().registerMessageHandler("engine_type_fetch", new Whiteboard.MessageHandler() {
            // Queried through EngineTypeHelper; the message argument is ignored and the cached
            // mode is returned.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object message) {
                Object[] args = {message};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "23d79b0867b9398642716e27742706ed", 4611686018427387904L)) {
                    return (Object) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "23d79b0867b9398642716e27742706ed");
                }
                return mEngineType;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "925783b00b0394951bd58af7d623417a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "925783b00b0394951bd58af7d623417a");
            return;
        }
        super.onCreate(savedInstanceState);
        // isInit true lets listeners tell the startup value from a real switch; the old value here
        // is the initial route mode from the view options.
        updateEngineType(true);
    }

    @Override
    public void onViewBind() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4c87174a20e98ff20c90efe23e2a79ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4c87174a20e98ff20c90efe23e2a79ed");
            return;
        }
        super.onViewBind();
        Navigator.getInstance().addNavigationListener(mNavigationListener);
    }

    @Override
    public void onViewUnBind() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9b3c712d9924ec0950aac125df72835d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9b3c712d9924ec0950aac125df72835d");
            return;
        }
        super.onViewUnBind();
        // Mirrors the add in onViewBind so the Navigator singleton stops calling into an unbound
        // agent.
        Navigator.getInstance().removeNavigationListener(mNavigationListener);
    }

    /**
     * 更新引擎类型
     */
    private void updateEngineType(boolean isInit) {
        Object[] args = {new Byte(isInit ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5bd8f2758eaacdbaba10f95268f4d958", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5bd8f2758eaacdbaba10f95268f4d958");
            return;
        }
        // The old value is captured before mEngineType is overwritten so the event carries both;
        // the event is sent even when the mode did not change.
        NaviRouteMode old = mEngineType;
        mEngineType = Navigator.getInstance().getNaviRouteMode();
        getWhiteboard().queryMessage("engine_type_change", new EngineTypeChangeEvent(isInit, mEngineType, old));
    }
}
