package com.meituan.qcs.uicomponents.widgets.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.R;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CollapsingTitleLayout extends CollapsingToolbarLayout{

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;

    private CharSequence centerTitle;
    private TextView secondTitleView;
    private TextView centerTitleView;
    private PullRefreshCallback pullRefreshCallback;
    /**
     * Holds -1 when the `toolbarId` attribute is absent, which skips the centered title entirely.
     */
    private int toolbarId;

    public CollapsingTitleLayout(Context context) {
        this(context, null);
    }

    public CollapsingTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollapsingToolbarLayout,
                defStyleAttr, R.style.Widget_Design_CollapsingToolbar);

        // Uses the design library's own attribute set and default style, so the same `toolbarId`
        // attribute the base class reads is honored here.
        toolbarId = a.getResourceId(R.styleable.CollapsingToolbarLayout_toolbarId, -1);
        a.recycle();

        final TypedArray b = context.obtainStyledAttributes(attrs,
                com.meituan.qcs.uicomponents.R.styleable.QcsCollapsingToolbarLayout, defStyleAttr, 0);
        // A single attribute supplies the text for both the second title and the centered Toolbar
        // title.
        centerTitle = b.getString(com.meituan.qcs.uicomponents.R.styleable.QcsCollapsingToolbarLayout_centerTitle);
        b.recycle();
    }

    public interface PullRefreshCallback{
        void onCanPullRefreshChanged(boolean canRefresh);
    }

    private void setupViews(){
        // Turns off the base class's collapsing title so only the custom title views show text.
        setTitleEnabled(false);
        RelativeLayout secondTitleLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(com.meituan.qcs.uicomponents.R.layout.qcs_title_bar_second_title_tv, null, false);
        secondTitleView = secondTitleLayout.findViewById(com.meituan.qcs.uicomponents.R.id.qcs_title_view_second_title);
        secondTitleView.setText(centerTitle);
        // Index 0 places it first among the children, so later children are drawn over it.
        addView(secondTitleLayout, 0);

        if(toolbarId != -1){
            // If no view has that id, the first direct Toolbar child is taken as a fallback.
            toolbar = (Toolbar) findViewById(toolbarId);
            if (toolbar == null) {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (child instanceof Toolbar) {
                        toolbar = (Toolbar) child;
                        break;
                    }
                }
            }
            if (toolbar != null) {
                // Inflated against the Toolbar for its layout params but attached by the next
                // `addView` call.
                centerTitleView = (TextView) LayoutInflater.from(getContext()).inflate(com.meituan.qcs.uicomponents.R.layout.qcs_toolbar_center_title_layout, toolbar, false);
                centerTitleView.setText(centerTitle);
                toolbar.addView(centerTitleView);
            }
        }

        ViewParent parent = getParent();
        if(parent != null && parent instanceof AppBarLayout){
            appBarLayout = (AppBarLayout) parent;
            offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    if(centerTitleView != null) {
                        // The offset is zero when expanded and negative while collapsing; with a
                        // scroll range of 200, offset -200 shows the title and -150 hides it.
                        if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                            centerTitleView.setVisibility(VISIBLE);
                        } else {
                            centerTitleView.setVisibility(INVISIBLE);
                        }
                    }
                    if(pullRefreshCallback != null){
                        // Refresh is allowed only at offset 0, meaning the bar is fully expanded.
                        pullRefreshCallback.onCanPullRefreshChanged(i == 0);
                    }
                }
            };
            appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener stops the AppBarLayout from calling into this detached view;
        // clearing the field skips removal on a repeated detach.
        if (appBarLayout != null && offsetChangedListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
            offsetChangedListener = null;
        }
    }

    /**
     * May be set before or after attach, because the offset listener reads this field on every
     * offset change.
     */
    public void setCanPullRefresh(PullRefreshCallback callback){
        pullRefreshCallback = callback;
    }
}
