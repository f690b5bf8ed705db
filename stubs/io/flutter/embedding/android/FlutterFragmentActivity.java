package io.flutter.embedding.android;

import android.support.v4.app.FragmentActivity;

/** Stand-in for the Flutter embedding's fragment-based host activity: a plain FragmentActivity, no engine. */
public class FlutterFragmentActivity extends FragmentActivity {
}
