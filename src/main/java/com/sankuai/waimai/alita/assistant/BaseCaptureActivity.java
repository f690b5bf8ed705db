/*
 * Extends QRScanActivity: the overridden a(l) ignores a null argument and otherwise passes the
 * trimmed string from b() to onScanResult. By default onScanResult only finishes the activity, and
 * a subclass can override it to act on the value first.
 */
package com.sankuai.waimai.alita.assistant;

import com.meituan.android.edfu.mbar.util.l;
import com.meituan.android.edfu.mbar.view.QRScanActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseCaptureActivity extends QRScanActivity {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void a(l barCodeResultULV) {
        if (PatchProxy.isSupport(new Object[]{barCodeResultULV}, this, BaseCaptureActivity.patchRedirect, false, "7eb94ec98438e8b97729f3e07a416d58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{barCodeResultULV}, this, BaseCaptureActivity.patchRedirect, false, "7eb94ec98438e8b97729f3e07a416d58");
            return;
        }
        if (barCodeResultULV == null) {
            return;
        }

        // trim strips leading and trailing whitespace, so a value padded with spaces or a newline
        // reaches onScanResult without them.
        String scanValue = barCodeResultULV.b().trim();
        onScanResult(scanValue);
    }

    public void onScanResult(String scanValue) {
        if (PatchProxy.isSupport(new Object[]{scanValue}, this, BaseCaptureActivity.patchRedirect, false, "7115e9048a0b585df962004644b0c39a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scanValue}, this, BaseCaptureActivity.patchRedirect, false, "7115e9048a0b585df962004644b0c39a");
            return;
        }
        finish();
    }
}
