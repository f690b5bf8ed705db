package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ParamSupplier;

/**
 * The fields of an address to save, each read from the screen when the request is sent. A null
 * or -1 address id adds a new address; any other id edits that one.
 */
public class AddressRequest {
    public ParamSupplier<String> name;
    public ParamSupplier<String> phone;
    public ParamSupplier<String> zipCode;
    public ParamSupplier<String> address;
    public ParamSupplier<Boolean> isDefault;
    public ParamSupplier<Long> provinceId;
    public ParamSupplier<Long> cityId;
    public ParamSupplier<Long> districtId;
    public ParamSupplier<Long> addressId;
}
