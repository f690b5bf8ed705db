package com.meituan.android.base.abtestsupport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One row per AB test: its title (or key) and a choice among its values; a choice is written into
 * the values map under the test's key.
 */
public class AbTestAdapter extends BaseAdapter {
    private final Context context;
    private final List<? extends ABTestBean> beans;
    private final Map<String, String> values;

    public AbTestAdapter(Context context, List<? extends ABTestBean> beans, Map<String, String> values) {
        this.context = context;
        this.beans = beans == null ? Collections.<ABTestBean>emptyList() : beans;
        this.values = values;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public ABTestBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ABTestBean bean = getItem(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(bean.getTitle() != null ? bean.getTitle() : bean.getKey());
        row.addView(title);
        final String[] choices = bean.getValues();
        Spinner spinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, choices));
        String current = values.get(bean.getKey());
        if (current == null) {
            current = bean.getDefaultValue();
        }
        int selected = Arrays.asList(choices).indexOf(current);
        spinner.setSelection(Math.max(selected, 0), false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int index, long id) {
                values.put(bean.getKey(), choices[index]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        row.addView(spinner);
        return row;
    }
}
