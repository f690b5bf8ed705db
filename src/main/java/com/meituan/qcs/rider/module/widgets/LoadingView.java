/*
 * Wraps one content view in a FrameLayout and switches an inflated panel above it between loading,
 * request-error and retry-with-callback states by toggling its progress bar, message, image and
 * retry button. The content comes either from a layout id passed to a constructor or from the
 * single child declared in XML, picked up in onFinishInflate; both paths end in initLayout.
 * detachFromParent can swap this container out of its parent and put the bare content view in its
 * slot, and each show/set method first calls attachContent to reverse that swap before touching
 * the panel. A Callback2 given to showError receives taps on the retry button and on the retry
 * link.
 */
package com.meituan.qcs.rider.module.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.qcs.r.module.widgets.tools.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <Pre>
 * LoadingView用来在界面上添加一个异步加载的提示控件。
 * 当异步请求刚刚开始时使用{@link #setLoading(String)}或{@link #showLoading()}来显示加载中控件。
 * 当请求发生错误时使用{@link #setRequestError(String)}显示错误信息。
 * 调用{@link #showError(String, Callback2)}来显示错误信息及重试按钮。
 * </Pre>
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {
    /**
     * LoadingView wraps one content view and lays a loading/error panel over it. The panel is the
     * last child, so it draws on top of the content.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looked up from the inflated panel in initLayout and null until it runs, so the show/set
     * methods rely on initLayout having run first.
     */
    private ProgressBar progressBar;
    private TextView failedText;
    private ImageView failedImage;
    private Button retryButton;

    /**
     * Inflated from contentId, taken from the XML child, or null when no content was given;
     * detachFromParent and attachContent move it between this container and the outer parent.
     */
    private View contentView;
    /**
     * Index of contentView inside this container, saved by detachFromParent and used by
     * attachContent to put it back in the same slot under the panel; 0 until first saved.
     */
    private int contentIndex;
    /**
     * Non-null means initLayout has already run, which onFinishInflate uses to tell the layout-id
     * path from the XML path.
     */
    private View loadingView;

    /**
     * Set only by showError, which replaces it on every call; read by both the retry button and
     * the retry link.
     */
    private Callback2 callback;

    /**
     * When true, initLayout gives the panel a top margin of the action bar height, so the strip
     * above the panel stays uncovered.
     */
    private boolean showToolBar;

    public static Callback2 getCallback(LoadingView loadingView2) {
        return loadingView2.callback;
    }

    /**
     * Builds the content from a layout resource at once; showToolBar keeps its default of false.
     */
    public LoadingView(Context context, int contentId) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, contentId}, this, changeQuickRedirect, false, "abcf696256394a61ac04672425219255", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, contentId}, this, changeQuickRedirect, false, "abcf696256394a61ac04672425219255");
        } else {
            initLayout(context, contentId);
        }
    }

    /**
     * showToolBar is assigned before initLayout because initLayout reads it to set the panel's
     * margin.
     */
    public LoadingView(Context context, int contentId, boolean showToolBar) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, contentId, new Byte(showToolBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b0d194cc2bdf0cbd52760f22313dafae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, contentId, new Byte(showToolBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b0d194cc2bdf0cbd52760f22313dafae");
            return;
        }
        this.showToolBar = showToolBar;
        initLayout(context, contentId);
    }

    /**
     * This constructor builds no panel, so the panel fields stay null.
     */
    public LoadingView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1ef3430671154691e30aa498ac98f993", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1ef3430671154691e30aa498ac98f993");
        }
    }

    /**
     * XML path: only the attribute is read here, because the declared child is not inflated yet;
     * initLayout waits for onFinishInflate.
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a7dffebf2c08228943289cd834ced431", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a7dffebf2c08228943289cd834ced431");
            return;
        }
        parseAttributes(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1b667d409ef689f88bb9e59f068f7345", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1b667d409ef689f88bb9e59f068f7345");
            return;
        }
        parseAttributes(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd9d935c51a53d7ddd4213ecb7e04081", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd9d935c51a53d7ddd4213ecb7e04081");
            return;
        }
        super.onFinishInflate();

        // If a constructor already ran initLayout, the panel counts as one child, so one further
        // XML child is allowed and nothing more is set up.
        if (loadingView != null) {
            if (getChildCount() > 2) {
                throw new IllegalStateException("LoadingView can host only one direct child");
            }
            return;
        } else {
            // More than one XML child is rejected; with none, getChildAt(0) yields null and the
            // container holds only the panel.
            if (getChildCount() > 1) {
                throw new IllegalStateException("LoadingView can host only one direct child");
            }
            contentView = getChildAt(0);
            // -1 tells initLayout not to inflate content, because the XML child is already child
            // 0.
            initLayout(getContext(), -1);
        }
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5261f22a9f90ae0680242900ff6df294", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5261f22a9f90ae0680242900ff6df294");
            return;
        }
        // Only isShowToolBar is read, defaulting to false; the TypedArray is recycled once it has
        // been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        if (a != null) {
            showToolBar = a.getBoolean(R.styleable.LoadingView_isShowToolBar, false);
            a.recycle();
        }
    }

    private void initLayout(Context context, int contentId) {
        if (PatchProxy.isSupport(new Object[]{context, contentId}, this, changeQuickRedirect, false, "a1687ae4d302eeea419134e9015a50ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, contentId}, this, changeQuickRedirect, false, "a1687ae4d302eeea419134e9015a50ae");
            return;
        }
        // A generated id gives the container an id of its own, separate from the content view's.
        setId(DisplayUtils.generateViewId());
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Any value other than -1 is a layout id: the content is inflated with this as parent only
        // to build its layout params, then added as child 0.
        if (contentId != -1) {
            contentView = inflater.inflate(contentId, this, false);
            addView(contentView);
        }
        // Added after the content, so it sits at the higher index and draws on top; being
        // clickable, it takes taps on its own area.
        loadingView = inflater.inflate(R.layout.widget_loading_view, this, false);
        loadingView.setClickable(true);
        if (showToolBar) {
            // The inflated root's params are reused when present so only the top margin changes; a
            // match-parent fallback covers null.
            LayoutParams lp = (LayoutParams) loadingView.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.actionBarMinHeight), 0, 0);
            loadingView.setLayoutParams(lp);
        }
        addView(loadingView);
        // findViewById searches the whole subtree, content first, so these ids must not also
        // appear in the content layout or the content's view would be returned.
        progressBar = (ProgressBar) findViewById(R.id.pb_load);
        failedText = (TextView) findViewById(R.id.tv_load_failed);
        failedImage = (ImageView) findViewById(R.id.img_load_failed);
        retryButton = (Button) findViewById(R.id.btn_load_retry);
        retryButton.setOnClickListener(this);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e2bd9373514a712ceb9d76aed3848d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e2bd9373514a712ceb9d76aed3848d8");
            return;
        }
        // attachContent returns false only when the container has no parent and no content view;
        // the panel is then left as it was.
        if (!attachContent()) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        failedText.setVisibility(View.GONE);
        failedImage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * 显示加载中
     *
     * @param message 显示的加载中信息，当message为空时只显示ProgressBar
     */
    public void setLoading(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "24c94f8268fc495798eda4a2c8ce7c22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "24c94f8268fc495798eda4a2c8ce7c22");
            return;
        }
        if (!attachContent()) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        // With a message, the text and the failure image show beside the spinner; an empty or null
        // message shows the spinner alone.
        if (!TextUtils.isEmpty(message)) {
            failedText.setVisibility(View.VISIBLE);
            failedImage.setVisibility(View.VISIBLE);
            failedText.setText(message);
        } else {
            failedImage.setVisibility(View.GONE);
            failedText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络请求错误
     */
    public void setRequestError(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "a9c2010ff56263836d43ed1256b74128", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "a9c2010ff56263836d43ed1256b74128");
        } else {
            if (!attachContent()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            failedText.setVisibility(View.VISIBLE);
            failedImage.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            // An empty or null message falls back to the default network-failure string.
            if (!TextUtils.isEmpty(message)) {
                failedText.setText(message);
            } else {
                failedText.setText(R.string.loading_net_request_failed);
            }
        }
    }

    /**
     * 显示错误信息
     *
     * @param errorMessage 显示的错误信息
     * @param callback     点击回调
     */
    public void showError(String errorMessage, Callback2 callback) {
        if (PatchProxy.isSupport(new Object[]{errorMessage, callback}, this, changeQuickRedirect, false, "e0fbfb87ca2e1ea7fb67c6448d4271fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMessage, callback}, this, changeQuickRedirect, false, "e0fbfb87ca2e1ea7fb67c6448d4271fe");
        } else {
            if (!attachContent()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            failedText.setVisibility(View.VISIBLE);
            failedImage.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            // A non-empty message is set as plain text; an empty one shows the default failure
            // string with a tappable link span. The movement method set by an earlier
            // showRetryLink stays on the TextView either way.
            if (!TextUtils.isEmpty(errorMessage)) {
                failedText.setText(errorMessage);
            } else {
                showRetryLink();
            }
            // A null callback clears the earlier one, so later retry taps are ignored until
            // showError is called again with a callback.
            if (callback != null) {
                this.callback = callback;
            } else {
                this.callback = null;
            }
        }
    }

    private void showRetryLink() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1349fb7c4d4a0a2e187371c84ab7621", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1349fb7c4d4a0a2e187371c84ab7621");
            return;
        }
        String tips = getContext().getString(R.string.loading_net_request_failed);
        SpannableString spannableString = new SpannableString(tips);
        ClickableSpan click = new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View widget) {
                if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "e86760da8e0dce36e63f799cc506245a", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "e86760da8e0dce36e63f799cc506245a");
                    return;
                }
                // Link taps go to onTextClick rather than onRetry, and are ignored while no
                // callback is set.
                if (getCallback(LoadingView.this) == null) {
                    return;
                }
                getCallback(LoadingView.this).onTextClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "1d242c3f403487bbd9ad78fce0e0ce73", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "1d242c3f403487bbd9ad78fce0e0ce73");
                    return;
                }
                // The default link colour and underline are applied first, then replaced with a
                // fixed colour and no underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0A70F5"));
                ds.setUnderlineText(false);
            }
        };
        // The span covers characters 8 to 13 of the failure string, because end 14 is exclusive,
        // so the string must be at least 14 characters long.
        spannableString.setSpan(click, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; the transparent
        // highlight hides the pressed-state background.
        failedText.setMovementMethod(LinkMovementMethod.getInstance());
        failedText.setHighlightColor(0x00000000);
        failedText.setText(spannableString);
    }

    /**
     * 把{@link #contentView}从父布局中抽离出来
     */
    public void detachFromParent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39aeb768f45228a267f89041c2922547", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39aeb768f45228a267f89041c2922547");
            return;
        }
        // Runs only when the container sits in a ViewGroup and holds content; otherwise it does
        // nothing.
        ViewParent parent = getParent();
        if (parent == null || !(parent instanceof ViewGroup) || contentView == null) {
            return;
        }
        ViewGroup viewParent = (ViewGroup) parent;
        final int index = viewParent.indexOfChild(this);
        if (index == -1) {
            return;
        }
        // removeViewInLayout removes without requesting a layout; the addView calls that follow
        // request one.
        viewParent.removeViewInLayout(this);
        // Saved before removal so attachContent can restore the content beneath the panel.
        contentIndex = indexOfChild(contentView);
        removeViewInLayout(contentView);
        // The content takes the container's slot and layout params. For example, if the container
        // was child 2 of its parent, the content becomes child 2 with the same params.
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            viewParent.addView(contentView, index, lp);
        } else {
            viewParent.addView(contentView, index);
        }
    }

    /**
     * 把{@link #contentView}重新添加会父布局中
     */
    private boolean attachContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2bd6966b1e4149ac1d65b6a3ba108a4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2bd6966b1e4149ac1d65b6a3ba108a4");
        }
        // Having a parent means no swap is in effect, so there is nothing to undo.
        if (getParent() != null) {
            return true;
        }
        View childView = this.contentView;
        if (childView == null) {
            return false;
        }
        // After detachFromParent the content's parent is the outer ViewGroup; content with no
        // ViewGroup parent here means the container is simply unattached, and that is thrown as an
        // error.
        ViewParent parent = childView.getParent();
        if (parent == null || !(parent instanceof ViewGroup)) {
            throw new IllegalStateException("content view must have a non-null ViewGroup viewParent");
        }
        ViewGroup viewParent = (ViewGroup) parent;
        // The content currently carries the container's old params; the same object is passed to
        // both addView calls below.
        ViewGroup.LayoutParams lp = childView.getLayoutParams();
        final ViewGroup.LayoutParams parentLp = lp;
        // Recorded before removal so the container returns to the exact slot the content held.
        int index = viewParent.indexOfChild(childView);

        //将内容View加添加会容器View中
        viewParent.removeViewInLayout(childView);
        if (lp != null) {
            addView(childView, contentIndex, lp);
        } else {
            addView(childView, contentIndex);
        }

        //将容器View添加会父布局
        lp = parentLp;
        if (lp != null) {
            viewParent.addView(this, index, lp);
        } else {
            viewParent.addView(this, index);
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0ae9d8c294173a7cf433870ca9751403", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0ae9d8c294173a7cf433870ca9751403");
            return;
        }
        if (callback == null) {
            return;
        }
        // Only the retry button's id triggers onRetry; callback is checked first, so taps before
        // showError gives one do nothing.
        int id = view.getId();
        if (id == R.id.btn_load_retry) {
            callback.onRetry();
        }
    }

    /**
     * Because this returns true even for ACTION_DOWN, the container becomes the target of any
     * gesture no child claims.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**
         * 加上这个，点击事件不能穿透到LoadingView下面。
         */
        return true;
    }

    /**
     * onRetry comes from the retry button; onTextClick comes from the link that showError adds
     * when its message is empty.
     */
    public interface Callback2 {
        void onRetry();

        void onTextClick();
    }
}
