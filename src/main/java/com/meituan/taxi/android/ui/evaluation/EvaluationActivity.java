/*
 * Runs a screen for rating an order. It gets an order id and a starting star count from its intent
 * and loads the per-star evaluation entries from IEvaluationService. It then shows the description
 * and tags of the entry whose star matches the current rating. Moving the rating bar re-renders
 * for the new star, and tapping tags toggles them and enables submit. Submitting sends the order
 * id, star count, comma-joined tag ids and free text; on success it returns an EvaluationInfo with
 * RESULT_OK and finishes. Every method first asks PatchProxy.isSupport and, when that is true,
 * hands the call to PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.taxi.android.ui.evaluation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.bean.order.evaluation.EvaluationInfo;
import com.meituan.qcs.r.module.bean.order.evaluation.EvaluationTag;
import com.meituan.qcs.r.module.bean.order.evaluation.Tag;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.network.api.IEvaluationService;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.widget.CustomRatingBar;
import com.meituan.taxi.android.ui.widget.HorizontalFlowLayout;
import com.meituan.taxi.android.ui.widget.LoadingLayout;
import com.meituan.taxi.android.utils.ActivityUtils;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

/**
 * The rating bar reports changes to onRatingChanged, and the LoadingLayout error view calls
 * onRetry, because this activity is passed as both listeners.
 */
public class EvaluationActivity extends BaseActivity implements CustomRatingBar.OnRatingChangeListener, LoadingLayout.RetryListener {
    /**
     * Static, so one value is shared by all instances; it is passed to every PatchProxy check in
     * this class and its anonymous callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LoadingLayout loadingLayout;
    /**
     * Stays null until the tag request succeeds; renderSelectedEvaluation does nothing while it is
     * null.
     */
    private List<EvaluationTag> evaluationList;
    private CustomRatingBar ratingBar;
    private TextView descText;
    private HorizontalFlowLayout tagLayout;
    private EditText moreEditText;
    private Button submitButton;
    /**
     * 选中的标签数量
     */
    private int selectedTagCount;
    /**
     * Read from the intent (0 when absent), then replaced by the rating bar; it picks the entry to
     * show and is the rating that gets submitted.
     */
    private int starCount;
    /**
     * Null when the intent carries no "order_id" extra; it is sent as is with the evaluation.
     */
    private String orderId;
    /**
     * The entry last matched to starCount; submit reads the isSelected flags of its Tag objects,
     * so these model flags, not the views, decide what is sent.
     */
    private EvaluationTag selectedEvaluation;
    private ProgressDialog progressDialog;
    /**
     * One listener shared by every tag view; it is built in onCreate before loadTags, so tag views
     * inflated by a render always get a non-null listener.
     */
    private View.OnClickListener tagClickListener;

