/*
 * Draws a tappable index bar along the right edge of a RecyclerView and scrolls the list to the
 * group the user touches or drags to. An IndexBarHelper, present only while fast scrolling is
 * enabled, holds the shared state that the overridden view callbacks read and write directly: the
 * header list from an IndexBarHelper.IndexAdapter, the selected header, the bar bounds, two paints
 * and a touching flag. onSizeChanged places the bar and draw paints it over the list.
 * onScrollChanged and the adapter data observer keep the selection in step with the list, and
 * onTouchEvent turns touches on the bar into scrolls. Style values from XML or the setters are
 * collected in one IndexBarStyle that is handed to each helper when it is created, and most
 * methods first ask PatchProxy whether to hand the call to accessDispatch instead of running their
 * own body.
 */
package com.meituan.taxi.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.qcs.r.module.toolkit.DensityUtils;

public class IndexRecyclerView extends RecyclerView {
    /**
     * Passed to PatchProxy by every guarded method of this class; nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null while fast scrolling is off. Every use below checks both this and fastScrollEnabled,
     * and disabling discards the helper together with its adapter, headers and selection.
     */
    private IndexBarHelper indexHelper;
    private boolean fastScrollEnabled;
    /**
     * Created in each constructor before initAttributes fills it. It is passed to every
     * IndexBarHelper this view creates, and the setters below write into it.
     */
    private IndexBarHelper.IndexBarStyle indexBarStyle;
    /**
     * The adapter the observer is currently registered with, kept so setAdapter can unregister
     * from it when the adapter is replaced or cleared.
     */
    private Adapter observedAdapter;
    /**
     * Created on the first non-null adapter and then reused for every later adapter.
     */
    private IndexRecyclerAdapterDataObserver adapterObserver;

    /**
     * Re-reads the index headers when the list adapter reports a full data change. Only onChanged
     * is overridden, so range notifications such as notifyItemInserted leave the headers as they
     * were.
     */
    private class IndexRecyclerAdapterDataObserver extends AdapterDataObserver {
        public static ChangeQuickRedirect patchRedirect;

        private IndexRecyclerAdapterDataObserver() {
            if (PatchProxy.isSupport(new Object[]{IndexRecyclerView.this}, this, patchRedirect, false, "d0cee5015b70a724227a905cb2530604", 4611686018427387904L, new Class[]{IndexRecyclerView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{IndexRecyclerView.this}, this, patchRedirect, false, "d0cee5015b70a724227a905cb2530604", new Class[]{IndexRecyclerView.class}, Void.TYPE);
            }
        }

        @Override
        public void onChanged() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7e5c084ed9323d2ed4fc970048fb8fa3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7e5c084ed9323d2ed4fc970048fb8fa3", new Class[0], Void.TYPE);
                return;
            }
            // Nothing is refreshed while fast scrolling is off; a helper created later by
            // re-enabling starts without an adapter until setIndexAdapter is called.
            if (IndexRecyclerView.getIndexHelper(IndexRecyclerView.this) != null && IndexRecyclerView.isFastScrollEnabled(IndexRecyclerView.this)) {
                IndexBarHelper indexBarHelper = IndexRecyclerView.getIndexHelper(IndexRecyclerView.this);
                if (PatchProxy.isSupport(new Object[0], indexBarHelper, IndexBarHelper.patchRedirect, false, "1bf02345e2fdbb766e9ebd4a461737d1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], indexBarHelper, IndexBarHelper.patchRedirect, false, "1bf02345e2fdbb766e9ebd4a461737d1", new Class[0], Void.TYPE);
                } else if (indexBarHelper.adapter != null) {
                    // The headers come from the index adapter stored in the helper, and the
                    // selection is reset to the first group until the next scroll or touch moves
                    // it.
                    indexBarHelper.indexes = indexBarHelper.adapter.getHeaders();
                    indexBarHelper.selectedIndex = 0;
                }
            }
            // Called after the refresh, so any behaviour added by the parent observer sees the new
            // headers.
            super.onChanged();
        }
    }

    /**
     * Lets the RecyclerView claim a gesture that starts on the index bar. Its own onTouchEvent is
     * empty because the bar is handled in the enclosing view's onTouchEvent.
     */
    private class IndexRecyclerViewOnItemTouchListener implements OnItemTouchListener {
        public static ChangeQuickRedirect patchRedirect;

