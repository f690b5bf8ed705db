/*
 * Implements the environment service by writing each setting into EnvConfig's static state: the
 * debug flag with its matching environment, the base web URL, and an extra value taken from the
 * swim-lane route. The class holds no state of its own, so for each setting the last call decides
 * what EnvConfig holds.
 */
package com.meituan.qcs.r.module.knb;

import com.meituan.qcs.r.module.knb.api.IEnvironmentService;
import com.meituan.qcs.r.module.knb.venus.Environment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EnvironmentServiceImp implements IEnvironmentService {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void setDebugEnvironment(boolean test) {
    // The boolean is boxed as a Byte of 1 or 0 for the patch dispatch arguments.
    if (PatchProxy.isSupport(new Object[]{new Byte(test ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "26d1396b00ee22bfdbd63da04235dae9",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(test ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "26d1396b00ee22bfdbd63da04235dae9");
      return;
    }
    // Debug mode and environment always change together: true selects TEST, false selects PRODUCT.
    EnvConfig.setDebugMode(test);
    EnvConfig.setEnvironment(test ? Environment.TEST : Environment.PRODUCT);
  }

  @Override
  public void setWebUrl(String host) {
    if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "406dc1e8def9f48adfc402efe27d0993",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "406dc1e8def9f48adfc402efe27d0993");
      return;
    }
    EnvConfig.setBaseUrl(host);
  }

  @Override
  public void setSwimLane(String routeUrl) {
    if (PatchProxy.isSupport(new Object[]{routeUrl}, this, changeQuickRedirect, false,
        "4d6276d53e7000d1ec2202480c3fd2c1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{routeUrl}, this, changeQuickRedirect, false,
          "4d6276d53e7000d1ec2202480c3fd2c1");
      return;
    }
    // The route URL is stored as EnvConfig's extra value exactly as given.
    EnvConfig.setExtraValue(routeUrl);
  }
}
