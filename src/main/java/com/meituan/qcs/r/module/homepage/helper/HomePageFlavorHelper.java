/*
 * Chooses between the ROC and common variants of home page layouts, a dimension, text colors and
 * button backgrounds, based on the business type reported by an IFlavor service. A single
 * instance, created lazily through a holder class, looks up that service in its constructor and
 * keeps it in the flavor field. Each choice then reads flavor.getBizType() at call time, so
 * nothing is cached. Resource getters return an id for callers to inflate or resolve, while the
 * set methods style a given view in place. Most methods begin with a Robust PatchProxy check that
 * can replace their whole body.
 */
package com.meituan.qcs.r.module.homepage.helper;

import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.general.api.flavor.BizType;
import com.meituan.qcs.r.module.general.api.flavor.IFlavor;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomePageFlavorHelper {

    /**
     * Patch hook for this class's methods; the nested holder declares its own separate field.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Public and not final, so other code can swap the IFlavor in use and every later choice
     * follows the new value; it stays null if a patch takes over the constructor, because that
     * path returns before the lookup.
     */
    public IFlavor flavor;

    private HomePageFlavorHelper() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "47d90adbe623efb524fcc1b2a6f9e02d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "47d90adbe623efb524fcc1b2a6f9e02d");
            return;
        }
        flavor = ServiceLocator.getDefaultService(IFlavor.class
                         );
    }

    /**
     * Holder idiom: the JVM initializes this class only on the first getInstance call, and class
     * initialization runs once even with concurrent callers, so the constructor and its service
     * lookup happen a single time.
     */
    private static final class InstanceHolder {

        public static ChangeQuickRedirect patchRedirect;
        public static final HomePageFlavorHelper INSTANCE = new HomePageFlavorHelper();

        public InstanceHolder() {
        }
    }

    public static HomePageFlavorHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isRoc() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a9a7c0ffaa6516f766d4f7978cda6162", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a9a7c0ffaa6516f766d4f7978cda6162");
        }
        // Compares by reference against BizType.ROC on every call; any other biz type counts as
        // common.
        return flavor.getBizType() == BizType.ROC;
    }

    public int getMainLayoutRes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7ada499ad37a658aa6a16d71f9a276c0", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7ada499ad37a658aa6a16d71f9a276c0");
        }
        // Both ids are read first and the ROC flag picks one; the layout getters below repeat this
        // shape, so a new flavor-specific resource needs its own pair and an isRoc choice.
        int commonRes = R.layout.activity_main;
        int rocRes = R.layout.activity_main_roc;

        return isRoc() ? rocRes : commonRes;
    }

    /**
     * 首页工作台面板
     */
    public int getWorkbenchLayoutRes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8af57de9764e42e58a75560f02ad4245", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8af57de9764e42e58a75560f02ad4245");
        }
        int commonRes = R.layout.fragment_workbench;
        int rocRes = R.layout.fragment_workbench_roc;

        return isRoc() ? rocRes : commonRes;
    }

    public void setButtonBackground(View mBtnSetup) {
        if (PatchProxy.isSupport(new Object[]{mBtnSetup}, this, patchRedirect, false, "5062592a10ee5678b6b0bdf5c5f4edac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mBtnSetup}, this, patchRedirect, false, "5062592a10ee5678b6b0bdf5c5f4edac");
            return;
        }
        // Reads flavor directly instead of calling isRoc, so a patch that replaces isRoc does not
        // change this method; for ROC the view keeps whatever background its layout gave it.
        if (flavor.getBizType() != BizType.ROC) {
            mBtnSetup.setBackgroundResource(R.drawable.bg_work_status_button);
        }
    }

    public void setLeftButtonBackground(View destLayout, boolean isAttract) {
        if (PatchProxy.isSupport(new Object[]{destLayout, isAttract ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "9789c42e5efc743ed3fe54aed34fd464", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{destLayout, isAttract ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "9789c42e5efc743ed3fe54aed34fd464");
            return;
        }
        if (flavor.getBizType() != BizType.ROC) {
            // isAttract true picks the dark left drawable and false the plain one; ROC views are
            // left untouched, as in the setter above.
            destLayout.setBackgroundResource(isAttract ? R.drawable.bg_work_status_button_left_dark : R.drawable.bg_work_status_button_left);
        }
    }

    public void setDarkButtonBackground(View glbtn) {
        if (PatchProxy.isSupport(new Object[]{glbtn}, this, patchRedirect, false, "4c7bfafcd7fbc6a8194a08f2c5607df1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{glbtn}, this, patchRedirect, false, "4c7bfafcd7fbc6a8194a08f2c5607df1");
            return;
        }
        // Applies the dark drawable only outside ROC, the same rule as the two setters above.
        if (flavor.getBizType() != BizType.ROC) {
            glbtn.setBackgroundResource(R.drawable.bg_work_status_button_dark);
        }
    }

    public void setTopBarTextColor(TextView textView, boolean isAttract) {
        if (PatchProxy.isSupport(new Object[]{textView, isAttract ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "d7ba4d6a6f07610f49e8e1f5e9ebf79d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView, isAttract ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "d7ba4d6a6f07610f49e8e1f5e9ebf79d");
            return;
        }
        int commonColor;
        int rocColor;

        // Reversed from the background setters: here only ROC changes anything, and for common
        // flavors the text keeps its current color.
        if (!isRoc()) {
            return;
        }
        // Both colors are resolved before the choice; isAttract true gives
        // homepage_top_bar_bg_roc, otherwise homepage_top_bar_bg.
        rocColor = textView.getContext().getResources().getColor(R.color.homepage_top_bar_bg_roc);
        commonColor = textView.getContext().getResources().getColor(R.color.homepage_top_bar_bg);
        textView.setTextColor(isAttract ? rocColor : commonColor);
    }

    public int getAdapterViewLayoutRes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c76d16b0b696513f53cd24c971f5445b", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c76d16b0b696513f53cd24c971f5445b");
        }
        int commonRes = R.layout.widget_main_panel_adapter_view;
        int rocRes = R.layout.widget_main_panel_adapter_view_roc;

        return isRoc() ? rocRes : commonRes;
    }

    public int getDataBoardLayoutRes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6d137a125bc3c1f8b6150c783fa545fd", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6d137a125bc3c1f8b6150c783fa545fd");
        }
        int commonRes = R.layout.widget_main_panel_data_board_view;
        int rocRes = R.layout.widget_main_panel_data_board_view_roc;

        return isRoc() ? rocRes : commonRes;
    }

    public int getActivityPanelLayoutRes(int activitySize) {
        if (PatchProxy.isSupport(new Object[]{activitySize}, this, patchRedirect, false, "ded4d0edc547cdcb078c18cae7b7ad38", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{activitySize}, this, patchRedirect, false, "ded4d0edc547cdcb078c18cae7b7ad38");
        }
        int commonRes = R.layout.widget_main_panel_activity_view;
        int rocRes = R.layout.widget_main_panel_activity_view_roc;
        int rocTwo = R.layout.widget_main_panel_activity_view_roc_two;
        int rocThree = R.layout.widget_main_panel_activity_view_roc_three;

        // Nested ternary: the common flavor ignores activitySize; for ROC, 3 gives the three-item
        // layout, any other value below 4 (0, 1, 2 or negative) gives the two-item layout, and 4
        // or more gives the default ROC layout. For example, size 5 gives
        // widget_main_panel_activity_view_roc and size 1 gives the _two variant.
        return isRoc() ? activitySize < 4 ? activitySize == 3 ? rocThree : rocTwo : rocRes : commonRes;
    }

    public int getDrawerMenuLayoutRes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c2e1d6f0220d806cc493b63da82557c0", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c2e1d6f0220d806cc493b63da82557c0");
        }
        int commonRes = R.layout.homepage_fragment_drawer_menu;
        int rocRes = R.layout.homepage_fragment_drawer_menu_roc;

        return isRoc() ? rocRes : commonRes;
    }

    /**
     * Only the ROC drawer layout carries the close button (img_close_menu).
     */
    public boolean hasCloseMenuButton() {
        // Has no patch check of its own but goes through isRoc, so a patch on isRoc also changes
        // this answer.
        return isRoc();
    }

    public int getDrawerMenuItemLayoutRes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c249192a8ce80fa6505879acfb410ef2", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c249192a8ce80fa6505879acfb410ef2");
        }
        int commonRes = R.layout.drawer_menu_item_view;
        int rocRes = R.layout.drawer_menu_item_view_roc;

        return isRoc() ? rocRes : commonRes;
    }

    /**
     * 首页消息列表项布局
     */
    public int getMessageItemLayoutRes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a7dea8e295400ed16b65c9d1e9a73350", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a7dea8e295400ed16b65c9d1e9a73350");
        }
        int commonRes = R.layout.listitem_message_workbench;
        int rocRes = R.layout.listitem_message_workbench_roc;

        return isRoc() ? rocRes : commonRes;
    }

    public int getMessageTopItemLayoutRes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "163579da796f4997889370b434ba258d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "163579da796f4997889370b434ba258d");
        }
        int commonRes = R.layout.listitem_message_workbench_top;
        int rocRes = R.layout.listitem_message_workbench_top_roc;

        return isRoc() ? rocRes : commonRes;
    }

    public int getBannerLayoutRes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "08a2bfbf2ad42a1a27fd3e26cfc366fa", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "08a2bfbf2ad42a1a27fd3e26cfc366fa");
        }
        int commonRes = R.layout.widget_banner;
        int rocRes = R.layout.widget_banner_roc;

        return isRoc() ? rocRes : commonRes;
    }

    public int getRoundCornersRes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "638460a87e794d6b6aaea9b6d56f7bc3", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "638460a87e794d6b6aaea9b6d56f7bc3");
        }
        // These are dimension ids, not layouts, so callers must resolve the returned id through
        // Resources before using it as a size.
        int commonRes = R.dimen.homepage_round_corners;
        int rocRes = R.dimen.homepage_round_corners_roc;

        return isRoc() ? rocRes : commonRes;
    }

    public int getEmptyViewLayoutRes() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1b29c4ecdf8ebfda51eaf9fde3c08f0b", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1b29c4ecdf8ebfda51eaf9fde3c08f0b");
        }
        int commonRes = R.layout.widget_main_empty_view;
        int rocRes = R.layout.widget_main_empty_view_roc;

        return isRoc() ? rocRes : commonRes;
    }


    /**
     * The helper keeps no listeners and calls neither method itself; onBizTypeChanged carries a
     * BizType of the kind isRoc tests against ROC.
     */
    public interface FlavorChangeListener {

        void onFlavorChanged();

        void onBizTypeChanged(BizType bizType);
    }

    /**
     * Single no-argument completion hook; nothing in this helper invokes it.
     */
    public interface SimpleCallback {

        void onComplete();
    }
}
