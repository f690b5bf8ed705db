/*
 * A dropdown picker: a title row with text and an icon that, on tap, shows a PopupWindow holding a
 * ListView directly below itself. A finished tap calls toggle(), which opens or closes according
 * to animationState. The icon's open and close animation listeners move that state from idle
 * through animating to open and back. Picking an item forwards the click to the caller's listener,
 * marks the adapter's selection, copies the item's text to the title and closes the popup. Closing
 * is deferred: the popup's dismiss only starts the content's quit animation, whose start runs the
 * icon close animation and whose end performs the real PopupWindow dismiss.
 */
package com.meituan.qcs.uicomponents.widgets.spinner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.uicomponents.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 下拉选择组件，
 * 由标题部分和自动弹出的 popup 内容部分（ ListView, 带展开和收起动画）
 * 两部分组成。
 */
public class QcsSpinner extends RelativeLayout {
    private static final String TAG = "QcsSpinner";
    public static ChangeQuickRedirect patchRedirect;
    private TextView title;
    private ImageView icon;
    private SpinnerPopupWindow popup;

    private Animation openAnimation;
    private Animation closeAnimation;

    /**
     * Three values kept in fields rather than constants, assigned 0, 1 and 2 in the constructor;
     * animationState always holds one of them after construction.
     */
    private int idleState;
    private int animatingState;
    private int openState;

    /**
     * Tracks the icon animation, not whether the popup is showing. It is idle before the first
     * open and after a close animation ends, animating while either animation runs, and open after
     * the open animation ends.
     */
    private int animationState;

    /**
     * Last position requested through setSelectedPosition, default 0. It is kept even when the
     * current adapter rejects it, so setAdapter can apply it again.
     */
    private int selectedPosition;

    private AdapterView.OnItemClickListener itemClickListener;

