package com.meituan.qcs.r.module.popview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One float view shown over a page: created by show(), then attached to an Activity's content or
 * to a given container.
 */
public interface PopController {

    PopController show();

    PopController detach();

    PopController attachToActivity(Activity activity);

    PopController attachToLayout(FrameLayout layout);

    PopController detachActivity(Activity activity);

    PopController detachContainer(FrameLayout layout);

    PopController setFloatView(PopViewItem popViewItem);

    PopViewItem getFloatView();

    PopController setContentView(View view);

    PopController setLayoutParams(ViewGroup.LayoutParams layoutParams);

    PopController setClickListener(PopViewClickListener clickListener);

    PopController setMoveListener(PopViewListener moveListener);
}
