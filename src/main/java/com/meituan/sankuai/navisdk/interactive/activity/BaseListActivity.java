/*
 * Shows a list of items, each wrapped in ItemData, in a RecyclerView with a selection mode and a
 * bottom menu that can derive, delete, select all, invert, or cancel. onCreate sets up the action
 * bar, then calls the subclass's initData, then initView, which builds the adapter from
 * getItemData and finds the controls either in the action bar's custom view or in the in-page bar.
 * Selection mode is tracked twice, once in the activity's mIsCheckedMode and once in the
 * adapter's, and the edit button, long press and resetCheckedState keep the two in step. Derive
 * and delete pass each selected item's scene or case ids to mBaseStorage, which is never assigned
 * here, so a subclass must set it before those actions or the derived-scene toggle run.
 */
package com.meituan.sankuai.navisdk.interactive.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.model.BaseCaseExtraInfo;
import com.meituan.sankuai.navisdk.model.BaseSceneExtraInfo;
import com.meituan.sankuai.navisdk.record.R;
import com.meituan.sankuai.navisdk.storage.BaseStorage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Pairs a payload with its display text and a mutable check flag. The flag is the real
     * selection state, and checkbox views only mirror it. There is no equals override, so the
     * delete method's contains matches the same instances that getAllSelected returned.
     */
    public static class ItemData<T> {
        public T data;
        public String content;
        public boolean isChecked;

        public ItemData(T data, String content) {
            this.data = data;
            this.content = content;
        }
    }

    public class FileHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        public CheckBox checkState;

        public FileHolder(View itemView) {
            super(itemView);
            checkState = itemView.findViewById(R.id.check_state);
            fileName = itemView.findViewById(R.id.file_name);
        }
    }

    /**
     * Keeps its own mIsCheckedMode apart from the activity's, so every path that switches
     * selection mode has to set both. That includes the edit button, resetCheckedState, and the
     * long press together with onItemLongClick.
     */
    private class BaseAdapter extends RecyclerView.Adapter<FileHolder> {
        private List<ItemData<T>> list;
        private boolean mIsCheckedMode;
        private Context mContext;
        public CompoundButton.OnCheckedChangeListener mListener;

        public BaseAdapter(Context mContext, List<ItemData<T>> list, CompoundButton.OnCheckedChangeListener listener) {
            mIsCheckedMode = false;
            this.list = list;
            this.mContext = mContext;
            this.mListener = listener;
        }

        /**
         * Swaps the list reference without copying it, then redraws every row.
         */
        public void setData(List<ItemData<T>> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public void setCheckedMode(boolean isCheckedMode) {
            mIsCheckedMode = isCheckedMode;
        }

        /**
         * Returns the checked items in list order, or an empty list when none are checked.
         */
        public List<ItemData<T>> getAllSelected() {
            List<ItemData<T>> selectedList = new ArrayList<>();
            for (ItemData<T> item : list) {
                if (item.isChecked) {
                    selectedList.add(item);
                }
            }

            return selectedList;
        }

        public int getSelectedCount() {
            int count = 0;
            for (ItemData<T> item : list) {
                if (item.isChecked) {
                    count++;
                }
            }

            return count;
        }

        /**
         * Sets every flag to the argument, so passing false clears the selection.
         */
        public void selectAll(boolean isSelectAll) {
            for (ItemData<T> data : list) {
                data.isChecked = isSelectAll;
            }
            notifyDataSetChanged();
        }

        /**
         * Flips each flag, so with 2 of 5 items checked afterwards 3 are checked. The unSelect_all
         * button uses this.
         */
        public void inverseAll() {
            for (ItemData<T> data : list) {
                data.isChecked = !data.isChecked;
            }
            notifyDataSetChanged();
        }

        /**
         * A null or empty selection leaves the list unchanged. Otherwise a new list is built from
         * the items not in selectedList and replaces the adapter's reference, so the list that
         * getItemData returned is not modified.
         */
        public void delete(List<ItemData<T>> selectedList) {
            if (selectedList == null || selectedList.size() == 0) {
                return;
            }

            List<ItemData<T>> deletedList = new ArrayList<>();
            for (ItemData<T> data : list) {
                if (!selectedList.contains(data)) {
                    deletedList.add(data);
                }
            }
            list = deletedList;
            notifyDataSetChanged();
        }

        @Override
        public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mtnv_record_navi_item, parent, false);
            return new FileHolder(view);
        }

        /**
         * position is captured when the row is bound, and the click, check and long-press
         * callbacks use that value when they fire later.
         */
        @Override
        public void onBindViewHolder(final FileHolder holder, final int position) {
            holder.fileName.setText(list.get(position).content);
            holder.fileName.setOnClickListener(v -> onItemClick(list.get(position), position));
            holder.checkState.setVisibility(mIsCheckedMode ? View.VISIBLE : View.GONE);
            // 先移除复用的监听，避免 setChecked 回写到旧位置的数据
            holder.checkState.setOnCheckedChangeListener(null);
            // The checkbox is set from the data flag before the listener is attached again, so
            // binding never writes back into the data.
            holder.checkState.setChecked(list.get(position).isChecked);
            holder.checkState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Guards against a position that is stale because the list shrank after this
                    // row was bound.
                    if (position >= list.size()) {
                        return;
                    }
                    // Writes the new state into the data first, then forwards it to mListener,
                    // which is the activity, so it reads a count that already includes this
                    // change.
                    list.get(position).isChecked = isChecked;

                    if (mListener != null) {
                        mListener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            });
            // item的长按事件
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // onItemLongClick only sets the activity side, so the adapter's mode is set
                    // here and a full redraw shows every checkbox. Returning true consumes the
                    // press so no click follows.
                    onItemLongClick(list.get(position), position);
                    mIsCheckedMode = true;
                    notifyDataSetChanged();
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    protected RelativeLayout mActionBarLayout;
    protected CheckBox mIsDerivedSceneCheckbox;
    protected Button mEditButton;
    protected BaseAdapter mRecordAdapter;
    /**
     * The activity's copy of selection mode, which controls the bottom menu and the edit button's
     * text.
     */
    protected boolean mIsCheckedMode = false;
    /**
     * When true, derive does nothing. Toggling it persists the mode and reloads the list.
     */
    protected boolean mIsDerivedSceneMode = false;
    protected BaseStorage mBaseStorage;

    // 控制弹出菜单的布局
    protected View customView;
    protected TextView mSelectCount;
    protected Button mDerive;
    protected Button mDelete;
    protected Button mSelectAll;
    protected Button mUnSelectAll;
    protected Button mCancel;

    public BaseListActivity() {
    }

    /**
     * Default title. Subclasses override it.
     */
    public String getActionBarTitle() {
        return "Activity";
    }

    /**
     * Optional extra view that initView adds into the custom_view frame. The default is none.
     */
    public View getCustomView() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题的定义, 活动名和窗口名
        initActionBar(getActionBarTitle());
        // initData runs before initView because initView calls getItemData to build the adapter.
        initData();
        initView();

        // Runs after initView, which locates the checkbox. The listener is attached after
        // setChecked so the initial value does not trigger a storage write and a list reload.
        mIsDerivedSceneCheckbox.setChecked(mIsDerivedSceneMode);
        mIsDerivedSceneCheckbox.setOnCheckedChangeListener(this);
    }

    private void initView() {
        setContentView(R.layout.mtnv_record_activity_base);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 创建适配器
        mRecordAdapter = new BaseAdapter(this, getItemData(), this);
        // 设置适配器
        recyclerView.setAdapter(mRecordAdapter);
        // 设置Item分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        customView = findViewById(R.id.navi_menu_layout);
        // Starts hidden because selection mode is off at creation.
        customView.setVisibility(mIsCheckedMode ? View.VISIBLE : View.GONE);
        mSelectCount = customView.findViewById(R.id.select_count);

        // Controls from the action bar's custom view take priority when that view exists.
        if (mActionBar != null && mActionBar.getCustomView() != null) {
            mIsDerivedSceneCheckbox = mActionBar.getCustomView().findViewById(R.id.derived_scene);
            mEditButton = mActionBar.getCustomView().findViewById(R.id.btn_action_bar_edit);
        }
        // ActionBar 中没有相应控件时，使用页面内的操作栏
        if (mIsDerivedSceneCheckbox == null) {
            mActionBarLayout = findViewById(R.id.mtnv_record_action_bar);
            mActionBarLayout.setVisibility(View.VISIBLE);
            mIsDerivedSceneCheckbox = findViewById(R.id.derived_scene);
            mEditButton = findViewById(R.id.btn_action_bar_edit);
        }

        mDerive = customView.findViewById(R.id.derive);
        mDerive.setOnClickListener(this);
        mDelete = customView.findViewById(R.id.delete);
        mDelete.setOnClickListener(this);

        mSelectAll = customView.findViewById(R.id.select_all);
        mSelectAll.setOnClickListener(this);
        mUnSelectAll = customView.findViewById(R.id.unSelect_all);
        mUnSelectAll.setOnClickListener(this);
        mCancel = customView.findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);
        // The edit button is shown whichever bar it came from.
        mEditButton.setVisibility(View.VISIBLE);
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text and visibility are chosen from the mode before it flips. For example, when
                // the mode is off the text becomes "取消", the menu shows, and then the mode becomes
                // true.
                mEditButton.setText(mIsCheckedMode ? "编辑" : "取消");
                customView.setVisibility(mIsCheckedMode ? View.GONE : View.VISIBLE);
                mIsCheckedMode = !mIsCheckedMode;
                if (mRecordAdapter != null) {
                    mRecordAdapter.setCheckedMode(mIsCheckedMode);
                    mRecordAdapter.notifyDataSetChanged();
                }

                // The selected count is refreshed only when entering selection mode. Flags kept
                // from an earlier selection are counted too.
                if (mIsCheckedMode && mSelectCount != null) {
                    mSelectCount.setText(String.format(getString(R.string.mtnv_select_item_count),
                            mRecordAdapter.getSelectedCount()));
                }
            }
        });

        View innerView = getCustomView();
        if (innerView != null) {
            FrameLayout frameLayout = findViewById(R.id.custom_view);
            frameLayout.addView(innerView);
        }
    }

    /**
     * Serves both the derived-scene checkbox and every row checkbox, because the adapter forwards
     * row changes here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.derived_scene) {
            mIsDerivedSceneMode = mIsDerivedSceneCheckbox.isChecked();
            mBaseStorage.setDerivedSceneMode(mIsDerivedSceneMode);
            mRecordAdapter.setData(getItemData());
        } else if (mRecordAdapter != null && mIsCheckedMode && mSelectCount != null) {
            mSelectCount.setText(String.format(getString(R.string.mtnv_select_item_count), mRecordAdapter.getSelectedCount()));
        }
    }

    @Override
    public void onClick(View v) {
        if (mRecordAdapter == null) {
            return;
        }

        int viewId = v.getId();
        // Scenes are exported by sceneId and cases by sceneId plus caseId. Payloads of any other
        // type are skipped.
        if (viewId == R.id.derive) {
            if (mIsDerivedSceneMode) {
                return;
            }
            List<ItemData<T>> selectedItem = mRecordAdapter.getAllSelected();
            for (ItemData data : selectedItem) {
                if (data.data instanceof BaseSceneExtraInfo) {
                    mBaseStorage.deriveSceneToExternal(((BaseSceneExtraInfo)data.data).sceneId);
                } else if (data.data instanceof BaseCaseExtraInfo) {
                    mBaseStorage.deriveSceneCaseToExternal(((BaseCaseExtraInfo)data.data).sceneId,
                            ((BaseCaseExtraInfo)data.data).caseId);
                }
            }
            // The check flags are not cleared, so entering edit mode again shows the same
            // selection.
            resetCheckedState();
        } else if (viewId == R.id.delete) {
            // Items are removed from storage first, then from the adapter's list.
            List<ItemData<T>> selectedItem = mRecordAdapter.getAllSelected();
            for (ItemData data : selectedItem) {
                if (data.data instanceof BaseSceneExtraInfo) {
                    mBaseStorage.deleteScene(((BaseSceneExtraInfo)data.data).sceneId);
                } else if (data.data instanceof BaseCaseExtraInfo) {
                    mBaseStorage.deleteSceneCase(((BaseCaseExtraInfo)data.data).sceneId,
                            ((BaseCaseExtraInfo)data.data).caseId);
                }
            }
            mRecordAdapter.delete(selectedItem);
            resetCheckedState();
        } else if (viewId == R.id.select_all) {
            mRecordAdapter.selectAll(true);
            // mSelectCount is used without a null check here, unlike the other count updates.
            mSelectCount.setText(String.format(getString(R.string.mtnv_select_item_count), mRecordAdapter.getSelectedCount()));
        } else if (viewId == R.id.unSelect_all) {
            mRecordAdapter.inverseAll();
            mSelectCount.setText(String.format(getString(R.string.mtnv_select_item_count), mRecordAdapter.getSelectedCount()));
        } else if (viewId == R.id.cancel) {
            resetCheckedState();
        }
    }

    /**
     * Hides the menu and turns selection mode off on both the activity and the adapter, leaving
     * each item's check flag as it was.
     */
    public void resetCheckedState() {
        customView.setVisibility(View.GONE);
        mIsCheckedMode = false;
        mEditButton.setText("编辑");
        mRecordAdapter.setCheckedMode(false);
        mRecordAdapter.notifyDataSetChanged();
    }

    // 子类处理列表项点击
    public void onItemClick(ItemData<T> itemData, int position) {}

    // 长按列表项时进入选择模式
    public void onItemLongClick(ItemData<T> itemData, int position) {
        // Sets only the activity side. The adapter's long-press handler turns its own mode on
        // after this returns, so an override that skips super leaves the menu hidden.
        mIsCheckedMode = true;
        customView.setVisibility(View.VISIBLE);
        mEditButton.setText("取消");
        mSelectCount.setText(String.format(getString(R.string.mtnv_select_item_count), mRecordAdapter.getSelectedCount()));
    }

    // 初始化列表数据
    public abstract void initData();

    // 页面运行时的数据由此展示
    public abstract List<ItemData<T>> getItemData();
}
