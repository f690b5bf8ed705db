package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.zxing.Result;

/**
 * Stand-in for ZXing's Barcode Scanner capture screen (zxing android client, not served by a
 * registry): a plain screen with no camera behind it. A decoded code is handed to
 * {@link #b(Result)}, the screen's decode hook, which a subclass overrides to take the result.
 */
public class CaptureActivity extends Activity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(new FrameLayout(this));
    }

    /** Called with each decoded code. */
    protected void b(Result rawResult) {
    }
}
