/*
 * Shows a bitmap behind a crop frame, lets the user pan and pinch it so that it keeps covering the
 * frame, and cuts out the framed part. The crop frame reports to this view through the
 * CropAreaListener callbacks: onRectReset sets cropRect, while onTouchRelease, onRectAnimate and
 * onAnimationFinish carry an animated frame change that displayRect follows. One-finger pans go to
 * a GestureDetector and pinches to a ScaleGestureDetector, and CropStateListener observers hear
 * when a touch starts and ends. The flags scaling, scrolling and touchLocked are shared by the
 * touch path and the public actions, and reset and rotateLeft refuse to run while any is set. A
 * method whose body starts with a PatchProxy check hands the call to PatchProxy and skips its own
 * body when that check passes.
 */
package com.meituan.qcs.r.module.knb.photocrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Vector;

// todo 不要使用硬编码的参数

public class PhotoCropImageView extends View implements PhotoCropContract.CropAreaListener, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Checked first by PatchProxy in most methods. When a constructor's call is dispatched, init
     * is skipped and the fields below stay null.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Where displayBitmap is drawn, in view coordinates. Panning, pinching, rotating and frame
     * animation all edit this rectangle in place.
     */
    public RectF displayRect;
    /**
     * Rest position of the image, from fittedRectOf: the whole bitmap fitted to the view, enlarged
     * if needed to cover cropRect, and centred on it.
     */
    public RectF fittedRect;
    public Bitmap displayBitmap;
    public Bitmap sourceBitmap;
    /**
     * The crop frame in view coordinates, set only by onRectReset. Panning and pinching keep
     * displayRect covering it.
     */
    public RectF cropRect;
    /**
     * Crop frame from the previous animation step, so onRectAnimate can work out the per-frame
     * change.
     */
    public RectF previousCrop;
    /**
     * Observers notified with onTouchStart from onDown and onTouchEnd from onTouchFinished.
     */
    public Vector<PhotoCropContract.CropStateListener> listeners;
    public Paint paint;
    public boolean scaling;
    public boolean touchLocked;
    public boolean scrolling;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public PhotoCropImageView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "e06542304e8b93fe8ff4968f825e229a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "e06542304e8b93fe8ff4968f825e229a");
            return;
        }
        init();
    }

    public PhotoCropImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "bd813cf0b69d090512fd8be6035485dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "bd813cf0b69d090512fd8be6035485dd");
            return;
        }
        init();
    }

    public PhotoCropImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "f8b01bc41560cf98381cb10b691dedc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "f8b01bc41560cf98381cb10b691dedc1");
            return;
        }
        init();
    }

    public void addListener(PhotoCropContract.CropStateListener observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, patchRedirect, false, "1566c4d714ee8c9f824b8c35acd4a4a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, patchRedirect, false, "1566c4d714ee8c9f824b8c35acd4a4a6");
            return;
        }
        if (observer == null || listeners.contains(observer)) return;
        listeners.add(observer);
    }

    public void clearListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5fab055aa800db16bf829cffef7139ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5fab055aa800db16bf829cffef7139ad");
            return;
        }
        listeners.clear();
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "98eb705594dac091a2149c4628ad4383", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "98eb705594dac091a2149c4628ad4383");
            return;
        }
        // Gives onDraw and getCroppedImage a non-null bitmap before setImageBitmap is first
        // called.
        displayBitmap = sourceBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Until they are reassigned, these four fields refer to one RectF. The layout callback and
        // setImageBitmap give displayRect its own copy, so later in-place edits leave fittedRect
        // unchanged.
        displayRect = fittedRect = cropRect = previousCrop = new RectF(0, 0, 0, 0);
        listeners = new Vector<>();
        paint = new Paint();
        scaling = false;
        touchLocked = false;
        scrolling = false;
        gestureDetector = new GestureDetector(getContext(), this);
        // No long press is reported, so holding a finger still never cuts a pan short.
        gestureDetector.setIsLongpressEnabled(false);
        scaleDetector = new ScaleGestureDetector(getContext(), this);

        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (PatchProxy.isSupport(new Object[]{view, outline}, this, patchRedirect, false, "35cae3e756bb8a5e3caecc016180b593", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, outline}, this, patchRedirect, false, "35cae3e756bb8a5e3caecc016180b593");
                    return;
                }
                // The top edge starts above the view, so only the bottom corners appear rounded
                outline.setRoundRect(0, -42, view.getWidth(), view.getHeight(), 42.0f);
            }
        });

        setClipToOutline(true);

        // fittedRectOf needs the view's width and height, which exist only after layout. The
        // listener removes itself at once, so this fit runs after the first layout only.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f594f63fe415d73ab2f41773ecaf5fe8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f594f63fe415d73ab2f41773ecaf5fe8");
                    return;
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fittedRect = fittedRectOf();
                displayRect = new RectF(fittedRect);
                invalidate();
            }
        });
    }

    public Bitmap getCroppedImage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ffccd44c6acb322828ce868d391b9263", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ffccd44c6acb322828ce868d391b9263");
        }
        // Expresses the crop frame as fractions of displayRect, then scales them to bitmap pixels.
        // For example, with displayRect 0..1000 wide, crop 250..750 and a bitmap 2000 wide, x is
        // 0.25 and width is 0.5, giving pixels 500 to 1500.
        float x = (cropRect.left - displayRect.left) / displayRect.width();
        float y = (cropRect.top - displayRect.top) / displayRect.height();
        float width = cropRect.width() / displayRect.width();
        float height = cropRect.height() / displayRect.height();

        // Bitmap.createBitmap throws IllegalArgumentException if the region leaves the bitmap, so
        // cropRect must lie inside displayRect. The pan and pinch clamps keep that true.
        return Bitmap.createBitmap(displayBitmap,
                (int) (x * displayBitmap.getWidth()),
                (int) (y * displayBitmap.getHeight()),
                (int) (width * displayBitmap.getWidth()),
                (int) (height * displayBitmap.getHeight()));
    }

    public boolean reset() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fbec4217eb0108628abd2aec759e1db4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fbec4217eb0108628abd2aec759e1db4");
        }
        // A gesture or frame animation in progress would fight the change.
        if (touchLocked || scrolling || scaling) return false;
        // Drops any rotation by starting again from a copy of the source, whose orientation
        // matches fittedRect.
        displayBitmap = Bitmap.createBitmap(sourceBitmap);
        displayRect.set(fittedRect);
        invalidate();
        return true;
    }

    public boolean rotateLeft() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0bc61b6f2af065bbbeec260b38098614", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0bc61b6f2af065bbbeec260b38098614");
        }
        if (touchLocked || scrolling || scaling) return false;
        Matrix matrix = new Matrix();
        // Turns the bitmap 90 degrees counterclockwise. Its width and height swap in the new
        // bitmap.
        matrix.setRotate(-90, displayBitmap.getWidth() / 2f, displayBitmap.getHeight() / 2f);
        displayBitmap = Bitmap.createBitmap(displayBitmap, 0, 0, displayBitmap.getWidth(), displayBitmap.getHeight(), matrix, true);
        matrix.reset();
        // Turns displayRect by the same quarter turn about the crop frame's centre. mapRect
        // returns the bounding box, so a 400x300 rect becomes 300x400 and keeps the rotated pixels
        // under the same frame.
        matrix.setRotate(-90, cropRect.centerX(), cropRect.centerY());
        matrix.mapRect(displayRect);
        invalidate();
        return true;
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, patchRedirect, false, "458e21acf95b904f77d4cd93b87aecb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, patchRedirect, false, "458e21acf95b904f77d4cd93b87aecb8");
            return;
        }
        // A null bitmap is ignored, and the current image stays.
        if (bitmap == null) return;
        sourceBitmap = bitmap;
        // Draws from a copy, so rotateLeft never changes sourceBitmap and reset can go back to it.
        displayBitmap = Bitmap.createBitmap(sourceBitmap);
        // Before layout the view size is zero, and fittedRectOf returns an empty rect. The layout
        // callback in init fits the image again.
        fittedRect = fittedRectOf();
        displayRect = new RectF(fittedRect);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "63c94609e6dcf59197e7663245b77431", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "63c94609e6dcf59197e7663245b77431");
            return;
        }
        super.onDraw(canvas);
        // A null source rect draws the whole bitmap, stretched into displayRect.
        canvas.drawBitmap(displayBitmap, null, displayRect, paint);
    }

    @Override
    public void onTouchRelease(RectF rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, patchRedirect, false, "fa2101f7d82ded7b94ae86b1cff74ffe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, patchRedirect, false, "fa2101f7d82ded7b94ae86b1cff74ffe");
            return;
        }
        // touchLocked blocks image gestures, reset and rotateLeft until onAnimationFinish.
        this.previousCrop = new RectF(rect);
        touchLocked = true;
    }

    @Override
    public void onRectAnimate(RectF rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, patchRedirect, false, "95d24d4103248677cb7e074b9404bd23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, patchRedirect, false, "95d24d4103248677cb7e074b9404bd23");
            return;
        }
        // Follows the frame only while the image still covers the previous frame, with a 1-pixel
        // inset for rounding. Otherwise displayRect stays still while previousCrop keeps moving.
        if (displayRect.contains(previousCrop.left + 1, previousCrop.top + 1, previousCrop.right - 1, previousCrop.bottom - 1)) {
            // Height is scaled by the width ratio as well. The translation is twice the centre
            // shift, halved in the offset below. For example, frame 100..300 going to 50..450
            // scales by 2 about x=200, then moves by +50, so the pixels under the old frame fill
            // the new one.
            float dxScale = rect.width() / previousCrop.width();
            float dxTranslation = rect.left + rect.right - previousCrop.left - previousCrop.right;
            float dyTranslation = rect.bottom + rect.top - previousCrop.bottom - previousCrop.top;
            Matrix matrix = new Matrix();
            matrix.setScale(dxScale, dxScale, previousCrop.centerX(), previousCrop.centerY());

            matrix.mapRect(displayRect);
            displayRect.offset(dxTranslation * 0.5f, dyTranslation * 0.5f);
            invalidate();
        }
        // Stored every step so each frame's change is relative to the last one, not to the first.
        previousCrop = new RectF(rect);
    }

    @Override
    public void onAnimationFinish() {
        // Lets touches, reset and rotateLeft through again.
        touchLocked = false;
    }

    @Override
    public void onRectReset(RectF rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, patchRedirect, false, "837f7eb273587a34a48816784904f8c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rect}, this, patchRedirect, false, "837f7eb273587a34a48816784904f8c2");
            return;
        }
        // A new crop frame makes the current pan and zoom meaningless, so the image is fitted
        // again around it.
        cropRect = new RectF(rect);
        fittedRect = fittedRectOf();
        displayRect = new RectF(fittedRect);
        invalidate();
    }

    private RectF fittedRectOf() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3db2034f12144df75920ffe4abd97213", 4611686018427387904L)) {
            return (RectF) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3db2034f12144df75920ffe4abd97213");
        }
        // An empty rect is returned, centred on the crop frame, when the bitmap or view has no
        // size yet.
        RectF fitted = new RectF(0f, 0f, 0f, 0f);
        if (sourceBitmap == null || cropRect == null) {
            return fitted;
        }
        if (sourceBitmap.getWidth() > 0 && sourceBitmap.getHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // The smaller ratio fits the whole bitmap inside the view, centred on the origin. For
            // example, view 1080x1920 and bitmap 4000x3000 give 0.27, so the rect is 1080x810.
            float scales = Math.min(getWidth() / (float) sourceBitmap.getWidth(), getHeight() / (float) sourceBitmap.getHeight());
            fitted.set(
                    -0.5f * sourceBitmap.getWidth() * scales,
                    -0.5f * sourceBitmap.getHeight() * scales,
                    0.5f * sourceBitmap.getWidth() * scales,
                    0.5f * sourceBitmap.getHeight() * scales);
        }

        if (fitted.width() <= 0 || fitted.height() <= 0 || cropRect.width() <= 0 || cropRect.height() <= 0) {
            fitted.offset(cropRect.centerX(), cropRect.centerY());
            return fitted;
        }

        // Continuing the example, a 900x900 crop gives width ratio 0.833 and height ratio 1.111.
        // The larger one enlarges the rect to 1200x900, so the image fills the crop's height.
        float widthScale = cropRect.width() / fitted.width();
        float heightScale = cropRect.height() / fitted.height();
        // Enlarge the image so that it covers the whole crop area
        if (widthScale > 1 || heightScale > 1) {
            float fittedScales = Math.max(widthScale, heightScale);
            // Scaling all four edges works because the rect is still centred on the origin. The
            // offset afterwards moves it onto the crop centre.
            fitted.left *= fittedScales;
            fitted.top *= fittedScales;
            fitted.right *= fittedScales;
            fitted.bottom *= fittedScales;
        }
        fitted.offset(cropRect.centerX(), cropRect.centerY());
        return fitted;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "b9d17cc9fe08ce81845db74424170610", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "b9d17cc9fe08ce81845db74424170610");
        }
        // While the frame animates, every event is consumed and none reaches a detector, so a pan
        // or pinch cannot start mid-animation.
        if (touchLocked) return true;
        // getAction equals ACTION_UP only when the last finger lifts. That event, or a cancel,
        // goes to onTouchFinished, not to the detectors.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            onTouchFinished(event);
        } else {
            // Once a pan has begun it stays with the GestureDetector even if a second finger
            // lands, and once scaling is set the pinch keeps every event until the touch ends.
            if ((event.getPointerCount() == 1 || scrolling) && !scaling) {
                gestureDetector.onTouchEvent(event);
            } else {
                scaleDetector.onTouchEvent(event);
            }
        }
        // Returning true keeps this view receiving the rest of the event stream.
        return true;
    }

    public void onTouchFinished(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "f89dbd0857040ad0544fa376ea837356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "f89dbd0857040ad0544fa376ea837356");
            return;
        }
        // Clearing both flags here ends the current gesture mode and makes reset and rotateLeft
        // available again.
        scrolling = scaling = false;
        for (PhotoCropContract.CropStateListener listener : listeners) {
            listener.onTouchEnd();
        }
    }

    @Override
    public void onTouchDown() {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, "89054373ed158d2cf14bdd1fa1be4549", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, "89054373ed158d2cf14bdd1fa1be4549");
        }
        // The first finger of a touch reaches the GestureDetector, so listeners hear onTouchStart
        // once per touch.
        for (PhotoCropContract.CropStateListener listener : listeners) {
            listener.onTouchStart();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, patchRedirect, false, "82b59a42c27b5c405fcca16859435695", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, patchRedirect, false, "82b59a42c27b5c405fcca16859435695");
        }
        scrolling = true;
        // distanceX and distanceY are the previous position minus the current one, so subtracting
        // them moves the image with the finger.
        displayRect.offset(-distanceX, -distanceY);

        // Each check pushes an edge back if it has moved inside the crop frame. For example, left
        // at 120 against a crop left of 100 shifts the image 20 left. If the image is narrower
        // than the frame, the right-edge check runs last and wins.
        if (displayRect.left > cropRect.left) displayRect.offset(cropRect.left - displayRect.left, 0);
        if (displayRect.top > cropRect.top) displayRect.offset(0, cropRect.top - displayRect.top);
        if (displayRect.right < cropRect.right)
            displayRect.offset(cropRect.right - displayRect.right, 0);
        if (displayRect.bottom < cropRect.bottom)
            displayRect.offset(0, cropRect.bottom - displayRect.bottom);
        invalidate();

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (PatchProxy.isSupport(new Object[]{detector}, this, patchRedirect, false, "18e112dff4656a2e553757572122acf9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{detector}, this, patchRedirect, false, "18e112dff4656a2e553757572122acf9");
        }
        scaling = true;
        // Relative change in finger spread. For example, a span going from 200 to 220 gives 0.1,
        // so a 1000-wide image grows by 100, 50 on each side, about its own centre.
        float expandRatio = (detector.getCurrentSpan() - detector.getPreviousSpan()) / detector.getPreviousSpan();
        float deltaWidth = displayRect.width() * expandRatio;
        float deltaHeight = displayRect.height() * expandRatio;
        displayRect.left -= deltaWidth * 0.5f;
        displayRect.top -= deltaHeight * 0.5f;
        displayRect.right += deltaWidth * 0.5f;
        displayRect.bottom += deltaHeight * 0.5f;
        // Left and top gaps are closed by shifting, as in onScroll.
        if (displayRect.left > cropRect.left) displayRect.offset(cropRect.left - displayRect.left, 0);

        if (displayRect.top > cropRect.top) displayRect.offset(0, cropRect.top - displayRect.top);
        // A right or bottom gap is closed by growing that edge and the other axis in proportion,
        // which keeps the aspect ratio. For example, a gap of 20 on a 1000x1000 rect adds 20 to
        // the width and 20 to the height, split between top and bottom.
        if (displayRect.right < cropRect.right) {
            float deltaRight = cropRect.right - displayRect.right;
            float ratio = deltaRight / displayRect.width();
            float shouldDeltaHeight = displayRect.height() * ratio;
            displayRect.right += deltaRight;
            displayRect.top -= shouldDeltaHeight * 0.5;
            displayRect.bottom += shouldDeltaHeight * 0.5;
        }
        if (displayRect.bottom < cropRect.bottom) {
            float deltaBottom = cropRect.bottom - displayRect.bottom;
            float ratio = deltaBottom / displayRect.height();
            float shouldDeltaWidth = displayRect.width() * ratio;
            displayRect.left -= shouldDeltaWidth * 0.5;
            displayRect.right += shouldDeltaWidth * 0.5;
            displayRect.bottom += deltaBottom;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
