/*
 * Checks that clearing a BaseRecyclerAdapter both empties its items and removes the rows a
 * RecyclerView has already laid out, which needs the adapter to notify the list. TextAdapter is
 * the smallest subclass: it shows each string in a plain TextView through the base class's
 * getItem.
 */
package com.sankuai.android.spawn.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    private static class TextAdapter extends BaseRecyclerAdapter<String> {
        TextAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    @Test
    public void clearTakesTheShownRowsOffTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        TextAdapter adapter = new TextAdapter(activity, new ArrayList<>(Arrays.asList("a", "b", "c")));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Layout runs on the main looper, so the looper is idled before the three rows exist as
        // children. It is idled again after clear so the list lays out the change.
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getChildCount());

        adapter.clear();
        ShadowLooper.idleMainLooper();

        assertEquals(0, adapter.getItemCount());
        assertEquals(0, list.getChildCount());
    }
}
