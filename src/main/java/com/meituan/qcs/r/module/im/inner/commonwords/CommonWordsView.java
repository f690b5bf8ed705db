/*
 * A vertical list widget that shows quick replies and sends the one the user taps. Every
 * constructor runs init, which creates its own presenter, inflates the layout, sets up the
 * adapter, divider and linear layout, and then asks the presenter to load words. The presenter
 * answers through showWords, which hands the list to the adapter. A tap goes from the adapter to
 * onItemClick and on to the presenter with the row position.
 */
package com.meituan.qcs.r.module.im.inner.commonwords;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.model.QuickReply;
import com.meituan.qcs.rider.module.widgets.CommonDividerDecoration;

import java.util.List;

public class CommonWordsView extends LinearLayout implements CommonWordsAdapter.OnItemClickListener, CommonWordsContract.View {
    private RecyclerView list;
    private CommonWordsAdapter adapter;
    private CommonWordsContract.Presenter presenter;
    private Context context;

    public CommonWordsView(Context context) {
        super(context);
        init(context);
    }

    public CommonWordsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonWordsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The presenter has to exist before loadWords runs at the end of init, and it keeps this
        // view so it can call showWords.
        setPresenter(new CommonWordsPresenter(this));
        LayoutInflater.from(context).inflate(R.layout.fragment_commonwords, this, true);
        adapter = new CommonWordsAdapter(this.context, this);
        Drawable commonDivider = new ColorDrawable(getResources().getColor(R.color.solidColorDivider));
        // A 0.5 dp line converted to pixels; the adapter acts as the callback that picks the rows
        // that get one.
        CommonDividerDecoration dividerDecoration = new CommonDividerDecoration(adapter, commonDivider, DisplayUtils.dp2px(this.context, 0.5f));
        // Dividers start 20 dp in from the left edge.
        dividerDecoration.setLeftOffset(DisplayUtils.dp2px(this.context, 20f));
        list = (RecyclerView) findViewById(R.id.list_common_word);
        list.setLayoutManager(new LinearLayoutManager(this.context));
        list.addItemDecoration(dividerDecoration);
        list.setAdapter(adapter);
        // loadWords calls showWords directly, and showWords uses the adapter, so this call must
        // stay after the adapter is created and attached.
        presenter.loadWords();
    }

    @Override
    public void onItemClick(int pos) {
        presenter.sendCommonWord(context, pos);
    }


    @Override
    public void setPresenter(BasePresenter presenter) {
        // Any presenter passed here must implement CommonWordsContract.Presenter, or the cast
        // throws ClassCastException.
        this.presenter = (CommonWordsContract.Presenter) presenter;
    }

    @Override
    public void showWords(List<QuickReply> quickReplies) {
        // A null or empty list leaves the rows already shown in place.
        if (quickReplies == null || quickReplies.size() == 0) {
            return;
        }
        adapter.setItems(quickReplies);
    }
}
