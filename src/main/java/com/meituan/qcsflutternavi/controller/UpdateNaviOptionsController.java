/*
 * Handles a Flutter call that updates navigation view options. handle parses the options argument
 * into a NaviOptions and reports it. It then hands the new options, the stored infoNaviOption and
 * the map-loaded state to NaviConvertUtils.applyNaviViewOptions for the view, and passes the
 * stored options on to the OnMapLoadedProxy. infoNaviOption is only supplied through
 * setInfoNaviOption, so that should be called before handle; otherwise the null is reported and
 * passed on. release drops both references.
 */
package com.meituan.qcsflutternavi.controller;

import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcsflutternavi.FlutterNaviLogger;
import com.meituan.qcsflutternavi.NaviConvertUtils;
import com.meituan.qcsflutternavi.bin.OnMapLoadedProxy;
import com.meituan.qcsflutternavi.info.NaviOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class UpdateNaviOptionsController extends BaseNaviController {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Supplies the map-loaded flag and receives the stored options; when it is null, the flag
     * defaults to true and the hand-off is only reported.
     */
    private OnMapLoadedProxy onMapLoadedProxy;

    /**
     * Options set from outside through setInfoNaviOption; handle reads it but never replaces it
     * with the parsed options.
     */
    private NaviOptions infoNaviOption;

    public UpdateNaviOptionsController(
            NaviView naviView,
            OnMapLoadedProxy onMapLoadedProxy) {
        super(naviView);
        // A redirect reported by PatchProxy.isSupport runs the constructor's work through
        // PatchProxy.accessDispatch and returns before the proxy is stored.
        if (PatchProxy.isSupport(new Object[]{naviView, onMapLoadedProxy}, this, patchRedirect,
                false, "6e3b448ec4abb074d9409b0174e5846c", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{naviView, onMapLoadedProxy}, this, patchRedirect,
                            false, "6e3b448ec4abb074d9409b0174e5846c");
            return;
        }
        this.onMapLoadedProxy = onMapLoadedProxy;
    }

    @Override
    public void handle(MethodCall methodCall) {
        if (PatchProxy.isSupport(new Object[]{methodCall}, this, patchRedirect, false,
                "d7a3f4e2d2303333120a90acea299c5b", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[]{methodCall}, this, patchRedirect, false,
                            "d7a3f4e2d2303333120a90acea299c5b");
            return;
        }
        super.handle(methodCall);
        FlutterLogger.debug("UpdateNaviOptionsController call");

        NaviOptions tInfoNaviOption = NaviConvertUtils
                .parseNaviViewOptions(methodCall.argument("options"));
        FlutterNaviLogger.reportNaviParams(tInfoNaviOption, true);
        // Only reported; handle still goes on and passes the null to applyNaviViewOptions and to
        // the proxy.
        if (this.infoNaviOption == null) {
            Statistic.param("InfoNaviOption", "[UpdateNaviOptionsController] mInfoNaviOption is null")
                    .monitor(getClass(), "call", "InfoNaviOption");
        }
        FlutterLogger.debug("UpdateNaviOptionsController call tInfoNaviOption: "
                + (tInfoNaviOption == null ? "null" : tInfoNaviOption.toString()));
        NaviConvertUtils.applyNaviViewOptions(
                this.target,
                tInfoNaviOption,
                this.infoNaviOption,
                this.onMapLoadedProxy == null ? true : this.onMapLoadedProxy.isMapLoaded());

        // The proxy receives the stored options, not the freshly parsed tInfoNaviOption.
        if (this.onMapLoadedProxy != null) {
            this.onMapLoadedProxy.setNaviOption(this.infoNaviOption);
        } else {
            Statistic.param("OnMapLoadedProxy", "[UpdateNaviOptionsController] mOnMapLoadedProxy is null")
                    .monitor(getClass(), "call", "OnMapLoadedProxy");
        }
    }

    @Override
    public void release() {
        if (PatchProxy
                .isSupport(new Object[0], this, patchRedirect, false,
                        "70861cf600fd41772d600aeb81486647", 4611686018427387904L)) {
            PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false,
                            "70861cf600fd41772d600aeb81486647");
            return;
        }
        super.release();
        // After release, a later handle sees null options until setInfoNaviOption is called again,
        // and a null proxy, which only the constructor sets.
        this.infoNaviOption = null;
        this.onMapLoadedProxy = null;
    }


    public void setInfoNaviOption(NaviOptions infoNaviOption) {
        this.infoNaviOption = infoNaviOption;
    }

}
