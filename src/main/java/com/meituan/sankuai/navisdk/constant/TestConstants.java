/*
 * Defines the server environments that navigation requests can be pointed at, plus a helper that
 * turns a server type into a name suffix. Integer codes 0 to 3 name the environment kinds. Each
 * named environment pairs a tag with a base address and, for most, a JSON text mapping the keys
 * rlink, route and traffic to request paths. getServerTypeStuff is the only method and reads no
 * state of the class.
 */
package com.meituan.sankuai.navisdk.constant;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TestConstants {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * STANDARD through HORN_TEST are plain consecutive ints, 0 to 3, not an enum, so nothing here
   * stops other values from being passed where one of them is expected.
   */
  public static final int STANDARD = 0;
  public static final int YUN_TEST = 1;
  public static final int QA_TEST = 2;
  public static final int HORN_TEST = 3;
  public static final String EXP_BASE_TAG = "exp";
  public static final String EXP_BASE_URL = "https://exp.api.example/";
  /**
   * Each *_NAVI_PATH is a JSON object text with the same three keys, rlink, route and traffic, so
   * code that parses one of them can parse the others.
   */
  public static final String EXP_NAVI_PATH = "{\"rlink\":\"/api/navi/roadnetwork/v2\",\"route\":\"/api/navi/driving_navi/v2\",\"traffic\":\"/api/navi/eta_traffic/v2\"}";

  public static final String TEST_BASE_TAG = "test";
  public static final String TEST_BASE_URL = "https://test.gateway.example/";
  public static final String TEST_NAVI_PATH = "{\"rlink\":\"/api/new/roadnetwork/default\",\"route\":\"/api/new/driving_navi/default\",\"traffic\":\"/api/new/eta_traffic/default\"}";

  // 灰链实测服务
  public static final String GRAY_LINK_BASE_TAG = "graylink";
  public static final  String GRAY_LINK_BASE_URL = "https://graylink.api.example/";
  public static final String GRAY_LINK_NAVI_PATH = "{\"rlink\":\"/direction/roadnetwork_graylink/v1\",\"route\":\"/direction/driving_graylink/v1\",\"traffic\":\"/direction/eta_traffic_graylink/v1\"}";

  public static final String CUSTOM_BASE_TAG = "custom";
  public static final String STAGE_BASE_TAG = "stage";

  // 骑行相关
  public static final String SERVER_CHANGE_TYPE_DRIVING = "driving";
  /**
   * These are the values getServerTypeStuff compares against; SERVER_CHANGE_TYPE_UNKNOWN has no
   * branch of its own there and falls to the default.
   */
  public static final String SERVER_CHANGE_TYPE_RIDING = "riding";
  public static final String SERVER_CHANGE_TYPE_UNKNOWN = "unknown";
  // 实测环境
  public static final String RIDE_TEST_BASE_URL = "https://ride.gateway.example/";
  public static final String RIDE_TEST_NAVI_PATH = "{\"rlink\":\"api/navi/riding_navi_roadnet\",\"route\":\"api/navi/riding_navi\",\"traffic\":\"\"}";

  // 提测环境测试地址
  public static final String STAGE_BASE_URL = "https://stage.gateway.example";
  public static final String STAGE_NAVI_PATH = "{\"rlink\":\"/api/navi_staging/roadnetwork/v2\",\"route\":\"/api/navi_staging/driving_navi/v2\",\"traffic\":\"/api/navi_staging/eta_traffic/v2\"}";

  public static final String ENV_TEST = "test";
  public static final String ENV_DEV = "dev";

  // 老sdk单个参数算路开关
  public static boolean sDisableMultiRouteAPI = false;

  /**
   * Picks a suffix by exact match: "riding" gives "_ride", while "driving", "unknown" or any other
   * string gives the empty default. TextUtils.equals returns false when only one side is null, so
   * a null type falls through to the default without an exception.
   */
  public static String getServerTypeStuff(String serverType) {
    if (PatchProxy.isSupport(new Object[]{serverType}, null, changeQuickRedirect, true, "a36a8ee185eaab2bf8cc022a89dcd2e0", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{serverType}, null, changeQuickRedirect, true, "a36a8ee185eaab2bf8cc022a89dcd2e0");
    }
    String stuff = "";
    // This branch assigns the same empty value the variable already holds, so driving and
    // unmatched types end up with the same result.
    if (TextUtils.equals(serverType, SERVER_CHANGE_TYPE_DRIVING)) {
      stuff = "";
    } else if (TextUtils.equals(serverType, SERVER_CHANGE_TYPE_RIDING)) {
      stuff = "_ride";
    }
    return stuff;
  }
}
