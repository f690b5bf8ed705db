/*
 * Builds a video trimming strip: a horizontally scrolling RecyclerView of frame thumbnails, with
 * two draggable handles, top and bottom border lines and shaded labels layered over it, and turns
 * the handles' pixel positions into a start and end time in milliseconds. Nothing is built at
 * construction; the first layout change runs buildViews, which needs the measured width, and then
 * updateThumbnails, which sets the pixel-to-time scale and hands a ThumbnailFetcher to
 * ThumbNailViewAdapter, whose items rebind as each thumbnail arrives. getSelection reads the
 * selection from two kinds of shared state: the handles' LayoutParams margins, and the
 * scrollOffset summed from list scrolling. Dragging a handle in onTouch rewrites those margins on
 * the handle, borders and labels, and updateSelectionView then reports the range to the
 * VideoSelectionListener, with onSelectionFinished sent on release.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.util.ViewUtils;
import com.dianping.util.DebugLogger;
import com.dianping.util.exception.ExceptionUtils;
import com.dianping.video.R;
import com.dianping.video.log.VideoLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;

/**
 * trimmerView for video
 *
 */
public class VideoThumbnailListView extends FrameLayout implements View.OnLayoutChangeListener, View.OnTouchListener {
    /**
     * Values for setStyle: STYLE_CENTER covers the selected span with one label and shows its
     * length in durationText, while STYLE_SIDES covers the parts of the strip outside the handles
     * with two labels.
     */
    public static final int STYLE_CENTER = 0;
    public static final int STYLE_SIDES = 1;
    private static final String TAG = "VideoThumbnailListView";
    /**
     * Which handle the current drag moves; set on ACTION_DOWN and reset to SELECT_NONE on
     * ACTION_UP.
     */
    private static final int SELECT_NONE = 0;
    private static final int SELECT_LEFT = 1;
    private static final int SELECT_RIGHT = 2;
    /**
     * Pixel inset of the top and bottom border lines from the view's top and bottom edges.
     */
    private static final int CLIP_MARGIN = 20;
    /**
     * Extra pixels of touch area added around each handle icon; onTouch and getSelection add or
     * subtract it to reach the icon's own edge.
     */
    private static final int HANDLE_MARGIN = 20;
    /**
     * Default minimum selection in milliseconds, and the baseline that setMinClickTime uses when
     * it rescales minSelectWidth.
     */
    private static final int DEFAULT_MIN_CLICK_TIME = 3000;
    /**
     * Redirect consulted by the PatchProxy guards in this class's methods; each nested class
     * declares its own.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Holder for one thumbnail cell; the item view itself is the ImageView kept in thumbnail.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;

        public ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Supplies one fixed-size ImageView per thumbnail slot and fills it from the ThumbnailFetcher;
     * it registers itself as the fetcher's listener, so a finished thumbnail rebinds only that
     * item.
     */
    public static class ThumbNailViewAdapter extends RecyclerView.Adapter<ViewHolder> implements ThumbnailFetcher.ThumbnailListener {
        public static ChangeQuickRedirect patchRedirect;
        private ThumbnailFetcher fetcher;
        private int itemCount;
        private int thumbWidth;
        private int thumbHeight;
        /**
         * Left margin of the first item and right margin of the last, so that the ends of the
         * strip line up with the inner edges of the handles when the list is scrolled all the way.
         */
        private int edgeMargin;

