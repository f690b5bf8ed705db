package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** Stand-in for Flutter's splash screen shown until the first frame. */
public interface SplashScreen {
    View createSplashView(Context context, Bundle savedInstanceState);
}