        private IndexRecyclerViewOnItemTouchListener() {
            if (PatchProxy.isSupport(new Object[]{IndexRecyclerView.this}, this, patchRedirect, false, "a6d745f510fc6ae27960a78e217681ff", 4611686018427387904L, new Class[]{IndexRecyclerView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{IndexRecyclerView.this}, this, patchRedirect, false, "a6d745f510fc6ae27960a78e217681ff", new Class[]{IndexRecyclerView.class}, Void.TYPE);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // True only when a helper exists, fast scrolling is on and hitTest accepts the touch
            // point. Returning true makes RecyclerView intercept the gesture from its item views,
            // so the events reach IndexRecyclerView.onTouchEvent.
            return PatchProxy.isSupport(new Object[]{rv, e}, this, patchRedirect, false, "c793a6d684f0a31dc505dc90afb27d47", 4611686018427387904L, new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{rv, e}, this, patchRedirect, false, "c793a6d684f0a31dc505dc90afb27d47", new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE)).booleanValue() : IndexRecyclerView.getIndexHelper(IndexRecyclerView.this) != null && IndexRecyclerView.isFastScrollEnabled(IndexRecyclerView.this) && IndexRecyclerView.getIndexHelper(IndexRecyclerView.this).hitTest(e.getX(), e.getY());
        }

        /**
         * Left empty: bar touches are handled in IndexRecyclerView.onTouchEvent before it calls
         * super.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Static accessor used by the inner observer and touch listener to read the current helper.
     */
    public static IndexBarHelper getIndexHelper(IndexRecyclerView view) {
        return view.indexHelper;
    }

    public IndexRecyclerView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "d937ffde1ba88879a17d324c50be6dff", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "d937ffde1ba88879a17d324c50be6dff", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // With only a context there is no AttributeSet, so initAttributes only adds the touch
        // listener and fast scrolling stays off until setFastScrollEnabled(true).
        this.indexHelper = null;
        this.fastScrollEnabled = false;
        this.indexBarStyle = new IndexBarHelper.IndexBarStyle();
        initAttributes(context, null);
    }

    public IndexRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "0a2212199f9e0302ebf43e308da08ddb", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "0a2212199f9e0302ebf43e308da08ddb", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.indexHelper = null;
        this.fastScrollEnabled = false;
        this.indexBarStyle = new IndexBarHelper.IndexBarStyle();
        initAttributes(context, attrs);
    }

