/*
 * Shows a draggable status panel as its own window through the WindowManager, with rows for
 * recording state, stream-push state and file counts. The constructor inflates the layout,
 * prepares the window parameters and measures the screen. setStates then collects the three row
 * layouts, fills each one from the given values and applies the display mode, and updateItem can
 * refresh a single row later. show adds the window at a stored or default position, onTouchEvent
 * moves it as the finger drags, and releasing the touch writes the last position to DebugConfig.
 * hide clears the rows and removes the window, so setStates must run again after the next show
 * before updateItem has rows to change.
 */
package com.meituan.qcs.r.module.dev.xvoice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.r.module.dev.R;
import com.meituan.qcs.r.module.dev.core.DebugConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音/推流状态浮窗View
 */

public class FloatingView extends RelativeLayout {
    private static final String TAG = "FloatingView";
    /**
     * Created in initLayoutParams and reused by show, by every drag step and by updatePosition.
     * Because gravity is LEFT|TOP, its x and y are the window's offset in pixels from the screen's
     * top-left corner.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Static, so every instance in the process shares the last position. updatePosition writes
     * these on each drag step, show may reload them from DebugConfig, and savePosition stores them
     * on touch release.
     */
    private static int savedX;
    private static int savedY;
    /**
     * Screen size in pixels, read once in the constructor. When either value is not positive,
     * onTouchEvent never moves the window.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Panel size in pixels from 167dp by 48dp, used only for the default position that show
     * computes.
     */
    private int floatWidth;
    private int floatHeight;

    private boolean isShowing;

    /**
     * Set during ACTION_MOVE once the finger passes touchSlop; ACTION_UP reads it to decide
     * whether to clear the pressed state.
     */
    private boolean moved;
    /**
     * Finger position and window position captured at ACTION_DOWN. Each move is measured from
     * these, so the window follows the total displacement of the gesture rather than adding up
     * per-event steps.
     */
    private int downRawX = 0;
    private int downRawY = 0;
    private int startX = 0;
    private int startY = 0;
    private int rawX = 0;
    private int rawY = 0;
    /**
     * Drag threshold in raw pixels, fixed at 3 in the constructor with no density scaling.
     */
    private int touchSlop;

    /**
     * Row layouts in the order record, stream, file, so list positions match the ITEM_ constants.
     * setStates fills the list and hide clears it.
     */
    private List<ConstraintLayout> itemLayouts = new ArrayList<>();
    private List<Integer> itemValues = new ArrayList<>();
    /**
     * Display mode passed to refreshVisibility: 1 is compact, 2 shows every row, and any other
     * value hides every row.
     */
    private int showType;

    public Context context;

    /**
     * Row indexes, used both as positions in itemLayouts and as the cases in updateItem.
     */
    private static final int ITEM_RECORD = 0;
    private static final int ITEM_RTMP = 1;
    private static final int ITEM_FILE = 2;

