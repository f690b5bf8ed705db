/*
 * Shows a scrollable list of countries grouped under letter headers and reports the one the user
 * taps. Groups come from ModelCache and are flattened into a CountryIndex. That index then feeds
 * three consumers: the adapter for rows, the decoration for headers and dividers, and the slide
 * bar for letter jumps. A tap sends a [name, code] array to the host activity's
 * CountryCodeListeners after a short delay. The action bar title is replaced while the fragment is
 * started and restored from UiConfig when it stops.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.CountryGroup;
import com.meituan.android.yoda.callbacks.CountryCodeListenerHolder;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.interfaces.CountryCodeListener;
import com.meituan.android.yoda.interfaces.ValueListener;
import com.meituan.android.yoda.model.ModelCache;
import com.meituan.android.yoda.util.ActivityTracker;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.view.SlideBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountryCodeFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SlideBarView slideBarView;

    private RecycleViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecycleViewDecoration decoration;

    /**
     * Listeners are called only when the host activity implements CountryCodeListenerHolder, but
     * the activity is handed to ActivityTracker in either case.
     */
    private static void notifyResult(CountryCodeFragment fragment, String[] result) {
        if (fragment.getActivity() instanceof CountryCodeListenerHolder) {
            for (CountryCodeListener listener : ((CountryCodeListenerHolder) fragment.getActivity())
                    .getCountryCodeListeners()) {
                listener.onCountryCodeSelected(result);
            }
        }
        ActivityTracker.getInstance().track(fragment.getActivity());
    }

    /**
     * A null or empty result is dropped, so the list keeps whatever it already shows. Otherwise
     * building the index is deferred through the fragment's post instead of running inside the
     * load callback.
     */
    private static void showCountries(final CountryCodeFragment fragment, final List<CountryGroup> list) {
        if(list != null && list.size() > 0) {
            fragment.post(() -> setCountryList(fragment, list));
        }
    }

    private static void setCountryList(CountryCodeFragment fragment, List<CountryGroup> list) {
        CountryIndex index = CountryIndex.from(list);
        fragment.setData(index);
    }

    /**
     * Linear search over the header map for the tapped letter. The key found is the adapter
     * position of that group's first country, and an offset of 0 puts that row at the top.
     * Example: groups A with 3 countries and B give keys 0 and 3, so tapping B scrolls to position
     * 3. An unknown letter scrolls nowhere, and only the first match in map iteration order is
     * used.
     */
    private static void scrollToCountry(CountryCodeFragment fragment, CountryIndex index, String code) {
        for(Map.Entry<Integer, String> i : index.letterIndex.entrySet()) {
            if(code.equals(i.getValue())) {
                fragment.layoutManager.scrollToPositionWithOffset(i.getKey(), 0);
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_countrycode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because the data path writes to the recycler view, decoration,
        // slide bar and layout manager that it creates.
        initView(view);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any open soft keyboard on resume, matching what onVisibleChanged does when the
        // fragment becomes visible.
        CursorUtils.hideSoftInput(recyclerView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets a fixed title for as long as the fragment is started; onStop puts back the title
        // configured in UiConfig.
        setTitle();
    }

    @Override
    public void onStop() {
        super.onStop();
        restoreTitle();
    }

    @Override
    public final void onVisibleChanged(boolean isVisible) {
        if (isVisible) {
            CursorUtils.hideSoftInput(recyclerView);
        } else {
            // When the fragment is hidden, the list is reset to its first row so the next showing
            // starts at the top. The null check covers calls made before initView.
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @Override
    public final void onReset() {

    }

    @Override
    public final int getTypeId() {
        return 0;
    }

    @Override
    public final int getPriority() {
        return 0x7ffffffb;
    }

    @Override
    public final String getToolbarTitle() {
        return null;
    }

    /****************************************************************************
     ********************************* Initializer ******************************
     ***************************************************************************/

    private void initData() {
        // The callback can receive null or an empty list; showCountries ignores both.
        ModelCache.getInstance().load(list -> showCountries(this, list));
    }

    private void initView(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.yoda_countrycode_recyclerView);

        // The decoration's index stays null until setData, so until then it reserves no space and
        // draws nothing.
        decoration = new RecycleViewDecoration();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        slideBarView = (SlideBarView) root.findViewById(R.id.yoda_countrycode_slideBarView);
    }

    private void setTitle() {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (bar != null) {
                bar.setTitle("选择手机号归属地");
            }
        }
    }

    private void restoreTitle() {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (bar != null) {
                bar.setTitle(UiConfig.getInstance().getTitle());
            }
        }
    }

    /**
     * Can run more than once. The adapter is created only on the first call and reused afterwards,
     * while the decoration, slide bar and adapter all switch to the new index.
     */
    private void setData(final CountryIndex index) {
        if (index == null) {
            return;
        }

        if(adapter == null) {
            adapter = new RecycleViewAdapter(result -> notifyResult(this, result));
            recyclerView.setAdapter(adapter);
        }

        decoration.index = index;

        List<String> letters = new ArrayList<>();
        // Letters go to the slide bar in the header map's iteration order.
        letters.addAll(index.letterIndex.values());
        slideBarView.setData(letters);
        // The listener captures this specific index, so a later setData replaces it with one that
        // matches the new data.
        slideBarView.listener = code -> scrollToCountry(this, index, code);

        adapter.setData(index);
    }

    /****************************************************************************
     ********************************** Internal Type *****************************
     ***************************************************************************/

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameText;
        public TextView codeText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            this.nameText = (TextView) itemView.findViewById(R.id.yoda_phonebelong_zhName);
            this.codeText = (TextView) itemView.findViewById(R.id.yoda_phonebelong_belongNum);
        }
    }

    /**
     * Flat list of every country in group order, plus a map from each group's starting position to
     * its letter; positions missing from the map are ordinary rows.
     */
    static class CountryIndex {
        public List<CountryGroup.Country> countries;
        // adapter position of the first country of each group -> the group's letter
        public ArrayMap<Integer, String> letterIndex;

        public CountryIndex() {
            this.countries = new ArrayList<>();
            this.letterIndex = new ArrayMap<>();
        }

        public static CountryIndex from(List<CountryGroup> list) {
            CountryIndex index = new CountryIndex();
            for (CountryGroup group : list) {
                // The position is recorded before the group's countries are added, so it equals
                // the index of the group's first country. Example: A with 2 and B with 3 gives
                // keys 0→A and 2→B and 5 countries. An empty group shares its key with the next
                // group, and that group's put overwrites it.
                index.letterIndex.put(index.countries.size(), group.letter);
                index.countries.addAll(group.countries);
            }
            return index;
        }
    }

    /****************************************************************************
     ****************************** Decoration *********************************
     ***************************************************************************/

    private class RecycleViewDecoration extends RecyclerView.ItemDecoration {

        /**
         * Reused by every header measured in onDraw instead of being allocated per row.
         */
        private Rect textBounds = new Rect();
        private float dividerHeight = ViewUtils.dp2px(0.5f);
        private float headerHeight = ViewUtils.dp2px(27f);
        private float textPadding = ViewUtils.dp2px(12f);

        private Paint backgroundPaint;
        private TextPaint textPaint;

        CountryIndex index;

        public RecycleViewDecoration() {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.parseColor("#F1F1F1"));
            backgroundPaint.setAntiAlias(true);

            textPaint = new TextPaint();
            textPaint.setColor(Color.parseColor("#999999"));
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(ViewUtils.sp2px(12f));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (index == null) {
                return;
            }

            // getChildAdapterPosition can return NO_POSITION (-1). That is never a key, so such a
            // view gets divider spacing.
            int child = parent.getChildAdapterPosition(view);
            if (TextUtils.isEmpty(index.letterIndex.get(child))) {
                // Rows that start a group reserve header height above them; other rows reserve
                // only a thin divider. Adding 0.5 before the int cast rounds to the nearest pixel,
                // so 40.5 becomes 41.
                outRect.set(0, (int) (dividerHeight + 0.5), 0, 0);
            } else {
                outRect.set(0, (int) (headerHeight + 0.5), 0, 0);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            if (index == null) {
                return;
            }

            // Paints into the gap that getItemOffsets reserved above each visible child. ub is the
            // child's top minus its top margin, and the band runs from ub minus the gap height up
            // to ub.
            for(int i = 0;i < parent.getChildCount();++i) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)child.getLayoutParams();

                float lb = parent.getLeft(), rb = parent.getRight();
                float ub = child.getTop() - lp.topMargin;

                String letter = index.letterIndex.get(parent.getChildAdapterPosition(child));
                if (TextUtils.isEmpty(letter)) {
                    c.drawRect(lb, ub - dividerHeight, rb, ub, backgroundPaint);
                } else {
                    c.drawRect(lb, ub - headerHeight, rb, ub, backgroundPaint);
                    // The baseline sits (headerHeight − text height) / 2 above the header's bottom
                    // edge, using the height that CursorUtils.getTextHeight reports. Example: a
                    // header of 81 px with text 27 px high puts the baseline 27 px above ub. The x
                    // position is inset by textPadding.
                    c.drawText(letter,
                            textPadding + lb,
                            ub - (headerHeight - CursorUtils.getTextHeight(textPaint, letter, textBounds)) / 2f,
                            textPaint);
                }
            }
        }
    }

    /****************************************************************************
     ******************************* Adapter ************************************
     ***************************************************************************/

    static class RecycleViewAdapter extends RecyclerView.Adapter {

        /**
         * Shared by all rows of this adapter, so while a selection is pending, taps on every row
         * are ignored.
         */
        private boolean clickable = true;
        CountryIndex index = null;
        private ValueListener<String[]> callback;

        public RecycleViewAdapter(ValueListener<String[]> listener) {
            callback = listener;
        }

        public void setData(CountryIndex index) {
            this.index = index;
            // A full refresh is needed because the whole list can change between calls.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (index != null) {
                return index.countries.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder)holder;
            // With a null index, getItemCount is 0, so this branch is a guard rather than a normal
            // path.
            if (index != null) {
                CountryGroup.Country country = index.countries.get(position);
                viewHolder.nameText.setText(country.name);
                viewHolder.codeText.setText(country.code);
                // The listener is replaced on every bind so that a recycled row reports the
                // country it currently shows.
                viewHolder.itemView.setOnClickListener(view -> onItemClick(this, country, view));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.yoda_item_countrycode, parent, false));
        }

        public static void onItemClick(RecycleViewAdapter adapter, CountryGroup.Country country, View view) {
            if (adapter.clickable) {
                // ignore further clicks until the selection has been delivered
                adapter.clickable = false;
                // The Handler uses the calling thread's looper, which is the UI thread for click
                // events. The selection is delivered 200 ms later.
                new Handler().postDelayed(() -> notifyCountrySelected(adapter, country), 200L);
            }
        }

        public static void notifyCountrySelected(RecycleViewAdapter adapter, CountryGroup.Country country) {
            if (adapter.callback != null) {
                adapter.callback.onEvent(new String[]{country.name, country.code});
            }
            // Clicks are re-enabled after delivery, including when no callback is set.
            adapter.clickable = true;
        }
    }
}
