/*
 * Shows strategy options as a list of single-select buttons. setData stores the caller's list
 * reference, and each row binds its button title to a StrategyInfo. The button's background and
 * text color come from MNStyleManager, so they follow the day or night resources. A click first
 * reports to the optional listener, then marks the clicked item selected and every other item
 * unselected, and refreshes all rows. Selection state is kept in the StrategyInfo objects, which
 * live in the caller's list.
 */
package com.meituan.sankuai.navisdk_ui.strategy;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.skin.MNStyleManager;
import com.meituan.sankuai.navisdk_ui.strategy.model.StrategyInfo;

import java.util.List;

public class StrategyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to PatchProxy.isSupport in each method that opens with a PatchProxy check. A
     * supported patch takes over the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<StrategyInfo> mDataList;  //item的数据集合

    private OnItemClickListener mItemClickListener;

    public StrategyAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9aa3751aaffa189f162bf944c695af25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9aa3751aaffa189f162bf944c695af25");
            return;
        }
        // The context is used only to get a LayoutInflater for the rows.
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "000f14d2ef504dbb2e2dad659852591b", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "000f14d2ef504dbb2e2dad659852591b");
        }

        // Passing false for attachToRoot leaves attaching the row to RecyclerView, while the
        // parent still supplies layout params.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.mtnv_path_plan_strategy_item, parent, false);
        StrategyHolder holder = new StrategyHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "444b1a2794dc2c56c3ed158acd792555", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "444b1a2794dc2c56c3ed158acd792555");
            return;
        }
        if (holder instanceof StrategyHolder) {
            ((StrategyHolder) holder).updateData(getItem(position), position);
        }
    }

    public void setData(List<StrategyInfo> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, "dd6054486fee7c81df4414907d5b430b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, "dd6054486fee7c81df4414907d5b430b");
            return;
        }
        // An empty or null list is ignored, so the rows already shown stay and the adapter cannot
        // be cleared through this method.
        if (!ListUtils.isEmpty(dataList)) {
            mDataList = dataList;
            notifyDataSetChanged();   //刷新数据
        }
    }

    /**
     * 改变item按钮的选中状态
     */
    private void changeCheckButton(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "57003c5c7560fa86f4559841c959b483", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "57003c5c7560fa86f4559841c959b483");
            return;
        }
        // With no data there is nothing to select.
        if (ListUtils.isEmpty(mDataList)) {
            return;
        }
        StrategyInfo strategyInfo = getItem(position);
        if (strategyInfo == null) {
            return;
        }
        // 清除之前item被选中的按钮状态
        for (StrategyInfo info : mDataList) {
            if (info == null) {
                continue;
            }
            if (info.getNumId() == strategyInfo.getNumId()) {
                info.setSelected(true); // 选中按钮
            } else {
                info.setSelected(false);
            }
        }
        // A full refresh is used because the previously selected row can be at any position.
        notifyDataSetChanged();
    }

    /**
     * 根据位置获取数据
     */
    private StrategyInfo getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "efabebebaadf28dff1c674151b9e1e4d", 4611686018427387904L)) {
            return (StrategyInfo) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "efabebebaadf28dff1c674151b9e1e4d");
        }
        return ListUtils.getItem(mDataList, position);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02cda09dce7c4f2d3cc7a6f9467c54dd", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02cda09dce7c4f2d3cc7a6f9467c54dd");
        }
        return ListUtils.getCount(mDataList);
    }

    /**
     * item点击事件监听器
     */
    public interface OnItemClickListener {
        void onItemClick(View view, StrategyInfo data, int position);
    }

    /**
     * The listener may be null, in which case a click only changes the selection.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Inner and non-static so the click handler can reach mItemClickListener and changeCheckButton
     * of the owning adapter.
     */
    private class StrategyHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView buttonTitle;

        public StrategyHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{StrategyAdapter.this, itemView}, this, changeQuickRedirect, false, "b4b339134c3f7b7b57f17e0351e0c81f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{StrategyAdapter.this, itemView}, this, changeQuickRedirect, false, "b4b339134c3f7b7b57f17e0351e0c81f");
                return;
            }
            buttonTitle = itemView.findViewById(R.id.mtnv_tv_strategy_button);
        }

        public void updateData(StrategyInfo strategyInfo, int position) {
            if (PatchProxy.isSupport(new Object[]{strategyInfo, new Integer(position)}, this, changeQuickRedirect, false, "f67afdf2eb0a32dd68facb94f438ce2a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{strategyInfo, new Integer(position)}, this, changeQuickRedirect, false, "f67afdf2eb0a32dd68facb94f438ce2a");
                return;
            }
            // A null item leaves the recycled view showing whatever it held before.
            if (strategyInfo == null) {
                return;
            }
            // 选中状态背景
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The negated state matches when the view is not selected; the selected entry covers
            // the opposite case.
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected},
                    MNStyleManager.getDrawable(R.drawable.mtnv_planning_strategy_button_unselected));
            stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                    MNStyleManager.getDrawable(R.drawable.mtnv_planning_strategy_button_selected));
            buttonTitle.setBackground(stateListDrawable);
            // 文字颜色
            ColorStateList colorStateList = MNStyleManager.getColorStateList(R.color.mtnv_planning_strategy_button_textcolor);
            buttonTitle.setTextColor(colorStateList);
            // 设置文字内容
            buttonTitle.setText(strategyInfo.getName());
            // This flag decides which background and text color state applies.
            buttonTitle.setSelected(strategyInfo.isSelected());
            // The handler captures the item and position from this bind. Every click refreshes all
            // rows, so each row is rebound with fresh values.
            buttonTitle.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f651e268895a05952c132eea6d26061e", 4611686018427387906L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f651e268895a05952c132eea6d26061e");
                        return;
                    }
                    // The listener runs before the selection changes, so at that moment every item
                    // still holds its old selected flag.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(view, strategyInfo, position);  //item点击响应
                    }
                    changeCheckButton(position);  //改变item按钮的选中状态
                }
            });
        }
    }
}
