/*
 * Shows and removes a permission hint banner on top of an activity's content view, listing which
 * of the requested app-level permission names the system still reports as denied.
 * showPermissionWindow and dismissPermissionWindow may be called from any thread; off the main
 * looper they post to a main-looper Handler, so the view work they start runs on the main thread.
 * showHint maps names with toSystemPermission, keeps those whose self-permission check is denied,
 * turns them into titles and descriptions with describePermission, and joins them into the banner
 * text. The manager shares one cached hintView and the last resolved contentView between these
 * calls: addHintView reuses or creates the view and re-parents it, and removeHintView detaches it
 * and drops the reference. Every method first asks PatchProxy.isSupport and, when it agrees,
 * returns the result of PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.qcs.r.module.homepage;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.homepage.api.IPermissionWinManager;
import com.meituan.qcs.r.module.homepage.widget.PermissionHintView;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 展示提示框的管理类，统一管理
 *
 * @see IPermissionWinManager
 */
public class PermissionWinManager implements IPermissionWinManager {
    /**
     * Static hook passed to each PatchProxy check below, so it is shared by all instances of the
     * manager.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * 日志TAG
     */
    private String logTag;

    /**
     * activity的contentView
     */
    private ViewGroup contentView;

    /**
     * 提示框的View
     */
    private PermissionHintView hintView;

    /**
     * 主线程的 handler
     */
    private Handler mainHandler;

