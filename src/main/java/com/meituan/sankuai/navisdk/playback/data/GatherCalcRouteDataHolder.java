/*
 * Plain mutable holder that groups the inputs and outcome of one route calculation so they can be
 * passed around together: start and via points, options, returned path bytes, result code, error,
 * chosen route id and timing values. It has no serialization or logic of its own.
 */
package com.meituan.sankuai.navisdk.playback.data;

import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;

import java.util.List;

public class GatherCalcRouteDataHolder {

  /**
   * Because of the wildcard type, these lists can be read as NaviPoint but not added to without a
   * cast.
   */
  public List<? extends NaviPoint> start;

  public List<? extends NaviPoint> wayPoints;

  public NaviPoint end;

  public NaviRouteOptions naviRouteOptions;

  public byte[] naviPathByte;

  public int result;

  public NaviError error;

  public long selectedId;

  public String encodedPath;

  public String routeId;

  public String sessionId;

  public long routeSearchStartTime;

  public long routeSelectTime;

  public long routeSearchBackTime;
}