        public ThumbNailViewAdapter(ThumbnailFetcher fetcher, int count, int width, int height) {
            // A method that begins with this guard passes the call to PatchProxy.accessDispatch
            // when PatchProxy.isSupport reports a redirect in patchRedirect, and then skips the
            // body below.
            Object[] objArr = {fetcher, new Integer(count), new Integer(width), new Integer(height)};
            ChangeQuickRedirect change = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, change, false, "982ccca7e704a4c49b469eed5976fc70", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, change, false, "982ccca7e704a4c49b469eed5976fc70");
                return;
            }
            this.fetcher = fetcher;
            // Registering here is what makes onFetchThumbnailComplete run for this fetcher's
            // results.
            this.fetcher.addListener(this);
            this.itemCount = count;
            this.thumbWidth = width;
            this.thumbHeight = height;
        }

        /**
         * Replaces the fetcher and the sizes. The caller cancels the previous fetcher through
         * cancelFetching first, because after this call the field refers to the new one.
         */
        public void setData(ThumbnailFetcher fetcher, int count, int width, int height) {
            Object[] objArr = {fetcher, new Integer(count), new Integer(width), new Integer(height)};
            ChangeQuickRedirect change = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, change, false, "f9276379699d3a29a4e19daa92037545", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, change, false, "f9276379699d3a29a4e19daa92037545");
                return;
            }
            this.fetcher = fetcher;
            this.fetcher.addListener(this);
            this.itemCount = count;
            this.thumbWidth = width;
            this.thumbHeight = height;
            // Rebinds all items, so each one reads its bitmap from the new fetcher in
            // onBindViewHolder.
            notifyDataSetChanged();
        }

        /**
         * Read only in onBindViewHolder, so it applies to items as they are bound.
         */
        public void setEdgeMargin(int margin) {
            this.edgeMargin = margin;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Object[] objArr = {parent, new Integer(viewType)};
            ChangeQuickRedirect change = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, change, false, "2df5a97f30c87ca927e97d0642ab5c7c", 4611686018427387904L)) {
                return (ViewHolder) PatchProxy.accessDispatch(objArr, this, change, false, "2df5a97f30c87ca927e97d0642ab5c7c");
            }
            ImageView thumb = new ImageView(parent.getContext());
            // CENTER_CROP fills the thumbWidth by thumbHeight cell whatever the bitmap's aspect
            // ratio is.
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(thumbWidth, thumbHeight);
            thumb.setLayoutParams(params);

            ViewHolder viewHolder = new ViewHolder(thumb);
            viewHolder.thumbnail = thumb;
            return viewHolder;
        }

        /**
         * Looks up the bitmap for this position. Until the fetcher has it, the cell is cleared so
         * that a recycled view does not keep another position's frame; onFetchThumbnailComplete
         * rebinds the cell later.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Object[] objArr = {holder, new Integer(position)};
            ChangeQuickRedirect change = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, change, false, "a37cf24a4df4256ae43f1b78cf72b654", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, change, false, "a37cf24a4df4256ae43f1b78cf72b654");
                return;
            }
            Bitmap thumb = fetcher.getThumbnail(position);
            if (thumb != null) {
                holder.thumbnail.setImageBitmap(thumb);
            } else {
                holder.thumbnail.setImageBitmap(null);
            }
            // Only the first and last items get the edge margin. With a single item, position 0 is
            // also the last, but only the left margin is applied because this branch is taken
            // first. Every other position resets its margins to zero, since a recycled view may
            // carry an edge margin from an earlier bind.
            if (position == 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.thumbnail.getLayoutParams());
                lp.setMargins(edgeMargin, 0, 0, 0);
                holder.thumbnail.setLayoutParams(lp);
            } else if (position == itemCount - 1) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.thumbnail.getLayoutParams());
                lp.setMargins(0, 0, edgeMargin, 0);
                holder.thumbnail.setLayoutParams(lp);
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.thumbnail.getLayoutParams());
                lp.setMargins(0, 0, 0, 0);
                holder.thumbnail.setLayoutParams(lp);
            }
        }

        public int getItemCount() {
            return itemCount;
        }

        /**
         * Called once per finished thumbnail; notifyItemChanged runs onBindViewHolder again for
         * index, where getThumbnail now returns the bitmap.
         */
        @Override
        public void onFetchThumbnailComplete(int index, Bitmap thumbnail) {
            Object[] objArr = {new Integer(index), thumbnail};
            ChangeQuickRedirect change = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, change, false, "2a52023573c6f5ae9b12899a24ddc85b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, change, false, "2a52023573c6f5ae9b12899a24ddc85b");
                return;
            }
            DebugLogger.log(TAG, "onFetchThumbnailComplete index=" + index);
            notifyItemChanged(index);
        }

        /**
         * Stops the current fetcher; the view calls it before swapping in a new fetcher and when
         * the view is detached from the window.
         */
        public void cancelFetching() {
            Object[] objArr = {};
            ChangeQuickRedirect change = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, change, false, "b7f2a6ce66641f3af35f23b29f72100c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, change, false, "b7f2a6ce66641f3af35f23b29f72100c");
                return;
            }
            fetcher.cancel();
        }
    }

    /**
     * Receives the selection in milliseconds: onSelectionChanged during drags, list scrolls and
     * builds, and onSelectionFinished once each time a handle is released.
     */
    public interface VideoSelectionListener {

        void onSelectionChanged(long startSelectionTime, long endSelectionTime);

        void onSelectionFinished();

    }

    // Static helpers used by the scroll listener
    public static int getScrollOffset(VideoThumbnailListView videoThumbnailListView) {
        // scrollOffset is the sum of every horizontal dx the list reports, in pixels; getSelection
        // adds it to the handle positions, so scrolling shifts the selected time range.
        return videoThumbnailListView.scrollOffset;
    }

    /**
     * Returns the stored value so the caller can use the new offset directly.
     */
    public static int setScrollOffset(VideoThumbnailListView videoThumbnailListView, int offset) {
        videoThumbnailListView.scrollOffset = offset;
        return offset;
    }

    /**
     * Recomputes and reports the selection; the scroll listener calls it with false.
     */
    public static void refreshSelectionView(VideoThumbnailListView videoThumbnailListView, boolean canLoadImage) {
        videoThumbnailListView.updateSelectionView(canLoadImage);
    }

    private String videoPath;
    private RecyclerView thumbnailList;
    private ThumbNailViewAdapter adapter;
    /**
     * Milliseconds shown by one pixel of contentWidth. updateThumbnails sets it so that the full
     * content width spans the whole video or maxSelectedDuration, whichever is shorter.
     */
    private double durationPerPixel;
    /**
     * Milliseconds covered by one thumbnail: one tenth of the span shown across contentWidth, once
     * updateThumbnails has run.
     */
    private long thumbDuration;
    private long videoDuration;
    /**
     * Number of thumbnail items, enough to cover the whole video at thumbDuration each, so longer
     * videos scroll.
     */
    private int thumbnailCount;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * innerPadding is the width of a handle icon and outerPadding is the gap between the view edge
     * and the left handle, both in pixels set by init.
     */
    private int innerPadding;
    private int outerPadding;
    /**
     * Width in pixels left for thumbnails between the two handle icons.
     */
    private int contentWidth;
    /**
     * Thumbnails that fit across contentWidth; thumbWidth and thumbDuration are both found by
     * dividing by it.
     */
    private int segmentCount = 10;
    private int scrollOffset = 0;
    /**
     * Smallest allowed gap in pixels between the handle icons; onTouch clamps drags so the icons
     * stay at least this far apart.
     */
    private int minSelectWidth = 30;

    private VideoSelectionListener selectionListener;
    private Handler handler;

    private TextView leftLabel;
    private TextView rightLabel;
    private TextView centerLabel;
    private TextView durationText;

    private View topBorder;
    private View bottomBorder;
    private FrameLayout leftHandle;
    private FrameLayout rightHandle;
    private ImageView leftHandleIcon;
    private ImageView rightHandleIcon;
    /**
     * Measured width captured in buildViews; the right handle's furthest position is computed from
     * it.
     */
    private int viewWidth = 0;
    /**
     * Raw screen X of the previous touch event. Each ACTION_MOVE measures its delta from here and
     * then updates it, so handle moves are incremental.
     */
    private int lastTouchX = 0;
    private int selectMode = SELECT_NONE;

    private int style;
    /**
     * Minimum selection in milliseconds; durationText shows it as a whole number when the
     * selection equals it.
     */
    private int minClickTime = DEFAULT_MIN_CLICK_TIME;
    /**
     * Longest span in milliseconds that contentWidth can show; longer videos are scrolled instead
     * of shown whole.
     */
    private long maxSelectedDuration = 15000;

    public VideoThumbnailListView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "a8dc6a866bba93489f2d824439faad70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "a8dc6a866bba93489f2d824439faad70");
            return;
        }
        // Default that holds only until updateThumbnails recomputes it from the video duration.
        this.thumbDuration = 1000;
        init();
    }

    public VideoThumbnailListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "68833452c98327b8bfde15d24ea7826d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "68833452c98327b8bfde15d24ea7826d");
            return;
        }
        this.thumbDuration = 1000;
        init();
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = {};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "b47cfcc8037af90762bda6c8a23af3fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "b47cfcc8037af90762bda6c8a23af3fd");
            return;
        }
        super.onFinishInflate();
        //构造需要用到viewWidth，所以这个过程放到onLayoutChange里面
    }

    public void setMaxSelectedDuration(long duration) {
        Object[] objArr = {new Long(duration)};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "6f5306c22756b7af4b48b621125a8187", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "6f5306c22756b7af4b48b621125a8187");
            return;
        }
        // Takes effect on the next updateThumbnails, for example through setVideo.
        this.maxSelectedDuration = duration;
    }

    /**
     * Only one listener is held, so setting another one replaces it.
     */
    public void setOnVideoSelectionChangedListener(VideoSelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setVideo(String videoPath, long videoDuration) {
        Object[] objArr = {videoPath, new Long(videoDuration)};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "d3e800b1d34e2e7b5b6240f0f45d88b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "d3e800b1d34e2e7b5b6240f0f45d88b1");
            return;
        }
        // Before the first layout, both calls below return early and these values wait for
        // buildViews. After that, the thumbnails are rebuilt at the new scale and updateLayout
        // puts the handles, borders and labels back at full width.
        this.videoPath = videoPath;
        this.videoDuration = videoDuration;

        updateThumbnails();
        updateLayout();
    }

    public void setStyle(int style) {
        // Read when the child views are built on the first layout. updateLayout and onTouch use
        // only the label views created for the style in effect at that time, so set this before
        // the view is laid out.
        this.style = style;
    }

    private void init() {
        Object[] objArr = {};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "25042cbbe2675f8079b4ebcf8f977fba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "25042cbbe2675f8079b4ebcf8f977fba");
            return;
        }
        // Converts the fixed paddings to pixels: 10 dp for each handle icon and 15 dp for the
        // outer gap.
        this.innerPadding = ViewUtils.dp2px(getContext(), 10);
        this.outerPadding = ViewUtils.dp2px(getContext(), 15);
        // The first layout change triggers buildViews, which needs the measured width.
        addOnLayoutChangeListener(this);
    }

    public void setLeftPadding(int padding) {
    }

    public void setRightPadding(int padding) {
    }

    public void setMinClickTime(int minClickTime) {
        Object[] objArr = {new Integer(minClickTime)};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "4d60fb20a9d52a1575c0da1a7f88a10a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "4d60fb20a9d52a1575c0da1a7f88a10a");
            return;
        }
        this.minClickTime = minClickTime;
        // Scales minSelectWidth from its current value, so repeated calls compound. With the
        // default 30 px, a minClickTime of 2000 gives 2000 * 30 / 3000 = 20 px. Once a video is
        // set, updateThumbnails recomputes minSelectWidth from minClickTime and the time scale.
        minSelectWidth = (int) (minClickTime * minSelectWidth * 1f / DEFAULT_MIN_CLICK_TIME);
    }

    private void buildViews() {
        Object[] objArr = {};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "2410d175936896ca225ab4109da9be69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "2410d175936896ca225ab4109da9be69");
            return;
        }

        viewWidth = getWidth();
        // Worked example, assuming innerPadding 30 px and outerPadding 45 px on a 1080 px view:
        // contentWidth = 1080 - 30 - 30 - 90 = 930, thumbWidth = 930 / 10 = 93 and thumbHeight =
        // (int) (93 * 1.4) = 130.
        contentWidth = viewWidth - innerPadding - innerPadding - outerPadding * 2;
        thumbWidth = contentWidth / segmentCount;
        thumbHeight = (int) (thumbWidth * 1.4);

        thumbnailList = new RecyclerView(getContext());
        // Keeps scrollOffset in step with the list, so the selection follows the thumbnails as
        // they move under the fixed handles.
        thumbnailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Object[] objArr = {recyclerView, new Integer(dx), new Integer(dy)};
                ChangeQuickRedirect change = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, change, false, "f2aa9c7c1ff42646a1a9f3e1da7fae5b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, change, false, "f2aa9c7c1ff42646a1a9f3e1da7fae5b");
                    return;
                }
                setScrollOffset(VideoThumbnailListView.this, getScrollOffset(VideoThumbnailListView.this) + dx);
                // Reports the shifted range to the listener on every scroll step.
                refreshSelectionView(VideoThumbnailListView.this, false);
            }
        });

        LayoutParams thumbParams = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
        thumbParams.gravity = Gravity.CENTER_VERTICAL;
        thumbParams.leftMargin = 0;
        thumbParams.rightMargin = 0;
        // Added first so that every overlay added after it is drawn on top, since a FrameLayout
        // draws its children in the order they were added.
        addView(thumbnailList, thumbParams);


        LinearLayoutManager llmanager = new LinearLayoutManager(getContext());
        llmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailList.setLayoutManager(llmanager);

        // In center style one label spans the selection between the handles' inner edges, and
        // onTouch moves its margins with the handles.
        if (style == STYLE_CENTER) {
            centerLabel = new TextView(getContext());
            centerLabel.setBackgroundColor(Color.parseColor("#B1000000"));
            LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
            centerParams.gravity = Gravity.CENTER_VERTICAL;
            centerParams.leftMargin = innerPadding + outerPadding;
            centerParams.rightMargin = innerPadding + outerPadding;
            addView(centerLabel, centerParams);
        } else if (style == STYLE_SIDES) {
            // In sides style the two labels cover the strip outside the handles. Each starts
            // innerPadding + outerPadding wide and grows as its handle moves inward.
            leftLabel = new TextView(getContext());
            leftLabel.setBackgroundColor(Color.parseColor("#B1000000"));
            LayoutParams leftLabelParams = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
            leftLabelParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            leftLabelParams.width = innerPadding + outerPadding;
            addView(leftLabel, leftLabelParams);

            rightLabel = new TextView(getContext());
            rightLabel.setBackgroundColor(Color.parseColor("#B1000000"));
            LayoutParams rightLabelParams = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
            rightLabelParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            rightLabelParams.width = innerPadding + outerPadding;
            addView(rightLabel, rightLabelParams);
        }

        // Border lines, 5 px tall, run along the top and bottom between the handles' inner edges,
        // CLIP_MARGIN inside the view.
        topBorder = new View(getContext());
        topBorder.setBackgroundColor(Color.WHITE);
        LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
        borderParams.topMargin = CLIP_MARGIN;
        borderParams.leftMargin = innerPadding + outerPadding;
        borderParams.rightMargin = innerPadding + outerPadding;
        borderParams.gravity = Gravity.TOP;
        addView(topBorder, borderParams);

        bottomBorder = new View(getContext());
        bottomBorder.setBackgroundColor(Color.WHITE);
        LayoutParams borderBottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
        borderBottomParams.leftMargin = innerPadding + outerPadding;
        borderBottomParams.rightMargin = innerPadding + outerPadding;
        borderBottomParams.bottomMargin = CLIP_MARGIN;
        borderBottomParams.gravity = Gravity.BOTTOM;
        addView(bottomBorder, borderBottomParams);

        leftHandle = new FrameLayout(getContext());
        leftHandle.setOnTouchListener(this);
        leftHandleIcon = new ImageView(getContext());
        leftHandleIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftHandleIcon.setImageResource(R.drawable.video_clip_left);
        // The icon is innerPadding wide and sits at the left of its frame; the HANDLE_MARGIN right
        // margin leaves extra touch area on the inner side.
        FrameLayout.LayoutParams handleIconParams = new LayoutParams(innerPadding, thumbHeight);
        handleIconParams.leftMargin = 0;
        handleIconParams.rightMargin = HANDLE_MARGIN;
        handleIconParams.topMargin = HANDLE_MARGIN;
        handleIconParams.bottomMargin = HANDLE_MARGIN;
        handleIconParams.gravity = Gravity.CENTER_VERTICAL;
        leftHandle.addView(leftHandleIcon, handleIconParams);

        // The frame is HANDLE_MARGIN wider and 2 * HANDLE_MARGIN taller than the icon and starts
        // outerPadding from the left edge, so its icon ends at outerPadding + innerPadding, where
        // the content area begins.
        LayoutParams leftHandleParams = new LayoutParams(innerPadding + HANDLE_MARGIN, thumbHeight + HANDLE_MARGIN + HANDLE_MARGIN);
        leftHandleParams.leftMargin = outerPadding;
        leftHandleParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(leftHandle, leftHandleParams);

        rightHandle = new FrameLayout(getContext());
        rightHandle.setOnTouchListener(this);
        rightHandleIcon = new ImageView(getContext());
        rightHandleIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightHandleIcon.setImageResource(R.drawable.video_clip_right);
        // The right icon sits HANDLE_MARGIN in from its frame's left edge, so its left edge is the
        // frame's leftMargin + HANDLE_MARGIN, the sum that onTouch and getSelection use.
        FrameLayout.LayoutParams rhandleIconParams = new LayoutParams(innerPadding, thumbHeight);
        rhandleIconParams.leftMargin = HANDLE_MARGIN;
        rhandleIconParams.rightMargin = 0;
        rhandleIconParams.topMargin = HANDLE_MARGIN;
        rhandleIconParams.bottomMargin = HANDLE_MARGIN;
        rhandleIconParams.gravity = Gravity.CENTER_VERTICAL;
        rightHandle.addView(rightHandleIcon, rhandleIconParams);


        LayoutParams rightHandleParams = new LayoutParams(innerPadding + HANDLE_MARGIN, thumbHeight + HANDLE_MARGIN + HANDLE_MARGIN);
        // Placed from the left under LEFT gravity. With the numbers above, 1080 - (30 + 45 + 20) =
        // 985, so the 50 px frame ends at 1035 with its icon at 1005 to 1035, leaving outerPadding
        // at the right.
        rightHandleParams.leftMargin = viewWidth - (innerPadding + outerPadding + HANDLE_MARGIN);
        // Under LEFT gravity the frame's place comes from leftMargin. onTouch keeps leftMargin +
        // rightMargin constant and takes the border and label right margins from this value.
        rightHandleParams.rightMargin = outerPadding;
        rightHandleParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(rightHandle, rightHandleParams);

        if (style == STYLE_CENTER) {
            durationText = new TextView(getContext());
            durationText.setTextColor(Color.WHITE);
            durationText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            durationText.setShadowLayer(ViewUtils.dp2px(getContext(), 3), 0, ViewUtils.dp2px(getContext(), 2), Color.parseColor("#5a000000"));
            durationText.setTextSize(ViewUtils.sp2px(getContext(), 5));
            durationText.setGravity(Gravity.CENTER);
            durationText.setSingleLine(true);
            LayoutParams durationTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
            durationTextParams.gravity = Gravity.CENTER_VERTICAL;
            // Starts at outerPadding on both sides; onTouch then moves these margins with the
            // handles so the centered text stays over the selection.
            durationTextParams.leftMargin = durationTextParams.rightMargin = outerPadding;
            addView(durationText, durationTextParams);
        }

        // Reports the initial selection and fills durationText before the thumbnails are loaded.
        updateSelectionView(true);
        // Now that thumbnailList exists, this call goes past its early return and creates the
        // adapter.
        updateThumbnails();
    }

    private void updateThumbnails() {
        Object[] objArr = {};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "25c90e4dac4feb825cbe92667fdbfdc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "25c90e4dac4feb825cbe92667fdbfdc3");
            return;
        }
        // Returns early until buildViews has created the list and setVideo has given a path;
        // whichever of the two comes last runs the rest.
        if (thumbnailList == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        // Picks the time scale so that contentWidth spans the whole video when it is shorter than
        // maxSelectedDuration, and maxSelectedDuration otherwise. With contentWidth 930, an 8000
        // ms video gives thumbDuration 800, minSelectWidth 3000 * 930 / 8000 = 348 px and about
        // 8.6 ms per pixel. A 40000 ms video uses 15000 ms instead, giving 1500, 186 px and about
        // 16.1 ms per pixel.
        if (videoDuration < maxSelectedDuration) {
            thumbDuration = videoDuration / segmentCount;
            minSelectWidth = (int) (minClickTime * contentWidth / videoDuration);
            durationPerPixel = videoDuration * 1.0 / contentWidth;
        } else {
            thumbDuration = maxSelectedDuration / segmentCount;
            minSelectWidth = (int) (minClickTime * contentWidth / maxSelectedDuration);
            durationPerPixel = maxSelectedDuration * 1.0 / contentWidth;
        }

        // Whole thumbnails across the video, plus one more when over a second is left. 40000 /
        // 1500 = 26 leaves exactly 1000 ms and stays 26, while 40500 ms gives 27 with 1500 ms left
        // and becomes 28. thumbDuration must be non-zero here, so videoDuration needs to be at
        // least segmentCount ms or the long division throws ArithmeticException.
        thumbnailCount = (int) (videoDuration / thumbDuration);
        if (videoDuration - thumbnailCount * thumbDuration > 1000) {
            thumbnailCount++;
        }


        if (adapter != null) {
            // Cancels the old fetcher before setData replaces the adapter's reference to it.
            adapter.cancelFetching();
            ThumbnailFetcher fetcher = new ThumbnailFetcher(videoPath, thumbDuration, thumbHeight);
            adapter.setData(fetcher, thumbnailCount, thumbWidth, thumbHeight);
            adapter.setEdgeMargin(innerPadding + outerPadding);
        } else {
            ThumbnailFetcher fetcher = new ThumbnailFetcher(videoPath, thumbDuration, thumbHeight);
            // The adapter is created once and kept; later calls reuse it through setData.
            adapter = new ThumbNailViewAdapter(fetcher, thumbnailCount, thumbWidth, thumbHeight);
            adapter.setEdgeMargin(innerPadding + outerPadding);
            thumbnailList.setAdapter(adapter);
        }
    }

    public void updateLayout() {
        Object[] objArr = {};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "eba997ad2d07884e932e11b961be72fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "eba997ad2d07884e932e11b961be72fb");
            return;
        }
        // Returns early until buildViews has created the overlays. Otherwise it puts every overlay
        // back at its built position, which resets the selection to the full content width;
        // scrollOffset keeps its value.
        if (topBorder == null || bottomBorder == null || leftHandle == null || rightHandle == null) {
            return;
        }
        if (style == STYLE_CENTER) {
            LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
            centerParams.gravity = Gravity.CENTER_VERTICAL;
            centerParams.leftMargin = innerPadding + outerPadding;
            centerParams.rightMargin = innerPadding + outerPadding;
            centerLabel.setLayoutParams(centerParams);

            LayoutParams durationTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
            durationTextParams.gravity = Gravity.CENTER_VERTICAL;
            durationText.setLayoutParams(durationTextParams);
        } else if (style == STYLE_SIDES) {
            leftLabel.setBackgroundColor(Color.parseColor("#B1000000"));
            LayoutParams leftLabelParams = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
            leftLabelParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            leftLabelParams.width = innerPadding + outerPadding;
            // A label that has no parent is added back; otherwise only its LayoutParams are
            // replaced.
            if (leftLabel.getParent() != null) {
                leftLabel.setLayoutParams(leftLabelParams);
            } else {
                addView(leftLabel, leftLabelParams);
            }

            LayoutParams rightLabelParams = new LayoutParams(LayoutParams.MATCH_PARENT, thumbHeight);
            rightLabelParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            rightLabelParams.width = innerPadding + outerPadding;
            if (rightLabel.getParent() != null) {
                rightLabel.setLayoutParams(rightLabelParams);
            } else {
                addView(rightLabel, rightLabelParams);
            }
        }

        LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
        borderParams.topMargin = CLIP_MARGIN;
        borderParams.leftMargin = innerPadding + outerPadding;
        borderParams.rightMargin = innerPadding + outerPadding;
        borderParams.gravity = Gravity.TOP;
        topBorder.setLayoutParams(borderParams);

        LayoutParams borderBottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
        borderBottomParams.leftMargin = innerPadding + outerPadding;
        borderBottomParams.rightMargin = innerPadding + outerPadding;
        borderBottomParams.bottomMargin = CLIP_MARGIN;
        borderBottomParams.gravity = Gravity.BOTTOM;
        bottomBorder.setLayoutParams(borderBottomParams);

        LayoutParams leftHandleParams = new LayoutParams(innerPadding + HANDLE_MARGIN, thumbHeight + HANDLE_MARGIN + HANDLE_MARGIN);
        leftHandleParams.leftMargin = outerPadding;
        leftHandleParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        leftHandle.setLayoutParams(leftHandleParams);

        LayoutParams rightHandleParams = new LayoutParams(innerPadding + HANDLE_MARGIN, thumbHeight + HANDLE_MARGIN + HANDLE_MARGIN);
        rightHandleParams.leftMargin = viewWidth - (innerPadding + outerPadding + HANDLE_MARGIN);
        rightHandleParams.rightMargin = outerPadding;
        rightHandleParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        rightHandle.setLayoutParams(rightHandleParams);

        if (style == STYLE_CENTER) {
            centerLabel.requestLayout();
            durationText.requestLayout();
        } else if (style == STYLE_SIDES) {
            leftLabel.requestLayout();
            rightLabel.requestLayout();
        }
        topBorder.requestLayout();
        bottomBorder.requestLayout();
        leftHandle.requestLayout();
        rightHandle.requestLayout();
    }

    public boolean onTouch(View v, MotionEvent event) {
        Object[] objArr = {v, event};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "ba203094e6482584db70714224a39231", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, change, false, "ba203094e6482584db70714224a39231")).booleanValue();
        }
        // Only the two handle frames use this listener. For them every event is consumed by
        // returning true, so the later MOVE and UP events of the same gesture keep arriving here.
        int action = event.getAction();
        if (leftHandle == v || rightHandle == v) {
            if (MotionEvent.ACTION_DOWN == action) {
                setSelectMode(leftHandle == v ? SELECT_LEFT : SELECT_RIGHT);
                // Raw screen coordinates are used because the handle itself moves during the drag,
                // which would shift coordinates measured relative to it.
                lastTouchX = (int) event.getRawX();
            } else if (MotionEvent.ACTION_MOVE == action) {
                int rawX = (int) event.getRawX();
                int offsetPositonX = rawX - lastTouchX;
                // After the int cast the deltas are whole pixels, so this skips only moves of zero
                // pixels and leaves lastTouchX as it was.
                if (Math.abs(offsetPositonX) < 1) {
                    return true;
                }
                if (selectMode == SELECT_LEFT) {
                    int leftPadding = ((LayoutParams) leftHandle.getLayoutParams()).leftMargin + offsetPositonX;
                    lastTouchX = rawX;

                    int rightPadding = ((LayoutParams) rightHandle.getLayoutParams()).leftMargin;
                    // Clamps the new leftMargin from above so the gap from the left icon's right
                    // edge (leftMargin + innerPadding) to the right icon's left edge (its
                    // leftMargin + HANDLE_MARGIN) stays at least minSelectWidth. Example: right
                    // leftMargin 985, innerPadding 30 and minSelectWidth 348 allow at most 985 +
                    // 20 - 30 - 348 = 627. The lower bound of outerPadding is applied next and
                    // wins if the two conflict.
                    if (leftPadding + innerPadding + minSelectWidth > rightPadding + HANDLE_MARGIN) {
                        leftPadding = rightPadding + HANDLE_MARGIN - innerPadding - minSelectWidth;
                    }
                    if (leftPadding < outerPadding) {
                        leftPadding = outerPadding;
                    }
                    LayoutParams lp = (LayoutParams) leftHandle.getLayoutParams();
                    lp.leftMargin = leftPadding;
                    leftHandle.setLayoutParams(lp);

                    // The borders, and the label for the current style, follow the handle so they
                    // start at the left icon's inner edge.
                    LayoutParams borderLp = (LayoutParams) topBorder.getLayoutParams();
                    borderLp.leftMargin = innerPadding + leftPadding;
                    topBorder.setLayoutParams(borderLp);

                    borderLp = (LayoutParams) bottomBorder.getLayoutParams();
                    borderLp.leftMargin = innerPadding + leftPadding;
                    bottomBorder.setLayoutParams(borderLp);

                    if (style == STYLE_CENTER) {
                        LayoutParams labelLp = (LayoutParams) centerLabel.getLayoutParams();
                        labelLp.leftMargin = innerPadding + leftPadding;
                        centerLabel.setLayoutParams(labelLp);

                        LayoutParams durationTextLp = (LayoutParams) durationText.getLayoutParams();
                        durationTextLp.leftMargin = leftPadding;
                        durationText.setLayoutParams(durationTextLp);
                    } else if (style == STYLE_SIDES) {
                        // In sides style the left label widens to reach the icon's inner edge.
                        LayoutParams labelLp = (LayoutParams) leftLabel.getLayoutParams();
                        labelLp.width = innerPadding + leftPadding;
                        leftLabel.setLayoutParams(labelLp);
                    }
                    // The new range is reported on every move, not only on release.
                    updateSelectionView(false);
                } else {
                    DebugLogger.log(TAG, "move right line offsetPositonX=" + offsetPositonX);
                    int rightPadding = ((LayoutParams) rightHandle.getLayoutParams()).leftMargin;
                    int rin = ((LayoutParams) rightHandle.getLayoutParams()).rightMargin;
                    // Candidate leftMargin for the right handle's frame after applying the drag
                    // delta.
                    float newLeftPadding = offsetPositonX + rightPadding;
                    int leftPadding = ((LayoutParams) leftHandle.getLayoutParams()).leftMargin;
                    // Lower bound, the mirror of the left-handle check, keeps the minSelectWidth
                    // gap. With the left leftMargin at 45, the right frame must start at 45 + 30 +
                    // 348 - 20 = 403 or later.
                    if (leftPadding + innerPadding + minSelectWidth > newLeftPadding + HANDLE_MARGIN) {
                        newLeftPadding = leftPadding + innerPadding + minSelectWidth - HANDLE_MARGIN;
                        DebugLogger.debug(TAG, "check 1 newLeftPadding=" + newLeftPadding);
                    }

                    // Upper bound is the built position, viewWidth - innerPadding - outerPadding -
                    // HANDLE_MARGIN (985 in the example), so the handle can't move past where it
                    // started. It is applied last, so it wins over the lower bound.
                    if (newLeftPadding > viewWidth - innerPadding - outerPadding - HANDLE_MARGIN) {
                        newLeftPadding = viewWidth - innerPadding - outerPadding - HANDLE_MARGIN;
                        DebugLogger.debug(TAG, "check 2 newLeftPadding=" + newLeftPadding);
                    }

                    // leftMargin + rightMargin stays constant, so the right margin grows by as
                    // much as the left margin shrinks. rin 45, rightPadding 985 and a new
                    // leftMargin of 885 give 45 + 985 - 885 = 145, and the borders then end
                    // innerPadding + 145 = 175 px from the right edge.
                    float newRightPadding = rin + rightPadding - newLeftPadding;
                    DebugLogger.log(TAG, "move right newLeftPadding=" + newLeftPadding);
                    lastTouchX = rawX;

                    LayoutParams lp = (LayoutParams) rightHandle.getLayoutParams();
                    lp.leftMargin = (int) newLeftPadding;
                    lp.rightMargin = (int) newRightPadding;
                    rightHandle.setLayoutParams(lp);

                    LayoutParams borderLp = (LayoutParams) topBorder.getLayoutParams();
                    borderLp.rightMargin = (int) (innerPadding + newRightPadding);
                    topBorder.setLayoutParams(borderLp);

                    borderLp = (LayoutParams) bottomBorder.getLayoutParams();
                    borderLp.rightMargin = (int) (innerPadding + newRightPadding);
                    bottomBorder.setLayoutParams(borderLp);

                    // durationText's right margin follows the handle without the innerPadding
                    // term, matching its left side, which uses leftPadding alone.
                    if (style == STYLE_CENTER) {
                        LayoutParams labelLp = (LayoutParams) centerLabel.getLayoutParams();
                        labelLp.rightMargin = (int) (innerPadding + newRightPadding);
                        centerLabel.setLayoutParams(labelLp);

                        LayoutParams durationTextLp = (LayoutParams) durationText.getLayoutParams();
                        durationTextLp.rightMargin = (int) newRightPadding;
                        durationText.setLayoutParams(durationTextLp);
                    } else if (style == STYLE_SIDES) {
                        LayoutParams labelLp = (LayoutParams) rightLabel.getLayoutParams();
                        labelLp.width = (int) (innerPadding + newRightPadding);
                        rightLabel.setLayoutParams(labelLp);
                    }
                    updateSelectionView(false);
                }
            } else if (MotionEvent.ACTION_UP == action) {
                // Release clears the drag state, sends a final report through updateSelectionView
                // and then calls onSelectionFinished.
                setSelectMode(SELECT_NONE);
                lastTouchX = 0;
                updateSelectionView(true);
                if (selectionListener != null) {
                    selectionListener.onSelectionFinished();
                }
            }
            return true;
        }
        // Touches on any other view are not consumed.
        return false;
    }

    private void setSelectMode(int mode) {
        selectMode = mode;
    }

    private long[] getSelection() {
        Object[] objArr = {};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "5a34b6073653c149d8c43ee1fd9802b3", 4611686018427387904L)) {
            return (long[]) PatchProxy.accessDispatch(objArr, this, change, false, "5a34b6073653c149d8c43ee1fd9802b3");
        }
        // Start time: leftMargin - outerPadding is the left icon's right edge measured from where
        // content begins (innerPadding + outerPadding). scrollOffset is added, and the sum is
        // scaled by durationPerPixel; at the built position this is 45 - 45 + 0 = 0 ms.
        long startSelectionTime = (long) (((((LayoutParams) leftHandle.getLayoutParams()).leftMargin - outerPadding) + scrollOffset) * durationPerPixel);
        // End time uses the right icon's left edge, leftMargin + HANDLE_MARGIN, minus the content
        // start. At the built position 985 + 20 - 30 - 45 = 930, the full contentWidth, which
        // gives the full scaled span, for example 930 * 8000 / 930 = 8000 ms.
        long endSelectionTime = (long) (((((LayoutParams) rightHandle.getLayoutParams()).leftMargin + HANDLE_MARGIN - innerPadding - outerPadding) + scrollOffset) * durationPerPixel);
        return new long[]{startSelectionTime, endSelectionTime};
    }

    private void updateSelectionView(boolean canLoadImage) {
        Object[] objArr = {new Byte(canLoadImage ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "d19d2a9f63e16a79f24d22dab7c5f06c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "d19d2a9f63e16a79f24d22dab7c5f06c");
            return;
        }
        long[] selections = getSelection();
        // Selected length in seconds, taken from the millisecond pair before the clamping below.
        float selectionDuration = (selections[1] - selections[0]) / 1000f;
        if (style == STYLE_CENTER) {
            DecimalFormat df;
            // Selections of one second or less are shown with no decimals (0.6 formats as 1), and
            // longer ones with one decimal (8.0). DecimalFormat uses the default locale's
            // separator, so with a decimal comma the parse below throws; the catch logs it,
            // timeFloat stays 0, and the formatted string is shown as it is.
            if (selectionDuration <= 1) {
                df = new DecimalFormat("##0");
            } else {
                df = new DecimalFormat("##0.0");
            }
            String selectTimesStr = df.format(selectionDuration);
            float timeFloat = 0;
            try {
                timeFloat = Float.parseFloat(selectTimesStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                VideoLogger.getInstance().logError(VideoThumbnailListView.class, TAG, ExceptionUtils.format(e));
            }
            // minClickTime / 1000 is integer division. For the default 3000, a selection that
            // formats to 3.0 is shown as 3s, and any other value keeps its formatted string.
            String clickedText = (timeFloat == minClickTime / 1000) ? String.valueOf(minClickTime / 1000) : selectTimesStr;
            durationText.setText(clickedText + "s");
        }

        // When the range runs past the end of the video, it is shifted back with its length kept:
        // an end of 8300 ms with a 3 s span on an 8000 ms video becomes 5000 to 8000.
        if (selections[1] > videoDuration) {
            selections[1] = videoDuration;
            selections[0] = videoDuration - (long) (selectionDuration * 1000);
        }
        // Called on every update, including the first one from buildViews.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selections[0], selections[1]);

        }
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = {};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "2849eca1aec34d45056e29efb92acaf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "2849eca1aec34d45056e29efb92acaf1");
            return;
        }
        super.onDetachedFromWindow();
        // Stops thumbnail fetching once the view leaves the window.
        if (adapter != null) {
            adapter.cancelFetching();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Object[] objArr = {v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)};
        ChangeQuickRedirect change = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, change, false, "a5f725873ac9a949fdc45124c796955f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, change, false, "a5f725873ac9a949fdc45124c796955f");
            return;
        }
        // Removed before building so that the layout changes caused by adding children don't run
        // buildViews again; later size changes do not rebuild the views either.
        removeOnLayoutChangeListener(this);
        buildViews();
    }

}