    /**
     * The Handler is bound to the main looper whichever thread builds the manager, so anything
     * posted to it runs on the UI thread.
     */
    public PermissionWinManager() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "36042e84a287f66d6ae880a4f89c6dd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "36042e84a287f66d6ae880a4f89c6dd6");
            return;
        }
        logTag = "PermissionHintManager";
        contentView = null;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    //获取activity的contentView
    private void resolveContentView(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect, false, "6c265ead81f5063a1193bdc181d0240f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect, false, "6c265ead81f5063a1193bdc181d0240f");
            return;
        }

        // Without a window or decor view the lookup is skipped, and whatever contentView was
        // resolved for an earlier activity is kept.
        if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            return;
        }

        // This is the parent the banner is added to and removed from; if findViewById finds
        // nothing, contentView becomes null and addHintView attaches nothing.
        contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * On the main looper the banner is removed at once; from any other thread removal is posted
     * and happens only after this method has returned.
     */
    @Override
    public void dismissPermissionWindow() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "05b748f0103c5c5afefa8261566d0511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "05b748f0103c5c5afefa8261566d0511");
            return;
        }

        if(Looper.getMainLooper() == Looper.myLooper()){
            removeHintView();
        }
        else {
            mainHandler.post(()->{
                removeHintView();
            });
        }
    }

    /**
     * 移除PermissionHintView
     */
    private void removeHintView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "fe827f557cb57f7c8431ed7744a11803", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "fe827f557cb57f7c8431ed7744a11803");
            return;
        }

        // These guards return without clearing hintView, so a view that was never attached stays
        // cached for the next addHintView.
        if(hintView == null){
            return;
        }

        if (hintView.getParent() == null) {
            return;
        }

        if(contentView == null){
            return;
        }

        // A failing removal is only logged; hintView is still dropped below, so the next show
        // creates a new view.
        try {
            contentView.removeView(hintView);
        } catch (Exception e) {
            CarrierLogger.logEventDefault("PermissionHintManager", "closePermissionHintView", "reason = " + e.getMessage());
        }

        hintView = null;
    }


    /**
     * On the main thread the hint is built synchronously; from other threads it is posted, and the
     * activity is checked for destruction only when the post runs.
     */
    @Override
    public void showPermissionWindow(Activity activity, List<String> permissions) {
        if(PatchProxy.isSupport(new Object[]{activity, permissions}, this, quickRedirect, false, "d7b2dff91828a12cc180b8c8631b537a", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity, permissions}, this, quickRedirect, false, "d7b2dff91828a12cc180b8c8631b537a");
            return;
        }
        if(Looper.getMainLooper() == Looper.myLooper()){
            showHint(activity, permissions);
        }
        else {
            mainHandler.post(()->{
                showPermissionHintInner(activity, permissions);
            });
        }
    }

    /**
     * Posted entry point that only forwards to showHint, whose null and destroyed checks matter
     * here because the activity may have finished while the post was queued.
     */
    private void showPermissionHintInner(Activity activity, List<String> permissions) {
        if(PatchProxy.isSupport(new Object[]{activity, permissions}, this, quickRedirect, false, "0f4f82dab827655c188724ec56e0c5bb", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity, permissions}, this, quickRedirect, false, "0f4f82dab827655c188724ec56e0c5bb");
            return;
        }
        showHint(activity, permissions);
    }

    private void showHint(Activity activity, List<String> permissions) {
        if(PatchProxy.isSupport(new Object[]{activity, permissions}, this, quickRedirect, false, "95ca10842f0e44052442621586bfc005", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity, permissions}, this, quickRedirect, false, "95ca10842f0e44052442621586bfc005");
            return;
        }
        if(activity == null || activity.isDestroyed()){
            return;
        }

        //获取权限对应的title和描述
        Pair<Set<String>, Set<String>> permissionInfo = buildPermissionSets(permissions);
        // A null result means nothing to show; returning here also leaves any banner already on
        // screen untouched, and happens before contentView is resolved or a view attached.
        if(permissionInfo == null){
            return;
        }

        // 解析contentView
        resolveContentView(activity);

        // 添加 hintView
        addHintView(activity);

        // addHintView nulls hintView when attaching fails, so this check skips the text. Example:
        // denied camera and album give the title "相机、存储权限尚未开启" and two prefixed descriptions on
        // separate lines.
        if(hintView != null) {
            hintView.setHintText(joinStrings(permissionInfo.first, "、") + "权限尚未开启",
                    joinStrings(permissionInfo.second, "\n"));
        }
    }

    /**
     * Returns null for a null or empty list, or when no denied name has a description. The
     * LinkedHashSets keep first-seen order from the input list and drop repeated titles or
     * descriptions.
     */
    private Pair<Set<String>, Set<String>> buildPermissionSets(List<String> permissions) {
        if(PatchProxy.isSupport(new Object[]{permissions}, this, quickRedirect, false, "f7b200ac4567e29f2f9bc4d0185cebad", 4611686018427387904L)){
            return (Pair) PatchProxy.accessDispatch(new Object[]{permissions}, this, quickRedirect, false, "f7b200ac4567e29f2f9bc4d0185cebad");
        }
        if(permissions == null || permissions.isEmpty()){
            return null;
        }

        Set<String> permissionTitles = new LinkedHashSet<>();
        Set<String> permissionDesc = new LinkedHashSet<>();

        Pair<String, String> pair;
        // 获取已拒绝的权限
        List<String> deniedList = new ArrayList<>();
        for(String permission : permissions){
            String pms = toSystemPermission(permission);
            // An empty name is skipped; an unrecognised name reaches checkSelfPermission
            // unchanged, and even if it counts as denied, describePermission returns null for it
            // later.
            if (!TextUtils.isEmpty(pms)) {
                if (ContextCompat.checkSelfPermission(AppContext.getContext(), pms) == PackageManager.PERMISSION_DENIED) {
                    // 未授予该权限
                    deniedList.add(permission);
                }
            }
        }

        // The prefix decision counts denied names, not distinct descriptions: location and
        // fineLocation both denied give needPrefix true although the sets end up with one location
        // entry.
        boolean needPrefix = deniedList.size() > 1;
        for(String permission : deniedList){
            pair = describePermission(permission, needPrefix);
            // Titles can merge while descriptions stay apart: album and storage share the title 存储
            // with different descriptions, so the two sets can differ in size.
            if(pair != null){
                permissionTitles.add(pair.first);
                permissionDesc.add(pair.second);
            }
        }

        if(permissionTitles.isEmpty() || permissionDesc.isEmpty()){
            return null;
        }

        return Pair.create(permissionTitles, permissionDesc);
    }

    /**
     * 添加 hintView
     * 具体流程：
     * 1、构造View
     * 2、核对是否已经是 rootView 的child，如果已存在，则先删除。
     * 3、添加 hintView 并设置 margin
     */
    private void addHintView(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect, false, "cbff37f6dcee9b19b8af4adf9cb8ede7", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect, false, "cbff37f6dcee9b19b8af4adf9cb8ede7");
            return;
        }
        // contentView 为空，直接不展示
        if(contentView == null){
            // With no content view nothing is attached and hintView is left as it was.
            return;
        }

        // 获取 hintView
        if(hintView == null){
            // The cached view is reused across shows, so a banner that is already attached gets
            // moved rather than duplicated.
            hintView = new PermissionHintView(activity);
        }

        // Detaching first lets addView succeed even if the view still belongs to another parent,
        // since a View can have only one parent at a time.
        try {
            // hintView 已经是其他 View 的子 view
            if (hintView.getParent() != null && hintView.getParent() instanceof ViewGroup) {
                ((ViewGroup) hintView.getParent()).removeView(hintView);
            }

            // Full width, centered, with a 50dp top margin and 9dp side margins, each converted to
            // pixels by DensityUtils.dpToPx for this activity.
            if (hintView.getParent() == null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParams.topMargin = DensityUtils.dpToPx(activity, 50f);
                layoutParams.leftMargin = DensityUtils.dpToPx(activity, 9f);
                layoutParams.rightMargin= DensityUtils.dpToPx(activity, 9f);

                contentView.addView(hintView, layoutParams);
            }

        }
        catch (Exception e){
            // On any failure the view is discarded so the next show builds a new one, and showHint
            // then skips setting its text.
            hintView = null;
            CarrierLogger.logEventDefault("PermissionHintManager", "addViewInner", "reason = " + e.getMessage());
        }
    }


    //将permission转换为title和描述
    private Pair<String, String> describePermission(String permission, boolean needPrefix) {
        if(PatchProxy.isSupport(new Object[]{permission, new Byte(needPrefix ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "f8112a6c66a6a47d7be75597895f8750", 4611686018427387904L)){
            return (Pair) PatchProxy.accessDispatch(new Object[]{permission, new Byte(needPrefix ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "f8112a6c66a6a47d7be75597895f8750");
        }
        // needPrefix puts the title and a full-width colon in front of the description so lines
        // joined with newlines can be told apart; unknown names fall to default and return null.
        switch (permission){
            case "corseLocation":
            case "fineLocation":
            case "location":
                return new Pair<>("定位", (needPrefix?"定位：":"") + "需要获取您的位置信息，以便为您提供准确的派单服务。");
            case "writeStorage":
            case "storage":
            case "readStorage":
                return new Pair<>("存储", (needPrefix?"存储：":"") + "用于实现应用内升级和页面、功能已有数据的缓存。");
            case "camera":
                return new Pair<>("相机", (needPrefix?"相机：" : "") + "使用相机拍摄照片，以便于拍摄上传图片资料。");
            case "album":
                return new Pair<>("存储", (needPrefix?"存储：":"") + "从相册中选择照片，以便于上传图片资料。");
            case "phone":
                return new Pair<>("电话", (needPrefix?"电话：":"") + "获取设备识别码用于保障用户的账号及交易安全，以及获取设备通话状态。");
            case "microphone":
                return new Pair<>("麦克风", (needPrefix?"麦克风：":"") + "访问手机麦克风，保障司乘行程安全。");
            case "contacts":
                return new Pair<>("联系人", (needPrefix?"联系人：":"") + "允许访问通讯录用于设置紧急联系人，提供安全保护功能。");
            default:
                break;
        }

        return null;
    }

    /**
     * The counter puts the separator before every element after the first, so an empty collection
     * gives an empty string and {定位, 相机} with "、" gives 定位、相机.
     */
    private String joinStrings(Collection<String> nameList, String separator) {
        if(PatchProxy.isSupport(new Object[]{nameList, separator}, this, quickRedirect, false, "ba13b3c88a2879e63ebb41a16bb12534", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{nameList, separator}, this, quickRedirect, false, "ba13b3c88a2879e63ebb41a16bb12534");
        }

        StringBuilder result = new StringBuilder();
        int n = 0;
        for (String name : nameList) {
            ++n;
            if (n > 1) {
                result.append(separator);
            }
            result.append(name);
        }
        return result.toString();
    }


    /**
     * 将字符串权限描述，转换为系统需要的权限描述
     *
     * @param permission 应用内的权限名
     * @return 系统权限，无法识别时原样返回
     */
    private String toSystemPermission(String permission) {
        if(PatchProxy.isSupport(new Object[]{permission}, this, quickRedirect, false, "c48f2c59fc37bf76e8a5a2f14d917f5d", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{permission}, this, quickRedirect, false, "c48f2c59fc37bf76e8a5a2f14d917f5d");
        }

        // album shares READ_EXTERNAL_STORAGE with readStorage, and location is treated as fine
        // location; any unknown name, including one that is already a system permission string, is
        // returned unchanged.
        switch (permission) {
            case "camera":
                return Manifest.permission.CAMERA;
            case "contacts":
                return Manifest.permission.READ_CONTACTS;
            case "phone":
                return Manifest.permission.READ_PHONE_STATE;
            case "readStorage":
            case "album":
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            case "storage":
            case "writeStorage":
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            case "location":
            case "fineLocation":
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case "corseLocation":
                return Manifest.permission.ACCESS_COARSE_LOCATION;
            case "microphone":
                return Manifest.permission.RECORD_AUDIO;
            default:
                return permission;
        }
    }
}
