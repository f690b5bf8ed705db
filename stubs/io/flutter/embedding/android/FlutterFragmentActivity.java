package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the Flutter embedding's fragment-based host activity: no engine renders here. On
 * creation it shows a frame and adds the fragment of {@link #createFlutterFragment} under the tag
 * "flutter_fragment" (unless one was restored), which takes the engine that the activity provides.
 */
public class FlutterFragmentActivity extends FragmentActivity {

    private static final String TAG_FLUTTER_FRAGMENT = "flutter_fragment";
    private static final int FRAGMENT_CONTAINER_ID = 0x0f1a7e01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getBackgroundMode() == FlutterActivityLaunchConfigs.BackgroundMode.transparent) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        provideSplashScreen();
        FrameLayout container = new FrameLayout(this);
        container.setId(FRAGMENT_CONTAINER_ID);
        setContentView(container);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FLUTTER_FRAGMENT);
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(FRAGMENT_CONTAINER_ID, createFlutterFragment(), TAG_FLUTTER_FRAGMENT)
                    .commit();
        }
    }

    public FlutterFragment createFlutterFragment() {
        return new FlutterFragment();
    }

    public FlutterEngine getFlutterEngine() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FLUTTER_FRAGMENT);
        return fragment instanceof FlutterFragment ? ((FlutterFragment) fragment).getFlutterEngine() : null;
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public SplashScreen provideSplashScreen() {
        return null;
    }

    public FlutterActivityLaunchConfigs.BackgroundMode getBackgroundMode() {
        return FlutterActivityLaunchConfigs.BackgroundMode.opaque;
    }

    public RenderMode getRenderMode() {
        return RenderMode.surface;
    }

    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    public boolean shouldDestroyEngineWithHost() {
        return true;
    }

    public void detachFromFlutterEngine() {
    }
}
