/*
 * Reveals a ListView by sliding it down from the top while a gray scrim fades in below it, and
 * plays the reverse on quit. onMeasure records the list's height, onAttachedToWindow builds the
 * animators and starts the show when a positive duration is set, and each animator frame sets
 * visibleHeight, the two rectangles and the scrim alpha before invalidating. draw shifts and clips
 * the list to the revealed strip and paints the scrim beneath it. Touches on the gray area are
 * reported through a click listener, and startQuitAnimation runs the hide animator, reporting its
 * start and end through QuitAnimationListener while animationState tracks each phase.
 */
package com.meituan.qcs.uicomponents.widgets.spinner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpinnerDropDownLayout extends LinearLayout {
  /**
   * Read by every PatchProxy.isSupport check in this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * IDLE holds before the show and again after the hide ends; startQuitAnimation refuses to start
   * while the state is SHOWING or HIDING.
   */
  private static final int STATE_IDLE = 0;
  private static final int STATE_SHOWN = 1;
  private static final int STATE_SHOWING = 2;
  private static final int STATE_HIDING = 3;

  private ListView listView;
  /**
   * Pixels of the list currently revealed, from 0 to listMeasuredHeight; it is also the top edge
   * of the gray area.
   */
  private int visibleHeight;
  /**
   * Gray fill for the scrim, with alpha moved between 0 and 224 by the animators.
   */
  private Paint paint;
  // 可见区域矩形
  private Rect listClipRect;
  // 灰色区域矩形
  private Rect grayAreaRect;
  /**
   * Runs from 0 to 1; onDetachedFromWindow drops it if it is still running, so the next attach
   * builds a fresh one.
   */
  private ValueAnimator showAnimator;
  private ValueAnimator hideAnimator;
  private OnClickListener grayAreaClickListener;
  /**
   * Recorded after each measure pass; both animators scale this value to get visibleHeight.
   */
  private int listMeasuredHeight;
  /**
   * Animation length in milliseconds, defaulting to 0, which suppresses both the show and the
   * hide; initAnimators reads it only when it creates an animator.
   */
  private int animationDuration;
  private int animationState;
  private QuitAnimationListener quitAnimationListener;

  public SpinnerDropDownLayout(Context context) {
    // All setup happens in the two-argument constructor, so the PatchProxy check here runs only
    // after that setup.
    this(context, null);
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3b355feb6596392216f5e4d30820a0c5", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3b355feb6596392216f5e4d30820a0c5");
      return;
    }
  }

  public SpinnerDropDownLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "64dbb05b74a709d98bddd1434b08b5ec", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "64dbb05b74a709d98bddd1434b08b5ec");
      return;
    }

    animationState = STATE_IDLE;
    initViews(context);
  }

  private void initViews(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b800fd66f9c297dda66fb24d43c3d1c3", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b800fd66f9c297dda66fb24d43c3d1c3");
      return;
    }

    // Clears the skip-draw flag, so the framework calls draw(Canvas) on this layout, where the
    // clipping and scrim painting happen.
    setWillNotDraw(false);
    listView = new ListView(context);
    // Wrap-content height makes the list's measured height equal its content height, which is the
    // distance the reveal covers.
    LayoutParams layoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
    addView(listView, layoutParams);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.GRAY);
    // Starts fully transparent, so no scrim shows until the first show frame.
    paint.setAlpha(0x00);
    // Width, height and visibleHeight are still 0 here, so both rectangles start empty;
    // initAnimators replaces them on attach.
    listClipRect = new Rect(0, 0, getWidth(), visibleHeight);
    grayAreaRect = new Rect(0, visibleHeight, getWidth(), getHeight());
    listView.setDivider(getResources().getDrawable(R.drawable.qcs_spinner_drop_list_divider));
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    listView.setSelected(true);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "234578e9086563b55eb0007f85eea7ac", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "234578e9086563b55eb0007f85eea7ac");
      return;
    }

    // Forces EXACTLY, so the layout takes the full offered height whatever mode the parent passed
    // (for example, AT_MOST 1200 becomes EXACTLY 1200), which leaves room below the list for the
    // gray area.
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
            MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Read after super has measured the children, so the value is the list's own height.
    listMeasuredHeight = listView.getMeasuredHeight();
  }

  @Override
  public void draw(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "2a9cfa37e73f5b62193dd511bb8cb23c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "2a9cfa37e73f5b62193dd511bb8cb23c");
      return;
    }

    // 按照顺序: listView, clipRect, grayRect
    canvas.save();
    // Shifts the content up by the hidden part; with a list height of 600 and visibleHeight 150,
    // the shift is -450, so the bottom 150 px of the list land at screen rows 0 to 150.
    canvas.translate(0, visibleHeight - listView.getHeight());
    // The clip rectangle covers rows listHeight - visibleHeight to listHeight in list coordinates,
    // which is the strip the translation above moves to the top.
    canvas.clipRect(listClipRect);
    super.draw(canvas);
    canvas.restore();
    canvas.save();
    // Drawn after restore, without the translation, so the scrim covers the area from
    // visibleHeight down to the bottom of this view.
    canvas.drawRect(grayAreaRect, paint);
    canvas.restore();
  }

  @Override
  public void onAttachedToWindow() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2ad29a95ef2b4c7fdc437b273ec4276", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2ad29a95ef2b4c7fdc437b273ec4276");
      return;
    }

    super.onAttachedToWindow();
    // Creates any animator that is still null; the show starts only when the duration is positive.
    initAnimators();
    if (animationDuration > 0) {
      showAnimator.start();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4d78abb6c749e13f451422eea17444b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4d78abb6c749e13f451422eea17444b");
      return;
    }

    if (showAnimator.isRunning()) {
      // end() jumps to the final frame and fires onAnimationEnd, which sets STATE_SHOWN; the hide
      // animator is left untouched.
      showAnimator.end();
      showAnimator = null;
    }
    super.onDetachedFromWindow();
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent event) {
    if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "c05e694b4475d2e751eabc7f058f69c8", 4611686018427387904L)) {
      return (boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "c05e694b4475d2e751eabc7f058f69c8");
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Consuming the DOWN inside the gray area makes the matching UP come to this view; touches
        // outside it go to the default handling.
        if (grayAreaRect.contains(
                (int) event.getX(), (int) event.getY())) {
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
        // 监听灰色区域的点击事件
        if (grayAreaRect.contains(
                (int) event.getX(), (int) event.getY())) {
          // If the point is outside the gray area or no listener is set, control falls through to
          // default and the event goes to super.
          if (grayAreaClickListener != null) {
            grayAreaClickListener.onClick(this);
            return true;
          }
        }
      default:
        break;
    }
    return super.onTouchEvent(event);
  }

  public ListView getListView() {
    return listView;
  }

  public void setOnClickOnGrayArea(OnClickListener listener) {
    this.grayAreaClickListener = listener;
  }

  public void setAnimationDuration(int duration) {
    // Takes effect only for animators created after this call, so it must be set before the view
    // is attached.
    this.animationDuration = duration;
  }

  private void initAnimators() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30d7d90e9aa6de24ca25239473ecb328", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30d7d90e9aa6de24ca25239473ecb328");
      return;
    }

    // New empty rectangles mean nothing of the list shows until the first animation frame sets
    // them.
    listClipRect = new Rect();
    grayAreaRect = new Rect();

    if (showAnimator == null) {
      showAnimator = ValueAnimator.ofFloat(0f, 1f);
      showAnimator.setDuration(animationDuration);
      showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "c8634157951c163b2dc15015fb05b32e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "c8634157951c163b2dc15015fb05b32e");
            return;
          }

          // Scales the recorded height by the fraction; for example, 400 × 0.25 gives 100 px
          // revealed.
          visibleHeight = (int) ((float) listMeasuredHeight
                  * (float) animation.getAnimatedValue());
          // Covers the bottom visibleHeight rows of the list in its own coordinates; a list height
          // of 400 with 100 visible gives rows 300 to 400.
          listClipRect.set(0,
                  listView.getHeight() - visibleHeight,
                  getWidth(),
                  listView.getHeight());
          grayAreaRect.set(0,
                  visibleHeight,
                  getWidth(),
                  getHeight());
          // Alpha grows with the fraction up to 224 of 255; a fraction of 0.5 gives 112.
          paint.setAlpha((int) ((float) 224 * ((float) animation.getAnimatedValue())));
          invalidate();
        }
      });
      showAnimator.addListener(new AnimatorListenerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animator animation) {
          if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "5f82bacbe864f7281cf3d62581939d5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "5f82bacbe864f7281cf3d62581939d5e");
            return;
          }

          super.onAnimationStart(animation);
          // Marks the show as running, which blocks startQuitAnimation until onAnimationEnd sets
          // SHOWN.
          animationState = STATE_SHOWING;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "13ba4d8cd9a05e70ac29a569b2e94210", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "13ba4d8cd9a05e70ac29a569b2e94210");
            return;
          }

          super.onAnimationEnd(animation);
          animationState = STATE_SHOWN;
        }
      });
    }

    if (hideAnimator == null) {
      // Runs from 1 to 0 through the same update math as the show, so every hide frame mirrors a
      // show frame.
      hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
      hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      hideAnimator.setDuration(animationDuration);
      hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "95c0b0e0a4eb2313d341549ea8cdf78a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "95c0b0e0a4eb2313d341549ea8cdf78a");
            return;
          }

          visibleHeight = (int) ((float) listMeasuredHeight
                  * (float) animation.getAnimatedValue());
          listClipRect.set(0,
                  listView.getHeight() - visibleHeight,
                  getWidth(),
                  listView.getHeight());
          grayAreaRect.set(0,
                  visibleHeight,
                  getWidth(),
                  getHeight());
          paint.setAlpha((int) ((float) 224 * ((float) animation.getAnimatedValue())));
          invalidate();
        }
      });
      hideAnimator.addListener(new AnimatorListenerAdapter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animator animation) {
          if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "ad5c4d59ea533635cba33d7093ace2de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "ad5c4d59ea533635cba33d7093ace2de");
            return;
          }

          super.onAnimationStart(animation);
          if (quitAnimationListener != null) {
            // The listener is told the hide has started before the state changes to HIDING.
            quitAnimationListener.onQuitStart();
          }
          animationState = STATE_HIDING;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "068986df5288072e4d9f915bc1877e2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "068986df5288072e4d9f915bc1877e2b");
            return;
          }

          super.onAnimationEnd(animation);
          if (quitAnimationListener != null) {
            // onQuitEnd fires when the hide finishes, and the state then returns to IDLE.
            quitAnimationListener.onQuitEnd();
          }
          animationState = STATE_IDLE;
        }
      });
    }
  }

  public void startQuitAnimation() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4bec23ada20773835a0359fadad171ab", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4bec23ada20773835a0359fadad171ab");
      return;
    }

    // Nothing happens before attach, when the duration is 0, or during a show or hide; a refused
    // call is dropped rather than queued, and no QuitAnimationListener callback fires for it.
    if (hideAnimator != null && animationDuration > 0) {
      if (animationState == STATE_SHOWING || animationState == STATE_HIDING) {
        return;
      }
      hideAnimator.start();
    }
  }

  public void setQuitAnimationListener(QuitAnimationListener quitAnimationListener) {
    this.quitAnimationListener = quitAnimationListener;
  }

  /**
   * Callbacks fired by the hide animator, once when the hide starts and once when it ends.
   */
  public interface QuitAnimationListener {
    void onQuitStart();
    void onQuitEnd();
  }
}
