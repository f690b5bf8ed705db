/*
 * Collects string keys for event reporting on the navigation and map screens, each constant's
 * value equal to its own name. The labels above the keys mostly pair the _mc suffix with clicks
 * and _mv with exposures. Several codes appear with both suffixes under different labels, such as
 * b_ditu_9a3grjxs, b_ditu_gv4w5gpa, b_ditu_6oqi6nvz and b_ditu_ndzb7swi, so the suffix must be
 * kept exactly when a key is copied. Nothing in this class reads or sends the keys.
 */
package com.meituan.sankuai.navisdk.constant;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Every key is a static final String set from a literal, so Java inlines its value into each class
 * that uses it; changing a value means recompiling those classes as well.
 */
public class OceanConstants {
  public static ChangeQuickRedirect changeQuickRedirect;
  //  地图明亮主题 MC 点击
  public static final String b_ditu_9a3grjxs_mc = "b_ditu_9a3grjxs_mc";
  //  地图弱化主题 MC 点击
  public static final String b_ditu_j5r2u39n_mc = "b_ditu_j5r2u39n_mc";
  //  地图语音关闭 MC 点击
  public static final String b_ditu_vucm4asv_mc = "b_ditu_vucm4asv_mc";
  //  地图语音播报 MC 点击
  public static final String b_ditu_mlo0i0i9_mc = "b_ditu_mlo0i0i9_mc";
  //  退出导航 MC 点击
  public static final String b_ditu_xj8vxjuk_mc = "b_ditu_xj8vxjuk_mc";
  //  终点收藏 MC 点击
  public static final String b_ditu_gv4w5gpa_mc = "b_ditu_gv4w5gpa_mc";
  //  4D模式
  public static final String b_ditu_j0hzlby1_mc = "b_ditu_j0hzlby1_mc";
  //  分享路线 MC打点
  public static final String b_ditu_h1m45y8z_mc = "b_ditu_h1m45y8z_mc";
  // 精准测速 MC打点
  public static final String b_ditu_f0gyusto_mc = "b_ditu_f0gyusto_mc";
  // 选择导航模式 MC打点
  public static final String b_ditu_ze0tv00z_mc = "b_ditu_ze0tv00z_mc";
  // 电子狗开关 MC打点
  public static final String b_ditu_6oqi6nvz_mc = "b_ditu_6oqi6nvz_mc";
  //  地图明亮主题 MV 曝光
  public static final String b_ditu_9a3grjxs_mv = "b_ditu_9a3grjxs_mv";
  //  地图弱化主题 MV 曝光
  public static final String b_ditu_z99qb9c9_mv = "b_ditu_z99qb9c9_mv";
  //  地图语音开关 MV 曝光
  public static final String b_ditu_u2f303u2_mv = "b_ditu_u2f303u2_mv";
  //  地图语音播报 MV 曝光
  public static final String b_ditu_lv48xx58_mv = "b_ditu_lv48xx58_mv";
  //  地图语音关闭 MV 曝光
  public static final String b_ditu_i5c9wxa4_mv = "b_ditu_i5c9wxa4_mv";
  //  退出导航（标准sdk） MV 曝光
  public static final String b_ditu_6oqi6nvz_mv = "b_ditu_6oqi6nvz_mv";
  //  退出导航 MV 曝光
  public static final String b_ditu_ndzb7swi_mv = "b_ditu_ndzb7swi_mv";
  //  终点收藏 MV 曝光
  public static final String b_ditu_waq7qfsg_mv = "b_ditu_waq7qfsg_mv";
  //  新终点收藏 MV 曝光
  public static final String b_ditu_pysy6nbt_mv = "b_ditu_pysy6nbt_mv";
  /**
   * Has no label of its own; it shares its code with b_ditu_gv4w5gpa_mc, the destination favorite
   * click above, and differs only in its exposure suffix.
   */
  public static final String b_ditu_gv4w5gpa_mv = "b_ditu_gv4w5gpa_mv";
  //  地图设置
  public static final String b_ditu_ndzb7swi_mc = "b_ditu_ndzb7swi_mc";
  //  旧版地图拥堵路况条按钮点击
  public static final String b_ditu_k463p4gd_mc = "b_ditu_k463p4gd_mc";
  //  进入3d 预览 按钮点击
  public static final String b_ditu_1ietgtdq_mc = "b_ditu_1ietgtdq_mc";
  //  隐藏全览按钮点击
  public static final String b_ditu_2srskutg_mc = "b_ditu_2srskutg_mc";
  //  进入全览按钮点击
  public static final String b_ditu_es5pykva_mc = "b_ditu_es5pykva_mc";
  //  退出导航事件按钮点击
  public static final String b_ditu_kuroohu7_mc = "b_ditu_kuroohu7_mc";
  //  拓展版地图客户端切换方案按钮点击
  public static final String b_ditu_0ef7yykw_mc = "b_ditu_0ef7yykw_mc";
  //  拓展版地图耳机切换方案按钮点击
  public static final String b_ditu_k91sgfaa_mv = "b_ditu_k91sgfaa_mv";
  //  拓展版地图蓝牙切换方案按钮点击
  public static final String b_ditu_ja2e3wvp_mv = "b_ditu_ja2e3wvp_mv";
  //  文字放大按钮点击
  public static final String b_ditu_fr70ixal_mc = "b_ditu_fr70ixal_mc";
  //  文字放大按钮点击
  public static final String b_ditu_td8cvpdf_mc = "b_ditu_td8cvpdf_mc";
  //  路线总览按钮点击
  public static final String b_ditu_1icjocim_mv = "b_ditu_1icjocim_mv";
  //  拓展版屏幕常亮按钮点击
  public static final String b_ditu_mmnnkrma_mc = "b_ditu_mmnnkrma_mc";
  //  地图设置分享路线按钮点击
  public static final String b_ditu_gvfftud4_mc = "b_ditu_gvfftud4_mc";
  //  拓展版图选路模式按钮点击(新版选路面板按钮)
  public static final String b_ditu_wxlfi87d_mc = "b_ditu_wxlfi87d_mc";
  //  拓展版图选路模式按钮点击
  public static final String b_ditu_hkmuuuhf_mc = "b_ditu_hkmuuuhf_mc";
  //  拓展版图选路模式详情按钮点击
  public static final String b_ditu_qxna8kzo_mc = "b_ditu_qxna8kzo_mc";
  //  全览态进入比例尺
  public static final String b_ditu_kchu17an_mc = "b_ditu_kchu17an_mc";
  //  高德展示酒店信息对接MC
  public static final String b_ditu_sbd0tj0s_mc = "b_ditu_sbd0tj0s_mc";
  // maven 开关
  public static final String b_ditu_zxvttcax_mc = "b_ditu_zxvttcax_mc";
  // 主图 android 地图电子狗开关
  public static final String b_ditu_liapv4ct_mc = "b_ditu_liapv4ct_mc";
  // 主图 android 地图搜索按钮
  public static final String b_ditu_zy4nvu07_mc = "b_ditu_zy4nvu07_mc";
  // 主图 android 地图声音开关
  public static final String b_ditu_1aexyiqz_mc = "b_ditu_1aexyiqz_mc";
  // 主图 android 地图移动走返回定位点
  public static final String b_ditu_6rbo3l2o_mc = "b_ditu_6rbo3l2o_mc";
  // 主图 android 地图 定位按钮
  public static final String b_ditu_8pgdf1qe_mc = "b_ditu_8pgdf1qe_mc";
  // 主图 android 地图离线地图
  public static final String b_ditu_netvqggo_mc = "b_ditu_netvqggo_mc";
  // 主图 android 敬请期待
  public static final String b_ditu_f7jhbwhz_mc = "b_ditu_f7jhbwhz_mc";
  // 主图 android 地图设置页百度地图开关
  public static final String b_ditu_8liatqg0_mc = "b_ditu_8liatqg0_mc";
  // 末端 自动打开图面
  public static final String auto_map_zoom_on = "auto_map_zoom_on";
  // 导航模式 算路模式
  public static final String navigation_mode = "navigation_mode";
  // 车辆超出屏幕 打开全览模式
  public static final String overview_on = "overview_on";
  /**
   * From here to the end of the class the keys carry no labels, so their meaning rests only on
   * where they are passed; each value still equals its constant name.
   */
  public static final String b_ditu_2bcyxemc_mc = "b_ditu_2bcyxemc_mc";
  /**
   * Shares its code with b_ditu_i5c9wxa4_mv, the voice-off exposure key above, but carries the
   * click suffix.
   */
  public static final String b_ditu_i5c9wxa4_mc = "b_ditu_i5c9wxa4_mc";
  public static final String b_ditu_4l71ifau_mc = "b_ditu_4l71ifau_mc";
  public static final String b_ditu_m1k4ki6y_mc = "b_ditu_m1k4ki6y_mc";
  public static final String b_ditu_a0612vx8_mc = "b_ditu_a0612vx8_mc";
  public static final String b_ditu_q6kg97c1_mc = "b_ditu_q6kg97c1_mc";
  public static final String b_ditu_r7600gy0_mc = "b_ditu_r7600gy0_mc";
  public static final String b_ditu_x6doc73c_mc = "b_ditu_x6doc73c_mc";
  /**
   * Same code as b_ditu_lv48xx58_mv, the voice broadcast exposure key above, with the click
   * suffix.
   */
  public static final String b_ditu_lv48xx58_mc = "b_ditu_lv48xx58_mc";
  public static final String b_ditu_3tlggcci_mc = "b_ditu_3tlggcci_mc";
  public static final String b_ditu_x7vvyqv7_mc = "b_ditu_x7vvyqv7_mc";
  public static final String b_ditu_52086swd_mc = "b_ditu_52086swd_mc";
  public static final String b_ditu_16u4yk6q_mc = "b_ditu_16u4yk6q_mc";
  public static final String b_ditu_uv16fso4_mc = "b_ditu_uv16fso4_mc";
  public static final String b_ditu_541ryuh0_mc = "b_ditu_541ryuh0_mc";
  public static final String b_ditu_09wvko1o_mc = "b_ditu_09wvko1o_mc";
  public static final String b_ditu_2mzr5s1o_mc = "b_ditu_2mzr5s1o_mc";
  public static final String b_ditu_67ycswmo_mc = "b_ditu_67ycswmo_mc";
  public static final String b_ditu_g8gqu0kk_mc = "b_ditu_g8gqu0kk_mc";
  /**
   * The only key in this unlabeled run that ends in _mv rather than _mc.
   */
  public static final String b_ditu_w7a8ab34_mv = "b_ditu_w7a8ab34_mv";


}
