/*
 * Shows a filterable list of playback tasks in an AlertDialog and turns taps and bulk buttons into
 * events sent to an IDialogItemEvent listener. showListDialog filters the caller's items with
 * pickItemsByTime using the filter index held in sSpinnerIndex, then removes duplicates. It builds
 * display strings with getItemNames and places a spinner-and-button title from getSpinnerView on
 * the dialog. Picking a different spinner entry dismisses the dialog and calls showListDialog
 * again with the same arguments, so the filter index must persist on the instance between
 * openings. Dialogs are pushed onto and popped from DialogStackManager as they open and close.
 */
package com.meituan.sankuai.navisdk_playback.select.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.IntDef;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.playback.PlaybackStorage;
import com.meituan.sankuai.navisdk.playback.utils.TimeUtil;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk_playback.R;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;
import com.sankuai.andytools.LogUtils;
import com.sankuai.andyutil.viewutil.SettingViewBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public class BaseListDialog {
    private static final String TAG = BaseListDialog.class.getSimpleName();
    /**
     * 86,400,000 ms per day and 604,800,000 ms per week, compared against the distance between now
     * and an item's getTime().
     */
    public static final long ONE_DAY = 1000 * 60 * 60 * 24L;
    public static final long ONE_WEEK = 1000 * 60 * 60 * 24L * 7;
    // 状态分类
    public static final int ABORT_STATE_PLAYBACK = -1;    // 异常中断的任务
    /**
     * These state codes are negative, so they can never equal the positive day counts in
     * selectTime. pickItemsByTime compares them with BaseItem.getState() rather than with a time.
     */
    public static final int UPLOADED_STATE_PLAYBACK = -2; // 已上传的任务
    public static final int RECORDED_STATE_PLAYBACK = -3; // 已录制的任务
    public static final int WAITING_TO_BE_DELETED = -7;   // 删除任务
    // 筛选条件标签
    private static final int[] selectTime = {
            0, 1, 3, 7, WAITING_TO_BE_DELETED, ABORT_STATE_PLAYBACK, UPLOADED_STATE_PLAYBACK
    };
    /**
     * Index into both selectTime and the spinner's label array, which line up position for
     * position. It lives on the instance, so a reopened dialog keeps the last chosen filter.
     */
    private int sSpinnerIndex;
    /**
     * When true, the spinner listener reopens the dialog even if the selected position equals
     * sSpinnerIndex. Delete-all sets it so the list is rebuilt without the deleted items.
     */
    private boolean isForceRefresh;

    public BaseListDialog() {
        sSpinnerIndex = 0;
        isForceRefresh = false;
    }

    /**
     * Base type for anything the dialog lists. Subclasses supply the name, the time used by the
     * time filters and the version shown in each row.
     */
    @Keep
    public abstract static class BaseItem {
        public static final int LOCAL_TASK_TYPE = 0;
        public static final int ONLINE_TASK_TYPE = 1;
        public static final int DEVICE_TYPE = 2;
        public static final int RECORD_TASK_TYPE = 3;
        /**
         * Holds one of the negative state codes above. Only an exact match with the chosen filter
         * value counts, so any other value is ignored by the state filters.
         */
        public int taskState;

        public abstract String getPath();

        public abstract String getShowName();

        public abstract String getName();

        public abstract int getType();

        public abstract long getTime();

        public abstract int getPlaybackDataVersion();

        /**
         * Returns this so a caller can set the state and pass the item on in one expression.
         */
        public BaseItem setState(int state) {
            taskState = state;
            return this;
        }

        public int getState() {
            return taskState;
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({LOCAL_TASK_TYPE, ONLINE_TASK_TYPE, DEVICE_TYPE, RECORD_TASK_TYPE})
        public @interface ItemTypeDef {
        }
    }

    /**
     * Receives the user's actions. LOAD, UPLOAD, DELETE, CLICK and DERIVE carry an item taken from
     * the shown list.
     */
    public interface IDialogItemEvent<T extends BaseItem> {
        int DIALOG_ITEM_ACTION_TYPE_LOAD = 1;
        int DIALOG_ITEM_ACTION_TYPE_UPLOAD = 2;
        int DIALOG_ITEM_ACTION_TYPE_DELETE = 3;
        int DIALOG_ITEM_ACTION_TYPE_CLICK = 4;
        int DIALOG_ITEM_ACTION_TYPE_DERIVE = 5;
        int DIALOG_ITEM_ACTION_TYPE_UPDATE = 6;
        int DIALOG_ITEM_ACTION_TYPE_NULL_LIST = 7;


        @IntDef(value = {DIALOG_ITEM_ACTION_TYPE_LOAD, DIALOG_ITEM_ACTION_TYPE_UPLOAD, DIALOG_ITEM_ACTION_TYPE_DELETE, DIALOG_ITEM_ACTION_TYPE_CLICK, DIALOG_ITEM_ACTION_TYPE_DERIVE, DIALOG_ITEM_ACTION_TYPE_UPDATE, DIALOG_ITEM_ACTION_TYPE_NULL_LIST})
        @Retention(RetentionPolicy.SOURCE)
        @interface DialogItemEventTypeDef {
        }

        /**
         * UPDATE and NULL_LIST are always sent with a null item in this class, so implementations
         * must handle null for those two events.
         */
        void onDialogItemEvent(T i, @DialogItemEventTypeDef int event);

        /**
         * Called when the derived-mode checkbox is toggled, after the current dialog has been
         * dismissed. Any new list has to be shown by the implementation.
         */
        void onSwitchToExternalMode(Context context, boolean isDerived);
    }

    private static AlertDialog.Builder getListDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * 获取 Dialog
     */

    public <T extends BaseItem> AlertDialog showListDialog(final Activity activity, final String title,
                                                           final List<T> items, IDialogItemEvent onClickListener,
                                                           boolean isMultiChoice) {
        // A finishing or destroyed activity cannot host a dialog, so null is returned without
        // showing anything.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // An empty input toasts, reports NULL_LIST to the listener and returns null. The same
        // happens further down when the chosen filter leaves nothing.
        if (items == null || items.size() == 0) {
            notifyListIsEmpty(activity, onClickListener);
            return null;
        }
        // Sets the shared context from this activity when none is set yet, before the
        // SettingStorage read on the next lines.
        if (NaviInit.getContext() == null) {
            NaviInit.setContext(activity.getApplicationContext());
        }
        // In derived mode, the export-all and export-selected buttons are left out below.
        final boolean isDerivedMode = SettingStorage.getBoolean("sp_key_playback_storage_is_derived_mode", false);
        final ArrayList<T> pickedItems;
        // Applies the remembered filter. For example, index 2 maps to selectTime[2] = 3, which
        // keeps items from the last three days.
        if (sSpinnerIndex != -1) {
            pickedItems = pickItemsByTime(items, selectTime[sSpinnerIndex]);
        } else {
            pickedItems = pickItemsByTime(items, selectTime[0]);
        }
        // A LinkedHashSet copy drops duplicate entries but keeps first-seen order. newItems is a
        // fresh list, so sorting it later leaves the caller's list untouched.
        final ArrayList<T> newItems = new ArrayList<>(new LinkedHashSet<>(pickedItems));
        // getItemNames may sort newItems in place before building names. That is why names[i],
        // select[i] and newItems.get(i) all refer to the same item, and every button below relies
        // on this.
        final String[] names = getItemNames(newItems, isMultiChoice);
        if (names == null || names.length == 0) {
            notifyListIsEmpty(activity, onClickListener);
            return null;
        }

        // One flag per row, written by the multi-choice listener and read by the selected-item
        // buttons. It starts all false, so nothing is preselected.
        final boolean[] select = new boolean[names.length];
        AlertDialog.Builder listDialog = getListDialog(activity);
        if (isMultiChoice) {
            listDialog.setMultiChoiceItems(names, select, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    select[which] = isChecked;
                }
            });
        } else {
            // Single-choice mode sends CLICK for the tapped row. It looks the row up in newItems,
            // the sorted list the names were built from.
            listDialog.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onClickListener.onDialogItemEvent(newItems.get(which),
                            IDialogItemEvent.DIALOG_ITEM_ACTION_TYPE_CLICK);
                }
            });
        }

        // get setting view
        final AlertDialog dialog = listDialog.create();
        // The spinner layout becomes the dialog's custom title, and the action buttons are added
        // to its flexbox. Clicking them does not close the dialog by itself.
        final SettingViewBuilder builder = getSpinnerView(activity, title, items, dialog, onClickListener,
                isMultiChoice);
        View v = builder.getContainer();
        FlexboxLayout flexboxLayout = v.findViewById(R.id.mtnv_fl_container_dialog);
        dialog.setCustomTitle(builder.getContainer());
        final Spinner spinner = (Spinner) builder.getContainer().findViewById(R.id.mtnv_dialog_spinner);
        // Deletes every item that passes the current filter. It filters the caller's full list
        // again, so the result is independent of the display order.
        builder.addButton(flexboxLayout, "删除全部", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<T> timeItems = pickItemsByTime(items, selectTime[sSpinnerIndex]);
                ArrayList<T> deleteItems = new ArrayList<>(new LinkedHashSet<>(timeItems));
                for (int i = 0; i < deleteItems.size(); i++) {
                    onClickListener.onDialogItemEvent(deleteItems.get(i),
                            IDialogItemEvent.DIALOG_ITEM_ACTION_TYPE_DELETE);
                    // Removes each deleted item from the caller's list. This works even when the
                    // filter returned that same list, because the loop walks the LinkedHashSet
                    // copy, so the reopened dialog shows only what remains.
                    items.remove(deleteItems.get(i));
                }
                ToastUtil.toast("共删除" + deleteItems.size() + "组回溯文件");
                // Forces a refresh so the spinner listener can rebuild the dialog even though the
                // filter index is unchanged.
                isForceRefresh = true;
                spinner.setSelection(sSpinnerIndex, true);
                DialogStackManager.pop();
                dialog.dismiss();
                onClickListener.onDialogItemEvent(null, IDialogItemEvent.DIALOG_ITEM_ACTION_TYPE_UPDATE);
            }
        });
        // Export-all sends DERIVE for each filtered item, then toasts the count or a
        // nothing-to-export message.
        if (!isDerivedMode) {
            builder.addButton(flexboxLayout, "导出全部", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<T> deriveItems = pickItemsByTime(items, selectTime[sSpinnerIndex]);
                    if (deriveItems != null && deriveItems.size() > 0) {
                        for (int i = 0; i < deriveItems.size(); i++) {
                            onClickListener.onDialogItemEvent(deriveItems.get(i),
                                    IDialogItemEvent.DIALOG_ITEM_ACTION_TYPE_DERIVE);
                        }
                        ToastUtil.toast("共导出" + deriveItems.size() + "组回溯文件，" + "可点击 \"切换为外置\" 查看");
                    } else {
                        ToastUtil.toast("无文件可供导出");
                    }
                }
            });
        }

        // The selected-item buttons exist only in multi-choice mode, where the select flags are
        // maintained.
        if (isMultiChoice) {
            builder.addButton(flexboxLayout, "上传选中", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectedCount = 0;
                    for (int i = 0; i < names.length; i++) {
                        if (select[i]) {
                            selectedCount++;
                            onClickListener.onDialogItemEvent(newItems.get(i),
                                    IDialogItemEvent.DIALOG_ITEM_ACTION_TYPE_UPLOAD);
                        }
                    }
                    ToastUtil.toast("共上传" + selectedCount + "组回溯文件");
                }
            });

            if (!isDerivedMode) {
                builder.addButton(flexboxLayout, "导出选中", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int selectedCount = 0;
                        for (int i = 0; i < names.length; i++) {
                            if (select[i]) {
                                selectedCount++;
                                onClickListener.onDialogItemEvent(newItems.get(i),
                                        IDialogItemEvent.DIALOG_ITEM_ACTION_TYPE_DERIVE);
                            }
                        }
                        ToastUtil.toast("共导出" + selectedCount + "组回溯文件，" + "可点击 \"切换为外置\" 查看");
                    }
                });
            }

            // Sends DELETE for each checked row, then closes the dialog and asks the listener to
            // refresh with UPDATE.
            builder.addButton(flexboxLayout, "删除选中", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectedCount = 0;
                    for (int i = 0; i < names.length; i++) {
                        if (select[i]) {
                            selectedCount++;
                            onClickListener.onDialogItemEvent(newItems.get(i),
                                    IDialogItemEvent.DIALOG_ITEM_ACTION_TYPE_DELETE);
                        }
                    }
                    ToastUtil.toast("共删除" + selectedCount + "组回溯文件");
                    DialogStackManager.pop();
                    dialog.dismiss();
                    onClickListener.onDialogItemEvent(null, IDialogItemEvent.DIALOG_ITEM_ACTION_TYPE_UPDATE);
                }
            });

            // Loading needs exactly one checked row. With none it returns silently, with two or
            // more it toasts and returns, and the dialog stays open in both cases.
            builder.addButton(flexboxLayout, "加载选中", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectedIndex = -1;
                    for (int i = 0; i < names.length; i++) {
                        if (select[i]) {
                            if (selectedIndex != -1) {
                                ToastUtil.toast("请只选取一个任务进行加载");
                                return;
                            }
                            selectedIndex = i;
                        }
                    }
                    if (selectedIndex == -1) {
                        return;
                    }
                    DialogStackManager.pop();
                    dialog.dismiss();
                    onClickListener.onDialogItemEvent(newItems.get(selectedIndex),
                            IDialogItemEvent.DIALOG_ITEM_ACTION_TYPE_LOAD);
                }
            });
        }
        // Pushes the dialog onto the stack. If it is cancelled, for instance with back, the stack
        // is popped and the previous dialog is shown again.
        DialogStackManager.push(dialog);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogStackManager.popThenShowLast();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows an empty-list toast and notifies the listener with NULL_LIST and a null item. The peek
     * result is not used.
     */
    private void notifyListIsEmpty(Activity activity, IDialogItemEvent onClickListener) {
        Toast.makeText(activity, "列表为空！", Toast.LENGTH_SHORT).show();
        DialogStackManager.peek();
        onClickListener.onDialogItemEvent(null, IDialogItemEvent.DIALOG_ITEM_ACTION_TYPE_NULL_LIST);
    }

    /**
     * 筛选 Spinner
     */
    public <T extends BaseItem> SettingViewBuilder getSpinnerView(final Activity context, final String title,
                                                                  final List<T> items, final AlertDialog dialog,
                                                                  final IDialogItemEvent onClickListener,
                                                                  final boolean isMultiChoice) {

        // Clears any pending forced refresh, because a new title view with a new spinner listener
        // is being built.
        isForceRefresh = false;

        View inflate = View.inflate(context, R.layout.mtnv_layout_dialog_spinner, null);
        LinearLayout llContailer = (LinearLayout) inflate.findViewById(R.id.mtnv_ll_container_dialog);
        SettingViewBuilder builder = new SettingViewBuilder(llContailer, LayoutInflater.from(context.getApplicationContext()));
        TextView tv1 = (TextView) llContailer.findViewById(R.id.mtnv_tv_dialog_title);
        tv1.setText(title);
        tv1.getPaint().setFakeBoldText(true);

        final Spinner spinner = llContailer.findViewById(R.id.mtnv_dialog_spinner);

        // The checkbox starts from PlaybackStorage's derived flag. Toggling it closes this dialog,
        // resets the filter to the first entry and hands the new value to onSwitchToExternalMode.
        CheckBox v = llContailer.findViewById(R.id.derived_scene);
        v.setChecked(PlaybackStorage.getInstance(context.getApplicationContext()).isDerivedMode());
        v.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DialogStackManager.pop();    // 弹出栈顶 Dialog
                dialog.dismiss();            // 关闭当前 Dialog
                sSpinnerIndex = 0;
                onClickListener.onSwitchToExternalMode(context.getApplicationContext(), b);
            }
        });
        // Labels correspond by index to selectTime: all, one day, three days, seven days, older
        // than seven days, aborted, uploaded.
        String[] spinnnerItem = {"显示所有", "显示一天内", "显示三天内", "显示七天内", "显示七天外", "异常中断", "已上传"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.mtnv_layout_simple_textview,
                R.id.mtnv_tv_testview, spinnnerItem);
        spinner.setAdapter(adapter);
        // 设置默认值
        if (sSpinnerIndex != -1) {
            spinner.setSelection(sSpinnerIndex, true);
        } else {
            sSpinnerIndex = 0;
            spinner.setSelection(0, true);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a new filter stores its index, dismisses this dialog and opens a new
                // one with the same arguments. A forced refresh does the same for an unchanged
                // index.
                if (position != sSpinnerIndex || isForceRefresh) {
                    if (isForceRefresh) {
                        isForceRefresh = false;
                    }
                    sSpinnerIndex = position;
                    DialogStackManager.pop();    // 弹出栈顶 Dialog
                    dialog.dismiss();            // 关闭当前 Dialog
                    showListDialog(context, title, items, onClickListener, isMultiChoice);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return builder;
    }

    /**
     * 对 ArrayList 中的 Items 排序，并返回字符串数组
     */
    public <T extends BaseItem> String[] getItemNames(ArrayList<T> items, boolean isShowDetail) {
        // Returns null for a null or empty list, which showListDialog treats as an empty list.
        if (items == null || items.size() == 0) return null;
        // Only lists whose first item is an online task are sorted. Every item's show name must
        // then have a numeric second '#' field, or parsing throws.
        if (items.get(0).getType() == BaseItem.ONLINE_TASK_TYPE) {
            Collections.sort(items, new Comparator<T>() {
                @Override
                public int compare(T o1, T o2) {
                    // 任务开始时间排序
                    long pre = Long.parseLong(o1.getShowName().split("#")[1]);
                    long next = Long.parseLong(o2.getShowName().split("#")[1]);
                    // Gives the larger start time a negative result, so the newest task comes
                    // first. For example, 2000 sorts before 1000.
                    if (pre == next) {
                        return 0;
                    } else if (pre > next) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            String[] infos = items.get(i).getShowName().split("#");
            // When not in detail mode, a name of the form uuid#start#end becomes three lines:
            // start time and duration, end time and version, then the uuid.
            if (infos.length == 3 && !isShowDetail) {           // uuid#start#end: show times and duration
                String totalTime = TimeUtil.getTaskTotalTime(Long.parseLong(infos[1]), Long.parseLong(infos[2]));
                infos[1] = TimeUtil.getChineseTime(Long.parseLong(infos[1]));
                infos[2] = TimeUtil.getChineseTime(Long.parseLong(infos[2]));
                names[i] = "开始：" + infos[1] + " 时长：" + totalTime + "\n结束：" + infos[2] + " 版本号："
                        + items.get(i).getPlaybackDataVersion() + "\nuuid: " + infos[0];
            } else {
                // Detail mode, or a name without exactly three '#' parts, shows the raw show name
                // followed by the data version.
                names[i] = items.get(i).getShowName() + " #版本号:" + items.get(i).getPlaybackDataVersion() + "\n";
            }
        }
        return names;
    }

    /**
     * 返回指定时间范围内的task
     */
    public <T extends BaseItem> ArrayList<T> pickItemsByTime(List<T> items, int timeRange) {
        // Value 0 means show all and returns the caller's own list, not a copy. The cast requires
        // callers to pass an ArrayList.
        if (timeRange == 0) {
            return (ArrayList<T>) items;
        }
        long now = System.currentTimeMillis();
        ArrayList<T> pickedItems = new ArrayList<>();
        for (T item : items) {
            // An item whose state equals the filter value is taken before any time check. This is
            // how the aborted (-1) and uploaded (-2) filters select items.
            if (item.getState() == timeRange) {    // 按状态筛选
                pickedItems.add(item);
                continue;
            }
            long time = item.getTime();
            if (timeRange > 0) {                    // 按时间范围筛选
                // Items with a non-positive time never match. For example, with range 3 an item
                // from two days ago gives now - time = 2 × ONE_DAY, which is below 3 × ONE_DAY, so
                // it is kept.
                if (time > 0 && now - time < ONE_DAY * timeRange) {
                    LogUtils.debug("pickItems", "pickItemsByTime [" + timeRange + " ]天内的：  " + item.getName());
                    pickedItems.add(item);
                }
            } else {
                // The older-than-a-week filter keeps items more than ONE_WEEK old, so an item from
                // eight days ago is kept. Other negative values match only by state.
                if (timeRange == WAITING_TO_BE_DELETED && time > 0 && now - time > ONE_WEEK) {
                    LogUtils.debug("pickItems", "pickItemsByTime 7 天外的：  " + item.getName());
                    pickedItems.add(item);
                }
            }
        }
        return pickedItems;
    }

    /**
     * Default listener that logs each event. On a derived-mode switch it also stores the new
     * setting.
     */
    public static class SimpleDialogItemEvent<T extends BaseItem> implements IDialogItemEvent<T> {
        @Override
        public void onDialogItemEvent(T i, @DialogItemEventTypeDef int event) {
            switch (event) {
                case DIALOG_ITEM_ACTION_TYPE_LOAD:
                    LogUtils.d(TAG, "onDialogItemEvent() called with: item = [" + i + "], event = LOAD", 2);
                    break;
                case DIALOG_ITEM_ACTION_TYPE_UPLOAD:
                    LogUtils.d(TAG, "onDialogItemEvent() called with: item = [" + i + "], event = UPLOAD", 2);
                    break;
                case DIALOG_ITEM_ACTION_TYPE_DELETE:
                    LogUtils.d(TAG, "onDialogItemEvent() called with: item = [" + i + "], event = DELETE", 2);
                    break;
                case DIALOG_ITEM_ACTION_TYPE_CLICK:
                    LogUtils.d(TAG, "onDialogItemEvent() called with: item = [" + i + "], event = CLICK", 2);
                    break;
                case DIALOG_ITEM_ACTION_TYPE_DERIVE:
                    LogUtils.d(TAG, "onDialogItemEvent() called with: item = [" + i + "], event = DERIVE", 2);
                    break;
                case DIALOG_ITEM_ACTION_TYPE_UPDATE:
                    LogUtils.d(TAG, "onDialogItemEvent() called with: item = [" + i + "], event = UPDATE", 2);
                    break;
                case DIALOG_ITEM_ACTION_TYPE_NULL_LIST:
                    LogUtils.d(TAG, "onDialogItemEvent() called with: item = [" + i + "], event = NULL_LIST", 2);
                    break;
            }
        }

        @Override
        public void onSwitchToExternalMode(Context context, boolean isDerived) {
            // Writes the flag both to SettingStorage, which showListDialog reads, and to
            // PlaybackStorage, which the checkbox reads, so the next dialog agrees with both.
            SettingStorage.setBoolean("sp_key_playback_storage_is_derived_mode", isDerived);
            if (context != null) {
                PlaybackStorage.getInstance(context).setIsDerivedMode(isDerived);
            }
            // Sends UPDATE with a null item so that an overriding listener can rebuild the list
            // for the new mode.
            onDialogItemEvent(null, IDialogItemEvent.DIALOG_ITEM_ACTION_TYPE_UPDATE);    // 刷新 List
        }
    }
}
