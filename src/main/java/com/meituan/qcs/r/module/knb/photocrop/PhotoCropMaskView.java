/*
 * Draws a dimmed mask around a square crop frame and lets one finger resize the frame by dragging
 * an edge or corner, then animates it back to its default size and place on release. After the
 * first layout pass the view derives the default frame from its own width and height. Touches go
 * through onTouchEvent, which picks the grabbed edge from the down position and passes the gesture
 * to a GestureDetector whose onDown and onScroll callbacks recompute the frame. Releasing starts a
 * ValueAnimator whose updates interpolate the frame back, and its end callback restores the
 * defaults. Registered listeners hear of touch down and animation finish, and get a copy of the
 * rectangle at first layout, release and each animation step, while onTouchStart and onTouchEnd
 * let outside code block resizing.
 */
package com.meituan.qcs.r.module.knb.photocrop;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.qcs.r.module.knb.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Vector;

public class PhotoCropMaskView extends View implements
        Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener,
        GestureDetector.OnGestureListener,
        PhotoCropContract.CropStateListener {

    /**
     * Checked at the start of most methods: when PatchProxy.isSupport returns true, the call goes
     * to PatchProxy.accessDispatch and the method body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Paint maskPaint;
    private Paint bitmapPaint;
    private Paint textPaint;
    /**
     * Current frame in view pixels; created by the first layout pass and then changed in place by
     * updateCropRect.
     */
    public RectF cropRect;
    /**
     * Bottom of the default frame, fixed at first layout and used only to place the hint text.
     */
    public float rectBottom;
    /**
     * Set and cleared from outside through onTouchStart and onTouchEnd; while true this view
     * declines touches.
     */
    public boolean dragging;
    /**
     * True from release until the return animation ends or is cancelled.
     */
    public boolean animating;
    /**
     * True from a down on an edge or corner until its up or cancel.
     */
    public boolean touchActive;
    public float defaultCenterX;
    public float defaultCenterY;
    /**
     * Default side length, 84% of the view width.
     */
    public float defaultSize;
    /**
     * Smallest side a drag may reach, 30% of the view width.
     */
    public float minSize;
    public float centerX;
    public float centerY;
    public float cropWidth;
    public float cropHeight;
    /**
     * Unclamped centre and size computed during a drag, before minSize is applied.
     */
    public float dragCenterX;
    public float dragCenterY;
    public float dragWidth;
    public float dragHeight;
    /**
     * Default centre minus the released centre, the distance the return animation covers.
     */
    public float dragOffsetX;
    public float dragOffsetY;
    public int touchRadius;
    public Bitmap selectorBitmap;
    public Vector<PhotoCropContract.CropAreaListener> listeners;
    /**
     * Edge or corner grabbed by the current gesture; other when none.
     */
    public PhotoCropContract.FingerDownPosition fingerDownPosition;
    public ValueAnimator animator;
    public GestureDetector gestureDetector;
    public DisplayMetrics displayMetrics;

    @Override
    public void onTouchStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75d8485d6b59674f1987713438125a53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75d8485d6b59674f1987713438125a53");
            return;
        }
        // While dragging is set, onTouchEvent declines events until onTouchEnd.
        dragging = true;
        invalidate();
    }

    @Override
    public void onTouchEnd() {
        // Clears the block without a redraw; the next down is classified by onTouchEvent as usual.
        dragging = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "210e4fdc077d754578d50127d38a40fc", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "210e4fdc077d754578d50127d38a40fc");
        } else if (animating) {
            // Swallows every event while the return animation is pending or running, including its
            // 150 ms start delay, so a new gesture cannot begin mid-animation.
            return true;
        } else if (dragging || (event.getPointerCount() != 1 && ! touchActive)) {
            // Declines while an outside touch holds dragging, and declines a multi-finger event
            // unless a resize is already in progress; returning false on a down means Android
            // stops delivering the rest of that gesture to this view.
            return false;
        } else {
            if (! touchActive) {
                // Only an ACTION_DOWN near an edge or corner yields a position other than other,
                // so a gesture that starts elsewhere is declined here.
                fingerDownPosition = getFingerDownPosition(event);
                if (fingerDownPosition == PhotoCropContract.FingerDownPosition.other) {
                    return false;
                }
                touchActive = true;
            }

            // Up and cancel bypass the gesture detector and start the return animation; every
            // other action goes to the detector, which calls onDown and onScroll.
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                return handleTouchRelease(event);
            } else {
                return gestureDetector.onTouchEvent(event);
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "40ab25013256c82296ab0b26a127a0fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "40ab25013256c82296ab0b26a127a0fd");
            return;
        }
        super.onDraw(canvas);
        // Four bands cover everything outside cropRect: the left and right strips span only the
        // frame's height, while the top and bottom bands span the full width, so each masked pixel
        // is painted once.
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(0, 0, getWidth(), cropRect.top, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom,
                maskPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), maskPaint);
        // The selector bitmap is stretched into cropRect, so it scales with the frame; onDown and
        // handleTouchRelease swap it between the selected and unselected images.
        canvas.drawBitmap(selectorBitmap, null, cropRect, bitmapPaint);
        // Hint text is centred on defaultCenterX and placed 33 dp and 56 dp below rectBottom, so
        // it stays still while the frame is resized.
        canvas.drawText("请将完整头像移入圆框内", defaultCenterX, rectBottom + 33 * displayMetrics.density,
                textPaint);
        canvas.drawText("头像面积占据1/3以上", defaultCenterX, rectBottom + 56 * displayMetrics.density,
                textPaint);
    }


    public PhotoCropMaskView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ca6a832c654d7be51b246e321d0abc79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ca6a832c654d7be51b246e321d0abc79");
            return;
        }
        // When the patch check dispatches, the return also skips init(); otherwise init() runs,
        // but cropRect and the default geometry wait for the first layout pass.
        touchRadius = 80;
        init();
    }

    public PhotoCropMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2dbb849fd5a51e3057ce0bb6f791f92d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2dbb849fd5a51e3057ce0bb6f791f92d");
            return;
        }
        touchRadius = 80;
        init();
    }

    public PhotoCropMaskView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "84b8dc4922cb5123baed8707ec108dd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "84b8dc4922cb5123baed8707ec108dd8");
            return;
        }
        touchRadius = 80;
        init();
    }

    public void addListener(PhotoCropContract.CropAreaListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "bce20244da79b849998f1b79de6818a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "bce20244da79b849998f1b79de6818a7");
            return;
        }
        // Null and already registered listeners are ignored, so a listener is called once per
        // event however often it is added.
        if (listener != null && ! listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2a142d1f18e4fa1bf0b93a61b53d7af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2a142d1f18e4fa1bf0b93a61b53d7af");
            return;
        }
        listeners.clear();
    }

    public boolean reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db3efee5a21e0439988997efc0129a22", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db3efee5a21e0439988997efc0129a22");
        } else if (animating || touchActive) {
            return false;
        } else {
            // Restores the unselected image and the default geometry; unlike the first layout
            // pass, no listener is notified.
            selectorBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.knb_img_crop_chosen_unselected);
            fingerDownPosition = PhotoCropContract.FingerDownPosition.other;
            animating = touchActive = false;
            centerX = defaultCenterX;
            centerY = defaultCenterY;
            cropWidth = cropHeight = defaultSize;
            // updateCropRect writes into the existing cropRect, so reset relies on the first
            // layout having created it.
            updateCropRect();
            return true;
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a471cf9b01b81def9be21cd13c481df6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a471cf9b01b81def9be21cd13c481df6");
            return;
        }
        // Density scales the text size and the hint offsets in onDraw.
        displayMetrics = getResources().getDisplayMetrics();

        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAlpha(255);

        maskPaint = new Paint();
        // Black at alpha 183 of 255, roughly 72% opaque.
        maskPaint.setColor(Color.argb(183, 0, 0, 0));
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(17 * displayMetrics.density);
        textPaint.setTextAlign(Paint.Align.CENTER);

        gestureDetector = new GestureDetector(getContext(), this);
        // Long press is disabled so a finger held still on an edge does not fire onLongPress
        // during a resize.
        gestureDetector.setIsLongpressEnabled(false);

        listeners = new Vector<>();
        fingerDownPosition = PhotoCropContract.FingerDownPosition.other;
        selectorBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.knb_img_crop_chosen_unselected);
        dragging = animating = touchActive = false;

        // Runs 0 to 1 over 500 ms after a 150 ms delay; only the fraction is read, in
        // onAnimationUpdate, and this view is both its update and lifecycle listener.
        animator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        animator.setStartDelay(150);
        animator.addUpdateListener(this);
        animator.addListener(this);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener () {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d0f12e5c360559de838bb341aa56b4c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d0f12e5c360559de838bb341aa56b4c");
                    return;
                }
                // Removing the listener first makes this run once, after the first layout, so
                // later layouts do not move the defaults.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // For a 1080 by 1920 view: centre (540, 854.4), default side 907.2, minimum side
                // 324; the frame is square and sits slightly above the vertical middle.
                defaultCenterX = centerX = getWidth() * 0.5f;
                defaultCenterY = centerY = getHeight() * 0.445f;

                cropWidth = getWidth() * 0.84f;
                cropHeight = cropWidth;
                defaultSize = cropWidth;
                minSize = getWidth() * 0.3f;

                cropRect = new RectF(centerX - cropWidth * 0.5f, centerY - cropHeight * 0.5f,
                        centerX + cropWidth * 0.5f, centerY + cropHeight * 0.5f);
                rectBottom = cropRect.bottom;

                for (PhotoCropContract.CropAreaListener listener : listeners) {
                    // Each listener gets its own RectF copy, so changing it does not move this
                    // view's frame.
                    listener.onRectReset(new RectF(cropRect));
                }

                invalidate();
            }
        });
    }

    private void updateCropRect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4797ce04f7206fc74831f84ab22f2452", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4797ce04f7206fc74831f84ab22f2452");
            return;
        }
        // Rebuilds the edges in place from centre and size; every geometry change goes through
        // here so drawing and listener copies match the fields.
        cropRect.left = centerX - cropWidth * 0.5f;
        cropRect.top = centerY - cropHeight * 0.5f;
        cropRect.right = centerX + cropWidth * 0.5f;
        cropRect.bottom = centerY + cropHeight * 0.5f;
        invalidate();
    }

    private PhotoCropContract.FingerDownPosition getFingerDownPosition(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "d7c898eac29005b7bc9952ac990a27dd", 4611686018427387904L)) {
            return (PhotoCropContract.FingerDownPosition) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "d7c898eac29005b7bc9952ac990a27dd");
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            // Corner tests come first, each a 160 px square around a corner, 80 raw pixels each
            // way and not scaled by density; a down at (left + 10, top + 50) matches leftTop
            // before the left-edge test is reached.
            if (Math.abs(x - cropRect.left) <= 80.0f && Math.abs(y - cropRect.top) <= 80.0f) {
                return PhotoCropContract.FingerDownPosition.leftTop;
            } else if (Math.abs(x - cropRect.right) <= 80.0f && Math.abs(y - cropRect.top) <= 80.0f) {
                return PhotoCropContract.FingerDownPosition.topRight;
            } else if (Math.abs(x - cropRect.right) <= 80.0f && Math.abs(y - cropRect.bottom) <= 80.0f) {
                return PhotoCropContract.FingerDownPosition.rightBottom;
            } else if (Math.abs(x - cropRect.left) <= 80.0f && Math.abs(y - cropRect.bottom) <= 80.0f) {
                return PhotoCropContract.FingerDownPosition.bottomLeft;
            } else if (Math.abs(x - cropRect.left) <= 80.0f && (y >= cropRect.top && y <= cropRect.bottom)) {
                return PhotoCropContract.FingerDownPosition.left;
            } else if (Math.abs(y - cropRect.top) <= 80.0f && (x >= cropRect.left && x <= cropRect.right)) {
                return PhotoCropContract.FingerDownPosition.top;
            } else if (Math.abs(x - cropRect.right) <= 80.0f && (y >= cropRect.top && y <= cropRect.bottom)) {
                return PhotoCropContract.FingerDownPosition.right;
            } else if (Math.abs(y - cropRect.bottom) <= 80.0f && (x >= cropRect.left && x <= cropRect.right)) {
                return PhotoCropContract.FingerDownPosition.bottom;
            } else {
                return PhotoCropContract.FingerDownPosition.other;
            }
        } else {

            // Non-down events never select an edge, which is how onTouchEvent refuses gestures
            // that did not start on the frame.
            return PhotoCropContract.FingerDownPosition.other;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, "00f8c734bdac8c27f1d3fb106448e7f3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, "00f8c734bdac8c27f1d3fb106448e7f3");
        } else {
            // Distances are measured from the down event e1 rather than summed from distanceX and
            // distanceY, and applied to the default geometry; that works because each gesture
            // starts from the default frame, restored by reset, first layout or the end of the
            // return animation.
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();

            // Derive a square size from the drag along the touched edge
            switch (fingerDownPosition) {
                case right:
                case rightBottom: {
                    // Right or bottom-right: the side grows by dx and dy is overridden with dx, so
                    // with the centre moved by half of each the top-left corner stays put; for
                    // side 907.2 and dx = 100 the side becomes 1007.2 and the centre moves 50 on
                    // both axes.
                    dragWidth = defaultSize + dx;
                    dragHeight = dragWidth;
                    dy = dx;
                    break;
                }
                case left:
                case leftTop: {
                    // Left or top-left: the side shrinks as dx rises, anchoring the bottom-right
                    // corner.
                    dragWidth = defaultSize - dx;
                    dragHeight = dragWidth;
                    dy = dx;
                    break;
                }
                case top:
                case topRight: {
                    // Top or top-right: horizontal movement is ignored and dx becomes -dy, so
                    // dragging up by 100 grows the side by 100 with the bottom-left corner fixed.
                    dx = -dy;
                    dragWidth = defaultSize + dx;
                    dragHeight = defaultSize - dy;
                    break;
                }
                case bottom:
                case bottomLeft: {
                    // Bottom or bottom-left: dx becomes -dy again, so dragging down by 100 grows
                    // the side by 100 with the top-right corner fixed.
                    dx = -dy;
                    dragWidth = defaultSize - dx;
                    dragHeight = defaultSize + dy;
                    break;
                }
                default:
                    break;
            }


            dragCenterX = defaultCenterX + dx * 0.5f;
            dragCenterY = defaultCenterY + dy * 0.5f;
            // Clamping is per axis; at 1080 px wide minSize is 324, so a right-edge drag of -700
            // gives dragWidth 207.2, clamped to 324, and the second switch shifts the centre by
            // 58.4 to keep the left edge where it was.
            cropWidth = Math.max(dragWidth, minSize);
            cropHeight = Math.max(dragHeight, minSize);


            // Shift the center so a clamped rect stays anchored to the opposite side
            switch (fingerDownPosition) {
                case rightBottom:
                case right: {
                    centerX = dragCenterX + (cropWidth - dragWidth) * 0.5f;
                    centerY = dragCenterY + (cropHeight - dragHeight) * 0.5f;
                    break;
                }
                case leftTop:
                case left: {
                    centerX = dragCenterX - (cropWidth - dragWidth) * 0.5f;
                    centerY = dragCenterY - (cropHeight - dragHeight) * 0.5f;
                    break;
                }
                case top:
                case topRight: {
                    centerX = dragCenterX + (cropWidth - dragWidth) * 0.5f;
                    centerY = dragCenterY - (cropHeight - dragHeight) * 0.5f;
                    break;
                }
                case bottom:
                case bottomLeft: {
                    centerX = dragCenterX - (cropWidth - dragWidth) * 0.5f;
                    centerY = dragCenterY + (cropHeight - dragHeight) * 0.5f;
                    break;
                }
                default:
                    break;
            }


            // Nothing reaches listeners during the drag; they next hear of the frame at release.
            updateCropRect();
            return true;
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "d96bcee58f0fd113e3a8f4b91a45364b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "d96bcee58f0fd113e3a8f4b91a45364b");
        } else {
            // Seeds the drag fields with the current frame before any onScroll runs.
            dragCenterX = centerX;
            dragCenterY = centerY;
            dragWidth = cropWidth;
            dragHeight = cropHeight;
            // Decodes the selected image on each touch down; onDraw shows it stretched over the
            // frame.
            selectorBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.knb_img_crop_chosen_selected);
            for (PhotoCropContract.CropAreaListener listener : listeners) {
                listener.onTouchDown();
            }
            invalidate();
            // This true return becomes onTouchEvent's result for the down event, which keeps the
            // rest of the gesture coming to this view.
            return true;
        }

    }

    public boolean handleTouchRelease(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "2d0782f16e54443d154e510f4953ad2c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "2d0782f16e54443d154e510f4953ad2c");
        } else {
            // Clearing touchActive makes the next down be classified afresh.
            selectorBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.knb_img_crop_chosen_unselected);
            touchActive = false;
            // The offsets must be stored before the animator starts, since every update
            // interpolates from them; after a right-edge drag of 100 both are -50.
            dragOffsetX = defaultCenterX - centerX;
            dragOffsetY = defaultCenterY - centerY;
            // Set before start so events during the 150 ms delay are swallowed and reset()
            // refuses.
            animating = true;
            animator.start();
            // The geometry fields are unchanged here, so this redraws with the unselected image;
            // listeners then get a copy of the released frame.
            updateCropRect();
            for (PhotoCropContract.CropAreaListener listener : listeners) {
                listener.onTouchRelease(new RectF(cropRect));
            }
            return true;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "53fa7b9db5babe7096935a9b331595fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "53fa7b9db5babe7096935a9b331595fb");
            return;
        }
        // value falls from 1 to 0, so the centre starts at the released position and ends at the
        // default; with dragOffsetX -50, halfway gives centreX = defaultCenterX + 25.
        float value = 1.0f - animation.getAnimatedFraction();
        centerX = defaultCenterX - dragOffsetX * value;
        centerY = defaultCenterY - dragOffsetY * value;
        switch (fingerDownPosition) {
            case right:
            case rightBottom: {
                // Default size minus twice the offset equals the released side at value 1; with
                // offset -50 the side goes 1007.2, then 957.2 halfway, then 907.2.
                cropWidth = defaultSize - 2 * dragOffsetX * value;
                cropHeight = defaultSize - 2 * dragOffsetY * value;
                break;
            }
            case left:
            case leftTop: {
                // The left cases use the opposite sign, and the top and bottom cases below mix
                // signs per axis, following which corner onScroll kept fixed.
                cropWidth = defaultSize + 2 * dragOffsetX * value;
                cropHeight = defaultSize + 2 * dragOffsetY * value;
                break;
            }
            case top:
            case topRight: {
                cropWidth = defaultSize - 2 * dragOffsetX * value;
                cropHeight = defaultSize + 2 * dragOffsetY * value;
                break;
            }
            case bottom:
            case bottomLeft: {
                cropWidth = defaultSize + 2 * dragOffsetX * value;
                cropHeight = defaultSize - 2 * dragOffsetY * value;
                break;
            }
            default:
                break;
        }
        // Each step redraws and sends listeners a fresh copy, so they can follow the frame as it
        // returns.
        updateCropRect();
        for (PhotoCropContract.CropAreaListener listener : listeners) {
            listener.onRectAnimate(new RectF(cropRect));
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "20210015bdd707900cd8a342e1617b26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "20210015bdd707900cd8a342e1617b26");
            return;
        }
        // Writes the exact defaults rather than relying on the last update, clears animating so
        // touches and reset() are accepted again, and sets fingerDownPosition back to other.
        animating = false;
        centerX = defaultCenterX;
        centerY = defaultCenterY;
        cropWidth = cropHeight = defaultSize;
        fingerDownPosition = PhotoCropContract.FingerDownPosition.other;
        updateCropRect();
        for (PhotoCropContract.CropAreaListener listener : listeners) {
            listener.onAnimationFinish();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "74e8e5c355b7c6572ac308cbabaf883d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "74e8e5c355b7c6572ac308cbabaf883d");
            return;
        }
        // A cancelled animation ends in the same state as a finished one, onAnimationFinish
        // callbacks included.
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are consumed without effect; the frame moves only through onScroll.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // onTouchEvent sends ACTION_UP straight to handleTouchRelease, so the detector never sees
        // the up event that would trigger this.
        return true;
    }
}
