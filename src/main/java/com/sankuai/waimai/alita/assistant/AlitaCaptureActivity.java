/*
 * Handles scanned text according to a mode that the launching intent sets. It either opens the
 * playground with the text, connects the debugger and saves the address, or opens the debug
 * screen. The mode is read once in onCreate and used by onScanResult.
 */
package com.sankuai.waimai.alita.assistant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.debugger.debugger.AlitaDebugger;
import com.sankuai.waimai.alita.assistant.playground.AlitaPlaygroundActivity;
import com.sankuai.waimai.alita.assistant.platform.utils.DevelopUtils;

public class AlitaCaptureActivity extends BaseCaptureActivity {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Values a caller puts under EXTRA_TYPE to choose what onScanResult does with the scan.
     */
    public static final int MODE_PLAYGROUND = 1;
    public static final int MODE_CONNECT = 2;
    public static final int MODE_DEBUG = 3;
    public static final String EXTRA_TYPE = "type";

    /**
     * Stays -1 when the intent has no EXTRA_TYPE, which matches no case, so a scan then only
     * closes the screen.
     */
    private int captureMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "c4db4bdf3fe900f447b6baa2859d6324", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "c4db4bdf3fe900f447b6baa2859d6324");
            return;
        }
        // Android accepts window feature requests only before content is added, so this comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        captureMode = getIntent().getIntExtra(EXTRA_TYPE, -1);
    }

    @Override
    public void onScanResult(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "ec6385fbe8e19e4329ff201b0d8edd73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "ec6385fbe8e19e4329ff201b0d8edd73");
            return;
        }
        // Only the connect case uses the parsed Uri; the other modes pass the raw string on.
        Uri uri = Uri.parse(result);
        switch (captureMode) {
            case MODE_PLAYGROUND:
                // The playground screen opens at its own address and loads the scanned template
                // link from its extra, as the debug case below passes its link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.scheme) + "://alita.app.example/playgruond"));
                intent.putExtra(AlitaPlaygroundActivity.EXTRA_URL, result);
                startActivity(intent);
                break;
            case MODE_CONNECT:
                AlitaDebugger.getInstance().connect(uri);
                // Saves the raw scanned text, not the Uri, under this key through the application
                // context.
                DevelopUtils.putString(ContextHolder.getContext().getApplicationContext(), "alita_assistant_server_url", result);
                break;
            case MODE_DEBUG:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.scheme) + "://alita.app.example/alita/debug"));
                // Unlike the playground case, the link goes under the literal key autotest_url.
                intent.putExtra("autotest_url", result);
                startActivity(intent);
                break;
        }
        // Runs for every mode, including unknown ones, so each scan closes the screen.
        finish();
    }
}
