/*
 * Loads table-shaped feature data by delegating to the injected Feature under a fixed config key.
 * loadTable wraps the caller's callback so that a successful result is passed through
 * FeatureJsonUtils.fillTable with the query before it is reported, while null results and errors
 * are reported as exceptions. loadWithConfig is the shared path: with a query it sends one JSON
 * request naming the table and the query's feature keys; without one it sends no request list.
 * Change notifications and release do nothing, and getTag always returns an empty string.
 */
package com.sankuai.waimai.alita.core.feature.repo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.base.util.CallbackUtils;
import com.sankuai.waimai.alita.core.base.util.FeatureJsonUtils;
import com.sankuai.waimai.alita.core.event.facade.ProduceFeatureFacade;
import com.sankuai.waimai.alita.core.feature.Feature;
import com.sankuai.waimai.alita.core.feature.FeatureChange;
import com.sankuai.waimai.alita.core.feature.FeatureQuery;
import com.sankuai.waimai.alita.core.feature.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通过"表"获取数据
 */
public class TableRepo implements RepoSource {

    // Robust 热修复补丁入口
    public static ChangeQuickRedirect quickRedirect;

    // ----------------------------------------------------------
    // module variables

    private String tableName;
    /**
     * Key handed to feature.load on every load.
     */
    private String configKey;
    /**
     * Target of every load; when it is null, loadWithConfig does nothing at all.
     */
    private Feature feature;

    // ----------------------------------------------------------
    // module construct method

    /**
     * 创建一个表类型仓库
     *
     * @param tableName 表的名字
     * @param configKey 配置key
     * @param feature   feature对象
     */
    public TableRepo(@NonNull String tableName, @NonNull String configKey, @NonNull Feature feature) {
        // When a Robust patch is installed, the patch receives the arguments and the field
        // assignments below are skipped.
        if (PatchProxy.isSupport(new Object[]{tableName, configKey, feature}, this, quickRedirect, false, "de0ac15e659369523b5f55fdee2ef5e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tableName, configKey, feature}, this, quickRedirect, false, "de0ac15e659369523b5f55fdee2ef5e0");
        } else {
            this.tableName = tableName;
            this.configKey = configKey;
            this.feature = feature;
        }
    }

    @Deprecated
    @Override
    public void loadDefault(boolean skip, @Nullable ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Byte(skip ? (byte) 1 : (byte) 0), callback}, this, quickRedirect, false, "23f5c5ebe6a39d8dcbe0a7da78e53b9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(skip ? (byte) 1 : (byte) 0), callback}, this, quickRedirect, false, "23f5c5ebe6a39d8dcbe0a7da78e53b9e");
            return;
        }
        // The skip flag is ignored; with no query, feature.load gets a null request list and the
        // caller's own callback, so no table filling happens.
        loadWithConfig(null, callback);
    }

    @Override
    public void loadTable(@Nullable final FeatureQuery query, @Nullable final ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{query, callback}, this, quickRedirect, false, "73d63ca99ae15bdd2ae3b689ea088009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query, callback}, this, quickRedirect, false, "73d63ca99ae15bdd2ae3b689ea088009");
            return;
        }
        // A null query is reported at once as a "config is null" error and never reaches feature.
        if (query != null) {
            // The wrapper captures the final query and callback so that it can post-process
            // results before the caller sees them.
            ResultCallback loadedCallback = new ResultCallback() {
                @Override
                public void onSuccess(@Nullable JSONObject result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "bdade6eb21c72061db090abc0f7179bc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "bdade6eb21c72061db090abc0f7179bc");
                        return;
                    }
                    if (result != null) {
                        // The caller receives the object returned by fillTable for this query, not
                        // the raw load result.
                        JSONObject filledTableResult = FeatureJsonUtils.fillTable(result, query);
                        CallbackUtils.report(callback, filledTableResult);
                    } else {
                        // A success carrying no data is reported as an error rather than as an
                        // empty success.
                        CallbackUtils.report(callback, new Exception("table data is null"));
                    }
                }

                @Override
                public void onError(@Nullable Exception e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, quickRedirect, false, "f7189fb62d572c44a5a5eeb81c961f1d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, quickRedirect, false, "f7189fb62d572c44a5a5eeb81c961f1d");
                        return;
                    }
                    // Errors pass through unchanged, including a null exception.
                    CallbackUtils.report(callback, e);
                }
            };
            loadWithConfig(query, loadedCallback);
        } else {
            CallbackUtils.report(callback, new Exception("config is null"));
        }
    }

    private void loadWithConfig(@Nullable FeatureQuery query, @Nullable ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{query, callback}, this, quickRedirect, false, "dc978fd236324cc3263cd37f38879870", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query, callback}, this, quickRedirect, false, "dc978fd236324cc3263cd37f38879870");
            return;
        }
        // If feature is null, the callback is never invoked, so a caller waiting on it gets no
        // answer.
        if (feature != null) {
            List<JSONObject> jsonList = null;
            if (query != null) {
                // The list holds exactly one request, built from tableName and query.featureKeys.
                jsonList = new ArrayList<>();
                jsonList.add(((ProduceFeatureFacade.Builder) null)
                        .of(tableName)
                        .setFeatureKeys(query.featureKeys)
                        .build()
                        .toJson());
            }
            // The same configKey is used whether or not a request list is sent.
            feature.load(configKey, jsonList, callback);
        }
    }

    @Override
    public void onFeatureChanged(@Nullable FeatureChange change) {
    }

    @Override
    public String getTag(@Nullable FeatureChange change) {
        // The tag is empty whatever change is passed.
        return "";
    }

    @Override
    public void release() {
    }
}
