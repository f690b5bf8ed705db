/*
 * Draws a row of fixed-size rounded input cells, optionally flanked by prefix and suffix
 * characters, and fills them one character per cell from the soft keyboard, hardware keys and
 * touches. Soft-keyboard text and keys arrive through the anonymous BaseInputConnection, hardware
 * keys through dispatchKeyEvent; both feed commitChars, appendChar or backspace, which write into
 * inputChars, move cursorIndex and call invalidate so onDraw repaints. onMeasure computes
 * contentWidth and contentHeight, which onDraw uses to center everything, and onDraw stores each
 * cell's rectangle in cellBounds so a touch can pick a cell. setCellCount creates the cell arrays
 * and paints that drawing and most input paths read, so it is expected before input arrives. Most
 * methods first ask PatchProxy whether a redirect is registered and, if so, return its result
 * instead of running their body.
 */
package com.meituan.android.yoda.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.interfaces.SimpleListener;
import com.meituan.android.yoda.interfaces.ValueListener;
import com.meituan.android.yoda.model.ActionReporter;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.DrawableUtils;
import com.meituan.android.yoda.util.TextDrawer;
import com.meituan.android.yoda.util.TypedArrayHelper;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextInputView extends BaseView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String tag = TextInputView.class.getSimpleName();

    /**
     * The pre-text to be shown ahead of the input cells.
     */
    private String prefixText;

    /**
     * The pre-chars to be shown ahead of the input cells, split from pre-text.
     */
    private String[] prefixChars;

    /**
     * The post-text to be shown after the input cells.
     */
    private String suffixText;

    /**
     * The post-chars to be shown after the input cells, split from post-text.
     */
    private String[] suffixChars;

    /**
     * Gap between adjacent prefix characters and between adjacent suffix characters; given in dp
     * here and replaced by its pixel value in initView.
     */
    private float prefixSpacing = 5f;

    /**
     * In sp until the three-argument constructor replaces it with the theme's text size or the
     * pixel value of 21 sp; the one-argument constructor leaves the raw 21.
     */
    private float textSize = 21f;

    /**
     * Created once in initPaints with cursorColor; onDraw fills the cursor bar with it.
     */
    private Paint cursorPaint;

    /**
     * Built lazily on the first draw from textPaint and half the view height, then kept, so its
     * vertical reference stays at the height seen on that first draw.
     */
    private TextDrawer charRenderer;

    /**
     * Text height from CursorUtils.getTextHeight; onDraw uses it to place the prefix/suffix
     * baseline and to size the cursor bar.
     */
    private float baselineOffset = 0;

    /**
     * Spacing between input cells, and between the cells and the pre/post text.
     */
    public float cellSpacing = 10f;

    /**
     * The width of a single input cell.
     */
    public float cellWidth = 31f;

    /**
     * The height of the input cells.
     */
    public float cellHeight = 43f;

    /**
     * The corner radius of a input cell.
     */
    public float cellCornerRadius = 4f;

    /**
     * The stroke width of the cell frame.
     */
    public float strokeWidth = 1f;

    /**
     * Extra space added on each side when measuring.
     */
    public float padding = strokeWidth * 2;

    /**
     * Width of the cursor bar; converted from dp in initView.
     */
    private float cursorWidth = 2f;

    /**
     * Total width of prefix, cells, suffix, their gaps and the horizontal padding, set by
     * onMeasure; it stays 0 until onMeasure sees some content, and onDraw centers the row by it.
     */
    private float contentWidth = 0f;

    /**
     * cellHeight plus the vertical padding, set by onMeasure and used by onDraw to center the
     * cells vertically.
     */
    private float contentHeight = 0f;

    /**
     * Written on the loader thread in initStarBitmap and read on the UI thread in onDraw, hence
     * volatile; onDraw skips stars while it is null.
     */
    private volatile Bitmap starBitmap;

    /**
     * Source rectangle covering the whole star bitmap; set only when decoding and tinting returned
     * a bitmap.
     */
    private Rect starBounds;

    /**
     * Side of the square the star is drawn into, a quarter of cellWidth at load time; with a 93 px
     * cell that is 23.25 px.
     */
    private float starSize;

    private RectF starDst = new RectF();

    /**
     * From the theme or UiConfig; read only when cellStrokePaint is first created.
     */
    private int frameColor;

    private int cursorColor;

    public TextPaint textPaint;

    /**
     * True while a loader thread is running, so loadStarBitmap starts at most one; initStarBitmap
     * clears it.
     */
    private volatile boolean starLoading = false;

    public Paint cellStrokePaint;

    /**
     * Optional background for each cell; onDraw fills with it only when it is non-null, before
     * stroking the frame.
     */
    public Paint cellFillPaint;

    /**
     * Reused rectangle for the drawRoundRect overload used below Lollipop, avoiding an allocation
     * per cell per frame.
     */
    private RectF roundRectF;

    /**
     * Sent to the IME in onCreateInputConnection; values 3 and 2 make commitChars accept only
     * numeric text, and 128 or 16 make isPasswordMode true.
     */
    private int inputType = 3;

    /**
     * When true, isPasswordMode returns true and filled cells render as the star image instead of
     * their character.
     */
    public boolean plainText = false;

    /**
     * One entry per cell, null meaning empty; its length is fixed by setCellCount.
     */
    private String[] inputChars;

    /**
     * Index of the active cell, kept between 0 and the last cell; insertions never move it past
     * the last cell, so filling the last cell leaves the cursor there.
     */
    private int cursorIndex = 0;

    /**
     * Follows focus in handleFocusChange; onDraw draws the cursor only while it is true.
     */
    private boolean cursorVisible = false;

    /**
     * Filled by onDraw and hit-tested by selectCellAt; entries stay null until the first draw.
     */
    private RectF[] cellBounds;

    /**
     * Told true after an insert leaves every cell filled, and false when backspace clears the
     * character under the cursor; stepping back with backspace does not notify it.
     */
    public ValueListener<Boolean> changeListener;

    /**
     * Called on Enter, and only when every cell is filled.
     */
    public SimpleListener submitListener;

    public boolean hideKeyboardOnFull = false;

    /**
     * Set by enableKeyboard so that a later focus gain still shows the keyboard.
     */
    private boolean keyboardRequested = false;

    /**
     * A non-full-editor connection: committed text goes to commitChars and key events go to the
     * view's own key handling before the base class.
     */
    private BaseInputConnection inputConnection = new BaseInputConnection(this, false) {

        // Returning false tells the IME the text was rejected, for example letters while the input
        // type is 3 or more characters than cells remain.
        @Override
        public final boolean commitText(CharSequence text, int newCursorPosition) {
            if (PatchProxy.isSupport(new Object[]{text, new Integer(newCursorPosition)}, this, changeQuickRedirect, false, "770a29b49335f21edc500122c406588b", 4611686018427387904L, new Class[]{CharSequence.class, int.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{text, new Integer(newCursorPosition)}, this, changeQuickRedirect, false, "770a29b49335f21edc500122c406588b", new Class[]{CharSequence.class, int.class}, Boolean.TYPE)).booleanValue();
            }
            return TextInputView.commitChars(TextInputView.this, text);
        }

        // Keys handleKeyDown consumes stop here; any other key falls through to
        // BaseInputConnection's default handling.
        @Override
        public final boolean sendKeyEvent(KeyEvent event) {
            return PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "2d37a3b6b61ceeb06690bb31e11ca6b5", 4611686018427387904L, new Class[]{KeyEvent.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "2d37a3b6b61ceeb06690bb31e11ca6b5", new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue() : TextInputView.dispatchKey(TextInputView.this, event) || super.sendKeyEvent(event);
        }
    };

    /**
     * Both listeners route through static bridges into the instance handlers handleTouch and
     * handleFocusChange.
     */
    private View.OnTouchListener touchListener = (v, event) -> dispatchTouch(this, v, event);

    private OnFocusChangeListener focusListener = (v, hasFocus) -> notifyFocusChange(this, v, hasFocus);

    /**
     * Makes the cursor follow focus and ties the keyboard to it: gaining focus shows the keyboard
     * after a delay only if enableKeyboard was called, losing focus always hides it. Each focus
     * gain is reported to ActionReporter, and the redraw shows or removes the cursor.
     */
    private void handleFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "b30cf4b10b89b65efc4d9058582085e6", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "b30cf4b10b89b65efc4d9058582085e6", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        cursorVisible = hasFocus;
        if (cursorVisible && keyboardRequested) {
            scheduleKeyboard();
        } else if (!cursorVisible) {
            CursorUtils.hideSoftInput(this);
        }
        if (hasFocus) {
            ActionReporter.get(this).reportFocus();
        }
        invalidate();
    }

    /**
     * Runs on the thread started by loadStarBitmap: decodes the star drawable, tints it with
     * UiConfig's primary color and publishes it for onDraw. If tinting yields null, starBitmap
     * stays null and starLoading is cleared, so a later loadStarBitmap call tries again.
     */
    public static void initStarBitmap(TextInputView textInputView) {
        if (PatchProxy.isSupport(new Object[0], textInputView, changeQuickRedirect, false, "a2e30303e24a956a254c63c54714c6a1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], textInputView, changeQuickRedirect, false, "a2e30303e24a956a254c63c54714c6a1", new Class[0], Void.TYPE);
            return;
        }
        Bitmap bitmap = DrawableUtils.tint(BitmapFactory.decodeResource(textInputView.getResources(), R.drawable.yoda_pwd_star), UiConfig.getInstance().getPrimaryColor());
        if (bitmap != null) {
            textInputView.starBounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // Taken from cellWidth at load time, so it does not follow later changes to cellWidth.
        textInputView.starSize = textInputView.cellWidth / 4.0f;
        // starBounds and starSize are written before this volatile write, so the UI thread that
        // sees a non-null bitmap also sees them.
        textInputView.starBitmap = bitmap;
        textInputView.starLoading = false;
    }

    public static void notifyFocusChange(TextInputView view, View v, boolean hasFocus) {
        view.handleFocusChange(v, hasFocus);
    }

    /**
     * Hit-tests a point against the cell rectangles stored by the last onDraw, edges inclusive;
     * the first cell containing it becomes active and the keyboard is shown, even if that cell was
     * already active. Returns false before the first draw, when the point falls in a gap between
     * cells, or when no cells exist.
     */
    private boolean selectCellAt(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "4eb7584e151a4b3d241b6370e74ad2c4", 4611686018427387904L, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "4eb7584e151a4b3d241b6370e74ad2c4", new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (cellBounds != null) {
            for (int i = 0; i < cellBounds.length; i++) {
                if (cellBounds[i] != null && x >= cellBounds[i].left && x <= cellBounds[i].right && y >= cellBounds[i].top && y <= cellBounds[i].bottom) {
                    if (cursorIndex != i) {
                        cursorIndex = i;
                        invalidate();
                    }
                    CursorUtils.showSoftInput(this);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles only key-down events: digits overwrite the active cell, delete runs backspace, left
     * and right move the cursor within the cells, and Enter submits when full. Each of these is
     * reported as handled; any other key returns false so the caller passes it on. inputChars is
     * read without a null check.
     */
    private boolean handleKeyDown(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "bdda811199e323d28c65cf0fc022d6aa", 4611686018427387904L, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "bdda811199e323d28c65cf0fc022d6aa", new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Digits are accepted here whatever the input type.
            if (event.getKeyCode() == KeyEvent.KEYCODE_0) {
                handled = appendChar("0");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_1) {
                handled = appendChar("1");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_2) {
                handled = appendChar("2");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_3) {
                handled = appendChar("3");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_4) {
                handled = appendChar("4");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_5) {
                handled = appendChar("5");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_6) {
                handled = appendChar("6");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_7) {
                handled = appendChar("7");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_8) {
                handled = appendChar("8");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_9) {
                handled = appendChar("9");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                handled = backspace();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // At the last cell the cursor stays put, yet the key is still consumed.
                if (cursorIndex != inputChars.length - 1) {
                    cursorIndex++;
                    invalidate();
                }
                handled = true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (cursorIndex != 0) {
                    cursorIndex--;
                    invalidate();
                }
                handled = true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Enter is consumed even when not all cells are filled, so it never reaches
                // default handling.
                if (isFull() && this.submitListener != null) {
                    this.submitListener.onEvent();
                }
                handled = true;
            }
        }
        return handled;
    }

    /**
     * On touch-down, focus is requested first, which runs handleFocusChange, and then the touched
     * cell is selected. A miss or any other action returns false, so the view's own touch handling
     * still receives the event.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "6b8d96f03f9a6acf50618fe9e68a75d7", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "6b8d96f03f9a6acf50618fe9e68a75d7", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            handled = selectCellAt(event.getX(), event.getY());
        }
        return handled;
    }

    /**
     * Static bridge from the input connection to handleKeyDown.
     */
    public static boolean dispatchKey(TextInputView textInputView, KeyEvent event) {
        return textInputView.handleKeyDown(event);
    }

    public static boolean dispatchTouch(TextInputView textInputView, View v, MotionEvent event) {
        return textInputView.handleTouch(v, event);
    }

    /**
     * Validates and writes IME text into consecutive cells from the cursor. It is rejected when
     * there are no cells, the trimmed text is empty, it is longer than the cells from the cursor
     * to the end, or the input type is 3 or 2 and the text is not numeric. Example: 6 cells with
     * the cursor at 4 accept at most 2 characters.
     */
    public static boolean commitChars(TextInputView textInputView, CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, textInputView, changeQuickRedirect, false, "e95feee64cad4e9016f4ca482452f53b", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{text}, textInputView, changeQuickRedirect, false, "e95feee64cad4e9016f4ca482452f53b", new Class[]{CharSequence.class}, Boolean.TYPE)).booleanValue();
        }
        String src = text.toString().trim();
        if (textInputView.inputChars == null || src.length() <= 0 || src.length() > textInputView.inputChars.length - textInputView.cursorIndex || ((textInputView.inputType == 3 || textInputView.inputType == 2) && !ViewUtils.isNumeric((CharSequence) src))) {
            return false;
        }
        // One committed character takes the appendChar path, which overwrites, advances and
        // notifies the same way.
        if (text.length() == 1) {
            return textInputView.appendChar(src);
        }
        String[] chars = new String[src.length()];
        for (int i = 0; i < src.length(); i++) {
            chars[i] = String.valueOf(src.charAt(i));
        }
        // A separate redirect can take over the multi-character write, receiving the split
        // characters.
        if (PatchProxy.isSupport(new Object[]{chars}, textInputView, changeQuickRedirect, false, "68bb1f1d10248a6b3cb26e892fe1a13b", 4611686018427387904L, new Class[]{String[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{chars}, textInputView, changeQuickRedirect, false, "68bb1f1d10248a6b3cb26e892fe1a13b", new Class[]{String[].class}, Boolean.TYPE)).booleanValue();
        }
        int start = textInputView.cursorIndex;
        int i2 = textInputView.cursorIndex;
        // Example: 6 cells, cursor 3, text "123": cells 3, 4 and 5 get 1, 2 and 3, and the cursor
        // moves to 4, then 5, where it stays.
        while (i2 < textInputView.inputChars.length && i2 - start <= chars.length - 1) {
            textInputView.inputChars[i2] = chars[i2 - start];
            if (i2 != textInputView.inputChars.length - 1) {
                textInputView.cursorIndex = i2 + 1;
            }
            // The full check runs after every written cell, hiding the keyboard first when
            // hideKeyboardOnFull is set.
            if (textInputView.changeListener != null && textInputView.isFull()) {
                if (textInputView.hideKeyboardOnFull) {
                    CursorUtils.hideSoftInput(textInputView);
                }
                textInputView.changeListener.onEvent(true);
            }
            i2++;
        }
        textInputView.invalidate();
        return true;
    }

    /**
     * Target of the delayed runnable posted by scheduleKeyboard.
     */
    public static void showKeyboard(TextInputView textInputView) {
        if (PatchProxy.isSupport(new Object[0], textInputView, changeQuickRedirect, false, "6c9b49cf4621787991b85cb92b63af8b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], textInputView, changeQuickRedirect, false, "6c9b49cf4621787991b85cb92b63af8b", new Class[0], Void.TYPE);
        } else {
            CursorUtils.showSoftInput(textInputView);
        }
    }

    public static void dispatchFocusChange(TextInputView view, View v, boolean hasFocus) {
        view.handleFocusChange(v, hasFocus);
    }

    public static boolean notifyTouch(TextInputView view, View v, MotionEvent event) {
        return view.handleTouch(v, event);
    }

    /**
     * Skips all theme lookup, so cursorColor and frameColor keep their default 0 and textSize
     * stays the unscaled 21.
     */
    public TextInputView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "60a5fdb9f20b185576fc1e9418be20f7", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "60a5fdb9f20b185576fc1e9418be20f7", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        initView();
    }

    /**
     * Delegates with the library's default style attribute; the guard below runs only after the
     * three-argument constructor has completed, so it cannot skip that work.
     */
    public TextInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.yodaTextInputViewStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d7b8c28c037cd46e1754455cf9450241", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d7b8c28c037cd46e1754455cf9450241", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Reads cursor and frame colors from theme attributes when UiConfig uses the default theme,
     * otherwise straight from UiConfig; text size always comes from the TextAppearance attribute,
     * falling back to 21 sp in pixels.
     */
    public TextInputView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "97644a5afedde18ffe87d72553156a5a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "97644a5afedde18ffe87d72553156a5a", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "351eb80aba560abb66e7ad813e721ec0", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "351eb80aba560abb66e7ad813e721ec0", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (UiConfig.getInstance().useDefaultTheme()) {
                TypedArrayHelper ta = TypedArrayHelper.obtain(context, attrs, R.styleable.YodaBase, defStyle, R.style.YodaBase_TextInputView);
                this.cursorColor = ta.getColor(R.styleable.YodaBase_yodaCursorColor, ViewUtils.getColor(R.color.yoda_colorPrimary));
                this.frameColor = ta.getColor(R.styleable.YodaBase_yodaFrameColor, ViewUtils.getColor(R.color.yoda_default_frame_color));
                ta.recycle();
            } else {
                this.cursorColor = UiConfig.getInstance().getPrimaryColor();
                this.frameColor = UiConfig.getInstance().getFrameColor();
            }
            TypedArrayHelper ta2 = TypedArrayHelper.obtain(context, attrs, R.styleable.TextAppearance, defStyle, R.style.YodaBase_TextInputView);
            this.textSize = ta2.getDimension(R.styleable.TextAppearance_android_textSize, ViewUtils.sp2px(this.textSize));
            ta2.recycle();
        }
        initView();
    }

    /**
     * Makes the view focusable in touch mode so a tap can give it focus and the keyboard, attaches
     * the listeners, and converts every dp field to pixels. It must run once per instance; another
     * call would scale the fields again.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "065a380b5448297aac426226f47f2095", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "065a380b5448297aac426226f47f2095", new Class[0], Void.TYPE);
            return;
        }
        setFocusable(true);
        setClickable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this.touchListener);
        setOnFocusChangeListener(this.focusListener);
        this.prefixSpacing = ViewUtils.dp2px(this.prefixSpacing);
        this.cellSpacing = ViewUtils.dp2px(this.cellSpacing);
        this.cellWidth = ViewUtils.dp2px(this.cellWidth);
        this.cellHeight = ViewUtils.dp2px(this.cellHeight);
        this.cellCornerRadius = ViewUtils.dp2px(this.cellCornerRadius);
        this.strokeWidth = ViewUtils.dp2px(this.strokeWidth);
        this.cursorWidth = ViewUtils.dp2px(this.cursorWidth);
        // Example at density 3 with paddings 0, 8, 0, 4: dp2px(2) = 6, plus the largest padding 8,
        // gives 14.
        this.padding = ViewUtils.dp2px(this.padding) + Math.max(getPaddingBottom(), Math.max(getPaddingTop(), Math.max(getPaddingLeft(), getPaddingRight())));
    }

    /**
     * Writes one character into the active cell, replacing whatever was there, and advances the
     * cursor unless it is on the last cell. When every cell is then filled it hides the keyboard
     * if asked and tells changeListener true. Always returns true. Example: 4 cells all filled
     * with the cursor at 3: cell 3 is overwritten and the cursor stays at 3.
     */
    private boolean appendChar(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "290269cba6cd377613ce28d851dd6913", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "290269cba6cd377613ce28d851dd6913", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        this.inputChars[this.cursorIndex] = s;
        if (this.cursorIndex != this.inputChars.length - 1) {
            this.cursorIndex++;
        }
        invalidate();
        if (this.changeListener != null && isFull()) {
            if (this.hideKeyboardOnFull) {
                CursorUtils.hideSoftInput(this);
            }
            this.changeListener.onEvent(true);
        }
        return true;
    }

    /**
     * If the active cell holds a character it is cleared in place and changeListener hears false;
     * otherwise the cursor steps back and clears the previous cell, without notifying. Example:
     * "1", "2", empty with the cursor at 2 becomes "1", empty, empty with the cursor at 1. On an
     * empty first cell nothing changes, yet true is still returned so delete is consumed.
     */
    private boolean backspace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ae097e2281f6b25fdc4548a4cbfa582", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ae097e2281f6b25fdc4548a4cbfa582", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.inputChars[this.cursorIndex] != null) {
            this.inputChars[this.cursorIndex] = null;
            if (this.changeListener != null) {
                this.changeListener.onEvent(false);
            }
            invalidate();
        } else if (this.cursorIndex > 0) {
            String[] strArr = this.inputChars;
            int i = this.cursorIndex - 1;
            this.cursorIndex = i;
            strArr[i] = null;
            invalidate();
        }
        return true;
    }

    /**
     * True when no cell is empty, and also when no cells have been created.
     */
    private boolean isFull() {
        if (this.inputChars != null) {
            for (String s : this.inputChars) {
                if (s == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Decides whether filled cells show the star image instead of the character.
     */
    private boolean isPasswordMode() {
        return this.plainText || this.inputType == 128 || this.inputType == 16;
    }

    /**
     * Shows the keyboard 200 ms later on the UI thread; each call posts its own runnable.
     */
    private void scheduleKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eaa4fa264766365c67d14e6f65666595", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eaa4fa264766365c67d14e6f65666595", new Class[0], Void.TYPE);
        } else {
            postDelayed(() -> showKeyboard(this), 200);
        }
    }

    /**
     * The setters only change fields, so this lets a caller end a setter chain with a layout pass
     * that re-runs onMeasure.
     */
    public final TextInputView requestRelayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0887612ed3370a0d5d6ae120428646fe", 4611686018427387904L, new Class[0], TextInputView.class)) {
            return (TextInputView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0887612ed3370a0d5d6ae120428646fe", new Class[0], TextInputView.class);
        }
        requestLayout();
        return this;
    }

    /**
     * Null or empty text is ignored, so this cannot clear an existing prefix. The text is split
     * into one-character strings by UTF-16 unit, and textPaint is created here because onMeasure
     * and onDraw measure those characters with it.
     */
    public final TextInputView setPrefix(String textInfoPre) {
        if (PatchProxy.isSupport(new Object[]{textInfoPre}, this, changeQuickRedirect, false, "9443f14c94d2572df27274565c345f3c", 4611686018427387904L, new Class[]{String.class}, TextInputView.class)) {
            return (TextInputView) PatchProxy.accessDispatch(new Object[]{textInfoPre}, this, changeQuickRedirect, false, "9443f14c94d2572df27274565c345f3c", new Class[]{String.class}, TextInputView.class);
        }
        if (!TextUtils.isEmpty(textInfoPre)) {
            this.prefixText = textInfoPre;
            char[] pre = this.prefixText.toCharArray();
            this.prefixChars = new String[pre.length];
            for (int i = 0; i < pre.length; i++) {
                this.prefixChars[i] = String.valueOf(pre[i]);
            }
            initTextPaint();
        }
        return this;
    }

    /**
     * Shows the keyboard soon if the view is focused now, and otherwise on the next focus gain
     * through handleFocusChange.
     */
    public final TextInputView enableKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85ef8b69293ed536dca536ab13c3e861", 4611686018427387904L, new Class[0], TextInputView.class)) {
            return (TextInputView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85ef8b69293ed536dca536ab13c3e861", new Class[0], TextInputView.class);
        }
        this.keyboardRequested = true;
        if (isFocused()) {
            scheduleKeyboard();
        }
        return this;
    }

    /**
     * Counts of zero or less are ignored; any other count replaces the cell arrays, discarding
     * earlier input, and creates the paints if they do not exist yet.
     */
    public final TextInputView setCellCount(int n) {
        if (PatchProxy.isSupport(new Object[]{new Integer(n)}, this, changeQuickRedirect, false, "8333cb3c2100f7d2597d6a32a3e6a335", 4611686018427387904L, new Class[]{Integer.TYPE}, TextInputView.class)) {
            return (TextInputView) PatchProxy.accessDispatch(new Object[]{new Integer(n)}, this, changeQuickRedirect, false, "8333cb3c2100f7d2597d6a32a3e6a335", new Class[]{Integer.TYPE}, TextInputView.class);
        } else if (n <= 0) {
            return this;
        } else {
            this.inputChars = new String[n];
            this.cellBounds = new RectF[n];
            initPaints();
            return this;
        }
    }

    /**
     * Same rules as setPrefix: empty text is ignored and the text is split into one-character
     * strings measured with textPaint.
     */
    public final TextInputView setSuffix(String textInfoPost) {
        if (PatchProxy.isSupport(new Object[]{textInfoPost}, this, changeQuickRedirect, false, "9b55746f69793aefeacffc69f3077bfe", 4611686018427387904L, new Class[]{String.class}, TextInputView.class)) {
            return (TextInputView) PatchProxy.accessDispatch(new Object[]{textInfoPost}, this, changeQuickRedirect, false, "9b55746f69793aefeacffc69f3077bfe", new Class[]{String.class}, TextInputView.class);
        }
        if (!TextUtils.isEmpty(textInfoPost)) {
            this.suffixText = textInfoPost;
            char[] post = this.suffixText.toCharArray();
            this.suffixChars = new String[post.length];
            for (int i = 0; i < post.length; i++) {
                this.suffixChars[i] = String.valueOf(post[i]);
            }
            initTextPaint();
        }
        return this;
    }

    /**
     * Empties every cell and returns the cursor to the first cell, without notifying
     * changeListener.
     */
    public final TextInputView clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5350126df5e89bb5ada983bb91b3bae2", 4611686018427387904L, new Class[0], TextInputView.class)) {
            return (TextInputView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5350126df5e89bb5ada983bb91b3bae2", new Class[0], TextInputView.class);
        }
        if (this.inputChars != null) {
            for (int i = 0; i < this.inputChars.length; i++) {
                this.inputChars[i] = null;
            }
            this.cursorIndex = 0;
            invalidate();
        }
        return this;
    }

    /**
     * The stored type reaches the IME on the next onCreateInputConnection. Star loading starts
     * only here, so plainText must already be true for that flag alone to trigger it.
     */
    public final TextInputView setKeyboardType(int keyboardType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyboardType)}, this, changeQuickRedirect, false, "84a4a9c76788b67d0ffcac0c9ca05044", 4611686018427387904L, new Class[]{Integer.TYPE}, TextInputView.class)) {
            return (TextInputView) PatchProxy.accessDispatch(new Object[]{new Integer(keyboardType)}, this, changeQuickRedirect, false, "84a4a9c76788b67d0ffcac0c9ca05044", new Class[]{Integer.TYPE}, TextInputView.class);
        }
        this.inputType = keyboardType;
        if (isPasswordMode()) {
            loadStarBitmap();
        }
        return this;
    }

    /**
     * Hides the keyboard and ends any composing text on the shared input connection.
     */
    public final void finishComposing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f5cc3b59faaf7831e3ece9d747d17db", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f5cc3b59faaf7831e3ece9d747d17db", new Class[0], Void.TYPE);
            return;
        }
        CursorUtils.hideSoftInput(this);
        this.inputConnection.finishComposingText();
    }

    /**
     * Hardware keys go to handleKeyDown first; only keys it leaves unhandled reach the default
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "29e64f75bb98d518e7c937dc2bfd3e5a", 4611686018427387904L, new Class[]{KeyEvent.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "29e64f75bb98d518e7c937dc2bfd3e5a", new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue() : handleKeyDown(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Creates textPaint once; its size and baselineOffset are fixed at creation, so later textSize
     * changes do not reach it. Center alignment means x coordinates passed to drawText are
     * character centers.
     */
    public final void initTextPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fbf1de100af015ec02ca67ad332402b5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fbf1de100af015ec02ca67ad332402b5", new Class[0], Void.TYPE);
        } else if (this.textPaint == null) {
            this.textPaint = new TextPaint();
            this.textPaint.setAntiAlias(true);
            this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.textPaint.setColor(Color.BLACK);
            this.textPaint.setDither(true);
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.textPaint.setTextSize(this.textSize);
            this.baselineOffset = CursorUtils.getTextHeight(this.textPaint);
        }
    }

    /**
     * Creates the frame paint, text paint and cursor paint once each; color and stroke width are
     * captured at creation, so later changes to the public strokeWidth field are not applied.
     */
    public final void initPaints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43ad2da6a9055c169bbefc0689efb9f7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43ad2da6a9055c169bbefc0689efb9f7", new Class[0], Void.TYPE);
            return;
        }
        if (this.cellStrokePaint == null) {
            this.cellStrokePaint = new Paint();
            this.cellStrokePaint.setColor(this.frameColor);
            this.cellStrokePaint.setStyle(Paint.Style.STROKE);
            this.cellStrokePaint.setStrokeWidth(this.strokeWidth);
            this.cellStrokePaint.setDither(true);
            this.cellStrokePaint.setAntiAlias(true);
        }
        initTextPaint();
        // The cursor paint has its own redirect guard, separate from the one for this whole
        // method.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73cf0074ae824700565b294c5a422acb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73cf0074ae824700565b294c5a422acb", new Class[0], Void.TYPE);
        } else if (this.cursorPaint == null) {
            this.cursorPaint = new Paint();
            this.cursorPaint.setColor(this.cursorColor);
            this.cursorPaint.setStyle(Paint.Style.FILL);
            this.cursorPaint.setDither(true);
            this.cursorPaint.setStrokeCap(Paint.Cap.SQUARE);
            this.cursorPaint.setAntiAlias(true);
        }
    }

    /**
     * Double-checked under this view's lock so that concurrent calls start a single loader thread;
     * does nothing once the bitmap exists or while a load is running.
     */
    public final void loadStarBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd356b92b8d4ae9237eeff7b07729cd8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd356b92b8d4ae9237eeff7b07729cd8", new Class[0], Void.TYPE);
        } else if (this.starBitmap == null && !this.starLoading) {
            synchronized (this) {
                if (this.starBitmap == null && !this.starLoading) {
                    this.starLoading = true;
                    new Thread(() -> initStarBitmap(this)).start();
                }
            }
        }
    }

    /**
     * Joins prefix, filled cells and suffix, skipping empty cells so gaps collapse. Example:
     * prefix "ab", cells "1", empty, "3", no suffix gives "ab13".
     */
    public String getFullStr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3d562c6c2414698cbea50113c618b88", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3d562c6c2414698cbea50113c618b88", new Class[0], String.class);
        }
        StringBuilder sb = new StringBuilder();
        if (this.prefixText != null) {
            sb.append(this.prefixText);
        }
        if (this.inputChars != null) {
            for (String ch : this.inputChars) {
                if (ch != null) {
                    sb.append(ch);
                }
            }
        }
        if (this.suffixText != null) {
            sb.append(this.suffixText);
        }
        return sb.toString();
    }

    /**
     * Returning true lets the IME treat this view as a text editor and ask it for an input
     * connection.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * Hands the IME the stored input type and the single shared connection, so every keyboard
     * session reuses the same handlers.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.imeOptions = 268435456;
        outAttrs.inputType = this.inputType;
        return this.inputConnection;
    }

    /**
     * Lays the row out left to right from an offset that centers contentWidth: prefix characters,
     * a cellSpacing gap, the cells, another gap, then the suffix characters. Each cell's rectangle
     * is stored in cellBounds as it is drawn. Example: view width 600 and contentWidth 400 start
     * the row at 100.
     */
    @Override
    @SuppressLint({"DrawAllocation"})
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "3b1686d55c65e768394f403da94cf122", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "3b1686d55c65e768394f403da94cf122", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        float left = (((float) getWidth()) - this.contentWidth) / 2.0f;
        float cellY = (((float) getHeight()) - this.contentHeight) / 2.0f;
        // Baseline that centers text of height baselineOffset in the view; with height 150 and
        // baselineOffset 40 it is 95.
        float textY = ((((float) getHeight()) + this.baselineOffset) / 2.0f) + 0.0f;
        if (this.prefixChars != null) {
            for (int i = 0; i < this.prefixChars.length; i++) {
                if (i != 0) {
                    left += this.prefixSpacing;
                }
                float wc = this.textPaint.measureText(this.prefixChars[i]);
                canvas.drawText(this.prefixChars[i], (wc / 2.0f) + left, textY, this.textPaint);
                left += wc;
            }
        }
        // The gap between prefix and cells exists only when both are present, matching onMeasure.
        if (!(this.prefixChars == null || this.inputChars == null)) {
            left += this.cellSpacing;
        }
        if (this.charRenderer == null && this.textPaint != null) {
            this.charRenderer = new TextDrawer(this.textPaint, getHeight() / 2);
        }
        if (this.inputChars != null) {
            for (int i2 = 0; i2 < this.inputChars.length; i2++) {
                if (i2 != 0) {
                    left += this.cellSpacing;
                }
                if (this.cellBounds[i2] == null) {
                    this.cellBounds[i2] = new RectF(left, cellY, left + this.cellWidth, cellY + this.cellHeight);
                } else {
                    this.cellBounds[i2].set(left, cellY, left + this.cellWidth, cellY + this.cellHeight);
                }
                // Lollipop added the float overload of drawRoundRect; older versions go through
                // the reused RectF.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (this.cellFillPaint != null) {
                        canvas.drawRoundRect(left, cellY, left + this.cellWidth, cellY + this.cellHeight, this.cellCornerRadius, this.cellCornerRadius, this.cellFillPaint);
                    }
                    canvas.drawRoundRect(left, cellY, left + this.cellWidth, cellY + this.cellHeight, this.cellCornerRadius, this.cellCornerRadius, this.cellStrokePaint);
                } else {
                    if (this.roundRectF == null) {
                        this.roundRectF = new RectF();
                    }
                    this.roundRectF.set(left, cellY, left + this.cellWidth, cellY + this.cellHeight);
                    if (this.cellFillPaint != null) {
                        canvas.drawRoundRect(this.roundRectF, this.cellCornerRadius, this.cellCornerRadius, this.cellFillPaint);
                    }
                    canvas.drawRoundRect(this.roundRectF, this.cellCornerRadius, this.cellCornerRadius, this.cellStrokePaint);
                }
                if (this.inputChars[i2] != null) {
                    // In password mode nothing is drawn for a filled cell until the background
                    // load has published the star.
                    if (isPasswordMode()) {
                        if (this.starBitmap != null) {
                            // The star is centered horizontally in the cell and vertically in the
                            // view. Example: cellWidth 93, starSize 23.25 and left 100 put it
                            // between x 134.875 and 158.125.
                            this.starDst.set(((this.cellWidth - this.starSize) / 2.0f) + left, (((float) this.getHeight()) - this.starSize) / 2.0f, ((this.cellWidth + this.starSize) / 2.0f) + left, (((float) this.getHeight()) + this.starSize) / 2.0f);
                            canvas.drawBitmap(this.starBitmap, this.starBounds, this.starDst, null);
                        }
                    } else {
                        this.charRenderer.draw(this.inputChars[i2], (this.cellWidth / 2.0f) + left, canvas);
                    }
                }
                // The cursor sits in the middle of an empty cell and near the right edge of a filled one.
                if (this.cursorVisible && this.cursorIndex == i2) {
                    if (this.inputChars[i2] == null) {
                        // The bar spans the text height plus 10 px above and below, centered
                        // vertically; with height 150 and baselineOffset 40 it runs from 45 to
                        // 115.
                        canvas.drawRect(((this.cellWidth / 2.0f) + left) - (this.cursorWidth / 2.0f), ((((float) this.getHeight()) - this.baselineOffset) / 2.0f) - 10.0f, ((this.cellWidth / 2.0f) + left) + (this.cursorWidth / 2.0f), ((((float) this.getHeight()) + this.baselineOffset) / 2.0f) + 10.0f, this.cursorPaint);
                    } else {
                        // Here the bar is centered two cursor widths in from the cell's right
                        // edge; with cursorWidth 6 that is 12 px from the edge.
                        canvas.drawRect(((this.cellWidth + left) - (2.0f * this.cursorWidth)) - (this.cursorWidth / 2.0f), ((((float) this.getHeight()) - this.baselineOffset) / 2.0f) - 10.0f, ((this.cellWidth + left) - (2.0f * this.cursorWidth)) + (this.cursorWidth / 2.0f), ((((float) this.getHeight()) + this.baselineOffset) / 2.0f) + 10.0f, this.cursorPaint);
                    }
                }
                left += this.cellWidth;
            }
        }
        // The gap before the suffix exists only when cells are present, as in onMeasure.
        if (!(this.suffixChars == null || this.inputChars == null)) {
            left += this.cellSpacing;
        }
        if (this.suffixChars != null) {
            for (int i3 = 0; i3 < this.suffixChars.length; i3++) {
                if (i3 != 0) {
                    left += this.prefixSpacing;
                }
                float wc2 = this.textPaint.measureText(this.suffixChars[i3]);
                canvas.drawText(this.suffixChars[i3], (wc2 / 2.0f) + left, textY, this.textPaint);
                left += wc2;
            }
        }
    }

    /**
     * Adds nothing to the base layout; placement inside the view is done in onDraw.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "be1467bc1ab3b55d400016e6a42b9cea", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "be1467bc1ab3b55d400016e6a42b9cea", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * With nothing configured, measurement is left to the base class. Otherwise it sums prefix
     * widths, cells and suffix widths with their gaps, then adds padding. In AT_MOST or
     * UNSPECIFIED mode each size becomes the content plus twice padding; an EXACTLY size is kept.
     * Example: two 30 px prefix characters, prefixSpacing 15, 4 cells of 93 with cellSpacing 30,
     * no suffix or view padding: 75 + 462 + 30 = 567, and with padding 6 the width is 579.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "99a8e1812be7e46dd3e040724edfc951", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "99a8e1812be7e46dd3e040724edfc951", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.prefixChars == null && this.inputChars == null && this.suffixChars == null) {
            super.onMeasure((int) (this.contentWidth + 0.5d), (int) (this.cellHeight + 0.5d));
        } else {
            this.contentWidth = 0.0f;
            if (this.prefixChars != null) {
                for (String ch : this.prefixChars) {
                    // Each entry is a single character, so only its first character is measured.
                    this.contentWidth += this.textPaint.measureText(ch, 0, 1);
                }
                this.contentWidth += this.prefixSpacing * ((float) (this.prefixChars.length - 1));
            }
            if (this.inputChars != null) {
                this.contentWidth += (((float) this.inputChars.length) * this.cellWidth) + (((float) (this.inputChars.length - 1)) * this.cellSpacing);
            }
            if (this.suffixChars != null) {
                for (String ch2 : this.suffixChars) {
                    this.contentWidth += this.textPaint.measureText(ch2, 0, 1);
                }
                this.contentWidth += this.prefixSpacing * ((float) (this.suffixChars.length - 1));
            }
            if (!(this.prefixChars == null || this.inputChars == null)) {
                this.contentWidth += this.cellSpacing;
            }
            if (!(this.inputChars == null || this.suffixChars == null)) {
                this.contentWidth += this.cellSpacing;
            }
            this.contentWidth += (float) (getPaddingLeft() + getPaddingRight());
            this.contentHeight = ((float) getPaddingBottom()) + ((float) getPaddingTop()) + this.cellHeight;
            int width = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            // Integer.MIN_VALUE and 0 are the AT_MOST and UNSPECIFIED MeasureSpec modes; adding
            // 0.5 before the int cast rounds to the nearest pixel.
            if (Integer.MIN_VALUE == width || width == 0) {
                widthSize = (int) ((this.contentWidth + 0.5d) + ((double) (2.0f * this.padding)));
            }
            int height = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            if (Integer.MIN_VALUE == height || height == 0) {
                heightSize = (int) ((this.contentHeight + 0.5d) + ((double) (2.0f * this.padding)));
            }
            setMeasuredDimension(widthSize, heightSize);
        }
    }
}
