/*
 * Draws a debug overlay over the navigation UI: a full-size FrameLayout holding one text label,
 * with red rectangle outlines painted on top. The agent constructor builds the overlay, attaches
 * it to the host view and registers five whiteboard message handlers that pass incoming messages
 * to the overlay's update methods. Rectangles are kept per key in a map and repainted on every
 * draw while any of five debugger flags is on. The one label is shared by zoom, camera,
 * turn-by-turn and free-text updates, so whichever update ran last sets its text and visibility.
 * Most methods first ask PatchProxy.isSupport and, when it returns true, pass the call to
 * PatchProxy.accessDispatch and skip their own body.
 */
package com.meituan.sankuai.navisdk_ui.utils.debugger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.map.MapViewAgent;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DebugLayerAgent extends BaseNaviAgent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Message payload shared by two whiteboard keys: "debug_view_draw_rect" reads only key and
     * rectS, while "update_debug_view" reads only the four zoom levels and type.
     */
    public static class MsgHolder {
        public String key;
        /**
         * Rectangles in overlay view coordinates; null entries inside the array are skipped when
         * drawing, and a null or empty array draws nothing for its key.
         */
        public Rect[] rectS;

        /**
         * Shown only when both this and targetZoomLevel fall in the range 2 to 19 inclusive that
         * isValidZoom accepts.
         */
        public float curZoomLevel;
        public float targetZoomLevel;
        public float maxZoomLevel;
        public float minZoomLevel;
        /**
         * Printed through a %s placeholder, so it appears as its decimal value, for example
         * "type:3".
         */
        public int type;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * The host view must be a ViewGroup, because the overlay is added to it by a cast that throws
     * ClassCastException for any other View.
     */
    public DebugLayerAgent(AgentManager agentManager, View view) {
        super(agentManager, view);
        // When the dispatch is taken the constructor returns early, so no overlay is created and
        // none of the handlers below are registered.
        if (PatchProxy.isSupport(new Object[]{agentManager, view}, this, changeQuickRedirect, false, "2327ebe8067187f7a8f127b765def796", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agentManager, view}, this, changeQuickRedirect, false, "2327ebe8067187f7a8f127b765def796");
            return;
        }
        // The overlay must exist before the handlers are registered, because every handler reaches
        // it through getDebugView.
        this.mDebugView = new DebugView(this.getContext());
        this.mDebugView.setAgent(this);
        ((ViewGroup) view).addView(this.mDebugView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Payloads that are not a MsgHolder are ignored, and the handler always returns null to
        // the whiteboard.
        this.getWhiteboard().registerMessageHandler("update_debug_view", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "c7ef38b858704aa2bf7c1330efd3226a", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "c7ef38b858704aa2bf7c1330efd3226a");
                }
                // Only the zoom fields and type are read here; key and rectS are left unused.
                if (o instanceof MsgHolder) {
                    MsgHolder msgHolder = (MsgHolder) o;
                    DebugLayerAgent.this.getDebugView().updateZoom(
                            msgHolder.curZoomLevel,
                            msgHolder.targetZoomLevel,
                            msgHolder.maxZoomLevel,
                            msgHolder.minZoomLevel,
                            msgHolder.type
                    );
                }
                return null;
            }
        });

        // A MsgHolder here replaces the rectangles stored under its key, then requests a redraw so
        // dispatchDraw paints the new set.
        this.getWhiteboard().registerMessageHandler("debug_view_draw_rect", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "8af0f71094b6f5974f75384f195a4cc1", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "8af0f71094b6f5974f75384f195a4cc1");
                }
                if (obj instanceof MsgHolder) {
                    MsgHolder msgHolder = (MsgHolder) obj;
                    // Sending the same key again replaces its old rectangles; sending a null or
                    // empty array leaves the key in the map, but nothing is drawn for it.
                    DebugLayerAgent.this.getDebugView().setDrawRect(msgHolder.key, msgHolder.rectS);
                    DebugLayerAgent.this.getDebugView().invalidate();
                }
                return null;
            }
        });

        // Passes the camera position on to the overlay; messages of another type, or with a null
        // mCameraPosition, change nothing.
        this.getWhiteboard().registerMessageHandler("camera_change", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "fa0fa6c1977f431f9c11f37f389c8622", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "fa0fa6c1977f431f9c11f37f389c8622");
                }
                if (o instanceof MapViewAgent.CameraChangeMsg) {
                    MapViewAgent.CameraChangeMsg cameraChangeMsg = (MapViewAgent.CameraChangeMsg) o;
                    if (cameraChangeMsg.mCameraPosition != null) {
                        DebugLayerAgent.this.getDebugView()
                                .updateZoom(cameraChangeMsg.mCameraPosition);
                    }
                }

                return null;
            }
        });

        // Expects a Pair of label and value; a payload that safeCast cannot turn into a Pair is
        // ignored.
        this.getWhiteboard().registerMessageHandler("debug_show_tbt_ui", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "be08d3aba8c95146c58572a7a14d9596", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "be08d3aba8c95146c58572a7a14d9596");
                }

                Pair pair = TypeUtil.safeCast(msg, Pair.class);
                if (pair == null) {
                    return null;
                }
                // String.valueOf turns a null half into the text "null", so a Pair with a null
                // value becomes the non-empty "null" and is stored as "key:null" instead of
                // removing the key.
                String key = String.valueOf(pair.first);
                String obj = String.valueOf(pair.second);
                DebugLayerAgent.this.getDebugView().updateTbtUi(
                        key,
                        obj
                );

                return null;
            }
        });

        // Plain text for the shared label; when safeCast yields null the message is dropped.
        this.getWhiteboard().registerMessageHandler("debug_layer_msg", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "28579f6a0337aaee7f5fd834809fcaac", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "28579f6a0337aaee7f5fd834809fcaac");
                }

                String safeCast = TypeUtil.safeCast(message, String.class);
                if (null != safeCast) {
                    DebugLayerAgent.this.getDebugView().updateText(safeCast);
                }
                return null;
            }
        });
    }

    private DebugView getDebugView() {
        return mDebugView;
    }

    /**
     * Created once in the constructor and never reassigned.
     */
    private DebugView mDebugView;

    /**
     * Full-size overlay whose only child is the shared label; it also paints the stored rectangles
     * over that child.
     */
    private static class DebugView extends FrameLayout {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created black with FILL_AND_STROKE style in init, but drawRect switches it to red STROKE
         * with width 3 and never switches it back.
         */
        private Paint mPaint;
        /**
         * Keyed by the sender's key from MsgHolder, so each sender can own one group of rectangles
         * and replace it without affecting the others.
         */
        @NonNull
        private Map<String, Rect[]> mScreenRect;
        private Point[] mScreenPoints;
        /**
         * The single label that every update method writes, so a later update overwrites the text
         * set by an earlier one.
         */
        private TextView tvZoom;
        /**
         * Maps each turn-by-turn key to its finished "key:value" line; it is changed only inside
         * the Runnable posted by updateTbtUi.
         */
        private HashMap<String, String> mTbtMsg;

        /**
         * The fields must be set before init, since init styles mPaint; the other two constructors
         * repeat these steps in the same order.
         */
        public DebugView(@NonNull Context context) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bd750527787eefcea3f1fe648a5f81b3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bd750527787eefcea3f1fe648a5f81b3");
                return;
            }
            mPaint = new Paint();
            mScreenRect = new HashMap<>();
            mTbtMsg = new HashMap<>();
            init();
        }

        public DebugView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "01a7050ad2742ab01422c3892e09dd8e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "01a7050ad2742ab01422c3892e09dd8e");
                return;
            }
            mPaint = new Paint();
            mScreenRect = new HashMap<>();
            mTbtMsg = new HashMap<>();
            init();
        }

        public DebugView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "07ffbe6b39a21187d2c94ece8b206e9c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "07ffbe6b39a21187d2c94ece8b206e9c");
                return;
            }
            mPaint = new Paint();
            mScreenRect = new HashMap<>();
            mTbtMsg = new HashMap<>();
            init();
        }

        /**
         * Adds the label at the left edge, centred vertically, and sets the paint's starting
         * style. Calling it a second time on the same view would add the label again, so it is
         * called once per constructor.
         */
        private void init() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c04ae62900059643d8c635b950254b7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c04ae62900059643d8c635b950254b7");
                return;
            }
            // The null check reuses the label when one already exists.
            if (tvZoom == null) {
                tvZoom = new TextView(getContext());
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            addView(
                    tvZoom,
                    layoutParams
            );

            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(2);
        }

        /**
         * True when any of the five debugger flags 8, 32, 128, 1024 or 4096 is set, for example
         * when only 1024 is on. Each flag is read again on every draw.
         */
        private boolean isShowRect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7bff99a0a54ea2930f4078c26b1e93e3", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7bff99a0a54ea2930f4078c26b1e93e3");
            }
            boolean isShowTileRect = Navigator.getInstance().getNavigateDebugger().isFlagAccess(8);
            boolean isShowGridRect = Navigator.getInstance().getNavigateDebugger().isFlagAccess(32);
            boolean isShowRectInfo = Navigator.getInstance().getNavigateDebugger().isFlagAccess(128);
            boolean isShowRoadRect = Navigator.getInstance().getNavigateDebugger().isFlagAccess(1024);
            boolean isShowCrossRect = Navigator.getInstance().getNavigateDebugger().isFlagAccess(4096);
            return isShowTileRect || isShowGridRect || isShowRectInfo || isShowRoadRect || isShowCrossRect;
        }

        /**
         * super.dispatchDraw runs first, so the children, including the label, are drawn before
         * the rectangles and the rectangles end up on top of them.
         */
        @Override
        public void dispatchDraw(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "098e020700a560d49a0d195c5cec023a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "098e020700a560d49a0d195c5cec023a");
                return;
            }
            super.dispatchDraw(canvas);
            if (isShowRect()) {
                drawRect(canvas);
            }
        }

        private void setDrawPoints(Point[] drawNodePoints) {
            mScreenPoints = drawNodePoints;
        }

        /**
         * Replaces any rectangles already stored under the same key; a null key is accepted as one
         * more HashMap entry.
         */
        public void setDrawRect(String key, Rect[] rects) {
            if (PatchProxy.isSupport(new Object[]{key, rects}, this, changeQuickRedirect, false, "bbdc8bc59a394df9df4133bebfc59d2a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{key, rects}, this, changeQuickRedirect, false, "bbdc8bc59a394df9df4133bebfc59d2a");
                return;
            }
            mScreenRect.put(key, rects);
        }

        private void drawPoint(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "5fbbba30837ae92c887fb00aae695662", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "5fbbba30837ae92c887fb00aae695662");
                return;
            }
            if (mScreenPoints != null && mScreenPoints.length > 0) {
                float[] floats = new float[mScreenPoints.length * 2];
                for (int i = 0; i < mScreenPoints.length; i++) {
                    floats[i * 2] = mScreenPoints[i].x;
                    floats[i * 2 + 1] = mScreenPoints[i].y;
                }
                mPaint.setColor(Color.RED);
                canvas.drawPoints(floats, mPaint);
            }
        }

        /**
         * Draws every stored group in HashMap iteration order, all in the same red 3-pixel
         * outline, so the groups cannot be told apart on screen.
         */
        private void drawRect(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "0a7cbed6d7567caf009c209ab7ae7abd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "0a7cbed6d7567caf009c209ab7ae7abd");
                return;
            }
            for (Rect[] rects : mScreenRect.values()) {
                if (rects != null && rects.length > 0) {
                    // The paint is set again for each non-empty group because init left it black
                    // and filled.
                    mPaint.setColor(Color.RED);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(3);
                    for (Rect rect : rects) {
                        if (rect != null) {
                            canvas.drawRect(rect, mPaint);
                        }
                    }
                }
            }
        }

        /**
         * Shows tilt, zoom and rotation only while debugger flag 16 is on; with the flag off the
         * label is left as it was.
         */
        private void updateZoom(CameraPosition cameraPosition) {
            if (PatchProxy.isSupport(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "0daf8c114aee5da0ad80cf2b2c473965", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "0daf8c114aee5da0ad80cf2b2c473965");
                return;
            }
            if (cameraPosition == null) {
                return;
            }
            //显示zoom信息
            if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(16)) {
                if (tvZoom != null) {
                    tvZoom.setVisibility(View.VISIBLE);
                    // Defaults to 0 when there is no agent or when the "get_auto_rotate" query
                    // returns null.
                    float rotation = 0f;
                    if (mAgent != null) {
                        Float autoRotate = mAgent.getWhiteboard().querySingleMessage("get_auto_rotate", null, Float.class);
                        if (autoRotate != null) {
                            rotation = autoRotate;
                        }
                    }
                    // %f prints six decimals in the default locale, so a zoom of 16.5 shows as
                    // "16.500000", or "16,500000" in a locale that uses a decimal comma.
                    String msg = String.format(Locale.getDefault(), "tilt:%1$f \n zoom:%2$f \n rotation:%3$f", cameraPosition.tilt, cameraPosition.zoom, rotation);
                    tvZoom.setText(msg);
                }
            }
        }

        /**
         * Runs only while debugger flag 8 is on, the same flag isShowRect reads as isShowTileRect.
         * With the flag off the label is not touched at all.
         */
        private void updateZoom(float curZoomLevel, float targetZoomLevel, float maxZoomLevel, float minZoomLevel, int type) {
            if (PatchProxy.isSupport(new Object[]{new Float(curZoomLevel), new Float(targetZoomLevel), new Float(maxZoomLevel), new Float(minZoomLevel), new Integer(type)}, this, changeQuickRedirect, false, "372c3db5cf2272eae6cb3c65f1960b0c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Float(curZoomLevel), new Float(targetZoomLevel), new Float(maxZoomLevel), new Float(minZoomLevel), new Integer(type)}, this, changeQuickRedirect, false, "372c3db5cf2272eae6cb3c65f1960b0c");
                return;
            }
            //显示zoom信息
            if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(8)) {
                if (tvZoom != null) {
                    // For example, current 1.5 and target 15 hides the label, because 1.5 is below
                    // the lower bound of 2; current 19 and target 2 shows it, because both bounds
                    // are inclusive.
                    if (isValidZoom(curZoomLevel) && isValidZoom(targetZoomLevel)) {
                        tvZoom.setVisibility(View.VISIBLE);
                        String msg = String.format(Locale.getDefault(), "current:%1$f \n target:%2$f \n max:%3$f \n min:%4$f \n type:%5$s",
                                curZoomLevel, targetZoomLevel, maxZoomLevel, minZoomLevel, type);
                        tvZoom.setText(msg);
                    } else {
                        tvZoom.setVisibility(View.GONE);
                    }

                }
            }
        }

        /**
         * An empty value removes its key and any other value adds or replaces its line; the label
         * then shows every stored line. The work is posted to the label, so it runs later on the
         * view's thread.
         */
        private void updateTbtUi(String key, String msg) {
            if (PatchProxy.isSupport(new Object[]{key, msg}, this, changeQuickRedirect, false, "75fef0a1ef55b00b879db2ec73400a83", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{key, msg}, this, changeQuickRedirect, false, "75fef0a1ef55b00b879db2ec73400a83");
                return;
            }
            if (tvZoom == null) {
                return;
            }
            // The flag is read when the Runnable runs, not when the message arrives.
            tvZoom.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d18894609644c561d1276b8cad6c053", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d18894609644c561d1276b8cad6c053");
                        return;
                    }
                    // While flag 2048 is off, the update is dropped without changing mTbtMsg, so
                    // the value is lost rather than queued.
                    boolean isShowDebug = Navigator.getInstance().getNavigateDebugger().isFlagAccess(2048);
                    if (isShowDebug) {
                        // TextUtils.isEmpty treats both null and "" as empty, so either one
                        // removes the key.
                        if (TextUtils.isEmpty(msg)) {
                            mTbtMsg.remove(key);
                        } else {
                            mTbtMsg.put(key, key + ":" + msg);
                        }
                        // Lines follow HashMap iteration order, not arrival order, and each line
                        // ends with "\n". For example, the pair ("a", "b") alone gives the text
                        // "a:b\n".
                        StringBuffer stringBuffer = new StringBuffer();
                        Set<String> strings = mTbtMsg.keySet();
                        for (String s : strings) {
                            stringBuffer.append(mTbtMsg.get(s));
                            stringBuffer.append("\n");
                        }
                        tvZoom.setText(stringBuffer);
                    }
                    // Visibility is set even while the flag is off, so a later turn-by-turn
                    // message hides the label that any other update had shown.
                    tvZoom.setVisibility(isShowDebug ? View.VISIBLE : View.GONE);
                }

            });
        }

        /**
         * Replaces the whole label text while debugger flag 256 is on; this includes any
         * turn-by-turn lines, although those stay stored in mTbtMsg.
         */
        private void updateText(String txt) {
            if (PatchProxy.isSupport(new Object[]{txt}, this, changeQuickRedirect, false, "c582fe61c535c0951221b05e1a244d34", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{txt}, this, changeQuickRedirect, false, "c582fe61c535c0951221b05e1a244d34");
                return;
            }
            if (tvZoom == null) {
                return;
            }
            tvZoom.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "447e5506f42c2cb3afc30c12d6d11e64", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "447e5506f42c2cb3afc30c12d6d11e64");
                        return;
                    }
                    // The flag is read when the Runnable runs; with the flag off the label is
                    // hidden and keeps its old text.
                    boolean isShowDebug = Navigator.getInstance().getNavigateDebugger().isFlagAccess(256);
                    tvZoom.setVisibility(isShowDebug ? View.VISIBLE : View.GONE);
                    if (isShowDebug) {
                        tvZoom.setText(txt);
                    }
                }

            });
        }

        /**
         * Lets updateZoom query the agent's whiteboard for the rotation value; without it,
         * rotation shows as 0.
         */
        public void setAgent(BaseNaviAgent agent) {
            mAgent = agent;
        }

        private BaseNaviAgent mAgent;

        /**
         * Accepts zoom levels from 2 to 19 inclusive, so 2.0 and 19.0 pass while 1.99 and 19.01
         * fail.
         */
        private boolean isValidZoom(float zoom) {
            return zoom >= 2.0F && zoom <= 19.0F;
        }
    }
}
