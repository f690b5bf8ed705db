/*
 * Flattens a list of CountryCodeCategory objects into ListView rows. getCount rebuilds the flat
 * rows and the header positions on every call, and getItem, getItemViewType and getView index into
 * that list, so they see the rows as of the last count.
 */
package com.meituan.passport.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.pojo.CountryCodeCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the country code list: for each category a letter header, then one row per
 * country (tagged with its CountryAndCode). Counting the rows records where each header sits.
 */
public class CountryCodeAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> rows = new ArrayList<>();
    private final List<Integer> sectionPositions = new ArrayList<>();
    private List<CountryCodeCategory> categories;

    public CountryCodeAdapter(Context context) {
        this.context = context;
    }

    public void setCategories(List<CountryCodeCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public List<Integer> getSectionPositions() {
        return sectionPositions;
    }

    @Override
    public int getCount() {
        // Rebuilt from scratch each time so a new setCategories shows up; for example A with two
        // countries and B with one gives rows [A, a1, a2, B, b1], section positions [0, 3] and a
        // count of 5.
        rows.clear();
        sectionPositions.clear();
        if (categories != null) {
            for (CountryCodeCategory category : categories) {
                sectionPositions.add(rows.size());
                rows.add(category.letter);
                // A category with a null list still gets its header row.
                if (category.list != null) {
                    rows.addAll(category.list);
                }
            }
        }
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for country rows and 0 for headers, matching the count of 2, so ListView only
        // reuses a convertView of the same kind and the casts in getView hold.
        return rows.get(position) instanceof CountryCodeCategory.CountryAndCode ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (row instanceof CountryCodeCategory.CountryAndCode) {
            CountryCodeCategory.CountryAndCode item = (CountryCodeCategory.CountryAndCode) row;
            View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.passport_country_code_item, parent, false);
            ((TextView) view.findViewById(R.id.passport_ccc_country)).setText(item.country);
            ((TextView) view.findViewById(R.id.passport_ccc_code)).setText("+" + item.code);
            // The tag lets code holding only the row view recover its country and code.
            view.setTag(item);
            return view;
        }
        TextView header = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.passport_country_code_letter, parent, false));
        header.setText((String) row);
        return header;
    }
}
