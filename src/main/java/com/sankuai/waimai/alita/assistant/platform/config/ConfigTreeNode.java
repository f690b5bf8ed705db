/*
 * Models one node of a configuration tree, carrying display text, an id, a tag, checked,
 * highlighted and enabled flags, click listeners and a filter callback. Nodes are linked with
 * addChild, which also sets the child's parent pointer so that checks can walk upward. A node's
 * effective checked state is its own flag ANDed with every ancestor's, and unchecking a node
 * clears all of its descendants. Most setters return this, so a node can be built in one chained
 * expression.
 */
package com.sankuai.waimai.alita.assistant.platform.config;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ConfigTreeNode {
    /**
     * Sentinel that getParentId returns for a root node.
     */
    private static final int NONE = -1;
    private String name;
    private String label;
    private String tag;
    private int id;
    private ConfigTreeNode parent;
    private List<ConfigTreeNode> children;
    private boolean checked;
    private boolean highlighted;
    private boolean enabled;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private FilterCallback filter;

    public ConfigTreeNode(String text) {
        super();
        children = new ArrayList<>();
        this.name = text;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * Asks the parent whether its first child is checked, and that child may be this node or a
     * sibling; a root always gets false.
     */
    public boolean isParentChildChecked(){
        if(parent != null){
            return parent.isFirstChildChecked();
        }else{
            return false;
        }
    }

    public ConfigTreeNode setEnabled(boolean isEnabled){
        this.enabled = isEnabled;
        return this;
    }

    public boolean isChildrenEmpty() {
        return children.size() == 0;
    }

    /**
     * Recomputed on each call by walking up the parent chain: a root is 0, its child 1, a
     * grandchild 2.
     */
    public int getDepth(){
        if(parent != null){
            return parent.getDepth() + 1;
        }else{
            return 0;
        }
    }

    /**
     * Touches only direct children. Passing true sets just their own flags, while false reaches
     * all descendants through setChecked's cascade.
     */
    public ConfigTreeNode setChildrenChecked(boolean checked){
        if(children.size() <= 0){
            return this;
        }
        if(checked){
            for(ConfigTreeNode item : children){
                item.setChecked(true);
            }
        }else{
            for(ConfigTreeNode item : children){
                item.setChecked(false);
            }
        }
        return this;
    }

    public int getId() {
        return id;
    }

    public ConfigTreeNode setId(int id) {
        this.id = id;

        return this;
    }

    public int getParentId(){
        return parent == null ? NONE : parent.getId();
    }

    /**
     * Uses the child's effective state, so this is also false whenever this node or any ancestor
     * is unchecked.
     */
    public boolean isFirstChildChecked(){
        if(children.size() > 0){
            return children.get(0).isChecked();
        }
        return false;
    }

    /**
     * Effective state: a child whose own flag is true still reports false under an unchecked
     * parent, because the AND recurses to the root.
     */
    public boolean isChecked() {
        if (parent != null) {
            return checked && parent.isChecked();
        }else{
            return checked;
        }
    }

    /**
     * Only false cascades; setting true changes this node's flag alone and leaves its children as
     * they were.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        //如果将自己设置为false， 那么将所有子节点都设置为false
        if(!checked && children.size() > 0){
            for(ConfigTreeNode item : children){
                item.setChecked(false);
            }
        }
    }

    public String getName() {
        return name;
    }

    public ConfigTreeNode setName(String text) {
        this.name = text;

        return this;
    }

    public String getTag(){
        return tag;
    }

    public ConfigTreeNode setTag(String tag) {
        this.tag = tag;

        return this;
    }

    public List<ConfigTreeNode> getChildren() {
        return children;
    }

    /**
     * A null node is ignored. Setting the back-pointer here is what lets isChecked, getDepth and
     * getParentId see the new parent.
     */
    public ConfigTreeNode addChild(ConfigTreeNode node){
        if(node == null){
            return this;
        }
        this.children.add(node);
        node.parent = this;

        return this;
    }

    public ConfigTreeNode addChildren(List<ConfigTreeNode> listData){
        if(listData == null || listData.size() <= 0){
            return this;
        }
        for(ConfigTreeNode node : listData){
            this.addChild(node);
        }

        return this;
    }

    public ConfigTreeNode getParent() {
        return parent;
    }

    /**
     * Changes only the pointer and does not add this node to the parent's children list; addChild
     * keeps both sides in step.
     */
    public void setParent(ConfigTreeNode node) {
        this.parent = node;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public ConfigTreeNode setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public ConfigTreeNode setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes the same flag as setEnabled.
     */
    public ConfigTreeNode setActive(boolean active){
        this.enabled = active;
        return this;
    }

    public FilterCallback getFilter() {
        return filter;
    }

    public ConfigTreeNode setFilter(FilterCallback filter) {
        this.filter = filter;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public ConfigTreeNode setLabel(String label) {
        this.label = label;
        return this;
    }

    public ConfigTreeNode setLabelAndHighlight(String label, boolean highlighted) {
        this.label = label;
        this.highlighted = highlighted;
        return this;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Receives a node's name, its checked state and a child-checked state, and returns whether the
     * node passes.
     */
    public interface FilterCallback{
        boolean accept(String name, boolean checked, boolean childChecked);
    }
}
