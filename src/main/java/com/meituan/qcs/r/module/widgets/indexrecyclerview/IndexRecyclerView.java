/*
 * Extends RecyclerView with an optional side index bar, drawn and driven by a SideIndexBar helper
 * that exists only while fast scrolling is enabled. XML attributes or the setters fill one Style
 * object, and that object is handed to the helper when it is built. Touches reach the bar first:
 * an item-touch listener intercepts gestures that start inside the bar, and onTouchEvent lets the
 * bar consume them before normal scrolling. Scrolling reports the first visible item to the bar as
 * its selected position. Size changes update the bar's bounds, and full adapter data changes reset
 * it.
 */
package com.meituan.qcs.r.module.widgets.indexrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.meituan.qcs.rider.module.widgets.R;
import com.meituan.qcs.r.module.widgets.tools.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IndexRecyclerView extends RecyclerView {

  /**
   * Static hook handed to every redirect check in this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String TAG = "IndexRecyclerView";
  /**
   * Null whenever fast scrolling is off. Every use below checks it for null before calling into
   * it.
   */
  private SideIndexBar indexHelper = null;
  /**
   * Kept in step with indexHelper: it becomes true only alongside creating the helper and false
   * alongside clearing it.
   */
  private boolean fastScrollEnabled = false;
  /**
   * A single Style instance for the life of the view. The XML attributes and the setters write
   * into it, and it is passed to each SideIndexBar this view creates.
   */
  private SideIndexBar.Style indexBarStyle = new SideIndexBar.Style();
  /**
   * The adapter the observer is currently registered with, kept so the observer can be
   * unregistered when another adapter is set.
   */
  private Adapter observedAdapter;
  /**
   * Created lazily on the first non-null adapter and reused for every later adapter.
   */
  private IndexRecyclerAdapterDataObserver adapterObserver;

  public IndexRecyclerView(Context context) {
    super(context);
    // If a redirect is installed for this method, the call is dispatched to it and the rest of the
    // body is skipped. Most methods here open with the same check.
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
        "0a8a00aa120dbf7b5d719d9f83455d3b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
          "0a8a00aa120dbf7b5d719d9f83455d3b");
      return;
    }
    // No attribute set here, so initAttributes only adds the touch listener. The bar stays off
    // until setFastScrollEnabled(true) is called.
    initAttributes(context, null);
  }

  public IndexRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
        "64d1b2e94854c5ba09c97ec3d9e2905a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false,
          "64d1b2e94854c5ba09c97ec3d9e2905a");
      return;
    }
    initAttributes(context, attrs);
  }

  public IndexRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this,
        changeQuickRedirect, false, "12ed85cdc3a5ff7cd02179e8ebe6b879", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this,
          changeQuickRedirect, false, "12ed85cdc3a5ff7cd02179e8ebe6b879");
      return;
    }
    initAttributes(context, attrs);
  }

  /**
   * Registers the interception listener first. Only when both context and attributes are present
   * does it read the styled attributes and then create or drop the helper to match
   * indexScrollEnabled.
   */
  public void initAttributes(Context context, AttributeSet attributeSet) {
    if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect,
        false, "03b9349cbdbaaf6da4ac638ee268ba10", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect,
          false, "03b9349cbdbaaf6da4ac638ee268ba10");
      return;
    }
    // Added before the attribute check so the listener exists even for views built from code. It
    // still claims touches only when the bar is present and enabled.
    this.addOnItemTouchListener(new IndexRecyclerViewOnItemTouchListener());
    if (context != null && attributeSet != null) {
      TypedArray a = context
          .obtainStyledAttributes(attributeSet, R.styleable.IndexRecyclerView);
      if (a != null) {
        fastScrollEnabled = a
            .getBoolean(R.styleable.IndexRecyclerView_indexScrollEnabled, false);
        // These fallback values are raw pixels from getDimension. The setters below instead pass
        // their argument through DisplayUtils.dp2px, so a default width of 40 and
        // setIndexBarWidth(40) need not give the same size.
        indexBarStyle.width = a.getDimension(R.styleable.IndexRecyclerView_indexBarWidth, 40);
        indexBarStyle.topMargin = a
            .getDimension(R.styleable.IndexRecyclerView_indexBarMarginTop, 20);
        indexBarStyle.leftMargin = a
            .getDimension(R.styleable.IndexRecyclerView_indexBarMarginRight, 10);
        indexBarStyle.bottomMargin = a
            .getDimension(R.styleable.IndexRecyclerView_indexBarMarginBottom, 20);
        indexBarStyle.cornerRadius = a
            .getDimension(R.styleable.IndexRecyclerView_indexBarRound, 0);
        indexBarStyle.backgroundColor = a
            .getColor(R.styleable.IndexRecyclerView_indexBarBackgroundColor,
                Color.BLACK);
        indexBarStyle.backgroundAlpha = a
            .getFloat(R.styleable.IndexRecyclerView_indexBarAlpha, 0.5f);
        // Read as whole pixels, unlike the float dimensions above. The default is 24 px, and this
        // path does not go through sp2px as setIndexTextSize does.
        indexBarStyle.textSize = a.getDimensionPixelSize(R.styleable.IndexRecyclerView_indexTextSize,
            24);
        indexBarStyle.normalColor = a
            .getColor(R.styleable.IndexRecyclerView_indexTextColor, Color.WHITE);
        indexBarStyle.selectedColor = a
            .getColor(R.styleable.IndexRecyclerView_indexTextSelectedColor,
                Color.BLUE);
        // Releases the TypedArray; it must not be read after this call.
        a.recycle();
      }
      // Creates the helper only if none exists, so an existing bar keeps its listener and
      // provider. Turning the bar off discards the helper, and with it both of those.
      if (fastScrollEnabled) {
        if (indexHelper == null) {
          indexHelper = new SideIndexBar(this, indexBarStyle);
        }
      } else {
        indexHelper = null;
      }
    }
  }

  /**
   * Set listener on index bar
   *
   * @param listener listener
   */
  public void setScrollToPositionListener(SideIndexBar.Listener listener) {
    if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false,
        "c751d97c0e3ba4e531d9c5c9315c35e4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
          "c751d97c0e3ba4e531d9c5c9315c35e4");
      return;
    }
    // Ignored while the bar is off. Enabling later builds a new SideIndexBar from just this view
    // and the style, so the listener must be set again afterwards.
    if (indexHelper != null) {
      indexHelper.setListener(listener);
    }
  }

  /**
   * Enabling creates a bar from the current style only if none exists, and disabling drops it.
   * Call this before setIndexAdapter and setScrollToPositionListener, which do nothing while the
   * bar is absent.
   */
  public void setFastScrollEnabled(boolean sw) {
    if (PatchProxy.isSupport(new Object[]{new Byte(sw ? (byte) 1 : (byte) 0)}, this,
        changeQuickRedirect, false, "6a1cd744e5211483042027d00897d3ca",
        4611686018427387904L)) {
      PatchProxy
          .accessDispatch(new Object[]{new Byte(sw ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
              false, "6a1cd744e5211483042027d00897d3ca");
      return;
    }
    if (sw) {
      this.fastScrollEnabled = true;
      if (indexHelper == null) {
        indexHelper = new SideIndexBar(this, indexBarStyle);
      }
    } else {
      this.fastScrollEnabled = false;
      indexHelper = null;
    }
  }

  public void setIndexAdapter(SideIndexBar.IndexProvider provider) {
    if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, false,
        "26e3e4a07f55baee8b256837d9e62131", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, false,
          "26e3e4a07f55baee8b256837d9e62131");
      return;
    }
    // While the bar is off, the provider is dropped rather than stored for later, so it must be
    // passed again after enabling.
    if (indexHelper != null && fastScrollEnabled) {
      indexHelper.setProvider(provider);
    }
  }

  @Override
  public void setAdapter(Adapter adapter) {
    if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false,
        "3c0c18fefb531fd6e3f60b0d694870e9", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false,
          "3c0c18fefb531fd6e3f60b0d694870e9");
      return;
    }
    // The observer is moved from the previously observed adapter to each adapter passed in. It
    // reacts only to full data changes, not to item-range notifications.
    if (observedAdapter != null && adapterObserver != null) {
      // Unregistering before super.setAdapter means the old adapter stops notifying this view even
      // when the new adapter is null.
      observedAdapter.unregisterAdapterDataObserver(adapterObserver);
      observedAdapter = null;
    }
    super.setAdapter(adapter);
    // Passing null leaves observedAdapter null, so the next call skips the unregister step.
    if (adapter != null) {
      if (adapterObserver == null) {
        adapterObserver = new IndexRecyclerAdapterDataObserver();
      }
      // Setting the same adapter twice first unregisters it and then registers it again, so the
      // observer is never registered on it twice.
      adapter.registerAdapterDataObserver(adapterObserver);
      observedAdapter = adapter;
    }
  }

  public void setIndexBarWidth(float width) {
    if (PatchProxy.isSupport(new Object[]{new Float(width)}, this, changeQuickRedirect, false,
        "983e859c55ca6e32efdc749a3dd86798", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Float(width)}, this, changeQuickRedirect, false,
          "983e859c55ca6e32efdc749a3dd86798");
      return;
    }
    // The style setters only change the shared Style object; none of them calls invalidate or
    // rebuilds the helper.
    indexBarStyle.width = DisplayUtils.dp2px(getContext(), width);
  }

  public void setIndexBarMarginTop(float topMargin) {
    if (PatchProxy.isSupport(new Object[]{new Float(topMargin)}, this, changeQuickRedirect, false,
        "561d764a836e7148550cc0a5507e037b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Float(topMargin)}, this, changeQuickRedirect,
          false, "561d764a836e7148550cc0a5507e037b");
      return;
    }
    indexBarStyle.topMargin = DisplayUtils.dp2px(getContext(), topMargin);
  }

  public void setIndexBarMarginRight(float leftMargin) {
    if (PatchProxy.isSupport(new Object[]{new Float(leftMargin)}, this, changeQuickRedirect, false,
        "7ed634be57bee875877e6529a5791019", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Float(leftMargin)}, this, changeQuickRedirect,
          false, "7ed634be57bee875877e6529a5791019");
      return;
    }
    indexBarStyle.leftMargin = DisplayUtils.dp2px(getContext(), leftMargin);
  }

  public void setIndexBarMarginBottom(float bottomMargin) {
    if (PatchProxy.isSupport(new Object[]{new Float(bottomMargin)}, this, changeQuickRedirect,
        false, "e650dc7acabd239f2f40a28fabb23ba8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Float(bottomMargin)}, this, changeQuickRedirect,
          false, "e650dc7acabd239f2f40a28fabb23ba8");
      return;
    }
    indexBarStyle.bottomMargin = DisplayUtils.dp2px(getContext(), bottomMargin);
  }

  public void setIndexBarRound(float cornerRadius) {
    if (PatchProxy.isSupport(new Object[]{new Float(cornerRadius)}, this, changeQuickRedirect, false,
        "2457c43e391018ed1311c879c9ea7241", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Float(cornerRadius)}, this, changeQuickRedirect,
          false, "2457c43e391018ed1311c879c9ea7241");
      return;
    }
    indexBarStyle.cornerRadius = DisplayUtils.dp2px(getContext(), cornerRadius);
  }

  public void setIndexBarBackgroundColor(int indexBarBackgroundColor) {
    // The color and alpha setters store values as given, with no unit conversion and no redirect
    // check.
    indexBarStyle.backgroundColor = indexBarBackgroundColor;
  }

  public void setIndexBarAlpha(float indexBarAlpha) {
    indexBarStyle.backgroundAlpha = indexBarAlpha;
  }

  public void setIndexTextSize(int indexTextSize) {
    if (PatchProxy.isSupport(new Object[]{new Integer(indexTextSize)}, this, changeQuickRedirect,
        false, "09626b4914d629f683757335ffec2f80", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(indexTextSize)}, this, changeQuickRedirect,
          false, "09626b4914d629f683757335ffec2f80");
      return;
    }
    // The argument goes through DisplayUtils.sp2px, while the XML attribute path stores a pixel
    // size directly.
    indexBarStyle.textSize = DisplayUtils.sp2px(getContext(), indexTextSize);
  }

  public void setIndexTextColor(int indexTextColor) {
    indexBarStyle.normalColor = indexTextColor;
  }

  public void setIndexTextSelectedColor(int indexTextSelectedColor) {
    indexBarStyle.selectedColor = indexTextSelectedColor;
  }

  @Override
  public void draw(Canvas c) {
    if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false,
        "2fcb00a981fb3a9f107ee63956d12ad0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, false,
          "2fcb00a981fb3a9f107ee63956d12ad0");
      return;
    }
    // The bar is drawn after super.draw, so it sits on top of the items and of any item
    // decorations drawn over them.
    super.draw(c);
    if (fastScrollEnabled && indexHelper != null) {
      indexHelper.draw(c);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false,
        "45193f51973d5a90633c8e735c7f2848", 4611686018427387904L)) {
      return (boolean) PatchProxy
          .accessDispatch(new Object[]{e}, this, changeQuickRedirect, false,
              "45193f51973d5a90633c8e735c7f2848");
    }
    // The bar sees the event first; only when handleTouch returns false does normal RecyclerView
    // scrolling receive it.
    if (indexHelper != null && fastScrollEnabled) {
      if (indexHelper.handleTouch(e)) {
        return true;
      }
    }
    return super.onTouchEvent(e);
  }

  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    if (PatchProxy.isSupport(new Object[]{l, t, oldl, oldt}, this, changeQuickRedirect, false,
        "9d77c7caa33740f4aee31225797ace31", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{l, t, oldl, oldt}, this, changeQuickRedirect,
          false, "9d77c7caa33740f4aee31225797ace31");
      return;
    }
    if (indexHelper != null && fastScrollEnabled) {
      LayoutManager layoutManager = this.getLayoutManager();
      // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, update the
      // selection here; other layout managers leave it unchanged.
      if (layoutManager instanceof LinearLayoutManager) {
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        // With no visible items this is RecyclerView.NO_POSITION (-1), which is passed on
        // unchanged.
        int position = lm.findFirstVisibleItemPosition();
        indexHelper.setSelectedPosition(position);
      }
    }
    super.onScrollChanged(l, t, oldl, oldt);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (PatchProxy.isSupport(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false,
        "784042037fbe792641538381184e8309", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false,
          "784042037fbe792641538381184e8309");
      return;
    }
    // Super runs first, so the view already has its new size when the bar recomputes its bounds
    // from w and h.
    super.onSizeChanged(w, h, oldw, oldh);
    if (indexHelper != null && fastScrollEnabled) {
      indexHelper.updateBounds(w, h, oldw, oldh);
    }
  }

  @Override
  public void stopScroll() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
        "a635a92e0ecdf89f8109eaa5321edb66", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          "a635a92e0ecdf89f8109eaa5321edb66");
      return;
    }
    try {
      super.stopScroll();
    } catch (NullPointerException e) {
      // the superclass may throw here; log it instead of crashing
      Log.w(TAG, "", e);
    }
  }

  /**
   * Intercepting a gesture that starts on the bar keeps its touches away from the item views, so
   * they arrive at this view's onTouchEvent, where the bar handles them. That is why this
   * listener's own onTouchEvent is empty.
   */
  private class IndexRecyclerViewOnItemTouchListener implements OnItemTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private IndexRecyclerViewOnItemTouchListener() {
      if (PatchProxy.isSupport(new Object[]{IndexRecyclerView.this}, this, changeQuickRedirect,
          false, "7a87c548618169cde658e661f5d1fe97", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{IndexRecyclerView.this}, this, changeQuickRedirect,
            false, "7a87c548618169cde658e661f5d1fe97");
      }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
      if (PatchProxy.isSupport(new Object[]{rv, e}, this, changeQuickRedirect, false,
          "e94e82fdc635d7aa0a7ba9362b7ee8c3", 4611686018427387904L)) {
        return (boolean) PatchProxy
            .accessDispatch(new Object[]{rv, e}, this, changeQuickRedirect, false,
                "e94e82fdc635d7aa0a7ba9362b7ee8c3");
      }
      // Evaluated on each intercept call with the event coordinates, which are relative to this
      // view. Returns false whenever the bar is off.
      return indexHelper != null && fastScrollEnabled && indexHelper
          .isTouchInBar(e.getX(), e.getY());
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
  }

  /**
   * Only onChanged is overridden, so only notifyDataSetChanged resets the bar.
   */
  private class IndexRecyclerAdapterDataObserver extends AdapterDataObserver {

    public static ChangeQuickRedirect changeQuickRedirect;

    private IndexRecyclerAdapterDataObserver() {
      if (PatchProxy.isSupport(new Object[]{IndexRecyclerView.this}, this, changeQuickRedirect,
          false, "4c42e7d9c9081e7416a1bd5f7e66e619", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{IndexRecyclerView.this}, this, changeQuickRedirect,
            false, "4c42e7d9c9081e7416a1bd5f7e66e619");
      }
    }

    @Override
    public void onChanged() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
          "00014e576642fa63d6821b054fe16ba6", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
            "00014e576642fa63d6821b054fe16ba6");
        return;
      }
      // Reset runs before super.onChanged and only while the bar exists; enabling the bar later
      // builds a fresh helper anyway.
      if (indexHelper != null && fastScrollEnabled) {
        indexHelper.reset();
      }
      super.onChanged();
    }
  }
}
