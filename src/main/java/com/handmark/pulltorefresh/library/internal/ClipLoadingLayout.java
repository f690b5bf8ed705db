/*
 * A pull-to-refresh loading layout that reveals its default drawable by raising the drawable's
 * level as the pull grows. While refreshing, it hides the image and shows the progress view.
 * resetImpl swaps them back and clears the level for the next pull.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class ClipLoadingLayout
  extends LoadingLayout
{
  public ClipLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs)
  {
    super(context, mode, orientation, attrs);
  }
  
  @Override
  protected int getDefaultDrawableResId()
  {
    return R.drawable.pull_clip;
  }
  
  @Override
  protected void onLoadingDrawableSet(Drawable drawable) {}
  
  @Override
  protected void onPullImpl(float scale)
  {
    // reveal the clip drawable only over the second half of the pull
    if (scale * 2.0F - 1.0F > 0.0F) {
      // This maps scale 0.5 to 1.0 onto levels 0 to 10000. For example, scale 0.75 gives 5000, and
      // scale 1.2 gives 14000, which is capped to 10000.
      this.mHeaderImage.getDrawable().setLevel(Math.min(10000, (int)(scale * 20000.0F - 10000.0F)));
    }
  }
  
  @Override
  protected void pullToRefreshImpl() {}
  
  @Override
  protected void refreshingImpl()
  {
    // The spinner replaces the image.
    this.mHeaderProgress.setVisibility(View.VISIBLE);
    this.mHeaderImage.setVisibility(View.GONE);
  }
  
  @Override
  protected void releaseToRefreshImpl() {}
  
  @Override
  protected void resetImpl()
  {
    this.mHeaderProgress.setVisibility(View.GONE);
    this.mHeaderImage.setVisibility(View.VISIBLE);
    // Without this, a new pull below half scale would keep the previous level, because onPullImpl
    // leaves the level untouched there.
    this.mHeaderImage.getDrawable().setLevel(0);
  }
}