    public EvaluationActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53362db48713fecb4afb32e0de232e39", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53362db48713fecb4afb32e0de232e39", new Class[0], Void.TYPE);
        }
    }

    /**
     * Packs starCount and orderId under the same keys onCreate reads back; the result comes back
     * to the fragment's onActivityResult.
     */
    public static void start(Fragment fragment, int requestCode, String orderId, int starCount) {
        // the request code is always 1
        if (PatchProxy.isSupport(new Object[]{fragment, Integer.valueOf(1), orderId, Integer.valueOf(starCount)}, null, changeQuickRedirect, true, "cc3613bd8fc7d841bdac89f336c38ad1", 4611686018427387904L, new Class[]{Fragment.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, Integer.valueOf(1), orderId, Integer.valueOf(starCount)}, null, changeQuickRedirect, true, "cc3613bd8fc7d841bdac89f336c38ad1", new Class[]{Fragment.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Uses the fragment's context, so the fragment has to be attached when this is called.
        Intent intent = new Intent(fragment.getContext(), EvaluationActivity.class);
        intent.putExtra("star_count", starCount);
        intent.putExtra("order_id", orderId);
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Disabling also swaps the label to the choose-a-tag prompt and zeroes selectedTagCount, so a
     * fresh render starts counting tags from zero.
     */
    private void updateSubmitState(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a0fd1d71a0763269d568b5b65a9ae893", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a0fd1d71a0763269d568b5b65a9ae893", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        submitButton.setEnabled(enable);
        if (enable) {
            submitButton.setText(R.string.evaluation_submit);
        } else {
            submitButton.setText(R.string.evaluation_choose_label);
            selectedTagCount = 0;
        }
    }

    private void loadTags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f4c83117e25f23e8f35dc53867c4c91", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f4c83117e25f23e8f35dc53867c4c91", new Class[0], Void.TYPE);
            return;
        }
        // The loading view stays up until one of the callbacks replaces it with showContent or
        // showError.
        this.loadingLayout.showLoading();
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no
        // callback touches its views afterwards; observeOn puts the callbacks on the main thread,
        // where view updates are allowed.
        NetworkServiceProvider.getInstance().getService(IEvaluationService.class).getTags().compose(this.<List<EvaluationTag>>bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<List<EvaluationTag>>() {
            @Override
            public final void onSuccess(List<EvaluationTag> tags) {
                if (PatchProxy.isSupport(new Object[]{tags}, this, changeQuickRedirect, false, "edcd268e6b199cedf69fb997c6d1e6db", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tags}, this, changeQuickRedirect, false, "edcd268e6b199cedf69fb997c6d1e6db", new Class[]{List.class}, Void.TYPE);
                    return;
                }
                // The list must be stored before rendering, because renderSelectedEvaluation reads
                // evaluationList to find the entry for the current starCount.
                EvaluationActivity.this.evaluationList = tags;
                EvaluationActivity.this.renderSelectedEvaluation();
                EvaluationActivity.this.loadingLayout.showContent();
            }

            @Override
            public final void onError(ApiException e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "e2f48302dbf17408ed05dc2a2bf083e6", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "e2f48302dbf17408ed05dc2a2bf083e6", new Class[]{ApiException.class}, Void.TYPE);
                    return;
                }
                // TextUtils.isEmpty is true for both null and "", so either falls back to the
                // generic network-failure text.
                String errorMsg = TextUtils.isEmpty(e.msg) ? EvaluationActivity.this.getString(R.string.net_request_failed) : e.msg;
                // Passing this activity as the retry listener makes the error view's retry call
                // onRetry, which runs loadTags again.
                EvaluationActivity.this.loadingLayout.showError(errorMsg, EvaluationActivity.this);
            }
        });
    }

    /**
     * Finds the entry whose star equals starCount and rebuilds the description, rating and tag
     * views from it, leaving every tag unselected and submit disabled.
     */
    private void renderSelectedEvaluation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d83cc4c9afefcd9a1a91ea510a1caf7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d83cc4c9afefcd9a1a91ea510a1caf7", new Class[0], Void.TYPE);
        } else if (evaluationList == null) {
        } else {
            EvaluationTag matched = null;
            int size = evaluationList.size();
            int i = 0;
            // Linear scan where the first matching entry wins and null entries are skipped; with
            // starCount 4 and entries for stars 1 to 5, it picks the entry whose star is 4.
            while (true) {
                if (i < size) {
                    EvaluationTag evaluationTag = evaluationList.get(i);
                    if (evaluationTag != null && starCount == evaluationTag.star) {
                        selectedEvaluation = evaluationTag;
                        matched = evaluationTag;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            // nothing is rendered when no evaluation matches the star count
            if (matched == null) {
            } else if (PatchProxy.isSupport(new Object[]{matched}, this, changeQuickRedirect, false, "5cb512b4cf51eae19c950e4c30f49b27", 4611686018427387904L, new Class[]{EvaluationTag.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{matched}, this, changeQuickRedirect, false, "5cb512b4cf51eae19c950e4c30f49b27", new Class[]{EvaluationTag.class}, Void.TYPE);
            } else {
                // The rating bar is set to the star of the matched entry, which equals starCount.
                ratingBar.setRating(selectedEvaluation.star);
                descText.setText(selectedEvaluation.description);
                int size2 = selectedEvaluation.tags.size();
                // Old tag views are removed first so tags from a previously shown star do not stay
                // on screen.
                tagLayout.removeAllViews();
                for (int i2 = 0; i2 < size2; i2++) {
                    HorizontalFlowLayout horizontalFlowLayout = tagLayout;
                    Tag tag = selectedEvaluation.tags.get(i2);
                    TextView tagView;
                    if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "05345757b40568e7ff1d5e7058750b78", 4611686018427387904L, new Class[]{Tag.class}, TextView.class)) {
                        tagView = (TextView) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "05345757b40568e7ff1d5e7058750b78", new Class[]{Tag.class}, TextView.class);
                    } else {
                        // Each view keeps its Tag through setTag, which is how the shared click
                        // listener reaches the model object it has to flip.
                        tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.list_item_evaluation_tag, null);
                        tagView.setTag(tag);
                        // Clears any selection from an earlier render, so tags picked under
                        // another star cannot be submitted under this one.
                        tag.isSelected = false;
                        tagView.setText(tag.name);
                        tagView.setOnClickListener(tagClickListener);
                    }
                    horizontalFlowLayout.addView(tagView);
                }
                // No tag is selected right after rendering, so submit is disabled and the counter
                // reset to match.
                updateSubmitState(false);
            }
        }
    }

    @Override
    public final void onRatingChanged(float rating, boolean fromUser) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(rating), Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5264ed3d6aae8f6aac202d6833f650e9", 4611686018427387904L, new Class[]{Float.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(rating), Byte.valueOf(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5264ed3d6aae8f6aac202d6833f650e9", new Class[]{Float.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The rating is rounded up to a whole star: 3.5 gives 4 and 4.0 stays 4. Rendering happens
        // only when the star really changes, so a change that rounds to the same star keeps the
        // current tag selection.
        int star = (int) Math.ceil(rating);
        if (starCount != star) {
            starCount = star;
            renderSelectedEvaluation();
        }
    }

    @Override
    public final void onRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd65668c02d6ffa881e0657c60856f98", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd65668c02d6ffa881e0657c60856f98", new Class[0], Void.TYPE);
        } else {
            // Retry simply repeats the whole tag request, loading view included.
            loadTags();
        }
    }

    @Override
    public final void configureToolbar(TitleBar toolbar) {
        if (PatchProxy.isSupport(new Object[]{toolbar}, this, changeQuickRedirect, false, "749d9618abb6cbf95bd96a7b4a8cf1d1", 4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toolbar}, this, changeQuickRedirect, false, "749d9618abb6cbf95bd96a7b4a8cf1d1", new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        // Shows the back control and the passenger-evaluation title.
        toolbar.setBackVisible(true).setTitle(R.string.evaluation_passenger);
    }

    /**
     * Only a click on the submit button does anything; any other view id falls through without
     * effect.
     */
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4ae8f8241ba3e893952293368a3c41bf", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4ae8f8241ba3e893952293368a3c41bf", new Class[]{View.class}, Void.TYPE);
        } else if (v.getId() == R.id.btn_submit_evaluation) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e6a3cebf232ed503ce873723adb12cf", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e6a3cebf232ed503ce873723adb12cf", new Class[0], Void.TYPE);
                return;
            }
            // selected tags and their ids joined by commas
            Pair<List<Tag>, String> tagPair;
            // The pair holds the selected Tag objects for the result and their ids as a string for
            // the request.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9350a76798292da73fccb623308bef56", 4611686018427387904L, new Class[0], Pair.class)) {
                tagPair = (Pair) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9350a76798292da73fccb623308bef56", new Class[0], Pair.class);
            } else if (selectedEvaluation != null && selectedEvaluation.tags != null) {
                StringBuffer buffer = new StringBuffer();
                List<Tag> selectedTags = new ArrayList<>();
                int size = selectedEvaluation.tags.size();
                // Tags are taken in list order; if the tags with ids 5 and 9 are selected, the
                // string becomes "5,9", with a comma added only before the second and later ids.
                for (int i = 0; i < size; i++) {
                    Tag tag = selectedEvaluation.tags.get(i);
                    if (tag.isSelected) {
                        selectedTags.add(tag);
                        if (buffer.length() > 0) {
                            buffer.append(",");
                        }
                        buffer.append(tag.id);
                    }
                }
                tagPair = new Pair<>(selectedTags, buffer.toString());
            } else {
                tagPair = null;
            }
            // The free text is sent as typed and may be empty.
            final String more = moreEditText.getText().toString();
            // The check keeps a dialog that is already up from being shown again.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // The request is bound to the activity's lifetime like the tag request, and its
            // callbacks run on the main thread.
            NetworkServiceProvider.getInstance().getService(IEvaluationService.class).submitEvaluation(orderId, starCount, tagPair.second, more).compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<Object>() {
                @Override
                public final void onError(ApiException e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "f3b64d68870f4cb7d6c24871ea06b3b6", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "f3b64d68870f4cb7d6c24871ea06b3b6", new Class[]{ApiException.class}, Void.TYPE);
                        return;
                    }
                    // On failure the dialog is closed and the message toasted, while the activity
                    // stays open so the user can submit again.
                    String errorMsg = TextUtils.isEmpty(e.msg) ? EvaluationActivity.this.getString(R.string.net_request_failed) : e.msg;
                    EvaluationActivity.this.progressDialog.dismiss();
                    Toast.makeText(EvaluationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public final void onSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "e2cc8fff4f4bafa03d63e1d51a9a6339", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "e2cc8fff4f4bafa03d63e1d51a9a6339", new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // The dialog is closed before the result is built and the activity finishes.
                    EvaluationActivity.this.progressDialog.dismiss();
                    Intent intent = new Intent();
                    EvaluationInfo info = new EvaluationInfo();
                    // starCount is read when the response arrives, so it is the value current at
                    // that moment.
                    info.rating = EvaluationActivity.this.starCount;
                    info.tagList = tagPair.first;
                    info.content = more;
                    intent.putExtra("evaluation_info", info);
                    // The caller gets the rating, the selected tags and the text.
                    EvaluationActivity.this.setResult(Activity.RESULT_OK, intent);
                    EvaluationActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "6aca140f6b14b79144bbab59cd2d20c5", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "6aca140f6b14b79144bbab59cd2d20c5", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // The evaluation layout is wrapped in a LoadingLayout that becomes the content view, so
        // the findViewById calls below search inside it.
        this.loadingLayout = new LoadingLayout(this, R.layout.activity_evaluation, true);
        setContentView(this.loadingLayout);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3065501875b52446fcac372a8b77a3f7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3065501875b52446fcac372a8b77a3f7", new Class[0], Void.TYPE);
        } else {
            this.progressDialog = ActivityUtils.createProgressDialog(this);
            this.ratingBar = (CustomRatingBar) findViewById(R.id.crb_evaluation);
            this.descText = (TextView) findViewById(R.id.tv_evaluation_desc);
            this.tagLayout = (HorizontalFlowLayout) findViewById(R.id.hfl_tags);
            this.moreEditText = (EditText) findViewById(R.id.et_more_evaluation);
            // Clears focus from the text field when the screen opens.
            this.moreEditText.clearFocus();
            this.submitButton = (Button) findViewById(R.id.btn_submit_evaluation);
            // Submit starts disabled and stays so until a tag is selected.
            this.submitButton.setEnabled(false);
            this.ratingBar.setOnRatingChangeListener(this);
            this.tagClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fba13a48238e7857601fb34e0236dd13", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fba13a48238e7857601fb34e0236dd13", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Flips the view's selected state; the same flag is copied into the Tag model
                    // below.
                    boolean isSelected = v.isSelected() ? false : true;
                    v.setSelected(isSelected);
                    Object tag = v.getTag();
                    // The instanceof check skips the model update for a view whose tag is not a
                    // Tag.
                    if (tag instanceof Tag) {
                        ((Tag) tag).isSelected = isSelected;
                    }
                    // Counts up on select and down on deselect: with two tags selected,
                    // deselecting one leaves 1 and submit enabled, and deselecting the last leaves
                    // 0 and disables it.
                    EvaluationActivity.this.selectedTagCount = isSelected ? EvaluationActivity.this.selectedTagCount + 1 : EvaluationActivity.this.selectedTagCount - 1;
                    EvaluationActivity.this.updateSubmitState(EvaluationActivity.this.selectedTagCount <= 0 ? false : true);
                }
            };
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9b7ac42a990b140d7376fa0e7136732", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9b7ac42a990b140d7376fa0e7136732", new Class[0], Void.TYPE);
            } else {
                // Extras are read only if an intent is present; a missing "star_count" leaves
                // starCount at 0.
                Intent intent = getIntent();
                if (intent != null) {
                    this.starCount = intent.getIntExtra("star_count", 0);
                    this.orderId = intent.getStringExtra("order_id");
                }
            }
            // Called last, so the listener and the intent's star count are already in place when
            // the first render runs.
            loadTags();
        }
    }
}
