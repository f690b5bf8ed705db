package com.meituan.mmp.main;

/** Stand-in for the MMP mini-program SDK's source of the host's chosen and located city. */
public interface CityController {
    long getCityId();

    String getCityName();

    long getLocateCityId();

    String getLocateCityName();
}
