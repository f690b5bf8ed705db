package com.dianping.titansmodel;

/** A JS bridge answer that carries only the common result, status and error fields. */
public class UserInfoModel extends BaseModel {
}
