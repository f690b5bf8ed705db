/*
 * Shows the Alita bundle storage directory as a file tree and adds maintenance actions to the tree
 * screen of the base manage fragment. The base class drives the tree through the rootNode and
 * nodes state and through refresh(). This subclass feeds it real file-system answers through
 * listChildren, isDirectory and getRootName. Every node id is a path relative to the bundle root
 * and is resolved to a File by getFile. Four buttons start a check-update request, delete the "js"
 * or "checkupdate" directory, or refresh the tree. Selecting a file opens it as plain text in an
 * external viewer through a content or file Uri.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.platform.ui.FileTreeNode;
import com.sankuai.waimai.alita.assistant.platform.ui.Leveled;
import com.sankuai.waimai.alita.assistant.platform.utils.ActivityTracker;
import com.sankuai.waimai.alita.assistant.platform.utils.ListUtils;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;
import com.sankuai.waimai.alita.bundle.checkupdate.AlitaCheckUpdateClient;
import com.sankuai.waimai.alita.bundle.checkupdate.AlitaCheckUpdateRequest;
import com.sankuai.waimai.alita.bundle.checkupdate.AlitaCheckUpdateResponse;
import com.sankuai.waimai.alita.core.common.AlitaCommonConstants;
import com.sankuai.waimai.alita.core.utils.FileUtils;
import com.sankuai.waimai.alita.platform.init.AlitaPlatformConfig;

import java.io.File;
import java.util.ArrayList;

public class AlitaNetBundleManageFragment extends AlitaBundleManageFragment {
    /**
     * Patch redirect read by every PatchProxy.isSupport guard in this class; when a redirect
     * accepts a call, accessDispatch runs it instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the base view, then fills its layout_operations container with the bundle operation
     * buttons.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Same guard as in every method here: a dispatched call returns the redirect's result and
        // skips the body below.
        if (PatchProxy
                .isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
                        false, "9afdcd7e06ef81d0a074f89fd42acb1b", 4611686018427387904L)) {
            return (View) PatchProxy
                    .accessDispatch(new Object[]{inflater, container, savedInstanceState}, this,
                            changeQuickRedirect, false, "9afdcd7e06ef81d0a074f89fd42acb1b");
        }
        // Inflate the layout for this fragment
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may return no view; then no operation bar is inflated and null is
        // returned.
        if (view != null) {
            ViewGroup operationLayout = (ViewGroup) view.findViewById(R.id.layout_operations);
            // attachToRoot is true, so the inflated buttons become children of layout_operations
            // and can be found through the fragment view with findViewById.
            LayoutInflater.from(getContext())
                    .inflate(R.layout.wm_page_alita_layout_bundle_operations, operationLayout, true);
        }
        return view;
    }

    /**
     * Runs the base setup first, then wires the four operation buttons; each lookup is
     * dereferenced directly, so the given view must contain all four button ids.
     */
    @Override
    public void initRecyclerView(View view) {
        if (PatchProxy
                .isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                        "5d729cd8e1de5eea1034f6f78a2d85c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "5d729cd8e1de5eea1034f6f78a2d85c0");
            return;
        }
        super.initRecyclerView(view);
        view.findViewById(R.id.btn_check_update).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy
                        .isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                                "4c764b676af48acc9bc32de3ab476cdd", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                            "4c764b676af48acc9bc32de3ab476cdd");
                    return;
                }
                // Only sends the update request; unlike the delete handlers, this one does not
                // call refresh().
                requestCheckUpdate(AlitaNetBundleManageFragment.this);
            }
        });
        view.findViewById(R.id.btn_delete_mach_bundle).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy
                        .isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                                "c8de0791a95bcc03a13cabff253e41fc", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                            "c8de0791a95bcc03a13cabff253e41fc");
                    return;
                }
                // The deletion runs before refresh(), so the refresh sees the directory already
                // removed from disk and from the tree.
                deleteJsBundles(AlitaNetBundleManageFragment.this);
                refresh();
            }
        });
        view.findViewById(R.id.btn_delete_checkupdate_cache).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy
                        .isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                                "61eea49fe1dfc4448121d3b46317db26", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                            "61eea49fe1dfc4448121d3b46317db26");
                    return;
                }
                // Same order as the js button: delete first, then refresh().
                deleteCheckUpdateBundles(AlitaNetBundleManageFragment.this);
                refresh();
            }
        });
        view.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy
                        .isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                                "7c2a3447248e668c8d22f1814abbcb53", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                            "7c2a3447248e668c8d22f1814abbcb53");
                    return;
                }
                refresh();
                // nodes is read after refresh(), so the check uses the refreshed list; when it is
                // empty a hint asking the user to tap check update is passed to ActivityTracker.
                if (ListUtils.isEmpty(nodes)) {
                    ActivityTracker.trackActivity(getActivity(), "本地缓存的Bundle为空，请点击检查更新");
                }
            }
        });
    }

    /**
     * Static entry used by the check-update button; it only delegates to initNodes on the given
     * fragment.
     */
    public static void requestCheckUpdate(AlitaNetBundleManageFragment netBundleManageFragment) {
        netBundleManageFragment.initNodes();
    }

    private void initNodes() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c0d958a8d6338e98d17b36d8926ef809", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c0d958a8d6338e98d17b36d8926ef809");
            return;
        }
        // The request carries app id, version code as a string, uuid, channel and SDK version from
        // the platform config, plus an empty bundle list.
        AlitaCheckUpdateRequest request = new AlitaCheckUpdateRequest.Builder()
                .appId(AlitaPlatformConfig.getInstance().getAppId())
                .appVersion(String.valueOf(AlitaPlatformConfig.getInstance().getAppVersionCode()))
                .uuid(AlitaPlatformConfig.getInstance().getUuid())
                .sdkVersion(AlitaCommonConstants.SDK_VERSION)
                .platform("Android")
                .channel(AlitaPlatformConfig.getInstance().getChannel())
                .bundles(new ArrayList<>())
                .build();
        // Three outcomes are routed, a network response, a cached response and an error code, and
        // each goes unchanged to AlitaBundleManager; no tree node is touched here.
        AlitaCheckUpdateClient.getInstance().checkUpdate(request, new AlitaCheckUpdateClient.CheckUpdateCallback() {
            @Override
            public void onResponse(AlitaCheckUpdateResponse response) {
                if (PatchProxy
                        .isSupport(new Object[]{response}, this, changeQuickRedirect, false,
                                "3763a2764fee4f9cd047ef34ae21d279", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false,
                            "3763a2764fee4f9cd047ef34ae21d279");
                    return;
                }
                // The second argument is false here and true in onCacheResponse; that flag is the
                // only thing telling the manager which of the two responses it received.
                AlitaBundleManager.getInstance().handleCheckUpdateResponse(response, false);
            }

            @Override
            public void onCacheResponse(AlitaCheckUpdateResponse response) {
                if (PatchProxy
                        .isSupport(new Object[]{response}, this, changeQuickRedirect, false,
                                "95b9e55fb5e1af45aa3f77afcdef1f89", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false,
                            "95b9e55fb5e1af45aa3f77afcdef1f89");
                    return;
                }
                AlitaBundleManager.getInstance().handleCheckUpdateResponse(response, true);
            }

            @Override
            public void onError(int error) {
                if (PatchProxy
                        .isSupport(new Object[]{new Integer(error)}, this, changeQuickRedirect, false,
                                "364cddacb5daa6d500c68ef496e9c2cc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(error)}, this, changeQuickRedirect, false,
                            "364cddacb5daa6d500c68ef496e9c2cc");
                    return;
                }
                // The integer error code is passed on exactly as received.
                AlitaBundleManager.getInstance().handleCheckUpdateError(error);
            }

            public static ChangeQuickRedirect changeQuickRedirect;
        });
    }

    /**
     * Static entry for the delete-js button; the deletion itself happens in createAdapter.
     */
    public static void deleteJsBundles(AlitaNetBundleManageFragment fragment) {
        fragment.createAdapter();
    }

    /**
     * Scans only the direct children of rootNode for a DirectoryItem whose fileName equals "js";
     * nothing happens when rootNode is null or has no such child.
     */
    private void createAdapter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0fa05602e52641f0f60d3c51a514f511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0fa05602e52641f0f60d3c51a514f511");
            return;
        }
        if (rootNode != null) {
            for (FileTreeNode node : rootNode.getChildren()) {
                Leveled leveled = node.getContent();
                if (leveled instanceof DirectoryItem && ((DirectoryItem) leveled).fileName.equals("js")) {
                    deleteBundleItem(node);
                    // The cache is cleared only together with a matching js directory, never when
                    // none is found.
                    AlitaBundleManager.getInstance().clearJsBundleCache();
                }
            }
        }
    }

    /**
     * Static entry for the delete-checkupdate-cache button, delegating to the private overload.
     */
    public static void deleteCheckUpdateBundles(AlitaNetBundleManageFragment fragment) {
        fragment.deleteCheckUpdateBundles();
    }

    /**
     * Same scan as createAdapter but for the "checkupdate" directory, and with no cache clearing
     * afterwards.
     */
    private void deleteCheckUpdateBundles() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "61b088118360ebeced85b0ba98830617", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "61b088118360ebeced85b0ba98830617");
            return;
        }
        if (rootNode != null) {
            for (FileTreeNode node : rootNode.getChildren()) {
                Leveled leveled = node.getContent();
                if (leveled instanceof DirectoryItem && ((DirectoryItem) leveled).fileName.equals("checkupdate")) {
                    deleteBundleItem(node);
                }
            }
        }
    }

    /**
     * Removes the node's files from disk first, then detaches its descendants from the tree, and
     * last detaches the node itself from its parent.
     */
    private void deleteBundleItem(FileTreeNode node) {
        if (PatchProxy
                .isSupport(new Object[]{node}, this, changeQuickRedirect, false,
                        "41568e0206e79bb9192e684fee7ebd91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{node}, this, changeQuickRedirect, false,
                    "41568e0206e79bb9192e684fee7ebd91");
            return;
        }
        // isFileItem is true for DirectoryItem content, so this branch deletes a whole directory
        // tree; the else branch casts to FileItem and deletes a single file, ignoring the boolean
        // result.
        if (isFileItem(node)) {
            FileUtils.deleteRecursively(getFile(((DirectoryItem) node.getContent()).path));
        } else {
            getFile(((FileItem) node.getContent()).path).delete();
        }
        deleteItemRecursively(node);
        // A node without a parent, such as the root, keeps its place in the tree even though its
        // files are gone.
        if (node.getParent() != null) {
            node.getParent().removeChild(node);
        }
    }

    /**
     * Returns true exactly when the node holds a DirectoryItem; deleteBundleItem and
     * deleteItemRecursively both use it to choose the directory branch.
     */
    private boolean isFileItem(FileTreeNode node) {
        if (PatchProxy
                .isSupport(new Object[]{node}, this, changeQuickRedirect, false,
                        "c456a080873bfa77fc63963703965b43", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{node}, this, changeQuickRedirect,
                    false, "c456a080873bfa77fc63963703965b43");
        }
        return node.getContent() instanceof DirectoryItem;
    }

    /**
     * Walks down through DirectoryItem nodes by child index and detaches every other node from its
     * parent; directory nodes are not detached here.
     */
    private void deleteItemRecursively(FileTreeNode node) {
        if (PatchProxy
                .isSupport(new Object[]{node}, this, changeQuickRedirect, false,
                        "8750320fc82089810b5bf2075452c85e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{node}, this, changeQuickRedirect, false,
                    "8750320fc82089810b5bf2075452c85e");
            return;
        }
        if (isFileItem(node)) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                deleteItemRecursively((FileTreeNode) node.getChildren().get(i));
            }
        } else {
            // A non-directory node reached here must have a parent, since getParent() is
            // dereferenced without a check.
            node.getParent().removeChild(node);
        }
    }

    /**
     * Returns the entries of a directory as root-relative paths, so they can be passed back to
     * getFile, isDirectory or listChildren.
     */
    @Override
    public String[] listChildren(String path) {
        if (PatchProxy
                .isSupport(new Object[]{path}, this, changeQuickRedirect, false,
                        "1fb0845083a997b78efc96177d588674", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect,
                    false, "1fb0845083a997b78efc96177d588674");
        }
        // File.list returns null when the path is not a readable directory, and the loop
        // dereferences the result, so only directory paths may be passed.
        String[] children = getFile(path).list();
        for (int i = 0; i < children.length; i++) {
            // Rewrites the array in place; for example path "js" with entries "a" and "b" gives
            // "js/a" and "js/b", since the separator is "/" on Android.
            children[i] = path + File.separator + children[i];
        }
        return children;
    }

    @Override
    public String getRootName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fdd89591379621c91022f95123565753", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fdd89591379621c91022f95123565753");
        }
        return AlitaBundleManager.getInstance().getBundleRootPath(getContext());
    }

    @Override
    public boolean isDirectory(String path) {
        if (PatchProxy
                .isSupport(new Object[]{path}, this, changeQuickRedirect, false,
                        "4d967c3a54ab8fd162729882a747758e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect,
                    false, "4d967c3a54ab8fd162729882a747758e");
        }
        return getFile(path).isDirectory();
    }

    @Override
    public void onFileSelected(String nodeId) {
        if (PatchProxy
                .isSupport(new Object[]{nodeId}, this, changeQuickRedirect, false,
                        "277f57b2adae0a75c3aa119708f7e119", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nodeId}, this, changeQuickRedirect, false,
                    "277f57b2adae0a75c3aa119708f7e119");
            return;
        }
        // Installs a VM policy built from a fresh builder, which replaces any earlier VM policy
        // with one that has no checks enabled.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the viewer in its own task, and the read grant lets the receiving app
        // open a FileProvider content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getFileUri(nodeId), "text/plain");
        // startActivity throws ActivityNotFoundException when no installed app can view
        // text/plain.
        startActivity(intent);
    }

    /**
     * From API 24 on, a content Uri from FileProvider is returned; on older versions a plain file
     * Uri is returned.
     */
    public Uri getFileUri(String nodeId) {
        if (PatchProxy
                .isSupport(new Object[]{nodeId}, this, changeQuickRedirect, false,
                        "555d7306956cc5e9224813dd6e75d303", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{nodeId}, this, changeQuickRedirect,
                    false, "555d7306956cc5e9224813dd6e75d303");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            // The authority is the package name with the suffix appended directly, for example
            // "com.example.app" gives "com.example.appandroid.upgrade.fileprovider"; getUriForFile
            // throws IllegalArgumentException unless a provider with that authority covers the
            // file's path.
            return FileProvider
                    .getUriForFile(getContext(), getContext().getPackageName() + "android.upgrade.fileprovider",
                            getFile(nodeId));
        } else {
            return Uri.fromFile(getFile(nodeId));
        }
    }

    /**
     * Resolves a root-relative node id against getRootName; for example root "/files/bundle" and
     * id "js/a" give "/files/bundle/js/a".
     */
    private File getFile(String nodeId) {
        if (PatchProxy
                .isSupport(new Object[]{nodeId}, this, changeQuickRedirect, false,
                        "f4e6d7429e2f6853d1ce27b9dd928cb3", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{nodeId}, this, changeQuickRedirect,
                    false, "f4e6d7429e2f6853d1ce27b9dd928cb3");
        }
        // File(String, String) treats even an id that starts with "/" as a child of the root, so
        // "/js" also resolves to "/files/bundle/js".
        return new File(getRootName(), nodeId);
    }
}
