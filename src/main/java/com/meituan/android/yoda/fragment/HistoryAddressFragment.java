/*
 * Runs a verification step in which the user picks previously used locations from a
 * server-supplied list and submits them. loadAddresses fetches the prompt, parseGeolocation turns
 * it into a Geolocation, and initKeyInfo refills the addressItems list, which the adapter shares
 * by reference and renders. Taps go through AddressRecycleViewAdapter.onItemClick, which keeps
 * selectedValues and passes it to valueListener; that listener enables the next button only when
 * exactly selectcnt values are chosen. verifyAddress then sends the chosen geohashes as a JSON
 * array and forwards the outcome to callback. scheduleHeightUpdate caps the list height so the
 * button and the other-method entry stay on screen.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Geolocation;
import com.meituan.android.yoda.bean.Item;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.interfaces.ActionCallback;
import com.meituan.android.yoda.interfaces.Releasable;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.interfaces.ValueListener;
import com.meituan.android.yoda.model.ActionReporter;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CursorUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.drawable.LoadingDrawable;
import com.meituan.android.yoda.widget.tool.YodaRecycleViewItemDecoration;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.RoundCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 历史地理位置风控
 */
public class HistoryAddressFragment extends BaseFragment {

    private TextView tipView = null;
    private RecyclerView addressList;
    private BaseButton nextButton = null;
    private AddressRecycleViewAdapter adapter;
    /**
     * Copy of the adapter's selection, taken only when its size matched selectCount; verifyAddress
     * reads this, not the adapter list.
     */
    private ArrayList<String> selectedAddresses = new ArrayList<>();
    /**
     * Same list object the adapter holds, so it is mutated in place and followed by a notify call
     * rather than replaced.
     */
    private List<AddressItem> addressItems = new ArrayList<>();
    /**
     * Exact number of selections required, taken from the server's selectcnt.
     */
    private int selectCount = 0;

