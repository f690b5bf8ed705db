/*
 * Generic tree node for a collapsible tree view, holding Leveled content, a parent pointer, a list
 * of children, and expanded and selectable flags. addChild and setChildren link the children to
 * this node. Nesting depth is computed lazily from the parent chain. Expand and collapse can act
 * on one node or recurse through the whole subtree, and copyNode yields a detached copy that keeps
 * only the content and the expanded flag.
 */
package com.sankuai.waimai.alita.assistant.platform.ui;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileTreeNode<T extends Leveled> implements Cloneable{
    private static final int NONE = -1;
    private T content;
    private FileTreeNode parent;
    /**
     * Holds NONE until getLevel first computes and caches the depth.
     */
    private int depth = NONE;
    /**
     * Iteration runs over a snapshot, so the recursive walks below do not fail if the list changes
     * during them.
     */
    private CopyOnWriteArrayList<FileTreeNode> children;
    private boolean expanded;
    private boolean selectable;

    public FileTreeNode(@NonNull T content){
        this.content = content;
        children = new CopyOnWriteArrayList<>();
    }

    /**
     * A root always resets to 0. Other nodes compute the depth once, as the parent's level plus 1,
     * and return the cached value after that, so later changes to the parent chain do not alter
     * it.
     */
    public int getLevel(){
        if(isRoot()){
            depth = 0;
        }else{
            if(depth == NONE){
                depth = parent.getLevel() + 1;
            }
        }
        return depth;
    }

    public boolean isRoot(){
        return parent == null;
    }

    public boolean isChildrenEmpty() {
        return children == null || children.isEmpty();
    }

    public void setContent(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public List<FileTreeNode> getChildren() {
        return children;
    }

    /**
     * Clears the list first and then routes each item through addChild, so every new child's
     * parent becomes this node.
     */
    public void setChildren(List<FileTreeNode> list){
        children.clear();
        for(FileTreeNode item : list){
            addChild(item);
        }
    }

    public FileTreeNode addChild(FileTreeNode node){
        if(children == null){
            children = new CopyOnWriteArrayList<>();
        }
        children.add(node);
        node.parent = this;

        return this;
    }

    public void removeChild(FileTreeNode node){
        if(children != null && children.size() > 0){
            children.remove(node);
        }
    }

    public boolean toggleExpanded() {
        expanded = !expanded;
        return expanded;
    }

    public void collapse(){
        if(expanded){
            expanded = false;
        }
    }

    /**
     * Descendants are collapsed before this node. A node without children keeps its expanded flag
     * as it is.
     */
    public void collapseAll(){
        if(children != null && !children.isEmpty()){
            for(FileTreeNode node : children){
                if(node != null){
                    node.collapseAll();
                }
            }
            collapse();
        }
    }

    public void expand(){
        if(!expanded){
            expanded = true;
        }
    }

    /**
     * Expands this node first and then every descendant, whether or not it has children.
     */
    public void expandAll(){
        expand();
        if(children != null && !children.isEmpty()){
            for(FileTreeNode node : children){
                if(node != null){
                    node.expandAll();
                }
            }
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setParent(FileTreeNode parent) {
        this.parent = parent;
    }

    public FileTreeNode getParent() {
        return parent;
    }

    public FileTreeNode<T> enableSelection() {
        this.selectable = true;
        return this;
    }

    public FileTreeNode<T> disableSelection() {
        this.selectable = false;
        return this;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public String toString() {
        // The parent is printed only by its content, because printing the whole parent would print
        // its child list again, and this node is in it.
        return "FileTreeNode{" +
                "content=" + content +
                ", parent=" + (parent == null ? "null" : parent.getContent().toString()) +
                ", childList=" + (children == null ? "null" : children.toString()) +
                ", isExpand=" + expanded +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyNode();
    }

    /**
     * The copy shares the same content reference and the expanded flag only. Children, parent,
     * depth and selectable are not carried over, so the copy is a childless root.
     */
    public FileTreeNode<T> copyNode() throws CloneNotSupportedException{
        FileTreeNode<T> newNode = new FileTreeNode<T>(this.content);
        newNode.expanded = this.expanded;

        return newNode;
    }
}
