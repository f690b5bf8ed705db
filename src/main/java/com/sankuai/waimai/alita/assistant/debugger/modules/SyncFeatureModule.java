/*
 * Answers a feature-data query. The request's "args" string is split on dots into a feature name,
 * a table key and a filter. The feature is looked up in FeatureManager, and its repo data is
 * placed into featureListRate as {featureName: {tableName: features}}, which is sent as a string
 * tagged "callback". Failures are reported as plain strings instead: "params error", "cannot find
 * table", "biz not exist", or an exception's message.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import android.text.TextUtils;

import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.core.base.RepoSet;
import com.sankuai.waimai.alita.core.base.util.FeatureJsonUtils;
import com.sankuai.waimai.alita.core.feature.BaseFeature;
import com.sankuai.waimai.alita.core.feature.FeatureManager;
import com.sankuai.waimai.alita.core.feature.FeatureQuery;
import com.sankuai.waimai.alita.core.feature.repo.FeatureRepo;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import java.util.Iterator;

import org.json.JSONObject;

public class SyncFeatureModule implements DebugHandler {

  @Override
  public void handle(AlitaDebugMessage msg, final JSONObject jsonObject, ResultSender sender) {
    AlitaLogger.log("SyncAlitaFeatureMethod REC: " + jsonObject);
    if (msg == null || jsonObject == null) {
      return;
    }

    String args = jsonObject.optString("args");
    if (TextUtils.isEmpty(args)) {
      return;
    }

    // Splits on a literal dot. For example, "biz.table.f" yields three parts, and "biz" yields
    // one.
    String[] argsArray = args.split("\\.");
    // self-define output json format.
    JSONObject featureListRate = new JSONObject();

    FeatureQuery query = null;
    JSONObject tablesJson = null;
    // featureName and tablesJson are set before indexes 1 and 2 are read. So "biz" or "biz.table"
    // still produce a query: the index error is caught, and the later fields are left unassigned.
    try {
      if (argsArray.length > 0) {
        query = new FeatureQuery();
        query.featureName = argsArray[0];

        tablesJson = new JSONObject();
        featureListRate.put(query.featureName, tablesJson);

        query.tableKey = argsArray[1];
        query.filter = argsArray[2];
      }
    } catch (Exception e) {}

    // query stays null only when the split gives no parts. For example, args "..." splits to an
    // empty array because trailing empty strings are dropped.
    if (query == null) {
      sender.sendDebugResult(msg.id, msg.module, "callback", "params error");
      return;
    }

    BaseFeature baseFeature = FeatureManager.getInstance().getFeature(query.featureName);
    try {
      if (null != baseFeature) {
        if (!TextUtils.isEmpty(query.tableKey)) {
          // 判断是否指定某个table
          RepoSet mFeatureRepos = baseFeature.getRepoSet();
          AlitaLogger.log("SyncAlitaFeatureMethod tableKey : " + query.tableKey + ", repoSet : " + mFeatureRepos);
          FeatureRepo repo = (FeatureRepo) mFeatureRepos.getRepo(query.tableKey);
          AlitaLogger.log("SyncAlitaFeatureMethod repo : " + repo);
          if (repo != null) {
            if (!TextUtils.isEmpty(query.filter)) {
              // With a filter, only the features that FeatureJsonUtils selects for the query are
              // stored. Without one, the repo's whole features object is stored.
              JSONObject dataJson = FeatureJsonUtils.filterFeatures(repo.getFeatures(), query);
              tablesJson.put(repo.getName(), dataJson);
            } else {
              tablesJson.put(repo.getName(), repo.getFeatures());
            }
          } else {
            // Execution continues after this message, so the reply at the end of the block is also
            // sent, with this feature's empty table object.
            sender.sendDebugResult(msg.id, msg.module, "callback", "cannot find table");
          }
        } else {
          // 默认，展示所有特征数据
          Iterator<FeatureRepo> iterator = baseFeature.getRepoSet().iterator();
          while (iterator.hasNext()) {
            FeatureRepo next = iterator.next();
            if (next != null) {
              JSONObject dataJson = next.getFeatures();
              AlitaLogger.log("SyncAlitaFeatureMethod tableName :" + next.getName() + ", features : " + dataJson);
              // When two repos share a name, only the first one's features are kept.
              if (null == tablesJson.opt(next.getName())) {
                tablesJson.put(next.getName(), dataJson);
              }
            }
          }
        }
        sender.sendDebugResult(msg.id, msg.module, "callback", featureListRate.toString());
      } else {
        sender.sendDebugResult(msg.id, msg.module, "callback", "biz not exist");
      }
    } catch (Exception e) {
      // Any exception during lookup or JSON building is reported as its message string.
      sender.sendDebugResult(msg.id, msg.module, "callback", e.getMessage());
    }
  }

}
