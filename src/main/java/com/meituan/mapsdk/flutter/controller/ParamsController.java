/*
 * Forwards a map option update to ArgumentConverter.applyMapOptions, together with the inherited
 * target and an index fixed when the controller is built; a null update is ignored.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;

public class ParamsController extends MapBaseController<Object> {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The id given to the constructor, stored and passed unchanged as the third argument of every
   * applyMapOptions call.
   */
  private int index;

  public ParamsController(IMTMap mtMap, int id) {
    super(mtMap);
    Object[] args = {mtMap, new Integer(id)};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "190d9d22349e5cb60c245d08ba4a4221", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "190d9d22349e5cb60c245d08ba4a4221");
      return;
    }
    this.index = id;
  }

  @Override
  public void handle(Object objUpd) {
    Object[] args = {objUpd};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "49e191906be0bcc22e10c6a674671b6f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "49e191906be0bcc22e10c6a674671b6f");
      return;
    }
    FlutterLogger.debug("[ParamsController] call");
    if (objUpd != null) {
      // target is inherited from MapBaseController; this class only reads it.
      ArgumentConverter.applyMapOptions(this.target, objUpd, this.index);
    }
  }
}
