/*
 * Rewrites the stored server settings for one service type, switching it between the online
 * endpoint and a test endpoint chosen by environment tag. Writes go through SettingStorage.commit
 * with the resolved context. Every key except the first two is suffixed with
 * TestConstants.getServerTypeStuff(serverType), so each service type keeps its own entries.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateTester;
import com.meituan.sankuai.navisdk.constant.TestConstants;
import com.meituan.sankuai.navisdk.infrastructure.request.URLProvider;
import com.meituan.sankuai.navisdk.setting.SettingStorage;

public class NavigateTester implements INavigateTester {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateTester
    public void changeServerUrl(Context context, String serverType, String envTag) {
        Object[] params = {context, serverType, envTag};
        ChangeQuickRedirect changeQuickRedirect = NavigateTester.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "13f63d6bbe19948e132b7d1168ef5565", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "13f63d6bbe19948e132b7d1168ef5565");
            return;
        }
        // A null context falls back to the application context from the Navigator singleton; if
        // that is also null, nothing is written.
        if (context == null && (context = Navigator.getInstance().getCommonData().getApplicationContext()) == null) {
            return;
        }
        // Both strings must be non-empty, otherwise no setting changes.
        if (TextUtils.isEmpty(serverType) || TextUtils.isEmpty(envTag)) {
            return;
        }
        // Example: envTag "online" stores change_server false, type "unknown", an empty tag and
        // path, and URLProvider.NAVI_URL as base. Any other tag, such as "dev", stores
        // change_server true, the given type and tag, the fixed test base URL and the JSON path
        // map.
        boolean equals = TextUtils.equals(envTag, "online");
        SettingStorage.commit("change_server", !equals, context);
        SettingStorage.commit("change_server_type", equals ? "unknown" : serverType, context);
        SettingStorage.commit("server_type_tag" + TestConstants.getServerTypeStuff(serverType), equals ? "" : envTag, context);
        SettingStorage.commit("server_base_url" + TestConstants.getServerTypeStuff(serverType), equals ? URLProvider.NAVI_URL : "https://api.test.example/", context);
        SettingStorage.commit("server_path" + TestConstants.getServerTypeStuff(serverType), equals ? "" : "{\"rlink\":\"/api/new/roadnetwork/default\",\"route\":\"/api/new/driving_navi/default\",\"traffic\":\"/api/new/eta_traffic/default\"}", context);
        // The base-env entry is cleared to empty in both cases.
        SettingStorage.commit("server_base_env" + TestConstants.getServerTypeStuff(serverType), "", context);
    }
}
