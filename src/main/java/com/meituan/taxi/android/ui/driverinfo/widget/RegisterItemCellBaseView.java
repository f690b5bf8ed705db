package com.meituan.taxi.android.ui.driverinfo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.taxi.android.R;

/**
 * One row of the registration form: a title and a result text. Each subclass inflates its own
 * row layout through initLayout; title and hint come from the Register attributes.
 */
public abstract class RegisterItemCellBaseView extends LinearLayout {
    protected View itemView;
    protected TextView resultTV;
    private String title;
    private String hint;

    public RegisterItemCellBaseView(Context context) {
        super(context);
    }

    public RegisterItemCellBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Register);
        this.title = a.getString(R.styleable.Register_cellTitle);
        this.hint = a.getString(R.styleable.Register_cellHint);
        a.recycle();
    }

    /** Inflates the row into this view and shows the title and hint it was given. */
    public void initLayout(Context context, int layoutId) {
        this.itemView = LayoutInflater.from(context).inflate(layoutId, this, true);
        this.resultTV = (TextView) itemView.findViewById(R.id.cell_result);
        TextView titleTV = (TextView) itemView.findViewById(R.id.cell_title);
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            resultTV.setHint(hint);
        }
    }

    public String getResult() {
        return resultTV.getText().toString();
    }

    public void setResult(String result) {
        resultTV.setText(result);
    }

    public TextView getResultView() {
        return resultTV;
    }
}
