/*
 * A RecyclerView that draws a vertical index bar, made of short text labels, along its right edge,
 * and lets a touch on that bar jump the list to the matching item. An IndexBar object exists only
 * while fast scroll is enabled, and it shares one IndexBarStyle with the style setters here.
 * onSizeChanged places the bar's rectangle and draw paints the bar after the list. onScrollChanged
 * moves the highlighted label to follow the first visible item, and onTouchEvent maps a touch's y
 * to a label and scrolls the list. setFastScrollEnabled(true) must run before setIndexAdapter or
 * setScrollToPositionListener, because both do nothing while there is no bar.
 */
package com.meituan.qcs.r.module.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IndexRecyclerView extends RecyclerView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = IndexRecyclerView.class.getSimpleName();
    /**
     * Null until setFastScrollEnabled(true) creates it, and set back to null when fast scroll is
     * turned off; every method that uses it checks it first.
     */
    private IndexBar indexBar;
    private boolean fastScrollEnabled;
    /**
     * The same reference is passed to the IndexBar constructor, so the style setters below write
     * into the object the bar reads from.
     */
    private IndexBar.IndexBarStyle indexBarStyle;
    /**
     * A single observer instance, so setAdapter can unregister exactly what it registered on the
     * previous adapter.
     */
    private final IndexRecyclerAdapterDataObserver dataObserver = new IndexRecyclerAdapterDataObserver();
    /**
     * The adapter dataObserver is currently registered on, kept so it can be detached before the
     * next adapter is set.
     */
    private Adapter observedAdapter;

    protected IndexRecyclerView() {
        super(null);
    }

    public IndexRecyclerView(Context context) {
        super(context);
    }

    public IndexRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void stopScroll() {
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // and the local body is skipped; every method below opens with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92ea6b7c8ee9b9889659cce1a3c6b57f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92ea6b7c8ee9b9889659cce1a3c6b57f", new Class[0], Void.TYPE);
            return;
        }
        // Only a NullPointerException from super.stopScroll is swallowed; any other exception
        // still propagates.
        try {
            super.stopScroll();
        } catch (NullPointerException e) {
            // NPE could occur sometimes.
        }
    }

    /**
     * Style setters write straight into the shared style and do not invalidate, so a change shows
     * up on the next draw.
     */
    public void setIndexTextColor(int color) {
        indexBarStyle.textColor = color;
    }

    public void setIndexTextSelectedColor(int color) {
        indexBarStyle.selectedTextColor = color;
    }

    public void setIndexBarBackgroundColor(int color) {
        indexBarStyle.backgroundColor = color;
    }

    public void setIndexBarAlpha(float alpha) {
        indexBarStyle.alpha = alpha;
    }

    public void setIndexBarWidth(float width) {
        if (PatchProxy.isSupport(new Object[]{new Float(width)}, this, changeQuickRedirect, false, "af5782aefbac1a28563f8736c4d40c9c", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(width)}, this, changeQuickRedirect, false, "af5782aefbac1a28563f8736c4d40c9c", new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            // Stored after DensityUtils.dp2px with this view's context; barRect is built from the
            // width in onSizeChanged, so the new width reaches the bar's position only on the next
            // size change.
            indexBarStyle.width = DensityUtils.dp2px(getContext(), width);
        }
    }

    public void setIndexTextSize(int spValue) {
        if (PatchProxy.isSupport(new Object[]{new Integer(spValue)}, this, changeQuickRedirect, false, "3e245a687b3d26c301a6d7776f3f5aa5", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(spValue)}, this, changeQuickRedirect, false, "3e245a687b3d26c301a6d7776f3f5aa5", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Unlike the other size setters, this one takes an int and goes through
            // DensityUtils.spToPx.
            indexBarStyle.textSize = DensityUtils.spToPx(getContext(), spValue);
        }
    }

    public void setIndexBarRound(float round) {
        if (PatchProxy.isSupport(new Object[]{new Float(round)}, this, changeQuickRedirect, false, "f6ea733dccc86688601511a750688493", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(round)}, this, changeQuickRedirect, false, "f6ea733dccc86688601511a750688493", new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            indexBarStyle.round = DensityUtils.dp2px(getContext(), round);
        }
    }

    public void setIndexBarMarginRight(float marginRight) {
        if (PatchProxy.isSupport(new Object[]{new Float(marginRight)}, this, changeQuickRedirect, false, "e03c4d29e06af3b889032e64f2cd0f71", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(marginRight)}, this, changeQuickRedirect, false, "e03c4d29e06af3b889032e64f2cd0f71", new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            // Like the width, the right margin feeds barRect only when onSizeChanged next runs.
            indexBarStyle.marginRight = DensityUtils.dp2px(getContext(), marginRight);
        }
    }

    public void setIndexBarMarginTop(float marginTop) {
        if (PatchProxy.isSupport(new Object[]{new Float(marginTop)}, this, changeQuickRedirect, false, "2cd37e7c44777993414e0fe5eb277515", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(marginTop)}, this, changeQuickRedirect, false, "2cd37e7c44777993414e0fe5eb277515", new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            indexBarStyle.marginTop = DensityUtils.dp2px(getContext(), marginTop);
        }
    }

    public void setIndexBarMarginBottom(float marginBottom) {
        if (PatchProxy.isSupport(new Object[]{new Float(marginBottom)}, this, changeQuickRedirect, false, "7efe78b3f82c06dd8f751d698e509f6c", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(marginBottom)}, this, changeQuickRedirect, false, "7efe78b3f82c06dd8f751d698e509f6c", new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            indexBarStyle.marginBottom = DensityUtils.dp2px(getContext(), marginBottom);
        }
    }

    /**
     * Does nothing when fast scroll is off, and the listener is dropped along with the bar when
     * fast scroll is disabled.
     */
    public void setScrollToPositionListener(IndexBar.ScrollToPositionListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "d9a17ed54e4052f37e3e73fdb2c3c8f5", 4611686018427387904L, new Class[]{IndexBar.ScrollToPositionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "d9a17ed54e4052f37e3e73fdb2c3c8f5", new Class[]{IndexBar.ScrollToPositionListener.class}, Void.TYPE);
        } else if (indexBar != null) {
            indexBar.scrollToPositionListener = l;
        }
    }

    @Override
    public void draw(Canvas c) {
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false, "fee76dd1d414585c643be9444b510028", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, false, "fee76dd1d414585c643be9444b510028", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The list is drawn first so the bar and its labels paint on top of the items.
        super.draw(c);
        if (fastScrollEnabled && indexBar != null) {
            IndexBar bar = indexBar;
            // The bar's drawing has its own PatchProxy check, keyed on IndexBar's redirect field
            // rather than this view's.
            if (PatchProxy.isSupport(new Object[]{c}, bar, IndexBar.changeQuickRedirect, false, "6f1b60b7f2bc0f7b8147a1b9e6a93df7", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{c}, bar, IndexBar.changeQuickRedirect, false, "6f1b60b7f2bc0f7b8147a1b9e6a93df7", new Class[]{Canvas.class}, Void.TYPE);
            } else if (bar.indexItems != null && bar.indexItems.size() > 0 && bar.style != null) {
                // bar background
                bar.barPaint.setColor(bar.style.backgroundColor);
                // Alpha is a 0 to 1 fraction scaled to the paint's 0 to 255 range; for example 0.8
                // gives 204.
                bar.barPaint.setAlpha((int) (255.0F * bar.style.alpha));
                bar.barPaint.setAntiAlias(true);
                c.drawRoundRect(bar.barRect, bar.style.round, bar.style.round, bar.barPaint);
                if (bar.indexItems != null && bar.indexItems.size() > 0) {
                    bar.textPaint.setColor(Color.WHITE);
                    bar.textPaint.setAlpha(255);
                    bar.textPaint.setAntiAlias(true);
                    bar.textPaint.setTextSize(bar.style.textSize);
                    // Each label gets an equal slice of the bar minus its top and bottom margins;
                    // a 520 px bar with 10 px margins and five labels gives (520 - 10 - 10) / 5 =
                    // 100 px per label.
                    float itemHeight = (bar.barRect.height() - bar.style.marginBottom - bar.style.marginTop) / bar.indexItems.size();
                    // Centres the text vertically in its slice; with a text height (descent minus
                    // ascent) of 40 px, a 100 px slice leaves (100 - 40) / 2 = 30 px above it.
                    float textOffsetY = (itemHeight - (bar.textPaint.descent() - bar.textPaint.ascent())) / 2.0F;
                    for (int index = 0; index < bar.indexItems.size(); index++) {
                        // Centres each label horizontally in the bar's style width; a 60 px bar
                        // and 20 px wide text give an offset of 20 px.
                        float textOffsetX = (bar.style.width - bar.textPaint.measureText(bar.indexItems.get(index).text)) / 2.0F;
                        float x = bar.barRect.left + textOffsetX;
                        // ascent is negative, so subtracting it moves from the top of the text to
                        // its baseline; with barRect.top 10, marginTop 10, index 2, slice 100,
                        // offset 30 and ascent -32 the baseline is 10 + 10 + 200 + 30 + 32 = 282.
                        float y = bar.barRect.top + bar.style.marginTop + index * itemHeight + textOffsetY - bar.textPaint.ascent();
                        // currentIndex, set by scrolling or touching, picks the one label drawn in
                        // the selected colour.
                        if (index == bar.currentIndex) {
                            bar.textPaint.setColor(bar.style.selectedTextColor);
                        } else {
                            bar.textPaint.setColor(bar.style.textColor);
                        }
                        c.drawText(bar.indexItems.get(index).text, x, y, bar.textPaint);
                    }
                }
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, "2ea2f6a94e144b3eb01009d260983da9", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, "2ea2f6a94e144b3eb01009d260983da9", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The highlight only follows scrolling for LinearLayoutManager and its subclasses, since
        // only they expose findFirstVisibleItemPosition.
        if (null != indexBar && fastScrollEnabled) {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                IndexBar bar = indexBar;
                if (PatchProxy.isSupport(new Object[]{new Integer(firstVisiblePosition)}, bar, IndexBar.changeQuickRedirect, false, "9b5d038b26a3ee4ccf379dd00bada4e6", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(firstVisiblePosition)}, bar, IndexBar.changeQuickRedirect, false, "9b5d038b26a3ee4ccf379dd00bada4e6", new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    // The index adapter's result is shifted down by one before use; for example a
                    // value of 3 highlights the label at index 2.
                    bar.currentIndex = bar.indexAdapter.getIndexOfPosition(firstVisiblePosition) - 1;
                }
            }
        }

        // The highlight is updated before super runs, so the next draw after this scroll already
        // uses the new currentIndex.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "54687c434e763972007f36dee8cf8b85", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, "54687c434e763972007f36dee8cf8b85", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // super runs first so the view's new size is in place before the bar's rectangle is
        // derived from w and h.
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != indexBar && fastScrollEnabled) {
            IndexBar bar = indexBar;
            if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, bar, IndexBar.changeQuickRedirect, false, "63c891ab3b57b260d601f8deb006a2d0", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, bar, IndexBar.changeQuickRedirect, false, "63c891ab3b57b260d601f8deb006a2d0", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            } else {
                // The bar hugs the right edge; with w 1080, h 1920, marginRight 20, width 60 and
                // vertical margins 10 the rectangle is left 1000, top 10, right 1060, bottom 1910,
                // and in this file barRect is assigned only here.
                bar.barRect = new RectF(w - bar.style.marginRight - bar.style.width, bar.style.marginTop, w - bar.style.marginRight, h - bar.style.marginBottom);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "c6a2743152808c669906fe06be35d140", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "c6a2743152808c669906fe06be35d140", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // When fast scroll is off, or no bar exists, every event goes straight to the normal
        // RecyclerView handling.
        if (null != indexBar && fastScrollEnabled) {
            IndexBar bar = indexBar;
            boolean handled = false;
            if (PatchProxy.isSupport(new Object[]{event}, bar, IndexBar.changeQuickRedirect, false, "e7dc25d3a31579c61b820f5ad97b6e3b", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                handled = ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, bar, IndexBar.changeQuickRedirect, false, "e7dc25d3a31579c61b820f5ad97b6e3b", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
            } else {
                // getAction is compared against plain action codes, so pointer-down and pointer-up
                // actions from extra fingers fall to the default branch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A drag starts only when there are labels and the press lands inside the
                        // bar; isTouching then lets later move events keep scrolling.
                        if (bar.indexItems != null && bar.indexItems.size() > 0 && bar.isInIndexBar(event.getX(), event.getY())) {
                            bar.isTouching = true;
                            bar.currentIndex = bar.getIndexByY(event.getY());
                            // With a LinearLayoutManager, scrollToPositionWithOffset with offset 0
                            // puts the label's target item at the very top; other managers only
                            // make it visible through scrollToPosition.
                            LayoutManager layoutManager = bar.recyclerView.getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager) {
                                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(bar.indexItems.get(bar.currentIndex).position, 0);
                            } else {
                                bar.recyclerView.scrollToPosition(bar.indexItems.get(bar.currentIndex).position);
                            }
                            handled = true;
                        }
                        break;
                    // Up is never reported as handled, so it always reaches super.onTouchEvent as
                    // well.
                    case MotionEvent.ACTION_UP:
                        if (bar.isTouching) {
                            bar.isTouching = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves count only while a drag is active and the finger is still over the
                        // bar; sliding off the bar stops the scrolling without ending the drag.
                        if (bar.isTouching && bar.isInIndexBar(event.getX(), event.getY())) {
                            bar.currentIndex = bar.getIndexByY(event.getY());
                            LayoutManager layoutManager = bar.recyclerView.getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager) {
                                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(bar.indexItems.get(bar.currentIndex).position, 0);
                            } else {
                                bar.recyclerView.scrollToPosition(bar.indexItems.get(bar.currentIndex).position);
                            }
                            handled = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Returning true consumes the event so the list does not also scroll or fling from the
            // same gesture.
            if (handled) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "f08da0ffcbc2394ac17c2c26789759af", 4611686018427387904L, new Class[]{Adapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "f08da0ffcbc2394ac17c2c26789759af", new Class[]{Adapter.class}, Void.TYPE);
            return;
        }
        // The observer is removed from the old adapter before switching, because registering an
        // observer that is already registered on an adapter throws IllegalStateException.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            // One observer is kept, registered on the current adapter only.
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
        }
    }

    public void setFastScrollEnabled(boolean enabled) {
        // The boolean is passed to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "61c0b0dc914ddee0b8cd3a4a65008b96", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "61c0b0dc914ddee0b8cd3a4a65008b96", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (enabled) {
            fastScrollEnabled = true;
            // An existing bar is reused, so enabling twice keeps its index adapter, labels and
            // listener.
            if (null == indexBar) {
                indexBar = new IndexBar(this, indexBarStyle);
            }
        } else {
            fastScrollEnabled = false;
            // Dropping the bar discards its adapter, labels and listener, so after re-enabling
            // setIndexAdapter and setScrollToPositionListener must be called again.
            indexBar = null;
        }
    }

    public void setIndexAdapter(IndexBar.IndexAdapter indexAdapter) {
        if (PatchProxy.isSupport(new Object[]{indexAdapter}, this, changeQuickRedirect, false, "357ea10e558ab6532ef4f2d016313899", 4611686018427387904L, new Class[]{IndexBar.IndexAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{indexAdapter}, this, changeQuickRedirect, false, "357ea10e558ab6532ef4f2d016313899", new Class[]{IndexBar.IndexAdapter.class}, Void.TYPE);
            return;
        }
        // Ignored while fast scroll is off, so the index adapter must be set after enabling.
        if (null != indexBar && fastScrollEnabled) {
            IndexBar bar = indexBar;
            if (PatchProxy.isSupport(new Object[]{indexAdapter}, bar, IndexBar.changeQuickRedirect, false, "04baebe56de2f59ad9d8e25101213ce6", 4611686018427387904L, new Class[]{IndexBar.IndexAdapter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{indexAdapter}, bar, IndexBar.changeQuickRedirect, false, "04baebe56de2f59ad9d8e25101213ce6", new Class[]{IndexBar.IndexAdapter.class}, Void.TYPE);
            } else {
                bar.indexAdapter = indexAdapter;
                if (bar.indexAdapter != null) {
                    // Labels are loaded once here and again in the data observer's onChanged; a
                    // null adapter leaves any previously loaded labels in place.
                    bar.indexItems = bar.indexAdapter.getIndexItems();
                }
            }
        }
    }

    /**
     * A non-static inner class, so it can reach the owning view through IndexRecyclerView.this
     * when the adapter reports a change.
     */
    private class IndexRecyclerAdapterDataObserver extends AdapterDataObserver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private IndexRecyclerAdapterDataObserver() {
            if (PatchProxy.isSupport(new Object[]{IndexRecyclerView.this}, this, changeQuickRedirect, false, "c7795148ce3d72e6f3c572c2e2145c6d", 4611686018427387904L, new Class[]{IndexRecyclerView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{IndexRecyclerView.this}, this, changeQuickRedirect, false, "c7795148ce3d72e6f3c572c2e2145c6d", new Class[]{IndexRecyclerView.class}, Void.TYPE);
            }
        }

        @Override
        public void onChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b467a756c4b4a0a2c86bc99e1aceeea3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b467a756c4b4a0a2c86bc99e1aceeea3", new Class[0], Void.TYPE);
                return;
            }
            // Goes through the static accessors to read the outer view's bar and flag.
            if (null != getIndexBar(IndexRecyclerView.this) && isFastScrollEnabled(IndexRecyclerView.this)) {
                IndexBar bar = getIndexBar(IndexRecyclerView.this);
                if (PatchProxy.isSupport(new Object[0], bar, IndexBar.changeQuickRedirect, false, "ae234d51ed7d3e52e7f5eab66fd06c27", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], bar, IndexBar.changeQuickRedirect, false, "ae234d51ed7d3e52e7f5eab66fd06c27", new Class[0], Void.TYPE);
                } else if (bar.indexAdapter != null) {
                    // reload the index entries and reset the selection
                    bar.indexItems = bar.indexAdapter.getIndexItems();
                    // After a reload the highlight resets to the first label, whatever the list's
                    // scroll position.
                    bar.currentIndex = 0;
                }
            }
            // super is called after the reload, once the new labels are already in place.
            super.onChanged();
        }
    }

    /**
     * A touch listener that claims any event landing inside the bar while fast scroll is enabled,
     * so the gesture is not passed on as a normal touch to the list.
     */
    private static class IndexRecyclerViewOnItemTouchListener implements OnItemTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Must be set before the listener receives events, since every check reads the bar and
         * flag through this view.
         */
        public IndexRecyclerView recyclerView;

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{rv, e}, this, changeQuickRedirect, false, "4ab0068bd0d5f0a11be9ab7d4aefb1d3", 4611686018427387904L, new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{rv, e}, this, changeQuickRedirect, false, "4ab0068bd0d5f0a11be9ab7d4aefb1d3", new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            } else if (null != getIndexBar(recyclerView) && isFastScrollEnabled(recyclerView)
                    && getIndexBar(recyclerView).isInIndexBar(e.getX(), e.getY())) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }


    /**
     * Static accessor used by the nested classes; it returns null whenever fast scroll is off.
     */
    public static IndexBar getIndexBar(IndexRecyclerView recyclerView) {
        return recyclerView.indexBar;
    }

    /**
     * Static accessor for the fast scroll flag, read together with getIndexBar by the nested
     * classes.
     */
    public static boolean isFastScrollEnabled(IndexRecyclerView recyclerView) {
        return recyclerView.fastScrollEnabled;
    }
}
