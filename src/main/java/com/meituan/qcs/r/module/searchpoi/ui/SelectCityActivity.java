/*
 * Lets the user filter cities by typing and pick one, then returns the picked city's name to the
 * calling activity as its result. Each text change shows or hides an embedded result fragment and
 * forwards the text to it for matching. A pick that arrives through onCitySelected is first
 * checked with the server for whether the city is open. An open city is then compared with the
 * device's located city, and a mismatch asks the user to confirm before the activity finishes with
 * RESULT_OK. At most one check request is kept in the subscription field, and onDestroy releases
 * it.
 */
package com.meituan.qcs.r.module.searchpoi.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.rider.module.base.BaseActivity;
import com.meituan.qcs.rider.module.base.ViewConfig;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.searchpoi.R;
import com.meituan.qcs.r.module.searchpoi.api.IInfoService;
import com.meituan.qcs.r.module.searchpoi.model.CityInfo;
import com.meituan.qcs.r.module.searchpoi.model.CityOnlineStatus;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 城市选择界面
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener, CitySelectListener {

    /**
     * When a patch is registered here, each method's PatchProxy check runs the patch instead of
     * the body below.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Intent extra key under which returnCityResult stores the chosen city's name for the caller's
     * onActivityResult.
     */
    public static final String EXTRA_SELECTED_CITY_NAME = "extra_selected_city_name";

    private EditText searchEditText;
    private ImageButton clearButton;
    /**
     * The pending online-status request, replaced by each new pick.
     */
    private Subscription subscription;

    /**
     * Result fragment looked up from the layout; shown only while the search box holds text.
     */
    private SearchCityResultFragment searchResultFragment;

    /**
     * Opens this screen for a result, so the caller receives RESULT_OK with
     * EXTRA_SELECTED_CITY_NAME under requestCode when a city is chosen.
     */
    public static void start(Activity activity, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode)}, null, patchRedirect, true, "b7e262a6a785d6c0b07fa5297ea2125d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode)}, null, patchRedirect, true, "b7e262a6a785d6c0b07fa5297ea2125d");
            return;
        }
        Intent intent = new Intent(activity, SelectCityActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "a1a14afa7fa5824605345e2f03b34be2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "a1a14afa7fa5824605345e2f03b34be2");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchpoi_activity_select_city);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "130473f749803d763debc1d7e3fd6127", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "130473f749803d763debc1d7e3fd6127");
            return;
        }
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "29c416cabc18e69b44680b2995840ecf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "29c416cabc18e69b44680b2995840ecf");
                    return;
                }
                // Every edit, including the programmatic clear from onClick, goes through
                // updateSearchState.
                updateSearchState(s.toString());
            }
        });
        clearButton = (ImageButton) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();
        // The fragment comes from the inflated layout, so it must be resolved before it can be
        // hidden.
        if (searchResultFragment == null) {
            searchResultFragment = (SearchCityResultFragment) fm.findFragmentById(R.id.fragment_search_result);
        }
        // The result list starts hidden because the search box starts empty; allowing state loss
        // keeps the commit from throwing if state was already saved.
        fm.beginTransaction().hide(searchResultFragment).commitAllowingStateLoss();
    }

    @Override
    public void configView(ViewConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "04aaaac506986606be55a0597623342e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "04aaaac506986606be55a0597623342e");
            return;
        }
        super.configView(config);
        // Sets the title text shown by the base activity's view config.
        config.setBottom(R.string.searchpoi_select_city_title).setVisible(true);
    }

    /**
     * 更新并匹配城市名称
     *
     * @param input 搜索关键词
     */
    private void updateSearchState(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, this, patchRedirect, false, "55a5e2e737781fc1a6b06d054753fc04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{input}, this, patchRedirect, false, "55a5e2e737781fc1a6b06d054753fc04");
            return;
        }
        // commitNow applies the show or hide right away, so the fragment's visibility matches the
        // text before search runs.
        if (TextUtils.isEmpty(input)) {
            getSupportFragmentManager().beginTransaction().hide(searchResultFragment).commitNowAllowingStateLoss();
            // The clear button stays in the layout but is hidden while there is nothing to clear.
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            getSupportFragmentManager().beginTransaction().show(searchResultFragment).commitNowAllowingStateLoss();
            clearButton.setVisibility(View.VISIBLE);
        }
        // Runs on empty input too, so the fragment also receives the cleared query.
        searchCities(input);
    }

    /**
     * 筛选城市
     *
     * @param input 搜索关键词
     */
    private void searchCities(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, this, patchRedirect, false, "74bcbd09100495989d0595ca39fec441", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{input}, this, patchRedirect, false, "74bcbd09100495989d0595ca39fec441");
            return;
        }
        searchResultFragment.search(input);
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "3c37a1e64874c83694de62438a2cfcd3", 4611686018427387906L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "3c37a1e64874c83694de62438a2cfcd3");
            return;
        }
        if (v.getId() == R.id.btn_clear) {
            // Setting empty text fires afterTextChanged, which hides the results and the clear
            // button.
            searchEditText.setText("");
        }
    }

    @Override
    public void onCitySelected(CityInfo city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, patchRedirect, false, "b3a1a3ff5bd8d307891fc71cb84973fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, patchRedirect, false, "b3a1a3ff5bd8d307891fc71cb84973fb");
            return;
        }
        // A null pick is ignored, so no request is made.
        if (city != null) {
            checkCityOnline(city);
        }
    }

    /**
     * 校验城市是否上线
     *
     * @param city 被选择的城市
     */
    private void checkCityOnline(@NonNull final CityInfo city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, patchRedirect, false, "1a90c13b1297944595e3ea90072dcd72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, patchRedirect, false, "1a90c13b1297944595e3ea90072dcd72");
            return;
        }
        // Only the latest request is kept. A second pick made before the first one answers
        // cancels the earlier request, and onDestroy cancels the one still kept.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can show dialogs and toasts.
        subscription = NetworkServiceSingleton.getInstance()
                .create(IInfoService.class)
                .checkCityOnline(city.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CityOnlineStatus>() {
                    @Override
                    public void onResponse(CityOnlineStatus status) {
                        if (PatchProxy.isSupport(new Object[]{status}, this, patchRedirect, false, "80e9e79c8264cd3fd5d3d42b3e218d92", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{status}, this, patchRedirect, false, "80e9e79c8264cd3fd5d3d42b3e218d92");
                            return;
                        }
                        // A closed city only shows a notice; the user stays here to pick again.
                        if (status.isOpen) {
                            checkLocateCity(city);
                        } else {
                            showNotOnlineDialog();
                        }
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, "fddd5ee9165ee08dda57e676c70c5567", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, "fddd5ee9165ee08dda57e676c70c5567");
                            return;
                        }
                        // Network or API errors are shown as a failure toast and the screen stays
                        // open.
                        ToastHelper.showFail(SelectCityActivity.this, e.formatErrorMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c251179d73b4bf54eef755d13bb4759b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c251179d73b4bf54eef755d13bb4759b");
            return;
        }
        super.onDestroy();
        // Unsubscribing keeps a late response from showing dialogs or setting a result after the
        // activity is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * 判断城市是否和当前定位一致
     */
    private void checkLocateCity(CityInfo city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, patchRedirect, false, "49f5eac7fd9850c3fd74722afa2e711f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, patchRedirect, false, "49f5eac7fd9850c3fd74722afa2e711f");
            return;
        }
        // This CityInfo is a different type from the picked one. It comes from LocationManager
        // and carries its id as a string, which is parsed here to compare with the picked city's
        // numeric id.
        com.meituan.qcs.android.location.interceptor.city.CityInfo cityInfo = LocationManager.getInstance().getCity();
        // A missing located city counts as a mismatch, so the user must confirm before the pick is
        // returned.
        if (cityInfo == null || city.id != NumberParser.parseLong(cityInfo.getCityId())) {
            // The response can arrive after finish() was called; showing a dialog on a finishing
            // activity is skipped.
            if (isFinishing()) {
                return;
            }
            TextContentView contentView = new TextContentView(this);
            contentView.setContentDetail(R.string.searchpoi_select_city_not_match_locate_city);
            new QcsDialog.Builder(this, R.string.searchpoi_common_dialog_title)
                    .setCustomViewObject(contentView)
                    .setPositiveTextRes(R.string.searchpoi_select_city_confirm)
                    .setNegativeTextRes(R.string.searchpoi_select_city_reset)
                    .setButtonClickListener((dialog, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            returnCityResult(city);
                            dialog.dismiss();
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            // A pick matching the located city is returned without asking.
            returnCityResult(city);
        }
    }

    /**
     * 返回值到调用界面
     *
     * @param city 当前城市
     */
    private void returnCityResult(CityInfo city) {
        if (PatchProxy.isSupport(new Object[]{city}, this, patchRedirect, false, "0f70f2c34df16c9886521b96c640a247", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{city}, this, patchRedirect, false, "0f70f2c34df16c9886521b96c640a247");
            return;
        }
        Intent data = new Intent();
        // Only the name is sent back; the id and other fields of the city are not.
        data.putExtra(EXTRA_SELECTED_CITY_NAME, city.name);
        setResult(RESULT_OK, data);
        // Ends this screen so the caller gets the result at once.
        finish();
    }

    /**
     * 显示城市未上线弹窗
     */
    private void showNotOnlineDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "72231bdfc2de6eef72138b88013f5ab5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "72231bdfc2de6eef72138b88013f5ab5");
            return;
        }
        // Same guard as in checkLocateCity, for responses that arrive while the activity is
        // finishing.
        if (isFinishing()) {
            return;
        }
        TextContentView contentView = new TextContentView(this);
        contentView.setContentDetail(R.string.select_city_not_online);

        new QcsDialog.Builder(this, R.string.searchpoi_common_dialog_title)
                .setCustomViewObject(contentView)
                .setPositiveTextRes(R.string.searchpoi_i_know)
                .setButtonClickListener((dialog, which) -> dismissDialog(dialog, which))
                .create().show();
    }

    /**
     * Listener for the single-button notice: any click just closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, null, patchRedirect, true, "3ebda0e2f3f71f2e2e3f6e65f9849e9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, null, patchRedirect, true, "3ebda0e2f3f71f2e2e3f6e65f9849e9f");
            return;
        }
        dialog.dismiss();
    }
}
