package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** Stand-in for Flutter's binding of a plugin to the activity that hosts the engine. */
public interface ActivityPluginBinding {
    Activity getActivity();
}