    public QcsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "c6e451ec2e7dd25b7c83ffa7e9815198", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "c6e451ec2e7dd25b7c83ffa7e9815198");
            return;
        }
        idleState = 0;
        animatingState = 1;
        openState = 2;
        animationState = idleState;
        selectedPosition = 0;
        // initViews must run first because it creates popup, which initPopupListener dereferences.
        // The animations are loaded last and are only read later, when open, close or the quit
        // animation start them.
        initViews(context);
        initPopupListener();
        initAnimations(context);
    }

    public QcsSpinner(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "17486a35271fee768bd498addf8d5ef5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "17486a35271fee768bd498addf8d5ef5");
            return;
        }
    }

    private void initPopupListener() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d4f7d5e9cd6d897bec0a85ce0ab9ac63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d4f7d5e9cd6d897bec0a85ce0ab9ac63");
            return;
        }

        // This is the only item click listener installed on the list. The caller's listener from
        // setOnItemClickListener is invoked from inside it rather than set on the ListView.
        popup.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, patchRedirect, false, "b7734f07241f5537316771dc8b8bc695", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, patchRedirect, false, "b7734f07241f5537316771dc8b8bc695");
                    return;
                }
                // The caller hears the click before the adapter's selection and the title are
                // updated.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                // The list's adapter is cast to BaseSpinnerAdapter. With no adapter set, the
                // selection and title stay as they were, but the popup still closes.
                BaseSpinnerAdapter adapter = (BaseSpinnerAdapter) popup.getListView().getAdapter();
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                    setPrompt(adapter.getItemText(position));
                }
                // Goes through SpinnerPopupWindow.dismiss, so the popup closes with its quit
                // animation.
                popup.dismiss();
            }
        });
    }

    private void initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "6e75c678e568424a2acdf5c5bcede324", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "6e75c678e568424a2acdf5c5bcede324");
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.qcs_spinner_title, this);
        title = findViewById(R.id.spinner_title);
        icon = findViewById(R.id.hit_icon);
        // The popup is created but not shown here; its constructor wires its content and gray-area
        // and quit listeners.
        popup = new SpinnerPopupWindow(context);
    }

    private void initAnimations(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "da4fadbbe520f15a38bedd204833170f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "da4fadbbe520f15a38bedd204833170f");
            return;
        }
        openAnimation = AnimationUtils.loadAnimation(context, R.anim.qcs_spinner_title_open);
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "7530d802dce9b24d238544c1b01a579b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "7530d802dce9b24d238544c1b01a579b");
                    return;
                }
                // If the open animation starts from any state but idle, it is cancelled. The state
                // still moves to animating, and only the end callback moves it to open.
                if (animationState != idleState) {
                    animation.cancel();
                }
                animationState = animatingState;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "9cdfb50c55693fe3661355f147924a98", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "9cdfb50c55693fe3661355f147924a98");
                    return;
                }
                animationState = openState;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        closeAnimation = AnimationUtils.loadAnimation(context, R.anim.qcs_spinner_title_close);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "7abf73643ce4d95f89dcf67e4ad63a2c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "7abf73643ce4d95f89dcf67e4ad63a2c");
                    return;
                }
                // Mirrors the open listener: a close animation starting while the state is not
                // open is cancelled, and its end returns the state to idle. Example: idle →
                // animating → open through the open animation, then open → animating → idle
                // through the close animation.
                if (animationState != openState) {
                    animation.cancel();
                }
                animationState = animatingState;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "9eccd1c9a041eab4836512841eb5139f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "9eccd1c9a041eab4836512841eb5139f");
                    return;
                }
                animationState = idleState;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "d8d1518bdcdb72ca36f8570c1be7753e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "d8d1518bdcdb72ca36f8570c1be7753e");
        }

        switch (event.getAction()) {
            // Returning true for ACTION_DOWN claims the gesture, so this view receives the
            // matching ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                // Toggles on release; the UP event then also goes through RelativeLayout's own
                // handling, whose result is returned.
                toggle();
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    /**
     * 标题部分点击后正常状态下自动窗口伸缩
     */
    private void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "97096cc31232fd46109faae8e8ae8bb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "97096cc31232fd46109faae8e8ae8bb9");
            return;
        }
        // While animationState is animating, neither branch runs, so taps during an icon animation
        // are dropped.
        if (animationState == idleState) {
            open();
        } else if (animationState == openState) {
            close();
        }
    }

    /**
     * 展开窗口
     */
    public void open() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f1ba22ea11350a1560a5acfa7694f691", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f1ba22ea11350a1560a5acfa7694f691");
            return;
        }
        // Refuses to open while the popup is showing or an icon animation runs. The icon animation
        // starts just before the popup is shown below this view.
        if (popup != null && !popup.isShowing() && animationState != animatingState) {
            icon.startAnimation(openAnimation);
            popup.showBelow(this);
        }
    }

    /**
     * 关闭窗口
     */
    public void close() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3370f4ac1a664e5f8cbf1197d5f50dd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3370f4ac1a664e5f8cbf1197d5f50dd3");
            return;
        }
        // Acts only while the popup reports showing; popup.dismiss starts the quit animation
        // rather than removing the window at once.
        if (popup != null && popup.isShowing()) {
            icon.startAnimation(closeAnimation);
            popup.dismiss();
        }
    }

    /**
     * 设置下拉部分与上面title View的间距
     *
     * @param pixels px
     */
    public void setDropDownVerticalOffset(int pixels) {
        if (PatchProxy.isSupport(new Object[]{pixels}, this, patchRedirect, false, "5cbd7d86cf5482119b21a96da9f51df0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pixels}, this, patchRedirect, false, "5cbd7d86cf5482119b21a96da9f51df0");
            return;
        }
        if (popup != null) {
            // The offset is read only by showBelow, so a new value takes effect the next time the
            // popup opens, not on one already showing.
            popup.offset = pixels;
        }
    }

    /**
     * 设置下拉部分 ListView Item 数据
     *
     * @param adapter adapter
     */
    public void setAdapter(BaseSpinnerAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, patchRedirect, false, "24a982b108b9278943389bca0570ae0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, patchRedirect, false, "24a982b108b9278943389bca0570ae0c");
            return;
        }
        // After the adapter is installed, the stored selectedPosition is applied to it. With an
        // empty adapter, or one shorter than that position, selectItem only logs an error and the
        // title stays unchanged.
        popup.getListView().setAdapter(adapter);
        popup.selectItem(selectedPosition);
    }

    /**
     * 设置下拉列表选中项指定的文字显示到标题上面
     *
     * @param text 文字
     */
    public void setPrompt(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "417eb899b7d61ca252f65a5e431a7e57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "417eb899b7d61ca252f65a5e431a7e57");
            return;
        }
        // Changes only the title text; the adapter's selected position and the list's checked item
        // are left as they were.
        title.setText(text);
    }

    /**
     * 设置下拉列表选中项指定的文字显示到标题上面
     *
     * @param resId res id
     */
    public void setPrompt(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, patchRedirect, false, "478829bb466dcbe833148c630968eb2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, patchRedirect, false, "478829bb466dcbe833148c630968eb2b");
            return;
        }
        title.setText(resId);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, "99d1c0a99fa907eba7cc176477171336", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, "99d1c0a99fa907eba7cc176477171336");
            return;
        }
        // Stored before selectItem checks the range, so a position the current adapter is too
        // short for is remembered and tried again by setAdapter.
        selectedPosition = position;
        popup.selectItem(selectedPosition);
    }

    public ListView getListView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2df220eb808ee8ae85bab146b76e1b2a", 4611686018427387904L)) {
            return (ListView) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2df220eb808ee8ae85bab146b76e1b2a");
        }

        // Returns the popup's list itself. A ListView holds a single item click listener, so
        // setting one here replaces the internal one and drops its selection and title updates;
        // setOnItemClickListener keeps them.
        return popup.listView;
    }

    public void setOnClickGrayAreaListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "d5769decb061baade00b9eb19fd0541c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "d5769decb061baade00b9eb19fd0541c");
            return;
        }
        // Runs when the dropdown's gray area is clicked, before the popup starts closing.
        popup.grayAreaListener = listener;
    }

    /**
     * 下拉的窗口部分
     */
    private class SpinnerPopupWindow extends PopupWindow {

        /**
         * Passed to SpinnerDropDownLayout as its animation duration.
         */
        private static final int ANIMATION_DURATION = 300;

        //content部分
        private SpinnerDropDownLayout contentView;
        private ListView listView;
        /**
         * Set directly by QcsSpinner.setOnClickGrayAreaListener; null means no caller callback.
         */
        private View.OnClickListener grayAreaListener;

        /**
         * Vertical distance in pixels between the bottom of the title and the top of the dropdown,
         * set through setDropDownVerticalOffset.
         */
        private int offset = 0;
        public static ChangeQuickRedirect patchRedirect;

        private SpinnerPopupWindow(Context context) {
            if (PatchProxy.isSupport(new Object[]{QcsSpinner.this, context}, this, patchRedirect, false, "d9c351240bb6154aa7ba1568df6f80f5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{QcsSpinner.this, context}, this, patchRedirect, false, "d9c351240bb6154aa7ba1568df6f80f5");
                return;
            }
            // The content is built first. Outside-touchable lets the popup be told of touches
            // outside its window. Animation style 0 turns off the window's own animations, so only
            // the content's animations are seen.
            initContent(context);
            setTouchable(true);
            setOutsideTouchable(true);
            setAnimationStyle(0);
        }

        private void initContent(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "88ab18bf6f7eae11d47820da460509f9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "88ab18bf6f7eae11d47820da460509f9");
                return;
            }
            contentView = new SpinnerDropDownLayout(context);
            contentView.setAnimationDuration(ANIMATION_DURATION);

            contentView.setOnClickOnGrayArea(new OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "2c1728d8c73a018f52f5190f5e4a901e", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "2c1728d8c73a018f52f5190f5e4a901e");
                        return;
                    }
                    // The caller's gray-area listener runs first; the popup then closes through
                    // the animated dismiss below.
                    if (grayAreaListener != null) {
                        grayAreaListener.onClick(v);
                    }
                    dismiss();
                }
            });

            contentView.setQuitAnimationListener(new SpinnerDropDownLayout.QuitAnimationListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onQuitStart() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "930010e9ac19866a34ff41af45b06e80", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "930010e9ac19866a34ff41af45b06e80");
                        return;
                    }
                    // The icon's close animation runs alongside the content's quit animation,
                    // bringing animationState back to idle when it ends.
                    icon.startAnimation(closeAnimation);
                }

                @Override
                public void onQuitEnd() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "07664eabf4a492d6d04fbac3e569123a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "07664eabf4a492d6d04fbac3e569123a");
                        return;
                    }

                    // 退出动画结束后才真正关闭窗口
                    SpinnerPopupWindow.super.dismiss();
                }
            });

            listView = contentView.getListView();
            // Full width of the parent, with height sized to the list content.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            setContentView(contentView);
        }

        public void showBelow(@NonNull View parent) {
            if (PatchProxy.isSupport(new Object[]{parent}, this, patchRedirect, false, "d6aff1c417542900e1b49858f095c13d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{parent}, this, patchRedirect, false, "d6aff1c417542900e1b49858f095c13d");
                return;
            }
            // Anchors the popup at the title's bottom-left corner, shifted down by offset; an
            // offset of 12 places it 12 px below the title.
            showAsDropDown(parent, 0, offset);
        }

        @Override
        public void dismiss() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1f22ec17d6fac9b24ca1538e28ac9acb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1f22ec17d6fac9b24ca1538e28ac9acb");
                return;
            }
            // Does not call PopupWindow.dismiss. The window stays showing until the quit
            // listener's onQuitEnd closes it, so isShowing keeps returning true during the quit
            // animation.
            contentView.startQuitAnimation();
        }

        public ListView getListView() {
            return listView;
        }

        /**
         * 选中Adapter数据集指定位置的数据项
         *
         * @param position 位置
         */
        private void selectItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, "011ee912011361ff43fb13474557f790", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, "011ee912011361ff43fb13474557f790");
                return;
            }
            BaseSpinnerAdapter adapter = (BaseSpinnerAdapter) listView.getAdapter();
            // A null adapter, or a position at or past the item count, is rejected with only a log
            // entry. For example, with 3 items position 3 is rejected and position 2 is accepted.
            if (adapter == null || adapter.getCount() <= position) {
                Log.e(TAG, "setSelectedPosition(position) 参数 position必须小于Adapter提供数据的Size");
                return;
            }
            // Scrolls the list to the item, marks it checked, records it in the adapter, then
            // shows its text in the title.
            listView.setSelection(position);
            listView.setItemChecked(position, true);
            adapter.setSelectedPosition(position);
            setPrompt(adapter.getItemText(position));
        }
    }
}