    private DialogFragment errorDialog = null;
    private View refreshView, refreshImage;

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Compares view ids, so refreshView and nextButton must already be bound by initView
            // before any click arrives.
            if (view.getId() == refreshView.getId()) {
                ActionReporter.from(createEvent("b_dilbbmk6")).report();
                loadAddresses();
            } else if (view.getId() == nextButton.getId()) {
                verifyAddress();
            }
        }
    };

    /**
     * Serializes info with toString and reads it back through Gson as a Prompt. Any failure,
     * including null info or a JSON body of null (which makes prompt null), is caught, logged with
     * the raw info and returns null, which loadAddresses treats as a load error.
     */
    private Geolocation parseGeolocation(Object info) {
        Geolocation geolocation = null;
        try {
            Gson gson = new Gson();
            Prompt prompt = gson.fromJson(info.toString(), new TypeToken<Prompt>() {
            }.getType());
            geolocation = prompt.geolocation;
        } catch (Exception e) {
            ActionReporter.ErrorLogger.getInstance().log("历史地理位置info解析失败", this, String.valueOf(info));
            e.printStackTrace();
        }
        return geolocation;
    }

    /**
     * 根据下发的地理位置信息刷新列表
     */
    private void initKeyInfo(Geolocation geolocation) {
        // The adapter's maxCount must match selectCount, since onItemClick uses it to choose
        // single or multi select.
        selectCount = geolocation.selectcnt;
        adapter.maxCount = selectCount;
        tipView.setText(geolocation.hint);
        // When items is null the old rows stay visible, but the selection below is still cleared
        // and the button disabled.
        if (geolocation.items != null) {
            addressItems.clear();
            addressItems.addAll(wrapServerItems(geolocation.items));
            // Resets the adapter's selection together with the rows so no stale geohash from the
            // previous list can be submitted.
            adapter.selectedValues.clear();
            adapter.checkedPosition = -1;
            scheduleHeightUpdate();

            addressList.getAdapter().notifyDataSetChanged();
            addressList.smoothScrollToPosition(0);
        }
        // Always runs, so a refreshed list always starts with no submittable selection.
        selectedAddresses.clear();
        setButtonEnabled(false);
    }

    /**
     * Wraps each server Item in an unchecked AddressItem, keeping server order; an empty input
     * gives an empty list.
     */
    private List<AddressItem> wrapServerItems(List<Item> items) {
        List<AddressItem> addressItems = new ArrayList<>();
        for (Item item : items) {
            addressItems.add(new AddressItem(item, false));
        }
        return addressItems;
    }

    private void verifyAddress() {
        // Guards the case where the button is tapped with nothing copied into selectedAddresses.
        if (selectedAddresses.size() == 0) {
            return;
        }
        showLoading();
        // Disabled while the request runs so it cannot be sent twice; each callback branch decides
        // whether to re-enable it.
        setButtonEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        JSONArray array = new JSONArray();
        for (String item : selectedAddresses) {
            array.put(item);
        }
        // The geohashes go as one JSON array string, so a selection of "x" and "y" is sent as
        // geolocation = ["x","y"].
        params.put("geolocation", array.toString());

        verify(params, new ActionCallback() {

            @Override
            public void onNextVerify(String action, int pollingTime, Bundle data) {
                hideLoading();
                if (callback != null) {
                    callback.onNextVerify(action, pollingTime, data);
                }
                setButtonEnabled(true);
            }

            @Override
            public void onAction(String action, int pollingTime, Bundle data) {
                hideLoading();
                if (callback != null) {
                    callback.onAction(action, pollingTime, data);
                }
                setButtonEnabled(true);
            }

            @Override
            public void onSuccess(String action, String requestCode) {
                // The button is left disabled on success, since the step is complete.
                hideLoading();
                if (callback != null) {
                    callback.onSuccess(action, requestCode);
                }
            }

            @Override
            public void onCancel(String action) {
                // Cancellation is not forwarded to callback; it only restores the button for
                // another attempt.
                hideLoading();
                setButtonEnabled(true);
            }

            @Override
            public void onFailure(String action, Error error) {
                hideLoading();
                boolean showToast = true;
                // If the shared handler consumed the error, return early and leave the button
                // disabled.
                if (handleError(action, error, showToast)) {
                    return;
                }

                if (error != null) {
                    // For this code the list is fetched again; the button is re-enabled below, and
                    // initKeyInfo disables it again once the reload succeeds.
                    if (error.code == 121008) {
                        loadAddresses();
                    }
                }
                setButtonEnabled(true);
            }

        });
    }

    @Override
    public final int getVerifyType() {
        return 79;
    }

    @Override
    public final String getPageCid() {
        return "c_6j631f5z";
    }

    @Override
    public final void onVisibleChanged(boolean reportValue) {
        // Hides the keyboard against addressList only when reportValue is true.
        if (reportValue) {
            CursorUtils.hideSoftInput(addressList);
        }
    }

    @Override
    public final void releaseResources() {
        // Releases the refresh icon's drawable if it supports Releasable, stopping whatever it
        // holds beyond this view's life.
        if (refreshImage != null) {
            Drawable background = refreshImage.getBackground();
            if (background instanceof Releasable) {
                ((Releasable) background).release();
            }
        }
    }

    @Override
    public final int getLayoutStyle() {
        return 1;
    }

    //刷新地址列表
    private void loadAddresses() {
        // Disables refresh first, which also starts the loading animation, so repeated taps cannot
        // start overlapping loads.
        setRefreshEnabled(false);
        // Null params ask for the prompt with no extra arguments.
        loadInfo((HashMap) null, new ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String action, @NonNull Object data) {
                Geolocation ge = null;
                YodaResult result = (YodaResult) data;
                // A response with no data map leaves ge null, which is shown as the default error
                // below.
                if (result.data != null) {
                    Object promptInfo = result.data.get("prompt");
                    ge = parseGeolocation(promptInfo);
                }
                setRefreshEnabled(true);

                // Only a parsed Geolocation refills the list; otherwise rows are cleared so an
                // outdated list cannot be submitted.
                if (ge != null) {
                    initKeyInfo(ge);
                } else {
                    clearAddresses();
                    HistoryAddressFragment.this.showError(ViewUtils.defaultError());
                }
            }

            @Override
            public void onError(String action, @NonNull Error code) {
                clearAddresses();
                setRefreshEnabled(true);
                // This code gets a retry dialog; every other error goes to the shared handler with
                // the toast turned off.
                if (code != null && code.code == 121042) {
                    showErrorDialog();
                } else {
                    boolean showToast = false;
                    HistoryAddressFragment.this.handleError(action, code, showToast);
                }
            }
        });
    }

    /**
     * Empties rows and selection together and disables the button, keeping list, selection and
     * button state consistent.
     */
    private void clearAddresses() {
        addressItems.clear();
        scheduleHeightUpdate();
        selectedAddresses.clear();
        setButtonEnabled(false);
        addressList.getAdapter().notifyDataSetChanged();
    }

    private void setButtonEnabled(boolean value) {
        setButtonEnabled(nextButton, value);
    }


    private void setRefreshEnabled(boolean value) {
        refreshView.setEnabled(value);
        // The loading animation runs exactly while refresh is disabled, mirroring the enabled
        // flag.
        if (refreshImage != null && refreshImage.getBackground() != null && refreshImage.getBackground() instanceof LoadingDrawable) {
            LoadingDrawable refreshDrawable = (LoadingDrawable) refreshImage.getBackground();
            refreshDrawable.setLoading(!value);
        }
    }

    /**
     * Removes any dialog already present under the same tag before adding a new one, so repeated
     * errors never stack dialogs. Commits allow state loss, so they do not throw after the host
     * state is saved.
     */
    private void showErrorDialog() {
        //移除上一个错误框
        Fragment prev = getChildFragmentManager().findFragmentByTag(InfoErrorDialogFragment.class.getSimpleName());
        if (prev != null) {
            getChildFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
        }
        errorDialog = InfoErrorDialogFragment.newInstance("获取验证信息错误，请点击重试刷新", "取消",
                v -> dismissErrorDialog(), "重试", v -> {
                    dismissErrorDialog();
                    loadAddresses();
                });

        getChildFragmentManager().beginTransaction().add(errorDialog, InfoErrorDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    private void dismissErrorDialog() {
        // Nulls the field after dismissing, so a second call does nothing.
        if (errorDialog != null) {
            errorDialog.dismissAllowingStateLoss();
            errorDialog = null;
        }
    }

    /**
     * Pairs a server Item with the checked flag that onBindViewHolder draws and onItemClick flips;
     * it always starts unchecked.
     */
    static class AddressItem {
        public Item item = null;
        public boolean checked = false;

        public AddressItem(Item item, boolean checked) {
            this.item = item;
            this.checked = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_historyaddress, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Deferred with post so the first load starts after view setup has returned.
        post(() -> loadAddresses());
    }

    private void initView(View view) {
        // 文案
        tipView = view.findViewById(R.id.yoda_address_tip);

        // 刷新按钮
        refreshView = view.findViewById(R.id.yoda_historyaddress_refresh);
        refreshImage = refreshView.findViewById(R.id.yoda_historyaddress_refresh_img);
        // The refresh icon's background is the LoadingDrawable that setRefreshEnabled and
        // releaseResources look for.
        refreshImage.setBackground(new LoadingDrawable().setColor(UiConfig.getInstance().getLoadingColor()));
        if (!UiConfig.getInstance().useDefaultTheme()) {
            TextView title = view.findViewById(R.id.yoda_historyaddress_refresh_textView);
            title.setTextColor(UiConfig.getInstance().getPrimaryColor());
        }
        refreshView.setOnClickListener(clickListener);

        // 提交
        nextButton = view.findViewById(R.id.yoda_address_verify_next);
        nextButton.setOnClickListener(clickListener);
        tagView(nextButton, "b_2zo66yoa");

        addressList = view.findViewById(R.id.yoda_address_recyclerView);
        // 分割线
        addressList.addItemDecoration(new YodaRecycleViewItemDecoration(Color.parseColor("#DEDEDE"), ViewUtils.dp2px(0.5f)));
        addressList.setItemAnimator(new DefaultItemAnimator());
        addressList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets the fragment's own addressItems list and valueListener, tying its
        // selection to the button state.
        adapter = new AddressRecycleViewAdapter(addressItems, valueListener);
        addressList.setAdapter(adapter);

        // 其他验证方式入口
        View otherType = bindClickListener(view, R.id.yoda_address_choose_other_type, "b_eidl1in8", null);
        // Kept so updateListHeight can subtract this entry's height when it is visible.
        otherTypeView = otherType;
    }

    private View otherTypeView;

    /**
     * Receives the adapter's live selectedValues after every change. Example: with selectCount 2,
     * one pick disables the button; a second pick copies both values into selectedAddresses and
     * enables it.
     */
    private ValueListener<ArrayList<String>> valueListener = result -> {
        if (result.size() == selectCount) {
            selectedAddresses.clear();
            selectedAddresses.addAll(result);
            setButtonEnabled(true);
        } else {
            setButtonEnabled(false);
        }
    };

    /**
     * Renders addressItems and owns the selection state; maxCount and checkedPosition are written
     * by the fragment when a new list arrives.
     */
    class AddressRecycleViewAdapter extends RecyclerView.Adapter {
        private List<AddressItem> items;
        private ValueListener<ArrayList<String>> listener;
        //保存checked的value
        private ArrayList<String> selectedValues = new ArrayList<>();
        /**
         * Zero until initKeyInfo sets it; with 0, taps on unchecked rows are ignored because the
         * size check 0 < 0 fails.
         */
        int maxCount = 0;

        /**
         * Index of the selected row in single-select mode, or -1 for none, so that row can be
         * cleared when another is picked.
         */
        private int checkedPosition = -1;
        /**
         * Read once from UiConfig when the adapter is created.
         */
        private int checkedColor;

        public AddressRecycleViewAdapter(List<AddressItem> items, ValueListener<ArrayList<String>> listener) {
            checkedColor = UiConfig.getInstance().getPrimaryColor();
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder;
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yoda_item_historyaddress, parent, false);
            holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rebinding refreshes both check mark and colours, so every flag change must be
            // followed by notifyItemChanged.
            ViewHolder viewHolder = (ViewHolder) holder;
            AddressItem item = items.get(position);
            viewHolder.descriptionView.setText(item.item.locationDesc);
            viewHolder.checkBox.setChecked(item.checked);
            viewHolder.checkBox.setFillColor(item.checked ? checkedColor : Color.BLACK);
            viewHolder.descriptionView.setTextColor(item.checked ? checkedColor : Color.BLACK);
            // The lambda captures the position at bind time; notifyItemChanged rebinds the row and
            // refreshes it.
            viewHolder.rootView.setOnClickListener(v -> onItemClick(this, item, position, v));
        }

        /**
         * Every tap is reported first, even one that changes nothing.
         */
        public void onItemClick(AddressRecycleViewAdapter addressRecycleViewAdapter, AddressItem item, int position, View view) {
            ActionReporter.from(addressRecycleViewAdapter.getFragment().createEvent("b_q40s661z")).report();
            // 选择地址
            if (item.checked) {
                //多选
                if (addressRecycleViewAdapter.maxCount != 1) {
                    // Only in multi-select can a checked row be unchecked; with maxCount 1 a
                    // second tap on the chosen row keeps it chosen.
                    addressRecycleViewAdapter.checkedPosition = -1;

                    item.checked = false;
                    addressRecycleViewAdapter.notifyItemChanged(position);
                    addressRecycleViewAdapter.selectedValues.remove(item.item.geohash);
                    addressRecycleViewAdapter.listener.onEvent(addressRecycleViewAdapter.selectedValues);
                }
            } else {
                // Single select acts like a radio group: the previous row is unchecked and
                // selectedValues is replaced, so its size stays 1.
                if (addressRecycleViewAdapter.maxCount == 1) {
                    // 重新选择时，取消原来的check
                    if (addressRecycleViewAdapter.checkedPosition != -1) {
                        // checkedPosition must be cleared or updated whenever the list is
                        // replaced, or this would index a stale row.
                        addressRecycleViewAdapter.items.get(addressRecycleViewAdapter.checkedPosition).checked = false;
                        addressRecycleViewAdapter.notifyItemChanged(addressRecycleViewAdapter.checkedPosition);
                    }
                    addressRecycleViewAdapter.checkedPosition = position;

                    item.checked = true;
                    addressRecycleViewAdapter.notifyItemChanged(position);
                    //只保存最近点击的一个值，因为限定最多只能是1
                    addressRecycleViewAdapter.selectedValues.clear();
                    addressRecycleViewAdapter.selectedValues.add(item.item.geohash);
                    addressRecycleViewAdapter.listener.onEvent(addressRecycleViewAdapter.selectedValues);
                } else {
                    //多选并没有超过最大限制
                    if (addressRecycleViewAdapter.selectedValues.size() < addressRecycleViewAdapter.maxCount) {
                        // Picks past the limit are dropped silently. Example: maxCount 2 with A
                        // and B chosen ignores C; unchecking A first allows it.
                        addressRecycleViewAdapter.checkedPosition = position;

                        item.checked = true;
                        addressRecycleViewAdapter.notifyItemChanged(position);
                        //保存值
                        addressRecycleViewAdapter.selectedValues.add(item.item.geohash);
                        addressRecycleViewAdapter.listener.onEvent(addressRecycleViewAdapter.selectedValues);
                    }
                }
            }
        }

        /**
         * get fragment
         */
        private HistoryAddressFragment getFragment() {
            // Gives onItemClick the outer fragment so it can build the tap event.
            return HistoryAddressFragment.this;
        }

    }

    /**
     * Caches the row's views so binding does not look them up again.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public RoundCheckBox checkBox;
        public TextView descriptionView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkBox = itemView.findViewById(R.id.yoda_address_recyclerView_checkbox);
            descriptionView = itemView.findViewById(R.id.yoda_address_description_textView);
        }
    }

    /**
     * Deferred with post so the measurement runs after pending layout, when the list's screen
     * position and the row count are current.
     */
    private void scheduleHeightUpdate() {
        addressList.post(this::updateListHeight);
    }

    /**
     * Returns the view's top edge in screen coordinates from getLocationOnScreen.
     */
    private int getScreenTop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    private void updateListHeight() {
        // Posted work can run after the view is gone, so it checks isViewDestroyed before touching
        // views.
        if (!isViewDestroyed()) {
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int height = metric.heightPixels; // 屏幕高度（像素）
            // 其他验证方式入口的默认高度
            int otherTypeHeight = 115 + 58;
            int addressListTop = getScreenTop(addressList);
            // Starts with the screen space below the list's top and subtracts the parent's bottom
            // padding and the button's margins and height.
            int bv = height - addressListTop - ((ViewGroup) addressList.getParent()).getPaddingBottom();
            bv -= ((LinearLayout.LayoutParams) nextButton.getLayoutParams()).topMargin;
            // Fixed allowance for the next button's height.
            bv -= ViewUtils.dp2px(44f);
            // 减去下面的按钮的下间隙
            bv -= (((LinearLayout.LayoutParams) nextButton.getLayoutParams()).bottomMargin);
            // 其他验证方式入口高度
            if (otherTypeView != null && otherTypeView.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams otherTypeViewLayoutParams = (LinearLayout.LayoutParams) otherTypeView.getLayoutParams();
                // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST lets the
                // view take its natural height.
                int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                otherTypeView.measure(widthSpec, heightSpec);
                int measuredHeight = otherTypeView.getMeasuredHeight();
                otherTypeHeight = measuredHeight <= 0 ? otherTypeHeight : measuredHeight;
                int otherTypeViewHeight = otherTypeHeight + otherTypeViewLayoutParams.topMargin + otherTypeViewLayoutParams.bottomMargin;
                bv -= otherTypeViewHeight;
            }

            // Each row is estimated at 45dp plus two 0.5dp dividers. Example: if dp2px gives 90
            // and 1 pixels, a row is 92px, so 10 rows need 920px; with bv at 800 the list is fixed
            // at 800px and scrolls.
            if (((addressItems.size() * (ViewUtils.dp2px(45f) + 2 * ViewUtils.dp2px(0.5f)))) >= bv) {
                //超过屏幕
                LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) addressList.getLayoutParams();
                listViewParams.height = bv;
                addressList.setLayoutParams(listViewParams);
            } else {
                LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) addressList.getLayoutParams();
                // Short lists wrap their content, so a later shorter list releases an earlier
                // fixed height.
                listViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                addressList.setLayoutParams(listViewParams);
            }
            // Asks the parent to lay out again so the new height takes effect.
            ViewParent parent = addressList.getParent();
            if (parent != null) {
                parent.requestLayout();
            }
        }
    }
}
