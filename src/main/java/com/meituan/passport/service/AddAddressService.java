package com.meituan.passport.service;

import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.request.AddressRequest;
import com.meituan.passport.utils.ApiClientProvider;

/**
 * Saves an address of the signed-in user: adds it, or edits the one that the request's address id
 * names. Nothing is sent while no user is signed in.
 */
public class AddAddressService extends NetWorkService<AddressRequest, Address> {

    @Override
    public void submit() {
        submitWithToken(token -> {
            Boolean isDefault = request.isDefault.getValue();
            return ApiClientProvider.getApiService().saveAddress(token,
                    request.addressId.getValue(), request.name.getValue(), request.phone.getValue(),
                    request.provinceId.getValue(), request.cityId.getValue(), request.districtId.getValue(),
                    request.address.getValue(), request.zipCode.getValue(), isDefault != null && isDefault);
        });
    }
}
