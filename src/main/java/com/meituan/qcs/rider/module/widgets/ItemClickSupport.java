/*
 * Lets callers receive item-level click and long-click callbacks for a RecyclerView without wiring
 * listeners in the adapter. One instance is stored as a tag on the RecyclerView; getOrAttach
 * reuses it and detachFrom removes it. The constructor builds two shared view listeners plus a
 * child-attach listener that installs them on each child view as it attaches, and only for item
 * listeners that are non-null at that moment. Each shared listener maps the tapped view to its
 * holder's adapter position and hands it to the item listener, which is looked up on every event
 * rather than captured.
 */
package com.meituan.qcs.rider.module.widgets;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * RecyclerView item 点击事件监听类。通过这个工具类，使用者可以对RecyclerView绑定一个OnItemClickListener和
 * OnItemLongClickListener 。使用这个辅助类，可以避免在adapter中添加onClick()代码的必要。
 */
public class ItemClickSupport {
    /**
     * Each guarded method below first asks PatchProxy whether a replacement is registered through
     * this field; if so, the call is dispatched to it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; this RecyclerView's tag points back to this instance.
     */
    private RecyclerView recyclerView;
    /**
     * Read on every event rather than captured, so replacing or clearing it takes effect at once
     * for children that already carry the shared listener.
     */
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * One listener object is shared by every child view; it finds the item from the view itself,
     * so no per-position state is kept.
     */
    private View.OnClickListener viewClickListener;
    private View.OnLongClickListener viewLongClickListener;

    /**
     * Static accessors used by the anonymous listeners to read the enclosing instance's fields.
     */
    public static OnItemClickListener getItemClickListener(ItemClickSupport itemClickSupport) {
        return itemClickSupport.itemClickListener;
    }

    public static RecyclerView getRecyclerView(ItemClickSupport itemClickSupport) {
        return itemClickSupport.recyclerView;
    }

    public static OnItemLongClickListener getItemLongClickListener(ItemClickSupport itemClickSupport) {
        return itemClickSupport.itemLongClickListener;
    }

    public static View.OnClickListener getViewClickListener(ItemClickSupport itemClickSupport) {
        return itemClickSupport.viewClickListener;
    }

    public static View.OnLongClickListener getViewLongClickListener(ItemClickSupport itemClickSupport) {
        return itemClickSupport.viewLongClickListener;
    }

    /**
     * Registered on the RecyclerView in the constructor and removed by removeListeners; the same
     * object must be passed to both.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachListener;

    public ItemClickSupport(RecyclerView recyclerView) {
        // When a patch applies, it runs instead, and none of the listeners, the tag or the
        // recyclerView field is set up.
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "e43ee80bf6e68a4752d26be8d6e7e163", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "e43ee80bf6e68a4752d26be8d6e7e163");
            return;
        }
        viewClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "bb521a526ba43e4ebb03041711c4b786", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "bb521a526ba43e4ebb03041711c4b786");
                    return;
                }
                // A null item listener makes the click a no-op, which is how clearing the listener
                // stops callbacks on children already wired.
                if (getItemClickListener(ItemClickSupport.this) != null) {
                    // getChildViewHolder needs v to be a direct child of this RecyclerView; the
                    // attach listener only sets this listener on such children.
                    RecyclerView.ViewHolder holder = getRecyclerView(ItemClickSupport.this).getChildViewHolder(v);
                    // The adapter position can be RecyclerView.NO_POSITION (-1) when the item was
                    // removed or a layout is pending, and it reaches the callback as is, so
                    // receivers must handle -1.
                    getItemClickListener(ItemClickSupport.this).onItemClick(getRecyclerView(ItemClickSupport.this), holder.getAdapterPosition(), v);
                }
            }
        };
        viewLongClickListener = new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8f402e02671e809fb4fd5f8e60ffc649", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8f402e02671e809fb4fd5f8e60ffc649");
                }
                if (getItemLongClickListener(ItemClickSupport.this) != null) {
                    RecyclerView.ViewHolder holder = getRecyclerView(ItemClickSupport.this).getChildViewHolder(view);
                    // The item listener's result becomes the long-click result: returning true
                    // consumes the press, so no click follows it.
                    return getItemLongClickListener(ItemClickSupport.this).onItemLongClick(getRecyclerView(ItemClickSupport.this), holder.getAdapterPosition(), view);
                }
                // With no long-click listener, false lets the press fall through to normal click
                // handling.
                return false;
            }
        };
        attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2c3a3f068fd6c0ecc873fbd8ae5e8c97", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2c3a3f068fd6c0ecc873fbd8ae5e8c97");
                    return;
                }
                // Listeners are set only when a child attaches, so children already on screen when
                // an item listener is first set get no callback until they are attached again.
                if (getItemClickListener(ItemClickSupport.this) != null) {
                    view.setOnClickListener(getViewClickListener(ItemClickSupport.this));
                }
                if (getItemLongClickListener(ItemClickSupport.this) != null) {
                    view.setOnLongClickListener(getViewLongClickListener(ItemClickSupport.this));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }

        };

        this.recyclerView = recyclerView;
        // The tag keyed by a resource id lets getOrAttach and detachFrom find this instance from
        // the RecyclerView alone, and keeps the instance alive as long as the RecyclerView holds
        // it.
        this.recyclerView.setTag(R.id.recycler_view_item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }


    /**
     * Returns the instance stored in the tag, creating one on first use (the constructor stores
     * itself there), so repeated calls share one set of listeners.
     */
    public static ItemClickSupport getOrAttach(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, null, changeQuickRedirect, true, "1771da295991c6a643170232eb580870", 4611686018427387904L)) {
            return (ItemClickSupport) PatchProxy.accessDispatch(new Object[]{recyclerView}, null, changeQuickRedirect, true, "1771da295991c6a643170232eb580870");
        }
        ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.recycler_view_item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(recyclerView);
        }
        return itemClickSupport;
    }

    /**
     * Unregisters the attach listener and clears the tag, then returns the old instance, or null
     * if none was attached; click listeners already set on child views stay on them.
     */
    public static ItemClickSupport detachFrom(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, null, changeQuickRedirect, true, "efe1aba31abffd5fe273262e69c24350", 4611686018427387904L)) {
            return (ItemClickSupport) PatchProxy.accessDispatch(new Object[]{recyclerView}, null, changeQuickRedirect, true, "efe1aba31abffd5fe273262e69c24350");
        }
        ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.recycler_view_item_click_support);

        if (itemClickSupport != null) {
            itemClickSupport.removeListeners(recyclerView);
        }

        return itemClickSupport;
    }

    /**
     * Returns this so the setters chain; the new value reaches children attached afterwards and
     * children already wired, as noted on the field.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {

        itemClickListener = listener;

        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {

        itemLongClickListener = listener;

        return this;
    }

    private void removeListeners(RecyclerView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "556388c845bde1044f36efc23312333b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "556388c845bde1044f36efc23312333b");
            return;
        }
        view.removeOnChildAttachStateChangeListener(attachListener);
        // Once the tag is cleared, a later getOrAttach builds a fresh instance with new listeners.
        view.setTag(R.id.recycler_view_item_click_support, null);
    }

    public interface OnItemClickListener {

        /**
         * position is the holder's adapter position at the time of the tap.
         */
        void onItemClick(RecyclerView parent, int position, View v);
    }

    public interface OnItemLongClickListener {

        /**
         * Return true to consume the long press and suppress the click that would follow.
         */
        boolean onItemLongClick(RecyclerView parent, int position, View v);
    }
}
