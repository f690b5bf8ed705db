/*
 * Gives default behaviour for RouteConfigProvider so a concrete config overrides only what
 * differs. The main path is openContainer. A URL under the Flutter prefix is pushed into a
 * pageless-capable container from RouteEngineManager when one exists. Otherwise it starts a new
 * FlutterRouteBaseActivity or FlutterRouteFragmentActivity, chosen by getContainerType. Any other
 * URL becomes a plain ACTION_VIEW intent. The other defaults return fixed values or null, and
 * getAppName returns getPerfAppName.
 */
package com.sankuai.mtflutter.mt_flutter_route.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.container.FlutterContainer;
import com.sankuai.mtflutter.mt_flutter_route.container.FlutterRouteBaseActivity;
import com.sankuai.mtflutter.mt_flutter_route.container.FlutterRouteFragmentActivity;
import com.sankuai.mtflutter.mt_flutter_route.container.PageConfig;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

import java.io.Serializable;
import java.util.Map;

public abstract class AbstractRouteConfig implements RouteConfigProvider {
    public static ChangeQuickRedirect patchRedirect;
    
    @Override
    @NonNull
    public DartExecutor.DartEntrypoint getDartEntryPoint() {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch's result is
        // returned and the body below is skipped; the other methods that open with this check
        // follow the same rule.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "15a91882a6695af27bbd28df8f5e17b2", 4611686018427387904L)) {
            return (DartExecutor.DartEntrypoint) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "15a91882a6695af27bbd28df8f5e17b2");
        }
        // createDefault runs the Dart main entrypoint from the app's default asset bundle.
        return DartExecutor.DartEntrypoint.createDefault();
    }
    
    /**
     * No plugins are registered by default; subclasses override this to add them.
     */
    @Override
    public void registerPlugins(@NonNull PluginRegistry registry) {
    }
    
    @Override
    public void openContainer(@NonNull Context context, @NonNull String url,
                              @Nullable Object data, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, url, data, requestCode}, this, patchRedirect, false, "b50e9c8a592eea3b36ce6326bf47d461", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, url, data, requestCode}, this, patchRedirect, false, "b50e9c8a592eea3b36ce6326bf47d461");
            return;
        }

        // Data that is not Serializable is dropped to null, because it has to travel as an Intent
        // extra or inside a PageConfig; e.g. a HashMap passes through, an arbitrary object does
        // not.
        final Serializable serializableData = data instanceof Serializable ? (Serializable) data : null;
        final Intent intent;
        // A plain startsWith test against getUrlPrefix, so overriding the prefix changes which
        // URLs open in Flutter; a URL made of the default prefix plus a page path matches.
        if (url.startsWith(getUrlPrefix())) {
            // A container found here takes the page as a pageless route inside itself, so no
            // Activity starts and the requestCode rides in the PageConfig instead of
            // startActivityForResult.
            FlutterContainer container = RouteEngineManager.getInstance().getPagelessRoute();
            if (container != null) {
                // reuse container
                container.pushPagelessRoute(PageConfig.create(requestCode, url, serializableData));
                return;
            }
            // create new container
            if (getContainerType() == FlutterContainerType.FRAGMENT_ACTIVITY) {
                intent = FlutterRouteFragmentActivity.withContainerUrl(url)
                        .setData(serializableData).setRequestCode(requestCode).toIntent(context);
            } else {
                intent = FlutterRouteBaseActivity.builderForUrl(url)
                        .setData(serializableData)
                        .setRequestCode(requestCode)
                        .toIntent(context);
            }
        } else {
            // Non-Flutter URLs are left for the system to resolve, with the data attached under
            // DATA_KEY only when it survived the Serializable check.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (serializableData != null) {
                intent.putExtra(RouteConstants.DATA_KEY, serializableData);
            }
        }
        // With NO_RESULT_CODE (-1) a plain start is used; any other code asks for a result back to
        // this Activity.
        if (context instanceof Activity) {
            if (requestCode == RouteConstants.NO_RESULT_CODE) {
                ((Activity) context).startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        } else {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an Activity, and this
            // branch ignores requestCode, so no result returns to the caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    
    @Override
    public boolean allowsPagelessNavigation() {
        return true;
    }
    
    @NonNull
    @Override
    public String getAppName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f6717be615ac079e11e328f7e01d8235", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f6717be615ac079e11e328f7e01d8235");
        }
        return getPerfAppName();
    }
    
    @Override
    @NonNull
    public String getUrlPrefix() {
        // openContainer compares URLs against this value to decide between Flutter containers and
        // ACTION_VIEW.
        return "mtflutter://mtflutter.sankuai.com/mtf";
    }
    
    @Override
    @NonNull
    public EngineStartStrategy whenEngineStart() {
        return EngineStartStrategy.FLUTTER_ACTIVITY_CREATED;
    }
    
    @Override
    @NonNull
    public FlutterContainerType getContainerType() {
        return FlutterContainerType.STANDARD;
    }
    
    @Nullable
    @Override
    public String getUserId() {
        return null;
    }
    
    @Override
    @Nullable
    public String[] getDartVmArgs() {
        return null;
    }
    
    @Override
    public Map<String, Object> getCustomOptions() {
        return null;
    }
    
    /**
     * Closing is handed to the container; for FlutterRouteBaseActivity closePage calls finish().
     */
    @Override
    public void closeContainer(@NonNull FlutterContainer container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, patchRedirect, false, "9d46dc71422133d40948ccf01fb9ae71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, patchRedirect, false, "9d46dc71422133d40948ccf01fb9ae71");
            return;
        }
        container.closePage();
    }
}
