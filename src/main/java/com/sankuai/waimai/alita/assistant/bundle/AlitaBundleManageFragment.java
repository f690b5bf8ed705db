/*
 * Base fragment that shows a directory tree in a RecyclerView; subclasses supply the file source
 * through isDirectory and listChildren and react to picks in onFileSelected. Once the view exists,
 * initNodes builds the tree from a root entry, with loadChildren walking every directory
 * depth-first, and initRecyclerView hands the resulting list to a TreeViewAdapter holding a file
 * binder and a directory binder. Clicking a node with children toggles it and turns its arrow;
 * clicking a childless FileItem node passes its path to onFileSelected. refresh rebuilds the same
 * list and pushes it to the adapter, so it needs the view to have been created first.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.platform.ui.FileTreeNode;
import com.sankuai.waimai.alita.assistant.platform.ui.TreeViewAdapter;
import com.sankuai.waimai.alita.assistant.platform.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AlitaBundleManageFragment extends Fragment {
    /**
     * Read by each PatchProxy.isSupport check in this class; a successful check sends the call to
     * PatchProxy.accessDispatch instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Top-level list given to the adapter. Each rebuild clears and refills this same list object
     * instead of replacing it.
     */
    protected List<FileTreeNode> nodes;

    /**
     * Replaced on each rebuild in which isDirectory accepts the root name.
     */
    protected FileTreeNode<DirectoryItem> rootNode;

    /**
     * Created in createAdapter during onViewCreated; refresh uses it, so refresh must come after
     * the view is created.
     */
    private TreeViewAdapter adapter;

    /**
     * Names passed here and to listChildren are the bare names that listChildren returned, plus
     * the empty name for the root; no parent path is joined on.
     */
    public abstract boolean isDirectory(String fileName);

    public abstract String[] listChildren(String parentDirName);

    public abstract String getRootName();

    /**
     * Receives the path field of the clicked FileItem.
     */
    public abstract void onFileSelected(String filePath);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "7e9e37f4164d8612b2cdb319ba76a626", 4611686018427387904L) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "7e9e37f4164d8612b2cdb319ba76a626") : inflater.inflate(R.layout.wm_page_alita_fragment_bundle_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "77e5a3ab7bb69b6cdc9e5b3e95df283d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "77e5a3ab7bb69b6cdc9e5b3e95df283d");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Nodes must be built before the RecyclerView, because createAdapter hands this list to
        // the TreeViewAdapter.
        initNodes();
        initRecyclerView(view);
    }

    private void initNodes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8accd73a5d97cd04598a9fe4cd93dabe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8accd73a5d97cd04598a9fe4cd93dabe");
            return;
        }
        if (nodes != null) {
            nodes.clear();
        } else {
            nodes = new ArrayList<>();
        }

        //alita目录
        if (isDirectory("")) {
            // Reached only when isDirectory accepts the empty name; otherwise nodes stays empty
            // and the tree shows nothing. The root row is labelled alita.
            DirectoryItem i1 = new DirectoryItem("");
            i1.fileName = "alita";
            rootNode = new FileTreeNode<>(i1);
            // Only the root goes into nodes directly; every other entry hangs under it as a child.
            nodes.add(rootNode);

            //递归加载alita的所有子目录和文件
            loadChildren(rootNode, "");
        }
    }


    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d2fc479489b02a2dc73fdff516553fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d2fc479489b02a2dc73fdff516553fc");
            return;
        }
        initNodes();
        // Rebuilds into the same list object, then tells the adapter to redraw from it.
        adapter.refresh(nodes);
    }

    public void initRecyclerView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d66dddc15b5df99816c88793308a304a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d66dddc15b5df99816c88793308a304a");
            return;
        }
        RecyclerView rv = view.findViewById(R.id.file_rv);
        // A LinearLayoutManager gives a vertical list of rows.
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(createAdapter());
    }

    private RecyclerView.Adapter createAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05f9492fb841c504994588668208621f", 4611686018427387904L)) {
            return (RecyclerView.Adapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05f9492fb841c504994588668208621f");
        }
        AlitaFileNodeBinder fileNodeBinder = new AlitaFileNodeBinder();
        AlitaDirectoryNodeBinder directoryNodeBinder = new AlitaDirectoryNodeBinder();
        adapter = new TreeViewAdapter(nodes,
                Arrays.asList(fileNodeBinder, directoryNodeBinder));

        //点击事件
        adapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
            @Override
            public boolean onClick(FileTreeNode node, RecyclerView.ViewHolder holder) {
                if (PatchProxy.isSupport(new Object[]{node, holder}, this, changeQuickRedirect, false, "41ace5399de8935f3325b72cc7d554bf", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{node, holder}, this, changeQuickRedirect, false, "41ace5399de8935f3325b72cc7d554bf");
                }
                // Nodes with children toggle. A childless node counts as a file only if its
                // content is a FileItem, so clicking an empty directory does nothing.
                if (!node.isChildrenEmpty()) {
                    // isNext is the inverse of the node's current isExpanded value.
                    onToggle(!node.isExpanded(), holder);
                } else {
                    //文件点击
                    if (node.getContent() instanceof FileItem) {
                        onFileSelected(((FileItem) node.getContent()).path);
                    }
                }
                // Returns true whichever branch ran.
                return true;
            }

            @SuppressLint("NewApi")
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
            @Override
            public void onToggle(boolean isNext, RecyclerView.ViewHolder holder) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isNext ? (byte) 1 : (byte) 0), holder}, this, changeQuickRedirect, false, "519c675486511a0eac7ddaa79b6c3eeb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isNext ? (byte) 1 : (byte) 0), holder}, this, changeQuickRedirect, false, "519c675486511a0eac7ddaa79b6c3eeb");
                    return;
                }
                // The cast assumes a directory holder; only DirectoryItem nodes receive children
                // in loadChildren, so a node reaching this branch holds a DirectoryItem.
                ImageView ivArrow = ((AlitaDirectoryNodeBinder.ViewHolder) holder).getArrow();
                // The rotation is relative: expanding adds 90 degrees and collapsing subtracts 90.
                // Starting from 0, an expand ends at 90 and the next collapse returns to 0, the
                // same angles the directory binder sets on bind.
                int rotateDegree = isNext ? 90 : -90;
                ivArrow.animate().rotationBy(rotateDegree).start();
            }

            @Override
            public boolean onLongClick(FileTreeNode node, RecyclerView.ViewHolder holder) {
                // Long clicks are not handled and return false.
                return PatchProxy.isSupport(new Object[]{node, holder}, this, changeQuickRedirect, false, "4b564b59f16240bc7131b9c792e3d6fc", 4611686018427387904L) ? (boolean) PatchProxy.accessDispatch(new Object[]{node, holder}, this, changeQuickRedirect, false, "4b564b59f16240bc7131b9c792e3d6fc") : false;
            }
        });

        return adapter;
    }

    /**
     * Fills the tree depth-first, adding children in the order listChildren returns them. Example:
     * if "" lists [a, b.js] and a lists [c.js], the result is root with child a holding c.js, then
     * b.js. A null or non-directory name adds nothing.
     */
    private void loadChildren(FileTreeNode<DirectoryItem> parentNode, String curFileName) {
        if (PatchProxy.isSupport(new Object[]{parentNode, curFileName}, this, changeQuickRedirect, false, "c4c8127cb915b16bea65cb1294ab1ef9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parentNode, curFileName}, this, changeQuickRedirect, false, "c4c8127cb915b16bea65cb1294ab1ef9");
            return;
        }
        if (curFileName != null && isDirectory(curFileName)) {
            String[] fileList = listChildren(curFileName);
            // An array that CollectionUtils reports as empty leaves the parent with no children.
            if (!CollectionUtils.isArrayEmpty(fileList)) {
                for (String name : fileList) {
                    // Each child is checked with isDirectory here, and again at the top of the
                    // recursive call.
                    if (isDirectory(name)) {
                        FileTreeNode<DirectoryItem> nextParentNode = new FileTreeNode<>(new DirectoryItem(name));
                        parentNode.addChild(nextParentNode);
                        loadChildren(nextParentNode, name);
                    } else {
                        parentNode.addChild(new FileTreeNode<>(new FileItem(name)));
                    }
                }
            }

        }
    }

}
