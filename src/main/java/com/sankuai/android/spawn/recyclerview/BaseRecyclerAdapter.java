/*
 * Holds the item list for a RecyclerView and sends the matching change notification after each
 * edit. It also gives subclasses the context, an inflater and a Picasso instance made from the
 * application context.
 */
package com.sankuai.android.spawn.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected Picasso picasso;
    private List<T> items;
    protected LayoutInflater inflater;
    public BaseRecyclerAdapter(Context context) {
        this(context, new ArrayList<T>());
    }


    public BaseRecyclerAdapter(Context context, List<T> objects) {
        this.context = context;
        // The caller's list is stored, not copied. Changes made to it from outside send no
        // notification.
        items = objects;
        picasso = Picasso.with(context.getApplicationContext());
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when items are inserted before
        // it.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(T object) {
        // Adds the item at the end of the list.
        addItem(object, items.size());
    }

    public void addItem(T object, int location) {
        items.add(location, object);
        notifyItemInserted(location);
    }

    public T getItem(int location) {
        return items.get(location);
    }

    public void clear() {
        // The size is read before clearing because it is zero afterwards, and the removal range
        // needs the old count.
        int previousSize = items.size();
        items.clear();
        notifyItemRangeRemoved(0, previousSize);
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
