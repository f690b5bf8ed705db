/*
 * Describes the bundle directory on disk as nested JSON and sends it back to the debugger.
 * initRootNodes resets rootNodes and, when the bundle directory exists, creates one root node
 * labelled "alita". populateNodes then recurses through subdirectories, adding DirectoryItem nodes
 * for directories and FileItem nodes for files. fillBundleJson walks the finished tree and turns
 * directories into nested JSON objects. rootNode and rootNodes are instance state that each
 * buildBundleJson call clears and rebuilds, so the tree reflects the disk at the time of the call.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import android.support.annotation.NonNull;

import com.meituan.android.singleton.ContextHolder;
import com.sankuai.waimai.alita.assistant.bundle.DirectoryItem;
import com.sankuai.waimai.alita.assistant.bundle.FileItem;
import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.assistant.platform.ui.FileTreeNode;
import com.sankuai.waimai.alita.assistant.platform.utils.CollectionUtils;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SyncBundleModule implements DebugHandler {
  protected Map<String, String> extraParams;
  protected FileTreeNode<DirectoryItem> rootNode;
  /**
   * Holds at most one entry, the root that initRootNodes adds.
   */
  protected List<FileTreeNode> rootNodes;

  public SyncBundleModule() {
    extraParams = new HashMap<>();
  }

  @Override
  public void handle(AlitaDebugMessage msg, final JSONObject jsonObject, ResultSender sender) {
    AlitaLogger.log("SyncAlitaBundleMethod REC: " + msg);
    // The tree is rebuilt from disk on every message, so the reply reflects the current contents
    // of the bundle directory.
    JSONObject rsp = buildBundleJson();
    sender.sendDebugResult(msg.id, msg.module, "callback", rsp.toString());
  }

  @NonNull
  public JSONObject buildBundleJson() {
    this.initRootNodes();
    JSONObject rsp = new JSONObject();
    fillBundleJson(rootNodes, rsp);
    return rsp;
  }

  /**
   * Only DirectoryItem nodes produce output; FileItem leaves are skipped, so the JSON lists
   * directories only. A node whose fileName contains "@" becomes a string entry, and its children
   * are not visited. Any other directory becomes a nested object that is filled recursively.
   */
  private void fillBundleJson(List<FileTreeNode> nodes, JSONObject jsonObject) {
    for (FileTreeNode node : nodes) {
      if (node.getContent() instanceof DirectoryItem) {
        // An exception for one node is swallowed, so that node is dropped and its siblings are
        // still processed.
        try {
          String fileName = ((DirectoryItem) node.getContent()).fileName;
          if (fileName.contains("@")) {
            // The name splits at the first "@". For example, "a@b@c" gives the key "a" with the
            // value "b@c".
            jsonObject.put(fileName.substring(0, fileName.indexOf("@")), fileName.substring(fileName.indexOf("@")+1, fileName.length()));
            continue;
          }
          JSONObject j = new JSONObject();
          jsonObject.put(((DirectoryItem) node.getContent()).fileName, j);
          fillBundleJson(node.getChildren(), j);
        } catch (Exception e) {}
      }
    }
  }

  private JSONObject mapToJson(Map<String, String> map) {
    JSONObject json = new JSONObject();
    try {
      if (map != null && map.keySet().size() > 0) {
        for (String key : map.keySet()) {
          json.put(key, map.get(key));
        }
      }
    } catch (Exception e) {

    }
    return json;
  }

  private void initRootNodes() {
    if (this.rootNodes != null) {
      this.rootNodes.clear();
    } else {
      this.rootNodes = new ArrayList();
    }

    // An empty name makes getBundleFile resolve to the bundle directory itself. When that is not a
    // directory, rootNodes stays empty and the reply is {}.
    String name = "";
    if (this.isBundleDir(name)) {
      DirectoryItem item = new DirectoryItem(name);
      // The root's fileName is overridden, so the top-level JSON key is always "alita".
      item.fileName = "alita";
      this.rootNode = new FileTreeNode(item);
      this.rootNodes.add(this.rootNode);
      this.populateNodes(this.rootNode, "");
    }

  }

  /**
   * Child names from listBundleChildren already include the parent path, so each one can be passed
   * on as the next rootPath. For example, "" leads to "/sub", which leads to "/sub/x", each
   * resolved under the bundle directory.
   */
  private void populateNodes(FileTreeNode<DirectoryItem> root, String rootPath) {
    if (rootPath != null && this.isBundleDir(rootPath)) {
      String[] fileNames = this.listBundleChildren(rootPath);
      if (!CollectionUtils.isArrayEmpty(fileNames)) {
        int length = fileNames.length;

        for (int i = 0; i < length; ++i) {
          String name = fileNames[i];
          if (this.isBundleDir(name)) {
            FileTreeNode<DirectoryItem> newItem = new FileTreeNode(new DirectoryItem(name));
            root.addChild(newItem);
            this.populateNodes(newItem, name);
          } else {
            root.addChild(new FileTreeNode(new FileItem(name)));
          }
        }
      }

    }
  }

  public boolean isBundleDir(String fileName) {
    File file = this.getBundleFile(fileName);
    return file != null ? file.isDirectory() : false;
  }

  /**
   * Each child name from File.list() is prefixed in place with basePath and the separator. For
   * example, basePath "/a" and child "b" give "/a/b". Returns null when getBundleFile has no
   * context to resolve against.
   */
  public String[] listBundleChildren(String basePath) {
    File dir = this.getBundleFile(basePath);
    if (dir != null) {
      String[] children = dir.list();

      for (int i = 0; i < children.length; i++) {
        children[i] = basePath + File.separator + children[i];
      }

      return children;
    } else {
      return null;
    }
  }

  /**
   * Resolves fileName relative to the bundle directory. Returns null when either the context or
   * the application context is missing, and isBundleDir treats that as not a directory.
   */
  private File getBundleFile(String fileName) {
    return ContextHolder.getContext() != null && ContextHolder.getContext().getApplicationContext() != null ? new File(AlitaBundleManager.getInstance().getBundleDir(ContextHolder.getContext().getApplicationContext()), fileName) : null;
  }

}