    public IndexRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect, false, "3aac5ce136a19403bde2978a38a0ad84", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect, false, "3aac5ce136a19403bde2978a38a0ad84", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.indexHelper = null;
        this.fastScrollEnabled = false;
        this.indexBarStyle = new IndexBarHelper.IndexBarStyle();
        // defStyle goes to the RecyclerView constructor only; initAttributes reads the styleable
        // from attrs alone.
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "45ed321e405683b729087937d47eb07e", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "45ed321e405683b729087937d47eb07e", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Added on every construction, even without attributes, so the bar can intercept touches
        // once fast scrolling is enabled later.
        addOnItemTouchListener(new IndexRecyclerViewOnItemTouchListener());
        // Without both a context and attributes the style keeps the defaults of a fresh
        // IndexBarStyle.
        if (context != null && attrs != null) {
            // Values are read by position in the IndexRecyclerView styleable. Dimensions set in
            // XML are converted to pixels, while each default below is used as is, as raw pixels.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndexRecyclerView);
            if (a != null) {
                this.fastScrollEnabled = a.getBoolean(0, false);
                this.indexBarStyle.width = a.getDimension(1, 40.0f);
                this.indexBarStyle.marginTop = a.getDimension(2, 20.0f);
                this.indexBarStyle.marginRight = a.getDimension(3, 10.0f);
                this.indexBarStyle.marginBottom = a.getDimension(4, 20.0f);
                this.indexBarStyle.round = a.getDimension(5, 0.0f);
                this.indexBarStyle.backgroundColor = a.getColor(6, -16777216);
                // A fraction that draw multiplies by 255, so the default 0.5 becomes paint alpha
                // 127.
                this.indexBarStyle.alpha = a.getFloat(7, 0.5f);
                // Read as whole pixels, unlike the float dimensions above.
                this.indexBarStyle.textSize = a.getDimensionPixelSize(8, 24);
                this.indexBarStyle.textColor = a.getColor(9, -1);
                this.indexBarStyle.textSelectedColor = a.getColor(10, -16776961);
                // The TypedArray is recycled only after every value has been copied into the
                // style.
                a.recycle();
            }
            // The helper exists only when the XML attribute turns fast scrolling on; otherwise it
            // stays null.
            if (this.fastScrollEnabled) {
                if (this.indexHelper == null) {
                    this.indexHelper = new IndexBarHelper(this, this.indexBarStyle);
                }
            } else {
                this.indexHelper = null;
            }
        }
    }

    /**
     * Static accessor used by the inner classes to read the fast scroll flag.
     */
    public static boolean isFastScrollEnabled(IndexRecyclerView view) {
        return view.fastScrollEnabled;
    }

    @Override
    public void draw(Canvas c) {
        if (PatchProxy.isSupport(new Object[]{c}, this, patchRedirect, false, "b6f90ab12cb13e0accaac10a0274a896", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, patchRedirect, false, "b6f90ab12cb13e0accaac10a0274a896", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The bar is painted after super.draw, so it appears over the items.
        super.draw(c);
        if (this.fastScrollEnabled && this.indexHelper != null) {
            IndexBarHelper indexBarHelper = this.indexHelper;
            if (PatchProxy.isSupport(new Object[]{c}, indexBarHelper, IndexBarHelper.patchRedirect, false, "13f3324257843869fbaddae7415c1cb1", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{c}, indexBarHelper, IndexBarHelper.patchRedirect, false, "13f3324257843869fbaddae7415c1cb1", new Class[]{Canvas.class}, Void.TYPE);
            } else {
                // Nothing is drawn, not even the background, until the index adapter has supplied
                // at least one header.
                if (indexBarHelper.indexes != null && indexBarHelper.indexes.size() > 0 && indexBarHelper.style != null) {
                    indexBarHelper.paint.setColor(indexBarHelper.style.backgroundColor);
                    // The style alpha is a fraction of 255: 0.5 gives (int) 127.5 = 127.
                    indexBarHelper.paint.setAlpha((int) (255.0f * indexBarHelper.style.alpha));
                    indexBarHelper.paint.setAntiAlias(true);
                    // bounds is the rectangle built in onSizeChanged, and the corner radius comes
                    // from style.round.
                    c.drawRoundRect(indexBarHelper.bounds, indexBarHelper.style.round, indexBarHelper.style.round, indexBarHelper.paint);
                    if (indexBarHelper.indexes != null && indexBarHelper.indexes.size() > 0) {
                        indexBarHelper.textPaint.setColor(Color.WHITE);
                        indexBarHelper.textPaint.setAlpha(255);
                        indexBarHelper.textPaint.setAntiAlias(true);
                        indexBarHelper.textPaint.setTextSize((float) indexBarHelper.style.textSize);
                        // Each header gets an equal row. For example, with bounds 600 tall,
                        // marginTop and marginBottom of 20, and 4 headers, each row is (600 - 20 -
                        // 20) / 4 = 140.
                        float height = ((indexBarHelper.bounds.height() - indexBarHelper.style.marginBottom) - indexBarHelper.style.marginTop) / indexBarHelper.indexes.size();
                        // Half of the space left in a row after the text height. With a row of 140
                        // and a text height of 30 this gives 55, which centres the text
                        // vertically.
                        float fm = (height - (indexBarHelper.textPaint.descent() - indexBarHelper.textPaint.ascent())) / 2.0f;
                        for (int i = 0; i < indexBarHelper.indexes.size(); i++) {
                            // Centres each title across style.width rather than the bounds width.
                            // With a width of 40 and a title 12 wide, x is left + 14.
                            float x = indexBarHelper.bounds.left + ((indexBarHelper.style.width - indexBarHelper.textPaint.measureText(indexBarHelper.indexes.get(i).title)) / 2.0f);
                            // The baseline is the row top plus the padding minus ascent. Because
                            // ascent is negative this moves the baseline down by the text's
                            // ascent, so the glyphs sit inside their row.
                            float y = indexBarHelper.bounds.top + indexBarHelper.style.marginTop + i * height + fm - indexBarHelper.textPaint.ascent();
                            // Only the header at selectedIndex uses the selected colour; all the
                            // others use textColor.
                            if (i == indexBarHelper.selectedIndex) {
                                indexBarHelper.textPaint.setColor(indexBarHelper.style.textSelectedColor);
                            } else {
                                indexBarHelper.textPaint.setColor(indexBarHelper.style.textColor);
                            }
                            c.drawText(indexBarHelper.indexes.get(i).title, x, y, indexBarHelper.textPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the highlighted group in step with scrolling by mapping the first visible item to a
     * group through the index adapter. Only LinearLayoutManager and its subclasses update the
     * selection here.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, patchRedirect, false, "0bfe66624d27f80244a62ee36d5bd2d9", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, patchRedirect, false, "0bfe66624d27f80244a62ee36d5bd2d9", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.indexHelper != null && this.fastScrollEnabled) {
            LayoutManager manager = getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                // This is NO_POSITION (-1) when nothing is visible, and it is passed unchanged to
                // getGroupIndex.
                int visiblePosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                IndexBarHelper indexBarHelper = this.indexHelper;
                if (PatchProxy.isSupport(new Object[]{new Integer(visiblePosition)}, indexBarHelper, IndexBarHelper.patchRedirect, false, "209bce43ffb9ab2591527427a3c06b47", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(visiblePosition)}, indexBarHelper, IndexBarHelper.patchRedirect, false, "209bce43ffb9ab2591527427a3c06b47", new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (indexBarHelper.adapter != null) {
                    indexBarHelper.selectedIndex = indexBarHelper.adapter.getGroupIndex(visiblePosition);
                }
            }
        }
        // The selection is updated before super runs, so listeners notified by super already see
        // the new selectedIndex.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, "e1a1bb0f24e3e0197cc42781440ecdca", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, "e1a1bb0f24e3e0197cc42781440ecdca", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // super runs first, and the bar is then placed from the new width and height.
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.indexHelper != null && this.fastScrollEnabled) {
            IndexBarHelper indexBarHelper = this.indexHelper;
            if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, indexBarHelper, IndexBarHelper.patchRedirect, false, "758c4745df87e13b9f0f3299dbc0470a", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, indexBarHelper, IndexBarHelper.patchRedirect, false, "758c4745df87e13b9f0f3299dbc0470a", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            } else {
                // The bar hugs the right edge inside marginRight and spans the height between the
                // top and bottom margins. For example, w=1080, h=1920, marginRight 10, width 40
                // and both vertical margins 20 give RectF(1030, 20, 1070, 1900).
                indexBarHelper.bounds = new RectF((((float) w) - indexBarHelper.style.marginRight) - indexBarHelper.style.width, indexBarHelper.style.marginTop, ((float) w) - indexBarHelper.style.marginRight, ((float) h) - indexBarHelper.style.marginBottom);
            }
        }
    }

    /**
     * Handles touches on the index bar before the list sees them, and passes anything it does not
     * consume to RecyclerView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "af68220a8a77b11a91ccff661ade28dc", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "af68220a8a77b11a91ccff661ade28dc", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (this.indexHelper != null && this.fastScrollEnabled) {
            IndexBarHelper indexBarHelper = this.indexHelper;
            boolean handled = false;
            if (PatchProxy.isSupport(new Object[]{event}, indexBarHelper, IndexBarHelper.patchRedirect, false, "f471f8945b93d6372e2f478092ecbe31", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                handled = ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, indexBarHelper, IndexBarHelper.patchRedirect, false, "f471f8945b93d6372e2f478092ecbe31", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
            } else {
                // The raw action values are MotionEvent's ACTION_DOWN (0), ACTION_UP (1) and
                // ACTION_MOVE (2).
                switch (event.getAction()) {
                    case 0:
                        // A down event is claimed only if there are headers and hitTest places it
                        // on the bar; otherwise it falls through to super.
                        if (indexBarHelper.indexes != null && indexBarHelper.indexes.size() > 0 && indexBarHelper.hitTest(event.getX(), event.getY())) {
                            indexBarHelper.touching = true;
                            // The selection is set before scrolling, so the next draw highlights
                            // the header that was touched.
                            indexBarHelper.selectedIndex = indexBarHelper.indexAt(event.getY());
                            LayoutManager manager = indexBarHelper.recyclerView.getLayoutManager();
                            // LinearLayoutManager with offset 0 brings the group's first item to
                            // the top, while other managers only scroll far enough to make it
                            // visible.
                            if (manager instanceof LinearLayoutManager) {
                                ((LinearLayoutManager) manager).scrollToPositionWithOffset(indexBarHelper.indexes.get(indexBarHelper.selectedIndex).position, 0);
                            } else {
                                indexBarHelper.recyclerView.scrollToPosition(indexBarHelper.indexes.get(indexBarHelper.selectedIndex).position);
                            }
                            // Returning here keeps the down event from super, so the list does not
                            // start its own drag for this gesture.
                            return true;
                        }
                        break;
                    case 1:
                        // Up only clears the touching flag; the event still falls through to
                        // super.
                        if (indexBarHelper.touching) {
                            indexBarHelper.touching = false;
                            break;
                        }
                        break;
                    case 2:
                        // Move events scroll only while a bar touch is in progress and the finger
                        // is still on the bar; once it slides off, the events go to super.
                        if (indexBarHelper.touching && indexBarHelper.hitTest(event.getX(), event.getY())) {
                            indexBarHelper.selectedIndex = indexBarHelper.indexAt(event.getY());
                            LayoutManager recyclerViewManager = indexBarHelper.recyclerView.getLayoutManager();
                            if (recyclerViewManager instanceof LinearLayoutManager) {
                                ((LinearLayoutManager) recyclerViewManager).scrollToPositionWithOffset(indexBarHelper.indexes.get(indexBarHelper.selectedIndex).position, 0);
                            } else {
                                indexBarHelper.recyclerView.scrollToPosition(indexBarHelper.indexes.get(indexBarHelper.selectedIndex).position);
                            }
                            return true;
                        }
                        break;
                }
            }
            // handled changes only when PatchProxy dispatches the helper call; the normal path
            // returns directly from inside the switch.
            if (handled) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, patchRedirect, false, "02b998791aa5e7eb28769ac1ec2b866c", 4611686018427387904L, new Class[]{Adapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, patchRedirect, false, "02b998791aa5e7eb28769ac1ec2b866c", new Class[]{Adapter.class}, Void.TYPE);
        } else {
            // The observer moves from the previously observed adapter to the one passed in.
            if (observedAdapter != null && adapterObserver != null) {
                // The observer is removed from the old adapter before the swap, so the old adapter
                // no longer triggers header refreshes.
                observedAdapter.unregisterAdapterDataObserver(adapterObserver);
                observedAdapter = null;
            }
            // The adapter is swapped with super before the observer is registered on the new one.
            super.setAdapter(adapter);
            if (adapter != null) {
                if (adapterObserver == null) {
                    adapterObserver = new IndexRecyclerAdapterDataObserver();
                }
                // A null adapter skips registration and leaves observedAdapter null, so there is
                // nothing to unregister next time.
                adapter.registerAdapterDataObserver(adapterObserver);
                observedAdapter = adapter;
            }
        }
    }

    /**
     * A NullPointerException from RecyclerView.stopScroll is swallowed so callers never see it;
     * any other exception still propagates.
     */
    @Override
    public void stopScroll() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f3bf36ddc0565434b1b677957557f154", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f3bf36ddc0565434b1b677957557f154", new Class[0], Void.TYPE);
        } else {
            try {
                super.stopScroll();
            } catch (NullPointerException e) {
                // deliberately ignored
            }
        }
    }

    /**
     * Has no effect while fast scrolling is off or there is no helper, so it must be called after
     * enabling. Disabling and then re-enabling creates a new helper that needs this call again.
     */
    public void setIndexAdapter(IndexBarHelper.IndexAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, patchRedirect, false, "b974fe4f483b84823fefeb77d8bca133", 4611686018427387904L, new Class[]{IndexBarHelper.IndexAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, patchRedirect, false, "b974fe4f483b84823fefeb77d8bca133", new Class[]{IndexBarHelper.IndexAdapter.class}, Void.TYPE);
            return;
        }
        if (this.indexHelper != null && this.fastScrollEnabled) {
            IndexBarHelper indexBarHelper = this.indexHelper;
            if (PatchProxy.isSupport(new Object[]{adapter}, indexBarHelper, IndexBarHelper.patchRedirect, false, "abb8ea1fe422be5d3113dbe4eb9f08c1", 4611686018427387904L, new Class[]{IndexBarHelper.IndexAdapter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{adapter}, indexBarHelper, IndexBarHelper.patchRedirect, false, "abb8ea1fe422be5d3113dbe4eb9f08c1", new Class[]{IndexBarHelper.IndexAdapter.class}, Void.TYPE);
                return;
            }
            indexBarHelper.adapter = adapter;
            if (indexBarHelper.adapter != null) {
                // The headers are read once here. Later refreshes come from the observer
                // registered in setAdapter, which re-reads them from this index adapter when the
                // list adapter reports a full change.
                indexBarHelper.indexes = indexBarHelper.adapter.getHeaders();
            }
        }
    }

    public void setFastScrollEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d9af39b24c3e70f1193c8bd0fa801f6e", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d9af39b24c3e70f1193c8bd0fa801f6e", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (enable) {
            this.fastScrollEnabled = true;
            if (this.indexHelper == null) {
                // An existing helper is kept, so enabling twice does not lose its adapter or
                // selection.
                this.indexHelper = new IndexBarHelper(this, this.indexBarStyle);
            }
        } else {
            this.fastScrollEnabled = false;
            // Dropping the helper discards its adapter, headers and bounds along with it.
            this.indexHelper = null;
        }
    }

    /**
     * This and the other dimension setters take dp and store pixels through DensityUtils. In this
     * class the bar rectangle is rebuilt only in onSizeChanged, and none of these setters
     * invalidates the view.
     */
    public void setIndexBarMarginBottom(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, patchRedirect, false, "2f3e4fcd9f89ddcb63d66bb5bb27b6e1", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, patchRedirect, false, "2f3e4fcd9f89ddcb63d66bb5bb27b6e1", new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            this.indexBarStyle.marginBottom = DensityUtils.dpToPx(getContext(), size);
        }
    }

    public void setIndexBarMarginRight(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, patchRedirect, false, "514b9c62088d6be3fba6f32bdebf051d", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, patchRedirect, false, "514b9c62088d6be3fba6f32bdebf051d", new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            this.indexBarStyle.marginRight = DensityUtils.dpToPx(getContext(), size);
        }
    }

    public void setIndexBarMarginTop(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, patchRedirect, false, "156365dd7ef0dac0d8e6f7154481b04a", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, patchRedirect, false, "156365dd7ef0dac0d8e6f7154481b04a", new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            this.indexBarStyle.marginTop = DensityUtils.dpToPx(getContext(), size);
        }
    }

    public void setIndexBarRound(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, patchRedirect, false, "8c8bff700f777f0f9e01307411f6e19f", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, patchRedirect, false, "8c8bff700f777f0f9e01307411f6e19f", new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            this.indexBarStyle.round = DensityUtils.dpToPx(getContext(), size);
        }
    }

    /**
     * Stores a colour int directly, with no resource lookup or density conversion.
     */
    public void setIndexBarBackgroundColor(int color) {
        this.indexBarStyle.backgroundColor = color;
    }

    /**
     * Expected as a fraction, because draw multiplies it by 255: 1.0 gives fully opaque 255.
     */
    public void setIndexBarAlpha(float alpha) {
        this.indexBarStyle.alpha = alpha;
    }

    public void setIndexBarWidth(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, patchRedirect, false, "20434a483bfcf3b7790007b4647decda", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, patchRedirect, false, "20434a483bfcf3b7790007b4647decda", new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            this.indexBarStyle.width = DensityUtils.dpToPx(getContext(), size);
        }
    }

    /**
     * Takes sp and stores the pixel size from DensityUtils.spToPx, which draw then uses as the
     * text size.
     */
    public void setIndexTextSize(int size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, patchRedirect, false, "bc1343b56398f68239e5d95448c77f16", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, patchRedirect, false, "bc1343b56398f68239e5d95448c77f16", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.indexBarStyle.textSize = DensityUtils.spToPx(getContext(), size);
        }
    }

    /**
     * Colour used for every header except the selected one.
     */
    public void setIndexTextColor(int color) {
        this.indexBarStyle.textColor = color;
    }

    /**
     * Colour used only for the header at selectedIndex.
     */
    public void setIndexTextSelectedColor(int color) {
        this.indexBarStyle.textSelectedColor = color;
    }
}
