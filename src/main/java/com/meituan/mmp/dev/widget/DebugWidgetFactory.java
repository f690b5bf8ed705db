/*
 * Builds the MMPWidgetFragment that the debug widget screen shows. The widget loads
 * DebugHelper.debugWidgetUrl when that URL is non-empty, and a built-in sample address otherwise.
 * It shows a centred 200dp icon as its loading view.
 */
package com.meituan.mmp.dev.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.mmp.lib.DebugHelper;
import com.meituan.mmp.lib.MMPWidgetFragment;
import com.meituan.mmp.lib.utils.DimenUtils;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DebugWidgetFactory {

    /**
     * Each method here first asks PatchProxy.isSupport with this redirect; when that returns true,
     * PatchProxy.accessDispatch runs instead, its result is returned and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static MMPWidgetFragment createDefaultWidget() {
      if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "4e677733d21bccc50c7c0cefa586aba1", 4611686018427387904L)) {
          return (MMPWidgetFragment) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "4e677733d21bccc50c7c0cefa586aba1");
      }
      // DebugHelper.ensureInit is called before debugWidgetUrl is read. A null or empty URL falls
      // through to the sample address.
      DebugHelper.ensureInit();
      Uri uri;
      MMPWidgetFragment widget;
      if (!TextUtils.isEmpty(DebugHelper.debugWidgetUrl)) {
            uri = Uri.parse(DebugHelper.debugWidgetUrl);
            widget = MMPWidgetFragment.newInstance(uri, null);
        } else {
            widget = MMPWidgetFragment.newInstance(Uri.parse("sampleapp://www.app.example/mmp?targetPath=/page/API/pages/route/route&appId=gh_88888888"), null);
        }


        // The loading view is built from MMPEnvHelper's context, so callers pass no Context. Its
        // side is 200dp converted to pixels by DimenUtils, and Gravity.CENTER centres it.
        ImageView view = new ImageView(MMPEnvHelper.getContext());
        view.setImageDrawable(MMPEnvHelper.getContext().getResources().getDrawable(android.R.drawable.sym_def_app_icon));
        view.setBackgroundColor(0xFF0000);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtils.dpToPx(200), DimenUtils.dpToPx(200), Gravity.CENTER);
        view.setLayoutParams(layoutParams);
        widget.setLoadingView(view);

        return widget;
    }
}
