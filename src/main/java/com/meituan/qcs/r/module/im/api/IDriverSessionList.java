package com.meituan.qcs.r.module.im.api;

import com.meituan.qcs.r.module.im.api.bean.DriverSessionListBean;
import com.meituan.qcs.r.module.im.api.bean.ElephantRoleBean;

import java.util.Map;

public interface IDriverSessionList {

    /*获取会话列表*/
    void fetchSessionList(SessionListCallback callback);

    /*取消查询*/
    void cancelSessionList(SessionListCallback callback);

    /*更新会话信息*/
    void updateSession(Map map);

    /*清除所有会话*/
    void removeSession(Map map);

    void addSession(Map map);

    /*查询用户的角色*/
    void queryRole(Map map, RoleCallback callback);

    /*查询角色回调*/
    interface RoleCallback{
        void onSuccess(ElephantRoleBean elephantRoleBean);
        void onError(String errorContent);
    }

    /*获取司机会话列表的回调*/
    interface SessionListCallback {

        void onSuccess(DriverSessionListBean data);

        void onError(String errorMsg);
    }

}
