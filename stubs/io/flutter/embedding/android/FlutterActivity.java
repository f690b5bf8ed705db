package io.flutter.embedding.android;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.platform.PlatformPlugin;

/**
 * Stand-in for Flutter's host activity: no engine renders here. On creation it takes the engine
 * that {@link #provideFlutterEngine} hands it (or makes its own), lets the subclass configure it,
 * makes the platform plugin and shows a {@link FlutterView} attached to the engine; it tells the
 * engine's lifecycle channel of resume, pause and stop, and destroys only an engine of its own.
 */
public class FlutterActivity extends Activity implements LifecycleOwner {

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private FlutterEngine flutterEngine;
    private boolean ownEngine;
    private PlatformPlugin platformPlugin;
    private FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        // Unlike Flutter's activity, which first looks for a cached engine id in the launch
        // intent, this stub makes its own engine whenever provideFlutterEngine returns null.
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this, FlutterInjector.instance().flutterLoader(), new FlutterJNI(), null, true);
            ownEngine = true;
        }
        configureFlutterEngine(flutterEngine);
        platformPlugin = providePlatformPlugin(this, flutterEngine);
        if (getBackgroundMode() == FlutterActivityLaunchConfigs.BackgroundMode.transparent) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // This stub never runs a Dart entrypoint or initial route, and never checks
        // shouldAttachEngineToActivity. Flutter's activity starts the entrypoint when it starts,
        // and while that method returns true it attaches the engine to the activity for plugins.
        flutterView = new FlutterView(this, getRenderMode());
        flutterView.attachToFlutterEngine(flutterEngine);
        setContentView(flutterView);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        flutterEngine.getLifecycleChannel().appIsResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        flutterEngine.getLifecycleChannel().appIsInactive();
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        flutterEngine.getLifecycleChannel().appIsPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (platformPlugin != null) {
            platformPlugin.destroy();
        }
        if (ownEngine) {
            flutterEngine.destroy();
        }
        flutterEngine = null;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine) {
        return new PlatformPlugin(activity, flutterEngine.getPlatformChannel());
    }

    public FlutterActivityLaunchConfigs.BackgroundMode getBackgroundMode() {
        return FlutterActivityLaunchConfigs.BackgroundMode.opaque;
    }

    public RenderMode getRenderMode() {
        return getBackgroundMode() == FlutterActivityLaunchConfigs.BackgroundMode.opaque ? RenderMode.surface : RenderMode.texture;
    }

    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    public void detachFromFlutterEngine() {
        flutterEngine = null;
    }
}
