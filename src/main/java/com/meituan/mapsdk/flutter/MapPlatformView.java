/*
 * Hosts a native map view inside Flutter as a platform view and keeps the view's Android lifecycle
 * callbacks in step with show, hide and dispose signals. Construction reads the "options" entry of
 * the creation parameters to build either a TextureMapView or a MapView and drives it to the
 * visible state. It then creates a SessionMethodChannel and a MapMethodChannel, each given a
 * reference to this object. Show, hide and destroy notifications feed changeMapState, a small
 * state machine over created, visible, hidden and destroyed that picks which view lifecycle calls
 * to make. The map is released only through dispose when the session channel's reloadMapWhenResume
 * flag is set.
 */
package com.meituan.mapsdk.flutter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.mapsdk.flutter.base.MapStateCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.TextureMapView;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class MapPlatformView implements MapStateCallback, PlatformView {
    /**
     * changeMapState and its callers use the literals 0 to 3 rather than these names, so each
     * constant must keep its value.
     */
    protected static final int STATE_CREATED = 0;
    protected static final int STATE_DESTROYED = 3;
    protected static final int STATE_HIDDEN = 2;
    protected static final int STATE_VISIBLE = 1;
    /**
     * Consulted by PatchProxy at the start of nearly every method; a dispatched call skips the
     * body, which for the constructor means no map view or channels are created.
     */
    public static ChangeQuickRedirect changeRedirect;
    protected Context context;
    protected Map<String, Object> creationParams;
    /**
     * Set only in dispose, after releaseMap has run; once true, changeMapState ignores every
     * request and dispose does nothing more.
     */
    protected boolean disposed;
    protected boolean isDestroyFully;
    protected MapMethodChannel lifecycleDelegate;
    protected BinaryMessenger messenger;
    protected View mapView;
    /**
     * Current lifecycle state, one of the four constants above; starts at STATE_CREATED so the
     * first changeMapState call runs onCreate, onStart and onResume.
     */
    protected int mapViewState;
    private String mapKey;
    private SessionMethodChannel methodHandler;
    protected int viewId;

    @Override // io.flutter.plugin.platform.PlatformView
    public void onInputConnectionLocked() {
    }

    @Override // io.flutter.plugin.platform.PlatformView
    public void onInputConnectionUnlocked() {
    }

    public MapPlatformView(Context context, BinaryMessenger binaryMessenger, String str, int i, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{context, binaryMessenger, str, new Integer(i), map}, this, changeRedirect, false, "b5a5e73206198e884764d3afec02fa8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, binaryMessenger, str, Integer.valueOf(i), map}, this, changeRedirect, false, "b5a5e73206198e884764d3afec02fa8e");
            return;
        }
        // Both must be set before initialize runs, because markVisible reads mapViewState to pick
        // the creation branch.
        this.mapViewState = 0;
        this.isDestroyFully = true;
        FlutterLogger.debug("[MTFMap] PlatformView init");
        this.messenger = binaryMessenger;
        this.context = context;
        this.creationParams = map;
        this.mapKey = str;
        this.viewId = i;
        initialize();
    }

    public void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "ce5c83e83438fd1a63ea4ec829192ebd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "ce5c83e83438fd1a63ea4ec829192ebd");
            return;
        }
        FlutterLogger.debug("[MTFMap] init");
        // The order is required: the view must exist before markVisible drives its lifecycle and
        // before initLifecycleDelegate asks it for its map, and the channels are set up only after
        // the view is already resumed.
        createMapView();
        markVisible();
        initChannelHandler();
        initLifecycleDelegate();
    }

    public void createMapView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "0a365311bb0e81370b1ef24f0c5c020d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "0a365311bb0e81370b1ef24f0c5c020d");
            return;
        }
        // The creation parameters must carry an "options" entry; without it, or when
        // parseLocationProvider returns -1, construction fails with a RuntimeException.
        Object obj = this.creationParams.get("options");
        if (obj == null) {
            throw new RuntimeException("options is null ");
        }
        // The privacy flag is applied before any map view is constructed below.
        MapsInitializer.setAgreePrivacy(ArgumentConverter.isPrivacyAgreed(obj));
        int parseLocationProvider = ArgumentConverter.parseLocationProvider(obj);
        if (parseLocationProvider != -1) {
            FlutterLogger.debug("[MTFMap] MapType: " + parseLocationProvider);
            boolean isTextureMapViewEnabled = ArgumentConverter.isTextureMapViewEnabled(obj);
            String parseMeituanKey = ArgumentConverter.parseMeituanKey(obj);
            MapViewOptions parseMapViewOptions = ArgumentConverter.parseMapViewOptions(obj);
            // A flag in the options picks TextureMapView or MapView; either one is then used
            // through the AbstractMapView cast, as are all later lifecycle calls.
            if (isTextureMapViewEnabled) {
                this.mapView = new TextureMapView(this.context, parseLocationProvider, Platform.FLUTTER, parseMeituanKey);
            } else {
                this.mapView = new MapView(this.context, parseLocationProvider, Platform.FLUTTER, parseMeituanKey);
            }
            ((AbstractMapView) this.mapView).setMapViewOptions(parseMapViewOptions);
            // The key itself is never logged, only "***" when present or null when absent.
            FlutterLogger.debug("[MTFMap] tIsTextureMapView: " + isTextureMapViewEnabled + ", tMeituanKey: " + (parseMeituanKey != null ? "***" : null));
            return;
        }
        throw new RuntimeException("provider is not support ");
    }

    private void markVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "bcdfc56c227123365c6e4c90521cd479", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "bcdfc56c227123365c6e4c90521cd479");
        } else {
            changeMapState(1);
        }
    }

    private void initChannelHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "018ee98b3855d3a84623b75c8cf1115f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "018ee98b3855d3a84623b75c8cf1115f");
            return;
        }
        // Passes this object to the session channel; dispose later reads that channel's
        // reloadMapWhenResume flag, so this must have run before dispose is called.
        this.methodHandler = new SessionMethodChannel(this.context, this);
        this.methodHandler.init(this.messenger, this.mapKey, this.creationParams);
    }

    public void initLifecycleDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "30df1258d0f924c3ef9ec93c9a524dac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "30df1258d0f924c3ef9ec93c9a524dac");
            return;
        }
        // Hands the channel the map taken from the already created view; releaseMap and detach
        // later dispose or rebind this same channel.
        this.lifecycleDelegate = new MapMethodChannel(this.context, this, ((AbstractMapView) this.mapView).getMap());
        this.lifecycleDelegate.initialize(this.messenger, this.viewId, this.creationParams);
    }

    @Override // io.flutter.plugin.platform.PlatformView
    public View getView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "4f03f24a9a551bab222214a4b6cdaaa3", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "4f03f24a9a551bab222214a4b6cdaaa3");
        }
        FlutterLogger.debug("[MTFMap] PlatformView getView");
        return this.mapView;
    }

    @Override // io.flutter.plugin.platform.PlatformView
    public void dispose() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "d23601631148b0021c8a7074a110aed8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "d23601631148b0021c8a7074a110aed8");
            return;
        }
        // The release is conditional: when reloadMapWhenResume is false the view and channels stay
        // alive and disposed stays false, so a later dispose call, for example from
        // onEnabledChanged, can still release them.
        if (!this.disposed) {
            FlutterLogger.debug("[MTFMap] PlatformView dispose mId: " + this.viewId + ", isCanDispose: " + this.methodHandler.reloadMapWhenResume);
            if (this.methodHandler.reloadMapWhenResume) {
                // releaseMap must run before disposed is set, because changeMapState ignores
                // requests once disposed is true and the view would never get onDestroy.
                releaseMap();
                this.disposed = true;
            }
        }
    }

    public void releaseMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "9b03e36ae9d383ae6421fa41ea8f3098", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "9b03e36ae9d383ae6421fa41ea8f3098");
            return;
        }
        FlutterLogger.debug("[MTFMap] uninit");
        // Teardown order: unregister from MTFMapController under mapKey, detach the view from any
        // parent, dispose and release both channels, then drive the state to destroyed. Example:
        // from visible, changeMapState(3) calls onPause, onStop and onDestroy.
        MTFMapController.getInstance().removeMTFMap(this.mapKey);
        if (this.mapView.getParent() != null) {
            ((ViewGroup) this.mapView.getParent()).removeView(this.mapView);
        }
        MapMethodChannel mapMethodChannel = this.lifecycleDelegate;
        if (mapMethodChannel != null) {
            mapMethodChannel.dispose();
        }
        SessionMethodChannel sessionMethodChannel = this.methodHandler;
        if (sessionMethodChannel != null) {
            sessionMethodChannel.release();
        }
        changeMapState(3);
    }

    public void detach(BinaryMessenger binaryMessenger, int i) {
        if (PatchProxy.isSupport(new Object[]{binaryMessenger, new Integer(i)}, this, changeRedirect, false, "ff47cec36b2ef6839011c76e40484e01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{binaryMessenger, Integer.valueOf(i)}, this, changeRedirect, false, "ff47cec36b2ef6839011c76e40484e01");
            return;
        }
        // Unlike releaseMap, this only detaches the view and points the lifecycle channel at the
        // new messenger and id; the map state and the session channel are left as they are.
        View view = this.mapView;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) this.mapView.getParent()).removeView(this.mapView);
        }
        MapMethodChannel mapMethodChannel = this.lifecycleDelegate;
        if (mapMethodChannel != null) {
            mapMethodChannel.rebind(binaryMessenger, i);
        }
    }

    @Override // com.meituan.mapsdk.flutter.base.MapStateCallback
    public void onReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "8a708a53bf1a7a66de22b4e22fb3017a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "8a708a53bf1a7a66de22b4e22fb3017a");
            return;
        }
        FlutterLogger.debug("[MTFMap] onShow mDisposed: " + this.disposed + ", mId: " + this.viewId + ", mMapViewState: " + this.mapViewState);
        // The onShow event is reported even when disposed or not hidden; only the state change is
        // guarded.
        sendLifecycleEvent("native-onShow");
        // Resumes only from hidden; from visible there is nothing to do.
        if (!this.disposed && this.mapViewState == 2) {
            changeMapState(1);
        }
    }

    private void sendLifecycleEvent(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeRedirect, false, "144fd1802c3a50667f4e7fb388254bc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeRedirect, false, "144fd1802c3a50667f4e7fb388254bc1");
            return;
        }
        // Event reporting is best effort: a missing plugin skips the report, and any exception is
        // printed and swallowed so the lifecycle change that follows still happens.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("mDisposed", this.disposed);
            params.put("mId", this.viewId);
            params.put("mMapViewState", this.mapViewState);
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.reportEvent(false, str, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Drives the map view's lifecycle from the current state to the requested one.
    public void changeMapState(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeRedirect, false, "c7858598aa8156eb664b7533a7634a85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeRedirect, false, "c7858598aa8156eb664b7533a7634a85");
            return;
        }
        FlutterLogger.debug("[MTFMap] handlerMapState mDisposed: " + this.disposed + ", mMapViewState: " + this.mapViewState + ", newMapState: " + i + ", mIsDestroyFully: " + this.isDestroyFully);
        if (!this.disposed) {
            // The switch is keyed on the current state, and for each current state only certain
            // targets trigger view callbacks; after any branch but default, mapViewState is
            // overwritten with i even when no callback ran.
            switch (this.mapViewState) {
                // From created, onCreate, onStart and onResume run whatever i is; markVisible
                // passes 1, leaving the view visible.
                case 0:
                    ((AbstractMapView) this.mapView).onCreate(null);
                    ((AbstractMapView) this.mapView).onStart();
                    ((AbstractMapView) this.mapView).onResume();
                    break;
                // From visible: hiding (2) pauses and stops, destroying (3) pauses, stops and
                // destroys, and any other target runs nothing.
                case 1:
                    if (i != 2) {
                        if (i == 3) {
                            ((AbstractMapView) this.mapView).onPause();
                            ((AbstractMapView) this.mapView).onStop();
                            ((AbstractMapView) this.mapView).onDestroy();
                            break;
                        }
                    } else {
                        ((AbstractMapView) this.mapView).onPause();
                        ((AbstractMapView) this.mapView).onStop();
                        break;
                    }
                    break;
                // From hidden: showing (1) starts and resumes, and destroying (3) needs only
                // onDestroy because the view is already stopped. Example: visible, hide, show runs
                // onPause, onStop, then onStart, onResume.
                case 2:
                    if (i != 1) {
                        if (i == 3) {
                            ((AbstractMapView) this.mapView).onDestroy();
                            break;
                        }
                    } else {
                        ((AbstractMapView) this.mapView).onStart();
                        ((AbstractMapView) this.mapView).onResume();
                        break;
                    }
                    break;
                // From destroyed no callback runs.
                case 3:
                    break;
                // An unknown current state is logged and left unchanged.
                default:
                    FlutterLogger.error("[MTFMap] handlerMapState error state: " + i);
                    return;
            }
            this.mapViewState = i;
        }
    }

    @Override // com.meituan.mapsdk.flutter.base.MapStateCallback
    public void onVisibilityChanged(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "bc70505569917fa20d84e8fb2594a862", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "bc70505569917fa20d84e8fb2594a862");
            return;
        }
        FlutterLogger.debug("[MTFMap] onHide mDisposed: " + this.disposed + ", mId: " + this.viewId + ", mMapViewState: " + this.mapViewState + ", isDestroyFully: " + z);
        sendLifecycleEvent("native-onHide");
        // Hides only from visible; z is stored in isDestroyFully only when the hide actually
        // happens.
        if (!this.disposed && this.mapViewState == 1) {
            this.isDestroyFully = z;
            changeMapState(2);
        }
    }

    @Override // com.meituan.mapsdk.flutter.base.MapStateCallback
    public void onEnabledChanged(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "f409677a74a595e128ae8befee4737c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "f409677a74a595e128ae8befee4737c8");
            return;
        }
        FlutterLogger.debug("[MTFMap] onDestroy mDisposed: " + this.disposed + ", mId: " + this.viewId + ", mMapViewState: " + this.mapViewState + ", isDestroyFully: " + z);
        // Reports onDestroy and then defers to dispose, so the map is released only if the session
        // channel's reloadMapWhenResume flag is set.
        sendLifecycleEvent("native-onDestroy");
        dispose();
    }
}
