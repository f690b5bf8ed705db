/*
 * Adds a pinned home-screen shortcut whose icon is downloaded from a URL, then checks the result
 * and reports it. addShortcut logs the request and starts a Picasso load. When the bitmap arrives,
 * it asks the system to pin the shortcut and checks 500 ms later whether the shortcut is pinned.
 * If that check fails, showPermissionGuide opens a dialog that links to a help web page or to a
 * settings screen built by getPermissionSettingsIntent. Every method first offers the call to a
 * patch redirect and returns early if the redirect handles it. One params map is shared by the
 * success and failure metrics of a single request.
 */
package com.meituan.mmp.lib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.meituan.mmp.lib.api.auth.WebPageDialog;
import com.meituan.mmp.lib.api.report.MetricsModule;
import com.meituan.mmp.lib.executor.TaskExecutor;
import com.meituan.mmp.lib.hera.R;
import com.meituan.mmp.lib.widget.CustomDialog;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.shortcut.PinShortcutResult;
import com.sankuai.common.utils.shortcut.ShortcutInfoCompat;
import com.sankuai.common.utils.shortcut.ShortcutUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ShortcutHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Page shown in a WebPageDialog by showHelpDialog, either from the dialog's message link or
     * when no settings screen can be opened.
     */
    private static final String HELP_URL = "https://help.example/shortcut/index.html";
    // Picasso holds targets weakly, so pending icon loads are kept reachable here until they call back.
    private static final Set<Target> PENDING_TARGETS = new HashSet<>();

    /**
     * Public entry used from the anonymous callbacks to reach the private showPermissionGuide.
     */
    public static void showPermissionDialog(Activity activity) {
        showPermissionGuide(activity);
    }

    /**
     * Adds the reason to the caller's map, so later metrics sent with the same map also carry it.
     */
    public static void reportAddFailure(HashMap<String, Object> params, String reason) {
        logAddFailure(params, reason);
    }

    public static void openHelpPage(Activity activity) {
        showHelpDialog(activity);
    }

    /**
     * Returns at once. The pinning, toasts and metrics all happen later on the Picasso callbacks,
     * so the caller gets no result back.
     */
    public static void addShortcut(final Activity activity, String imageUrl, final String shortcutId, final String shortcutName, final Intent intent) {
        Object[] args = {activity, imageUrl, shortcutId, shortcutName, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the patch redirect supports this call, it runs in place of the body below and
        // nothing else here executes.
        if (PatchProxy.isSupport(args, null, redirect, true, "cbd577861a6365bd96660f4a55de477f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "cbd577861a6365bd96660f4a55de477f");
            return;
        }
        // One map per request, shared by the log line, the success metric and every failure metric
        // of this shortcut.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("shortcutId", shortcutId);
        params.put("shortcutName", shortcutName);
        MMPEnvHelper.getLogger().log("mmp.util.shortcut.add", null, params);
        Target target = new Target() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Object[] loadedArgs = {bitmap, from};
                ChangeQuickRedirect loadedRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(loadedArgs, this, loadedRedirect, false, "92f4810a619db7de54780693fd81e057", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(loadedArgs, this, loadedRedirect, false, "92f4810a619db7de54780693fd81e057");
                    return;
                }
                // Drops the strong reference taken before the load, so the set does not grow with
                // each completed request.
                PENDING_TARGETS.remove(this);
                // Pinning is only attempted on API 26 and above. Below that the loaded bitmap is
                // dropped with no toast and no metric.
                if (Build.VERSION.SDK_INT < 26) {
                    return;
                }
                // The activity may have finished while the image was loading, and it is needed
                // both for the pin request and for showing UI.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Checked before building the shortcut, so a launcher that can't pin gets a toast
                // and a "system not supported" failure metric instead of a request.
                if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
                    ToastUtils.showToast(activity.getString(R.string.mmp_shortcut_not_supported));
                    ShortcutHelper.reportAddFailure(params, "system not supported");
                    return;
                }
                // The same intent is given both as the single intent and as a one-element intents
                // array, and the short and long labels are both the shortcut name.
                final ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder().setId(shortcutId).setShortLabel(shortcutName).setLongLabel(shortcutName)
                        .setIcon(Icon.createWithBitmap(bitmap)).setIntent(intent).setIntents(new Intent[]{intent}).build();
                // The result is captured now but only read in the delayed check below.
                final PinShortcutResult result = ShortcutUtils.requestPinShortcut(activity, shortcutInfo, 2);
                // Checks the pin result after a short delay
                TaskExecutor.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] runArgs = new Object[0];
                        ChangeQuickRedirect runRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(runArgs, this, runRedirect, false, "c26ba8cc51020dfbb8d5844db127a516", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(runArgs, this, runRedirect, false, "c26ba8cc51020dfbb8d5844db127a516");
                            return;
                        }
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // Both conditions must hold: the request must report success and the
                        // shortcut must be found as pinned. Otherwise the user gets the permission
                        // guide and a failure is reported.
                        if (result.isSuccess() && ShortcutUtils.isShortcutPinned(activity, shortcutInfo, 2)) {
                            ToastUtils.showToast(activity.getString(R.string.mmp_shortcut_add_success));
                            MetricsModule.reportMetric("mmp.util.shortcut.add.success", params);
                            return;
                        }
                        ShortcutHelper.showPermissionDialog(activity);
                        ShortcutHelper.reportAddFailure(params, "permission denied or other reason");
                    }
                }, 500L);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Object[] failedArgs = {errorDrawable};
                ChangeQuickRedirect failedRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(failedArgs, this, failedRedirect, false, "38fa452117c1aac807c2832876016a4b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(failedArgs, this, failedRedirect, false, "38fa452117c1aac807c2832876016a4b");
                    return;
                }
                // As on the loaded path, the target is released before any UI work so it can be
                // collected.
                PENDING_TARGETS.remove(this);
                ToastUtils.showToast(activity.getString(R.string.mmp_shortcut_add_failed));
                ShortcutHelper.reportAddFailure(params, "onBitmapFailed");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Registered before load() so the target is still reachable when Picasso calls back, even
        // if that happens synchronously.
        PENDING_TARGETS.add(target);
        Picasso.with(activity).load(imageUrl).into(target);
    }

    /**
     * Mutates the given map by adding a "reason" key, then sends the failure metric with it.
     */
    private static void logAddFailure(HashMap<String, Object> params, String reason) {
        Object[] args = {params, reason};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "066e4fb1a7bd12cadf7504cc51d530a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "066e4fb1a7bd12cadf7504cc51d530a5");
            return;
        }
        params.put("reason", reason);
        MetricsModule.reportMetric("mmp.util.shortcut.add.failed", params);
    }

    /**
     * Builds and shows a dialog explaining that shortcut permission may be missing. It offers a
     * help link in the message, a dismiss button, and a confirm button that opens settings or the
     * help page.
     */
    private static void showPermissionGuide(final Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "55dfcaa5be6708fc6ec1e49e9a815e34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "55dfcaa5be6708fc6ec1e49e9a815e34");
            return;
        }
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(R.string.mmp_shortcut_permission_title);
        // The "know more" text is underlined and coloured across its full length so it reads as
        // the clickable link in the message.
        SpannableString link = new SpannableString(activity.getString(R.string.mmp_shortcut_permission_confirm_know_more));
        link.setSpan(new UnderlineSpan(), 0, link.length(), 18);
        link.setSpan(new ForegroundColorSpan(-12303292), 0, link.length(), 18);
        // The message is the formatted permission text with the app name filled in, then a
        // newline, then the styled link.
        dialog.setMessage(new SpannableStringBuilder()
                .append(String.format(activity.getString(R.string.mmp_shortcut_permission_content), FingerprintHook.getAppName(activity))).append("\n")
                .append(link));
        // Clicking anywhere on the message opens the help page, not only the link text.
        dialog.setOnMessageClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] clickArgs = {v};
                ChangeQuickRedirect clickRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(clickArgs, this, clickRedirect, false, "24d03c74462038363088d5baf6080acd", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(clickArgs, this, clickRedirect, false, "24d03c74462038363088d5baf6080acd");
                    return;
                }
                ShortcutHelper.openHelpPage(activity);
            }
        });
        dialog.setNegativeButton(R.string.mmp_shortcut_dialog_ok, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] clickArgs = {v};
                ChangeQuickRedirect clickRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(clickArgs, this, clickRedirect, false, "8c16a0250b8f327502478b3d09d1b15a", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(clickArgs, this, clickRedirect, false, "8c16a0250b8f327502478b3d09d1b15a");
                    return;
                }
                dialog.dismiss();
            }
        });
        // Resolved once when the dialog is built and captured by the confirm button's listener.
        final Intent intent = getPermissionSettingsIntent((Context) activity);
        // The intent is null only when the context is null. In that case the button is labelled
        // like the help link and opens the help page instead of settings.
        int confirmText = intent != null ? R.string.mmp_shortcut_permission_confirm_settings : R.string.mmp_shortcut_permission_confirm_know_more;
        dialog.setPositiveButton(confirmText, new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] clickArgs = {v};
                ChangeQuickRedirect clickRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(clickArgs, this, clickRedirect, false, "9890f0da50c28e386a420856d5d9d92d", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(clickArgs, this, clickRedirect, false, "9890f0da50c28e386a420856d5d9d92d");
                    return;
                }
                // A vendor settings screen named in the intent may not exist on the device.
                // ActivityNotFoundException falls back to the help page.
                if (intent != null) {
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ShortcutHelper.openHelpPage(activity);
                    }
                } else {
                    ShortcutHelper.openHelpPage(activity);
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows HELP_URL in a WebPageDialog over the given activity.
     */
    private static void showHelpDialog(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ba0e773d7b5d21441f576cc07a5bc59f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "ba0e773d7b5d21441f576cc07a5bc59f");
            return;
        }
        new WebPageDialog(activity, HELP_URL).show();
    }

    /**
     * Picks a settings screen for the current ROM, checked in a fixed order. Only the first
     * matching vendor branch is used, and any other ROM gets the standard app details page.
     */
    public static Intent getPermissionSettingsIntent(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "32709de097d99452d5557667c82856a3", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(args, null, redirect, true, "32709de097d99452d5557667c82856a3");
        }
        // Null context gives null, which callers treat as "no settings screen available".
        if (context == null) {
            return null;
        }
        Intent intent = new Intent();
        // The vendor branches below target specific component names, so the intent only resolves
        // if that component is installed. The caller handles ActivityNotFoundException for this
        // reason.
        if (RomUtils.isMiui()) {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"));
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else if (RomUtils.isOppo()) {
            intent.setComponent(new ComponentName("com.oppo.launcher", "com.oppo.launcher.shortcut.ShortcutSettingsActivity"));
            intent.setAction("coloros.intent.action.launcher.SHORTCUT_SETTINGS");
        } else if (RomUtils.isVivo()) {
            intent.setComponent(new ComponentName("com.bbk.launcher2", "com.bbk.launcher2.installshortcut.PurviewActivity"));
        } else if (RomUtils.isMeizu()) {
            // This branch replaces the intent with an action-based one instead of naming a
            // component. It passes the package under the "packageName" extra rather than
            // "extra_pkgname".
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("packageName", context.getPackageName());
        } else {
            // Standard app details page. For package com.example.app, the data URI becomes
            // package:com.example.app.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        return intent;
    }
}
