package com.meituan.qcs.r.module.im.imservicepl;

import com.meituan.qcs.r.module.im.api.IDriverSessionList;
import com.meituan.qcs.r.module.im.imservicepl.proxy.DriverSessionListHelper;

import java.util.Map;

public class IDriverSessionListImpl implements IDriverSessionList {

    @Override
    public void fetchSessionList(SessionListCallback callback) {
        DriverSessionListHelper.getInstance().fetchSessionList(callback);
    }

    @Override
    public void cancelSessionList(SessionListCallback callback) {
        DriverSessionListHelper.getInstance().cancelSessionList(callback);
    }

    @Override
    public void updateSession(Map map) {
        DriverSessionListHelper.getInstance().updateSession(map);
    }

    @Override
    public void removeSession(Map map) {
        DriverSessionListHelper.getInstance().removeSession(map);
    }

    @Override
    public void addSession(Map map) {
        DriverSessionListHelper.getInstance().addSession(map);
    }

    @Override
    public void queryRole(Map map, RoleCallback callback) {
        DriverSessionListHelper.getInstance().queryRole(map, callback);
    }
}
