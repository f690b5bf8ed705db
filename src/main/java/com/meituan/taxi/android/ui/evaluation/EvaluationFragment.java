/*
 * Shows the rating area for a finished trip: a rating bar, a row of tag labels, an optional text
 * comment and an "evaluate now" prompt. setOrderId puts the area into input mode, where the bar
 * can be changed and the prompt is shown. A rating change then starts EvaluationActivity for that
 * order with request code 1. When that activity returns successfully with an "evaluation_info"
 * extra, onActivityResult passes it to showEvaluation, which fixes the bar at the saved rating,
 * hides the prompt and fills in the text and tags. The views are looked up in onViewCreated, so
 * setOrderId and showEvaluation depend on it having run first.
 */
package com.meituan.taxi.android.ui.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.r.module.bean.order.evaluation.EvaluationInfo;
import com.meituan.qcs.r.module.bean.order.evaluation.Tag;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.meituan.taxi.android.ui.widget.CustomRatingBar;
import com.meituan.taxi.android.ui.widget.HorizontalFlowLayout;

import java.util.List;

/**
 * Registers itself as the rating bar's listener in onViewCreated, so rating changes reach
 * onRatingChanged only after the view exists.
 */
public class EvaluationFragment extends BaseFragment implements CustomRatingBar.OnRatingChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by setOrderId and passed to EvaluationActivity; it stays null if setOrderId was never
     * called.
     */
    private String orderId;
    private CustomRatingBar ratingBar;
    private HorizontalFlowLayout tagLayout;
    private TextView immediateEvaluateView;
    private TextView contentText;

    public EvaluationFragment() {
        // Each method here begins with the same PatchProxy check: when isSupport returns true,
        // accessDispatch handles the call and the normal body does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92c3dd96a1f4884cb953fd95c2910c17", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92c3dd96a1f4884cb953fd95c2910c17", new Class[0], Void.TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "71874ad9ccfab5d89b2082fac59f0916", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "71874ad9ccfab5d89b2082fac59f0916", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.fragment_evaluation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0155d2f04436972e6c74c0f78d40c320", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0155d2f04436972e6c74c0f78d40c320", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // These four lookups fill the fields that setOrderId, showEvaluation and onActivityResult
        // use without null checks.
        this.ratingBar = (CustomRatingBar) view.findViewById(R.id.rb_evaluation_bar);
        this.tagLayout = (HorizontalFlowLayout) view.findViewById(R.id.hfl_tags);
        this.immediateEvaluateView = (TextView) view.findViewById(R.id.tv_immediately_evaluate);
        this.contentText = (TextView) view.findViewById(R.id.tv_evaluation_content);
        this.ratingBar.setOnRatingChangeListener(this);
    }

    @Override
    public final void onRatingChanged(float ratingScore, boolean isCanceable) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(ratingScore), Byte.valueOf(isCanceable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b0221bceace04d45d61df93950b0ada0", 4611686018427387904L, new Class[]{Float.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(ratingScore), Byte.valueOf(isCanceable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b0221bceace04d45d61df93950b0ada0", new Class[]{Float.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (isCanceable) {
            // The rating is rounded up before launch, so 3.5 becomes 4 and 4.0 stays 4. Request
            // code 1 is the value onActivityResult checks for. Nothing is launched when
            // isCanceable is false.
            EvaluationActivity.start(this, 1, this.orderId, (int) Math.ceil(ratingScore));
        }
    }

    public final void showEvaluation(EvaluationInfo evaluationInfo) {
        if (PatchProxy.isSupport(new Object[]{evaluationInfo}, this, changeQuickRedirect, false, "6ab0476ae243e1ee8b021363da67120c", 4611686018427387904L, new Class[]{EvaluationInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{evaluationInfo}, this, changeQuickRedirect, false, "6ab0476ae243e1ee8b021363da67120c", new Class[]{EvaluationInfo.class}, Void.TYPE);
            return;
        }
        if (evaluationInfo != null) {
            // true is the setting used for a saved evaluation, as opposed to the false that
            // setOrderId uses for input mode.
            this.ratingBar.setIndicator(true);
            this.ratingBar.setRating(evaluationInfo.rating);
            this.immediateEvaluateView.setVisibility(View.GONE);
            // Null or empty content hides the text view (GONE) instead of leaving a blank line.
            if (TextUtils.isEmpty(evaluationInfo.content)) {
                this.contentText.setVisibility(View.GONE);
            } else {
                this.contentText.setVisibility(View.VISIBLE);
                this.contentText.setText(evaluationInfo.content);
            }
            List<Tag> tagList = evaluationInfo.tagList;
            if (tagList != null) {
                // The size is read from evaluationInfo.tagList, which is the same list as tagList,
                // and so is non-null here.
                int size = evaluationInfo.tagList.size();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                for (int i = 0; i < size; i++) {
                    Tag tag = tagList.get(i);
                    // Null entries are skipped, so a list of [a, null, b] adds two labels.
                    if (tag != null) {
                        // The label is inflated with no parent, so it is attached only by the
                        // addView call below.
                        TextView textView = (TextView) inflater.inflate(R.layout.list_item_evaluation_tag, (ViewGroup) null);
                        textView.setText(tag.name);
                        this.tagLayout.addView(textView);
                    }
                }
            }
        }
    }

    public final void setOrderId(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "b1201df8620033f28597f7f2da3ceeaf", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "b1201df8620033f28597f7f2da3ceeaf", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.orderId = orderId;
        // Needs onViewCreated to have run, because ratingBar, contentText and
        // immediateEvaluateView are only assigned there.
        this.ratingBar.setIndicator(false);
        this.contentText.setVisibility(View.GONE);
        this.immediateEvaluateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "d637aca17b16188f974ed63d43ad4a1c", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "d637aca17b16188f974ed63d43ad4a1c", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // 0 is a cancelled result, -1 a successful one
        switch (resultCode) {
            case 0:
                // Clears the score the user chose before EvaluationActivity opened, so no unsaved
                // rating stays on screen.
                this.ratingBar.setRating(0.0f);
                return;
            case -1:
                // Only results for request code 1, the code onRatingChanged uses, that also carry
                // an Intent are shown. If the extra is missing, the result is null, and
                // showEvaluation ignores a null argument.
                if (requestCode == 1 && data != null) {
                    EvaluationInfo evaluationInfo = (EvaluationInfo) data.getSerializableExtra("evaluation_info");
                    showEvaluation(evaluationInfo);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
