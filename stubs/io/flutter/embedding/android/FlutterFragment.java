package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.platform.PlatformPlugin;

/**
 * Stand-in for Flutter's fragment that shows an engine: no engine renders here. When attached it
 * takes the engine that {@link #provideFlutterEngine} hands it, else its host's (a
 * {@link FlutterFragmentActivity}), else makes its own; its view is a {@link FlutterView} attached
 * to that engine, and it tells the engine's lifecycle channel of resume, pause and stop.
 */
public class FlutterFragment extends Fragment {

    private FlutterEngine flutterEngine;
    private boolean ownEngine;
    private PlatformPlugin platformPlugin;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        flutterEngine = provideFlutterEngine(context);
        if (flutterEngine == null && getActivity() instanceof FlutterFragmentActivity) {
            flutterEngine = ((FlutterFragmentActivity) getActivity()).provideFlutterEngine(context);
        }
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(context, FlutterInjector.instance().flutterLoader(), new FlutterJNI(), null, true);
            ownEngine = true;
        }
        if (getActivity() instanceof FlutterFragmentActivity) {
            ((FlutterFragmentActivity) getActivity()).configureFlutterEngine(flutterEngine);
        }
        platformPlugin = providePlatformPlugin(getActivity(), flutterEngine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlutterView view = new FlutterView(inflater.getContext(), getRenderMode());
        view.attachToFlutterEngine(flutterEngine);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flutterEngine != null) {
            flutterEngine.getLifecycleChannel().appIsResumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (flutterEngine != null) {
            flutterEngine.getLifecycleChannel().appIsInactive();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (flutterEngine != null) {
            flutterEngine.getLifecycleChannel().appIsPaused();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (platformPlugin != null) {
            platformPlugin.destroy();
        }
        if (ownEngine && flutterEngine != null) {
            flutterEngine.destroy();
        }
        flutterEngine = null;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine) {
        return activity == null ? null : new PlatformPlugin(activity, flutterEngine.getPlatformChannel());
    }

    public RenderMode getRenderMode() {
        return RenderMode.surface;
    }

    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    public void detachFromFlutterEngine() {
        flutterEngine = null;
    }
}