    public boolean isShowing() {
        return isShowing;
    }

    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation comes first so that later lookups find the child views. The window parameters and
     * the WindowManager are ready here, so show can follow construction directly.
     */
    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.dev_layout_xvoice_floatwindow, this);
        initLayoutParams(this.context);
        screenWidth = getScreenWidth(context);
        screenHeight = getScreenHeight(context);
        // dpToPx rounds to the nearest pixel; at density 1.5, 48dp gives 72 + 0.5 = 72.5, which
        // the cast turns into 72.
        floatWidth = (int) dpToPx(context, 167);
        floatHeight = (int) dpToPx(context, 48);
        touchSlop = 3;
    }

    /**
     * Appends the three row layouts, then binds the state rows from values by position: entry 0
     * goes to the record row, entry 1 to the stream row, and a third entry would reach the file
     * row, where its state is ignored. The file counts and the display mode are applied last. A
     * null values list skips the state rows but still fills the file row, and the list is kept as
     * it is rather than copied.
     */
    public void setStates(List<Integer> values, int filePart, int fileSize, int showFloatType) {
        this.itemValues = values;
        this.showType = showFloatType;
        itemLayouts.add((ConstraintLayout) findViewById(R.id.record_state));
        itemLayouts.add((ConstraintLayout) findViewById(R.id.rtmp_state));
        itemLayouts.add((ConstraintLayout) findViewById(R.id.file_state));
        if (values != null) {
            for (int i = 0; i < this.itemValues.size(); i++) {
                // Counts of -1 are passed because only the file row reads them.
                updateItem(i, this.itemValues.get(i), -1, -1);
            }
        }
        // The file row reads only the two counts and does not use its state argument.
        updateItem(2, -1, filePart, fileSize);
        refreshVisibility(showType);
    }

    /**
     * Builds an ItemState from a state code and binds it to the row at index. The record row knows
     * codes 0, 2 and 3, and the stream row also knows 1. An unlisted code keeps the title but
     * leaves desc null and color 0, which is a fully transparent dot. The file row skips ItemState
     * and writes its two counts directly.
     */
    public void updateItem(int index, int state, int filePart, int fileSize) {
        // Ignores calls before setStates or after hide, when the list is empty or too short. A
        // negative index passes this check but falls to the default case and changes nothing.
        if (itemLayouts == null || index >= itemLayouts.size()) {
            return;
        }
        ItemState itemState = new ItemState();
        switch (index) {
            case ITEM_RECORD:
                itemState.title = "录音状态";
                // Example: state 2 shows the active text with a green dot. The record row has no
                // starting state, so code 1 is treated as unlisted here.
                if (state == 0) {
                    itemState.status = ItemState.STATUS_IDLE;
                    itemState.desc = "未录音";
                    itemState.color = Color.rgb(178, 182, 182);
                } else if (state == 3) {
                    itemState.status = ItemState.STATUS_FAILED;
                    itemState.desc = "录音失败";
                    itemState.color = Color.RED;
                } else if (state == 2) {
                    itemState.status = ItemState.STATUS_ACTIVE;
                    itemState.desc = "正在录音中";
                    itemState.color = Color.GREEN;
                }
                bindItem(index, itemState);
                break;
            case ITEM_RTMP:
                itemState.title = "推流状态";
                if (state == 0) {
                    itemState.status = ItemState.STATUS_IDLE;
                    itemState.desc = "未推流";
                    itemState.color = Color.rgb(178, 182, 182);
                } else if (state == 1) {
                    itemState.status = ItemState.STATUS_STARTING;
                    itemState.desc = "启动推流中";
                    itemState.color = Color.YELLOW;
                } else if (state == 2) {
                    itemState.status = ItemState.STATUS_ACTIVE;
                    itemState.desc = "正在推流中";
                    itemState.color = Color.GREEN;
                } else if (state == 3) {
                    itemState.status = ItemState.STATUS_FAILED;
                    itemState.desc = "推流失败";
                    itemState.color = Color.RED;
                }
                bindItem(index, itemState);
                break;
            case ITEM_FILE:
                // The counts are shown as plain numbers: filePart 4 and fileSize 3 set the create
                // text to "4" and the success text to "3".
                ConstraintLayout rootView = itemLayouts.get(index);
                TextView tvFileSuccess = (TextView) rootView.findViewById(R.id.tv_item_file_success);
                TextView tvFileState = (TextView) rootView.findViewById(R.id.tv_item_file_create);
                tvFileSuccess.setText(fileSize + "");
                tvFileState.setText(filePart + "");
                break;
            default:
                break;
        }
    }

    /**
     * Both state rows are searched for the same view ids, so each row layout must contain a title,
     * a description and an icon with these ids; a missing view would make the setText or
     * setBackground call throw a NullPointerException.
     */
    private void bindItem(int index, ItemState state) {
        ConstraintLayout rootView = itemLayouts.get(index);
        if (rootView == null) {
            return;
        }
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_item_record_state_title);
        TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_item_record_state_desc);
        ImageView ivIcon = (ImageView) rootView.findViewById(R.id.iv_item_record_state_icon);
        tvTitle.setText(state.title);
        tvDesc.setText(state.desc);

        // Each bind builds a new 50 by 50 pixel oval filled with the state color and sets it as
        // the icon's background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(50, 50);
        drawable.setColor(state.color);
        ivIcon.setBackground(drawable);
    }

    /**
     * Plain holder passed from updateItem to bindItem. The STATUS_ values equal the raw state
     * codes that updateItem maps from.
     */
    public static class ItemState {
        // 未录音、未推流
        public static final int STATUS_IDLE = 0;
        // 正在准备推流
        public static final int STATUS_STARTING = 1;
        // 正在录音，正在推流
        public static final int STATUS_ACTIVE = 2;
        // 录音失败、推流失败
        public static final int STATUS_FAILED = 3;

        public String title;
        public String desc;
        public int status;
        public int color;
    }

    /**
     * Changes only the display mode; the rows are not reloaded, and after hide there are no rows
     * to change.
     */
    public void setShowFloatType(int showFloatType) {
        this.showType = showFloatType;
        refreshVisibility(showType);
    }

    /**
     * Mode 1 keeps only the record row, hides its title and description so just the dot shows, and
     * switches the window to the compact background. Mode 2 shows every row, restores the record
     * row's texts and sets the full background. Other modes hide every row. The background changes
     * only while row 0 is handled.
     */
    private void refreshVisibility(int showFloatType) {
        if (itemLayouts == null) {
            return;
        }
        for (int i = 0; i < itemLayouts.size(); i++) {
            ConstraintLayout layout = itemLayouts.get(i);
            if (showFloatType == 1) {
                if (i == 0) {
                    layout.findViewById(R.id.tv_item_record_state_title).setVisibility(GONE);
                    layout.findViewById(R.id.tv_item_record_state_desc).setVisibility(GONE);
                    layout.setVisibility(VISIBLE);
                    setWindowBackground(layout, R.drawable.dev_bg_xvoice_gone);
                } else {
                    layout.setVisibility(GONE);
                }
            } else if (showFloatType == 2) {
                if (i == 0) {
                    layout.findViewById(R.id.tv_item_record_state_title).setVisibility(VISIBLE);
                    layout.findViewById(R.id.tv_item_record_state_desc).setVisibility(VISIBLE);
                    setWindowBackground(layout, R.drawable.dev_bg_xvoice_show);
                }
                layout.setVisibility(VISIBLE);
            } else {
                layout.setVisibility(GONE);
            }
        }
    }

    /**
     * Looks up the window root through the row's root view; if that id is not found, the
     * background stays unchanged.
     */
    private void setWindowBackground(View layout, int res) {
        RelativeLayout windowRoot = (RelativeLayout) layout.getRootView().findViewById(R.id.dev_xvoice_float_window);
        if (windowRoot != null){
            windowRoot.setBackgroundResource(res);
        }
    }

    private void initLayoutParams(Context context) {
        layoutParams = new WindowManager.LayoutParams();
        // NOT_FOCUSABLE leaves key input with the app behind the panel, and NOT_TOUCH_MODAL lets
        // touches outside the panel reach whatever lies beneath it. The flags are OR-ed into the
        // defaults of a freshly created params object.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        layoutParams.dimAmount = 0.2f;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // LEFT|TOP gravity makes x and y absolute offsets, and the drag arithmetic in onTouchEvent
        // depends on that.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.alpha = 1.0f;
        layoutParams.x = 0;
        layoutParams.y = 0;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Drags the window by the finger's displacement since ACTION_DOWN and returns the superclass
     * result on every path. Example: the finger goes down at raw (500, 800) with the window at
     * (300, 600), then moves to (520, 790). The 20-pixel horizontal change exceeds 3, so the
     * window goes to (320, 590). A move to (502, 801) stays within 3 on both axes and leaves the
     * window in place.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                moved = false;
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                startX = layoutParams.x;
                startY = layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                int finalX = startX + rawX - downRawX;
                int finalY = startY + rawY - downRawY;
                // With an unknown screen size no drag happens and moved stays false.
                if (screenHeight > 0 && screenWidth > 0) {
                    if (Math.abs(rawX - downRawX) > touchSlop
                            || Math.abs(rawY - downRawY) > touchSlop) {
                        moved = true;
                        layoutParams.x = finalX;
                        layoutParams.y = finalY;

                        updatePosition();
                    } else {
                        moved = false;
                    }
                } else {
                    moved = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The pressed state is cleared only after a drag, but the position is saved on
                // every release, including a tap.
                if (moved) {
                    setPressed(false);
                }
                savePosition();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * If neither static coordinate is -1, the stored DebugConfig coordinates are loaded. Otherwise
     * the window goes to a default near the lower right: at 1080 by 1920 pixels and density 3,
     * floatWidth is 501 and floatHeight is 144, which gives x = 1080 − 144 = 936 and y = 1920 −
     * 501 − 144 = 1275.
     */
    public void show() {
        isShowing = true;
        if (savedX != -1 && savedY != -1) {
            savedX = DebugConfig.getInstance().getXvoiceFloatX();
            savedY = DebugConfig.getInstance().getXvoiceFloatY();
            layoutParams.x = savedX;
            layoutParams.y = savedY;
        } else {
            layoutParams.x = screenWidth - floatHeight;
            layoutParams.y = screenHeight - floatWidth - floatHeight;
            savedX = layoutParams.x;
            savedY = layoutParams.y;
        }
        windowManager.addView(this, layoutParams);
    }

    /**
     * The rows are cleared before the view is removed, so later updateItem and refreshVisibility
     * calls do nothing until setStates runs again. The view is removed from the window
     * synchronously.
     */
    public void hide() {
        isShowing = false;
        itemLayouts.clear();
        windowManager.removeViewImmediate(this);
    }

    /**
     * Applies the new params to the attached window and caches the coordinates in the static
     * fields; nothing is stored until savePosition runs.
     */
    private void updatePosition() {
        if (windowManager != null) {
            windowManager.updateViewLayout(this, layoutParams);
            savedX = layoutParams.x;
            savedY = layoutParams.y;
        }
    }

    /**
     * Writes the static coordinates to DebugConfig, where show reads them back.
     */
    private void savePosition() {
        DebugConfig.getInstance().setXvoiceFloatX(savedX);
        DebugConfig.getInstance().setXvoiceFloatY(savedY);
    }

    /**
     * A null context yields 0, which disables dragging in onTouchEvent.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The added 0.5 makes a later int cast round to the nearest pixel: 167dp at density 1.5 is
     * 250.5, plus 0.5 gives 251.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
